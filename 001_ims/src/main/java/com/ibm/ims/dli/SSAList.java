package com.ibm.ims.dli;

/**
 * The segment search arguments of a DL/I call, one SSA per hierarchic level, with their
 * qualifications, command codes and the fields to retrieve.
 */
public interface SSAList {

    /**
     * Adds command code C to SSA in Segment in list of full SSA definitions. The command codes can be added in
     * any order, but when added to the qualification statement the order will be as follows:
     * N,L,U,F,P,V,D,C
     * Note: For all command codes S, multiple parentheses format is assumed to be used
     */
    void addCommandCode(String segmentName, byte commandCode) throws InvalidCommandCodeException, SSANotFoundInListException;

    /**
     * Returns Retrieve/Replace Path object for accumulated SSAs in
     * Path. Path is composed of segment and retrieval field list for
     * each segment accessed. The data description of all SSAs accumulated
     * with the SSA List is determined for inclusion in the I/O Path.
     * Fields marked for retrieval in each Full SSA is appended to its I/O
     * Area.
     */
    Path getPathForRetrieveReplace();

    /**
     * Qualifies the SSA of the named segment by its concatenated key (command code C).
     *
     * @param segmentName the segment whose SSA is qualified
     * @param concatenatedKey the concatenated key of the segment occurrence
     * @throws DLIException if the segment is not in the list
     */
    void addConcatenatedKey(String segmentName, byte[] concatenatedKey) throws DLIException;

    /**
     * Returns the Insert Path object for the named segment: its data description and
     * fields. Full SSAs that precede the insert segment are not part of the path.
     * The segment name must exist in the SSA list.
     */
    Path getPathForInsert(String segmentName) throws InvalidSSAFormatForInsertException, SSANotFoundInListException;

    /**
     * Adds Initial Qualification statement to full or unsegmented SSA in
     * list of SSAs.
     */
    void addInitialQualification(String segmentName, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException;

    /**
     * Adds Initial Qualification statement to ssa in list of SSAs.
     */
    void addInitialQualification(String segmentName, String fieldName, short relationalOp, String value) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException;

    /**
     * Adds Initial Qualification statement to ssa in list of SSAs.
     */
    void addInitialQualification(String segmentName, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException;

    /**
     * Adds qualification statement to SSA in list of SSAs.
     */
    void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException;

    /**
     * Adds qualification statement to SSA in list of SSAs.
     */
    void appendQualification(String segmentName, byte booleanOp, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException, SSANotFoundInListException;

    /**
     * Build ssalist in bytes.
     */
    byte[][] buildSSAListInBytes() throws SSAConversionException;
}
