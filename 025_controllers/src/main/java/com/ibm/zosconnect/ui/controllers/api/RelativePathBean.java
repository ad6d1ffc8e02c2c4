package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingMessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple bean representing the path type and the message mappings related
 * to a change in path type selection on an API dialog
 * 
 */
public class RelativePathBean {

    /**
     * The license header text for the file
     */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) "
            + "Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with IBM Corp.";

    /**
     * The path type as last saved, kept beside pathType so a caller can compare the two.
     */
    public PathType lastSavedPathType;

    public PathType pathType;

    /**
     * Starts false; nothing here sets it, so whoever changes pathType must set it too.
     */
    public boolean pathChanged = false;

    /**
     * Never null on a new bean; callers add to this list rather than replace it.
     */
    public List<MappingMessageType> editedMessageMappings = new ArrayList<MappingMessageType>();
}
