/*
 * Date datatype labelled "Modified Date"; unlike CreatedDate, it sets no column width.
 */
package emc.datatypes.emcentityclass;

public class ModifiedDate extends emc.datatypes.EMCDate
{

    public ModifiedDate()
    {
        setEmcLabel("Modified Date");
    }

}
