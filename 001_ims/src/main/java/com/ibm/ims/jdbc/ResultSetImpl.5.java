package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ResultSetImpl implements ResultSet {

    private ArrayList<Path> cachedRows = null;
    
    /**
     * Recursively merge sorts the given rows
     * @param cachedRows the rows to sort
     * @return a new list holding the rows in sorted order
     * @throws SQLException
     */
    private ArrayList<Path> mergeSortFields( ArrayList<Path> cachedRows) throws SQLException {

        Path [] fields = cachedRows.toArray(new Path[cachedRows.size()]);
        
        int size = fields.length;
        // Empty input yields an empty list and one row a one-element list; either way a new list
        // is returned and the input is only read.
        if(size <= 1) {
            if(size== 0) {
                return new ArrayList<Path>();
            }
            ArrayList<Path> field = new ArrayList<Path>(1);
            field.add(fields[0]);
            
            return field;
        }
        
        // On odd sizes left gets the smaller half; for 5 rows middle is 2, so left holds 2 rows
        // and right holds 3.
        int middle = (int)((double)size/2);
        ArrayList<Path> left = new ArrayList<Path>(middle);
        ArrayList<Path> right = new ArrayList<Path>(size - middle);

        for(int i=0; i<middle; i++){
            left.add(fields[i]);
        }
        for(int i=middle; i<size; i++){
            right.add(fields[i]);
        }

        left = mergeSortFields(left);
        right = mergeSortFields(right);
        
        try {
            ArrayList<Path> result = merge(left, right);
            return result;
        } catch (DLIException e) {
            // The DLIException is kept as the cause so the underlying failure stays visible behind
            // the SQLException.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
    }

    /**
     * Merges two sorted lists of rows into one sorted list
     * @param left the first sorted list
     * @param right the second sorted list
     * @return the merged list
     * @throws SQLException
     * @throws DLIException 
     */
    private ArrayList<Path> merge(ArrayList<Path> left, ArrayList<Path> right) throws SQLException, DLIException {
        ArrayList<Path> result = new ArrayList<Path>();

        // Rows are removed from the front of both lists as they are taken, so merge shrinks its
        // inputs; here they are always lists built inside the sort.
        while(left.size() > 0 && right.size() > 0) {
            Path leftField = left.get(0);
            Path rightField = right.get(0);
            int compValue = compareRow(leftField, rightField);
            
            // Taking the left row on ties keeps rows that compare equal in their incoming order,
            // so the merge sort is stable.
            if(compValue <= 0) {    //If left is smaller than right or they are equal, use left
                result.add(leftField);
                left.remove(0);
            }
            else {  //right is smaller than left, use it instead.
                result.add(rightField);
                right.remove(0);
            }
        }

        int leftSize = left.size();
        int rightSize = right.size();

        if(leftSize > 0) {
            for(int i=0; i<leftSize; i++) {
                result.add(left.get(i));
            }
        }

        if(rightSize > 0) {
            for(int i=0; i<rightSize; i++) {
                result.add(right.get(i));
            }
        }
        return result;
    }
    
    /**
     * Sorts the cached rows in place with an insertion sort
     * @throws SQLException 
     */
    private void orderResults() throws SQLException {
        try {
            int numRows = cachedRows.size();
            int index = 0;
            Path keyRow = null;
            for (int i=1; i < numRows; i++) {
                index = i;
                keyRow = cachedRows.get(index);

                // Shifting only while the earlier row compares strictly greater (an int result of
                // at least 1) leaves equal rows in place, so this sort is stable too.
                while((index>0) && (compareRow(cachedRows.get(index-1), keyRow) >= 1)) {
                    cachedRows.set(index, cachedRows.get(index-1));
                    index--;
                }
                cachedRows.set(index, keyRow);
            }
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
    }

}
