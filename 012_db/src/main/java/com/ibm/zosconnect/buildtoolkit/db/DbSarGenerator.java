/*
 * Builds the provider part of a SAR for a SQL command by turning command-line parameters into
 * provider properties and packaged service artifacts. setParameters must run first. It makes the
 * project folder absolute, rebuilds the project's bin directory through WVArtifactGenerator, takes
 * the required values out of the parameter map and loads the request and response JSON schemas. A
 * failure during that rebuild is stored in a field rather than thrown, and getSarContents raises
 * it later. getProviderProperties and getSarContents then read the state that setParameters left
 * behind.
 */
package com.ibm.zosconnect.buildtoolkit.db;

import com.ibm.zosconnect.buildtoolkit.GenerateSarException;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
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
import java.nio.file.FileSystemException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * An implementation of the SARGeneratorPlugin for generating a SAR for a DB command.
 */
public class DbSarGenerator implements SARGeneratorPlugin {
    static final String copyright_notice = 
      "Licensed Materials - Property of Examplesoft " +
      "5655-CE3 " +
      "(c) Copyright Examplesoft 2020 All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with Examplesoft.";
      
    // The name of the service
    private String serviceName;
    
    // The endpoint to run the command against
    private String connectionRef;

    // Invoke the SQL service
    private String program;  // NB: Not user settable
    
    // The sql statement to be executed
    private String sqlCommand;

    // The schema for the request generated from WVArtifactGenerator
    private String requestSchema;
    
    // The schema for the response generated from WVArtifactGenerator
    private String responseSchema;
    
    /*
     *  The name of the PSB
     */
    private String psbName;
    
    /*
     * Type of data transformation for request/response data: WSBIND, Walker, or Passthrough.
     */
    private enum DataXformType{
        /**
         * In the shown code only WALKER_VISITOR is ever assigned, in regenBinArtifacts.
         */
        WSBIND, WALKER_VISITOR, PASSTHROUGH        
    };
    /**
     * Stays null until regenBinArtifacts runs, which happens only when the projectFolder parameter
     * is non-empty.
     */
    private DataXformType dataXformType;
    private String connName;

    // The wv artifact generator instance
    WVArtifactGenerator wvArtifactGenerator;

    //The path to the folder of the service project
    private String projectFolder;

    /**
     * Holds the failure from the last bin rebuild. setParameters resets it to null on each call,
     * so an earlier failure does not carry over. While it is non-null, getSarContents throws
     * instead of packaging anything.
     */
    private Throwable regenBinException;

    @Override
    public String getProviderName() {
        return "dbService-1.0";
    }

    @Override
    public String getRequestSchema() {
        return requestSchema;
    }

    @Override
    public String getResponseSchema() {
        return responseSchema;
    }
  
    @Override
    public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
        String funcName = "setParameters";
        Trace.in(this, funcName, new Object[] { parameters });
        
        // Fixed to "sql" whatever the parameters say, and reported as the "program" provider
        // property.
        this.program = "sql";

        // A missing projectFolder becomes File(""), whose name is empty. That name never equals
        // ".", so nothing is rewritten.
        File inputProjDir = new File(parameters.getOrDefault("projectFolder", ""));
        String projDirName = inputProjDir.getName();
           
        try {
            // update the parameters map from the command line so the following objects 
            // get the full path to projectFolder
            if (! projDirName.equals(parameters.get("name") )) {
                // Example: projectFolder "." has the name ".", which differs from the service name
                // "orders". It is replaced by its canonical path, such as /work/orders, and
                // written back into the map, so regenBinArtifacts sees the last segment "orders".
                // A path whose last segment differs and is not "." is left unchanged.
                if ( projDirName.equals(".")) {
                    // "projectFolder" in parameters is not already absolute, make it so
                    projDirName = inputProjDir.getCanonicalPath();
                    parameters.put("projectFolder", projDirName);
                } 
            }
        } catch (IOException ioe) {
            // getCanonicalPath can fail with an IOException, and that failure is reported as a bad
            // projectFolder value.
            throw new InvalidPropertyException("projectFolder", "Unsupported value " + inputProjDir.getName());
        }
        
        regenBinException = null;
        
        try {
            // The rebuild runs only for a non-empty projectFolder. On failure the method stores
            // the exception and returns before reading any other property, so this call sets
            // neither the service name, the schemas nor the generator.
            if (parameters.get("projectFolder") != null &&  
                ! parameters.get("projectFolder").isEmpty()) {
                regenBinArtifacts(parameters);
            }
        } catch (GenerateSarException | IOException |
                JAXBException | MessageWalkerException e) {
            regenBinException = e;
            return;
        }        
        
