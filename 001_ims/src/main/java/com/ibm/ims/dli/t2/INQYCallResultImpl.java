/*
 * Holds the outcome of an INQY DL/I call: the caller fills it through setIOArea, setAIB, setDBPCB
 * and setIOPCB, and the getters read from what was stored. The raw I/O area bytes are parsed on
 * each getter call into a new EnvironInfo, MessageInfo or an EBCDIC program name. The subfunction
 * given at construction decides what applies: getProgramName reads only for PROGRAM, and getDBPCBs
 * chooses between the single stored PCB for FIND and the PSB's PCBs fetched from the call for
 * DBQUERY. Getters that read ioArea or aib depend on the matching setter having run first.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.EnvironInfo;
import com.ibm.ims.dli.INQYCallResult;
import com.ibm.ims.dli.IOPCB;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.MessageInfo;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INQYCallResultImpl
  implements INQYCallResult {
	
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

  private byte[] ioArea;
  /**
   * Fixed at construction and used to pick the behaviour of getProgramName and getDBPCBs, while
   * getSubfunction reports the code held in the AIB instead.
   */
  private DLICallProperty.Subfunction subfunction;
  private AIBImpl aib;
  private Vector<DBPCB> dbPCBs;
  private IOPCBImpl ioPCB;
  private DLICallImpl dliCall;

  public INQYCallResultImpl(DLICallImpl call, DLICallProperty.Subfunction s) {
    this.dliCall = call;
    this.subfunction = s;
  }

  public IOPCB getIOPCB() {
    return this.ioPCB;
  }

  public DLICall.Function getDLICallFunction() {
    return DLICall.Function.INQY;
  }

  public String getSubfunction() {
    // Reads from the AIB, so setAIB must have been called first or this throws
    // NullPointerException.
    return this.aib.getSubFunctionCode();
  }

  public void setAIB(AIBImpl aib) {
    this.aib = aib;
  }

  public AIBImpl getAIB() {
    return this.aib;
  }

  public EnvironInfo getEnvironInfo()
    throws DLIException {
    EnvironInfo e1 = null;
    try {
      // A new EnvironInfo is built from the whole I/O area on every call; an encoding failure is
      // wrapped in T2DLIException.
      e1 = new EnvironInfo(this.ioArea);
    } catch (UnsupportedEncodingException e) {
      if (logger.isLoggable(java.util.logging.Level.FINEST))
        logger.throwing(getClass().getName(), "getEnvironInfo", e);
      throw new T2DLIException(e);
    }
    return e1;
  }

  public String getProgramName()
    throws DLIException {
    String programName = null;
    // Any subfunction other than PROGRAM leaves the result null.
    if (this.subfunction.equals(DLICallProperty.Subfunction.PROGRAM)) {
      try {
        // The name is the first 8 bytes decoded with the Cp1047 EBCDIC code page, so ioArea must
        // hold at least 8 bytes or an IndexOutOfBoundsException results.
        programName = new String(this.ioArea, 0, 8, "Cp1047");
      } catch (UnsupportedEncodingException e1) {
        if (logger.isLoggable(java.util.logging.Level.FINEST)) {
          logger.throwing(getClass().getName(), "getProgramName", e1);
        }
        throw new DLIException(e1);
      }
    }

    return programName;
  }

  public MessageInfo getMessageInfo()
    throws DLIException {
    MessageInfo m1 = null;
    try {
      m1 = new MessageInfo(this.ioArea);
    } catch (UnsupportedEncodingException e) {
      if (logger.isLoggable(java.util.logging.Level.FINEST))
        logger.throwing(getClass().getName(), "getMessageInfo", e);
      throw new T2DLIException(e);
    }
    return m1;
  }

  public void setIOArea(byte[] result) {
    this.ioArea = result;
  }

  @SuppressWarnings("unchecked")
public Vector<DBPCB> getDBPCBs()
    throws DLIException {
	  
    if (logger.isLoggable(Level.FINER)) {
          logger.entering(getClass().getName(), "getDBPCBs()");
        }
    Vector<DBPCB> pcbs = null;
    // Subfunctions other than FIND and DBQUERY fall through and return null.
    switch (this.subfunction) {
    case FIND:
      pcbs = this.dbPCBs;
      break;
    case DBQUERY:
      // Asks the call object for the PSB's PCBs on every call rather than caching them.
      pcbs = this.dliCall.getPCBsInPSB();

      break;
    }
    if (logger.isLoggable(Level.FINER)) {
          logger.exiting(getClass().getName(), "getDBPCBs()");
        }
    return pcbs;
  }

  public void setDBPCB(DBPCB pcb) {
    // Replaces any earlier list, so a FIND result always holds exactly the last PCB set.
    this.dbPCBs = new Vector<DBPCB>();
    this.dbPCBs.addElement(pcb);
  }

  public void setIOPCB(IOPCBImpl ziopcb) {
    this.ioPCB = ziopcb;
  }
}
