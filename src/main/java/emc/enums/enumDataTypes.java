/*
 * Six constants whose names mirror datatype classes such as EMCLong and EMCString.
 */
package emc.enums;

public enum enumDataTypes {
	EMCLONG,
	EMCSTRING,
	EMCDOUBLE,
	EMCINT, EMCDATE,
	EMCBOOLEAN
}
