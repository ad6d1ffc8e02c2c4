package com.ibm.ims.dli.tm;

import com.ibm.ims.application.IMSFieldMessage;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.DLITypeInfoList;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.t2.IMSCalloutImpl;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2DLIException;
import com.ibm.ims.dli.t2.T2StorageManager;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import com.ibm.ims.jms.IMSQueueConnectionFactory;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a TM application.
 */
public class ApplicationImpl implements Application {

    /**
     * Indicates the IMS Logger.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.tm");

    /**
     * Represents the length of the LLZZ field in an IOMessage.
     */
    static final int LLZZ_LENGTH = 4;

    /**
     * Represents the DL/I call interface used by the application.
     */
    private TMDLICall tmDliCall;

    /**
     * Holds the transaction used by the application.
     */
    private Transaction transaction = null;

    /**
     * Holds the message queue used by the application.
     */
    private MessageQueue messageQueue;

    /**
     * Holds IMSQueueConnectionFactory object out of application.
     */
    private IMSQueueConnectionFactory imsQueueConnectionFactory = null;

    /**
     * Holds the IMSCallout object used by the application.
     */
    private IMSCallout imsCallout = null;

    /**
     * <p>
     * Holds the 31-Bit DirectByteBuffers allocated by this application ensures
     * that they are all freed on {@link #end()} of program even if the user has
     * not explicitly freed them.
     */
    private Hashtable<Long, ByteBuffer> allocatedBuffers = new Hashtable<Long, ByteBuffer>();

    /**
     * Default constructor. Gets the DLICallEngine to use.
     */

