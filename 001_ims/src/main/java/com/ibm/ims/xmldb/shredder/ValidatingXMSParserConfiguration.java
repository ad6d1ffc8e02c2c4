package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;

import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.parsers.XML11Configuration;
import org.apache.xerces.util.SymbolTable;
import org.apache.xerces.xni.grammars.Grammar;
import org.apache.xerces.xni.grammars.XMLGrammarDescription;
import org.apache.xerces.xni.parser.XMLInputSource;

/**
 * The parser configuration of a shredder that validates the document against the view's
 * validating schema. The schema's grammar is parsed into the grammar pool, where the
 * validator finds it by the document's namespace.
 */
public class ValidatingXMSParserConfiguration extends XML11Configuration implements XMSParserConfiguration {

    /** The intact-region switch of this configuration. */
    public final EntitySnoop jEntityManager = new EntitySnoop();

    /**
     * Creates the configuration.
     *
     * @param viewMetadata the XML view the documents are stored through
     * @param pool the grammar pool shared by the parsers
     * @throws IOException if the validating schema cannot be read
     */
    public ValidatingXMSParserConfiguration(IMSXMLMetadataSet viewMetadata, XMSGrammarPool pool) throws IOException {
        // The parser reads grammars from the shared pool, so a grammar cached here is also seen by
        // other parsers using that pool.
        super(new SymbolTable(), pool);
        addRecognizedProperties(new String[] { DEFAULT_NAMESPACE });
        InputStream schema = viewMetadata.getValidatingXMLSchemaInputStream();
        try {
            // The base URI lets relative imports and includes in the validating schema resolve.
            Grammar grammar = new XMLSchemaLoader().loadGrammar(
                    new XMLInputSource(null, viewMetadata.getBaseURI(), null, schema, null));
            // Cached as an XML Schema grammar, where the validator finds it by target namespace.
            pool.cacheGrammars(XMLGrammarDescription.XML_SCHEMA, new Grammar[] { grammar });
        } finally {
            // Closed whether or not the load succeeds.
            schema.close();
        }
    }
}
