package com.ibm.ims.dli;

import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 * Class for a PathSet object associated with an AIB
 */
public class PathSetImpl implements PathSet
{

    PathImpl path;
    Vector<PathInfo> pathInfo;
    private boolean hasMoreRows;
    private RowFetchManager rowFetchManager;
    private int cursor = 0;
    private int rowFetchedCounter = 0;
    /**
     * Rows already fetched for the current batch are held in pathInfo, and cursor is the index of
     * the next row to return. rowFetchedCounter totals the rows from earlier batches, so that
     * MAXROWS can be honoured across fetches.
     */
    private int fetchSize = -1; // -1 means not set and default used as per PCB
    
    private static final int MIN_QRY_BLK_SIZE = 512;
    private static final int MAX_RET_DATA = 1048576;

    /**
     * Class constructor
     * 
     * @param path - the Path associated with this PathSet object
     */
    public PathSetImpl(PathImpl path, RowFetchManager rowFetchManager)
    {
        this.path = path;
        this.rowFetchManager = rowFetchManager;
        pathInfo = new Vector<PathInfo>();
    }

    /**
     * Access the PathImpl associated with this PathSet
     * 
     * @return PathImpl - return the PathImpl for this PathSettImpl
     */
    public PathImpl getPath()
    {
        return path;
    }

    /**
     * Add a PathInfo object to the pathInfo member variable
     * 
     * @param info - PathInfo to be added
     */
    public void addIOAreaAndAIB(PathInfo info)
    {
        pathInfo.add(info);
    }

    /**
     * Access the key feedback byte array of the DBPCB of the last path in this list
     * 
     * @return byte array - byte array containing the K/FBA
     */
    public byte[] getLastPathKFBA()
    {
        // lastElement throws NoSuchElementException when no PathInfo has been added.
        return (pathInfo.lastElement()).aib.getDBPCB().getKeyFeedback();
    }
    
    
    /**
    *
    * Check if there is another Row available. If not attempt to get more
    */
	@Override
	public boolean hasNext() throws DLIException {
		boolean hasNext = false;
		
		// Rows remain in the current batch, so no fetch is needed. A new batch is fetched only
		// when the batch is used up, more rows are flagged and a fetch manager exists.
		if (cursor < pathInfo.size()) {
			hasNext = true;
		} else if (hasMoreRows && rowFetchManager != null && cursor == pathInfo.size()) {
			if (rowFetchedCounter == 0) {
				// Both branches add the size of the batch just consumed to the running total. This
				// must happen before pathInfo is cleared.
				rowFetchedCounter = pathInfo.size();
			} else {
				rowFetchedCounter += pathInfo.size();
			}
			cursor = 0;
			pathInfo.clear();
			
			if (fetchSize == -1) {
				// Use the fetch size of the PCB but honor MAXROWS
				int fetchPropertySize = ((PCBImpl) rowFetchManager.getPCB()).fetchSize;
				int maxRows = ((PCBImpl) rowFetchManager.getPCB()).maxRowsOverride;
				
				if (maxRows <= 0) {
					hasNext = rowFetchManager.fetchMoreRows(this, fetchPropertySize);
				} else {
					// If the rows left under MAXROWS are fewer than the fetch size, only the
					// remainder is requested. For example, with maxRows 100, 90 already fetched
					// and a fetch size of 25, the request is for 10 rows.
					if ( (maxRows - rowFetchedCounter) >= fetchPropertySize) {
						hasNext = rowFetchManager.fetchMoreRows(this, fetchPropertySize);
					} else {
						hasNext = rowFetchManager.fetchMoreRows(this, maxRows - rowFetchedCounter);
					}
				}
			} else {
				// Calculate the fetch size based on the "fetchSize" property but honor MAXROWS
				int maxRows = ((PCBImpl) rowFetchManager.getPCB()).maxRowsOverride;
				
				// With no MAXROWS limit, the fetchSize property is passed through unchanged,
				// including 0.
				if (maxRows <= 0) {
					hasNext = rowFetchManager.fetchMoreRows(this, fetchSize);
				} else {
					int currentFetchSize = fetchSize;
					// A fetch size of 0 is replaced by an estimate from the I/O area size, but
					// only on the MAXROWS path.
					if (currentFetchSize == 0) {
						currentFetchSize = calculateFetchSize();
					}
					
					if ( (maxRows - rowFetchedCounter) >= currentFetchSize) {
						hasNext = rowFetchManager.fetchMoreRows(this, currentFetchSize);
					} else {
						hasNext = rowFetchManager.fetchMoreRows(this, maxRows - rowFetchedCounter);
					}
				}				
			}
		} else {
			hasNext = false;
		}

		return hasNext;
	}
	
