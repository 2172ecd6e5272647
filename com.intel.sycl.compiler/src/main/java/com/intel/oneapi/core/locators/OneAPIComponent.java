/*
 * Mutable bean describing one component for the locators. The id prefix starts package and record
 * ids, the component name is the folder under an install root, the command name is the executable
 * that is run or searched for, and the target OS is an optional subfolder.
 */
package com.intel.oneapi.core.locators;

public class OneAPIComponent {

    private String idPrefix;
    private String componentName;
    private String commandName;
    private String targetOs;

    public String getIdPrefix() {
        return idPrefix;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String getTargetOs() {
        return targetOs;
    }

    public void setTargetOs(String targetOs) {
        this.targetOs = targetOs;
    }
}
