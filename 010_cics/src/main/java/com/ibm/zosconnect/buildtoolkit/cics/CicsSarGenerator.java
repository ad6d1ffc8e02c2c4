/*
 * Acts as a service-archive generator plugin that turns a map of build parameters into provider
 * properties, request and response schemas, and archive artifacts for a program call.
 * setParameters must run first. It consumes the recognized keys from the caller's map, validates
 * them, and picks one of two data transformation paths: a bind-file path through
 * BindfileGenerator, or, when a projectFolder key is present, a walker-visitor path through
 * WVArtifactGenerator. The chosen path is recorded in dataXformType, and the results are kept in
 * fields that the getters, getProviderProperties and getSarContents read later. Bind-file
 * generation failures are not thrown at once; they are stored and raised by getSarContents.
 */
package com.ibm.zosconnect.buildtoolkit.cics;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.CharVarying;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.DateTime;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.Language;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.NameTruncation;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.ProgramInterface;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty.ProviderPropertyType;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.wv.sar.generator.WVArtifactGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

public class CicsSarGenerator implements SARGeneratorPlugin {

    static final String copyright_notice =
      "Licensed Materials - Property of IBM 5655-CE3 " +
      "(c) Copyright IBM Corp. 2017 " +
      "All Rights Reserved. US Government Users Restricted Rights - " +
      "Use, duplication or disclosure restricted by GSA ADP Schedule " +
      "Contract with IBM Corp.";

	/**
	 * Taken from the name key and never validated; it names the bind-file artifact and is passed
	 * to every walker-visitor generator call.
	 */
	private String serviceName;
	private String connectionRef;
	private String program;
	private String requestSchema;
	private String responseSchema;
	private String transid;
	private String transidUsage;
	/**
	 * Set to WSBIND or WALKER_VISITOR by whichever path setParameters takes; getProviderProperties
	 * dereferences it, so it must be set before that call.
	 */
	private DataXformType dataXformType;
	/**
	 * Created only on the walker-visitor path; the later methods use it only when that path ran.
	 */
	WVArtifactGenerator wvArtifactGenerator;

	/**
	 * Bind file bytes produced on the WSBIND path and packaged by getSarContents as its single
	 * artifact.
	 */
	private byte[] bindFile;
	
	/**
	 * Set only on the walker-visitor path; getProviderProperties treats a non-empty value as the
	 * sign to add the walker-visitor properties.
	 */
	private String projectFolder;
	
	/**
	 * Deferred error from bind-file generation: an IOException there is recorded in these two
	 * fields instead of thrown, and getSarContents raises it when the details are non-null.
	 */
	private String serviceArtifactErrorName;
	private String serviceArtifactErrorDetails;
	
	private enum DataXformType {
		WSBIND, WALKER_VISITOR, PASSTHROUGH
	}
	
	@Override
	public String getProviderName() {
		return "CICS-1.0";
	}

	/**
	 * Filled by setParameters, either from a generator or read from a schema file depending on the
	 * path; null before that.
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
	 * Removes each recognized key from parms as it reads it, so the caller's map shrinks as
	 * validation proceeds; the bind-file path later rejects whatever is left as an unexpected
	 * parameter. provider, version and description are removed and discarded so they never count
	 * as leftovers.
	 */
	@Override
	public void setParameters(final Map<String, String> parms) throws InvalidPropertyException {
		final String methodName = "setParameters";
		Trace.in(this, methodName, parms);

		serviceName = parms.remove("name");
		parms.remove("provider");
		parms.remove("version");
		parms.remove("description");
		
		connectionRef = parms.remove("connectionRef");
		throwExceptionIfNullOrEmpty("connectionRef", connectionRef);
		
		program = parms.remove("program");
		throwExceptionIfNullOrEmpty("program", program);
		
		transid = parms.remove("transid");
		
		// transid is optional, but when given it must be 1 to 4 characters long: an empty string
		// or a five-character value like ABCDE is rejected.
		if (transid != null && (transid.length() == 0 || transid.length() > 4)) {
			throw new InvalidPropertyException("transid", "Invalid length");
		}
		
		transidUsage = parms.remove("transidUsage");
		
		// The accepted values are compared ignoring case but stored as supplied, so eib_only
		// passes and is later reported in that same case.
		if (transidUsage != null && !transidUsage.equalsIgnoreCase("EIB_ONLY") && !transidUsage.equalsIgnoreCase("EIB_AND_MIRROR")) {
			throw new InvalidPropertyException("transidUsage", "Unsupported value");
		}

		// Removed before branching so it never counts as a leftover; only the bind-file path uses
		// it.
		String ccsid = parms.remove("ccsid");
		  
		// The mere presence of the key selects the walker-visitor path, even with an empty value;
		// any failure there, unchecked ones included, is wrapped in InvalidPropertyException.
		if (parms.containsKey("projectFolder")) {
			try {
				setWalkerVisitorParameters(parms);
			} catch (Exception e) {
				throw new InvalidPropertyException(e);
			}
		} else {
			setWSBindParameters(parms, ccsid);
		}
		
		Trace.out(this, methodName);
	}
	
