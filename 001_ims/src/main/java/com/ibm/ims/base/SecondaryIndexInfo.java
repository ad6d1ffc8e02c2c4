/*
 * Describes a secondary index field: it passes the name, the SECONDARY_INDEX type, the search
 * field name and the key length to the unvalidated protected DLITypeInfo constructor, then records
 * the source segment and the names of the source fields. The DLITypeInfo array for those source
 * fields is filled in afterwards through setSourceFieldTypeInfo. When XMLTrace.traceOn is set, the
 * constructor logs its entry, each argument and its exit.
 */
package com.ibm.ims.base;

public class SecondaryIndexInfo extends DLITypeInfo {

    String sourceSegmentName;
    String sourceIndexFieldNames[];
    /**
     * Stays null until setSourceFieldTypeInfo is called.
     */
    DLITypeInfo sourceFieldTypeInfos[];

    public SecondaryIndexInfo(
			      String                   fieldName,
			      String                   sourceSegmentName,
			      String         sourceIndexFieldNames[],
			      String                   searchFieldName,
			      int                      keyLength )
    {
    	// Copying fieldName and searchFieldName with new String throws NullPointerException if
    	// either is null.
    	super(
    		new String( fieldName ), 
    		DLITypeInfo.SECONDARY_INDEX, 
    		new String( searchFieldName ),
    		keyLength );

	    if ( XMLTrace.traceOn ) {
		XMLTrace.currentTrace().logConstructorEntry(8,
							    "SecondaryIndexInfo(String, String, String[], String, int)" );
		XMLTrace.currentTrace().logParm(10,
						"fieldName", fieldName);
		XMLTrace.currentTrace().logParm(10,
						"sourceSegmentName", sourceSegmentName);
		for (int i = 0; i < sourceIndexFieldNames.length; i ++) {
		    XMLTrace.currentTrace().logParm(10,
						    "sourceIndexFieldNames[" + i + "]", sourceIndexFieldNames[i]);
		}
		XMLTrace.currentTrace().logParm(10,
						"searchFieldName", searchFieldName);
		XMLTrace.currentTrace().logParm(10,
						"keyLength", String.valueOf(keyLength));
	    }

	    // The caller's array reference is stored as is, so later changes to that array show
	    // through getSourceIndexInfo.
	    this.sourceIndexFieldNames	= sourceIndexFieldNames;
	    this.sourceSegmentName = new String(sourceSegmentName);

	    if ( XMLTrace.traceOn )
		XMLTrace.currentTrace().logConstructorExit(8,
							    "SecondaryIndexInfo(String, String, String[], String, int)" );
    } // ctor

    
    public String getSourceSegmentName() {
        return(sourceSegmentName); 
    }

    // The source fields of a composite secondary index, as an array. (One element for a simple index field.)
	public String [] getSourceIndexInfo() { 
		return sourceIndexFieldNames;
    }
	
	public DLITypeInfo [] getSourceFieldTypeInfo() { 
		return sourceFieldTypeInfos;
    }

	/**
	 * Replaces the whole array with the given one, which may be null.
	 */
	public void setSourceFieldTypeInfo( DLITypeInfo [] val ) { 
		sourceFieldTypeInfos = val;
    }
   
}
