/*
 * Date datatype labelled "Created Date", with a column width of 100.
 */
package emc.datatypes.emcentityclass;

public class CreatedDate extends emc.datatypes.EMCDate
{

    public CreatedDate()
    {
        setEmcLabel("Created Date");
        setColumnWidth(100);
    }

}
