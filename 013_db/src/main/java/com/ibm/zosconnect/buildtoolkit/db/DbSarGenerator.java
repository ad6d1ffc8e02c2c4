/*
 * Builds the contents of a service archive for a database provider from a map of build properties.
 * setParameters consumes and validates the map and picks one of two transformation paths. If the
 * map holds projectFolder, the project's bin artifacts are regenerated and the walker/visitor
 * generator supplies schemas and files; otherwise BindfileGenerator produces a bindfile from
 * language structures or from schema files. Results and any deferred errors are kept in fields, so
 * setParameters must run before getRequestSchema, getResponseSchema, getProviderProperties and
 * getSarContents, which only read them. Failures during regeneration or bindfile generation are
 * stored rather than thrown and are raised as ServiceArtifactException by getSarContents.
 */
package com.ibm.zosconnect.buildtoolkit.db;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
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
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * Create SAR file for a DB provider. This involves generating a bindfile and property
 * file with the correct values
 * 
 */
public class DbSarGenerator implements SARGeneratorPlugin {

	/**
	 * Taken from the "name" key; getSarContents uses it to locate walker/visitor files and to name
	 * the bindfile.
	 */
	private String serviceName;
	/**
	 * Read from the "imsConnectionRef" key and required to be non-empty.
	 */
	private String connectionRef;
	/**
	 * setParameters always sets this to "sql"; it is passed to BindfileGenerator and emitted as
	 * the "program" provider property.
	 */
	private String program;
	private String sqlCommand;
	/**
	 * Tri-state: stays null when the key is absent, and null omits both this and httpHeaders from
	 * the provider properties.
	 */
	private Boolean useContextContainers;
	/**
	 * Accepted only when useContextContainers is true; setParameters rejects it in every other
	 * case.
	 */
	private String httpHeaders;
	/**
	 * Filled by BindfileGenerator, by reading a schema file, or by WVArtifactGenerator, depending
	 * on the path chosen in setParameters.
	 */
	private String requestSchema;
	private String responseSchema;
	/**
	 * Selects the branch taken in getSarContents and is emitted as a provider property, so it must
	 * be set before either method runs.
	 */
	private DataXformType dataXformType;
	/**
	 * Created in setWalkerVisitorParameters; getProviderProperties and getSarContents call
	 * instance methods on it whenever projectFolder is set.
	 */
	WVArtifactGenerator wvArtifactGenerator;

	/**
	 * Set only on the bindfile path; stays unchanged when BindfileGenerator throws IOException,
	 * and the error fields record the failure instead.
	 */
	private byte[] bindFile;
	/**
	 * Non-empty only on the walker/visitor path, where it makes getProviderProperties add the
	 * generator's properties.
	 */
	private String projectFolder;

	/**
	 * String used to describe the file or behaviour that caused the problem.
	 */
	private String serviceArtifactErrorName;
	/**
	 * String used to describe the Exception message.
	 */
	private String serviceArtifactErrorDetails;
	
	
	/**
	 * Holds a failure from regenBinArtifacts so it can be raised later by getSarContents, ahead of
	 * any bindfile error.
	 */
	private Throwable regenBinException;

	/**
	 * WSBIND and WALKER_VISITOR are the values assigned in this class; the name of the chosen
	 * constant becomes the "dataXformType" provider property.
	 */
	private enum DataXformType {
		WSBIND, WALKER_VISITOR, PASSTHROUGH
	};

	/**
	 * The build toolkit requires a name and version number associated with each
	 * plug-in. These are included in information messages.
	 * 
	 * @return The name and version of the plug in a string in the format
	 *         "name-version", for example "rest-command-1.0".
	 */
	@Override
	public String getProviderName() {
		// Fixed name-version string.
		return "dbService-1.0";
	}

	/**
	 * Both schema getters return what setParameters stored, so they are null on a fresh instance
	 * until it has run.
	 */
	@Override
	public String getRequestSchema() {
		return requestSchema;
	}

	@Override
	public String getResponseSchema() {
		return responseSchema;
	}

	/**
	 * <p>
	 * Store parameter values required for generation of the SAR files.
	 * </p>
	 * 
	 * <p>
	 * Validation for compatibility of values should be deferred until this method is
	 * called to allow for parameters to be specified in any order.
	 * </p>
	 * 
	 * @throws InvalidPropertyException
	 *             Thrown if a parameter value is not valid.
	 */
	@Override
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		String funcName = "setParameters";
		Trace.in(this, funcName, new Object[] { parameters });

