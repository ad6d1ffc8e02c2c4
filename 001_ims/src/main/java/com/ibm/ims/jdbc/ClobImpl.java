package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.xmldb.xms.XMSMaterializer;

import java.io.Reader;
import java.sql.SQLException;

/**
 * The value of an XML column of a result set row: the XML document of the segment that the
 * row's concatenated key names, materialized from the database when it is first read. Reading
 * moves the PCB's position, so the first read tells the result set, which saves its position
 * to return to before its next fetch.
 */
public class ClobImpl extends XMSMaterializer {

    private final ResultSetImpl resultSet;

    /**
     * Creates the value of an XML column.
     *
     * @param schemaFile the XML schema of the column
     * @param kfba the concatenated key of the segment the document starts at
     * @param segmentName the segment the document starts at
     * @param pcb the PCB to read through
     * @param validate whether the document is validated against the schema
     * @param resultSet the result set of the row
     * @throws DLIException if the schema or the segment is not known
     */
    public ClobImpl(String schemaFile, byte[] kfba, String segmentName, PCBImpl pcb, boolean validate,
            ResultSetImpl resultSet) throws DLIException {
        // Throws DLIException when the schema or segment is not known, before the result set is
        // recorded.
        super(schemaFile, kfba, segmentName, pcb, validate);
        this.resultSet = resultSet;
    }

    /**
     * Runs before every read delegates to the superclass, so the result set learns of the read
     * before the PCB's position moves and can save its position to return to before its next
     * fetch.
     */
    private void beforeRead() throws SQLException {
        // Only the first read reports to the result set; later reads find materialization already
        // started.
        if (!materializeStarted()) {
            resultSet.setXmlBegan();
        }
    }

    /**
     * Returns the length of the document, reading it in full.
     *
     * @return the number of characters
     * @throws SQLException if the document cannot be read
     */
    public long length() throws SQLException {
        // Reads the whole document, so even asking for the length moves the PCB.
        beforeRead();
        return super.length();
    }

    /**
     * Returns part of the document.
     *
     * @param pos the 1-based position of the first character
     * @param length the number of characters
     * @return the characters
     * @throws SQLException if the document cannot be read
     */
    public String getSubString(long pos, int length) throws SQLException {
        beforeRead();
        return super.getSubString(pos, length);
    }

    /**
     * Returns the document as a stream of characters.
     *
     * @return the reader
     * @throws SQLException if the document cannot be read
     */
    public Reader getCharacterStream() throws SQLException {
        beforeRead();
        return super.getCharacterStream();
    }
}
