/*
 * Wraps a ZosConnectApi JAXB model that is read from and written to an IFile, and edits that model
 * in place. The API-level fields live on the ApiSpecType element inside the model's content list,
 * and paths and their verb methods are live lists reached through it. Static factory methods build
 * a new model with one default path. Most getters and edits go through getApiSpecType. The getters
 * return empty values when the spec element is missing, while the setters need it to exist.
 * marshall and unmarshall store the file they used as apiFile, and the overloads without a file
 * argument then reuse it.
 */
package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.ApiDocType;
import com.ibm.zosconnect.api.ApiSpecType;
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

public class ZosConnectApiController {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	
	/**
	 * Shared JAXB factory used by the static creators and by addOrUpdateApiDoc to build new model
	 * objects.
	 */
	private static ObjectFactory s_objFactory = ZosConnectJAXBModelUtil.getFactory_ZosConnectApi();
	private ZosConnectApiProjectController apiProjectController;
	private IFile apiFile;
	private ZosConnectApi apiModel;

	/**
	 * The model id and the spec title both get the given title, and the version starts at "1.0.0".
	 * The spec holds one swagger ApiDoc entry and one default path from createNewApiPath. The spec
	 * is wrapped in a JAXBElement because getApiSpecType finds it by declared type in the content
	 * list.
	 */
	public static ZosConnectApi createNewApi(String title, String basePath, String description) {
		ZosConnectApi retVal = s_objFactory.createZosConnectApi();
    	retVal.setId(title);
    	ApiSpecType apiSpec = s_objFactory.createApiSpecType();
        apiSpec.setTitle(title);
        apiSpec.setBasePath(basePath);
        apiSpec.setDescription(description);
        apiSpec.setVersion("1.0.0");
    	// default doc type is "swagger"
    	ApiSpecType.ApiDoc apidoc = new ApiSpecType.ApiDoc();
    	apidoc.setDocType(ApiDocType.SWAGGER);
    	apiSpec.getApiDoc().add(apidoc);
    	PathType pathType = createNewApiPath();
    	apiSpec.getPath().add(pathType);
    	JAXBElement<ApiSpecType> apiSpecEle = s_objFactory.createZosConnectApiApiSpec(apiSpec);
    	retVal.getContent().add(apiSpecEle);
    	return retVal;
	}
	
	/**
	 * Each call returns a new path at "/newPath1" with four methods in POST, GET, PUT, DELETE
	 * order; only their verb type is set.
	 */
	public static PathType createNewApiPath() {
		PathType retVal = s_objFactory.createPathType();
		retVal.setRelativePath("/newPath1");
		// Setup default implementation with POST, GET, PUT, DELETE verb methods
    	MethodType postMethod = s_objFactory.createMethodType();
    	postMethod.setType(MethodValues.POST);
		retVal.getMethod().add(postMethod);
		MethodType getMethod = s_objFactory.createMethodType();
		getMethod.setType(MethodValues.GET);
		retVal.getMethod().add(getMethod);
		MethodType putMethod = s_objFactory.createMethodType();
		putMethod.setType(MethodValues.PUT);
		retVal.getMethod().add(putMethod);
		MethodType deleteMethod = s_objFactory.createMethodType();
		deleteMethod.setType(MethodValues.DELETE);
		retVal.getMethod().add(deleteMethod);
		return retVal;
	}
	
	/**
	 * The new method is not attached to any path; addPathMethod appends it, and getPathMethod
	 * hands it back unattached.
	 */
	public static MethodType createNewPathMethod(MethodValues type) {
		MethodType retVal = null;
		retVal = s_objFactory.createMethodType();
		retVal.setType(type);
		return retVal;
	}

	/**
	 * The model comes from unmarshall, which also refreshes the workspace resource; any parse or
	 * refresh exception propagates out of the constructor.
	 */
	public ZosConnectApiController(IFile apiFile, ZosConnectApiProjectController apiProjectController) throws Exception {
		this.apiModel = unmarshall(apiFile);
		this.apiProjectController = apiProjectController;
		this.apiFile = apiFile;
	}
	
