package com.ibm.ims.dli;

/**
 * An array field of a segment; its elements are read and written through converters of the element
 * type.
 */
public interface DBArray {

    /** 
     *	<PRE>
     *  Method to get Array    
     *	 
     *	@throws DLIException
     *	</PRE>
     *  @return Object
     */
    Object getArray() throws DLIException;

    /** 
     *	<PRE>
     *  Method to get Array    
     *	 
     *	@param startIndex 
     *	@param numberToRetrieve
     *	@throws DLIException
     *	</PRE>
     *  @return Object
     */
    Object getArray(long startIndex, int numberToRetrieve) throws DLIException;

    /**
     * getBaseTypeName
     * 
     * @return base type name
     * @throws DLIException 
     */
    String getBaseTypeName() throws DLIException;

    /**
     * Returns the elements.
     */
    DBArrayElementSet getElements() throws DLIException;

    /** 
     *	<PRE>
     *  Method to free data     
     *	 
     *	@throws DLIException
     *	</PRE>
     *  @return None
     */
    void free() throws DLIException;
}
