package com.ibm.zosconnect.ui.controllers.validation;

import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.api.rules.BooleanOperator;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.validation.ApiResponseValidationProblem;
import com.ibm.zosconnect.ui.common.validation.IMappingProblemProvider;
import com.ibm.zosconnect.ui.common.validation.MappingProblemTypes;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.controllers.util.ResponseCodeRulesUtil;

import io.swagger.models.Model;
import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Used to validate an API response and also to create any problem markers that
 * may be required.
 * 
 *
 */
public class ApiResponseValidator implements IMappingProblemProvider {

	private List<MappingValidationProblem2> errorProblems     = new ArrayList<MappingValidationProblem2>();
	private List<MappingValidationProblem2> warningProblems   = new ArrayList<MappingValidationProblem2>();
	private List<MappingValidationProblem2> otherProblems     = new ArrayList<MappingValidationProblem2>();
	
	private LinkedHashMap<String,Property>  leafProperties;
	private List<BooleanExpression>         leafExpressions;
	private BooleanExpression               rootExpression;

	// Marker creation support
	private String                          fileTypeString;
	private IFile                           packageXmlFile;
	private IPath                           packageXmlFileLocation;
    private String                          operationId;
    private Integer                         responseCode;
	
	
	/**
	 * Constructor.
	 * 
	 * @param operationId is the operation id the response message applies to
	 * @param responseMessage is the response message being validated
	 * @param leafProperties is the set of leaf properties from the related response
	 * @param packageXmlFile is the package.xml file used for Marker creation
	 */
	public ApiResponseValidator(
			String operationId,
			ResponseMessageType responseMessage,
			LinkedHashMap<String,Property> leafProperties,
			IFile packageXmlFile) {

		this.operationId = operationId;

		// A null response message leaves responseCode and fileTypeString null, and canValidate
		// then returns false.
		if ( responseMessage != null ) {
			responseCode   = responseMessage.getCode();
			fileTypeString = Xlat.label("IMPACT_ANALYSIS_PROBLEMS_RESPONSE", responseCode);
		}
		
		if ( leafProperties != null ) {
			this.leafProperties = leafProperties;
		}
		else {
			this.leafProperties = new LinkedHashMap<String, Property>();
		}
		

		// Without a boolean expression the leaf list is empty, so this validator never produces
		// problems.
		if ( (responseMessage != null) &&
				(responseMessage.getBooleanExpression() != null) ) {
			this.rootExpression = responseMessage.getBooleanExpression();
			this.leafExpressions = ResponseCodeRulesUtil.getLeafExpressions(rootExpression);
		}
		else {
			this.leafExpressions = new ArrayList<BooleanExpression>();
		}
		
		if ( packageXmlFile != null ) {
			this.packageXmlFile = packageXmlFile;
			this.packageXmlFileLocation = packageXmlFile.getLocation();
		}
	}
	
