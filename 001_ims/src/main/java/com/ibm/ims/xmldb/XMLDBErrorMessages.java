package com.ibm.ims.xmldb;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Resource bundle holding the message texts of the XML database layer. Text keys hold
 * MessageFormat patterns, so {n} marks the n-th insert passed to getString(String, Object[]).
 */
public class XMLDBErrorMessages extends ListResourceBundle {

    /**
     * Keys must match exactly; an unknown key makes getString throw MissingResourceException.
     * Patterns go through MessageFormat, so a literal apostrophe in one must be doubled.
     */
    static final Object[][] contents = {
        {"RETRIEVE_VALIDATION", "Validation of retrieved XML documents is not supported."},
        {"PARTICLECURSOR_CREATION", "The particle cursor for the XML view could not be created: {0}"},
        {"UNSUPPORTED_PATH", "Direct retrieval of an XML document by path is not supported."},
        {"SCHEMA_NOT_FOUND", "The XML schema {0} was not found as a file or on the class path."},
        {"SCHEMA_NO_ROOT", "The XML schema declares no element for the segment {0} or the PCB {1}."},
        {"ELEMENT_NOT_MAPPED", "The element {0} is not mapped to a segment or field of segment {1}."},
    };

    static XMLDBErrorMessages xmldbBundle = null;

    /**
     * Returns the message table.
     *
     * @return the key/pattern pairs
     */
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Returns the shared bundle, loaded once for the default locale.
     *
     * @return the bundle
     */
    public static XMLDBErrorMessages getIMSBundle() {
        // Created on first use, then shared by all callers.
        if (xmldbBundle == null)
            xmldbBundle = (XMLDBErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.xmldb.XMLDBErrorMessages");
        return xmldbBundle;
    }

    /**
     * Looks up a pattern by key and fills its placeholders with the given inserts.
     *
     * @param key the message key
     * @param inserts the values for the placeholders
     * @return the message
     */
    public String getString(String key, Object[] inserts) {
        // Inserts fill {0}, {1} in order. For example, SCHEMA_NO_ROOT with {"A", "B"} gives "The
        // XML schema declares no element for the segment A or the PCB B." A missing insert leaves
        // its placeholder as written.
        return MessageFormat.format(getString(key), inserts);
    }
}
