/*
 * Declares the DL/I operations that callers issue through a program communication block. These
 * cover single-segment retrieval, insert, replace and delete; batch forms over an SSAList;
 * building an SSAList from a segment name and an optional qualification; and catalog metadata
 * lookup returned as XML bytes. Several retrieval calls come in pairs: one returns a Path, and the
 * other takes a caller-supplied Path and SSAList and returns a boolean.
 */
package com.ibm.ims.dli;

public  interface PCB
{

    public String getIMSName();
    
    public String getName();
	
	public boolean getUnique( Path path, SSAList ss, boolean convIO) throws DLIException;   
    
	public Path getNext(boolean convIO) throws DLIException;
	
	public boolean getNext(Path path, SSAList ss, boolean convIO) throws DLIException;
	
	public Path getNextWithinParent(boolean convIO) throws DLIException;   
	
	public boolean getNextWithinParent(Path path, SSAList ssaList, boolean convIO) throws DLIException;
	
	public short insert( Path path, SSAList ss ) throws DLIException; 

	public short replace( Path path, SSAList ss ) throws DLIException;
		
	public short replace( Path path ) throws DLIException; 
		   
	public short delete( SSAList ss ) throws DLIException;
	
	public short delete() throws DLIException;
	
	public int create( Path path, SSAList ss ) throws DLIException;   

	/**
	 * Each batch form takes one SSAList for the whole call; batchRetrieve returns a PathSet, while
	 * batchUpdate and batchDelete return an int.
	 */
	public PathSet batchRetrieve(SSAList ssaList) throws DLIException;

	public int batchUpdate(Path path, SSAList ssaList) throws DLIException;
	    
	public int batchDelete( SSAList ssaList) throws DLIException;
	   
	
	public SSAList getSSAList( String segmentName, String qualification ) throws DLIException;  
	
	public SSAList getSSAList( String segmentName ) throws DLIException;
	
	public void setFetchSize( int fetchSize );
	
	public AIB getAIB();
	
	public void close() throws DLIException;
    
    // EBCDIC "PSB" and "DBD", blank padded to 8 bytes
    public final static byte [] PSB_RESOURCE = {(byte)0xd7, (byte)0xe2, (byte)0xc2, 0x40, 0x40, 0x40, 0x40, 0x40};
    public final static byte [] DBD_RESOURCE = {(byte)0xc4, (byte)0xc2, (byte)0xc4, 0x40, 0x40, 0x40, 0x40, 0x40};
    
    public byte[] getCatalogMetaDataAsXML(String databaseName, byte [] objectName) throws DLIException;

    public byte [] getCatalogMetaDataAsXML(String objectName, byte[] parentId, String schemaName) throws DLIException;
    
}
