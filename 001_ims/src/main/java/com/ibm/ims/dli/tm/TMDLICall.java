package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2DLIException;
import com.ibm.ims.dli.t2.T2ErrorMessages;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * The message-processing call interface of an IMS region: DL/I calls on the I/O and alternate
 * PCBs made through the region's native call engine with buffers below the 2 GB bar. Working
 * buffers are checked out for a call and checked back in afterwards, so they are reused.
 */
public class TMDLICall extends T2DLICall {

    /**
     * Engine use of message processing.
     */
    private static final int TM_DLI_USE = 1;

    /**
     * This is an EBCDIC code page. The AIB eye catcher and function codes are encoded with it, so
     * they do not depend on the JVM default charset.
     */
    private static final String EBCDIC = "Cp1047";

    /** Length of an AIB buffer, the AIBLEN the calls set. */
    private static final int AIB_LENGTH = 272;

    /** Length of a result (I/O area) buffer: the largest message segment. */
    private static final int RESULT_LENGTH = 32 * 1024;

    /** Length of a modified-fields buffer, which also carries save areas and MOD names. */
    private static final int MODIFIED_FIELDS_LENGTH = 32 * 1024;

    /** Length of an SSA list buffer. */
    private static final int SSA_LIST_LENGTH = 1024;

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

    /**
     * Each buffer kind has its own LIFO pool, and each stack serves as its own lock.
     */
    private final Stack<ByteBuffer> aibBuffers = new Stack<ByteBuffer>();

    private final Stack<ByteBuffer> resultBuffers = new Stack<ByteBuffer>();

    private final Stack<ByteBuffer> modifiedFieldsBuffers = new Stack<ByteBuffer>();

    private final Stack<ByteBuffer> ssaLists = new Stack<ByteBuffer>();

    /**
     * Function-code buffers are cached for the engine's life and are never checked in or out.
     */
    private final EnumMap<FunctionCode, ByteBuffer> functionCodes = new EnumMap<FunctionCode, ByteBuffer>(FunctionCode.class);

