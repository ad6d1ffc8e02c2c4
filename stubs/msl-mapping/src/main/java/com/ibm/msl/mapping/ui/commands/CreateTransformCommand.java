// Stand-in for com.ibm.msl.mapping.ui.commands.CreateTransformCommand of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.commands;

/**
 * Stand-in.
 */
public class CreateTransformCommand {
}
