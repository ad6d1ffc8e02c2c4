package com.ibm.zosconnect.buildtoolkit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.api.archive.ZosConnectApiArchiveManifest;
import com.ibm.zosconnect.api.mapping.service.ObjectFactory;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.buildtoolkit.aar.AARApiController;
import com.ibm.zosconnect.buildtoolkit.aar.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Builds an API archive from a project directory holding package.xml, api-docs/swagger.json and
 * mapping files. Each instance keeps state between calls, so createAARFile is meant to run once
 * per instance.
 */
public class AARGenerator {
	
	final static String copyright_notice="Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2018,2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	
	private String outputZipFilePath; // the path of the output AAR file
	private File outputZipFile; // the AAR output file
	private File packageXmlFile; // api definition
	private final String inputProjectPath; // location of the MAR project
	private File projectDir; // file location of the MAR project
	private String apiName;  // extracted from API
	private AARApiController modelController;  // utility object
	private boolean isOutDir; // whether output is a directory or a zip file
	private Set<String> filesToAdd; // request/response mapping files to add into the archive
	private File tempDir; // a temporary directory
			
	/**
	 * Constructor for AARGenerator
	 * 
	 * @param inputProjectPath
	 *           the location of the full MAR project
	 *           
	 * @param outputZipFilePath
	 *           the location where the final AAR file will be copied
	 * 
	 */
	public AARGenerator(final String inputProjectPath, final String outputZipFilePath) throws GenerateAarException {
		Trace.in(AARGenerator.class, "ctor", inputProjectPath, outputZipFilePath);
		
		// the project directory and its package.xml must exist
		this.inputProjectPath = inputProjectPath;
		// A null or empty project path skips both checks, so packageXmlFile stays null and the
		// failure only appears later, in createAARFile.
		if (inputProjectPath != null && !inputProjectPath.equals("")) {
			projectDir = new File(inputProjectPath).getAbsoluteFile();
			if (projectDir == null || !projectDir.exists()) {
				throw new GenerateAarException(BuildToolkit.getMessage("AAR_GENERATOR_PROJ_DOESNT_EXIST"));
			}
			// Built from the path as given rather than projectDir, so a relative project path is
			// resolved against the working directory.
			String packageXmlPath = inputProjectPath + File.separator + "package.xml";
			packageXmlFile = new File(packageXmlPath);
			if (!packageXmlFile.exists()) {
				throw new GenerateAarException(BuildToolkit.getMessage("AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST"));
			}
		}
		
		// An existing directory takes the archive named after the API title. Any other path must
		// end in ".aar" (case-sensitive), whether or not the file exists yet.
		if( new File(outputZipFilePath).isDirectory() ) {
			isOutDir = true;
		} else {
			isOutDir = false;
			if( !outputZipFilePath.endsWith(".aar") ) {
				throw new GenerateAarException(BuildToolkit.getMessage("AAR_GENERATOR_INVALIDOUPUT"));
			}
		}
		this.outputZipFilePath = outputZipFilePath;
		
		Trace.out(AARGenerator.class, "ctor");
	}		
	
