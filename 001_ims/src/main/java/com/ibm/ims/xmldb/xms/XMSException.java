package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIException;

/**
 * An error of the XML mapping (XMS) layer while an XML document is shredded into segments or
 * materialized from them.
 */
public class XMSException extends DLIException {

    /**
     * Adds no fields, so the serialized form is that of DLIException under this fixed version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message the reason
     */
    public XMSException(String message) {
        super(message);
    }
}
