/*
 * Turns a map of build properties into the provider properties and archive artifacts for a
 * database service. setParameters is the entry point. When a projectFolder is given, it
 * regenerates the project's bin folder and reads the schemas from the project (walker-visitor
 * mode). Otherwise it validates bind-file options and builds a bind file from language structures
 * or from JSON schema files (wsbind mode). Each property read is removed from the map, so leftover
 * keys can be reported as unexpected. Results and deferred errors are kept in fields that
 * getProviderProperties and getSarContents read, so both must run after setParameters.
 */
package com.ibm.zosconnect.buildtoolkit.db;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.CharVarying;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.DateTime;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.Language;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.NameTruncation;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.ProgramInterface;
import com.ibm.zosconnect.buildtoolkit.GenerateSarException;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty.ProviderPropertyType;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;
import com.ibm.zosconnect.wv.sar.generator.WVArtifactGenerator;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import javax.xml.bind.JAXBException;

public class DbSarGenerator implements SARGeneratorPlugin {

    static final String copyright_notice = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. All Rights Reserved.";
    private String serviceName;
    private String connectionRef;
    private String program;
    private String sqlCommand;
    /**
     * Null means the property was not supplied; the Boolean object lets getProviderProperties
     * leave the property out in that case.
     */
    private Boolean useContextContainers;
    private String httpHeaders;
    private String requestSchema;
    private String responseSchema;
    /**
     * Records which path setParameters took; getSarContents emits service XML and interface files
     * for WALKER_VISITOR and a bind file for any other value.
     */
    private DataXformType dataXformType;
    /**
     * Created only by setWalkerVisitorParameters; getProviderProperties calls it whenever
     * projectFolder is non-empty, which is only set on that same path.
     */
    WVArtifactGenerator wvArtifactGenerator;
    /**
     * Bytes produced by BindfileGenerator in wsbind mode, written out by getSarContents as
     * "<serviceName>.wsbind".
     */
    private byte[] bindFile;
    private String projectFolder;
    /**
     * Name and message of an IOException from bind-file generation. They are held instead of
     * thrown so that setParameters still completes; getSarContents throws them when the details
     * are non-null.
     */
    private String serviceArtifactErrorName;
    private String serviceArtifactErrorDetails;
    /**
     * Failure from regenBinArtifacts, held until getSarContents so that it is reported when
     * contents are requested.
     */
    private Throwable regenBinException;
    
    @Override
    public String getProviderName() {
        return "dbService-1.0";
    }

    public String getRequestSchema() {
        return requestSchema;
    }

    public String getResponseSchema() {
        return responseSchema;
    }

    /**
     * Validates and consumes the parameter map, then dispatches to the walker-visitor or wsbind
     * reader. The map is changed in place: a "." projectFolder is rewritten, and consumed keys are
     * removed. If regenerating bin artifacts fails, the method stops early and later properties
     * are not read.
     */
    @Override
    public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
        Trace.in(this, "setParameters", new Object[] { parameters });

//      Set the projectFolder to an absolute path when it is "." (current folder)
        if (parameters.get("projectFolder") != null) {
        	// A relative "." path has the name "."; the canonical path yields the real directory
        	// name, which regenBinArtifacts compares with the service name. Example: "." run
        	// inside /work/orders becomes /work/orders, whose name "orders" can match a service
        	// named orders.
        	File projFolderFile = new File(parameters.get("projectFolder"));
        	String projFolderName = projFolderFile.getName();
        	try {
        		// The projectFolder may be set to the current 
        		// folder ".", change it to an absolute path
	        	if(!projFolderName.equals(parameters.get("name")) && projFolderName.equals(".")) {
	            	parameters.put("projectFolder", projFolderFile.getCanonicalPath());
	        	}
        	} catch (IOException e){
        		// getCanonicalPath can fail with an IOException, which is reported as a bad
        		// projectFolder value.
        		throw new InvalidPropertyException("projectFolder", "Unsupported value " + projFolderFile.getName());
        	}
        }

        // Cleared on every call so that a failure from an earlier call is not reported for this
        // one.
        regenBinException = null;
        
