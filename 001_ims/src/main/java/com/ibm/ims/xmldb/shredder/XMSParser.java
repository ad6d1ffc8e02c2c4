package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.ParticleException;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;
import com.ibm.xtq.xslt.jaxp.SAX2DOM;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.parsers.AbstractSAXParser;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.grammars.XSGrammar;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSTypeDefinition;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * <p>
 * <code>XMSParser</code> is a SAX parser which utilizes the provided 
 * <code>XMSParserConfiguration</code>.
 * </p>
 */

public class XMSParser extends AbstractSAXParser
{
    private static Logger logger = 
        Logger.getLogger(XMSParser.class.getName());

    // feature identifiers

    /** Namespaces feature id (http://xml.org/sax/features/namespaces). */
    protected static final String NAMESPACES_FEATURE_ID =
    "http://xml.org/sax/features/namespaces";

    /** Validation feature id (http://xml.org/sax/features/validation). */
    protected static final String VALIDATION_FEATURE_ID =
    "http://xml.org/sax/features/validation";

    /** Schema validation feature id (http://apache.org/xml/features/validation/schema). */
    protected static final String SCHEMA_VALIDATION_FEATURE_ID =
    "http://apache.org/xml/features/validation/schema";

    /** Schema full checking feature id (http://apache.org/xml/features/validation/schema-full-checking). */
    protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID =
    "http://apache.org/xml/features/validation/schema-full-checking";

    protected static final String NOTIFY_CHAR_REFS_FEATURE_ID =
    "http://apache.org/xml/features/scanner/notify-char-refs";

    /** Notify built-in entity references feature id. */
    protected static final String NOTIFY_BUILTIN_REFS =
    "http://apache.org/xml/features/scanner/notify-builtin-refs";

    /**
     * Only the built-in references feature is added as recognized. The other features are expected
     * to be known to the configuration already.
     */
    private static final String [] RECOGNIZED_FEATURES = {
        NOTIFY_BUILTIN_REFS,
    };

    // property identifiers

    /** Symbol table property id (http://apache.org/xml/properties/internal/symbol-table). */
    protected static final String SYMBOL_TABLE =
    "http://apache.org/xml/properties/internal/symbol-table";

    /** The grammar pool property (http://apache.org/xml/properties/internal/grammar-pool). */
    protected static final String XMLGRAMMAR_POOL =
    "http://apache.org/xml/properties/internal/grammar-pool";

    /** Property identifiers. */
    private static final String [] RECOGNIZED_PROPERTIES = {
        SYMBOL_TABLE,
        XMLGRAMMAR_POOL,
    };

    // protected

    /** XMS element types. */
    private static final int XMS_SEGMENT = 501;
    private static final int XMS_FIELD = 502;
    private static final int XMS_SEGMENT_AND_FIELD = 503;
    private static final int XMS_IGNORE = 504;

    /**
     * Only finishedIntact changes this flag, and intactDepth is never updated in this class.
     */
    boolean inIntact = false;
    int intactDepth = 0;

    // constructors

    /**
     * Constructor which sets default features, properties, and handlers.
     * This is the only available constructor.
     */
    public XMSParser( XMSGrammarPool pool, IMSXMLMetadataSet viewMetadata, boolean isValidating_) 
        throws DLIException, ParticleException, IOException
    {
        // The configuration type cannot change after construction. endElement later picks how to
        // stop snooping by testing which of these two classes fConfiguration is.
        super( isValidating_ ? 
               (XMLParserConfiguration) 
               new ValidatingXMSParserConfiguration(viewMetadata, pool ) :
               (XMLParserConfiguration)
               new NonValidatingXMSParserConfiguration(viewMetadata)
             );
        fConfiguration.addRecognizedFeatures(RECOGNIZED_FEATURES);

        // set state for default features
        fConfiguration.setFeature(NOTIFY_BUILTIN_REFS, true);
        // Schema validation is switched on only in validating mode. In non-validating mode it
        // keeps the configuration's default.
        fConfiguration.setFeature(VALIDATION_FEATURE_ID, isValidating_);
        if( isValidating_ )
        {
            fConfiguration.setFeature(SCHEMA_VALIDATION_FEATURE_ID, isValidating_);
        }
        fConfiguration.setFeature(NAMESPACES_FEATURE_ID, true);
        fConfiguration.addRecognizedProperties(RECOGNIZED_PROPERTIES);

        // This replaces the default error handler. Errors and fatal errors abort the parse, while
        // warnings are only recorded.
        fConfiguration.setProperty("http://apache.org/xml/properties/internal/error-handler",
         new DefaultXMSErrorHandler(System.err));

        // Set ContentHandler: DecomposedContentHandler
        fDecomposedContentHandler = new DecomposedContentHandler(viewMetadata);
        // The decomposed handler is installed only when no content handler is set yet. Intact
        // processing later swaps it in and out by means of setContentHandler.
        if( fContentHandler == null )
        {
            setContentHandler(fDecomposedContentHandler);
        }
    } // XMSParser()


