// Stand-in for com.ibm.msl.mapping.xml.ui.actions.CreateTransformActionDelegate of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.actions;

/**
 * Stand-in.
 */
public class CreateTransformActionDelegate {
}
