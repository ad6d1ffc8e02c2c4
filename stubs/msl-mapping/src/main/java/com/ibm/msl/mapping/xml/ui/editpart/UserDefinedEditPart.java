// Stand-in for com.ibm.msl.mapping.xml.ui.editpart.UserDefinedEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.editpart;

/**
 * Stand-in.
 */
public class UserDefinedEditPart {
}
