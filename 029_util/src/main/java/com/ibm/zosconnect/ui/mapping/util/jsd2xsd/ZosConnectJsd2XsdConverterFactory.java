package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Factory object to delegate the setting of the processing of the ZosConnectJsd2XsdConverter. 
 * 
 * Once all of the parameters have been set call the create() method to return a 
 * configured ZosConnectJsd2XsdConverter. 
 * 
 *
 */
public class ZosConnectJsd2XsdConverterFactory {
	
    /**
     * Setters return this so that calls can be chained before create().
     */
    public static final String COPYRIGHT =
    "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
    "5655-CEE (C) Copyright Example Vendor 2015, 2016. " + //$NON-NLS-1$
    "All Rights Reserved. " + //$NON-NLS-1$
    "US Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure " + //$NON-NLS-1$
    "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Holds a String path, File or JSON text depending on inputType; the two are always set
	 * together by one setter.
	 */
	private Object inputObject;
    
    /**
     * Holds a String path, File, stream or Resource depending on outputType; the two are always
     * set together by one setter.
     */
    private Object outputObject;
    
    private ZosConnectJsd2XsdConverter.JsonInputFormat inputType;
    
    private ZosConnectJsd2XsdConverter.XsdOutputFormat outputType;
	
    //the following properties are optional
    //QName Prefix to be used if file has to be outputed or if its used in the MSL
    private String qNamePrefix;
	//the XSD target namespace
    private String targetNamespace;
	//optional prefix to be applied to the target namespace
    private String targetNamespacePrefix;
	//name of the generated root XSD element
    private String globalElementName;
    
    //Visitor used to collect more information during the walk
    private IZosConnectJsd2XsdConverterVisitor visitor;
    
    /**
     * Creates the converter instance.
     * 
     * @return ZosConnectJsd2XsdConverter object
     * @throws JsonProcessingException, IOException
     */
    public ZosConnectJsd2XsdConverter create() throws JsonProcessingException, IOException{
    	// Every property is passed through even when unset, so unset optional values reach the
    	// converter as null.
    	ZosConnectJsd2XsdConverter jsd2XsdConverter = new ZosConnectJsd2XsdConverter();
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
     * Takes a File Path and sets it as the Input for the converter
     * 
     * @param filePath
     */
	public ZosConnectJsd2XsdConverterFactory setJsonFromFilePath( String filePath ){
		// Each input setter overwrites the type and object together, so only the last input setter
		// called takes effect.
		inputType = ZosConnectJsd2XsdConverter.JsonInputFormat.FILE_PATH;
		inputObject = filePath;
		return this;
	}
	
	/**
	 * Sets the given File as the input for the converter.
	 * 
	 * @param file
	 */
	public ZosConnectJsd2XsdConverterFactory setJsonFromFile( File file ){
		inputType = ZosConnectJsd2XsdConverter.JsonInputFormat.FILE;
		inputObject = file;
		return this;
	}

	/**
	 * Takes a String containing Json content as the input for the converter
	 * 
	 * @param json
	 */
	public ZosConnectJsd2XsdConverterFactory setJsonFromString( String json ){
		inputType = ZosConnectJsd2XsdConverter.JsonInputFormat.TEXT;
		inputObject = json;
		return this;
	}

	/**
	 * Takes a String containing a URL that will return a Json content to use 
	 * as the input for the converter
	 * 
	 * @param url
	 */
	@SuppressWarnings("unused")
	private ZosConnectJsd2XsdConverterFactory setJsonFromURL( String url ){
		// Private and unused here, so URL input cannot be chosen through this factory.
		inputType = ZosConnectJsd2XsdConverter.JsonInputFormat.URL;
		inputObject = url;
		return this;
	}

	/**
	 * Takes a String with an output file location and sets it as the 
	 * Output for the converter
	 * 
	 * @param filePath
	 */
	@SuppressWarnings("unused")
	protected ZosConnectJsd2XsdConverterFactory setOutputFileLocation( String filePath ){
		// Protected, so a file-path output can only be set from a subclass or this package.
		outputType = ZosConnectJsd2XsdConverter.XsdOutputFormat.FILE_PATH;
		outputObject = filePath;
		return this;
	}

	/**
	 * Takes a File to set as the Output for the converter
	 * 
	 * @param file
	 */
	public ZosConnectJsd2XsdConverterFactory setOutputFile( File file ){
		// Like the input setters, the last output setter called decides the output type.
		outputType = ZosConnectJsd2XsdConverter.XsdOutputFormat.FILE;
		outputObject = file;
		return this;
	}

	/**
	 * Sets the given ByteArrayOutputStream to be the output for the converter
	 * 	
	 * @param outputStream
	 */
	public ZosConnectJsd2XsdConverterFactory setOutputStream( ByteArrayOutputStream outputStream ){
		outputType = ZosConnectJsd2XsdConverter.XsdOutputFormat.OUTPUT_STREAM;
		outputObject = outputStream;
		return this;
	}

	/**
	 * Takes a ECore Resource to be output by the converter
	 * 
	 * @param resource
	 */
	public ZosConnectJsd2XsdConverterFactory setOutputResource( Resource resource ){
		outputType = ZosConnectJsd2XsdConverter.XsdOutputFormat.RESOURCE;
		outputObject = resource;
		return this;
	}

	/**
	 * Sets the target namespace prefix property of the converter
	 * 
	 * @param targetNamespacePrefix
	 */
	public ZosConnectJsd2XsdConverterFactory setTargetNamespacePrefix( String targetNamespacePrefix ){
		this.targetNamespacePrefix = targetNamespacePrefix;
		return this;
	}

	/**
	 * Sets the target namespace property of the converter
	 * 
	 * @param targetNamespace
	 */
	public ZosConnectJsd2XsdConverterFactory setTargetNamespace( String targetNamespace ){
		this.targetNamespace = targetNamespace;
		return this;
	}

	/**
	 * Sets the QName prefix property of the converter
	 * 
	 * @param qNamePrefix
	 */
	public ZosConnectJsd2XsdConverterFactory setQNamePrefix( String qNamePrefix ){
		this.qNamePrefix = qNamePrefix;
		return this;
	}

	/**
	 * Sets the globalElementName property of the converter
	 * 
	 * @param generatedRootName
	 */
	public ZosConnectJsd2XsdConverterFactory setGlobalElementName( String generatedRootName ){
		this.globalElementName = generatedRootName;
		return this;
	}
	
	/**
	 * Sets the visitor property of the converter. This is
	 * an optional parameter and can be used to collect additional
	 * information not provided by other features.
	 * 
	 * @param visitor
	 */
	public ZosConnectJsd2XsdConverterFactory setVisitor( IZosConnectJsd2XsdConverterVisitor visitor ){
		this.visitor = visitor;
		return this;
	}

}
