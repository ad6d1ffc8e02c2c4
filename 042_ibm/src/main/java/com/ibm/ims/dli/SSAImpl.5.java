package com.ibm.ims.dli;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSAImpl implements SSA, Cloneable
{
  /**
   * Compared with the number of qualification statements actually written, after any where-clause
   * rewriting.
   */
  static int MAX_QUALS_ALLOWED = 1024;

  private String segmentIMSName;
  private String segmentAliasName;
  DatabaseSegment databaseSegment;
  private Vector<Byte> commandCodes = new Vector<Byte>(5,1);
  private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);
  boolean isSignedCompareEnabled = true;
  private byte lockClass;
  private Hashtable<String,FieldEntry> retrieveFields = new Hashtable<String,FieldEntry>();
  private byte[] concatenatedKey;
  private boolean haveCommandCodeC = false;
  private static final transient Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  private String stringPad(String stringToPad, int totalChars, char padChar)
    {
      StringBuffer sb = new StringBuffer(stringToPad);

      // Appends padChar until the length reaches totalChars. For example, "SEG1" with 8 gives
      // "SEG1" plus four blanks.
      for(int i = 1; i <= (totalChars - stringToPad.length()); i++)
      {
        sb.append(padChar);
      }

      return new String(sb);
    }

  @Override
  public void addConcatenatedKey(byte[] concatenatedKey)
  {
    if (logger.isLoggable(Level.FINEST))
    {
      logger.entering(getClass().getName(), "addConcatenatedKey(byte[])", bytesToHexString(concatenatedKey));
      logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
    }
    // Stores the caller's array, not a copy, so later changes to it show up in the next SSA built.
    haveCommandCodeC = true;
    this.concatenatedKey = concatenatedKey;
    if (logger.isLoggable(Level.FINEST))
      logger.exiting(getClass().getName(), "addConcatenatedKey(byte[])");

  }
  
  // returns the hex string representation of a byte, always as two
  // characters.  For example, 0x1 will be represented as "01".
  private String byteToHexString(byte input)
  {
    char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

    StringBuffer sb = new StringBuffer();

    // Masking after the shift drops sign extension, so byte 0xC3 gives "C3", not a negative index.
    sb.append(hexChars[(input >> 4) & 0xf]);
    sb.append(hexChars[input & 0xf]);

    return sb.toString();
  }
  
  // returns the hex string representation of a byte array, two characters
  // per byte.  For example, 0x1 will be represented as "01".
  private String bytesToHexString(byte[] input)
  {
    char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

    if (input == null) return null;

    StringBuffer sb = new StringBuffer();

    for (int i=0;i<input.length;i++)
    {
      sb.append(hexChars[(input[i] >> 4) & 0xf]);
      sb.append(hexChars[input[i] & 0xf]);
    }

    return sb.toString();
  }

  private String objectToHexString(Object value)
  {
          if (value == null) return null;
		  char[] input = value.toString().toCharArray();
		  char[] hexChars = {'0','1','2','3','4','5','6','7',
                       '8','9','A','B','C','D','E','F'};

		  StringBuffer sb = new StringBuffer();

		  // Only the low 8 bits of each char are shown, as two hex digits. Higher bits are
		  // dropped.
		  for (int i=0;i<input.length;i++)
		  {
			  sb.append(hexChars[(input[i] >> 4) & 0xf]);
			  sb.append(hexChars[input[i] & 0xf]);
		  }

		  return sb.toString();
  }

  // This method returns the string denoting the boolean
  // operator of the qualification
  private String getStringRepresentation (byte op)
  {
    switch (op)
    {
    case 0x50: // 0x50 is the ebcdic value for '&'
      return "&";

    case (byte)0xC3: // 0xC3 is the EBCDIC value for "C"
      return "C";

    case 0x4e: // 0x4e is the EBCDIC value for '+'
      return "+";

    // These bytes are EBCDIC: 0x7B is '#', 0xC1-0xC9 are A-I, 0xD1-0xD7 are J-P and 0xE4-0xE5 are
    // U-V.
    case 0x7b:
      return "#";

    case (byte)0xc1:
      return "A";

    case (byte)0xc2:
      return "B";

    case (byte)0xc4:
      return "D";

    case (byte)0xc5:
      return "E";

    case (byte)0xc6:
      return "F";

    case (byte)0xc7:
      return "G";

    case (byte)0xc8:
      return "H";

    case (byte)0xc9:
      return "I";

    case (byte)0xd1:
      return "J";

    case (byte)0xd3:
      return "L";

    case (byte)0xd5:
      return "N";

    case (byte)0xd6:
      return "O";

    case (byte)0xd7:
      return "P";

    case (byte)0xe4:
      return "U";

    case (byte)0xe5:
      return "V";

    default:
      return "Unknown, the value in decimal and hex are "+(short)op+"/"+byteToHexString(op);
    }
  }

  // This method returns the string depicting the relational
  // operators of the qualification (two EBCDIC characters)
  private String getRelationalOpString (short op)
  {
    switch (op)
    {
    case (short)0xC7C5:
      return "GE";

    case (short)0xD5C5:
      return "NE";

    case (short)0xD3C5:
      return "LE";

    case (short)0xD3E3:
      return "LT";

    case (short)0xC7E3:
      return "GT";

    case (short)0xC5D8:
     return "EQ";

    default:
      return "Unknown, the value in decimal and hex are "+op+"/"+Integer.toHexString(op);
    }
  }

  // Returns the string representation of the object, after
  // creating the SSA string
  @Override
  public String toString()
    {
      String result = null;
      try
      {
        StringBuffer ssa = new StringBuffer();
        boolean commandCodes = false;

        // stringPad only pads and never truncates, so a name longer than 8 characters is kept
        // whole. A null name fails here and is reported as SSA_CONVERSION_ERROR.
        String segmentName = stringPad(segmentIMSName,8,' ');
        ssa.append(segmentName);

        if (!this.commandCodes.isEmpty())
        {
          commandCodes = true;
          ssa.append("*");
          Enumeration<Byte> enumer = this.commandCodes.elements();
          Byte cc = null;
          while (enumer.hasMoreElements())
          {
            cc = enumer.nextElement();
            switch (cc) {
            case (byte)0xC1: ssa.append("A");
                             break;
            case (byte)0xC4: ssa.append("D");
                             break;
            case (byte)0xC6: ssa.append("F");
                             break;
            case (byte)0xC7: ssa.append("G");
                             break;
            case (byte)0xD3: ssa.append("L");
                             break;
            case (byte)0xD5: ssa.append("N");
                             break;
            case (byte)0xD6: ssa.append("O");
                             break;
            case (byte)0xD7: ssa.append("P");
                             break;
            case (byte)0xE4: ssa.append("U");
                             break;
            case (byte)0xE5: ssa.append("V");
                             break;
            // Unknown codes leave only the leading "*" in this readable form.
            // prepareSSAInByteBuffer still writes their raw bytes.
            default:         // just ignore it
            }

          }

        }

        // A lock class is shown as Q plus a letter. It reuses a "*" that command codes have
        // already written.
        if (lockClass != 0)
        {
          if (commandCodes == false)
              ssa.append("*");
          ssa.append("Q");
          switch (lockClass)
          {
          case (byte)0xC1: ssa.append("A");
                           break;
          case (byte)0xC2: ssa.append("B");
                           break;
          case (byte)0xC3: ssa.append("C");
                           break;
          case (byte)0xC4: ssa.append("D");
                           break;
          case (byte)0xC5: ssa.append("E");
                           break;
          case (byte)0xC6: ssa.append("F");
                           break;
          case (byte)0xC7: ssa.append("G");
                           break;
          case (byte)0xC8: ssa.append("H");
                           break;
          case (byte)0xC9: ssa.append("I");
                           break;
          case (byte)0xD1: ssa.append("J");
                           break;
          default: break;
          }
        }

        if (haveCommandCodeC)
        {
          if (commandCodes == false)
            ssa.append("*");
          ssa.append("C");
          ssa.append("(");
          // The key bytes are decoded as EBCDIC (Cp1047) so they read as text.
          ssa.append(new String(concatenatedKey, "Cp1047"));
        }
        processSSA(ssa);

        result = ssa.toString();
        return result;
      }

      catch (Exception e)
      {
        // Every failure, including a null segment name, is rethrown unchecked with the segment
        // alias name attached.
        Object[] inserts = {segmentAliasName,e.toString()};
        RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts),e);
        throw re;
      }
    }

  // Adds the initial qualification to the empty qualification statement

  public void addInitialQualification(DatabaseField field,Vector<SubfieldEntry> subfields)
                                      throws FieldNotFoundException
  {
    QualificationStatement qualification = new QualificationStatement(field,subfields, this);
    qualificationStatements.addElement(qualification);
  }

  public void appendQualification(byte booleanOp, DatabaseField field, Vector<SubfieldEntry> subfields)
                                  throws FieldNotFoundException
  {
    QualificationStatement qualification = new QualificationStatement(booleanOp,field,subfields, this);
    qualificationStatements.addElement(qualification);
  }

  public void prepareSSAInByteBuffer(ByteBuffer ssaBuffer) throws SSAConversionException{
		if (logger.isLoggable(Level.FINEST)){
			logger.entering(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		try{
			boolean commandCodes = false;
			
			String segmentName = stringPad(segmentIMSName,8,' ');
			// Writing always starts at offset 0, so the 8-byte segment name fills bytes 0-7. The
			// command code O insertion relies on that.
			ssaBuffer.position(0);
			
			ssaBuffer.put(segmentName.getBytes("Cp1047"));
			if (!this.commandCodes.isEmpty()){
				commandCodes = true;
				// The char literal gives byte 0x5C, which is '*' in EBCDIC. This is the same
				// separator toString writes as "*".
				ssaBuffer.put((byte)'\\');
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while(enumer.hasMoreElements()) {
					cc = enumer.nextElement();
					ssaBuffer.put(cc);
				}				
			}

			if(lockClass != 0) {
				if(!commandCodes)
					ssaBuffer.put((byte)'\\');
				ssaBuffer.put((byte)0xD8); // EBCDIC 'Q'
				ssaBuffer.put(lockClass);
			}

			if(haveCommandCodeC)
			{
				if(!commandCodes)
					ssaBuffer.put((byte)'\\');
				ssaBuffer.put((byte)0xC3); // EBCDIC 'C'
				ssaBuffer.put((byte)0x4D); // EBCDIC '('
				ssaBuffer.put(concatenatedKey);
				ssaBuffer.put((byte)0x5D); // EBCDIC ')'
			}
			
			int numQuals = addQualificationsToSSABuffer(ssaBuffer);
			// The limit is checked only after the qualifications are in the buffer, against the
			// count returned, which includes any expanded groups.
			if (numQuals > MAX_QUALS_ALLOWED) {
				Object[] inserts = {Integer.valueOf(MAX_QUALS_ALLOWED),Integer.valueOf(numQuals)};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)", e);
				throw e;
			}
			
			// reset the updated flag of each PreparedValueImpl
			numQuals = qualificationStatements.size();
			for (int i=0; i < numQuals; i++) {
				Object value = ((QualificationStatement)qualificationStatements.get(i)).value;
				if (value instanceof PreparedValueImpl)
					((PreparedValueImpl)value).isPVUpdated = false;
			}
		}
		catch (Exception e)
		{
			Object[] inserts = {segmentAliasName,e.toString()};
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts),e);
			throw se;
		}

		if (logger.isLoggable(Level.FINEST))
			logger.exiting(getClass().getName(), "prepareSSAInByteBuffer(ByteBuffer)");
	}

	private int addQualificationsToSSABuffer(ByteBuffer ssaBuffer) throws Exception {
		// The qualification statements hold a reference to this SSA, so O can be added to
		// commandCodes while they are written. This snapshot lets the step at the end insert O
		// only when it was added during this call.
		boolean CC_O_Existed_Previously = commandCodes.contains((byte)0xD6);  // check if CC O has existed previously
		int numQuals = 0;
		// this check needs to be done before executing special operations below
		if (!qualificationStatements.isEmpty())
		{
			// Command code C cannot be combined with qualifications. Checking before '(' is
			// written means no partial qualification list is produced.
			if(haveCommandCodeC)
			{
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));
				if (logger.isLoggable(Level.FINER)){
					logger.throwing(getClass().getName(), "toString()", e);
				}
				throw e;
			}
			ssaBuffer.put((byte)0x4D); // EBCDIC '('
			boolean specialProcessingRequired = false;
			boolean hasRangedRelOp = false;
			boolean isNullOrIsNotNull = false;
			QualificationStatement qualStatement = null;
			for(int i=0;i<qualificationStatements.size();i++)
			{
				qualStatement = (QualificationStatement)qualificationStatements.get(i);
				short relOp = qualStatement.relationalOp;
				// EBCDIC "EQ" and "NE"
				if ((relOp == (short)0xC5D8) || (relOp == (short)0xD5C5)){
					if (qualStatement.isNullEquality)
						isNullOrIsNotNull = true;
				}
				else
					hasRangedRelOp = true;
				// Recomputed on every pass, but both flags only ever turn true, so the value after
				// the loop covers the whole list.
				specialProcessingRequired = (isSignedCompareEnabled && hasRangedRelOp) || isNullOrIsNotNull;
			}

			if (specialProcessingRequired) {
				// The statements are cloned so that handleWhereClause can rewrite the copies while
				// the stored qualifications stay unchanged for the next call.
				QualificationStatement[] whereClause = new QualificationStatement[this.qualificationStatements.size()];
				for(int index = 0; index < qualificationStatements.size(); index++) {
					QualificationStatement item = (QualificationStatement)qualificationStatements.get(index);
					whereClause[index] = (QualificationStatement)item.clone();
				}

				Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(whereClause);
				for(int iterationCount = 0; iterationCount < finishedWhereClause.size(); iterationCount++) {
					QualificationStatement[] ssaQuals = finishedWhereClause.get(iterationCount);
					// Counts the rewritten statements, which can be more than
					// qualificationStatements.size().
					numQuals += ssaQuals.length;
					if (ssaQuals.length > 0) {
						// Boolean Operators in following segments should force an OR (+) to the next
						// segment on the first Qualification statement
						if(iterationCount == 0)
							ssaQuals[0].booleanOp = 0x00;
						else
							ssaQuals[0].booleanOp = 0x4E;
					}
					for(QualificationStatement eachSSAQual: ssaQuals)
						eachSSAQual.addQualificationStatementToSSABuffer(ssaBuffer);
				}
			}
			else {
				numQuals += qualificationStatements.size();
				for(QualificationStatement ssaQual:qualificationStatements)
					ssaQual.addQualificationStatementToSSABuffer(ssaBuffer); 
			}
			ssaBuffer.put((byte)0x5D); // EBCDIC ')'
		}
		else if(haveCommandCodeC == false)
			ssaBuffer.put((byte)0x40); // EBCDIC ' '
		
		// process command code O
		if ((CC_O_Existed_Previously == false) &&
						(commandCodes.contains((byte)0xD6)))
		{
			boolean isOnlyCommandCode = (commandCodes.size()==1);
			int bufferPos = ssaBuffer.position();
			byte[] tmp = new byte[bufferPos];
			// The reset calls need a mark at the start of this SSA, or InvalidMarkException is
			// thrown and reported as an SSAConversionException. The mark and the current position
			// bound the bytes copied into tmp.
			ssaBuffer.reset();
			
			ssaBuffer.get(tmp,0,bufferPos);
			ssaBuffer.reset();
			
			// tmp[0..7] is the padded segment name, so the O code goes right after it and the rest
			// of tmp is written back behind it.
			ssaBuffer.put(tmp,0,8);
			if (isOnlyCommandCode)
				ssaBuffer.put((byte)'\\');
			ssaBuffer.put((byte)0xD6); // EBCDIC 'O'
			ssaBuffer.put(tmp,8,tmp.length-8);
		}
		
		return numQuals;
	}
	@Override
	public Object clone()
	{
		try {
			SSAImpl ssaImpl = (SSAImpl)super.clone();
			if (databaseSegment != null)
				ssaImpl.databaseSegment = (DatabaseSegment)databaseSegment.clone();
			if (commandCodes != null)
				ssaImpl.commandCodes = (Vector<Byte>)commandCodes.clone();
			if (qualificationStatements != null)
				ssaImpl.qualificationStatements = (Vector<QualificationStatement>)qualificationStatements.clone();
			if (retrieveFields != null)
				ssaImpl.retrieveFields = (Hashtable<String,FieldEntry>)retrieveFields.clone();
			if (concatenatedKey != null)
				ssaImpl.concatenatedKey = (byte [])concatenatedKey.clone();
			return ssaImpl;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable. The error keeps the cause for
			// diagnosis.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}
	}
}
