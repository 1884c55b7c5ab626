/*
 * Enumerates eight value kinds: long, string, double, int, date, time, boolean, big decimal.
 */
package emc.enums.datatypes;

public enum enumDataTypes
{
    EMCLONG, 
    EMCSTRING, 
    EMCDOUBLE, 
    EMCINT, 
    EMCDATE, 
    EMCTIME, 
    EMCBOOLEAN, 
    EMCBIGDECIMAL
}
