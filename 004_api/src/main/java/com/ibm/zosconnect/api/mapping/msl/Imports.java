package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Imports complex type. The imports of a mapping root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Imports", propOrder = { "_import" })
public class Imports {

    // import is a Java keyword, so the field is named _import. propOrder uses this field name,
    // while the XML element name comes from this annotation.
    @XmlElement(name = "import")
    protected List<Import> _import;

    /**
     * Gets the live list of the import elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<Import> getImport() {
        if (_import == null) {
            _import = new ArrayList<Import>();
        }
        return this._import;
    }

}
