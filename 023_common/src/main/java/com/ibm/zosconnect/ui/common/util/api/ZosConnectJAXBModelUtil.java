package com.ibm.zosconnect.ui.common.util.api;

import com.ibm.zosconnect.api.ObjectFactory;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.resources.IFile;

/**
 * Utility class for manipulating JAXB objects and the corresponding data independent of the UI
 */
public class ZosConnectJAXBModelUtil
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Both factories start null and are created on first use by their getters; nothing here
     * synchronizes that first creation.
     */
    private static ObjectFactory factory_ZosConnectApi;
    private static com.ibm.zosconnect.api.mapping.service.ObjectFactory factory_ZosConnectServiceMapping;

    /**
     * Lazily creates the singleton factory used to handle the z/OS Connect API model
     *
     * @return singleton factory for {@link ZosConnectApi}
     */
    public static ObjectFactory getFactory_ZosConnectApi()
    {
        // A check-then-assign with no locking, so two threads on the first call may each build a
        // factory; the later assignment wins.
        if (factory_ZosConnectApi == null)
            factory_ZosConnectApi = new ObjectFactory();
        return factory_ZosConnectApi;
    }

    /**
     * Lazily creates the singleton factory used to handle the z/OS Connect Service mapping model
     *
     * @return singleton factory for {@link ZosConnectServiceMapping}
     */
    public static com.ibm.zosconnect.api.mapping.service.ObjectFactory getFactory_ZosConnectServiceMapping()
    {
        if (factory_ZosConnectServiceMapping == null)
            factory_ZosConnectServiceMapping = new com.ibm.zosconnect.api.mapping.service.ObjectFactory();
        return factory_ZosConnectServiceMapping;
    }

    // JAXB methods for type - ZosConnectApi

    /**
     * Marshall the JAXB {@link ZosConnectApi} to the given {@link File}
     *
     * @param zosConnectApi The JAXB object
     * @param file The File to save the data model
     * @throws ZosConnectUIException Wrapper for any exception generated while marshalling the JAXB
     * object
     */
    public static void marshall_ZosConnectApi(ZosConnectApi zosConnectApi,
                                              File file) throws ZosConnectUIException
    {
        // Kept outside the try so the finally block can close it whether or not construction or
        // marshalling failed.
        FileOutputStream fileOS = null;
        try
        {
            // Creates the file or truncates an existing one before marshalling starts, so a
            // marshalling failure can leave a partial or empty file behind.
            fileOS = new FileOutputStream(file);
            getMarshaller_ZosConnectApi().marshal(zosConnectApi, fileOS);
        }
        catch (JAXBException | FileNotFoundException exception)
        {
            // Every failure is logged here and then rethrown wrapped, so callers get only
            // ZosConnectUIException and need not log it again.
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            // Runs on success and on failure; a null stream from a failed open is accepted and
            // nothing is thrown from the close.
            IOUtils.closeQuietly(fileOS);
        }
    }

    /**
     * Marshall the JAXB {@link ZosConnectApi} to the given {@link IFile}
     *
     * @param zosConnectApi The JAXB object
     * @param iFile The IFile to save the data model
     * @throws ZosConnectUIException Wrapper for any exception generated while marshalling the JAXB
     * object
     */
    public static void marshall_ZosConnectApi(ZosConnectApi zosConnectApi,
                                              IFile iFile) throws ZosConnectUIException
    {
        // Resolves the workspace resource to its file-system path and writes there directly.
        marshall_ZosConnectApi(zosConnectApi, iFile.getLocation().toFile());
    }

    /**
     * Unmarshall the JAXB {@link ZosConnectApi} from the given {@link File}
     *
     * @param file A valid file with a persistent JAXB model
     * @return ZosConnectApi The JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while unmarshalling the JAXB
     * object
     */
    public static ZosConnectApi unmarshall_ZosConnectApi(File file) throws ZosConnectUIException
    {
        // Stays null only if an exception is thrown, and that case never reaches the return.
        ZosConnectApi zosConnectApi = null;
        FileInputStream fileIS = null;
        try
        {
            // A missing or unreadable file fails here with FileNotFoundException and is wrapped
            // like a parse error.
            fileIS = new FileInputStream(file);
            // The cast assumes the document's root element maps to ZosConnectApi; any other root
            // gives a ClassCastException, which is not wrapped.
            zosConnectApi = (ZosConnectApi) getUnmarshaller_ZosConnectApi().unmarshal(fileIS);
        }
        catch (JAXBException | FileNotFoundException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            IOUtils.closeQuietly(fileIS);
        }
        return zosConnectApi;
    }

    /**
     * Unmarshall the JAXB {@link ZosConnectApi} from the given {@link IFile}
     *
     * @param iFile A valid IFile with a persistent JAXB model
     * @return ZosConnectApi The JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while unmarshalling the JAXB
     * object
     */
    public static ZosConnectApi unmarshall_ZosConnectApi(IFile iFile) throws ZosConnectUIException
    {
        // Reads through the file-system path of the workspace resource.
        return unmarshall_ZosConnectApi(iFile.getLocation().toFile());
    }

    /**
     * Clone the JAXB {@link ZosConnectApi} by marshalling it to a temporary file and unmarshalling it back
     *
     * @param zosConnectApi A valid JAXB to clone
     * @return clone_zosConnectApi A cloned pojo of the JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while cloning the
     * JAXB object
     */
    public static ZosConnectApi clone_ZosConnectApi(ZosConnectApi zosConnectApi) throws ZosConnectUIException
    {
        // The clone is a deep copy made by an XML round trip, so it holds only what the marshaller
        // writes and the unmarshaller reads back.
        ZosConnectApi clone_zosConnectApi = null;

        File tempFile = null;

        try
        {
            // Only this temp-file creation can throw IOException here; the marshal and unmarshal
            // failures already arrive as ZosConnectUIException and pass straight through.
            tempFile = FileUtilz.getTempFile("xml"); //$NON-NLS-1$
            marshall_ZosConnectApi(zosConnectApi, tempFile);
            clone_zosConnectApi = unmarshall_ZosConnectApi(tempFile);
        }
        catch (IOException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            // Deletes the temp file on every path, including when it was never created and is
            // still null.
            FileUtils.deleteQuietly(tempFile);
        }
        return clone_zosConnectApi;
    }

    /**
     * Creation of the marshaller for the z/OS Connect API XML document
     *
     * @return Marshaller for ZosConnectApi
     */
    private static Marshaller getMarshaller_ZosConnectApi() throws ZosConnectUIException
    {
        Marshaller marshaller = null;
        try
        {
            // A new JAXBContext is built on every marshal call. The ObjectFactory class loader is
            // passed so the package's classes can be found when the context class loader cannot
            // see them.
            marshaller = JAXBContext.newInstance("com.ibm.zosconnect.api", ObjectFactory.class.getClassLoader()) //$NON-NLS-1$
                                    .createMarshaller();
            // Pins the output encoding so files do not depend on the platform default.
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // Replaces the default escaping with the project handler; this property key is
            // specific to the JAXB reference implementation.
            marshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
        }
        catch (JAXBException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        return marshaller;
    }

    /**
     * Creation of the unmarshaller for the z/OS Connect API XML document
     *
     * @return Unmarshaller for ZosConnectApi
     */
    private static Unmarshaller getUnmarshaller_ZosConnectApi() throws ZosConnectUIException
    {
        Unmarshaller unmarshaller = null;
        try
        {
            // Uses the same package name and class loader as the marshaller, so files written here
            // can be read back.
            unmarshaller = JAXBContext.newInstance("com.ibm.zosconnect.api", ObjectFactory.class.getClassLoader()) //$NON-NLS-1$
                                      .createUnmarshaller();
        }
        catch (JAXBException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        return unmarshaller;
    }

    // JAXB methods for type - ZosConnectServiceMapping

    /**
     * Marshall the JAXB {@link ZosConnectServiceMapping} to the given {@link File}
     *
     * @param zosConnectServiceMapping The JAXB object
     * @param file The File to save the data model
     * @throws ZosConnectUIException Wrapper for any exception generated while marshalling the JAXB
     * object
     */
    public static void marshall_ZosConnectServiceMapping(ZosConnectServiceMapping zosConnectServiceMapping,
                                                         File file) throws ZosConnectUIException
    {
        FileOutputStream fileOS = null;
        try
        {
            fileOS = new FileOutputStream(file);
            // A new context and marshaller are built for every call.
            getMarshaller_ZosConnectServiceMapping().marshal(zosConnectServiceMapping, fileOS);
        }
        catch (JAXBException | IOException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            // Closes the stream on every path and accepts null if the open failed.
            IOUtils.closeQuietly(fileOS);
        }
    }

    /**
     * Marshall the JAXB {@link ZosConnectServiceMapping} to the given {@link IFile}
     *
     * @param zosConnectServiceMapping The JAXB object
     * @param iFile The IFile to save the data model
     * @throws ZosConnectUIException Wrapper for any exception generated while marshalling the JAXB
     * object
     */
    public static void marshall_ZosConnectServiceMapping(ZosConnectServiceMapping zosConnectServiceMapping,
                                                         IFile iFile) throws ZosConnectUIException
    {
        marshall_ZosConnectServiceMapping(zosConnectServiceMapping, iFile.getLocation().toFile());
    }

    /**
     * Unmarshall the JAXB {@link ZosConnectServiceMapping} from the given {@link File}
     *
     * @param file A valid file with a persistent JAXB model
     * @return ZosConnectServiceMapping The JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while unmarshalling the JAXB
     * object
     */
    public static ZosConnectServiceMapping unmarshall_ZosConnectServiceMapping(File file) throws ZosConnectUIException
    {
        ZosConnectServiceMapping zosConnectServiceMapping = null;
        FileInputStream fileInputStream = null;
        try
        {
            // The IOException in the catch also covers a missing file.
            fileInputStream = new FileInputStream(file);
            // The cast assumes the root element maps to ZosConnectServiceMapping; any other root
            // is not wrapped.
            zosConnectServiceMapping = (ZosConnectServiceMapping) getUnmarshaller_ZosConnectServiceMapping().unmarshal(fileInputStream);
        }
        catch (JAXBException | IOException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            IOUtils.closeQuietly(fileInputStream);
        }
        return zosConnectServiceMapping;
    }

    /**
     * Unmarshall the JAXB {@link ZosConnectServiceMapping} from the given {@link IFile}
     *
     * @param iFile A valid IFile with a persistent JAXB model
     * @return ZosConnectServiceMapping The JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while unmarshalling the JAXB
     * object
     */
    public static ZosConnectServiceMapping unmarshall_ZosConnectServiceMapping(IFile iFile) throws ZosConnectUIException
    {
        return unmarshall_ZosConnectServiceMapping(iFile.getLocation().toFile());
    }

    /**
     * Clone the JAXB {@link ZosConnectServiceMapping} by marshalling it to a temporary file and unmarshalling it back
     *
     * @param zosConnectServiceMapping A valid JAXB to clone
     * @return clone_zosConnectServiceMapping A cloned POJO of the JAXB object
     * @throws ZosConnectUIException Wrapper for any exception generated while cloning the
     * JAXB object
     */
    public static ZosConnectServiceMapping clone_ZosConnectServiceMapping(ZosConnectServiceMapping zosConnectServiceMapping) throws ZosConnectUIException
    {
        ZosConnectServiceMapping clone_zosConnectServiceMapping = null;

        File tempFile = null;

        try
        {
            // Temp-file creation is the only step whose IOException is caught here.
            tempFile = FileUtilz.getTempFile("xml"); //$NON-NLS-1$
            marshall_ZosConnectServiceMapping(zosConnectServiceMapping, tempFile);
            // Reads back the file just written, giving a deep copy that shares no objects with the
            // source.
            clone_zosConnectServiceMapping = unmarshall_ZosConnectServiceMapping(tempFile);
        }
        catch (IOException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        finally
        {
            // Always removes the temp file and accepts null.
            FileUtils.deleteQuietly(tempFile);
        }
        return clone_zosConnectServiceMapping;
    }

    /**
     * Creation of the marshaller for the z/OS Connect Service mapping XML document
     *
     * @return Marshaller for ZosConnectServiceMapping
     */
    private static Marshaller getMarshaller_ZosConnectServiceMapping() throws ZosConnectUIException
    {
        Marshaller marshaller = null;
        try
        {
            // Loads the mapping.service package through its own factory's class loader so the
            // context can see that package's classes.
            marshaller = JAXBContext.newInstance("com.ibm.zosconnect.api.mapping.service", //$NON-NLS-1$
                                                 com.ibm.zosconnect.api.mapping.service.ObjectFactory.class.getClassLoader())
                                    .createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // Both models share one escape handler, so they are escaped the same way.
            marshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
        }
        catch (JAXBException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        return marshaller;
    }

    /**
     * Creation of the unmarshaller for the z/OS Connect Service mapping XML document
     *
     * @return Unmarshaller for ZosConnectServiceMapping
     */
    private static Unmarshaller getUnmarshaller_ZosConnectServiceMapping() throws ZosConnectUIException
    {
        Unmarshaller unmarshaller = null;
        try
        {
            // Must name the same package as the marshaller above for round-trip cloning to work.
            unmarshaller = JAXBContext.newInstance("com.ibm.zosconnect.api.mapping.service", //$NON-NLS-1$
                                                   com.ibm.zosconnect.api.mapping.service.ObjectFactory.class.getClassLoader())
                                      .createUnmarshaller();
        }
        catch (JAXBException exception)
        {
            String message = ZosConnectUIException.getMessage(exception);
            ZCeeUILogger.error(message, exception);
            throw new ZosConnectUIException(message, exception);
        }
        return unmarshaller;
    }
}
