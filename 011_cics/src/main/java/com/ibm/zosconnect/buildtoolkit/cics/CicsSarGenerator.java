/*
 * Turns a service's provider parameters into the artifacts of a service archive. Output is either
 * a bind file built from language structures or schemas, or walker-visitor service files
 * regenerated from a project folder. setParameters must run first: it consumes and checks the map,
 * picks the transform type, and fills the fields that getProviderProperties and getSarContents
 * later read. Failures while building artifacts are not thrown from setParameters but kept in
 * fields, so getSarContents reports them. A projectFolder key selects the walker-visitor path;
 * without it the bind-file path runs, which branches on whether a request structure or a request
 * schema was given.
 */
package com.ibm.zosconnect.buildtoolkit.cics;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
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
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * SARGeneratorPlugin for CICS.
 *
 */
public class CicsSarGenerator implements SARGeneratorPlugin {


	static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 " +
			"(c) Copyright Northwind Systems 2017 All Rights Reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
			"with Northwind Systems.";

	/**
	 * Set from the "name" parameter before either transform path runs, because the walker-visitor
	 * schema lookups and every artifact name are keyed on it.
	 */
	protected String serviceName;
	private String connectionRef;
	private String program;
	/**
	 * Tri-state: null when the parameter was never given, so getProviderProperties leaves it out;
	 * otherwise the parsed true or false.
	 */
	private Boolean useContextContainers;
	private String httpHeaders;
	private String transid, transidUsage;
	/**
	 * Chosen by whichever path setParameters takes and reported as the dataXformType provider
	 * property; getSarContents branches on it to decide which artifacts to package.
	 */
	private DataXformType dataXformType;
	/**
	 * Created by setWalkerVisitorParameters; getProviderProperties and getSarContents touch it
	 * only on the walker-visitor path, when projectFolder was recorded.
	 */
	protected WVArtifactGenerator wvArtifactGenerator;

	/**
	 * Bind-file bytes, filled only on the WSBIND path and packaged by getSarContents under the
	 * name serviceName plus ".wsbind".
	 */
	private byte[] bindFile;
	private String projectFolder;
	/**
	 * Deferred error: when BindfileGenerator throws IOException, its name and message are kept
	 * here so setParameters completes and getSarContents throws them instead.
	 */
	private String serviceArtifactErrorName;
	private String serviceArtifactErrorDetails;
	/**
	 * Non-null means bin regeneration failed; getSarContents checks it before anything else and
	 * fails with it.
	 */
	private Throwable regenBinException;

	private enum DataXformType {
		WSBIND, WALKER_VISITOR, PASSTHROUGH
	}

	/**
	 * @return "CICS-1.0"
	 */
	@Override
	public String getProviderName() {
		return "CICS-1.0";
	}

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#setParameters(java.util.Map)
	 */
	@Override
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		final String funcName = "setParameters";
		Trace.in(this, funcName, new Object[] { parameters });

		// If the projectFolder is not given the full path, then we have an extra step to get the canonical path.
		if (parameters.get("projectFolder") != null) {
			File inputProjDir = new File(parameters.get("projectFolder"));
			// In case the projectFolder is just "." then we want to replace it with the canonical path
			// to ensure "." is not in your project directory name
			String projDirName = inputProjDir.getName();
			try {
				// Only a folder whose name differs from the service name and is literally "." is
				// rewritten; "." becomes the absolute working directory, so regenBinArtifacts
				// compares the real folder name with "name" instead of ".".
				if (!projDirName.equals(parameters.get("name")))
					if (projDirName.equals(".")) {
						projDirName = inputProjDir.getCanonicalPath();
						parameters.put("projectFolder", projDirName);
					}
			} catch (IOException ioe ) {
				// getCanonicalPath can fail with IOException; that is reported as an unsupported
				// projectFolder value.
				throw new InvalidPropertyException("projectFolder", "Unsupported value " + inputProjDir.getName());
			}
		}
		
		// Cleared on each call so a regeneration failure from an earlier call does not carry over
		// into this one.
		regenBinException = null;
		// An empty projectFolder skips regeneration entirely.
		if (parameters.get("projectFolder") != null && ! parameters.get("projectFolder").isEmpty()) {
			try {
				regenBinArtifacts(parameters);
			} catch (GenerateSarException | IOException | JAXBException | MessageWalkerException e) {
				// The exception is stored and the method returns before reading any other
				// parameter, so the remaining fields stay as they were and getSarContents fails
				// with "service_regen_bin".
				regenBinException = e;
				return;
			}			
		}

		// Each recognised key is removed as it is read, so whatever is left at the end of the
		// bind-file path can be reported as unexpected.
		serviceName = parameters.remove("name");
		// provider, version and description are removed only so they do not count as unexpected
		// parameters later.
		parameters.remove("provider");
		parameters.remove("version");
		parameters.remove("description");
		connectionRef = parameters.remove("connectionRef");
		// connectionRef and program are required on every path; null gives "Property is required"
		// and an empty value gives "Missing value".
		throwExceptionIfNullOrEmpty("connectionRef", connectionRef);
		
