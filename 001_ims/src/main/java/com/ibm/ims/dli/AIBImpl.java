package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.AIBMap;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * aibData is a fixed 49-byte block. Offsets: 0 sub-function (8), 8 resource name (8), 16 resource
 * name 2 (8), 24 I/O area length, 28 I/O area used, 32 return code, 36 reason code, 40 error code
 * extension, and 45 ODBA token (4). The ints are 4-byte big-endian values.
 */
public class AIBImpl implements AIB, Cloneable {
   private static final String EBCDIC = "Cp1047"; //$NON-NLS-1$
   private final int aibSize = 49;
   private final int pcbSize = 60;
   private byte[] aibData = new byte[aibSize];
   private byte[] pcbData = new byte[pcbSize];
   private DBPCBImpl dbPCB = null;
   private IOPCBImpl ioPCB = null;
   private GPCBImpl gPCB;

   // Initialize logging
   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli"); //$NON-NLS-1$

   //@# Eight EBCDIC blanks used to initialize the character fields
   static byte[] blankArray = null;

   static {
      try {
         // Character fields are blank-padded EBCDIC, not zero-filled. Setters copy from this array
         // to clear a field before writing a shorter value.
         blankArray = "        ".getBytes(EBCDIC); //$NON-NLS-1$
      } catch (UnsupportedEncodingException e) {
         // Cp1047 must be present in the JVM. Without it the class cannot load, rather than
         // failing later on each call.
         throw new RuntimeException(e);
      }
   }


   /**
    * Construct an AIB (Application Interface Block) using the IMS-defined
    * standard length.
    *
    * @param resourceName The name of the resource, of a maximum of
    *           8 characters.
    * @param ioAreaLength Length of IMS segment pass area (length of
    *           structure using DL/I calls to read/write data).
    */
   public AIBImpl(String resourceName, int ioAreaLength) {
      // initAIB runs first so fields the caller never sets stay blank. The setters then overwrite
      // only their own 8-byte or 4-byte slots.
      initAIB();
      setResourceName(resourceName);
      setOALength(ioAreaLength);
   }

   //@# Create an AIB using the IMS-defined standard Length
   /**
    * Construct an AIB (Application Interface Block) using the IMS-defined
    * standard length.
    */
   public AIBImpl() {
      initAIB();
   }

   //@# initAIB (method to initial the AIB to default values)
   /**
    * Initialize the AIB.
    */
   private void initAIB() {
      //@# Default sub-function code
      System.arraycopy(blankArray, 0, aibData, 0, 8);
      //@# Default resource name
      System.arraycopy(blankArray, 0, aibData, 8, 8);
      //@# Default resource name 2
      System.arraycopy(blankArray, 0, aibData, 16, 8);

      //@# Default odbAToken address
      System.arraycopy(blankArray, 0, aibData, 45, 4);
   }


