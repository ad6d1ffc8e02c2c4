/* Stand-in for com.ibm.etools.cobol.COBOLSimpleType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of an elementary item.
 */
public interface COBOLSimpleType extends COBOLClassifier {

    /**
     * @return the picture string as written (e.g. "S9(5)V99"), or null for an item without one
     */
    String getPictureString();

    /**
     * @return the usage of the item
     */
    COBOLUsageValues getUsage();

    /**
     * @return whether the item has a SYNCHRONIZED clause
     */
    Boolean getSynchronized();
}
