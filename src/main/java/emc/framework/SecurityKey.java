/*
 * Declares an empty public class with no fields or methods.
 */
package emc.framework;

public class SecurityKey
{
}
