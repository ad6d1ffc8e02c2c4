/*
 * Wraps one in-memory API model, the JAXB-unmarshalled root that the paths and methods hang off,
 * and edits it in place for the UI. Nearly every accessor first locates the ApiSpecType element
 * inside the root's mixed content through getApiSpecType. The other accessors then read or change
 * that live object or its live path and method lists, so changes reach the model directly. The
 * model is only written to disk by marshall. The file last loaded or saved is remembered in
 * packageXmlFile so the no-argument load and save overloads reuse it.
 */
package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.ApiDocType;
import com.ibm.zosconnect.api.ApiSpecType;
import com.ibm.zosconnect.api.ApiSpecType.ApiDoc;
import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.ObjectFactory;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ApiModelController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$

	/**
	 * One shared JAXB factory serves every instance and the static builders below.
	 */
	private static ObjectFactory factory = ZosConnectJAXBModelUtil.getFactory_ZosConnectApi();

	/**
	 * Set by the file constructor, setPackageXmlFile, and each unmarshall or marshall call; it
	 * stays null after the model-based constructor until one of those runs.
	 */
	private IFile packageXmlFile;

	private ZosConnectApi apiModel;
	private ApiProjectController apiProjectController;

	/**
	 * Loads the model from apiFile; unmarshall also records apiFile, and the field assignment
	 * after it sets the same value again.
	 */
	public ApiModelController(IFile apiFile, ApiProjectController apiProjectController) throws Exception {
		this.apiModel = unmarshall(apiFile);
		this.apiProjectController = apiProjectController;
		this.packageXmlFile = apiFile;
	}

	/**
	 * Uses an already built model, for example one from createNewApi; no backing file is known
	 * until setPackageXmlFile or marshall(IFile) is called.
	 */
	public ApiModelController(ZosConnectApi apiModel, ApiProjectController apiProjectController) {
		this.apiModel = apiModel;
		this.apiProjectController = apiProjectController;
	}

	/**
	 * The title is stored twice: as the root id and as the spec title, so both stay in step.
	 */
	public void setApiTitle(String title) {
		apiModel.setId(title);

		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setTitle(title);
	}

	/**
	 * Falls back to "" only when the model has no spec element; if the spec exists but has no
	 * title, the spec's own value is returned unchanged.
	 */
	public String getApiTitle() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getTitle();
		}

		return retVal;
	}

	public void setApiBasePath(String basePath) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setBasePath(basePath);
	}

	public String getApiBasePath() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getBasePath();
		}

		return retVal;
	}

	public void setApiDescription(String description) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setDescription(description);
	}

	public String getApiDescription() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getDescription();
		}

		return retVal;
	}

	public void setApiVersion(String version) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setVersion(version);
	}

	public String getApiVersion() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getVersion();
		}

		return retVal;
	}

	public void setContactName(String contactName) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setContactName(contactName);
	}

	public String getContactName() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getContactName();
		}

		return retVal;
	}

	public void setContactURL(String contactURL) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setContactURL(contactURL);
	}

	public String getContactURL() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getContactURL();
		}

		return retVal;
	}

	public void setContactEmail(String contactEmail) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setContactEmail(contactEmail);
	}

	public String getContactEmail() {
		String retVal = ""; //$NON-NLS-1$

		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getContactEmail();
		}

		return retVal;
	}

	/**
	 * Adds an API path after the specified path
	 *
	 * @param addPath
	 *            The path to be added
	 * @param afterPath
	 *            The path to insert the add path after
	 */
	public void addApiPathAfter(PathType addPath, PathType afterPath) {
		// This gets the List<PathType> for us.
		List<PathType> apiPaths = getApiPaths();
		// indexOf gives -1 when afterPath is not in the list, so the index becomes 0 and addPath
		// is inserted at the front; otherwise it lands right after afterPath.
		int afterPathIndex = apiPaths.indexOf(afterPath) + 1;
		apiPaths.add(afterPathIndex, addPath);
	}

	/**
	 * Removes the first path equal to apiPath, if any, from the live spec list.
	 */
	public void removeApiPath(PathType apiPath) {
		getApiPaths().remove(apiPath);
	}

	/**
	 * Returns the spec's own list, so adding, removing or reordering its entries changes the
	 * model; without a spec it is an immutable empty list.
	 */
	public List<PathType> getApiPaths() {
		List<PathType> retVal = Collections.emptyList();
		ApiSpecType apiSpecType = getApiSpecType();
		if (apiSpecType != null) {
			retVal = apiSpecType.getPath();
		}

		return retVal;
	}

	/**
	 * Returns the first method on the path whose type equals the requested type. With create set
	 * and no match, a new method of that type is built but not added to the path; use
	 * addPathMethod to attach one.
	 */
	public MethodType getPathMethod(PathType pathType, MethodValues type, boolean create) {
		MethodType retVal = null;
		List<MethodType> methods = pathType.getMethod();

		for (int i = 0; (i < methods.size()) && (retVal == null); i++) {
			MethodType nextMethod = methods.get(i);
			MethodValues nextType = nextMethod.getType();
			if ((nextType != null) && nextType.equals(type)) {
				retVal = nextMethod;
			}
		}

		if ((retVal == null) && create) {
			retVal = createNewPathMethod(type);
		}

		return retVal;
	}

	/**
	 * Always appends a new method, even if the path already has one of this type.
	 */
	public MethodType addPathMethod(PathType pathType, MethodValues type) {
		MethodType addVal = createNewPathMethod(type);

		List<MethodType> methods = pathType.getMethod();
		methods.add(addVal);

		return addVal;
	}

	/**
	 * Only the first method with a matching type is removed; later duplicates of the same type
	 * stay.
	 */
	public void removePathMethod(PathType pathType, MethodValues type) {
		MethodType remVal = null;

		List<MethodType> methods = pathType.getMethod();
		for (int i = 0; (i < methods.size()) && (remVal == null); i++) {
			MethodType nextMethod = methods.get(i);
			MethodValues nextType = nextMethod.getType();
			if ((nextType != null) && nextType.equals(type)) {
				remVal = nextMethod;
			}
		}

		if (remVal != null) {
			methods.remove(remVal);
		}
	}

	/**
	 * Returns true if the specified PathType is the first in the list of paths
	 */
	public boolean isFirstPath(PathType pathType) {
		// Both first and last checks read the live list, so they reflect any moves already made.
		ApiSpecType apiSpecType = getApiSpecType();
		List<PathType> paths = apiSpecType.getPath();
		return ListUtilz.isFirstMember(paths, pathType);
	}

	/**
	 * Returns true if the specified PathType is the last in the list of paths
	 */
	public boolean isLastPath(PathType pathType) {
		ApiSpecType apiSpecType = getApiSpecType();
		List<PathType> paths = apiSpecType.getPath();
		return ListUtilz.isLastMember(paths, pathType);
	}

	/**
	 * Returns true if the specified MethodType is the first in the list of methods for the
	 * specified PathType
	 */
	public boolean isFirstMethod(PathType pathType, MethodType methodType) {
		List<MethodType> methods = pathType.getMethod();
		return ListUtilz.isFirstMember(methods, methodType);
	}

	/**
	 * Returns true if the specified MethodType is the last in the list of methods for the
	 * specified PathType
	 */
	public boolean isLastMethod(PathType pathType, MethodType methodType) {

		List<MethodType> methods = pathType.getMethod();
		return ListUtilz.isLastMember(methods, methodType);
	}

	/**
	 * Move a PathType up one position in the API
	 */
	public void movePathUp(PathType sourcePathType) {

		// The guard skips a move for the head entry; the index checks below also make an entry not
		// in the list a no-op.
		if (isFirstPath(sourcePathType)) {
			return;
		}

		ApiSpecType apiSpecType = getApiSpecType();

		List<PathType> paths = apiSpecType.getPath();
		int sourcePathTypeIndex = paths.indexOf(sourcePathType);
		int targetPathTypeIndex = sourcePathTypeIndex - 1;
		if (sourcePathTypeIndex != -1 && targetPathTypeIndex >= 0) {

			PathType targetPathType = paths.get(targetPathTypeIndex);

			// The two set calls swap neighbours without changing the list size; for example, paths
			// A,B,C with B moved up become B,A,C.
			paths.set(sourcePathTypeIndex, targetPathType);
			paths.set(targetPathTypeIndex, sourcePathType);
		}
	}

	/**
	 * Move a PathType down one position in the API
	 */
	public void movePathDown(PathType sourcePathType) {

		// Mirror of movePathUp: swaps the entry with the one after it, and leaves the last entry
		// or an absent one in place.
		if (isLastPath(sourcePathType)) {
			return;
		}

		ApiSpecType apiSpecType = getApiSpecType();

		List<PathType> paths = apiSpecType.getPath();
		int sourcePathTypeIndex = paths.indexOf(sourcePathType);
		int targetPathTypeIndex = sourcePathTypeIndex + 1;
		if (sourcePathTypeIndex != -1 && targetPathTypeIndex < paths.size()) {

			PathType targetPathType = paths.get(targetPathTypeIndex);

			paths.set(sourcePathTypeIndex, targetPathType);
			paths.set(targetPathTypeIndex, sourcePathType);
		}
	}

	/**
	 * Move a MethodType up one position in the specified PathType
	 */
	public void moveMethodUp(PathType sourcePathType, MethodType sourceMethodType) {

		// Method moves work like the path moves, but on the method list of the given path only.
		if (isFirstMethod(sourcePathType, sourceMethodType)) {
			return;
		}

		List<MethodType> methods = sourcePathType.getMethod();

		int sourceMethodTypeIndex = methods.indexOf(sourceMethodType);
		int targetMethodTypeIndex = sourceMethodTypeIndex - 1;
		if (sourceMethodTypeIndex != -1 && targetMethodTypeIndex >= 0) {
			MethodType targetMethodType = methods.get(targetMethodTypeIndex);

			methods.set(sourceMethodTypeIndex, targetMethodType);
			methods.set(targetMethodTypeIndex, sourceMethodType);
		}
	}

	/**
	 * Move the MethodType down one position in the specified PathType
	 */
	public void moveMethodDown(PathType sourcePathType, MethodType sourceMethodType) {

		if (isLastMethod(sourcePathType, sourceMethodType)) {
			return;
		}

		List<MethodType> methods = sourcePathType.getMethod();

		int sourceMethodTypeIndex = methods.indexOf(sourceMethodType);
		int targetMethodTypeIndex = sourceMethodTypeIndex + 1;
		if (sourceMethodTypeIndex != -1 && targetMethodTypeIndex < methods.size()) {
			MethodType targetMethodType = methods.get(targetMethodTypeIndex);

			methods.set(sourceMethodTypeIndex, targetMethodType);
			methods.set(targetMethodTypeIndex, sourceMethodType);
		}
	}

	/**
	 * Returns the live root, not a copy, so callers that edit it change what marshall writes.
	 */
	public ZosConnectApi getApiModel() {
		return apiModel;
	}

	/**
	 * Content entries are Serializable items; the loop stops at the first JAXBElement whose
	 * declared type is ApiSpecType and returns its wrapped value, or null if none matches. The
	 * cast is unchecked but is guarded by the declared-type test.
	 */
	public ApiSpecType getApiSpecType() {

		ApiSpecType retVal = null;
		JAXBElement<ApiSpecType> apiSpecTypeEle = null;
		for (int i = 0; i < apiModel.getContent().size() && retVal == null; i++) {
			Serializable content = apiModel.getContent().get(i);
			if (content instanceof JAXBElement<?>) {
				JAXBElement<?> element = (JAXBElement<?>) content;
				Class<?> declaredType = element.getDeclaredType();
				if (declaredType == ApiSpecType.class) {
					apiSpecTypeEle = (JAXBElement<ApiSpecType>) element;
					retVal = apiSpecTypeEle.getValue();
				}
			}
		}

		return retVal;
	}

	// Static Utilities:

	public static MethodType createNewPathMethod(MethodValues type) {
		MethodType retVal = null;
		retVal = factory.createMethodType();
		retVal.setType(type);

		return retVal;
	}

	/**
	 * Builds a path with the placeholder relative path /newPath1 and four methods in the order
	 * POST, GET, PUT, DELETE; each call returns new objects.
	 */
	public static PathType createNewApiPath() {
		PathType retVal = factory.createPathType();
		retVal.setRelativePath("/newPath1"); //$NON-NLS-1$

		MethodType postMethod = factory.createMethodType();
		postMethod.setType(MethodValues.POST);
		retVal.getMethod().add(postMethod);

		MethodType getMethod = factory.createMethodType();
		getMethod.setType(MethodValues.GET);
		retVal.getMethod().add(getMethod);

		MethodType putMethod = factory.createMethodType();
		putMethod.setType(MethodValues.PUT);
		retVal.getMethod().add(putMethod);

		MethodType deleteMethod = factory.createMethodType();
		deleteMethod.setType(MethodValues.DELETE);
		retVal.getMethod().add(deleteMethod);

		return retVal;
	}

	/**
	 * Looks for an existing doc entry of the same type. If it finds one, that entry is rewritten
	 * in place. Otherwise a new entry is created, filled in, and only then appended. The stored
	 * value is the file's project-relative path in portable form, which uses forward slashes.
	 */
	public ApiSpecType.ApiDoc addOrUpdateApiDoc(ApiDocType apiDocType,
			IFile apiDocFile) {
		ApiDoc retVal = null;
		ApiSpecType apiSpec = getApiSpecType();

		boolean update = false;
		for (ApiDoc apiDoc : apiSpec.getApiDoc()) {
			if ((apiDoc.getDocType() != null) && apiDoc.getDocType().equals(apiDocType)) {
				retVal = apiDoc;
				update = true;
				break;
			}
		}

		if (!update) {
			retVal = factory.createApiSpecTypeApiDoc();
		}

		retVal.setDocType(apiDocType);
		retVal.setValue(apiDocFile.getProjectRelativePath().toPortableString());

		if (!update) {
			apiSpec.getApiDoc().add(retVal);
		}

		return retVal;
	}

	/**
	 * Builds a complete new model: the id and spec title both come from title, the version starts
	 * at 1.0.0, and there is one Swagger doc entry with no value yet and one default path. The
	 * spec must be wrapped by the factory's element method before it is added to the content,
	 * because getApiSpecType only finds it inside a JAXBElement.
	 */
	public static ZosConnectApi createNewApi(String title, String basePath,
			String description) {
		ZosConnectApi retVal = factory.createZosConnectApi();
		retVal.setId(title);

		ApiSpecType apiSpec = factory.createApiSpecType();
		apiSpec.setTitle(title);
		apiSpec.setBasePath(basePath);
		apiSpec.setDescription(description);
		apiSpec.setVersion("1.0.0"); //$NON-NLS-1$

		ApiSpecType.ApiDoc apidoc = new ApiSpecType.ApiDoc();
		apidoc.setDocType(ApiDocType.SWAGGER);
		apiSpec.getApiDoc().add(apidoc);

		// Create an initial API path:

		PathType pathType = createNewApiPath();
		apiSpec.getPath().add(pathType);

		JAXBElement<ApiSpecType> apiSpecEle = factory.createZosConnectApiApiSpec(apiSpec);
		retVal.getContent().add(apiSpecEle);

		return retVal;
	}

	public void setPackageXmlFile(IFile apiFile) {
		packageXmlFile = apiFile;
	}

	public IFile getPackageXmlFile() {
		return packageXmlFile;
	}

	/**
	 * Builds the text of the method type, lowercased, plus the service reference with its first
	 * letter uppercased. A GET method with service inquire gives getInquire. If getInquire is
	 * taken, the suffixes 1, 2 and so on are tried until the result is free, giving getInquire1
	 * and so on. The scan includes this method's own current id, so a method that already holds
	 * getInquire is given getInquire1.
	 */
	public String getUniqueOperationId(MethodType methodType) {
		String newOpId = ""; //$NON-NLS-1$
		StringBuilder newOpIdBuf = new StringBuilder();

		String methodName = methodType.getType().toString();
		if (!StringUtils.isBlank(methodName)) {
			newOpIdBuf.append(methodName.toLowerCase());
		}

		String serviceName = methodType.getZosConnectServiceRef();
		if (!StringUtils.isBlank(serviceName)) {
			newOpIdBuf.append(StringUtils.capitalize(serviceName));
		}

		newOpId = newOpIdBuf.toString();

		List<String> opIds = getOperationIds();
		String uniqueOpId = newOpId;
		int i = 0;
		while (opIds.contains(uniqueOpId)) {
			i++;
			uniqueOpId = newOpId + i;
		}

		newOpId = uniqueOpId;

		return newOpId;
	}

	/**
	 * Collects the non-blank operation ids from every method of every path, in model order,
	 * untrimmed and with duplicates kept.
	 */
	public List<String> getOperationIds() {

		List<String> retVal = new ArrayList<String>();
		for (PathType pathType : getApiPaths()) {
			for (MethodType methodType : pathType.getMethod()) {
				String nextOpId = methodType.getOperationId();
				if (!StringUtils.isBlank(nextOpId)) {
					retVal.add(nextOpId);
				}
			}
		}

		return retVal;
	}

	/**
	 * Keys are the trimmed ids. When two methods share an id, the one visited later replaces the
	 * earlier entry, so each id maps to one path and method pair.
	 */
	public Map<String, Pair<PathType, MethodType>> getOperationIdMappings() {
		Map<String, Pair<PathType, MethodType>> retVal = new HashMap<String, Pair<PathType, MethodType>>();

		for (PathType pathType : getApiPaths()) {
			for (MethodType methodType : pathType.getMethod()) {
				if (!StringUtils.isBlank(methodType.getOperationId())) {
					String operationId = methodType.getOperationId().trim();
					retVal.put(operationId, Pair.of(pathType, methodType));
				}
			}
		}

		return retVal;
	}

	/**
	 * Delegates to the project controller given at construction.
	 */
	public IProject getApiProject() {
		return apiProjectController.getProject();
	}

	// Methods for marshalling / unmarshalling the API model:

	/**
	 * Unmarshalls the specified IFile and returns its root model object.
	 */
	public ZosConnectApi unmarshall(IFile apiFile, IProgressMonitor monitor)
			throws Exception {

		// The task is started with an unknown amount of work, so the monitor only shows the
		// loading status text.
		monitor.beginTask(Xlat.description("STATUS_LOADING_API"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

		// The parsed model is returned, not stored in apiModel; callers that reload must assign
		// the result themselves. The file is still recorded as the current backing file.
		ZosConnectApi zosConnectApi = ZosConnectJAXBModelUtil.unmarshall_ZosConnectApi(apiFile);
		this.packageXmlFile = apiFile;

		// Refreshes the workspace resource so Eclipse's view of the file matches the file system
		// after the read.
		apiFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);

		return zosConnectApi;
	}

	public ZosConnectApi unmarshall(IFile apiFile) throws Exception {
		return unmarshall(apiFile, new NullProgressMonitor());
	}

	/**
	 * Reads from the remembered backing file, which must have been set first.
	 */
	public ZosConnectApi unmarshall(IProgressMonitor monitor) throws Exception {
		return unmarshall(packageXmlFile, monitor);
	}

	public ZosConnectApi unmarshall() throws Exception {
		return unmarshall(new NullProgressMonitor());
	}

	/**
	 * Writes the current in-memory model to apiFile, records it as the backing file, then
	 * refreshes the resource so the workspace sees the new content, and finally closes the monitor
	 * task.
	 */
	public void marshall(IFile apiFile, IProgressMonitor monitor) throws Exception {

		monitor.beginTask(Xlat.description("STATUS_SAVING_API"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		ZosConnectJAXBModelUtil.marshall_ZosConnectApi(apiModel, apiFile);
		this.packageXmlFile = apiFile;
		apiFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		monitor.done();
	}

	public void marshall(IFile apiFile) throws Exception {
		marshall(apiFile, new NullProgressMonitor());
	}

	/**
	 * Saves to the remembered backing file; after the model-based constructor this needs
	 * setPackageXmlFile or a prior marshall(IFile).
	 */
	public void marshall(IProgressMonitor monitor) throws Exception {
		marshall(packageXmlFile, monitor);
	}

	public void marshall() throws Exception {
		marshall(new NullProgressMonitor());
	}

}
