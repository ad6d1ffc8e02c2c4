package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.t2.AIBMap;
import com.ibm.ims.dli.t2.T2ErrorMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TransactionImpl implements Transaction {

	private AIBImpl aib = null;
	private TMDLICall tmDLICall = null;
	private static boolean xrstIssued = false;

	private static final Logger logger =
		Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

	// db2SQLJ stuff
	static Class<?> db2SQLJDriver = null;
	private static Method db2SQLJCommit = null;
	private static Method db2SQLJRollback = null;
	static Method db2SQLJResetMethod = null;

	public TransactionImpl(ApplicationImpl app) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "TransactionImpl()");

		aib = new AIBImpl();
		aib.setResourceName("IOPCB");
		tmDLICall = app.getTmDliCall();

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "TransactionImpl()");
	}


	@Override
	public void commit() throws DLIException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "commit()");

		final byte[][] noModifiedFields = null;
		short statusCode = 0;
		ByteBuffer aibBuffer = null;

		try {
			// Throw an exception if this is attempted in a non-BMP 
			// (i.e. MPP or IFP) region.
			String regiontype =
				System.getProperty("com.ibm.ims.regiontype");

			// SYNC is refused in MPP and IFP regions; when the property is unset the call goes
			// ahead.
			if (regiontype != null &&
					(regiontype.equals("MPP") ||
							regiontype.equals("IFP"))) {
				Object[] inserts = { regiontype };
				throw new DLIException
				( TMErrorMessages.getIMSBundle().
						getString("UNSUPPORTED_SYNC_REGION",inserts));
			}

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			try {
				// Each field the SYNC call reads is reset, because the AIB buffer is pooled and
				// can still hold values from an earlier call.
				aibMap.setAibLength(272);
				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibOutputAreaUsed(0);
				aibMap.setAibResourceName1("IOPCB   ");
				aibMap.setAibResourceAddress1(0);
				aibMap.setAibResourceAddress2(0);
				aibMap.setAibResourceAddress3(0);
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// DLI CALL buffers: function code and AIB

			ByteBuffer[] dliCallBuffers = { // a function code buffer
					tmDLICall.getFunctionCodeBuffer(FunctionCode.SYNC),
					// and an AIB buffer
					aibBuffer };

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "SYNC" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			byte stackType = 1;

			// call the DLI
			ByteBuffer ioPcbBuffer = tmDLICall
					.dliCall(dliCallBuffers, stackType);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger
				.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			// Update the AIB 
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
			}

			// set IOPCB ..................................
			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0,
						60);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}

			// Check For errors
			if ((ioPcbBuffer == null) || (aib.getReturnCode() != 0)
					|| (aib.getReasonCode() != 0)) {
				Object[] inserts = { "SYNC", statusCode,
						aib.getReturnCodeHex(), aib.getReasonCodeHex(),
						aib.getErrorCodeExtension() };

				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("ERROR_WITH_SC_AND_AIB",
								inserts)); 
			}

			// call checkstatuscode and bypass error processing for OK codes
			boolean commitOK = tmDLICall.checkStatusCode("SYNC", noModifiedFields,
					statusCode, aib);

			// db2SQLJ Transaction manager support; Commit outside of IMS in this case
			if (System.getProperty("DB2SQLJJDBCACTIVE") != null) {
				if (commitOK)
					db2SQLJCommit();
				else
					db2SQLJRollback();
			}
			if (logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "commit()");
		} finally {
			// The pooled AIB buffer is handed back on every path, including throws, so the pool is
			// not drained.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

		}

	}

	private void db2SQLJCommit() throws DLIException {
		try {
			// The driver class and method are looked up once through reflection and cached in
			// static fields, so no compile-time DB2 dependency is needed; any failure is reported
			// as LOCATE_FAIL.
			if (db2SQLJDriver == null)
				db2SQLJDriver = Class
				.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			if (db2SQLJCommit == null)
				db2SQLJCommit = db2SQLJDriver.getMethod(
						"coordExternalCommit", (Class[]) null);
			db2SQLJCommit.invoke(null, (Object[]) null);

		} catch (Exception e) {
			Object[] inserts = { e.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString(
					"LOCATE_FAIL", inserts)); 
		}

	}

	@Override
	public void rollback() throws DLIException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "rollback()");

		final byte[][] noModifiedFields = null;
		short statusCode = 0;
		ByteBuffer aibBuffer = null;

		try {
			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// Get a function code buffer for use in this DLI CALL
			ByteBuffer functionCodeBuffer = tmDLICall
					.getFunctionCodeBuffer(FunctionCode.ROLB);

			try {

				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			// DLI CALL buffers: function code and AIB

			ByteBuffer[] dliCallBuffers = { // a function code buffer
					functionCodeBuffer,
					// and an AIB buffer
					aibBuffer };

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ROLB" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			byte stackType = 1;

			// call the DLI
			ByteBuffer ioPcbBuffer = tmDLICall
					.dliCall(dliCallBuffers, stackType);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger
				.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			// Update the AIB 
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);

			}

			// set IOPCB ..................................
			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0,
						60);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}

			// CHECK FOR DLI ERRORS .....................................
			if ((ioPcbBuffer == null) || (aib.getReturnCode() != 0)
					|| (aib.getReasonCode() != 0)) {
				Object[] inserts = { "ROLB", statusCode,
						aib.getReturnCodeHex(), aib.getReasonCodeHex(),
						aib.getErrorCodeExtension() };

				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("ERROR_WITH_SC_AND_AIB",
								inserts)); 
			}

			// call checkstatuscode and fail if the status code is not OK
			boolean rollbackOK = tmDLICall.checkStatusCode("ROLB", noModifiedFields, statusCode,
					aib);

			// db2SQLJ Transaction manager support; rollback outside of IMS in this case
			if (System.getProperty("DB2SQLJJDBCACTIVE") != null)
				db2SQLJRollback();
			if (!rollbackOK)
				throw new DLIException("ROLB failed");	
			if (logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "rollback()");

		} finally {
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

		}
	}

	private void db2SQLJRollback() throws DLIException {

		try {
			if (db2SQLJDriver == null)
				db2SQLJDriver = Class
				.forName("com.ibm.db2.jcc.t2zos.ExternalOps");
			if (db2SQLJRollback == null)
				db2SQLJRollback = db2SQLJDriver.getMethod(
						"coordExternalRollback", (Class[]) null);
			db2SQLJRollback.invoke(null, (Object[]) null);

		} catch (Exception e) {
			Object[] inserts = { e.toString() };
			throw new DLIException(TMErrorMessages.getIMSBundle().getString(
					"LOCATE_FAIL", inserts)); 
		}

	}

	@Override
	public AIBImpl getAIB() {
		return aib;
	}


	@Override
	public void checkpoint() throws DLIException {
		checkpoint(null);

	}

	@Override
	public void checkpoint(SaveArea saveArea) throws DLIException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "checkpoint(SaveArea)",
					saveArea);
		// CHKP is rejected until a restart() call in this JVM has had XRST accepted by
		// checkStatusCode; the flag is static, so it is shared by every TransactionImpl instance.
		if (!xrstIssued)
			throw new TMException(TMErrorMessages.getIMSBundle().getString(
					"INVALID_CHKP_WITHOUT_XRST")); 

		final byte[][] noModifiedFields = null;
		short statusCode = 0;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer saveAreaBuffer = null;
		ByteBuffer saveAreaLengthBuffer = null;

		try {
			// Serialize the save area into a byte array output stream
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// With no save area given, a fresh empty SaveAreaImpl is serialized so that CHKP
			// always carries a save area.
			if (saveArea == null)
				saveArea = getSaveArea();

			oos.writeObject(saveArea);
			int bosLen = bos.size();
			// The serialized size is checked against the same limit restart() uses for its receive
			// buffer, so anything that passes here fits when it is read back.
			if (bosLen > SaveAreaImpl.getCheckpointSizeLimit()) {
				Object[] inserts =
				{ String.valueOf(bosLen),
						String.valueOf(SaveAreaImpl.getCheckpointSizeLimit()) };

				throw new TMException(
						TMErrorMessages.getIMSBundle().getString(
								"INVALID_CHECKPOINT_SIZE", inserts)); 

			}

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// Get a function code buffer for use in this DLI CALL
			ByteBuffer functionCodeBuffer = tmDLICall
					.getFunctionCodeBuffer(FunctionCode.CHKP);

			try {

				aibMap.setAibOutputAreaLength(8);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new DLIException(e);
			}

			ioBuffer = tmDLICall.checkoutResultBuffer();

			// Set the field i/o buffer position to zero so that the buffer
			// may be reused 
			ioBuffer.position(0);

			// The same buffer is passed twice below as both I/O area entries, so the eight-byte ID
			// written here is what CHKP receives in both positions; this matches the output area
			// length of 8 set above.
			ioBuffer.put(new String("IMSJCHKP").getBytes());

			saveAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();

			saveAreaLengthBuffer = tmDLICall.checkoutSsaList();

			// Set the ssaByteBuffer.position to zero so it may be reused 
			saveAreaLengthBuffer.position(0);

			// The length buffer holds the exact serialized byte count, not the limit, so only the
			// real object bytes are sent as the save area.
			saveAreaLengthBuffer.putInt(bosLen);

			// Set the saveAreaBuffer.position to zero so it may be reused 
			saveAreaBuffer.position(0);
			// This assumes the modified-fields buffer holds at least the checkpoint size limit;
			// the size check above keeps bosLen within that limit.
			saveAreaBuffer.put(bos.toByteArray());
			// Final set of DLI CALL buffers 

			ByteBuffer[] dliCallBuffers = { // a function code buffer
					functionCodeBuffer,
					// and an AIB buffer
					aibBuffer, ioBuffer, ioBuffer,
					// and the saarea length buffer and saarea modifications
					// buffer
					saveAreaLengthBuffer, saveAreaBuffer 
			};

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "CHKP" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			byte stackType = 1;

			// call the DLI
			ByteBuffer ioPcbBuffer = tmDLICall
					.dliCall(dliCallBuffers, stackType);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger
				.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}
			// Update the AIB 
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);
			}

			// set IOPCB ..................................

			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0,
						60);
				aib.setIOPCB(ioPCBImpl);

				statusCode = ioPCBImpl.getStatusCode();
			}

			// CHECK FOR DLI ERRORS .....................................

			if ((ioPcbBuffer == null) || (aib.getReturnCode() != 0)
					|| (aib.getReasonCode() != 0)) {

				Object[] inserts = { "CHKP", statusCode,
						aib.getReturnCodeHex(), aib.getReasonCodeHex(),
						aib.getErrorCodeExtension() };

				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("ERROR_WITH_SC_AND_AIB",
								inserts));
			}

			// call checkstatuscode and bypass error processing for OK codes
			tmDLICall.checkStatusCode("CHKP", noModifiedFields, statusCode, aib);
		}

		catch (IOException e) {
			throw new DLIException(e.toString());
		}

		finally {
			// Each of the four pooled buffers is returned only if it was checked out, since an
			// exception can occur before later checkouts.
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

			if (ioBuffer != null) {
				tmDLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}

			if (saveAreaBuffer != null) {
				tmDLICall.checkinModifiedFieldsBuffer(saveAreaBuffer);
				saveAreaBuffer = null;
			}

			if (saveAreaLengthBuffer != null) {
				tmDLICall.checkinSsaList(saveAreaLengthBuffer);
				saveAreaLengthBuffer = null;
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "checkpoint(SaveArea)");

	}


	@Override
	public SaveArea restart() throws DLIException {

		if (logger.isLoggable(Level.FINER))

			logger.entering(this.getClass().getName(), "restart()");

		SaveAreaImpl saveAreaObj = null;
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		ByteBuffer saveAreaBuffer = null;
		ByteBuffer saveAreaLengthBuffer = null;

		try {
			// 14 is the length of the blank I/O area below and of the area compared after the
			// call; all three must change together.
			int oalen = 14;
			int saveAreaLen = SaveAreaImpl.getCheckpointSizeLimit();
			byte[] saveArea = new byte[saveAreaLen];

			// EBCDIC blanks .................
			Arrays.fill(saveArea, (byte) 0x40);

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);

			// Get a function code buffer for use in this DLI CALL
			ByteBuffer functionCodeBuffer = tmDLICall
					.getFunctionCodeBuffer(FunctionCode.XRST);

			try {

				aibMap.setAibOutputAreaLength(oalen);
				aibMap.setAibLength(272);
				aibMap.setAibResourceName1("IOPCB   ");

			} catch (Exception e) {
				throw new DLIException(e);
			}

			ioBuffer = tmDLICall.checkoutResultBuffer();
			// set field i/o buffer position to zero so that the buffer may be
			// reused 
			ioBuffer.position(0);
			// Fourteen blanks let a cold start be detected afterwards by comparing the returned
			// area with the same blank string.
			ioBuffer.put(new String("              ").getBytes());

			saveAreaBuffer = tmDLICall.checkoutModifiedFieldsBuffer();
			saveAreaLengthBuffer = tmDLICall.checkoutSsaList();

			// set the ssaByteBuffer.position to zero so it may be reused 
			saveAreaLengthBuffer.position(0);
			// For XRST the length passed is the full limit, since the stored object size is not
			// known before the call.
			saveAreaLengthBuffer.putInt(saveAreaLen);

			// Set the saveAreaBuffer.position to zero so it may be reused 
			saveAreaBuffer.position(0);
			saveAreaBuffer.put(saveArea);

			// Final set of DLI CALL buffers 

			ByteBuffer[] dliCallBuffers = { // a function code buffer
					functionCodeBuffer,
					// and an AIB buffer
					aibBuffer, ioBuffer, ioBuffer,
					// and the saarea length buffer and saarea modifications
					// buffer
					saveAreaLengthBuffer, saveAreaBuffer };

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "XRST" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			byte stackType = 1;

			// call the DLI
			ByteBuffer ioPcbBuffer = tmDLICall
					.dliCall(dliCallBuffers, stackType);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger
				.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

			// Update the AIB          
			if (aibBuffer != null) {
				aib.populateFromAIBBuffer(aibBuffer);

			}

			// set IOPCB ..................................
			short statusCode = 0x0000;
			if (ioPcbBuffer != null) {
				IOPCBImpl ioPCBImpl = new IOPCBImpl();
				ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0,
						60);
				aib.setIOPCB(ioPCBImpl);
				statusCode = ioPCBImpl.getStatusCode();
			}

			// CHECK FOR DLI ERRORS .....................................

			if ((ioPcbBuffer == null) || (aib.getReturnCode() != 0)
					|| (aib.getReasonCode() != 0)) {
				Object[] inserts = { "XRST", statusCode,
						aib.getReturnCodeHex(), aib.getReasonCodeHex(),
						aib.getErrorCodeExtension() };

				throw new DLIException(T2ErrorMessages.getIMSBundle()
						.getString("ERROR_WITH_SC_AND_AIB",
								inserts)); 
			}

			// call checkstatuscode and bypass error processing for OK codes
			final byte[][] noModifiedFields = null;
			// xrstIssued is set only when checkStatusCode accepts the status code; a rejected code
			// leaves checkpoint() blocked.
			if (tmDLICall
					.checkStatusCode("XRST", noModifiedFields, statusCode, aib))
				xrstIssued = true;

			// is the IOMSG area returned filled with blanks or a token?
			boolean ioNonBlank = false;
			byte[] blank14ByteArray = new String("              ").getBytes();
			byte[] ioarea = new byte[14]; // the 14-byte returned i/o area
			ioBuffer.position(0);
			ioBuffer.get(ioarea);
			if (!(Arrays.equals(blank14ByteArray, ioarea)))
				ioNonBlank = true;
			if (!ioNonBlank) {	// this is a cold start
				saveAreaObj = null;
			} else {	// this is a warm restart
				saveAreaBuffer.position(0);
				// The whole limit-sized array is read back; ObjectInputStream stops at the end of
				// the object, so trailing blanks are ignored.
				saveAreaBuffer.get(saveArea);

				// Obtain a byte array input stream
				ByteArrayInputStream bis = new ByteArrayInputStream(saveArea);

				try {
					ObjectInputStream ois = new ObjectInputStream(bis);
					saveAreaObj = (SaveAreaImpl) ois.readObject();
					saveAreaObj.setTMDLICall(tmDLICall);
				} catch (StreamCorruptedException e) {
					Object[] inserts = { e.toString() };
					throw new TMException(TMErrorMessages.getIMSBundle()
							.getString("XRST_FAILED", inserts));
				} catch (IOException e) {
					e.fillInStackTrace();
					throw new TMException(e);

				} catch (ClassNotFoundException e) {
					e.fillInStackTrace();
					throw new TMException(e);
				}
			}

		}

		finally {
			if (aibBuffer != null) {

				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;

			}

			if (ioBuffer != null) {

				tmDLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;

			}
			if (saveAreaBuffer != null) {

				tmDLICall.checkinModifiedFieldsBuffer(saveAreaBuffer);
				saveAreaBuffer = null;

			}

			if (saveAreaLengthBuffer != null) {

				tmDLICall.checkinSsaList(saveAreaLengthBuffer);
				saveAreaLengthBuffer = null;

			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "restart()");

		return saveAreaObj;
	}


	@Override
	public SaveArea getSaveArea() {
		// return a saveArea impl instance

		return new SaveAreaImpl(tmDLICall);
	}


	/**
	 * abend() issues ROLL and ignores both the returned PCB and the AIB result; setup failures
	 * surface as RuntimeException because the method declares no checked exception.
	 */
	@Override
	public void abend() {

		ByteBuffer aibBuffer = null;

		try {

			aibBuffer = tmDLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			ByteBuffer functionCodeBuffer = null;

			try {

				functionCodeBuffer = tmDLICall
						.getFunctionCodeBuffer(FunctionCode.ROLL);
				aibMap.setAibOutputAreaLength(0);
				aibMap.setAibResourceName1("IOPCB   ");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			// DLI CALL buffers: function code and AIB

			ByteBuffer[] dliCallBuffers = { // a function code buffer
					functionCodeBuffer,
					// and an AIB buffer
					aibBuffer };

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])", "ROLL" };
				logger.finest(T2ErrorMessages.getIMSBundle().getString(
						"CALLING_JNI_WITH_DLI_CALL", inserts));
			}

			byte stackType = 1;

			// call the DLI
			tmDLICall.dliCall(dliCallBuffers, stackType);

			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = { "jniDliCall(long, ByteBuffer[])" };
				logger
				.finest(T2ErrorMessages.getIMSBundle().getString(
						"RETURNING_FROM_JNI", inserts));
			}

		}

		finally {
			if (aibBuffer != null) {
				tmDLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}

		}

	}
}
