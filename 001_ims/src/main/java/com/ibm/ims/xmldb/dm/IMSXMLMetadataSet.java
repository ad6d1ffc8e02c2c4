/*
 * Lazily builds and caches the metadata for one IMS XML database view: the root segment tree of a
 * named PCB, and a particle tree that maps an XML schema onto those segments. The particle tree
 * comes from one of two sources. It uses a schema stream passed to the constructor if there is
 * one; otherwise it resolves the mapping schema name through a schema resolver, which a system
 * property can replace. getSegmentTree feeds both getParticleTree and findSegment, and findSegment
 * keeps its own alias cache over the same tree.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.xmldb.XMLDBException;
import com.ibm.ims.xmldb.xms.XMSFileSchemaResolver;
import com.ibm.ims.xmldb.xms.XMSSchemaResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IMSXMLMetadataSet {
	
    private static Logger logger = Logger.getLogger(IMSXMLMetadataSet.class.getName());
	
    private String xmldbURI;
    private String dra;
    private String psbName;
    private String pcbName;
    /**
     * The constructors cast the given PCB to this type, so any other PCB implementation fails with
     * a ClassCastException.
     */
    private PCBImpl pcb;
    private String mappingSchema;
    private String validatingSchema;
    private DatabaseSegment segmentTree;
    private Document particleTree;
    private boolean ignoreNamespaces;

    /**
     * Non-null only when the stream constructor was used; it then takes the place of the resolved
     * mapping schema when the particle tree is built.
     */
    private InputStream schemaStream = null;

    /**
     * Created on the first findSegment call; it holds only successful lookups, so a name that is
     * not found is searched again on every call.
     */
    private HashMap<String, DatabaseSegment> segmentLookupTable;

    public IMSXMLMetadataSet(String xmldbURI, String dra, String psbName, String pcbName, PCB pcb,
                             String mappingSchema, String validatingSchema) {
        this.xmldbURI = xmldbURI;
        this.dra = dra;
        this.psbName = psbName;
        this.pcbName = pcbName;
        this.pcb = (PCBImpl)pcb;
        this.validatingSchema = validatingSchema;
        this.mappingSchema = mappingSchema;
        this.ignoreNamespaces = false;
    }

    public IMSXMLMetadataSet(String xmldbURI, String dra, String psbName, String pcbName, PCB pcb, InputStream schStream) {
        this.xmldbURI = xmldbURI;
        this.psbName = psbName;
        this.pcbName = pcbName;
        this.dra = dra;
        this.pcb = (PCBImpl)pcb;
        this.schemaStream = schStream;
        this.ignoreNamespaces = false;
    }

    /**
     * The tree is built once and cached, so ignoreNamespaces must be set before the first call to
     * have any effect, and a supplied schema stream is read only that one time.
     */
    public Document getParticleTree() throws XMLDBException, ParticleException, IOException
    {
        if (particleTree == null) {
            try {
                if (schemaStream == null) {
                    particleTree =  ParticleTreeBuilder.buildDocumentModel(xmldbURI,
                                                                           pcbName,
                                                                           getSegmentTree(),
                                                                           getXMLSchemaInputStream(),
                                                                           ignoreNamespaces);
                }
                else {
                    particleTree =  ParticleTreeBuilder.buildDocumentModel(xmldbURI,
                            pcbName,
                            getSegmentTree(),
                            this.schemaStream,
                            ignoreNamespaces);                 	
                }
            } catch (com.ibm.ims.xmldb.dm.ParticleException e)  {
                // The message is the bundle text followed directly by the particle error's
                // message, and the stack trace is copied so the cause's origin stays visible.
                XMLDBException xmle = new XMLDBException(DLIErrorMessages.getIMSBundle().getString("ERROR_MAPPING_XML") + e.getMessage());
                xmle.setStackTrace(e.getStackTrace());
                if (logger.isLoggable(Level.FINER)) {
	                logger.throwing(this.getClass().getName(),
	                                "getParticleTree()",
	                                xmle);
                }
                throw xmle;
            }
        }
        return particleTree;
    }

    public DatabaseSegment getSegmentTree() throws XMLDBException
    {
        if (segmentTree == null) {
            try {
                // The root segment is looked up by PCB name in the PCB's PSB and cached; a
                // DLIException becomes an XMLDBException with the same message and cause.
                segmentTree = pcb.getPSB().getRootDatabaseSegment(pcbName);
            } catch (DLIException e)  {
                throw new XMLDBException(e.getMessage(), e);
            }
        }
        return segmentTree;
    }

    public String getDRAName()
    {
        return this.dra;
    }

    public String getPSBName()
    {
        return this.psbName;
    }

    public String getPCBName()
    {
        return this.pcbName;
    }

    public String getBaseURI()
    {
        return this.xmldbURI;
    }
    public void ignoreNamespaces(boolean ignoreNamespaces) {
    	this.ignoreNamespaces = ignoreNamespaces;
    }


	/**
	 * Two sets are equal when the DRA names match (both null counts as a match) and the PSB, PCB
	 * and mapping schema names match; the URI and the validating schema are not compared.
	 */
	public boolean equals(Object object) {
		if (object instanceof IMSXMLMetadataSet) {
			IMSXMLMetadataSet set = (IMSXMLMetadataSet)object;
			if ((dra == null ? set.dra == null : dra.equals(set.dra)) &&
			    (psbName.equals(set.psbName) && pcbName.equals(set.pcbName) && mappingSchema.equals(set.mappingSchema))) {
			    return true;
			}
		}
		
		return false;
	}
	
	/**
	 * For example, if "ORDER" is found under the root on the first call, it is stored, and the
	 * next call returns it without walking the tree.
	 */
	public DatabaseSegment findSegment(String aliasName) throws DLIException {
		if (segmentLookupTable == null) {
			segmentLookupTable = new HashMap<String, DatabaseSegment>();
		}
		
		DatabaseSegment seg = segmentLookupTable.get(aliasName);
		
		if (seg != null) {
			return seg;
		}
		
		seg = findChildSegment(getSegmentTree(), aliasName);
		
		if (seg != null) {
			segmentLookupTable.put(aliasName, seg);
			return seg;
		}
		
		return null;
	}
	
	/**
	 * Depth-first, pre-order search by segment name: the segment itself is checked before its
	 * children, and the first match in child order wins.
	 */
	private DatabaseSegment findChildSegment(DatabaseSegment segment, String aliasName) {
		if (segment.getName().equals(aliasName)) {
			return segment;
		}
		
		Vector children = segment.getChildren();
		
		if (children != null) {
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				DatabaseSegment seg = findChildSegment((DatabaseSegment)iter.next(), aliasName);
				if (seg != null) {
					return seg;
				}
			}
		}
		
		return null;
	}

    public InputStream getXMLSchemaInputStream() throws IOException
    {
        return getXMSSchemaResolver().resolveSchema(mappingSchema);
    }

    public InputStream getValidatingXMLSchemaInputStream() throws IOException
    {
        return getXMSSchemaResolver().resolveSchema(validatingSchema);
    }

    /**
     * A new resolver is created on every call. When the property is unset, the file resolver is
     * used. Otherwise the named class is loaded and built through its no-argument constructor, and
     * any reflection failure is rethrown as an IOException that carries only the message.
     */
    protected static XMSSchemaResolver getXMSSchemaResolver() throws IOException
    {
        try {
            String resolverName = System.getProperty("http://www.ibm.com/ims/schema-resolver");
            if (resolverName == null) {
                return new XMSFileSchemaResolver();
            } else {
                Class resolverClass = Class.forName(resolverName);

                return (XMSSchemaResolver)resolverClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            throw new IOException(e.getMessage());
        } catch (InstantiationException e) {
            throw new IOException(e.getMessage());
        } catch (IllegalAccessException e) {
            throw new IOException(e.getMessage());
        }
    }
}
