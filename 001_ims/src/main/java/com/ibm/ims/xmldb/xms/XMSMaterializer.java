package com.ibm.ims.xmldb.xms;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.dm.Materializer;
import com.ibm.ims.dli.dm.SegmentCursor;
import com.ibm.ims.xmldb.URINotFoundException;
import com.ibm.ims.xmldb.XMLDBErrorMessages;
import com.ibm.ims.xmldb.XMLDBException;
import com.ibm.ims.xmldb.XMLDBandPCBHandleMismatchException;
import com.ibm.ims.xmldb.dm.Element;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.dm.ParticleCursor;
import com.ibm.ims.xmldb.dm.ParticleException;
import com.ibm.ims.xmldb.dm.ParticleTest;
import com.ibm.ims.xmldb.dm.SimpleParticleTest;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * XMSMaterializer transforms the Particle trees from a retrieve request to XML.
 * The XML data is produced on demand and exposed through the Clob methods,
 * a character Reader and an ASCII InputStream.
 */
public class XMSMaterializer implements Materializer {
	private static Logger logger = Logger.getLogger(XMSMaterializer.class.getName());

	public byte[] kfba;
	public String rootSegmentName;
	public String pcbAlias;
	protected boolean validate = false;
	protected PCBImpl pcb;

	private XMSWriter xmsWriter;
	private TransformerHandler hd;
	private Properties transformerProperties;
	private boolean materialized = false;
	private boolean pcbOperation = false;
	private boolean directRetrieve = false;
	private IMSXMLMetadataSet metadataSet;
	private ParticleCursor particleCursor;
	private int depth;


	/*
	 * If the clob represents an open cursor
	 */
	protected boolean open = true;

	final static String IMS_PREFIX = "http://www.ibm.com/ims/";

	public boolean materializeStarted = false;

