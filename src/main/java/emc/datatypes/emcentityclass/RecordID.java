/*
 * Long datatype labelled "Record ID", with its maximum value set to Long.MAX_VALUE.
 */
package emc.datatypes.emcentityclass;

public class RecordID	extends emc.datatypes.EMCLong {
	public RecordID()
	{
		setEmcLabel("Record ID");
		setMaxValue(Long.MAX_VALUE);
	}
}