   //@# Get the subFunctionCode
   /**
    * Get the value of a user supplied sub-function code.
    *
    * @return A string containing the sub-function code, may be empty string
    *         if there is no sub-function code.
    */
   @Override
   public String getSubFunctionCode() {
      // Trimming removes the blank padding, so a field that was never set reads back as an empty
      // string.
      try {
         //@# Strip leading and trailing blanks...
         return new String(aibData, 0, 8, EBCDIC).trim();
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }


   //@# Set the subFunctionCode
   /**
    * Report a user supplied sub-function code to IMS.
    *
    * @param subFunctionCode A string containing the sub-function code or empty
    *           string when the sub-function code is not used.
    */
   @Override
   public void setSubFunctionCode(String subFunctionCode) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setSubFunctionCode(String)", "subFunctionCode: " + subFunctionCode); //$NON-NLS-1$ //$NON-NLS-2$
      //@# Error?
      if (subFunctionCode == null) return;

      byte[] bptr = null;
      try {
         bptr = subFunctionCode.getBytes(EBCDIC);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
      //@# Copy at most 8 bytes over a blanked field
      int len = bptr.length;
      // Input longer than 8 EBCDIC bytes is cut silently to 8. For example, "ABCDEFGHIJ" is stored
      // as "ABCDEFGH".
      if (len > 8) {
         len = 8;
      }
      // The field is blanked before the copy, so a short value replaces a longer earlier one
      // without leftover bytes. For example, "AB" after "ABCDEFGH" reads back as "AB".
      System.arraycopy(blankArray, 0, aibData, 0, 8);
      System.arraycopy(bptr, 0, aibData, 0, len);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setSubFunctionCode(String)");
   }

   //@# Get a user supplied Resource Name
   /**
    * Get the resource name
    *
    * @return A string containing the resource name.
    */
   @Override
   public String getResourceName() {
      try {
         //@# Strip leading and trailing blanks...
          return new String(aibData, 8, 8, EBCDIC).trim();
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   //@# Set the Resource name
   /**
    * Report a user supplied Resource Name to IMS.
    *
    * @param resourceName A string containing the resource name or
    *           empty string when the resourceName is not used.
    */
   @Override
   public void setResourceName(String resourceName) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setResourceName(String)", "resourceName: " + resourceName); //$NON-NLS-1$ //$NON-NLS-2$
      //@# Error?
      if (resourceName == null) return;

      byte[] bptr = null;
      try {
         bptr = resourceName.getBytes(EBCDIC);
         // This blanks the resource name slot before the new bytes are copied, which is the same
         // effect as the blankArray copy in the other setters.
         System.arraycopy("        ".getBytes(EBCDIC), 0, aibData, 8, 8);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
      //@# Copy at most 8 bytes
      int len = bptr.length;
      // Same rule as the sub-function code: at most 8 bytes are kept, and the rest are dropped
      // without warning.
      if (len > 8) {
         len = 8;
      }
      System.arraycopy(bptr, 0, aibData, 8, len);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setResourceName(String)");
   }

   //@# Get the Resource Name2
   /**
    * Get the Resource Name 2 or empty string if not used.
    *
    * @return A string containing the resource name.
    */
   @Override
   public String getResourceName2() {
      try {
         //@# Strip leading and trailing blanks...
         return new String(aibData, 16, 8, EBCDIC).trim();
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   //@# Set the resource name 2
   /**
    * Report the resource name 2 to IMS.
    *
    * @param resourceName The resource name string or empty string when the
    *           resourceName is not used.
    */
   @Override
   public void setResourceName2(String resourceName) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setResourceName2(String)", "resourceName2: " + resourceName); //$NON-NLS-1$ //$NON-NLS-2$
      //@# Error?
      if (resourceName == null) return;

      byte[] bptr = null;
      try {
         bptr = resourceName.getBytes(EBCDIC);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
      //@# Copy at most 8 bytes over a blanked field
      int len = bptr.length;
      if (len > 8) {
         len = 8;
      }
      // Resource name 2 occupies bytes 16 to 23. It is blanked first so that a shorter value does
      // not leave old characters behind.
      System.arraycopy(blankArray, 0, aibData, 16, 8);
      System.arraycopy(bptr, 0, aibData, 16, len);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setResourceName2(String)");
   }

   //@# getResourceAddress (get ODBAToken)
   /**
    * Get the ODBA Token.
    *
    * @return An int containing the ODBA Token.
    */
   public int getResourceAddress3() {
      // The ODBA token is read as a binary big-endian int at offset 45, even though initAIB fills
      // those 4 bytes with EBCDIC blanks.
      return getInt(aibData, 45);
   }

   //@# setResource address (odbaToken)
   /**
    * Report the ODBA Token
    *
    * @param i The address of the ODBA Token
    */
   public void setResourceAddress3(int i) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setResourceAddress3(int)", "ODBA Token: " + i); //$NON-NLS-1$ //$NON-NLS-2$
      setInt(aibData, 45, i);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setResourceAddress3(int)");
   }

   //@# Get the IO Area Length
   /**
    * Get the I/O area length (reported to IMS) to provide the size of the I/O
    * area.
    *
    * @return An int containing the I/O area length.
    */
   @Override
   public int getOALength() {
      return getInt(aibData, 24);
   }


   //@# Set the IO Area Length
   /**
    * Report the I/O area length to IMS.  No check is made that the length
    * matches the actual I/O area.
    *
    * @param length The I/O area length.
    */
   @Override
   public void setOALength(int length) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setOALength(int)", "length: " + length); //$NON-NLS-1$ //$NON-NLS-2$
      // The length is stored as given, with no range check. A negative value is written in two's
      // complement.
      setInt(aibData, 24, length);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setOALength(int)");
   }

   //@# Get the number of bytes used in the I/O area
   /**
    * Get the number of bytes used in the I/O area.
    *
    * @return The number of bytes used in the I/O area.
    */
   @Override
   public int getOAUse() {
      return getInt(aibData, 28);
   }

   /**
    * Set the length of the I/O area used during processing.
    *
    * @param length The number of bytes used in the I/O area.
    */
   public void setOAUse(int length) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setOAUse(int)", "length: " + length); //$NON-NLS-1$ //$NON-NLS-2$
      setInt(aibData, 28, length);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setOAUse(int)");
   }

   //@# get return code
   /**
    * Get the return code from IMS.
    *
    * @return A value specifying the return code set by IMS.
    */
   @Override
   public int getReturnCode() {
      return getInt(aibData, 32);
   }

   //@# Set Return Code
   /**
    * Report a user return code to IMS.
    *
    * @param rc A return code value.
    */
   public void setReturnCode(int rc) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setReturnCode(int)", "return code: " + rc); //$NON-NLS-1$ //$NON-NLS-2$
      setInt(aibData, 32, rc);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setReturnCode(int)");
   }

   //@# get return code as a hex String
   /**
    * Method getReturnCodeHex.
    * 
    * @return One string containing the hex return code
    */
   @Override
   public String getReturnCodeHex() {
      // There is no zero padding and no prefix. For example, 0x10 gives "10" and -1 gives
      // "ffffffff".
      return Integer.toHexString(getReturnCode());
   }

   //@# getReason code
   /**
    * Get the reason code set by IMS.
    *
    * @return A reason code value.
    */
   @Override
   public int getReasonCode() {
      return getInt(aibData, 36);
   }

   //@# Set Reason Code
   /**
    * Report a user reason code to IMS.
    *
    * @param rc A reason code value.
    */
   public void setReasonCode(int rc) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setReasonCode(int)", "reason code: " + rc); //$NON-NLS-1$ //$NON-NLS-2$
      setInt(aibData, 36, rc);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setReasonCode(int)");
   }

