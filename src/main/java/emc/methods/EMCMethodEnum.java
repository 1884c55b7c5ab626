/*
 * The contract for method constants, which report only the module they belong to.
 */
package emc.methods;

import emc.enums.modules.enumEMCModules;

public interface EMCMethodEnum {
    
    public enumEMCModules getEMCModule();
}
