/*
 * Describes one link to a child table: the child class path and field, the actions for deletes and
 * updates, the child's display label, and two bean commands with an option for calling bean logic.
 * Every value comes in through the single constructor and can be replaced with setters. Nothing is
 * checked, so any field may be null.
 */
package emc.tables;

import emc.enums.datatypes.CallBeanLogicOptions;
import emc.enums.datatypes.enumDeleteUpdateOptions;
import emc.framework.EMCCommandClass;

//
// The EMCTableRelation class provides the foreign key user actions
//
public class EMCTableRelation {

    private String childClassPath;
    private String childFieldName;
    /**
     * These two fields are exposed through getDeleteAction/setDeleteAction and
     * getUpdateAction/setUpdateAction, not under their own names.
     */
    private enumDeleteUpdateOptions delete, update;
    private String childTableEmcLabel;
    private CallBeanLogicOptions callBeanOption;
    private EMCCommandClass updateBeanCommand;
    private EMCCommandClass deleteBeanCommand;

    /**
     * Argument order matters here. delete comes before update, and the update command comes before
     * the delete command. Each pair shares a type, so swapped arguments still compile.
     */
    public EMCTableRelation(String childClassPath, String childFieldName, enumDeleteUpdateOptions delete, enumDeleteUpdateOptions update, String childTableEmcLabel, CallBeanLogicOptions callBeanOption, EMCCommandClass updateBeanCommand, EMCCommandClass deleteBeanCommand) {
        this.childClassPath = childClassPath;
        this.childFieldName = childFieldName;
        this.delete = delete;
        this.update = update;
        this.childTableEmcLabel = childTableEmcLabel;
        this.callBeanOption = callBeanOption;
        this.updateBeanCommand = updateBeanCommand;
        this.deleteBeanCommand = deleteBeanCommand;
    }

    public String getChildClassPath() {
        return childClassPath;
    }

    public void setChildClassPath(String childClassPath) {
        this.childClassPath = childClassPath;
    }

    public String getChildFieldName() {
        return childFieldName;
    }

    public void setChildFieldName(String childFieldName) {
        this.childFieldName = childFieldName;
    }

    public enumDeleteUpdateOptions getDeleteAction() {
        return delete;
    }

    public void setDeleteAction(enumDeleteUpdateOptions delete) {
        this.delete = delete;
    }

    public enumDeleteUpdateOptions getUpdateAction() {
        return update;
    }

    public void setUpdateAction(enumDeleteUpdateOptions update) {
        this.update = update;
    }

    public String getChildTableEmcLabel() {
        return childTableEmcLabel;
    }

    public void setChildTableEmcLabel(String childTableEmcLabel) {
        this.childTableEmcLabel = childTableEmcLabel;
    }

    public CallBeanLogicOptions getCallBeanOption() {
        return callBeanOption;
    }

    public void setCallBeanOption(CallBeanLogicOptions callBeanOption) {
        this.callBeanOption = callBeanOption;
    }

    public EMCCommandClass getUpdateBeanCommand() {
        return updateBeanCommand;
    }

    public void setUpdateBeanCommand(EMCCommandClass updateBeanCommand) {
        this.updateBeanCommand = updateBeanCommand;
    }

    public EMCCommandClass getDeleteBeanCommand() {
        return deleteBeanCommand;
    }

    public void setDeleteBeanCommand(EMCCommandClass deleteBeanCommand) {
        this.deleteBeanCommand = deleteBeanCommand;
    }
}
