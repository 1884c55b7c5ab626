/*
 * The contract for message constants: their owning module, default message and description.
 */
package emc.messages;

import emc.enums.modules.enumEMCModules;

public interface EMCMessageEnum {

    public enumEMCModules getEMCModule();

    public String getDefaultMessage();

    public String getDefaultDescription();
}