   //@# get reason code as a hex String
   /**
    * Method getReasonCodeHex.
    * 
    * @return A String representation of the reason code
    */
   @Override
   public String getReasonCodeHex() {
      return Integer.toHexString(getReasonCode());
   }

   //@# get error code extension
   /**
    * Get the error code extension
    *
    * @return An error code extension value.
    */
   @Override
   public int getErrorCodeExtension() {
      return getInt(aibData, 40);
   }

   //@# Set Error Code Extension
   /**
    * Report the user error code extension to IMS.
    *
    * @param ece An error code extension value.
    */
   public void setErrorCodeExtension(int ece) {
      if (logger.isLoggable(Level.FINEST))
         logger.entering(getClass().getName(), "setErrorCodeExtension(int)", "errorCodeExtension: " + ece); //$NON-NLS-1$ //$NON-NLS-2$
      setInt(aibData, 40, ece);
      if (logger.isLoggable(Level.FINEST)) logger.exiting(getClass().getName(), "setErrorCodeExtension(int)");
   }

   //@# getDBPCB
   /**
    * Get the DBPCB (Data Base Program Control Block) information if the I/O request is to a database resource.
    *
    * @return The DBPCB as an implementation of the DBPCB interface.
    */
   @Override
   public DBPCB getDBPCB() {
      return dbPCB;
   }

   /**
    * Report a new DBPCB to the AIB
    *
    * @param pcb The dbPCB being set.
    */
   public void setDBPCB(DBPCBImpl pcb) {
      // Only one of dbPCB and ioPCB is set at a time. Setting one clears the other, so callers can
      // tell the request's resource type by which getter is non-null.
      ioPCB = null;
      dbPCB = pcb;
   }

   /**
    * Report a new DBPCB to the AIB
    *
    * @param dbPCB The dbPCB being set.
    */
   public void setDBPCB(DBPCB dbPCB) {
      // The cast throws ClassCastException if the DBPCB passed in is not a DBPCBImpl.
      this.dbPCB = (DBPCBImpl) dbPCB;
      ioPCB = null;
   }

   /**
    * Report a new IOPCB to the AIB
    *
    * @param ioPCB The IOPCB being set.
    */
   public void setIOPCB(IOPCB ioPCB) {
      dbPCB = null;
      // The cast requires an IOPCBImpl. Any other IOPCB implementation throws ClassCastException
      // here.
      this.ioPCB = (IOPCBImpl) ioPCB;
   }

   /**
    * Get the IOPCB (I/O Program Control Block) information if the I/O request is to a message queue resource.
    *
    * @return The IOPCB as an implementation of the IOPCB interface.
    */
   @Override
   public IOPCB getIOPCB() {
      return ioPCB;
   }

