package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.util.Collection;

/**
 * Converter of a field that holds an XML document decomposed into segments. The document is not
 * read or written through the field itself: the SQL layer materializes it as a Clob, using the
 * XML schema this converter names. Reading or writing the field directly is refused.
 */
public class XMLConverter extends BaseTypeConverter {

    /**
     * Changing this value makes previously serialized converters fail to deserialize.
     */
    private static final long serialVersionUID = -6312789542250193874L;

    /**
     * Name of the XML schema of the document.
     */
    protected String xmlSchema;

    /**
     * Creates the converter.
     *
     * @param xmlSchema name of the XML schema of the document
     */
    public XMLConverter(String xmlSchema) {
        // The name is kept as given; null is not rejected here.
        this.xmlSchema = xmlSchema;
    }

    /**
     * Returns the name of the XML schema of the document.
     *
     * @return the schema name
     */
    public String getXMLSchema() {
        return xmlSchema;
    }

    /**
     * Refused: the document is read as a Clob through the SQL layer.
     *
     * @throws UnsupportedTypeConversion always
     */
    public Object readObject(byte[] ioArea, int start, int length, Class objectType,
            Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException {
        // The inserts name the conversion as from XML to the requested type. The I/O area is never
        // read.
        Object[] inserts = { "XML", objectType };
        throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
    }

    /**
     * Refused: the document is written as a Clob through the SQL layer.
     *
     * @throws UnsupportedTypeConversion always
     */
    public void writeObject(byte[] ioArea, int start, int length, Object object,
            Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException {
        // The inserts run from the object's type to XML, the reverse of readObject. A null object
        // is named "null", so getClass is never called on it.
        Object[] inserts = { object == null ? "null" : object.getClass(), "XML" };
        throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
    }
}