	/**
	 * This method actually call other utils to generate 
	 * an AAR file
	 * <p/>
	 * It creates an edited package.xml and, if capabilities are defined, a
	 * manifest.yml in temporary folders and copies them, alongside the
	 * original api-docs file and the mapping files, into a new AAR file.
	 * 
	 * @exception GenerateAarException if any unknown error occurs
	 * @exception IOException if any of the files cannot be generated or copied
	 * 
	 * @return true if methods without a service were removed from the package.xml
	 */
	public boolean createAARFile() throws GenerateAarException, IOException {
		Trace.in(this, "createAARFile");

		boolean fileCreatedSuccessfully = false;
		// Reset on every call; the set removes duplicate mapping files shared by several methods.
		filesToAdd = new HashSet<String>();
		
		// parse the input package.xml into a JAXB model
		try {
			modelController = new AARApiController(packageXmlFile);
		} catch (JAXBException jaxbExcep) {
			String errorMessage = getJAXBExceptionMessage(jaxbExcep);
			throw new GenerateAarException(errorMessage);
		}
		// The title becomes the archive file name when the output is a directory, so it has to be
		// read before the output path is built.
		apiName = modelController.getApiTitle();
		
		if( isOutDir ) {
			// For example, output "/out" and title "orders" give "/out/orders.aar".
			outputZipFilePath = outputZipFilePath + File.separator + apiName + ".aar";
		}
		outputZipFile = new File(outputZipFilePath);
		
		// Must run before the zip stream opens: it fills filesToAdd and throws when no path keeps
		// a service, so no output file is created in that case.
		Pair<Boolean, File> resultPair = postProcessPackageXml();
		fileCreatedSuccessfully = resultPair.getLeft();
		File packageXml = resultPair.getRight();
		
		FileOutputStream fos = new FileOutputStream(outputZipFile);
		ZipOutputStream zos = new ZipOutputStream(fos);
		zos.setMethod(ZipOutputStream.DEFLATED);
		
		// if a capabilities file exists, create and add a manifest in the archive
		if (new File(inputProjectPath+File.separator+".capabilities").exists()) {
			String capabilities = getCapabilities();
			// An existing file that holds no property names adds no manifest entry.
			if (!capabilities.isEmpty()) {
				ZosConnectApiArchiveManifest manifest = new ZosConnectApiArchiveManifest();
				manifest.setName(apiName);
				manifest.setCapabilities(capabilities);
				// create a pure yaml-formatted string from the manifest object
				ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
				StringWriter sWriter = new StringWriter();
				mapper.writeValue(sWriter, manifest);
				// write the string to a temporary yaml file
				File manifestDir = getUniqueDirectory(FileUtils.getTempDirectory(), "tempDirForManifest");
				File manifestFile = new File(manifestDir+File.separator+"manifest.yml");
				FileWriter fileWriter = new FileWriter(manifestFile);
				fileWriter.write(sWriter.toString());
				fileWriter.close();
				// and add it to the archive
				addFile(manifestFile.getParentFile().getAbsolutePath(), manifestFile, zos);
				// The temporary manifest folder is deleted only after its content has been copied
				// into the archive.
				FileUtils.deleteDirectory(manifestDir);
			}
		}
		
		// add the post-processed package.xml
		addFile(packageXml.getParentFile().getAbsolutePath(), packageXml, zos);
		
		// add the original api-docs swagger.json
		filesToAdd.add("api-docs" + File.separator + "swagger.json");
		
		// Sorting gives a stable entry order across runs, because HashSet iteration order is not
		// stable.
		List<String> filesToAddList = new ArrayList<String>(filesToAdd);
		Collections.sort(filesToAddList);
		for(String fileToAdd : filesToAddList) {
			// Zip entry names need "/" separators, so Windows backslashes are replaced, as in
			// addFile.
			ZipEntry zipEntry = new ZipEntry(StringUtils.replace(fileToAdd, "\\", "/"));
			Trace.message(this, "createAARFile", "Add %s to AAR File", zipEntry);
			zos.putNextEntry(zipEntry);
			FileInputStream fileInputStream = new FileInputStream(new File(inputProjectPath + File.separator + fileToAdd));
			IOUtils.copy(fileInputStream, zos);
			zos.closeEntry();
			fileInputStream.close();
		}
		
		IOUtils.closeQuietly(zos);
		IOUtils.closeQuietly(fos);
		
		// remove the temporary directory
		FileUtils.deleteDirectory(tempDir);

		Trace.out(this, "createAARFile", fileCreatedSuccessfully);
		return fileCreatedSuccessfully;
	}

	/**
	 * Remove everything after a query parameter (?)
	 * 
	 * @param path - a relative path
	 * 
	 * @return the path without query parameter or the original 
	 *         path if no query parameter is found
	 */
	private String stripQueryParameters(String path) {
		Trace.in(this, "stripQueryParameters", path);
		if (StringUtils.isBlank(path)) {
			return "";
		}
		
		// The last "?" is used, so "/a?x=1?y" becomes "/a?x=1".
		int queryInd = path.lastIndexOf("?");
		if (queryInd!=-1) {
			path = path.substring(0, queryInd );
		}
		
		Trace.out(this, "stripQueryParameters", path);
		return path;
	}
	
