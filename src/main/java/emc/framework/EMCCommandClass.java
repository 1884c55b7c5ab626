package emc.framework;

/**
 * The command that a remote call carries: the module, the kind of command and the bean method it
 * names.
 */
public class EMCCommandClass {

    /**
     * An unset module or command reads as id 0, and an unset methodId reads as null.
     */
    private int moduleNumber;
    private int commandId;
    private String methodId;

    public int getModuleNumber() {
        return moduleNumber;
    }

    public void setModuleNumber(int moduleNumber) {
        this.moduleNumber = moduleNumber;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public String getMethodId() {
        return methodId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }
}
