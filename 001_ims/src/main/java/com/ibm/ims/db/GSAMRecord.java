package com.ibm.ims.db;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.XMLTrace;

 /**
 * 
 * <p>The GSAMRecord object is a segment specific to GSAM databases. 
 * This object is used to pass data between an application and GSAM.
 * </p>
 *
 *  
 *
 */

public class  GSAMRecord  extends DLISegment {

 
 
// Used to get/set information to service a GSAMRecord for a particular database view.
  private DLIDatabaseView  databaseView;
  
  /**
  * Constructs a new GSAMRecord object having a length of ioAreaLength bytes.
  *
  * @param ioAreaLength  The length of the data structure in bytes
  */
 public GSAMRecord(int ioAreaLength) {
          
          // Empty name and null typeInfo, so the record holds raw bytes with no field layout. The
          // reference name is taken from the class: GSAMRecord, or the subclass name.
          super("",null, ioAreaLength);

          if( XMLTrace.traceOn ) {
              XMLTrace.currentTrace().logConstructorEntry(2, "GSAMRecord()");
              XMLTrace.currentTrace().logParm(2, "IOArea Length", new Integer(ioAreaLength).toString()); 
          }
          
          // A new zero-filled array of exactly ioAreaLength bytes; a negative length throws
          // NegativeArraySizeException.
          ioArea = new byte[ioAreaLength];
          
          if( XMLTrace.traceOn ) {   
              XMLTrace.currentTrace().logConstructorExit(2, "GSAMRecord()");
          }
 }
 
  /**
  * Constructs a new GSAMRecord object using  bytes byte array. 
  *
  * @param ioArea The byte array that contains the data.
  */
 public GSAMRecord(byte[] ioArea) {
          
          // A null array throws NullPointerException here, before any tracing.
          super("", null, ioArea.length);

          if( XMLTrace.traceOn ) {
              XMLTrace.currentTrace().logConstructorEntry(2, "GSAMRecord(byte[])");
              XMLTrace.currentTrace().logParm(10, "Record ioArea", ioArea); 
          }
          
          // The caller's array is kept, not copied, so later changes made by either side are
          // visible to the other.
          this.ioArea = ioArea;
          
          if( XMLTrace.traceOn ) {   
              XMLTrace.currentTrace().logConstructorExit(2, "GSAMRecord(byte[])");
          }

 }
 

 /**
 * Internal usage : Constructs a new GSAMRecord object  
 * @param gsamRecordName  The record name of the GSAM record
 * @param typeInfo The typeInfo list of data fields in the record
 * @param length    The length of the record
 */
 
 public GSAMRecord (String gsamRecordName, DLITypeInfo[] typeInfo, int length) {
          
          // The array clone means replacing entries in the caller's array does not affect this
          // record. The clone is shallow, so the DLITypeInfo objects themselves are shared.
          super(new String (gsamRecordName), typeInfo.clone() , length);
          
          if( XMLTrace.traceOn ) {
             XMLTrace.currentTrace().logConstructorEntry(5, "DLISegment(String, DLITypeInfo[], int)");
             XMLTrace.currentTrace().logParm(7, "gsamRecordName", new String(gsamRecordName),
                    "length", String.valueOf(length));  
          } 
          
          if( XMLTrace.traceOn ) {
                 XMLTrace.currentTrace().logConstructorExit(5, "DLISegment(String, DLITypeInfo[], int)");
          } 
  }
 

 

/**
     * Stores a reference to the database view that handles this GSAMRecord.
     *
     * @access       Package protected.
     * @param view    The DLIDatabaseView object.
     */
    
    @Override
    void  setContainingDatabaseView(DLIDatabaseView view) {
        
        // keep a private copy of the view
        this.databaseView = (DLIDatabaseView) view.clone();
        
    }
    
    
    
    /**
     * Returns a reference to the database view that handles this GSAMRecord.
   *
   * @access       Package protected.
     */
    @Override
    DLIDatabaseView getContainingDatabaseView() {
             
         // This field belongs to GSAMRecord. DLISegment's private view stays null, so its key
         // methods raise the no-database-view error for a GSAMRecord.
         return  this.databaseView;
    }
    
    
    /**
     * Return the name of this GSAMRecord object.
     * @access   public
     * @return      The name of this GSAMRecord object
     */
    
    public String getGSAMRecordName() {
       
        if( XMLTrace.traceOn ) {
               XMLTrace.currentTrace().logEntry(9, "GSAMRecord.getGSAMRecordName()");
               XMLTrace.currentTrace().logResult(10, this.getSegmentName()); 
        }
        
        if( XMLTrace.traceOn ) {   
               XMLTrace.currentTrace().logExit(9, "GSAMRecord.getGSAMRecordName()");
        }

        return this.getSegmentName();
        
    }
    

 

}
