package com.ibm.zosconnect.api.mapping.msl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Updates complex type. The update operations of a database mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Updates", propOrder = { "update" })
public class Updates {

    protected List<DatabaseMapping> update;

    /**
     * Gets the live list of the update elements; it is created empty on first use, so items are
     * added to it directly.
     *
     * @return the list, never null
     */
    public List<DatabaseMapping> getUpdate() {
        // A null list stands for no updates. There is no setter, so callers add to the list
        // returned here.
        if (update == null) {
            update = new ArrayList<DatabaseMapping>();
        }
        return this.update;
    }

}
