/*
 * Bridges Java to a native call engine. A static block loads the native library that matches the
 * JVM bit mode, and the constructor creates an engine whose pointer is the first argument of every
 * native method; results are then read back through the jniGet* accessors. doCIMSINIT and
 * doCIMSTALL send a CIMS call with INIT or TALL in an AIB, copy the PCB bytes, return code and
 * reason code back into that AIB, and hand it to checkStatusCode. checkStatusCode turns a status
 * code plus the AIB codes into either a boolean or a T2DLIException whose text comes from
 * T2ErrorMessages. The static fields ODBA_NOT_INIT and cimsInitException are shared by all
 * instances and record INIT state and the last INIT or TALL failure.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLIException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class T2DLICall implements Serializable 
{
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = -4511715776282682106L;

  // Logger for debug trace
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
  
  /**
   * The character set name for EBCDIC.
   */
  private final String EBCDIC = "Cp1047";
  
  /**
   * The system property to pass in to dynamically
   * know if JVM is 64 bit or 32 bit.
   */
  private static final String JVM_BITMODE = "com.ibm.vm.bitmode";

  // Loads the native library based on JVM bit mode
  static {
    try {
        // Only the exact string 64 selects T2DLI_64, and any other value selects T2DLI.
        // loadLibrary reports a load failure with UnsatisfiedLinkError, which is an Error, so it
        // passes through this catch and class initialization fails.
        String bitmode = System.getProperty(JVM_BITMODE);
        if (bitmode.equals("64")) {
            System.loadLibrary("T2DLI_64");
        } else {
            System.loadLibrary("T2DLI");
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }
  
  /**
   * Equals 0x4040, so both bytes are 64, the space entry in getStatusCodeChar's table. Together
   * with zero return and reason codes it marks a call as successful in checkStatusCode.
   */
  private short BLANKS = 16448;
  /**
   * Engine address returned by jniCreateDLICallEngine; passed unchanged as callPtr to each native
   * call and exposed by both getCObjectPointer and getDliCallInCPtr.
   */
  protected long dliCallInCPtr;
  /**
   * Static, so one value serves every instance: it starts as a not-initialized exception, is
   * replaced when INIT or TALL fails the check with a false result, and is set to null after
   * either succeeds.
   */
  static DLIException cimsInitException;
  /**
   * True until doCIMSINIT succeeds; a successful doCIMSTALL sets it back to true. While it is
   * false, doCIMSINIT makes no native call.
   */
  static boolean ODBA_NOT_INIT;

  static {
    // Static initializers run in textual order, so this block runs after the library-loading block
    // above.
    cimsInitException = new DLIException(T2ErrorMessages.getIMSBundle().getString("ODBA_NOT_INIT"));
    ODBA_NOT_INIT = true;
  }

  /**
   * Unlike the per-call methods, which pass the logger only at FINEST, engine creation always
   * receives it; dliUse is forwarded to the native side as given.
   */
  public T2DLICall(final int dliUse) {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "T2DLICall(int)", Integer.valueOf(dliUse));
    }
    this.dliCallInCPtr = jniCreateDLICallEngine(dliUse, logger);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "T2DLICall(int)");
    }
  }

  public long getCObjectPointer() {
    return this.dliCallInCPtr;
  }

  public void doCIMSINIT() throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "doCIMSINIT()");
    }
    // Makes repeated calls after a successful INIT into no-ops apart from trace output.
    if (ODBA_NOT_INIT) {
      AIBImpl aib = new AIBImpl();
      aib.setSubFunctionCode("INIT");
      // The native side gets a logger only when FINEST tracing is on, and null otherwise; the same
      // pattern recurs before each native call below.
      Logger cLogger = null;
      if (logger.isLoggable(Level.FINEST)) {
        cLogger = logger;
      }
      short statusCode = jniCIMS(this.dliCallInCPtr, aib.getAIBData(), cLogger);
      // Runs before the codes are read, so the AIB holds the PCB bytes, return code and reason
      // code of this same CIMS call.
      buildDBPCB(aib);
      // jniGetReturnCode and jniGetReasonCode take only the engine pointer, so the codes come from
      // the engine's last call and are copied into the AIB for checkStatusCode.
      aib.setReturnCode(jniGetReturnCode(this.dliCallInCPtr, cLogger));
      aib.setReasonCode(jniGetReasonCode(this.dliCallInCPtr, cLogger));
      // checkStatusCode throws its own T2DLIException for most error codes, and in that case the
      // flag and the shared exception keep their old values. The ODBA_INIT_FAILED branch below
      // runs only when it returns false without throwing.
      boolean checkSuccess = checkStatusCode("CIMS", statusCode, aib);
      if (!checkSuccess) {
        // Inserts are the status code as two characters, the return and reason codes in hex, and
        // the AIB error extension.
        Object[] inserts = { getStatusCodeChars(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
        cimsInitException = new DLIException(T2ErrorMessages.getIMSBundle().getString("ODBA_INIT_FAILED", inserts));
        throw cimsInitException;
      }
      // The flag is set and the shared exception is cleared only after the check has passed.
      ODBA_NOT_INIT = false;
      cimsInitException = null;
      logger.info("CIMS INIT successful - sc=" + Integer.toHexString(statusCode).substring(2, 4) + " AIB.rsnCode=" + aib.getReasonCodeHex() + " AIB.retCode=" + aib.getReturnCodeHex());
    }
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "doCIMSINIT()");
  }

  /**
   * Takes the high byte of value as the first character and the low byte as the second, then
   * decodes them as Cp1047 into a two-character text. If the charset is unsupported it returns the
   * hex of value; a negative short sign-extends, so that text is eight digits long.
   */
  private String getStatusCodeChars(final short value) {
    String status;
    byte[] x = new byte[2];
    // The unsigned shift acts on the sign-extended int, but the cast keeps only the low eight
    // bits, which are the short's high byte.
    x[0] = (byte)(value >>> 8);
    x[1] = (byte)value;
    try {
      status = new String(x, EBCDIC);
    } catch (UnsupportedEncodingException e) {
      status = Integer.toHexString(value);
    }
    return status;
  }

  /**
   * Unlike doCIMSINIT, it always makes the call, whatever ODBA_NOT_INIT holds. Success sets
   * ODBA_NOT_INIT back to true so the next doCIMSINIT sends INIT again; a false check reuses the
   * ODBA_INIT_FAILED message and the shared exception field.
   */
  public void doCIMSTALL() throws DLIException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "doCIMSTALL()");
    }
    AIBImpl aib = new AIBImpl();
    aib.setSubFunctionCode("TALL");
    Logger cLogger = null;
    if (logger.isLoggable(Level.FINEST)) {
      cLogger = logger;
    }
    short statusCode = jniCIMS(this.dliCallInCPtr, aib.getAIBData(), cLogger);
    buildDBPCB(aib);
    // FINEST is checked again before each native read, so a level change between these calls is
    // honoured.
    cLogger = null;
    if (logger.isLoggable(Level.FINEST)) {
      cLogger = logger;
    }
    aib.setReturnCode(jniGetReturnCode(this.dliCallInCPtr, cLogger));
    cLogger = null;
    if (logger.isLoggable(Level.FINEST)) {
      cLogger = logger;
    }
    aib.setReasonCode(jniGetReasonCode(this.dliCallInCPtr, cLogger));
    boolean checkSuccess = checkStatusCode("CIMS", statusCode, aib);
    if (!checkSuccess) {
      Object[] inserts = { getStatusCodeChars(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
      cimsInitException = new DLIException(T2ErrorMessages.getIMSBundle().getString("ODBA_INIT_FAILED", inserts));
      throw cimsInitException;
    }
    ODBA_NOT_INIT = true;
    cimsInitException = null;
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "doCIMSTALL()");
  }

  /**
   * Fetches the engine's DB PCB bytes, wraps them in a fresh DBPCBImpl with a length of 36 passed
   * alongside, and attaches that object to the caller's AIB.
   */
  private void buildDBPCB(final AIBImpl aib) {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "buildDBPCB(int)");
    }
    int DBPCBSIZE = 36;
    DBPCBImpl dbPCBImpl = new DBPCBImpl();
    Logger cLogger = null;
    if (logger.isLoggable(Level.FINEST)) {
      cLogger = logger;
    }
    dbPCBImpl.setPCBData(jniGetDBPCBData(this.dliCallInCPtr, cLogger), DBPCBSIZE);
    aib.setDBPCB(dbPCBImpl);
    if (logger.isLoggable(Level.FINER))
      logger.exiting(getClass().getName(), "buildDBPCB(int)");
  }

  /**
   * Each native method takes the engine pointer from dliCallInCPtr as callPtr and a logger that
   * callers in this class pass only at FINEST. The overloads of one call name differ only in how
   * many byte areas, ints or area lists they carry.
   */
  public native void jniROLL(long callPtr, Logger cLogger);

  public native void jniTERM(long callPtr, Logger cLogger);

  public native short jniBACK(long callPtr, byte[] area, Logger cLogger);

  public native short jniCMIT(long callPtr, byte[] area, Logger cLogger);

  public native short jniCLSE(long callPtr, byte[] area, Logger cLogger);

  public native short jniDEQ(long callPtr, byte[] area, Logger cLogger);

  public native short jniOPEN(long callPtr, byte[] area, Logger cLogger);

  public native short jniAPSB(long callPtr, byte[] area, Logger cLogger);

  /**
   * Its short result is treated as the status code by doCIMSINIT and doCIMSTALL.
   */
  public native short jniCIMS(long callPtr, byte[] area, Logger cLogger);

  public native short jniDPSB(long callPtr, byte[] area, Logger cLogger);

  public native short jniROLB(long callPtr, byte[] area, Logger cLogger);

  public native short jniROLS(long callPtr, byte[] area, Logger cLogger);

  public native short jniSYNC(long callPtr, byte[] area, Logger cLogger);

  public native short jniRLSE(long callPtr, byte[] area, Logger cLogger);

  /**
   * Three SCHD overloads: one area with an int, two areas, or three areas.
   */
  public native short jniSCHD(long callPtr, byte[] area, int value, Logger cLogger);

  public native short jniSCHD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniSCHD(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniCOPY(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniRSTR(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniSAVE(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniDEQ(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniFLD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniOPEN(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniPOS(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniGMSG(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniGSCD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniICMD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniINIT(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniINQY(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniLOG(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniRCMD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniROLB(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniROLS(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniSETS(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniSETU(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniSNAP(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniFLD(long callPtr, byte[] area1, byte[] area2, byte[][] areaList, Logger cLogger);

  public native short jniPOS(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniROLS(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniSETS(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniSETU(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniSTAT(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniSETO(long callPtr, byte[] area1, byte[] area2, byte[] area3, byte[] area4, Logger cLogger);

  public native short jniAUTH(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniCMD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniGCMD(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniGetCalls(long callPtr, byte[] area1, byte[] area2, int value1, byte[][] areaList, int value2, Logger cLogger);

  public native short jniDatabaseChange(long callPtr, byte[] area1, byte[] area2, byte[] area3, int value1, byte[][] areaList, int value2, Logger cLogger);

  public native short jniISRT(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  /**
   * The constructor uses only the overload that takes a logger.
   */
  private native long jniCreateDLICallEngine(int dliUse);

  private native long jniCreateDLICallEngine(int dliUse, Logger cLogger);

  /**
   * Takes the pointer held in dliCallInCPtr; this class never calls it itself.
   */
  public native void jniDeleteDLICallEngine(long callPtr);

  /**
   * Obtains direct buffers below the 2 GB bar, one of each given size.
   *
   * @param sizes the sizes in bytes
   * @return the buffers
   */
  public static native ByteBuffer[] get31(int[] sizes);

  /**
   * Frees direct buffers obtained with {@link #get31(int[])}.
   *
   * @param buffers the buffers
   */
  public static native void free31(ByteBuffer[] buffers);

  /**
   * These accessors take only the engine pointer, so each returns state the engine holds from an
   * earlier native call.
   */
  public native byte[] jniGetIOArea(long callPtr, Logger cLogger);

  public native byte[] jniGetRSA(long callPtr, Logger cLogger);

  public native byte[] jniGetKeyFeedback(long callPtr, Logger cLogger);

  public native int jniGetKeyFeedbackLen(long callPtr, Logger cLogger);

  public native int jniGetOutputAreaUse(long callPtr, Logger cLogger);

  public native int jniGetReasonCode(long callPtr, Logger cLogger);

  public native int jniGetReturnCode(long callPtr, Logger cLogger);

  public native int jniGetResourceAddress3(long callPtr, Logger cLogger);

  public native int jniGetErrorExtensionCode(long callPtr, Logger cLogger);

  /**
   * buildDBPCB wraps the bytes returned here.
   */
  public native byte[] jniGetDBPCBData(long callPtr, Logger cLogger);

  public native byte[] jniGetIOPCBData(long callPtr, Logger cLogger);

  public native byte[] jniGetGPCBData(long callPtr, Logger cLogger);

  public native byte[] jniGetDatabaseName(long callPtr, Logger cLogger);

  public native int jniGetNumberSensitiveSegments(long callPtr, Logger cLogger);

  public native byte[] jniGetProcessOptions(long callPtr, Logger cLogger);

  public native byte[] jniGetSegmentName(long callPtr, Logger cLogger);

  public native short jniGetStatusCode(long callPtr, Logger cLogger);

  /**
   * checkStatusCode calls this to put the segment level into several of its error messages.
   */
  public native short jniGetSegmentLevelNumber(long callPtr, Logger cLogger);

  public native void jniJavTDLI0(long callPtr, byte[] area, Logger cLogger);

  public native short jniJavTDLI1(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniJavTDLI2(long callPtr, byte[] area1, byte[] area2, byte[] area3, Logger cLogger);

  public native short jniJavTDLI3(long callPtr, byte[] area1, byte[] area2, byte[] area3, byte[] area4, Logger cLogger);

  public native short jniJavTDLI4(long callPtr, byte[] area1, byte[] area2, byte[] area3, byte[] area4, byte[] area5, Logger cLogger);

  public native short jniJavTDLI5(long callPtr, byte[] area1, byte[] area2, int value1, byte[] area3, int value2, byte[] area4, Logger cLogger);

  public native short jniJavTDLI55(long callPtr, byte[] area1, byte[] area2, int value1, byte[] area3, int[] values, byte[][] areaList, int value2, Logger cLogger);

  public native short jniJavTDLI6(long callPtr, byte[] area1, byte[] area2, int value1, byte[][] areaList, int value2, Logger cLogger);

  public native short jniJavTDLI66(long callPtr, byte[] area1, byte[] area2, byte[] area3, int value1, byte[][] areaList, int value2, Logger cLogger);

  public native short jniGU(long callPtr, byte[] area1, int value, byte[] area2, Logger cLogger);

  public native short jniGN(long callPtr, byte[] area, int value, Logger cLogger);

  public native short jniGSAMISRT(long callPtr, byte[] area1, byte[] area2, Logger cLogger);

  public native short jniGUR(long callPtr, byte[] area1, byte[] area2, int value1, byte[][] areaList, int value2, Logger cLogger);

  public native void jniTrace(Logger cLogger);

  /**
   * Passes a null SSA list. That works for every path except GUR with key return:108reason:388,
   * which indexes the list.
   */
  public boolean checkStatusCode(String function, short statusCode, AIBImpl aib) throws DLIException {
    return checkStatusCode(function, (byte[][])null, statusCode, aib);
  }

  /**
   * Returns true or false for the outcomes it accepts and throws a T2DLIException, with the AIB
   * attached, when a case builds an error message. The switch is on the raw status short, and some
   * cases also depend on the function name and on the AIB return, reason and extension codes.
   */
  public boolean checkStatusCode(String function, byte[][] ssaList, short statusCode, AIBImpl aib) throws DLIException {
    if (logger.isLoggable(Level.FINEST)) {
      Object[] parms = new Object[3];
      parms[0] = "Function: " + function;
      parms[1] = "SSAList: " + ssaList;
      parms[2] = "Status code: " + statusCode;
      logger.entering(getClass().getName(), "checkStatusCode(String, byte[][], AIBImpl)", parms);
    } 
    // Because result starts true, any case that breaks without setting it false or building a
    // message returns true.
    boolean result = true;
    int returnCode = aib.getReturnCode();
    int reasonCode = aib.getReasonCode();
    // Fast path: zero return code, zero reason code and a blank status skip the switch and return
    // true.
    if (returnCode != 0 || reasonCode != 0 || statusCode != this.BLANKS) {
      Object[] inserts = null;
      String errorMessage = null;
      // Status codes are two EBCDIC characters packed into a short
      switch (statusCode) {
        // Blank status code, but the return or reason code is nonzero.
        case 16448:
          if (function.equals("RCMD")) {
            // For RCMD this case breaks without building a message, so no exception is thrown.
            boolean validReasonReturnForRCMD = ((returnCode == 4 && reasonCode == 4) || (returnCode == 4 && reasonCode == 24) || (returnCode == 256 && reasonCode == 12));
            if (validReasonReturnForRCMD) {
              result = true;
            } 
            break;
          } 
          // The extension is compared with the decimal literal 80000004.
          if ((function.equals("CMIT") || function.equals("BACK")) && returnCode == 264 && reasonCode == 1388 && aib.getErrorCodeExtension() == 80000004) {
            inserts = new Object[] { "Running a ContainerManaged bean method without specifying its transaction scope as 'NotSupported'.", "javax.transaction.UserTransaction used to issue commit or rollback. This is not supported for driver types 2 and 2_CTX." };
            errorMessage = T2ErrorMessages.getIMSBundle().getString("INVALID_LOCAL_COMMIT_ROLLBACK", inserts);
            break;
          } 
          // The comparison text carries a trailing space, so callers must pass the function name
          // in exactly this four-character form.
          if (function.equals("GUR ")) {
            // For GUR, return code 256 or 4 counts as success whatever the reason code.
            if (returnCode == 256 || returnCode == 4) {
              result = true;
              break;
            } 
            // The key joins the hex codes, for example return:108reason:388, and is matched by a
            // linear scan over the first column of T2ErrorMessages.contents.
            String key = "return:" + aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex();
            boolean hasMessageCode = false;
            Object[][] keys = T2ErrorMessages.contents;
            for (int i = 0; i < keys.length && !hasMessageCode; i++) {
              if (keys[i][0].equals(key))
                hasMessageCode = true; 
            } 
            if (hasMessageCode) {
              if (key.equals("return:108reason:388")) {
                byte[] resourceTypeInBytes = new byte[8];
                byte[] resourceNameInBytes = new byte[8];
                // With one SSA the first entry is read, otherwise the second; bytes 19 to 26 and
                // 27 to 34 are copied, so that entry must be at least 35 bytes long.
                if (ssaList.length == 1) {
                  System.arraycopy(ssaList[0], 19, resourceTypeInBytes, 0, 8);
                  System.arraycopy(ssaList[0], 27, resourceNameInBytes, 0, 8);
                } else {
                  System.arraycopy(ssaList[1], 19, resourceTypeInBytes, 0, 8);
                  System.arraycopy(ssaList[1], 27, resourceNameInBytes, 0, 8);
                } 
                try {
                  inserts = new Object[] { new String(resourceTypeInBytes, EBCDIC), new String(resourceNameInBytes, EBCDIC) };
                  errorMessage = T2ErrorMessages.getIMSBundle().getString(key, inserts);
                } catch (Exception e) {
                  // A charset or message-formatting failure is wrapped as a DLIException in place
                  // of the GUR message.
                  throw new DLIException(e);
                } 
                break;
              } 
              errorMessage = T2ErrorMessages.getIMSBundle().getString(key);
              break;
            } 
            // No matching key: a generic message with the function name, status characters and AIB
            // codes.
            inserts = new Object[] { function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
            errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
            break;
          } 
          // Every other function with a blank status uses the same key lookup, without GUR's
          // special message.
          String key = "return:" + aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex();
          boolean msgExists = false;
          Object[][] keys = T2ErrorMessages.contents;
          for (int i = 0; i < keys.length && !msgExists; i++) {
            if (keys[i][0].equals(key))
              msgExists = true; 
          } 
          if (msgExists) {
            errorMessage = T2ErrorMessages.getIMSBundle().getString(key);
            break;
          } 
          inserts = new Object[] { function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
          errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
          break;
        // Accepted as success with no message.
        case -14651:
          result = true;
          break;
        case 23793:
        case 23794:
        case 23795:
        case 23796:
        case 23797:
        case 23798:
          // The two-character status text is itself used as a bundle key, and the text looked up
          // becomes the second insert.
          inserts = new Object[] { function, T2ErrorMessages.getIMSBundle().getString(getStatusCodeChar(statusCode)), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
          errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
          break;
        // Accepted as success with no message.
        case -15418:
        case -14399:
        case -14382:
          result = true;
          break;
        // RLSE returns false without throwing; any other function throws
        // INCOMPATIBLE_CALL_FUNCTION with the engine's segment level.
        case -15916: {
          if (function.equalsIgnoreCase("RLSE")) {
            result = false;
            break;
          } 
          int levelNumber = 0;
          Logger cLogger = null;
          if (logger.isLoggable(Level.FINEST)) {
            cLogger = logger;
          }
          levelNumber = jniGetSegmentLevelNumber(this.dliCallInCPtr, cLogger);
          inserts = new Object[] { String.valueOf(levelNumber) };
          errorMessage = T2ErrorMessages.getIMSBundle().getString("INCOMPATIBLE_CALL_FUNCTION", inserts);
          break;
        }
        case -15919:
          // Only these six function names get the segment-level message; any other function gets
          // the generic message.
          if (function.equals("GHU") || function.equals("GHN") || function.equals("GHNP") || function.equals("ISRT") || function.equals("DLET") || function.equals("REPL")) {
            int levelNumber = 0;
            Logger cLogger = null;
            if (logger.isLoggable(Level.FINEST)) {
              cLogger = logger;
            }
            levelNumber = jniGetSegmentLevelNumber(this.dliCallInCPtr, cLogger);
            inserts = new Object[] { String.valueOf(levelNumber) };
            errorMessage = T2ErrorMessages.getIMSBundle().getString("AJ_WITH_SEGMENT_LEVEL", inserts);
            break;
          } 
          inserts = new Object[] { function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
          errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
          break;
        // Returns false without throwing, so the caller decides how to react.
        case -10044:
        case -10045:
          result = false;
          break;
        case -14398:
        case -14395:
        // ISRT throws FAILED_TO_SET_PARENTAGE with the segment level, while any other function
        // gets false with no exception.
        case 4:
        case 256:
          if (function.equalsIgnoreCase("ISRT")) {
            int levelNumber = 0;
            Logger cLogger = null;
            if (logger.isLoggable(Level.FINEST)) {
              cLogger = logger;
            }
            levelNumber = jniGetSegmentLevelNumber(this.dliCallInCPtr, cLogger);
            inserts = new Object[] { String.valueOf(levelNumber) };
            errorMessage = T2ErrorMessages.getIMSBundle().getString("FAILED_TO_SET_PARENTAGE", inserts);
            break;
          } 
          result = false;
          break;
        default:
          // For APSB, return code 264 with reason code 788 breaks before a message is built, so
          // the call returns true.
          if (function == "APSB") {
            int retC = aib.getReturnCode();
            int reasC = aib.getReasonCode();
            if (retC == 264 && reasC == 788)
              break; 
          } 
          // Any other status code throws with the generic message.
          inserts = new Object[] { function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(), aib.getErrorCodeExtension() };
          errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
          break;
      } 
      // Only paths that built a message reach the throw, and the AIB rides on the exception so
      // callers can read the codes.
      if (errorMessage != null) {
        T2DLIException imsE = new T2DLIException(errorMessage);
        imsE.setAib(aib);
        if (logger.isLoggable(Level.FINEST)) {
          logger.throwing(getClass().getName(), "checkStatusCode(String, short, AIBImpl)", imsE);
        }
        throw imsE;
      } 
    }
    if (logger.isLoggable(Level.FINEST))
      logger.exiting(getClass().getName(), "checkStatusCode(String, short, AIBImpl)", Boolean.valueOf(result)); 
    return result;
  }

  public long getDliCallInCPtr() {
    return this.dliCallInCPtr;
  }

  /**
   * Unlike getStatusCodeChars, this maps each byte through an explicit table of space, capital
   * letters, digits and asterisk, and it renders BLANKS as blanks (bb). A byte missing from the
   * table yields the text null in its position, because HashMap.get returns null and string
   * concatenation prints it that way.
   */
  public String getStatusCodeChar(short statusCode) {
    String result = null;
    if (statusCode == this.BLANKS) {
      result = "blanks (bb)";
    } else {
      // The anonymous subclass fills the map in its instance initializer, and a new map is built
      // on every call.
      HashMap<Byte, String> ebcdicHexToStringMapping = new HashMap<Byte, String>() {
          /**
           * Serial version UID.
           */
          private static final long serialVersionUID = 2615210413453406963L;

          {
            put((byte)64, " ");
            put((byte)193, "A");
            put((byte)194, "B");
            put((byte)195, "C");
            put((byte)196, "D");
            put((byte)197, "E");
            put((byte)198, "F");
            put((byte)199, "G");
            put((byte)200, "H");
            put((byte)201, "I");
            put((byte)209, "J");
            put((byte)210, "K");
            put((byte)211, "L");
            put((byte)212, "M");
            put((byte)213, "N");
            put((byte)214, "O");
            put((byte)215, "P");
            put((byte)216, "Q");
            put((byte)217, "R");
            put((byte)226, "S");
            put((byte)227, "T");
            put((byte)228, "U");
            put((byte)229, "V");
            put((byte)230, "W");
            put((byte)231, "X");
            put((byte)232, "Y");
            put((byte)233, "Z");
            put((byte)240, "0");
            put((byte)241, "1");
            put((byte)242, "2");
            put((byte)243, "3");
            put((byte)244, "4");
            put((byte)245, "5");
            put((byte)246, "6");
            put((byte)247, "7");
            put((byte)248, "8");
            put((byte)249, "9");
            put((byte)92, "*");
          }
        };
      byte firstChar = (byte)(statusCode >>> 8);
      // The mask keeps the low byte before the cast; the shift above takes the high byte for the
      // first character.
      byte secondChar = (byte)(statusCode & 0xFF);
      result = ebcdicHexToStringMapping.get(Byte.valueOf(firstChar)) + ebcdicHexToStringMapping.get(Byte.valueOf(secondChar));
    } 
    return result;
  }
}
