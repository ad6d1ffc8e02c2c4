/*
 * Stages the generated artifacts for one API in a fresh temporary directory, then packs them into
 * a zip at the given archive path. The constructor creates the temp tree with api, api-docs,
 * services and ws-binds subfolders. The path getters resolve locations inside that tree for
 * collaborators to fill. Callers run createJsonSchema and createXMLs to write each artifact's
 * files, and createInterfaceCode to emit COBOL or PL/I client code. createZip comes last because
 * it copies the API description into api-docs, zips the tree and deletes it; getSummary and
 * createSummary read only the artifact lists and file paths, not the tree.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.buildtoolkit.ARASummary;
import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.ara.template.CobolTemplate;
import com.ibm.zosconnect.buildtoolkit.ara.template.PLITemplate;
import com.ibm.zosconnect.buildtoolkit.ara.template.TemplateVarEnum;
import com.ibm.zosconnect.buildtoolkit.ara.util.JAXBUtil;
import com.ibm.zosconnect.buildtoolkit.internal.ReasonMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;

/**
 * Container for tool processed API requester artifacts
 * 
 *
 */
public class ApiRequesterArchive {
    
    static final String copyright_notice = 
   "Licensed Materials - Property of Sample Vendor 5655-CE3 (c) Copyright Sample Vendor 2017 All Rights Reserved. " + 
   "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " + 
   "Schedule Contract with Sample Vendor.";

    private static final String API = "api";
	private static final String APIDOCS = "api-docs";
	private static final String SERVICES = "services";
	private static final String WSBINDS = "ws-binds";
    private static final String PACKAGE_XML = "package.xml";
	
    /**
     * Absolute root of the staging tree, set by initArchiveDirs; every path getter below is built
     * from it.
     */
    private String archiveTmpDir = null;
	/**
	 * Destination of the zip written by createZip; its parent folder also receives the summary
	 * file.
	 */
	private String archivePath = null;
	private String archiveName = null;
	private String interfaceCodeLibrary = null;
	private String apiName = null;
	private String yamlSwaggerFilePath = null;
	private String swaggerFilePath = null;
	private String logfileDirectory = null;
		
	private List<ApiRequesterArtifacts> artifacts;	
	private List<ApiRequesterArtifacts> ignoredArtifacts;	
	
	private ZosConnectApi zosConnectApi = null;	
	
	public ApiRequesterArchive(String path, String apiName) throws IOException{
		this.apiName = apiName;
		this.archivePath = path;
		// Keeps only the text before the first dot of the file name, so "/out/my.api.ara" gives
		// "my"; createSummary uses it to name "my-summary.txt".
		this.archiveName = new File(this.archivePath).getName().split("\\.")[0];
		artifacts = new ArrayList<ApiRequesterArtifacts>();
		ignoredArtifacts = new ArrayList<ApiRequesterArtifacts>();
		
		initArchiveDirs();
	}
	
	public String getArchiveTmpDir() {
		return archiveTmpDir;
	}