	/**
	 * apiFile stays unset here until setApiFile or a marshall call with a file, so the no-argument
	 * marshall and unmarshall need one of those first.
	 */
	public ZosConnectApiController(ZosConnectApi apiModel, ZosConnectApiProjectController apiProjectController) {
		this.apiModel = apiModel;
		this.apiProjectController = apiProjectController;
	}

	/**
	 * Sets the API id and the title under the apiSpec.
	 */
	public void setApiTitle(String title) {
		// The id is changed before the spec is looked up, and setTitle then needs an apiSpec
		// element to exist.
		apiModel.setId(title);
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setTitle(title);
	}
	
	public String getApiTitle() {
    	// The empty string is returned only when there is no apiSpec element; a spec without a
    	// title yields null. The base path, description and version getters follow the same rule.
    	String retVal = "";
    	ApiSpecType apiSpecType = getApiSpecType();
    	if(apiSpecType != null) {
        	retVal = apiSpecType.getTitle();
    	}
	    return retVal;
	}
	
	public void setApiBasePath(String basePath) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setBasePath(basePath);
	}
	
	public String getApiBasePath() {
    	String retVal = "";
    	ApiSpecType apiSpecType = getApiSpecType();
    	if(apiSpecType != null) {
        	retVal = apiSpecType.getBasePath();
    	}
	    return retVal;
	}
	
	public void setApiDescription(String description) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setDescription(description);
	}
	
	public String getApiDescription() {
    	String retVal = "";
    	ApiSpecType apiSpecType = getApiSpecType();
    	if(apiSpecType != null) {
        	retVal = apiSpecType.getDescription();
    	}
	    return retVal;
	}
	
	public void setApiVersion(String version) {
		ApiSpecType apiSpecType = getApiSpecType();
		apiSpecType.setVersion(version);
	}
	
	public String getApiVersion() {
    	String retVal = "";
    	ApiSpecType apiSpecType = getApiSpecType();
    	if(apiSpecType != null) {
        	retVal = apiSpecType.getVersion();
    	}
	    return retVal;
	}
	
	/**
     * Add an API path type after a certain path.
     * @param addPath  The API path to add.
     * @param afterPath  The API path to add after.  If not found, add at the start.
     */
	public void addApiPathAfter(PathType addPath, PathType afterPath) {
		List<PathType> apiPaths = getApiPaths();
		// indexOf gives -1 when afterPath is absent or null, so the new path goes to index 0. For
		// example, with paths [A, B] and afterPath B, the index is 1+1=2, which appends at the
		// end.
		int afterPathIndex = apiPaths.indexOf(afterPath)+1;
		apiPaths.add(afterPathIndex, addPath);
	}

	public void removeApiPath(PathType apiPath) {
		// Removes only the first equal entry; a path not in the list leaves it unchanged.
		getApiPaths().remove(apiPath);
	}
	
	public boolean isFirstPath(PathType pathType) {
		ApiSpecType apiSpecType = getApiSpecType();
        List<PathType> paths = apiSpecType.getPath();
        return ListUtilz.isFirstMember(paths, pathType);
	}

	public boolean isLastPath(PathType pathType) {
		ApiSpecType apiSpecType = getApiSpecType();
        List<PathType> paths = apiSpecType.getPath();
        return ListUtilz.isLastMember(paths, pathType);
	}

	public boolean isFirstMethod(PathType pathType, MethodType methodType) {
		List<MethodType> methods = pathType.getMethod();
		return ListUtilz.isFirstMember(methods, methodType);
	}

	public boolean isLastMethod(PathType pathType, MethodType methodType) {
		List<MethodType> methods = pathType.getMethod();
		return ListUtilz.isLastMember(methods, methodType);
	}

	/**
	 * Swaps the path with its predecessor in the live spec list. The index checks also cover a
	 * path that is not in the list, where indexOf gives -1. For example, moving C in [A, B, C]
	 * uses index 2 and target 1, giving [A, C, B].
	 */
	public void movePathUp(PathType sourcePathType) {
		if(isFirstPath(sourcePathType)) {
			return;
		}
		ApiSpecType apiSpecType = getApiSpecType();
        List<PathType> paths = apiSpecType.getPath();
        int sourcePathTypeIndex = paths.indexOf(sourcePathType);
        int targetPathTypeIndex = sourcePathTypeIndex - 1;
        if(sourcePathTypeIndex != -1 && targetPathTypeIndex >= 0) {
        	PathType targetPathType = paths.get(targetPathTypeIndex);
	        paths.set(sourcePathTypeIndex, targetPathType);
	        paths.set(targetPathTypeIndex, sourcePathType);        	
        }
	}
	
	public void movePathDown(PathType sourcePathType) {
		if(isLastPath(sourcePathType)) {
			return;
		}
		ApiSpecType apiSpecType = getApiSpecType();
        List<PathType> paths = apiSpecType.getPath();
        int sourcePathTypeIndex = paths.indexOf(sourcePathType);
        int targetPathTypeIndex = sourcePathTypeIndex + 1;
        if(sourcePathTypeIndex != -1 && targetPathTypeIndex < paths.size()) {
        	PathType targetPathType = paths.get(targetPathTypeIndex);
	        paths.set(sourcePathTypeIndex, targetPathType);
	        paths.set(targetPathTypeIndex, sourcePathType);
        }
	}

	/**
	 * Same swap as movePathUp, applied to one path's own method list.
	 */
	public void moveMethodUp(PathType sourcePathType, MethodType sourceMethodType) {
		if(isFirstMethod(sourcePathType, sourceMethodType)) {
			return;
		}
		List<MethodType> methods = sourcePathType.getMethod();
        int sourceMethodTypeIndex = methods.indexOf(sourceMethodType);
        int targetMethodTypeIndex = sourceMethodTypeIndex - 1;
        if(sourceMethodTypeIndex != -1 && targetMethodTypeIndex >= 0) {
        	MethodType targetMethodType = methods.get(targetMethodTypeIndex);
        	methods.set(sourceMethodTypeIndex, targetMethodType);
        	methods.set(targetMethodTypeIndex, sourceMethodType);        	
        }
	}
	
	public void moveMethodDown(PathType sourcePathType, MethodType sourceMethodType) {
		if(isLastMethod(sourcePathType, sourceMethodType)) {
			return;
		}
		List<MethodType> methods = sourcePathType.getMethod();
        int sourceMethodTypeIndex = methods.indexOf(sourceMethodType);
        int targetMethodTypeIndex = sourceMethodTypeIndex + 1;
        if(sourceMethodTypeIndex != -1 && targetMethodTypeIndex < methods.size()) {
        	MethodType targetMethodType = methods.get(targetMethodTypeIndex);
        	methods.set(sourceMethodTypeIndex, targetMethodType);
        	methods.set(targetMethodTypeIndex, sourceMethodType);
        }
	}
	
	public List<PathType> getApiPaths() {
		// Normally returns the spec's live list, so callers' edits change the model directly;
		// without a spec it returns an immutable empty list.
		List<PathType> retVal = Collections.emptyList();
    	ApiSpecType apiSpecType = getApiSpecType();
    	if(apiSpecType != null) {
        	retVal = apiSpecType.getPath();
    	}
	    return retVal;
	}

	public ZosConnectApi getApiModel() {
		return this.apiModel;
	}
	
	/**
	 * Scans the content list in order and stops at the first JAXBElement declared as ApiSpecType,
	 * skipping any other content. It returns null when there is no such element.
	 */
	public ApiSpecType getApiSpecType() {
    	ApiSpecType retVal = null;
    	JAXBElement<ApiSpecType> apiSpecTypeEle = null;
    	for(int i=0; i<apiModel.getContent().size() && retVal == null; i++) {
        	Serializable content = apiModel.getContent().get(i);
        	if(content instanceof JAXBElement) {
        		JAXBElement<?> element = (JAXBElement<?>)content;
        		@SuppressWarnings("rawtypes")
        		Class declaredType = element.getDeclaredType();
        		if(declaredType == ApiSpecType.class) {
        			@SuppressWarnings("unchecked")
        			JAXBElement<ApiSpecType> tmp = (JAXBElement<ApiSpecType>)element;
        			apiSpecTypeEle = tmp;
        			retVal = apiSpecTypeEle.getValue();
        		}
        	}
    	}
    	return retVal;
	}
	
	/**
	 * Matches the first method whose verb equals type; methods with a null verb never match. When
	 * nothing matches and create is true, the new method is returned without being added to the
	 * path, so the caller must attach it.
	 */
	public MethodType getPathMethod(PathType pathType, MethodValues type, boolean create) {
		MethodType retVal = null;
		List<MethodType> methods = pathType.getMethod();
		for(int i=0; i<methods.size() && retVal == null; i++) {
			MethodType nextMethod = methods.get(i);
			MethodValues nextType = nextMethod.getType();
			if(nextType != null && nextType.equals(type)) {
				retVal = nextMethod;
			}
		}
		if(retVal == null && create) {
			retVal = createNewPathMethod(type);
		}
		return retVal;
	}

	/**
	 * Appends without checking for an existing method with the same verb.
	 */
	public MethodType addPathMethod(PathType pathType, MethodValues type) {
		MethodType addVal = createNewPathMethod(type);
		List<MethodType> methods = pathType.getMethod();
		methods.add(addVal);
		return addVal;
	}

	/**
	 * Only the first method with a matching verb is removed; a missing verb leaves the list
	 * unchanged.
	 */
	public void removePathMethod(PathType pathType, MethodValues type) {
		MethodType remVal = null;
		List<MethodType> methods = pathType.getMethod();
		for(int i=0; i<methods.size() && remVal == null; i++) {
			MethodType nextMethod = methods.get(i);
			MethodValues nextType = nextMethod.getType();
			if(nextType != null && nextType.equals(type)) {
				remVal = nextMethod;
			}
		}
		if(remVal != null) {
			methods.remove(remVal);
		}
	}

	public void setApiFile(IFile apiFile) {
		this.apiFile = apiFile;
	}
	
	public IFile getApiFile() {
		return this.apiFile;
	}
	
	/**
	 * Builds the lower-cased verb followed by the service reference with its first letter
	 * capitalised. It then appends a counter from 1 upward until the id is not among the existing
	 * operation ids. For example, GET with service "myService" gives "getMyService"; if that and
	 * "getMyService1" already exist, the result is "getMyService2". The method's own current id is
	 * in that list too.
	 */
	public String getUniqueOperationId(MethodType methodType) {
		String newOpId = "";
		StringBuilder newOpIdBuf = new StringBuilder();
		// get the verb
		String methodName = methodType.getType().toString();
		// set to mixed case starting with a lower case:
		// like: 'getMyService'
		if(!StringUtils.isBlank(methodName)) {
			newOpIdBuf.append(methodName.toLowerCase());
		}
		// append the service name
		String serviceName = methodType.getZosConnectServiceRef();
		if(!StringUtils.isBlank(serviceName)) {
			// capitalize the first letter, but keep the rest the same
			newOpIdBuf.append(StringUtils.capitalize(serviceName));
		}
		newOpId = newOpIdBuf.toString();
		
		// now make sure we dont have any collisions in the list on any other
		// method's operation id. 
		List<String> opIds = getOperationIds();
		String uniqueOpId = newOpId;
		int i = 0;
		while(opIds.contains(uniqueOpId)) {
			uniqueOpId = new StringBuilder().append(newOpId).append(++i).toString();
		}
		newOpId = uniqueOpId;
		
		return newOpId;
	}
	
	public List<String> getOperationIds() {
		// Collects the non-blank operation ids of all paths and methods in list order, untrimmed
		// and with duplicates kept.
		List<String> retVal = new ArrayList<String>();
		for(PathType pathType : getApiPaths()) {
    		for(MethodType methodType : pathType.getMethod()) {
    			String nextOpId = methodType.getOperationId();
    			if(!StringUtils.isBlank(nextOpId)) {
    				retVal.add(nextOpId);
    			}
    		}
    	}
		return retVal;
	}
	
	public Map<String, Pair<PathType, MethodType>> getOperationIdMappings() {
		// Keys are the trimmed ids; when two methods share an id, the later one in path and method
		// order replaces the earlier.
		Map<String, Pair<PathType, MethodType>> retVal = new HashMap<String, Pair<PathType, MethodType>>();
		for(PathType pathType : getApiPaths()) {
    		for(MethodType methodType : pathType.getMethod()) {
    			if(!StringUtils.isBlank(methodType.getOperationId())) {
        			String operationId = methodType.getOperationId().trim();
        			retVal.put(operationId, Pair.of(pathType, methodType));
    			}
    		}
    	}
		return retVal;
	}
	
	public IProject getApiProject() {
		return this.apiProjectController.getProject();
	}
	
	/**
	 * Parses the file first, so the stored apiFile only changes on success. The parsed model is
	 * returned without replacing apiModel, so callers must assign it themselves. The -1 marks the
	 * total work as unknown to the monitor.
	 */
	public ZosConnectApi unmarshall(IFile apiFile, IProgressMonitor monitor) throws Exception {
		monitor.beginTask(Xlat.description("STATUS_LOADING_API"), -1);
		ZosConnectApi zosConnectApi = ZosConnectJAXBModelUtil.unmarshall_ZosConnectApi(apiFile);
		this.apiFile = apiFile;
		apiFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		return zosConnectApi;
	}
	
	public ZosConnectApi unmarshall(IFile apiFile) throws Exception {
		return unmarshall(apiFile, new NullProgressMonitor());
	}
	
	public ZosConnectApi unmarshall(IProgressMonitor monitor) throws Exception {
		return unmarshall(this.apiFile, monitor);
	}
	
	public ZosConnectApi unmarshall() throws Exception {
		return unmarshall(new NullProgressMonitor());
	}
	
	/**
	 * Writes the current apiModel, then stores the file as the default target. It then refreshes
	 * the resource so the workspace sees the new content.
	 */
	public void marshall(IFile apiFile, IProgressMonitor monitor) throws Exception {
		monitor.beginTask(Xlat.description("STATUS_SAVING_API"), -1);
		ZosConnectJAXBModelUtil.marshall_ZosConnectApi(this.apiModel, apiFile);
        this.apiFile = apiFile;
        apiFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
        monitor.done();
	}
	
	public void marshall(IFile apiFile) throws Exception {
		marshall(apiFile, new NullProgressMonitor());
	}
	
	public void marshall(IProgressMonitor monitor) throws Exception {
		marshall(this.apiFile, monitor);
	}
	
	public void marshall() throws Exception {
		marshall(new NullProgressMonitor());
	}


	/**
	 * Updates the first ApiDoc entry with this doc type, or creates one and appends it. Either
	 * way, its value becomes the file's project-relative portable path, for example
	 * "api-docs/swagger.json". This needs an apiSpec element to exist.
	 */
	public ApiSpecType.ApiDoc addOrUpdateApiDoc(ApiDocType apiDocType, IFile apiDocFile) {
		ApiSpecType.ApiDoc retVal = null;
    	ApiSpecType apiSpec = getApiSpecType();
    	boolean update = false;
    	for(ApiSpecType.ApiDoc apiDoc : apiSpec.getApiDoc()) {
    		if(apiDoc.getDocType() != null && apiDoc.getDocType().equals(apiDocType)) {
    			retVal = apiDoc;
    			update = true;
    			break;
    		}
    	}
    	if(!update) {
    		retVal = s_objFactory.createApiSpecTypeApiDoc();
    	}
    	retVal.setDocType(apiDocType);
    	retVal.setValue(apiDocFile.getProjectRelativePath().toPortableString());
    	if(!update) {
    		apiSpec.getApiDoc().add(retVal);
    	}
		return retVal;
	}
	
}
