package com.ibm.ims.db;

import com.ibm.ims.base.IMSErrorMessages;
import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLIException;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.DLIWarning;
import com.ibm.ims.base.XMLTrace;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;

/**
 * 
 * 
 * DL/I segment backed by an I/O area, with the field layout described by DLITypeInfo objects.
 * 
 *
 */
public class DLISegment extends DLIBaseSegment {

    private final static String copyright = "Licensed Material - Property of IBM.  All Rights Reserved.";
    
    String dbPCBNameInPSB;
    

    private String segmentNameReference; 
    private DLIDatabaseView databaseView = null; 
    
    boolean hasSecondaryIndex = false;
    
    private DBType dbType = null; 
    private boolean checkFieldLevel = false; 
    //variable length support: 
    private boolean isVariableLength = false; //segment has variable length
    private int minLength; // 0 if not variable length
    
    
    /**
     * Constructs a DLISegment object from a specified segment template and assigns it a specified length.<p>
     * 
     * 
     * The segment name reference is taken from the simple name of the concrete class.
     * 
     *
     * @access protected
     * @param segmentNameInDBD The segment name as defined in the DBD. 
     * @param typeInfo A TypeInfo array of DLITypeInfo objects that describe the segment. 
     * Each DLITypeInfo object in the TypeInfo array contains information for a particular segment field.
     * @param length The length of a segment.
     */

    protected DLISegment(String segmentNameInDBD,
                         com.ibm.ims.base.DLITypeInfo[] typeInfo, int length) {

        // The segment reference is derived from the concrete class, so a subclass gets its own
        // simple name rather than this class's.
        super(segmentNameInDBD, typeInfo, length);
        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorEntry(5, "DLISegment(String, DLITypeInfo[], int)");
            XMLTrace.currentTrace().logParm(7, "segmentNameInDBD", new String(segmentNameInDBD), "length", String.valueOf(length));  
        } 

