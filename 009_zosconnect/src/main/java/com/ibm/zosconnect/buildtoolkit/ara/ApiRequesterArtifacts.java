/*
 * Holds everything produced for one API path operation: its identity (operation id, base and
 * relative path, method), its request and response JSON schemas, its three mapping models and the
 * target file path of each. An ignored operation also carries the reason it was skipped. The
 * archive fills these through the setters, then calls createJsonSchema and createMappings to write
 * the files at the stored paths, and reads the identity fields to build the summary and the client
 * code templates. Every path and model used by those two methods must be set first, since null
 * paths or schemas fail with NullPointerException.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

import com.ibm.zosconnect.api.mapping.msl.MappingRoot;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.ara.util.JAXBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.xml.bind.JAXBException;

/**
 * Container to hold all processed artifacts that represent a single API path operation
 * 
 *
 */
public class ApiRequesterArtifacts {
	
	static final String copyright_notice = 
	   "Licensed Materials - Property of Sample Vendor 5655-CE3 (c) Copyright Sample Vendor 2017 All Rights Reserved. " + 
	   "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " + 
	   "Schedule Contract with Sample Vendor.";

	
	/**
	 * Identity fields reported in the summary; the base and relative paths are joined by the
	 * archive to form the client call path.
	 */
	private String operationId;
	private String basePath;
	private String relativePath;
	private String method;
	/**
	 * Schema models serialised by createJsonSchema to reqJsonSchemaPath and respJsonSchemaPath.
	 */
	private JsonSchemaWrapper reqJsonSchema;
	private JsonSchemaWrapper respJsonSchema;
	private String reqJsonSchemaPath;
	private String respJsonSchemaPath;
	/**
	 * Names of the generated request and response data structures; the summary reports them and
	 * allows them to be null.
	 */
	private String reqDataStructureName;
	private String respDataStructureName;
	private String apiClientCodeName;
	/**
	 * File name of the ws-bind, from which getServiceName derives the service name.
	 */
	private String wsBindName;
	
	//wsbind
	private String serviceMappingFilePath;
	private ZosConnectServiceMapping zosConnectServiceMapping;
	
	//request mapping
	private String requestMappingFilePath;
	private MappingRoot requestMappingRoot;
	
	//response mapping
	private String responseMappingFilePath;
	private MappingRoot responseMappingRoot;
	
	//reason operation ignored
	private String reason;
	
