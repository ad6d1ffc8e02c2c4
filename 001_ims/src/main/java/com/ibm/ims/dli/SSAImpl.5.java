package com.ibm.ims.dli;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the text form of an IMS segment search argument: segment name padded to 8, optional "*"
 * command codes, optional "(" qualifications ")", or a trailing blank when unqualified.
 */
public class SSAImpl implements SSA, Cloneable {

  private String segmentIMSName; 
  private String segmentAliasName; 
  private boolean generateSSADataTypeLogic = true;
  DatabaseSegment databaseSegment; 
  /**
   * Command codes are stored as single EBCDIC bytes; toString renders only the ones its switch
   * lists and silently skips any other value.
   */
  private Vector<Byte> commandCodes = new Vector<Byte>(5,1); 
  private Vector<QualificationStatement> qualificationStatements = 
    new Vector<QualificationStatement>(5); 
  /**
   * Zero means no lock class; any nonzero value adds "Q" plus its letter to the command code list.
   */
  private byte lockClass; 
  private Hashtable<String, FieldEntry> retrieveFields = new Hashtable<String, FieldEntry>(); 
  private byte[] concatenatedKey; 
  private boolean haveCommandCodeC = false;
  private static final Logger logger = 
    Logger.getLogger("com.ibm.ims.db.opendb.dli"); 

  /**
   * Only pads, never truncates: a name longer than totalChars is returned whole, so the SSA would
   * then exceed 8 name characters.
   */
  private String stringPad(String stringToPad, int totalChars, char padChar) {
	StringBuffer sb = new StringBuffer(stringToPad);
	for(int i = 1; i <= (totalChars - stringToPad.length()); i++) {
	  sb.append(padChar);
	}
    return new String(sb);
  }

  /**
   * Setting a concatenated key turns on command code C, which cannot be combined with
   * qualification statements; toString throws if both are present.
   */
  public void addConcatenatedKey(byte []concatenatedKey) {
    if(logger.isLoggable(Level.FINEST)) {
      logger.entering(this.getClass().getName(), 
        "addConcatenatedKey(byte[])", bytesToHexString(concatenatedKey));
      logger.finer("hc: " + Integer.toHexString(this.hashCode()) + 
        " tid: " + Thread.currentThread().getId());
    }
    haveCommandCodeC = true;
    this.concatenatedKey = concatenatedKey;
    if(logger.isLoggable(Level.FINEST)) {
      logger.exiting(this.getClass().getName(), "addConcatenatedKey(byte[])"); 
    }
  }

  private String byteToHexString(byte input) {
    char []hexChars = 
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'}; 
    StringBuffer sb = new StringBuffer();
    // Masking with 0xF after the shift keeps sign extension of negative bytes from indexing past
    // the table, e.g. 0xC1 gives "C1", not a negative index.
    sb.append(hexChars[(input >> 4) & 0xF]); 
    sb.append(hexChars[input & 0xF]);
    return sb.toString();
  }