        try {
        	// An empty projectFolder skips regeneration, but the key is still present, so the
        	// walker-visitor branch below is still chosen.
        	if (parameters.get("projectFolder")!=null && !parameters.get("projectFolder").isEmpty()){
        		regenBinArtifacts(parameters);
        	}
        } catch (GenerateSarException | IOException | JAXBException | MessageWalkerException e) {
        	// The exception is stored and the method returns without error; getSarContents
        	// rethrows it as "service_regen_bin".
        	regenBinException = e;
        	return;
        }

        // Read the required/reused parameters
        serviceName = parameters.remove("name");
        // Removing these common keys keeps them from being reported as unexpected parameters in
        // the wsbind path.
        parameters.remove("provider");
        parameters.remove("version");
        parameters.remove("description");
        connectionRef = parameters.remove("imsConnectionRef");
        // The connection reference is required in both modes; a missing key and an empty value
        // give different messages.
        throwExceptionIfNullOrEmpty("imsConnectionRef", this.connectionRef);
        program = "sql"; // Only value supported
        
        // Read the optional parameters
        
        String useContextContainersStr = parameters.remove("useContextContainers");
        // Only "true" or "false" in any case are accepted. When the key is absent, the field is
        // not assigned here.
        if (useContextContainersStr != null) {
            if ("true".equalsIgnoreCase(useContextContainersStr)) {
                useContextContainers = Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(useContextContainersStr)) {
                useContextContainers = Boolean.FALSE;
            } else {
                throw new InvalidPropertyException("useContextContainers",
                        "Unsupported value " + useContextContainersStr);
            }
        } 
        
        httpHeaders = parameters.remove("httpHeaders");
        // Headers are allowed only when useContextContainers is TRUE. A value made only of commas
        // and blanks, for example ", ,", becomes blank after the commas are removed and is
        // rejected as missing.
        if (!(useContextContainers != null && useContextContainers == true) && httpHeaders != null) {
            throw new InvalidPropertyException("httpHeaders","useContextContainers is not set to true");
        }
        else if (httpHeaders != null && httpHeaders.replace(",","").trim().isEmpty()) {
            throw new InvalidPropertyException("httpHeaders","Missing value");
            
        }

	//Grab the parameter common to walker visitor and WS Bind
        String ccsid = parameters.remove("ccsid");
        // Optional; passed through unchanged as the sqlCommand provider property.
        sqlCommand = parameters.remove("sqlCommand");
	
	// Presence of the key, not its content, selects the walker-visitor reader; the key was not
	// removed above, so setWalkerVisitorParameters can still read it.
	if (parameters.containsKey("projectFolder")) {
		try {
			setWalkerVisitorParameters(parameters);
		} catch (Exception e) {
			// Any failure, including IOException wrapped by the callee, is reported as an invalid
			// property.
			throw new InvalidPropertyException(e);
		}
	} 
	else {
		// ccsid was removed from the map above so that it can be passed explicitly, rather than
		// being flagged as a leftover key.
		setWSBindParameters(parameters, ccsid);
	}

