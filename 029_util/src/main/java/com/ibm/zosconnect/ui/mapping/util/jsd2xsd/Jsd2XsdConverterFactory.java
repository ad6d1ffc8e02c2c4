package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverter.JsonInputFormat;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverter.XsdOutputFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * A factory to create the {@link Jsd2XsdConverter}.
 * 
 */
public class Jsd2XsdConverterFactory {
	/**
	 * A fluent builder: every setter returns this, so calls can be chained before create.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Object inputObject;
	private Object outputObject;
	private JsonInputFormat inputType;
	private XsdOutputFormat outputType;
	private String qNamePrefix;
	private String targetNamespace;
	private String targetNamespacePrefix;
	private String globalElementName;
	private IJsd2XsdConverterVisitor visitor;
	
	/**
	 * Factory to create the {@link Jsd2XsdConverter}.
	 * 
	 * @return created {@link Jsd2XsdConverter} object
	 * @throws IOException
	 * @throws JsonProcessingException
	 */
	public Jsd2XsdConverter create() throws JsonProcessingException, IOException {
		// create copies the current settings into a new converter, so changing the factory
		// afterwards does not affect converters it has already made.
		Jsd2XsdConverter jsd2XsdConverter = new Jsd2XsdConverter();
		// If no input setter was called, the input type and object are passed on as null.
		jsd2XsdConverter.setInput(inputType, inputObject);
		jsd2XsdConverter.setOutput(outputType, outputObject);
		jsd2XsdConverter.setGlobalElementName(globalElementName);
		jsd2XsdConverter.setQNamePrefix(qNamePrefix);
		jsd2XsdConverter.setTargetNamespace(targetNamespace);
		jsd2XsdConverter.setTargetNamespacePrefix(targetNamespacePrefix);
		jsd2XsdConverter.setVisitor(visitor);
		
		return jsd2XsdConverter;
	}

	/**
	 * An input object type will be String which will be provided as the path to
	 * the file location
	 * 
	 * @param filePath
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setJsonFromFilePath(String filePath) {
		// Only the last input setter called takes effect, because every input setter overwrites
		// both the format and the object.
		this.inputType = JsonInputFormat.FILE_PATH;
		this.inputObject = filePath;
		return this;
	}

	/**
	 * An input object type will be File
	 * 
	 * @param file
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setJsonFromFile(File file) {
		this.inputType = JsonInputFormat.FILE;
		this.inputObject = file;
		return this;
	}

	public Jsd2XsdConverterFactory setJsonFromString(String json) {
		this.inputType = JsonInputFormat.TEXT;
		this.inputObject = json;
		return this;
	}

	/**
	 * Private and never called within this class, so URL input cannot be chosen from outside.
	 */
	private Jsd2XsdConverterFactory setJsonFromURL(String url) {
		this.inputType = JsonInputFormat.URL;
		this.inputObject = url;
		return this;
	}

	/**
	 * Output object will be a file location
	 * 
	 * @param filePath
	 * @return factory
	 */
	protected Jsd2XsdConverterFactory setOutputFileLocation(String filePath) {
		// Protected, unlike the other output setters, so only subclasses and classes in this
		// package can choose a file path as output.
		this.outputType = XsdOutputFormat.FILE_PATH;
		this.outputObject = filePath;
		return this;
	}

	/**
	 * Output object will be a file
	 * 
	 * @param outputFile
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setOutputFile(File outputFile) {
		// As with input, the last output setter called replaces both the output format and the
		// output object.
		this.outputType = XsdOutputFormat.FILE;
		this.outputObject = outputFile;
		return this;
	}

	/**
	 * Output object will be stored in an output stream
	 * 
	 * @param outputStream
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setOutputStream(ByteArrayOutputStream outputStream) {
		this.outputType = XsdOutputFormat.OUTPUT_STREAM;
		this.outputObject = outputStream;
		return this;
	}

	/**
	 * Output object will be stored in a resource
	 * 
	 * @param outputResource
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setOutputResource(Resource outputResource) {
		this.outputType = XsdOutputFormat.RESOURCE;
		this.outputObject = outputResource;
		return this;
	}

	/**
	 * Set the Target Namespace Prefix
	 * 
	 * @param targetNamespacePrefix
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setTargetNamespacePrefix(String targetNamespacePrefix) {
		this.targetNamespacePrefix = targetNamespacePrefix;
		return this;
	}

	/**
	 * Set Target Namespace
	 * 
	 * @param targetNamespace
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setTargetNamespace(String targetNamespace){
		this.targetNamespace = targetNamespace;
		return this;
	}
	
	/**
	 * Set the qualified name prefix
	 * 
	 * @param qNamePrefix
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setQNamePrefix(String qNamePrefix) {
		this.qNamePrefix = qNamePrefix;
		return this;
	}	

	/**
	 * From the JSON an element needs to be named within the generated XSDs Root
	 * Element
	 * 
	 * @param globalElementName
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setGlobalElementName(String globalElementName) {
		this.globalElementName = globalElementName;
		return this;
	}

	/**
	 * Set the visitor
	 * 
	 * @param visitor
	 * @return factory
	 */
	public Jsd2XsdConverterFactory setVisitor(IJsd2XsdConverterVisitor visitor) {
		this.visitor = visitor;
		return this;
	}
}
