package com.ibm.ims.dli;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base PSB implementation whose metadata caches are static and shared by all instances. Keys carry
 * a load-mode prefix together with PSB and PCB names, so one JVM can hold several connections'
 * metadata.
 */
public abstract class PSBImpl implements PSB
{
    public static String               CATALOG_PSB = "DFSCP000";
    public static String               CATALOG_PCB = "DFSCAT00";
    public static String               CATALOG_PCB2 = "DFSCATSX";
    public static String               CATALOG_PCB3 = "DFSCATX0";
    /**
     * A timestamp equal to this counts as having no timestamp when DBD cache keys are built and
     * catalog requests are made.
     */
    public static String               ZERO_TIMESTAMP = "0000000000000";

    private boolean                    isCatalogPSB = false;
    private PCBImpl                    catalogPCB;

    protected String                   metadataURL;
    protected IMSConnectionSpecImpl    connSpec;
    protected String                   psbName;
    protected boolean                  isManaged = false;
    
    private int                        largestIOAreaLength = 0;
    private static ConcurrentHashMap<String, DatabaseSegment>
                                       psbpcbToDatabaseMapping = new ConcurrentHashMap<String, DatabaseSegment>( 0 );    // For each <PSB, PCB> pair, store the associated database segment for reuse
    protected static ConcurrentHashMap<String, String>
                                       psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>( 0 );    // key = psbpcbCollectionKeyPrefix.pcbName; value = pcbRef
    private static ConcurrentHashMap<String, Integer>
                                       psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>( 0 );    // key = psbpcbCollectionKeyPrefix.pcbName; value = largestIOAreaLength
    private static ConcurrentHashMap<String, Dbd>
                                       dbdNameToDbdMapping = new ConcurrentHashMap<String, Dbd>( 0 );                         // key = resolved database name; value = database metadata
    private static ConcurrentHashMap<String, Psb>
                                       psbNameToPsbMapping = new ConcurrentHashMap<String, Psb>( 0 );                        // key = PSB name; value = PSB metadata
    private static ConcurrentHashMap<String, String>
                                       psbpcbNameToDBDName = new ConcurrentHashMap<String, String>( 0 );    // key = psbpcbCollectionKeyPrefix.pcbName; value = DBD name
    private static ConcurrentHashMap<String, String>
                                       psbpcbNameToDBDTimestamp = new ConcurrentHashMap<String, String>( 0 );    // key = psbpcbCollectionKeyPrefix.pcbName; value = DBD Timestamp
    private static ConcurrentHashMap<String, PcbDBType>
                                       psbpcbNameToPCBInfo = new ConcurrentHashMap<String, PcbDBType>( 0 );//provide a PCB cache mimicing psbpcbRefToPCBMapping
    private String                     urlPrefix;
    protected String                   psbpcbCollectionKeyPrefix;
    /**
     * Independent of the connection, so catalog PCB entries are shared by every instance. Example:
     * "cat.DFSCP000.DFSCAT00".
     */
    private final String               psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
    private boolean                    catalogLoad = false;
    private boolean                    classLoad = false;
    private boolean                    xmlLoad = false;
    protected TranStateManager         tranStateManager = null;
    
    protected static boolean           isCognosRuntime = false;    // True means this is a Cognos server runtime
    /**
     * Created lazily on the first catalog PSB load rather than at class initialization.
     */
    private static Map<String, String>          psbpcbAndProcopts;
    
    private static final Logger        logger = Logger.getLogger( "com.ibm.ims.db.opendb.dli" );
    private static String                        SYSPROP_JAXBCONTEXT_KEY = "javax.xml.bind.JAXBContext"; 
    private static String                        SYSPROP_JAXBCONTEXT_VALUE = "com.sun.xml.internal.bind.v2.ContextFactory"; 
    
    /**
     * Catalog PCB names are looked up under the catalog prefix whatever psbName is. Returns null
     * when no procopt was recorded for the key.
     */
    public String getProcopts( String psbName, String pcbName )
    {
        String psbpcbCollectionKey = null;
        if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
            psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
        }
        else {
            if ( catalogLoad ) {
                psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            }
            else {
                psbpcbCollectionKey = psbpcbCollectionKeyPrefix + "." + pcbName;
            }
        }
        
