package com.ibm.ims.db;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLIException;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.IMSException;
import com.ibm.ims.base.SecondaryIndexInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

public class DLIDatabaseView {

    private static final String copyright =
        "Licensed Material - Property of Example Corp.  All Rights Reserved.";

    public static final int ROOT = -1;
    private String version = null;
    HashMap hashedSegments = new HashMap(); // key is alias pcb name (name reference to be exact) + segment name which is for the alias pcb
    int largestIOAreaLength = 0;
    // contains segment info for view of a db pcb + parent info via index within segments array in the SegmentList for pcb
	HashMap pcbNameReferenceTable = new HashMap();
	String psbName; 
    String dbPCBNameInPSB;
    // keyed by psbName + "." + PCB reference name
    private Hashtable<String, String> psbpcbAndProcopts = null;
    private Hashtable<String, DBType> psbpcbAndDbTypes = null;
    private Hashtable<String, Boolean> psbpcbAndCheckSegLevel = null;
    
    private DLIDatabaseView() {}

    /**
     * This would be used for a PCB that does not belong to a PSB.
     * 
     * @param segments
     * @see DLISegmentInfo
     * @throws RuntimeException
     */
    protected DLIDatabaseView(String version, String dbPCBNameInPSB, DLISegmentInfo[] segments) 
    					throws RuntimeException{
    	if(version != null)
    		this.version = new String(version);
    	this.dbPCBNameInPSB = new String(dbPCBNameInPSB);
    	addDatabase(dbPCBNameInPSB, dbPCBNameInPSB, segments);
    }
    
    
    /**
     * This is the constructor to use.
     * 
     * @param version
     * @param psbName 
     * @param dbPCBNameReference Might be a database PCB name or an alias
     * @param dbPCBNameInPSB Database PCB name in PSB
     * @param segments
     * @throws RuntimeException
     */
    public DLIDatabaseView(String version, String psbName,
    		String dbPCBNameReference, String dbPCBNameInPSB, 
    		DLISegmentInfo[] segments)
    					throws RuntimeException{
    	this.psbName = psbName.toUpperCase();
    	if(version != null)
    		this.version = version;
    	addDatabase(dbPCBNameReference, dbPCBNameInPSB, segments);
    }
    
    /**
     * This is the constructor to use.
     * 
     * @param version
     * @param psbName 
     * @param dbPCBNameReference Might be a database PCB name or an alias
     * @param dbPCBNameInPSB Database PCB name in PSB
     * @param segments
     * @throws RuntimeException
     */
    public DLIDatabaseView(String version, String psbName,
    		String dbPCBNameReference, String dbPCBNameInPSB, 
    		DLISegmentInfo[] segments, String procopt)
    					throws RuntimeException{
    	this.psbName = psbName.toUpperCase();
    	if(version != null)
    		this.version = version;
    	addDatabase(dbPCBNameReference, dbPCBNameInPSB, segments, procopt);

    }    
    
    /**
     * Constructor with DBType and checkSegLevel parameters.
     * 
     * @param version
     * @param psbName 
     * @param dbPCBNameReference Might be a database PCB name or an alias
     * @param dbPCBNameInPSB Database PCB name in PSB
     * @param segments
     * @throws RuntimeException
     */
    public DLIDatabaseView(String version, String psbName,
    		String dbPCBNameReference, String dbPCBNameInPSB, 
    		DLISegmentInfo[] segments, String procopt, DBType dbType, boolean checkSegLevel)
					throws RuntimeException{
    	this.psbName = psbName.toUpperCase();
    	if(version != null)
    		this.version = version;
    	addDatabase(dbPCBNameReference, dbPCBNameInPSB, segments, procopt, dbType, checkSegLevel);

    }

    
    /**
     * Creates a view with no databases added yet.
     */
	public DLIDatabaseView(String version, String psbName) throws RuntimeException{
    	this.psbName = psbName.toUpperCase();
    	if(version != null)
    		this.version = version;

    }
    
