/*
 * Lazily creates and caches one instance of each of three JAXB object factories, and writes a
 * ZosConnectApi, a ZosConnectServiceMapping or a MappingRoot element to a file. Each marshall
 * method gets its stream from getFileOutputStream, which first creates any missing parent
 * directories. It then builds a fresh JAXBContext for the one bound class and sets UTF-8 encoding
 * and formatted output before marshalling. The stream is closed quietly in a finally block whether
 * or not marshalling succeeds.
 */
package com.ibm.zosconnect.buildtoolkit.ara.util;

import com.ibm.zosconnect.api.ObjectFactory;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.api.mapping.msl.MappingRoot;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.buildtoolkit.internal.ReasonMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.IOUtils;

public class JAXBUtil {
	static final String copyright_notice="Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Cached by the matching getter below; stays null until that getter is first called.
	 */
	private static ObjectFactory zosConnectApiObjectFactory;
	private static com.ibm.zosconnect.api.mapping.service.ObjectFactory zosConnectServiceMappingObjectFactory;
	private static com.ibm.zosconnect.api.mapping.msl.ObjectFactory mappingRootObjectFactory;
	/**
	 * Passed as Marshaller.JAXB_ENCODING to every marshaller created here.
	 */
	private static String JAXB_ENCODING = "UTF-8";

	/**
	 * The private constructor keeps the class static-only.
	 */
	private JAXBUtil() {
		
	}
	
	/**
	 * The getter checks for null and then assigns, so the first call creates the factory and later
	 * calls return that same instance; the other two getters work the same way.
	 */
	public static ObjectFactory getZosConnectApiObjectFactory(){
		if(zosConnectApiObjectFactory == null)
			zosConnectApiObjectFactory = new ObjectFactory();
		return zosConnectApiObjectFactory;
	}

	public static com.ibm.zosconnect.api.mapping.service.ObjectFactory getZosConnectServiceMappingObjectFactory(){
		if(zosConnectServiceMappingObjectFactory == null)
			zosConnectServiceMappingObjectFactory = new com.ibm.zosconnect.api.mapping.service.ObjectFactory();
		return zosConnectServiceMappingObjectFactory;
	}
	
	public static com.ibm.zosconnect.api.mapping.msl.ObjectFactory getMappingRootObjectFactory(){
		if(mappingRootObjectFactory == null)
			mappingRootObjectFactory = new com.ibm.zosconnect.api.mapping.msl.ObjectFactory();
		return mappingRootObjectFactory;
	}

	public static void marshallZosConnectApi(ZosConnectApi api, File zosConnectApiJsonFile) throws IOException, JAXBException {
		FileOutputStream fos = null;
		Object apiObject = null;

		try {
			fos = getFileOutputStream(zosConnectApiJsonFile);

			JAXBContext context;
			// A new context is built on every call and none is cached.
			context = JAXBContext.newInstance(ZosConnectApi.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, JAXB_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			// The FileOutputStream opened above truncates any existing file, so the target is
			// overwritten rather than appended to.
			marshaller.marshal(api, fos);
		} finally {
			// closeQuietly accepts null and swallows close errors, so an exception from marshal or
			// from opening the file is the one that reaches the caller.
			IOUtils.closeQuietly(fos);
		}
	}
	
	public static void marshallZosConnectServiceMapping(ZosConnectServiceMapping mapping, File zosConnectServiceMappingJsonFile) throws JAXBException, IOException {
		FileOutputStream fos = null;
		Object mappingObject = null;

		try {
			fos = getFileOutputStream(zosConnectServiceMappingJsonFile);

			JAXBContext context;
			context = JAXBContext.newInstance(ZosConnectServiceMapping.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, JAXB_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(mapping, fos);
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}
	
	/**
	 * This takes the JAXBElement wrapper rather than the bare MappingRoot, and the wrapper is what
	 * gets marshalled.
	 */
	public static void marshallMapping(JAXBElement<MappingRoot> jaxbElement, File mappingJsonFile) throws IOException, JAXBException {
		FileOutputStream fos = null;
		Object mappingObject = null;

		try {
			fos = getFileOutputStream(mappingJsonFile);

			JAXBContext context;
			context = JAXBContext.newInstance(MappingRoot.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_ENCODING, JAXB_ENCODING);
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(jaxbElement, fos);
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}
	

	/**
	 * The file must have a parent path, because getParentFile returns null for a bare name and the
	 * exists call would then throw NullPointerException.
	 */
	private static FileOutputStream getFileOutputStream(File mappingJsonFile) throws IOException {
		FileOutputStream fos;
		if(!mappingJsonFile.getParentFile().exists()){
			// mkdirs creates the whole missing chain; if it returns false, an IOException names
			// the parent path.
			if(!mappingJsonFile.getParentFile().mkdirs()){
				String excMessage = String.format(ReasonMessage.CREATE_DIR_FALIURE.message(), mappingJsonFile.getParent());
				throw new IOException(excMessage);
			}
		}
		fos = new FileOutputStream(mappingJsonFile);
		return fos;
	}
}
