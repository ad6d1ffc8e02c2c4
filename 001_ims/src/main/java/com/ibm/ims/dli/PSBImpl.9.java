package com.ibm.ims.dli;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.psb.ObjectFactory;
import com.ibm.ims.psb.Psb;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public abstract class PSBImpl implements PSB {

    protected IMSConnectionSpecImpl connSpec;

    protected static boolean isCognosRuntime = false;

    protected static boolean haveCheckedCognosRuntime = false;

    private static final Logger logger = Logger
            .getLogger("com.ibm.ims.db.opendb.dli"); //$NON-NLS-1$

    /**
     * Unmashals a PSB from an input stream
     * 
     * @param inputStream
     * @return PSB
     * @throws MalformedURLException
     * @throws JAXBException
     * @throws DLIException
     */
    private Psb unmarshalPSB(InputStream inputStream)
            throws MalformedURLException, JAXBException, DLIException {
        // The level check avoids building the entry record when FINER tracing is off.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "unmarshalPSB(InputStream)"); //$NON-NLS-1$
        }
        Psb psb = null;
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();

        // connSpec is only read when the Cognos probe is false, so it must be non-null outside the
        // Cognos runtime.
        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the PSB ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             * 
             * Unmarshal an InputStream (that is in XML format) into PSB object
             * java classes
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            // With java.home "/opt/jdk/jre" and separator "/", this yields
            // file:/opt/jdk/jre/lib/rt.jar; a missing file still produces a URL, since nothing
            // here checks that it exists.
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            // The parent must be the loader that sees the generated com.ibm.ims.psb classes,
            // because only classes that rt.jar lacks fall through to it.
            ClassLoader parentCL = ObjectFactory.class.getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            // JAXB looks up its implementation through the context class loader, so the swap must
            // happen before newInstance.
            Thread.currentThread().setContextClassLoader(cl);
            try {
                // The context path is the package name; the loader passed must be able to load
                // that package's ObjectFactory.
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.psb", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                // In this branch a ClassCastException from this cast propagates unwrapped; only
                // the other branch turns it into a DLIException.
                psb = (Psb) u.unmarshal(inputStream);
            } finally {
                // Restoring in finally keeps a JAXB failure from leaving the calling thread on the
                // child-first loader.
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Unmarshal an InputStream into PSB object java classes
             */
            try {
                // Without the override, the default JAXB implementation is used, and only the
                // package's own loader is supplied.
                ClassLoader cl = ObjectFactory.class.getClassLoader();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.psb", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                // If the XML root maps to a type other than Psb, this cast throws and is reported
                // as a parsing error below.
                psb = (Psb) u.unmarshal(inputStream);
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        // The returned Psb object itself is handed to the logger as the exit value.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "unmarshalPSB(InputStream)",
                    psb); //$NON-NLS-1$
        }
        return psb;
    }

    /**
     * Unmarshals a DBD from an inputStream
     * 
     * @param inputStream
     * @return DBD
     * @throws MalformedURLException
     * @throws JAXBException
     * @throws DLIException
     */
    private Dbd unmarshalDBD(InputStream inputStream)
            throws MalformedURLException, JAXBException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(),
                    "unmarshalDBD(InputStream)"); //$NON-NLS-1$
        }
        Dbd dbd = null;
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();

        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the DBD ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             * 
             * Unmarshal an InputStream (That is in XML format) into DBD object
             * java classes
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            // Same as the PSB path, but the parent must see the com.ibm.ims.dbd generated classes.
            ClassLoader parentCL = com.ibm.ims.dbd.ObjectFactory.class
                    .getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            // Set before newInstance so JAXB resolves its implementation through the child-first
            // loader.
            Thread.currentThread().setContextClassLoader(cl);
            try {
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                dbd = (Dbd) u.unmarshal(inputStream);
            } finally {
                // Restored in finally, so an exception from JAXB never leaves the thread's loader
                // changed.
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Unmarshal an InputStream into DBD object java classes
             */
            try {
                ClassLoader cl = com.ibm.ims.dbd.ObjectFactory.class
                        .getClassLoader();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Unmarshaller u = jc.createUnmarshaller();
                // A root element that is not a Dbd fails this cast and becomes a DLIException.
                dbd = (Dbd) u.unmarshal(inputStream);
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(),
                    "unmarshalDBD(InputStream)", dbd); //$NON-NLS-1$
        }
        return dbd;
    }

    /**
     * Marshal a DBD into an XML byte array
     * 
     * @param dbd
     * @throws JAXBException
     * @throws MalformedURLException
     * @throws DLIException
     */
    private byte[] marshalDBD(Dbd dbd)
            throws JAXBException, MalformedURLException, DLIException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "marshalDBD(Dbd)"); //$NON-NLS-1$
        }
        byte[] retVal;
        
        // In the Cognos runtime, or when the Xerces override is set, JAXB is
        // loaded through a child-first class loader over the JDK's rt.jar.
        boolean cognosRuntime = checkForCognosRuntime();
        
        if (cognosRuntime || connSpec.getJavaXercesOverride()) {
            /*
             * Build a child-first class loader whose classpath is the JDK's
             * rt.jar and whose parent is the loader of the DBD ObjectFactory,
             * and make it the thread's context class loader while JAXB runs.
             */
            StringBuffer sb = new StringBuffer(
                    System.getProperty("java.home")); //$NON-NLS-1$
            sb.append(System.getProperty("file.separator")).append("lib") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(System.getProperty("file.separator")) //$NON-NLS-1$
                    .append("rt.jar"); //$NON-NLS-1$
            URL url = new File(sb.toString()).toURI().toURL();
            URL[] classpath = { url };
            ClassLoader parentCL = com.ibm.ims.dbd.ObjectFactory.class
                    .getClassLoader();
            ChildFirstParentLastURLClassLoader cl = new ChildFirstParentLastURLClassLoader(
                    classpath, parentCL);

            ClassLoader oldCL = Thread.currentThread()
                    .getContextClassLoader();
            // Marshalling also locates JAXB through the context class loader, so the same swap and
            // restore apply.
            Thread.currentThread().setContextClassLoader(cl);
            try {
                // The whole XML document is buffered in memory before being copied out as a byte
                // array.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Marshaller m = jc.createMarshaller();
                m.marshal(dbd, outputStream);
                retVal = outputStream.toByteArray();
            } finally {
                Thread.currentThread().setContextClassLoader(oldCL);
            }
            cl = null;
        } else {
            /*
             * Marshal a DBD into an XML byte array
             */
            try {

                ClassLoader cl = com.ibm.ims.dbd.ObjectFactory.class
                        .getClassLoader();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                JAXBContext jc = JAXBContext.newInstance("com.ibm.ims.dbd", cl); //$NON-NLS-1$
                Marshaller m = jc.createMarshaller();
                m.marshal(dbd, outputStream);
                // retVal is only assigned after marshal completes, so a partial document is never
                // returned.
                retVal = outputStream.toByteArray();
            } catch (ClassCastException ce) {
                throw new DLIException(
                        DLIErrorMessages.getIMSBundle()
                                .getString("JXO_ERROR_PARSING_XML"), ce);
            } // end try/catch
        } // end if
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "marshalDBD(Dbd)", retVal); //$NON-NLS-1$
        }
        return retVal;
    }
    
    /**
     * Checks once whether the Cognos configuration API is on the classpath.
     */
    public static boolean checkForCognosRuntime() {
    	// The flag is set before the probe, so the class lookup runs at most once per class loader
    	// of PSBImpl, and later calls return the cached result even when the lookup failed.
    	if (!haveCheckedCognosRuntime) {
        	isCognosRuntime = false;
        	haveCheckedCognosRuntime = true;
	    	try {
	    		// This resolves through PSBImpl's own class loader, so the result reflects what
	    		// that loader can see rather than the thread's context class loader.
	    		Class.forName("com.cognos.cclcfgapi.ICCLConfiguration");
	    		isCognosRuntime = true;
	    		if (logger.isLoggable(Level.FINER)) {
	    			logger.finer(DLIErrorMessages.getIMSBundle().getString("COGNOS_RUNTIME"));
	    		}
	    	}
	    	catch (ClassNotFoundException e) {
	    	}
    	}
    	return isCognosRuntime;
    }    
}
