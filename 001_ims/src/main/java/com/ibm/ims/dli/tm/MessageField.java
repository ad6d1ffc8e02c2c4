package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.types.TypeConverter;

/**
 * A simple field of a message: name, Java type, converter and length.
 */
public class MessageField extends BaseField {

    /**
     * Creates a message field.
     *
     * @param name the field name
     * @param type the Java class of the field's values
     * @param typeConverter the converter of the field's data type
     * @param length the length of the field in bytes
     */
    public MessageField(String name, Class type, TypeConverter typeConverter, int length) {
        // All state is held by BaseField; this class adds no fields or behavior of its own.
        super(name, type, typeConverter, length);
    }
}
