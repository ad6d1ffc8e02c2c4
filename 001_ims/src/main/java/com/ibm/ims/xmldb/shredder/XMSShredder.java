/*
 * Turns an XML document into a queue of IMS segment operations that a caller pulls one at a time.
 * The XMSParser calls back into the XMSDocumentHandler methods here as it reads. Those callbacks
 * keep a stack of open segments and append ready segments to a queue, adding extra overflow
 * segments for large CLOB fields. The DLISegmentStream methods (fillTopSegment, moreSegments,
 * getNext) drive the parser in pull steps until the queue holds something, then hand out each
 * queued segment with an operation code. The caller sets the input source, calls fillTopSegment
 * once per document, then alternates moreSegments and getNext; reset clears the per-document state
 * so fillTopSegment can run again.
 */
package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.dm.DLISegmentStream;
import com.ibm.ims.dli.dm.SegmentAndOperation;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.ParticleException;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSGrammarPool;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.util.LinkedList;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The XMSShredder is the class responsible for properly shredding XML into IMS Segments using the DLISegmentStream interface.
 * 
 *
 */
public class XMSShredder implements XMSDocumentHandler, DLISegmentStream {
	
	/**
	 * PCB name the XML instance uses for its root element; with the PSB name it forms the default
	 * namespace and, in the first constructor, the schema file name.
	 */
	private String pcbAlias = null;
	/**
	 * PCB whose SSA lists build insert paths and whose PSB supplies the field definitions.
	 */
	private PCBImpl pcb;
	/**
	 * Pull parser that reports document events back to this object; built and configured in the
	 * constructors.
	 */
	private XMSParser parser = null;
	private boolean validate = false;
	/**
	 * Schema-derived metadata for the PSB/PCB; startDocument checks names against it and
	 * startField resolves overflow segments through it.
	 */
	private IMSXMLMetadataSet metadataSet;
	
	private static Logger logger = Logger.getLogger(XMSShredder.class.getName());
	
	/**
	 * Construct an XMSShredder for a Particle inside of an XML TIF PCB, using a completely specified XML Schema
	 * Optimizations provided by using an XML Schema Grammar Pool as input
	 * @param pcb The PCB used by the IMS XML Database Application
	 * @param pcbAlias The PCB name used by the XML instance to describe the root element
	 * @param validate whether to validate (only the) incoming XML or not
	 * @throws IOException
	 * @throws DLIException
	 */
	 public XMSShredder(XMSGrammarPool xmsGrammarPool, PCBImpl pcb, String pcbAlias, boolean validate) throws IOException, DLIException {
		 
		 if ( logger.isLoggable(Level.FINER) ) {
			 Object parms[] = new Object[5];
			 parms[0] = "xmsGrammarPool: " + xmsGrammarPool.toString();
			 parms[1] = "pcb: " + pcb.getIMSName();
			 parms[2] = "pcbAlias: " + pcbAlias;
			 parms[3] = "validate: " + validate;
			 parms[4] = "Thread ID: " + Thread.currentThread().getId();
			 logger.entering(getClass().getName(), "XMSShredder(XMSGrammarPool, PCBImpl, String, boolean)", parms);
		 }
		 this.pcbAlias = pcbAlias;
		 this.pcb = pcb;
		 this.validate = validate;
		 
		 try {
	    	 // Names are derived from the PSB name and alias: PSB "P1" with alias "DOC" gives a
	    	 // namespace ending in /P1/DOC and the schema file P1-DOC.xsd.
	    	 String PSBName = this.pcb.getPSB().getIMSName();
	    	 String namespace = "http://www.ibm.com/ims/" + PSBName + "/" + pcbAlias;
	    	 String schema = PSBName + "-" + pcbAlias + ".xsd";
	    	 metadataSet = new IMSXMLMetadataSet(namespace, null, PSBName, pcbAlias, this.pcb, schema, schema);
	    	 // This object is registered as the parser's document handler, so parsing calls
	    	 // startDocument, startSegment and the rest here; the default namespace property is
	    	 // set before the parser is reset.
	    	 parser = new XMSParser(xmsGrammarPool, metadataSet, this.validate);
	         parser.setXMSDocumentHandler(this);	         
	         parser.setProperty("http://www.ibm.com/ims/properties/defaultNamespace", namespace);
	    	 parser.reset();  
	    	 
	     } catch (SAXNotRecognizedException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 throw new IOException(e.getMessage());
	     
	     } catch (SAXNotSupportedException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 throw new IOException(e.getMessage());
	    	 
	     } catch (ParticleException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 DLIException dlie = new DLIException(e.getMessage());
	    	 dlie.setStackTrace(e.getStackTrace());
	    	 throw dlie;
	     }
		 if ( logger.isLoggable(Level.FINER) ) {
			 logger.exiting(getClass().getName(), "XMSShredder(XMSGrammarPool, PCBImpl, String, boolean)");
		 }
	    
	 }
	
