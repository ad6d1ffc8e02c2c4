/*
 * Collects the outcome of processing an API description: the API description file name, a list of
 * operations that were processed and a list that were ignored, each entry an Operation record.
 * Callers fill the lists through the getters, and toString turns the collected data into a
 * printable report. ARAGenerator.save returns an instance of this class.
 */
package com.ibm.zosconnect.buildtoolkit;

import java.util.ArrayList;
import java.util.List;

public class ARASummary {
	final static String copyright_notice="Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	
	private String apiDescriptionFile;
	/**
	 * The getters hand out these lists themselves, so callers add entries directly. toString
	 * derives every count it prints from their sizes.
	 */
	private List<Operation> processedList = new ArrayList<Operation>();	
	private List<Operation> ignoredList = new ArrayList<Operation>();
	/**
	 * Printed in place of a processed operation's request or response data structure when that
	 * value is null.
	 */
	private static String NO_DATA_STRUCTURE = "No data structure needs to be generated.";
	
	/**
	 * A non-static inner class, so each instance needs an enclosing summary, e.g. summary.new
	 * Operation(). Its fields are package-visible as well as having accessors.
	 */
	public class Operation{
		String operationId;
		String basePath;
		String relativePath;
		String method;
		String requestDataStructure;
		String responseDataStructure;
		String apiClientCode;
		/**
		 * Only printed for entries in the ignored list; the processed section never shows it.
		 */
		String reason;
		
		public String getOperationId() {
			return operationId;
		}
		
		public void setOperationId(String operationId) {
			this.operationId = operationId;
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
		
		public String getRequestDataStructure() {
			return requestDataStructure;
		}
		
		public void setRequestDataStructure(String requestDataStructure) {
			this.requestDataStructure = requestDataStructure;
		}
		
		public String getResponseDataStructure() {
			return responseDataStructure;
		}
		
		public void setResponseDataStructure(String responseDataStructure) {
			this.responseDataStructure = responseDataStructure;
		}
		
		public String getApiClientCode() {
			return apiClientCode;
		}
		
		public void setApiClientCode(String apiClientCode) {
			this.apiClientCode = apiClientCode;
		}
		
		public String getReason() {
			return reason;
		}
		
		public void setReason(String reason) {
			this.reason = reason;
		}			
	}

	public List<Operation> getProcessedList() {
		return processedList;
	}
	
	public List<Operation> getIgnoredList() {
		return ignoredList;
	}
	
	public String getApiDescriptionFile() {
		return apiDescriptionFile;
	}

	public void setApiDescriptionFile(String apiDescriptionFile) {
		this.apiDescriptionFile = apiDescriptionFile;
	}
	
	// provide a method to print the summary
	@Override
	public String toString(){
		// %n yields the platform line separator, while the section headers and the line after each
		// operation end in a literal \r\n.
		final String fileDescription = "%nTotal %s operation(s) (success: %s, ignored: %s) defined in api description file: %s%n";
		final String operationIdentifier = "operationId: %s, basePath: %s, relativePath: %s, method: %s%n";
		final String format = "%s: %s%n";

		// The total is the sum of the two list sizes. For example, 3 processed and 1 ignored print
		// "Total 4 operation(s) (success: 3, ignored: 1)".
		int totalCount = getProcessedList().size() + getIgnoredList().size();
		int successfulCount = getProcessedList().size();
		int ignoredCount = getIgnoredList().size();
		
		StringBuilder info = new StringBuilder();
		info.append(String.format(fileDescription, totalCount, successfulCount, ignoredCount, apiDescriptionFile));
		
		String successMsg = "------ Successfully processed operation(s) ------\r\n";
		// The success header is appended even when no operation was processed.
		info.append(successMsg);
		
		for (Operation operation : getProcessedList()){			
			String requestDataStructureLine = 
					operation.getRequestDataStructure() == null ? NO_DATA_STRUCTURE : operation.getRequestDataStructure();
			String responseDataStructureLine =
					operation.getResponseDataStructure() == null ? NO_DATA_STRUCTURE : operation.getResponseDataStructure();
			info.append(String.format(operationIdentifier, operation.getOperationId(), operation.getBasePath(), operation.getRelativePath(), operation.getMethod()))
				.append(String.format(format, "- request data structure  ", requestDataStructureLine))
			    .append(String.format(format, "- response data structure ", responseDataStructureLine))
			    .append(String.format(format, "- api info file           ", operation.getApiClientCode()))
			    .append("\r\n");
		}
		
		// The ignored section, header included, appears only when at least one operation was
		// ignored.
		if (getIgnoredList().size() !=0) {
			info.append("------ Ignored operation(s)  ------\r\n");
			for (Operation operation : getIgnoredList()){
				info.append(String.format(operationIdentifier, operation.getOperationId(), operation.getBasePath(), operation.getRelativePath(), operation.getMethod()));
				info.append(String.format("Reason: %s%n", operation.getReason()));
			}
		}
		
		return info.toString();
	}
}
