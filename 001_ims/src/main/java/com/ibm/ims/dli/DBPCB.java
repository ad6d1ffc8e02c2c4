package com.ibm.ims.dli;

/**
 * The database PCB feedback of a DL/I call: status code, level, segment name and key feedback.
 */
public interface DBPCB {

    /**
     * getDBName
     * 
     * @return dbName
     */
    String getDBName();

    /** 
     *	<PRE>
     *  Method to get status code    
     *	
     *	@return status
     *	</PRE>
     */
    short getStatusCode();

    /** 
     * <PRE>
     *  Returns a string representation of the status code  
     *	
     *	@return status
     * </PRE>
     */
    String getStatusCodeChars();

    /**
     * getProcessOptions
     * 
     * @return processingOptions
     */
    String getProcessOptions();

    /**
     * getSegmentName
     * 
     * @return segmentName
     */
    String getSegmentName();

    /** 
     *	<PRE>
     *  This method returns the key concatenation buffer.    
     *	 
     *	@return byte array
     *	 </PRE>
     */
    byte[] getKeyFeedback();

    /**
     * getSegmentLevelNumber
     * 
     * @return int
     */
    int getSegmentLevelNumber();

    /**
     * <PRE>
     *  getKeyFeedbackLength
     *
     * @return int
     * </PRE>
     */
    int getKeyFeedbackLength();

    /**
     * Returns the number sensitive segments.
     */
    int getNumberSensitiveSegments();
}
