package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Request buffer of the type-4 transport. A request is a chain of DSS (data stream structure)
 * segments, each a 6-byte header (2-byte length, the 0xD0 magic byte, a format byte and a 2-byte
 * correlation id) followed by DDM objects, each a 2-byte length, a 2-byte code point and its data.
 * The request builders extend this class and write their objects through its members.
 */
public class Request {

    /** Largest length a DSS segment may have. */
    static final int DSS_MAX_LENGTH = 32767;

    /** DSS format: request DSS. */
    static final int GDSFMT_RQSDSS = 0x01;
    /** DSS format: object DSS. */
    static final int GDSFMT_OBJDSS = 0x03;
    /** DSS format flag: another DSS follows in the chain. */
    static final int GDSCHAIN = 0x40;
    /** DSS format flag: the next DSS in the chain has the same correlation id. */
    static final int GDSCHAIN_SAME_ID = 0x10;

    /** The bytes of the request being built. */
    protected byte[] bytes_;
    /** Offset of the next byte to write. */
    protected int offset_;

    /** Agent that owns this request. */
    protected T4Agent t4Agent_;
    /** Manager that converts strings to the server's code page. */
    protected CcsidManager ccsidManager_;

    /** Offset of the length of the DSS being built. */
    private int dssLengthLocation_;
    /** Correlation id of the last request DSS. */
    private int correlationID_;
    /** Whether the DSS being built is a segmented object whose continuation headers are written by the caller. */
    private boolean segmentedDss_;

    /** Offsets of the length bytes of the DDM objects still open. */
    private final int[] markStack_ = new int[64];
    /**
     * Index of the next free slot in markStack_, which is also the number of DDM objects still
     * open.
     */
    private int top_ = 0;

    /** Whether the request holds a password, where it starts and how long it is. */
    protected boolean passwordIncluded_;
    protected int passwordStart_;
    protected int passwordLength_;

    /**
     * Creates an empty request.
     *
     * @param t4Agent agent that sends the request
     * @param ccsidManager manager converting strings for the server
     */
    Request(T4Agent t4Agent, CcsidManager ccsidManager) {
        t4Agent_ = t4Agent;
        ccsidManager_ = ccsidManager;
        // Starts at 32768 bytes, one more than the largest segment; ensureLength grows it from
        // there.
        bytes_ = new byte[DSS_MAX_LENGTH + 1];
        initialize();
    }

    /**
     * Empties the request so that a new chain can be built.
     */
    protected void initialize() {
        // correlationID_ is not reset here, so correlation ids keep rising from one chain to the
        // next.
        offset_ = 0;
        top_ = 0;
        dssLengthLocation_ = 0;
        segmentedDss_ = false;
        passwordIncluded_ = false;
        passwordStart_ = 0;
        passwordLength_ = 0;
    }

    /**
     * Makes sure the buffer can hold at least the given number of bytes.
     *
     * @param length number of bytes needed in the buffer
     */
    protected final void ensureLength(int length) {
        if (length > bytes_.length) {
            // Doubles the buffer, or grows straight to the length asked for when doubling falls
            // short. Only the bytes before offset_ are copied.
            byte[] newBytes = new byte[Math.max(bytes_.length << 1, length)];
            System.arraycopy(bytes_, 0, newBytes, 0, offset_);
            bytes_ = newBytes;
        }
    }

    /**
     * Starts a new request DSS with a new correlation id: the header of a command.
     */
    protected final void createCommand() {
        // Pre-increment, so the first command gets correlation id 1 and each later command the
        // next number.
        buildDss(false, GDSFMT_RQSDSS, ++correlationID_);
    }

    /**
     * Starts an object DSS chained to the command before it with the same correlation id: the
     * data of that command.
     */
    protected final void createCommandData() {
        buildDss(true, GDSFMT_OBJDSS, correlationID_);
    }