		program = parameters.remove("program");
		throwExceptionIfNullOrEmpty("program", program);
		String useContextContainersString = parameters.remove("useContextContainers");
		// Matched case-insensitively, so "TRUE" or "False" are accepted and anything else, such as
		// "yes", is rejected; when absent the field is left untouched.
		if (useContextContainersString != null) {
			if ("true".equalsIgnoreCase(useContextContainersString)) {
				useContextContainers = true;
			}
			else if ("false".equalsIgnoreCase(useContextContainersString)) {
				useContextContainers = false;
			}
			else {
				throw new InvalidPropertyException("useContextContainers", "Unsupported value " + useContextContainersString);
			}			
		}
		
		httpHeaders = parameters.remove("httpHeaders");
		// httpHeaders is allowed only when useContextContainers was explicitly true; absent or
		// false together with headers is rejected.
		if (useContextContainers == null || !useContextContainers) {
			if (httpHeaders != null) {
				throw new InvalidPropertyException("httpHeaders", "useContextContainers is not set to true");
			}
		}
		if (httpHeaders != null) {
			// A value of only commas and blanks counts as missing; for example " , ," loses its
			// commas to become "  ", trims to "" and is rejected.
			if (httpHeaders.replace(",", "").trim().isEmpty()) {
				throw new InvalidPropertyException("httpHeaders", "Missing value");
			}
		}
				
		transid = parameters.remove("transid");
		if (transid != null) {
			// A transid must be one to four characters long; both "" and "ABCDE" are rejected.
			if (transid.length() == 0 || transid.length() > 4) {
				throw new InvalidPropertyException("transid", "Invalid length");
			}
		}
		
		transidUsage = parameters.remove("transidUsage");
		if (transidUsage != null) {
			// Compared case-insensitively but stored as given, so "eib_only" stays lower case in
			// the provider properties.
			if (! transidUsage.equalsIgnoreCase("EIB_ONLY") && ! transidUsage.equalsIgnoreCase("EIB_AND_MIRROR")) {
				throw new InvalidPropertyException("transidUsage", "Unsupported value");
			}			
		}
		
		// Removed on both paths, but only the bind-file path passes it on; the walker-visitor path
		// drops it.
		String ccsid = parameters.remove("ccsid");
		// projectFolder is still in the map at this point, so its key alone chooses the
		// walker-visitor path; setWalkerVisitorParameters removes it later.
		if (parameters.containsKey("projectFolder")) {
			try {
				setWalkerVisitorParameters(parameters);
			} catch (InvalidPropertyException e) {
				// InvalidPropertyException passes through unchanged so its property name survives;
				// any other walker-visitor setup failure is wrapped below.
				throw e;
			} catch (Exception e) {
				throw new InvalidPropertyException(e);
			}
		}
		else {
			setWSBindParameters(parameters, ccsid);
		}
		
