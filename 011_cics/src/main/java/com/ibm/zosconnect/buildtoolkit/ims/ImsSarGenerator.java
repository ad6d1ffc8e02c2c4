/*
 * Adds the IMS provider name and IMS connection properties on top of CicsSarGenerator.
 * setParameters checks the project folder, stores the shared project parameters, then records the
 * IMS values. getProviderProperties appends those values to the string and boolean properties of
 * the inherited wvArtifactGenerator. The IMS values appear only if setParameters runs before
 * getProviderProperties.
 */
package com.ibm.zosconnect.buildtoolkit.ims;

import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.cics.CicsSarGenerator;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * SARGeneratorPlugin for IMS transaction and IMS large data structure service projects: packages
 * the project as CicsSarGenerator's walker-visitor path does, with the IMS connection properties.
 */
public class ImsSarGenerator extends CicsSarGenerator {

	/**
	 * Holds only keys given a non-empty value; each entry becomes a STRING provider property.
	 */
	private final Properties imsProperties = new Properties();
	/**
	 * Stays null when the parameter is absent, and then no such property is written; any given
	 * string is passed on as a BOOLEAN property.
	 */
	private String imsTranCodeSpaceDelimited;

	/**
	 * @return "imsmobile-2.0"
	 */
	@Override
	public String getProviderName() {
		return "imsmobile-2.0";
	}

	/**
	 * Needs projectFolder, imsConnectionRef and executableName (the transaction code); takes
	 * imsInteractionRef, imsTranCodeOverride, imsDatastoreOverride and imsTranCodeSpaceDelimited.
	 *
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#setParameters(java.util.Map)
	 */
	@Override
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		Trace.in(this, "setParameters", new Object[] { parameters });
		// projectFolder is checked before setProjectParameters, so a missing folder is refused
		// before anything is stored.
		throwExceptionIfNullOrEmpty("projectFolder", parameters.get("projectFolder"));
		setProjectParameters(parameters);
		// Checked in order, imsConnectionRef first, so the first missing or empty key throws; a
		// key checked earlier is already stored by then.
		for (String key : new String[] { "imsConnectionRef", "executableName" }) {
			throwExceptionIfNullOrEmpty(key, parameters.get(key));
			imsProperties.put(key, parameters.get(key));
		}
		// Optional keys are copied only when non-empty, so an empty value is left out rather than
		// stored as "".
		for (String key : new String[] { "imsInteractionRef", "imsTranCodeOverride", "imsDatastoreOverride" }) {
			if (parameters.get(key) != null && !parameters.get(key).isEmpty()) {
				imsProperties.put(key, parameters.get(key));
			}
		}
		imsTranCodeSpaceDelimited = parameters.get("imsTranCodeSpaceDelimited");
		Trace.out(this, "setParameters");
	}

	/* (non-Javadoc)
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getProviderProperties()
	 */
	@Override
	public ProviderProperty[] getProviderProperties() {
		ArrayList<ProviderProperty> properties = new ArrayList<ProviderProperty>();
		// The space-delimited flag is put into this object, so it is listed among the boolean
		// properties.
		Properties booleanProperties = wvArtifactGenerator.getBooleanProviderProperties();
		if (imsTranCodeSpaceDelimited != null) {
			booleanProperties.put("imsTranCodeSpaceDelimited", imsTranCodeSpaceDelimited);
		}
		// Output order is the generator's string properties, then the boolean ones, then the IMS
		// strings.
		iterateOverAndAddProviderProperties(wvArtifactGenerator.getStringProviderProperties(), ProviderProperty.ProviderPropertyType.STRING, properties);
		iterateOverAndAddProviderProperties(booleanProperties, ProviderProperty.ProviderPropertyType.BOOLEAN, properties);
		iterateOverAndAddProviderProperties(imsProperties, ProviderProperty.ProviderPropertyType.STRING, properties);
		return properties.toArray(new ProviderProperty[properties.size()]);
	}
}
