package com.ibm.ims.dli;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PSBImpl implements PSB {

    public static String CATALOG_PCB = "DFSCAT00";

    public static String CATALOG_PCB2 = "DFSCATSX";

    public static String CATALOG_PCB3 = "DFSCATX0";

    protected String psbName; // psb name

    /**
     * Static, so these maps are shared by every PSBImpl instance. Keys carry a load-type and PSB
     * prefix so that entries from different PSBs and load modes do not collide.
     */
    protected static ConcurrentHashMap<String, String> psbpcbRefToPCBMapping = new ConcurrentHashMap<String, String>(0); // stores PCB reference name to PCB name for St Descr xml/class objects keyed by xml.<psbName>.<pcbref> class.<psbname>.<pcbname>

    // used to determine segment ambiguity
    private static ConcurrentHashMap<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new ConcurrentHashMap<String, DatabaseSegment>(0); // stores DatabaseSegment xml/class objects keyed by xml.<psbName>.<pcbName>.<segmentName>

    private static ConcurrentHashMap<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new ConcurrentHashMap<String, Integer>(0);// stores largest io area length

    private static ConcurrentHashMap<String, String> psbpcbAndSegToSegRefMapping = new ConcurrentHashMap<String, String>(0); // stores segment reference names keyed by <prefix>.<pcbName>.<segmentName>

    protected String psbpcbCollectionKeyPrefix;
    /**
     * Catalog PCB entries are always keyed under this fixed prefix, whatever PSB this object is
     * for.
     */
    private final String psbpcbCollectionForCatalogKeyPrefix = "cat." + PSBImpl.CATALOG_PSB;

    /**
     * Only one of these flags is expected to select which cache type getPCBRefName consults;
     * entries of other types are skipped.
     */
    private boolean catalogLoad = false; // if metadata is loaded from data under IMSCatalog PSB
    private boolean classLoad = false; // if metadata is loaded from java class object
    private boolean xmlLoad = false; // if metadata is loaded from xml data

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    // returns the largest IO Area length for a given PCB name in the current PSB.
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ims.dli.PSB#getLargestIOAreaLength(java.lang.String)
     */
    @Override
    public int getLargestIOAreaLength(String pcbName) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getLargestIOAreaLength(String)", "pcbName: " + pcbName);
        }

        // The key must exist. A missing entry returns null, and auto-unboxing it to int throws
        // NullPointerException.
        int length = psbpcbRefToLargestIOAreaLengthMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getLargestIOAreaLength(String)", length);
        }

        return length;
    }

    // returns PCB reference name from the psb object for the given pcb name
    private String getPCBRef(String psbName, String pcbName) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBRef(String, String)", "psbName: " + psbName + ", pcbName: " + pcbName);
        }

        String psbpcbCollectionKeyPref = null;

        // The three catalog PCB names always resolve under the catalog prefix, even when metadata
        // came from class or xml data.
        if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
            psbpcbCollectionKeyPref = psbpcbCollectionForCatalogKeyPrefix;
        } else {
            if (this.catalogLoad) {
                //if catalog is used the get psbname/pcb name based on 
                //the input psb name in the catalog data
                psbpcbCollectionKeyPref = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName;
            } else {
                psbpcbCollectionKeyPref = psbpcbCollectionKeyPrefix;
            }
        }

        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String refName = null;
        boolean found = false;
        String fullName, pcbRef;
        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            // The reference name is the text after the last dot, e.g. "xml.P1.REF1" gives "REF1".
            // It is re-keyed with the chosen prefix, so only references under that prefix can
            // match.
            refName = fullName.substring(fullName.lastIndexOf(".") + 1);

            //class specific or xml
            pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPref + "." + refName);
            if (pcbRef != null) {
                if (pcbRef.equals(pcbName)) {
                    found = true;
                }
            } else {
                pcbRef = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPref + "." + refName);
                if (pcbRef != null && pcbRef.equals(pcbName)) {
                    found = true;
                }
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBRef(String, String)", refName);
        }

        // Returns null when no reference under the prefix maps to pcbName. The loop stops at the
        // first match.
        return (found) ? refName : null;

    }

    private String getSegmentRef(String psbName, String pcbName, String segmentName) {

        String psbpcbCollectionKeyPref = null;

        if (pcbName.equals(CATALOG_PCB) || pcbName.equals(CATALOG_PCB2) || pcbName.equals(CATALOG_PCB3)) {
            psbpcbCollectionKeyPref = psbpcbCollectionForCatalogKeyPrefix;
        } else {
            if (this.catalogLoad) {
                //if catalog is used the get psbname/pcb name based on 
                //the input psb name in the catalog data
                psbpcbCollectionKeyPref = "cat." + getIMSConnectionSpec().getMetadataCacheKeyPrefix() + "." + psbName;
            } else {
                psbpcbCollectionKeyPref = psbpcbCollectionKeyPrefix;
            }
        }

        // Returns null when the segment has no recorded reference under this prefix.
        return psbpcbAndSegToSegRefMapping.get(psbpcbCollectionKeyPref + "." + pcbName + "." + segmentName);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ims.dli.PSB#getPCBRefName(java.lang.String)
     */
    @Override
    public String getPCBRefName(String segmentName) throws SegmentAmbiguityException, SegmentNotFoundException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBRefName(String)", "segmentName: " + segmentName);
        }

        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String finalPCBName = null;
        int cacheTypeIndex = 0;
        boolean found = false;
        String fullName;
        while (enumer.hasMoreElements()) {
            fullName = enumer.nextElement();

            cacheTypeIndex = fullName.indexOf(".");
            String pcbName;
            String cachedPSBName;
            // Every key must contain a dot, otherwise indexOf gives -1 and substring throws. E.g.
            // "class.P1.PCB1" gives type "class", PSB "P1", PCB "PCB1", cache key "class.P1".
            String cacheType = fullName.substring(0, cacheTypeIndex);
            String cacheKey;

            if (cacheType.equals("class")) {
                int nameDividerIndex = fullName.lastIndexOf(".");
                pcbName = fullName.substring(nameDividerIndex + 1);
                int psbIndex = fullName.lastIndexOf(".", nameDividerIndex - 1);
                cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
                cacheKey = fullName.substring(0, nameDividerIndex);
            } else {
                int nameDividerIndex = fullName.lastIndexOf(".");
                int psbIndex = fullName.lastIndexOf(".", nameDividerIndex - 1);
                cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
                pcbName = fullName.substring(nameDividerIndex + 1);
                cacheKey = fullName.substring(0, nameDividerIndex);
            }

            //if this psb was used to load the cache and cache corresponds to this psb get segment ref name
            if (cachedPSBName.equals(this.psbName) && cacheKey.equals(this.psbpcbCollectionKeyPrefix)) {

                if (cacheType.equals("cat")) {
                    // For catalog entries, loadCache runs before the segment map is read below.
                    loadCache(pcbName);
                }

                // An entry is used only if its cache type agrees with how this PSB's metadata was
                // loaded.
                if ((cacheType.equals("cat") && catalogLoad)
                        || (cacheType.equals("class") && classLoad)
                        || (cacheType.equals("xml") && xmlLoad)) {

                    DatabaseSegment segment = psbpcbAndSegNameToSegmentMapping.get(this.psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);
                    if (segment != null) {
                        // Any second PCB holding the segment throws, so the result never depends
                        // on the map's iteration order.
                        if (found) {
                            Object[] inserts = { segmentName, this.psbName };
                            SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                            if (logger.isLoggable(Level.FINER)) {
                                logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                            }
                            throw e;
                        } else {
                            found = true;
                            finalPCBName = pcbName;
                        }
                    }
                }
            }
        }

        //if no pcb found try to find PCB from the catalog  
        if (!found && this.catalogLoad) {

            loadCache(CATALOG_PCB);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB + "." + segmentName)) {
                found = true;
                finalPCBName = CATALOG_PCB;
            }

            loadCache(CATALOG_PCB2);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2 + "." + segmentName)) {
                // A hit in more than one catalog PCB is ambiguous, just like a repeat among the
                // PSB's own PCBs.
                if (found) {
                    Object[] inserts = { segmentName, this.psbName };
                    SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                    }
                    throw e;
                } else {
                    found = true;
                    finalPCBName = CATALOG_PCB2;
                }
            }

            loadCache(CATALOG_PCB3);
            if (psbpcbAndSegNameToSegmentMapping.containsKey(this.psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3 + "." + segmentName)) {
                if (found) {
                    Object[] inserts = { segmentName, this.psbName };
                    SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
                    }
                    throw e;
                } else {
                    found = true;
                    finalPCBName = CATALOG_PCB3;
                }
            }
        }

        // Neither the PSB's PCBs nor the catalog PCBs hold the segment.
        if (!found) {
            Object[] inserts = { segmentName, this.psbName };
            SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_IN_PSB", inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "getPCBRefName(String)", e);
            }
            throw e;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBRefName(String)", finalPCBName);
        }

        return finalPCBName;
    }

    // true if the given name matches the last part of a cached PCB reference key
    public boolean isXMLDatabasePCBOperation(String segmentName) {
        boolean found = false;
        Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
        String fullName = null;
        String pcbName = null;
        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();
            pcbName = fullName.substring(fullName.lastIndexOf(".") + 1);
            if (segmentName.equals(pcbName)) {
                found = true;
            }
        }

        return found;
    }
}