  private String bytesToHexString(byte []input) {
    char []hexChars = 
      { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    if(input == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(); 
    for(int i = 0; i < input.length; i++) {
      sb.append(hexChars[(input[i] >> 4) & 0xF]);
      sb.append(hexChars[input[i] & 0xF]);
    }
    return sb.toString();
  }

  private String objectToHexString(Object value) {
    if(value == null) {
      return null;
    } 
    // Each char is reduced to its low 8 bits, so characters above 0xFF lose their high byte in
    // this output.
    char []input = value.toString().toCharArray(); 
    char []hexChars =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    StringBuffer sb = new StringBuffer(); 
    for(int i = 0; i < input.length; i++) { 
      sb.append(hexChars[(input[i] >> 4) & 0xF]);
      sb.append(hexChars[input[i] & 0xF]); 
    }
    return sb.toString();
  }

  // op holds an EBCDIC character code
  private String getStringRepresentation(byte op) {
    switch(op) {
      case -63:
        return "A";
      case -62:
        return "B";
      case -61:
        return "C";
      case -60:
        return "D";
      case -59:
        return "E";
      case -58:
        return "F";
      case -57:
        return "G";
      case -56:
        return "H";
      case -55:
        return "I";
      case -47:
        return "J";
      case -45:
        return "L";
      case -43:
        return "N";
      case -42:
        return "O";
      case -41:
        return "P";
      case -28:
        return "U";
      case -27:
        return "V";
      case 78:
        return "+";
      case 80:
        return "&";
      case 123:
        return "#";
      default:
        return ("Unknown, the value in decimal and hex are " + (short)op + "/" + 
          byteToHexString(op));
    }
  }

  // op holds two EBCDIC characters of a relational operator
  private String getRelationalOpString(short op) {
    switch (op) {
      case -14888:
        return "EQ";
      case -14395:
        return "GE";
      case -14365:
        return "GT";
      case -11323:
        return "LE";
      case -11293:
        return "LT";
      case -10811:
        return "NE";
      default:
        return ("Unknown, the value in decimal and hex are " + op + "/" +
               Integer.toHexString(op));
    }
  }

  public String toString() { 
    String result = null;
    try {
      StringBuffer ssa = new StringBuffer();
      boolean commandCodes = false;
      String segmentName = stringPad(segmentIMSName, 8, ' ');
      ssa.append(segmentName);
      if(!this.commandCodes.isEmpty()) {
        commandCodes = true;
        // Every command code group starts with a single "*"; the lock class and C branches add it
        // themselves only when no other command code wrote it first.
        ssa.append("*");
        Enumeration<Byte> enumer = this.commandCodes.elements();
        Byte cc = null;
        while(enumer.hasMoreElements()) {
          cc = (Byte)enumer.nextElement();
          // command codes are EBCDIC characters
          switch(cc) {
            case -63:
              ssa.append("A");
              break;
            case -60:
              ssa.append("D");
              break;
            case -58:
              ssa.append("F");
              break;
            case -57:
              ssa.append("G");
              break;
            case -45:
              ssa.append("L");
              break;
            case -43:
              ssa.append("N");
              break;
            case -42:
              ssa.append("O");
              break;
            case -41:
              ssa.append("P");
              break;
            case -28:
              ssa.append("U");
              break;
            case -27:
              ssa.append("V");
              break;
          }
        }
      }
      // The lock class is read as one EBCDIC letter A to J; any other nonzero value yields "Q"
      // with no letter.
      if(this.lockClass != 0) { 
        if(!commandCodes) { 
          ssa.append("*");
        }
        ssa.append("Q"); 
        switch(lockClass) { 
          case -63:
            ssa.append("A"); 
            break;
          case -62:
            ssa.append("B"); 
            break;
          case -61:
            ssa.append("C");
            break;
          case -60:
            ssa.append("D");
            break;
          case -59:
            ssa.append("E");
            break;
          case -58:
            ssa.append("F");
            break;
          case -57:
            ssa.append("G");
            break;
          case -56:
            ssa.append("H");
            break;
          case -55:
            ssa.append("I");
            break;
          case -47:
            ssa.append("J");
            break;
        }
      }  
      if (haveCommandCodeC) {
        if(!commandCodes) {
          ssa.append("*");
        }
        ssa.append("C");
        // The opening parenthesis is closed by neither this branch nor the unqualified branch; the
        // key bytes are decoded as EBCDIC (Cp1047) to keep them byte for byte in the string.
        ssa.append("(");  
        ssa.append(new String(concatenatedKey, "Cp1047"));
      }
      if(!qualificationStatements.isEmpty()) {
        // Command code C already supplies the key, so qualifications with it are rejected as an
        // error here at formatting time rather than when they are added.
        if(haveCommandCodeC) {
          RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().
            getString("COMMAND_CODE_C_WITH_QUALS"));
          if(logger.isLoggable(Level.FINER)) {
            logger.throwing(this.getClass().getName(), "toString()", e); 
          }
          throw e;
        }
        ssa.append("(");
        if(generateSSADataTypeLogic) {
          // The statements are cloned first because handleWhereClause and the booleanOp rewrite
          // below change them, and the stored qualifications must stay untouched for later calls.
          QualificationStatement []whereClause = 
            new QualificationStatement[qualificationStatements.size()];  
          for(int index = 0; index < qualificationStatements.size(); index++) {
            whereClause[index] = 
              (QualificationStatement)qualificationStatements.get(index).clone();
          }
          Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause); 
          for(
            int iterationCount = 0; iterationCount < finishedWhereClause.size(); iterationCount++) {
            QualificationStatement []ssaQuals = (QualificationStatement[])finishedWhereClause.get(iterationCount);
            if(ssaQuals.length > 0) {
              // The first group gets no boolean operator; each later group is joined with byte 78,
              // the EBCDIC "+" that getStringRepresentation maps as well.
              if(iterationCount == 0) {
                ssaQuals[0].booleanOp = 0;
              } else {
                ssaQuals[0].booleanOp = 78;
              }
            }
            for(QualificationStatement eachSSAQual : ssaQuals) {
              ssa.append(eachSSAQual.toString());  
            }
          }
        } else {
          for(QualificationStatement qual : qualificationStatements) {
            ssa.append(qual.toString());
          }
        }
        ssa.append(")");
      } else if(!haveCommandCodeC) {
        // A blank in position 9 marks an unqualified SSA; it is left out when C was used because C
        // already follows the name.
        ssa.append(" ");
      }
      result = ssa.toString();
    } catch(Exception e) { 
      Object []inserts = new Object [] {segmentAliasName, e.toString()};
      RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().
        getString("SSA_CONVERSION_ERROR", inserts), e);
      throw re;
    }
    return result;
  }
 
  public void addInitialQualification(DatabaseField field, 
    Vector<SubfieldEntry> subfields) throws FieldNotFoundException {
    QualificationStatement qualification = new QualificationStatement(field, 
      subfields, this); 
    qualificationStatements.addElement(qualification);
  }

  public void appendQualification(byte booleanOp, DatabaseField field, 
    Vector<SubfieldEntry> subfields) throws FieldNotFoundException { 
    QualificationStatement qualification = new QualificationStatement(booleanOp,
      field, subfields, this);
    this.qualificationStatements.addElement(qualification); 
  }

  /**
   * Collections are copied one level deep: the vectors and table are new, but the
   * QualificationStatement and FieldEntry objects inside them are shared with the original.
   */
  public Object clone() {
    try {
      SSAImpl ssaImpl = (SSAImpl)super.clone();
      if(databaseSegment != null) {
        ssaImpl.databaseSegment = (DatabaseSegment)this.databaseSegment.clone();
      } 
      if(commandCodes != null) {
        ssaImpl.commandCodes = (Vector<Byte>)commandCodes.clone();
      }
      if(qualificationStatements != null) {
        ssaImpl.qualificationStatements = 
          (Vector<QualificationStatement>)qualificationStatements.clone();
      }
      if(retrieveFields != null) {
        ssaImpl.retrieveFields = 
          (Hashtable<String, FieldEntry>)retrieveFields.clone();
      }
      if(concatenatedKey != null) {
        ssaImpl.concatenatedKey = (byte [])concatenatedKey.clone(); 
      }
      return ssaImpl;
    } catch (CloneNotSupportedException e) {
      InternalError ie = new InternalError(e.toString()); 
      ie.initCause(e);
      throw ie;
    }
  }
}
