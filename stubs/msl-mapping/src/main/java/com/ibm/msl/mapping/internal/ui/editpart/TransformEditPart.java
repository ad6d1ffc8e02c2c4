// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.TransformEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart;

/**
 * Stand-in.
 */
public class TransformEditPart {
}