		// A projectFolder whose last element is "." is replaced by its canonical path so the later
		// folder-name check compares the real name. For example "." run from /work/orders becomes
		// "/work/orders", whose name "orders" can then match a service named "orders". The
		// replacement is skipped when "name" itself is ".".
		if(parameters.get("projectFolder") != null) {
			File inputProjDir = new File(parameters.get("projectFolder"));
			String projDirName = inputProjDir.getName();
			try {
				if(!projDirName.equals(parameters.get("name")) && projDirName.equals(".")) {
					/* If the path is a '.', replace it with the canonical path */
					projDirName = inputProjDir.getCanonicalPath();
					parameters.put("projectFolder", projDirName);
				} 				
			} catch(IOException ioe) { 
				  // Only getCanonicalPath can throw here; the failure is reported against
				  // projectFolder.
				  throw new InvalidPropertyException("projectFolder", "Unsupported value " + inputProjDir.getName());
			}
		}
		
		// Cleared on every call so a failure from an earlier call on the same instance is not
		// reported again.
		regenBinException = null;
		
		try {
			// Regeneration runs only for a non-empty projectFolder; an empty value still selects
			// the walker/visitor path below.
			if (parameters.get("projectFolder")!= null && !parameters.get("projectFolder").isEmpty()){
			regenBinArtifacts(parameters);
			}
		} catch (GenerateSarException | IOException | JAXBException | MessageWalkerException e) {
			// The method returns before any other key is read or validated, so the remaining
			// fields keep their earlier values and getSarContents raises the stored failure.
			this.regenBinException = e;
			return;
		}

		// Keys are removed as they are consumed, so the bindfile path can later treat any leftover
		// key as unexpected.
		serviceName = parameters.remove("name");
		parameters.remove("provider");
		parameters.remove("version");
		parameters.remove("description");
		connectionRef = parameters.remove("imsConnectionRef");
		throwExceptionIfNullOrEmpty("imsConnectionRef", connectionRef);
		program = "sql";
		// Only "true" or "false", in any case, are accepted; when the key is absent the field
		// keeps its current value.
		String useContextContainersString = parameters.remove("useContextContainers");
		if (useContextContainersString != null) {
			if ("true".equalsIgnoreCase(useContextContainersString)) {
				useContextContainers = true;
			} else if ("false".equalsIgnoreCase(useContextContainersString)) {
				useContextContainers = false;
			} else {
				/* Illegal value */
				throw new InvalidPropertyException("useContextContainers",
						"Unsupported value " + useContextContainersString);
			}
		}
		httpHeaders = parameters.remove("httpHeaders");
		// With context containers on, a value made only of commas and blanks, such as ", ,", is
		// rejected, while an absent value is allowed. With them off or unset, any httpHeaders
		// value is rejected.
		if (useContextContainers != null && useContextContainers) {
			/* Validate httpHeaders is not empty */
			if (httpHeaders != null && httpHeaders.replace(",", "").trim().isEmpty()) {
				throw new InvalidPropertyException("httpHeaders", "Missing value");
			}
		} else if (httpHeaders != null) {
			throw new InvalidPropertyException("httpHeaders", "useContextContainers is not set to true");
		}
		// ccsid and sqlCommand are removed before branching so they are not flagged as unexpected;
		// only the bindfile path uses ccsid.
		String ccsid = parameters.remove("ccsid");
		sqlCommand = parameters.remove("sqlCommand");

		// The key's presence, not its value, picks the path, so an empty projectFolder still goes
		// to setWalkerVisitorParameters.
		if (parameters.containsKey("projectFolder")) {
			try {
				setWalkerVisitorParameters(parameters);
			} catch (Exception e) {
				// Any failure from the walker/visitor setup, including its own
				// InvalidPropertyException, is wrapped again here.
				throw new InvalidPropertyException(e);
			}
		} else {
			setWSBindParameters(parameters, ccsid);
		}

