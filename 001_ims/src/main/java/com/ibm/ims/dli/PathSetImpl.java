/*
 * Hands out the rows of a path retrieval one at a time. PathInfo entries, each pairing an IO area
 * with an AIB, are buffered in order, and a cursor walks them. When the cursor reaches the end
 * while hasMoreRows is set, hasNext empties the buffer and asks the RowFetchManager to refill it
 * through this same object.
 */
package com.ibm.ims.dli;

import java.util.NoSuchElementException;
import java.util.Vector;

public class PathSetImpl implements PathSet{
    
    PathImpl path;
    Vector<PathInfo> pathInfo;
    private boolean hasMoreRows;
    private RowFetchManager rowFetchManager;
    private int cursor = 0;
    
    public PathSetImpl(PathImpl path, RowFetchManager rowFetchManager){
        this.path = path;
        this.rowFetchManager = rowFetchManager;
        pathInfo = new Vector<PathInfo>();
    }
    
    public PathImpl getPath(){
        return path;
    }
    
    public void addIOAreaAndAIB(PathInfo info){
        pathInfo.add(info);
    }
    
    public byte[] getLastPathKFBA(){
        return pathInfo.lastElement().aib.getDBPCB().getKeyFeedback();
    }
    
    public boolean hasNext() throws DLIException{
        boolean hasNext = false;
        if(cursor < pathInfo.size()){
            hasNext = true;
        }else if(cursor == pathInfo.size() && hasMoreRows){
            // Resetting first lets rows added during fetchMoreRows(this) be read from index 0; the
            // fetch's boolean becomes the answer.
            cursor = 0;
            pathInfo.clear();
            hasNext = rowFetchManager.fetchMoreRows(this);
        }else hasNext = false;
        return hasNext;
    }
    
    public boolean nextCallDLI(){
        boolean result;
        // True exactly when hasNext would trigger a fetch: the buffer is used up and more rows are
        // pending.
        if(cursor == pathInfo.size() && hasMoreRows) result = true;
        else result = false;
        return result;
    }
    
    public Path next() throws DLIException{
        try{
            PathInfo info = pathInfo.get(cursor);
            cursor++;
            // The template path is cloned and given this row's IO area and AIB, leaving the
            // template itself unchanged.
            PathImpl newPath = (PathImpl)path.clone();
            newPath.setIOArea(info.ioarea);
            newPath.setAIB(info.aib);
            return newPath;
        }catch(IndexOutOfBoundsException e){
            throw new NoSuchElementException();
        }
    }
    
    public void next(Path path) throws DLIException{
    	try{
            // Reuses the caller's Path instead of cloning, after clearing warnings left from the
            // previous row.
            path.clearWarnings();
            PathInfo info = pathInfo.get(cursor);
            cursor++;
            ((PathImpl)path).setIOArea(info.ioarea);
            ((PathImpl)path).setAIB(info.aib);
        }catch(IndexOutOfBoundsException e){
            throw new NoSuchElementException();
        }
    }
    
    public boolean hasMoreRows(){
        return hasMoreRows;
    }
    public void setHasMoreRows(boolean hasMoreRows){
        this.hasMoreRows = hasMoreRows;
    }
}
