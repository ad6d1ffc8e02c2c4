package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;
import java.util.Collection;

/**
 * Base type converter whose reads and writes also take encoding tokens and bidi options.
 */
public abstract class WVBaseTypeConverter extends BaseTypeConverter {
    static final String copyright_notice = "Copyright notice placeholder";

    /**
     * Fixed serialization identity for this class. When an instance is deserialized, this value
     * must match the one it was written with, otherwise an InvalidClassException is thrown.
     * Without it, the computed default would change whenever members change. Each subclass is a
     * separate class and carries its own value.
     */
    private static final long serialVersionUID = -2132412941827978974L;

    /**
     * Read the data as a <b>javaObjType</b> Object type.
     *
     * @param data byte[] for the input data
     * @param offset offset into byte [] to read
     * @param length length of the data within byte
     * @param javaObjType expected Java object type
     * @param encTagTokens tokens from the encoding tag with additional information
     * @param bidiOptions bidi options for the conversion
     * @return the read data
     * @exception com.ibm.ims.dli.types.UnsupportedTypeConversion
     *            <code>UnsupportedTypeConversion</code> if an unsupported
     *            conversion is attempted
     * @exception java.io.IOException
     *            <code>IOException</code> if an I/O error occurs
     */
    public abstract Object readObject(byte[] data, int offset, int length,
            Class javaObjType, Collection<String> encTagTokens,
            WVBidiOptions bidiOptions)
                    throws UnsupportedTypeConversion, IOException;

    /**
     * Write the <b>objectData</b> Object into the buffer.
     *
     * @param buffer where the object should be put
     * @param offset offset into byte [] to write
     * @param maxLength of buffer byte array
     * @param objectData the data to write
     * @param encTagTokens tokens from the encoding tag with additional information
     * @param bidiOptions bidi options for the conversion
     * @param isVaryingLength whether the field has varying length
     * @return the length of the converted data
     * @exception com.ibm.ims.dli.types.UnsupportedTypeConversion
     *            <code>UnsupportedTypeConversion</code> if an unsupported
     *            conversion is attempted
     * @exception java.io.IOException
     *            <code>IOException</code> if an I/O error occurs
     */
    public abstract int writeObject(byte[] buffer, int offset,
            int maxLength, Object objectData, Collection<String> encTagTokens,
            WVBidiOptions bidiOptions, boolean isVaryingLength)
                    throws UnsupportedTypeConversion, IOException;
}
