/*
 * Writes an indented, tag-formatted trace of method entries, exits, parameters, results, data,
 * events and exceptions to a PrintStream, a Writer or System.err. Callers get one shared instance
 * through currentTrace(), which builds it on first use and logs version information once; it
 * builds an XMLTrace when xmlTrace is set. Each log method compares its level with libTraceLevel,
 * builds tag strings and passes every line to logData(String). That method drops everything unless
 * traceOn is true and hands the indented line to the static log(). Destination, encoding,
 * thread-ID and byte-dump settings are static and shared, while indentLevel rises on entry and
 * falls on exit, so entry and exit calls must be paired.
 */
package com.ibm.ims.base;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class IMSTrace {

    /* Provide a mechanism to dynamically switch tracing on/off */
    public static boolean traceOn = false;

    /**
     * Levels form one ordered scale: a call is written when libTraceLevel is greater than or equal
     * to its level. For example, with libTraceLevel set to TRACE_METHOD2 (6), calls at levels 0
     * through 6 are written and TRACE_DATA2 (7) and above are skipped.
     */
    public static final int TRACE_EXCEPTIONS = 1;

    public static final int TRACE_CTOR1 = 2;
    public static final int TRACE_METHOD1 = 3;
    public static final int TRACE_DATA1 = 4;

    public static final int TRACE_CTOR2 = 5;
    public static final int TRACE_METHOD2 = 6;
    public static final int TRACE_DATA2 = 7;

    public static final int TRACE_CTOR3 = 8;
    public static final int TRACE_METHOD3 = 9;
    public static final int TRACE_DATA3 = 10;

    /**
     * Even when a call passes this level test, nothing is written unless traceOn is also true.
     */
    public static int libTraceLevel = TRACE_EXCEPTIONS; // default

    // General Trace Strings
    private static final String ENTRY = "<entry";
    /**
     * Most opening tags here have no closing '>', because formattedTID supplies it: ENTRY,
     * formattedTID, "foo" and ENTRY_END give <entry>foo</entry>, or <entry TID="main">foo</entry>
     * with thread IDs on.
     */
    private static final String ENTRY_END = "</entry>";
    private static final String EXIT = "<exit";
    private static final String EXIT_END = "</exit>";
    private static final String PARM = "<parm";
    private static final String PARM_END = "</parm>";
    private static final String PARM_NAME = "<parmName";
    private static final String PARM_NAME_END = "</parmName>";
    private static final String PARM_CHAR = "<parmChar";
    private static final String PARM_CHAR_END = "</parmChar>";
    private static final String PARM_HEX = "<parmHex";
    private static final String PARM_HEX_END = "</parmHex>";
    private static final String RESULT = "<result";
    private static final String RESULT_END = "</result>";
    private static final String RESULT_CHAR = "<resultChar";
    private static final String RESULT_CHAR_END = "</resultChar>";
    private static final String RESULT_HEX = "<resultHex";
    private static final String RESULT_HEX_END = "</resultHex>";
    private static final String DATA = "<data";
    private static final String DATA_END = "</data>";
    private static final String DATA_NAME = "<dataName";
    private static final String DATA_NAME_END = "</dataName>";
    private static final String DATA_CHAR = "<dataChar";
    private static final String DATA_CHAR_END = "</dataChar>";
    private static final String DATA_HEX = "<dataHex";
    private static final String DATA_HEX_END = "</dataHex>";
    private static final String EVENT = "<event>";
    private static final String EVENT_END = "</event>";
    private static final String EXCEPTION = "<exception";
    private static final String EXCEPTION_END = "</exception>";
    private static final String THROWABLE = "<throwable";
    private static final String THROWABLE_END = "</throwable>";

    // Thread based trace strings
    private static final String TID_TAG = " TID=\"";
    /**
     * TID_TAG and this end string wrap the thread name, producing text such as TID="main"> that
     * closes an opening tag.
     */
    private static final String TID_TAG_END = "\">";

    /**
     * log() writes to outputStream when it is non-null, otherwise to outputWriter, otherwise to
     * System.err.
     */
    protected static PrintStream outputStream = null;
    protected static Writer outputWriter = null;
    private static FileWriter fileWriter = null;
    /**
     * Shared instance returned by currentTrace(); it is created lazily and replaced by
     * setCurrentTrace().
     */
    protected static IMSTrace trace = null;
    /**
     * Fixed when the instance is built, so it carries the name of the thread that ran the
     * constructor, not the thread making a later log call.
     */
    protected String formattedTID;
    protected static boolean traceTID = false;
    /**
     * Nesting depth used by indent(); logEntry/logExit change it whenever the level test passes,
     * even if traceOn is false, so it tracks call nesting while output is off.
     */
    protected int indentLevel = 0;
    private static final int tabSize = 2;
    /**
     * Caps the indent: indent() never appends more blanks than this string holds.
     */
    private static final String blankString = "                                                          ";
    private static final char[] blankChars = blankString.toCharArray();
    
    /**
     * Upper limit on bytes dumped per array; with the default 50, a 120-byte array prints only its
     * first 50 bytes as 100 hex characters.
     */
    protected static int maxBinaryLength = 50;
    /**
     * Lock that keeps a grouped block (open line plus child lines) from interleaving with other
     * grouped blocks that also lock it.
     */
    static Object synchObj = new Object();
    /**
     * Set to false by currentTrace() in the single-thread environment, which makes the grouped log
     * methods skip the synchObj lock.
     */
    static boolean isMultiThreaded = true;  //Default to multi threaded behavior
    /**
     * Makes addTrace() log version information only once per instance lifetime, until
     * ibmJVMTidyUp() resets it.
     */
    private static boolean loggedVersion = false; 
    
    /**
     * Read only when the shared instance is created, so changing it afterwards does not change the
     * existing trace's type.
     */
    protected static boolean xmlTrace = false;

    /**
     * When null, log() prints strings through the PrintStream's own conversion; each of the three
     * output setters sets it back to null.
     */
    protected static String encoding;
    
    /**
     * Builds formattedTID from the traceTID setting at construction time: either ' TID="name">' or
     * just ">".
     */
    protected IMSTrace() {
        StringBuffer temp = new StringBuffer(32);
        if (traceTID) {
            temp.append(TID_TAG);
            temp.append(Thread.currentThread().getName());
            temp.append(TID_TAG_END);
            formattedTID = new String(temp);
        } else {
            formattedTID = ">";
        }
    }

    /**
     * Returns the shared instance and builds it on first use. The unsynchronized read keeps the
     * usual path lock-free, and addTrace() checks for null again under its lock.
     */
    public static IMSTrace currentTrace() {
        
        IMSTrace currentTrace = trace;
        
        if (currentTrace == null){
            // Check if this is a single thread environment (eg IMS)
            String environmentProperty = System
                    .getProperty("com.ibm.ims.jdbcenvironment");
            // A com.ibm.ims.jdbcenvironment property equal to "IMS", in any case, switches the
            // grouped log methods to unlocked output before the instance is created.
            if ((environmentProperty != null)
                    && environmentProperty.equalsIgnoreCase("IMS"))
                isMultiThreaded = false;
            currentTrace = addTrace();
        }
        return currentTrace;
    }
    
    /**
     * Replaces the shared instance directly; no version information is logged for an instance
     * installed this way.
     */
    public static void setCurrentTrace(IMSTrace traceObject){
        
        trace = traceObject;
    }
    
    /**
     * Unlike currentTrace(), never creates an instance and returns null if none exists yet.
     */
    public static IMSTrace getCurrentTrace(){
        
        return trace;
    }


    /**
     * Synchronized, so when two threads race here only the first creates the instance; the second
     * sees it non-null.
     */
    private static synchronized IMSTrace addTrace() {
        
        if (trace == null) {
            if (xmlTrace) trace = new XMLTrace();
            else trace = new IMSTrace();
        }

        /* Only log VERSION the first time */
        if (!loggedVersion) {
           // The plain trace wraps the version output in entry/exit lines at level 0, while the
           // XML trace gets the version call alone.
           if (xmlTrace == false){
              trace.logEntry("IMSJavaVersionInfo.logVersion()");
              IMSJavaVersionInfo.logVersion(trace);
              trace.logExit("IMSJavaVersionInfo.logVersion()");
           
           } else IMSJavaVersionInfo.logVersion(trace);
              
           // Set after logging, so a later currentTrace() that finds trace null again will not
           // repeat the version block.
           loggedVersion = true;
        }
        
        return trace;
    }

    /**
     * @param ps
     *            The PrintStream that the trace writes to
     */
    public static void setOutputStream(PrintStream ps) {

        encoding = null;
        outputStream = ps;
        // With ps null and the writer cleared here, output falls back to System.err.
        outputWriter = null;
    }

    /**
     * @param writer
     *            The Writer that the trace writes to
     */
    public static void setOutputWriter(Writer writer) {

        encoding = null;
        outputWriter = writer;
        // Needed because log() tests outputStream before outputWriter; a leftover stream would
        // hide the new writer.
        outputStream = null; // stop writing to the print stream
    }

    /**
     * @param filename
     *            The name of the file that the trace writes to
     * @exception IOException
     *                thrown when an IO error occurs with the named file
     */
    public static void createOutputFile(String filename) throws IOException {

        encoding = null;
        // Closes whatever PrintStream is current, including one supplied through setOutputStream.
        closeOutputFile();
        // FileOutputStream truncates an existing file. If it cannot be opened, the IOException
        // propagates after the previous stream was already closed, and outputStream still refers
        // to it.
        outputStream = new PrintStream(new FileOutputStream(new String(
                filename)));
        outputWriter = null;
    }

    /**
     * Close the output stream.
     *
     * @exception IOException
     *                thrown when an IO error occurs
     */
    public static void closeOutputFile() throws IOException {
        
        // Closes the stream but leaves the reference in outputStream, so log() keeps choosing it
        // until another setter replaces it.
        if (outputStream != null)
            outputStream.close();
    }

    /**
     * @return The PrintStream that the trace writes to
     */
    public static PrintStream getOutputStream() {

        return outputStream;
    }

    /**
     * @return The Writer that the trace writes to
     */
    public static Writer getOutputWriter() {

        return outputWriter;
    }

    /**
     * @param theLength
     *            The maximum number of bytes of a byte array to include in a
     *            trace dump.
     */
    public static void setMaxBinaryLength(int theLength) {

        // Passed as the len argument of byteArrayToHexString: 0 yields empty hex text, and a
        // negative value makes that method throw NegativeArraySizeException.
        maxBinaryLength = theLength;
    }

    public static int getMaxBinaryLength() {

        return maxBinaryLength;
    } /* end getMaxBinaryLength() */

    /* Provide a mechanism to request trace IDs */

    /**
     * @param flag
     *            set to true to include the thread ID in the trace
     */
    public static void setTIDTracing(boolean flag) {

        // Only affects instances built after this call, since formattedTID is computed once in the
        // constructor.
        traceTID = flag;
    } /* end setTIDTracing() */

    /* Provide a way to log user data */

    public void logData(String dataString) {

        // This is the single gate on traceOn: every level-based method below writes through here,
        // and a null string is dropped silently.
        if (traceOn) {
            if (dataString != null) {
                // Each record begins with a newline followed by indentation, so records appear one
                // per line even on a PrintStream written with print().
                StringBuffer output = new StringBuffer("\n");
                indent(output);
                output.append(dataString);
                log(new String(output));
            }
        }
    }

    /* Methods needed to support trace */

    protected void indent(StringBuffer theBuff) {

        // For example, indentLevel 3 gives 6 blanks; a negative indentLevel, left by an unpaired
        // logExit, gives none.
        int length = tabSize * indentLevel;
        if (length > blankChars.length) {
            length = blankChars.length;
        }
        if (length < 0)
            length = 0;
        theBuff.append(blankChars, 0, length);
    }

    /* This logging method is used exclusively by trace */

    protected static void log(String theLine) {

        // Exceptions from the stream path become RuntimeException, while a Writer failure falls
        // back to System.err instead of propagating.
        try {
            if (outputStream != null) {
                // Encoding the bytes here bypasses the PrintStream's default character conversion.
                if (encoding != null) {
                    outputStream.write(theLine.getBytes(encoding));
                } else {
                    outputStream.print(theLine);
                }
                outputStream.flush();
            } else if (outputWriter != null) {
                try {
                    outputWriter.write(theLine);
                    outputWriter.flush();
                } catch (IOException ioe) {
                    // If writing fails, try other method
                    System.err.println(theLine);
                    System.err.flush();
                }
            } else {
                System.err.println(theLine);
                System.err.flush();
            }
        } catch (UnsupportedEncodingException uee) {
            // The checked encoding and I/O exceptions are wrapped so that every log method can
            // stay free of throws clauses.
            throw new RuntimeException(uee.toString());
        } catch (IOException ioe) {
            throw new RuntimeException(ioe.toString());
        }
    }

    /* The following trace functions are used to trace method behaviour */

    public void logEntry(int level, String methodName) {

        // The increment comes after the line is written, so the entry line sits at the caller's
        // depth and later lines nest one step deeper.
        if (libTraceLevel >= level) {
            StringBuffer output = new StringBuffer(32);
            output.append(ENTRY).append(formattedTID).append(methodName).append(
                    ENTRY_END);
            logData(new String(output));
            indentLevel++;
        }
    }

    public void logExit(int level, String methodName) {

        if (libTraceLevel >= level) {
            // Decrementing before writing puts the exit line back at the depth of its matching
            // entry line.
            indentLevel--;
            StringBuffer output = new StringBuffer(32);
            output.append(EXIT).append(formattedTID).append(methodName).append(
                    EXIT_END);
            logData(new String(output));
        }
    }

    public void logConstructorEntry(int level, String constructorName) {

        // Repeats the level test and then delegates; output is identical to logEntry.
        if (libTraceLevel >= level) {
            logEntry(level, constructorName);
        }
    }

    public void logConstructorExit(int level, String constructorName) {

        if (libTraceLevel >= level) {
            logExit(level, constructorName);
        }
    }

    public void logException(int level, Exception exception) {

        // The opening tag, then formattedTID (which ends in '>'), then the stack trace and the
        // closing tag are collected in memory and logged as one record.
        if (libTraceLevel >= level) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            pw.write(EXCEPTION);
            pw.write(formattedTID);
            exception.printStackTrace(pw);
            pw.write(EXCEPTION_END);
            logData(sw.toString());
        }
    }

    /**
     * Java picks this overload only when the argument's static type is not an Exception, so it is
     * tagged throwable rather than exception.
     */
    public void logException(int level, Throwable throwable) {

        if (libTraceLevel >= level) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            pw.write(THROWABLE);
            pw.write(formattedTID);
            throwable.printStackTrace(pw);
            pw.write(THROWABLE_END);
            logData(sw.toString());
        }
    }

    public void logResult(int level, boolean result) {

        // Has no level test of its own; the String overload applies it.
        if (result)
            logResult(level, "true");
        else
            logResult(level, "false");
    }

    /**
     * The result text and both closing tags go on the inner line, so the open line, e.g. <result>,
     * is closed one line below it.
     */
    public void logResult(int level, String result) {

        String resultOpen, resultCharLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(RESULT).append(formattedTID);
            resultOpen = new String(output);

            output = new StringBuffer(64);
            output.append(RESULT_CHAR).append(formattedTID).append(result)
                    .append(RESULT_CHAR_END).append(RESULT_END);
            resultCharLine = new String(output);

            // The lock keeps the open line and its child line together relative to other grouped
            // output.
            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(resultOpen);
                    indentLevel++;
                    logData(resultCharLine);
                };
            } else {
                logData(resultOpen);
                indentLevel++;
                logData(resultCharLine);
            }
            // Restores the depth raised before the child line; it runs after the lock is released.
            indentLevel--;
        }
    }

    /**
     * Bytes are shown as hex, limited to maxBinaryLength bytes, and a null array is shown as the
     * text null.
     */
    public void logResult(int level, byte[] result) {

        String resultOpen, resultHexLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(RESULT).append(formattedTID);
            resultOpen = new String(output);

            output = new StringBuffer(32);
            output.append(RESULT_HEX).append(formattedTID);
            if (result != null) {
                output.append(byteArrayToHexString(result, 0, maxBinaryLength));
            } else
                output.append("null");
            output.append(RESULT_HEX_END).append(RESULT_END);
            resultHexLine = new String(output);

            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(resultOpen);
                    indentLevel++;
                    logData(resultHexLine);
                };
            } else {
                logData(resultOpen);
                indentLevel++;
                logData(resultHexLine);
            }
            indentLevel--;
        }
    }

    /*
     * The following trace functions are used to trace passed parameters and
     * returned results
     */

    public void logParm(int level, String parmName, byte[] parmValue) {

        // Writes three lines: an open line, a name line one level deeper, and a hex value line
        // carrying both closing tags.
        String parmOpen, parmNameLine, parmHexLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(PARM).append(formattedTID);
            parmOpen = new String(output);

            output = new StringBuffer(32);
            output.append(PARM_NAME).append(formattedTID).append(parmName)
                  .append(PARM_NAME_END);
            parmNameLine = new String(output);

            output = new StringBuffer(80);
            output.append(PARM_HEX).append(formattedTID);
            if (parmValue != null) {
                output.append(byteArrayToHexString(parmValue, 0,
                        maxBinaryLength));
            } else
                output.append("null");
            output.append(PARM_HEX_END).append(PARM_END);
            parmHexLine = new String(output);

            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(parmOpen);
                    indentLevel++;
                    logData(parmNameLine);
                    logData(parmHexLine);
                };
            } else {
                logData(parmOpen);
                indentLevel++;
                logData(parmNameLine);
                logData(parmHexLine);
            }
            indentLevel--;
        }
    }

    /**
     * Same three-line pattern as logParm, but tagged data and with the value written as text.
     */
    public void logData(int level, String dataName, String dataValue) {

        String dataOpen, dataNameLine, dataCharLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(DATA).append(formattedTID);
            dataOpen = new String(output);

            output = new StringBuffer(32);
            output.append(DATA_NAME).append(formattedTID).append(dataName)
                  .append(DATA_NAME_END);
            dataNameLine = new String(output);

            output = new StringBuffer(64);
            output.append(DATA_CHAR).append(formattedTID).append(dataValue)
                  .append(DATA_CHAR_END).append(DATA_END);
            dataCharLine = new String(output);

            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(dataOpen);
                    indentLevel++;
                    logData(dataNameLine);
                    logData(dataCharLine);
                };
            } else {
                logData(dataOpen);
                indentLevel++;
                logData(dataNameLine);
                logData(dataCharLine);
            }
            indentLevel--;
        }
    }

    /**
     * Data counterpart of the byte-array logParm: the value is dumped as hex, limited to
     * maxBinaryLength bytes, or shown as null.
     */
    public void logData(int level, String dataName, byte[] dataValue) {

        String dataOpen, dataNameLine, dataHexLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(DATA).append(formattedTID);
            dataOpen = new String(output);

            output = new StringBuffer(32);
            output.append(DATA_NAME).append(formattedTID).append(dataName)
                  .append(DATA_NAME_END);
            dataNameLine = new String(output);

            output = new StringBuffer(80);
            output.append(DATA_HEX).append(formattedTID);
            if (dataValue != null) {
                output.append(byteArrayToHexString(dataValue, 0,
                        maxBinaryLength));
            } else
                output.append("null");
            output.append(DATA_HEX_END).append(DATA_END);
            dataHexLine = new String(output);

            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(dataOpen);
                    indentLevel++;
                    logData(dataNameLine);
                    logData(dataHexLine);
                };
            } else {
                logData(dataOpen);
                indentLevel++;
                logData(dataNameLine);
                logData(dataHexLine);
            }
            indentLevel--;
        }
    }

    /**
     * The parameter value is appended as text; a null String appears as null through
     * StringBuffer.append.
     */
    public void logParm(int level, String parmName, String parmValue) {

        String parmOpen, parmNameLine, parmCharLine;
        StringBuffer output;
        if (libTraceLevel >= level) {
            output = new StringBuffer(32);
            output.append(PARM).append(formattedTID);
            parmOpen = new String(output);

            output = new StringBuffer(32);
            output.append(PARM_NAME).append(formattedTID).append(parmName)
                  .append(PARM_NAME_END);
            parmNameLine = new String(output);

            output = new StringBuffer(64);
            output.append(PARM_CHAR).append(formattedTID).append(parmValue)
                  .append(PARM_CHAR_END).append(PARM_END);
            parmCharLine = new String(output);

            if (isMultiThreaded) {
                synchronized (synchObj) {
                    logData(parmOpen);
                    indentLevel++;
                    logData(parmNameLine);
                    logData(parmCharLine);
                };
            } else {
                logData(parmOpen);
                indentLevel++;
                logData(parmNameLine);
                logData(parmCharLine);
            }
            indentLevel--;
        }
    }

    public void logParm(int level, String parmName, boolean parmValue) {

        // Converts the boolean to "true" or "false" and delegates, and the delegate repeats the
        // level test.
        if (libTraceLevel >= level) {
            if (parmValue) {
                logParm(level, parmName, "true");
            } else {
                logParm(level, parmName, "false");
            }
        }
    }

    /**
     * Logs each pair as its own three-line block, in argument order.
     */
    public void logParm(int level, String parm1Name, String parm1Value,
            String parm2Name, String parm2Value) {

        if (libTraceLevel >= level) {

            logParm(level, parm1Name, parm1Value);
            logParm(level, parm2Name, parm2Value);
        }
    }

    public void logParm(int level, String parm1Name, String parm1Value,
            String parm2Name, String parm2Value, String parm3Name,
            String parm3Value) {

        if (libTraceLevel >= level) {

            logParm(level, parm1Name, parm1Value);
            logParm(level, parm2Name, parm2Value);
            logParm(level, parm3Name, parm3Value);
        }
    }

    /**
     * A null value array logs every name with "null". A value array shorter than the name array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void logParm(int level, String[] parmNameArray,
            String[] parmValueArray) {
        if (libTraceLevel >= level) {
            for (int i = 0; i < parmNameArray.length; i++) {
                if (parmValueArray != null)
                    logParm(level, parmNameArray[i], parmValueArray[i]);
                else
                    logParm(level, parmNameArray[i], "null");
            }
        }
    }

    /* Trace a single event */

    public void logEvent(int level, String event) {

        // The event tag is complete with its own '>', so no thread ID is included even when TID
        // tracing is on.
        if (libTraceLevel >= level) {
            StringBuffer output = new StringBuffer(32);
            output.append(EVENT).append(event).append(EVENT_END);
            logData(new String(output));
        }
    }

    /*
     * Utility function to convert a byte array to a hex string. Used to trace
     * byte arrays
     */

    private static final char[] hexChars = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    protected static String byteArrayToHexString(byte[] array, int off, int len) {

        // Dumps min(len, array.length) bytes starting at off; for example, a 3-byte array with len
        // 50 dumps all 3. Every caller here passes off 0.
        int traceEnd = array.length;
        if (len < array.length)
            traceEnd = len;
        traceEnd = off + traceEnd;
        StringBuffer sb = new StringBuffer(traceEnd);
        for (int i = off; i < traceEnd; i++) {
            // The mask removes sign extension: (byte)0xA0 is -96, shifting gives -6, and & 0x0F
            // gives 10, i.e. 'A', so {0x1F, (byte)0xA0, 0x05} becomes "1FA005".
            sb.append(hexChars[(array[i] >> 4) & 0x0F]);
            sb.append(hexChars[array[i] & 0x0F]);
        }
        return sb.toString();

    }
    
    /* 
     * Method to allow the trace to be reset.
     */
    private static boolean ibmJVMTidyUp(){

        // Puts the static settings below back to their declared initial values (xmlTrace is left
        // as it is), and always returns true.
        traceOn = false;
        libTraceLevel = TRACE_EXCEPTIONS; // default
        outputStream = null;
        outputWriter = null;
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException e) {
                // Report the failure to close the file writer
                if ((traceOn) && (libTraceLevel >= TRACE_EXCEPTIONS))
                    currentTrace().logData(
                            "Error closing IMSTrace.fileWriter");
                
            }
            fileWriter = null;
        }
        // With trace and loggedVersion cleared, the next currentTrace() builds a fresh instance
        // and logs the version block again.
        trace = null;
        traceTID = false;
        maxBinaryLength = 50;
        isMultiThreaded = true;  //Default to multi threaded behavior
        loggedVersion = false; 
        encoding = null;
        
        return true;
    }

    // ----------------------------------------------------------------------
    // Overloads without a level; these trace at level 0.

    public void logVersion() {
        // Brackets the version output with entry/exit lines at level 0, so it nests one step
        // deeper than the surrounding trace.
        logEntry("IMSJavaVersionInfo.logVersion()");
        IMSJavaVersionInfo.logVersion(this);
        logExit("IMSJavaVersionInfo.logVersion()");
    }

    /**
     * The level-free overloads use level 0, which passes the level test whenever libTraceLevel is
     * zero or more, as it is by default; traceOn still decides whether anything is written.
     */
    public void logEntry(String methodName) {
        logEntry(0, methodName);
    }

    public void logExit(String methodName) {
        logExit(0, methodName);
    }

    /**
     * Calls logEntry directly, so the output matches logEntry(constructorName).
     */
    public void logConstructorEntry(String constructorName) {
        logEntry(0, constructorName);
    }

    public void logConstructorExit(String constructorName) {
        logExit(0, constructorName);
    }

    public void logResult(String result) {
        logResult(0, result);
    }

    public void logResult(byte[] result) {
        logResult(0, result);
    }

    public void logParm(String parmName, byte[] parmValue) {
        logParm(0, parmName, parmValue);
    }

    public void logData(String dataName, String dataValue) {
        logData(0, dataName, dataValue);
    }

    public void logData(String dataName, byte[] dataValue) {
        logData(0, dataName, dataValue);
    }

    public void logParm(String parmName, String parmValue) {
        logParm(0, parmName, parmValue);
    }

    /**
     * There is no outer level test here; each pair gets its own level-0 test in the delegate.
     */
    public void logParm(String parm1Name, String parm1Value, String parm2Name,
            String parm2Value) {
        logParm(parm1Name, parm1Value);
        logParm(parm2Name, parm2Value);
    }

    public void logParm(String parm1Name, String parm1Value, String parm2Name,
            String parm2Value, String parm3Name, String parm3Value) {
        logParm(parm1Name, parm1Value);
        logParm(parm2Name, parm2Value);
        logParm(parm3Name, parm3Value);
    }

    /**
     * Same rules as the levelled array form: a null value array logs "null" for every name, and
     * the value array must be at least as long as the name array.
     */
    public void logParm(String[] parmNameArray, String[] parmValueArray) {
        for (int i = 0; i < parmNameArray.length; i++) {
            if (parmValueArray != null)
                logParm(parmNameArray[i], parmValueArray[i]);
            else
                logParm(parmNameArray[i], "null");
        }
    }

    /**
     * Written at level 0; as with every event, no thread ID is included.
     */
    public void logEvent(String event) {
        logEvent(0, event);
    }
}
