/*
 * Turns a map of service properties into a WOLA provider's settings and service archive contents.
 * setParameters must run first: it removes each recognised key from the map, validates or defaults
 * its value, and then either loads a supplied bind file and schemas from disk or builds them with
 * BindfileGenerator from request and response language structures. The fields it fills are later
 * read by getProviderProperties, the schema getters and getSarContents. An IOException from bind
 * generation is stored rather than thrown, and surfaces only when getSarContents is called. Any
 * key still left in the map once processing ends is rejected as unexpected.
 */
package com.ibm.zosconnect.buildtoolkit.wola;

import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.CharVarying;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.DateTime;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.Language;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator.ProgramInterface;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty.ProviderPropertyType;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

/**
 * SAR Generator for WOLA services
 */
public class WolaSarGenerator implements SARGeneratorPlugin {
	static final String copyright_notice =
	    "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String serviceName;
	private String connectionRef;
	private String connectionWaitTimeout;
	private String program;
	private String registerName;
	private String tranId;
	private boolean useChannel = false;
	private String channelName;
	/**
	 * Request and response container names start with these defaults, but setParameters replaces
	 * them only when useChannel is true.
	 */
	private String requestContainerName = "ZCONReqData";
	private String responseContainerName = "ZCONRespData";
	/**
	 * Holds 1 for a BIT container and 0 for a CHAR container, as mapped in setParameters; it stays
	 * null unless useChannel is true.
	 */
	private Integer requestContainerType;
	private Integer responseContainerType;
	private boolean useContextContainers;
	private String httpHeaders;
	private String contextEncoding;
	private String requestSchema;
	private String responseSchema;
	private byte[] bindFile;
	/**
	 * A bind generation failure is recorded here with its message in bindError, so that
	 * setParameters can return normally and getSarContents throws later.
	 */
	private boolean bindErrorOccurred = false;
	private String bindError;
	private DateTime dateTimeEnum;
	private String charUsage;
	private String charOccurs;
	/**
	 * These Boolean flags are three-state: null means the property was not given, and that null is
	 * passed on to BindfileGenerator as is.
	 */
	private Boolean truncateNullArrays;
	private String truncateNullArrayValues;
	private Boolean dataScreening;
	private Boolean dataTruncation;
	private String ccsid;
	private CharVarying charVaryingEnum;

	@Override
	public String getProviderName() {
		return "WOLA-1.1";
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
	public ProviderProperty[] getProviderProperties() {
		// Optional values are added only when non-null, and channel-related entries only when
		// useChannel is true. For example, with useChannel false and no timeout or tranId, the
		// result holds just connectionRef, program, registerName and useChannel.
		ArrayList<ProviderProperty> props = new ArrayList<ProviderProperty>();
		
		props.add(new ProviderProperty("connectionRef", ProviderPropertyType.STRING, connectionRef));
		if (connectionWaitTimeout != null) {
			props.add(new ProviderProperty("connectionWaitTimeout", ProviderPropertyType.INTEGER, connectionWaitTimeout));
		}
		props.add(new ProviderProperty("program", ProviderPropertyType.STRING, program));
		props.add(new ProviderProperty("registerName", ProviderPropertyType.STRING, registerName));
		if (tranId != null) {
			props.add(new ProviderProperty("tranId", ProviderPropertyType.STRING, tranId));
		}
		props.add(new ProviderProperty("useChannel", ProviderPropertyType.BOOLEAN, Boolean.valueOf(useChannel)));
		if (useChannel) {
			if (channelName != null) {
				props.add(new ProviderProperty("channelName", ProviderPropertyType.STRING, channelName));
			}
			props.add(new ProviderProperty("requestContainerName", ProviderPropertyType.STRING, requestContainerName));
			props.add(new ProviderProperty("responseContainerName", ProviderPropertyType.STRING, responseContainerName));
			props.add(new ProviderProperty("requestContainerType", ProviderPropertyType.INTEGER, requestContainerType));
			props.add(new ProviderProperty("responseContainerType", ProviderPropertyType.INTEGER, responseContainerType));
			props.add(new ProviderProperty("useContextContainers", ProviderPropertyType.BOOLEAN, Boolean.valueOf(useContextContainers)));
			if (httpHeaders != null) {
				props.add(new ProviderProperty("httpHeaders", ProviderPropertyType.STRING, httpHeaders));				
			}
			if (contextEncoding != null) {
				props.add(new ProviderProperty("contextEncoding", ProviderPropertyType.STRING, contextEncoding));				
			}
		}
		return props.toArray(new ProviderProperty[props.size()]);
	}

	@Override
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
		// There are three outcomes: a stored bind error becomes a ServiceArtifactException, a bind
		// file becomes a single artifact, and with neither the result is null, as when only the
		// two schema files were supplied.
		if (bindErrorOccurred) {
			throw new ServiceArtifactException("bindFile", bindError);
		} else if (bindFile != null) {
			ArrayList<ServiceArtifact> artifacts = new ArrayList<ServiceArtifact>();
			// The artifact name comes from the service name, so a service named "getAccount"
			// yields "getAccount.wsbind".
			artifacts.add(new ServiceArtifact("bindfile", serviceName + ".wsbind", bindFile));
			return artifacts.toArray(new ServiceArtifact[artifacts.size()]);
		} else {
			return null;
		}
	}

