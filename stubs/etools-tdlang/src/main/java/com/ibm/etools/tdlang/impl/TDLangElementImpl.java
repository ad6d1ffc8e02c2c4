/* Stand-in for com.ibm.etools.tdlang.impl.TDLangElementImpl (data-structure model of the COBOL/PL-I
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.tdlang.impl;

import com.ibm.etools.tdlang.TDLangComposedType;
import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.etools.typedescriptor.InstanceTDBase;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the data items built by the importers.
 */
public abstract class TDLangElementImpl extends MinimalEObjectImpl.Container implements TDLangElement {

    private String name;
    private TDLangComposedType group;
    private InstanceTDBase instanceTDBase;

    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name of the item
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TDLangComposedType getGroup() {
        return group;
    }

    /**
     * @param group the composed type that holds this item
     */
    public void setGroup(TDLangComposedType group) {
        this.group = group;
    }

    @Override
    public InstanceTDBase getInstanceTDBase() {
        return instanceTDBase;
    }

    /**
     * @param instanceTDBase the storage layout of this item
     */
    public void setInstanceTDBase(InstanceTDBase instanceTDBase) {
        this.instanceTDBase = instanceTDBase;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
