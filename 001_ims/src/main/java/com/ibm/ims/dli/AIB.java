/*
 * Declares the application interface block used for DL/I calls, with three 8-character name
 * fields, I/O area lengths, IMS return and reason codes, and the PCB tied to the call.
 */
package com.ibm.ims.dli;

public interface AIB extends com.ibm.ims.base.AIB {
   /**
    * AIBImpl stores each name as 8 EBCDIC bytes, truncating longer values, ignoring null and
    * trimming blanks on read.
    */
   public abstract String getSubFunctionCode();

   public abstract void setSubFunctionCode(String subFunctionCode);

   public abstract String getResourceName();

   public abstract void setResourceName(String resourceName);

   public abstract String getResourceName2();

   public abstract void setResourceName2(String resourceName);

   public abstract int getOALength();

   public abstract void setOALength(int length);

   public abstract int getOAUse();

   public abstract int getReturnCode();

   public abstract String getReturnCodeHex();

   public abstract int getReasonCode();

   public abstract String getReasonCodeHex();

   public abstract int getErrorCodeExtension();

   /**
    * AIBImpl clears the IOPCB when a DBPCB is set, and the reverse, so at most one of them is
    * non-null.
    */
   public abstract DBPCB getDBPCB();

   public abstract IOPCB getIOPCB();

   public abstract GPCB getGPCB();

}
