package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * JDBC result set over IMS paths. Computed columns are evaluated by generating JavaScript and
 * running it in a shared script engine.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Shared by all result sets and created lazily on first evaluation.
	 */
	private static ScriptEngine mathEngine;
	
	/**
	 * Text that can be placed in a script unquoted: signed decimal or exponent numbers, NaN,
	 * Infinity, true and false.
	 */
	private static final Pattern SCRIPT_LITERAL = Pattern.compile(
			"[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?|[-+]?(NaN|Infinity)|true|false");
	
	/**
	 * A <code>SQLForDLIParser</code> instance representing the parsed SQL statement from this result set
	 */
	private SQLForDLIParser parser;
	
	/**
	 * The <code>Path</code> instance representing the current result returned from IMS through the Open DB driver
	 */
	private Path currentRow;
	
	
	/**
	 * Set when the statement uses aggregates or math; it routes operand reads to the aggregate
	 * result row.
	 */
	private boolean haveAggregateOrMath;
	/**
	 * True while a nested expression is evaluated inside a function expression.
	 */
	private boolean inAggregateCalc;
	
	/**
	 * Key feedback paths keyed by leaf segment name, built on first use.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	/**
	 * True when the last operand came from key feedback, false when it came from a segment or
	 * aggregate.
	 */
	private boolean kfbRead;
	/**
	 * Set when the last aggregate operand read was null.
	 */
	private boolean wasNullAggregateIndicator;
	
	/**
	 * This and the following update, wrap and unwrap methods always throw; the insert puts the
	 * method's signature in the message.
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(int columnIndex, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(int columnIndex, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(int columnIndex, Reader x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
		
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, NClob clob)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

	
		
	}

	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, NClob clob)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
		
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNString(int columnIndex, String string) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNString(int columnIndex, String string)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNString(String columnLabel, String string) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNString(String columnLabel, String string)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateRowId(int columnIndex, RowId x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateRowId(String columnLabel, RowId x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		
		
		Object[] inserts = {"ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
				
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		
		Object[] inserts = {"ResultSet.isWrapperFor(Class<?> iface)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		
		Object[] inserts = {"ResultSet.unwrap(Class<T> iface)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	/**
	 * Read-only Clob over a char array held in memory; every write, free and ranged read throws.
	 */
	private class CachedClob implements Clob {

		private char[] c;

		CachedClob(char[] c) {
			this.c = c;
		}

		public long length() throws SQLException {
			return (long) c.length;
		}

		/**
		 * pos is used directly as a zero-based offset into the array.
		 */
		public String getSubString(long pos, int length) throws SQLException {
			return new String(c, (int) pos, length);
		}

		public Reader getCharacterStream() throws SQLException {
			return new CharArrayReader(c);
		}

		public InputStream getAsciiStream() throws SQLException {
			return new AsciiStream(c);
		}

		public long position(String searchstr, long start) throws SQLException {
			// Returns -1 when the text is not found; start is a zero-based offset.
			return new String(c).indexOf(searchstr, (int) start);
		}

		public long position(Clob searchstr, long start) throws SQLException {
			return position(searchstr.toString(), start);
		}

		public int setString(long pos, String str, int offset, int len) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public int setString(long pos, String str) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public Writer setCharacterStream(long pos) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public OutputStream setAsciiStream(long pos) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public void truncate(long len) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public void free() throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public Reader getCharacterStream(long pos, long length) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

	}

	private class AsciiStream extends InputStream {

		protected char[] chars = null;
		protected int pos = 0;

		public AsciiStream(char[] c) {
			this.chars = c;
			pos = 0;
		}

		public int read() throws IOException {
			if (pos >= chars.length) {
				return -1;
			} else {
				// Only the low 8 bits of each char are kept and the byte cast sign-extends them:
				// 'A' (0x41) reads as 65, 0xE9 as -23.
				return (byte) chars[pos++];
			}
		}
	}

	/**
	 * Applies the SQL math function selected by columnType to its evaluated argument. A null
	 * argument yields 0, which callers must pair with the null flags.
	 */
	private double evaluateMathFunction(SQLForDLIParser.ColumnWrapper column) throws SQLException {
		
		double result = 0.0d;

		double arg = evaluateMathExpression(column.mathEquation, column.variables);
		
		if (!wasNullAggregateIndicator && !wasNull()) {
		
			switch (column.columnType) {
	
			// SIN
				case 2016: {
					result = Math.sin(arg);
					break;
				}
	
				// SINH
				case 2017: {
					result = Math.sinh(arg);
					break;
				}
	
				// ASIN
				case 2018: {
					result = Math.asin(arg);
					break;
				}
	
				// COS
				case 2019: {
					result = Math.cos(arg);
					break;
				}
	
				// COSH
				case 2020: {
					result = Math.cosh(arg);
					break;
				}
	
				// ACOS
				case 2021: {
					result = Math.acos(arg);
					break;
				}
	
				// TAN
				case 2022: {
					result = Math.tan(arg);
					break;
				}
	
				// TANH
				case 2023: {
					result = Math.tanh(arg);
					break;
				}
	
				// ATAN
				case 2024: {
					result = Math.atan(arg);
					break;
				}
	
				// ATAN2
				case 2025: {
					// ATAN2 takes the first argument as y and the second as x: ATAN2(1, 1) is
					// about 0.785.
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						result = Math.atan2(arg, arg2);
					} else {
						return 0.0d;
					}
					break;
				}
	
				// CEIL
				case 2026: {
					result = Math.ceil(arg);
					break;
				}
	
				// ABS
				case 2033: {
					result = Math.abs(arg);
					break;
				}
	
				// FLOOR
				case 2034: {
					result = Math.floor(arg);
					break;
				}
	
				// LOG
				case 2035: {
					// LOG of zero or a negative number is an error, not a null column as for the
					// other functions.
					if (arg <= 0) {
						Object[] inserts = { arg };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("LOG_INVALID_ARG", inserts));
					}
					result = Math.log(arg);
					break;
				}
	
				// LOG10
				case 2036: {
					result = Math.log10(arg);
					break;
				}
	
				// SQRT
				case 2037: {
					result = Math.sqrt(arg);
					break;
				}
	
				// MOD
				case 2038: {
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						if (arg2 == 0) {
							Object[] inserts = { arg, arg2 };
							throw new SQLException(
									JDBCErrorMessages.getIMSBundle().getString("MOD_DIVIDE_BY_ZERO", inserts));
						}
						// The remainder is taken on the exact binary values of the doubles and
						// keeps the dividend's sign: MOD(7.5, 2) is 1.5, MOD(-7, 3) is -1. A NaN
						// or infinite operand makes the BigDecimal constructor throw
						// NumberFormatException.
						BigDecimal m = new BigDecimal(arg);
						BigDecimal n = new BigDecimal(arg2);
						BigDecimal remainder = m.remainder(n);
						result = remainder.doubleValue();
					} else {
						return 0.0d;
					}
					break;
				}
	
				// POWER
				case 2039: {
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						result = Math.pow(arg, arg2);
					} else {
						return 0.0d;
					}
					break;
				}
	
				// SIGN
				case 2040: {
					if (arg > 0) {
						result = 1.0;
					} else if (arg < 0) {
						result = -1.0;
					} else {
						result = 0.0;
					}
					break;
				}
	
				// COT
				case 2041: {
					result = 1 / Math.tan(arg);
					break;
				}
	
				// EXP
				case 2042: {
					result = Math.exp(arg);
					break;
				}
	
				// DEGREES
				case 2043: {
					// DEGREES(PI) is 180 and RADIANS(180) is PI.
					result = arg / Math.PI * 180.0d;
					break;
				}
	
				// RADIANS
				case 2044: {
					result = arg * Math.PI / 180.0d;
					break;
				}
	
				default: {
					break;
				}
	
			}
	
			// A NaN result is reported as a null column with value 0, e.g. ASIN(2), SQRT(-1) or
			// LOG10(-1). Infinite results such as COT(0) are not NaN and pass through.
			if (Double.isNaN(result)) {
				
				result = 0.0d;	// an undefined result is reported as a null column
				((PathImpl)currentRow).setLastColumnNull(true);
			}
		} else {
			return 0.0d;
		}
		
		return result;
		
	}
	
	/**
	 * Builds a JavaScript program that declares one variable per operand, then appends the
	 * expression and evaluates it. Operands come from key feedback, aggregate results, nested
	 * expressions, nested functions or plain segment fields.
	 */
	private double evaluateMathExpression(String mathExpression, Vector<SQLForDLIParser.ColumnWrapper> mathVariables) throws SQLException {
		
		double result = 0.0d;
		
		StringBuffer mathScript = new StringBuffer();			
		if (mathVariables != null) {
			
			Iterator<SQLForDLIParser.ColumnWrapper> varIter = mathVariables.iterator();
			String varPrefix = "var";
			int varIdx = 1;
			
			while (varIter.hasNext()) {
							
				String varValue = null;
				
				SQLForDLIParser.ColumnWrapper varCW = varIter.next();
				
				try {
					
					
					// Key feedback is only read here when the statement has no aggregates or math;
					// otherwise such a variable falls to the later branches.
					if (varCW.isKeyFeedbackField
							&& !haveAggregateOrMath) {
						
						Path keyFeedbackPath = null;
						
						String segmentName = parser.getLeafSegment().getName();
						
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						varValue = toScriptValue(keyFeedbackPath.getString(varCW.fieldName));
						kfbRead = true;
					} else if (haveAggregateOrMath
							&& (!varCW.isMathExpression || varCW.isAggregate)
							&& !varCW.isMathFunction
							&& !inAggregateCalc
							&& currentRow instanceof AggregatePathImpl) {
						
						// isFieldNull returns a Boolean that may be null; it is tested before
						// unboxing. The indicator stays set until a later non-null aggregate read
						// clears it.
						if (((AggregatePathImpl) currentRow).isFieldNull(varCW.asAlias) != null
								&& ((AggregatePathImpl) currentRow).isFieldNull(varCW.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							// Aggregate values are read from the result segment by their alias,
							// not by their source segment and field.
							varValue = toScriptValue(currentRow.getString("RESULTSEGMENT", varCW.asAlias));
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else if (varCW.isMathExpression
							&& !varCW.isMathFunction) {
						
						if (varCW.isScalarConstant || varCW.scalarValue != null) {
							varValue = varCW.scalarValue.toString();
						} else {
							varValue = Double.toString(evaluateMathExpression(varCW.mathEquation, varCW.variables));
						}						
					} else if (varCW.isMathFunction) {
						varValue = Double.toString(evaluateMathFunction(varCW));
					} else {
						varValue = toScriptValue(currentRow.getString(varCW.segmentName, varCW.fieldName));
						kfbRead = false;
					}
					// A null operand ends the evaluation at once with 0; later variables are not
					// read, and callers tell null from zero by the null flags.
					if (wasNull() || wasNullAggregateIndicator) {
						return 0.0d;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(),
								"getString(int)",
								e);
					}
					SQLException sqlException = new SQLException(e.getMessage());
					sqlException.initCause(e);
					throw sqlException;
				}

				// Each value becomes a line like "var var1=3". With values 3 and AB the script
				// starts "var var1=3\nvar var2=\"AB\"\n", so the expression must refer to var1,
				// var2 ... in the same order as the variables vector.
				mathScript.append(varPrefix).append(" ").append(varPrefix+varIdx).append("=").append(varValue).append("\n");	
				varIdx++;
			}
		}
		
		mathScript.append(mathExpression);
		
		// The engine is shared by every instance and created on first use.
		if (mathEngine == null) {
			ScriptEngineManager mgr = new ScriptEngineManager();
			mathEngine = mgr.getEngineByName("JavaScript");
		} 
		
		try {
			// The script result goes through its string form before parsing, so a result that is
			// not numeric text fails with NumberFormatException rather than SQLException.
			Double doubleResult = new Double(mathEngine.eval(mathScript.toString()).toString());
			result = doubleResult.doubleValue();
		} catch (ScriptException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"getString(int)",
						e);
			}
			SQLException sqlException = new SQLException(e.getMessage());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		return result;
		
	}
	
	/**
	 * Returns the precomputed scalar if there is one, else the script's result as a String. A null
	 * operand makes it return the Integer 0 instead.
	 */
	private Object evaluateFunctionExpression(SQLForDLIParser.ColumnWrapper column) throws SQLException {
		
		Object result = null;
		
		if (column.scalarValue != null) {
			
			result = column.scalarValue;
			
		} else {
		
			StringBuffer mathScript = new StringBuffer();			
			if (column.variables != null) {
				
				Iterator<SQLForDLIParser.ColumnWrapper> varIter = column.variables.iterator();
				String varPrefix = "var";
				int varIdx = 1;
				
				boolean nullDetected = false;
				
				while (varIter.hasNext() && !nullDetected) {
								
					String varValue = null;
					
					SQLForDLIParser.ColumnWrapper varCW = varIter.next();
					
					try {
						
						if (varCW.isKeyFeedbackField) {
							
							Path keyFeedbackPath = null;
							
							String segmentName = parser.getLeafSegment().getName();
							
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							varValue = toScriptValue(keyFeedbackPath.getString(varCW.fieldName));
							kfbRead = true;
						} else if (varCW.isMathExpression) {
							
							if (varCW.isScalarConstant) {
								varValue = varCW.scalarValue.toString();
							} else if (varCW.isMathFunction) {
								// The flag keeps nested evaluation from reading aggregate results,
								// so operands inside come from the row's own fields.
								inAggregateCalc = true;
								varValue = Double.toString(evaluateMathFunction(varCW));
								inAggregateCalc = false;
							} else {
								inAggregateCalc = true;
								varValue = evaluateFunctionExpression(varCW).toString();
								inAggregateCalc = false;
							}
							
							if (wasNull() || wasNullAggregateIndicator) {
								return 0;
							}
							
						} else {
							varValue = toScriptValue(currentRow.getString(varCW.segmentName, varCW.fieldName));
							kfbRead = false;
							if (currentRow.wasNull() || wasNullAggregateIndicator) {
								return 0;
							}
						}
		
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(),
									"getString(int)",
									e);
						}
						SQLException sqlException = new SQLException(e.getMessage());
						sqlException.initCause(e);
						throw sqlException;
					}

					mathScript.append(varPrefix).append(" ").append(varPrefix+varIdx).append("=").append(varValue).append("\n");	
					varIdx++;
				}
			}
	
			mathScript.append(column.mathEquation);
			
			if (mathEngine == null) {
				ScriptEngineManager mgr = new ScriptEngineManager();
				mathEngine = mgr.getEngineByName("JavaScript");
			} 
			
			try {
				result = mathEngine.eval(mathScript.toString()).toString();
			} catch (ScriptException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(),
							"getString(int)",
							e);
				}
				SQLException sqlException = new SQLException(e.getMessage());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		
		return result;
		
	}

	/**
	 * Numeric, NaN, Infinity and boolean text passes through unquoted so it reaches the script as
	 * a number or boolean; "-1.5e3" and ".5" stay bare, "12abc" is quoted. Any other text becomes
	 * a double-quoted string literal. A null value is returned as is and then appended as the word
	 * null.
	 */
	private static String toScriptValue(String value) {
		if (value == null || SCRIPT_LITERAL.matcher(value.trim()).matches()) {
			return value;
		}
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '"' || ch == '\\' || ch == '\'' || ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	

}