    /**
     * This would be used for a PCB that does not belong to a PSB.  This constructor calls one above substituting null for the version.
     * 
     * @param segments
     * @see DLISegmentInfo
     * @throws RuntimeException
     */
    protected DLIDatabaseView(String dbPCBNameInPSB, DLISegmentInfo[] segments) 
    					throws RuntimeException{
    	this(null, dbPCBNameInPSB, segments);
    }
    
    
    /**
     * This calls the constructor above substituting null as the version.
     * 
     * @param psbName
     * @param dbPCBNameReference
     * @param dbPCBNameInPSB
     * @param segments
     * @throws RuntimeException
     */
    public DLIDatabaseView(String psbName,
    		String dbPCBNameReference, String dbPCBNameInPSB, 
    		DLISegmentInfo[] segments)
    					throws RuntimeException{
    	this(null, psbName, dbPCBNameReference, dbPCBNameInPSB, segments);
    }

    /**
     * Use this method to add other databases to this DatabaseView.
     */
    public void addDatabase(String dbPCBNameReference, String dbPCBNameInPSB, DLISegmentInfo[] segments) throws RuntimeException{
		DLISegment segment = null;
		DLITypeInfo[] typeInfoArray = null;
        DLITypeInfo typeInfo = null;
		String fieldName = null;
        
        // Every segment is bound to this view first, and any field of type SECONDARY_INDEX sets
        // hasSecondaryIndex, which setSecondaryIndexKeys later uses to pick which segments to
        // resolve.
        for(int i=0; i < segments.length; i++) {
	        segment = segments[i].segment;
	        segment.setContainingDatabaseView(this);
	        
	        typeInfoArray = segment.getTypeInfo();
	        
	        for(int j=0; j< typeInfoArray.length; j++) {
	            typeInfo = typeInfoArray[j];
	            fieldName = typeInfo.getFieldName();
	            if(typeInfo.getFieldType() == DLITypeInfo.SECONDARY_INDEX) {
	                segment.hasSecondaryIndex = true;
	            }
	        }
        }
        // The segments array order is the parent index space: each DLISegmentInfo.parentIndex
        // points into this same array, and getChildren treats element 0 as the root.
        SegmentList segmentList = new SegmentList(dbPCBNameInPSB, segments);
        // PCB references are upper-cased here and in every lookup, so callers may pass any case.
        String pcbReference = dbPCBNameReference.toUpperCase();
        // A second add under the same reference, in any case, throws DUPLICATE_PCB_ALIAS_NAME. By
        // then put has already stored the new list under that key.
        Object oldPCBAlias = pcbNameReferenceTable.put(pcbReference, segmentList);
        if (oldPCBAlias != null){
        	Object[] inserts = {dbPCBNameReference};
        	throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("DUPLICATE_PCB_ALIAS_NAME", inserts));
        }
        
