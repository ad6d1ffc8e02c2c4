package com.ibm.zosconnect.buildtoolkit.aar;

import com.ibm.zosconnect.api.ObjectFactory;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.buildtoolkit.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.IOUtils;

/**
 * Utility class used to un-marshall and marshall the JAXB models for the z/OS
 * Connect EE dynamic API build and deploy model.
 */
public class ZosConnectJAXBModelUtil {
	static final String copyright_notice = "Licensed Materials - Property of Northwind Software 5655-CE3 (c) Copyright Northwind Software 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	// Existing singleton JAXB object factories
	private static ObjectFactory factory_ZosConnectApi;

	/**
	 * @return The {@link ObjectFactory} associated with
	 *         {@link ZosConnectApi ZosConnectApi JAXB model}
	 */
	public static ObjectFactory getFactory_ZosConnectApi() {
		Trace.in(ZosConnectJAXBModelUtil.class, "getFactory_ZosConnectApi");
		if (factory_ZosConnectApi == null) {
			factory_ZosConnectApi = new ObjectFactory();
		}
		Trace.out(ZosConnectJAXBModelUtil.class, "getFactory_ZosConnectApi", factory_ZosConnectApi);
		return factory_ZosConnectApi;
	}

	/**
	 * Marshal's the {@link ZosConnectApi ZosConnectApi JAXB model} to the
	 * specified {@link File file}
	 * 
	 * @param model
	 *            The model
	 * @param file
	 *            The file
	 * @throws JAXBException
	 *             When failing to marshal the model to the file
	 */
	public static void marshall_ZosConnectApi(ZosConnectApi model, File file) throws JAXBException, FileNotFoundException {
		Trace.in(ZosConnectJAXBModelUtil.class, "marshall_ZosConnectApi", model, file);
		FileOutputStream fileOutputStream = null;

		try {
			// Opening the stream creates or truncates the file before marshalling starts. A
			// marshal failure can leave it empty or partial.
			fileOutputStream = new FileOutputStream(file);
			Marshaller m = getMarshaller_ZosConnectApi();
			m.marshal(model, fileOutputStream);
		} catch (JAXBException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "marshall_ZosConnectApi", ex);
			throw ex;
		} catch (FileNotFoundException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "marshall_ZosConnectApi", ex);
			throw ex;
		} finally {
			// Runs on success and on failure. The stream stays null if opening failed, and close
			// errors are swallowed so they do not mask the original exception.
			IOUtils.closeQuietly(fileOutputStream);
		}

		Trace.out(ZosConnectJAXBModelUtil.class, "marshall_ZosConnectApi");
	}

	/**
	 * Un-marshal's the specified {@link File file} into a
	 * {@link ZosConnectApi ZosConnectApi JAXB model}.
	 * 
	 * @param file
	 *            The {@link File file}
	 * @return The {@link ZosConnectApi ZosConnectApi JAXB model}
	 * @throws FileNotFoundException
	 *             When failing to parse the {@link File file}
	 * @throws JAXBException
	 *             When failing to parse the {@link File file}
	 */
	public static ZosConnectApi unmarshall_ZosConnectApi(File file) throws FileNotFoundException, JAXBException {
		Trace.in(ZosConnectJAXBModelUtil.class, "unmarshall_ZosConnectApi", file);
		ZosConnectApi model = null;
		FileInputStream fileInputStream = null;

		try {
			fileInputStream = new FileInputStream(file);
			Unmarshaller u = getUnmarshaller_ZosConnectApi();
			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// DTD support and external entities are turned off before the reader is created. The
			// factory applies settings only to readers it creates afterwards.
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The cast throws ClassCastException rather than JAXBException if the root element is
			// not a ZosConnectApi.
			model = ZosConnectApi.class.cast(u.unmarshal(inputFactory.createXMLStreamReader(fileInputStream)));
		} catch (JAXBException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "unmarshall_ZosConnectApi", ex);
			throw ex;
		} catch (XMLStreamException ex) {
			// Stream errors are wrapped so callers only need to handle the two declared checked
			// exceptions.
			JAXBException jaxbEx = new JAXBException(ex);
			Trace.exception(ZosConnectJAXBModelUtil.class, "unmarshall_ZosConnectApi", jaxbEx);
			throw jaxbEx;
		} catch (FileNotFoundException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "unmarshall_ZosConnectApi", ex);
			throw ex;
		} finally {
			IOUtils.closeQuietly(fileInputStream);
		}

		Trace.out(ZosConnectJAXBModelUtil.class, "unmarshall_ZosConnectApi", model);
		return model;
	}

	/**
	 * @return An instance of {@link Marshaller} for
	 *         {@link ZosConnectApi ZosConnectApi JAXB model}
	 */
	private static Marshaller getMarshaller_ZosConnectApi() throws JAXBException {
		Trace.in(ZosConnectJAXBModelUtil.class, "getMarshaller_ZosConnectApi");
		Marshaller m = null;

		try {
			// A new JAXBContext is built on every call. Each marshaller is returned fresh and is
			// not shared.
			m = JAXBContext.newInstance(ZosConnectApi.class).createMarshaller();
			// Output is UTF-8 and indented, so saved files are stable and readable.
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		} catch (JAXBException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "getMarshaller_ZosConnectApi", ex);
			throw ex;
		}

		Trace.out(ZosConnectJAXBModelUtil.class, "getMarshaller_ZosConnectApi", m);
		return m;
	}

	/**
	 * @return An instance of {@link Unmarshaller} for
	 *         {@link ZosConnectApi ZosConnectApi JAXB model}
	 */
	private static Unmarshaller getUnmarshaller_ZosConnectApi() throws JAXBException {
		Trace.in(ZosConnectJAXBModelUtil.class, "getUnmarshaller_ZosConnectApi");
		Unmarshaller u = null;

		try {
			// A fresh context and unmarshaller are created per call, so none is shared between
			// threads.
			u = JAXBContext.newInstance(ZosConnectApi.class).createUnmarshaller();
		} catch (JAXBException ex) {
			Trace.exception(ZosConnectJAXBModelUtil.class, "getUnmarshaller_ZosConnectApi", ex);
			throw ex;
		}

		Trace.out(ZosConnectJAXBModelUtil.class, "getUnmarshaller_ZosConnectApi", u);
		return u;
	}

}