	/**
	 * Generate a post-processed package.xml, i.e.
	 * 
	 * - strips query parameters in paths
	 * - removes methods with no service associated
	 * 
	 * @return a two items pair with
	 *         left = true if any method with no service was removed,
	 *                false otherwise
	 *         right = a temporary file handler, output of post-processing
	 *                 the package.xml   
	 *                
	 * @throws IOException
	 * @throws GenerateAarException
	 */
	private Pair<Boolean, File> postProcessPackageXml() throws IOException, GenerateAarException {
		Trace.in(this, "postProcessPackageXml");
		
        File tempPackageXml = null;
        boolean wasPackageXmlModified = false; // true if methods are removed (false otherwise)
        ZosConnectApi zosApi = null;
        
        // parse the input package.xml into a JAXB model
        try {
        	zosApi = modelController.unmarshall();
        } catch (JAXBException jaxbExcep) {
        	String errorMessage = getJAXBExceptionMessage(jaxbExcep);
        	throw new GenerateAarException(errorMessage);
        }
            
    	AARApiController apiController = new AARApiController(zosApi);
    	
    	// loop through the API and remove query parameters and methods with no service
    	List<PathType> paths = apiController.getApiPaths();
    	// i only advances when the path is kept, because removing a path shifts the next one into
    	// index i. This relies on getApiPaths returning the live list.
    	for(int i=0; i< paths.size(); ) {
    		PathType path = paths.get(i);

    		List<MethodType> methods = path.getMethod();
    		path.setRelativePath(stripQueryParameters(path.getRelativePath()));
    		
    		// j only advances when the method is kept, for the same shifting reason when a method
    		// is removed.
    		for(int j = 0; j < methods.size(); ) {
    			MethodType method = methods.get(j);
    			// Any method without a service reference is dropped, and the first such removal
    			// makes the result report true.
    			if (method.getZosConnectServiceRef() == null) {
    				wasPackageXmlModified = true;
    				apiController.removePathMethod(path, method.getType());
    			} else {
    				// put operations with services only in the AAR
    				j++;
    				if (method.getHttpXformFile()!=null) {
    					// push dependent mapping files
    					storeFilesToAdd(method.getHttpXformFile());
    				}
    			}
    		}
    		// A path left with no methods is removed entirely, so the archive never lists empty
    		// paths.
    		if (path.getMethod().isEmpty()) {
    			apiController.removeApiPath(path);
    		} else {
    			i++;
    		}
    	}
    	// An API with no service-backed method is rejected instead of producing an empty archive.
    	if (apiController.getApiPaths().isEmpty()) {
    		throw new GenerateAarException(BuildToolkit.getMessage("AAR_GENERATOR_NOPATHS_WITH_SERVICES"));
    	}
    	
    	// generate a new package.xml in a temporary folder
		tempDir = getUniqueDirectory(FileUtils.getTempDirectory(), "tempDirForProcessPkgXml");
        tempPackageXml = new File(tempDir.getAbsolutePath() + File.separator + "package.xml");
        // Reaching an existing file is only traced; the marshal call after it overwrites that
        // file.
        boolean isNewFile = tempPackageXml.createNewFile();
        if (!isNewFile) {
        	Trace.message(this, "postProcessPackageXml", "createNewFile found file '%s' already exists", 
        			tempPackageXml.getAbsolutePath());
        }
		try {
			ZosConnectJAXBModelUtil.marshall_ZosConnectApi(zosApi, tempPackageXml);
		} catch (JAXBException jaxbException) {
        	String errorMessage = getJAXBExceptionMessage(jaxbException);
        	throw new GenerateAarException(errorMessage);
		}
		
        Pair<Boolean, File> resultPair = Pair.of(wasPackageXmlModified, tempPackageXml); 
        
        Trace.out(this, "postProcessPackageXml", resultPair);
		return resultPair;
	}

