package emc.enums.datatypes;

/**
 * All possible script logic options.
 * 
 *
 */

public enum CallBeanLogicOptions
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    SQL, 
    /**
     * Options for how a bean call's script logic runs.
     */
    UPDATE_ONLY, 
    DELETE_ONLY, 
    UPDATE_AND_DELETE
    //</editor-fold> 
}