    /**
     * Set the input source for the document to parse.
     *
     * @param inputSource The document's input source.
     *
     * @exception org.apache.xerces.xni.parser.XMLConfigurationException 
     *                   Thrown if the configuration encounters
     *                   a problem setting the input.
     * @exception IOException Thrown on I/O error.
     */
    public void setInputSource(XMLInputSource inputSource)
        throws XMLConfigurationException, IOException 
    {
        ((XMSParserConfiguration)fConfiguration).setInputSource(inputSource);
    } // setInputSource(XMLInputSource)


    /**
     * Parses the document specified to the <code>setInputSource</code>
     * method.
     *
     * @param complete  True if the document should be parsed until 
     * completion; false if the document should be parsed incrementally
     * and a return from this method caused by encountering the end of the 
     * document data does not signal an error.
     * @throws IOException Thrown on I/O error.
     * @throws XMLParseException Thrown on an error within the parser.
     *
     * @return The result reported by the parser configuration.
     */
    public boolean parse(boolean complete)
        throws IOException, XMLParseException 
    {
        // The configuration set up in the constructor always implements XMSParserConfiguration, so
        // this cast holds. The same is true in setInputSource.
        return ((XMSParserConfiguration)fConfiguration).parse(complete);
    } // parse(boolean)

    protected XMSDocumentHandler fXMSDocHandler = null;
    protected String defaultNamespace = null;
    protected Stack elementStack = null;
    protected XSGrammar xsGrammar = null;
    protected DecomposedContentHandler fDecomposedContentHandler;  
    protected XMSIntactXMLHandler fIntactContentHandler;
    private StringBuffer intactString;
    private boolean includeTags;
    private SAX2DOM domTree;
    private ContentHandler oldHandler;
    private Vector sideSegments;


    /**
     * Reset the XMS document handler.
     *
     * @throws XNIException Thrown by handler to signal an error.
     */
    @Override
    public void reset() throws XNIException 
    {
        // The parent resets first, then the XMS handlers, so the next parse starts without a
        // namespace or handler state left from the previous document.
        super.reset();
        defaultNamespace = null;
        if( fXMSDocHandler != null )
        {
            fXMSDocHandler.reset();
        }
        if( fDecomposedContentHandler != null )
        {
            fDecomposedContentHandler.reset();
        }
    } // reset()