	/**
	 * Create a temporary directory
	 * 
	 * @param parentFile - the generated directory would be within this folder 
	 * @param prefix - the prefix of the folder name
	 * @return the newly created directory
	 */
	private static File getUniqueDirectory(File parentFile, String prefix) {
		Trace.in(AARGenerator.class, "getUniqueDirectory", parentFile, prefix);
		File directory = null;
        int i=0;
        // The variable name is shared by both callers; it holds the folder candidate for any
        // prefix.
        File tempDirForManifest = new File(parentFile +File.separator+ prefix);
        while (directory==null) {
        	if (!tempDirForManifest.exists()) {
        		boolean isDirectoryCreated = tempDirForManifest.mkdirs();
        		if (isDirectoryCreated) {
	        		directory = tempDirForManifest;
        		} else {
        			Trace.message(AARGenerator.class, "getUniqueDirectory", "mkdirs failed to create directory %s", 
        					tempDirForManifest.getAbsolutePath());
        		}
        	}
        	if (directory == null) {
                tempDirForManifest = new File(parentFile +File.separator+ prefix+i);
                i++;
        	}
        }
		Trace.out(AARGenerator.class, "getUniqueDirectory", tempDirForManifest);
		return tempDirForManifest;
	}
	
	/**
	 * Adds a file or directory to the archive.
	 * If it is a file, the content is added.
	 * If it is a directory, a directory entry is added and all files and 
	 * directories that are in the directory are added recursively.
	 * The paths are relative to the baseDirPath. 
	 * For example if the baseDirPath were "/tmp/aar" and the file were "/tmp/aar/a/b/c.json"
	 * the path is "a/b/c.json".
	 * @param baseDirPath Paths are relative to this directory
	 * @param file The file or directory to add
	 * @param zos Add files to this archive stream
	 * @throws IOException
	 * @throws ZipException
	 */
	private void addFile(String baseDirPath, File file, ZipOutputStream zos) throws IOException, ZipException {
		Trace.in(this, "addFile", baseDirPath, file, zos);
		
		// Zip entry names need "/" separators, so Windows backslashes are replaced.
		String entryPath = StringUtils.replace(getRelativePath(baseDirPath, file), "\\", "/");
		
		if (file.isDirectory()) {
			// A trailing "/" marks the entry as a directory in the zip format.
			String directoryEntryStr = entryPath + "/";
			ZipEntry zipEntry = new ZipEntry(directoryEntryStr);
			Trace.message(this, "addFile", "Add %s to AAR File", zipEntry);
			zos.putNextEntry(zipEntry);
			zos.closeEntry();

			File[] filesInTheDirectory = file.listFiles();
			if (filesInTheDirectory != null) {
				for (File fileInTheDir : filesInTheDirectory) {
					addFile(baseDirPath, fileInTheDir, zos);
				}
			}
			else {
				Trace.message(this, "addFile", "file.listFiles() returned null for File %s", file.getAbsolutePath());
			}
		}
		else {
			ZipEntry fileZipEntry = new ZipEntry(entryPath);
			Trace.message(this, "addFile", "Add %s to AAR File", fileZipEntry);
			zos.putNextEntry(fileZipEntry);
			FileInputStream fileInputStream = new FileInputStream(file);
			IOUtils.copy(fileInputStream, zos);
			zos.closeEntry();
			fileInputStream.close();
		}
		
		Trace.out(this, "addFile");
	}
	
	/**
	 * Assumes the file's path starts with dirPath, and only strips the characters by length.
	 * Example: "/tmp/aar" and "/tmp/aar/a/c.json" give "a/c.json".
	 */
	private static String getRelativePath(String dirPath, File file) {
		Trace.in(AARGenerator.class, "getRelativePath", dirPath, file);
		
		String subtractedPath = file.getPath().substring(dirPath.length());
		if (subtractedPath.startsWith(File.separator)) {
			subtractedPath = subtractedPath.substring(1); 
		}
		
		Trace.out(AARGenerator.class, "getRelativePath", subtractedPath);
		return subtractedPath;
	}

	/**
	 * Reads the content from the capabilities file
	 * @return the content in the format name1,name2,...
	 * @throws IOException 
	 */
	private String getCapabilities() throws IOException {
		Trace.in(this, "getCapabilities");
		
		String capabilities = "";
		File capabilitiesFile = new File(inputProjectPath + File.separator + ".capabilities");
		FileInputStream fileInputStream = null;
		if(capabilitiesFile.exists()) {
			fileInputStream = new FileInputStream(capabilitiesFile);
			Properties properties = new Properties();
			properties.load(fileInputStream);
			fileInputStream.close();
			// Only property names become capabilities; values are ignored, and order follows the
			// Properties hash order.
			Enumeration props = properties.propertyNames();
			while(props.hasMoreElements()) {
				String name = (String) props.nextElement();
				// Example: names a and b give "a,b" after the trailing comma is trimmed below.
				capabilities += name + ",";
			}
			if (!capabilities.isEmpty())
				capabilities = capabilities.substring(0, capabilities.length() - 1); // remove last ","
		}
		
		Trace.out(this, "getCapabilities", capabilities);
		return capabilities;
	}
	
