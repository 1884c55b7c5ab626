/*
 * Long datatype labelled "Version", with its maximum value set to Long.MAX_VALUE.
 */
package emc.datatypes.emcentityclass;

public class Version	extends emc.datatypes.EMCLong {

	public Version()
	{
		setEmcLabel("Version");
		setMaxValue(Long.MAX_VALUE);
	}
}