    /**
     * set an XMS Document Handler.
     *
     * @param xmsDocumentHandler the handler receiving XMS events
     */
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) 
    {
        // The decomposed handler is created in the constructor, so it is never null here. Passing
        // null clears the handler in both places.
        fXMSDocHandler = xmsDocumentHandler;
        // Propagate to content Handler
        fDecomposedContentHandler.setXMSDocumentHandler(fXMSDocHandler);
    } // setXMSDocumentHandler()


    /**
     * get an XMS Document Handler.
     *
     * @return the current XMS document handler, or null if none is set
     */
    public XMSDocumentHandler getXMSDocumentHandler() 
    {
        return fXMSDocHandler;
    } // getXMSDocumentHandler()


    /**
     * Handles the start of a Document.
     *
     * @param locator location of the document
     * @param encoding encoding of the document
     * @param namespaceContext namespace context of the document
     * @param augs Additional information that may include infoset augmentations
     *
     * @throws XNIException thrown if a problem occurs starting the document
     */
    @Override
    public void startDocument(XMLLocator locator, String encoding,
                              NamespaceContext namespaceContext, Augmentations augs) throws XNIException 
    {
        // Parent event handlers
        super.startDocument( locator, encoding, namespaceContext, augs);

    } // startDocument(XMLLocator,String,NamespaceContext,Augmentations)


    /**
     * Handles the start of a general entity.
     *
     * @param name     The name of the entity.
     * @param resId    The resource identifier.
     * @param encoding The auto-detected IANA encoding name of the entity
     *                 stream. This value will be null in those situations
     *                 where the entity encoding is not auto-detected (e.g.
     *                 internal entities or a document entity that is
     *                 parsed from a java.io.Reader).
     * @param augs Additional information that may include infoset augmentations
     *
     * @exception XNIException Thrown by handler to signal an error.
     */
    @Override
    public void startGeneralEntity(String name,
                                   XMLResourceIdentifier resId,
                                   String encoding,
                                   Augmentations augs) throws XNIException 
    {
        super.startGeneralEntity( name, resId, encoding, augs);

    } // startGeneralEntity(String,XMLResourceIdentifier,String,Augmentations)


    /**
     * Handles the end of a general entity.
     *
     * @param name     The name of the entity.
     * @param augs Additional information that may include infoset augmentations.
     *
     * @throws XNIException Thrown by handler to signal an error.
     */
    @Override
    public void endGeneralEntity(String name, Augmentations augs)
        throws XNIException 
    {
        super.endGeneralEntity( name, augs);
    } // endGeneralEntity(String,Augmentations)


    /**
     * Handles the start of an element.
     *
     * @param element The name of the element.
     * @param attributes The element attributes.
     * @param augs Additional information that may include infoset augmentations
     *
     * @throws XNIException thrown if a problem occurs starting the element
     */
    @Override
    public void startElement(QName element, XMLAttributes attributes, Augmentations augs)
        throws XNIException {
            // The parent call goes first so that the decomposed handler can see this element and
            // set intactSwitch. The check below only notices a region that this very element
            // opened.
            super.startElement( element, attributes, augs);
            // if just entered an intact region, create an event handler
            if( fDecomposedContentHandler.intactSwitch )
            {
                // reset the switch
                fDecomposedContentHandler.intactSwitch = false;

                // Get the side segments of the current particle
                Vector sideSegments = fDecomposedContentHandler.currentParticlePosition.sideSegments();
                // With side segments, the region's content is built as a DOM so the segments can
                // be pulled from it. Without them, the plain handler below collects the region as
                // a string.
                if( sideSegments != null )
                {
                    // Create an IntactSAX2DOMContentHandler
                    // to plug into our event stream
                    try 
                    {
                        fIntactContentHandler = new IntactSAX2DOMContentHandler( sideSegments );
                        // start with the right context
                        fIntactContentHandler.startDocument();
                        // Every prefix in scope at the region's start is replayed as a prefix
                        // mapping. Prefixes declared on ancestors outside the region then still
                        // resolve inside the DOM built for the side segments.
                        Enumeration e = fNamespaceContext.getAllPrefixes();
                        while( e.hasMoreElements() ) {
                            String prefix = (String)e.nextElement();
                            fIntactContentHandler.startPrefixMapping(prefix, fNamespaceContext.getURI(prefix));
                        }
                    } 
                    catch (ParserConfigurationException e) 
                    {
                        Object[] inserts = { element.rawname + ":  "+e.toString()};
                        XNIException xe = new XNIException(
                         DLIErrorMessages.getIMSBundle().getString("FAILURE_SETUP_SIDESEGMENTS", inserts));
                        if( logger.isLoggable( Level.FINER ) )
                        {
                            logger.throwing(getClass().getName(),
                                    "startElement(QName element, XMLAttributes attributes, Augmentations augs)",
                                    xe);
                        }
                        throw xe;
                    }
                    catch (org.xml.sax.SAXException e) 
                    {
                        Object[] inserts = { element.rawname + ":  "+e.toString()};
                        XNIException xe = new XNIException(
                         DLIErrorMessages.getIMSBundle().getString("FAILURE_SETUP_SIDESEGMENTS", inserts));
                        if( logger.isLoggable( Level.FINER ) )
                        {
                            logger.throwing(getClass().getName(),
                                    "startElement(QName element, XMLAttributes attributes, Augmentations augs)",
                                    xe);
                        }
                        throw xe;
                    }
                }
                // If none, use the base class
                //  which will build the intact as string
                else
                {
                    fIntactContentHandler = new IntactContentHandler();
                }
                // Set the preserves event reporting to the document handler
                fIntactContentHandler.setXMSDocumentHandler(
                        fXMSDocHandler);
                // Set this handler into the event stream
                this.setContentHandler(fIntactContentHandler);

                // Report the start of the element to the intact handler
                super.startElement(element, attributes, augs);
                // Check if we need to include region tags (intact mapping 568)
                if( fDecomposedContentHandler.currentParticlePosition.intact() ==
                        568 )
                {
                    // Include region tags in the result
                    includeTags = true;

                    // Add the effects of the current open tag
                    StringBuffer openTagBuffer = buildOpenTag(element, attributes, augs);
                    char [] openTag = openTagBuffer.toString().toCharArray();
                    // The open tag is fed to the intact handler as characters so that it becomes
                    // part of the stored text ahead of the snooped content.
                    fIntactContentHandler.intactCharacters( openTag, 0, openTag.length);
                }
                else
                {
                    includeTags = false;
                }

                // Start intact character reporting
                if( fConfiguration instanceof NonValidatingXMSParserConfiguration )
                {
                    ((NonValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                    enableSnoop( fIntactContentHandler );
                }
                else
                if( fConfiguration instanceof ValidatingXMSParserConfiguration )
                {
                    ((ValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                    enableSnoop( fIntactContentHandler );
                }
            }
    } // startElement(QName,XMLAttributes,Augmentations)



    /**
     * Handles a character data chunk of a document.
     *
     * @param text  The characters from the document.
     * @param augs Additional information that may include infoset augmentations
     */
    @Override
    public void characters(XMLString text, Augmentations augs) {
        super.characters( text, augs);
    } // characters(XMLString)



    /**
     * Handles the end of an element.
     *
     * @param element  The element name to be ended.
     * @param augs Additional information that may include infoset augmentations
     *
     * @throws XNIException thrown if a problem occurs in ending the element
     */
    @Override
    public void endElement(QName element, Augmentations augs)
        throws XNIException {
            // The parent call goes first so that the intact handler receives the closing tag and
            // can report isDone() for the check that follows.
            super.endElement( element, augs);
            // Finish intact processing
            if( fIntactContentHandler != null &&
                    fIntactContentHandler.isDone() )
            {
                // Stop intact character reporting
                if( fConfiguration instanceof NonValidatingXMSParserConfiguration )
                {
                    // With region tags included, the closing tag is kept in the snooped text, so
                    // no element is passed. Otherwise the element is passed so that its closing
                    // tag can be left out of the intact text.
                    if( includeTags )
                    {
                        ((NonValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                        disableSnoop( null );
                    }
                    else
                    {
                        ((NonValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                        disableSnoop( element );
                    }
                }
                else
                if( fConfiguration instanceof ValidatingXMSParserConfiguration )
                {
                    if( includeTags )
                    {
                        ((ValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                        disableSnoop( null );
                    }
                    else
                    {
                        ((ValidatingXMSParserConfiguration)fConfiguration).jEntityManager.
                        disableSnoop( element );
                    }
                }
                // Process any remaining intact characters
                fIntactContentHandler.flush();
                // Deregister intactReporter
                this.setContentHandler(fDecomposedContentHandler);

                // This second endElement is delivered to the decomposed handler, now restored, so
                // it also sees the element that closes the intact region. It must come after
                // setContentHandler above.
                super.endElement( element, augs);
                // Close out the current segment set
                if( fDecomposedContentHandler.currentParticlePosition.sideSegments() != null )
                {
                    try 
                    {
                        fIntactContentHandler.endDocument();
                    }
                    catch (SAXException e) 
                    {
                        Object[] inserts = { element.rawname + ":  "+e.toString()};
                        XNIException xe = new XNIException(
                         DLIErrorMessages.getIMSBundle().getString("FAILURE_TEARDOWN_SIDESEGMENTS", inserts));
                        if( logger.isLoggable( Level.FINER ) )
                        {
                            logger.throwing(getClass().getName(),
                                    "endElement(QName element, Augmentations augs)",
                                    xe);
                        }
                        throw xe;
                    }
                }
                // Clearing the field stops later endElement calls from treating this finished
                // handler as active.
                fIntactContentHandler = null;
            }
    } // endElement(QName,Augmentations)


    /**
     * Handle processing instructions.
     *
     * @param target the processing instruction target
     * @param data   the processing instruction data
     * @param augs  Additional information that may include infoset augmentations
     *
     * @throws XNIException Thrown by handler to signal an error.
     */
    @Override
    public void processingInstruction(String target, XMLString data, Augmentations augs)
        throws XNIException 
    {
        super.processingInstruction( target, data, augs);
    } // processingInstruction(target,data)


    /**
     * Handles the end of the document.
     *
     * @param augs  Additional information that may include infoset augmentations
     */
    @Override
    public void endDocument(Augmentations augs)
    {
        super.endDocument(augs);
        
        // Done with this document
        if( fXMSDocHandler != null )
        {
            // The XMS handler is told after the SAX handlers have finished the document. Nothing
            // is sent when no XMS handler is set.
            fXMSDocHandler.endDocument();
        }
    } // endDocument()


    /**
     * Builds the open tag of an element that starts an intact region.
     * Attributes are not supported in intact storage.
     *
     * @param element - Current element
     * @param attributes - attributes
     * @param augs - Additional information that may include infoset augmentations
     * @return the open tag text
     * @exception XNIException - throws an XNI exception if we find an attribute in an intact region
     */

    protected StringBuffer buildOpenTag(QName element,
                                        XMLAttributes attributes,
                                        Augmentations augs)
        throws XNIException 
    {
        // Only "<", the raw name and ">" are produced, for example "<para>". Namespace
        // declarations are not written out.
        StringBuffer openTag = new StringBuffer();
        openTag.append("<").append(element.rawname);
        // Any attribute at all is rejected, because intact storage keeps no attributes. The loop
        // therefore throws on its first pass and never runs twice.
        for (int i = 0; i < attributes.getLength(); i++) 
        {
            XNIException xe = new XNIException(
             DLIErrorMessages.getIMSBundle().getString("ATTIBUTE_INTACT_STORAGE"));
            if( logger.isLoggable( Level.FINER ) )
            {
                logger.throwing(getClass().getName(),
                        "buildOpenTag(QName element, XMLAttributes attributes, Augmentations augs)",
                        xe);
            }
            throw xe;
        }
        openTag.append(">");
        return openTag;
    } // buildOpenTag(QName, XMLAttributes, Augmentations)


    protected void finishedIntact(QName element) throws XNIException {
        // This assumes a non-validating configuration. The cast throws ClassCastException with the
        // validating configuration. domTree, oldHandler and intactString must all be set before
        // this is called.
        inIntact = false;
        // disable the jEntityManager from reporting character events
        if( includeTags )
        {
            ((NonValidatingXMSParserConfiguration)fConfiguration).jEntityManager.disableSnoop( null );
        }
        else
        {
            ((NonValidatingXMSParserConfiguration)fConfiguration).jEntityManager.disableSnoop( element );
        }
        domTree.endDocument();
        setContentHandler(oldHandler);
        // The whole collected intact text is reported as one field value, after the handler has
        // been restored.
        fXMSDocHandler.fieldValue(intactString.toString());
    } // finishedIntact(QName)


    protected int getXMSType( String name )
    {
        // An empty stack means a root element, which is always treated as a segment without asking
        // the document handler.
        if( elementStack.isEmpty() )
            return XMS_SEGMENT;
        // A document handler is required for every element that is not the root. elementStack must
        // not be null here.
        if( fXMSDocHandler == null )
        {
            RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("NO_XMS_DOCHANDLER"));
            if(logger.isLoggable(Level.FINER)){
               logger.throwing(getClass().getName(), "getXMSType(String name)", e);
            }
            throw e;
        }
        // map the document handler's element type to the XMS type
        switch( fXMSDocHandler.getElementType(name) )
        {
            case 650:
                return XMS_IGNORE;
            case 651:
                return XMS_SEGMENT;
            case 652:
                return XMS_FIELD;
            default:
                RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("INVALID_RESPONSE_XMS_DOCHANDLER"));
                if(logger.isLoggable(Level.FINER)){
                   logger.throwing(getClass().getName(), "getXMSType(String name)", e);
                }
                throw e;
        }
    } // getXMSType(String name)


    /**
     * Only complex types with mixed content count as intact. Simple types, empty content,
     * element-only content and simple content do not.
     */
    private boolean isIntact(XSElementDeclaration element) {
        XSTypeDefinition type = element.getTypeDefinition();
        if (type.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) {
            XSComplexTypeDefinition complex = (XSComplexTypeDefinition) type;
            switch (complex.getContentType()) {
            case XSComplexTypeDefinition.CONTENTTYPE_EMPTY:
            case XSComplexTypeDefinition.CONTENTTYPE_SIMPLE:
                return false;
            case XSComplexTypeDefinition.CONTENTTYPE_ELEMENT:
                return false;
            case XSComplexTypeDefinition.CONTENTTYPE_MIXED:
                return true;
            default:
                // This is reached only by a content type that the four XML Schema categories do
                // not cover.
                throw new RuntimeException(element.getName() + " is of unknown type");
            }
        } else {
            return false;
        }

    } // isIntact(XsElementDeclaration)


    /**
     * This holds a schema declaration together with one of the XMS_* types. aliasName is left null
     * by the constructor.
     */
    private class ElementWrapper {
        public XSElementDeclaration element = null;
        public int type = 0;
        public String aliasName = null;
        public ElementWrapper(XSElementDeclaration element, int type) {
            this.element = element;
            this.type = type;
        } // ElementWrapper(element)
    } // ElementWrapper


    /**
     * This pairs a side segment name with its xpath.
     */
    private class SideSegmentWrapper {
        public String sideSegment;
        public String xpath;

        public SideSegmentWrapper(String sideSegment, String xpath) {
            this.sideSegment = sideSegment;
            this.xpath = xpath;
        } // SideSegmentWrapper(String sideSegment, String xpath)

    } // class SideSegmentWrapper


    /**
    * The default error handler.
    */
    private static class DefaultXMSErrorHandler implements XMLErrorHandler 
    {
        private PrintStream out;
        /**
         * The list is created lazily on the first warning, so it stays null for a document that
         * has no warnings.
         */
        protected Vector warnings = null; // Parse warning messages records
        DefaultXMSErrorHandler(PrintStream out) 
        {
            this.out = out;
        }

        /**
          * Warning. The warning is recorded and parsing continues.
          *
          * @param exception The warning information encapsulated in a
          *                   parse exception.
          */
        public void warning(String domain, String key, XMLParseException exception)
            throws XNIException 
        {    
            if( warnings == null )
            {
                warnings = new Vector();
            }
            // Warnings are only collected. They are never printed to out here, and they never stop
            // the parse.
            warnings.add( 
              new String( 
                "Warning: "+exception.getMessage()+ " on line: "+exception.getLineNumber()));
        }

        /**
          * Error.
          *
          * @param exception The error information encapsulated in a
          *                   parse exception.
          *
          * @exception XNIException Thrown to signal error.
          */
        public void error(String domain, String key, XMLParseException exception)
            throws XNIException 
        {
            // The exception is rethrown as is, with a refreshed stack trace, so any validation
            // error aborts parsing.
            throw (XMLParseException) exception.fillInStackTrace();
        }

        /**
          * Fatal error.
          *
          * @param exception the fatal error information encapsulated in a parse 
          *                  exception.
          * @exception XNIException to signal a fatal error
          */
        public void fatalError(String domain, String key, XMLParseException exception)
            throws XNIException 
        {
            // Fatal errors abort the same way that errors do.
            throw (XMLParseException) exception.fillInStackTrace();
        }
    } // DefaultXMSErrorHandler

} // XMSParser
