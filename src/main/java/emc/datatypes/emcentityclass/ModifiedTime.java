/*
 * Time datatype whose constructor only sets its label to "Modified Time".
 */
package emc.datatypes.emcentityclass;

public class ModifiedTime extends emc.datatypes.EMCTime
{

	public ModifiedTime()
	{
		setEmcLabel("Modified Time");
	}

}
