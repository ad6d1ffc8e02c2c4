package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SSANotFoundInListException;
import com.ibm.ims.dli.types.DoubleConverter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over an IMS PCB. Forward-only sets read rows from a PathSet batch retrieved from
 * the PCB. Other types move an index over cachedRows.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	
	
	/** JDBC api */
	protected StatementImpl statement;

	/** JDBC api */
	private int resultSetType;

	/** JDBC api */
	private int fetchDirection = ResultSet.TYPE_FORWARD_ONLY;

	/**
	 * Parser.
	 */
	private SQLForDLIParser parser;

	/**
	 * The PCB implementation to use for retrieving rows.
	 */
	private PCBImpl pcb;

	/**
	 * The SSA lists used to retrieve rows. Unless command code AG is used,
	 * each SSAListImpl in the vector is used in turn to retrieve rows from
	 * the DLI layer.
	 */
	private Vector<SSAListImpl> ssaListVector;

	/**
	 * This index maintains which SSA list in ssaListVector we are retrieving
	 * from.
	 */
	private int pathIdx = 0;

	/**
	 * The maximum number of rows JDBC returns from a ResultSet. 0 means
	 * no limit.
	 */
	private int maxRows = 0;

	/**
	 * The fetch size passed down to the PCB.
	 */
	private int fetchSize = 0;

	/**
	 * Holds whether this ResultSet is positioned before the first item of the
	 * result set.
	 */
	private boolean beforeFirst = true;

	/**
	 * Holds whether this ResultSet is positioned after the last item of the
	 * result set.
	 */
	private boolean afterLast = false;

	/**
	 * Row count for the ResultSet.
	 */
	private int rowCount = 0;

	/**
	 * The PathSet to traverse, once we have marked up the PCB.
	 */
	private PathSet pathSet;

	/**
	 * The current row.
	 */
	private Path currentRow;

	/**
	 * An updated version of the current row.
	 */
	private Path updatedRow;

	/**
	 * Tracks whether this JDBC ResultSet is open or closed.
	 */
	private boolean isOpen = false;

	/**
	 * Keeps track of the returned column metadata.
	 */
	private Vector columnList;

	/**
	 * Is the result distinct.
	 */
	private boolean distinctResults;

	/**
	 * The cached rows. Null if result rows are not cached.
	 */
	private ArrayList<Path> cachedRows = null;

	/**
	 * The count of cached rows.
	 */
	private int totalCachedRows = 0;

	/**
	 * The position within the cached rows
	 */
	private int currentRowIndex = 0;

	/**
	 * Whether an aggregate function or math expression was selected from
	 * the database.
	 */
	private boolean haveAggregateOrMath;

	/**
	 * List of open materializers, if any.
	 */
	protected Vector openMaterializers = null;

	/**
	 * Whether the current position in the database has already been saved.
	 */
	protected boolean positionAlreadySaved = false;

	/**
	 * Keeps track of whether XML materialization has begun.
	 */
	private boolean xmlMaterializeBegan = false;

	/**
	 * The leaf segment used to re-establish the database position.
	 */
	protected String targetLeafSegment;

	/**
	 * The key feedback saved to re-establish the database position.
	 */
	protected byte[] lastPosition;

	/**
	 * Cached key feedback paths, keyed by segment name.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;

	/**
	 * Distinct row container.
	 */
	private Vector<PathImpl> distinctFORows;

	/**
	 * Keeps track of the unique concatenated keys for filtering out
	 * duplicates when more than one SSA list is used.
	 */
	private Vector<PathImpl> distinctKeyFeedback;

	/**
	 * Whether the locks have been released after the last row was reached.
	 */
	private boolean locksReleased;

	/**
	 * Whether this result set is currently retrieving rows.
	 */
	private boolean active = false;

	/** JDBC API */
	public boolean next() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "next()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		// Every cursor move is refused on a closed result set.
		if (!isOpen) {
			SQLException e = new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "next()", e);
			}
			throw e;
		}

		this.clearWarnings();

		// Open materializers are closed before the cursor moves. Each entry is cast to ClobImpl,
		// so the list must hold only ClobImpl objects.
		if (openMaterializers != null) {
			while (!openMaterializers.isEmpty()) {
				ClobImpl materializer = (ClobImpl) openMaterializers.remove(0);
				materializer.close();
			}
		}

		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			try {
				if (!afterLast) {
					updatedRow = null;

					// Limit the fetch size to the maximum rows when that
					// is smaller.
					if (maxRows != 0 && fetchSize > maxRows) {
						pcb.setFetchSize(maxRows);
					} else {
						pcb.setFetchSize(fetchSize);
					}

					// Runs only on the first call. With command code AG all SSA lists go in one
					// batch; otherwise only the list at pathIdx is used.
					if (beforeFirst) {
						beforeFirst = false;
						statement.conn.manageStatementsForCursorPosition(pcb);
						active = true;
						if (parser.hasCommandCodeAG()) {
							pathSet = pcb.batchRetrieve(ssaListVector);
						} else {
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(pathIdx));
						}
					}

					// Once maxRows rows have been returned, the set ends without reading further.
					// For example, with maxRows 10 the 11th call returns false.
					if (maxRows != 0 && rowCount >= maxRows) {
						afterLast = true;
						result = false;
					}

					else {
						boolean validRow = false;

						// The Path object is created once per PathSet and refilled in place by
						// each pathSet.next(currentRow) call. That is why rows are cloned before
						// the distinct checks keep them: otherwise every stored row would change
						// along with the next fetch.
						if (currentRow == null) {
							pathIdx = 0;
							currentRow = ((PathSetImpl) pathSet).getPath();
						}

						// XML materialization may have moved the database position since this
						// PathSet last read. Before the PathSet issues another DL/I call, the
						// saved position is restored, and the call fails rather than reading from
						// the wrong place.
						if (xmlMaterializeBegan && ((PathSetImpl) pathSet).nextCallDLI()) {
							if (pcb.getAIB().getDBPCB() != null && !equivalentPosition()) {
								if (!establishPosition(targetLeafSegment, lastPosition)) {
									SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle()
											.getString("COULD_NOT_REPOSITION"));
									if (logger.isLoggable(Level.FINER)) {
										logger.throwing(getClass().getName(), "next()", e);
									}
									throw e;
								}
							}

							xmlMaterializeBegan = false;
							positionAlreadySaved = false;
						}

						// Duplicate rows are skipped without returning. The loop ends false only
						// when the PathSet has no more rows.
						while (!validRow && (pathSet.hasNext())) {
							pathSet.next(currentRow);

							// If the row is not distinct, we may still have
							// other rows in the PathSet to evaluate.
							if (distinctResults) {
								// distinctRow stores the row it is given in distinctFORows when
								// the row is new, so it must receive a copy rather than the shared
								// currentRow.
								if (distinctRow((PathImpl) ((PathImpl) currentRow).clone())) {
									validRow = true;
								}
							}
							// With more than one SSA list, rows with the same
							// concatenated keys are eliminated as duplicates.
							else {
								if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) {
									// distinctKeyFeedback is not cleared when pathIdx advances. A
									// row whose concatenated key was already returned by an
									// earlier SSA list is therefore skipped.
									if (distinctConcatenatedKeys((PathImpl) ((PathImpl) currentRow).clone())) {
										validRow = true;
									}
								} else {
									validRow = true;
								}
							}
						}

						if (!validRow) {
							afterLast = true;
							result = false;
						}

						else {
							result = true;
							rowCount++;
						}
					}
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "next()", e);
				}
				// The exception text is checked because the DLIException wraps the disconnect. The
				// statement's result set list is cleared.
				if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
					statement.resultSets.clear();
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		} else {
        	// For cached result sets, move to the next cached row.
            if (totalCachedRows > 0 && beforeFirst) {
               beforeFirst = false;
            }

            currentRowIndex++;

            if (currentRowIndex > totalCachedRows) {
               afterLast = true;
               currentRowIndex = totalCachedRows + 1;
               result = false;
            }
            else
            {
               // the current row index is between 1 and the total row count.
               // return that row. 
               currentRow = cachedRows.get(currentRowIndex - 1);
               result = true;
            }
        }

		// Now a special condition once the result set reaches 
        // afterLast == true. 
        if (!result) 
        {
        	// Reached with no row, in either mode; the cursor is no longer retrieving.
        	active = false;
        	
			try {
				// Move on to the next SSA list, if any; otherwise commit or
				// release the locks.
				if (!parser.hasCommandCodeAG() && pathIdx < ssaListVector.size() - 1
						&& resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
					pathIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.get(pathIdx));
					currentRow = ((PathSetImpl) pathSet).getPath();
					isOpen = true;
					afterLast = false;
					return next();
				}
				// With auto-commit, a forward-only set commits when the transaction state is 5.
				// Without auto-commit, the locks are released once the transaction state is
				// nonzero.
				int tranState = statement.conn.getPSB().getTranState();
				if (statement.conn.getAutoCommit()) {
					if (resultSetType == ResultSet.TYPE_FORWARD_ONLY
							&& tranState == 5) {
						statement.conn.commit();
					}
				}
				else {
					// locksReleased limits the release to once per result set, even if next()
					// keeps being called after the end.
					if (tranState != 0 && !locksReleased) {
						pcb.releaseLocks();
						locksReleased = true;
					}
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "next()", e);
				}

				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "next()", result);
		}
		
		return result;
	}

	/**
	 * Compare the values of the selected columns of the passed row with the
	 * rows already seen. When all compared columns are equal for some
	 * existing row, the passed row should not be treated as distinct.
	 * 
	 * @param currentRow
	 * 
	 * @return whether the passed row is a distinct row.
	 * 
	 * @throws SQLException
	 */
	private boolean distinctRow(Path currentRow) throws SQLException {
		boolean distinctRow = true;

		try {
			// Forward only result sets compare against the distinct rows
			// kept so far; cached result sets compare against the cached rows.
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
				if (this.distinctFORows == null) {
					this.distinctFORows = new Vector<PathImpl>();
				}

				// Stops at the first existing row that matches in every compared column, which
				// makes the new row a duplicate.
				for (int i = 0; (i < this.distinctFORows.size()) && distinctRow; i++) {
					PathImpl existingRow = distinctFORows.elementAt(i);

					boolean distinctColumn = false;
					/* Used to avoid unnecessarily testing rows for equality */
					boolean testNeeded = false;

					byte[] existingValue = null;
					byte[] currentValue = null;

					// Stops at the first column that differs. Only key feedback, XML, array and
					// math columns take part in the comparison.
					for (int j = 0; (j < columnList.size()) && !distinctColumn; j++) {
						SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(j);

						// Key feedback values are not actually a column.
						// so grab it from the path.
						if (cw.isKeyFeedbackField) {
							testNeeded = true;

							Path keyFeedbackPath = null;
							// attempt to retrieve a Path for use, or create
							// one and save it.

							String segmentName = parser.getLeafSegment().getName();
							// One key feedback Path per leaf segment name is built lazily and
							// reused. Its IO area is swapped between the two rows' key feedback,
							// so the field is read from each row in turn.
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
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
							currentValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);

							((PathImpl) keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
							existingValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);
						}

						// For an XML column, compare the key feedback bytes
						// of the column's segment.
						else if (isXMLColumn(cw)) {
							testNeeded = true;

							// Only the first kfbaLength bytes of each row's key feedback are
							// compared, the concatenated key length for the column's segment.
							int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
							existingValue = new byte[kfbaLength];
							currentValue = new byte[kfbaLength];
							System.arraycopy(existingRow.getAIB().getDBPCB().getKeyFeedback(), 0, existingValue, 0,
									kfbaLength);
							System.arraycopy(((PathImpl) currentRow).getAIB().getDBPCB().getKeyFeedback(), 0,
									currentValue, 0, kfbaLength);
						}

						// For an array column, compare the unconverted data.
						else if (cw.columnType == Types.ARRAY) {
							testNeeded = true;

							existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName);
							currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
						}
						
						// A math expression is evaluated for each row by
						// temporarily swapping the currentRow variable.
						else if (cw.isMathExpression) {
							testNeeded = true;
							
	                        DoubleConverter converter = new DoubleConverter();
	                        
	                        /* Calculate the math value for the existing row */
	                        Path actualCurrentRow = this.currentRow;
	                        // evaluateMathExpression and wasNull work on this.currentRow, so the
	                        // field is pointed at the existing row for the first evaluation. It is
	                        // put back before the current row is evaluated.
	                        this.currentRow = existingRow;
	                        
	                        // Each result is written as 8 bytes through DoubleConverter, or left
	                        // null when wasNull() reports a null. rowsEqual treats two nulls as
	                        // equal, and one null as unequal.
	                        Double existingMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        /* If any value within the row returns null, the wasNull() method knows regardless */
	                        if (wasNull()) {
	                    	   existingValue = null;
	                        }
	                        else {
	                    	   existingValue = new byte[8];
	                    	   converter.writeObject(existingValue, 0, 8, existingMathValue, null);
	                        }

	                        /* Calculate the math value for the current row */
	                        this.currentRow = actualCurrentRow;
	                        
	                        Double currentMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        if (wasNull()) {
	                    	   currentValue = null;
	                        }
	                        else {
	                    	   currentValue = new byte[8];
	                    	   converter.writeObject(currentValue, 0, 8, currentMathValue, null);
	                        }
						}
						
						if (testNeeded) {
							testNeeded = false;
							
							if (!rowsEqual(existingValue, currentValue)) {
								distinctColumn = true;
							}
						}
					}

					if (distinctColumn == false) {
						distinctRow = false;
					}
				}
				// Only the forward-only branch records the new row; the cached branch compares
				// without adding anything.
				if (distinctRow) {
					this.distinctFORows.addElement((PathImpl) currentRow);
				}
			} else {
				// The below code is for cached result sets.
				for (int i = 0; (i < this.cachedRows.size()) && distinctRow; i++) {
					PathImpl existingRow = (PathImpl) cachedRows.get(i);

					boolean distinctColumn = false;
					/* Used to avoid unnecessarily testing rows for equality */
					boolean testNeeded = false;

					byte[] existingValue = null;
					byte[] currentValue = null;

					for (int j = 0; (j < columnList.size()) && !distinctColumn; j++) {
						SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(j);

						// Key feedback values are not actually a column.
						// so grab it from the path.
						if (cw.isKeyFeedbackField) {
							testNeeded = true;

							Path keyFeedbackPath = null;
							// attempt to retrieve a Path for use, or create
							// one and save it.

							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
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
							currentValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);

							((PathImpl) keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
							existingValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);
						}

						// For an XML column, compare the key feedback bytes
						// of the column's segment.
						else if (cw.fieldName != "ALL" && !cw.isMathExpression && isXMLColumn(cw)) {
							// This branch compares the key feedback directly and leaves testNeeded
							// false, so the shared test below does not run again for it.
							testNeeded = false;

							int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);

							byte[] existingXMLkfba = new byte[kfbaLength];
							byte[] currentXMLkfba = new byte[kfbaLength];
							System.arraycopy(existingRow.getAIB().getDBPCB().getKeyFeedback(), 0, existingXMLkfba, 0,
									kfbaLength);
							System.arraycopy(((PathImpl) currentRow).getAIB().getDBPCB().getKeyFeedback(), 0,
									currentXMLkfba, 0, kfbaLength);

							if (!rowsEqual(existingXMLkfba, currentXMLkfba)) {
								distinctColumn = true;
							}
						}

						// For an array column, compare the unconverted data.
						else if (cw.columnType == Types.ARRAY) {
							testNeeded = true;

							// With an aggregate or math expression, cached rows hold their fields
							// under RESULTSEGMENT. The incoming row is still read under its own
							// segment name.
							if (haveAggregateOrMath) {
								/* The segment name should now be RESULTSEGMENT */
								existingValue = existingRow.getUnconvertedBytes("RESULTSEGMENT", cw.fieldName);
							} else {
								existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName);
							}
							
							currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
						}

						// A math expression is evaluated for each row by
						// temporarily swapping the currentRow variable.
						else if (cw.isMathExpression) {
							testNeeded = true;
							
	                        DoubleConverter converter = new DoubleConverter();
	                        
	                        /* Calculate the math value for the existing row */
	                        Path actualCurrentRow = this.currentRow;
	                        // Same swap as the forward-only branch: this.currentRow is borrowed
	                        // for the existing row and restored before the second evaluation.
	                        this.currentRow = existingRow;
	                        
	                        Double existingMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        /* If any value within the row returns null, the wasNull() method knows regardless */
	                        if (wasNull()) {
	                    	   existingValue = null;
	                        }
	                        else {
	                    	   existingValue = new byte[8];
	                    	   converter.writeObject(existingValue, 0, 8, existingMathValue, null);
	                        }

	                        /* Calculate the math value for the current row */
	                        this.currentRow = actualCurrentRow;
	                        
	                        Double currentMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        if (wasNull()) {
	                    	   currentValue = null;
	                        }
	                        else {
	                    	   currentValue = new byte[8];
	                    	   converter.writeObject(currentValue, 0, 8, currentMathValue, null);
	                        }
						}

						if (testNeeded) {
							testNeeded = false;
							
							if (!rowsEqual(existingValue, currentValue)) {
								distinctColumn = true;
							}
						}
					}

					if (distinctColumn == false) {
						distinctRow = false;
					}
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "distinctRow(Path)", e);
			}

			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		return distinctRow;
	}

	/**
	 * Tests whether the concatenated key feedback of the passed row differs
	 * from that of every row seen so far. A distinct row is remembered for
	 * later comparisons.
	 * 
	 * @param currentRow
	 * @return whether the passed row has distinct concatenated keys
	 */
	private boolean distinctConcatenatedKeys(Path currentRow) {
		boolean distinctConcatenatedKeys = true;

		if (this.distinctKeyFeedback == null) {
			this.distinctKeyFeedback = new Vector<PathImpl>();
		}

		for (int i = 0; (i < this.distinctKeyFeedback.size()) && distinctConcatenatedKeys; i++) {

			PathImpl existingRow = distinctKeyFeedback.elementAt(i);

			boolean distinctKeyFeedbackPath = false;

			byte[] existingKeyFeedback = null;
			byte[] currenKeyFeedback = null;

			// The whole key feedback arrays are compared, so a length difference alone makes the
			// rows distinct.
			currenKeyFeedback = currentRow.getAIB().getDBPCB().getKeyFeedback();
			existingKeyFeedback = existingRow.getAIB().getDBPCB().getKeyFeedback();

			if (!rowsEqual(existingKeyFeedback, currenKeyFeedback)) {
				distinctKeyFeedbackPath = true;
			} else {
				distinctConcatenatedKeys = false;
			}
		}

		if (distinctConcatenatedKeys) {
			this.distinctKeyFeedback.addElement((PathImpl) currentRow);
		}

		return distinctConcatenatedKeys;
	}

	/**
	 * Finds the unique key field of the passed segment and marks it for
	 * retrieval.
	 * 
	 * @param segmentName - the IMS segment name
	 * 
	 * @return The IMS name of the unique key field, or null if there is none
	 * 
	 * @throws SSANotFoundInListException - 
	 * @throws DLIException - 
	 */
	private String getUniqueKeyFieldName(String segmentName) throws SSANotFoundInListException, DLIException {

		Vector<DatabaseField> fields;

		PSBImpl psb = this.pcb.getPSB();

		fields = psb.getDatabaseSegment(this.pcb.getIMSName(), segmentName).getKeyFields();

		Iterator<DatabaseField> fieldIter = fields.iterator();

		while (fieldIter.hasNext()) {
			DatabaseField field = fieldIter.next();

			// Only the first key field with key type 2201 is marked for retrieval in that
			// segment's SSA list and returned. Null means no such field exists.
			if (field.getKeyType() == 2201) {
				// Mark the key field for retrieval during the query.
				((SSAListImpl) this.pcb.getSSAList(segmentName)).markFieldForRetrieval(segmentName, field.getIMSName(),
						true);
				return field.getIMSName();
			}
		}

		return null;
	}

	/**
	 * Tests the passed byte array for equality. If all bytes
	 * are "==", then the two arrays are equal.
	 * 
	 * @param currentRowData - the first array to compare
	 * @param existingRowData - the second array to compare
	 * 
	 * @return true if both arrays are equal, else false
	 */
	private boolean rowsEqual(byte[] currentRowData, byte[] existingRowData) {
		boolean rowsEqual = true;
		
		// Two nulls are equal and one null is unequal. Arrays of different lengths are unequal,
		// for example {1,2} against {1,2,0}.
		if (currentRowData == null && existingRowData == null) {
			return true;
		}
		else if (currentRowData == null || existingRowData == null) {
			return false;
		}

		if (currentRowData.length != existingRowData.length) {
			rowsEqual = false;
		}

		if (rowsEqual) {
	      for (int i = 0; i < currentRowData.length; i++) {
	         if (currentRowData[i] != existingRowData[i]) {
	            rowsEqual = false;
	         }
	      }
		}
		return rowsEqual;
	}

	/**
	 * JDBC API. Moves to the previous cached row.
     * 
     * @return - whether a previous row exists in the result set
     */
	public boolean previous() throws SQLException	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "previous()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "previous()", e);
			}
			throw e;
		}
		
        // Scrolling backwards needs the cached rows, so forward-only sets refuse it.
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = new Object[] { "ResultSet.previous()" };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        
        boolean result = false;

        clearWarnings();

        // Moving back from after last makes the last row current again. With no cached rows
        // afterLast stays set.
        if (totalCachedRows > 0 && afterLast) {
           afterLast = false;
        }

        // For example, from index 1 the index becomes 0: before first, false, and the index is
        // held at 0 on further calls.
        currentRowIndex--;

        if (currentRowIndex < 1) {
           beforeFirst = true;
           currentRowIndex = 0;
           result = false;
        }
        else
        {
           // the current row index is between 1 and the total row count.
           // return that row. 
           currentRow = cachedRows.get(currentRowIndex - 1);
           result = true;
        }

        if (logger.isLoggable(Level.FINER)) {
           logger.exiting(getClass().getName(), "previous()", result);
        }
        
        return result;
	}
	
   /** JDBC API */
	public void refreshRow() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.refreshRow()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

   /** JDBC API */
	public boolean relative(int rows) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "relative(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "relative(int)", e);
			}
			throw e;
		}

		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = new Object[] { "ResultSet.relative(int)" };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}

		// Relative moves start from a current row, so positions before first and after last are
		// rejected.
		if (beforeFirst || afterLast) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		
		boolean result = false;
		
		// For example, with 5 rows and index 4, relative(3) gives 7 and ends after last at index
		// 6. relative(-10) ends before first at index 0.
		if (rows != 0) {
			currentRowIndex = currentRowIndex + rows;

			if (currentRowIndex < 1) {
				beforeFirst = true;
				afterLast = false;
				currentRowIndex = 0;
				result = false;
			} else if (currentRowIndex > totalCachedRows) {
				afterLast = true;
				beforeFirst = false;
				currentRowIndex = totalCachedRows + 1;
				result = false;
			} else {
				// the current row index is between 1 and the total row count.
				// return that row.
				beforeFirst = false;
				afterLast = false;
				currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
		}

		else {
			/* No need for the current row to be accessed or moved. */
			result = true;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "relative(int)", result);
		}
		
		return result;
	}

	/** JDBC API */
	public boolean rowDeleted() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowDeleted()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public boolean rowInserted() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowInserted()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public boolean rowUpdated() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowUpdated()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public void setFetchDirection(int direction) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// If the JDBC cursor is forward only you cannot read the
		// data in reverse.
		if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		}

		// FETCH_UNKNOWN is stored as FETCH_FORWARD. Any other direction is stored as given, once
		// the forward-only reverse check passes.
		if (direction == ResultSet.FETCH_UNKNOWN) {
			fetchDirection = ResultSet.FETCH_FORWARD;
		} else {
			fetchDirection = direction;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchDirection(int)");
		}
	}
}