	/**
	 * Construct an XMSShredder using the given XML Schema; validation is taken from the XML_VALIDATION system property
	 */
	public XMSShredder(String xschema, XMSGrammarPool xmsGrammarPool, PCBImpl pcb, String pcbAlias, boolean validate) throws IOException, DLIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[6];
			parms[0] = "xschema: " + xschema;
			parms[1] = "xmsGrammarPool: " + xmsGrammarPool.toString();
			parms[2] = "pcb: " + pcb.getIMSName();
			parms[3] = "pcbAlias: " + pcbAlias;
			parms[4] = "validate: " + validate;
			parms[5] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "XMSShredder(String, XMSGrammarPool, PCBImpl, String, boolean)", parms);
		}	
		 this.pcbAlias = pcbAlias;
		 this.pcb = pcb;
		 
         // Validation here comes only from the XML_VALIDATION system property (on when it equals
         // "true", ignoring case); the validate argument is only logged.
         String validation = System.getProperty("XML_VALIDATION");
         if (validation != null && validation.equalsIgnoreCase("true")) {
        	 this.validate = true;
         } else {
        	 this.validate = false;
         }
	 
		 try {
	    	 String PSBName = this.pcb.getPSB().getIMSName();
	    	 String namespace = "http://www.ibm.com/ims/" + PSBName + "/" + pcbAlias;
	    	 // Both schema arguments of the metadata set use the caller's schema instead of a name
	    	 // built from PSB and alias.
	    	 metadataSet = new IMSXMLMetadataSet(namespace, null, PSBName, pcbAlias, this.pcb, xschema, xschema);
	    	 parser = new XMSParser(xmsGrammarPool, metadataSet, this.validate);
	         parser.setXMSDocumentHandler(this);	         
	         parser.setProperty("http://www.ibm.com/ims/properties/defaultNamespace", namespace);
	    	 parser.reset();  
	    	 
	     } catch (SAXNotRecognizedException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(String, XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 throw new IOException(e.getMessage());
	     
	     } catch (SAXNotSupportedException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(String, XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 throw new IOException(e.getMessage());
	    	 
	     } catch (ParticleException e) {
	    	 if ( logger.isLoggable(Level.FINEST) ) {
	    		 logger.throwing(getClass().getName(), "XMSShredder(String, XMSGrammarPool, PCBImpl, String, boolean)", e);
	    	 }
	    	 DLIException dlie = new DLIException(e.getMessage());
	    	 dlie.setStackTrace(e.getStackTrace());
	    	 throw dlie;
	     }
		 
		 if ( logger.isLoggable(Level.FINER) ) {
			 logger.exiting(getClass().getName(), "XMSShredder(String, XMSGrammarPool, PCBImpl, String, boolean)");
		 }
	 }
	
	//////////////////////////////////
	/// The DLISegmentStream Interface
	//////////////////////////////////
	
	private XMSSegmentWrapper rootSegment = null; //null indicates an non-existent Database Record
	private LinkedList<XMSSegmentWrapper> segmentQueue=null; //initialized to null to detect for double calls to fill Top Segment
	/**
	 * Segments opened but not yet ended, innermost on top; startField, clobFlush and endField act
	 * on the top entry.
	 */
	private Stack<XMSSegmentWrapper> segmentStack=null;
	/**
	 * Last result of parser.parse(false); once it is false, moreSegments stops asking the parser
	 * for more events.
	 */
	private boolean moreParsing = true;

	/**
	 * Must run before any parsing of the document, since a non-null queue means startDocument
	 * already ran. With a path, the root wrapper is stored so startSegment can match the
	 * document's first segment against it. The parse is driven until something is queued, and that
	 * first entry (asserted to carry operation 4587) is consumed here instead of being returned.
	 * The result tells whether further segments are queued.
	 */
	public boolean fillTopSegment(Path path, SSAList ssaList, String segName)
			throws IOException, DLIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[4];
			parms[0] = "path: " + (path == null ? null : path.getName());
			parms[1] = "ssaList: " + ssaList;
			parms[2] = "segName: " + segName;
			parms[3] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "fillTopSegment(Path, SSAList, String)", parms);
		}	
		if (segmentQueue != null) {
			IOException e = new IOException ( DLIErrorMessages.getIMSBundle().getString("STARTED_PARSING_FILLTOPSEGMENT"));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing( getClass().getName(), "fillTopSegment(Path path, SSAList ssaList, String segName)", e);
			}
			throw e;
		}
		// A null path leaves rootSegment null, so startSegment builds every segment, the first
		// included, from the PCB's SSA list.
		if (path == null) {
			rootSegment = null;
		} else {
			rootSegment = new XMSSegmentWrapper(path, ssaList, segName);
			if (!moreSegments()) {
				DLIException e = new DLIException( DLIErrorMessages.getIMSBundle().getString("TOPSEGMENT_CANNOT_FILL"));
				if ( logger.isLoggable(Level.FINER) ) {
					logger.throwing( getClass().getName(), "fillTopSegment(Path path, SSAList ssaList, String segName)", e);
				}
				throw e;
			} else {
				SegmentAndOperation segOp = getNext();
				assert (segOp.getOperation() == 4587);
			}
		}

		boolean result = moreSegments();
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "fillTopSegment(Path, SSAList, String)", result);
		}
		return result;
	}


	/**
	 * Pulls the parse forward one step at a time until the queue has an entry or input runs out.
	 * The first step runs while the queue is still null and depends on that step calling
	 * startDocument to create the queue. Parse errors come back as IOException carrying line,
	 * column and reason.
	 */
	public boolean moreSegments() throws IOException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "moreSegments()", parms);
		}	
		boolean result = false;
		
		try {
			if (segmentQueue== null) {
				moreParsing=parser.parse(false);
			}
			// Entries already queued are reported without parsing further, so the parser only runs
			// as far ahead as the caller consumes.
			if (!segmentQueue.isEmpty()) {
				if ( logger.isLoggable(Level.FINER) ) {
					logger.exiting(getClass().getName(), "moreSegments()", new Boolean(true));
				}
				return true;
			}
			else
				while (moreParsing&&segmentQueue.isEmpty()) {
					moreParsing=parser.parse(false);
				}
			result = !segmentQueue.isEmpty();
		} catch (XMLParseException e) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(getClass().getName(), "moreSegments()", e);
			}
			Object[] inserts = {e.getLineNumber() + " column: " + e.getColumnNumber() + "  reason: " + e.getMessage()};
			IOException ioe = new IOException( DLIErrorMessages.getIMSBundle().getString("PARSED_DOC_INVALID", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing( getClass().getName(), "moreSegments()", ioe);
			}
			ioe.setStackTrace(e.getStackTrace());
			throw ioe;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "moreSegments()", result);
		}
		return result;
	}

	/**
	 * Callers must check moreSegments first, since removeFirst on an empty queue throws
	 * NoSuchElementException. The entry's state picks the operation: a segment waiting for
	 * insertion yields 4587, a segment changed after being handed out yields 4588. Both become
	 * INSERTED_UNMODIFIED, so a later field change can mark them modified again. Any other state
	 * in the queue is an error.
	 */
	public SegmentAndOperation getNext() throws IOException, DLIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "getNext()", parms);
		}	
		Path result = null;
		int operation = 0;
		XMSSegmentWrapper nextSegment = segmentQueue.removeFirst();

		switch (nextSegment.state) {
			case XMSSegmentWrapper.NOT_INSERTED: {
				DLIException e = new DLIException( DLIErrorMessages.getIMSBundle().getString("NONINSERTION_SEGMENT_QUEUE"));
				if ( logger.isLoggable(Level.FINER) ) {
					logger.throwing(getClass().getName(), "getNext()", e);
				}
				throw e;
			}
			case XMSSegmentWrapper.WAITING_INSERTION: {
				result = nextSegment.segmentPath;
				nextSegment.state = XMSSegmentWrapper.INSERTED_UNMODIFIED;
				operation = 4587;
				break;
			}
			case XMSSegmentWrapper.INSERTED_UNMODIFIED: {
				DLIException e = new DLIException( DLIErrorMessages.getIMSBundle().getString("UNMODIFIED_SEGMENT_QUEUE"));
				if ( logger.isLoggable(Level.FINER) ) {
					logger.throwing(getClass().getName(), "getNext()", e);
				}
				throw e;
			}
			case XMSSegmentWrapper.INSERTED_MODIFIED: {
				result = nextSegment.segmentPath;
				nextSegment.state = XMSSegmentWrapper.INSERTED_UNMODIFIED;
				operation = 4588;
				break;
			}
			default: {
				DLIException e = new DLIException( DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_STATE") + nextSegment.state);
				if ( logger.isLoggable(Level.FINER) ) {
					logger.throwing(getClass().getName(), "getNext()", e);
				}
				throw e;
			}
		}
		// The path is the wrapper's own Path object, so every value set on it while the entry sat
		// in the queue is included.
		SegmentAndOperation segOp = new SegmentAndOperation(result, operation, nextSegment.segmentSSAList, nextSegment.segmentName);
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "getNext()", segOp.toString());
		}
		return segOp;
		
	}

	////////////////////////////
	/// Input
	////////////////////////////	
	
	public void setInputSource(XMLInputSource inputSource)
			throws XMLConfigurationException, IOException {
		parser.setInputSource(inputSource);
	}

	public void setInputSource(Reader reader) throws XMLConfigurationException,
			IOException {
		// The Reader is wrapped with no public, system or base identifier and no encoding, since
		// it already yields characters.
		setInputSource(new XMLInputSource(null, null, null, reader, null));
	}

	///////////////////
	/// XMSDocumentHandler Implementation
	///////////////////
	
	private String pcbName = null;
	private String currentFieldName;
	/**
	 * Additional offset received with the open field; reset to 0 in endField.
	 */
	private int currentFieldOffset;
	/**
	 * True while the open field is a CLOB: its text then arrives through clobValue, and fieldValue
	 * is rejected.
	 */
	private boolean inClob = false;
	/**
	 * Length of the CLOB field in its segment; the first flush waits until more than this minus 4
	 * characters are cached.
	 */
	private short baseFieldSize;
	/**
	 * Overflow segment resolved from the metadata; each overflow record written is a further clone
	 * of it.
	 */
	private DatabaseSegment overflowSegment;
	/**
	 * Writes both the CLOB characters and the sequence number into each overflow IO area.
	 */
	private TypeConverter overflowConverter;
	/**
	 * Text gathered across fieldValue calls for a non-CLOB field, applied to the segment in
	 * endField.
	 */
	private StringBuffer currentFieldValue;
	/**
	 * CLOB characters not yet written to a segment; each flush drops the prefix it wrote, and the
	 * object is kept across fields.
	 */
	private AppendableCharArray clobValueCache;
	/**
	 * 0 until the base field is written, then the next sequence number: the base write takes it to
	 * 1, so the first overflow segment gets sequence 1.
	 */
	private short overflowSegmentCount;
	
	/**
	 * Starts each document with a fresh stack and queue; the new queue also makes fillTopSegment
	 * refuse to run until reset. The assertion checks that the parser reports the PSB and PCB this
	 * shredder was built for.
	 */
	public void startDocument(String psbName, String pcbName)
			throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[3];
			parms[0] = "psbName: " + psbName;
			parms[1] = "pcbName: " + pcbName;
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "startDocument(String, String)", parms);
		}	
		assert( (metadataSet.getPSBName().equals(psbName)) &&
				(metadataSet.getPCBName().equals(pcbName)) ) : "Not going against the PSB/PCB we were expecting";
		this.pcbName = pcbName;
		segmentStack = new Stack<XMSSegmentWrapper>();
		segmentQueue = new LinkedList<XMSSegmentWrapper>();
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "startDocument(String, String)");
		}
	}

	/**
	 * Element type lookups are not supported by this handler; every call throws.
	 */
	public int getElementType(String elementName) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[2];
			parms[0] = "elementName: " + elementName;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "getElementType(String)", parms);
		}	
		XNIException e = new XNIException( DLIErrorMessages.getIMSBundle().getString("GETELEMENTTYPE_NOT_SUPPORTED"));
		if ( logger.isLoggable(Level.FINER) ) {
			logger.throwing(getClass().getName(), "getNext()", e);
		}
		throw e;
	}

	public void startSegment(String segmentName) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[2];
			parms[0] = "segmentName: " + segmentName;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "startSegment(String)", parms);
		}
		try {
			XMSSegmentWrapper lastSegment = null;
			XMSSegmentWrapper newSegment = null;

			// A child starting means the parent's preceding fields are done, so a parent not yet
			// queued is queued now; this keeps each parent ahead of its children in the queue.
			if (!segmentStack.isEmpty()) {
				lastSegment = segmentStack.peek();
				if (lastSegment.state == XMSSegmentWrapper.NOT_INSERTED) {
					segmentQueue.add(lastSegment);
					lastSegment.state = XMSSegmentWrapper.WAITING_INSERTION;
				}
			}

			// The first segment after fillTopSegment must match the root wrapper given there; that
			// wrapper is reused so its path and SSA list carry through, and rootSegment is cleared
			// so later segments take the PCB branch.
			if (rootSegment != null) {
				// An element named like the PCB, with a root wrapper that has no path, gets a
				// placeholder without a path, marked inserted so it is never queued on its own.
				if (rootSegment.segmentPath == null && segmentName.equals(pcbName)) {
					//case of a Database _without_ root segments
					newSegment = new XMSSegmentWrapper(null, null, null);
					newSegment.state = XMSSegmentWrapper.INSERTED_UNMODIFIED;
					rootSegment = null;
				} else if (segmentName.equals(rootSegment.segmentPath.getName())) {
					newSegment = rootSegment;
					rootSegment = null;
				} else {
					Object[] inserts = { segmentName, rootSegment.segmentPath.getName(), pcbName };
					XNIException xe = new XNIException( DLIErrorMessages.getIMSBundle().getString("ROOTSEGMENT_NOT_MATCH", inserts));
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(), "startSegment(String segmentName)", xe);
					}
					throw xe;
				}
			} else {
				// Other segments get a fresh insert path built from the PCB's SSA list for that
				// segment name.
				SSAList newSSAList = pcb.getSSAList(segmentName);
				Path newSegPath = newSSAList.getPathForInsert(segmentName);
				newSegment = new XMSSegmentWrapper(newSegPath, newSSAList, segmentName);
			}

			segmentStack.push(newSegment);
		} catch (DLIException e) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(getClass().getName(), "startSegment(String)", e);
			}
			// DL/I errors are rethrown as XNIException, the only exception this callback declares.
			throw new XNIException(e.getMessage());
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "startSegment(String)");
		}
	}

	/**
	 * Opens one field of the top segment; fields cannot nest. The definition is read from the PSB
	 * using the PCB name and the top segment's name. For a CLOB field the base length, overflow
	 * segment and converter are prepared and true is returned, so the caller delivers the text
	 * through clobValue; otherwise a new buffer is started for fieldValue.
	 */
	public boolean startField(String fieldName, int additionalOffset)
			throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[3];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "additionalOffset: " + additionalOffset;
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "startField(String, int)", parms);
		}	
		if (currentFieldName != null) {
			Object[] inserts = {fieldName , currentFieldName};
			XNIException xe = new XNIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_START_FIELD", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "startField(String fieldName,int additionalOffset)", xe);
			}
			throw xe;
		}

		try {
			XMSSegmentWrapper currentSegment = segmentStack.peek();

			currentFieldName = fieldName;
			currentFieldOffset = additionalOffset;

			PSBImpl psb = pcb.getPSB();

			DatabaseField field = (DatabaseField)psb.getDatabaseSegment(pcb.getName(), currentSegment.segmentName).getField(fieldName);

			if (field.getType() == Clob.class) {
				inClob = true;
				XMLClobConverter converter = (XMLClobConverter) field.getTypeConverter();
				overflowSegmentCount = 0;
				baseFieldSize = (short) field.getLength();
				// The overflow segment's name comes from the field's CLOB converter and is
				// resolved through the metadata set.
				overflowSegment = (DatabaseSegment)metadataSet.findSegment(converter.getOverflowSegmentName()).clone();
				overflowConverter = converter.getOverflowSegmentConverter();
				
			} else {
				inClob = false;
				currentFieldValue = new StringBuffer();
			}			
		} catch (DLIException e) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(getClass().getName(), "startField(String, int)", e);
			}
			XNIException xnie = new XNIException(e.toString());
			xnie.setStackTrace(e.getStackTrace());
			throw xnie;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "startField(String, int)", inClob);
		}
		return(inClob);
	}

	/**
	 * May be called several times per field; pieces are joined in order, so "ab" then "c" stores
	 * "abc" at endField.
	 */
	public void fieldValue(String text) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[2];
			parms[0] = "text: " + text;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "fieldValue(String)", parms);
		}
		if (currentFieldName == null) {
			Object[] inserts = {text};
			XNIException xe = new XNIException(DLIErrorMessages.getIMSBundle().getString("DONT_KNOW_FIELD_ASSIGN", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "fieldValue(String text)", xe);
			}
			throw xe;
		}
		
		if (inClob) {
			XNIException xe = new XNIException( DLIErrorMessages.getIMSBundle().getString("FIELDVALUE_IN_CLOB"));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "fieldValue(String text)", xe);
			}
			throw xe;
		}
		
		currentFieldValue.append(text);
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "fieldValue(String)");
		}
	}

	/**
	 * Caches the chunk (a null or empty chunk adds nothing but still flushes), then flushes as
	 * much as the sizes allow; last marks the final chunk so the flush drains the cache.
	 */
	public void clobValue(char[] array, int offset, int length, boolean last) {
		if (!inClob) {
			XNIException xe = new XNIException (DLIErrorMessages.getIMSBundle().getString("CLOBVALUE_NOT_IN_CLOBFIELD"));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "clobValue(char[] array, int offset, int length, boolean last)", xe);
			}
			throw xe;
		}
		
		if (clobValueCache == null)
			clobValueCache = new AppendableCharArray();
		
		if (array != null && length > 0) 
			clobValueCache.write(array, offset, length);
		
		clobFlush(last);
	}

	/**
	 * Writes the cached clob data into the base segment and any overflow segments needed
	 * @param lastValue whether this is the last chunk of the clob
	 */
	private void clobFlush(boolean lastValue) {
		
		try {
			
			// The base field is written once, when the data ends or more than baseFieldSize-4
			// characters are cached; with a 100-character field that is at 97 characters. The
			// reader's position after setObject says how many characters the field took, and those
			// are dropped from the cache.
			if ((overflowSegmentCount==0)&&(lastValue||clobValueCache.size() > (baseFieldSize-4))) {
				XMSSegmentWrapper currentSegment = segmentStack.peek();

				PositionCharArrayReader reader = clobValueCache.getReader();

				currentSegment.segmentPath.setObject(currentFieldName, reader);
				clobValueCache.reposition(reader.getPosition());
				// Writing the field queues a segment not yet queued for insertion or marks a
				// handed-out one as modified; a WAITING_INSERTION segment needs neither.
				if (currentSegment.state == XMSSegmentWrapper.NOT_INSERTED) {
					segmentQueue.add(currentSegment);
					currentSegment.state = XMSSegmentWrapper.WAITING_INSERTION;
				} else if (currentSegment.state == XMSSegmentWrapper.INSERTED_UNMODIFIED) {
					currentSegment.state = XMSSegmentWrapper.INSERTED_MODIFIED;
				}
				overflowSegmentCount++;
			}

			if (overflowSegmentCount > 0) {
				// Each pass fills one overflow segment. With a 200-byte overflow segment, a
				// non-final chunk flushes only while more than 196 characters are cached, and the
				// remainder waits for the next chunk; on the last chunk passes continue while any
				// character remains. The loop ends only because writeObject consumes characters
				// from the reader.
				while ((clobValueCache.size() > 0 && lastValue)||(clobValueCache.size() > (overflowSegment.getLength()-4))) {
					DatabaseSegment overflowSegInstance = (DatabaseSegment)overflowSegment.clone();
					String overflowSegName = overflowSegInstance.getIMSName();
					
					// Each overflow segment gets its own zeroed IO area of the segment's length,
					// so no bytes carry over from the previous one.
					overflowSegInstance.setIOArea(new byte[overflowSegInstance.getLength()], 0);
					byte[] overflowIOArea = overflowSegInstance.getIOArea();
					
					PositionCharArrayReader reader = clobValueCache.getReader();
					
					//setObject of the clob data
					overflowConverter.writeObject(overflowIOArea, 0, overflowIOArea.length, reader, null);
					clobValueCache.reposition(reader.getPosition());
					
					//set the data for the sequence field
					overflowConverter.writeObject(overflowIOArea, 0, overflowIOArea.length, new Short(overflowSegmentCount), null);
					overflowSegmentCount++;
					
					// create the new Segment as a "side"
					SSAList newSSAList = pcb.getSSAList(overflowSegName);
					PathImpl newSegPath = (PathImpl) newSSAList.getPathForInsert(overflowSegName);
					
					// The filled IO area becomes the bytes of the insert path; the segment is
					// queued directly as WAITING_INSERTION and never goes on the stack.
					newSegPath.setPathBytes(overflowIOArea);
					
					XMSSegmentWrapper finishedSegment = new XMSSegmentWrapper(newSegPath, newSSAList, overflowSegName);
					
					segmentQueue.add(finishedSegment);
					finishedSegment.state = XMSSegmentWrapper.WAITING_INSERTION;
				}
			}
		} catch (Exception e) {
			XNIException xnie = new XNIException(e.toString());
			xnie.setStackTrace(e.getStackTrace());
			throw xnie;
		}
	}
	
	/**
	 * Side segment instances in the XML are not supported; every call throws.
	 */
	public void sideSegment(String segmentName, String fieldName,
			String fieldValue) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[4];
			parms[0] = "segmentName: " + segmentName;
			parms[1] = "fieldName: " + fieldName;
			parms[2] = "fieldValue: " + fieldValue;
			parms[3] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "sideSegment(String, String, String)", parms);
		}
		XNIException xe = new XNIException(DLIErrorMessages.getIMSBundle().getString("SIDESEGMENT_INTANCT_NOT_SUPPORTED"));
		if ( logger.isLoggable(Level.FINER) ) {
			logger.throwing(getClass().getName(), "sideSegment(String segmentName, String fieldName, String fieldValue)", xe);
		}

		throw xe;

	}

	/**
	 * Closes the open field, which must match by name. A plain field's buffered text is set on the
	 * top segment's path, and a CLOB field drains its remaining cache with a final flush. The
	 * field state is cleared afterwards so the next startField is accepted.
	 */
	public void endField(String fieldName) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[2];
			parms[0] = "fieldName: " + fieldName;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "endField(String)", parms);
		}
		if (currentFieldName == null) {
			Object[] inserts = {fieldName};
			XNIException xe = new XNIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_END_FIELD_NEVER_OPENED", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "endField(String fieldName)", xe);
			}
			throw xe;
		}
		
		if (!currentFieldName.equals(fieldName)) {
			Object[] inserts = {fieldName, currentFieldName};
			XNIException xe = new XNIException(DLIErrorMessages.getIMSBundle().getString("CANNOT_END_FIELD_INSIDE", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "endField(String fieldName)", xe);
			}
			throw xe;
		}

		try {
			if (!inClob) {
				XMSSegmentWrapper currentSegment = segmentStack.peek();
				
				// A handed-out segment is marked modified so endSegment queues it again; a
				// NOT_INSERTED segment stays so until endSegment or a child's startSegment queues
				// it with this value already on its path.
				if (currentSegment.state == XMSSegmentWrapper.INSERTED_UNMODIFIED) {
					currentSegment.state = XMSSegmentWrapper.INSERTED_MODIFIED;
				}
				
				currentSegment.segmentPath.setObject(currentFieldName, currentFieldValue.toString());
			} else {
				clobFlush(true);
			}
		} catch (DLIException e) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(getClass().getName(), "endField(String)", e);
			}
			XNIException xnie = new XNIException(e.toString());
			xnie.setStackTrace(e.getStackTrace());
			throw xnie;
		}

		currentFieldName = null;
		currentFieldOffset = 0;
		inClob = false;
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "endField(String)");
		}
	}

	/**
	 * Pops the innermost segment and queues it only when it still needs work: never queued means
	 * an insert, INSERTED_MODIFIED means another entry so getNext emits 4588. Segments already
	 * queued, or handed out unchanged, need nothing. The name check runs after queuing, and a
	 * placeholder with no path skips it.
	 */
	public void endSegment(String segmentName) throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[2];
			parms[0] = "segmentName: " + segmentName;
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "endSegment(String)", parms);
		}	
		XMSSegmentWrapper finishedSegment = segmentStack.pop();

		switch (finishedSegment.state) {
			case XMSSegmentWrapper.NOT_INSERTED: {		
				segmentQueue.add(finishedSegment);
				finishedSegment.state = XMSSegmentWrapper.WAITING_INSERTION;
				break;
			}
			case XMSSegmentWrapper.WAITING_INSERTION: {
				break;
			}
			case XMSSegmentWrapper.INSERTED_UNMODIFIED: {				
				break;
			}
			case XMSSegmentWrapper.INSERTED_MODIFIED: {
				segmentQueue.add(finishedSegment);
				break;				
			}
			default: {
				Object[] inserts = {finishedSegment.state};
				XNIException xe = new XNIException( DLIErrorMessages.getIMSBundle().getString("UNKNOWN_XMSSEGMENT_STATE", inserts));
				if ( logger.isLoggable(Level.FINER) ) {
					logger.throwing(getClass().getName(), "endSegment(String segmentName)", xe);
				}
				throw xe;
			}

		}

		if (finishedSegment.segmentPath != null && 
				!segmentName.equals(finishedSegment.segmentPath.getName())) {
			Object[] inserts = {segmentName, finishedSegment.segmentPath.getName()};
			XNIException xe = new XNIException( DLIErrorMessages.getIMSBundle().getString("CANNOT_END_SEGMENT", inserts));
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(), "endSegment(String segmentName)", xe);
			}
			throw xe;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "endSegment(String)");
		}
	}

	/**
	 * Any segment still open at the end is an error; the message lists the open segment names,
	 * innermost first.
	 */
	public void endDocument() throws XNIException {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "endDocument()", parms);
		}	
		if (!segmentStack.isEmpty()) {
			String error = "Document Ended before closing all Segments.  Still open:";
			while (!segmentStack.isEmpty()) {
				error += " " + segmentStack.pop().segmentPath.getName();
			}
			throw new XNIException(error);
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "endDocument()");
		}
	}

	/**
	 * Drops the per-document state so fillTopSegment can run again for the next document.
	 */
	public void reset() {
		if ( logger.isLoggable(Level.FINER) ) {
			Object parms[] = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "reset()", parms);
		}	
		rootSegment = null;
		segmentQueue = null;
		segmentStack = null;
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(), "reset()");
		}
	}

	////////////////////
	/// Helper Classes for storing state
	////////////////////
	
	private class XMSSegmentWrapper
	{
		////////////////////////////////
		/// Constants for the SegmentState
		////////////////////////////////
		public static final int NOT_INSERTED = 300;
		public static final int WAITING_INSERTION = 301;
		public static final int INSERTED_UNMODIFIED = 302;
		public static final int INSERTED_MODIFIED = 303;
		
		/**
		 * States run NOT_INSERTED, then WAITING_INSERTION when queued, INSERTED_UNMODIFIED once
		 * getNext hands the segment out, INSERTED_MODIFIED if a field changes afterwards, and back
		 * to INSERTED_UNMODIFIED on the next getNext.
		 */
		protected int state = NOT_INSERTED;
		/**
		 * Path whose field values are set during parsing; null for the placeholder of a database
		 * without root segments.
		 */
		protected Path segmentPath;
		protected SSAList segmentSSAList;
		protected String segmentName; //because segmentPath can be null for empty databases
		
		XMSSegmentWrapper (Path segment, SSAList ssaList, String segmentName) {
			this.segmentPath = segment;
			this.segmentSSAList = ssaList;
			this.segmentName = segmentName;
		}
		
	}

	private class AppendableCharArray extends CharArrayWriter {
		/**
		 * Create a reader which will read from the current contents of this Array
		 * @return A Reader for the AppendableCharArray
		 */
		public PositionCharArrayReader getReader() {
			// The reader shares the writer's buffer instead of copying it and covers only the
			// count characters written so far.
			return new PositionCharArrayReader(buf, 0, count);
		}
		
		/**
		 * Chop off the first 'pos' chars in the array
		 * @param pos The position from which to reposition the contents of the array
		 */
		public void reposition(int pos) {
			// Shifts the unread tail to the front under the writer's lock: with count 10 and pos
			// 4, characters 4..9 move to 0..5 and count becomes 6.
			synchronized (lock) {
				System.arraycopy(buf, pos, buf, 0, count-pos);
				count -= pos;
			}
		}
	}
	
	/**
	 * An extension of CharArrayReader which also allows reading the position
	 */
	private class PositionCharArrayReader extends CharArrayReader {
		public PositionCharArrayReader(char[] buf, int offset, int length) {
			super(buf, offset, length);
		}
		
		public int getPosition () {
			// pos is the next index to read; since the reader starts at offset 0 it equals the
			// number of characters consumed.
			return this.pos;
		}
	}

	/**
	 * A ByteArrayInputStream whose contents can be appended
	 */
	private class StringAppendableInputStream extends ByteArrayInputStream {
		/**
		 * Charset name used by append; null means the platform default.
		 */
		private String encoding;
		
		public StringAppendableInputStream () {
			super(new byte[1000]);
			encoding = null;
			// The 1000-byte buffer starts empty: count 0 means nothing is readable yet.
			super.pos = 0;
            super.count = 0;
		}
		
		public StringAppendableInputStream (String encoding) {
			super(new byte[1000]);
			this.encoding = encoding;
            super.pos = 0;
            super.count = 0;
		}
		
		public void append (String text) throws UnsupportedEncodingException{
			
			byte[] newBytes;
			if (encoding == null)
				newBytes = text.getBytes();
			else
				newBytes = text.getBytes(encoding);
			
			// Unread bytes plus the new ones. The buffer is replaced only when they would not fit;
			// otherwise unread bytes move to the front when the tail lacks room. With buffer 1000,
			// pos 300, count 900 and 200 new bytes, 800 are needed so there is no resize, but
			// 900+200 exceeds 1000, so the 600 unread bytes move to the front and the new bytes
			// land at 600..799.
			int neededLength = count-pos + newBytes.length;
			if (buf.length <= neededLength) {	//only want to resize when we HAVE to
				// The new buffer is exactly the needed size, so the bytes appended below fill it
				// to the end.
				byte[] newBuf = new byte[neededLength];
				
				System.arraycopy(buf, pos, newBuf, 0, count-pos);
				count-=pos;
				pos=0;
				
				buf = newBuf;
			}
			if (count + newBytes.length > buf.length) {				
				System.arraycopy(buf, pos, buf, 0, count-pos);
				count-=pos;
				pos=0;
			}
			System.arraycopy(newBytes, 0, buf, count, newBytes.length);
			count += newBytes.length;
		}
	}
	
}
