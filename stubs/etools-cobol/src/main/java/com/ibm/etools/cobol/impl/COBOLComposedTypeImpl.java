/* Stand-in for com.ibm.etools.cobol.impl.COBOLComposedTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.tdlang.impl.TDLangClassifierImpl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The type of a group item.
 */
public class COBOLComposedTypeImpl extends TDLangClassifierImpl implements COBOLComposedType {

    private final EList<COBOLElement> element = new BasicEList<COBOLElement>();

    @Override
    public EList<COBOLElement> getElement() {
        return element;
    }
}
