package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.SSAListImpl;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * IMS JDBC ResultSetImpl implements java.sql.ResultSet
 * 
 * ResultSetImpl holds the results from a select statement
 *
 */
public class ResultSetImpl implements java.sql.ResultSet {
	private SQLForDLIParser parser;
	
	private PCBImpl pcb;
	
	private Vector<SSAListImpl> ssaListVector;
	
	private int maxRows = 0;

	private PathSet pathSet;

	private Path currentRow;

	private Path rowWithAggregates;

	private Vector columnList;
	
	private boolean distinctResults;
	
	private ArrayList<Path> cachedRows = null;
	
	private boolean haveCount;
	
	private boolean countAll;
	
	private boolean haveGroupBy;
	
	private boolean haveAggregate;
	
	private boolean haveMath;
	
	private boolean haveAggregateOrMath;
	
	private Vector<SQLForDLIParser.ColumnWrapper> groupByList;
	
	private Hashtable<String, Path> keyFeedbackPaths;
	
	/**
	 * Only numeric, String, Date, Time and Timestamp columns can be used with MIN or MAX. Any
	 * other type raises INVALID_AGGREGATE_TYPE_MAX_MIN, naming the column alias and the type.
	 */
	private void ensureTypeOKForMaxOrMinAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException 
	{
		// Since this is called by min and max we can also make sure the column type is correct here
		if (   type != Short.class
			&& type != Integer.class
			&& type != Long.class
			&& type != Double.class
			&& type != Float.class
			&& type != BigDecimal.class
			&& type != String.class
			&& type != Date.class
			&& type != Time.class
			&& type != Timestamp.class) {
			Object[] inserts = { cw.asAlias, type };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE_MAX_MIN", inserts)); //$NON-NLS-1$
		}
	}
	
	private void determineGroupByColumns() 
	{
		groupByList = new Vector<SQLForDLIParser.ColumnWrapper>();
		Iterator iter = columnList.iterator();
		SQLForDLIParser.ColumnWrapper cw = null;
		while (iter.hasNext()) {
			cw = (SQLForDLIParser.ColumnWrapper) iter.next();
			if (cw.groupBy) {
				groupByList.add(cw);
			}
			// GROUP BY columns can also be nested inside math expressions, so the expression's
			// variables are searched as well.
			if (cw.isMathExpression) {
				if (cw.variables != null) {
					determineVariableGroupByColumns(cw);
				}
			}
		}
	}
	
	private void determineVariableGroupByColumns(SQLForDLIParser.ColumnWrapper column) 
	{
		// We need to recursively find all the variables in the SQLForDLIParser.ColumnWrapper
		Iterator iter = column.variables.iterator();
		SQLForDLIParser.ColumnWrapper cw = null;
		while (iter.hasNext()) {
			cw = (SQLForDLIParser.ColumnWrapper) iter.next();
			if (cw.groupBy) {
				groupByList.add(cw);
			}
			// Expressions may nest to any depth; each nested expression is searched recursively.
			if (cw.isMathExpression) {
				determineVariableGroupByColumns(cw);
			}
		}
	}
	
