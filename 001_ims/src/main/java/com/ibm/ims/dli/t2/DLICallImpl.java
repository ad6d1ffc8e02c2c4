package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLICallProperty.Classname;
import com.ibm.ims.dli.DLICallProperty.FLD_FSA_OPCODE;
import com.ibm.ims.dli.DLICallProperty.FSA;
import com.ibm.ims.dli.DLICallProperty.LockClass;
import com.ibm.ims.dli.DLICallProperty.Property;
import com.ibm.ims.dli.DLICallProperty.STAT_Option;
import com.ibm.ims.dli.DLICallProperty.Subfunction;
import com.ibm.ims.dli.DLICallResult;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IOPCB;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.SSAList;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Issues DL/I system service calls (SETS, SETU, ROLL, GMSG, ICMD, RCMD, INIT, INQY, LOG, AUTH,
 * DEQ, FLD, RLSE, ROLS, STAT) through the PSB's native bridge, using one AIB that every call on
 * this object reuses.
 */
public class DLICallImpl implements DLICall {

	static final String EBCDIC = "Cp1047";
	private final String IOPCB = "IOPCB";
	private Function function;
	
	// Argument processing
	DLICallProperty properties = null;
	private AIBImpl aib = new AIBImpl();

	// The data used to pass parameters from the call to ims and back out.
	private byte[] ioArea;

	// The PSB object.
	private T2PSBImpl psb;

	// Blank return code
	private final short blanks = 0x4040;

	// Logger for trace/debug
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

	DLICallImpl(T2PSBImpl psb, DLICallProperty properties) {
		this.psb = psb;
		this.properties = properties;
		this.function = properties.getFunction();
	}

	public DLICallImpl(T2PSBImpl psb, Function function) {
		this.psb = psb;
		this.function = function;
	}

