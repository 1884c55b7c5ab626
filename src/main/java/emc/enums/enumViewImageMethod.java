package emc.enums;

/**
 * 
 * Enumerated digitiser options to present additional functions of the digitiser classes 
 */
public enum enumViewImageMethod 
{
	///standard method for an image requiring specific image source information 
	STANDARD_EXTERNAL,
	///The method of passing image source via an EMC One Dimension wrapper
	DIMENSION_1
}
