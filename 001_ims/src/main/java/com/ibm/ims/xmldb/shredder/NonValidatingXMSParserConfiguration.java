package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;

import org.apache.xerces.parsers.XML11Configuration;

/**
 * The parser configuration of a shredder that does not validate the document: a pull parser
 * that reads the document a piece at a time.
 */
public class NonValidatingXMSParserConfiguration extends XML11Configuration implements XMSParserConfiguration {

    /** The intact-region switch of this configuration. */
    public final EntitySnoop jEntityManager = new EntitySnoop();

    /**
     * Creates the configuration.
     *
     * @param viewMetadata the XML view the documents are stored through
     */
    public NonValidatingXMSParserConfiguration(IMSXMLMetadataSet viewMetadata) {
        super();
        // Registering the property lets it be set on this configuration; Xerces rejects
        // unrecognized properties.
        addRecognizedProperties(new String[] { DEFAULT_NAMESPACE });
    }
}