   /**
    * This returns the live backing array, not a copy. Writes to it change the AIB directly, and
    * that is how the block is handed to and updated by IMS.
    */
   public byte[] getAIBData() {
      return aibData;
   }

   //@# get a int value from the array...
   /**
    * Get a big-endian int from buf at the specified offset
    *
    * @param buf    The byte array with the data to be read
    * @param offset The position in buf to be read
    * @return int The data at the specified offset
    */
   private int getInt(byte[] buf, int offset) {
      // Each byte is masked after the shift because Java bytes are signed. Without the mask, 0x80
      // in the low byte would become -128 and set all the high bits. For example, 00 00 01 2C
      // gives 300.
      return ((buf[offset] << 24) & 0xff000000) |
            ((buf[offset + 1] << 16) & 0x00ff0000) |
            ((buf[offset + 2] << 8) & 0x0000ff00) |
            (buf[offset + 3] & 0x000000ff);
   }

   //@# set a int value in the array
   /**
    * Set a big-endian int to buf at the specified offset
    *
    * @param buf    The byte array where the data will be set
    * @param offset The position in buf to set the data
    * @param value  The data to set into buf
    */
   private void setInt(byte[] buf, int offset, int value) {
      //@# MSB is the leftmost value...
      buf[offset] = (byte) (value >>> 24);
      // The cast to byte keeps only the low 8 bits of each shifted value. For example, 300 is
      // written as 00 00 01 2C.
      buf[offset + 1] = (byte) (value >>> 16);
      buf[offset + 2] = (byte) (value >>> 8);
      buf[offset + 3] = (byte) (value & 0xff);
   }

   //@# Method to display the contents of a byte[] as a hex String
   /**
    * Create a String that shows the bytes as hex
    *
    * @param byteArr The byte array to return as a hex String
    * @param offset  The offset starting showing bytes as hex
    * @param len     The number of bytes to show as hex
    * @return String Returns the hex String
    */
   @SuppressWarnings({"cast", "unused"})
   private String toHexString(byte[] byteArr, int offset, int len) {
      char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
      if (byteArr == null) return null;
      StringBuffer sb = new StringBuffer();
      for (int i = offset; i < offset + len; i++) {
         // A signed shift spreads the sign bit, so the result is masked to one nibble. For
         // example, byte 0xAB >> 4 is -6, and & 0x0F gives 0xA.
         sb.append(hexChars[(int) (byteArr[i] >> 4) & 0x0F]);
         sb.append(hexChars[(int) (byteArr[i]) & 0x0F]);
      }
      return sb.toString();
   }

   /**
    * Clones the AIB, copying its data and DBPCB.
    */
   @Override
   public Object clone() {
      try {
         // super.clone is shallow. aibData and dbPCB are then copied, but ioPCB, gPCB and pcbData
         // stay shared with the original.
         AIBImpl aib = (AIBImpl) super.clone();
         if (dbPCB != null)
            aib.dbPCB = (DBPCBImpl) dbPCB.clone();
         if (aibData != null) {
            aib.aibData = aibData.clone();
         }
         return aib;
      } catch (CloneNotSupportedException e) {
         InternalError ie = new InternalError(e.toString());
         ie.initCause(e);
         throw ie;
      }
   }

   /**
    * Method setGPCB.
    *
    * @param gpcb The GPCB being set.
    */
   public void setGPCB(GPCBImpl gpcb) {
      gPCB = gpcb;
   }

   /**
    * Method getGPCB.
    * 
    * @return GPCB
    */
   @Override
   public GPCB getGPCB() {
      return gPCB;
   }

   /**
    * Sets the return code, reason code, error code extension, output area used and output area
    * length from an AIB buffer of a call; the names and other fields of this AIB stay as they are.
    *
    * @param aibBuffer the AIB buffer of the call
    */
   public void populateFromAIBBuffer(ByteBuffer aibBuffer) {
      AIBMap aibMap = new AIBMap(aibBuffer);
      this.setReturnCode(aibMap.getAibReturnCode());
      this.setReasonCode(aibMap.getAibReasonCode());
      this.setErrorCodeExtension(aibMap.getAibErrorCodeExtension());
      this.setOAUse(aibMap.getAibOutputAreaUsed());
      this.setOALength(aibMap.getAibOutputAreaLength());
   }
}