	@Override
	public void setParameters(Map<String, String> props) throws InvalidPropertyException {
		// Each key is removed rather than read, so the caller's map is changed, and any key left
		// at the end is reported as unexpected.
		serviceName = props.remove("name");
		throwExceptionIfNullOrEmpty("name", serviceName);
		// These keys are discarded only so that they do not trigger the unexpected parameter
		// check.
		props.remove("provider");
		props.remove("version");
		props.remove("description");
		connectionRef = props.remove("connectionRef");
		throwExceptionIfNullOrEmpty("connectionRef", connectionRef);
		connectionWaitTimeout = props.remove("connectionWaitTimeout");
		if (connectionWaitTimeout != null) {
			try {
				// The value is parsed only to validate it and is kept as the original string: "30"
				// is stored as "30", and "abc" is rejected.
				Integer.valueOf(connectionWaitTimeout);
			} catch (NumberFormatException e) {
				throw new InvalidPropertyException("connectionWaitTimeout", "Value is not a number");
			}
		}
		program = props.remove("program");
		throwExceptionIfNullOrEmpty("program", program);
		// The map key is "register", not "registerName".
		registerName = props.remove("register");
		throwExceptionIfNullOrEmpty("register", registerName);
		tranId = props.remove("tranId");
		String dateTime = props.remove("dateTime");
		if (dateTime != null) {
			try {
				// The value is upper-cased before the enum lookup, so matching ignores case; an
				// unknown name becomes an InvalidPropertyException.
				dateTimeEnum = DateTime.valueOf(dateTime.toUpperCase());
			} catch (IllegalArgumentException e) {
				throw new InvalidPropertyException("dateTime", "Unsupported value " + dateTime);
			}
		}
		ccsid = props.remove("ccsid");
		if (ccsid == null || ccsid.isEmpty()) {
			// A missing or empty ccsid falls back to "037".
			ccsid = "037";
		}
		String charVarying = props.remove("charVarying");
		if (charVarying != null) {
			try {
				charVaryingEnum = CharVarying.valueOf(charVarying.toUpperCase());
			} catch (IllegalArgumentException e) {
				throw new InvalidPropertyException("charVarying", "Unsupported value " + charVarying);
			}
		}
		charUsage = props.remove("charUsage");
		if (charUsage != null) {
			// charUsage and charOccurs are only upper-cased here; their values are not checked in
			// this method.
			charUsage = charUsage.toUpperCase();
		}
		charOccurs = props.remove("charOccurs");
		if (charOccurs != null) {
			charOccurs = charOccurs.toUpperCase();
		}
		String dataScreeningStr = props.remove("dataScreening");
		// Resetting to null first means a value from an earlier call does not carry over when the
		// key is absent.
		dataScreening = null;
		if (dataScreeningStr != null) {
			if ("true".equalsIgnoreCase(dataScreeningStr)) {
				dataScreening = true;
			} else if ("false".equalsIgnoreCase(dataScreeningStr)) {
				dataScreening = false;
			} else {
				throw new InvalidPropertyException("dataScreening", "Unsupported value " + dataScreeningStr);
			}
		}
		String dataTruncationStr = props.remove("dataTruncation");
		dataTruncation = null;
		if (dataTruncationStr != null) {
			if ("true".equalsIgnoreCase(dataTruncationStr)) {
				dataTruncation = true;
			} else if ("false".equalsIgnoreCase(dataTruncationStr)) {
				dataTruncation = false;
			} else {
				throw new InvalidPropertyException("dataTruncation", "Unsupported value " + dataTruncationStr);
			}
		}
		String truncateNullArraysStr = props.remove("truncateNullArrays");
		truncateNullArrays = null;
		if (truncateNullArraysStr != null) {
			if ("true".equalsIgnoreCase(truncateNullArraysStr)) {
				truncateNullArrays = true;
			} else if ("false".equalsIgnoreCase(truncateNullArraysStr)) {
				truncateNullArrays = false;
			} else {
				throw new InvalidPropertyException("truncateNullArrays", "Unsupported value " + truncateNullArraysStr);
			}
		}
		truncateNullArrayValues = props.remove("truncateNullArrayValues");
		// Boolean.valueOf yields false for null or any text other than "true" in any case, so a
		// bad value is not reported. When this is false the channel keys are never removed, so
		// supplying them then fails the unexpected parameter check.
		useChannel = Boolean.valueOf(props.remove("useChannel"));
		if (useChannel) {
			String requestContainerTypeStr = props.remove("requestContainerType");
			throwExceptionIfNullOrEmpty("requestContainerType", requestContainerTypeStr);
			// Matching ignores case: "bit" maps to 1 and "Char" maps to 0, and anything else is
			// rejected.
			if (requestContainerTypeStr.equalsIgnoreCase("BIT")) {
				requestContainerType = 1;
			} else if (requestContainerTypeStr.equalsIgnoreCase("CHAR")) {
				requestContainerType = 0;
			} else {
				throw new InvalidPropertyException("requestContainerType", "Invalid container type");
			}
			String responseContainerTypeStr = props.remove("responseContainerType");
			throwExceptionIfNullOrEmpty("responseContainerType", responseContainerTypeStr);
			if (responseContainerTypeStr.equalsIgnoreCase("BIT")) {
				responseContainerType = 1;
			} else if (responseContainerTypeStr.equalsIgnoreCase("CHAR")) {
				responseContainerType = 0;
			} else {
				throw new InvalidPropertyException("responseContainerType", "Invalid container type");
			}
			useContextContainers = Boolean.valueOf(props.remove("useContextContainers"));
			channelName = props.remove("channelName");
			// The default channel name is applied only with context containers; otherwise
			// channelName may stay null, and getProviderProperties then omits it.
			if (useContextContainers && (channelName == null || channelName.isEmpty())) {
				channelName = "IBM-WAS-ADAPTER";
			}
			requestContainerName = props.remove("requestContainerName");
			if (requestContainerName == null || requestContainerName.isEmpty()) {
				requestContainerName = "ZCONReqData";
			}
			responseContainerName = props.remove("responseContainerName");
			if (responseContainerName == null || responseContainerName.isEmpty()) {
				responseContainerName = "ZCONRespData";
			}
			contextEncoding = props.remove("contextEncoding");
			if (contextEncoding == null || contextEncoding.isEmpty()) {
				// A missing or empty context encoding defaults to "cp819".
				contextEncoding = "cp819";
			}
			httpHeaders = props.remove("httpHeaders");
		}

		// Supplying any one of bindFile, requestSchema or responseSchema switches off generation
		// from language structures.
		boolean autoGenRequired = true;
		String bindFileName = props.remove("bindFile");
		if (bindFileName != null) {
			try {
				// The whole file is read into memory; a read failure is traced and reported
				// against the "bindFile" key.
				bindFile = Files.readAllBytes(Paths.get(bindFileName));
				autoGenRequired = false;
			} catch (IOException e) {
				Trace.exception(this, "setParameters", e);
				throw new InvalidPropertyException("bindFile", e.getMessage());
			}
		}
		String requestSchemaFileName = props.remove("requestSchema");
		if (requestSchemaFileName != null) {
			try {
				// Schema files are decoded as UTF-8.
				requestSchema = new String(Files.readAllBytes(Paths.get(requestSchemaFileName)), "UTF-8");
				autoGenRequired = false;
			} catch (IOException e) {
				Trace.exception(this, "setParameters", e);
				throw new InvalidPropertyException("requestSchema", e.getMessage());
			}
		}
		String responseSchemaFileName = props.remove("responseSchema");
		if (responseSchemaFileName != null) {
			try {
				responseSchema = new String(Files.readAllBytes(Paths.get(responseSchemaFileName)), "UTF-8");
				autoGenRequired = false;
			} catch (IOException e) {
				Trace.exception(this, "setParameters", e);
				throw new InvalidPropertyException("responseSchema", e.getMessage());
			}
		}
		if (autoGenRequired) {
			String languageStr = props.remove("language");
			if (languageStr == null) {
				throw new InvalidPropertyException("language", "Missing parameter");
			}
			Language language;
			try {
				// Hyphens become underscores before an exact, case-sensitive enum lookup, so "A-B"
				// is looked up as "A_B".
				language = Language.valueOf(languageStr.replaceAll("-", "_"));
			} catch (IllegalArgumentException e) {
				Trace.exception(this, "setParameters", e);
				throw new InvalidPropertyException("language", "Unsupported Language");
			}
			String requestStructure = props.remove("requestStructure");
			// A structure that is only whitespace counts as missing.
			if (requestStructure == null || requestStructure.trim().length() == 0) {
				throw new InvalidPropertyException("requestStructure", "requestStructure missing");
			}
			String responseStructure = props.remove("responseStructure");
			if (responseStructure == null || responseStructure.trim().length() == 0) {
				throw new InvalidPropertyException("responseStructure", "responseStructure missing");
			}
			// structure and languageStructureCodePage are optional and may be passed to the
			// generator as null.
			String structure = props.remove("structure");
			String languageStructureCodePage = props.remove("languageStructureCodePage");
			// This check runs only after every generation key has been removed, and it names the
			// first remaining key in the map's iteration order.
			if (!props.isEmpty()) {
				// Unexpected property found
				throw new InvalidPropertyException(props.keySet().iterator().next(), "Unexpected parameter");
			}
			try {
				// The program interface is COMMAREA unless channels were requested.
				ProgramInterface progIntf = ProgramInterface.COMMAREA;
				if (useChannel) {
					progIntf = ProgramInterface.CHANNEL;
				}
				BindfileGenerator bindGen = new BindfileGenerator(requestStructure,
						responseStructure, languageStructureCodePage, false, language,
						progIntf, program, structure, charVaryingEnum,
						charUsage, charOccurs, truncateNullArrays, truncateNullArrayValues,
						dataTruncation, dataScreening, dateTimeEnum, ccsid);
				// The bind file and both schemas all come from the same generator run, which keeps
				// them consistent with one another.
				bindFile = bindGen.getBindFile();
				requestSchema = bindGen.getRequestSchema();
				responseSchema = bindGen.getResponseSchema();
			} catch (IOException e) {
				// The failure is not rethrown, so bindFile and the schemas keep their earlier
				// values (null on a first call) until getSarContents reports the error.
				bindError = e.getMessage();
				bindErrorOccurred = true;
			}
		} else {
			// A bind file needs both schemas, and schemas given without a bind file must come as a
			// pair; for example, a requestSchema alone fails with responseSchema missing.
			if (bindFile != null) {
				if (requestSchema == null) {
					throw new InvalidPropertyException("requestSchema", "Missing parameter");
				} else if (responseSchema == null) {
					throw new InvalidPropertyException("responseSchema", "Missing parameter");
				}
			} else if (requestSchema != null) {
				if (responseSchema == null) {
					throw new InvalidPropertyException("responseSchema", "Missing parameter");
				}
			} else if (responseSchema != null) {
				if (requestSchema == null) {
					throw new InvalidPropertyException("requestSchema", "Missing parameter");
				}
			}
			// In this branch generation keys such as language or requestStructure are never
			// removed, so they are reported here as unexpected.
			if (!props.isEmpty()) {
				// Unexpected property found
				throw new InvalidPropertyException(props.keySet().iterator().next(), "Unexpected parameter");
			}
		}
	}

	/**
	 * Throws an exception if the provided parameter is null or an empty string
	 * @param param The parameters key
	 * @param value The parameters value
	 * @throws InvalidPropertyException
	 */
	private void throwExceptionIfNullOrEmpty(String param, String value) throws InvalidPropertyException {
		// A null value gives "Missing parameter" and an empty string gives "Missing value", which
		// lets the two cases be told apart in the error.
		if (value == null) {
			throw new InvalidPropertyException(param, "Missing parameter");
		} else if (value.isEmpty()) {
			throw new InvalidPropertyException(param, "Missing value");
		}
	}
}
