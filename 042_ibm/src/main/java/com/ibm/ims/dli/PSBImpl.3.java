package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves a PSB from catalog, class or XML metadata. Results go into static maps shared by every
 * instance and keyed by strings that begin with psbpcbCollectionKeyPrefix.
 */
public abstract class PSBImpl implements PSB {
    public static String CATALOG_PSB="DFSCP000";
    public static String CATALOG_PCB="DFSCAT00";
    public static String CATALOG_PCB2="DFSCATSX";
    public static String CATALOG_PCB3="DFSCATX0";
    public static String CATALOG_DBD="DFSCD000";
    public static String CATALOG_DBD2="DFSCX000";
 
    private boolean isCatalogPSB = false;
    private PCBImpl catalogPCB;

    protected IMSConnectionSpecImpl connSpec;
    
    /**
     * The name of the PSB.
     */
    protected String psbName;
    protected String altPSBName;
    protected boolean isManaged = false;

    /**
     * The largest IO area which any PCB of this PSB uses.
     */
    private int largestIOAreaLength = 0;

    /**
     * The default PCB name to database mapping table using a struct.
     */
    private static ConcurrentHashMap<String,  DatabaseSegment> psbpcbToDatabaseMapping 
        = new ConcurrentHashMap<String, DatabaseSegment>(0);
    
    /**
     * The default PCB name to database mapping table using a simple String.
     * Key: collectionKeyPrefix.pcbRefName
     * Value: IMS PCB name
     */
    protected static ConcurrentHashMap<String,String> psbpcbRefToPCBMapping 
        = new ConcurrentHashMap<String,String>(0);

    /**
     * The segment name to segment mapping table using a struct.
     */
    private static ConcurrentHashMap<String,  DatabaseSegment> psbpcbAndSegNameToSegmentMapping 
        = new ConcurrentHashMap<String, DatabaseSegment>(0);

    /**
     * The PSB to the largest IO area length which any PCB of this PSB uses.
     * Key: collectionKeyPrefix.pcbName  Value: IOLength
     */
    private static ConcurrentHashMap<String,Integer> psbpcbRefToLargestIOAreaLengthMapping
        = new ConcurrentHashMap<String,Integer>(0);
    
    /**
     * The PSB name to PSB struct mapping table.
     * Key: collectionKeyPrefix
     * Value: psb representation
     */
    private static ConcurrentHashMap<String,Psb> psbNameToPsbMapping 
        = new ConcurrentHashMap<String,Psb>(0);
    
    
    /**
     * For recording the DBD name
     */
    private static ConcurrentHashMap<String, String> psbpcbNameToDBDName
        = new ConcurrentHashMap<String,String>(0);
    
    /**
     * For recording the DBD timestamp
     */
    private static ConcurrentHashMap<String, String> psbpcbNameToDBDTimestamp
    = new ConcurrentHashMap<String,String>(0);
  
    
    /**
     * For recording the PCB info
     */
    private static ConcurrentHashMap<String , PcbDBType> psbpcbNameToPCBInfo
        = new ConcurrentHashMap<String,PcbDBType>(0);

    /**
     * For loading the user-provided database views
     */    
    private static ConcurrentHashMap<String, String> loadedDatabaseView
        = new ConcurrentHashMap<String,String>(0);
    
    private String urlPrefix;
    protected String psbpcbCollectionKeyPrefix;
    
    /**
     * Has no cache key prefix, so the catalog PSB's entries are shared by every connection spec:
     * "cat." + "DFSCP000" gives "cat.DFSCP000".
     */
    private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
    
    private boolean catalogLoad = false;
    private boolean classLoad = false;
    private boolean xmlLoad = false;

    /**
     * Declared as a Map but always assigned a ConcurrentHashMap. Like the two maps below it, it
     * stays null until the first load creates it.
     */
    private static Map<String, String> psbpcbAndProcopts;

