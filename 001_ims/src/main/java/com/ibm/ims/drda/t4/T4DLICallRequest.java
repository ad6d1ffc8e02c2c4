package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAConversionException;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentEntry;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * T4DLICallRequest class generates all command requests and data objects necessary
 * to send a DLI call to IMS.
 */
public class T4DLICallRequest extends T4ConnectionRequest
{
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    private static final int DFLT_QRY_BLK_SIZE = 32 * 1024; // 32K
    private static final int MIN_QRY_BLK_SIZE = 512; // 512 bytes
    private static final int MAX_RET_DATA = 1024 * 1024;
    
    /**
     * Blocking values per PCB resource name, written by optimizeReplyData and read by buildCNTQRY.
     */
    private HashMap<String, HashMap> state = new HashMap<String, HashMap>();

    /**
     * Create T4DLICallRequest
     *
     * @param t4Agent The conection with the IMS server.
     * @param ccsidManager The character coded set identifier manager.
     *
     */
    T4DLICallRequest(
        T4Agent t4Agent,
        CcsidManager ccsidManager)
    {
        super (t4Agent, ccsidManager);
    }

    /**
     * No operation.
     */
    public void writeDPSB() throws DrdaException
    {
    } // end writeDPSB()


    /**
     * Write OPNQRY data object and related data objects to the request buffer
     * to open a query using an IOPCB or PCB.
     * <p/>
     * 
     * @param fetchSize The requested number of rows per fetch.
     * @param properties Optional properties
     * @param aib The AIB data area.
     * @param segmentLevelsCount The number of segment levels in the SSA list.
     *
     * @exception DrdaException
     */
    public void writeOPNQRY(int fetchSize, Properties properties, AIBImpl aib, int segmentLevelsCount)
    	throws DrdaException
    {
        buildOPNQRY(fetchSize, properties, aib, segmentLevelsCount);
    } // end writeOPNQRY(int, Properties, AIBImpl, int)


    /**
     * Write CNTQRY data object and related data objects to the request buffer
     * to continue an open query from an IOPCB or PCB to flow the next block of data.
     * <p/>
     * 
     * @param fetchSize The requested number of rows per fetch.
     * @param properties Optional properties.
     * @param aib The AIB data area.
     *
     * @exception DrdaException
     */
    public void writeCNTQRY(int fetchSize, Properties properties, AIBImpl aib)
    	throws DrdaException
    {
        buildCNTQRY(fetchSize, properties, aib);
    } // end writeCNTQRY(int, Properties, AIBImpl)


    /**
     * Write EXCSQLIMM data object and related data objects to the request buffer
     * with a commit token for an IOPCB or PCB.
     * <p/>
     * 
     * @param aib The AIB data area.
     *
     * @exception DrdaException
     */
    public void writeEXCSQLIMM(AIBImpl aib)
    	throws DrdaException
    {
        buildEXCSQLIMM(aib);
    } // end writeEXCSQLIMM(AIBImpl)


    /**
     * Write iData object(s) and related data objects for the DLI Call
     * <p/>
     * 
     * @param dliCall contains the DLI call information.
     * @param callType The name of the dli call type.
     *
     * @exception DrdaException
     */
    public void writeDLIFunc(T4DLICall dliCall, String callType)
    	throws DrdaException
    {
        // dliCall is not read; only the call name is written.
        buildDLIFunc(callType);
    } // end writeDLIFunc(T4DLICall, String)


    /**
     * Write iData object(s) and related data objects for the DLI Call Flag
     * <p/>
     * 
     * @param dliCall contains the DLI call information.
     *
     * @exception DrdaException
     */
    public void writeDLIFuncFlg(T4DLICall dliCall)
    throws DrdaException
    {
        // Only the flag value of dliCall is used.
        buildDLIFuncFlg(dliCall.getDLIFlag());
    } // end writeDLIFuncFlg(T4DLICall)


    /**
     * Write the AIB for a DLI Call
     * <p/>
     * 
     * @param aib The AIB data area.
     *
     * @exception DrdaException
     */
    public void writeAIB(AIBImpl aib)
    throws DrdaException
    {
        buildAIB(aib);
    } // end writeAIB(AIBImpl)


    /**
     * Write retrieve field lists
     * <p/>
     * 
     * @param dliCall contains the DLI call.
     * @param path path containing the info about the retrieve fields
     *
     * @exception DrdaException
     */
    public void writeRTRVFLDList(
        T4DLICall dliCall,
        PathImpl path)
        throws DrdaException
    {
        // Build RTRVFLD field entries
        TreeMap<Integer, Integer> fieldOffsetsAndLengths = path.getRetrieveFieldOffsetsAndLengths();

        // If there are no fields to be retrieved, retrieve the whole
        // segment...
        if (fieldOffsetsAndLengths.isEmpty()) { 
            // ...offset 0 and length 0
            buildRTRVFLD(0, 0); 
        }

        else {
            // Process the fields in ascending offset order, merging contiguous ones
            while (fieldOffsetsAndLengths.isEmpty() == false) {
                // The map is emptied as it is consumed; every key taken or merged is removed so
                // the outer loop ends.
                int offset = fieldOffsetsAndLengths.firstKey().intValue();
                int length = fieldOffsetsAndLengths.get(offset).intValue();

                fieldOffsetsAndLengths.remove(new Integer(offset));

                // A field is contiguous when it starts exactly at offset+length. Example: {0:4,
                // 4:6, 10:2, 20:5} yields two entries, (0,12) and (20,5).
                Integer contiguousLength = fieldOffsetsAndLengths.get(offset + length);

                while (contiguousLength != null) {
                    fieldOffsetsAndLengths.remove(new Integer(offset + length));
                    length += contiguousLength.intValue();

                    contiguousLength = 
                        fieldOffsetsAndLengths.get(offset + length);
                }

                buildRTRVFLD(offset, length);
            }
        }
    } // end writeRTRVFLDList(T4DLICall, PathImpl)