	/**
	 * Used to check if this class can validate its response object or not.
	 * 
	 * @return true if the object can be validated, or false otherwise.
	 */
	public boolean canValidate() {
		// Both the root expression and at least one leaf are needed; otherwise validation is
		// skipped and the problem lists are left unchanged.
		if ( (rootExpression == null) || (leafExpressions.isEmpty()) ) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Used to validate all rules within the response message. An internal set of problem classes will
	 * be updated.
	 * 
	 * @return true if the the response was validated (and problems updated), or false if the response
	 *         could not be validated (and hence problems remain unchanged).
	 */
	public boolean validate() {
		
		if ( !canValidate() ) {
			return false;
		}
		
		// The lists are cleared only once validation will go ahead, so a refused validate() leaves
		// earlier results in place.
		errorProblems.clear();
		warningProblems.clear();
		otherProblems.clear();
		
		
		for( BooleanExpression leafExpression : leafExpressions ) {
			validateExpression(leafExpression);
		}
		
		return true;
	}
	
	/**
	 * This method is used to not only validate the response rules, but also to update
	 * the problem markers.
	 *  
	 * @return the same return value as the validate method
	 * @throws CoreException should it be thrown when creating Eclipse problem markers.
	 */
	public boolean validateAndCreateMarkers() throws CoreException {
		
        boolean validate = validate();
        if ( validate ) {
        	createMarkers();
        }

        return validate;
	}
	
	private void validateExpression(BooleanExpression leafExpression) {
		
		String  serviceFieldPath   = leafExpression.getLeft();
		String  comparisonValue    = leafExpression.getRight();
		Property leafProperty      = leafProperties.get(serviceFieldPath);
		String  operatorUIStr;
		BooleanOperator operator   = ResponseCodeRulesUtil.getBooleanOperatorFromString(leafExpression.getOp());
		// EXISTS tests only that the field is present, so the checks below on the comparison value
		// apply only to other operators.
		boolean operatorIsExists   = ResponseCodeRulesUtil.expressionHasOperator(leafExpression, BooleanOperator.EXISTS);
		
		// The checks form one chain, and each leaf expression adds at most one problem, the first
		// failure in this order: blank field, unknown field, incompatible operator, blank value,
		// then range or length.
		if ( StringUtils.isBlank(serviceFieldPath) ) {
			errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
					Xlat.error("RULES_SERVICE_FIELD_EMPTY", leafExpression.getId()),
					MappingProblemTypes.BROKEN_RULE, 
					packageXmlFileLocation, fileTypeString, 
					operationId, responseCode));
		}
		else if ( leafProperty == null ) {
			errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
					Xlat.error("RULES_SERVICE_FIELD_NOT_FOUND", serviceFieldPath, leafExpression.getId()),
					MappingProblemTypes.BROKEN_RULE, 
					packageXmlFileLocation, fileTypeString, 
					operationId, responseCode));		
		}
		else if ( ResponseCodeRulesUtil.isOperatorCompatible(leafProperty, operator) == false ) {
			operatorUIStr = ResponseCodeRulesUtil.getUIStringFromBooleanOperator(operator);
			errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
					Xlat.error("RULES_COMPARISON_OPERATOR_INCOMPAT", operatorUIStr, serviceFieldPath),
					MappingProblemTypes.INCOMPATIBLE_COMPARATOR, 
					packageXmlFileLocation, fileTypeString, 
					operationId, responseCode));		
		}
		else if ( !operatorIsExists && StringUtils.isBlank(comparisonValue)  ) {
			errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
					Xlat.error("RULES_COMPARSION_VALUE_EMPTY", serviceFieldPath, leafExpression.getId()),
					MappingProblemTypes.INVALID_COMPARISON_VALUE, 
					packageXmlFileLocation, fileTypeString, 
					operationId, responseCode));		
		}
		else if ( !operatorIsExists && (leafProperty instanceof AbstractNumericProperty) ) {

			AbstractNumericProperty numericProperty = (AbstractNumericProperty) leafProperty;

			// The value must parse as a number before the minimum and maximum checks, which read
			// it as numeric.
			if ( !NumberUtils.isNumber(comparisonValue) ) {
				errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
						Xlat.error("RULES_COMPARISON_VALUE_NOT_NUMERIC", comparisonValue, serviceFieldPath),
						MappingProblemTypes.INVALID_COMPARISON_VALUE, 
						packageXmlFileLocation, fileTypeString, 
						operationId, responseCode));		
			}
			else if ( OpenApi2xUtil.isValueTooSmall(numericProperty, comparisonValue) ) {
				errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
						Xlat.error("RULES_COMPARISON_VALUE_MIN_QUANTITY", comparisonValue, serviceFieldPath, OpenApi2xUtil.getMinimum(numericProperty).toPlainString() ),
						MappingProblemTypes.INVALID_COMPARISON_VALUE, 
						packageXmlFileLocation, fileTypeString, 
						operationId, responseCode));		
			}
			else if ( OpenApi2xUtil.isValueTooBig(numericProperty, comparisonValue) ) {
				errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
						Xlat.error("RULES_COMPARISON_VALUE_MAX_QUANTITY", comparisonValue, serviceFieldPath, OpenApi2xUtil.getMaximum(numericProperty).toPlainString() ),
						MappingProblemTypes.INVALID_COMPARISON_VALUE, 
						packageXmlFileLocation, fileTypeString, 
						operationId, responseCode));		
			}
		}
		else if ( !operatorIsExists && (leafProperty instanceof StringProperty) ) {
			
			StringProperty stringProperty = (StringProperty) leafProperty;
			
			// String checks only compare against the schema minimum and maximum lengths; other
			// property types pass once the operator and the non-blank value are accepted.
			if ( OpenApi2xUtil.isValueTooShort(stringProperty, comparisonValue) ) {
				errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
						Xlat.error("RULES_COMPARISON_VALUE_MIN_LENGTH", 
								comparisonValue, serviceFieldPath, OpenApi2xUtil.getMinLength(stringProperty)),
						MappingProblemTypes.INVALID_COMPARISON_VALUE, 
						packageXmlFileLocation, fileTypeString, 
						operationId, responseCode));		
			}
			else if ( OpenApi2xUtil.isValueTooLong(stringProperty, comparisonValue) ) {
				errorProblems.add(new ApiResponseValidationProblem(IMarker.SEVERITY_ERROR, 
						Xlat.error("RULES_COMPARISON_VALUE_MAX_LENGTH", 
								comparisonValue, serviceFieldPath, OpenApi2xUtil.getMaxLength(stringProperty)),
						MappingProblemTypes.INVALID_COMPARISON_VALUE, 
						packageXmlFileLocation, fileTypeString, 
						operationId, responseCode));		
			}
		}
		
	}
	
	
	/**
	 * Use this method to create any Markers that may be required. This is typically 
	 * called from the validateAndCreateMarkers method.
	 * 
	 * @throws CoreException should it be thrown when creating Eclipse problem markers.
	 */
	public void createMarkers() throws CoreException {
		
		// Problems are written to markers in the order errors, warnings, then others; only the
		// error list is filled by this class.
		for( MappingValidationProblem2 problem : errorProblems ) {
			if ( problem instanceof ApiResponseValidationProblem ) {
				((ApiResponseValidationProblem)problem).createMarker();
			}
			else {
				problem.createMarker();
			}
		}

		for( MappingValidationProblem2 problem : warningProblems ) {
			if ( problem instanceof ApiResponseValidationProblem ) {
				((ApiResponseValidationProblem)problem).createMarker();
			}
			else {
				problem.createMarker();
			}
		}
		
		for( MappingValidationProblem2 problem : otherProblems ) {
			if ( problem instanceof ApiResponseValidationProblem ) {
				((ApiResponseValidationProblem)problem).createMarker();
			}
			else {
				problem.createMarker();
			}
		}
	}
	
	/**
	 * Used to validate and create the Marker class related to all of the responses associated
	 * with an API.
	 * 
	 * @param apiProjectController is the API project to perform the validation against, which gives
	 *        the ability to access the responses related to any given service reference.
	 * @param packageXmlFile is the package.xml file used to create any Eclipse Problem Markers.
	 * @throws Exception should it be thrown for any reason. For example an IO error when accessing
	 *         any service mapping or service archive, or even a problem with parsing. This is the
	 *         caller's responsibility to determine how to handle
	 */
	public static void validateAndCreateMarkers(
			ApiProjectController apiProjectController,
			IFile packageXmlFile ) throws Exception {
		
		
		// Old response markers are cleared once for the whole file before the loop, since each
		// validator below only adds markers and never removes any.
		ApiResponseValidationProblem.deleteFileMarkers(packageXmlFile);
		
    	// Check the response messages of all service mappings
    	for ( ServiceMappingController servMapCtrl : apiProjectController.getAllServiceMappingControllers() ) {
    		String operationId = servMapCtrl.getOperationId();
    		// Each Service Mapping may have its own default response code.
    		Integer defaultResponseCode = servMapCtrl.getDefaultResponseCode();
    		
			// The z/OS service must be available for the response message leaf properties to be parsed
			ServiceArchiveController srvArchCtrl = servMapCtrl.getServiceArchiveController();
			// Without a service archive and its response schema there are no leaf properties to
			// check rules against, so that mapping is skipped entirely.
			if ( srvArchCtrl != null ) {

				Model responseSchemaModel = srvArchCtrl.getResponseSchemaModel();
				if ( responseSchemaModel != null ) {

					// Valid service archive. Can retrieve the leaf properties
					LinkedHashMap<String,Property> leafProperties = ServiceArchiveController.getLeafProperties(responseSchemaModel);

					// Loop through the response definitions, but ignore any response whose code is
					// the default one
					for ( ResponseMessageType responseMessage : servMapCtrl.getResponseMessages() ) {
						Integer responseCode = responseMessage.getCode();
						
						// Responses with no code are skipped, as is the response whose code equals
						// the mapping's default code; a null default code skips none.
						if ( responseCode != null ) {
							if ( !responseCode.equals(defaultResponseCode) ) {

								ApiResponseValidator apiRspValidator = new ApiResponseValidator(
										operationId, responseMessage, leafProperties, packageXmlFile);
								
								// Each response gets its own validator, so its problems are
								// separate from those of other responses even though all markers
								// go on the same package.xml.
								apiRspValidator.validateAndCreateMarkers();
							}
						}
					}
				}
			}
    	}
		
	}
	
	// Accessors

	@Override
	public List<MappingValidationProblem2> getErrorProblems() {
		return errorProblems;
	}

	@Override
	public List<MappingValidationProblem2> getWarningProblems() {
		return warningProblems;
	}

	@Override
	public List<MappingValidationProblem2> getOtherProblems() {
		return otherProblems;
	}

	public IFile getPackageXmlFile() {
		return packageXmlFile;
	}

	public IPath getPackageXmlFileLocation() {
		return packageXmlFileLocation;
	}
}