        return psbpcbAndProcopts.get( psbpcbCollectionKey );
    }

    
    /**
     * Unlike getProcopts, the fixed catalog key is used only when the PSB is also the catalog PSB.
     * Every other pair is looked up under the "cat." form regardless of load mode. Returns null
     * when nothing is cached.
     */
    public String getDBDName( String psbName, String pcbName )
    {
        String dbdName;
        String psbpcbCollectionKey = null;
        if ( psbName.equals( CATALOG_PSB ) && (pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) ) {
            psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
        }
        else {
            psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
        }
        dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
        
        return dbdName;
    }

    
    /**
     * Returns ZERO_TIMESTAMP unless metadata comes from the catalog and the load succeeds. Because
     * ignoreInvalid is true, the listed resolution errors yield ZERO_TIMESTAMP instead of an
     * exception.
     */
    public String getDBDTimestamp( String psbName, String pcbName ) throws DLIException
    {
        String dbdTimestamp = ZERO_TIMESTAMP;
        if (catalogLoad) {
            if (loadCacheForPSBPCB( psbName, pcbName, true )) {
                String dbdName;
                String timestamp;
                String psbpcbCollectionKey = null;
                if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
                    psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
                }
                else {
                    psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
                }
                dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
                timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionKey );
                String key = null;
                
                // This key must be built exactly as loadCacheForPSBPCB builds it, or the lookup
                // misses the cached Dbd.
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                } else {
                    key = urlPrefix + dbdName;
                }
                Dbd dbd = dbdNameToDbdMapping.get( key );
                dbdTimestamp = dbd.getTimestamp();
            }
        }
        return dbdTimestamp;
    }
    
    
    /**
     * Returns false when the PCB is unknown in non-catalog mode. It also returns false when
     * ignoreInvalid is set and the failure message contains one of the listed phrases; any other
     * DLIException propagates. In non-catalog mode without xmlLoad, a known PCB returns true and
     * nothing is loaded.
     */
    public boolean loadCacheForPSBPCB( String psbName, String pcbName, boolean ignoreInvalid ) throws DLIException
    {
        boolean loadSuccess = true;
        if (!catalogLoad) {
            String imsPCBName;
            if ( !psbpcbRefToPCBMapping.containsKey( psbpcbCollectionKeyPrefix + "." + pcbName ) )
                loadSuccess = false;
            else if (xmlLoad) {
                imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKeyPrefix + "." + pcbName );
                try {
                    loadCacheForPSBPCB( psbName, pcbName, imsPCBName );
                }
                catch(DLIException e) {
                    // Errors are told apart only by message text, so rewording those bundle
                    // messages changes which failures are swallowed.
                    if ((ignoreInvalid) && ((e.getMessage().contains( "not defined on this IMS" ))
                                            || (e.getMessage().contains( "Cannot find search field" ))
                                            || (e.getMessage().contains( "cannot be resolved" ))
                                            || (e.getMessage().contains( "not found in" ))
                                            || (e.getMessage().contains( "cannot be located" ))
                                            ))
                            loadSuccess = false;
                    else
                        throw e;
                }
            }
        }
        else {
            String imsPCBName;
            // The connection's metadata cache key prefix keeps entries from different connections
            // apart, e.g. "cat.<prefix>.PSB1.PCB1".
            String psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKey );
            // Catalog PCB names map to themselves. Any other unknown name makes the PSB metadata
            // load before a second lookup. If that lookup still misses, InvalidPCBException is
            // thrown whatever ignoreInvalid says, because this code is outside the try below.
            if ( imsPCBName == null ) {
                if ( pcbName.equals( CATALOG_PCB ) )
                    imsPCBName = CATALOG_PCB;
                else if ( pcbName.equals( CATALOG_PCB2 ) )
                    imsPCBName = CATALOG_PCB2;
                else if ( pcbName.equals( CATALOG_PCB3 ) )
                        imsPCBName = CATALOG_PCB3;
                else {
                    loadPSBMetadata( psbName, true );
                    imsPCBName = psbpcbRefToPCBMapping.get( psbpcbCollectionKeyPrefix + "." + pcbName );
                    if ( imsPCBName == null ) {
                        Object inserts[] = { pcbName, psbName, connSpec.getDatabaseName() };
                        InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PCB_NAME", inserts ));
                        if ( logger.isLoggable( Level.FINER )) {
                            logger.finer( "PSB cache key: " + psbpcbCollectionKeyPrefix);
                            logger.finer( "PSB cache contents: " + psbpcbRefToPCBMapping.toString());
                            logger.throwing( getClass().getName(), "getPCB(String)", e );
                        }
                        throw e;
                    }
                }
            }
            try {
                loadCacheForPSBPCB( psbName, pcbName, imsPCBName );
            }
            catch(DLIException e) {
                if ((ignoreInvalid) && ((e.getMessage().contains( "not defined on this IMS" ))
                                        || (e.getMessage().contains( "Cannot find search field" ))
                                        || (e.getMessage().contains( "cannot be resolved" ))
                                        || (e.getMessage().contains( "not found in" ))
                                        || (e.getMessage().contains( "cannot be located" ))
                                        ))
                        loadSuccess = false;
                else
                    throw e;
            }
        }
        
        return loadSuccess;
    }
    
    
    /**
     * Catalog PCBs asked for by a PSB other than the catalog PSB are resolved through the catalog
     * PSB itself, under the fixed catalog prefix. Every other request uses a key built from the
     * load mode. Each stage is guarded by containsKey, so repeated calls fetch and convert only
     * once per key for the whole JVM.
     */
    protected void loadCacheForPSBPCB( String psbName, String pcbName, String actualPCBName ) throws DLIException
    {
        if ( !isCatalogPSB && (pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ))) {
            // The catalog PSB is fetched once per JVM, because the map is static. All of its
            // database PCBs are registered under the catalog prefix, with names uppercased.
            if ( !psbNameToPsbMapping.containsKey( CATALOG_PSB ) ) {// First, retrieve DFSCP000 PSB XML data from the catalog and store in cache
                // The catalog PCB is obtained on first need and kept for this instance.
                if ( catalogPCB == null )
                    catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                // Retrieval happens outside the try, so its exceptions propagate as thrown; only
                // unmarshalling and registration failures are wrapped as INVALID_PSB_IN_CATALOG.
                InputStream inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(CATALOG_PSB, PCB.PSB_RESOURCE, false)));
                try {
                    Psb psb = unmarshalPSB(inputStream);
                    psbNameToPsbMapping.put( CATALOG_PSB, psb );
                    Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
                    PcbDBType pcb = null;
                    String pcbN = null;
                    String imsPCBName = null;

                    while ( pcbIter.hasNext() ) {// Loop through all diff pcb's within the PSB
                        // The value stored with each root segment is this field as it stands after
                        // convertPCB, so it must start from zero for each PSB/PCB pair.
                        largestIOAreaLength = 0;    // Reset value for the PSB/PCB pair being loaded
                        pcb = pcbIter.next();
                        pcbN = pcb.getName();
                        if ( pcbN != null )
                            pcbN = pcbN.toUpperCase();
                        imsPCBName = pcb.getPcbName();
                        // The label stands in for the PCB name when the pcbName attribute is
                        // absent.
                        if ( imsPCBName == null )
                            imsPCBName = pcb.getLabel();
                        if ( imsPCBName != null )
                            imsPCBName = imsPCBName.toUpperCase();
                        psbpcbRefToPCBMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, imsPCBName);
                        if (psbpcbAndProcopts == null) {
                            psbpcbAndProcopts = new ConcurrentHashMap<String, String>();
                        }
                        psbpcbAndProcopts.put(psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getProcopt());
                        psbpcbNameToDBDName.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getDbdName());
                        psbpcbNameToDBDTimestamp.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb.getTimestamp());
                        psbpcbNameToPCBInfo.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbN, pcb);
                    }}
                catch (Exception e) {
                    Object inserts[] = { CATALOG_PCB, e.getMessage() };
                    DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PSB_IN_CATALOG", inserts ), e );
                    if (logger.isLoggable( Level.FINEST ))
                        logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                    throw de;
                }
            }

            if ( !psbpcbToDatabaseMapping.containsKey( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName ) ) {// Second, retrieve XML data for any new DBD's and store in cache
                Iterator<DatabaseSegment> rootSegmentIter;
                String dbdName = psbpcbNameToDBDName.get( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName );
                String timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName );
                boolean hasTimestamp = false;
                String key;
                // A missing or all-zero timestamp means the DBD is fetched without a timestamp and
                // cached without one. Example: urlPrefix "u.", dbdName "DB1" and ZERO_TIMESTAMP
                // give the key "u.DB1".
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                    hasTimestamp = true;
                } else {
                    key = urlPrefix + dbdName;
                }
                if ( !dbdNameToDbdMapping.containsKey( key ) ) {
                    if ( catalogPCB == null )
                        catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                    InputStream inputStream;
                    if (!hasTimestamp) {
                        inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false)));
                    } else {
                        inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp, false)));
                    }
                    try {
                        Dbd dbd = unmarshalDBD(inputStream);
                        dbdNameToDbdMapping.put( key, dbd );
                    } catch (Exception e) {
                    Object inserts[] = { dbdName };
                    DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_DBD_IN_CATALOG", inserts ), e );
                    if (logger.isLoggable( Level.FINEST ))
                        logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                        throw de;
                    }}
                    
                Vector<DatabaseSegment> rootSegments = convertPCB( true, CATALOG_PSB, psbpcbNameToPCBInfo.get(psbpcbCollectionForCatalogKeyPrefix + "." + pcbName), pcbName, actualPCBName );

                rootSegmentIter = rootSegments.iterator();// Convert PCB information from the catalog PSB into list of DatabaseSegment objects.

                // Every root segment is stored under the same key, so the entry left is the last
                // one in the vector. An empty vector stores nothing, and the next call repeats the
                // conversion.
                while (rootSegmentIter.hasNext()) {
                    DatabaseSegment rootSegment = rootSegmentIter.next();
                    psbpcbToDatabaseMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, rootSegment);
                    psbpcbRefToLargestIOAreaLengthMapping.put( psbpcbCollectionForCatalogKeyPrefix + "." + pcbName, largestIOAreaLength);
                }
                // Only in this runtime mode does a commit follow each fresh load.
                if (isCognosRuntime)
                    commit();
            }
        }
        else {
            String psbpcbCollectionKey = null;
            if ( pcbName.equals( CATALOG_PCB ) || pcbName.equals( CATALOG_PCB2 ) || pcbName.equals( CATALOG_PCB3 ) ) {
                psbpcbCollectionKey = psbpcbCollectionForCatalogKeyPrefix + "." + pcbName;
            }
            else {
                // "cat." and "xml." prefixes keep catalog-loaded and XML-loaded metadata for the
                // same PSB and PCB in separate entries.
                if ( catalogLoad )
                    psbpcbCollectionKey = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
                else
                    psbpcbCollectionKey = "xml." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName + "." + pcbName;
            }
            if ( !psbpcbToDatabaseMapping.containsKey( psbpcbCollectionKey ) ) {
                String key;
                Iterator<DatabaseSegment> rootSegmentIter;
                String dbdName = psbpcbNameToDBDName.get( psbpcbCollectionKey );
                String timestamp = psbpcbNameToDBDTimestamp.get( psbpcbCollectionKey );
                boolean hasTimestamp = false;
                if (( timestamp != null ) && (!(timestamp.equals( ZERO_TIMESTAMP ))) ) {
                    key = urlPrefix + dbdName + timestamp;
                    hasTimestamp = true;
                } else {
                    key = urlPrefix + dbdName;
                }
                if ( !dbdNameToDbdMapping.containsKey( key ) ) {
                    InputStream inputStream;
                    // Catalog mode reads the DBD through the catalog PCB. Otherwise it is read
                    // from the configured XML location, or through getBackdoorXmlMetadataStream
                    // when that location is null or empty.
                    if (catalogLoad) {// First, retrieve XML data for any new DBD's and store in cache
                        if ( catalogPCB == null )
                            catalogPCB = (PCBImpl)getCatalogPCB( CATALOG_PCB );
                        if (!hasTimestamp) {
                            inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, false)));
                        } else {
                            inputStream = new ByteArrayInputStream((catalogPCB.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp, false)));
                        }
                    }
                    else {
                        String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
                        if ( xmlMetadataLocationStr != null && !xmlMetadataLocationStr.isEmpty() ) // xmlMetadataLocation provided
                            inputStream = getXmlMetadataStream( xmlMetadataLocationStr, dbdName, false );
                        else
                            inputStream = getBackdoorXmlMetadataStream( dbdName, false );
                    }
                    // Unmarshalling failures are reported as INVALID_DBD_IN_CATALOG whichever
                    // source supplied the DBD.
                    try {
                        Dbd dbd = unmarshalDBD(inputStream);
                        dbdNameToDbdMapping.put( key, dbd );
                    } catch (Exception e) {
                        Object inserts[] = { dbdName };
                        DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_DBD_IN_CATALOG", inserts ), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "loadCache(String, String)", de );
                        throw de;
                    }
                }
                    
                Vector<DatabaseSegment> rootSegments = convertPCB( false, psbName, psbpcbNameToPCBInfo.get(psbpcbCollectionKey), pcbName, actualPCBName );

                rootSegmentIter = rootSegments.iterator();// Convert PCB information into list of DatabaseSegment objects.

                while (rootSegmentIter.hasNext()) {
                    DatabaseSegment rootSegment = rootSegmentIter.next();
                    psbpcbToDatabaseMapping.put( psbpcbCollectionKey, rootSegment );
                    psbpcbRefToLargestIOAreaLengthMapping.put( psbpcbCollectionKey, largestIOAreaLength );
                }
                if (isCognosRuntime)
                    commit();
            }
        }
    }
    
    
    /**
     * True once any of the three load modes has been chosen.
     */
    public boolean isPSBMetadataLoaded() {
        return ((catalogLoad) || (classLoad) || (xmlLoad));
    }
    
    
    /**
     * Changes a process-wide property that affects every JAXB user in the JVM. The returned prior
     * value must be passed to restoreSystemPropertyJAXBContext.
     */
    private String configureIMSSystemPropertyJAXBContext() {
        String originalValue = System.getProperty( SYSPROP_JAXBCONTEXT_KEY);
        System.setProperty(SYSPROP_JAXBCONTEXT_KEY, SYSPROP_JAXBCONTEXT_VALUE);
        return originalValue;
    }


    private void restoreSystemPropertyJAXBContext(String jaxbContextValue) {
        if (jaxbContextValue == null || jaxbContextValue.equals(SYSPROP_JAXBCONTEXT_VALUE) ) {
            // System property was not previously set, or was already set to the IMS value -> do not restore
            return;
        }
        // System property was previously set to a different value -> restore the previous value
        System.setProperty(SYSPROP_JAXBCONTEXT_KEY, jaxbContextValue);
    }
    
    
    public TranStateManager getTranStateManager() {
    	return tranStateManager;
    }


    public void initPSBName() throws DLIException
    {
        if ((metadataURL != null) && (!(metadataURL.isEmpty()))) {
            if (!(metadataURL.contains( ":" ))) {
                psbName = metadataURL.toUpperCase();
            } else if (metadataURL.startsWith( "xml://" ) || metadataURL.startsWith( "XML://" )) {
                        Psb psb = null;
                        String fileName = metadataURL.substring( 6 );
                        InputStream inputStream = null;
                        String xmlMetadataLocationStr = connSpec.getXmlMetadataLocation();
                        if ( xmlMetadataLocationStr != null && xmlMetadataLocationStr.length() > 0 ) // xmlMetadataLocation provided
                            inputStream = getXmlMetadataStream( xmlMetadataLocationStr, fileName, true );
                        else
                            inputStream = getBackdoorXmlMetadataStream( fileName, true );

                        try {
                            psb = unmarshalPSB( inputStream );
                            psbName = psb.getPsbName();
                            return;
                        } catch (Exception e) {
                            Object inserts[] = {metadataURL, e.getMessage()};
                            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString( "INVALID_PSB_IN_CATALOG", inserts ), e );
                            if (logger.isLoggable( Level.FINEST ))
                                logger.throwing( getClass().getName(), "convertDBView(String, boolean)", de );
                            throw de;
                        }
                    } else if (metadataURL.startsWith( "class://" )) {
                        DLIDatabaseView databaseView = null;
                        String temp_metadataURL = metadataURL.substring( 8 );
                        Class<?> databaseViewClass = null;
                        String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();
                        try {
                            // An explicit view file location takes precedence and gets its own
                            // URLClassLoader parented on this class's loader. Managed mode uses
                            // the thread context loader, and the plain case uses Class.forName.
                            if ( databaseViewFileLocationStr != null && databaseViewFileLocationStr.length() > 0 ){
                                File file = new File( databaseViewFileLocationStr );
                                URI fileURI = file.toURI();
                                URL url = fileURI.toURL();
                                URL[] urls = {url};
                                ClassLoader parentClassLoader = getClass().getClassLoader();
                                ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
                                databaseViewClass = loader.loadClass(temp_metadataURL);
                            }
                            else if (isManaged)
                                databaseViewClass = Class.forName(temp_metadataURL, true, Thread.currentThread().getContextClassLoader());
                            else
                                databaseViewClass = Class.forName(temp_metadataURL);
                        } catch (Exception e) {
                        Object inserts[] = {e.toString(), metadataURL};
                        InvalidDatabaseURLException ie = new InvalidDatabaseURLException( DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", inserts), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "convertDBView(String, boolean)", ie );
                            throw ie;
                        }

                        try {
                            // The class needs a public no-argument constructor and must implement
                            // DLIDatabaseView. Failure of either, the cast included, becomes
                            // InvalidDatabaseURLException.
                            databaseView = (DLIDatabaseView)databaseViewClass.newInstance();
                        } catch (Exception e) {
                        Object inserts[] = {metadataURL, e.toString()};
                        InvalidDatabaseURLException ie = new InvalidDatabaseURLException( DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts), e );
                        if (logger.isLoggable( Level.FINEST ))
                            logger.throwing( getClass().getName(), "convertDBView(String, boolean)", ie );
                            throw ie;
                        }
                        psbName = databaseView.getPSBName();
                    }
        }
    }

}