	/**
	 * Create a materializer tied to the PCB from which the XML data is retrieved.
	 *
	 * @param metadataSet
	 *            the metadata set describing the database
	 * @param pcb
	 *            the PCB to which we are tied; must be a PCBImpl
	 * @param validate
	 *            indicate if the XML data is to be validated (not supported)
	 */
	public XMSMaterializer(IMSXMLMetadataSet metadataSet, PCB pcb, boolean validate) throws URINotFoundException, DLIException, XMLDBandPCBHandleMismatchException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = "IMSXMLMetadataSet: " + metadataSet.toString();
			parms[1] = "PCB name: " + pcb.getIMSName();
			parms[2] = "validate: " + validate;
			parms[3] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"XMSMaterializer(IMSXMLMetadataSet,PCB,boolean)", parms);
		}
		this.metadataSet = metadataSet;
		pcbAlias = metadataSet.getPCBName();
		this.pcb = (PCBImpl) pcb;
		this.validate = validate;
		open = true;
		// This flag makes startXML always throw UNSUPPORTED_PATH for materializers built by this
		// constructor.
		directRetrieve = true;

		/* Validation on retrieve is not supported */
		if (validate) {
			RuntimeException e = new RuntimeException(XMLDBErrorMessages.getIMSBundle().getString("RETRIEVE_VALIDATION"));
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.throwing(getClass().getName(), "XMSMaterializer(IMSXMLMetadataSet,PCB,boolean)",e);
			}
			throw e;
		}
		// The constructor only clears state. No database call is made until data is first
		// requested.
		reset();
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"XMSMaterializer(IMSXMLMetadataSet,PCB,boolean)");
		}
	}

	/**
	 * Create a materializer tied to the PCB or segment from which the XML data
	 * is retrieved.
	 *
	 * @param kfba
	 *            the KFBA of the segment that contains the retrieved XML data
	 * @param rootSegmentName
	 *            the name of the segment holding the XML data, or null for a
	 *            PCB operation
	 * @param pcb
	 *            the PCB to which we are tied
	 * @param validate
	 *            indicate if the XML data is to be validated (not supported)
	 */
	public XMSMaterializer(byte[] kfba, String rootSegmentName, PCBImpl pcb, boolean validate) throws DLIException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[5];
			parms[0] = "kfba: " + kfba.toString();
			parms[1] = "rootSegmentName: " + rootSegmentName;
			parms[2] = "pcb: " + pcb.getIMSName();
			parms[3] = "validate: " + validate;
			parms[4] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"XMSMaterializer(byte[], String, PCBImpl, boolean)", parms);
		}
		this.kfba = kfba;
		this.rootSegmentName = rootSegmentName;
		this.pcb = pcb;
		// This constructor keys the namespace and the schema on the IMS name of the PCB. The
		// xschema constructor uses getName instead.
		pcbAlias = this.pcb.getIMSName();
		this.validate = validate;
		open = true;

		String PSBName = this.pcb.getPSB().getIMSName();
		String namespace = IMS_PREFIX + PSBName + "/" + pcbAlias;
		String schema = PSBName + "-" + pcbAlias + ".xsd";
		metadataSet = new IMSXMLMetadataSet(namespace, null, PSBName, pcbAlias, this.pcb, schema, schema);

		if (rootSegmentName == null) {
			pcbOperation = true;
		}
		else {
			pcbOperation = false;
			// An unknown segment name is kept as given. Only a found segment replaces it with the
			// segment's IMS name.
			DatabaseSegment dbSeg = metadataSet.findSegment(rootSegmentName);
			if (dbSeg != null)
				this.rootSegmentName = dbSeg.getIMSName();
		}

		/* Validation on retrieve is not supported */
		if (validate) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("VALIDATE_ON_RETRIEVE"));
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.throwing(getClass().getName(),"XMSMaterializer(byte[] kfba, String rootSegmentName, PCBImpl pcb, boolean validate)", e);
			}
			throw e;
		}
		reset();
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"XMSMaterializer(byte[], String, PCBImpl, boolean)");
		}
	}

	/**
	 * Create a materializer whose metadata set uses the given schema.
	 *
	 * @param xschema
	 *            the schema name used for the metadata set
	 * @param kfba
	 *            the KFBA of the segment that contains the retrieved XML data
	 * @param rootSegmentName
	 *            the name of the segment holding the XML data, or null for a
	 *            PCB operation
	 * @param pcb
	 *            the PCB to which we are tied
	 * @param validate
	 *            indicate if the XML data is to be validated (not supported)
	 */
	public XMSMaterializer(String xschema, byte[] kfba, String rootSegmentName, PCBImpl pcb, boolean validate) throws DLIException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[6];
			parms[0] = "xschema: " + xschema;
			parms[1] = "kfba: " + kfba.toString();
			parms[2] = "rootSegmentName: " + rootSegmentName;
			parms[3] = "pcb: " + pcb.getIMSName();
			parms[4] = "validate: " + validate;
			parms[5] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"XMSMaterializer(String, byte[], String, PCBImpl, boolean)", parms);
		}

		this.kfba = kfba;
		this.rootSegmentName = rootSegmentName;
		this.pcb = pcb;
		pcbAlias = this.pcb.getName();
		open = true;

		String PSBName = this.pcb.getPSB().getIMSName();
		String namespace = IMS_PREFIX + PSBName + "/" + pcbAlias;
		metadataSet = new IMSXMLMetadataSet(namespace, null, PSBName, pcbAlias, this.pcb, xschema, xschema);

		if (rootSegmentName == null) {
			pcbOperation = true;
		}
		else {
			pcbOperation = false;
			DatabaseSegment dbSeg = metadataSet.findSegment(rootSegmentName);
			// Here the stored name becomes the segment's getName value, not its IMS name as in the
			// constructor above.
			if (dbSeg != null) this.rootSegmentName = dbSeg.getName();
		}

		// Validation on retrieve is not supported
		if (validate) {
			RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("VALIDATE_ON_RETRIEVE"));
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.throwing(getClass().getName(),"XMSMaterializer(String xschema, byte[] kfba, String rootSegmentName, PCBImpl pcb, boolean validate)", e);
			}
			throw e;
		}
		reset();
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"XMSMaterializer(String, byte[], String, PCBImpl, boolean)");
		}
	}

	/**
	 * Retrieve the KFBA of the object that is retrieved.
	 *
	 * @return KFBA of the segment containing the spooled XML data to Materialize
	 */
	public byte[] getKFBA() {
		return kfba;
	}

	/**
	 * Retrieve the name of the segment containing the spooled XML data to be
	 * Materialized. This may be null for a PCB operation.
	 *
	 * @return the name of the segment containing the spooled XML data to be
	 *         Materialized
	 */
	public String getXMLRootSegment() {
		return rootSegmentName;
	}

	/**
	 * Set the properties for the transform from internal XML format to external
	 * XML format.
	 *
	 * @param properties
	 */
	public void setOutputProperties(Properties properties) {
		transformerProperties = properties;
	}


	/**
	 * Return the length of the materialized XML data. This is the length of the
	 * entire XML document which is contained by the segment that this
	 * XMSMaterializer represents.
	 *
	 * @return The length of the Materialized data.
	 */
	@Override
	public long length() throws SQLException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"length()",parms);
		}
		// The Clob calls and the readers and streams share one writer buffer. Any open reader or
		// stream is closed first so it cannot consume characters this call still needs.
		this.closeAll();
		try {
			if (xmsWriter == null)
				materialize(false);

			// Fold whatever is still buffered into consumed and empty the buffer, so that consumed
			// alone counts every character produced so far.
			xmsWriter.consumed += xmsWriter.getCount();
			xmsWriter.setCount(0);
			// Each call adds one more step of output, which is drained the same way. The buffer
			// never grows past a single step, and consumed ends as the full document length.
			while (!materialized) {
				materialize(false);
				xmsWriter.consumed += xmsWriter.getCount();
				xmsWriter.setCount(0);
			}
		} catch (IOException e) {
			SQLException ioe = new SQLException(e.getMessage());
			ioe.setStackTrace(e.getStackTrace());
			throw ioe;
		}

		long result = xmsWriter.consumed;
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(), "length()", result);
		}
		return result;
	}


	/**
	 * Get a sub-string of the materialized XML data. This is returned by stripping
	 * out the starting position (made a 0-based array, as opposed to 1-based)
	 *
	 * @param pos -
	 *            the starting location.
	 * @param length
	 *            - the number of characters to retrieve
	 * @return A String with the substring of the XML data retrieved.
	 */
	@Override
	public String getSubString(long pos, int length) throws SQLException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = "pos: " + pos;
			parms[1] = "length: " + length;
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"getSubString(long, int)", parms);
		}

		this.closeAll();
		try {
			if (xmsWriter == null)
				materialize(false);

			// Characters before consumed have been thrown away and cannot be read again. A
			// position inside that range restarts from the beginning of the document. For example,
			// with consumed=2000 and pos=1500, everything is produced again from offset 0.
			if (pos - 1 < xmsWriter.consumed) {
				reset();
				materialize(false);
			}

			// Keep producing output until the buffer reaches the last requested character
			// (pos+length-1, 1-based) or the document ends.
			while (!materialized && pos + length - 1 > xmsWriter.consumed + xmsWriter.getCount()) {
				materialize(false);
				// Output that ends before pos is never needed, so it is counted as consumed and
				// dropped. This keeps the buffer from holding the whole document when a substring
				// near the end is asked for.
				if (xmsWriter.consumed + xmsWriter.getCount() < pos) {
					xmsWriter.consumed += xmsWriter.getCount();
					xmsWriter.setCount(0);
				}
			}
		} catch (IOException e) {
			SQLException sqle = new SQLException(e.getMessage());
			sqle.setStackTrace(e.getStackTrace());
			throw sqle;
		}

		// This converts the 1-based Clob position to an index into the current buffer. For
		// example, pos=2101 with consumed=2000 gives start=100.
		int start = (int) (pos - xmsWriter.consumed) - 1;

		// The start must lie inside the buffered window. A document that ended before pos, or
		// before pos+length, is reported here as an out-of-bounds index.
		if (start < 0 || start > xmsWriter.getCount()) {
			throw new StringIndexOutOfBoundsException((int)pos);
		}
		else if (start + length < 0 || start + length > xmsWriter.getCount()) {
			throw new StringIndexOutOfBoundsException((int)(pos + length));
		} else{
			// The buffer is not consumed, so a later call at a position at or after consumed can
			// still read these characters.
			String result = new String(xmsWriter.getBuf(), start, length);
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.exiting(getClass().getName(),"getSubString(long, int)", result);
			}
			return result;
		}
	}


	/**
	 * Retrieve a character-based {@link Reader} over the data
	 *
	 * @return a Reader over the character data
	 *
	 * @throws SQLException
	 */
	@Override
	public Reader getCharacterStream() throws SQLException {
		try {
			// Creating the reader resets materialization, so the reader always starts at the first
			// character of the document.
			XMSReader reader = new XMSReader(this);
			addXMSReader(reader);
			return reader;
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
	}


	/**
	 * Retrieve an ASCII Stream over the character data
	 *
	 * @return an ASCII stream over the character data
	 *
	 * @throws SQLException
	 */
	@Override
	public InputStream getAsciiStream() throws SQLException {
		try {
			// Creating the stream resets materialization, so it starts at the first character;
			// each buffered chunk is converted to ASCII bytes.
			XMSInputStream stream = new XMSInputStream(this);
			addXMSInputStream(stream);
			return stream;
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		}
	}

	
	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public long position(String searchstr, long start) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"position(String searchstr, long start)",e);
		}
		throw e;
	}

	
	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public long position(Clob searchstr, long start) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"position(Clob searchstr, long start)",e);
		}
		throw e;
	}

	
	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public int setString(long pos, String str) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"setString(long pos, String str)",e);
		}
		throw e;
	}


	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public int setString(long pos, String str, int offset, int len) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"setString(long pos, String str, int offset, int len)",e);
		}
		throw e;
	}


	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public Reader getCharacterStream(long pos, long length) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"getCharacterStream(long pos, long length)",e);
		}
		throw e;
	}


	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public OutputStream setAsciiStream(long pos) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"setAsciiStream(long pos)",e);
		}
		throw e;
	}


	/**
	 * <b>NOT IMPLEMENTED</b>
	 */
	@Override
	public Writer setCharacterStream(long pos) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"setCharacterStream(long pos)",e);
		}
		throw e;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see java.sql.Clob#free()
	 */
	@Override
	public void free() throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"free()",e);
		}
		throw e;
	}


	/**
	 * Truncate is not supported on LOBs for IMS retrieval
	 *
	 * @param len
	 *            - the length to truncate the LOB to.
	 * @throws SQLException
	 *             - because it is not supported
	 */
	@Override
	public void truncate(long len) throws SQLException {
		SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.throwing(getClass().getName(),"truncate(long len)",e);
		}
		throw e;
	}


	/**
	 * Return a materialized character array of the data. This will completely
	 * retrieve all of the data.
	 *
	 * @return a completely materialized character array of the XML data retrieved.
	 */
	public char[] getMaterializedCharArray() throws IOException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"getMaterializedCharArray()", parms);
		}
		// The whole document stays in the buffer, because nothing is consumed between steps here.
		this.closeAll();
		// If earlier calls have already consumed part of the output, only the remaining characters
		// are copied below.
		materialize(true);
		char[] materializedArray = new char[xmsWriter.getCount()];
		System.arraycopy(xmsWriter.getBuf(), 0, materializedArray, 0, xmsWriter.getCount());
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"getMaterializedCharArray()", materializedArray);
		}
		return materializedArray;
	}


	/**
	 * Close the Materializer. Any further materialization fails.
	 */
	@Override
	public void close() {
		// Only the open flag is cleared. Data already buffered stays readable, but the next call
		// to materialize throws CLOB_IS_CLOSED.
		this.open = false;
	}


	/**
	 * This is the core component to the XMSMaterializer and it is the method
	 * that actually performs the materialization of the XML data.
	 *
	 * @param fullyMaterialize
	 *            true to materialize the rest of the document, false to
	 *            materialize only the next part
	 * @return true if more materialization is needed, false once the XML
	 *         document has been fully materialized
	 */
	private boolean materialize(boolean fullyMaterialize) throws IOException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[1] = "fullyMaterialize: " + fullyMaterialize;
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"materialize(boolean)", parms);
		}

		if (open == false) {
			IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("CLOB_IS_CLOSED"));
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.throwing(getClass().getName(),"materialize(boolean)", e);
			}
			throw e;
		}

		try {
			// start the XML output if this is the initial retrieval
			if(xmsWriter == null) {
				startXML();
				if (!fullyMaterialize) {
					if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
						XMSMaterializer.logger.exiting(getClass().getName(),"materialize(boolean)", new Boolean(true));
					}
					return true;
				}
			}
			// Each call to retrieveXML produces at most one element start, its text and any
			// closing tags that follow. Full materialization loops until the document is finished.
			retrieveXML();
			while (fullyMaterialize && !materialized) {
				retrieveXML();
			}
		}
		 catch (Exception e) {
			 if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				 XMSMaterializer.logger.throwing(getClass().getName(),"materialize(boolean)", e);
			 }
			 // All failures reach the Clob and stream callers as IOException, with the original
			 // stack trace kept.
			 IOException ioe = new IOException(e.toString());
			 ioe.setStackTrace(e.getStackTrace());
			 throw ioe;
		}
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"materialize(boolean)", new Boolean(!materialized));
		}
		return !materialized;
	}


	/*
	 * Reset the materialization
	 */
	private void reset() {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(), "reset()", parms);
		}
		// Dropping the writer makes the next call to materialize start again with startXML. This
		// includes a new particle cursor and repositioning the PCB.
		materialized = false;
		xmsWriter = null;
		hd = null;
		closeAll();
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(), "reset()");
		}
	}




    public boolean materializeStarted() {
	return materializeStarted;
    }

    public void resetMaterializeStarted(){
	materializeStarted = false;
    }

    /*
     * Perform actions needed to start retrieving XML prior to obtaining the data
     */
    private void startXML() throws XMSException, SQLException, SAXException, XMLDBException, IOException, TransformerConfigurationException, DLIException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(),"startXML()", parms);
		}

		Element rootElement = null;

		// Set up the particle cursor.  This requires a segment cursor, for which a PCB handle is required.
		try {
			SegmentCursor segmentCursor = SegmentCursor.getCursor(pcb, metadataSet.getPCBName());
			particleCursor = new ParticleCursor(segmentCursor, metadataSet.getParticleTree());
		} catch (IOException e) {
			Object[] inserts = { e.toString() };
			XMLDBException xe = new XMLDBException(XMLDBErrorMessages.getIMSBundle().getString("PARTICLECURSOR_CREATION", inserts));
			if (XMSMaterializer.logger.isLoggable(Level.FINEST)) {
				XMSMaterializer.logger.throwing(getClass().getName(),"startXML()",xe);
			}
			throw xe;
		} catch (ParticleException e) {
			Object[] inserts = { e.toString() };
			XMLDBException xe = new XMLDBException(XMLDBErrorMessages.getIMSBundle().getString("PARTICLECURSOR_CREATION", inserts));
			if (XMSMaterializer.logger.isLoggable(Level.FINEST)) {
				XMSMaterializer.logger.throwing(getClass().getName(),"startXML()",xe);
			}
			throw xe;
		}

		// direct retrieval is not supported
		if (directRetrieve) {
			XMLDBException xe = new XMLDBException(XMLDBErrorMessages.getIMSBundle().getString("UNSUPPORTED_PATH"));
			if (XMSMaterializer.logger.isLoggable(Level.FINEST)) {
				XMSMaterializer.logger.throwing(getClass().getName(), "startXML()",xe);
			}
			throw xe;
		}

		// get the root of the document if this is not a PCB operation
		if (!pcbOperation) {
			assert(rootSegmentName != null);
			materializeStarted = true;

			// position PCB on the retrieve request, and set the root element - assert to check we are at the establish place
			String currentSegmentName = establishPosition(pcb, rootSegmentName, kfba);
			assert(rootSegmentName.equals(currentSegmentName));
			// The element owned by the root segment becomes the top of the output. Anything that
			// is not an Element, including null, is rejected.
			Particle rootParticle = findSegmentsRootParticle(particleCursor.getRootParticle(), rootSegmentName);
			if (!(rootParticle instanceof Element)) {
				Object[] inserts = { rootSegmentName };
				XMSException e = new XMSException(DLIErrorMessages.getIMSBundle().getString("ROOTSEGMENT_ELEMENT", inserts));
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.throwing(getClass().getName(), "startXML()",e);
				}
				throw e;
			}
			rootElement = (Element)rootParticle;
		}

		// place the particle cursor in the segment that was just obtained.
		particleCursor.attachPCB(pcb, rootElement, false);

		// create the transformation objects to transform to XML output
		xmsWriter = new XMSWriter();
		SAXTransformerFactory tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
		hd = tf.newTransformerHandler();
		hd.setResult(new StreamResult(xmsWriter));

		// set the transform properties
		Transformer serializer = hd.getTransformer();
		// Caller properties replace the defaults completely. Without them, the output is UTF-8 and
		// indented.
		if (transformerProperties != null)
			serializer.setOutputProperties(transformerProperties);
		else {
			Properties defaultProperties = new Properties();
			defaultProperties.setProperty(OutputKeys.ENCODING, "UTF-8");
			defaultProperties.setProperty(OutputKeys.INDENT, "yes");
			serializer.setOutputProperties(defaultProperties);
		}

		// we are at the document level which has a depth of 1
		hd.startDocument();
		// Depth counts the open levels, starting with the document. Reaching 0 in retrieveXML
		// marks the document as finished.
		depth = 1;
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(),"startXML()");
		}
	}

	/**
	 * Find the particle owned by the named segment, searching the particle and
	 * its descendants depth-first. Segment names are compared ignoring case.
	 *
	 * @param particle - the particle to start looking from
	 * @param segmentName - the segment to look for; must not be null
	 * @return the first particle owned by the segment, or null if the segment
	 * isn't owner of the particle or any of its descendants
	 */
	private Particle findSegmentsRootParticle(Particle particle, String segmentName) {
		assert(segmentName != null);

		// get the owning segment.  If found and it's the segment we're looking for, return it
		DatabaseSegment segment = particle.getOwningSegment();
		// The comparison ignores case, so a segment name given in a different case still matches.
		if (segment != null && (segmentName.equalsIgnoreCase(segment.getName()) || segmentName.equalsIgnoreCase(segment.getIMSName())))
			 return particle;

		Vector children = particle.getChildParticles();
		// A leaf that does not match ends this branch of the search.
		if (children == null) return null;		// no children so it's not in here

		// for every child, see if it is the particle for this segment and take it.  Once found, return it.
		for (Iterator iter = children.iterator(); iter.hasNext(); ) {
			particle = findSegmentsRootParticle ((Particle) iter.next(), segmentName);
			if (particle != null)
				return particle;
		}

		// return null to indicate this child tree doesn't contain the particle
		return null;
	}


	/*
	 * Perform the bulk of retrieval of the XML data.
	 * Particle types: DOCUMENT, ELEMENT, MODEL_GROUP, SIMPLE_DATA and
	 * 337, a wildcard.
	 */
	private void retrieveXML() throws ParticleException, SAXException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),"retrieveXML()", parms);
		}

		// nothing to do if already materialized
		if (materialized) {
			if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
				XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
			}
			return;
		}

		// Get the element or element-like name
		QName qname;
		// Only elements carry a name. A wildcard (337) gets a null name, which is accepted only
		// when the particle is marked 568.
		if (particleCursor.getParticleType() == Particle.ELEMENT)
			qname = particleCursor.getParticleQName();
		else if (particleCursor.getParticleType() == Particle.DOCUMENT) {
			// we are on the document, just set the particle and continue
			if (particleCursor.moveToChild(null)) {
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
				}
				return;
			} else {
				// the document has no child, we are done.
				materialized = true;
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
				}
				return;
			}
		}
		else {
			assert (particleCursor.getParticleType() == 337) : "Should only call retrieveXML() when on an element, document, or wildcard";
			qname = null;
		}

		// start the element unless the particle is marked 568.  Also get any data that would be embeded within the tags
		int intact = particleCursor.getCurrentParticle().intact();
		// When the particle is marked 568, neither the start tag nor the end tag is written. Only
		// its data and children appear.
		if (intact != 568) {
			if (qname == null) {
				ParticleException e = new ParticleException(DLIErrorMessages.getIMSBundle().getString("QNAME_NULL"));
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.throwing(this.getClass().getName(),"retrieveXML()", e);
				}
				throw e;
			}
			String name = qname.getPrefix() == null || qname.getPrefix().length() == 0 ? qname.getLocalPart() : qname.getPrefix() + ":" + qname.getLocalPart();
			Attributes attributes = buildAttributes();
			hd.startElement(qname.getNamespaceURI(), qname.getLocalPart(), name, attributes);
		}

		// unless the particle is marked 0, read its data as character data and write it out
		if (intact != 0) {
			try {
				// The value is passed to the serializer in chunks of 1000 characters.
				Reader reader = (Reader)particleCursor.getValue(Reader.class);
				char[] cbuf = new char[1000];

				//read the data and write it out
				for(int read = reader.read(cbuf); read >= 0; read = reader.read(cbuf)) {
					// When the particle is marked 569, a single space goes through the serializer
					// before each chunk.
					if (intact == 569)
						hd.characters(" ".toCharArray(), 0, 1);
					// The chunk goes through the serializer, so it stays in order with the other
					// output; escaping is off for it, so the stored XML appears exactly as read.
					hd.processingInstruction(Result.PI_DISABLE_OUTPUT_ESCAPING, "");
					hd.characters(cbuf, 0, read);
					hd.processingInstruction(Result.PI_ENABLE_OUTPUT_ESCAPING, "");
				}
				reader.close();
			} catch (IOException ioe) {
				ParticleException pe = new ParticleException(ioe.toString());
				pe.setStackTrace(ioe.getStackTrace());
				throw pe;
			}
		}

		// process the first non-attribute child
		if (particleCursor.moveToChild(new SimpleParticleTest(false))) {
			if (particleCursor.getParticleType() == Particle.MODEL_GROUP) {
				// move to child and do most of the same work
				while (particleCursor.moveToChild(null) && particleCursor.getParticleType() == Particle.MODEL_GROUP) {}
				if (particleCursor.getParticleType() == Particle.ELEMENT) {
					// When an element is reached, depth is raised and the call returns. The next
					// call opens that element.
					depth++;
					if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
						XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
					}
					return;
				}
				assert(particleCursor.getParticleType() == Particle.MODEL_GROUP);
			} else if (particleCursor.getParticleType() == Particle.SIMPLE_DATA) {
				// Simple data becomes escaped text of the current element. A null value produces
				// no text.
				String value = (String)particleCursor.getValue(String.class);
				if (value != null) {
					char[] ch = value.toCharArray();
					hd.characters(ch, 0, ch.length);
				}
				assert(particleCursor.moveToSibling(null) == false) : "Found a sibling of a SimpleDataType";
			} else {
				throw new AssertionError("Element had child other than SimpleDataType or ModelGroup");
			}
		} else {
			// we are done with the element, close it up.
			depth--;
			if (intact != 568) {
				qname = particleCursor.getParticleQName();
				String name = qname.getPrefix() == null || qname.getPrefix().length() == 0 ? qname.getLocalPart() : qname.getPrefix() + ":" + qname.getLocalPart();
				hd.endElement(qname.getNamespaceURI(), qname.getLocalPart(), name);
			}
		}

		// process the siblings until one is found or we reach the top level element
		while(true) {
			// When there is no sibling, the cursor climbs up, closing one element for each element
			// level it leaves. Model group levels do not change depth.
			while (depth > 0 && !particleCursor.moveToSibling(null)) {
				if (!particleCursor.moveToParent()) {
					throw new AssertionError("Could not move to parent of " + particleCursor.getParticleQName());
				}
				if (particleCursor.getParticleType() == Particle.ELEMENT) {
					depth--;
					if (particleCursor.getCurrentParticle().intact() != 568) {
						qname = particleCursor.getParticleQName();
						String name = qname.getPrefix() == null || qname.getPrefix().length() == 0 ? qname.getLocalPart() : qname.getPrefix() + ":" + qname.getLocalPart();
						hd.endElement(qname.getNamespaceURI(), qname.getLocalPart(), name);
					}
				}
			}

			// if we are at level 0, we are finished.
			if (depth == 0) {
				materialized = true;
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
				}
				return;
			}

			// we just moved to a new sibling, we may be on an element
			if (particleCursor.getParticleType() == Particle.ELEMENT) {
				depth++;
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
					XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
				}
				return;
			}

			// Go to what will be the current element (possibly contain an element to go to)
			while (particleCursor.moveToChild(null) && particleCursor.getParticleType() == Particle.MODEL_GROUP) {}
			if (particleCursor.getParticleType() == Particle.ELEMENT || particleCursor.getParticleType() == 337) {
				break;
			}
			assert(particleCursor.getParticleType() == Particle.MODEL_GROUP);
		}

		// all done - have an element to return
		depth++;
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(this.getClass().getName(),"retrieveXML()");
		}
	}

	/**
	 * Build attributes for the current element
	 *
	 * @return the attributes
	 */
	private Attributes buildAttributes() throws DLIException, ParticleException {
		AttributesImpl attributes = new AttributesImpl();
		ParticleTest particleTest = new SimpleParticleTest(true);

		// go to the first child
		if (particleCursor.moveToChild(particleTest)) {

			// process that sibling and the rest of the siblings
			do {
				QName qname = particleCursor.getParticleQName();
				String name = qname.getPrefix() == null || qname.getPrefix().length() == 0 ? qname.getLocalPart() : qname.getPrefix() + ":" + qname.getLocalPart();

				String value;

				// get the value from the underlying particle
				if (particleCursor.moveToChild(null)) {
					value = (String)particleCursor.getValue(String.class);
					if (!particleCursor.moveToParent()) {
						throw new AssertionError("Could not move back up to attributes parent!");
					}
				}
				else {
					value = null;
				}
				attributes.addAttribute(qname.getNamespaceURI(), qname.getLocalPart(), name, null, value);
			} while (particleCursor.moveToSibling(particleTest));

			if (!particleCursor.moveToParent()) {
				throw new AssertionError("Could not move back up to attributes parent!");
			}
		}
		return attributes;
	}

	/**
	 * Establish the position in the PCB for the initial retrieve request.
	 *
	 * @param pcb
	 *            the PCB to retrieve
	 * @param segName
	 *            the segment containing the retrieved XML data
	 * @param kfba
	 *            the KFBA for the segment containing the XML data
	 * @return the name of the segment that is currently retrieved
	 */
	private String establishPosition(PCB pcb, String segName, byte[] kfba) throws DLIException {
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = "pcb: " + pcb.getIMSName();
			parms[1] = "segName: " + segName;
			parms[2] = "kfba: " + kfba.toString();
			parms[3] = "Thread ID: " + Thread.currentThread().getId();
			XMSMaterializer.logger.entering(getClass().getName(), "establishPosition(PCB, String, byte[])", parms);
		}
		SSAList ssaList = null;
		// A document operation qualifies the SSA on the segment by its concatenated key. A PCB
		// operation positions on the root segment of the database.
		if (!pcbOperation) {
			ssaList = pcb.getSSAList(segName);
			ssaList.addConcatenatedKey(segName,kfba);
		}
		else {
			String rootSegName = this.pcb.getPSB().getRootDatabaseSegment(pcb.getIMSName()).getIMSName();
			ssaList = pcb.getSSAList(rootSegName);
		}
		PathImpl path = (PathImpl)ssaList.getPathForRetrieveReplace();
		pcb.getUnique(path, ssaList, false);
		if (XMSMaterializer.logger.isLoggable(Level.FINER)) {
			XMSMaterializer.logger.exiting(getClass().getName(), "establishPosition(PCB, String, byte[])");
		}
		// The returned name comes from the path of the retrieve call. startXML asserts that it is
		// the requested segment.
		return path.getName();
	}

	/**
	 * Private writer to write out the XML to the underlying CharArrayWriter
	 */
	private class XMSWriter extends CharArrayWriter {
		// track the number of characters that have been handed out and consumed from this writer
		protected int consumed = 0;

		public XMSWriter() {
			// initial buffer size of 1024, grows as needed
			super(1024);
		}

		/**
		 * Copy len characters into the parameter buffer starting at off and remove
		 * those characters from the current buffer. To make the remaining elements line
		 * up correctly we need to copy the remaining characters over.
		 *
		 * @param cbuf
		 *            the buffer to write the consumed characters to
		 * @param off
		 *            the offset to write into in buffer cbuf
		 * @param len
		 *            the count of characters to consume
		 */
		void consume (char[] cbuf, int off, int len) {
			// The first len characters are removed and the rest are shifted to index 0. For
			// example, with count=1500 and len=1000, 500 characters move to the front and consumed
			// grows by 1000. len must not exceed count.
			System.arraycopy(buf, 0, cbuf, off, len);
			count -= len;
			System.arraycopy(buf, len, buf, 0, count);
			consumed += len;
		}

		/**
		 * Convert the current array of buffered characters to byte data for the given
		 * encoding and consume all of them
		 *
		 * @param enc
		 *            the type of encoding the byte data is tied to
		 * @return the new array data in byte format
		 * @throws UnsupportedEncodingException
		 *             if enc is not a encoding supported by Java
		 */
		byte[] consume(String enc) throws UnsupportedEncodingException {
			// The whole buffer is consumed at once. With ASCII, characters outside ASCII come out
			// as replacement bytes, so each byte matches one character.
			String line = new String(buf, 0, count);
			consumed += count;
			count = 0;
			return line.getBytes(enc);
		}

		/**
		 * Provide access to the writers buffers
		 *
		 * @return the buffer array
		 */
		public char[] getBuf() {
			return buf;
		}

		/**
		 * Provide access to the count
		 *
		 * @return the count
		 */
		public int getCount() {
			return count;
		}

		/**
		 * Provide access to set the count
		 *
		 * @param count
		 *            the length of character data to set the count to
		 */
		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Reader implementation for character retrieval of spooled XML data
	 */
	private class XMSReader extends Reader {
		private XMSMaterializer materializer;

		private boolean closed;

		/**
		 * Create a reader over the materializer; the materialization is reset
		 *
		 * @param xmsMaterializer
		 *            the materializer
		 */
		public XMSReader(XMSMaterializer xmsMaterializer) throws IOException {
			materializer = xmsMaterializer;
			closed = false;
			xmsMaterializer.reset();
		}

		/**
		 * read the character data
		 *
		 * @param cbuf
		 *            placed read data in this char array
		 * @param off
		 *            starting index to place characters in cbuf
		 * @param len
		 *            number of characters to read into cbuf
		 * @throws IOException
		 *             thrown if the reader is closed or materialization fails
		 */
		public int read(char cbuf[], int off, int len) throws IOException {
			if (closed) {
				IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("READER_CLOSED"));
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) XMSMaterializer.logger.throwing(getClass().getName(),"read(char cbuf[], int off, int len)", e);
				throw e;
			}

			if(materializer.xmsWriter == null) {
				// the materializer is not initialized, initialize it
				XMSMaterializer.this.materialize(false);
			}
			// Keep producing output until len characters are buffered or the document ends.
			while (!materializer.materialized && materializer.xmsWriter.getCount() < len) {
				XMSMaterializer.this.materialize(false);
			}
			// At the end of the document, a short read returns what is left. An empty buffer
			// returns -1.
			if (materializer.materialized && materializer.xmsWriter.getCount() < len) {
				len = materializer.xmsWriter.getCount();
				if (len == 0)
					return -1;
			}
			materializer.xmsWriter.consume(cbuf, off, len);
			return len;
		}

		/**
		 * Close the Reader.
		 */
		public void close() {
			closed = true;
		}
	}

	private Vector xmsReaders = null;			// vector of all XMSReaders open
	private Vector xmsInputStreams = null;		// vector of all XMSInputStreams open

	/**
	 * add an XMSReader the the array for close.
	 *
	 * @param reader
	 *            the reader to add
	 */
	private void addXMSReader(XMSReader reader) {
		if (xmsReaders == null) {
			xmsReaders = new Vector();
		}
		xmsReaders.add(reader);
	}

	/**
	 * add an XmsInputStream to the array so that it can be closed.
	 *
	 * @param stream
	 *            the XMSInputStream being added
	 */
	private void addXMSInputStream(XMSInputStream stream) {
		if (xmsInputStreams == null) {
			xmsInputStreams = new Vector();
		}
		xmsInputStreams.add(stream);
	}

	/**
	 * close all of the readers and input streams so that they won't be overwritten
	 */
	private void closeAll() {
		if(xmsReaders != null) {
			for(Iterator iter = xmsReaders.iterator(); iter.hasNext();) {
				XMSReader reader = (XMSReader)iter.next();
				reader.close();
			}
			xmsReaders = null;
		}
		if(xmsInputStreams != null) {
			for(Iterator iter = xmsInputStreams.iterator(); iter.hasNext();) {
				XMSInputStream stream = (XMSInputStream)iter.next();
				stream.close();
			}
			xmsInputStreams = null;
		}
	}

	/**
	 * InputStream implementation for ASCII retrieval of spooled XML data
	 */
	private class XMSInputStream extends InputStream {
		private XMSMaterializer materializer;

		private boolean closed = false;

		private byte[] byteBuffer;

		private int bufNum;

		/**
		 * Create an ASCII stream over the materializer; the materialization is reset
		 *
		 * @param xmsMaterializer
		 *            the materializer
		 */
		public XMSInputStream(XMSMaterializer xmsMaterializer) throws IOException {
			materializer = xmsMaterializer;
			closed = false;
			xmsMaterializer.reset();
		}

		/**
		 * get the next available character in ASCII format
		 *
		 * @throws IOException
		 *             thrown if the stream is closed or materialization fails
		 */
		public int read() throws IOException {
			if (closed) {
				IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("INPUTSTREAM_CLOSED"));
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) XMSMaterializer.logger.throwing(getClass().getName(),"read()", e);
				throw e;
			}

			if(byteBuffer == null) {
				// the materializer is not initialized, initialize it and convert it to ascii
				XMSMaterializer.this.materialize(false);
				// The first read starts the document. That step produces only the document start,
				// so the buffer may be nearly empty.
				byteBuffer = materializer.xmsWriter.consume("ASCII");
				bufNum = 0;
			}

			// When the chunk runs out, more steps are converted until bytes are available. The
			// result is -1 only when nothing is left and the document is finished.
			while(bufNum >= byteBuffer.length) {
				if(materializer.materialized) {
					return -1;
				}

				XMSMaterializer.this.materialize(false);
				byteBuffer = materializer.xmsWriter.consume("ASCII");
				bufNum = 0;
			}

			// ASCII bytes are in the range 0 to 127, so the returned value is never negative and
			// never looks like end of stream.
			return byteBuffer[bufNum++];
		}

		/**
		 * get the next available characters in ASCII format
		 *
		 * @param b
		 *            placed read data in this byte array
		 * @param off
		 *            starting index to place data in b
		 * @param len
		 *            number of bytess to read into b
		 * @throws IOException
		 *             thrown if the stream is closed or materialization fails
		 */
		public int read(byte b[], int off, int len) throws IOException {
			if (closed) {
				IOException e =  new IOException(DLIErrorMessages.getIMSBundle().getString("INPUTSTREAM_CLOSED"));
				if (XMSMaterializer.logger.isLoggable(Level.FINER)) XMSMaterializer.logger.throwing(getClass().getName(),"read(byte b[], int off, int len)", e);
				throw e;
			}

			if(byteBuffer == null) {
				// the materializer is not initialized, initialize it
				XMSMaterializer.this.materialize(false);
				byteBuffer = materializer.xmsWriter.consume("ASCII");
				bufNum = 0;
			}
			// A used-up chunk on a finished document means end of stream.
			if(byteBuffer.length == bufNum && materializer.materialized) {
				return -1;
			}

			int totalLen = 0;

			// while we don't have enough bytes and are not materialized, read in more
			while(len - totalLen > byteBuffer.length - bufNum && !materializer.materialized) {
				System.arraycopy(byteBuffer, bufNum, b, off + totalLen, byteBuffer.length - bufNum);
				totalLen+= byteBuffer.length - bufNum;
				XMSMaterializer.this.materialize(false);
				byteBuffer = materializer.xmsWriter.consume("ASCII");
				bufNum = 0;
			}

			// copy out the remaining buffer if we don't have room to copy all of it.
			if(len - totalLen > byteBuffer.length - bufNum) {
				System.arraycopy(byteBuffer, bufNum, b, off + totalLen, byteBuffer.length - bufNum);
				totalLen += byteBuffer.length - bufNum;
				bufNum += byteBuffer.length - bufNum;
			}
			else {
				// copy only enough bytes to fill the buffer.
				System.arraycopy(byteBuffer, bufNum, b, off + totalLen, len - totalLen);
				bufNum += len - totalLen;
				totalLen += len - totalLen;
			}
			return totalLen;
		}

		/**
		 * Close the InputStream.
		 */
		public void close() {
			closed = true;
		}
	}
}
