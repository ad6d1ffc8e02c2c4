package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reply buffer of the type-4 transport. It reads the DSS segments of a reply chain from the
 * socket and lets the reply parsers that extend it walk the DDM objects inside: peek the next
 * code point, match and enter an object, read its scalars. Lengths are tracked for the DSS being
 * read (dssLength_) and for every collection entered (the collection stack), so that
 * {@link #peekCodePoint()} answers -1 at the end of a collection.
 */
public class Reply {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    /** Answer of {@link #peekCodePoint()} at the end of a collection. */
    static final int END_OF_COLLECTION = -1;
    /** Answer of {@link #peekCodePoint()} at the end of a chain of DSS segments. */
    static final int END_OF_SAME_ID_CHAIN = -2;

    /**
     * The value is -1 so that the first push lands on index 0.
     */
    private static final int EMPTY_STACK = -1;

    /** Agent that owns this reply. */
    protected T4Agent t4Agent_;

    /** Bytes read from the socket; pos_ is the next byte to parse, count_ the end of the bytes read. */
    protected byte[] buffer_;
    protected int pos_;
    protected int count_;

    /** Bytes of the current DSS segment not parsed yet. */
    protected int dssLength_;
    /**
     * These flags come from the DSS header. Continued means the length had its high bit set and
     * continuation headers follow the data. Chained with the same ID means the next segment
     * answers the same request.
     */
    protected boolean dssIsContinued_;
    protected boolean dssIsChainedWithSameID_;
    protected boolean dssIsChained_;
    /**
     * Kept between segments so that a segment announced as same-ID can be checked against it.
     */
    protected int dssCorrelationID_;

    /** Lengths still to parse of the collections entered, innermost last. */
    private final int[] ddmCollectionLenStack_ = new int[32];
    /**
     * At most 32 collections can be open; a deeper push throws ArrayIndexOutOfBoundsException.
     */
    private int topDdmCollectionStack_ = EMPTY_STACK;
    /** Data length of the scalar or collection matched last. */
    protected int ddmScalarLen_;

    /** Length and code point seen by the last {@link #peekCodePoint()}. */
    protected int peekedLength_;
    /**
     * Starts as END_OF_COLLECTION, which no code point equals because code points are read
     * unsigned (0 to 0xFFFF). So matchCodePoint before any peek fails.
     */
    protected int peekedCodePoint_ = END_OF_COLLECTION;
    protected int peekedNumOfExtendedLenBytes_;

    /** Whether the AIB and its DBPCB were present in the last AIBDBPCB parsed. */
    protected boolean aibDataSet;
    protected boolean dbPCBDataSet;

    /**
     * Creates an empty reply.
     *
     * @param t4Agent agent whose socket the reply is read from
     * @param bufferSize initial size of the buffer
     */
    Reply(T4Agent t4Agent, int bufferSize) {
        t4Agent_ = t4Agent;
        buffer_ = new byte[bufferSize];
        initialize();
    }

    /**
     * Empties the reply before the answer to a new request is read.
     */
    protected void initialize() {
        // Unread bytes are dropped by count_ = 0 and the buffer keeps its size. dssCorrelationID_
        // is not reset; startSameIdChainParse turns off its check.
        pos_ = 0;
        count_ = 0;
        dssLength_ = 0;
        dssIsContinued_ = false;
        dssIsChainedWithSameID_ = false;
        dssIsChained_ = false;
        topDdmCollectionStack_ = EMPTY_STACK;
        ddmScalarLen_ = 0;
        peekedLength_ = 0;
        peekedCodePoint_ = END_OF_COLLECTION;
        peekedNumOfExtendedLenBytes_ = 0;
    }

    // ------------------------------ reading the socket ------------------------------

    /**
     * Makes sure that at least the given number of bytes past pos_ are in the buffer, reading
     * the socket as needed.
     */
    private void ensureALayerDataInBuffer(int desiredDataSize) throws DrdaException {
        int avail = count_ - pos_;
        if (avail >= desiredDataSize) {
            return;
        }
        // For example, pos_ 100 and count_ 150 move 50 bytes to the front, leaving pos_ 0 and
        // count_ 50.
        if (pos_ > 0) {
            // Move the unparsed bytes to the front so that the buffer can be refilled.
            System.arraycopy(buffer_, pos_, buffer_, 0, avail);
            count_ = avail;
            pos_ = 0;
        }
        // The buffer grows to at least double its size: a 1000-byte buffer asked for 1500 becomes
        // 2000, and asked for 5000 becomes 5000.
        if (desiredDataSize > buffer_.length) {
            byte[] bigger = new byte[Math.max(desiredDataSize, buffer_.length << 1)];
            System.arraycopy(buffer_, 0, bigger, 0, count_);
            buffer_ = bigger;
        }
        InputStream in = t4Agent_.getInputStream();
        if (in == null) {
            throw disconnect(DrdaMessages.getIMSBundle().getString("SOCKET_INPUT_STREAM_NULL"), null);
        }
        // pos_ is always 0 here and count_ < desiredDataSize <= buffer_.length, so read always has
        // room. A read may bring more bytes than needed; the surplus stays for later calls.
        while (count_ - pos_ < desiredDataSize) {
            int read;
            try {
                read = in.read(buffer_, count_, buffer_.length - count_);
            } catch (IOException e) {
                throw disconnect(DrdaMessages.getIMSBundle().getString("SOCKET_INPUT_STREAM_READ_FAILURE",
                        new Object[] { e.toString() }), e);
            }
            // End of stream before enough bytes arrive means the socket closed in the middle of
            // the reply.
            if (read == -1) {
                throw disconnect(DrdaMessages.getIMSBundle().getString("NO_DATA_ON_INPUT_STREAM",
                        new Object[] { "" + desiredDataSize, "" + (count_ - pos_) }), null);
            }
            count_ += read;
        }
    }

    /**
     * Makes sure that the given number of bytes of layer B data (DDM data, without the DSS
     * continuation headers) are in the buffer. Continuation headers met inside that range are
     * taken out of the buffer so that the data lies contiguous from pos_.
     *
     * @param desiredDataSize number of bytes needed
     * @throws DrdaException if the socket fails
     */
    protected final void ensureBLayerDataInBuffer(int desiredDataSize) throws DrdaException {
        // A continuation segment carries at most 32765 data bytes after its 2-byte header, so each
        // 32765 bytes needed past this segment may cost one header. For example, dssLength_ 100
        // with 40000 wanted gives 39900 / 32765 + 1 = 2 headers, so 40004 raw bytes are read.
        if (dssIsContinued_ && desiredDataSize > dssLength_) {
            int continueDssHeaderCount = (desiredDataSize - dssLength_) / 32765 + 1;
            ensureALayerDataInBuffer(desiredDataSize + continueDssHeaderCount * 2);
            compressBLayerData(continueDssHeaderCount);
            return;
        }
        ensureALayerDataInBuffer(desiredDataSize);
    }

    /**
     * Removes continuation headers from the buffer, joining the segments of the current DSS.
     */
    private void compressBLayerData(int continueDssHeaderCount) throws DrdaException {
        // The first continuation header sits right after the data left in this segment.
        int headerOffset = dssLength_;
        // The loop stops early once a header clears the continued bit, so estimated headers beyond
        // the last one are never looked for.
        for (int i = 0; i < continueDssHeaderCount && dssIsContinued_; i++) {
            ensureALayerDataInBuffer(headerOffset + 2);
            int headerLocation = pos_ + headerOffset;
            int continueHeaderLength = ((buffer_[headerLocation] & 0xff) << 8) + (buffer_[headerLocation + 1] & 0xff);
            // A set high bit means another continuation follows this one.
            dssIsContinued_ = (continueHeaderLength & 0x8000) == 0x8000;
            continueHeaderLength &= 0x7fff;
            if (continueHeaderLength <= 2) {
                doSyntaxrmSemantics(CodePoint.SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2);
            }
            // Shifting the rest of the buffer left over the header joins the data of the two
            // segments.
            System.arraycopy(buffer_, headerLocation + 2, buffer_, headerLocation, count_ - headerLocation - 2);
            count_ -= 2;
            // For example, header 0xFFFF gives length 32767, continued, and adds 32765 data bytes.
            dssLength_ += continueHeaderLength - 2;
            headerOffset += continueHeaderLength - 2;
        }
    }

    /**
     * Reads the 6-byte header of the next DSS segment.
     */
    private void readDssHeader() throws DrdaException {
        ensureALayerDataInBuffer(6);
        int correlationID;
        int nextCorrelationID;

        // For example, header 00 1A D0 52 00 01 gives length 26, byte D0, format 0x52 (chained
        // 0x40, same correlator 0x10, type 2) and correlator 1; dssLength_ ends at 20.
        dssLength_ = ((buffer_[pos_] & 0xff) << 8) + (buffer_[pos_ + 1] & 0xff);
        // A set high bit marks a segment of the maximum 32767 bytes whose data goes on in
        // continuation segments.
        if ((dssLength_ & 0x8000) == 0x8000) {
            dssLength_ = 32767;
            dssIsContinued_ = true;
        } else {
            dssIsContinued_ = false;
        }
        if (dssLength_ < 6) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_DSS_LESS_THAN_6);
        }
        if ((buffer_[pos_ + 2] & 0xff) != 0xD0) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_CBYTE_NOT_D0);
        }
        int gdsFormatter = buffer_[pos_ + 3] & 0xff;
        int dssType = gdsFormatter & 0x0F;
        if (dssType < 1 || dssType > 5) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_FBYTE_NOT_SUPPORTED);
        }
        // Saved before the flags are overwritten, because the correlator check concerns what the
        // previous segment announced.
        boolean wasChainedWithSameID = dssIsChainedWithSameID_;
        dssIsChained_ = (gdsFormatter & 0x40) == 0x40;
        dssIsChainedWithSameID_ = dssIsChained_ && (gdsFormatter & 0x10) == 0x10;
        // The same-correlator and continue-on-error bits are allowed only on a chained segment.
        if (!dssIsChained_ && (gdsFormatter & 0x10) == 0x10) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR);
        }
        if (!dssIsChained_ && (gdsFormatter & 0x20) == 0x20) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_CHAIN_OFF_ERROR_CONTINUE);
        }
        correlationID = ((buffer_[pos_ + 4] & 0xff) << 8) + (buffer_[pos_ + 5] & 0xff);
        nextCorrelationID = dssCorrelationID_;
        if (wasChainedWithSameID && correlationID != nextCorrelationID) {
            doSyntaxrmSemantics(CodePoint.SYNERRCD_INVALID_CORRELATOR);
        }
        dssCorrelationID_ = correlationID;
        // From here on, dssLength_ counts only the data after the 6-byte header.
        dssLength_ -= 6;
        pos_ += 6;
    }

    // ------------------------------ chain and collections ------------------------------

    /**
     * Starts parsing the chain of DSS segments that answers one request.
     *
     * @throws DrdaException if the reply cannot be read
     */
    protected final void startSameIdChainParse() throws DrdaException {
        // Cleared so that the first segment is not checked against the correlator of the previous
        // reply.
        dssIsChainedWithSameID_ = false;
        readDssHeader();
        t4Agent_.clearSvrcod();
    }

    /**
     * Ends the parse of a reply chain: everything read must have been parsed.
     *
     * @throws DrdaException if objects were left unparsed
     */
    protected final void endOfSameIdChainData() throws DrdaException {
        // A collection still open, data left in the segment, or a further same-ID segment each
        // mean that objects went unparsed.
        if (topDdmCollectionStack_ != EMPTY_STACK || dssLength_ != 0 || dssIsChainedWithSameID_) {
            Object[] inserts = { "endOfSameIdChainData" };
            throw disconnect(DrdaMessages.getIMSBundle().getString("PROTOCOL_ERROR", inserts), null);
        }
    }

    /**
     * Returns the code point of the next object without consuming it: -1 at the end of the
     * collection entered last, -2 at the end of the reply chain.
     *
     * @return the next code point, or -1
     * @throws DrdaException if the reply cannot be read
     */
    protected final int peekCodePoint() throws DrdaException {
        // The collection check comes first, so inside a collection -1 is answered before -2.
        if (topDdmCollectionStack_ != EMPTY_STACK) {
            // Fewer than 4 bytes cannot hold a length and a code point, so 1 to 3 bytes left is a
            // syntax error.
            if (ddmCollectionLenStack_[topDdmCollectionStack_] == 0) {
                return END_OF_COLLECTION;
            } else if (ddmCollectionLenStack_[topDdmCollectionStack_] < 4) {
                doSyntaxrmSemantics(0x07);
            }
        }
        // When the segment is used up, the next object can only be in a following segment of the
        // same chain.
        if (dssLength_ == 0 && !dssIsContinued_) {
            if (!dssIsChainedWithSameID_) {
                return END_OF_SAME_ID_CHAIN;
            }
            readDssHeader();
        }
        ensureBLayerDataInBuffer(4);
        peekedLength_ = ((buffer_[pos_] & 0xff) << 8) + (buffer_[pos_ + 1] & 0xff);
        peekedCodePoint_ = ((buffer_[pos_ + 2] & 0xff) << 8) + (buffer_[pos_ + 3] & 0xff);
        // When the length's high bit is set, its low bits minus the 4-byte header give the number
        // of extended length bytes that follow (0, 4, 6 or 8). For example, 0x8008 means 4 bytes,
        // and an extended value of 100000 gives peekedLength_ 100008.
        if ((peekedLength_ & 0x8000) == 0x8000) {
            peekedNumOfExtendedLenBytes_ = (peekedLength_ & 0x7fff) - 4;
            if (peekedNumOfExtendedLenBytes_ != 4 && peekedNumOfExtendedLenBytes_ != 8
                    && peekedNumOfExtendedLenBytes_ != 6 && peekedNumOfExtendedLenBytes_ != 0) {
                doSyntaxrmSemantics(CodePoint.SYNERRCD_INCORRECT_EXTENDED_LEN);
            }
            ensureBLayerDataInBuffer(4 + peekedNumOfExtendedLenBytes_);
            long ext = 0;
            for (int i = 0; i < peekedNumOfExtendedLenBytes_; i++) {
                ext = (ext << 8) + (buffer_[pos_ + 4 + i] & 0xff);
            }
            peekedLength_ = (int) ext + 4 + peekedNumOfExtendedLenBytes_;
        } else {
            peekedNumOfExtendedLenBytes_ = 0;
        }
        // pos_ stays at the object's length bytes, so peeking again answers the same code point.
        return peekedCodePoint_;
    }

    /**
     * Consumes the length and code point of the next object, which must have the expected code
     * point; its data length becomes the current scalar length.
     *
     * @param expectedCodePoint code point the object must have
     * @throws DrdaException if another object is next
     */
    protected final void parseLengthAndMatchCodePoint(int expectedCodePoint) throws DrdaException {
        int actualCodePoint = peekCodePoint();
        if (actualCodePoint != expectedCodePoint) {
            Object[] inserts = { Integer.toHexString(expectedCodePoint), Integer.toHexString(actualCodePoint) };
            throw disconnect(DrdaMessages.getIMSBundle().getString("UNEXPECTED_CODEPOINT_RECEIVED", inserts), null);
        }
        // The header is the 4-byte length and code point plus any extended length bytes.
        int headerLength = 4 + peekedNumOfExtendedLenBytes_;
        if (peekedLength_ < headerLength) {
            doSyntaxrmSemantics(0x07);
        }
        ddmScalarLen_ = peekedLength_ - headerLength;
        pos_ += headerLength;
        // The header counts as parsed in the DSS and in every enclosing collection.
        adjustLengths(headerLength);
        // Cleared so that matchCodePoint cannot accept this object a second time.
        peekedCodePoint_ = END_OF_COLLECTION;
    }

    /**
     * Checks that the object peeked last has the expected code point and steps over its length
     * and code point without adjusting the lengths (used by the fast parsers, which adjust the
     * lengths for a whole collection at once).
     *
     * @param expectedCodePoint code point the object must have
     * @throws DrdaException if another object is next
     */
    protected final void matchCodePoint(int expectedCodePoint) throws DrdaException {
        int actualCodePoint = peekedCodePoint_;
        // Only the 4-byte header is stepped over; any extended length bytes of the peeked object
        // stay in front of pos_. peekedCodePoint_ is left as it is.
        pos_ += 4;
        if (actualCodePoint != expectedCodePoint) {
            Object[] inserts = { Integer.toHexString(expectedCodePoint), Integer.toHexString(actualCodePoint) };
            throw disconnect(DrdaMessages.getIMSBundle().getString("UNEXPECTED_CODEPOINT_RECEIVED", inserts), null);
        }
    }

    /**
     * Enters the collection matched last: its objects are parsed until {@link #peekCodePoint()}
     * answers -1.
     */
    protected final void pushLengthOnCollectionStack() {
        // Call this right after parseLengthAndMatchCodePoint of the collection, when ddmScalarLen_
        // holds its data length with the header already counted. It is zeroed so that it is not
        // taken as a scalar inside the collection.
        ddmCollectionLenStack_[++topDdmCollectionStack_] = ddmScalarLen_;
        ddmScalarLen_ = 0;
    }

    /**
     * Leaves the collection entered last.
     */
    protected final void popCollectionStack() {
        // This does not check that the collection's length reached 0; callers pop after
        // peekCodePoint answers -1.
        topDdmCollectionStack_--;
    }

    /**
     * Counts the given number of bytes as parsed, in the DSS and in every collection entered.
     *
     * @param length number of bytes parsed
     */
    protected final void adjustLengths(int length) {
        dssLength_ -= length;
        // Every open collection contains these bytes. For example, with two collections open,
        // reading a 4-byte int takes 4 off the DSS and off both collections.
        for (int i = 0; i <= topDdmCollectionStack_; i++) {
            ddmCollectionLenStack_[i] -= length;
        }
    }

    /**
     * Counts a parameter of a fast-parsed collection; when the whole collection is parsed its
     * length is counted in the DSS and the collections.
     *
     * @param ddmLength bytes of the collection left before the parameter
     * @param length length of the parameter
     * @return bytes of the collection left after it
     */
    protected final int adjustDdmLength(int ddmLength, int length) {
        ddmLength -= length;
        // ddmScalarLen_ must still hold the collection's length, so no push or match may happen
        // between the match and the last parameter.
        if (ddmLength == 0) {
            adjustLengths(getDdmLength());
        }
        return ddmLength;
    }

    /**
     * Returns the data length of the object matched last.
     *
     * @return the length
     */
    protected final int getDdmLength() {
        return ddmScalarLen_;
    }

    // ------------------------------ scalars ------------------------------

    /**
     * Reads one unsigned byte of the current scalar.
     *
     * @return the byte
     * @throws DrdaException if the reply cannot be read
     */
    protected final int readUnsignedByte() throws DrdaException {
        ensureBLayerDataInBuffer(1);
        // The bytes are counted before pos_ moves. Every scalar reader checks the buffer, counts
        // the bytes, then advances.
        adjustLengths(1);
        return buffer_[pos_++] & 0xff;
    }

    /**
     * Reads a boolean (one byte, 0xF1 is true) of the current scalar.
     *
     * @return the value
     * @throws DrdaException if the reply cannot be read
     */
    protected final boolean readBoolean() throws DrdaException {
        // Any byte other than 0xF1 reads as false.
        return readUnsignedByte() == 0xF1;
    }

    /**
     * Reads a 2-byte unsigned value.
     *
     * @return the value
     * @throws DrdaException if the reply cannot be read
     */
    protected final int readUnsignedShort() throws DrdaException {
        ensureBLayerDataInBuffer(2);
        adjustLengths(2);
        int v = ((buffer_[pos_] & 0xff) << 8) + (buffer_[pos_ + 1] & 0xff);
        pos_ += 2;
        return v;
    }

    /**
     * Reads a 4-byte value.
     *
     * @return the value
     * @throws DrdaException if the reply cannot be read
     */
    protected final int readInt() throws DrdaException {
        ensureBLayerDataInBuffer(4);
        adjustLengths(4);
        return readFastInt();
    }

    private int readFastInt() {
        // The value is big-endian and signed: a first byte of 0x80 or more gives a negative value.
        int v = ((buffer_[pos_] & 0xff) << 24) + ((buffer_[pos_ + 1] & 0xff) << 16)
                + ((buffer_[pos_ + 2] & 0xff) << 8) + (buffer_[pos_ + 3] & 0xff);
        pos_ += 4;
        return v;
    }

    /**
     * Reads the current scalar as a list of 2-byte unsigned values.
     *
     * @return the values
     * @throws DrdaException if the reply cannot be read
     */
    protected final int[] readUnsignedShortList() throws DrdaException {
        // An odd length leaves the last byte unread; for example, 5 bytes give 2 values.
        int[] list = new int[ddmScalarLen_ / 2];
        for (int i = 0; i < list.length; i++) {
            list[i] = readUnsignedShort();
        }
        return list;
    }

    /**
     * Reads the rest of the current scalar as bytes.
     *
     * @return the bytes
     * @throws DrdaException if the reply cannot be read
     */
    protected final byte[] readBytes() throws DrdaException {
        return readBytes(ddmScalarLen_);
    }

    /**
     * Reads the given number of bytes.
     *
     * @param length number of bytes
     * @return the bytes
     * @throws DrdaException if the reply cannot be read
     */
    protected final byte[] readBytes(int length) throws DrdaException {
        ensureBLayerDataInBuffer(length);
        adjustLengths(length);
        byte[] b = new byte[length];
        System.arraycopy(buffer_, pos_, b, 0, length);
        pos_ += length;
        return b;
    }

    /**
     * Reads the rest of the current scalar as a string in the server's code page.
     *
     * @return the string
     * @throws DrdaException if the reply cannot be read
     */
    protected final String readString() throws DrdaException {
        int length = ddmScalarLen_;
        ensureBLayerDataInBuffer(length);
        adjustLengths(length);
        // Converted straight from the buffer before pos_ moves past the bytes.
        String s = t4Agent_.targetCcsidManager_.convertToJavaString(buffer_, pos_, length);
        pos_ += length;
        return s;
    }

    /**
     * Skips the rest of the current scalar.
     *
     * @throws DrdaException if the reply cannot be read
     */
    protected final void skipBytes() throws DrdaException {
        int length = ddmScalarLen_;
        ensureBLayerDataInBuffer(length);
        adjustLengths(length);
        pos_ += length;
    }

    /**
     * Skips the given number of bytes inside a collection being parsed whole (after
     * {@link #ensureBLayerDataInBuffer(int)}), whose length the parser counts itself.
     *
     * @param length number of bytes
     * @throws DrdaException if the reply cannot be read
     */
    protected final void skipBytes(int length) throws DrdaException {
        ensureBLayerDataInBuffer(length);
        pos_ += length;
    }

    /**
     * Reads one unsigned byte without adjusting the lengths.
     *
     * @return the byte
     */
    protected final int readFastUnsignedByte() {
        // The fast readers make no socket or bounds check. The bytes must already be in the buffer
        // through ensureBLayerDataInBuffer; otherwise stale bytes are read or the array index
        // overflows.
        return buffer_[pos_++] & 0xff;
    }

    /**
     * Reads a 2-byte unsigned value without adjusting the lengths.
     *
     * @return the value
     */
    protected final int readFastUnsignedShort() {
        int v = ((buffer_[pos_] & 0xff) << 8) + (buffer_[pos_ + 1] & 0xff);
        pos_ += 2;
        return v;
    }

    /**
     * Reads bytes without adjusting the lengths.
     *
     * @param length number of bytes
     * @return the bytes
     */
    protected final byte[] readFastBytes(int length) {
        byte[] b = new byte[length];
        System.arraycopy(buffer_, pos_, b, 0, length);
        pos_ += length;
        return b;
    }

    /**
     * Skips bytes without adjusting the lengths.
     *
     * @param length number of bytes
     */
    protected final void skipFastBytes(int length) {
        pos_ += length;
    }

    /**
     * Reads the rest of the current DSS, and of its continuation segments, as data.
     *
     * @param existingBuffer stream to append to, or null for a new one
     * @return the stream holding the data
     * @throws DrdaException if the reply cannot be read
     */
    protected final ByteArrayOutputStream getData(ByteArrayOutputStream existingBuffer) throws DrdaException {
        ByteArrayOutputStream baos = existingBuffer != null ? existingBuffer : new ByteArrayOutputStream();
        while (true) {
            // This reads at the A layer because the loop consumes each continuation header itself
            // instead of compressing them.
            int copySize = dssLength_;
            ensureALayerDataInBuffer(copySize);
            adjustLengths(copySize);
            baos.write(buffer_, pos_, copySize);
            pos_ += copySize;
            if (!dssIsContinued_) {
                break;
            }
            ensureALayerDataInBuffer(2);
            // The 2-byte continuation header is read and skipped; its high bit says whether yet
            // another follows.
            int continueHeaderLength = ((buffer_[pos_] & 0xff) << 8) + (buffer_[pos_ + 1] & 0xff);
            pos_ += 2;
            dssIsContinued_ = (continueHeaderLength & 0x8000) == 0x8000;
            continueHeaderLength &= 0x7fff;
            if (continueHeaderLength <= 2) {
                doSyntaxrmSemantics(CodePoint.SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2);
            }
            // Only the data after the header counts; for example, a header length of 32767 gives
            // 32765 bytes.
            dssLength_ = continueHeaderLength - 2;
        }
        return baos;
    }

    // ------------------------------ errors ------------------------------

    /**
     * Reports a syntax error in the reply: the connection can no longer be used.
     *
     * @param syntaxErrorCode the SYNERRCD value
     * @throws DrdaException always
     */
    protected void doSyntaxrmSemantics(int syntaxErrorCode) throws DrdaException {
        doSyntaxrmSemantics(syntaxErrorCode, null);
    }

    /**
     * Reports a syntax error in the reply, with the server's diagnostic when there is one.
     *
     * @param syntaxErrorCode the SYNERRCD value
     * @param errorMessage the server's diagnostic, or null
     * @throws DrdaException always
     */
    protected void doSyntaxrmSemantics(int syntaxErrorCode, String errorMessage) throws DrdaException {
        String key;
        // Codes without their own message fall back to PROTOCOL_ERROR.
        switch (syntaxErrorCode) {
        case CodePoint.SYNERRCD_DSS_LESS_THAN_6:
            key = "SYNERRCD_DSS_LESS_THAN_6";
            break;
        case CodePoint.SYNERRCD_CBYTE_NOT_D0:
            key = "SYNERRCD_CBYTE_NOT_D0";
            break;
        case CodePoint.SYNERRCD_FBYTE_NOT_SUPPORTED:
            key = "SYNERRCD_FBYTE_NOT_SUPPORTED";
            break;
        case CodePoint.SYNERRCD_OBJ_LEN_NOT_ALLOWED:
            key = "SYNERRCD_OBJ_LEN_NOT_ALLOWED";
            break;
        case CodePoint.SYNERRCD_INCORRECT_EXTENDED_LEN:
            key = "SYNERRCD_INCORRECT_EXTENDED_LEN";
            break;
        case CodePoint.SYNERRCD_REQ_OBJ_NOT_FOUND:
            key = "SYNERRCD_REQ_OBJ_NOT_FOUND";
            break;
        case CodePoint.SYNERRCD_DUP_OBJ_PRESENT:
            key = "SYNERRCD_DUP_OBJ_PRESENT";
            break;
        case CodePoint.SYNERRCD_INVALID_CORRELATOR:
            key = "SYNERRCD_INVALID_CORRELATOR";
            break;
        case CodePoint.SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2:
            key = "SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2";
            break;
        case CodePoint.SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR:
            key = "SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR";
            break;
        case CodePoint.SYNERRCD_CHAIN_OFF_ERROR_CONTINUE:
            key = "SYNERRCD_CHAIN_OFF_ERROR_CONTINUE";
            break;
        default:
            key = "PROTOCOL_ERROR";
            break;
        }
        Object[] inserts;
        if (errorMessage != null) {
            // With a diagnostic, the key gets _MESSAGE appended and the diagnostic becomes a
            // second insert.
            key = key + "_MESSAGE";
            // The hex is not padded; for example, code 7 prints as 0x7.
            inserts = new Object[] { "0x" + Integer.toHexString(syntaxErrorCode), errorMessage };
        } else {
            inserts = new Object[] { "0x" + Integer.toHexString(syntaxErrorCode) };
        }
        throw disconnect(DrdaMessages.getIMSBundle().getString(key, inserts), null);
    }

    private DisconnectException disconnect(String message, Throwable cause) {
        // Returned rather than thrown, so callers write throw disconnect(...) and the compiler
        // sees that the path ends.
        DisconnectException de = cause == null ? new DisconnectException(message) : new DisconnectException(message, cause);
        if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(getClass().getName(), "parse", de);
        }
        return de;
    }
}
