/*
 * Requires implementers to supply a label string and an enumEMCModules value.
 */
package emc.framework;

import emc.enums.modules.enumEMCModules;

public interface EMCFramework
{
    public String getEmcLabel();
    public abstract enumEMCModules getEmcModule();
}