        Trace.out(this, "setParameters");
    }
    
    /**
     * Requires the project folder's last path segment to equal the "name" parameter. Example:
     * /work/orders with name "orders" passes, while name "order" raises
     * MISMATCH_PROJNAME_SERVICENAME. On success it replaces bin with an empty directory and then
     * lets WVArtifactGenerator fill it.
     */
    private void regenBinArtifacts(Map<String, String> parameters) throws IOException, JAXBException, MessageWalkerException, GenerateSarException{
    	String projectFolderPath = parameters.get("projectFolder");  
    	String folderName = new File(projectFolderPath).getName();
		dataXformType = DataXformType.WALKER_VISITOR;

    	if (!folderName.equals(parameters.get("name"))){
    		throw new GenerateSarException(BuildToolkit.getMessage("MISMATCH_PROJNAME_SERVICENAME", new Object[]{folderName, parameters.get("name")}));
    	}
    	
		// Create /bin directory
		// Delete the old /bin directory if it exists.
		File binDir = new File(projectFolderPath + File.separator + "bin");
		// Deleting first means no files from an earlier build survive in bin; commons-io returns
		// quietly when the directory does not exist.
		org.apache.commons.io.FileUtils.deleteDirectory(binDir);
		// mkdir returns false rather than throwing; FileSystemException is an IOException, so
		// setParameters stores it in regenBinException.
		if (!binDir.mkdir()) {
			// Failed to create the bin directory
			throw new FileSystemException(binDir.getPath());
		}
    	
    	WVArtifactGenerator.generateBinArtifacts(projectFolderPath,true);
    }
    
    
    /**
     * Reports whether a data set name can be opened for reading. ZFile is loaded by name, so the
     * class is needed only at run time. Every failure, including the class being absent, is traced
     * and yields false, so a caller sees a missing class the same way as a missing data set.
     */
    private boolean dataSetExists(String dataSetName) {
        try {
            // Open the data set read-only through ZFile, looked up reflectively
            Class c = Class.forName("com.ibm.jzos.ZFile");
            Constructor constructor = c.getConstructor(String.class, String.class);
            Object zFile = constructor.newInstance(dataSetName, "r");
            Method close = c.getMethod("close");
            close.invoke(zFile);
            return true;
        } catch (ClassNotFoundException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (NoSuchMethodException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (SecurityException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (InstantiationException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (IllegalAccessException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (IllegalArgumentException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        } catch (InvocationTargetException e) {
            Trace.exception(this, "dataSetExists", e);
            return false;
        }
    }	
    // set the bindFile artifact if using wsbind
    private void setWSBindParameters(Map<String, String> parameters, String ccsid) throws InvalidPropertyException {
        Trace.in(this, "setWSBindParameters", new Object[] { parameters, ccsid });
        dataXformType = DataXformType.WSBIND;

        // Read the required/reused parameters
        String programInterfaceStr = parameters.remove("programInterface");
        throwExceptionIfNullOrEmpty("programInterface", programInterfaceStr);
        final ProgramInterface programInterface;
        // COMMAREA cannot carry context containers, so an explicit TRUE from setParameters is
        // rejected here.
        if (programInterfaceStr.equalsIgnoreCase("COMMAREA")) {
            programInterface = ProgramInterface.COMMAREA;
            if (useContextContainers != null && useContextContainers == true)
           {
                throw new InvalidPropertyException("useContextContainers", "Context containers are not available when using a COMMAREA");
           }
        } else if (programInterfaceStr.equalsIgnoreCase("CHANNEL")) {
            programInterface = ProgramInterface.CHANNEL;
        } else {
            throw new InvalidPropertyException("programInterface", "Unsupported program interface");
        }
 
        String languageStr = parameters.remove("language");
        throwExceptionIfNullOrEmpty("language", languageStr);
        final Language language;
        try {
            // Hyphens become underscores before the enum lookup, so a value such as "a-b" is
            // looked up as "A_B".
            language = Language.valueOf(languageStr.toUpperCase().replaceAll("-",
                    "_"));
        } catch (IllegalArgumentException e) {
            Trace.exception(this, "setWSBindParameters", e);
            throw new InvalidPropertyException("language", "Unsupported Language");
        }

        String characterVaryingStr = parameters.remove("characterVarying");
        CharVarying characterVarying = null;
        if (characterVaryingStr != null) {
            try {
                characterVarying = CharVarying.valueOf(characterVaryingStr
                        .toUpperCase());
            } catch (IllegalArgumentException e) {
                Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("characterVarying",
                        "Unsupported value");
            }
        } 
        
       
        // ENABLED or DISABLED in any case; absent leaves null so the generator can apply its own
        // default.
        String dataScreeningStr = parameters.remove("dataScreening");
        Boolean dataScreening = null;
        if(dataScreeningStr != null) {
            if ("ENABLED".equalsIgnoreCase(dataScreeningStr)) {
                dataScreening = Boolean.TRUE;
            } 
            else if ("DISABLED".equalsIgnoreCase(dataScreeningStr)){
                dataScreening = Boolean.FALSE;
            }
            else {
                Trace.message(this, "setWSBindParameters",
                        "Unsupported value for dataScreening: %s",
                        new Object[] { dataScreeningStr });
                throw new InvalidPropertyException("dataScreening",
                        "Unsupported value");
            }
        }
       
        String dataTruncationStr = parameters.remove("dataTruncation");
        Boolean dataTruncation= null;
        if (dataTruncationStr != null) {
            if ("ENABLED".equalsIgnoreCase(dataTruncationStr)) {
                dataTruncation = Boolean.TRUE;
            } 
            else if("DISABLED".equalsIgnoreCase(dataTruncationStr)){
                dataTruncation = Boolean.FALSE;
            }
            else {
                Trace.message(this, "setWSBindParameters",
                        "Unsupported value for dataTruncation: %s",
                        new Object[] { dataTruncationStr });
                throw new InvalidPropertyException("dataTruncation",
                        "Unsupported value");
            }
        }
        
        // Passed to the generator without validation here.
        String structure = parameters.remove("structure");
        
        String dateTimeStr = parameters.remove("dateTime");
        DateTime dateTime = null;
        if(dateTimeStr !=null) {
            try {
                dateTime = DateTime.valueOf(dateTimeStr.toUpperCase());
            } catch (IllegalArgumentException e) {
               Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("dateTime","Unsupported value");
            }
        } 
                
        // Read either the language structure or the schema properties
        String requestStructure = parameters.remove("requestStructure");
        // Both structure keys are removed before the branch, so a supplied requestSchema is not
        // flagged as a leftover when requestStructure wins.
        String requestSchemaFile = parameters.remove("requestSchema");
        String languageStructureCodePage = parameters.remove("languageStructureCodePage");
        // requestStructure takes precedence: if both are present, the schema file is ignored.
        if (requestStructure != null) {
            // Language structure bindfile parameters
            throwExceptionIfNullOrEmpty("requestStructure", requestStructure);
            
            // A name starting with "//" is treated as a data set name and checked through
            // dataSetExists; any other value must be a readable file.
            if (requestStructure.startsWith("//")) {
                //Check if dataset does not exist
                if (!dataSetExists(requestStructure)) {
                    throw new InvalidPropertyException("requestStructure", "Unable to read file " + requestStructure);
                }
            } else {
                File f = new File(requestStructure);
                if (!f.canRead()) {
                    throw new InvalidPropertyException("requestStructure","Unable to read file " + requestStructure);
                }               
            }
            
            // Required only in this branch; a missing key gives "Property is required".
            String responseStructure = parameters.remove("responseStructure");
            throwExceptionIfNullOrEmpty("responseStructure", responseStructure);
            
            if (responseStructure.startsWith("//")) {
                //Check if dataset does not exist
                if (!dataSetExists(responseStructure)) {
                    throw new InvalidPropertyException("responseStructure","Unable to read file " + responseStructure);
                }
            } else {
                File f = new File(responseStructure);
                if (!f.canRead()) {
                    throw new InvalidPropertyException("responseStructure","Unable to read file " + responseStructure);
                }
            }
            
            String characterUsage = parameters.remove("characterUsage");
            if(characterUsage !=null) {
                // Only NATIONAL or DBCS are accepted, and the value is passed on in upper case.
                if (characterUsage.equalsIgnoreCase("national") || characterUsage.equalsIgnoreCase("dbcs")) {
                    characterUsage = characterUsage.toUpperCase();
                }
                else {
                    throw new InvalidPropertyException("characterUsage", "Unsupported value");
                }
            }
            
            String characterOccurs = parameters.remove("characterOccurs");
            if (characterOccurs != null) {
                // Checked case-insensitively, but passed on in the case the caller gave.
                if (!characterOccurs.equalsIgnoreCase("string") && !characterOccurs.equalsIgnoreCase("array")) {
                    throw new InvalidPropertyException("characterOccurs", "Unsupported value");
                }
            }

            String truncateNullArraysStr = parameters.remove("truncateNullArrays");
            // The truncateNullArrays property fills the generator's truncateInitializedArrays
            // argument.
            Boolean truncateInitializedArrays = null;
            if (truncateNullArraysStr != null) {
                if ("ENABLED".equalsIgnoreCase(truncateNullArraysStr)) {
                    truncateInitializedArrays = Boolean.TRUE;
                } 
                else if("DISABLED".equalsIgnoreCase(truncateNullArraysStr)){
                    truncateInitializedArrays = Boolean.FALSE;
                }
                else {
                    Trace.message(this, "setWSBindParameters",
                            "Unsupported value for truncateNullArrays: %s",
                            new Object[] { truncateNullArraysStr });
                    throw new InvalidPropertyException("truncateNullArrays",
                            "Unsupported value");
                }
            } 

            // Passed through without validation.
            String truncateNullArrayValues = parameters.remove("truncateNullArrayValues");
            
            // Ensure no other optional parameters have been set
            if (!parameters.isEmpty()) {
                // Invalid parameter
                final String invalidKey = parameters.keySet().iterator().next();
                // Every known key has been removed by now, so any remaining key is unknown. Only
                // the first key from the map's iteration order is reported.
                throw new InvalidPropertyException(invalidKey, "Unexpected parameter");
            }
            
            try {
            	BindfileGenerator b = null;
            	// The two constructor calls differ only in the fourth argument: false for COMMAREA
            	// and true for CHANNEL.
            	if (programInterface == ProgramInterface.COMMAREA) {
            		  b = new BindfileGenerator(requestStructure, responseStructure,
                              languageStructureCodePage, false, language, programInterface,
                              program, structure, characterVarying, characterUsage,
                              characterOccurs, truncateInitializedArrays, truncateNullArrayValues, dataTruncation, dataScreening, dateTime,ccsid);
            		            
            	}
            	else { 
                b = new BindfileGenerator(requestStructure, responseStructure,
                        languageStructureCodePage, true, language, programInterface,
                        program, structure, characterVarying, characterUsage,
                        characterOccurs, truncateInitializedArrays, truncateNullArrayValues, dataTruncation, dataScreening, dateTime,ccsid);
            	}

                // In this form, the schemas come from the generator; in the schema-file form they
                // are read from disk instead.
                bindFile = b.getBindFile();
                requestSchema = b.getRequestSchema();
                responseSchema = b.getResponseSchema();
            } catch (IOException e) {
                Trace.exception(this, "setWSBindParameters", e);
                // Deferred to getSarContents; bindFile and the schema fields keep whatever values
                // they already held.
                serviceArtifactErrorName = "bindfile";
                serviceArtifactErrorDetails = e.getMessage();
            }

        } else if (requestSchemaFile != null){
            // Schema file bindfile parameters
            throwExceptionIfNullOrEmpty("requestSchema", requestSchemaFile);
            try {
                // Read whole and decoded as UTF-8; the text is exposed through getRequestSchema.
                requestSchema = new String(Files.readAllBytes(Paths.get(requestSchemaFile)), "UTF-8");
            } catch (NoSuchFileException | FileNotFoundException e) {
                Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("requestSchema", "Unable to read file " + requestSchemaFile);
            } catch (IOException e) {
                Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("requestSchema", e.getMessage());
            }
            
            // Read the required parameters
            String responseSchemaFile = parameters.remove("responseSchema");
            throwExceptionIfNullOrEmpty("responseSchema", responseSchemaFile);
            try {
                responseSchema = new String(Files.readAllBytes(Paths.get(responseSchemaFile)), "UTF-8");
            } catch (NoSuchFileException | FileNotFoundException e) {
                Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("responseSchema", "Unable to read file " + responseSchemaFile);
            } catch (IOException e) {
                Trace.exception(this, "setWSBindParameters", e);
                throw new InvalidPropertyException("responseSchema", e.getMessage());
            }
                       
            // Both generated structure names are required in the schema-file form.
            String generatedRequestStructure = parameters.remove("generatedRequestStructure");
            throwExceptionIfNullOrEmpty("generatedRequestStructure", generatedRequestStructure);
            
            String generatedResponseStructure = parameters.remove("generatedResponseStructure");
            throwExceptionIfNullOrEmpty("generatedResponseStructure", generatedResponseStructure);
            String characterMultiplierStr = parameters.remove("characterMultiplier");
            Integer characterMultiplier =null;
            if(characterMultiplierStr != null) {
                try {
                    // Any text parseInt rejects, such as "12x", becomes an invalid property. No
                    // range check is made, so "-1" is accepted.
                    characterMultiplier = Integer.parseInt(characterMultiplierStr);
                } catch (NumberFormatException e) {
                    Trace.message(this, "setWSBindParameters",
                            "Unsupported value for characterMultiplier: %s",
                            new Object[] { characterMultiplierStr });
                    throw new InvalidPropertyException("characterMultiplier","Unsupported value");
                }
            }   
            
            String characterVaryingLimitStr = parameters.remove("characterVaryingLimit");
            Integer characterVaryingLimit=null;
            if (characterVaryingLimitStr != null) {
                try {
                    characterVaryingLimit = Integer.parseInt(characterVaryingLimitStr);
                } catch (NumberFormatException e) {
                    Trace.message(this, "setWSBindParameters",
                            "Unsupported value for characterVaryingLimit: %s",
                            new Object[] { characterVaryingLimitStr });
                    throw new InvalidPropertyException("characterVaryingLimit","Unsupported value");
                }
            } 
                        
            // Upper-cased before being passed on; no allowed values are checked here.
            String characterWhitespace = parameters.remove("characterWhitespace");
            if (characterWhitespace != null) {
                characterWhitespace = characterWhitespace.toUpperCase();
            }
            
            String defaultCharacterMaxLengthStr =parameters.remove("defaultCharacterMaxLength");
            Integer defaultCharacterMaxLength =null;
            if(defaultCharacterMaxLengthStr != null) {
                try {
                    defaultCharacterMaxLength = Integer.parseInt(defaultCharacterMaxLengthStr);
                } catch (NumberFormatException e) {
                    Trace.message(this, "setWSBindParameters",
                            "Unsupported value for defaultCharacterMaxLength: %s",
                            new Object[] { defaultCharacterMaxLengthStr });
                    throw new InvalidPropertyException("defaultCharacterMaxLength","Unsupported value");
                }            
            }
            
            String inlineMaxOccursLimitStr = parameters.remove("inlineMaxOccursLimit");
            Integer inlineMaxOccursLimit =null;
            if (inlineMaxOccursLimitStr != null) {
                try {
                    inlineMaxOccursLimit = Integer.parseInt(inlineMaxOccursLimitStr);
                } catch (NumberFormatException e) {
                    Trace.message(this, "setWSBindParameters",
                            "Unsupported value for inlineMaxOccursLimit: %s",
                            new Object[] { inlineMaxOccursLimitStr });
                    throw new InvalidPropertyException("inlineMaxOccursLimit","Unsupported value");
                }
            }
            
            
            String mappingOverrides = parameters.remove("mappingOverrides");
            if(mappingOverrides !=null) {
                mappingOverrides = mappingOverrides.toUpperCase();
            }
           
            
            String nameTruncationStr = parameters.remove("nameTruncation");
            NameTruncation nameTruncation =null;
            if (nameTruncationStr != null) {
                try {
                    nameTruncation = NameTruncation.valueOf(nameTruncationStr.toUpperCase());
                } catch (IllegalArgumentException e) {
                  Trace.exception(this, "setWSBindParameters", e);
                    throw new InvalidPropertyException("nameTruncation","Unsupported value"); 
                }
            }
           
            String wideComp3 = parameters.remove("wideComp3");
           
            // Same leftover-key rule as the language-structure form, applied after this form's
            // keys are removed.
            if (!parameters.isEmpty()) {
                // Invalid parameter
                final String invalidKey = parameters.keySet().iterator().next();
                throw new InvalidPropertyException(invalidKey, "Unexpected parameter");
            }
            
            try {
                // The schema-file constructor; only the bind file is taken from it, because the
                // schemas were already read above.
                BindfileGenerator b = new BindfileGenerator(requestSchemaFile, responseSchemaFile,
                        generatedRequestStructure, generatedResponseStructure,
                        languageStructureCodePage, language, programInterface,
                        program, structure, characterVarying,dataTruncation,dataScreening,ccsid,characterMultiplier,
                        characterVaryingLimit,characterWhitespace,dateTime,defaultCharacterMaxLength, 
                        inlineMaxOccursLimit, mappingOverrides, nameTruncation, wideComp3);

                bindFile = b.getBindFile();

            } catch (IOException e) {
                Trace.exception(this, "setWSBindParameters", e);
                serviceArtifactErrorName = "bindfile";
                serviceArtifactErrorDetails = e.getMessage();
            }

        } else {
            // Property not set
            throw new InvalidPropertyException("requestStructure/requestSchema", "Property is required");
        }
        
        Trace.out(this, "setWSBindParameters");
    }
    
    /**
     * Depends on serviceName having been set by setParameters first. It consumes projectFolder and
     * reads the request and response schemas from the project. Unlike the wsbind path, any other
     * keys left in the map are not checked.
     */
    private void setWalkerVisitorParameters(Map<String, String> parameters) throws Exception {
		
		dataXformType = DataXformType.WALKER_VISITOR;
		wvArtifactGenerator = new WVArtifactGenerator();
		

		// Read the optional params
		projectFolder = parameters.remove("projectFolder");

		// try to get request/response schema
		try {
			requestSchema = WVArtifactGenerator.getRequestSchema(serviceName, projectFolder);
			responseSchema = WVArtifactGenerator.getResponseSchema(serviceName, projectFolder);
		} catch (IOException e) {
			Trace.exception(this.getClass().getName(), "setWalkerVisitorParameters", e);
			throw new InvalidPropertyException(e);
		}
	}
    
    /**
     * Distinguishes an absent key ("Property is required") from an empty value ("Missing value").
     */
    private void throwExceptionIfNullOrEmpty(String key, String value) throws InvalidPropertyException {
        if (value == null) {
            throw new InvalidPropertyException(key, "Property is required");
        } else if (value.isEmpty()) {
            throw new InvalidPropertyException(key, "Missing value");
        }
    }
    
    @Override
    public ProviderProperty[] getProviderProperties() {
        Trace.in(this, "getProviderProperties", new Object[] {});
        ArrayList<ProviderProperty> providerProperties = new ArrayList<ProviderProperty>();
        
        if (projectFolder !=null && !projectFolder.isEmpty() ) {
            
            Properties properties = wvArtifactGenerator.getStringProviderProperties();
            
            iterateOverAndAddProviderProperties(properties,
                    ProviderProperty.ProviderPropertyType.STRING, providerProperties);
              
        }
        
        if (projectFolder !=null && !projectFolder.isEmpty()) {
            
            Properties properties = wvArtifactGenerator.getBooleanProviderProperties(); 
            
            iterateOverAndAddProviderProperties(properties,
                    ProviderProperty.ProviderPropertyType.BOOLEAN, providerProperties);
           
        }            
         providerProperties.add(new ProviderProperty("program", ProviderProperty.ProviderPropertyType.STRING,program));
         if (useContextContainers != null) {
         providerProperties.add(new ProviderProperty("useContextContainers", ProviderProperty.ProviderPropertyType.BOOLEAN,
                    useContextContainers));
         // setParameters rejects headers unless containers are TRUE, so headers set together with
         // FALSE never reach this point.
         if (httpHeaders != null) {
             providerProperties.add(new ProviderProperty("httpHeaders", ProviderProperty.ProviderPropertyType.STRING,httpHeaders));
         }
        }

         providerProperties.add(new ProviderProperty("connectionRef", ProviderProperty.ProviderPropertyType.STRING,connectionRef));
         // The enum name is used, for example "WSBIND" or "WALKER_VISITOR".
         providerProperties.add(new ProviderProperty("dataXformType",ProviderProperty.ProviderPropertyType.STRING, dataXformType.toString()));
         if (sqlCommand != null) {
             providerProperties.add(new ProviderProperty("sqlCommand",ProviderProperty.ProviderPropertyType.STRING,sqlCommand));
         }
        
        ProviderProperty[] providerPropArray = providerProperties.toArray(new ProviderProperty[providerProperties.size()]);
        Trace.out(this, "getProviderProperties", providerPropArray);
        return providerPropArray;
    }
    
    /**
     * Adds each entry of the Properties as one ProviderProperty of the given type, converting keys
     * and values with toString; iteration order follows the Properties table.
     */
    private void iterateOverAndAddProviderProperties(Properties properties,
            ProviderPropertyType type,
            ArrayList<ProviderProperty> providerProperties) {
        Trace.in(this, "iterateOverAndAddProviderProperties", new Object[] {properties,type,providerProperties});
        
        Iterator< Entry<Object, Object> > it = properties.entrySet().iterator();
        while(it.hasNext()) {
            Entry<Object, Object> entry = it.next();
            String name = entry.getKey().toString();
            
            String value = entry.getValue().toString();
            providerProperties.add(new ProviderProperty(name,type,value));
        }       
        
        Trace.out(this, "iterateOverAndAddProviderProperties");
    }
    /**
     * Builds the archive artifacts, throwing deferred errors first: a regeneration failure takes
     * priority over a bind-file error. Walker-visitor mode yields three artifacts (service XML,
     * request interface, response interface); wsbind mode yields one bind file.
     */
    public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
        Trace.in(this, "getSarContents", new Object[] {});
        ArrayList<ServiceArtifact> serviceArtifacts = new ArrayList<ServiceArtifact>();
        if (regenBinException != null) {
        	// Throw the error from regenbin
        	throw new ServiceArtifactException("service_regen_bin", regenBinException);
        }
        if (serviceArtifactErrorDetails != null) {
            throw new ServiceArtifactException(serviceArtifactErrorName, serviceArtifactErrorDetails);
        }
        if (dataXformType == DataXformType.WALKER_VISITOR) {
            //add artifacts service.xml and the nested request/response interface classes
            try {
                byte[] serviceXml = WVArtifactGenerator.getServiceXml(serviceName,projectFolder);
                String serviceXmlPath = WVArtifactGenerator.getServicePathName(serviceName);
                serviceArtifacts.add(new ServiceArtifact("wvServiceFile", serviceXmlPath, serviceXml));
                
                //add request
                byte[] requestFile = wvArtifactGenerator.getRequestInterface(serviceName,projectFolder);
                String requestFilePath = wvArtifactGenerator.getRequestInterfacePathName(serviceName,projectFolder);
                ServiceArtifact reqFileArtifact;
                // A first byte other than '<' marks non-XML content, which is decoded with the JVM
                // default charset and re-encoded as UTF-8; XML bytes are kept as they are.
                if (requestFile[0]!='<') {//not XML: re-encode as UTF-8
                    reqFileArtifact = new ServiceArtifact("wvRequestInterfaceFile", requestFilePath, new String(requestFile).getBytes("UTF-8"));
                }
                else {
                    reqFileArtifact = new ServiceArtifact("wvRequestInterfaceFile", requestFilePath, requestFile);
                }                    
                serviceArtifacts.add(reqFileArtifact);
                
                byte[] responseFile = wvArtifactGenerator.getResponseInterface(serviceName,projectFolder);
                String responseFilePath = wvArtifactGenerator.getResponseInterfacePathName(serviceName,projectFolder);
                ServiceArtifact responseFileArtifact;
                if (responseFile[0]!='<') {//not XML: re-encode as UTF-8
                    responseFileArtifact = new ServiceArtifact("wvResponseInterfaceFile", responseFilePath, new String(responseFile).getBytes("UTF-8"));
                }
                else{
                    responseFileArtifact = new ServiceArtifact("wvResponseInterfaceFile", responseFilePath, responseFile);
                }                    
                serviceArtifacts.add(responseFileArtifact);
                
            } catch (IOException |JAXBException e) {
                // I/O and JAXB failures are wrapped with an empty artifact name.
                throw new ServiceArtifactException("",e);
            }      
        }
        else {
            //add the bindfile as the artifact
            serviceArtifacts.add(new ServiceArtifact("bindfile",
                    serviceName + ".wsbind", bindFile));
        }     
        ServiceArtifact[] serviceArtifactsArray = serviceArtifacts.toArray(new ServiceArtifact[serviceArtifacts.size()]);
        Trace.out(this, "getSarContents",serviceArtifactsArray);
        return serviceArtifactsArray;
    }
    
    /**
     * setParameters and its helpers assign one of these values, and getSarContents branches on
     * WALKER_VISITOR versus any other value.
     */
    private static enum DataXformType{
        WSBIND,
        WALKER_VISITOR,
        PASSTHROUGH;     
    }
}