    private static ConcurrentHashMap<String, DBType> psbpcbAndDbTypes;

    private static ConcurrentHashMap<String, Boolean> psbpcbAndCheckSegLevel;
    
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");


    public void convertDBView(String metadataURL) throws InvalidDatabaseURLException,
            DLIException {
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(getClass().getName(), "convertDBView(String)", metadataURL);
            logger.finest("Thread ID: " + Thread.currentThread().getId());
        }

        if (metadataURL.contains(":") == false) {
            Psb psb = null;
            String pcbName = null;
            String imsPCBName = null;
            Iterator<PcbDBType> pcbIter = null;
            // Names are upper-cased so cache keys match whatever case the caller used.
            psbName = metadataURL.toUpperCase();
            urlPrefix="cat.";
        
            catalogLoad = true;
            classLoad = false;
            xmlLoad = false;
            // Cache key prefix "A" and PSB "MYPSB" give "cat.A.MYPSB".
            psbpcbCollectionKeyPrefix="cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix()+ "." + psbName;
  
            if (psbName.equals(CATALOG_PSB)) {
                // Once set, nothing here clears this flag.
                isCatalogPSB=true;
            }

          // A PSB found under this key skips the catalog read entirely and reuses the maps filled
          // earlier.
          if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
            /* Get psb object from catalog */
            if (isCatalogPSB) {
                // The catalog PSB is cached under the shared prefix instead of the per-connection
                // one.
                psbpcbCollectionKeyPrefix = psbpcbCollectionForCatalogKeyPrefix;
            }
            // Done once per instance. It registers the catalog PCBs under the shared catalog
            // prefix, mapping each PCB name to itself and to its DBD name.
            if (catalogPCB==null) {
                catalogPCB=(PCBImpl)getCatalogPCB(CATALOG_PCB);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB, CATALOG_PCB);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB2, CATALOG_PCB2);
                psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB3, CATALOG_PCB3);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB, CATALOG_DBD);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB2, CATALOG_DBD);
                psbpcbNameToDBDName.put(psbpcbCollectionForCatalogKeyPrefix+"."+CATALOG_PCB3, CATALOG_DBD2);
            }
            try {
                InputStream inputStream;
                // With an alternate name, the metadata of altPSBName is read, but it is still
                // cached under the key built from psbName.
                if(altPSBName == null) {
                    inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(psbName,
                            PCB.PSB_RESOURCE, false));
                } else {
                    Object[]  inserts = new Object[] { psbName, altPSBName};
                    logger.finest(DLIErrorMessages.getIMSBundle().getString(
                        "PSB_RENAME", inserts));
                    inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(altPSBName,
                            PCB.PSB_RESOURCE, false));
                }
                    
                psb = (Psb) unmarshalPSB(inputStream);
                psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

                pcbIter=psb.getDbPCB().iterator();
                PcbDBType pcb=null;
                while (pcbIter.hasNext()) {
                   // This is an instance field, so it is reset for each PCB to keep one PCB's
                   // value from carrying into the next.
                   largestIOAreaLength = 0;
                   pcb = pcbIter.next();
                   pcbName=pcb.getName();
                   // A null PCB name is not rejected. String concatenation then makes the key end
                   // in ".null".
                   if (pcbName != null)
                       pcbName = pcbName.toUpperCase().toString();
                   // The PCB name falls back to the label when no explicit name is given. A PCB
                   // with neither aborts the whole load.
                   imsPCBName = (pcb.getPcbName() == null) ? pcb.getLabel() : pcb.getPcbName();
                   if (imsPCBName != null) {
                       imsPCBName = imsPCBName.toUpperCase();
                       psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                       // Shared maps are created lazily by whichever load path runs first.
                       if (psbpcbAndProcopts == null) {
                           psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                       }
                       psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getProcopt());
                       psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getDbdName());
                       psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getTimestamp());
                       psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb);  
                       if (psbpcbAndDbTypes == null) {
                           psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                       }
                       if (psbpcbAndCheckSegLevel == null) {
                           psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                       }
                   } else {
                       Object[]  inserts = new Object[] {psbName};
                       DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString(
                         "UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                       if (logger.isLoggable(Level.FINEST)) {
                           logger.throwing(getClass().getName(), "convertDBView(String)", de);
                       }
                       // Thrown inside the try, so the catch below wraps it again as
                       // INVALID_PSB_IN_CATALOG with this exception as cause.
                       throw de;
                   }
                }
            } catch (Exception e) {
                Object[]  inserts = new Object[] {metadataURL, e.getMessage()};
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("INVALID_PSB_IN_CATALOG", inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String)", de);
                }
                throw de;
            }

          }
            
        } else if (metadataURL.startsWith("class://")) {
            DLIDatabaseView databaseView = null;
            Class<?> databaseViewClass = null;

            // What remains is the fully qualified class name.
            metadataURL = metadataURL.substring("class://".length());
            String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();

            catalogLoad = false;
            classLoad = true;
            xmlLoad = false;
            String databaseViewCollectionKey = null;

            /* Load the class */
            try {
                if (databaseViewFileLocationStr != null && databaseViewFileLocationStr.length() > 0) {
                    // Joined with no separator: location "/views" and prefix "A" give "/viewsA".
                    databaseViewCollectionKey=databaseViewFileLocationStr.concat(getIMSConnectionSpec().getMetadataCacheKeyPrefix());

                    // When the key is already loaded, databaseViewClass stays null. The
                    // instantiation block below is guarded by the same check, so it never runs
                    // with a null class.
                    if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                        // load class from files
                        File file = new File(databaseViewFileLocationStr);
                        URI fileURI = file.toURI();
                        URL url = fileURI.toURL();  
                        URL[] urls = new URL[] { url };
    
                        // The parent loader lets the view class resolve DLIDatabaseView and other
                        // types visible to this class.
                        ClassLoader parentClassLoader = this.getClass().getClassLoader();
                        ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
                        databaseViewClass = loader.loadClass(metadataURL);
                    }
                } else {
                    databaseViewCollectionKey=getIMSConnectionSpec().getMetadataCacheKeyPrefix();
                    if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                        // load class from classpath
                        if (isManaged) {
                            databaseViewClass = Class.forName(metadataURL, true, Thread
                                .currentThread().getContextClassLoader());
                        } else {
                            databaseViewClass = Class.forName(metadataURL);
                        }
                    }
                }
            } catch (Exception e) {
                Object[] inserts = new Object[] {e.toString(), metadataURL};
                InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                        DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", 
                        inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String, boolean)", ie);
                }
                throw ie;
            }

            /* Instantiate the class */
            if (!loadedDatabaseView.containsKey(databaseViewCollectionKey)) {
                try {
                    databaseView = (DLIDatabaseView) databaseViewClass.newInstance();
                } catch (Exception e) {
                    Object[] inserts = new Object[] {metadataURL, e.toString()};
                    InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                            DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL",
                            inserts), e);
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.throwing(getClass().getName(), "convertDBView(String, boolean)",
                                ie);
                    }
                    throw ie;
                }
                
     
                // A transient PSB name overrides the one declared by the view.
                if (connSpec.getTransientPSBName()==null) {
                    psbName=databaseView.getPSBName();
                } else {
                    psbName=connSpec.getTransientPSBName();
                }       
            
                // The view's own keys for procopts, DB types and check-seg-level flags are
                // prefixed with this value: "class.A." + "K" gives "class.A.K".
                urlPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() +".";
                psbpcbCollectionKeyPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() 
                    + "." + psbName;
                
                if (psbName.equals(CATALOG_PSB)) {
                    isCatalogPSB=true;
                }
            
                // Process PCB Procopt and DB Processing Capabilities for 2.0.3
                if (databaseView.getVersion().equals("2.0.3")) {
                    if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                    }
                    Hashtable<String,String> tempPO = databaseView.getPCBProcopts();
                    Enumeration<String> procoptEnumer = tempPO.keys();
                    while (procoptEnumer.hasMoreElements()) {
                        String procoptKey = procoptEnumer.nextElement();
                        String newProcoptKey = urlPrefix + procoptKey;
                        psbpcbAndProcopts.put(newProcoptKey, (String)tempPO.get(procoptKey));
                    }
                }
                // Process PCB Procopt and DB Processing Capabilities for 2.0.4 and later
                if (databaseView.getVersion().compareTo("2.0.4") >= 0) {
                    if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                    }
                    Hashtable<String,String> tempPO = databaseView.getPCBProcopts();
                    Enumeration<String> procoptEnumer = tempPO.keys();
                    while (procoptEnumer.hasMoreElements()) {
                        String procoptKey = procoptEnumer.nextElement();
                        String newProcoptKey = urlPrefix + procoptKey;
                        psbpcbAndProcopts.put(newProcoptKey, (String)tempPO.get(procoptKey));
                    }
                    if (psbpcbAndDbTypes == null) {
                        psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                    }
                    Hashtable<String, DBType> tempPCBDBType = databaseView.getPCBDBTypes();
                    Enumeration<String> dbTypeEnumer = tempPCBDBType.keys();
                    while (dbTypeEnumer.hasMoreElements()) {
                        String dbTypeKey = dbTypeEnumer.nextElement();
                        String newDBTypeKey = urlPrefix + dbTypeKey;
                        psbpcbAndDbTypes.put(newDBTypeKey, (DBType)tempPCBDBType.get(dbTypeKey));
                    }
                    if (psbpcbAndCheckSegLevel == null) {
                        psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                    }
                    Hashtable<String, Boolean> tempCheckSegLevel = databaseView.getPCBCheckSegLevel();
                    Enumeration<String> checkSegEnumer = tempCheckSegLevel.keys();
                    while (checkSegEnumer.hasMoreElements()) {
                        String checkSegKey = checkSegEnumer.nextElement();
                        String newCheckSegKey = urlPrefix + checkSegKey;
                        psbpcbAndCheckSegLevel.put(newCheckSegKey, (Boolean)tempCheckSegLevel.get(checkSegKey));
                    }
                }

                // Convert all PCBs
                Collection<String> pcbList = databaseView.getPCBRefNames();
                Iterator<String> pcbIter = pcbList.iterator();
                String pcbName = null;
                String imsPCBName = null;
                while (pcbIter.hasNext()) {
                    largestIOAreaLength = 0;
                    pcbName = (String) pcbIter.next();
                    if (pcbName != null)
                        pcbName = pcbName.toUpperCase();
                    // Get the root
                    try {
                        // The reference name the view uses can differ from the IMS PCB name that
                        // is recorded.
                        imsPCBName=databaseView.getActualPCBName(pcbName);
                        if (imsPCBName != null)
                            imsPCBName = imsPCBName.toUpperCase();
                        psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                    } catch (DLIException e) {
                        throw new DLIException(e);
                    }
                    // convertPCB raises largestIOAreaLength while walking this PCB's segments, so
                    // the value stored on the next line is this PCB's maximum.
                    DatabaseSegment rootSegment = convertPCB(databaseView, pcbName, imsPCBName);
                    psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, rootSegment);
                    psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, largestIOAreaLength);
                }
                // The view is marked loaded only after every PCB converts. A failure leaves it
                // unmarked, and the next call loads it again.
                loadedDatabaseView.put(databaseViewCollectionKey, psbName);
            } else {
                // The cached path recovers psbName from the stored value to rebuild the same key
                // prefixes that the first load used.
                psbName=(String) loadedDatabaseView.get(databaseViewCollectionKey);
 
                urlPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() +".";
                psbpcbCollectionKeyPrefix="class." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() 
                    + "." + psbName;
            }
        } else if (metadataURL.startsWith("xml://") 
                || metadataURL.startsWith("XML://")) {
            Psb psb = null;
            String pcbName = null;
            String imsPCBName = null;
            Iterator<PcbDBType> pcbIter = null;
            String fileName = metadataURL.substring("xml://".length());
            String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
        
            catalogLoad = false;
            classLoad = false;
            xmlLoad = true;
            InputStream inputStream=null;        
            
            // With a configured location the file is <location>/PSB/<name>. Otherwise the resource
            // <name>.xml is loaded through the context class loader.
            if (xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0) {
                // A missing file or resource throws InvalidDatabaseURLException here, before the
                // try below, so it is not rewrapped.
                inputStream=getXmlMetadataStream(xmlMetadataLocationStr, fileName, true);
            } else { 
                inputStream=getBackdoorXmlMetadataStream(fileName, true);
            }
            
            try {
                psb = (Psb) unmarshalPSB(inputStream);
                psbName=psb.getPsbName();
                urlPrefix="xml.";
                // This branch checks no cache, so each call parses the file again and overwrites
                // the entries under this prefix.
                psbpcbCollectionKeyPrefix="xml." + getIMSConnectionSpec().getMetadataCacheKeyPrefix()+ "." + psbName;

                if (psbName.equals(CATALOG_PSB)) {
                    isCatalogPSB=true;
                }
                psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);
                pcbIter=psb.getDbPCB().iterator();
                PcbDBType pcb=null;
                while (pcbIter.hasNext()) {
                   largestIOAreaLength = 0;
                   pcb = (PcbDBType) pcbIter.next();
                   pcbName=pcb.getName();
                   if (pcbName != null)
                       pcbName = pcbName.toUpperCase().toString();
                   imsPCBName = (pcb.getPcbName() == null) ? pcb.getLabel() : pcb.getPcbName();
                   if (imsPCBName != null) {
                       imsPCBName = imsPCBName.toUpperCase();
                       psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName, imsPCBName);
                       if (psbpcbAndProcopts == null) {
                           psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                       }
                       psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getProcopt());
                       psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getDbdName());
                       psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb.getTimestamp());
                       psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix+"."+pcbName, pcb);  
                       if (psbpcbAndDbTypes == null) {
                           psbpcbAndDbTypes = new ConcurrentHashMap<String, DBType>();
                       }
                       if (psbpcbAndCheckSegLevel == null) {
                           psbpcbAndCheckSegLevel = new ConcurrentHashMap<String, Boolean>();
                       }
                   } else {
                       Object[]  inserts = new Object[] {psbName};
                       DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString(
                         "UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                       if (logger.isLoggable(Level.FINEST)) {
                           logger.throwing(getClass().getName(), "convertDBView(String)", de);
                       }
                       // Caught by the catch below and rewrapped as INVALID_PSB_IN_CATALOG.
                       throw de;
                   }
                }
            } catch (Exception e) {
                Object[]  inserts = new Object[] {metadataURL, e.getMessage()};
                DLIException de = new DLIException(DLIErrorMessages.getIMSBundle()
                        .getString("INVALID_PSB_IN_CATALOG", inserts), e);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.throwing(getClass().getName(), "convertDBView(String)", de);
                }
                throw de;
            }
        }
        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(getClass().getName(), "convertDBView(String)");
        }
    }
    
    /**
     * Resolves "<psbName>.xml" on the thread context class loader. It throws rather than return
     * null when nothing is found.
     */
    protected InputStream getBackdoorXmlMetadataStream(String psbName, boolean isPsb) throws InvalidDatabaseURLException {
        InputStream inputStream=Thread.currentThread().getContextClassLoader().getResourceAsStream(psbName + ".xml");
        if (inputStream == null) {
            Object[] inserts;
            // The inserts select PSB or DBD wording for the same message.
            if (isPsb) {
                inserts = new Object[] { "PSB", psbName, "psb"};
            } else {
                inserts = new Object[] { "DBD", psbName, "dbd"};                    
            }
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                DLIErrorMessages.getIMSBundle().getString("INVALID_XML_METADATA_SOURCE", 
                    inserts));
            if (logger.isLoggable(Level.FINEST)) 
                logger.throwing(this.getClass().getName(), "", ie);
            throw ie;
        }
        return inputStream;
    }
    
    /**
     * The stream is returned open, and closing it is up to the caller.
     */
    protected InputStream getXmlMetadataStream(String xmlMetadataLocationStr, String psbName, boolean isPsb) throws InvalidDatabaseURLException {
        InputStream inputStream=null;
        String psbDirName, suffix;
        if (isPsb) {
            psbDirName="PSB";
            suffix="";
        } else {
            psbDirName="DBD";
            suffix=".dbd";
        }
        // Location "/meta", isPsb true and name "MYPSB" give "/meta/PSB/MYPSB". With isPsb false
        // the path is "/meta/DBD/MYPSB.dbd".
        File xmlFile = new File(xmlMetadataLocationStr + File.separator 
                         + psbDirName 
                         + File.separator + psbName+suffix);
        try {
            inputStream=new FileInputStream(xmlFile);
            // Only PSB loads are announced at INFO. DBD loads stay silent.
            if (isPsb && logger.isLoggable(Level.INFO)) { 
                Object[] inserts = {xmlFile};
                logger.info(DLIErrorMessages.getIMSBundle().getString(
                    "XML_METADATA_SOURCE_E4D_LOADED", inserts));
            }
        } catch (FileNotFoundException e) {
            Object[] inserts = {xmlFile};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(
                DLIErrorMessages.getIMSBundle().getString("INVALID_XML_METADATA_SOURCE_E4D", 
                    inserts), e);
            if (logger.isLoggable(Level.FINEST)) 
                logger.throwing(this.getClass().getName(), "", ie);
            throw ie;
        } 
        return inputStream;
    }
    
    
    /**
     * <p>
     * The convertPCB method is responsible for converting a hierachical tree
     * of DLISegments to a PCB and root DatabaseSegment where each Segment object
     * has a reference to its parent, leftSibling, and child Segments.
     * </p>
     * <p>
     * It creates the root segment of the PCB and invokes convertDBView
     * to build the remainder of the hierarchical structure.
     * </p>
     *
     * @param dbView         Reference to the DLIDatabaseView for this PSB.
     * @param pcbName        The name of the PCB which needs to be converted.
     * @param imsPCBName     The IMS name of the PCB.
     * 
     * @return Reference to the root segment of the PCB.
     *
     * @throws DLIException
     */
    private DatabaseSegment convertPCB(DLIDatabaseView dbView, String pcbName, String imsPCBName)
        throws DLIException {

        // Get the root
        DLISegment rootDLISegment;
        try {
            // The first child of a null parent is taken as the PCB's root segment.
            rootDLISegment = (DLISegment) dbView.getChildren(pcbName, null)
                    .firstElement();
        } catch (DLIException e1) {
            throw new DLIException(e1);
        }

        // Convert segment
        DatabaseSegment rootSegment = convertSegment(imsPCBName, rootDLISegment, dbView
                .getVersion());

        // Get the largest segment length
        int length = rootSegment.getLength();
        // The root's length seeds the maximum, and the walk below raises it for any longer
        // segment.
        if (length > largestIOAreaLength) {
            largestIOAreaLength = length;
        }

        // Key form is prefix.PCB.segment, for example "class.A.MYPSB.PCB1.ROOTSEG".
        psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKeyPrefix+"."+pcbName+"."+rootSegment.getName(), rootSegment);
        
        // Convert the PCB
        convertDBView(dbView, pcbName, imsPCBName, rootSegment, 0);

        return rootSegment;
    }


}
