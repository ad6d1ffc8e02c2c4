package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.Psb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PSB implementation
 */
public abstract class PSBImpl implements PSB {

   /**
    * The catalog PSB name and the names of its three PCBs.
    */
   public static String CATALOG_PSB = "DFSCP000";
   public static String CATALOG_PCB = "DFSCAT00";
   public static String CATALOG_PCB2 = "DFSCATSX";
   public static String CATALOG_PCB3 = "DFSCATX0";

   private boolean isCatalogPSB = false;
   private PCBImpl catalogPCB;

   protected IMSConnectionSpecImpl connSpec = null;

   protected String psbName;

   protected boolean isManaged = false;

   private int largestIOAreaLength = 0;

   /**
    * All these tables are static and shared by every PSBImpl instance and thread. Hashtable locks
    * each call but not a sequence of calls. Keys are namespaced by the "class.", "xml." or "cat."
    * prefix so the three sources do not overwrite each other.
    */
   private static Hashtable<String, DatabaseSegment> psbpcbToDatabaseMapping = new Hashtable<String, DatabaseSegment>(0);

   // Key is the PSB collection key prefix plus the PCB reference name; value is the IMS PCB name
   protected static Hashtable<String, String> psbpcbRefToPCBMapping = new Hashtable<String, String>(0);

   private static Hashtable<String, DatabaseSegment> psbpcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(0);

   private static Hashtable<String, Integer> psbpcbRefToLargestIOAreaLengthMapping = new Hashtable<String, Integer>(0);
   private static Hashtable<String, Psb> psbNameToPsbMapping = new Hashtable<String, Psb>(0);

   // Cache dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name
   private static Hashtable<String, String> psbpcbNameToDBDName = new Hashtable<String, String>(0);
   private static Hashtable<String, String> psbpcbNameToDBDTimestamp = new Hashtable<String, String>(0);
   private static Hashtable<String, PcbDBType> psbpcbNameToPCBInfo = new Hashtable<String, PcbDBType>(0);

   private String urlPrefix;
   protected String psbpcbCollectionKeyPrefix;
   /**
    * The catalog PCBs are always keyed under the catalog PSB, "cat.DFSCP000", whatever PSB this
    * instance loaded.
    */
   private String psbpcbCollectionForCatalogKeyPrefix = "cat." + CATALOG_PSB;
   private boolean catalogLoad;
   private boolean classLoad;
   private boolean xmlLoad;

   private static Hashtable<String, String> psbpcbAndProcopts;
   private static Hashtable<String, DBType> psbpcbAndDbTypes;

   private static Hashtable<String, Boolean> psbpcbAndCheckSegLevel;

   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

   /**
    * Returns the PCB reference name for the specified segment.
    * 
    * @param segmentName
    * @return PCB reference name
    * @throws SegmentAmbiguityException
    *            More than one segment was found with the specified name.
    * @throws SegmentNotFoundException
    *            No segment was found matching the specified segment name.
    * @throws DLIException
    */
   public String getPCBRefName(String segmentName) throws SegmentAmbiguityException, SegmentNotFoundException, DLIException {

      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getPCBRefName(String)", "segmentName: " + segmentName);
      }

      // This scans the PCB references of every PSB loaded in this JVM, because the table is
      // static, and keeps only those whose PSB name equals this one.
      Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
      String finalPCBName = null;
      int cacheTypeIndex = 0;
      boolean found = false;

