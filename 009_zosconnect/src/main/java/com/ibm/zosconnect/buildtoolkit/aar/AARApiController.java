package com.ibm.zosconnect.buildtoolkit.aar;

import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.buildtoolkit.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Controller class used for processing operations on a API model.
 */
public class AARApiController {
	static final String copyright_notice = "Licensed Materials - Property of Northwind Software 5655-CE3 (c) Copyright Northwind Software 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	private File apiFile;
	/**
	 * Fixed at construction. The unmarshall methods return a new model and never replace this one.
	 */
	private final ZosConnectApi apiModel;

	/**
	 * Constructor. Reads in the JAXB model from a File and parses it to create
	 * a JAXB model.
	 * 
	 * @param apiFile
	 *            The API model file
	 * @throws FileNotFoundException
	 *             When failing to parse the JAXB model file
	 * @throws JAXBException
	 *             When failing to parse the JAXB model file
	 */
	public AARApiController(File apiFile) throws FileNotFoundException, JAXBException {
		Trace.in(AARApiController.class, "ctor", apiFile);
		// The model is parsed before the file is assigned, so a parse failure leaves no half-built
		// controller. unmarshall also sets apiFile itself.
		this.apiModel = unmarshall(apiFile);
		this.apiFile = apiFile;
		Trace.out(AARApiController.class, "ctor");
	}

	/**
	 * Constructor. Uses a JAXB model object.
	 * 
	 * @param apiModel
	 *            The API JAXB model object
	 */
	public AARApiController(ZosConnectApi apiModel) {
		Trace.in(AARApiController.class, "ctor", apiModel);
		// apiFile stays null here, so the no-argument unmarshall() has no file to read until
		// unmarshall(File) has been called.
		this.apiModel = apiModel;
		Trace.out(AARApiController.class, "ctor");
	}

	/**
	 * @return String version of the API title value.
	 */
	public String getApiTitle() {
		Trace.in(this, "getApiTitle");

		// Starts as "" so a model without an ApiSpecType yields an empty title rather than null.
		// The spec's own title may still be null.
		String apiTitle = "";
		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			apiTitle = apiSpecType.getTitle();
		}

		Trace.out(this, "getApiTitle", apiTitle);
		return apiTitle;
	}

	/**
	 * Removes an API path. Fails silently if the path is null or could not be
	 * found.
	 * 
	 * @param path
	 *            Path to be removed
	 */
	public void removeApiPath(PathType path) {
		Trace.in(this, "removeApiPath", path);
		// The list removed from is the live list held by the spec, so the removal changes the
		// model. With no spec, the list is the immutable empty list; removing a value that is not
		// there leaves it unchanged.
		getApiPaths().remove(path);
		Trace.out(this, "removeApiPath");
	}

	/**
	 * @return Returns the list of API paths, or empty list if there are no
	 *         paths.
	 */
	public List<PathType> getApiPaths() {
		Trace.in(this, "getApiPaths");
		// Immutable and shared. Callers that add to the result only succeed when a spec exists and
		// the spec's own list is returned.
		List<PathType> result = Collections.emptyList();

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			result = apiSpecType.getPath();
		}

		Trace.out(this, "getApiPaths", result);
		return result;
	}

	/**
	 * Removes an API path method. Skips if the method could not be found on
	 * the path.
	 * 
	 * @param path
	 *            Path to remove method from
	 * @param method
	 *            Method to be removed
	 */
	public void removePathMethod(PathType path, MethodValues method) {
		Trace.in(this, "removePathMethod", path, method);
		MethodType mToRemove = null;
		List<MethodType> methods = path.getMethod();
		// Only the first method whose type matches is removed; any later duplicates of the same
		// type stay on the path.
		for (int mIndex = 0; mIndex < methods.size() && mToRemove == null; mIndex++) {
			MethodType method2 = methods.get(mIndex);
			MethodValues type = method2.getType();
			// Entries with a null type are skipped. A null method argument therefore never
			// matches.
			if (type != null && type.equals(method)) {
				mToRemove = method2;
			}
		}
		if (mToRemove != null) {
			// Removal happens after the loop, so the list is not changed while it is being
			// indexed.
			methods.remove(mToRemove);
		}
		Trace.out(this, "removePathMethod");
	}

	/**
	 * Extracts {@link ApiSpecType} from {@link ZosConnectApi}.
	 * 
	 * @return {@link ApiSpecType}, or null if not found.
	 */
	public ApiSpecType getApiSpecType() {
		Trace.in(this, "getApiSpecType");
		ApiSpecType apiSpecType = null;
		JAXBElement<ApiSpecType> jaxbApiSpecType = null;

		// Stops at the first ApiSpecType element; any later ones are ignored. Content that is not
		// a JAXBElement, such as mixed text, is skipped.
		for (int contentIndex = 0; contentIndex < apiModel.getContent().size() && apiSpecType == null; contentIndex++) {
			Serializable content = apiModel.getContent().get(contentIndex);
			if (content instanceof JAXBElement) {
				JAXBElement element = (JAXBElement) content;
				// Matches on the exact declared type, so an element declared with a subclass type
				// would not match.
				if (element.getDeclaredType() == ApiSpecType.class) {
					jaxbApiSpecType = (JAXBElement<ApiSpecType>) element;
					apiSpecType = jaxbApiSpecType.getValue();
				}
			}
		}

		Trace.out(this, "getApiSpecType", apiSpecType);
		return apiSpecType;
	}

	/**
	 * Un-marshal's the specified {@link File file} into a
	 * {@link ZosConnectApi ZosConnectApi JAXB model}.
	 * 
	 * @param file
	 *            The {@link File file}
	 * @return The {@link ZosConnectApi ZosConnectApi JAXB model}
	 * @throws FileNotFoundException
	 *             When failing to parse the {@link File file}
	 * @throws JAXBException
	 *             When failing to parse the {@link File file}
	 */
	public ZosConnectApi unmarshall(File file) throws FileNotFoundException, JAXBException {
		Trace.in(this, "unmarshall", file);
		ZosConnectApi zosConnectApi = ZosConnectJAXBModelUtil.unmarshall_ZosConnectApi(file);
		// Records the file even though the returned model is not stored, so a later unmarshall()
		// re-reads this file.
		this.apiFile = file;
		Trace.out(this, "unmarshall", zosConnectApi);
		return zosConnectApi;
	}

	/**
	 * Un-marshal's the {@link File file} that is last associated with this
	 * {@link AARApiController controller} into a
	 * {@link ZosConnectApi ZosConnectApi JAXB model}.
	 * 
	 * @return The {@link ZosConnectApi ZosConnectApi JAXB model}
	 * @throws FileNotFoundException
	 *             When failing to parse the {@link File file}
	 * @throws JAXBException
	 *             When failing to parse the {@link File file}
	 */
	public ZosConnectApi unmarshall() throws FileNotFoundException, JAXBException {
		Trace.in(this, "unmarshall");
		// Throws if this controller was built from a model object and no file has been set.
		ZosConnectApi zosConnectApi = unmarshall(apiFile);
		Trace.out(this, "unmarshall", zosConnectApi);
		return zosConnectApi;
	}

}