	@Override
	public boolean nextCallDLI() {
		boolean result;
		// True only when the current batch is used up and more rows are still flagged, which means
		// the next hasNext will fetch.
		if (cursor == pathInfo.size() && hasMoreRows) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

    /**
     * Get the next row
     * @return Path - the next Path returned in the PathSet
     * 
     * @exception DLIException Default Exception for all DL/I exceptions
     */
	@Override
	public Path next() throws DLIException {
		try {
			// The cursor advances only after get succeeds, so a past-the-end call leaves the
			// cursor where it was.
			PathInfo info = pathInfo.get(cursor);
			cursor++;
			// Each row gets its own clone of the template path, carrying that row's I/O area and
			// AIB.
			PathImpl newPath = (PathImpl) path.clone();

			newPath.setIOArea (info.ioarea);
			newPath.setAIB (info.aib);
			return newPath;
		} catch (IndexOutOfBoundsException e) {
			// The index error is rethrown as the Iterator-style NoSuchElementException.
			throw new NoSuchElementException();
		}
	}
	
	@Override
	public void next(Path path) throws DLIException {
		try {
			// Warnings left on the reused Path from the previous row are cleared before it is
			// refilled.
			path.clearWarnings();
			PathInfo info = pathInfo.get(cursor);
			cursor++;
			((PathImpl) path).setIOArea (info.ioarea);
			((PathImpl) path).setAIB (info.aib);
		} catch (IndexOutOfBoundsException e) {
			throw new NoSuchElementException();
		}
	}


    /**
     * will return if there are more rows left in the table
     * 
     * @return true if there are more rows left in the table else false
     */
    public boolean hasMoreRows()
    {
        return hasMoreRows;
    }

    /**
     * set whether there are more rows left to fetch
     * 
     * @param hasMoreRowsParm
     */
    public void setHasMoreRows(boolean hasMoreRowsParm)
    {
        hasMoreRows = hasMoreRowsParm;

    }

    public void setFetchSize(int newFetchSize) {
     	fetchSize = newFetchSize;
     }
    
    /**
     * Estimates how many rows fit in one block of returned data.
     */
    private int calculateFetchSize () {
    	int ioAreaLength = path.aib.getOALength();
    	SSAListImpl ssaList = path.getSSAList();
        Properties pcbProperties = ((PCBImpl) rowFetchManager.getPCB()).pcbProperties;

    	int segmentLevelsCount = 1;
    	
    	// count the additional segment levels returned with each row
    	if (ssaList != null) {
    		Vector<SSAImpl> ssas = ssaList.getSSAsInList();
    		// The loop walks down to index 1, so the first SSA never adds a level. Every later SSA
    		// with this command code adds one segment level to each row.
    		for (int i = ssas.size() - 1; i > 0; i --) {
    			if (ssas.elementAt(i).hasCommandCode((byte) -60)) {
    				segmentLevelsCount ++;
    			}
    		}
    	}

        int segmentOverHead = 256;
    	// For example, with one extra level and an I/O area of 1000 bytes, the row size is 44 +
    	// 2*256 + 1000 = 1556 bytes. With the default limit, 1048576 / 1556 = 673 rows.
    	int maxDataPerRow = 44 + (segmentLevelsCount * segmentOverHead) + ioAreaLength;
    	
        int maxReturnableData = MAX_RET_DATA;
    	if (pcbProperties.getProperty("MAX_RET_DATA") != null) {
    		// Integer.valueOf throws NumberFormatException if the property is not numeric.
    		maxReturnableData = Integer.valueOf(pcbProperties.getProperty("MAX_RET_DATA"));
    		// The limit is raised so at least one row fits, and it is never below 512. This keeps
    		// the quotient at least 1.
    		if (maxReturnableData < (maxDataPerRow + 10)) {
    			maxReturnableData = maxDataPerRow + 10;
    			if (maxReturnableData < MIN_QRY_BLK_SIZE) {
    				maxReturnableData = MIN_QRY_BLK_SIZE;
    			}
    		}
    	}
    	
    	return maxReturnableData / maxDataPerRow;
    }
}
