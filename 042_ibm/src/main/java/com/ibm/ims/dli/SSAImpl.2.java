package com.ibm.ims.dli;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSAImpl implements SSA, Cloneable
{
  static int MAX_SSA_BYTE_LENGTH = 256000;

  static int MAX_QUALS_ALLOWED = 1024;

  private String segmentIMSName; // stand alone segment name

  private String segmentAliasName;

  private Vector<Byte> commandCodes = new Vector<Byte>(5, 1);

  private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);

  boolean isSignedCompareEnabled = true;

  private byte lockClass;

  private byte[] concatenatedKey;

  private boolean haveCommandCodeC = false;

  private static final Logger logger =
          Logger.getLogger("com.ibm.ims.db.opendb.dli");

  public void appendQualificationForSpecialSSA(byte booleanOp, String fieldName, short relationalOp, Object value) throws InvalidQualificationException, FieldNotFoundException
  {
    if (logger.isLoggable(Level.FINER)){
      Object[] parms = new Object[4];
      parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
      parms[1] = "filedName: " + fieldName;
      parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
      parms[3] = "value: " + objectToHexString(value);
      logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    // Appending requires at least one qualification to be present already, so the first one must
    // be added some other way.
    if (qualificationStatements.isEmpty()){
      throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
    }

    QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this, false);
    qualificationStatements.addElement(qualification);
    if (logger.isLoggable(Level.FINER)){
      logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
    }
  }

  @Override
  public void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value) throws InvalidQualificationException, FieldNotFoundException
  {
    if (logger.isLoggable(Level.FINER)){
      Object[] parms = new Object[4];
      parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
      parms[1] = "fieldName: " + fieldName;
      parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
      if (value != null){
        if (value.getValue() != null){
          parms[3] = "value: " + value.getValue().toString();
        }else{
          parms[3] = "value: " + value.toString();
        }
      }else
        parms[3] = "value: null";
      logger.entering(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    // Same rule as in appendQualificationForSpecialSSA: this fails on an empty list.
    if (qualificationStatements.isEmpty()){
      throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
    }

    QualificationStatement qualification = new QualificationStatement(booleanOp, fieldName, relationalOp, value, this);
    qualificationStatements.addElement(qualification);
    if (logger.isLoggable(Level.FINER)){
      logger.exiting(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)");
    }
    return;
  }

  @Override
  public byte[] buildSSAInBytes() throws SSAConversionException
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "buildSSAInBytes()");
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    byte[] result = null;
    try{
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      boolean commandCodes = false;
      // The later splice at offset 8 assumes the name occupies exactly the first 8 bytes.
      String segmentName = stringPad(segmentIMSName, 8, ' ');
      byte[] segmentNameArray = segmentName.getBytes("Cp1047");
      bos.write(segmentNameArray, 0, segmentNameArray.length);

      // The separator byte is written once and shared by all command codes that follow.
      if (!this.commandCodes.isEmpty()){
        commandCodes = true;
        bos.write('\\');
        Enumeration<Byte> enumer = this.commandCodes.elements();
        Byte cc = null;
        while (enumer.hasMoreElements()){
          cc = enumer.nextElement();
          bos.write(cc.byteValue());
        }
      }

      if (lockClass != 0){
        if (!commandCodes){
          bos.write('\\');
        }
        bos.write(0xD8);
        bos.write(lockClass);
      }
      if (haveCommandCodeC){
        if (!commandCodes){
          bos.write('\\');
        }
        bos.write(0xC3);
        bos.write(0x4D);
        bos.write(concatenatedKey);
        bos.write(']');
      }

      // This returns the number of statements actually emitted, which after expansion can exceed
      // the number stored. The limit applies to that emitted count.
      int numQuals = processSSA(bos);
      result = bos.toByteArray();
      // The count limit is checked before the byte limit, so exceeding both reports the count.
      if (numQuals > MAX_QUALS_ALLOWED) {
        Object[] inserts = { MAX_QUALS_ALLOWED, numQuals };
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
        }
        throw e;
      } else if (result.length > MAX_SSA_BYTE_LENGTH) {
        Object[] inserts = { MAX_SSA_BYTE_LENGTH, result.length };
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_BYTE_LENGTH_EXCEEDED",inserts));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
        }
        throw e;
      }
      // since any changes to the QualificationStatement are known to be
      // transient, they are set back to normal now
      numQuals = qualificationStatements.size();
      for (int i = 0; i < numQuals; i++) {
        Object value = ((QualificationStatement)qualificationStatements.get(i)).value;
        if (value instanceof PreparedValueImpl){
          ((PreparedValueImpl)value).isPVUpdated = false;
        }
      }
    }
    catch (Exception e){
      Object[] inserts = { segmentAliasName, e.toString() };
      SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts), e);
      throw se;
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "buildSSAInBytes()", bytesToHexString(result));
    }
    return result;
  }
  public int processSSA(StringBuffer ssa) throws Exception
  {
    return processSSA((Object)ssa);
  }
  public int processSSA(ByteArrayOutputStream bos) throws Exception
  {
    return processSSA((Object)bos);
  }
  /**
   * Only the two public overloads call this, so the buffer is always one of these two types.
   */
  private int processSSA(Object buffer) throws Exception
  {
    StringBuffer ssa = null;
    ByteArrayOutputStream bos = null;
    if(buffer instanceof ByteArrayOutputStream){
      bos = (ByteArrayOutputStream)buffer;
    }else{
      ssa = (StringBuffer)buffer;
    }

    // Records whether command code 0xD6 was present before the qualifications are rendered. If the
    // set gains it during rendering, the check at the end splices it in after the segment name,
    // because the prefix has already been written without it.
    boolean CC_O_Existed_Previously = commandCodes.contains(Byte.valueOf((byte)0xD6));
    int numQuals = 0;

    // Command code C and qualifications are mutually exclusive, so this throws before anything of
    // the qualification part is written.
    if (!qualificationStatements.isEmpty()){
      if (haveCommandCodeC){
        RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
        if (logger.isLoggable(Level.FINER)){
          logger.throwing(getClass().getName(), "toString()", e);
        }
        throw e;
      }
      if (bos != null){
        bos.write('M');  // EBCDIC open paren
      }else{
        ssa.append("(");  // Open Paren
      }
      boolean specialProcessingRequired = false;
      boolean hasRangedRelOp = false;
      boolean isNullOrIsNotNull = false;
      QualificationStatement ssaQual = null;
      short relOp = 0;
      // iterate through and determine if we need to work hard or lite in terms of byte representation
      for (int i = 0; i < qualificationStatements.size(); i++){
        relOp = ((QualificationStatement)qualificationStatements.get(i)).relationalOp;
        // Any operator other than these two counts as ranged. Null equality is only checked for
        // these two.
        if (relOp != (short)0xC5D8 && relOp != (short)0xD5C5){
          hasRangedRelOp = true;
        }else{
          if (((QualificationStatement)qualificationStatements.get(i)).isNullEquality){
            isNullOrIsNotNull = true;
          }
        }
        // Both flags only ever turn on, so after the loop this is true if any statement needed it.
        specialProcessingRequired = (isSignedCompareEnabled && hasRangedRelOp) || isNullOrIsNotNull;
      } // end for loop

      if (specialProcessingRequired) {
        // work on clones so the stored QualificationStatement objects are not modified
        QualificationStatement[] whereClause = new QualificationStatement[qualificationStatements.size()];
        for (int index = 0; index < qualificationStatements.size(); index++) {
          whereClause[index] = (QualificationStatement)((QualificationStatement)qualificationStatements.get(index)).clone();
        }
        Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause);

        QualificationStatement[] ssaQuals = null;
        int iterationCount = 0;
        for (Iterator<QualificationStatement[]> qualIter = finishedWhereClause.iterator(); qualIter.hasNext();) {
          ssaQuals = (QualificationStatement[])qualIter.next();
          numQuals += ssaQuals.length;
          // set the sub clause boolean operator; the size check guards against empty sub clauses
          if (ssaQuals.length > 0) {
            // The first emitted chain starts with no operator, and every later chain starts with
            // 'N'. This undoes the split made in handleWhereClause so the chains read as
            // alternatives.
            if (iterationCount == 0) {
              ssaQuals[0].booleanOp = 0;
            } else {
              ssaQuals[0].booleanOp = 'N';
            }
          }
          for (QualificationStatement eachSSAQual : ssaQuals) {
            if (bos != null){
              byte[] ssaAsBytes = eachSSAQual.buildQualificationStatementInBytes();
              bos.write(ssaAsBytes);
            }else{
              ssa.append(eachSSAQual.toString());
            }
          }
          iterationCount++;
        }
      }else{
        // Without expansion, the stored statements are emitted as they are, so the count equals
        // the list size.
        numQuals += qualificationStatements.size();
        // plug the value into SSA based on the conversion from Java to Byte and bytes converted to EBCDIC
        for (Iterator<QualificationStatement> iter = qualificationStatements.iterator(); iter.hasNext();) {
          ssaQual = iter.next();
          if (bos != null){
            byte[] ssaAsBytes = ssaQual.buildQualificationStatementInBytes();
            bos.write(ssaAsBytes);
          }else{
            ssa.append(ssaQual.toString());
          }
        }
      }
      if (bos != null){
        bos.write(']'); // EBCDIC close paren
      }else{
        ssa.append(")"); // Close Paren
      }
    } else if (!haveCommandCodeC){
      if (bos != null){
        bos.write('@');
      }else{
        ssa.append(" ");
      }
    }
    // Both paths place the code after the 8-position segment name. The text path puts the '*'
    // separator at 8 when 0xD6 is the only command code, then 'O' at 9.
    if (!CC_O_Existed_Previously && commandCodes.contains(Byte.valueOf((byte)0xD6))){
      boolean isOnlyCommandCode = (commandCodes.size() == 1);
      if (bos != null){
        byte[] bytes = bos.toByteArray();
        bos.reset();
        // The stream is rebuilt as the first 8 bytes, an optional separator, 0xD6, and then the
        // remainder. For example, a 9-byte name plus '@' becomes 11 bytes.
        bos.write(bytes, 0, 8);
        if (isOnlyCommandCode){
          bos.write('\\');
        }
        bos.write(0xD6);
        bos.write(bytes, 8, bytes.length - 8);
      }else{
        if (isOnlyCommandCode){
          ssa.insert(8, '*');
        }
        ssa.insert(9, 'O');
      }
    } // end if O is to be added at the end
    return numQuals;
  }

  /**
   * Rewrites the clause as a list of AND chains, where each returned array is one chain and the
   * arrays are alternatives of each other. It splits on 'N', merges same-field ranged comparisons
   * within each group, expands every statement through buildQualificationStatement, splits those
   * results on 'N' again, and cross-multiplies them. For example, [[A],[B]] crossed with [[C]]
   * gives [A,C] and [B,C].
   */
  public Vector<QualificationStatement[]> handleWhereClause(QualificationStatement[] qualificationStatements) throws Exception
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "handleWhereClause(QualificationStatement[])", "qualificationStatements: " + qualificationStatements);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    /*
     * split clauses into sub-clauses which are independent of each other and do not have boolean operators OR or AND
     */
    Vector<Vector<QualificationStatement>> independentClauses = splitClause(qualificationStatements);

    /*
     * Combine the ranged qualifications on the same field within each sub-clause into one bounded qualification.
     */
    Vector<Vector<QualificationStatement>> boundedIndependentClauses = new Vector<Vector<QualificationStatement>>(3);
    for (Vector<QualificationStatement> independentClause : independentClauses){
      Vector<QualificationStatement> boundedIndependentClause = new Vector<QualificationStatement>(3);
      // This empties the vectors produced by splitClause as it consumes them.
      while (!independentClause.isEmpty()){
        QualificationStatement ssaQual = independentClause.get(0);
        independentClause.remove(0);
        BoundedQualificationStatement boundedSSAQual = null;
        // search for sub-clauses that can be bounded.
        String fieldName = ssaQual.getFieldName();
        // Only the four ranged comparison operators can be merged into a bounded statement.
        boolean hasRangedRelOps = ((fieldName != null) &&
        (ssaQual.relationalOp == (short)0xC7C5 || ssaQual.relationalOp == (short)0xC7E3 ||
         (ssaQual.relationalOp == (short)0xD3C5 || ssaQual.relationalOp == (short)0xD3E3)));
        boolean useBounded = false;
        if (hasRangedRelOps && fieldName != null){
          boundedSSAQual = new BoundedQualificationStatement(ssaQual, this);
          // Walks backwards so that remove(index) does not shift elements not yet visited.
          for (int index = independentClause.size() - 1; index >= 0 && hasRangedRelOps; index--){
            QualificationStatement currQual = independentClause.get(index);
            if (currQual.getFieldName().equals(fieldName)
                && (currQual.relationalOp == (short)0xC7C5 || currQual.relationalOp == (short)0xC7E3
                    || currQual.relationalOp == (short)0xD3C5 || currQual.relationalOp == (short)0xD3E3)){
              useBounded = true;
              boundedSSAQual.addQualificationStatement(independentClause.get(index));
              independentClause.remove(index);
            }
          }
        }
        // A ranged statement with no same-field partner is kept as is, and its bounded wrapper is
        // discarded.
        if (useBounded){
          boundedIndependentClause.add(boundedSSAQual);
        }else{
          boundedIndependentClause.add(ssaQual);
        }
      } // end while (!independentClause.isEmpty())
      boundedIndependentClauses.add(boundedIndependentClause);
    } // end for(Vector<QualificationStatement> independentClause: independentClauses)

    /*
     * Build the expanded qualifications for each (bounded) qualification and split them into their sub-clauses.
     */
    Vector<Vector<Vector<Vector<QualificationStatement>>>> preCrossProductQuals = new Vector<Vector<Vector<Vector<QualificationStatement>>>>(3);
    Vector<Vector<QualificationStatement>> splitQuals = null;
    Vector<Vector<QualificationStatement[]>> postCrossProductQuals = new Vector<Vector<QualificationStatement[]>>(3);
    for (Vector<QualificationStatement> independentClause : boundedIndependentClauses){
      Vector<Vector<Vector<QualificationStatement>>> builtIndependentClause = new Vector<Vector<Vector<QualificationStatement>>>(3);
      for (QualificationStatement ssaQual : independentClause){
        // buildQualificationStatement works on a copy, leaving the bounded list's objects
        // untouched.
        QualificationStatement[] builtSSAQual = buildQualificationStatement((QualificationStatement)ssaQual.clone());
        splitQuals = splitClause(builtSSAQual);
        builtIndependentClause.add(splitQuals);
      }
      preCrossProductQuals.add(builtIndependentClause);
    }

    // Cross Product for sub-clauses
    Vector<Vector<Vector<QualificationStatement>>> independentClause = null;
    Vector<Vector<QualificationStatement>> mergeClause = null;
    Vector<Vector<QualificationStatement>> clause2 = null;
    for (Iterator<Vector<Vector<Vector<QualificationStatement>>>> clauseIter = preCrossProductQuals.iterator(); clauseIter.hasNext();){
      independentClause = clauseIter.next();
      // fold the cross product over all built qualifications of this independent clause
      mergeClause = independentClause.get(0);
      for (int i = 1; i < independentClause.size(); i++){
        clause2 = independentClause.elementAt(i);
        mergeClause = crossProduct(mergeClause, clause2);
      }
      postCrossProductQuals.add(mergeClause);
    }

    // convert the joined sub-clauses into arrays
    Vector<QualificationStatement[]> joinedClauses = new Vector<QualificationStatement[]>(3);
    for (Iterator<Vector<Vector<QualificationStatement>>> clauseIter = postCrossProductQuals.iterator(); clauseIter.hasNext();){
      mergeClause = clauseIter.next();
      for (Iterator<Vector<QualificationStatement>> finalQualsIter = mergeClause.iterator(); finalQualsIter.hasNext();){
        Vector<QualificationStatement> ssaQuals = finalQualsIter.next();
        QualificationStatement[] qualsArr = new QualificationStatement[ssaQuals.size()];
        ssaQuals.toArray(qualsArr);
        joinedClauses.add(qualsArr);
      }
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "handleWhereClause(QualificationStatement[])", joinedClauses);
    }
    return joinedClauses;
  }

  /**
   * Returns one row per pair, so the size is clause1.size() * clause2.size(): 2 sub-clauses
   * crossed with 3 gives 6. Rows hold the same QualificationStatement objects rather than copies,
   * so a later write to booleanOp on one row shows in every row sharing that object. If one side
   * is null, the other is returned unchanged.
   */
  public Vector<Vector<QualificationStatement>> crossProduct(Vector<Vector<QualificationStatement>> clause1, Vector<Vector<QualificationStatement>> clause2)
  {
    if (logger.isLoggable(Level.FINEST)){
      Object[] parms = { "clause1: " + clause1, " clause2: " + clause2 };
      logger.entering(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)", parms);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    Vector<Vector<QualificationStatement>> result = new Vector<Vector<QualificationStatement>>();
    if (clause1 == null && clause2 == null){
      return new Vector<Vector<QualificationStatement>>();
    }
    if (clause1 == null){
      return clause2;
    }
    if (clause2 == null){
      return clause1;
    }
    // process OR (cross product) of both clauses
    Vector<QualificationStatement> joinedQuals = null;
    for (Iterator<Vector<QualificationStatement>> iter1 = clause1.iterator(); iter1.hasNext();){
      Vector<QualificationStatement> subClause1 = iter1.next();
      // This is a write to the shared statement. It also requires every sub-clause in clause1 to
      // be non-empty, or get(0) throws.
      subClause1.get(0).booleanOp = 'N';
      for (Iterator<Vector<QualificationStatement>> iter2 = clause2.iterator(); iter2.hasNext();){
        Vector<QualificationStatement> subClause2 = iter2.next();
        joinedQuals = new Vector<QualificationStatement>();
        for (QualificationStatement ssaQual1 : subClause1){
          joinedQuals.add(ssaQual1);
        }
        for (QualificationStatement ssaQual2 : subClause2){
          joinedQuals.add(ssaQual2);
        }
        result.add(joinedQuals);
      }
    }
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)");
    }
    return result;
  }

  /**
   * Splits at each statement whose operator is 'N', except the first statement, and rewrites that
   * statement's operator to 'P' in the caller's objects. For example, [A, B(N), C] becomes [[A],
   * [B(P), C]]. The result always holds at least one vector, and an empty input yields a single
   * empty vector.
   */
  public Vector<Vector<QualificationStatement>> splitClause(QualificationStatement[] clause)
  {
    if (logger.isLoggable(Level.FINEST)){
      logger.entering(getClass().getName(), "splitClause(QualificationStatement[])", "clause: " + clause);
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    Vector<Vector<QualificationStatement>> independentClauses = new Vector<Vector<QualificationStatement>>(3);
    Vector<QualificationStatement> independentClause = new Vector<QualificationStatement>(3);

    int iterationCount = 0;

    for (QualificationStatement ssaQual : clause){
      if (ssaQual.getBooleanOp() == 'N' && iterationCount > 0){ // split if 'OR'
        ssaQual.booleanOp = 'P';
        independentClauses.add(independentClause);
        independentClause = new Vector<QualificationStatement>();
      }
      independentClause.add(ssaQual);
      iterationCount++;
    }
    independentClauses.add(independentClause);
    if (logger.isLoggable(Level.FINEST)){
      logger.exiting(getClass().getName(), "splitClause(QualificationStatement[])");
    }
    return independentClauses;
  }

}