	public String getOutputZipFilePath() {
		return outputZipFilePath;
	}
	
	/**
	 * Add the file specified by the mappingFilePath parameter to the list of files to be added 
	 * to the archive.  If the contents of that file reference other json files
	 * as input or output models then add them too.
	 * 
	 * @param mappingFilePath The relative path to the mapping file
	 */
	private void storeFilesToAdd(String mappingFilePath) throws GenerateAarException, IOException{
		Trace.in(this, "storeFilesToAdd", mappingFilePath);
		
		// Stored as the path relative to the project, which is how the archive entry is later
		// named.
		filesToAdd.add(mappingFilePath);
		
		FileInputStream fileInputStream = new FileInputStream(new File(inputProjectPath+File.separator+mappingFilePath));
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
			Unmarshaller unmarshaller=jaxbContext.createUnmarshaller();
			unmarshaller.setEventHandler(new ValidationEventHandler(){
				@Override
				public boolean handleEvent(ValidationEvent event){ 
					Trace.message(this, "storeFilesToAdd", "ValidationEvent: %s", event.getMessage());
					// Returning false makes the unmarshal fail on the first validation problem.
					return false; // stop on the first validation event
				}			
			});
			// refuse DTDs and external entities in the mapping file
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The cast assumes the mapping file's root element is a service mapping.
			ZosConnectServiceMapping serviceMapping = (ZosConnectServiceMapping) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(fileInputStream));
	
			if (serviceMapping.getRequestMessage() != null && serviceMapping.getRequestMessage().getMappingRootModel() != null) {
				// A root model without a location cannot be packaged, so the whole build fails and
				// names the mapping file.
				if (serviceMapping.getRequestMessage().getMappingRootModel().getLocation() != null) {
					filesToAdd.add(serviceMapping.getRequestMessage().getMappingRootModel().getLocation());
				} else {
					throw new GenerateAarException( BuildToolkit.getMessage("AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", mappingFilePath) );
				}
			}
			
			List<ResponseMessageType> responseMessages = serviceMapping.getResponseMessages();
			Trace.message(this, "storeFilesToAdd", "Reading in list of %s API responses to locate response mapping files.", String.valueOf(responseMessages.size()) );
			for (ResponseMessageType resp : responseMessages) {
				if (resp.getMappingRootModel() != null) {
					if (resp.getMappingRootModel().getLocation() != null) {
						filesToAdd.add(resp.getMappingRootModel().getLocation());
					} else {
						throw new GenerateAarException( BuildToolkit.getMessage("AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", mappingFilePath) );
					}
				}
			}
		} catch(JAXBException jaxbException) {
        	String errorMessage = getJAXBExceptionMessage(jaxbException);
        	throw new GenerateAarException(errorMessage);
		} catch(XMLStreamException xmlStreamException) {
			throw new GenerateAarException(xmlStreamException.getMessage());
		} finally {
			fileInputStream.close();
		}
		
		Trace.out(this, "storeFilesToAdd");
	}
	
    /**
     * Standardise on the way we obtain exception messages
     * 
     * @param jaxbException
     * @return JAXBException message
     */
    private String getJAXBExceptionMessage(JAXBException jaxbException) {
    	String message = jaxbException.getMessage();
    	// Some JAXB exceptions carry only a cause, so the linked exception's message, or else the
    	// class name, makes sure a message is never empty.
    	if (message == null || "".equalsIgnoreCase(message) || "null".equalsIgnoreCase(message)) {
    		Throwable linkedExcep = jaxbException.getLinkedException();
    		if (linkedExcep != null) {
    			message = linkedExcep.getMessage();
    		} else {
    			message = jaxbException.getClass().getName();
    		}
    	}
    	return message;
    }    
	
}