	/**
	 * private method to cache the rows of the result set
	 */
	private void cacheRows() throws SQLException 
	{
		try {
			cachedRows = new ArrayList<Path>();
			pcb.setFetchSize(0);
			int vectorIdx = 0;
			// If this is an AG command code we only need to call batch retrieve once with all the ssas 
			if (parser.hasCommandCodeAG()) {
				// With the AG command code every SSA list goes into one batch retrieve; otherwise
				// the lists are retrieved one at a time, in order, by vectorIdx.
				pathSet = pcb.batchRetrieve(ssaListVector);
			}
			else {
				pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
			}
			// If the user has specified a max rows value then process only that number of rows
			while (pathSet.hasNext() && (maxRows == 0 || cachedRows.size() < maxRows)) {
				currentRow = pathSet.next();
				if (distinctResults) {
					if (!distinctRow(currentRow)) {
						// We already found this one
						if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1
								&& distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						else {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				else if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) 
				{
					// With several non-AG SSA lists, a row is skipped when
					// distinctConcatenatedKeys returns false for it. The batch still advances
					// before continue, or the loop would end early.
					if (!distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
						if (!pathSet.hasNext() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}

				if (haveGroupBy) {
					handleGroups();
				}
				else {
					if (haveAggregateOrMath) {
						applyAggregate();
					}
					else {
						cachedRows.add(currentRow);
					}
				}
				// When the current batch is exhausted and more SSA lists remain, the next list's
				// batch is retrieved here so the while condition sees its rows.
				if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
					vectorIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
				}
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		// The path set is dropped only after a successful pass; on a DLIException it stays set.
		pathSet = null;
	}

	private void cacheAllRows() throws SQLException 
	{
		try {
			cachedRows = new ArrayList<Path>();
			pcb.setFetchSize(0);
			int vectorIdx = 0;
			// If this is an AG command code we only need to call batch retrieve once with all the ssas 
			if (parser.hasCommandCodeAG()) {
				pathSet = pcb.batchRetrieve(ssaListVector);
			}
			else {
				pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
			}
			// if the result set is empty and the select list has a count but no normal columns
			// then apply the agg function
			if (!pathSet.hasNext() && (haveCount || countAll)) {
				boolean containsNormalColumns = false;
				for(int i = 0; i < columnList.size(); i++) {
					SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
					if (cw.columnType == Types.ARRAY) {
						containsNormalColumns = true;
					}
				}
				if (containsNormalColumns == false) {
					applyAggregate();
				}
			}
			// Unlike cacheRows, this loop ignores maxRows and caches everything retrieved.
			while (pathSet.hasNext()) {
				currentRow = pathSet.next();
				if (distinctResults) {
					if (!distinctRow(currentRow)) {
						// We already found this one
						if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1
								&& distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						else {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				else if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) 
				{
					if (!distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
						if (!pathSet.hasNext() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				if (haveGroupBy) {
					handleGroups();
				}
				else {
					if (haveAggregateOrMath) {
						applyAggregate();
					}
					else {
						cachedRows.add(currentRow);
					}
				}
				if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
					vectorIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
				}
				
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		pathSet = null;
	}
	
	private void applyAggregate() throws SQLException
	{
		// The first row creates the result row from the rowWithAggregates template. Its IO area is
		// initialized before the current row's values are copied in.
		if (cachedRows.size() == 0) {
			Path groupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
			((AggregatePathImpl) groupRow).initializeIOArea();
			cachedRows.add(groupRow);
			copyRowsFromCurrentAndAddAggregateColumns(columnList, groupRow);
		}
		else if (haveAggregate) {
			applyAggregateToGroup(cachedRows.get(0), 0);
		}
		else {
			Path groupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
			((AggregatePathImpl) groupRow).initializeIOArea();
			cachedRows.add(groupRow);
			copyRowsFromCurrentAndAddAggregateColumns(columnList, groupRow);
		}	
	}
	
	private void handleGroups() throws SQLException 
	{
		boolean groupMatch = false;
		Path groupRow = null;
		
		SQLForDLIParser.ColumnWrapper cw = null;
		
		try {
			// Groups are matched by a linear scan of the cached rows, and the scan stops at the
			// first group whose GROUP BY columns all match.
			for (int i = 0; i < cachedRows.size() && !groupMatch; i++) {
				groupRow = cachedRows.get(i);
				groupMatch = true;
				for (int j = 0; j < groupByList.size() && groupMatch; j++) {
					cw = (SQLForDLIParser.ColumnWrapper) groupByList.elementAt(j);
					if (cw.isKeyFeedbackField) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();
						// Key feedback paths are built once per leaf segment name and reused. Each
						// use points the path at the current row's key feedback area before
						// comparing.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);							
						}
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

						if (!rowsEqual(((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName), 
								((PathImpl)groupRow).getUnconvertedBytes(cw.asAlias)))	{
							groupMatch = false;
						}
					}
					else { 
						if (cw.aliased || haveAggregateOrMath) {
							if (haveMath && cw.isMathExpression) {
								if (cw.isScalarConstant) {
									// A scalar constant has the same value in every row, so it
									// never splits a group.
									groupMatch = true;
								} else {
									if (cw.isMathFunction) {				
										double currentRowValue = evaluateMathFunction(cw);							
										double existingRowValue = ((PathImpl)groupRow).getDouble(cw.asAlias);
										// A null in the current row matches a group whose stored
										// value is also null. isFieldNull may return null, so that
										// is checked before unboxing.
										if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
											groupMatch = true;
										}	
										else if (currentRowValue != existingRowValue) {
											groupMatch = false;
										}					
									}
									else { 			
										double currentRowValue = evaluateMathExpression(cw.mathEquation, cw.variables);							
										double existingRowValue = ((PathImpl)groupRow).getDouble(cw.asAlias);								
										if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
											groupMatch = true;
										}	
										else if (currentRowValue != existingRowValue) {
											groupMatch = false;
										}				
									}
								}
							}							
							else { 
								byte [] currentRowData = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
								byte [] existingRowData = ((PathImpl)groupRow).getUnconvertedBytes(cw.asAlias);
								if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
									groupMatch = true;
								}	
								else if (!rowsEqual(currentRowData, existingRowData))	 
								{
									groupMatch = false;
								}	
							}
						}
						else {
							if (!rowsEqual(((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName), 
									((PathImpl)groupRow).getUnconvertedBytes(cw.fieldName)))	{ 
								groupMatch = false;
							}
						}
					}
				}
				if (groupMatch) {
					applyAggregateToGroup(groupRow, i);
				}
			}
			// With no matching group a new group row is created. It gets its own clone of the
			// current row's AIB so later rows do not change it.
			if (!groupMatch) {
				Path newGroupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
				((AggregatePathImpl)newGroupRow).setAIB((AIBImpl) ((AIBImpl)currentRow.getAIB()).clone());
				((AggregatePathImpl) newGroupRow).initializeIOArea();
				cachedRows.add(newGroupRow);
				copyRowsFromCurrentAndAddAggregateColumns(columnList, newGroupRow);
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	
	}

}