        // Recognised keys are removed from the caller's map, so the map is changed in place. name,
        // provider, version and description are removed here; of these, only name is kept in a
        // field.
        this.serviceName = parameters.remove("name");
        parameters.remove("provider");
        parameters.remove("version");
        parameters.remove("description");
        
        this.connectionRef = parameters.remove("imsConnectionRef");
        // Required properties are checked in this order: imsConnectionRef, sqlCommand,
        // projectFolder, psbName, connectionName. The first missing or empty one throws, and the
        // keys after it stay in the map.
        if (connectionRef == null || connectionRef.isEmpty()) {          
            throw new InvalidPropertyException("imsConnectionRef", " Property is required");
        }    
        
        this.sqlCommand = parameters.remove("sqlCommand");
        if (sqlCommand == null || sqlCommand.isEmpty()) {
            throw new InvalidPropertyException("sqlCommand", " Property is required");
        } 

        this.projectFolder = parameters.remove("projectFolder");
        if (projectFolder == null || projectFolder.isEmpty()) {
            throw new InvalidPropertyException("projectFolder", " Property is required");
        }
        
        this.psbName = parameters.remove("psbName");
        if (psbName == null || psbName.isEmpty()) {
            throw new InvalidPropertyException("psbName", " Property is required");
        }
        
        this.connName = parameters.remove("connectionName");
        if (connName == null || connName.isEmpty()) {
            throw new InvalidPropertyException("connectionName", " Property is required");
        }

        
        // Load the request and response JSON schemas
        try {
            // For service "orders" the error key names ordersRequest.json. A missing file is
            // reported apart from other I/O errors, and only those other errors are traced.
            this.requestSchema = WVArtifactGenerator.getRequestSchema(serviceName, projectFolder);
        } catch (FileNotFoundException e) {
            throw new InvalidPropertyException("getRequestSchema: " + serviceName + "Request.json", "FileNotFoundException: " + e.getMessage());
        } catch (IOException e) {
            Trace.exception(this.getClass().getName(), "setParameters", e);
            throw new InvalidPropertyException("getRequestSchema: " + serviceName + "Request.json", e.getMessage());
        }    
        
        try {
            this.responseSchema = WVArtifactGenerator.getResponseSchema(serviceName, projectFolder);
        } catch (FileNotFoundException e) {
            throw new InvalidPropertyException("getResponseSchema: " + serviceName + "Response.json", "FileNotFoundException: " + e.getMessage());
        } catch(IOException e) {
            Trace.exception(this.getClass().getName(), "setParameters", e);
            throw new InvalidPropertyException("getResponseSchema: " + serviceName + "Response.json", e.getMessage());
        }
        
        // Created only after every required property and both schemas have loaded.
        // getProviderProperties and getSarContents use this instance.
        this.wvArtifactGenerator = new WVArtifactGenerator();
        
