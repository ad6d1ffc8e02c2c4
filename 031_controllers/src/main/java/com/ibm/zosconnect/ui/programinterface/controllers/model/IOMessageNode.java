package com.ibm.zosconnect.ui.programinterface.controllers.model;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.mpm.FieldValue;
import com.ibm.zosconnect.wv.mpm.MessagePayloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test case node for one message; field values are read through the message payload manager by
 * segment index.
 */
public class IOMessageNode extends TestCaseNode {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 

	private int type;
	private MessageType messageType;
	
	private MessagePayloadManager mpm;
	
	public IOMessageNode(MessageType msgType, int type, MessagePayloadManager mpm, TestCaseNode parentNode) throws UnsupportedTypeConversion, IOException 
	{
		super(msgType.getName(), parentNode);
		this.type = type;
		this.messageType = msgType;
		this.mpm = mpm;
	}

	public int getType() {
		return type;
	}

	public MessageType getMessageType() {
		return  messageType;
	}

	public MessagePayloadManager getMessagePayloadManager() {
		return mpm;
	}
	
    public List<FieldValue> getFieldValueList(int segmentIx, boolean rebuildFieldList) throws UnsupportedTypeConversion, IOException, ConversionException {
    	return mpm.getFieldValueList(segmentIx, rebuildFieldList);
    }
    
    /**
     * Passes false, so the field lists of existing segments are not rebuilt; segment order follows
     * mpm indices.
     */
    public List<FieldValue> getAllFieldValueList() 
            	throws UnsupportedTypeConversion, IOException, ConversionException 
    {
    	List<FieldValue> retVal = new ArrayList<FieldValue>();
    	
    	// get the number of segments in this message
    	int numSegments = mpm.getNumSegments();
    	// iterate getting the field value lists of each segment
    	for (int ix = 0; ix < numSegments; ix++) {
    		retVal.addAll(mpm.getFieldValueList(ix, false));    		
    	}
    	
    	return retVal;
    }
    
    
    // Given a segment type return the index of the segment in the message that has that segment. If
    // the incoming segment type is not in the message, then -1 is returned
    public int getIndexOfSegment(SegmentType segType) {
    	
    	int retVal = -1;
    	// get the segments of this message
    	List<SegmentType> segTypeList = this.messageType.getSegment();
    	// go through the list to see if the specified segment is there
    	for (int ix = 0; ix < segTypeList.size(); ix++) {
    		SegmentType currSegType = segTypeList.get(ix);
    		if (currSegType == segType) {
    			// found it
    			retVal = ix;
    			break;
    		}    		
    	}
    	
    	return retVal;    	
    }

}