		Trace.out(this, funcName);
	}
	
	/*Regen the binfile after changes to the wv model file change*/
	private void regenBinArtifacts(Map<String, String> properties) throws IOException, JAXBException, MessageWalkerException, GenerateSarException {
		// Checks that the project folder's name equals the service name, deletes and recreates its
		// bin folder, then has WVArtifactGenerator regenerate the artifacts into it; every failure
		// propagates to setParameters, which stores it.
		String inputProjPath = properties.get("projectFolder");
		String projDirName = new File(inputProjPath).getName();
		// Set before the name check, so a failed regeneration still leaves the type as
		// WALKER_VISITOR.
		dataXformType = DataXformType.WALKER_VISITOR;

		/* Check whether the projectFolder directory name matches with the service name */
		if(!projDirName.equals(properties.get("name"))) {
			// For example projectFolder "/work/orders" with name "payments" fails here.
			throw new GenerateSarException(BuildToolkit.getMessage("MISMATCH_PROJNAME_SERVICENAME", 
								new Object[] { projDirName, properties.get("name") }));
		}
		File projDir = new File(inputProjPath + File.separator + "bin");
		/* Delete the bin folder if it already exists*/
		FileUtils.deleteDirectory(projDir);
		/* Create the bin folder */
		boolean projectDirectoryMade = projDir.mkdir();
		// mkdir returns false on failure instead of throwing; FileSystemException is an
		// IOException, so setParameters stores it like the other regeneration failures.
		if (!projectDirectoryMade) {
			throw new FileSystemException(projDir.getPath());
		}
		WVArtifactGenerator.generateBinArtifacts(inputProjPath, true);
	}

	/**
	 * Loads com.ibm.jzos.ZFile by reflection, so this class needs no compile-time dependency on
	 * it. The data set counts as present only if it opens in "r" mode and closes without error; an
	 * open failure arrives wrapped in InvocationTargetException, and that, a missing class, or any
	 * other reflective error is traced and yields false.
	 */
	private boolean dataSetExists(String dataSetName) {
		try {
			@SuppressWarnings("rawtypes")
			Class zFileClass = Class.forName("com.ibm.jzos.ZFile");
			@SuppressWarnings("unchecked")
			Constructor ctor = zFileClass.getConstructor(String.class, String.class);
			Object zFile = ctor.newInstance(dataSetName, "r");

			@SuppressWarnings("unchecked")
			Method closeMethod = zFileClass.getMethod("close");
			// Closing releases the handle opened only to test for the data set.
			closeMethod.invoke(zFile);

			/* If no exception is thrown above then dataSetName exists */
			return true;
		} catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException
				| IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			Trace.exception(this, "dataSetExists", e);
			return false;
		}
	}

	/**
	 * Consumes the bindfile keys on one of two sub-paths: request and response language structures
	 * that BindfileGenerator turns into schemas, or request and response schema files from which
	 * it generates structures. Each sub-path ends by rejecting leftover keys, and an IOException
	 * from the generator is recorded in the error fields instead of being thrown.
	 */
	private void setWSBindParameters(Map<String, String> parameters, String ccsid) throws InvalidPropertyException {
		String funcName = "setWSBindParameters";
		Trace.in(this, funcName, new Object[] { parameters, ccsid });

		dataXformType = DataXformType.WSBIND;
		// Required; only COMMAREA and CHANNEL, in any case, are accepted.
		String programInterface = parameters.remove("programInterface");
		throwExceptionIfNullOrEmpty("programInterface", programInterface);
		BindfileGenerator.ProgramInterface pgmInt;
		if (programInterface.equalsIgnoreCase("COMMAREA")) {
			/* Commarea program interface */
			pgmInt = BindfileGenerator.ProgramInterface.COMMAREA;
			// Depends on useContextContainers having been parsed earlier in setParameters.
			if (useContextContainers != null && useContextContainers) {
				throw new InvalidPropertyException("useContextContainers",
						"Context containers are not available when using a COMMAREA");
			}
		} else if (programInterface.equalsIgnoreCase("CHANNEL")) {
			/* Channel program interface */
			pgmInt = BindfileGenerator.ProgramInterface.CHANNEL;
		} else {
			throw new InvalidPropertyException("programInterface", "Unsupported program interface");
		}
		;
		String language = parameters.remove("language");
		throwExceptionIfNullOrEmpty("language", language);
		BindfileGenerator.Language lang;
		try {
			// The value is uppercased and hyphens become underscores, so "a-b" is looked up as
			// "A_B"; a name with no matching Language constant is rejected.
			lang = BindfileGenerator.Language.valueOf(language.toUpperCase().replaceAll("-", "_"));
		} catch (IllegalArgumentException iae) {
			Trace.exception(this, "setWSBindParameters", iae);
			throw new InvalidPropertyException("language", "Unsupported Language");
		}

		String characterVarying = parameters.remove("characterVarying");
		BindfileGenerator.CharVarying charVarying = null;
		if (characterVarying != null) {
			try {
				// Optional; the uppercased value must name a CharVarying constant.
				charVarying = BindfileGenerator.CharVarying.valueOf(characterVarying.toUpperCase());
			} catch (IllegalArgumentException iae) {
				Trace.exception(this, "setWSBindParameters", iae);
				throw new InvalidPropertyException("characterVarying", "Unsupported value");
			}
		}
		String dataScreening = parameters.remove("dataScreening");
		Boolean dataScreeningBoolean = null;
		if (dataScreening != null) {
			// ENABLED or DISABLED in any case map to a Boolean; an absent key leaves null for
			// BindfileGenerator.
			if ("ENABLED".equalsIgnoreCase(dataScreening)) {
				dataScreeningBoolean = true;
			} else if ("DISABLED".equalsIgnoreCase(dataScreening)) {
				dataScreeningBoolean = false;
			} else {
				Trace.message(this, funcName, "Unsupported value for dataScreening: %s", new Object[] { dataScreening });
				throw new InvalidPropertyException("dataScreening", "Unsupported value");
			}
		}
		String dataTruncation = parameters.remove("dataTruncation");
		Boolean dataTruncationBoolean = null;
		if (dataTruncation != null) {
			if ("ENABLED".equalsIgnoreCase(dataTruncation)) {
				dataTruncationBoolean = true;
			} else if ("DISABLED".equalsIgnoreCase(dataTruncation)) {
				dataTruncationBoolean = false;
			} else {
				Trace.message(this, funcName, "Unsupported value for dataTruncation: %s",
						new Object[] { dataTruncation });
				throw new InvalidPropertyException("dataTruncation", "Unsupported value");
			}
		}
		// Passed through to the generator without validation.
		String structure = parameters.remove("structure");
		String dateTime = parameters.remove("dateTime");
		BindfileGenerator.DateTime dateTimeEnum = null;
		if (dateTime != null) {
			try {
				dateTimeEnum = BindfileGenerator.DateTime.valueOf(dateTime.toUpperCase());
			} catch (IllegalArgumentException iae) {
				Trace.exception(this, "setWSBindParameters", iae);
				throw new InvalidPropertyException("dateTime", "Unsupported value");
			}
		}
		// Removed before the branch so both sub-paths see them and neither reports them as
		// unexpected; requestSchema is read only on the schema sub-path.
		String requestStructure = parameters.remove("requestStructure");
		String requestSchemaString = parameters.remove("requestSchema");
		String languageStructureCodePage = parameters.remove("languageStructureCodePage");
		// A requestStructure decides the sub-path even when requestSchema is also given.
		if (requestStructure != null) {
			throwExceptionIfNullOrEmpty("requestStructure", requestStructure);
			/*
			 * Validate the requestStructure is readable as this could fail with Java IBMJZOS
			 */
			if (requestStructure.startsWith("//")) {
				if (!dataSetExists(requestStructure)) {
					throw new InvalidPropertyException("requestStructure", "Unable to read file " + requestStructure);
				}
			} else if (!new File(requestStructure).canRead()) {
				throw new InvalidPropertyException("requestStructure", "Unable to read file " + requestStructure);
			}

			String responseStructure = parameters.remove("responseStructure");
			// On this sub-path a response structure is required as well.
			throwExceptionIfNullOrEmpty("responseStructure", responseStructure);
			if (responseStructure.startsWith("//")) {
				if (!dataSetExists(responseStructure)) {
					throw new InvalidPropertyException("responseStructure",
							"Unable to read file " + responseStructure);
				}
			} else if (!new File(responseStructure).canRead()) {
				throw new InvalidPropertyException("responseStructure", "Unable to read file " + responseStructure);
			}

			String characterUsage = parameters.remove("characterUsage");
			if (characterUsage != null) {
				// Only "national" or "dbcs" are accepted, and the value is passed on uppercased.
				if (!characterUsage.equalsIgnoreCase("national") && !characterUsage.equalsIgnoreCase("dbcs")) {
					throw new InvalidPropertyException("characterUsage", "Unsupported value");
				}
				characterUsage = characterUsage.toUpperCase();
			}
			String characterOccurs = parameters.remove("characterOccurs");
			if (characterOccurs != null) {
				// Validated as "string" or "array" but passed on in the caller's case.
				if (!characterOccurs.equalsIgnoreCase("string") && !characterOccurs.equalsIgnoreCase("array")) {
					throw new InvalidPropertyException("characterOccurs", "Unsupported value");
				}
			}
			String truncateNullArrays = parameters.remove("truncateNullArrays");
			Boolean truncateNullArraysBoolean = null;
			if (truncateNullArrays != null) {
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
			// Passed through without validation.
			String truncateNullArrayValues = parameters.remove("truncateNullArrayValues");

			// Every recognised key has been removed by now, so any key left is unknown; only the
			// first one the iterator yields is reported.
			if (!parameters.isEmpty()) {
				throw new InvalidPropertyException(parameters.keySet().iterator().next(), "Unexpected parameter");
			}

			try {
				BindfileGenerator bindGenerator;
				// The two calls differ only in the fourth argument: false for COMMAREA and true
				// for CHANNEL.
				if (pgmInt == BindfileGenerator.ProgramInterface.COMMAREA) {
					bindGenerator = new BindfileGenerator(requestStructure, responseStructure,
							languageStructureCodePage, false, lang, pgmInt, program, structure, charVarying,
							characterUsage, characterOccurs, truncateNullArraysBoolean, truncateNullArrayValues,
							dataTruncationBoolean, dataScreeningBoolean, dateTimeEnum, ccsid);
				} else {
					bindGenerator = new BindfileGenerator(requestStructure, responseStructure,
							languageStructureCodePage, true, lang, pgmInt, program, structure, charVarying,
							characterUsage, characterOccurs, truncateNullArraysBoolean, truncateNullArrayValues,
							dataTruncationBoolean, dataScreeningBoolean, dateTimeEnum, ccsid);
				}
				bindFile = bindGenerator.getBindFile();
				// On this sub-path the schemas come from the generator, not from files.
				requestSchema = bindGenerator.getRequestSchema();
				responseSchema = bindGenerator.getResponseSchema();
			} catch (IOException ioe) {
				Trace.exception(this, "setWSBindParameters", ioe);
				// getSarContents later throws a ServiceArtifactException under the name "bindfile"
				// with this message.
				serviceArtifactErrorName = "bindfile";
				serviceArtifactErrorDetails = ioe.getMessage();
			}
		} else if (requestSchemaString == null) {
			// Neither a structure nor a schema was supplied, so no bindfile input exists.
			throw new InvalidPropertyException("requestStructure/requestSchema", "Property is required");
		} else {
			throwExceptionIfNullOrEmpty("requestSchema", requestSchemaString);
			try {
				// The schema files are read whole as UTF-8 text; a missing file is reported as
				// unreadable, and other I/O errors carry their own message.
				requestSchema = new String(Files.readAllBytes(Paths.get(requestSchemaString)), "UTF-8");
			} catch (NoSuchFileException | FileNotFoundException e) {
				Trace.exception(this, "setWSBindParameters", e);
				throw new InvalidPropertyException("requestSchema", "Unable to read file " + requestSchemaString);
			} catch (IOException ioe) {
				Trace.exception(this, "setWSBindParameters", ioe);
				throw new InvalidPropertyException("requestSchema", ioe.getMessage());
			}
			String responseSchemaString = parameters.remove("responseSchema");
			// The response schema is required on this sub-path.
			throwExceptionIfNullOrEmpty("responseSchema", responseSchemaString);
			try {
				responseSchema = new String(Files.readAllBytes(Paths.get(responseSchemaString)), "UTF-8");
			} catch (NoSuchFileException | FileNotFoundException e) {
				Trace.exception(this, "setWSBindParameters", e);
				throw new InvalidPropertyException("responseSchema", "Unable to read file " + responseSchemaString);
			} catch (IOException ioe) {
				Trace.exception(this, "setWSBindParameters", ioe);
				throw new InvalidPropertyException("responseSchema", ioe.getMessage());
			}
			// Both generated structure names are required on this sub-path.
			String generatedRequestStructure = parameters.remove("generatedRequestStructure");
			throwExceptionIfNullOrEmpty("generatedRequestStructure", generatedRequestStructure);
			String generatedResponseStructure = parameters.remove("generatedResponseStructure");
			throwExceptionIfNullOrEmpty("generatedResponseStructure", generatedResponseStructure);
			String characterMultiplier = parameters.remove("characterMultiplier");
			Integer characterMultiplierInteger = null;
			if (characterMultiplier != null) {
				try {
					// Non-numeric or out-of-int-range text such as "12a" is rejected; parsed
					// values are not range-checked here.
					characterMultiplierInteger = Integer.parseInt(characterMultiplier);
				} catch (NumberFormatException e) {
					Trace.message(this, funcName, "Unsupported value for characterMultiplier: %s",
							new Object[] { characterMultiplier });
					throw new InvalidPropertyException("characterMultiplier", "Unsupported value");
				}
			}
			String characterVaryingLimit = parameters.remove("characterVaryingLimit");
			Integer characterVaryingLimitInteger = null;
			if (characterVaryingLimit != null) {
				try {
					characterVaryingLimitInteger = Integer.parseInt(characterVaryingLimit);
				} catch (NumberFormatException e) {
					Trace.message(this, funcName, "Unsupported value for characterVaryingLimit: %s",
							new Object[] { characterVaryingLimit });
					throw new InvalidPropertyException("characterVaryingLimit", "Unsupported value");
				}
			}
			String characterWhitespace = parameters.remove("characterWhitespace");
			if (characterWhitespace != null) {
				// Uppercased but not validated, as is mappingOverrides below.
				characterWhitespace = characterWhitespace.toUpperCase();
			}
			String defaultCharacterMaxLength = parameters.remove("defaultCharacterMaxLength");
			Integer defaultCharacterMaxLengthInteger = null;
			if (defaultCharacterMaxLength != null) {
				try {
					defaultCharacterMaxLengthInteger = Integer.parseInt(defaultCharacterMaxLength);
				} catch (NumberFormatException e) {
					Trace.message(this, funcName, "Unsupported value for defaultCharacterMaxLength: %s",
							new Object[] { defaultCharacterMaxLength });
					throw new InvalidPropertyException("defaultCharacterMaxLength", "Unsupported value");
				}
			}
			String inlineMaxOccursLimit = parameters.remove("inlineMaxOccursLimit");
			Integer inlineMaxOccursLimitInteger = null;
			if (inlineMaxOccursLimit != null) {
				try {
					inlineMaxOccursLimitInteger = Integer.parseInt(inlineMaxOccursLimit);
				} catch (NumberFormatException e) {
					Trace.message(this, funcName, "Unsupported value for inlineMaxOccursLimit: %s",
							new Object[] { inlineMaxOccursLimit });
					throw new InvalidPropertyException("inlineMaxOccursLimit", "Unsupported value");
				}
			}
			String mappingOverrides = parameters.remove("mappingOverrides");
			if (mappingOverrides != null) {
				mappingOverrides = mappingOverrides.toUpperCase();
			}
			String nameTruncation = parameters.remove("nameTruncation");
			BindfileGenerator.NameTruncation nameTruncationEnum = null;
			if (nameTruncation != null) {
				try {
					// The uppercased value must name a NameTruncation constant.
					nameTruncationEnum = BindfileGenerator.NameTruncation.valueOf(nameTruncation.toUpperCase());
				} catch (IllegalArgumentException iae) {
					Trace.exception(this, "setWSBindParameters", iae);
					throw new InvalidPropertyException("nameTruncation", "Unsupported value");
				}
			}
			// The "wideComp3" key is passed to the generator unchecked.
			String wideCompThree = parameters.remove("wideComp3");

			if (!parameters.isEmpty()) {
				throw new InvalidPropertyException(parameters.keySet().iterator().next(), "Unexpected parameter");
			}

			try {
				// Only the bindfile is taken from this generator; the schemas were already read
				// from the files.
				BindfileGenerator bindGenerator = 
						new BindfileGenerator(requestSchemaString, responseSchemaString, generatedRequestStructure,
						generatedResponseStructure, languageStructureCodePage, lang, pgmInt, program, structure,
						charVarying, dataTruncationBoolean, dataScreeningBoolean, ccsid, characterMultiplierInteger,
						characterVaryingLimitInteger, characterWhitespace, dateTimeEnum, defaultCharacterMaxLengthInteger,
						inlineMaxOccursLimitInteger, mappingOverrides, nameTruncationEnum, wideCompThree);
				bindFile = bindGenerator.getBindFile();
			} catch (IOException ioe) {
				Trace.exception(this, "setWSBindParameters", ioe);
				serviceArtifactErrorName = "bindfile";
				serviceArtifactErrorDetails = ioe.getMessage();
			}
		}

		Trace.out(this, funcName);

	}

	private void setWalkerVisitorParameters(Map<String, String> parameters) throws Exception {
		// Creates the generator instance that later calls reuse, then reads both schemas through
		// its static methods. serviceName must already be set, which is why setParameters calls
		// this after removing "name". Keys other than projectFolder are not checked on this path.
		dataXformType = DataXformType.WALKER_VISITOR;
		wvArtifactGenerator = new WVArtifactGenerator();

		projectFolder = parameters.remove("projectFolder");

		try {
			requestSchema = WVArtifactGenerator.getRequestSchema(serviceName, projectFolder);
			responseSchema = WVArtifactGenerator.getResponseSchema(serviceName, projectFolder);
		} catch (IOException e) {
			// The IOException is wrapped here and then wrapped once more by setParameters.
			Trace.exception(this.getClass().getName(), "setWalkerVisitorParameters", e);
			throw new InvalidPropertyException(e);
		}
	}

	/**
	 * Method to throw an InvalidPropertyException if value is null or empty
	 *
	 * @param property
	 *            property name to be passed into InvalidPropertyException
	 * @param value
	 *            property value to be checked
	 * @throws InvalidPropertyException
	 */
	private void throwExceptionIfNullOrEmpty(String property, String value) throws InvalidPropertyException {
		// Null and empty give different messages; a value of only blanks passes.
		if (value == null) {
			throw new InvalidPropertyException(property, "Property is required");
		} else if (value.isEmpty()) {
			throw new InvalidPropertyException(property, "Missing value");
		}
	}

	/**
	 * <p>
	 * Retrieve the provider properties that have been set.
	 * </p>
	 * 
	 * <p>
	 * Multiple properties may have the same name so can not be installed in a Map
	 * object.
	 * </p>
	 * 
	 * @return An array of {@link com.ibm.zosconnect.buildtoolkit.ProviderProperty}
	 *         objects.
	 */
	@Override
	public ProviderProperty[] getProviderProperties() {
		// Order of the result: walker/visitor string properties, then its boolean ones, then
		// program, the optional context-container entries, connectionRef, dataXformType and the
		// optional sqlCommand. dataXformType must have been set by setParameters before this runs.
		Trace.in(this, "getProviderProperties");

		ArrayList<ProviderProperty> ppArrayList = new ArrayList<ProviderProperty>();
		// projectFolder is set in the same method that creates wvArtifactGenerator, so the
		// generator is present whenever this holds.
		if (projectFolder != null && !projectFolder.isEmpty()) {
			Properties wvProps = wvArtifactGenerator.getStringProviderProperties();
			iterateOverAndAddProviderProperties(wvProps, ProviderPropertyType.STRING, ppArrayList);
		}
		if (projectFolder != null && !projectFolder.isEmpty()) {
			Properties wvProps = wvArtifactGenerator.getBooleanProviderProperties();
			iterateOverAndAddProviderProperties(wvProps, ProviderPropertyType.BOOLEAN, ppArrayList);
		}

		ppArrayList.add(new ProviderProperty("program", ProviderPropertyType.STRING, program));
		if (useContextContainers != null) {
			ppArrayList
					.add(new ProviderProperty("useContextContainers", ProviderPropertyType.BOOLEAN, useContextContainers));
			// setParameters accepts httpHeaders only when useContextContainers is true, so headers
			// always appear with that flag.
			if(httpHeaders != null) {
				ppArrayList
				.add(new ProviderProperty("httpHeaders", ProviderPropertyType.STRING, httpHeaders));
			}
		}
		ppArrayList.add(new ProviderProperty("connectionRef", ProviderPropertyType.STRING, connectionRef));
		// Emits the constant's name, for example "WSBIND".
		ppArrayList.add(new ProviderProperty("dataXformType", ProviderPropertyType.STRING, dataXformType.toString()));
		if (sqlCommand != null) {
			ppArrayList.add(new ProviderProperty("sqlCommand", ProviderPropertyType.STRING, sqlCommand));
		}

		ProviderProperty[] returnedProperties = ppArrayList.toArray(new ProviderProperty[ppArrayList.size()]);

		Trace.out(this, "getProviderProperties", returnedProperties);
		return returnedProperties;
	}

	/**
	 * Helper method to iterate over each map entry and add each
	 * string value as a provider property to the ArrayList object passed in.
	 * 
	 * @param propertiesToIterateOver a mapping object containing its key and value
	 * @param type the type of provider property (Boolean, String etc.) that the values inside the list should be added as
	 * @param propertiesToAddTo the list of providerProperties that you wish to add to
	 */
	private void iterateOverAndAddProviderProperties(Properties propertiesToIterateOver,
			ProviderPropertyType type, ArrayList<ProviderProperty> propertiesToAddTo) {
		String funcName = "iterateOverAndAddProviderProperties";
		Trace.in(this, funcName, new Object[] { propertiesToIterateOver, type, propertiesToAddTo });

		// Every key and value is converted with toString, so values of the BOOLEAN type are still
		// passed as strings; the order follows the Properties entry set.
		for (Map.Entry<Object, Object> propertyMappingEntry : propertiesToIterateOver.entrySet()) {
			String propertyName = propertyMappingEntry.getKey().toString();
			String propertyValue = propertyMappingEntry.getValue().toString();

			ProviderProperty propertyToAdd = new ProviderProperty(propertyName, type, propertyValue);
			propertiesToAddTo.add(propertyToAdd);
		}

		Trace.out(this, funcName);
	}

	/**
	 * Retrieve the SAR file artifacts. This is the bindfile, or the walker/visitor
	 * service, request interface and response interface files.
	 * 
	 * @return An array of service artifacts.
	 */
	@Override
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
		// Stored failures are raised first, a regeneration failure ahead of a bindfile error.
		// Otherwise the walker/visitor path returns three artifacts (service file, request
		// interface, response interface) and the bindfile path returns one.
		String funcName = "getSarContents";
		Trace.in(this, funcName);
		
		ArrayList<ServiceArtifact> artifacts = new ArrayList<ServiceArtifact>();

		/* If any exceptions were thrown */
		if (this.regenBinException != null) {
			throw new ServiceArtifactException("service_regen_bin", regenBinException);
		}
		
		if (serviceArtifactErrorDetails != null) {
			throw new ServiceArtifactException(serviceArtifactErrorName, serviceArtifactErrorDetails);
		}

		if (dataXformType == DataXformType.WALKER_VISITOR) {
			try {
				ServiceArtifact sa;
				/* getting the service.xml bytes */
				byte[] serviceXmlBytes = WVArtifactGenerator.getServiceXml(serviceName, projectFolder);
				String pathStr = WVArtifactGenerator.getServicePathName(serviceName);

				sa = new ServiceArtifact("wvServiceFile", pathStr, serviceXmlBytes);
				artifacts.add(sa);

				/* Getting the requestInterface bytes */
				byte[] requestInterfaceBytes = wvArtifactGenerator.getRequestInterface(serviceName, projectFolder);
				pathStr = wvArtifactGenerator.getRequestInterfacePathName(serviceName, projectFolder);

				/* requestInterface is in binary */
				if (requestInterfaceBytes[0] != (byte) '<') {
					sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr,
							new String(requestInterfaceBytes).getBytes("UTF-8"));
				} else {
					sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr, requestInterfaceBytes);
				}
				artifacts.add(sa);

				/* Getting the responseInterface bytes */
				byte[] responseInterfaceBytes = wvArtifactGenerator.getResponseInterface(serviceName, projectFolder);
				pathStr = wvArtifactGenerator.getResponseInterfacePathName(serviceName, projectFolder);

				/* responseInterface is in binary */
				if (responseInterfaceBytes[0] != (byte) '<') {
					sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr,
							new String(responseInterfaceBytes).getBytes("UTF-8"));
				} else {
					sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr, responseInterfaceBytes);
				}
				artifacts.add(sa);
			} catch (IOException | JAXBException e) {
				// Raised with an empty artifact name, unlike the stored errors above.
				throw new ServiceArtifactException("", e);
			}
		} else {
			// For a service named "orders" the entry is "orders.wsbind".
			artifacts.add(new ServiceArtifact("bindfile", serviceName + ".wsbind", bindFile));
		}

		ServiceArtifact[] serviceArtifacts = artifacts.toArray(new ServiceArtifact[artifacts.size()]);

		Trace.out(this, funcName, (Object[])serviceArtifacts);
		return serviceArtifacts;
	}

}
