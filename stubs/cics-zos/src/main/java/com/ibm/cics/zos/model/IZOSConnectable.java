/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.zos.comm.IZOSConstants.FileType;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The z/OS connectable: reads data sets and members over the active z/OS connection.
 */
public interface IZOSConnectable extends IConnectable {

    /**
     * @param path a data set name
     * @return the data set
     * @throws FileNotFoundException if there is no such data set
     * @throws PermissionDeniedException if the data set may not be read
     * @throws ConnectionException if there is no active connection
     */
    DataSet getDataSet(String path) throws FileNotFoundException, PermissionDeniedException, ConnectionException;

    /**
     * @param dataSet a partitioned data set
     * @return its members, by name
     * @throws FileNotFoundException if the data set is gone
     * @throws PermissionDeniedException if the data set may not be read
     * @throws ConnectionException if there is no active connection
     */
    List<Member> getMembers(PartitionedDataSet dataSet)
            throws FileNotFoundException, PermissionDeniedException, ConnectionException;

    /**
     * @param filter a data set name filter: qualifiers with {@code *} (any characters) and
     *            {@code %} (one character); a filter without wildcards matches the data sets it
     *            starts
     * @return the data sets that match, by name
     * @throws ConnectionException if there is no active connection
     */
    List<DataSet> getDataSets(String filter) throws ConnectionException;

    /**
     * @param entry a member or a sequential data set
     * @param fileType how to transfer the contents
     * @return the contents
     * @throws FileNotFoundException if the entry is gone
     * @throws ConnectionException if there is no active connection or the entry cannot be read
     */
    ByteArrayOutputStream getContents(DataEntry entry, FileType fileType)
            throws FileNotFoundException, ConnectionException;
}
