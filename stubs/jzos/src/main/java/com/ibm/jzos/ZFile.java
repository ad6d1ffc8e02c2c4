/*
 * Stand-in for com.ibm.jzos.ZFile (z/OS data-set access library), which is not available off the
 * host. Written from its callers only: a data-set name such as //'HLQ.LIB(MEM)' is mapped to the
 * file HLQ.LIB/MEM, and //'HLQ.SEQ' to the file HLQ.SEQ, inside the folder named by the system
 * property "jzos.dataset.dir" (or the environment variable JZOS_DATASET_DIR; default: the folder
 * "datasets" in the working directory). A partitioned data set is a folder there.
 */
package com.ibm.jzos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * A data set or partitioned data-set member opened for reading or writing.
 */
public class ZFile {

    /** System property naming the local folder that holds the data sets. */
    private static final String DATASET_DIR_PROPERTY = "jzos.dataset.dir";

    private final String name;
    private final File file;
    private InputStream in;
    private OutputStream out;

    /**
     * Opens a data set.
     *
     * @param name data-set name, e.g. {@code //'HLQ.LIB(MEM)'}
     * @param options open mode: starts with "r" to read, "w" to write (replacing), "a" to append
     * @throws ZFileException if the data set cannot be opened in that mode
     */
    public ZFile(String name, String options) throws ZFileException {
        this.name = name;
        this.file = toLocalFile(name);
        // Only the first letter of the options is read, so anything after it (such as
        // "rb,type=record") is ignored here, unlike JZOS, whose options follow fopen and select
        // record or binary access.
        String mode = options == null ? "r" : options.trim().toLowerCase(Locale.ROOT);
        try {
            if (mode.startsWith("r")) {
                if (!file.isFile()) {
                    throw new ZFileException("Data set not found", getFullyQualifiedDSN(name));
                }
                in = new FileInputStream(file);
            } else if (mode.startsWith("w") || mode.startsWith("a")) {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && isMember(name)) {
                    throw new ZFileException("Partitioned data set not found", getFullyQualifiedDSN(name));
                }
                if (parent != null) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(file, mode.startsWith("a"));
            } else {
                throw new ZFileException("Unsupported open mode " + options, name);
            }
        } catch (FileNotFoundException e) {
            throw new ZFileException(e.getMessage(), getFullyQualifiedDSN(name));
        }
    }

    /**
     * @return the stream to read an opened data set
     */
    public InputStream getInputStream() {
        return in;
    }

    /**
     * @return the stream to write an opened data set
     */
    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Closes the data set.
     *
     * @throws ZFileException if closing fails
     */
    public void close() throws ZFileException {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (java.io.IOException e) {
            throw new ZFileException(e.getMessage(), name);
        }
    }

    /**
     * Answers the fully qualified form of a data-set name: upper case, quoted, with the leading
     * "//"; an unquoted name is prefixed with the user's high-level qualifier.
     *
     * @param name data-set name, with or without "//" and quotes
     * @return e.g. {@code //'HLQ.LIB(MEM)'}
     */
    public static String getFullyQualifiedDSN(String name) {
        String dsn = name.trim();
        if (dsn.startsWith("//")) {
            dsn = dsn.substring(2);
        }
        if (dsn.startsWith("'")) {
            dsn = dsn.substring(1);
            if (dsn.endsWith("'")) {
                dsn = dsn.substring(0, dsn.length() - 1);
            }
        } else {
            dsn = System.getProperty("user.name", "USER") + "." + dsn;
        }
        return "//'" + dsn.toUpperCase(Locale.ROOT) + "'";
    }

    /**
     * Tells whether a data set, or a member of a partitioned data set, exists.
     *
     * @param name data-set name
     * @return true if it exists
     * @throws ZFileException if the name cannot be mapped
     */
    public static boolean exists(String name) throws ZFileException {
        return toLocalFile(name).exists();
    }

    /**
     * Deletes a data set or member.
     *
     * @param name data-set name
     * @throws ZFileException if it does not exist or cannot be deleted
     */
    public static void remove(String name) throws ZFileException {
        File f = toLocalFile(name);
        if (!f.isFile() || !f.delete()) {
            throw new ZFileException("Data set not removed", getFullyQualifiedDSN(name));
        }
    }

    /**
     * Maps a data-set name to its file in the local data-set folder: the file for a sequential
     * data set or member, the folder for a partitioned data set.
     */
    private static File toLocalFile(String name) {
        String dsn = getFullyQualifiedDSN(name);
        dsn = dsn.substring(3, dsn.length() - 1);
        File root = new File(datasetDir());
        int open = dsn.indexOf('(');
        if (open > 0 && dsn.endsWith(")")) {
            return new File(new File(root, dsn.substring(0, open)), dsn.substring(open + 1, dsn.length() - 1));
        }
        return new File(root, dsn);
    }

    private static boolean isMember(String name) {
        return getFullyQualifiedDSN(name).contains("(");
    }

    private static String datasetDir() {
        String dir = System.getProperty(DATASET_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            dir = System.getenv("JZOS_DATASET_DIR");
        }
        return dir == null || dir.isEmpty() ? "datasets" : dir;
    }
}
