/*
 * Time datatype whose constructor only sets its label to "Created Time".
 */
package emc.datatypes.emcentityclass;

public class CreatedTime extends emc.datatypes.EMCTime
{

	public CreatedTime()
	{
		setEmcLabel("Created Time");
	}

}
