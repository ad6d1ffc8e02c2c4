package com.ibm.ims.dli;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The segment search argument of one hierarchic level: segment name, command codes and
 * qualification statements.
 */
public interface SSA {

    /**
     * Returns the segment name.
     */
    String getSegmentName();

    /**
     * The live vector is returned, so a caller's changes bypass the validation done in
     * addCommandCode.
     */
    Vector<Byte> getCommandCodes();

    /**
     * Returns the lock class.
     */
    byte getLockClass();

    /**
     * Returns the qualification statements.
     */
    Vector<QualificationStatement> getQualificationStatements();

    /**
     * The live map is returned, so changes made through it are not matched by any change to the
     * 0xC4 code.
     */
    Hashtable<String, FieldEntry> getRetrieveFields();

    /**
     * Returns the database segment.
     */
    DatabaseSegment getDatabaseSegment();

    /**
     * Tells whether marked for retrieval holds.
     */
    boolean isMarkedForRetrieval();

    /**
     * Adds the command code.
     */
    void addCommandCode(byte commandCode) throws InvalidCommandCodeException;

    /**
     * Remove command code.
     */
    void removeCommandCode(byte commandCode);

    /**
     * Tells whether there are command code.
     */
    boolean hasCommandCode(byte commandCode);

    /**
     * Adds the lock class.
     */
    void addLockClass(byte lockClass) throws InvalidLockClassException;

    /**
     * used to remove the lock class associated with this ssa.
     */
    void removeLockClass();

    /**
     * Remove all command codes.
     */
    void removeAllCommandCodes();

    /**
     * used to remove all the qualification statements from a given ssa.
     */
    void removeAllQualificationStatements();

    /**
     * Mark field for retrieval.
     */
    void markFieldForRetrieval(String fieldName, boolean enableRetrieval) throws DLIException;

    /**
     * Mark all fields for retrieval.
     */
    void markAllFieldsForRetrieval(boolean enableRetrieval);

    /**
     * Adds the initial qualification.
     */
    void addInitialQualification(String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException;

    /**
     * Adds the initial qualification.
     */
    void addInitialQualification(String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException;

    /**
     * Append qualification.
     */
    void appendQualification(byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException;

    /**
     * Append qualification.
     */
    void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException;

    /**
     * Build ssain bytes.
     */
    byte[] buildSSAInBytes() throws SSAConversionException;
}