    public ApplicationImpl() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "ApplicationImpl()");
        }

        try {
            // If construction fails, the application object is not created.
            this.tmDliCall = new TMDLICall();
        } catch (DLIException e) {
            // The failure is passed on to the caller as an unchecked exception.
            throw new RuntimeException(e);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "ApplicationImpl()");
        }
    }

    /**
     * Returns the transaction used by the application.
     */
    public Transaction getTransaction() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTransaction()");
        }

        // Created lazily and cached, so every call on one application returns the same
        // transaction.
        if (this.transaction == null) {
            this.transaction = new TransactionImpl(this);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getTransaction()");
        }
        return this.transaction;
    }

    /**
     * Returns the message queue used by the application.
     */
    public MessageQueue getMessageQueue() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getMessageQueue()");
        }

        // Created lazily and cached; repeated calls share one message queue tied to this
        // application.
        if (this.messageQueue == null) {
            this.messageQueue = new MessageQueueImpl(this);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getMessageQueue()");
        }
        return this.messageQueue;
    }

    /**
     * Returns an IOMessage object used by an application.
     * 
     * @param metadataURL
     * @throws DLIException
     */
    public IOMessage getIOMessage(String metadataURL) throws DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getIOMessage(String)", "Message Metadata URL=" + metadataURL);
        }

        if (!metadataURL.startsWith("class://")) {
            Object[] inserts = { metadataURL };
            TMException e = new TMException(TMErrorMessages.getIMSBundle().getString("INVALID_MD_URL", inserts));

            throw e;
        } else {
            metadataURL = metadataURL.substring(8);
        }

        IMSFieldMessage message = null;

        try {
            // The context class loader is used so message classes visible only to the application
            // can be found.
            Class<?> messageClass = Class.forName(metadataURL, true, Thread.currentThread().getContextClassLoader());
            // Any failure, including a class that does not implement IMSFieldMessage, is wrapped
            // as InvalidIOMessageURLException.
            message = (IMSFieldMessage) messageClass.newInstance();
        } catch (Exception e) {
            Object[] inserts = { metadataURL, e.toString() };

            throw new InvalidIOMessageURLException(TMErrorMessages.getIMSBundle().getString("INVALID_IOMSG_URL",
                    inserts), e);
        }

        IOMessage ioMessage = convertMessage(message);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getIOMessage(String)");
        }

        return ioMessage;
    }

    /**
     * Convert message to DLI message.
     * 
     * @param message
     *            IMS message
     * @return DLI message
     * @throws DLIException
     */
    private IOMessageImpl convertMessage(IMSFieldMessage message) throws DLIException {

        // Builds a flat message whose size covers the furthest field end, with each field placed
        // at its declared offset.
        String messageEncoding = message.getDefaultEncoding();
        DLITypeInfo[] dliTypeInfo = message.getTypeInfo();
        int len = 0;

        if (messageEncoding == null) {
            // Without a default encoding from the message class, text fields are converted as
            // Cp1047.
            messageEncoding = "Cp1047";
        }

        for (int i = 0; i < dliTypeInfo.length; i++) {
            // The message length is the largest offset plus length, not the sum of lengths; fields
            // at 0/4 and 10/2 give 12, and gaps and overlaps are allowed.
            int tempLen = dliTypeInfo[i].getFieldLength() + dliTypeInfo[i].getFieldOffset();
            if (tempLen > len) {
                len = tempLen;
            }
        }

        IOMessageImpl ioMessage = new IOMessageImpl(len, message.getIsSPAMessage());

        for (int i = 0; i < dliTypeInfo.length; i++) {
            // Conversion of a field may throw, so nothing is added if any field has an unsupported
            // type.
            BaseField field = convertField(dliTypeInfo[i], messageEncoding);

            int offset = dliTypeInfo[i].getFieldOffset();
            ioMessage.addField(field, offset);
        }
        return ioMessage;
    }

    /**
     * Convert field to DLI field.
     * 
     * @param typeInfo
     *            IMS type
     * @param encoding
     *            message encoding
     * @return DLI field
     * @throws TMException
     */
    private BaseField convertField(DLITypeInfo typeInfo, String encoding) throws TMException {
        // Maps a field type code to its Java class and converter; an unknown code throws an
        // unchecked RuntimeException, not TMException.
        String name = typeInfo.getFieldName();
        int length = typeInfo.getFieldLength();
        int fieldType = typeInfo.getFieldType();

        Class<?> type;
        TypeConverter typeConverter;
        switch (fieldType) {
            case DLITypeInfo.TINYINT : {
                type = Byte.class;
                typeConverter = new ByteConverter();
                break;
            }
            case DLITypeInfo.INTEGER : {
                type = Integer.class;
                typeConverter = new IntegerConverter();
                break;
            }
            // CHAR and VARCHAR share the same String mapping.
            case DLITypeInfo.CHAR :
            case DLITypeInfo.VARCHAR : {
                type = String.class;
                typeConverter = new StringConverter(encoding);
                break;
            }
            case DLITypeInfo.DOUBLE : {
                type = Double.class;
                typeConverter = new DoubleConverter();
                break;
            }
            case DLITypeInfo.FLOAT : {
                type = Float.class;
                typeConverter = new FloatConverter();
                break;
            }
            case DLITypeInfo.BIT : {
                type = Boolean.class;
                typeConverter = new BooleanConverter();
                break;
            }
            case DLITypeInfo.BIGINT : {
                type = Long.class;
                typeConverter = new LongConverter();
                break;
            }
            case DLITypeInfo.SMALLINT : {
                type = Short.class;
                typeConverter = new ShortConverter();
                break;
            }
            case DLITypeInfo.PACKEDDECIMAL : {
                type = BigDecimal.class;
                try {
                    // The type qualifier is passed to the decimal converter; a bad qualifier
                    // surfaces as TMException.
                    typeConverter = new PackedDecimalConverter(typeInfo.getTypeQualifier());
                } catch (ConversionException e) {
                    throw new TMException(e.fillInStackTrace());
                }
                break;
            }
            case DLITypeInfo.ZONEDDECIMAL : {
                type = BigDecimal.class;
                try {
                    typeConverter = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
                } catch (ConversionException e) {
                    throw new TMException(e.fillInStackTrace());
                }
                break;
            }
            case DLITypeInfo.DATE : {
                type = Date.class;
                typeConverter = new DateConverter(encoding, typeInfo.getTypeQualifier());
                break;
            }
            case DLITypeInfo.TIME : {
                type = Time.class;
                typeConverter = new TimeConverter(encoding, typeInfo.getTypeQualifier());
                break;
            }
            case DLITypeInfo.TIMESTAMP : {
                type = Timestamp.class;
                typeConverter = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
                break;
            }
            case DLITypeInfo.TYPELIST : {
                // structured type; its nested fields are converted below
                type = null;
                typeConverter = null;
                break;
            }
            case DLITypeInfo.BLOB :
            case DLITypeInfo.BINARY : {
                type = byte[].class;
                typeConverter = new BytesConverter();
                break;
            }
            case DLITypeInfo.CLOB : {
                type = Clob.class;
                typeConverter = new ClobConverter(encoding, typeInfo.getTypeQualifier());
                break;
            }
            case DLITypeInfo.DBCS : {
                type = String.class;
                typeConverter = new StringConverter(encoding);
                ((StringConverter) typeConverter).setDBCSOnly(true);
                break;
            }
            case DLITypeInfo.USMALLINT : {
                type = Short.class;
                typeConverter = new UShortConverter();
                break;
            }
            case DLITypeInfo.UINTEGER : {
                type = Integer.class;
                typeConverter = new UIntegerConverter();
                break;
            }
            case DLITypeInfo.UBIGINT : {
                type = Long.class;
                typeConverter = new ULongConverter();
                break;
            }
            case DLITypeInfo.UTINYINT : {
                type = Byte.class;
                typeConverter = new UByteConverter();
                break;
            }
            default : {
                Object[] inserts = { name, fieldType };

                RuntimeException e = new RuntimeException(TMErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE",
                        inserts));

                throw e;
            }
        }

        // use the MessageField (structured message) constructor if we have a
        // structured type.
        if (fieldType == DLITypeInfo.TYPELIST) {
            // TYPELIST must be a DLITypeInfoList, or this cast fails.
            DLITypeInfo[] fields = ((DLITypeInfoList) typeInfo).getTypeInfo();
            DLITypeInfo nestedField = null;
            BaseField field = null;
            HashMap<String, FieldEntry> nestedFields = new HashMap<String, FieldEntry>();

            // recursively convert fields contained within structure
            for (int i = 0; i < fields.length; i++) {
                nestedField = fields[i];
                field = convertField(nestedField, encoding);

                // Keyed by name, so a later nested field with the same name replaces an earlier
                // one.
                nestedFields.put(field.getName(), new FieldEntry(field, nestedField.getFieldOffset()));
            }

            // Field names are upper-cased, so lookups on this message should use upper-case names.
            return new StructuredMessageField(name.toUpperCase(),
                    length,
                    ((DLITypeInfoList) typeInfo).getStructureLength(),
                    ((DLITypeInfoList) typeInfo).getCount(),
                    nestedFields);
        } else {
            return new MessageField(name.toUpperCase(), type, typeConverter, length);
        }
    }

    public void end() {

        // A second end() call does nothing, because tmDliCall is set to null after the first.
        if (this.tmDliCall != null) {
            try {
                this.tmDliCall.deleteDLICallEngine();
            } catch (T2DLIException e) {
                // If deleting the engine fails, tmDliCall stays set and the tracked buffers are
                // not freed.
                throw new RuntimeException(e);
            }
            this.tmDliCall = null;
            // free any buffers that the user failed to free up
            if (!this.allocatedBuffers.isEmpty()) {
                // Frees every buffer still tracked. The map is not cleared, but end() cannot reach
                // this loop again.
                Iterator<ByteBuffer> iter = this.allocatedBuffers.values().iterator();
                while (iter.hasNext()) {
                    ByteBuffer buffer = iter.next();
                    ByteBuffer[] buffersArray = new ByteBuffer[1];
                    buffersArray[0] = buffer;
                    T2DLICall.free31(buffersArray);
                }
            }
        }

    }

    /**
     * <p>
     * Returns an AssemblerCall object used by an application. 
     * <p>
     * 
     * @return Assembler call object
     */
    public AssemblerCall getAssemblerCall() {
        // Each call returns a new object; nothing is cached.
        return new AssemblerCallImpl(this);
    }

    /**
     * <p>
     * Finalizer for cleanup.
     * <p>
     */
    public void finalize() {

        // A non-null call interface here means end() was never called, so only a log message is
        // written.
        if (this.getTmDliCall() != null) {
            logger.info(TMErrorMessages.getIMSBundle().getString("APP_END_NOT_CALLED"));
        }

    }

    /**
     * Returns an IMSQueueConnectionFactory object which is used by
     * applications to create an IMS JMS connection.
     * 
     * @return An IMSQueueConnectionFactory object
     */
    public IMSQueueConnectionFactory getIMSQueueConnectionFactory() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getIMSQueueConnectionFactory()");
        }

        // Created once and reused for later calls.
        if (this.imsQueueConnectionFactory == null) {
            this.imsQueueConnectionFactory = new IMSQueueConnectionFactory();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getIMSQueueConnectionFactory()");
        }

        return this.imsQueueConnectionFactory;
    }

    /**
     * Creates an IMSCallout connection. If a connection already exists, the
     * existing value is returned.
     * 
     * @return IMSCallout
     */
    public IMSCallout createImsCallout() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "createImsCallout()");
        }

        if (this.imsCallout == null) {
            // Passes the current call interface; after end(), that value is null.
            this.imsCallout = new IMSCalloutImpl(this.tmDliCall);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "createImsCallout()");
        }
        return this.imsCallout;
    }

    /**
     * <p>
     * Returns a direct byte buffer allocated in 31 bit memory. This prevents
     * the need for a 24-31bit copy of the buffer.
     * 
     * @param size
     *            the number of bytes to allocate
     * @return the allocated direct byte buffer
     * @throws DLIException
     *             if the byte buffer cannot be allocated
     * @see T2DLICall#get31(int[])
     */
    public ByteBuffer get31BitDirectByteBuffer(int size) throws DLIException {
        int[] lengthArray = { size };
        // Only the first element of the returned array is used, because only one length is
        // requested.
        ByteBuffer buffer = T2DLICall.get31(lengthArray)[0];
        // Set to big-endian and position 0 before it is handed out.
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        // Tracked by native address so end() can free it if the caller never does.
        this.allocatedBuffers.put(T2StorageManager.getDirectByteBufferAddress(buffer), buffer);
        return buffer;
    }

    /**
     * <p>
     * Frees the byte buffer that has previously been allocated in 31 bit storage.
     * 
     * @param byteBuffer
     *            a byte buffer that has previously been allocated via
     *            {@link #get31BitDirectByteBuffer(int)}
     * @see T2DLICall#free31(java.nio.ByteBuffer[])
     * @throws DLIException
     *             if there was a problem freeing the storage
     */
    public void free31BitDirectByteBuffer(ByteBuffer byteBuffer) throws DLIException {
        ByteBuffer[] buffersArray = new ByteBuffer[1];
        buffersArray[0] = byteBuffer;
        // Freed before the tracking entry is removed, so a failed free leaves the buffer tracked
        // for end().
        T2DLICall.free31(buffersArray);
        // The address is read after freeing; the buffer object must still report the same address
        // for the entry to be found.
        long key = T2StorageManager.getDirectByteBufferAddress(byteBuffer);
        if (this.allocatedBuffers.containsKey(key)) {
            this.allocatedBuffers.remove(key);
        }
    }

    /**
     * Getter for TM dliCall
     * @return the DL/I call interface, or null after end()
     */
    public TMDLICall getTmDliCall() {
        return tmDliCall;
    }

}