        Trace.out(this, funcName);
    }
    
    /*
     * Regenerate binary artifacts and places them into bin directory. The project folder
     * name must match the service name.
     * 
     * @param properties the Map holding the properties read from command line.
     * @throws IOException
     * @throws JAXBException
     * @throws MessageWalkerException
     * @throws GenerateSarException
     */
    private void regenBinArtifacts(Map<String, String> properties) throws IOException,
        JAXBException, MessageWalkerException, GenerateSarException {
        // Example: projectFolder "/work/orders" with service name "payments" throws the mismatch
        // error before anything on disk is touched.
        String inputProjPath = properties.get("projectFolder");
        String projDirName = new File(inputProjPath).getName();
        // Set before the name check, so even a failed rebuild leaves the type as WALKER_VISITOR.
        this.dataXformType = DataXformType.WALKER_VISITOR;   
        
        if (! projDirName.equals(properties.get("name"))){
            throw new GenerateSarException(BuildToolkit.getMessage("MISMATCH_PROJNAME_SERVICENAME", new Object[] {projDirName,  properties.get("name") }));
        }

        // Any existing bin directory and its contents are deleted, then the directory is created
        // again empty. If mkdir returns false, for example when the parent folder is absent, the
        // code throws a FileSystemException naming the path.
        File projDir = new File(inputProjPath + File.separator + "bin" );
        FileUtils.deleteDirectory(projDir);
        boolean projectDirectoryMade = projDir.mkdir();        
        if (!projectDirectoryMade) throw new FileSystemException(projDir.getPath());
        
        // Generation starts only once an empty bin directory exists under the project folder.
        WVArtifactGenerator.generateBinArtifacts(inputProjPath, true);
    }

    @Override
    public ProviderProperty[] getProviderProperties() {
        Trace.in(this, "getProviderProperties", new Object[0]);
       
        List<ProviderProperty> properties = new ArrayList<ProviderProperty>();
        // Only add wv provider props when a project folder is set
        if (projectFolder != null && ! projectFolder.isEmpty()) {
            Properties wvProps = wvArtifactGenerator.getStringProviderProperties();
            for (Map.Entry<Object, Object> entry : wvProps.entrySet()) {
                properties.add(new ProviderProperty((String) entry.getKey(), ProviderProperty.ProviderPropertyType.STRING, entry.getValue())); 
            }
        
            wvProps = wvArtifactGenerator.getBooleanProviderProperties();
            for (Map.Entry<Object, Object> entry : wvProps.entrySet()) {
                properties.add(new ProviderProperty((String) entry.getKey(), ProviderProperty.ProviderPropertyType.BOOLEAN, entry.getValue())); 
            }
        }

        // program, connectionRef and dataXformType are always added, while sqlCommand and psbName
        // are added only when non-null. The result therefore lists the generator's string
        // properties, then its boolean ones, then these.
        properties.add(new ProviderProperty("program", ProviderProperty.ProviderPropertyType.STRING, program));
        properties.add(new ProviderProperty("connectionRef", ProviderProperty.ProviderPropertyType.STRING, connectionRef));
        properties.add(new ProviderProperty("dataXformType", ProviderProperty.ProviderPropertyType.STRING, dataXformType.toString()));
   
        if (sqlCommand != null) {
            properties.add(new ProviderProperty("sqlCommand", ProviderProperty.ProviderPropertyType.STRING, sqlCommand));
        }
   
        if (psbName != null) {
            properties.add(new ProviderProperty("psbName", ProviderProperty.ProviderPropertyType.STRING, psbName));
        }
        
        ProviderProperty[] returnedProperties =  properties.toArray(new ProviderProperty[properties.size()]);
        Trace.out(this, "getProviderProperties", returnedProperties);
        return returnedProperties;
    }
    
    @Override
    public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
        String funcName = "getSarContents";
        Trace.in(this, funcName, new Object[0]);
        List<ServiceArtifact> artifacts = new ArrayList<ServiceArtifact>();
        
        // A stored rebuild failure surfaces here under the key "service_regen_bin", before any
        // artifact is read.
        if (regenBinException != null ) {
            throw new ServiceArtifactException("service_regen_bin", regenBinException); 
        }
        
        try {
            /*
             * Adding the WV service file content into module sarFile object
             */            
            byte[] serviceXmlBytes = WVArtifactGenerator.getServiceXml(serviceName, projectFolder);
            // The service XML bytes are added unchanged under "wvServiceFile", at the path
            // WVArtifactGenerator derives from the service name.
            String pathStr = WVArtifactGenerator.getServicePathName(serviceName);
            ServiceArtifact sa = new ServiceArtifact( "wvServiceFile", pathStr, serviceXmlBytes);
            artifacts.add(sa);             
            
            /*
             * Adding the request interface file
             */
            byte[] requestInterfaceBytes = wvArtifactGenerator.getRequestInterface(serviceName, projectFolder);
            pathStr =  wvArtifactGenerator.getRequestInterfacePathName(serviceName, projectFolder);
            // Re-encode as UTF-8 when the generated file does not start with '<'
            if (requestInterfaceBytes[0] != (byte)0x3c) {
                byte[] inputBytesUnicode = (new String(requestInterfaceBytes)).getBytes("UTF-8");
                sa = new ServiceArtifact( "wvRequestInterfaceFile", pathStr, inputBytesUnicode);
            } else {
                sa = new ServiceArtifact( "wvRequestInterfaceFile", pathStr, requestInterfaceBytes );
            }
            
            artifacts.add(sa);
            /*
             * Add response interface file
             */
            byte[] responseInterfaceBytes = wvArtifactGenerator.getResponseInterface(serviceName, projectFolder);
            pathStr =  wvArtifactGenerator.getResponseInterfacePathName(serviceName, projectFolder);
            // Same test and re-encoding as for the request interface, applied to the response
            // interface file.
            if (responseInterfaceBytes[0] != (byte)0x3c) {
                byte[] inputBytesUnicode = (new String(responseInterfaceBytes)).getBytes("UTF-8");
                sa = new ServiceArtifact( "wvResponseInterfaceFile", pathStr, inputBytesUnicode); 
            } else {
                sa = new ServiceArtifact( "wvResponseInterfaceFile", pathStr, responseInterfaceBytes);
            }
            artifacts.add(sa);
        } catch (IOException | JAXBException e) {
            // An I/O or JAXB failure is wrapped with an empty key, and any artifacts already
            // collected are discarded.
            throw new ServiceArtifactException("", e);
        }
        
        // On success the array holds three artifacts in this order: the service XML, the request
        // interface, then the response interface.
        ServiceArtifact[] serviceArtifacts = artifacts.toArray(new ServiceArtifact[artifacts.size()]);
        Trace.out(this, funcName, serviceArtifacts);
        return serviceArtifacts; 
    }
}