	/**
	 * Probes a data set name by loading the ZFile class by name, opening the data set in read mode
	 * and closing it again. Any of the listed reflective failures returns false. That includes a
	 * missing class where the library is absent, and an open failure, which arrives wrapped in
	 * InvocationTargetException.
	 */
	private boolean dataSetExists(String dsn) {
	  boolean result = false;
	  try {
        Class dsClass = Class.forName("com.ibm.jzos.ZFile");
		Object dataSet = dsClass.getConstructor(String.class, String.class).newInstance(dsn, "r");
		dsClass.getMethod("close").invoke(dataSet);
		result = true;
	  } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        Trace.exception(this, "dataSetExists", e);
      }
	  return result;
	}

	/**
	 * Runs the bind-file path. Shared options are read first. Then the request source picks one of
	 * two sub-paths: language structures given as requestStructure, from which the generator also
	 * derives both schemas, or schema files given as requestSchema, which are read here directly.
	 */
	private void setWSBindParameters(Map<String, String> parms, String ccsid)
			throws InvalidPropertyException {
		Trace.in(this, "setWSBindParameters", parms, ccsid);

		dataXformType = DataXformType.WSBIND;
		String programInterfaceString = parms.remove("programInterface");
		// Required on this path; the value is matched ignoring case against COMMAREA and CHANNEL
		// only.
		throwExceptionIfNullOrEmpty("programInterface", programInterfaceString);

		ProgramInterface programInterface;
		if (programInterfaceString.equalsIgnoreCase("COMMAREA")) {
			programInterface = ProgramInterface.COMMAREA;
		} else if (programInterfaceString.equalsIgnoreCase("CHANNEL")) {
			programInterface = ProgramInterface.CHANNEL;
		} else {
			throw new InvalidPropertyException("programInterface", "Unsupported program interface");
		}

		
		String languageString = parms.remove("language");
		throwExceptionIfNullOrEmpty("language", languageString);
		
		Language language = null;
		try {
			// Normalizes the value before the enum lookup by uppercasing it and turning hyphens
			// into underscores, so a-b becomes A_B; a value with no matching constant gives an
			// InvalidPropertyException.
			language = Language.valueOf(languageString.toUpperCase().replaceAll("-","_"));
		} catch (IllegalArgumentException e) {
          Trace.exception(this, "setWSBindParameters", e);
		  throw new InvalidPropertyException("language", "Unsupported Language");
		}
		
		String characterVaryingString = parms.remove("characterVarying");
		CharVarying characterVarying = null;
		
		if (characterVaryingString != null) {		
			try {
				characterVarying = CharVarying.valueOf(characterVaryingString.toUpperCase());
			} catch (IllegalArgumentException e) {
		      Trace.exception(this, "setWSBindParameters", e);
			  throw new InvalidPropertyException("characterVarying", "Unsupported value");
			}
		}
		
		// Tri-state: null means the key was absent and is passed on as null; otherwise ENABLED or
		// DISABLED, in any case, maps to true or false, and anything else is rejected.
		String dataScreeningString = parms.remove("dataScreening");
		Boolean dataScreening = null;
		if (dataScreeningString != null) {		
			if ("ENABLED".equalsIgnoreCase(dataScreeningString)) {
				dataScreening = true;
			} else if ("DISABLED".equalsIgnoreCase(dataScreeningString)) {
				dataScreening = false;
		    } else {
		      Trace.message(this, "setWSBindParameters", "Unsupported value for dataScreening: "+"%s", dataScreeningString);
		      throw new InvalidPropertyException("dataScreening", "Unsupported value");
		    }
		}

		// Same tri-state handling as dataScreening.
		String dataTruncationString = parms.remove("dataTruncation");
		Boolean dataTruncation = null;
		if (dataTruncationString != null) {		
			if ("ENABLED".equalsIgnoreCase(dataTruncationString)) {
				dataTruncation = true;
			} else if ("DISABLED".equalsIgnoreCase(dataTruncationString)) {
				dataTruncation = false;
            } else {
              Trace.message(this, "setWSBindParameters", "Unsupported value for dataTruncation: "+"%s", dataTruncationString);
              throw new InvalidPropertyException("dataTruncation", "Unsupported value");
            }
		}
		
		// Passed to the generator as given, without validation.
		String structure = parms.remove("structure");
		
		String dateTimeString = parms.remove("dateTime");
		DateTime dateTime = null;
		if (dateTimeString != null) {		
			try {
				dateTime = DateTime.valueOf(dateTimeString.toUpperCase());
			} catch (IllegalArgumentException e) {
              Trace.exception(this, "setWSBindParameters", e);
			  throw new InvalidPropertyException("dateTime", "Unsupported value");
			}
		}

		// Removed before the branch so none of the three is left over whichever sub-path runs;
		// requestSchema is used only when requestStructure is absent.
		String requestStructure = parms.remove("requestStructure");
		String j2cRequestSchema = parms.remove("requestSchema");
		String languageCls = parms.remove("languageStructureCodePage");

		// A supplied requestStructure selects the structure sub-path; because the value is
		// non-null here, the check below can only fail on an empty string.
		if (requestStructure != null) {
			throwExceptionIfNullOrEmpty("requestStructure", requestStructure);
			// Names starting with // are treated as data set names and probed through
			// dataSetExists; anything else is a local path that must be readable.
			if (requestStructure.startsWith("//")) {
		      if (!dataSetExists(requestStructure)) {
		        throw new InvalidPropertyException("requestStructure", "Unable to read file "+requestStructure);
		      }
		    } else {
		      if (!new File(requestStructure).canRead()) {
		    	  throw new InvalidPropertyException("requestStructure", "Unable to read file "+requestStructure);
		      }
		    }
			// responseStructure is read only on this sub-path, where it is required; on the schema
			// sub-path the key stays in the map and is reported as unexpected.
			String responseStructure = parms.remove("responseStructure");
			throwExceptionIfNullOrEmpty("responseStructure", responseStructure);
			if (responseStructure.startsWith("//")) {
			    if (!dataSetExists(responseStructure)) {
			      throw new InvalidPropertyException("responseStructure", "Unable to read file "+responseStructure);
			    }
			  } else {
	          if (!new File(responseStructure).canRead()) {
	    	    throw new InvalidPropertyException("responseStructure", "Unable to read file "+responseStructure);
	          }
			  }

			String characterUsage = parms.remove("characterUsage");
			if (characterUsage != null) {		
				// Accepts national or dbcs in any case and stores the value uppercased.
				if (!characterUsage.equalsIgnoreCase("national") && (!characterUsage.equalsIgnoreCase("dbcs"))) {
					throw new InvalidPropertyException("characterUsage", "Unsupported value");
				} else {
					characterUsage = characterUsage.toUpperCase();
				}
			}
			
			// Accepts string or array in any case; unlike characterUsage, the value is passed on
			// with its original case.
			String characterOccurs = parms.remove("characterOccurs");
			if (characterOccurs != null) {		
				if (!characterOccurs.equalsIgnoreCase("string") && !characterOccurs.equalsIgnoreCase("array")) {
					throw new InvalidPropertyException("characterOccurs", "Unsupported value");
				}
			}
			
			String truncateNullArraysString = parms.remove("truncateNullArrays");
			Boolean truncateNullArrays = null;
			if (truncateNullArraysString != null) {
			    if ("ENABLED".equalsIgnoreCase(truncateNullArraysString)) {
			    	truncateNullArrays = true;
			    } else if ("DISABLED".equalsIgnoreCase(truncateNullArraysString)) {
			    	truncateNullArrays = false;
                } else {
                  Trace.message(this, "setWSBindParameters", "Unsupported value for truncateNullArrays: %s", truncateNullArraysString);
                  throw new InvalidPropertyException("truncateNullArrays", "Unsupported value");
                }
			}
			
			// Passed on unvalidated.
			String truncateNullArrayValues = parms.remove("truncateNullArrayValues");
			
			// Every accepted key has been removed by now, so any remaining key is an error; only
			// the first key the map's iterator yields is named.
			if (!parms.isEmpty()) {
			    throw new InvalidPropertyException((String) parms.keySet().iterator().next(), "Unexpected parameter");
		    }
			
			try {
				BindfileGenerator bindfileGenerator ;
				// The two constructor calls differ only in the fourth argument, false for COMMAREA
				// and true for CHANNEL.
				if (programInterface == ProgramInterface.COMMAREA) {
					bindfileGenerator = new BindfileGenerator(requestStructure,
												  responseStructure,
												  languageCls,
												  false,
												  language,
												  programInterface,
												  program,
												  structure,
												  characterVarying,
												  characterUsage,
												  characterOccurs,
												  truncateNullArrays,
												  truncateNullArrayValues,
												  dataTruncation,
												  dataScreening,
												  dateTime,
												  ccsid);
				} else {
					bindfileGenerator = new BindfileGenerator(requestStructure,
												  responseStructure,
												  languageCls,
												  true,
												  language,
												  programInterface,
												  program,
												  structure,
												  characterVarying,
												  characterUsage,
												  characterOccurs,
												  truncateNullArrays,
												  truncateNullArrayValues,
												  dataTruncation,
												  dataScreening,
												  dateTime,
												  ccsid);
				}
				// On this sub-path the schemas come from the generator rather than from files.
				bindFile = bindfileGenerator.getBindFile();
				requestSchema = bindfileGenerator.getRequestSchema();
				responseSchema = bindfileGenerator.getResponseSchema();
				
			} catch (IOException e) {
		      // The failure is not thrown: its message is stored so that setParameters still
		      // returns normally, and getSarContents reports it under the bindfile name.
		      Trace.exception(this, "setWSBindParameters", e);
			  serviceArtifactErrorName = "bindfile";
			  serviceArtifactErrorDetails = e.getMessage();
			}
			
		} else {
			// Neither request source was given, so the error names both keys.
			if (j2cRequestSchema == null) {
				throw new InvalidPropertyException("requestStructure/requestSchema", "Property is required");
			}
			
			throwExceptionIfNullOrEmpty("requestSchema", j2cRequestSchema);
			
			try {
				// The whole file is read and decoded as UTF-8 into the requestSchema field; the
				// generator later receives the path, not this content.
				byte[] requestSchemaBytes = Files.readAllBytes(Paths.get(j2cRequestSchema));
				requestSchema = new String(requestSchemaBytes, "UTF-8");
			} catch (NoSuchFileException e) {
		      Trace.exception(this, "setWSBindParameters", e);
			  throw new InvalidPropertyException("requestSchema", "Unable to read file "+j2cRequestSchema);
			} catch (FileNotFoundException e) {
              Trace.exception(this, "setWSBindParameters", e);
              throw new InvalidPropertyException("requestSchema", "Unable to read file "+j2cRequestSchema);
            } catch (IOException e) {    
		      Trace.exception(this, "setWSBindParameters", e);
              throw new InvalidPropertyException("requestSchema", e.getMessage());
			}

			// responseSchema is required on this sub-path and is read the same way.
			String j2cResponseSchema = parms.remove("responseSchema");
			throwExceptionIfNullOrEmpty("responseSchema", j2cResponseSchema);
			try {
				byte[] responseSchemaBytes = Files.readAllBytes(Paths.get(j2cResponseSchema));
				responseSchema = new String(responseSchemaBytes, "UTF-8");
			} catch (NoSuchFileException e) {
		      Trace.exception(this, "setWSBindParameters", e);
			  throw new InvalidPropertyException("responseSchema", "Unable to read file "+j2cResponseSchema);
			} catch (FileNotFoundException e) {
              Trace.exception(this, "setWSBindParameters", e);
              throw new InvalidPropertyException("responseSchema", "Unable to read file "+j2cResponseSchema);
            } catch (IOException e) {	            
		      Trace.exception(this, "setWSBindParameters", e);
              throw new InvalidPropertyException("responseSchema", e.getMessage());
			}
			
			// Both generated structure names are required here; on the structure sub-path they are
			// not removed, so they would be rejected as unexpected.
			String generatedRequestStructure = parms.remove("generatedRequestStructure");
			throwExceptionIfNullOrEmpty("generatedRequestStructure", generatedRequestStructure);
			
			String generatedResponseStructure = parms.remove("generatedResponseStructure");
			throwExceptionIfNullOrEmpty("generatedResponseStructure", generatedResponseStructure);

			
			String characterMultiplierString = parms.remove("characterMultiplier");
			Integer characterMultiplier = null;
			// Integer options are parsed with Integer.parseInt, so 80 becomes 80, while 80.5, an
			// empty string or a value beyond int range is reported as unsupported. No range check
			// follows, so 0 and negative values pass.
			if (characterMultiplierString != null) {			
				try {
					characterMultiplier = Integer.parseInt(characterMultiplierString);
				} catch (NumberFormatException e) {
                  Trace.message(this, "setWSBindParameters", "Unsupported value for characterMultiplier: %s", characterMultiplierString);
                  throw new InvalidPropertyException("characterMultiplier", "Unsupported value");
				}
			}
			
			String characterVaryingLimitString = parms.remove("characterVaryingLimit");			
			Integer characterVaryingLimit = null;
			if (characterVaryingLimitString != null) {			
				try {
					characterVaryingLimit = Integer.parseInt(characterVaryingLimitString);
				} catch (NumberFormatException e){
                  Trace.message(this, "setWSBindParameters", "Unsupported value for characterVaryingLimit: %s", characterVaryingLimitString);
                  throw new InvalidPropertyException("characterVaryingLimit", "Unsupported value");
				}
			}
			
			// Uppercased before use; no set of allowed values is checked.
			String characterWhitespace = parms.remove("characterWhitespace");
			if (characterWhitespace != null) {
				characterWhitespace = characterWhitespace.toUpperCase();
			}
			
			String defaultCharacterMaxLengthString = parms.remove("defaultCharacterMaxLength");			
			Integer defaultCharacterMaxLength = null;
			if (defaultCharacterMaxLengthString != null) {			
				try {
					defaultCharacterMaxLength = Integer.parseInt(defaultCharacterMaxLengthString);
				} catch (NumberFormatException e){
                  Trace.message(this, "setWSBindParameters", "Unsupported value for defaultCharacterMaxLength: %s", defaultCharacterMaxLengthString);
				  throw new InvalidPropertyException("defaultCharacterMaxLength", "Unsupported value");
				}
			}
			
			String inlineMaxOccursLimitString = parms.remove("inlineMaxOccursLimit");			
			Integer inlineMaxOccursLimit = null;
			if (inlineMaxOccursLimitString != null) {			
				try {
					inlineMaxOccursLimit = Integer.parseInt(inlineMaxOccursLimitString);
				} catch (NumberFormatException e){
                  Trace.message(this, "setWSBindParameters", "Unsupported value for inlineMaxOccursLimit: %s", inlineMaxOccursLimitString);
                  throw new InvalidPropertyException("inlineMaxOccursLimit", "Unsupported value");
				}
			}

			String mappingOverrides = parms.remove("mappingOverrides");
			if (mappingOverrides != null) {
				mappingOverrides = mappingOverrides.toUpperCase();
			}
			
			String nameTruncationString = parms.remove("nameTruncation");
			
			NameTruncation nameTruncation = null;
			if (nameTruncationString != null) {		
				try {
					// Uppercased and looked up as an enum constant, the same way as
					// characterVarying.
					nameTruncation = NameTruncation.valueOf(nameTruncationString.toUpperCase());
				} catch (IllegalArgumentException e) {
                  Trace.exception(this, "setWSBindParameters", e);
				  throw new InvalidPropertyException("nameTruncation", "Unsupported value");
				}
			}
			
			String wideComp3 = parms.remove("wideComp3");
			
			// The same leftover check as on the structure sub-path, applied to this sub-path's own
			// set of keys.
			if (!parms.isEmpty()) {
				throw new InvalidPropertyException((String) parms.keySet()
						.iterator().next(), "Unexpected parameter");
			}
			
			try {
				BindfileGenerator bindfileGenerator = new BindfileGenerator (
						j2cRequestSchema,
						j2cResponseSchema,
						generatedRequestStructure,
						generatedResponseStructure,
						languageCls,
						language,
						programInterface,
						program,
						structure,
						characterVarying,
						dataTruncation,
						dataScreening,
						ccsid,
						characterMultiplier,
						characterVaryingLimit,
						characterWhitespace,
						dateTime,
						defaultCharacterMaxLength,
						inlineMaxOccursLimit,
						mappingOverrides,
						nameTruncation,
						wideComp3);
				// Only the bind file is taken from the generator, since both schemas were already
				// read from their files; a failure is deferred as on the other sub-path.
				bindFile = bindfileGenerator.getBindFile();
			} catch (IOException e) {
		      Trace.exception(this, "setWSBindParameters", e);
			  serviceArtifactErrorName = "bindfile";
			  serviceArtifactErrorDetails = e.getMessage();
			}
		}
		
		Trace.out(this, "setWSBindParameters");
	}
	
	/**
	 * Runs the walker-visitor path. A new WVArtifactGenerator receives the map while it still
	 * holds projectFolder, and only after that is the key removed and kept for later calls. Both
	 * schemas are fetched at once from serviceName and the folder. No leftover-key check is made
	 * on this path, and an IOException during the fetch becomes an InvalidPropertyException.
	 */
	private void setWalkerVisitorParameters(final Map<String, String> parms) throws Exception {

		dataXformType = DataXformType.WALKER_VISITOR;
		wvArtifactGenerator = new WVArtifactGenerator();
		wvArtifactGenerator.setWalkerVisitorParameters(parms);
		projectFolder = parms.remove("projectFolder");
		try {
			requestSchema = wvArtifactGenerator.getRequestSchema(serviceName, projectFolder);
			responseSchema = wvArtifactGenerator.getResponseSchema(serviceName, projectFolder);
		} catch (IOException e) {
			Trace.exception(this.getClass().getName(), "setWalkerVisitorParameters", e);
			throw new InvalidPropertyException(e);
		}
	}
	
	/**
	 * Tells an absent key (Property is required) apart from an empty one (Missing value); a
	 * whitespace-only value passes.
	 */
	private void throwExceptionIfNullOrEmpty(String parmName, String parmValue) throws InvalidPropertyException {
		if (parmValue == null) {
			throw new InvalidPropertyException(parmName, "Property is required");
		} else if (parmValue.isEmpty()) {
			throw new InvalidPropertyException(parmName, "Missing value");
		}
	}

	
	/**
	 * Builds the list in a fixed order: first walker-visitor string properties, then boolean ones,
	 * both only when projectFolder is non-empty. Then come program and connectionRef, transid and
	 * transidUsage only when set, and dataXformType last. Within each Properties group the order
	 * follows its key set, which is not sorted. Must be called after setParameters, because
	 * dataXformType is dereferenced.
	 */
	@Override
	public ProviderProperty[] getProviderProperties()  {
	  final String methodName="getProviderProperties";
	  Trace.in(this, methodName);
		List<ProviderProperty> providerProps = new ArrayList<ProviderProperty>();
		if (projectFolder != null && !projectFolder.isEmpty()) {
			final Properties stringProperties = wvArtifactGenerator.getStringProviderProperties();
			for (final Iterator iterator = stringProperties.keySet().iterator(); iterator.hasNext();) {
				final String name = (String) iterator.next();
				final String value = (String) stringProperties.get(name);
				providerProps.add(new ProviderProperty(name, ProviderPropertyType.STRING, value));
			}
		}

		if (projectFolder != null && !projectFolder.isEmpty()) {
			final Properties booleanProperties = wvArtifactGenerator.getBooleanProviderProperties();
			for (final Iterator iterator = booleanProperties.keySet().iterator(); iterator.hasNext();) {
				final String name = (String) iterator.next();
				final String value = (String) booleanProperties.get(name);
				providerProps.add(new ProviderProperty(name, ProviderPropertyType.BOOLEAN, value));
			}
		}
		providerProps.add(new ProviderProperty("program", ProviderProperty.ProviderPropertyType.STRING, program));
		providerProps.add(new ProviderProperty("connectionRef", ProviderProperty.ProviderPropertyType.STRING, connectionRef));
		if (transid != null) {
			providerProps.add(new ProviderProperty("transid", ProviderProperty.ProviderPropertyType.STRING, transid));
		}
		if (transidUsage != null) {
		    providerProps.add(new ProviderProperty("transidUsage", ProviderProperty.ProviderPropertyType.STRING, transidUsage));
		}
		// The enum's toString gives its constant name, for example WSBIND.
		providerProps.add(new ProviderProperty("dataXformType", ProviderProperty.ProviderPropertyType.STRING, dataXformType.toString()));

		ProviderProperty[] result = (ProviderProperty[])providerProps.toArray((ProviderProperty[])new ProviderProperty[providerProps.size()]);

	  Trace.out(this, methodName, result);

		return result;
	}

	/**
	 * A deferred bind-file error is raised first, before any artifact is built. The walker-visitor
	 * path yields three artifacts, the service file and the request and response interfaces, each
	 * with a path name from the generator; the other path yields one bind file artifact.
	 */
	@Override
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
		final String methodName = "getSarContents";
		Trace.in(this, methodName);

		List<ServiceArtifact> serviceArtifacts = new ArrayList<ServiceArtifact>();

		if (serviceArtifactErrorDetails != null) {
		  throw new ServiceArtifactException(serviceArtifactErrorName, serviceArtifactErrorDetails);
		}
		if (dataXformType == DataXformType.WALKER_VISITOR) {
			try {
				final byte[] serviceXml = wvArtifactGenerator.getServiceXml(serviceName, projectFolder);
				final String serviceFileName = wvArtifactGenerator.getServicePathName(serviceName);
				serviceArtifacts.add(new ServiceArtifact("wvServiceFile", serviceFileName, serviceXml));

				final byte[] requestInterfaceBytes = wvArtifactGenerator.getRequestInterface(serviceName, projectFolder);
				final String requestInterfaceFileName = wvArtifactGenerator.getRequestInterfacePathName(serviceName, projectFolder);
				serviceArtifacts.add(new ServiceArtifact("wvRequestInterfaceFile", requestInterfaceFileName, requestInterfaceBytes));

				final byte[] responseInterfaceBytes = wvArtifactGenerator.getResponseInterface(serviceName, projectFolder);
				final String responseInterfaceFileName = wvArtifactGenerator.getResponseInterfacePathName(serviceName, projectFolder);
				serviceArtifacts.add(new ServiceArtifact("wvResponseInterfaceFile",	responseInterfaceFileName, responseInterfaceBytes));
			} catch (IOException | JAXBException e) {
				// IO and JAXB failures are wrapped with an empty artifact name.
				throw new ServiceArtifactException("", e);
			}
		} else {
			// The artifact name is the service name plus .wsbind, so a service named getAccount
			// gives getAccount.wsbind.
			serviceArtifacts.add(new ServiceArtifact("bindfile", serviceName + ".wsbind", bindFile));
		}

		ServiceArtifact[] result = (ServiceArtifact[])serviceArtifacts.toArray((ServiceArtifact[])new ServiceArtifact[serviceArtifacts.size()]);
		Trace.out(this, methodName, result);
		return result;
	}
}