    /**
     * Write retrieve multi segment list
     * <p/>
     * 
     * @param dliCall contains the DLI call.
     * @param path path containing the info about the retrieve and SSA fields
     *
     * @exception DrdaException
     */
    public void writeRTRVFLDRelList(
        T4DLICall dliCall,
        PathImpl path)
        throws DrdaException
    {
        // Build RTRVFLDREL field entries
        TreeMap<Integer, Integer> fieldOffsetsAndLengths = path.getRetrieveFieldOffsetsAndLengths();

        // Get the segments from the path
        TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
        // Only the first segment is taken here; the loop below moves forward through the rest as
        // fields require.
        Iterator segmentIterator = segments.values().iterator();
        SegmentEntry segmentEntry     = null;
        DatabaseSegment segment       = null;
        int lowSegmentOffset          = 0; // Offset to beginning of current segment in user buffer
        int segmentID                 = 0;

        if (segmentIterator.hasNext()) {
            segmentEntry = (SegmentEntry) segmentIterator.next();
            segment = segmentEntry.getSegment();
            // segmentID is the 1-based position of the segment in the segment tree.
            segmentID = 1;
        }
        else {
            // A path without segments cannot map any field to a segment id, so it is rejected
            // before any field is processed.
            DrdaException de = new DrdaException(
                DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_NO_SEGMENTS"));
            if (logger.isLoggable(Level.SEVERE))
                logger.throwing(getClass().getName(), 
                    "writeRTRVFLDRelList(T4DLICall, PathImpl)",
                    de);
            throw de;
        }

        // Process the fields in ascending offset order

        while (fieldOffsetsAndLengths.isEmpty() == false) {
            // Find the list of contiguous fields (in the same segment) to process
            int absoluteFieldOffset = fieldOffsetsAndLengths.firstKey().intValue();
            int relativeFieldOffset = 0; // Offset of a field relative to the beginning of its segment
            int length = fieldOffsetsAndLengths.get(absoluteFieldOffset).intValue(); // length of a contiguous set of fields

            fieldOffsetsAndLengths.remove(new Integer(absoluteFieldOffset));

            boolean segmentIdentified = false;

            // Segments are visited only forward, and fields arrive in ascending offset order, so a
            // segment passed over is never revisited. A field that starts before the current
            // segment, or that runs past the end of the last segment that could hold it, ends in
            // an exception rather than a match.
            do {
                lowSegmentOffset = segmentEntry.getRecordOffset();
                // Validate that the field belongs to the current segment
                if (lowSegmentOffset <= absoluteFieldOffset) {
                    // Field belongs to the current segment if the length of 
                    // the field will bring us within the current segment
                    if (lowSegmentOffset + segment.getLength() >= 
                        absoluteFieldOffset + length) {
                        // Example: segments at record offsets 0 (length 20) and 20 (length 30); a
                        // field at 25 of length 5 skips the first segment and yields segmentID 2
                        // with relative offset 5.
                        relativeFieldOffset = absoluteFieldOffset - lowSegmentOffset;
                        segmentIdentified = true;
                    }
                    else {
                        // Get the next segment
                        if (segmentIterator.hasNext()) {
                            segmentEntry = (SegmentEntry) segmentIterator.next();
                            segment = segmentEntry.getSegment();
                            segmentID++;
                        }
                        else {
                            // The field being written is not associated with any of the segments
                            // in the path.  This is an error.
                            DrdaException de = new DrdaException(
                                DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_FIELD_NOT_FOUND"));
                            if (logger.isLoggable(Level.SEVERE))
                                logger.throwing(getClass().getName(), 
                                    "writeRTRVFLDRelList(T4DLICall, PathImpl)",
                                    de);
                            throw de;
                        }
                    }
                }
                else {
                    // The field being written is not associated with any of the segments
                    // in the path (or we have run out of segments to match the field to).  
                    // Throw an exception
                    DrdaException de = new DrdaException(
                        DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_SEGMENT_NOT_FOUND"));
                    if (logger.isLoggable(Level.SEVERE))
                        logger.throwing(getClass().getName(), 
                            "writeRTRVFLDRelList(T4DLICall, PathImpl)",
                            de);
                    throw de;
                }
            }
            while (segmentIdentified == false);

            Integer contiguousLength = fieldOffsetsAndLengths.get(absoluteFieldOffset+length);
            boolean inSameSegment = true;

            while (contiguousLength != null && inSameSegment) {
                // If we are in the same segment, make sure the field
                // is not past the end of the segment
                if (lowSegmentOffset + segment.getLength() >= 
                    absoluteFieldOffset + contiguousLength.intValue() + length) {

                    fieldOffsetsAndLengths.remove(
                        new Integer(absoluteFieldOffset + length));
                    length += contiguousLength.intValue();

                    contiguousLength = 
                        fieldOffsetsAndLengths.get(absoluteFieldOffset + length);
                }
                else {
                    inSameSegment = false;
                }
            }

            // Build a field entry for the contiguous set just processed.
            buildRTRVFLDREL(relativeFieldOffset, length, segmentID);

        }
    } // end writeRTRVFLDRelList(T4DLICall, PathImpl)


    /**
     * Write field entry list
     *
     * <p>Contiguous field entries are merged and one field entry is
     * built for each contiguous set.
     *
     * @param dliCall contains the DLI call.
     * @param path path containing the info about the modify fields
     *
     * @exception DrdaException
     */
    public void writeFLDEntryList(
        T4DLICall dliCall,
        PathImpl path)
    throws DrdaException
    {
        // Build FLDENTRY entries

        // Make our own copy of the field offsets tree in order to modify it
        TreeMap fields = (TreeMap) path.getModifiedFieldOffsetsAndLengths().clone();
        if (fields == null)
            return;
        byte[] ioarea = path.getIOArea();

        // Process the fields in ascending offset order
        while (fields.isEmpty() == false) {
            // Find the list of contiguous fields to process
            int offset = ((Integer) fields.firstKey()).intValue();
            int length = ((Integer) fields.get(offset)).intValue();

            fields.remove(new Integer(offset));

            Integer contiguousLength = (Integer) fields.get(offset+length);

            while (contiguousLength != null) {
                fields.remove(new Integer(offset+length));
                length+=contiguousLength.intValue();

                contiguousLength = (Integer) fields.get(offset+length);
            }
            // Copy the bytes of the contiguous fields out of the I/O area
            byte[] value = new byte[length];
            try {
                // An offset or length beyond the I/O area raises ArrayIndexOutOfBoundsException,
                // which is reported as a DisconnectException carrying the offset and length.
                System.arraycopy(ioarea, offset, value, 0, length);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                Object[] inserts = {offset, length};
                DisconnectException de = new DisconnectException(
                  DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_FLDENTRY", inserts),
                  e);
                if (logger.isLoggable(Level.SEVERE))
                    logger.throwing(getClass().getName(), 
                        "writeFLDEntryList(T4DLICall, PathImpl)",
                        de);
                throw de;
            }

            // Build a field entry for the contiguous set just processed.
            buildFLDEntry(offset, value);
        }
    } // end writeFLDEntryList(T4DLICall, PathImpl)


    /**
     * Write FLDENTRYREL field lists.
     * <p/>
     * 
     * @param dliCall contains the DLI call.
     * @param callType int indicating the kind of call.
     * @param path path containing the info about the modify fields.
     *
     * @exception DrdaException
     */
    public void writeFLDEntryRelList(
        T4DLICall dliCall,
        int callType,
        PathImpl path)
        throws DrdaException
    {
        // Build FLDENTRYREL entries for a multi segment update
        TreeMap<Integer, Integer> fields = path.getModifiedFieldOffsetsAndLengths();

        // Get the segments from the path
        TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
        // Segments are read in tree order and matched to fields in ascending offset order, as in
        // writeRTRVFLDRelList.
        Iterator<SegmentEntry> segmentIterator = segments.values().iterator();
        SegmentEntry segmentEntry     = null;
        FieldEntry llField            = null;
        DatabaseSegment segment       = null;
        byte[] ioArea                 = path.getIOArea();
        int lowSegmentOffset          = 0; // Offset to beginning of current segment in user buffer
        int segmentID                 = 0;
        // Tracks the instance length of the current segment, from its LL value when one is read,
        // otherwise its maximum length.
        int segmentInstanceLength     = 0;

        if (segmentIterator.hasNext()) {
            segmentEntry = segmentIterator.next();
            segment = segmentEntry.getSegment();
            segmentID = 1;

            // Get the length of the current segment
            if (segment.isVariableLength()) {
                // Get the length field for this segment
                Integer llLength = fields.get(0);

                if (llLength == null || llLength.intValue() < 2) {
                    // If the LL field isn't modified, use the max length of the segment
                    segmentInstanceLength = segment.getLength();
                }
                else {
                    try {
                        llField = segment.getLLField();
                        // Get the length directly from the LL field
                        segmentInstanceLength = ((Short) llField.getBaseField().readObject(ioArea,
                                segmentEntry.getRecordOffset() + llField.getOffset(), Short.class, null)).shortValue();
                    } catch (Exception e) {
                        // Any failure while reading the LL value, including a non-Short result, is
                        // reported with the LL field and segment names.
                        Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
                        throw new DrdaException(
                            DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
                    }
                }
            }
            else {
                segmentInstanceLength = segment.getLength();
            }
        }
        else {
            DrdaException de = new DrdaException(
                DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_NO_SEGMENTS"));
            if (logger.isLoggable(Level.SEVERE))
                logger.throwing(getClass().getName(), 
                    "writeFLDEntryRelList(T4DLICall, int, PathImpl)",
                    de);
            throw de;
        }
        if(fields==null)
            return;
        // Process the fields in ascending offset order

        while (fields.isEmpty() == false) {
            // Find the list of contiguous fields (in the same segment) to process
            int absoluteFieldOffset = fields.firstKey().intValue();
            int relativeFieldOffset = 0; // Offset of a field relative to the beginning of its segment
            int fieldLength = fields.get(absoluteFieldOffset).intValue(); // length of a contiguous set of fields

            fields.remove(new Integer(absoluteFieldOffset));

            boolean segmentIdentified = false;

            do {
                lowSegmentOffset = segmentEntry.getRecordOffset();
                // Validate that the field belongs to the current segment
                if (lowSegmentOffset <= absoluteFieldOffset) {
                    // Field belongs to the current segment if the length of 
                    // the field will bring us within the current segment
                    if (lowSegmentOffset + segment.getLength() >= 
                        absoluteFieldOffset + fieldLength) {
                        relativeFieldOffset = absoluteFieldOffset - lowSegmentOffset;
                        segmentIdentified = true;
                    }
                    else {
                        // Get the next segment
                        if (segmentIterator.hasNext()) {
                            segmentEntry = segmentIterator.next();
                            segment = segmentEntry.getSegment();
                            segmentID++;

                            // Determine the length of the next segment
                            if (segment.isVariableLength() == false) {
                                // Set to the max length of the segment
                                segmentInstanceLength = segment.getLength();
                            }
                            else {
                                // Get the length field for this segment
                                Integer llLength;
                                // The current field was already removed from the map, so when it
                                // starts at the new segment's record offset its own length stands
                                // in for the LL entry's length.
                                if (absoluteFieldOffset == segmentEntry.getRecordOffset())
                                    llLength = (Integer) fieldLength;
                                else
                                    llLength = fields.get(segmentEntry.getRecordOffset());

                                // As for the first segment: the LL value is read only when the
                                // entry at the segment start is at least 2 bytes long.
                                if (llLength == null || llLength.intValue() < 2) {
                                    // If the LL field isn't modified, use the max length of the segment
                                    segmentInstanceLength = segment.getLength();
                                }
                                else {
                                    try {
                                        llField = segment.getLLField();
                                        // Get the length directly from the LL field
                                        segmentInstanceLength = ((Short) llField.getBaseField().readObject(ioArea,
                                                segmentEntry.getRecordOffset() + llField.getOffset(), Short.class, null)).shortValue();
                                    } catch (Exception e) {
                                        Object[] inserts = {llField.getBaseField().getName(), segment.getName(), e};
                                        throw new DrdaException(
                                            DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL", inserts));
                                    }
                                }
                            }
                        }
                        else {
                            // The field being written is not associated with any of the segments
                            // in the path.  This is an error.
                            DrdaException de = new DrdaException(
                                DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_FIELD_NOT_FOUND"));
                            if (logger.isLoggable(Level.SEVERE))
                                logger.throwing(getClass().getName(), 
                                    "writeFLDEntryRelList(T4DLICall, int, PathImpl)",
                                    de);
                            throw de;
                        }
                    }
                }
                else {
                    // The field being written is not associated with any of the segments
                    // in the path (or we have run out of segments to match the field to).  
                    // Throw an exception
                    DrdaException de = new DrdaException(
                        DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_RTRVFLDREL_SEGMENT_NOT_FOUND"));
                    if (logger.isLoggable(Level.SEVERE))
                        logger.throwing(getClass().getName(), 
                            "writeFLDEntryRelList(T4DLICall, int, PathImpl)",
                            de);
                    throw de;
                }
            }
            while (segmentIdentified == false);

            // If we are writing past the end of a variable length segment (calculated
            // based on the LL field value), throw an exception to
            // indicate the type of error.
            if (segment.isVariableLength()) {
                // The segment match above uses the maximum segment length; this second check uses
                // the instance length from the LL value. Example: record offset 100, LL value 30,
                // field at 125 of length 10 gives 135 > 130, reported at 1-based offset 26.
                if (segmentEntry.getRecordOffset() + segmentInstanceLength < (absoluteFieldOffset + fieldLength)) {
                    // Get the fields
                    Vector<String> fieldNames = new Vector<String>();
                    Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                    FieldEntry fieldEntry = null;

                    while (fieldIter.hasNext()) {
                        fieldEntry = fieldIter.next();
                        // A field name is listed only when both offset and length match one field
                        // exactly; the count picks the single-field or multi-field message.
                        if (fieldEntry.getOffset() == relativeFieldOffset &&
                            fieldEntry.getBaseField().getLength() == fieldLength) {
                            fieldNames.add(fieldEntry.getBaseField().getName());
                        }
                    }
                    StringBuffer colNames = new StringBuffer();
                    for (int i = 0; i < fieldNames.size(); i++) {
                        if (i == 0)
                            colNames.append(fieldNames.elementAt(i));
                        else
                            colNames.append(", ").append(fieldNames.elementAt(i));
                    }
                    String pathType = "UPDATE";
                    // The offset in the message is 1-based, hence the +1.
                    Object inserts[] = {pathType, segment.getName(), segmentInstanceLength,
                            colNames.toString(), (relativeFieldOffset+1), (fieldLength)};
                    if (fieldNames.size() == 1)
                        throw new DrdaException(DrdaMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                    else
                        throw new DrdaException(DrdaMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                }
            }
            Integer contiguousLength = fields.get(absoluteFieldOffset+fieldLength);
            boolean inSameSegment = true;

            while (contiguousLength != null && inSameSegment) {
                // If we are in the same segment, make sure the field
                // is not past the end of the segment
                if (lowSegmentOffset + segment.getLength() >= 
                    absoluteFieldOffset + contiguousLength.intValue() + fieldLength) {

                    // If we are writing past the end of a variable length segment (calculated
                    // based on the LL field value), throw an exception to
                    // indicate the type of error.
                   if (segment.isVariableLength()) {
                        // The same LL bound applies to each field merged into the run, so a run is
                        // never extended past the LL-derived end of the segment.
                        if (segmentEntry.getRecordOffset() + segmentInstanceLength < (absoluteFieldOffset + contiguousLength.intValue() + fieldLength)) {
                            // Get the fields
                            Vector<String> fieldNames = new Vector<String>();
                            Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
                            FieldEntry fieldEntry = null;

                            while (fieldIter.hasNext()) {
                                fieldEntry = fieldIter.next();
                                // The merged field starts right after the current run, at
                                // relativeFieldOffset+fieldLength.
                                if (fieldEntry.getOffset() == (relativeFieldOffset + fieldLength) &&
                                    fieldEntry.getBaseField().getLength() == contiguousLength.intValue()) {
                                    fieldNames.add(fieldEntry.getBaseField().getName());
                                }
                            }
                            StringBuffer colNames = new StringBuffer();
                            for (int i = 0; i < fieldNames.size(); i++) {
                                if (i == 0)
                                    colNames.append(fieldNames.elementAt(i));
                                else
                                    colNames.append(", ").append(fieldNames.elementAt(i));
                            }
                            String pathType = "UPDATE";
                            Object inserts[] = {pathType, segment.getName(), segmentInstanceLength,
                                    colNames.toString(),
                                    (relativeFieldOffset + fieldLength+1), (contiguousLength)};
                            if (fieldNames.size() == 1)
                                throw new DrdaException(DrdaMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL", inserts));
                            else
                                throw new DrdaException(DrdaMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL", inserts));
                        }
                    }
                    fields.remove(new Integer(absoluteFieldOffset + fieldLength));
                    fieldLength += contiguousLength.intValue();

                    contiguousLength = fields.get(absoluteFieldOffset + fieldLength);
                }
                else {
                    inSameSegment = false;
                }
            }

            // Copy the bytes of the contiguous fields out of the I/O area
            byte[] value = new byte[fieldLength];
            try {
                // Offsets here are absolute within the I/O area; the entry itself is sent with the
                // segment-relative offset.
                System.arraycopy(ioArea, absoluteFieldOffset, value, 0, fieldLength);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                Object[] inserts = {absoluteFieldOffset, fieldLength};
                DisconnectException de = new DisconnectException(
                  DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR_FLDENTRY", inserts), 
                  e);
                if (logger.isLoggable(Level.SEVERE))
                    logger.throwing(getClass().getName(), 
                        "writeFLDEntryRelList(T4DLICall, int, PathImpl)",
                        de);
                throw de;
            }

            // The relative offset and segment id from the match above go out with the merged
            // value.
            buildFLDEntryRel(relativeFieldOffset, value, segmentID);
        }
    } // end writeFLDEntryRelList(T4DLICall, int, PathImpl)


    /**
     * Write SEGSRLST object and DRDA objects that are needed to send the
     *  information about the segments in the path.
     * <P/>
     * @param path PathImpl object containing the list of segments.
     * 
     * @exception DrdaException
     */
    public void writeSegmentList(PathImpl path)
    throws DrdaException
    {
        TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
        Iterator segmentIterator = segments.values().iterator();
        // Two ints per segment, minimum then maximum, in segment tree order. Example: a variable
        // segment with lengths 10 and 50 followed by a fixed 20-byte segment gives [10, 50, 20,
        // 20].
        int[] segmentMinMax = new int[(segments.size() * 2)];
        int minmaxPtr = 0;

        while (segmentIterator.hasNext()) {
            SegmentEntry segmentEntry = (SegmentEntry) segmentIterator.next();

            // Variable length segments have distinct min and max lengths
            DatabaseSegment segment = segmentEntry.getSegment();

            if (segment.isVariableLength()) {
                segmentMinMax[minmaxPtr] =  segment.getMinLength();
                segmentMinMax[minmaxPtr+1] = segment.getLength();
            }
            else {
                      // A fixed-length segment sends its length as both minimum and maximum.
                      segmentMinMax[minmaxPtr+1] = segmentMinMax[minmaxPtr] = segment.getLength();
            }
            minmaxPtr += 2;
        }

        buildSegmentList(segmentMinMax);
    } // end writeSegmentList(PathImpl)


    /**
     * The writeSSAList method builds the DRDA command data object to convert
     * the meta description of the SSA segment Search Arguments List to a DRDA
     * stream.
     *
     * @param ssaList the SSAListImpl object containing the set of
     * segment search arguments.
     *
     * @exception DrdaException
     */
    public void writeSSAList(SSAListImpl ssaList)
        throws DrdaException
    {
        buildSSAList(ssaList);
    } // end writeSSAList(SSAListImpl)


    /**
     * The writeSSAList method builds the DRDA command data object to convert
     * the SSA segment Search Arguments List of byte arrays to a DRDA
     * stream.
     *
     * @param ssaList Array of SSA byte arrays.
     *
     * @exception DrdaException
     */
    public void writeSSAList(byte[][] ssaList)
        throws DrdaException
    {
        buildSSAList(ssaList);
    } // end writeSSAList(byte[][])


    /**
     * Derives the reply blocking values from the I/O area size, fetch size and properties, stores
     * them under the PCB resource name for CNTQRY, and returns them. Example with two SSA levels
     * and a 1000-byte I/O area: row size 44+512+1000=1556; with the defaults and fetchSize 0,
     * QRY_ROW_SET is 1048576/1556=673, rows per block 32768/1556=21 rounded up to 22, and
     * MAX_BLK_EXT is 673/22-1=29 plus 1 for the remainder of 13, so 30.
     */
    private HashMap optimizeReplyData(int fetchSize, Properties properties, AIBImpl aib, int numSegmentLevelsInSSAL) {
    	// Blocking factors for the reply data.
        int maxBlkExt = 0;
        int qryRowSet = fetchSize;
        int qryBlkSize = DFLT_QRY_BLK_SIZE;  // 32K
    	
    	// Calculate maximum number of bytes that can be returned per row.
    	int ioaLen = aib.getOALength();
    	
    	// 44 bytes of row header, 256 bytes for each segment level in the SSA list,
    	// plus the I/O area.
    	int maxDataBlkPerRow = 8 + 4 + 32 + numSegmentLevelsInSSAL * 256 + ioaLen;
    	int maxRetData = MAX_RET_DATA;
    	
    	if (properties.getProperty("MAX_RET_DATA") != null) {
    		// A non-numeric property value makes Integer.valueOf throw NumberFormatException,
    		// which is not caught here.
    		maxRetData = Integer.valueOf(properties.getProperty("MAX_RET_DATA")).intValue();
    		// Allow at least one row plus a margin of 10 bytes.
    		if (maxRetData < (maxDataBlkPerRow + 10)) {
    			// Raised only when the property is below one row plus 10 bytes, so at least one
    			// row always fits; the 512 floor applies only on this path. Example: a 300-byte
    			// row and a property of 100 give 310, then 512.
    			maxRetData = maxDataBlkPerRow + 10;
    			// Enforce a minimum of 512 bytes.
       			if (maxRetData < MIN_QRY_BLK_SIZE)
       				maxRetData = MIN_QRY_BLK_SIZE;
    		}
    	}
    	
    	// Check for user specified value.
    	if (properties.getProperty("QRY_BLK_SIZE") != null) {
    		// Taken as given, with no lower bound; only the maxRetData cap below limits it.
    		qryBlkSize = Integer.valueOf(properties.getProperty("QRY_BLK_SIZE")).intValue();
    	}
    	    	
    	// Specified block size can contain at most maxRetData.
    	if (qryBlkSize > maxRetData)
    		qryBlkSize = maxRetData;
    	
    	// Ensure fetchSize is a legal number.
    	if ((qryRowSet <= 0) || (qryRowSet * maxDataBlkPerRow > maxRetData))
    		qryRowSet = (maxRetData/maxDataBlkPerRow);

    	// Calculate maximum number of rows returned per reply.
    	int numRowsPerQryBlk = qryBlkSize / maxDataBlkPerRow;
    	// Adjust for partial rows per reply.
    	if ((qryBlkSize % maxDataBlkPerRow) > 0)
    		numRowsPerQryBlk++;
    	
        // One query block may not hold qryRowSet rows.
    	if (qryRowSet > numRowsPerQryBlk) {
    		// Calculate number of extra blocks needed
    		//  minus the Query Block assigned
    		maxBlkExt = qryRowSet / numRowsPerQryBlk - 1;
    		// If there is a remainder, need one more.
    		if ((qryRowSet % numRowsPerQryBlk) > 0)
    			maxBlkExt++;
    	}
    	    	
    	HashMap<String, Integer> props = new HashMap<String, Integer>();
    	props.put("MAX_BLK_EXT", maxBlkExt);
    	props.put("QRY_ROW_SET", qryRowSet);
    	props.put("QRY_BLK_SIZE", qryBlkSize);
    	// Each OPNQRY replaces the entry for this resource name; CNTQRY later reads it back.
    	state.put(aib.getResourceName(), props);
    	return props;
    }
    
    /**
     * Build an OPNQRY command to open a query.
     * The blocking values are computed and remembered for the PCB.
     *
     * @param fetchSize requested number of rows per fetch.
     * @param properties optional properties.
     * @param aib data area.
     * @param numSegmentLevelsInSSAL number of segment levels in the SSA list.
     * @throws DrdaException
     */
    void buildOPNQRY(
    	int fetchSize, Properties properties, AIBImpl aib, int numSegmentLevelsInSSAL)
    	throws DrdaException
    {
        // Query commands start with createCommand; the DL/I objects below use createCommandData
        // instead.
        createCommand(); // flow the full command header

        // Each markLengthBytes is closed by the matching updateLengthBytes, and the pairs nest, as
        // with the PCB name inside this command.
        markLengthBytes(CodePoint.OPNQRY);
        
        // Must run before the blocking objects are written, since it computes them and stores them
        // for later CNTQRY requests.
        HashMap props = optimizeReplyData(fetchSize, properties, aib, numSegmentLevelsInSSAL);
        buildMAXBLKEXT((Integer)props.get("MAX_BLK_EXT"));
        buildPcbName(aib);
        buildQRYBLKSZ((Integer)props.get("QRY_BLK_SIZE"));
        buildQRYROWSET((Integer)props.get("QRY_ROW_SET"));
        
        updateLengthBytes();
    } // end buildOPNQRY(int, Properties, AIBImpl, int)


    /**
     * Build a CNTQRY command to continue a query opened by OPNQRY,
     * using the blocking values remembered for the PCB.
     *
     * @param fetchSize requested number of rows per fetch.
     * @param properties optional properties.
     * @param aib data area.
     * @throws DrdaException
     */
    void buildCNTQRY(int fetchSize, Properties properties, AIBImpl aib)
    	throws DrdaException
    {
        createCommand(); // flow the full command header
        markLengthBytes(CodePoint.CNTQRY);
        
        // Requires a prior buildOPNQRY for the same resource name; without one state.get returns
        // null. fetchSize and properties are not read here, so a continued query keeps the
        // blocking values fixed at open time.
        HashMap props = state.get(aib.getResourceName());
        // Same order of objects as in buildOPNQRY: MAXBLKEXT, PCB name, QRYBLKSZ, QRYROWSET.
        buildMAXBLKEXT((Integer)props.get("MAX_BLK_EXT"));
        buildPcbName(aib);
        buildQRYBLKSZ((Integer)props.get("QRY_BLK_SIZE"));
        buildQRYROWSET((Integer)props.get("QRY_ROW_SET"));
        
        updateLengthBytes();
    } // end buildCNTQRY(int, Properties, AIBImpl)


    /**
     * Build an EXCSQLIMM command with the PCB name and a commit token.
     *
     * @param aib data area.
     * @throws DrdaException
     */
    void buildEXCSQLIMM(AIBImpl aib)
    	throws DrdaException
    {
        createCommand(); // flow the full command header
        markLengthBytes(CodePoint.EXCSQLIMM);
        buildPcbName(aib);
        buildCommitToken();
        updateLengthBytes();
    } // end buildEXCSQLIMM(AIBImpl)


    /**
     * Build the DLI function command data with the call name.
     *
     * @param callName the DL/I call name
     * @throws DrdaException
     */
    void buildDLIFunc(String callName)
    	throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.DLIFUNC);
        buildCALLNAME(callName);
        updateLengthBytes();
    } //  end of buildDLIFunc(String)


    /**
     * Build the DLI function flags command data.
     *
     * @param dliFlags the DL/I call flags
     * @throws DrdaException
     */
    void buildDLIFuncFlg(long dliFlags) throws DrdaException {
        createCommandData();
        markLengthBytes(CodePoint.DLIFUNCFLG);
        buildDLIFlags(dliFlags);
        updateLengthBytes();
    } //  end of buildDLIFuncFlg(long dliFlags)


    /**
     * Build the SSAs into the flow.
     *
     * @param ssaList the SSA list
     * @throws DrdaException
     */
    void buildSSAList(SSAListImpl ssaList)
    	throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.SSALIST);
        byte[][] ssaListDBA;
        try
        {
            ssaListDBA = ssaList.buildSSAListInBytes();
        } catch (SSAConversionException e)
        {
            DrdaException de = new DrdaException(e);
            if (logger.isLoggable(Level.SEVERE))
                logger.throwing(getClass().getName(), "buildSSAList(SSAListImpl)", de);
            throw de;
        }
        // A null result from buildSSAListInBytes is reported as a DisconnectException, while a
        // conversion failure is wrapped in a DrdaException.
        if (ssaListDBA == null)
        {
            Object[] inserts = new Object[1];
            inserts[0] = "ssaList.buildSSAListInBytes() return null";
            DisconnectException de = new DisconnectException(
                DrdaMessages.getIMSBundle().getString("INTERNAL_ERROR", inserts));
            if (logger.isLoggable(Level.SEVERE))
                logger.throwing(getClass().getName(), "buildSSAList(SSAListImpl)", de);
            throw de;
        }

        int ssaCount = ssaListDBA.length;
        // The SSA count precedes the SSAs; each SSA is then written as its own nested 0xC906
        // object.
        writeScalar2Bytes(CodePoint.SSACOUNT, ssaCount);

        for (int i = 0; i < ssaListDBA.length; i++)
        {
            buildSSA(ssaListDBA[i]);
        }
        updateLengthBytes();
    } // end buildSSAList(SSAListImpl)


    /**
     * Build the SSAs into the flow.
     *
     * @param ssaList array of SSA byte arrays
     * @throws DrdaException
     */
    void buildSSAList(byte[][] ssaList)
    	throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.SSALIST);

        int ssaCount = ssaList.length;
        writeScalar2Bytes(CodePoint.SSACOUNT, ssaCount);

        for (int i = 0; i < ssaList.length; i++)
        {
            buildSSA(ssaList[i]);
        }
        updateLengthBytes();
    } // end buildSSAList(byte[][])


    /**
     * Build a single SSA into the flow.
     * <p/>
     * @param ssa The SSA bytes
     * 
     * @throws DrdaException
     */
    void buildSSA(byte[] ssa)
    	throws DrdaException
    {
        markLengthBytes(CodePoint.SSA);
        // Grows the buffer before the raw copy, so bytes_ holds offset_ plus the SSA length.
        ensureLength(offset_ + ssa.length);
        System.arraycopy(ssa, 0, bytes_, offset_, ssa.length);
        offset_ += ssa.length;
        updateLengthBytes();
    } //  end of buildSSA(byte[] ssa)


    /**
     * Build a RTRVFLD data object.
     * <P/>
     * @param offset the offset
     * @param length the length
     * 
     * @throws DrdaException
     */
    void buildRTRVFLD(int offset,
                      int length)
        throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.RTRVFLD);
        buildRECOFF(offset);
        buildFLDLEN(length);
        updateLengthBytes();
    } //  end of buildRTRVFLD(int offset, int length)


    /**
     * Build a RTRVFLDREL data object.
     * <P/>
     * @param offset the offset relative to the segment
     * @param length the length
     * @param segmentID the segment id
     * 
     * @throws DrdaException
     */
    void buildRTRVFLDREL(int offset,
                         int length,
                         int segmentID)
        throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.RTRVFLDREL);
        buildSEGMOFF(offset);
        buildFLDLEN(length);
        buildSEGMID(segmentID);
        updateLengthBytes();
    } //  end of buildRTRVFLDREL(int offset, int length, int segmentID)


    /**
     * Build a FLDENTRY data object.
     * <P/>
     * @param offset the offset
     * @param fieldValue the field value
     * 
     * @throws DrdaException
     */
    void buildFLDEntry(int offset,
                       byte[] fieldValue)
        throws DrdaException
    {
        // Values up to this size go into one container; longer ones are split across continuation
        // containers.
        int roomForFLDVAL = 32753;

        // If the field entry does not fit into one container,
        // build it as multiple segments.
        if (fieldValue.length > roomForFLDVAL) {
            buildSegmentedFLDEntry(offset, fieldValue);
        }
        else {
            createCommandData();
            markLengthBytes(CodePoint.FLDENTRY);
            buildSEGMOFF(offset);
            buildFLDVAL(fieldValue);
            updateLengthBytes();
        }
    } // end buildFLDEntry(int, byte[])


    /**
     * Build a FLDENTRYREL data object.
     * <P/>
     * @param offset the offset relative to the segment
     * @param fieldValue the field value
     * @param segmentID the segment id
     * 
     * @throws DrdaException
     */
    void buildFLDEntryRel(int offset,
                          byte[] fieldValue,
                          int segmentID)
        throws DrdaException
    {
        // Same single-container limit as buildFLDEntry.
        int roomForFLDVAL = 32753;

        // If the field entry does not fit into one container,
        // build it as multiple segments.
        if (fieldValue.length > roomForFLDVAL) {
            buildSegmentedFLDEntryRel(offset, fieldValue, segmentID);
        }
        else {
            createCommandData();
            markLengthBytes(CodePoint.FLDENTRYREL);
            buildRECOFF(offset);
            buildSEGMID(segmentID);
            buildFLDVAL(fieldValue);
            updateLengthBytes();
        }
    } // end buildFLDEntryRel(int, byte[], int)


    /**
     * Build a segment list data object.
     * <P/>
     * @param segmentMinMax array of int representing segment min and
     * max lengths
     * 
     * @throws DrdaException
     */
    void buildSegmentList(int[] segmentMinMax)
        throws DrdaException
    {
        createCommandData();
        markLengthBytes(CodePoint.SEGMLIST);
        buildSEGMLIST(segmentMinMax);
        updateLengthBytes();
    } //  end of buildSegmentList(int[] segmentMinMax)


    /**
     * Builds a FLDENTRY object that is too big to fit in one container,
     * spreading the field value over several continuation containers.
     *
     * @param offset the field offset
     * @param fieldValue the field value
     *
     * @exception DrdaException
     */
    private void buildSegmentedFLDEntry(int offset, byte[] fieldValue)
        throws DrdaException
    {
        int initialOffset = offset_;

        createCommandDataForSegmentedObject();

        // The declared length is the value length plus 4, the size of the RECOFF int written next;
        // the value bytes follow across containers.
        writeLayerBHeaderSegmented(CodePoint.FLDENTRY, fieldValue.length + 4);

        buildRECOFF(offset);

        int numBytesForCurrContainer;

        // The first container is filled up to 32767 bytes less the header bytes already written;
        // each later one carries at most 32765 value bytes after 2 length bytes. Example with 20
        // header bytes and a 70000-byte value: 32747, then 32765, then 4488 bytes in a container
        // whose length field is 4490.
        for (int fieldValueOffset = 0; fieldValueOffset < fieldValue.length; fieldValueOffset += numBytesForCurrContainer)
        {
            // Every container after the first starts with its own length bytes
            if (fieldValueOffset > 0)
            {
                int fieldValueBytesRemaining = fieldValue.length - fieldValueOffset;
                if (fieldValueBytesRemaining >= 32765)
                {
                    numBytesForCurrContainer = 32765;
                }
                else
                { // it fits in 1 container
                    numBytesForCurrContainer = fieldValueBytesRemaining;
                }

                // Length includes the 2 length bytes
                int layerALen = numBytesForCurrContainer + 2;
                // The length written covers the 2 length bytes themselves, so a full continuation
                // container is 32767.
                writeShort((short)layerALen);

            }
            else
            {
                // Fill the rest of the first container after the headers
                numBytesForCurrContainer = 32767
                    - (offset_ - initialOffset);
            }

            ensureLength(offset_ + numBytesForCurrContainer);

            System.arraycopy(fieldValue, fieldValueOffset, bytes_, offset_, numBytesForCurrContainer);
            offset_ += numBytesForCurrContainer;
        }
    } // end buildSegmentedFLDEntry(int, byte array)


    // Builds a FLDENTRYREL object that is too big to fit in one container,
    //  spreading the field value over several continuation containers.
    private void buildSegmentedFLDEntryRel(int offset, byte[] fieldValue, int segmentID)
        throws DrdaException
    {
        int initialOffset = offset_;

        createCommandDataForSegmentedObject();

        // The declared length is the value length plus 5; RECOFF and SEGMID are written next.
        writeLayerBHeaderSegmented(CodePoint.FLDENTRYREL, fieldValue.length + 5);

        buildRECOFF(offset);
        buildSEGMID(segmentID);

        int numBytesForCurrContainer;

        for (int fieldValueOffset = 0; fieldValueOffset < fieldValue.length; fieldValueOffset += numBytesForCurrContainer)
        {
            // Every container after the first starts with its own length bytes
            if (fieldValueOffset > 0)
            {
                int fieldValueBytesRemaining = fieldValue.length - fieldValueOffset;
                if (fieldValueBytesRemaining >= 32765)
                {
                    numBytesForCurrContainer = 32765;
                }
                else
                { // it fits in 1 container
                    numBytesForCurrContainer = fieldValueBytesRemaining;
                }

                // Length includes the 2 length bytes
                int layerALen = numBytesForCurrContainer + 2;
                writeShort((short)layerALen);
            }
            else
            {
                // Fill the rest of the first container after the headers
                numBytesForCurrContainer = 32767
                    - (offset_ - initialOffset);
            }
            ensureLength(offset_ + numBytesForCurrContainer);

            System.arraycopy(fieldValue, fieldValueOffset, bytes_, offset_, numBytesForCurrContainer);
            offset_ += numBytesForCurrContainer;
        }
    } // end buildSegmentedFLDEntryRel(int, byte array, int)


    /**
     * Build the CALLNAME
     *
     * @param callType the calltype string
     *
     * @exception DrdaException
     */
    void buildCALLNAME(String callType)
        throws DrdaException
    {
        // The call name is converted through the CCSID manager, the same as the PCB name.
        writeStringUseCcsidManager(callType);
    } // end buildCALLNAME(String callType)


    /**
     * Build the DLI Flags for FUNC
     *
     * @param dliFlags the DL/I call flags
     *
     * @exception DrdaException
     */
    void buildDLIFlags(long dliFlags) throws DrdaException {
        write4Bytes(dliFlags);
    } //  end of buildDLIFlags(long)


    /**
     * Build RECOFF for DLI
     *
     * @exception DrdaException
     */
    void buildRECOFF(int offset)
        throws DrdaException
    {
        writeInt(offset);
    } // end buildRECOFF(int)


    /**
     * Build SEGMOFF for multi-segment retrieve and modify
     *
     * @exception DrdaException
     */
    void buildSEGMOFF(int offset)
        throws DrdaException
    {
        writeInt(offset);
    } // end buildSEGMOFF(int)


    /**
     * Build SEGMID for multi-segment retrieve and modify
     *
     * @exception DrdaException
     */
    void buildSEGMID(Integer segmentID)
        throws DrdaException
    {
        // The segment id goes out as one byte, so only its low 8 bits are sent.
        writeByte(segmentID.byteValue());
    } // end buildSEGMID(Integer)


    /**
     * Not used.
     *
     * @exception DrdaException
     */
    void buildCMDCDLST()
        throws DrdaException
    {} // end buildCMDCDLST()


    /**
     * Not used.
     *
     * @exception DrdaException
     */
    void buildBOOLOPNXT()
        throws DrdaException
    {}
    
	void buildCommitToken()
	{
		byte[] commitCmd = new byte[]{(byte)0xf1};
        // The commit token is a one-byte scalar.
        writeScalarBytes(CodePoint.RDBCMTOK, commitCmd, 0,
                commitCmd.length);
	}


	void buildPcbName(AIBImpl aib)
        throws DrdaException
	{
		// PCB Name is required
		String pcbName = aib.getResourceName();
        // The PCB name is a nested object with its own length bytes inside the enclosing command.
        markLengthBytes(CodePoint.PCBNAME);
        writeStringUseCcsidManager(pcbName);
        updateLengthBytes();
	}


	void buildMAXBLKEXT(int maxBlkExt)
	{
        writeScalar2Bytes(CodePoint.MAXBLKEXT, maxBlkExt);
	}


	void buildQRYBLKSZ(int qryBlkSize)
	{
        // QRYBLKSZ and QRYROWSET are written as 4-byte ints after a scalar header; MAXBLKEXT uses
        // a 2-byte scalar.
        writeScalarHeader(CodePoint.QRYBLKSZ, 4);
        writeInt(qryBlkSize);
	} // end buildQRYBLKSZ(int)


	void buildQRYROWSET(int fetchSize)
	{
        writeScalarHeader(CodePoint.QRYROWSET, 4);
        writeInt(fetchSize);
	}

	
	void buildQRYBLKCTL()
	{
		// Not used
	}


	void buildQRYCLSIMP()
	{
		// Not used
	}


    /**
     * Build SEGMLIST for a multi-segment path.
     *
     * @exception DrdaException
     */
    void buildSEGMLIST(int[] segmentMinMax)
        throws DrdaException
    {
        // set number of data entries
        Integer count = new Integer(segmentMinMax.length / 2);
        // The count of min/max pairs is sent as a single byte, so only its low 8 bits go out.
        writeByte(count.byteValue());

        for (int i = 0; i < segmentMinMax.length; i++) {
            writeInt(segmentMinMax[i]);
        }
    } // end of buildSEGMLIST(int[])


    /**
     * Build FLDLEN for DLI
     *
     * @exception DrdaException
     */
    void buildFLDLEN(int length)
        throws DrdaException
    {
        writeInt(length);
    } // end buildFLDLEN(int)


    /**
     * Build FLDVAL for DLI
     *
     * @exception DrdaException
     */
    void buildFLDVAL(byte[] value)
        throws DrdaException
    {
        // The value bytes are written with no length prefix of their own; the enclosing object's
        // length covers them.
        writeScalarBytesWithNoLLCP(value,0,value.length);
    } // end buildFLDVAL(byte [])


}
