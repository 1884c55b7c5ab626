package emc.tables;

import emc.enums.modules.enumEMCModules;
import emc.framework.EMCFramework;

import java.util.ArrayList;

/**
 * A named group of field names that a table can use to assign certain fields to a key,
 * for example to clear only the fields in a particular group.
 */
public class EMCFieldGroup extends ArrayList<String> implements EMCFramework{

    /**
     * Defaults to the class name; the module stays null until set.
     */
    private String EmcLabel = "EMCFieldGroup";

/**
 * The module this group belongs to
 */
    private enumEMCModules EmcModule;

    @Override
    public String getEmcLabel() {
        return EmcLabel;
    }

    public void setEmcLabel(String EmcLabel) {
        this.EmcLabel = EmcLabel;
    }

    @Override
    public enumEMCModules getEmcModule() {
        return EmcModule;
    }

    public void setEmcModule(enumEMCModules EmcModule) {
        this.EmcModule = EmcModule;
    }

}
