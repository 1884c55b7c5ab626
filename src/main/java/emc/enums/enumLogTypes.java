/*
 * Four log levels, from client debug through info and warning to error.
 */
package emc.enums;

public enum enumLogTypes {
	CLIENT_DEBUG,
	INFO,
	WARNING, ERROR,
}