	public String getOperationId() {
		return operationId;
	}
	
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}
	
	public JsonSchemaWrapper getReqJsonSchema() {
		return reqJsonSchema;
	}
	
	public void setReqJsonSchema(JsonSchemaWrapper reqJsonSchema) {
		this.reqJsonSchema = reqJsonSchema;
	}
	
	public JsonSchemaWrapper getRespJsonSchema() {
		return respJsonSchema;
	}
	
	public void setRespJsonSchema(JsonSchemaWrapper respJsonSchema) {
		this.respJsonSchema = respJsonSchema;
	}

	public String getReqDataStructureName() {
		return reqDataStructureName;
	}
	
	public void setReqDataStructureName(String reqDataStructureName) {
		this.reqDataStructureName = reqDataStructureName;
	}
	
	public String getRespDataStructureName() {
		return respDataStructureName;
	}
	
	public void setRespDataStructureName(String respDataStructureName) {
		this.respDataStructureName = respDataStructureName;
	}

	public String getApiClientCodeName() {
		return apiClientCodeName;
	}

	public void setApiClientCodeName(String apiClientCodeName) {
		this.apiClientCodeName = apiClientCodeName;
	}

	public String getWsBindName() {
		return wsBindName;
	}
	
	/**
	 * Removes every ".wsbind" occurrence, so "getOrder.wsbind" gives "getOrder"; a null wsBindName
	 * throws NullPointerException.
	 */
	public String getServiceName() {
		return wsBindName.replace(".wsbind", "");
	}

	public void setWsBindName(String wsBindName) {
		this.wsBindName = wsBindName;
	}

	public String getReqJsonSchemaPath() {
		return reqJsonSchemaPath;
	}

	public void setReqJsonSchemaPath(String reqJsonSchemaPath) {
		this.reqJsonSchemaPath = reqJsonSchemaPath;
	}

	public String getRespJsonSchemaPath() {
		return respJsonSchemaPath;
	}

	public void setRespJsonSchemaPath(String respJsonSchemaPath) {
		this.respJsonSchemaPath = respJsonSchemaPath;
	}

	public String getServiceMappingFilePath() {
		return serviceMappingFilePath;
	}

	public void setServiceMappingFilePath(String serviceMappingFilePath) {
		this.serviceMappingFilePath = serviceMappingFilePath;
	}

	public ZosConnectServiceMapping getZosConnectServiceMapping() {
		return zosConnectServiceMapping;
	}

	public void setZosConnectServiceMapping(ZosConnectServiceMapping zosConnectServiceMapping) {
		this.zosConnectServiceMapping = zosConnectServiceMapping;
	}

	public String getRequestMappingFilePath() {
		return requestMappingFilePath;
	}

	public void setRequestMappingFilePath(String requestMappingFilePath) {
		this.requestMappingFilePath = requestMappingFilePath;
	}

	public MappingRoot getRequestMappingRoot() {
		return requestMappingRoot;
	}

	public void setRequestMappingRoot(MappingRoot requestMappingRoot) {
		this.requestMappingRoot = requestMappingRoot;
	}

	public String getResponseMappingFilePath() {
		return responseMappingFilePath;
	}

	public void setResponseMappingFilePath(String responseMappingFilePath) {
		this.responseMappingFilePath = responseMappingFilePath;
	}

	public MappingRoot getResponseMappingRoot() {
		return responseMappingRoot;
	}

	public void setResponseMappingRoot(MappingRoot responseMappingRoot) {
		this.responseMappingRoot = responseMappingRoot;
	}
	
	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}


	/**
	 * Writes the service mapping, then the request and response mappings, each to its own stored
	 * file path. The MappingRoot models are wrapped in the factory's root element before
	 * marshalling. A failure in an earlier write stops the later ones.
	 */
	public void createMappings() throws JAXBException, IOException{
		JAXBUtil.marshallZosConnectServiceMapping(this.zosConnectServiceMapping, new File(this.getServiceMappingFilePath()));
		JAXBUtil.marshallMapping(JAXBUtil.getMappingRootObjectFactory().createMappingRoot(this.requestMappingRoot),new File(this.getRequestMappingFilePath()));
		JAXBUtil.marshallMapping(JAXBUtil.getMappingRootObjectFactory().createMappingRoot(this.responseMappingRoot),new File(this.getResponseMappingFilePath()));
	}
	
	/**
	 * Writes the request schema then the response schema as UTF-8 text, replacing any earlier
	 * content. The request and response documents are produced with different arguments to toJson,
	 * true and false.
	 */
	public void createJsonSchema() throws IOException, InvalidSwaggerException{

		PrintWriter reqWriter = null;
		PrintWriter respWriter = null;
		
		try {
			File reqFile = new File(this.getReqJsonSchemaPath());
			File respFile = new File(this.getRespJsonSchemaPath());

			// Only the request file's parent is created. The response file must go to the same
			// folder or one that already exists, otherwise opening its stream fails.
			File folder = reqFile.getParentFile();
			if(!folder.exists() && !folder.mkdirs()){
				throw new IOException(String.format("make dir failed: %s", folder.getAbsolutePath()));
			}
			
			// An existing file is deleted and a missing one created; both outcomes are followed by
			// FileOutputStream in overwrite mode, which creates the file again, so the content
			// always starts empty.
			if (reqFile.exists()) {
				if (!reqFile.delete()) {
					throw new IOException(String.format("delete file failed: %s", reqFile.getAbsolutePath()));
				}
			} else {
				if (!reqFile.createNewFile()) {
					throw new IOException(String.format("create file failed: %s", reqFile.getAbsolutePath()));
				}				
			}
			
			if (respFile.exists()) {
				if (!respFile.delete()) {
					throw new IOException(String.format("delete file failed: %s", respFile.getAbsolutePath()));
				}
			} else {
				if (!respFile.createNewFile()) {
					throw new IOException(String.format("create file failed: %s", respFile.getAbsolutePath()));
				}				
			}
			
			// The request writer is opened and flushed before the response writer, so a failure on
			// the response leaves a complete request file behind.
			reqWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(reqFile, false), "UTF-8"));
			reqWriter.write(reqJsonSchema.toJson(true));
			reqWriter.flush();
			
			respWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(respFile, false), "UTF-8"));
			respWriter.write(respJsonSchema.toJson(false));
			respWriter.flush();
		}
		finally {
			if (reqWriter != null) {
				reqWriter.close();
			}
			if (respWriter != null) {
				respWriter.close();
			}
		}
	}
	
}