        // This runs before setSecondaryIndexKeys because resolving a source segment in another
        // segment goes through getSegment, which reads hashedSegments.
        populateHashedSegmentsTable(pcbReference, segments);
        setSecondaryIndexKeys(pcbReference, segments);
    }
    
    
    /**
     * Use this method to add other databases to this DatabaseView with procopt.
     */
    public void addDatabase(String dbPCBNameReference, String dbPCBNameInPSB, DLISegmentInfo[] segments, String procopt) throws RuntimeException{    	
    	if (psbpcbAndProcopts == null){
    		psbpcbAndProcopts = new Hashtable<String, String>();
    	}
    	// The key is psbName + "." + upper-cased reference, for example "PSB1.PCBA". Procopt is
    	// stored upper-cased, and a repeat reference replaces the earlier value before the
    	// duplicate check throws.
    	psbpcbAndProcopts.put(psbName+"."+dbPCBNameReference.toUpperCase(), procopt.toUpperCase());
        addDatabase(dbPCBNameReference, dbPCBNameInPSB, segments);
    }

    
    /**
     * Use this method to add other databases to this DatabaseView with procopt, dbType
     * and checkSegLevel.
     */
    public void addDatabase(String dbPCBNameReference, String dbPCBNameInPSB, 
    		DLISegmentInfo[] segments, String procopt, DBType dbType, boolean checkSegLevel) throws RuntimeException{
    	// These tables are created on first use, so their getters return null until a database has
    	// been added through this overload.
    	if (psbpcbAndDbTypes == null){
    		psbpcbAndDbTypes = new Hashtable<String, DBType>();
    	}
    	if (psbpcbAndCheckSegLevel == null){
    		psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
    	}
    	
    	psbpcbAndDbTypes.put(psbName+"."+dbPCBNameReference.toUpperCase(), dbType);
    	psbpcbAndCheckSegLevel.put(psbName+"."+dbPCBNameReference.toUpperCase(), checkSegLevel);
        // The delegation chain is 6-arg, then 4-arg, then 3-arg, so all three per-PCB tables are
        // filled before the segment tables are built.
        addDatabase(dbPCBNameReference, dbPCBNameInPSB, segments, procopt);
    }
    
    
    /**
     * This method checks to see if any of the segments have secondary indices on key fields.
     * If a secondary index is found, then it is checked to see if the corresponding key field can
     * be found and if is so then the fieldTypeInfo's are added to the secondary index class.
     */
    private void setSecondaryIndexKeys(String dbPCBNameReference, DLISegmentInfo[] segments){
        
        DLISegment targetSegment = null;
        DLITypeInfo[] targetSegmentFields = null;
        
        for(int n=0; n < segments.length; n++){
            targetSegment = segments[n].segment;
            if (targetSegment.hasSecondaryIndex){
                targetSegmentFields = targetSegment.getTypeInfo();
                SecondaryIndexInfo secondaryIndex = null;
                for (int i=0; i<targetSegmentFields.length; i++){
                	if (targetSegmentFields[i].getFieldType() == DLITypeInfo.SECONDARY_INDEX){
                		if (!(targetSegmentFields[i] instanceof SecondaryIndexInfo)){
                			Object[] inserts = {targetSegment.getSegmentName(), targetSegmentFields[i].getFieldName()};
                			throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("INVALID_SECONDARY_INSTANCE", inserts));
                		}
                		secondaryIndex = (SecondaryIndexInfo)targetSegmentFields[i];
                		String[] sourceIndexFieldNames = secondaryIndex.getSourceIndexInfo();
                		
                		DLITypeInfo[] secondaryKeys = new DLITypeInfo[sourceIndexFieldNames.length];
                		String sourceSegmentName = secondaryIndex.getSourceSegmentName();
                		DLISegment sourceSegment = null;
                		// A secondary index on its own segment is resolved directly. Any other
                		// source segment must already be in this PCB's hashedSegments entries.
                		if (sourceSegmentName.equalsIgnoreCase(targetSegment.getSegmentName())){
                			sourceSegment = targetSegment;
                		} else {
                			sourceSegment = this.getSegment(dbPCBNameReference, sourceSegmentName);
                			if (sourceSegment == null) { 
                				throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_DOES_NOT_EXIST"));
                			}
                		}
                		for(int j=0; j < sourceIndexFieldNames.length; j++){
                			try{
                				// The checked DLIException is wrapped because this path, and every
                				// constructor calling it, declares only RuntimeException.
                				secondaryKeys[j] = sourceSegment.getTypeInfo(sourceIndexFieldNames[j]);
                			} catch (DLIException e){
								throw new RuntimeException(e.fillInStackTrace());
							}
                            if (secondaryKeys[j] == null) {
                                Object[] inserts = {sourceIndexFieldNames[j], secondaryIndex.getFieldName(), sourceSegment};
                                throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("SECONDARY_KEY_NOT_FOUND", inserts));
                            }
                			// A source key of type SECONDARY_INDEX would make a secondary index refer to
                			// another secondary index, and that is rejected.
                			if (secondaryKeys[j].getFieldType() == DLITypeInfo.SECONDARY_INDEX){
                				Object[] inserts = {targetSegment, targetSegmentFields[i].getFieldName()};
                				throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("SECONDARY_CONTAINS_SECONDARY", inserts));
                			}
                		}
                		secondaryIndex.setSourceFieldTypeInfo(secondaryKeys);
                	}
                }
            }
        }
    }


    /**
     * @return the PSB name
     */
    public String getPSBName(){
    	return psbName;
    }
    
    /**
     * This method returns the parent of the segment with the dbPCBNameReference. 
     * 
     * @param dbPCBNameReference
     * @param segment
     * @return DLISegment or null if it has no parent in this view
     * @throws DLIException
     */
	public DLISegment getParent(String dbPCBNameReference, DLISegment segment) throws DLIException {
		String pcbReference = dbPCBNameReference.toUpperCase();
		if (!this.pcbNameReferenceTable.containsKey(pcbReference)){
        	Object[] inserts = {dbPCBNameReference};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME", inserts), -118);
		} 
		SegmentList segmentList = (SegmentList)this.pcbNameReferenceTable.get(pcbReference);
		// This matches by segment reference name, ignoring case, and scans the array in order, so
		// the first match wins.
		for(int i=0; i<segmentList.arraySegments.length; i++){
			if (segmentList.arraySegments[i].segment.getSegmentNameReference().equalsIgnoreCase(segment.getSegmentNameReference())){
				// A negative parentIndex (ROOT is -1) means the segment has no parent in this
				// view, and null is returned.
				if (segmentList.arraySegments[i].parentIndex >= 0){
					return segmentList.arraySegments[segmentList.arraySegments[i].parentIndex].segment;
				}
				return null;
			} 
		}
        Object[] inserts = {segment.getSegmentNameReference(), dbPCBNameReference};
        throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts), -105);
	}

    /** 
     * This method returns the parent segment for the segment with read reference segmentNameReference.
     * 
     * @param dbPCBNameReference The PCB reference (dbPCBNameReference)
     * @param segmentNameReference This is a segment reference name
     * @return DLISegment or null if it has no parent in this view
     * @throws DLIException
     */
	public DLISegment getParent(String dbPCBNameReference, String segmentNameReference) throws DLIException {
		String pcbReference = dbPCBNameReference.toUpperCase();
		String segmentReference = segmentNameReference.toUpperCase();
		if (!this.pcbNameReferenceTable.containsKey(pcbReference)){
        	Object[] inserts = {dbPCBNameReference};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME", inserts), -118);
		} 
		// The hashedSegments key is "PCBREF.SEGREF", both parts upper-cased, as built in
		// populateHashedSegmentsTable.
		DLISegmentInfo segInfo = (DLISegmentInfo)this.hashedSegments.get(pcbReference + "." + segmentReference);
		if (segInfo == null){
        	Object[] inserts = {segmentNameReference, dbPCBNameReference};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts), -105);
		} else {
			SegmentList segmentList = (SegmentList)this.pcbNameReferenceTable.get(pcbReference);
			if (segInfo.parentIndex >= 0){
				return segmentList.arraySegments[segInfo.parentIndex].segment;
			}
			return null;
		} 
	}
    
    
    /** 
     * This method returns the children segments for segment with the read reference name parentNameReference.
     * 
     * 
     * @param dbPCBNameReference The PCB reference (dbPCBNameReference)
     * @param parentNameReference This is a segment reference name, or null for the root
     * @return Vector if it has children in the view.  Vector may be empty
     * @throws DLIException
     * @see DLISegment
     */
    public Vector getChildren(String dbPCBNameReference, String parentNameReference) throws DLIException{
        Vector children = new Vector();
		String pcbReference = dbPCBNameReference.toUpperCase();
		if (!this.pcbNameReferenceTable.containsKey(pcbReference)){
        	Object[] inserts = {dbPCBNameReference};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME", inserts), -118);
		} 

        // A null parent asks for the root's children in a sense: it returns a one-element Vector
        // holding element 0, or an empty Vector if the PCB has no segments.
        if (parentNameReference == null) {
            //return the root, which is the first in the array
            SegmentList segmentList = (SegmentList)this.pcbNameReferenceTable.get(pcbReference);
            if (segmentList.arraySegments.length > 0) {
                children.add(segmentList.arraySegments[0].segment);
            }
        } else {
            String segmentReference = parentNameReference.toUpperCase();
    		DLISegmentInfo segInfo = (DLISegmentInfo)this.hashedSegments.get(pcbReference + "." + segmentReference);
    		if (segInfo == null){
            	Object[] inserts = {parentNameReference, dbPCBNameReference};
    			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts), -105);
    		}
            
    		SegmentList segmentList = (SegmentList)this.pcbNameReferenceTable.get(pcbReference);
            // The position is found by identity against the DLISegmentInfo from hashedSegments.
            // Children are then the entries whose parentIndex equals that position.
            int ourPos = 0;
            //find the index of the parent segment
            while( ourPos < segmentList.arraySegments.length) {
                if (segmentList.arraySegments[ourPos] == segInfo) {
                    break;
                }
                ourPos++;
            }
            
            if (ourPos >= segmentList.arraySegments.length) {
            	Object[] inserts = {parentNameReference, dbPCBNameReference};
                throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts), -105);
            }
    		  		
            //now, cycle through the list, looking for ours position as a parent index
            for(int i=0; i<segmentList.arraySegments.length; i++){
                if (segmentList.arraySegments[i].parentIndex == ourPos) {
                    children.add(segmentList.arraySegments[i].segment);
                }
            }
        }
        
        return children;
    }

    /**
     * @param dbPCBNameReference
     * @param segmentReferenceNameOrSegmentNameInDBD
     * @return DLISegment or null if name is not in database view
     */
    DLISegment getSegment(final String dbPCBNameReference, String segmentReferenceNameOrSegmentNameInDBD){
    	
    	// With no PCB reference, only the first list from the HashMap's iterator is searched, and
    	// HashMap order is unspecified. With an empty view, next() throws NoSuchElementException.
    	if (dbPCBNameReference == null) {
    		//search the segments of the first PCB in the view
    		SegmentList segmentList = (SegmentList)pcbNameReferenceTable.values().iterator().next();
    		for(int i=0; i<segmentList.arraySegments.length; i++){
    			DLISegment segment = segmentList.arraySegments[i].segment;
    			// In this branch a DBD segment name is checked before the reference name. In the
    			// named-PCB branch, the reference lookup via the hash comes first.
    			if (segment.getSegmentName().equalsIgnoreCase(segmentReferenceNameOrSegmentNameInDBD)){
    				return segment;
    			} else if (segment.getSegmentNameReference().equalsIgnoreCase(segmentReferenceNameOrSegmentNameInDBD)){
    				return segment;
    			}
    		}
    		return null;
    	}
    	
		String pcbReference = dbPCBNameReference.toUpperCase();
		String segmentReference = segmentReferenceNameOrSegmentNameInDBD.toUpperCase();
    	// This returns null rather than throwing, both for an unknown PCB and for an unknown
    	// segment, so callers must check for null.
    	if (!this.hashedSegments.containsKey(pcbReference + "." + segmentReference)){
			// prevent NULL Pointer Exception
    		if (!pcbNameReferenceTable.containsKey(pcbReference)) {
    			return null;
    		}

    		// not found by reference name, so look for the segment name in the DBD
    		SegmentList segmentList = (SegmentList)pcbNameReferenceTable.get(pcbReference);
    		for(int i=0; i<segmentList.arraySegments.length; i++){
    			DLISegment segment = segmentList.arraySegments[i].segment;
    			if (segment.getSegmentName().equalsIgnoreCase(segmentReferenceNameOrSegmentNameInDBD)){
    				return segment;
    			}
    		}
    		return null;
    	} else {
        	DLISegmentInfo segInfo = (DLISegmentInfo)hashedSegments.get(pcbReference + "." + segmentReference);
            return segInfo.segment;
    	}
    }
    
    GSAMRecord getGSAMRecord(String dbPCBNameReference) throws IMSException{
    	SegmentList segmentList = (SegmentList)pcbNameReferenceTable.get(dbPCBNameReference.toUpperCase());
        DLISegmentInfo[] segments = segmentList.arraySegments;

		// lets make sure the gsam pcb only has one record per view.
        if(segments.length > 1){
			throw new IMSException(IMSErrorMessages.getIMSBundle().getString("NO_MULTI_RECORDS_PER_GSAM_PCB"));
		}
    	return(GSAMRecord)segments[0].segment;
    }
    
    public GSAMRecord cloneGSAMRecord(String dbPCBNameReference) throws IMSException {
    	return(GSAMRecord)getGSAMRecord(dbPCBNameReference).clone();
    }
	    
    /**
     * This method returns all of the segments in the path to segmentNameReference from the top of the database hierarchy.
     * 
     * @param segmentNameReference
     * @return DLISegment[] or null if the segment is not in the view
     * @see DLISegment
     */
    DLISegment[] getSegmentPath(final String dbPCBNameReference, String segmentNameReference){
		String pcbReference = dbPCBNameReference.toUpperCase();
		String segmentReference = segmentNameReference.toUpperCase();
		if (!this.hashedSegments.containsKey(pcbReference + "." + segmentReference)){
			return null;
		}
    	DLISegmentInfo leafSegInfo = (DLISegmentInfo)this.hashedSegments.get(pcbReference + "." + segmentReference);  	
    	DLISegmentInfo segInfo = leafSegInfo;
    	if (!this.pcbNameReferenceTable.containsKey(pcbReference)){
			return null;
    	}
    	 
    	SegmentList segmentList = (SegmentList)this.pcbNameReferenceTable.get(pcbReference);

    	// pathLength -1 means not yet computed. The result is cached on the DLISegmentInfo and
    	// reused on later calls, so the parentIndex links must not change after a database is
    	// added.
    	if (leafSegInfo.pathLength == -1){
			// If we have not calculated the path length for this segment before, do so now.
			leafSegInfo.pathLength = 0;
    		// This counts ancestors by following parentIndex until it reaches ROOT (-1). A root
    		// segment ends with pathLength 0 and a path of length 1.
    		while(segInfo.parentIndex > ROOT){
    			leafSegInfo.pathLength++;
    			segInfo = segmentList.arraySegments[segInfo.parentIndex];
    		}
    	} 
    	
    	//build path array from the top to the segment	
    	DLISegment[] segmentPath = new DLISegment[leafSegInfo.pathLength + 1];
    	segInfo = leafSegInfo;
    	int arrayIndex = leafSegInfo.pathLength;
    	// The array is filled from the leaf backwards. The break at index 0 stops before reading
    	// parentIndex of the root, which is -1.
    	while(arrayIndex >= 0){
    		segmentPath[arrayIndex] = segInfo.segment;
    		if (arrayIndex == 0) {
    			break;
    		}
    		segInfo = segmentList.arraySegments[segInfo.parentIndex];
    		arrayIndex--;
    	}
    	
    	return segmentPath;
    }

    /**
     * This method returns the concatenated key length for the segment referenced by segmentNameReference.
     * 
     * @param segmentNameReference
     */
    int getSegmentConcatenatedKeyLength(String dbPCBNameReference, String segmentNameReference) throws DLIException{
    	DLISegment[] path = getSegmentPath(dbPCBNameReference, segmentNameReference);
    	if (path == null){
    		Object[] inserts = {segmentNameReference, dbPCBNameReference};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts), -105);
    	}
    	
    	// This sums the key lengths along the path. Keys of 4, 8 and 6 bytes from root to leaf
    	// give 18.
    	int totalLength = 0;
    	for(int i=0; i<path.length; i++){ 
    		totalLength += path[i].getSegmentKeyLength();
    	}
    	return totalLength;
    }
    
    
    /**
     * Populates the HashedSegments Table in this class.  Key=pcbNameReference + "." + segmentNameReference. 
     * 
     * @param dbPCBNameReference
     * @param segments
     */
    private void populateHashedSegmentsTable(String dbPCBNameReference, DLISegmentInfo[] segments){
		String pcbReference = dbPCBNameReference.toUpperCase();
    	DLISegment segment = null;
    	int segLength = 0;
	    for(int i=0; i < segments.length; i++){
	    	segment = segments[i].segment;
	    	// largestIOAreaLength is the maximum across every database added to this view, not
	    	// just this PCB. It only ever grows.
	    	if((segLength = segment.getIOAreaLength()) > largestIOAreaLength){
	    		largestIOAreaLength = segLength;
	    	}
	    	// Reference names are keyed under their PCB, so the same segment reference in two PCBs
	    	// gives two separate entries.
	    	hashedSegments.put(pcbReference + "." + segment.getSegmentNameReference().toUpperCase(), segments[i]);
	    }
    }
    
    
    /**
     * Use to get the actual PCB name in the PSB for this view.
     * 
     * @return String, the PCB name in the PSB
     */
    public String getActualPCBName(String dbPCBNameReference) throws DLIException{
    	// A null reference falls back to dbPCBNameInPSB, which only the PCB-without-PSB
    	// constructor sets. A view built with a PSB name therefore throws NEW_DBVIEW_NO_PCB here.
    	if(dbPCBNameReference == null){
    		if(dbPCBNameInPSB == null){
				throw new DLIException(IMSErrorMessages.getIMSBundle().getString("NEW_DBVIEW_NO_PCB"), -117);
    		} else {
    			return dbPCBNameInPSB;
    		}
    	} else{
    		SegmentList segmentList = (SegmentList)pcbNameReferenceTable.get(dbPCBNameReference.toUpperCase());
    		if (segmentList != null){
    			return segmentList.dbPCBNameInPSB;
    		}
        	// The PSB name goes into the message only when this view has one.
        	if ( psbName == null ) {
        		Object[] inserts = {dbPCBNameReference};
				throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME", inserts), -118);
        	}
    		Object[] inserts = {dbPCBNameReference, psbName};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME_WITH_PSB", inserts), -119);
    	}
    }
    
    
    /**
     * Returns all of the pcb reference names or aliases in the view.
     * 
     * @return Collection of the upper-cased PCB reference names
     */
    public Collection<String> getPCBRefNames(){
    	// Names come back upper-cased, as stored, in HashMap iteration order.
    	Vector<String> pcbRefNames = new Vector<String>(pcbNameReferenceTable.size());

        Iterator<String> iter = pcbNameReferenceTable.keySet().iterator();
        String pcbRefName = null;
        while(iter.hasNext()){
           pcbRefName = iter.next();
           pcbRefNames.add(pcbRefName);
        }
    	    	
    	return pcbRefNames;
    }

    /**
     * Read the PROCOPTs values
     * 
     * @return Hashtable<String, String>
     */    
    public Hashtable<String, String> getPCBProcopts(){
    	// The live table is returned, not a copy, so caller changes affect this view. It is null
    	// if no procopt was ever added.
    	return psbpcbAndProcopts;
    }
    
    
    /**
     * Read the PCB DBType values
     * 
     * @return Hashtable<String, DBType>
     */  
    public Hashtable<String, DBType> getPCBDBTypes(){
    	return psbpcbAndDbTypes;
    }
    
    
    /**
     * Read the CheckSegLevel values
     * 
     * @return Hashtable<String, Boolean>
     */  
    public Hashtable<String, Boolean> getPCBCheckSegLevel(){
    	return psbpcbAndCheckSegLevel;
    }
    
    
    /**
     * Clones a DLISegment of this view.
     *
     */
    public DLISegment cloneSegment(String dbPCBNameReference, String segmentName) throws DLIException {
    	DLISegment segment = getSegment(dbPCBNameReference, segmentName);
		if (segment == null){
    		Object[] inserts = {dbPCBNameReference, segmentName};
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("CLONE_SEGMENT_FAILURE", inserts));
    	}
		
		return (DLISegment)segment.clone();
    }
    
    /**
     * Clones a DatabaseView.
     *
     */
    @Override
    public Object clone(){
    	// The new view shares the same hashedSegments and pcbNameReferenceTable objects, so
    	// databases added to one show up in the other. The per-PCB procopt, DBType and
    	// checkSegLevel tables are not carried over and stay null in the clone.
    	DLIDatabaseView databaseView = new DLIDatabaseView();
    	
    	databaseView.hashedSegments = this.hashedSegments;
    	databaseView.pcbNameReferenceTable = this.pcbNameReferenceTable;
    	databaseView.psbName = this.psbName;
    	databaseView.dbPCBNameInPSB = this.dbPCBNameInPSB;
    	databaseView.largestIOAreaLength = this.largestIOAreaLength;
    	databaseView.version = this.version;
    	
    	return databaseView;
    }
        
    protected void setVersion(String version){
    	this.version = version;
    }
    
    /**
     * Returns the version ID.
     */
    public String getVersion(){
    	return this.version;
    }
    
    
    /**
     * Equal if psbName and version match and both views hold the same number of segments and PCBs.
     *
     */
    @Override
    public boolean equals(Object obj){
    	// Only psbName, version and the two map sizes are compared. Views with different segments
    	// but equal counts compare equal.
    	if(obj == null || !(obj instanceof DLIDatabaseView))
    		return false;
    	
    	DLIDatabaseView peer = (DLIDatabaseView)obj;
    	if(!Objects.equals(psbName, peer.psbName))
    		return false;
    	
    	if(!Objects.equals(version, peer.version))
    		return false;
    	
    	if(hashedSegments.size() == peer.hashedSegments.size() &&
    			pcbNameReferenceTable.size() == peer.pcbNameReferenceTable.size()){
    		return true;
    	} else{
    		return false;
    	}
    }
}