	/**
	 * Execute the function on the DLICall object.
	 * 
	 */
	@Override
	public DLICallResult execute() throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "execute()");
		}
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}

		// The result we will return from receive
		DLICallResult result = null;
	
		// The return code from the jni calls; this default is kept until a call sets it.
		short statusCode = (short) 0x5cf6;

		// Process the specified function. The function determines how we are going to set up the
		// request and dispatch it.

		try {
			
			logger.log(Level.FINEST, "Function: " + function);
			switch (function) {
				case SETS: 
				case SETU: {

					// Set the resource name portion of the AIB.
					aib.setResourceName(IOPCB);
					
					// The token is not null-checked; a missing TOKEN throws NullPointerException.
					// The length of 4 is checked in characters, not EBCDIC bytes.
					String token = (String) properties.get(Property.TOKEN);
					if (token.length() != 4) {
						throw new T2DLIException("Invalid token: " + token + " specified.");
					}
					
					String data = (String) properties.get(Property.SETDATA);
					if (data == null) {
						Object[] inserts = new Object[] {Property.SETDATA,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					int dataLen = data.getBytes(EBCDIC).length;
						
					// Allocate a byte buffer to hold the IOArea, write the length and an unused
					// field, followed by the data to be written
					
					ioArea = new byte[4 + dataLen];
					DLICallImpl.this.writeShort(ioArea, (short)ioArea.length, 0);
					DLICallImpl.this.writeShort(ioArea, (short)0, 2);
					// Create byte array of data from data string
					System.arraycopy(data.getBytes(EBCDIC), 0, ioArea, 4, dataLen);

					// Set the io area length in the AIB.
					aib.setOALength(ioArea.length);
					switch (function) {
						case SETS: {
							statusCode = psb.t2DLICall.jniSETS(psb.dliCallInCPtr, aib.getAIBData(),
									ioArea, token.getBytes(EBCDIC), cLogger);
							break;
						}
						case SETU: {
							statusCode = psb.t2DLICall.jniSETU(psb.dliCallInCPtr, aib.getAIBData(),
									ioArea, token.getBytes(EBCDIC), cLogger);
							break;
						}
					}

					// check return code
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Seed the aib object with the output area length
						// and re-direct the aib object into a result
						seedAIB();
						result = new GenericDLICallResult(function, aib);
	
					}
					break;
				}
				case ROLL: {
	
					psb.t2DLICall.jniROLL(psb.dliCallInCPtr, cLogger);
					// The ROLL case ends here with result left null, so execute() returns null for
					// ROLL.
					statusCode = blanks;
					break;
				}
				case GMSG: {
					
	
					// Allocate initial IO Area
					int outputAreaLength = 532;
					aib.setOALength(outputAreaLength);
					ioArea = new byte[outputAreaLength];
					
					Subfunction subFunctionCode = (Subfunction) properties.get(Property.AIB_SUB_FUNCTION_CODE);
					if (subFunctionCode == null) {
						Object[] inserts = new Object[] {Property.AIB_SUB_FUNCTION_CODE,
								Function.GMSG
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
	
					// Set AIB
					aib.setSubFunctionCode(subFunctionCode.toString());
					String resourceName = (String) properties.get(Property.AOI_TOKEN);
				
					if (resourceName == null) {
						aib.setResourceName("");
					} else {
						aib.setResourceName(resourceName);
					}
					statusCode = psb.t2DLICall.jniGMSG(psb.dliCallInCPtr, aib.getAIBData(), ioArea,
							cLogger);
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
						// Seed the AIB Object
						seedAIB();
	
						// If the first GMSG reports more output than the buffer held, the AIB
						// output length is raised to that size and the call is issued once more.
						// ioArea is whatever jniGetIOArea returned and is not reallocated to the
						// new size.
						if (aib.getOAUse() > aib.getOALength()) {
							aib.setOALength(aib.getOAUse());
							statusCode = psb.t2DLICall.jniGMSG(psb.dliCallInCPtr, aib.getAIBData(), ioArea, cLogger);
						}
	
						// Seed the AIB Object
						seedAIB();
						// The second check also covers the path where the retry was skipped,
						// because statusCode then still holds the first call's successful code.
						if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
							// Get the data
							ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
							// Set the result
							result = new GMSGCallResultImpl();
	
							// Set the message returned as part of the result
							// Decode the message bytes as EBCDIC
							((GMSGCallResultImpl) result).setMessage(new String(
									ioArea, EBCDIC));
	
							((GMSGCallResultImpl) result).setAIB(aib);
						}
					}
					break;
				}
				case ICMD: {
	
					// Allocate initial IO Area
					int outputAreaLength = 200;
					aib.setOALength(outputAreaLength);
					aib.setResourceName("         "); // 9 or more blanks
					ioArea = new byte[outputAreaLength];
					String command = (String)properties.get(Property.COMMAND);
					
					if (command == null) {
						Object[] inserts = new Object[] {Property.COMMAND,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					// populate IO Area; put the length and a flag of 0 which indicates a single
					// (actually last) segment.
					writeShort(ioArea, (short)(command.length() + 4), 0);
					writeShort(ioArea, (short)0, 2);
					// Copying command.length() bytes assumes the EBCDIC encoding gives one byte
					// per character.
					System.arraycopy(command.getBytes(EBCDIC), 0, ioArea, 4, command.length());
					
					statusCode = psb.t2DLICall.jniICMD(psb.dliCallInCPtr, aib.getAIBData(), ioArea,
							cLogger);
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
				
						// This works like the GMSG retry: the output length is enlarged and ICMD
						// is reissued once. As with GMSG, seedAIB is called before the
						// comparison so that getOAUse reflects this call's output.
						seedAIB();
						if (aib.getOAUse() > aib.getOALength()) {
							aib.setOALength(aib.getOAUse());
							statusCode = psb.t2DLICall.jniICMD(psb.dliCallInCPtr, aib.getAIBData(), ioArea, cLogger);
						}
	
						if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
							// Get the data
							ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
							// Set the result
							result = new ICMDCallResultImpl();
	
							// Set the first segment returned as part of the result
							((ICMDCallResultImpl) result).setResponseSegment(new String(
									ioArea, EBCDIC));
	
							// Seed the AIB Object
							seedAIB();
							((ICMDCallResultImpl) result).setAIB(aib);
						}
					}
					break;
				}
				case RCMD: {
	
					// Allocate initial IO Area
					aib.setResourceName("         "); // 9 or more blanks
					int outputAreaLength = 200;
					aib.setOALength(outputAreaLength);
					ioArea = new byte[outputAreaLength];
					
					statusCode = psb.t2DLICall.jniRCMD(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, cLogger);

					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
						// Set the result
						result = new RCMDCallResultImpl();
	
						// Set the first segment returned as part of the result
						((RCMDCallResultImpl) result).setResponseSegment(new String(
								ioArea, EBCDIC));
	
						// Seed the AIB
						seedAIB();
						((RCMDCallResultImpl) result).setAIB(aib);
					}
					break;
				}
				case INIT: {
					// Set the resource name portion of the AIB.
					aib.setResourceName(IOPCB);
	
					// Allocate the io area. In this case its 11 bytes. The first 4 bytes
					// is the length prefix followed by 7 bytes for the namespace we are searching
					ioArea = new byte[11];
					
					// lll zz db query
					ioArea[0] = 0;
					ioArea[1] = 11;
					ioArea[2] = 0;
					ioArea[3] = 0;
					System.arraycopy("DBQUERY".getBytes(EBCDIC), 0, ioArea,
							4, 7);
	
				
					statusCode = psb.t2DLICall.jniINIT(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, cLogger);				
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Set the result
						result = new INITCallResultImpl();
						((INITCallResultImpl) result).setDBPCBs(getPCBsInPSB());
	
						// Seed the AIB
						seedAIB();
						((INITCallResultImpl) result).setAIB(aib);
					}
					break;
				}
				case INQY: {
					// Get the sub function code
					Subfunction subFunctionCode = (Subfunction) properties
							.get(Property.AIB_SUB_FUNCTION_CODE);
					if (subFunctionCode == null) {
						Object[] inserts = new Object[] {
								Property.AIB_SUB_FUNCTION_CODE,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
	
					logger.log(Level.FINER, "Subfunction: " + subFunctionCode);

					// Set the sub function code
					aib.setSubFunctionCode(subFunctionCode.toString());

					// Allocate the IO area
					aib.setOALength(152);
					ioArea = new byte[152];
					
					switch (subFunctionCode) {

					case FIND: {
						String pcbName = (String) properties.get(Property.PCB_NAME);
						logger.log(Level.FINER, "PCB: " + pcbName);
						if (pcbName == null) {
							Object[] inserts = new Object[] {Property.PCB_NAME,
									function
							};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						}
						aib.setResourceName(pcbName);
						break;
					}
					case MSGINFO: {
						Properties props = System.getProperties();
						// The region type property must be set: if it is absent, getProperty
						// returns null and this line throws NullPointerException rather than a
						// DLIException.
						if (props.getProperty("com.ibm.ims.regiontype").equals("JBP")) {
							Object[] inserts = new Object[]{
	    			            function.name() + " (" + subFunctionCode.name() + ")",
	    			            "JBP"
	    			          };
	    					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INCOMPATIBLE_REGION_TYPE",inserts));
						}
					}
					// MSGINFO has no break, so outside a JBP region it falls through to here and
					// is sent against the IOPCB, like the other subfunctions in this group.
					case DBQUERY:
					case ENVIRON:
					case LERUNOPT:
					case PROGRAM:
					
					{
							aib.setResourceName(IOPCB);
						break;
						
					}

					default: {
						throw new DLIException("Invalid sub-function code '"
								+ subFunctionCode + "' specified.");
					}
	
					} // end switch
	
					statusCode = psb.t2DLICall.jniINQY(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, cLogger);
	
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
						// Seed AIB i.e. set the output area lenth
						seedAIB();
	
						logger.log(Level.FINEST, "*****IO Area: '"
								+ new String(ioArea, 0, aib.getOAUse(), EBCDIC)
								+ "'");
	
						IOPCBImpl ioPCB;
						result = new INQYCallResultImpl(this,subFunctionCode);

						switch (subFunctionCode) {
							case MSGINFO: {
								((INQYCallResultImpl) result).setIOArea(ioArea);
								break;
							}
							case DBQUERY: {
								ioPCB = createIOPCB();
								aib.setIOPCB(ioPCB);
								break;
							}
							case FIND: {
	
								if (aib.getResourceName().equalsIgnoreCase(IOPCB)) {
									ioPCB = createIOPCB();
									aib.setIOPCB(ioPCB);
	
									((INQYCallResultImpl) result).setIOPCB(ioPCB);
	
								} else {
									DBPCBImpl dbPCB = createDBPCB();
									aib.setDBPCB(dbPCB);
									((INQYCallResultImpl) result).setDBPCB(dbPCB);
								}
								break;
							}
							case ENVIRON:
							case PROGRAM: {
								((INQYCallResultImpl)result).setIOArea(ioArea);
								break;
							}
						}
						((INQYCallResultImpl)result).setAIB(aib);
					}
					break;
				}
				case LOG: {
					// Set the resource name portion of the AIB.
					aib.setResourceName(IOPCB);

					String logText = (String) properties.get(Property.LOG_TEXT);
					if (logText == null) {
						Object[] inserts = new Object[] {Property.LOG_TEXT,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					byte minLogCode = (byte) 0xA0;
					byte logCode = (Byte) properties.get(Property.LOG_CODE_BYTE);
					// Compare the log codes as unsigned values
					if ((logCode & 0xff) < (minLogCode & 0xff)) {
						Object[] inserts = new Object[] {Property.LOG_CODE_BYTE,
								"greater than 0xA0"
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("INVALID_PROP_VALUE", inserts));
					}
					
					// lll zz logcode text
					int ioAreaLength = logText.length() + 5;
					ioArea = new byte[ioAreaLength];
					ioArea[0] = (byte) (ioAreaLength >>> 8);
					ioArea[1] = (byte) (ioAreaLength & 0xff);
					ioArea[2] = 0;
					ioArea[3] = 0;
					ioArea[4] = logCode;
	
					// convert the text into bytes
					System.arraycopy(logText.getBytes(EBCDIC), 0, ioArea, 5, ioAreaLength - 5);
	
					statusCode = psb.t2DLICall.jniLOG(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, cLogger);
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						seedAIB();
						IOPCB ioPCB = createIOPCB();
						aib.setIOPCB(ioPCB);
						result = new GenericDLICallResult(function, aib);
	
					}
					break;
				}
				case AUTH: {
					// Set the resource name portion of the AIB.
					aib.setResourceName(IOPCB);
	
					// Set the data
					int ioAreaLength = 16 + 12;
					aib.setOALength(1054);
					ioArea = new byte[ioAreaLength];
					
					// Set the space char as the default.
					byte BLANK = " ".getBytes(EBCDIC)[0];
					Arrays.fill(ioArea, BLANK);
	
					// lll zz classname resourcename userdata
					ioArea[0] = (byte) (ioAreaLength >>> 8);
					ioArea[1] = (byte) (ioAreaLength & 0xff);
					ioArea[2] = 0;
					ioArea[3] = 0;
	
					//class name
					Classname className = (Classname) properties.get(Property.CLASSNAME);
					if (className == null) {
						Object[] inserts = new Object[] {Property.CLASSNAME,
								Function.AUTH
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					byte [] classNameInBytes = className.name().getBytes(EBCDIC);
					System.arraycopy(classNameInBytes, 0, ioArea, 4, classNameInBytes.length);
					
					//resource name
					String resource = (String) properties.get(Property.RESOURCE);
					if (resource == null) {
						Object[] inserts = new Object[] {Property.RESOURCE,
							Function.AUTH
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
							.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					byte [] resourceInBytes = resource.getBytes(EBCDIC);
					// A resource name longer than 8 EBCDIC bytes overwrites the user-data field,
					// and one longer than 16 bytes throws ArrayIndexOutOfBoundsException.
					System.arraycopy(resourceInBytes, 0, ioArea, 4 + 8, resourceInBytes.length);
					
					//user data
					byte [] userDataInBytes = 
						"USERDATA".getBytes(EBCDIC);
					System.arraycopy(userDataInBytes, 0, ioArea, 4 + 8 + 8, 8);
	
					statusCode = psb.t2DLICall.jniAUTH(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, cLogger);	
					
					// Check Status Code
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
	
						result = new AUTHCallResultImpl();
						((AUTHCallResultImpl) result).setIOArea(ioArea);
	
						seedAIB();
						((AUTHCallResultImpl) result).setAIB(aib);
	
					}
					break;
				}
				case DEQ: {
					// If a PCB name is given, DEQ is issued against that PCB with no IO area;
					// otherwise the first letter of the lock class is sent against the IOPCB.
					String deqPCBName = (String)properties.get(Property.PCB_NAME);
					if (deqPCBName != null) {
						aib.setResourceName(deqPCBName);
						statusCode = psb.t2DLICall.jniDEQ(psb.dliCallInCPtr, aib.getAIBData(),
								cLogger);
					} else {
	
						// The lock class is an enum; its name's first character is passed.
						LockClass lockClass = (LockClass) properties.get(Property.LOCK_CLASS);
						if (lockClass == null) {
							Object[] inserts = new Object[] {
									Property.LOCK_CLASS,
									Function.DEQ
							};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						}
	
						// Set the resource name portion of the AIB.
						aib.setResourceName(IOPCB);
	
						ioArea = new byte[1];
						ioArea[0] = lockClass.name().getBytes(EBCDIC)[0];
	
						statusCode = psb.t2DLICall.jniDEQ(psb.dliCallInCPtr, aib.getAIBData(), ioArea,
								cLogger);
					}
	
					// Check Status Code
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {
	
						seedAIB();
						result = new GenericDLICallResult(function, aib);
	
					}
					break;
				}
				case FLD: {
					
					//	Set the pcb name portion of the AIB.
					String pcbName = (String)properties.get(Property.PCB_NAME);
					if (pcbName == null) {
						Object[] inserts = new Object[] {Property.PCB_NAME,
								Function.FLD
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					aib.setResourceName(pcbName);
					
					//Get the field segment sensitivity (FSA)
					Vector<FSA> fsas = properties.getFSAs();
					if (fsas == null || fsas.isEmpty()) {
						Object[] inserts = new Object[] {Property.FSA,
								Function.FLD
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					
					//set the io area to fsas passed in
					StringBuffer fsa_str = new StringBuffer();
					boolean firstFSA = true;
					for (int i=0; i<fsas.size(); i++) {
						FSA fsa = fsas.elementAt(i);
						if (!firstFSA) {
							fsa_str.append("*");
						} else {
							firstFSA = false;
						}
						//fsa field name
						String fldName = fsa.getFieldName();
						if (fldName == null) {
							Object[] inserts = new Object[] {"FSA field name",
									Function.FLD
							};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						}
						fldName.length();
						fsa_str.append(fldName);
						fsa_str.append(" ");
						
						//fsa op code
						FLD_FSA_OPCODE opCode = fsa.getOpCode();
						if (opCode == null) {
							Object[] inserts = new Object[] {"FSA op code",
									Function.FLD
							};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						}
						fsa_str.append(opCode);
						
						//fsa operant value
						Object value = fsa.getValue();
						if (value == null) {
							Object[] inserts = new Object[] {"FSA Operand value",
									Function.FLD
							};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle()
									.getString("REQUIRED_PROP_NOT_SET", inserts));
						}
						fsa_str.append(value);				
					}
					fsa_str.append(" ");

					// The length is counted in characters, which assumes the EBCDIC encoding
					// produces one byte for each character.
					int ioAreaLen = fsa_str.length();
					ioArea = new byte[ioAreaLen];
					System.arraycopy(fsa_str.toString().getBytes(EBCDIC), 
							0, ioArea, 0, ioAreaLen);
					
					//if SSAList is specified, used call with SSAList
					SSAList ssaList = (SSAList)properties.get(Property.SSALIST);
					if (ssaList != null) {
						statusCode = psb.t2DLICall.jniFLD(psb.dliCallInCPtr, aib.getAIBData(), 
								ioArea, ssaList.buildSSAListInBytes(), logger);
					} else {
						statusCode = psb.t2DLICall.jniFLD(psb.dliCallInCPtr, aib.getAIBData(), 
								ioArea, logger);
					}
					
					// The result is set whatever the status code, as it might be QC
					psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib);
					
					
					// Get the data
					ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
					result = new FLDCallResultImpl();
					// The field status code is at offset 8 of the IO area
					byte sc = ioArea[8];
					((FLDCallResultImpl)result).setStatusCode(sc);
					seedAIB();
					((FLDCallResultImpl)result).setAIB(aib);
					
					break;
				}
				case RLSE: {

					// Set the pcb name portion of the AIB.
					String pcbName = (String) properties.get(Property.PCB_NAME);
					if (pcbName == null) {
						Object[] inserts = new Object[] {Property.PCB_NAME,
								Function.RLSE
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));

					}
					aib.setResourceName(pcbName);

					statusCode = psb.t2DLICall.jniRLSE(psb.dliCallInCPtr, aib.getAIBData(), cLogger);

					// Check Status Code
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {

						seedAIB();
						result = new GenericDLICallResult(function, aib);

					}
					break;
				}
				case ROLS: {

					// Set the pcb name portion of the AIB.
					String pcbName = (String) properties.get(Property.PCB_NAME);
					if (pcbName == null) {
						Object[] inserts = new Object[] {Property.PCB_NAME,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					aib.setResourceName(pcbName);

					Integer oaLength = (Integer) properties.get(Property.AIB_OUTPUT_AREA_LENGTH);
					if (oaLength == null) {
						Object[] inserts = new Object[] {
								Property.AIB_OUTPUT_AREA_LENGTH,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					// Room for the length prefix
					oaLength = oaLength + 4;
					aib.setOALength(oaLength);

					ioArea = new byte[oaLength];

					String token = (String) properties.get(Property.TOKEN);
					if (token.length() != 4) {
						throw new T2DLIException("Invalid token: " + token
								+ " specified.");
					}
					statusCode = psb.t2DLICall.jniROLS(psb.dliCallInCPtr, aib.getAIBData(),
							ioArea, token.getBytes(EBCDIC), cLogger);

					// Check Status Code
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {

						seedAIB();
						// A negative output-area use after a successful ROLS means no SETS/SETU
						// token was found.
						if (aib.getOAUse() < 0) {
							throw new T2DLIException(
									"No previous SETS/SETU token found.");
						}
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);
						result = new ROLSCallResultImpl();

						((ROLSCallResultImpl) result).setData(
								new String(ioArea, EBCDIC).substring(4));
						((ROLSCallResultImpl) result).setAIB(aib);
					}

					break;
				}
				case STAT: {

					// Set the pcb name portion of the AIB.
					String pcbName = (String) properties.get(Property.PCB_NAME);
					if (pcbName == null) {
						Object[] inserts = new Object[] {Property.PCB_NAME,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					aib.setResourceName(pcbName);

					Integer oaLength = (Integer) properties.get(Property.AIB_OUTPUT_AREA_LENGTH);
					if (oaLength == null) {
						Object[] inserts = new Object[] {
								Property.AIB_OUTPUT_AREA_LENGTH,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					aib.setOALength(oaLength);
					ioArea = new byte[oaLength];
					
					// 9 bytes: the 4-character type, 1 format byte, then the 4-byte extended
					// field.
					byte [] stat_function = new byte[9];
					// Set the function field
					STAT_Option type = (STAT_Option) properties.get(Property.STAT_TYPE);
	   				if (type == null) {
						Object[] inserts = new Object[] {Property.STAT_TYPE,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					switch(type) {
						case TYPE_DBAS:{
							System.arraycopy("DBAS".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;
						}
						case TYPE_DBES:{
							System.arraycopy("DBES".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;
						}
						case TYPE_VBAS:{
							System.arraycopy("VBAS".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;
						}
						case TYPE_VBES:{
							System.arraycopy("VBES".getBytes(EBCDIC), 0, stat_function, 0, 4);
							break;
						}
						default: {
							throw new T2DLIException("invalid STAT type");
						}
					}
					
					// Set the format field
					STAT_Option format = (STAT_Option) properties.get(Property.STAT_FORMAT);
					if (format == null) {
						Object[] inserts = new Object[] {Property.STAT_FORMAT,
							function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
						.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					switch (format) {
						case FORMAT_F: {
							stat_function[4] = (byte)0xc6;		//EBCDIC is 'F'
							break;
						}
						case FORMAT_O: {
							stat_function[4] = (byte)0xd6;		//EBCDIC is 'O'
							break;
						}
						case FORMAT_S: {
							stat_function[4] = (byte)0xe2;   //EBCDIC is 'S'
							break;
						}
						case FORMAT_U: {
							stat_function[4] = (byte)0xe4;   //EBCDIC is 'U'
							break;
						}
						default: {
							throw new T2DLIException("invalid stat format");
						}
					}
					//Set the extended format field
					STAT_Option extendedFormat = (STAT_Option)properties.get(Property.STAT_EXTENDED);
					if (extendedFormat == null) {
						Object[] inserts = new Object[] {Property.STAT_EXTENDED,
								function
						};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle()
								.getString("REQUIRED_PROP_NOT_SET", inserts));
					}
					switch (extendedFormat) {
						case STAT_NORMAL: {
							System.arraycopy("    ".getBytes(EBCDIC), 0, stat_function, 5, 4);
							break;
						}
						case STAT_EXTENDED: {			
							System.arraycopy(" E1 ".getBytes(EBCDIC), 0, stat_function, 5, 4);
							break;
						}
						default: {
							throw new T2DLIException("invalid extended format");
						}
					}
					
					statusCode = psb.t2DLICall.jniSTAT(psb.dliCallInCPtr, aib.getAIBData(), 
						ioArea, stat_function, logger);	

					// Check Status Code when retrieving data
					if (psb.t2DLICall.checkStatusCode(function.name(), statusCode, aib)) {

						// Get the data
						ioArea = psb.t2DLICall.jniGetIOArea(psb.dliCallInCPtr, cLogger);

						// Set the result
						result = new STATCallResultImpl();
						seedAIB();
						((STATCallResultImpl) result).setAIB(aib);
						((STATCallResultImpl) result).setStatistics(new String(ioArea, EBCDIC));

					}
					break;
				}
				default: {
					Object[] inserts = new Object[] {function.name() };
					throw new DLIException(T2ErrorMessages.getIMSBundle().getString("UNSUPPORTED_DLI", inserts));
				}
			}
		} catch (UnsupportedEncodingException e) {
			
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "execute()", e);
			}
			throw new T2DLIException(e);
		}

		// Stamps the function onto generic results in case their constructor was given a different
		// one.
		if (result instanceof GenericDLICallResult) {
			((GenericDLICallResult) result).setDLICallFunction(function);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "execute()");
		}
		return result;
	}

	/**
	 * Runs a FIND INQY for every database name in the PSB and builds a DB PCB from each reply. The
	 * status codes of these calls are not checked, and ioArea is replaced on every pass.
	 */
	Vector<DBPCB> getPCBsInPSB() throws DLIException {

		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(getClass().getName(), "getPCBsInPSB");
			logger.log(Level.FINEST, this.getClass().getSimpleName(), "getPCBsInPSB");
		}

		Vector<DBPCB> dbPCBs = new Vector<DBPCB>();

		// Pass the logger to native code only when tracing at FINEST
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}

		// Loop over all the names in dbNames
		Iterator<String> pcbNames = psb.getDBNames().iterator();
		logger.log(Level.FINEST, "pcbNames size: " + psb.getPCBNames().size());
		int i = 1;
		while (pcbNames.hasNext()) {
			AIBImpl aibDBQ = new AIBImpl();

			// Set up the AIB for a FIND inquiry
			aibDBQ.setSubFunctionCode(Subfunction.FIND.toString());

			aibDBQ.setOALength(152);

			String pcbName = pcbNames.next();
			logger.log(Level.FINEST, "PCB Name (" + i++ + ")= " + pcbName);
			aibDBQ.setResourceName(pcbName);

			ioArea = new byte[152];
			
			psb.t2DLICall.jniINQY(psb.dliCallInCPtr, aibDBQ.getAIBData(),
					ioArea, cLogger);
			dbPCBs.addElement(createDBPCB());
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "getPCBsInPSB");
			logger.log(Level.FINEST, this.getClass().getSimpleName(), "getPCBsInPSB");
		}
		return dbPCBs;
	}

	/**
	 * Copies the return code, reason code and output-area use from the most recent native call
	 * into the shared AIB. It must run after the native call and before anything reads getOAUse.
	 */
	private void seedAIB() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "seedAIB(int)");
		}

		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
	
		aib.setReturnCode(psb.t2DLICall.jniGetReturnCode(psb.dliCallInCPtr, cLogger));
		
		cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
			
		aib.setReasonCode(psb.t2DLICall.jniGetReasonCode(psb.dliCallInCPtr, cLogger));
		
		cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
			
		aib.setOAUse(psb.t2DLICall.jniGetOutputAreaUse(psb.dliCallInCPtr, cLogger));

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "seedAIB(int)");
		}
	}

	private DBPCBImpl createDBPCB() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "createDBPCB()");
		}

		final int DBPCBSIZE = 36;
		DBPCBImpl dbPCB = new DBPCBImpl();
		
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		
		// DB PCB data is taken from the most recent native call, so this must follow the INQY FIND
		// that located the PCB.
		dbPCB.setPCBData(psb.t2DLICall.jniGetDBPCBData(psb.dliCallInCPtr, cLogger), DBPCBSIZE);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createDBPCB()");
		}
		return dbPCB;
	}

	private IOPCBImpl createIOPCB() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "createIOPCB()");
		}

		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		
		byte[] ioPCBData = psb.t2DLICall.jniGetIOPCBData(
				psb.dliCallInCPtr, cLogger);
		
		IOPCBImpl ioPCB = new IOPCBImpl();
		ioPCB.setPCBData(ioPCBData);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "createIOPCB()");
		}
		return ioPCB;
	}
	
	/**
	 * Writes the value in big-endian order, high byte first, as the ll and zz prefixes expect. For
	 * example, 24 becomes 0x00 0x18.
	 */
	private void writeShort(byte[] buf, short value, int index) {
		buf[index] = (byte) (value>>>8);
		buf[index + 1] = (byte) (value & 0xff);
	}

}