        // Note: The segment name reference is the class name without the package info.
        String className = getClass().getName();
        // For a class named a.b.PartSeg the reference becomes PartSeg. A nested class keeps its
        // outer name, as in Outer$Inner. The index is -1 only for a class in the default package,
        // whose full name is kept.
        int index = className.lastIndexOf(46); // "."	
        if (index != -1) {
            className = className.substring(index + 1);
        }
        segmentNameReference = className;
        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorExit(5, "DLISegment(String, DLITypeInfo[], int)");
        } 
    }



    /**
     * Constructs a new DLISegment object.
     *
     * @access public
     * @param segmentNameReference The segment name reference 
     * @param segmentNameInDBD The segment name as defined in the DBD. 
     * @param typeInfo A TypeInfo array of DLITypeInfo objects that describe the segment. 
     *                 Each DLITypeInfo object in the TypeInfo array contains information
     *                 for a particular segment field.
     * @param length The length of a segment.
     */

    public DLISegment(String segmentNameReference,
                      String segmentNameInDBD,
                      com.ibm.ims.base.DLITypeInfo[] typeInfo, int length) {

        super(segmentNameInDBD, typeInfo, length);
        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorEntry(5, "DLISegment(String, String, DLITypeInfo[], int)");
            XMLTrace.currentTrace().logParm(7, "segmentNameReference", segmentNameReference, "segmentNameInDBD", segmentNameInDBD, "length", String.valueOf(length));  
        } 

        this.segmentNameReference = segmentNameReference;

        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorExit(5, "DLISegment(String, String, DLITypeInfo[], int)");
        } 
    }



    /**
     * Constructs a new DLISegment object.
     *  
     **/
    // variable length support : 
    public DLISegment(String segmentNameReference,
                      String segmentNameInDBD,
                      com.ibm.ims.base.DLITypeInfo[] typeInfo, int minLength, int maxLength) {

        // The superclass receives maxLength as the segment length; minLength is kept only in this
        // class.
        super(segmentNameInDBD, typeInfo, maxLength);

        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorEntry(5, "DLISegment(String, String, DLITypeInfo[], int, int)");
        }

        this.segmentNameReference = segmentNameReference;

        //Check if min length==max length. If so, segment is not variable length.  
        if (minLength != maxLength) {
            // When the two lengths are equal, minLength stays 0 and isVariableLength stays false,
            // so a fixed-length segment reports 0 from getMinLength.
            this.minLength = minLength;
            isVariableLength = true;
        }

        if (XMLTrace.traceOn) {
            XMLTrace.currentTrace().logConstructorExit(5, "DLISegment(String, String, DLITypeInfo[], int, int)");
        }
    }



    /**
     * Return true if this segment is variable length.
     *
     **/
    // variable length support: 
    public boolean isVariableLength() {
        return isVariableLength;
    }



    /**
     * Return the minimum length of the segment. 
     *
     **/
    // variable length support: 
    public int getMinLength() {
        return minLength;
    }

    public DLISegment(String segmentNameReference,
                      String segmentNameInDBD,
                      com.ibm.ims.base.DLITypeInfo[] typeInfo, int length,
                      DBType dbType_in, boolean checkFieldLevel_in) {

        // Delegating first applies the reference-name and length handling of the four-argument
        // form; dbType and checkFieldLevel are then set on top.
        this(segmentNameReference, segmentNameInDBD, typeInfo, length);

        dbType = dbType_in;
        checkFieldLevel = checkFieldLevel_in;
    }

    // variable length support: 
    public DLISegment(String segmentNameReference,
                      String segmentNameInDBD,
                      com.ibm.ims.base.DLITypeInfo[] typeInfo, int minLength, int maxLength,
                      DBType dbType_in, boolean checkFieldLevel_in) {

        this(segmentNameReference, segmentNameInDBD, typeInfo, minLength, maxLength);

        dbType = dbType_in;
        checkFieldLevel = checkFieldLevel_in;
    }

    // Clean out any warnings. 

    @Override
    public void clearWarnings() {

        super.clearWarnings();
    }
    
    
    

     public final byte[] getIOArea() {
           
           byte[] ba;
           
           // With offset 0 the backing array itself is returned, not a copy, so writes through it
           // change the segment. With a nonzero offset only the segment's bytes are copied: offset
           // 8 and length 20 give a new 20-byte array holding ioArea[8..27].
           if( this.ioAreaOffset != 0 ) {
               ba = new byte[this.ioAreaLength];
               System.arraycopy( this.ioArea, this.ioAreaOffset, ba, 0, this.ioAreaLength );
           } 
           else {
               ba = this.ioArea ;
           }
           
           return ba;
      }
      

      public final int getIOAreaLength() {
           
           return this.ioAreaLength;
      }
      

      public final int getIOAreaOffset() {
           
           return this.ioAreaOffset;
      }
      

      
      /**
     * Returns the value of an attribute named fieldName of this segment 
     * as a byte array. The name of the attribute is fieldName.
     * <p>
     * The byte array that contains the value is in the same format as in the IOArea. 
     * <p>
     *           
     *
     * @param  fieldName The field name or search field name of the segment field
     * @return A byte array containing the specified segment's field value.
     * @exception SQLException Thrown if the field is not found in the segment.
     */

      byte[] getRawBytes(String fieldName) throws SQLException {
          
          DLITypeInfo[] tInfo = getTypeInfo();
          
          DLITypeInfo fInfo = null;
          boolean colFound = false;
          int i = 0;
          // The loop does not stop at a match, so when two fields share a name ignoring case, the
          // last one wins.
          for( i = 0; i < tInfo.length; i++ ) {
              if( fieldName.equalsIgnoreCase( tInfo[i].getFieldName()) ) {
                  colFound=true;
                  fInfo = tInfo[i]; 
              } 
          }
          // Search field names are tried only when no field name matched, so a field name always
          // takes precedence over an equal search field name.
          if( colFound ==false ) {
              
              for( i = 0; i < tInfo.length; i++ ) {
                  if( fieldName.equalsIgnoreCase(tInfo[i].getSearchFieldName()) ) {
                      colFound=true;
                      fInfo = tInfo[i];
                  } 
              }
          }
          if( colFound ==false ) {
              Object [] fieldNameinsert ={fieldName};
              // SQLSTATE 42703 is the standard code for an undefined column.
              throw new SQLException (IMSErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_IN_SEGMENT",fieldNameinsert), "42703");
          }
          int fieldlen = fInfo.getFieldLength();
          byte[] ba = new byte[fieldlen];
          // The field offset is relative to the segment start, so ioAreaOffset is added. A field
          // reaching past the array end makes arraycopy throw IndexOutOfBoundsException.
          System.arraycopy( ioArea, ioAreaOffset+fInfo.getFieldOffset(), ba, 0, fieldlen); 
          return ba;
          
      }
      
     
      
      
      /**
     * Returns a DLIWarning object containing the first warning reported by a
     * call on this segment. Subsequent warnings on this segment
     * are chained to the initial warning. If there are no warnings, null is returned.
     *
     * @return The first warning associated with segment commands; null if there are no warnings.
     */

    @Override
    public DLIWarning getWarnings() {

        return super.getWarnings();
    }



    public final void setIOArea(byte[] ioArea) {

        // Only the reference is replaced; offset and length keep their values, so callers must set
        // them to match the new array.
        this.ioArea = ioArea;
    }



    final void setIOAreaLength(int ioAreaLength) {

        this.ioAreaLength = ioAreaLength;
    }
    
    
    public final void setIOAreaOffset(int ioAreaOffset) {

        this.ioAreaOffset = ioAreaOffset;
    }
    


    final void setDBPCBNameInPSB(String dlPCBNameInPSB) {

        this.dbPCBNameInPSB=dlPCBNameInPSB;;
    }


    final String getDBPCBNameInPSB () {

        return this.dbPCBNameInPSB;
    }



    /**
     * Returns the segment name as defined in the segment reference.
     *
     * @access public
     * @return The segment name reference.
     */

    public final String getSegmentNameReference() {

        return this.segmentNameReference;
    }


  /**
     * Return the segment Key length as part of the segment.
     *
     **/
    
  int getSegmentKeyLength() throws DLIException {
      
      int keylen=0;
      
      // Runs first, so a segment not attached to a versioned database view fails before any field
      // is read.
      keyValidityCheck();
      
      DLITypeInfo[] fieldsInfo = this.getTypeInfo();
      
      for( int i = 0; i < fieldsInfo.length; i++) {
          
          if( fieldsInfo[i].getKeyType() == DLITypeInfo.UNIQUE_KEY ||
               fieldsInfo[i].getKeyType() == DLITypeInfo.NON_UNIQUE_KEY ) 
          {
              
              // Example: key fields of 4 and 6 bytes give 10; a segment with no key fields gives
              // 0.
              keylen += fieldsInfo[i].getFieldLength();
          }
       }
      
      
      return keylen;
  }
  
                     
  /**
   * Return the segment Key byte array as part of the segment.
   *
   **/
 
 
 public byte[] getSegmentKey() throws DLIException {
      
      java.io.ByteArrayOutputStream segkey = new java.io.ByteArrayOutputStream();
      
      keyValidityCheck();
      
      DLITypeInfo[] fieldsInfo = this.getTypeInfo();
      
      for( int i = 0; i < fieldsInfo.length; i++) {
          
          if( fieldsInfo[i].getKeyType() == DLITypeInfo.UNIQUE_KEY ||
              fieldsInfo[i].getKeyType() == DLITypeInfo.NON_UNIQUE_KEY ) 
          {
              // Key fields are appended in typeInfo array order; with no key fields the result is
              // an empty array.
              segkey.write(this.ioArea, this.ioAreaOffset + fieldsInfo[i].getFieldOffset(), fieldsInfo[i].getFieldLength() );  
              
          }
      }
      return segkey.toByteArray();
  }
  

 
 void  setContainingDatabaseView(DLIDatabaseView view) {
     
     // keep a private copy of the view
     databaseView = (DLIDatabaseView) view.clone();
     
 }
 
 
 
  DLIDatabaseView getContainingDatabaseView() {
           
       return  databaseView;
  }

  
  private void keyValidityCheck() throws DLIException {

      // The two checks raise distinct errors: no view at all, or a view whose version is null,
      // which gets the error naming its PSB.
      if (  this.databaseView == null){
          
          throw (new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_KEY_NO_DATABASEVIEW")));
          
      }
      
      if (  databaseView.getVersion() == null){
          Object [] psbnameinsert ={databaseView.getPSBName()};
          throw (new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_KEY_OLD_VERSION", psbnameinsert)));
          
      }
      
  }
 
 public DBType getDBType() {
     // Null unless one of the constructors taking a DBType was used.
     return dbType;
 }
 
 public boolean getCheckFieldLevel() {
     return checkFieldLevel;
 }
 
}
