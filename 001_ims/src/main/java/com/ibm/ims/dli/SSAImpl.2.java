package com.ibm.ims.dli;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSAImpl implements SSA, Cloneable
{
	/**
	 * Upper bound, in bytes, on a built SSA; larger results make buildSSAInBytes fail.
	 */
	private static int MAX_SSA_BYTE_LENGTH = 256000;
	/**
	 * Upper bound on qualification statements written into one SSA after expansion.
	 */
	private static int MAX_QUALS_ALLOWED = 1024;
	private String segmentIMSName;
	private String segmentAliasName;
	/**
	 * When true, qualifications are regrouped and expanded by handleWhereClause before writing;
	 * when false they are written in the order appended.
	 */
	private boolean generateSSADataTypeLogic = true;
	/**
	 * Command code bytes in the order they are written after the segment name.
	 */
	private Vector<Byte> commandCodes = new Vector<Byte>(5,1);
	private Vector<QualificationStatement> qualificationStatements = new Vector<QualificationStatement>(5);
	private byte lockClass;
	private byte[] concatenatedKey;
	private boolean haveCommandCodeC = false;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	@Override
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, Object value)
		throws InvalidQualificationException, FieldNotFoundException
	{
		if(logger.isLoggable(Level.FINER))
		{
			Object [] parms = new Object[4];

			parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
			parms[1] = "filedName: " + fieldName;
			parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
			parms[3] = "value: " + objectToHexString(value);

			logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)",parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		//must already have an unqualified search arg
		if (qualificationStatements.isEmpty())
		{
			throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
		}
		QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this);
		qualificationStatements.addElement(qualification);

		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
		}
	}

	/**
	 * Same rule as appendQualification, but builds the statement through the constructor that
	 * takes the extra false argument.
	 */
	public void appendQualificationForSpecialSSA(byte booleanOp, String fieldName, short relationalOp, Object value)
			throws InvalidQualificationException, FieldNotFoundException
		{
			if(logger.isLoggable(Level.FINER))
			{
				Object [] parms = new Object[4];

				parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
				parms[1] = "filedName: " + fieldName;
				parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
				parms[3] = "value: " + objectToHexString(value);

				logger.entering(getClass().getName(), "appendQualification(byte,String,short,Object)",parms);
				logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
			}

			//must already have an unqualified search arg
			if (qualificationStatements.isEmpty())
			{
				throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
			}
			QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this, false);
			qualificationStatements.addElement(qualification);

			if(logger.isLoggable(Level.FINER))
			{
				logger.exiting(getClass().getName(), "appendQualification(byte,String,short,Object)");
			}
		}

	@Override
	public void appendQualification(byte booleanOp, String fieldName, short relationalOp, PreparedValue value)
				throws InvalidQualificationException, FieldNotFoundException
			{
				if(logger.isLoggable(Level.FINER))
				{
					Object [] parms = new Object[4];

					parms[0] = "booleanOperator: " + getStringRepresentation(booleanOp);
					parms[1] = "fieldName: " + fieldName;
					parms[2] = "relationalOp: " + getRelationalOpString(relationalOp);
					if(value != null)
					{
						if(value.getValue() != null)
						{
							parms[3] = "value: " + value.getValue().toString();
						}
						else
						{
							parms[3] = "value: " + value.toString();
						}
					}
					else
					{
						parms[3] = "value: null";
					}

					logger.entering(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)",parms);
					logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
				}

				//must already have an unqualified search arg
				if (qualificationStatements.isEmpty())
				{
					throw new InvalidQualificationException(DLIErrorMessages.getIMSBundle().getString("INITIAL_QUAL_NOT_ADDED"));
				}
				QualificationStatement qualification = new QualificationStatement(booleanOp,fieldName,relationalOp,value,this);
				qualificationStatements.addElement(qualification);

				if(logger.isLoggable(Level.FINER))
				{
					logger.exiting(getClass().getName(), "appendQualification(byte,String,short,PreparedValue)");
				}
			}

	@Override
	public byte[] buildSSAInBytes() throws SSAConversionException
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "buildSSAInBytes()");
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		byte [] result = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			boolean commandCodes = false;
			// The segment name is padded to 8 characters and encoded as Cp1047, so the name field
			// is always exactly 8 bytes.
			String segmentName = stringPad(segmentIMSName,8,' ');
			byte [] segmentNameArray = segmentName.getBytes("Cp1047");
			dos.write(segmentNameArray,0,segmentNameArray.length);

			if (!this.commandCodes.isEmpty())
			{
				commandCodes = true;
				dos.write('\\');
				Enumeration<Byte> enumer = this.commandCodes.elements();
				Byte cc = null;
				while (enumer.hasMoreElements())
				{
					cc = enumer.nextElement();
					byte ccb = cc.byteValue();
					bos.write(ccb);
				}
			}
			// A lock class of zero means none is set, and nothing is written for it.
			if (this.lockClass != (byte)0)
			{
				// The '\\' separator is written once, before whichever of the command codes, the
				// lock class or command code C comes first.
				if (commandCodes == false)
				{
					dos.write('\\');
				}
				bos.write((byte)0xD8);
				bos.write(this.lockClass);
			}

			if (haveCommandCodeC)
			{
				if (commandCodes == false)
				{
					dos.write('\\');
				}

				bos.write((byte)0xC3);
				bos.write('M');
				bos.write(concatenatedKey);
				bos.write(']');
			}

			int numQuals = 0;
			if (!qualificationStatements.isEmpty())
			{
				//Do this check for command code C which does not allow any qualified SSAs.
				if (this.haveCommandCodeC)
				{
					SSAConversionException e = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("COMMAND_CODE_C_WITH_QUALS"));

					if(logger.isLoggable(Level.FINER))
					{
						logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
					}

					throw e;
				}

				bos.write('M');
				if (generateSSADataTypeLogic == true)
				{
					// The statements are cloned before expansion because handleWhereClause and
					// splitClause rewrite boolean operators, and the stored statements must stay
					// reusable for later builds.
					QualificationStatement [] ssaStatements = new QualificationStatement[qualificationStatements.size()];
					for (int i = 0; i < qualificationStatements.size(); i++)
					{
						ssaStatements[i] = (QualificationStatement) qualificationStatements.get(i).clone();
					}

					Vector<QualificationStatement[]> finishedWhereClause = handleWhereClause(ssaStatements);
					for (int j = 0; j < finishedWhereClause.size(); j++)
					{
						QualificationStatement [] ssaQuals = finishedWhereClause.get(j);
						numQuals += ssaQuals.length;

						//set booleans on clause
						if (ssaQuals.length > 0)
						{
							// The first written clause carries no boolean operator, and each later
							// clause is joined with 'N', overriding whatever operator the
							// expansion left on its first statement.
							if (j == 0)
							{
								ssaQuals[0].booleanOp = (byte)0;
							}
							else
							{
								ssaQuals[0].booleanOp = (byte)'N';
							}
						}

						for (QualificationStatement eachSSAQual : ssaQuals)
						{
							byte [] ssaAsBytes = eachSSAQual.buildQualificationStatementInBytes();
							bos.write(ssaAsBytes, 0, ssaAsBytes.length);
						}
					}
				}
				else
				{
					for (QualificationStatement ssaQual : qualificationStatements)
					{
						numQuals++;

						byte [] ssaAsBytes = ssaQual.buildQualificationStatementInBytes();
						bos.write(ssaAsBytes, 0, ssaAsBytes.length);
					}
				}
				bos.write(']');
			}
			else if (!haveCommandCodeC)
			{
				bos.write('@');
			}

			result = bos.toByteArray();
			// Both limits are checked only after the whole SSA has been assembled; the counted
			// qualifications are those after expansion, which can exceed the number appended.
			if (numQuals > MAX_QUALS_ALLOWED)
			{
				Object [] inserts = {MAX_QUALS_ALLOWED,numQuals};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_QUALS_ALLOWED_EXCEEDED",inserts));

				if(logger.isLoggable(Level.FINER))
				{
					logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
				}

				throw e;
			}
			if (result.length > MAX_SSA_BYTE_LENGTH)
			{
				Object [] inserts = {MAX_SSA_BYTE_LENGTH,result.length};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SSA_BYTE_LENGTH_EXCEEDED",inserts));

				if(logger.isLoggable(Level.FINER))
				{
					logger.throwing(getClass().getName(), "buildSSAInBytes()", e);
				}

				throw e;
			}
		} //try
		catch (Exception e)
		{
			Object [] inserts = {segmentAliasName,e.toString()};
			SSAConversionException se = new SSAConversionException(DLIErrorMessages.getIMSBundle().getString("SSA_CONVERSION_ERROR",inserts), e);
			throw se;
		}
		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "buildSSAInBytes()", bytesToHexString(result));
		}

		return result;
	}
  
	/**
	 * Turns the qualification list into a list of clauses ready to write. Range qualifications on
	 * one field are merged into a bounded qualification, each qualification is expanded, and the
	 * expansions within a clause are combined by cross product. The input array is consumed: its
	 * elements get their operators rewritten.
	 */
	public Vector<QualificationStatement[]>  handleWhereClause(QualificationStatement[] qualificationStatements) throws Exception
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "handleWhereClause(QualificationStatement[])","qualificationStatements: " + qualificationStatements);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		/* The qualifications are handled in these steps:
		 * -Split the qualification array into independent clauses.
		 * -Within each independent clause, gather the range qualifications on the same field
		 *  into one bounded qualification.
		 * -Expand each qualification and split the result into clauses again.
		 * -Combine the expanded qualifications of each independent clause by a cross product.
		 */
		Vector<Vector<QualificationStatement>> independentClauses = splitClause(qualificationStatements);

		Vector<Vector<QualificationStatement>> boundedIndependentClauses = new Vector<Vector<QualificationStatement>>();
		for (Vector<QualificationStatement> independentClause : independentClauses)
		{
			Vector<QualificationStatement> boundedIndependentClause = new Vector<QualificationStatement>();
			while (!independentClause.isEmpty()) //check the remaining quals for bounded range needs
			{
				QualificationStatement ssaQual = independentClause.get(0);
				// Taking from the front while the inner loop removes matches means each
				// qualification is either grouped once or kept once, never both.
				independentClause.remove(0);
				BoundedQualificationStatement boundedSSAQual = null;
				String fieldName = ssaQual.getFieldName(); 

				//only the range operators GE, GT, LE and LT can form a bounded range
				boolean enterLoop = (fieldName != null) && ((ssaQual.relationalOp == -14395) || (ssaQual.relationalOp == -14365) || (ssaQual.relationalOp == -11323) || (ssaQual.relationalOp == -11293));
				boolean useBounded = false;
				if (enterLoop) //need a bounded qual
				{
					boundedSSAQual = new BoundedQualificationStatement(ssaQual, this);
				}

				// Walks backwards so that removing index i does not shift the indexes still to be
				// visited.
				for (int i = independentClause.size() - 1; i >= 0 && enterLoop; i--)//collect the other range quals on the same field
				{
					QualificationStatement currQual = independentClause.get(i);
					short relOp = currQual.getRelationalOp();

					//need another bounding qual
					if ((currQual.getFieldName().equals(fieldName)) && ((relOp == -14395) || (relOp == -14365) || (relOp == -11323) || (relOp == -11293)))
					{
						useBounded = true;
						boundedSSAQual.addQualificationStatement(independentClause.get(i));
						independentClause.remove(i);
					}
				}

				// A bounded qualification is kept only when a second range qualification on the
				// same field was found; a single range qualification is added unchanged.
				if (useBounded)
				{
					boundedIndependentClause.add(boundedSSAQual);
				}
				else //bounded logic not used, add the qual as it is
				{
					boundedIndependentClause.add(ssaQual);
				}
			}

			boundedIndependentClauses.add(boundedIndependentClause);
		}

		Vector<Vector<Vector<Vector<QualificationStatement>>>> preCrossProductQuals = new Vector<Vector<Vector<Vector<QualificationStatement>>>>();
		//expand each qual and split the result into clauses
		for (Vector<QualificationStatement> independentClause : boundedIndependentClauses)
		{
			Vector<Vector<Vector<QualificationStatement>>> builtIndependentClause = new Vector<Vector<Vector<QualificationStatement>>>();
			for (QualificationStatement ssaQual : independentClause)
			{
				QualificationStatement [] builtSSAQual = buildQualificationStatement((QualificationStatement)ssaQual.clone() );

				Vector<Vector<QualificationStatement>> splitQuals = splitClause(builtSSAQual);

				builtIndependentClause.add(splitQuals);
			}

			preCrossProductQuals.add(builtIndependentClause);
		}

		Vector<QualificationStatement[]> joinedClauses = new Vector<QualificationStatement[]>();

		for (Vector<Vector<Vector<QualificationStatement>>> independentClause : preCrossProductQuals)
		{
			// Each clause holds at least one entry because splitClause never returns an empty
			// outer list, but an empty inner clause would make get(0) fail.
			Vector<Vector<QualificationStatement>> mergeClause = independentClause.get(0);

			for (int i = 1; i < independentClause.size(); i++) 
			{
				Vector<Vector<QualificationStatement>> clause2 = independentClause.get(i);

				mergeClause = crossProduct(mergeClause, clause2);
			}

			for (Vector<QualificationStatement> ssaQuals : mergeClause)
			{
				QualificationStatement [] qualsArr = new QualificationStatement[ssaQuals.size()];
				ssaQuals.toArray(qualsArr);
				joinedClauses.add(qualsArr);
			}
		}

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "handleWhereClause(QualificationStatement[])", joinedClauses);
		}

		return joinedClauses;
	}

	/**
	 * Combines every group of clause1 with every group of clause2, left elements first. For 2
	 * groups by 3 groups the result holds 6 groups.
	 */
	public Vector<Vector<QualificationStatement>> crossProduct(Vector<Vector<QualificationStatement>> clause1, Vector<Vector<QualificationStatement>> clause2)
	{
		if(logger.isLoggable(Level.FINEST))
		{
			Object [] parms = {"clause1: " + clause1, " clause2: " + clause2};

			logger.entering(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)",parms);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		Vector<Vector<QualificationStatement>> result = new Vector<Vector<QualificationStatement>>();

		// A null side passes the other side through unchanged, and two nulls give an empty result,
		// so the merge loop in handleWhereClause can start from any group.
		if ((clause1 == null) &&  (clause2 == null))
		{
			return new Vector<Vector<QualificationStatement>>();
		}

		if (clause1 == null)
		{
			return clause2;
		}

		if (clause2 == null)
		{
			return clause1;
		}

		// Every left-hand group gets 'N' on its first element before being paired, so a group
		// reused across several right-hand pairings shares the same objects and the same mark; the
		// right-hand elements are also shared, not copied.
		for (Vector<QualificationStatement> subClause1 : clause1)
		{
			//mark the first qual of each joined clause
			QualificationStatement qs = subClause1.get(0);
			qs.booleanOp = (byte)'N';
			for (Vector<QualificationStatement> subClause2 : clause2)
			{
				Vector<QualificationStatement> joinedQuals = new Vector<QualificationStatement>();

				for (QualificationStatement ssaQual1 : subClause1) 
				{
					joinedQuals.add(ssaQual1);
				}
				for (QualificationStatement ssaQual2 : subClause2)
				{
					joinedQuals.add(ssaQual2);
				}
				result.add(joinedQuals);
			}
		}

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "joinClauses(Vector<Vector<QualificationStatement>>, Vector<Vector<QualificationStatement>>)");
		}

		return result;
	}

	/**
	 * Splits a flat qualification array into clauses at each 'N' boolean operator. For operators
	 * [0, '*', 'N', '*'] the result is two clauses of two elements each, and the second 'N'
	 * becomes 'P'.
	 */
	public Vector<Vector<QualificationStatement>> splitClause(QualificationStatement [] clause)
	{
		if(logger.isLoggable(Level.FINEST))
		{
			logger.entering(getClass().getName(), "splitClause(QualificationStatement[])", "clause: " + clause);
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}

		Vector<Vector<QualificationStatement>> independentClauses = new Vector<Vector<QualificationStatement>>();
		Vector<QualificationStatement> independentClause = new Vector<QualificationStatement>();

		int iterationCount = 0;
		for (QualificationStatement ssaQual : clause)
		{
			// An 'N' on the first element does not start a new clause, so the first clause keeps
			// its own operator; later 'N' elements are rewritten to 'P' as they open each new
			// clause.
			if (ssaQual.getBooleanOp() == 'N')
			{
				if (iterationCount > 0)
				{
					ssaQual.booleanOp = (byte)'P';
					independentClauses.add(independentClause);
					independentClause = new Vector<QualificationStatement>();
				}
			}
			independentClause.add(ssaQual);
			iterationCount++;
		}
		// The last clause is always added, so an empty input yields one empty clause rather than
		// none.
		independentClauses.add(independentClause);

		if(logger.isLoggable(Level.FINEST))
		{
			logger.exiting(getClass().getName(), "splitClause(QualificationStatement[])");
		}

		return independentClauses;
	}
}
