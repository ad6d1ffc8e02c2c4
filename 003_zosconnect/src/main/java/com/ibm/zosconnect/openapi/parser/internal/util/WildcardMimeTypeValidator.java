package com.ibm.zosconnect.openapi.parser.internal.util;

import com.ibm.zosconnect.openapi.parser.InvalidOpenApiDocumentException;
import com.ibm.zosconnect.openapi.parser.ParseStatus;
import com.ibm.zosconnect.openapi.parser.internal.ParseResultImpl;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validates that the operations of an OpenAPI document don't use a wildcard
 * media type.
 */
public final class WildcardMimeTypeValidator {

    static final String copyright_notice = "\nExample Confidential. PID 5655-CE5. Copyright Example Corp. 2025\n";

    private static final Logger logger = LoggerFactory.getLogger(WildcardMimeTypeValidator.class);
    /**
     * Only the full wildcard is rejected; partial wildcards are allowed.
     */
    private static final String WILDCARD_MIME = "*/*";

    /**
     * Private constructor to prevent instantiation.
     * This is a static utility class.
     */
    private WildcardMimeTypeValidator() {
        // No implementation required
    }

    /**
     * Entry point for validation
     * 
     * @param openAPI            OpenAPI document
     * @param requiredOperations Optional operation ids to validate; all
     *                           operations are validated when null
     * @param parseResult        parse result, set to failure on error
     * @param message            message source for the error text
     * @throws InvalidOpenApiDocumentException if any operation uses a wildcard
     *                                         media type.
     */
    public static void validate(OpenAPI openAPI, String[] requiredOperations, ParseResultImpl parseResult,
            Message message)
            throws InvalidOpenApiDocumentException {

        // Keeps entries in first-seen order for the error text and drops repeats, e.g. "GET
        // /pets".
        Set<String> invalidOps = new LinkedHashSet<>();

        // Get the set of operation ids of interest
        Set<String> filterPaths = requiredOperations == null
                ? null
                : new HashSet<>(Arrays.asList(requiredOperations));

        // Get the list of paths/operations that have a wildcard mime type
        openAPI.getPaths().forEach((String path, PathItem pathItem) -> {
            // Entries with no path item, operation map or operation are skipped rather than
            // reported.
            if (pathItem == null) {

                return;
            }
            Map<PathItem.HttpMethod, Operation> operations = pathItem.readOperationsMap();
            if (operations == null) {

                return;
            }
            operations.forEach((method, operation) -> {
                if (operation == null) {

                    return;
                }
                if (filterPaths == null) {
                    checkWildcard(invalidOps, path, method, operation);
                }
                String opId = operation.getOperationId();
                // When no filter is given the operation was already checked above, so it returns
                // here and is recorded once; an operation without an id never matches a filter.
                if (opId == null || filterPaths == null || !filterPaths.contains(opId)) {

                    return;
                }
                checkWildcard(invalidOps, path, method, operation);
            });
        });

        // Report any paths/operations with wildcard mime type
        if (!invalidOps.isEmpty()) {
            // The failure status is set before throwing, so a caller that catches the exception
            // still sees the failed parse.
            parseResult.setParseStatus(ParseStatus.FAILURE);
            InvalidOpenApiDocumentException ise = new InvalidOpenApiDocumentException(
                    message.getMessage("OPENAPI_DOCUMENT_IN_ERROR",
                            "Missing consumes/produces in operations: "
                                    + String.join(", ", invalidOps)
                                    + ". Please use a specific media type (e.g., application/json)."));
            logger.error("OpenAPI Validation Failed: {}", ise.getMessage());
            // Fail the parse
            throw ise;

        }
    }

    /**
     * Detects wildcard for specific operations
     * 
     * @param invalidOps invalidated operations store
     * @param path       path of the operation
     * @param method     HTTP method of the operation
     * @param op         Selected operation
     */
    private static void checkWildcard(Set<String> invalidOps, String path, PathItem.HttpMethod method, Operation op) {
        // Short-circuits, so responses are not scanned once the request body matches; either way
        // the operation is recorded at most once.
        boolean hasWildcard = hasWildcardInRequestBody(op.getRequestBody())
                || hasWildcardInResponses(op.getResponses());
        if (hasWildcard)
            invalidOps.add(String.format("%s %s", method, path));
    }

    /**
     * Detects wildcard in the request body
     * 
     * @param body request body
     * @return true if the request body has a wildcard media type
     */
    private static boolean hasWildcardInRequestBody(RequestBody body) {
        return body != null
                && body.getContent() != null
                && body.getContent().keySet().stream()
                        .anyMatch(mediaType -> mediaType != null && mediaType.trim().equals(WILDCARD_MIME));
    }

    /**
     * Detects wildcard in the response objects
     * 
     * @param responses operation responses
     * @return true if any response has a wildcard media type
     */
    private static boolean hasWildcardInResponses(ApiResponses responses) {
        if (responses == null)
            return false;

        // Every response is checked, including the default one; a null response or one with no
        // content counts as no wildcard.
        return responses.values().stream()
                .anyMatch(response -> response != null && response.getContent() != null
                        && response.getContent().keySet().stream()
                                .anyMatch(mediaType -> mediaType != null && mediaType.trim().equals(WILDCARD_MIME)));
    }
}
