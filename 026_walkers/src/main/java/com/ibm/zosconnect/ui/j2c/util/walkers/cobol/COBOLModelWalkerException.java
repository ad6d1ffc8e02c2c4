package com.ibm.zosconnect.ui.j2c.util.walkers.cobol;

import com.ibm.zosconnect.ui.j2c.util.walkers.util.ModelWalkerException;

/**
 * An exception that occurred while walking a COBOL model
 * with {@link COBOLModelWalker}.
 */
public class COBOLModelWalkerException extends ModelWalkerException
{
    /**
     * Kept fixed so that serialized instances stay compatible while the fields of the class are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message the message
     */
    public COBOLModelWalkerException(String message)
    {
        super(message);
    }
}