    /**
     * Starts an object DSS whose data is longer than one segment. The caller writes the layer B
     * header with {@link #writeLayerBHeaderSegmented(int, int)} and the 2-byte continuation
     * headers itself; the DSS header announces a continued segment.
     */
    protected final void createCommandDataForSegmentedObject() {
        buildDss(true, GDSFMT_OBJDSS, correlationID_);
        segmentedDss_ = true;
        // 0xFFFF in the length marks a continued segment; finalizeDssLength sees segmentedDss_ and
        // leaves these bytes as they are.
        bytes_[dssLengthLocation_] = (byte) 0xFF;
        bytes_[dssLengthLocation_ + 1] = (byte) 0xFF;
    }

    private void buildDss(boolean sameCorrelator, int dssType, int corrId) {
        // The first DSS of a chain has no DSS before it to close.
        if (offset_ != 0) {
            finalizePreviousChainedDss(sameCorrelator);
        }
        ensureLength(offset_ + 6);
        dssLengthLocation_ = offset_;
        bytes_[offset_++] = (byte) 0xFF;
        bytes_[offset_++] = (byte) 0xFF;
        bytes_[offset_++] = (byte) 0xD0;
        bytes_[offset_++] = (byte) (dssType & 0xff);
        // Only the low 16 bits of the id go on the wire.
        bytes_[offset_++] = (byte) ((corrId >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (corrId & 0xff);
    }

    private void finalizePreviousChainedDss(boolean sameCorrelator) {
        finalizeDssLength();
        // The flags go into the format byte of the previous DSS, at header offset 3, to say that
        // another DSS follows it.
        bytes_[dssLengthLocation_ + 3] |= GDSCHAIN;
        if (sameCorrelator) {
            bytes_[dssLengthLocation_ + 3] |= GDSCHAIN_SAME_ID;
        }
    }

    /**
     * Writes the length of the DSS being built into its header. A DSS longer than one segment is
     * cut into continuation segments, each led by a 2-byte header whose high bit says that more
     * follow.
     */
    private void finalizeDssLength() {
        // This header already holds 0xFFFF and the caller wrote the continuation headers. Clearing
        // the flag lets the next DSS be finalized normally.
        if (segmentedDss_) {
            segmentedDss_ = false;
            return;
        }
        int totalSize = offset_ - dssLengthLocation_;
        int bytesRequiringContDssHeader = totalSize - DSS_MAX_LENGTH;
        if (bytesRequiringContDssHeader > 0) {
            // Ceiling division. Example: totalSize 70000 leaves 37233 bytes over 32767; 37233 /
            // 32765 is 1 remainder 4468, so 2 headers and 4 more bytes are needed.
            int contDssHeaderCount = bytesRequiringContDssHeader / (DSS_MAX_LENGTH - 2);
            if (bytesRequiringContDssHeader % (DSS_MAX_LENGTH - 2) != 0) {
                contDssHeaderCount++;
            }
            ensureLength(offset_ + contDssHeaderCount * 2);
            // Rebuild the data after the first segment with a header before each piece.
            int dataStart = dssLengthLocation_ + DSS_MAX_LENGTH;
            // The data is copied out first because each inserted header pushes later bytes forward
            // and would overwrite bytes not yet moved.
            byte[] rest = new byte[offset_ - dataStart];
            System.arraycopy(bytes_, dataStart, rest, 0, rest.length);
            int out = dataStart;
            int in = 0;
            while (in < rest.length) {
                int chunk = Math.min(DSS_MAX_LENGTH - 2, rest.length - in);
                int header = chunk + 2;
                // Every piece but the last carries the 0x8000 continuation bit. In the example the
                // headers are 0xFFFF and 0x1176 (4468 + 2).
                if (in + chunk < rest.length) {
                    header |= 0x8000;
                }
                bytes_[out++] = (byte) ((header >>> 8) & 0xff);
                bytes_[out++] = (byte) (header & 0xff);
                System.arraycopy(rest, in, bytes_, out, chunk);
                out += chunk;
                in += chunk;
            }
            offset_ = out;
            // The first segment's length field is written as 0xFFFF, as for a segmented object.
            totalSize = 0xFFFF;
        }
        bytes_[dssLengthLocation_] = (byte) ((totalSize >>> 8) & 0xff);
        bytes_[dssLengthLocation_ + 1] = (byte) (totalSize & 0xff);
    }

    /**
     * Sends the request to the server.
     *
     * @param socketOutputStream stream of the connection's socket
     * @throws IOException if the socket fails
     */
    protected final void flush(OutputStream socketOutputStream) throws IOException {
        if (offset_ == 0) {
            return;
        }
        // The last DSS is finalized without chain flags, which ends the chain.
        finalizeDssLength();
        socketOutputStream.write(bytes_, 0, offset_);
        socketOutputStream.flush();
        // With offset_ back at 0, the next create call starts a new chain instead of chaining to
        // this one.
        offset_ = 0;
    }

    /**
     * Opens a DDM object: reserves its 2-byte length, which {@link #updateLengthBytes()} fills in,
     * and writes its code point.
     *
     * @param codePoint code point of the object
     */
    protected final void markLengthBytes(int codePoint) {
        ensureLength(offset_ + 4);
        // At most 64 objects may be open at once; one more overflows markStack_.
        markStack_[top_++] = offset_;
        offset_ += 2;
        writeCodePoint(codePoint);
    }

    /**
     * Closes the DDM object opened last and writes its length. A length over 32767 is written as
     * an extended length: the 2-byte length holds 0x8000 plus the size of the extended length
     * bytes, which follow the code point.
     */
    protected final void updateLengthBytes() {
        // Objects close in reverse order of opening, and each call must pair with one
        // markLengthBytes.
        int lengthLocation = markStack_[--top_];
        // The length counts the 2-byte length and the code point as well as the data.
        int length = offset_ - lengthLocation;
        if (length > DSS_MAX_LENGTH) {
            int extendedLengthByteCount = 4;
            ensureLength(offset_ + extendedLengthByteCount);
            // Example: length 40000 gives extendedLength 39996 (the data only). The data moves 4
            // bytes right, 0x00009C3C goes after the code point and the length field becomes
            // 0x8008.
            int extendedLength = length - 4;
            int extendedLengthLocation = lengthLocation + 4;
            // System.arraycopy copies overlapping ranges of one array as if through a temporary
            // copy, so shifting right in place works.
            System.arraycopy(bytes_, extendedLengthLocation, bytes_,
                    extendedLengthLocation + extendedLengthByteCount, extendedLength);
            for (int shift = 24; shift >= 0; shift -= 8) {
                bytes_[extendedLengthLocation++] = (byte) ((extendedLength >>> shift) & 0xff);
            }
            offset_ += extendedLengthByteCount;
            length = 0x8000 | (extendedLengthByteCount + 4);
        }
        bytes_[lengthLocation] = (byte) ((length >>> 8) & 0xff);
        bytes_[lengthLocation + 1] = (byte) (length & 0xff);
    }

    /**
     * Writes the header of a layer B object whose data runs over several DSS segments: a 2-byte
     * length of 0x8004, the code point and a 4-byte extended length.
     *
     * @param codePoint code point of the object
     * @param dataLength length of the object's data
     */
    protected final void writeLayerBHeaderSegmented(int codePoint, int dataLength) {
        // Reserves room for the 8 header bytes only; the data comes through later writes.
        ensureLength(offset_ + 8);
        // 0x8004: the high bit flags an extended length and the low bits give its 4 bytes.
        bytes_[offset_++] = (byte) 0x80;
        bytes_[offset_++] = (byte) 0x04;
        writeCodePoint(codePoint);
        writeInt(dataLength);
    }

    /**
     * No ensureLength here; every caller reserves these 2 bytes first.
     */
    private void writeCodePoint(int codePoint) {
        bytes_[offset_++] = (byte) ((codePoint >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (codePoint & 0xff);
    }

    /**
     * Writes one byte.
     *
     * @param v the byte
     */
    protected final void writeByte(int v) {
        ensureLength(offset_ + 1);
        bytes_[offset_++] = (byte) (v & 0xff);
    }

    /**
     * Writes a 2-byte big-endian value.
     *
     * @param v the value
     */
    protected final void writeShort(short v) {
        ensureLength(offset_ + 2);
        // The short widens with its sign, but the mask keeps just the wanted byte.
        bytes_[offset_++] = (byte) ((v >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (v & 0xff);
    }

    /**
     * Writes a 4-byte big-endian value.
     *
     * @param v the value
     */
    protected final void writeInt(int v) {
        ensureLength(offset_ + 4);
        bytes_[offset_++] = (byte) ((v >>> 24) & 0xff);
        bytes_[offset_++] = (byte) ((v >>> 16) & 0xff);
        bytes_[offset_++] = (byte) ((v >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (v & 0xff);
    }

    /**
     * Writes the low 4 bytes of a value, big-endian.
     *
     * @param v the value
     */
    protected final void write4Bytes(long v) {
        // The cast keeps the low 32 bits; higher bits of v are dropped.
        writeInt((int) v);
    }

    /**
     * Writes the length and code point of a scalar whose data the caller writes next.
     *
     * @param codePoint code point of the scalar
     * @param dataLength length of its data
     */
    protected final void writeScalarHeader(int codePoint, int dataLength) {
        // Reserves room for the data too, so callers may write it without growing the buffer.
        // dataLength must stay at or below 32763: no extended length is written here, and a larger
        // value sets the high bit that flags one.
        ensureLength(offset_ + dataLength + 4);
        int length = dataLength + 4;
        bytes_[offset_++] = (byte) ((length >>> 8) & 0xff);
        bytes_[offset_++] = (byte) (length & 0xff);
        writeCodePoint(codePoint);
    }

    /**
     * Writes a scalar holding one byte.
     *
     * @param codePoint code point of the scalar
     * @param v its value
     */
    protected final void writeScalar1Byte(int codePoint, int v) {
        writeScalarHeader(codePoint, 1);
        // Room was reserved by writeScalarHeader.
        bytes_[offset_++] = (byte) (v & 0xff);
    }

    /**
     * Writes a scalar holding a 2-byte value.
     *
     * @param codePoint code point of the scalar
     * @param v its value
     */
    protected final void writeScalar2Bytes(int codePoint, int v) {
        writeScalarHeader(codePoint, 2);
        // The cast keeps the low 16 bits of v.
        writeShort((short) v);
    }

    /**
     * Writes a scalar holding a 4-byte value.
     *
     * @param codePoint code point of the scalar
     * @param v its value
     */
    protected final void writeScalar4Bytes(int codePoint, int v) {
        writeScalarHeader(codePoint, 4);
        writeInt(v);
    }

    /**
     * Writes a scalar holding part of a byte array.
     *
     * @param codePoint code point of the scalar
     * @param buff the bytes
     * @param start first byte to write
     * @param length number of bytes
     */
    protected final void writeScalarBytes(int codePoint, byte[] buff, int start, int length) {
        writeScalarHeader(codePoint, length);
        System.arraycopy(buff, start, bytes_, offset_, length);
        offset_ += length;
    }

    /**
     * Writes part of a byte array with no length or code point before it.
     *
     * @param buff the bytes
     * @param start first byte to write
     * @param length number of bytes
     */
    protected final void writeScalarBytesWithNoLLCP(byte[] buff, int start, int length) {
        ensureLength(offset_ + length);
        System.arraycopy(buff, start, bytes_, offset_, length);
        offset_ += length;
    }

    /**
     * Writes a scalar holding a string in the server's code page.
     *
     * @param codePoint code point of the scalar
     * @param string the string
     * @throws DrdaException if the string cannot be converted
     */
    protected final void writeScalarString(int codePoint, String string) throws DrdaException {
        byte[] converted = ccsidManager_.convertFromJavaString(string);
        writeScalarBytes(codePoint, converted, 0, converted.length);
    }

    /**
     * Writes a string in the server's code page with no length or code point before it.
     *
     * @param string the string
     * @throws DrdaException if the string cannot be converted
     */
    protected final void writeStringUseCcsidManager(String string) throws DrdaException {
        byte[] converted = ccsidManager_.convertFromJavaString(string);
        writeScalarBytesWithNoLLCP(converted, 0, converted.length);
    }
}
