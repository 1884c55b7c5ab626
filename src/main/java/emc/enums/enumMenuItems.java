/*
 * Three plain constants, OUTPUT, DISPLAY and ACTION, carrying no ids or labels.
 */
package emc.enums;

public enum enumMenuItems {
	OUTPUT,
	DISPLAY,
	ACTION,
}