    /**
     * Creates the call interface and its native call engine.
     *
     * @throws DLIException if the native call engine cannot be created
     */
    public TMDLICall() throws DLIException {
        super(TM_DLI_USE);
        // A zero native pointer means the superclass could not create the engine.
        if (dliCallInCPtr == 0) {
            throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("T2DLICALL_CREATE_FAIL"));
        }
    }

    /**
     * get31 takes an array of sizes and returns one buffer per size; only one is asked for here.
     */
    private static ByteBuffer obtain(int size) {
        return get31(new int[] { size })[0];
    }

    /**
     * The lock covers only the pop, and allocation happens outside it. The size is used only when
     * the pool is empty; a reused buffer keeps the capacity it was created with.
     */
    private static ByteBuffer checkout(Stack<ByteBuffer> pool, int size) {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                ByteBuffer buffer = pool.pop();
                // This resets the position and limit left by the previous user. The contents are
                // not erased.
                buffer.clear();
                return buffer;
            }
        }
        return obtain(size);
    }

    private static void checkin(Stack<ByteBuffer> pool, ByteBuffer buffer) {
        synchronized (pool) {
            pool.push(buffer);
        }
    }

    /**
     * Checks out an AIB buffer, initialized with its eye catcher and length.
     *
     * @return the buffer
     */
    public ByteBuffer checkoutAibBuffer() {
        ByteBuffer buffer = checkout(aibBuffers, AIB_LENGTH);
        // Absolute puts leave the position at 0. All 272 bytes are zeroed so that no field from an
        // earlier call survives reuse.
        for (int i = 0; i < AIB_LENGTH; i++) {
            buffer.put(i, (byte) 0);
        }
        try {
            // The eye catcher is written as exactly 8 bytes, blank padded.
            buffer.put(0, "DFSAIB  ".getBytes(EBCDIC), 0, 8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The fullword at offset 8 is the AIB length, 272.
        buffer.putInt(8, AIB_LENGTH);
        return buffer;
    }

    /**
     * Returns an AIB buffer for reuse.
     *
     * @param buffer the buffer
     */
    public void checkinAibBuffer(ByteBuffer buffer) {
        checkin(aibBuffers, buffer);
    }

    /**
     * Checks out a result (I/O area) buffer.
     *
     * @return the buffer
     */
    public ByteBuffer checkoutResultBuffer() {
        return checkout(resultBuffers, RESULT_LENGTH);
    }

    /**
     * Returns a result buffer for reuse.
     *
     * @param buffer the buffer
     */
    public void checkinResultBuffer(ByteBuffer buffer) {
        checkin(resultBuffers, buffer);
    }

    /**
     * Checks out a modified-fields buffer.
     *
     * @return the buffer
     */
    public ByteBuffer checkoutModifiedFieldsBuffer() {
        return checkout(modifiedFieldsBuffers, MODIFIED_FIELDS_LENGTH);
    }

    /**
     * Returns a modified-fields buffer for reuse.
     *
     * @param buffer the buffer
     */
    public void checkinModifiedFieldsBuffer(ByteBuffer buffer) {
        checkin(modifiedFieldsBuffers, buffer);
    }

    /**
     * Checks out an SSA list buffer.
     *
     * @return the buffer
     */
    public ByteBuffer checkoutSsaList() {
        return checkout(ssaLists, SSA_LIST_LENGTH);
    }

    /**
     * Returns an SSA list buffer for reuse.
     *
     * @param buffer the buffer
     */
    public void checkinSsaList(ByteBuffer buffer) {
        checkin(ssaLists, buffer);
    }

    /**
     * Returns the buffer holding a function code as the call takes it: four EBCDIC characters,
     * blank padded ("GU  ").
     *
     * @param function the function
     * @return the buffer
     */
    public ByteBuffer getFunctionCodeBuffer(FunctionCode function) {
        synchronized (functionCodes) {
            ByteBuffer buffer = functionCodes.get(function);
            if (buffer == null) {
                buffer = obtain(4);
                try {
                    // The name is padded and cut to four characters: GU gives "GU  ", while SYNC
                    // and XRST stay as they are.
                    buffer.put(0, (function.name() + "    ").substring(0, 4).getBytes(EBCDIC), 0, 4);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                functionCodes.put(function, buffer);
            }
            return buffer;
        }
    }

    /**
     * Makes a DL/I call: the function code, the AIB and the further parameters are passed in that
     * order.
     *
     * @param buffers the parameter buffers
     * @param stackType the kind of parameter list the call takes
     * @return the PCB the call returned, as a buffer over its storage
     */
    public ByteBuffer dliCall(ByteBuffer[] buffers, byte stackType) {
        // The logger reaches native code only when FINEST is enabled; otherwise null is passed.
        return jniDliCall(dliCallInCPtr, buffers, stackType, logger.isLoggable(java.util.logging.Level.FINEST) ? logger : null);
    }

    private native ByteBuffer jniDliCall(long callPtr, ByteBuffer[] buffers, byte stackType, Logger cLogger);

    /**
     * Frees the native call engine and the pooled buffers.
     *
     * @throws T2DLIException if the native engine cannot be freed
     */
    public void deleteDLICallEngine() throws T2DLIException {
        // The engine is freed first. After that, only the buffers now in the pools or in the
        // function-code cache are freed.
        jniDeleteDLICallEngine(dliCallInCPtr);
        Stack<ByteBuffer> all = new Stack<ByteBuffer>();
        all.addAll(aibBuffers);
        all.addAll(resultBuffers);
        all.addAll(modifiedFieldsBuffers);
        all.addAll(ssaLists);
        all.addAll(functionCodes.values());
        // free31 is skipped when nothing is pooled or cached.
        if (!all.isEmpty()) {
            free31(all.toArray(new ByteBuffer[all.size()]));
        }
        aibBuffers.clear();
        resultBuffers.clear();
        modifiedFieldsBuffers.clear();
        ssaLists.clear();
        functionCodes.clear();
        // Zero is the same value the constructor treats as a failed create.
        dliCallInCPtr = 0;
    }
}