      while (enumer.hasMoreElements()) {
         String fullName = enumer.nextElement();
         cacheTypeIndex = fullName.indexOf(".");
         String cacheType = fullName.substring(0, cacheTypeIndex);

         String pcbName;
         String cachedPSBName;

         if (cacheType.equals("class")) {
            // Class keys look like "class.<view class>.<PSB>.<PCB ref>", and the class name itself
            // contains dots. The PSB name is taken as the text after the first dot that follows
            // the last "DatabaseView". For example, class.com.x.MyDatabaseView.PSB1.PCB1 gives
            // PSB1 and PCB1. This only works if the class name contains "DatabaseView" and the PSB
            // name has no dot.
            int nameDividerIndex = fullName.lastIndexOf(".");
            pcbName = fullName.substring(nameDividerIndex + 1);
            int psbIndex = fullName.lastIndexOf("DatabaseView");
            psbIndex = fullName.indexOf(".", psbIndex);
            cachedPSBName = fullName.substring(psbIndex + 1, nameDividerIndex);
         }
         else {
            // Catalog and XML keys look like "<type>.<PSB>.<PCB ref>", so the PSB name is the text
            // between the first and last dot. For example, cat.PSB1.PCB1 gives PSB1.
            int nameDividerIndex = fullName.lastIndexOf(".");
            cachedPSBName = fullName.substring(cacheTypeIndex + 1, nameDividerIndex);
            pcbName = fullName.substring(nameDividerIndex + 1);
         }

         if (cachedPSBName.equals(psbName)) {

            // For catalog entries, loadCache is called for the PCB before the segment table is
            // read for that PCB.
            if (cacheType.equals("cat")) {
               loadCache(pcbName);
            }

            // An entry counts only when its key type matches the source this instance last loaded.
            // The lookup then uses this instance's own key prefix, not the prefix parsed from the
            // key.
            if ((cacheType.equals("cat") && catalogLoad) || (cacheType.equals("class") && classLoad) || (cacheType.equals("xml") && xmlLoad)) {

               DatabaseSegment segment = (DatabaseSegment) psbpcbAndSegNameToSegmentMapping.get(psbpcbCollectionKeyPrefix + "." + pcbName + "." + segmentName);

               if (segment != null) {
                  // The first PCB reference holding the segment wins, and a second one makes the
                  // name ambiguous. Enumeration order of the Hashtable therefore never decides the
                  // result.
                  if (!found) {
                     found = true;
                     finalPCBName = pcbName;
                  }
                  else {
                     Object[] inserts = {segmentName, psbName};
                     SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
                     if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
                     }
                     throw e;
                  }
               }
            }
         }
      }

      // This step runs only for catalog loads where no PCB of the PSB holds the segment. The three
      // catalog PCBs are then tried, under the catalog PSB prefix rather than this PSB's prefix. A
      // segment found in more than one of them is ambiguous.
      if (!found && catalogLoad) {
         loadCache(CATALOG_PCB);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB + "." + segmentName)) {
            found = true;
            finalPCBName = CATALOG_PCB;
         }

         loadCache(CATALOG_PCB2);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2 + "." + segmentName)) {
            if (!found) {
               found = true;
               finalPCBName = CATALOG_PCB2;
            }
            else {
               Object[] inserts = {segmentName, psbName};
               SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
               if (logger.isLoggable(Level.FINER)) {
                  logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
               }
               throw e;
            }
         }

         loadCache(CATALOG_PCB3);

         if (psbpcbAndSegNameToSegmentMapping.containsKey(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3 + "." + segmentName)) {
            if (!found) {
               found = true;
               finalPCBName = CATALOG_PCB3;
            }
            else {
               Object[] inserts = {segmentName, psbName};
               SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
               if (logger.isLoggable(Level.FINER)) {
                  logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
               }
               throw e;
            }
         }
      }

      if (!found) {
         Object[] inserts = {segmentName, psbName};
         SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_IN_PSB", inserts));
         if (logger.isLoggable(Level.FINER)) {
            logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
         }
         throw e;
      }

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(this.getClass().getName(), "getPCBRefName(String)", finalPCBName);
      }
      return finalPCBName;
   }

   /**
    * Checks if the segment name passed in is a DatabasePCB operation.
    * 
    * @param segmentName
    * @return True if segment name passed in is a PCB name irrespective of if it is in the context of the current PSB.
    */
   public boolean isXMLDatabasePCBOperation(String segmentName) {

      boolean found = false;
      Enumeration<String> enumer = psbpcbRefToPCBMapping.keys();
      String fullName = null;
      String pcbName = null;

      // This checks the PCB references of all loaded PSBs and stops at the first match. The
      // comparison is case-sensitive against the stored upper-case names.
      while (enumer.hasMoreElements() && !found) {
         fullName = enumer.nextElement();
         pcbName = fullName.substring(fullName.lastIndexOf(".") + 1);

         if (segmentName.equals(pcbName)) {
            found = true;
         }
      }

      return found;
   }

   /**
    * Get the metadata for this PSB as DatabaseSegments
    * 
    * @param metadataURL
    *           PSB Resource
    * @throws DLIException
    */
   public void convertDBView(String metadataURL) throws InvalidDatabaseURLException, DLIException {

      if (logger.isLoggable(Level.FINEST)) {
         logger.entering(this.getClass().getName(), "convertDBView(String)", metadataURL);
         logger.finest("Thread ID: " + Thread.currentThread().getId());
      }

      if (metadataURL.startsWith("class://")) {
         // Java Class
         DLIDatabaseView databaseView = null;
         metadataURL = metadataURL.substring(8);

         Class<?> databaseViewClass = null;
         String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();

         // These flags record which source the last convertDBView call used. getPCBRefName uses
         // them to pick which cached keys apply.
         catalogLoad = false;
         classLoad = true;
         xmlLoad = false;

         try {
            // Loader choice: a configured view file location gets its own URLClassLoader whose
            // parent is this class's loader. Managed environments use the thread context loader.
            // Otherwise the class is loaded from the caller's loader.
            if ((databaseViewFileLocationStr != null) && (databaseViewFileLocationStr.length() > 0)) {
               File file = new File(databaseViewFileLocationStr);
               URI fileURI = file.toURI();
               URL url = fileURI.toURL();
               URL[] urls = new URL[]{url};
               ClassLoader parentClassLoader = this.getClass().getClassLoader();
               ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
               databaseViewClass = loader.loadClass(metadataURL);
            }
            else {
               if (isManaged) {
                  databaseViewClass = Class.forName(metadataURL, true, Thread.currentThread().getContextClassLoader());
               }
               else {
                  databaseViewClass = Class.forName(metadataURL);
               }
            }
         }
         catch (Exception e) {
            Object[] inserts = {e.toString(), metadataURL};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DBVIEW", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", ie);
            }
            throw ie;
         }

         try {
            // The view class must have an accessible no-argument constructor and implement
            // DLIDatabaseView. Any failure is reported as InvalidDatabaseURLException.
            databaseView = (DLIDatabaseView) databaseViewClass.newInstance();
         }
         catch (Exception e) {
            Object[] inserts = {metadataURL, e.toString()};
            InvalidDatabaseURLException ie = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", ie);
            }
            throw ie;
         }

         // The PSB name comes from the view object, not from the URL.
         psbName = databaseView.getPSBName();
         // Keys from the view are prefixed with the class name, so two view classes describing the
         // same PCB keep separate entries.
         urlPrefix = "class." + metadataURL + ".";
         psbpcbCollectionKeyPrefix = "class." + metadataURL + "." + psbName;

         if (psbName.equals(CATALOG_PSB)) {
            isCatalogPSB = true;
         }

         if (!psbNameToPsbMapping.contains(psbpcbCollectionKeyPrefix)) {
            if (databaseView.getVersion().equals("2.0.3")) {
               // store PCB processing options
               if (psbpcbAndProcopts == null) {
                  psbpcbAndProcopts = new Hashtable<String, String>();
               }
               Hashtable<String, String> tempPO = databaseView.getPCBProcopts();
               Enumeration<String> procoptEnumer = tempPO.keys();
               while (procoptEnumer.hasMoreElements()) {
                  String procoptKey = procoptEnumer.nextElement();
                  String newProcoptKey = urlPrefix + procoptKey;
                  psbpcbAndProcopts.put(newProcoptKey, tempPO.get(procoptKey));
               }
            }

            // Views of version 2.0.4 or later also supply DB types and segment-level check flags.
            // Version 2.0.3 supplies only processing options.
            if (databaseView.getVersion().compareTo("2.0.4") >= 0) {
               // 2.0.4 or later: store PCB processing options, DB types and segment level checks
               if (psbpcbAndProcopts == null) {
                  psbpcbAndProcopts = new Hashtable<String, String>();
               }
               Hashtable<String, String> tempPO = databaseView.getPCBProcopts();
               Enumeration<String> procoptEnumer = tempPO.keys();
               while (procoptEnumer.hasMoreElements()) {
                  String procoptKey = procoptEnumer.nextElement();
                  String newProcoptKey = urlPrefix + procoptKey;
                  psbpcbAndProcopts.put(newProcoptKey, tempPO.get(procoptKey));
               }

               // store PCB DBType
               if (psbpcbAndDbTypes == null) {
                  psbpcbAndDbTypes = new Hashtable<String, DBType>();
               }
               Hashtable<String, DBType> tempPCBDBType = databaseView.getPCBDBTypes();
               Enumeration<String> dbTypeEnumer = tempPCBDBType.keys();
               while (dbTypeEnumer.hasMoreElements()) {
                  String dbTypeKey = dbTypeEnumer.nextElement();
                  String newDBTypeKey = urlPrefix + dbTypeKey;
                  psbpcbAndDbTypes.put(newDBTypeKey, tempPCBDBType.get(dbTypeKey));
               }

               // store PCB CheckSegLevel
               if (psbpcbAndCheckSegLevel == null) {
                  psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
               }
               Hashtable<String, Boolean> tempCheckSegLevel = databaseView.getPCBCheckSegLevel();
               Enumeration<String> checkSegEnumer = tempCheckSegLevel.keys();
               while (checkSegEnumer.hasMoreElements()) {
                  String checkSegKey = checkSegEnumer.nextElement();
                  String newCheckSegKey = urlPrefix + checkSegKey;
                  psbpcbAndCheckSegLevel.put(newCheckSegKey, tempCheckSegLevel.get(checkSegKey));
               }
            }


            Collection<String> pcbList = databaseView.getPCBRefNames();
            Iterator<String> pcbIter = pcbList.iterator();
            DatabaseSegment rootSegment;
            String pcbName = null;
            String imsPCBName = null;

            while (pcbIter.hasNext()) {
               // This is reset for each PCB because convertPCB only ever raises it. It must be
               // stored after convertPCB returns, so it holds the largest length seen for this PCB
               // alone.
               largestIOAreaLength = 0;
               pcbName = pcbIter.next();
               if (pcbName != null) {
                  // Reference and IMS PCB names are stored upper-cased, so every key built from
                  // them, and every lookup, must use upper case.
                  pcbName = pcbName.toUpperCase();
               }
               try {
                  imsPCBName = databaseView.getActualPCBName(pcbName);
                  if (imsPCBName != null) {
                     imsPCBName = imsPCBName.toUpperCase();
                  }
                  psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);
               }
               catch (com.ibm.ims.base.DLIException e) {
                  throw new DLIException(e);
               }
               rootSegment = convertPCB(databaseView, pcbName, imsPCBName);
               psbpcbToDatabaseMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, rootSegment);
               psbpcbRefToLargestIOAreaLengthMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, largestIOAreaLength);
            }
         }
      }
      else if (metadataURL.startsWith("xml://") || metadataURL.startsWith("XML://")) {
         // XML
         Psb psb = null;

         String fileName = metadataURL.substring(metadataURL.indexOf("://") + 3);

         catalogLoad = false;
         classLoad = false;
         xmlLoad = true;
      
         ClassLoader loader = Thread.currentThread().getContextClassLoader();
         InputStream inputStream = loader.getResourceAsStream(fileName + ".xml");

         try {
            psb = unmarshalPSB(inputStream);
            psbName = psb.getPsbName();
            // XML keys carry no file name, so two XML files for the same PSB name share
            // "xml.<PSB>" keys.
            urlPrefix = "xml.";
            psbpcbCollectionKeyPrefix = urlPrefix + psbName;
            
            if (psbName.equals(CATALOG_PSB)) {
               isCatalogPSB = true;
            }
            // Unlike the catalog branch, this branch parses again on every call and replaces any
            // cached PSB.
            psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

            Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
            PcbDBType pcb = null;
            String pcbName = null;
            String imsPCBName = null;

            while (pcbIter.hasNext()) {
               largestIOAreaLength = 0;
               pcb = pcbIter.next();
               pcbName = pcb.getName();
               if (pcbName != null) {
                  pcbName = pcbName.toUpperCase();
               }
               imsPCBName = pcb.getPcbName();
               if (imsPCBName != null) {
                  imsPCBName = imsPCBName.toUpperCase();
                  psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);

                  // store PCB processing options
                  if (psbpcbAndProcopts == null) {
                     psbpcbAndProcopts = new Hashtable<String, String>();
                  }
                  psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getProcopt());

                  // Store dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name
                  psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getDbdName());
                  psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getTimestamp());
                  psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb);

                  // These tables are created empty. This branch stores no DB types or
                  // segment-level flags in them.
                  if (psbpcbAndDbTypes == null) {
                     psbpcbAndDbTypes = new Hashtable<String, DBType>();
                  }
                  if (psbpcbAndCheckSegLevel == null) {
                     psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
                  }

               }
               else {
                  // This exception is thrown inside the try below. The catch rewraps it, so
                  // callers receive INVALID_PSB_IN_CATALOG with this message as its detail.
                  Object[] inserts = {psbName};
                  DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                  if (logger.isLoggable(Level.FINEST)) {
                     logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
                  }
                  throw de;
               }
            }
         }
         catch (Exception e) {
            Object[] inserts = {metadataURL, e.getMessage()};
            DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts), e);
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", de);
            }
            throw de;
         }
      }
      else if (!metadataURL.contains(":")) {
         // No scheme: metadataURL is the name of a PSB in the IMS catalog
         Psb psb = null;

         psbName = metadataURL.toUpperCase();
         urlPrefix = "cat.";
         catalogLoad = true;
         classLoad = false;
         xmlLoad = false;

         psbpcbCollectionKeyPrefix = "cat." + psbName;
         
         if(psbName.equals(CATALOG_PSB)) {
            isCatalogPSB = true;            
         }
         
         // A catalog PSB is read only once per JVM. Later instances for the same PSB name reuse
         // the static cache.
         if (!psbNameToPsbMapping.containsKey(psbpcbCollectionKeyPrefix)) {
            
            // The catalog PCB is fetched once per instance. Its three PCBs are registered with
            // reference names equal to their IMS names, which lets the catalog fallback in
            // getPCBRefName find them.
            if (catalogPCB == null) {
               catalogPCB = (PCBImpl) getCatalogPCB(CATALOG_PCB);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB, CATALOG_PCB);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB2, CATALOG_PCB2);
               psbpcbRefToPCBMapping.put(psbpcbCollectionForCatalogKeyPrefix + "." + CATALOG_PCB3, CATALOG_PCB3);
            }

            try {
               InputStream inputStream = new ByteArrayInputStream(catalogPCB.getCatalogMetaDataAsXML(psbName, PCB.PSB_RESOURCE, false));
               psb = unmarshalPSB(inputStream);
               psbNameToPsbMapping.put(psbpcbCollectionKeyPrefix, psb);

               Iterator<PcbDBType> pcbIter = psb.getDbPCB().iterator();
               PcbDBType pcb = null;
               String pcbName = null;
               String imsPCBName = null;

               while (pcbIter.hasNext()) {
                  largestIOAreaLength = 0;
                  pcb = pcbIter.next();
                  pcbName = pcb.getName();
                  if (pcbName != null) {
                     pcbName = pcbName.toUpperCase();
                  }
                  imsPCBName = pcb.getPcbName();
                  // When no PCB name is given, the PCB label is used as the IMS PCB name.
                  if (imsPCBName == null) {
                     imsPCBName = pcb.getLabel();
                  }
                  if (imsPCBName != null) {
                     imsPCBName = imsPCBName.toUpperCase();
                     psbpcbRefToPCBMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName, imsPCBName);

                     // store PCB processing options
                     if (psbpcbAndProcopts == null) {
                        psbpcbAndProcopts = new Hashtable<String, String>();
                     }
                     psbpcbAndProcopts.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getProcopt());

                     // Store dbdName, dbdTimestamp and pcb info for this PCB reference name under this PSB name
                     psbpcbNameToDBDName.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getDbdName());
                     psbpcbNameToDBDTimestamp.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb.getTimestamp());
                     psbpcbNameToPCBInfo.put(psbpcbCollectionKeyPrefix + "." + pcbName, pcb);

                     if (psbpcbAndDbTypes == null) {
                        psbpcbAndDbTypes = new Hashtable<String, DBType>();
                     }
                     if (psbpcbAndCheckSegLevel == null) {
                        psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
                     }

                  }
                  else {
                     // As in the XML branch, the catch below rewraps this into
                     // INVALID_PSB_IN_CATALOG.
                     Object[] inserts = {psbName};
                     DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("UNDEFINED_PCBNAME_IN_CATALOG", inserts));
                     if (logger.isLoggable(Level.FINEST)) {
                        logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
                     }
                     throw de;
                  }
               }
            }
            catch (Exception e) {
               Object[] inserts = {metadataURL, e.getMessage()};
               DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_PSB_IN_CATALOG", inserts), e);
               if (logger.isLoggable(Level.FINEST)) {
                  logger.throwing(this.getClass().getName(), "convertDBView(String)", de);
               }
               throw de;
            }
         }
      }

      if (logger.isLoggable(Level.FINEST)) {
         logger.exiting(this.getClass().getName(), "convertDBView(String, boolean)");
      }
   }

   /**
    * Convert a PCB to the corresponding DatabaseSegments
    * 
    * @param dbView
    *           dbView to be converted
    * @param pcbName
    *           PCB reference name
    * @param imsPCBName
    *           IMS PCB name
    * @throws DLIException
    */
   private DatabaseSegment convertPCB(DLIDatabaseView dbView, String pcbName, String imsPCBName) throws DLIException {

      // Only one root since this is a hierarchy
      DLISegment rootDLISegment;
      try {
         // The root is taken as the first child of a null parent, since a hierarchy has one root.
         rootDLISegment = (DLISegment) dbView.getChildren(pcbName, null).firstElement();
      }
      catch (com.ibm.ims.base.DLIException e) {
         throw new DLIException(e);
      }

      DatabaseSegment rootSegment = convertSegment(imsPCBName, rootDLISegment, dbView.getVersion());
      int length = rootSegment.getLength();

      // Track the largest IO area length for this PCB reference name
      if (length > largestIOAreaLength) {
         largestIOAreaLength = length;
      }
      // Cache the pcbName,pcbSegmentName to full segment
      psbpcbAndSegNameToSegmentMapping.put(psbpcbCollectionKeyPrefix + "." + pcbName + "." + rootSegment.getName(), rootSegment);

      int hierarchicIndex = 0;
      // Child segments are converted by the overload, starting at hierarchic index 0 under the
      // root.
      convertDBView(dbView, pcbName, imsPCBName, rootSegment, hierarchicIndex);

      return rootSegment;
   }

}
