package emc.enums.datatypes;

/**
 * All possible delete options.
 * 
 *
 */

public enum enumDeleteUpdateOptions
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    CASCADE,
    /**
     * What happens to dependent data when a referenced record is deleted or updated.
     */
    CLEARFIELD,
    RESTRICT,
    IGNORE
    //</editor-fold>
}
