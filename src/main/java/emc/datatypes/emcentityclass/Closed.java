/*
 * String datatype whose constructor only sets its label to "Closed".
 */
package emc.datatypes.emcentityclass;

public class Closed	extends emc.datatypes.EMCString {
	public Closed()
	{
		setEmcLabel("Closed");
	}
}