		Trace.out(this, funcName);
		return;
	}

	private void regenBinArtifacts(Map<String, String> properties) throws IOException, JAXBException, MessageWalkerException, GenerateSarException {
		// Always true here and handed to generateBinArtifacts unchanged.
		final boolean processResponses = true;
		String inputProjPath = properties.get("projectFolder");
		File projDir = new File(inputProjPath);
		String projDirName = projDir.getName();		
		// Set before any check, so even a failed regeneration leaves the walker-visitor type in
		// place for getProviderProperties.
		dataXformType = DataXformType.WALKER_VISITOR;
		
		// The project folder name must match the service name; the bin folder
		// is then recreated empty before the bin artifacts are regenerated.
		if (! projDirName.equals(properties.get("name"))) {
			// For example a folder ending in "acct" with name "acct" passes, while "acct2" with
			// name "acct" throws here before anything is deleted.
			throw new GenerateSarException(BuildToolkit.getMessage("BLD_TOOLKIT_MISMATCH_PROJNAME_SERVICENAME", new Object[] {projDirName, properties.get("name") }));
		} else {
			projDir = new File(inputProjPath + File.separator + "bin");
			// deleteDirectory removes bin with all its contents; mkdir then recreates it empty,
			// and a false result, such as when the parent folder is missing, becomes a
			// FileSystemException naming the bin path.
			FileUtils.deleteDirectory(projDir);
			boolean projectDirectoryMade = projDir.mkdir();
			if (!projectDirectoryMade) {
				throw new FileSystemException(projDir.getPath());
			}
		}
		// Runs only once bin exists and is empty, so the generated files cannot mix with stale
		// ones from an earlier run.
		WVArtifactGenerator.generateBinArtifacts(inputProjPath, processResponses);
	}

	/**
	 * Regenerates the bin folder of the service project named by "projectFolder" and reads its
	 * walker-visitor parameters and schemas, for generators that package service projects as the
	 * walker-visitor path here does.
	 *
	 * @param parameters the service's parameters; the walker-visitor ones and projectFolder are removed
	 * @throws InvalidPropertyException if a parameter is missing or the bin folder cannot be built
	 */
	protected void setProjectParameters(Map<String, String> parameters) throws InvalidPropertyException {
		// Read with get rather than remove, so "name" stays in the map for regenBinArtifacts to
		// compare with the folder name; serviceName has to be set before
		// setWalkerVisitorParameters looks up the schemas.
		serviceName = parameters.get("name");
		try {
			regenBinArtifacts(parameters);
			setWalkerVisitorParameters(parameters);
		} catch (InvalidPropertyException e) {
			throw e;
		} catch (Exception e) {
			// Failures other than InvalidPropertyException are reported against projectFolder,
			// carrying only their message.
			throw new InvalidPropertyException("projectFolder", e.getMessage());
		}
	}

	private boolean dataSetExists(String dataSetName) {
		// ZFile is loaded by reflection so this class can load and run where that library is
		// absent; there the lookup fails and the method answers false.
		try {
			Class<?> zFileClass = Class.forName("com.ibm.jzos.ZFile");
			Constructor<?> ctor = zFileClass.getConstructor(String.class, String.class);
			// Opening the data set for reading is the existence test and the handle is closed
			// straight away; a failed open arrives wrapped as InvocationTargetException below.
			Object zFile = ctor.newInstance(dataSetName, "r");
			zFileClass.getMethod("close").invoke(zFile);
			// Reached only when both the open and the close succeeded; each failure case below is
			// traced and answers false.
			return true;
		}
		catch (ClassNotFoundException cnfe) {
			// ZFile is not available, e.g. outside z/OS
			Trace.exception(this, "dataSetExists", cnfe);
			return false;
		}
		catch (NoSuchMethodException nsme) {
			// zFile doesn't have the expected constructor or close method
			Trace.exception(this, "dataSetExists", nsme);
			return false;
		}
		catch (SecurityException se1) {
			// Unable to get the zFile methods
			Trace.exception(this, "dataSetExists", se1);
			return false;
		}
		catch (InstantiationException ie) {
			// zFile is abstract
			Trace.exception(this, "dataSetExists", ie);
			return false;
		}
		catch (IllegalAccessException iae1) {
			// zFile constructor and methods are not public
			Trace.exception(this, "dataSetExists", iae1);
			return false;
		}
		catch (IllegalArgumentException iae2) {
			// zFile constructor/close method has been called with incorrect arguments
			Trace.exception(this, "dataSetExists", iae2);
			return false;
		}
		catch (InvocationTargetException ite) {
			// exception thrown during creating instance of zFile/close
			Trace.exception(this, "dataSetExists", ite);
			return false;
		}
	}

	private void setWSBindParameters(Map<String, String> parameters, String ccsid) throws InvalidPropertyException {
		final String funcName = "setWSBindParameters";
		Trace.in(this, funcName, new Object[] { parameters, ccsid });
		
		// Set first, so the type is WSBIND even when a later parameter check throws.
		dataXformType = DataXformType.WSBIND;
		
		// Required parameters
		
		// Affects how the data is transferred to and from the CICS transaction
		String programInterface = parameters.remove("programInterface");
		throwExceptionIfNullOrEmpty("programInterface", programInterface);
		BindfileGenerator.ProgramInterface pgmInt;
		if (programInterface.equalsIgnoreCase("COMMAREA")) {
			pgmInt = BindfileGenerator.ProgramInterface.COMMAREA;

			// Context containers are refused with COMMAREA only when explicitly true; CHANNEL
			// accepts either value.
			if (useContextContainers != null) {
				if (useContextContainers) {
					throw new InvalidPropertyException("useContextContainers", "Context containers are not available when using a COMMAREA");
				}
			}
		}	
		else if (programInterface.equalsIgnoreCase("CHANNEL")) {
			pgmInt = BindfileGenerator.ProgramInterface.CHANNEL;
		}
		else {
			throw new InvalidPropertyException("programInterface", "Unsupported program interface");
		}

		// Affects how the data is interpreted by the CICS transaction
		String language = parameters.remove("language");
		throwExceptionIfNullOrEmpty("language", language);
		BindfileGenerator.Language lang;
		try {
			// Upper-cased with hyphens turned into underscores before the enum lookup, so "ab-cd"
			// is looked up as "AB_CD"; a name the enum lacks throws IllegalArgumentException,
			// reported as an unsupported language.
			lang = BindfileGenerator.Language.valueOf(language.toUpperCase().replaceAll("-", "_"));
		}
		catch (IllegalArgumentException iae) {
			Trace.exception(this, funcName, iae);
			throw new InvalidPropertyException("language", "Unsupported Language");
		}

		String characterVarying = parameters.remove("characterVarying");
		// null means the option was not given and is passed to the generator as null.
		BindfileGenerator.CharVarying charVarying = null;
		if (characterVarying != null) {
			try {
				charVarying = BindfileGenerator.CharVarying.valueOf(characterVarying.toUpperCase());
			}
			catch (IllegalArgumentException iae) {
				Trace.exception(this, funcName, iae);
				throw new InvalidPropertyException("characterVarying", "Unsupported value");
			}
		}
		
		// Optional parameters

		// We represent data screening by setting dataScreeningBoolean to true when
		// it is enabled and to false when it is disabled
		String dataScreening = parameters.remove("dataScreening");
		Boolean dataScreeningBoolean = null;
		// Only ENABLED or DISABLED, in any case, are accepted; absent leaves null for the
		// generator.
		if (dataScreening != null) {
			if ("ENABLED".equalsIgnoreCase(dataScreening)) {
				dataScreeningBoolean = true;
			} else if ("DISABLED".equalsIgnoreCase(dataScreening)) {
				dataScreeningBoolean = false;
			} else {
				Trace.message(this, funcName, "Unsupported value for dataScreening: %s", new Object[] { dataScreening });
				throw new InvalidPropertyException("dataScreening", "Unsupported value");
			}
		}
		
		// We represent data truncation by setting dataTruncationBoolean to true when
		// it is enabled and to false when it is disabled
		String dataTruncation = parameters.remove("dataTruncation");
		Boolean dataTruncationBoolean = null;
		if (dataTruncation != null) {
			if ("ENABLED".equalsIgnoreCase(dataTruncation)) {
				dataTruncationBoolean = true;
			} else if ("DISABLED".equalsIgnoreCase(dataTruncation)) {
				dataTruncationBoolean = false;
			} else {
				Trace.message(this, funcName, "Unsupported value for dataTruncation: %s", new Object[] { dataTruncation });
				throw new InvalidPropertyException("dataTruncation", "Unsupported value");
			}
		}		
		
		// Passed to the generator on both branches without any check here.
		String structure = parameters.remove("structure");

		String dateTime = parameters.remove("dateTime");
		// Looked up after upper-casing, so "abc" is matched as "ABC"; null when not given.
		BindfileGenerator.DateTime dateTimeEnum = null;
		if (dateTime != null) {
			try {
				dateTimeEnum = BindfileGenerator.DateTime.valueOf(dateTime.toUpperCase());
			}
			catch (IllegalArgumentException iae) {
				Trace.exception(this, funcName, iae);
				throw new InvalidPropertyException("dateTime", "Unsupported value");
			}
		}	

		String requestStructure = parameters.remove("requestStructure");
		// Removed here on both branches so it is never left over as unexpected; on the structure
		// branch it is then ignored.
		String requestSchemaString = parameters.remove("requestSchema");
				
		// Passed unchecked to both forms of the generator.
		String languageStructureCodePage = parameters.remove("languageStructureCodePage");

		// A request structure takes precedence; on this branch schema options such as
		// responseSchema are never removed, so giving them trips the unexpected-parameter check.
		if (requestStructure != null) {
			// specifies the location of the request structure file
			throwExceptionIfNullOrEmpty("requestStructure", requestStructure);
			// check the file can be read
			if (requestStructure.startsWith("//")) {
				if (!dataSetExists(requestStructure)) {
					throw new InvalidPropertyException("requestStructure", "Unable to read file " + requestStructure);
				}
			} else {
				File file = new File(requestStructure);
				if (!file.canRead()) {
					throw new InvalidPropertyException("requestStructure", "Unable to read file " + requestStructure);
				}
			}

			// specifies the location of the response structure file
			String responseStructure = parameters.remove("responseStructure");
			// Once a request structure is given, a response structure is required too and checked
			// the same way.
			throwExceptionIfNullOrEmpty("responseStructure", responseStructure);
			if (responseStructure.startsWith("//")) {
				if (!dataSetExists(responseStructure)) {
					throw new InvalidPropertyException("responseStructure", "Unable to read file " + responseStructure);
				}
			} else {
				File file = new File(responseStructure);
				if (!file.canRead()) {
					throw new InvalidPropertyException("responseStructure", "Unable to read file " + responseStructure);
				}
			}
			
			String characterUsage = parameters.remove("characterUsage");
			if (characterUsage != null) {
				if (!characterUsage.equalsIgnoreCase("national") && !characterUsage.equalsIgnoreCase("dbcs")) {
					throw new InvalidPropertyException("characterUsage", "Unsupported value");
				}
				// Upper-cased after validation, so "dbcs" is passed on as "DBCS".
				characterUsage = characterUsage.toUpperCase();
			}

			String characterOccurs = parameters.remove("characterOccurs");
			// Validated case-insensitively but passed on in its original case.
			if (characterOccurs != null && !characterOccurs.equalsIgnoreCase("string") && !characterOccurs.equalsIgnoreCase("array")) {
				throw new InvalidPropertyException("characterOccurs", "Unsupported value");
			}

			String truncateNullArrays = parameters.remove("truncateNullArrays");
			Boolean truncateNullArraysBoolean = null;
			if (truncateNullArrays != null) {
				// Only ENABLED or DISABLED, in any case; anything else is traced and rejected.
				if ("ENABLED".equalsIgnoreCase(truncateNullArrays)) {
					truncateNullArraysBoolean = true;
				} else if ("DISABLED".equalsIgnoreCase(truncateNullArrays)) {		
					truncateNullArraysBoolean = false;
				} else {
					Trace.message(this, funcName, "Unsupported value for truncateNullArrays: %s",
							new Object[] { truncateNullArrays });
					throw new InvalidPropertyException("truncateNullArrays", "Unsupported value");
				}
			}
			
			// Passed on to the generator unchecked.
			String truncateNullArrayValues = parameters.remove("truncateNullArrayValues");

			// Every recognised key has been removed by now, so anything left is unknown; only the
			// first key the map's iterator yields is named.
			if (!parameters.isEmpty()) {
				throw new InvalidPropertyException(parameters.keySet().iterator().next(),
						"Unexpected parameter");
			}
			
			try {
				BindfileGenerator bindGenerator;
				// The two constructor calls differ only in the fourth argument: false for
				// COMMAREA, true for CHANNEL.
				if (pgmInt == BindfileGenerator.ProgramInterface.COMMAREA) {
					bindGenerator = new BindfileGenerator(requestStructure, responseStructure,  // paths
							languageStructureCodePage, Boolean.valueOf(false), lang, pgmInt, program, structure, // lang options
							charVarying, characterUsage, characterOccurs, truncateNullArraysBoolean, truncateNullArrayValues, dataTruncationBoolean, dataScreeningBoolean, // lang options 
							dateTimeEnum, ccsid);
				}
				else {
					bindGenerator = new BindfileGenerator(requestStructure, responseStructure, // paths
							languageStructureCodePage, Boolean.valueOf(true), lang, pgmInt, program, structure, // lang options
							charVarying, characterUsage, characterOccurs, truncateNullArraysBoolean, truncateNullArrayValues, dataTruncationBoolean, dataScreeningBoolean, // lang options 
							dateTimeEnum, ccsid);
				}
				bindFile = bindGenerator.getBindFile();
				
				// On this branch both schemas come from the generator rather than from files.
				requestSchema = bindGenerator.getRequestSchema();
				responseSchema = bindGenerator.getResponseSchema();
			} catch (IOException ioe) {
				Trace.exception(this, funcName, ioe);
				// Stored rather than thrown; getSarContents later throws it under the name
				// "bindfile".
				serviceArtifactErrorName ="bindfile";
				serviceArtifactErrorDetails = ioe.getMessage();
			}
		}
		else {
			// No requestStructure, so a request schema is needed instead
			if (requestSchemaString == null) {
				// Neither a request structure nor a request schema was given.
				throw new InvalidPropertyException("requestStructure/requestSchema", "Property is required");
			}

			// null was already handled just above, so this only rejects an empty value.
			throwExceptionIfNullOrEmpty("requestSchema", requestSchemaString);
			// read the file into a String
			try {
				// The schema file is read whole and decoded as UTF-8; the path string itself is
				// still what the generator receives below.
				requestSchema = new String(Files.readAllBytes(Paths.get(requestSchemaString)), "UTF-8");
			}
			catch (NoSuchFileException | FileNotFoundException e) {
				Trace.exception(this, funcName, e);
				// A missing file gives "Unable to read file"; any other I/O error passes on its
				// own message.
				throw new InvalidPropertyException("requestSchema", "Unable to read file " + requestSchemaString);
			}
			catch (IOException ioe) {
				Trace.exception(this, funcName, ioe);
				throw new InvalidPropertyException("requestSchema", ioe.getMessage());
			}

			// A response schema is required whenever the request-schema branch is taken, and is
			// read the same way.
			String responseSchemaString = parameters.remove("responseSchema");
			// read the file into a String
			throwExceptionIfNullOrEmpty("responseSchema", responseSchemaString);
			try {
				responseSchema = new String(Files.readAllBytes(Paths.get(responseSchemaString)), "UTF-8");
			}
			catch (NoSuchFileException | FileNotFoundException e) {
				Trace.exception(this, funcName, e);
				throw new InvalidPropertyException("responseSchema", "Unable to read file " + responseSchemaString);
			}
			catch (IOException ioe) {
				Trace.exception(this, funcName, ioe);
				throw new InvalidPropertyException("responseSchema", ioe.getMessage());
			}
		
			String generatedRequestStructure = parameters.remove("generatedRequestStructure");
			// Both generated structure names are required on this branch.
			throwExceptionIfNullOrEmpty("generatedRequestStructure", generatedRequestStructure);
			String generatedResponseStructure = parameters.remove("generatedResponseStructure");
			throwExceptionIfNullOrEmpty("generatedResponseStructure", generatedResponseStructure);
			
			String characterMultiplier = parameters.remove("characterMultiplier");
			Integer characterMultiplierInteger = null;
			if (characterMultiplier != null) {
				try {
					// Parsed as a decimal int with no range check here; "-1" passes, while "12a"
					// or "" is rejected as unsupported.
					characterMultiplierInteger = Integer.parseInt(characterMultiplier);
				}
				catch (NumberFormatException nfe) {
					Trace.message(this, funcName, "Unsupported value for characterMultiplier: %s", new Object[] { characterMultiplier });
					throw new InvalidPropertyException("characterMultiplier", "Unsupported value");
				}
			}

			String characterVaryingLimit = parameters.remove("characterVaryingLimit");
			Integer characterVaryingLimitInteger = null;
			if (characterVaryingLimit != null) {
				try {
					// Same parsing as characterMultiplier: any int is accepted, non-numbers are
					// rejected.
					characterVaryingLimitInteger = Integer.parseInt(characterVaryingLimit);
				}
				catch (NumberFormatException nfe) {
					Trace.message(this, funcName, "Unsupported value for characterVaryingLimit: %s", new Object[] { characterVaryingLimit });
					throw new InvalidPropertyException("characterVaryingLimit", "Unsupported value");
				}
			}
			
			String characterWhitespace = parameters.remove("characterWhitespace");
			if (characterWhitespace != null) {
				// Upper-cased before it is passed on; its value is not checked here.
				characterWhitespace = characterWhitespace.toUpperCase();
			}

			String defaultCharacterMaxLength = parameters.remove("defaultCharacterMaxLength");
			Integer defaultCharacterMaxLengthInteger = null;
			if (defaultCharacterMaxLength != null) {
				try {
					// Same parsing rule: any int is accepted and non-numbers are rejected.
					defaultCharacterMaxLengthInteger = Integer.parseInt(defaultCharacterMaxLength);
				}
				catch (NumberFormatException nfe) {
					Trace.message(this, funcName, "Unsupported value for defaultCharacterMaxLength: %s", new Object[] { defaultCharacterMaxLength });
					throw new InvalidPropertyException("defaultCharacterMaxLength", "Unsupported value");
				}		
			}
			
			String inlineMaxOccursLimit = parameters.remove("inlineMaxOccursLimit");
			Integer inlineMaxOccursLimitInteger = null;
			if (inlineMaxOccursLimit != null) {
				try {
					inlineMaxOccursLimitInteger = Integer.parseInt(inlineMaxOccursLimit);
				}
				catch (NumberFormatException nfe) {
					Trace.message(this, funcName, "Unsupported value for inlineMaxOccursLimit: %s", new Object[] { inlineMaxOccursLimit });
					throw new InvalidPropertyException("inlineMaxOccursLimit", "Unsupported value");
				}
			}
			
			String mappingOverrides = parameters.remove("mappingOverrides");
			if (mappingOverrides != null) {
				// Upper-cased before it is passed on; its value is not checked here.
				mappingOverrides = mappingOverrides.toUpperCase();
			}

			String nameTruncation = parameters.remove("nameTruncation");
			BindfileGenerator.NameTruncation nameTruncationEnum = null;
			if (nameTruncation != null) {
				try {
					// Upper-cased before the enum lookup; an unknown name is rejected.
					nameTruncationEnum = BindfileGenerator.NameTruncation.valueOf(nameTruncation.toUpperCase());
				}
				catch (IllegalArgumentException iae) {
					Trace.exception(this, funcName, iae);
					throw new InvalidPropertyException("nameTruncation", "Unsupported value");
				}
			}
			
			// Passed on as given, with no check.
			String wideCompThree = parameters.remove("wideComp3");
			
			// Same leftover-key check as the structure branch, after every schema-branch key has
			// been removed.
			if (!parameters.isEmpty()) {
				throw new InvalidPropertyException(parameters.keySet().iterator().next(),
						"Unexpected parameter");
			}
			
			try {
				// Receives the schema paths rather than the contents read above; only bindFile is
				// taken from it, so the schemas set above stay.
				BindfileGenerator bindGenerator = new BindfileGenerator(requestSchemaString, 
																		responseSchemaString, 
																		generatedRequestStructure,
																		generatedResponseStructure,
																		languageStructureCodePage, lang, pgmInt, program, structure, // lang options
																		charVarying,  dataTruncationBoolean, dataScreeningBoolean, // lang options 
																		ccsid,
																		// advanced options 
																		characterMultiplierInteger,
																		characterVaryingLimitInteger,
																		characterWhitespace,
																		dateTimeEnum,
																		defaultCharacterMaxLengthInteger,
																		inlineMaxOccursLimitInteger,
																		mappingOverrides,
																		nameTruncationEnum,
																		wideCompThree);
				bindFile = bindGenerator.getBindFile();
			} catch (IOException ioe) {
				Trace.exception(this, funcName, ioe);
				// Same deferral as the structure branch: the error surfaces from getSarContents.
				serviceArtifactErrorName ="bindfile";
				serviceArtifactErrorDetails = ioe.getMessage();
			}
		}
		
		Trace.out(this, funcName);
	}
	
	private void setWalkerVisitorParameters(Map<String, String> parameters) throws Exception {
		dataXformType = DataXformType.WALKER_VISITOR;
		// A fresh generator on every call replaces any earlier one.
		wvArtifactGenerator = new WVArtifactGenerator();
		// It receives the map while projectFolder is still in it; projectFolder is removed only
		// afterwards.
		wvArtifactGenerator.setWalkerVisitorParameters(parameters);
		projectFolder = parameters.remove("projectFolder");
		try {
			// A one-way service names the service interface, and so has the schema, of one direction only.
			if (parameters.get("requestSIName") != null && !parameters.get("requestSIName").isEmpty()) {
				// Uses serviceName, so callers must set it before calling this method.
				requestSchema = WVArtifactGenerator.getRequestSchema(serviceName, projectFolder);
			}
			if (parameters.get("responseSIName") != null && !parameters.get("responseSIName").isEmpty()) {
				responseSchema = WVArtifactGenerator.getResponseSchema(serviceName, projectFolder);
			}
		} catch (IOException e) {
			Trace.exception(this.getClass().getName(), "setWalkerVisitorParameters", e);
			// The IOException is traced and wrapped; setParameters rethrows it unchanged as an
			// InvalidPropertyException.
			throw new InvalidPropertyException(e);
		}
	}

	/**
	 * A null value means the property is absent and an empty value means it was given blank; each
	 * gets its own message.
	 *
	 * @param property the property's name
	 * @param value the property's value
	 * @throws InvalidPropertyException if the value is null or empty
	 */
	protected void throwExceptionIfNullOrEmpty(String property, String value) throws InvalidPropertyException {
		if (value == null) {
			throw new InvalidPropertyException(property, "Property is required");
		}
		if (value.isEmpty()) {
			throw new InvalidPropertyException(property, "Missing value");
		}
	}

	/**
	 * @return "requestSchema" which contains the [json] schema which describes the 
	 *         structure of a request provided to this provider's exposed service.
	 *         
	 */
	public String getRequestSchema() {
		// Not set on the walker-visitor path when requestSIName is absent or blank.
		return requestSchema;
	}

	/**
	 * Set by setWSBindParameters or setWalkerVisitorParameters; getSarContents also treats a
	 * non-null value as the signal to package a request interface.
	 */
	private String requestSchema;
	
	/**
	 * @return "responseSchema" which contains the [json] schema describing the map from
	 *         the response provided by this provider's exposed service into the eventual
	 *         response that will be returned to the caller of the zOS Connect API.
	 */
	public String getResponseSchema() {
		// Not set on the walker-visitor path when responseSIName is absent or blank.
		return responseSchema;
	}
	
	/**
	 * Like requestSchema, its non-null value makes getSarContents package a response interface.
	 */
	private String responseSchema;	

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getProviderProperties()
	 */
	@Override
	public ProviderProperty[] getProviderProperties() {
		Trace.in(this, "getProviderProperties", new Object[] { });

		ArrayList<ProviderProperty> properties = new ArrayList<ProviderProperty>();
		
		// Walker-visitor properties come first, strings then booleans, and only when a project
		// folder was recorded, since wvArtifactGenerator is created only on that path.
		if (projectFolder != null && !projectFolder.isEmpty()) {
			Properties wvProps = wvArtifactGenerator.getStringProviderProperties();
			iterateOverAndAddProviderProperties(wvProps, ProviderProperty.ProviderPropertyType.STRING, properties);
		}
		
		if (projectFolder != null && !projectFolder.isEmpty()) {
			Properties wvProps = wvArtifactGenerator.getBooleanProviderProperties();
			iterateOverAndAddProviderProperties(wvProps, ProviderProperty.ProviderPropertyType.BOOLEAN, properties);
		}
				
		// program and connectionRef are always listed; transid and transidUsage only when they
		// were given.
		properties.add(new ProviderProperty("program", ProviderProperty.ProviderPropertyType.STRING, program));

		// httpHeaders is nested under useContextContainers because setParameters accepts headers
		// only when that flag is true.
		if (useContextContainers != null) {
			properties.add(new ProviderProperty("useContextContainers", ProviderProperty.ProviderPropertyType.BOOLEAN, useContextContainers));
			
			if (httpHeaders != null) {
				properties.add(new ProviderProperty("httpHeaders", ProviderProperty.ProviderPropertyType.STRING, httpHeaders));
			}		
		}
		
		properties.add(new ProviderProperty("connectionRef", ProviderProperty.ProviderPropertyType.STRING, connectionRef));
		
		if (transid != null) {
			properties.add(new ProviderProperty("transid", ProviderProperty.ProviderPropertyType.STRING, transid));
		}
		if (transidUsage != null) {
			properties.add(new ProviderProperty("transidUsage", ProviderProperty.ProviderPropertyType.STRING, transidUsage));
		}

		// Always the last entry; dataXformType is set by setParameters, so this method is meant to
		// be called after it.
		properties.add(new ProviderProperty("dataXformType", ProviderProperty.ProviderPropertyType.STRING, dataXformType.toString()));
		
		ProviderProperty[] returnedProperties = properties.toArray(new ProviderProperty[properties.size()]);
		Trace.out(this, "getProviderProperties", returnedProperties);
		return returnedProperties;
	}
	
	/**
	 * Adds each of the given properties, with the given type, to the list.
	 *
	 * @param propertiesToIterateOver the properties to add
	 * @param type the type they are added with
	 * @param propertiesToAddTo the list they are added to
	 */
	protected void iterateOverAndAddProviderProperties(Properties propertiesToIterateOver, ProviderProperty.ProviderPropertyType type,
			ArrayList<ProviderProperty> propertiesToAddTo) {
		final String funcName = "iterateOverAndAddProviderProperties";
		Trace.in(this, funcName, new Object[] {propertiesToIterateOver, type, propertiesToAddTo} );
		// Keys and values are converted with toString, and the order is whatever the Properties
		// table's iteration yields, not the order entries were put in.
		for (Map.Entry<Object, Object> propertyMappingEntry : propertiesToIterateOver.entrySet()) {
			String propertyName = propertyMappingEntry.getKey().toString();
			String propertyValue = propertyMappingEntry.getValue().toString();
			ProviderProperty propertyToAdd = new ProviderProperty(propertyName, type, propertyValue);
			propertiesToAddTo.add(propertyToAdd);
		}
		
		Trace.out(this, funcName);
	}

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getSarContents()
	 */
	@Override
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
		final String funcName = "getSarContents";
		Trace.in(this, funcName, new Object[] { });
		
		ArrayList<ServiceArtifact>  artifacts = new ArrayList<ServiceArtifact>();

		// Ensure the bindfile or any other service artifacts were built successfully
		if (regenBinException != null) {
			throw new ServiceArtifactException("service_regen_bin", regenBinException);
		} else if (serviceArtifactErrorDetails != null) {
			throw new ServiceArtifactException(serviceArtifactErrorName, serviceArtifactErrorDetails);
		}
		
		if (dataXformType == DataXformType.WALKER_VISITOR) {
			try {
				// The service XML is always packaged on this path; interface files are added per
				// direction below.
				byte[] serviceXmlBytes = WVArtifactGenerator.getServiceXml(serviceName, projectFolder);
				String pathStr = WVArtifactGenerator.getServicePathName(serviceName);
				ServiceArtifact sa = new ServiceArtifact("wvServiceFile", pathStr, serviceXmlBytes);
				artifacts.add(sa);
				
				// A one-way service has the service interface of one direction only
				if (requestSchema != null) {
					byte[] requestInterfaceBytes = wvArtifactGenerator.getRequestInterface(serviceName, projectFolder);
					pathStr = wvArtifactGenerator.getRequestInterfacePathName(serviceName, projectFolder);
					// Re-encode the request interface as UTF-8 unless it starts with '<'
					if (requestInterfaceBytes[0] != 60) {
						// new String decodes with the platform default charset before the bytes
						// are re-encoded as UTF-8.
						sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr, new String(requestInterfaceBytes).getBytes("UTF-8"));
					} else {
						sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr, requestInterfaceBytes);
					}
					artifacts.add(sa);
				}
				
				if (responseSchema != null) {
					byte[] responseInterfaceBytes = wvArtifactGenerator.getResponseInterface(serviceName, projectFolder);
					pathStr = wvArtifactGenerator.getResponseInterfacePathName(serviceName, projectFolder);
					// Re-encode the response interface as UTF-8 unless it starts with '<'
					if (responseInterfaceBytes[0] != 60) {
						// Same decode and re-encode as for the request interface.
						sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr, new String(responseInterfaceBytes).getBytes("UTF-8"));
					} else {
						sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr, responseInterfaceBytes);
					}
					artifacts.add(sa);
				}
				
			} catch (IOException | JAXBException e) {
				// I/O and JAXB failures are wrapped with an empty artifact name.
				throw new ServiceArtifactException("", e);
			}
		} else {
			// For example serviceName "acct" yields the artifact path "acct.wsbind".
			artifacts.add(new ServiceArtifact("bindfile", serviceName + ".wsbind", bindFile));
		}
		
		ServiceArtifact[] serviceArtifacts = artifacts.toArray(new ServiceArtifact[artifacts.size()]);
		
		Trace.out(this, funcName, serviceArtifacts);
		return serviceArtifacts;
	}


}
