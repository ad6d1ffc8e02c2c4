/*
 * Stand-in for com.ibm.cics.wsdl.common.PDSAccessor (language-structure assistant library),
 * which is not available. Written from its callers only; partitioned data sets are reached
 * through the com.ibm.jzos.ZFile stand-in.
 */
package com.ibm.cics.wsdl.common;

import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;

import java.io.OutputStream;

/**
 * Access to partitioned data sets and their members.
 */
public final class PDSAccessor {

    private PDSAccessor() {
    }

    /**
     * Tells whether data sets can be reached from this process: true when the data-set library
     * can be loaded.
     *
     * @return true if data-set access is possible
     */
    public static boolean checkPDSAccessPossible() {
        try {
            Class.forName("com.ibm.jzos.ZFile");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Puts a library name into the form the data-set library takes: a leading "//" and, for a
     * name given without one, quotes, e.g. {@code MY.PDS} gives {@code //'MY.PDS'}.
     *
     * @param libraryName the library name
     * @return the name in data-set library form
     */
    public static String prepareLibraryNameForJZOS(String libraryName) {
        String name = libraryName.trim();
        if (name.startsWith("//")) {
            return name;
        }
        if (name.startsWith("'")) {
            return "//" + name;
        }
        return "//'" + name + "'";
    }

    /**
     * Tells whether a data set or member exists.
     *
     * @param dataSetName name in data-set library form
     * @return true if it exists
     */
    public static boolean exists(String dataSetName) {
        try {
            return ZFile.exists(dataSetName);
        } catch (ZFileException e) {
            return false;
        }
    }

    /**
     * Opens a member for writing, replacing its content.
     *
     * @param memberName member name in data-set library form, e.g. {@code //'MY.PDS(MEM)'}
     * @return the stream, or null if the member cannot be opened
     */
    public static OutputStream getOutputStreamForPDSMember(String memberName) {
        try {
            return new ZFile(memberName, "wb,type=record").getOutputStream();
        } catch (ZFileException e) {
            return null;
        }
    }
}
