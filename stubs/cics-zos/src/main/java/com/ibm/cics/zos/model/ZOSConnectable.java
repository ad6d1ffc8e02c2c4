/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.zos.comm.IZOSConstants.FileType;
import com.ibm.cics.zos.comm.ZOSConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The z/OS connectable over a {@link ZOSConnection}: data sets are the files and folders of the
 * connection's data-set folder. A member is a file of the data set's folder; a file extension
 * (e.g. {@code CUST.cpy}) is not part of the member name.
 */
public class ZOSConnectable extends AbstractConnectable implements IZOSConnectable {

    @Override
    public Class<? extends IConnection> getConnectionType() {
        return ZOSConnection.class;
    }

    private File root() throws ConnectionException {
        IConnection connection = getConnection();
        if (!(connection instanceof ZOSConnection) || !connection.isConnected()) {
            throw new ConnectionException("There is no active z/OS connection.");
        }
        return ((ZOSConnection) connection).getRoot();
    }

    @Override
    public DataSet getDataSet(String path) throws FileNotFoundException, PermissionDeniedException, ConnectionException {
        String name = path.trim().replace("'", "").toUpperCase(Locale.ROOT);
        File file = new File(root(), name);
        if (!file.exists()) {
            throw new FileNotFoundException("Data set " + name + " does not exist.");
        }
        if (!file.canRead()) {
            throw new PermissionDeniedException("Data set " + name + " may not be read.");
        }
        return file.isDirectory() ? new PartitionedDataSet(name, this) : new SequentialDataSet(name, this);
    }

    @Override
    public List<Member> getMembers(PartitionedDataSet dataSet)
            throws FileNotFoundException, PermissionDeniedException, ConnectionException {
        File folder = new File(root(), dataSet.getPath());
        if (!folder.isDirectory()) {
            throw new FileNotFoundException("Data set " + dataSet.getPath() + " does not exist.");
        }
        String[] files = folder.list();
        if (files == null) {
            throw new PermissionDeniedException("Data set " + dataSet.getPath() + " may not be read.");
        }
        Arrays.sort(files);
        List<Member> members = new ArrayList<Member>();
        for (String file : files) {
            if (new File(folder, file).isFile()) {
                members.add(new Member(dataSet.getPath(), memberName(file), this));
            }
        }
        return members;
    }

    @Override
    public List<DataSet> getDataSets(String filter) throws ConnectionException {
        File root = root();
        String f = filter.trim().toUpperCase(Locale.ROOT);
        Pattern pattern = Pattern.compile(f.contains("*") || f.contains("%")
                ? f.replace(".", "\\.").replace("**", "\u0000").replace("*", "[^.]*").replace("\u0000", ".*").replace("%", "[^.]")
                : Pattern.quote(f) + "(\\..*)?");
        String[] names = root.list();
        List<DataSet> dataSets = new ArrayList<DataSet>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (pattern.matcher(name.toUpperCase(Locale.ROOT)).matches()) {
                    dataSets.add(new File(root, name).isDirectory() ? new PartitionedDataSet(name, this)
                            : new SequentialDataSet(name, this));
                }
            }
        }
        return dataSets;
    }

    @Override
    public ByteArrayOutputStream getContents(DataEntry entry, FileType fileType)
            throws FileNotFoundException, ConnectionException {
        File file = fileOf(root(), entry);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new ConnectionException("Data set " + entry.getPath() + " cannot be read: " + e.getMessage(), e);
        }
        return out;
    }

    /** The file of a member (in its data set's folder) or of a sequential data set. */
    private static File fileOf(File root, DataEntry entry) throws FileNotFoundException {
        if (entry instanceof Member) {
            File folder = new File(root, entry.getParentPath());
            String[] files = folder.isDirectory() ? folder.list() : null;
            if (files != null) {
                for (String file : files) {
                    if (memberName(file).equals(entry.getName().toUpperCase(Locale.ROOT))) {
                        return new File(folder, file);
                    }
                }
            }
            // a sequential data set handed on as a member of its qualifiers
            File sequential = new File(root, entry.getParentPath() + "." + entry.getName());
            if (sequential.isFile()) {
                return sequential;
            }
        } else if (entry instanceof SequentialDataSet && new File(root, entry.getPath()).isFile()) {
            return new File(root, entry.getPath());
        }
        throw new FileNotFoundException(entry.getPath() + " does not exist.");
    }

    private static String memberName(String file) {
        int dot = file.indexOf('.');
        return (dot > 0 ? file.substring(0, dot) : file).toUpperCase(Locale.ROOT);
    }
}
