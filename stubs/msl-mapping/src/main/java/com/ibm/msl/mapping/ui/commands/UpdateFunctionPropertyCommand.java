// Stand-in for com.ibm.msl.mapping.ui.commands.UpdateFunctionPropertyCommand of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.commands;

import org.eclipse.gef.commands.Command;

import com.ibm.msl.mapping.FunctionRefinement;

/**
 * Sets one property of a function refinement (e.g. the value of an assign).
 */
public class UpdateFunctionPropertyCommand extends Command {

    private final FunctionRefinement function;
    private final String key;
    private final String value;
    private String oldValue;

    /**
     * @param label the command's label
     * @param function the refinement
     * @param key the property
     * @param value the new value
     */
    public UpdateFunctionPropertyCommand(String label, FunctionRefinement function, String key, String value) {
        super(label);
        this.function = function;
        this.key = key;
        this.value = value;
    }

    @Override
    public void execute() {
        oldValue = function.getProperties().get(key);
        function.getProperties().put(key, value);
    }

    @Override
    public void undo() {
        if (oldValue == null) {
            function.getProperties().removeKey(key);
        } else {
            function.getProperties().put(key, oldValue);
        }
    }
}