	public void setArchiveTmpDir(String archiveTmpDir) {
		this.archiveTmpDir = archiveTmpDir;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getPackageXmlPath(){
		return getFilePath(null, PACKAGE_XML);
	}

	public String getWsBindFilePath(String path){
		return getFilePath(WSBINDS, path);
	}	
	
	public String getMappingFilesPath(String path){
		return String.format("%s/%s",this.archiveTmpDir, path);
	}	
	
	public String getJsonFilesPath(String path, String jsonFileName){
		return String.format("%s/services/%s/schemas/%s",this.archiveTmpDir, path, jsonFileName);
	}	

	public String getYamlSwaggerFilePath() {
		return yamlSwaggerFilePath;
	}

	public void setYamlSwaggerFilePath(String yamlSwaggerFilePath) {
		this.yamlSwaggerFilePath = yamlSwaggerFilePath;
	}
	
	public void setSwaggerFilePath(String swaggerFilePath) {
		this.swaggerFilePath = swaggerFilePath;
	}

	public List<ApiRequesterArtifacts> getArtifacts() {
		return artifacts;
	}

	public void setArtifacts(List<ApiRequesterArtifacts> artifacts) {
		this.artifacts = artifacts;
	}
	
	public List<ApiRequesterArtifacts> getIgnoredArtifacts() {
		return ignoredArtifacts;
	}

	public void setIgnoredArtifacts(List<ApiRequesterArtifacts> ignoredArtifacts) {
		this.ignoredArtifacts = ignoredArtifacts;
	}

	public ZosConnectApi getZosConnectApi() {
		return zosConnectApi;
	}

	public void setZosConnectApi(ZosConnectApi zosConnectApi) {
		this.zosConnectApi = zosConnectApi;
	}

	public String getInterfaceCodeLibrary() {
		return interfaceCodeLibrary;
	}

	public void setInterfaceCodeLibrary(String interfaceCodeLibrary) {
		this.interfaceCodeLibrary = interfaceCodeLibrary;
	}

	/**
	 * Writes the request and response schema files for every processed artifact; ignored artifacts
	 * get no files.
	 */
	public void createJsonSchema() throws IOException, InvalidSwaggerException{
		for (ApiRequesterArtifacts artifact : this.getArtifacts()) {
			artifact.createJsonSchema();
		}
	}
	
	/**
	 * Method to get the logfile directory
	 * @return the logfile directory
	 */
	public String getLogfileDirectory() {
		return logfileDirectory;
	}

	/**
	 * Method to set the logfile directory
	 * @param logfileDirectory The logfile directory
	 */
	public void setLogfileDirectory(String logfileDirectory) {
		this.logfileDirectory = logfileDirectory;
	}

	/**
	 * Writes the three mapping files of each processed artifact, then marshals the shared API
	 * model to package.xml at the staging root. The model must be set through setZosConnectApi
	 * first.
	 */
	public void createXMLs() throws JAXBException, IOException{
		for (ApiRequesterArtifacts artifact : this.getArtifacts()) {
			artifact.createMappings();
		}
		JAXBUtil.marshallZosConnectApi(this.zosConnectApi, new File(this.getPackageXmlPath()));
	}
	
	/**
	 * Generates one client source per processed artifact into outputDir, named by the artifact's
	 * client code name. Only "COBOL" and "PLI-ENTERPRISE" produce output; any other language
	 * string writes nothing, and a null language throws NullPointerException from the string
	 * switch.
	 */
	public void createInterfaceCode(String language, String outputDir) throws IOException{
        for (ApiRequesterArtifacts artifact : this.getArtifacts()) {
        	Map<String, String> vars = new HashMap<String, String>();
        	// Replace vars with values.
    		vars = replaceVarsInTemplate(artifact);
    		switch (language) {
			case "COBOL":
	    		CobolTemplate.getInstance().replaceAndCreate(vars, this.interfaceCodeLibrary, artifact.getApiClientCodeName(), outputDir);
				break;	
			case "PLI-ENTERPRISE":
	    		PLITemplate.getInstance().replaceAndCreate(vars, this.interfaceCodeLibrary, artifact.getApiClientCodeName(), outputDir);
				break;
			default:
				break;
			}        	
        }
	}

	/**
	 * Method to replace all template variables using supplied values.
	 */
	private Map<String, String> replaceVarsInTemplate(ApiRequesterArtifacts artifact) throws UnsupportedEncodingException {
		
        String apiPath = artifact.getBasePath() + artifact.getRelativePath();
        // URL encode the path
        apiPath = URLEncoder.encode(apiPath, StandardCharsets.UTF_8.toString());
		Map<String, String> vars = new HashMap<String, String>();
		vars.put(TemplateVarEnum.APINAME.toString(), 		this.apiName);
		vars.put(TemplateVarEnum.APINAME_LENGTH.toString(), String.valueOf(this.apiName.length()));
		vars.put(TemplateVarEnum.APIMETHOD.toString(), 		artifact.getMethod());
		vars.put(TemplateVarEnum.APIMETHOD_LENGTH.toString(), String.valueOf(artifact.getMethod().length()));
		vars.put(TemplateVarEnum.APIPATH.toString(), 		apiPath);
		vars.put(TemplateVarEnum.APIPATH_LENGTH.toString(), String.valueOf(apiPath.length()));
		vars.put(TemplateVarEnum.INTERFACE_NAME.toString(), artifact.getApiClientCodeName());
		
		return vars;
	}

	/**
	 * Must run after all files are staged. The delete at the end removes the temp tree, so later
	 * writes through the path getters fail. A second call also fails, because Files.copy refuses
	 * to overwrite the description already copied into api-docs.
	 */
	public void createZip() throws IOException{
		// The copy comes first so the API description is inside api-docs when the tree is walked.
		copySwaggerApiDocs();
	
		File file = new File(this.archivePath);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
        ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
        zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
        File tmpDir = new File(this.archiveTmpDir);
        // listFiles returns null when the staging root is missing or unreadable; that case is
        // reported as a FileSystemException after the streams are closed.
        File[] topFolderFiles = tmpDir.listFiles();
		if(topFolderFiles != null){    
	        for(File f : topFolderFiles){    
	            // Each top-level folder is added recursively, so entry names are relative to the
	            // staging root, for example "services/x/schemas/y.json".
	            addFile(f, zipOutputStream);
	        } 
			IOUtils.closeQuietly(zipOutputStream);
			IOUtils.closeQuietly(fileOutputStream);
			
			// The stream is closed before the tree is deleted, so the zip is complete when the
			// staging files disappear.
			deleteDir(tmpDir);
		}else{
			IOUtils.closeQuietly(zipOutputStream);
			IOUtils.closeQuietly(fileOutputStream);
			throw new FileSystemException(tmpDir.getAbsolutePath() + " is not a directory.");
		}
	}
	

	
	/**
	 * Method to create the summary file.
	 * @throws IOException 
	 */
	public void createSummary() throws IOException {
		PrintWriter writer = null;
		String fileName = this.archiveName + "-summary.txt";
		File archiveDirectory= new File(this.archivePath);
		String workingDirectory = archiveDirectory.getParent();
		String filePath;
		
		// getParent is null when archivePath has no directory part, for example "my.ara"; the
		// summary then goes to the working directory.
		if (workingDirectory == null) {
			filePath = fileName;
		} else {
			filePath = workingDirectory + File.separator + fileName;
		}
	    try {
	        writer = new PrintWriter(filePath, "UTF-8");
	        writer.write(getSummary().toString());
	    } finally {
	    	if (writer != null) {
	    		writer.close();
	    	}
	    }
		
		
	}

	/**
	 * Method to get the summary of ARA processing.
	 * <p>
	 * For each operation processed the following information is added to the summary:</br>
	 * <ul>
	 * 	<li>Operation Id</li>
	 * 	<li>Base path</li>
	 * 	<li>Relative path</li>
	 * 	<li>REST method</li>
	 * 	<li>Request data structure name (if applicable, may be null)</li>
	 * 	<li>Response data structure name (if applicable, may be null)</li>
	 * 	<li>Client API code name</li>
	 * </ul>
	 * @return The summary of ARA processing
	 */
		
	public ARASummary getSummary() {
		ARASummary summary;
		String descFilePath = null;
		
		if (this.yamlSwaggerFilePath != null) {
			descFilePath = this.yamlSwaggerFilePath;
		} else {
			descFilePath = this.swaggerFilePath;
		}
		
		summary = new ARASummary();
		summary.setApiDescriptionFile(descFilePath);
		
		for (ApiRequesterArtifacts artifact : this.getArtifacts()) {
			ARASummary.Operation operation = summary.new Operation();
			operation.setOperationId(artifact.getOperationId());
			operation.setBasePath(artifact.getBasePath());
			operation.setRelativePath(artifact.getRelativePath());
			operation.setMethod(artifact.getMethod());
			operation.setRequestDataStructure(artifact.getReqDataStructureName());
			operation.setResponseDataStructure(artifact.getRespDataStructureName());
			operation.setApiClientCode(artifact.getApiClientCodeName());
			summary.getProcessedList().add(operation);
		}
		
		// Ignored operations carry the same fields as processed ones plus the reason they were
		// skipped.
		for (ApiRequesterArtifacts artifact : this.getIgnoredArtifacts()) {
			ARASummary.Operation operation = summary.new Operation();
			operation.setOperationId(artifact.getOperationId());
			operation.setBasePath(artifact.getBasePath());
			operation.setRelativePath(artifact.getRelativePath());
			operation.setMethod(artifact.getMethod());
			operation.setRequestDataStructure(artifact.getReqDataStructureName());
			operation.setResponseDataStructure(artifact.getRespDataStructureName());
			operation.setApiClientCode(artifact.getApiClientCodeName());
			operation.setReason(artifact.getReason());
			summary.getIgnoredList().add(operation);
		}
		
		return summary;
	}

	
	/**
	 * Copies the swagger file named by swaggerFilePath into api-docs under its own file name.
	 * swaggerFilePath must be set first, because new File(null) throws NullPointerException.
	 */
	private void copySwaggerApiDocs() throws IOException{
		String subFolderPath = this.getFilePath(null, APIDOCS);
		File swaggerJsonFile;
		swaggerJsonFile = new File(this.swaggerFilePath);
		File copyToFile = new File(String.format("%s/%s", subFolderPath, swaggerJsonFile.getName()));
		Files.copy(swaggerJsonFile.toPath(), copyToFile.toPath());
	}
	
	//create tmp dirs in Temp that will contain files to be archived
	private void initArchiveDirs() throws IOException{
		Path apiDir;
		Path apiDocsDir;
		Path servicesDir;
		Path wsBindsDir;
		
		this.archiveTmpDir = Files.createTempDirectory(null).toString();
		
		apiDir = new File(String.format("%s/%s", this.archiveTmpDir, API)).toPath();
		apiDocsDir = new File(String.format("%s/%s", this.archiveTmpDir, APIDOCS)).toPath();
		servicesDir = new File(String.format("%s/%s", this.archiveTmpDir, SERVICES)).toPath();
		wsBindsDir = new File(String.format("%s/%s", this.archiveTmpDir, WSBINDS)).toPath();
		Files.createDirectory(apiDir);
		Files.createDirectory(apiDocsDir);
		Files.createDirectory(servicesDir);
		Files.createDirectory(wsBindsDir);
	}
	
	/**
	 * Adds a file or directory tree to the zip, naming each entry by its path relative to the
	 * staging root.
	 */
	private void addFile(File f, ZipOutputStream zipOutputStream) throws IOException{
		String parentDir = this.archiveTmpDir;
		//make sure zip entries use '/' as the path separator
		String entryDir = getRelativePath(parentDir, f).replace("\\", "/");;
		if(f.isDirectory()) {
		    // A trailing "/" marks a directory entry, which keeps empty folders in the archive.
		    zipOutputStream.putNextEntry(new ZipEntry(entryDir + "/"));
		    zipOutputStream.closeEntry();
			File[] files = f.listFiles();
			if(files != null){
				for (File currFile : files) {
					addFile(currFile, zipOutputStream);
		        }
			}else{
				throw new IOException("Array of files inside directory: " + entryDir + " could not be returned. IO Error occured.");
			}
		}else{
	        zipOutputStream.putNextEntry(new ZipEntry(entryDir));
	        try (FileInputStream fileInputStream = new FileInputStream(f)) {
	        	IOUtils.copy(fileInputStream, zipOutputStream);
	        }
	        zipOutputStream.closeEntry();	
		}
	}
	
	/**
	 * With a null subfolder the file sits at the staging root, as package.xml and api-docs do.
	 */
	private String getFilePath(String subFolderPath, String fileName){
		String filePath;
		
		if (subFolderPath != null){
			filePath = String.format("%s/%s/%s",this.archiveTmpDir, subFolderPath, fileName);
		}else{
			filePath = String.format("%s/%s",this.archiveTmpDir, fileName);
		}
		
		return filePath;
	}


	/**
	 * Assumes f's absolute path starts with parentDir: with parentDir "/tmp/abc" and file
	 * "/tmp/abc/api/x.json", cutting the prefix gives "/api/x.json" and dropping the separator
	 * gives "api/x.json".
	 */
	private String getRelativePath(String parentDir, File f){
		String relPath = (f.getAbsolutePath().substring(parentDir.length()));
		relPath = relPath.startsWith(File.separator) ? relPath.substring(1) : relPath;
		
		return relPath;
	}
	
	
	/**
	 * Removes files depth-first, then the directory itself. A file that cannot be deleted stops
	 * the walk with an exception, which is caught here, so the method returns false and leaves the
	 * remaining files in place. Results of nested calls are not checked.
	 */
	private boolean deleteDir(File dir){
		boolean ret = true;
		File[] files = dir.listFiles();
		try {
			if(files != null){
				for (File f : files) {
					if(f.isFile()){
						ret = f.delete();
						if(!ret){
							throw new IOException(String.format(ReasonMessage.DELETE_FALIURE.message(), f.getName()));
						}
					}else{
						deleteDir(f);
					}
				}
			}
			ret = dir.delete();
		}catch(Exception e) {
			//Ignore problem deleting rather than fail the complete process
		}
		return ret;
	}
		
}
