package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Variables complex type. The variables of a mapping root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Variables", propOrder = { "variable" })
public class Variables {

    protected List<Variable> variable;

    /**
     * Gets the live list of the variable elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Variable> getVariable() {
        // A null list stands for no variables. There is no setter, so callers fill the list
        // returned here.
        if (variable == null) {
            variable = new ArrayList<Variable>();
        }
        return this.variable;
    }

}
