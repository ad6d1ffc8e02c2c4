/*
 * Runs one API requester call, from a binary request structure to a binary response structure.
 * processRequesterOperation wraps invoke, which first checks the content type, the method and the
 * operation headers, then loads the operation's files through the OperationManager and sets the
 * endpoint media types. It turns the structure into JSON with the TransformChannel and bind file,
 * and applies request.yaml to build the path, query, headers, cookies and body. It sends the call
 * with the shared HttpClient, picks a response mapping by status code and turns the mapped JSON
 * back into bytes. Instances hold only configuration, so the static client and mapper serve all
 * calls.
 */
package com.ibm.zosconnect.engine.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.zosconnect.api.project.operation.MappingFile;
import com.ibm.zosconnect.apirequester.common.ARRequest;
import com.ibm.zosconnect.apirequester.common.ARResponse;
import com.ibm.zosconnect.engine.OperationManager;
import com.ibm.zosconnect.engine.OperationResponse;
import com.ibm.zosconnect.engine.RequesterOperationRequest;
import com.ibm.zosconnect.engine.RequesterOperationResponse;
import com.ibm.zosconnect.engine.exception.MissingOperationException;
import com.ibm.zosconnect.engine.exception.RequesterBadRequestException;
import com.ibm.zosconnect.engine.exception.RequesterException;
import com.ibm.zosconnect.engine.exception.RequesterMediaTypeException;
import com.ibm.zosconnect.engine.exception.RequesterMethodException;
import com.ibm.zosconnect.engine.exception.SharedDataXformException;
import com.ibm.zosconnect.engine.requester.impl.xform.TransformChannel;
import com.ibm.zosconnect.web.util.HttpHeader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

/**
 * One call of an API requester: reads the caller's request structure, turns it into the JSON
 * request of the remote API with the operation's bind file and request mapping
 * (<code>request.yaml</code>), calls the endpoint named by the connection reference and turns its
 * JSON response into the response structure with the response mapping that
 * <code>response_mapping.yaml</code> selects for the endpoint's status code.
 * <p>
 * The endpoint of a connection reference <code>ref</code> is configured with the MicroProfile
 * config keys <code>endpointConnection.ref.host</code> (e.g. <code>http://127.0.0.1</code>) and
 * <code>endpointConnection.ref.port</code>.
 */
public class RequesterOperationImpl {

    /** The code page of the values in the requester's headers. */
    public static final Charset CHARSET_CP037 = Charset.forName("Cp037");

    /**
     * Used both for the formatted error messages and for the debug trace of each endpoint call.
     */
    private static final TraceComponent tc = Tr.register(RequesterOperationImpl.class);

    /** The media type of the request and response structures. */
    private static final String STRUCTURE_MEDIA_TYPE = "application/octet-stream";

    /**
     * The check upper-cases the method first, so "get" is accepted and later sent as "GET".
     */
    private static final Set<String> METHODS = Set.of("GET", "PUT", "POST", "DELETE", "PATCH", "HEAD", "OPTIONS");

    /** One entry of the media type lists: <code>name(media/type),</code>. */
    private static final Pattern MEDIA_TYPE_ENTRY = Pattern.compile("([^,()]+)\\(([^()]*)\\),?");

    /** A path parameter of the endpoint path that the request mapping gave no value. */
    private static final Pattern PATH_PARAMETER = Pattern.compile("\\{([^}]+)}");

    /**
     * One client is shared by every instance and call, and HttpClient supports being used from
     * several threads at once.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * Parses endpoint response bodies and makes the empty object used when no response mapping
     * applies.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Also forms the MicroProfile config keys that endpointAddress reads.
     */
    private final String connectionRef;

    private final String oAuthResource;

    /**
     * For example "getPet(application/json),addPet(application/json),". The key is the bare
     * operationId.
     */
    private final String requestMediaType;

    /**
     * The keys carry a status, as in "getPet/200(application/json)". invoke splits them at the
     * last slash.
     */
    private final String responseMediaType;

    private final OperationManager operationManager;

    /**
     * @param connectionRef     the name of the endpoint connection
     * @param oAuthResource     the configured OAuth resource, or null
     * @param requestMediaType  the request media type of each operation: <code>operationId(type),...</code>
     * @param responseMediaType the response media types: <code>operationId/status(type),...</code>
     * @param operationManager  the operations of the application
     */
    public RequesterOperationImpl(String connectionRef, String oAuthResource, String requestMediaType,
            String responseMediaType, OperationManager operationManager) {
        this.connectionRef = connectionRef;
        this.oAuthResource = oAuthResource;
        this.requestMediaType = requestMediaType;
        this.responseMediaType = responseMediaType;
        this.operationManager = operationManager;
    }

    /**
     * Runs the call. A refused or failed call answers with the status of the failure and its
     * message as plain text.
     *
     * @param request the caller's request
     * @return a {@link RequesterOperationResponse}: the endpoint's status with the response structure
     */
    public OperationResponse processRequesterOperation(RequesterOperationRequest request) {
        RequesterOperationResponse response = new RequesterOperationResponse();
        try {
            // Any RequesterException or SharedDataXformException thrown on the way becomes a
            // plain-text error body with that exception's status. Other exceptions are not caught
            // here.
            invoke(request, response);
        } catch (RequesterException e) {
            fail(response, e.getStatus(), e.getMessage());
        } catch (SharedDataXformException e) {
            fail(response, e.getHttpServletResponseCode(), e.getMessage());
        }
        // the servlet writes the response bean
        response.setBean(response.getBinaryBody());
        return response;
    }

    /**
     * The steps run in a fixed order: the caller's checks, the operation lookup, the media types,
     * the request transform and mapping, the endpoint call, then the response mapping and
     * transform. The bind file must reach the channel before either transform.
     */
    private void invoke(RequesterOperationRequest request, RequesterOperationResponse response)
            throws RequesterException, SharedDataXformException {
        String contentType = request.getRequestContentType();
        // Only the part before the first ';' is compared, ignoring case, so
        // "application/octet-stream; charset=binary" passes while a missing content type is
        // refused.
        if (contentType == null || !STRUCTURE_MEDIA_TYPE.equalsIgnoreCase(contentType.split(";")[0].trim())) {
            throw new RequesterMediaTypeException(Tr.formatMessage(tc, "REQUEST_MEDIA_TYPE_NOT_SUPPORTED", contentType, STRUCTURE_MEDIA_TYPE));
        }
        String method = request.getEndpointMethod();
        if (method == null || !METHODS.contains(method.toUpperCase())) {
            throw new RequesterMethodException(Tr.formatMessage(tc, "METHOD_NOT_SUPPORTED", method));
        }
        String operationName = request.getOperationName();
        // Both the operation header and the request path header are required, and the message
        // names the keys of both.
        if (operationName == null || request.getRequestPath() == null) {
            throw new RequesterBadRequestException(Tr.formatMessage(tc, "MISSING_OPERATION_HEADERS",
                    RequesterOperationRequest.KEY_REQUEST_OPERATION, RequesterOperationRequest.KEY_REQUEST_PATH));
        }
        // A missing operation folder is turned into a 404 whose message comes from the
        // OperationManager.
        try {
            operationManager.validateOperation(request);
        } catch (MissingOperationException e) {
            RequesterException notFound = new RequesterException(e.getMessage(), e);
            notFound.setStatus(Response.Status.NOT_FOUND.getStatusCode());
            throw notFound;
        }
        // Null here, after validation passed, means the folder exists but could not be read, for
        // example because it holds no .wsbind file. The manager has already logged the cause.
        OperationResource resource = operationManager.getOperationResource(request.getEncodedOperation());
        if (resource == null) {
            throw new RequesterException(Tr.formatMessage(tc, "OPERATION_NOT_READABLE", request.getEncodedOperation(), ""));
        }
        request.setOperationId(operationName);
        // With requestMediaType "getPet(application/json)" and operation getPet, the endpoint
        // content type becomes application/json. With no entry, the request keeps whatever type it
        // already had.
        String endpointContentType = mediaTypes(requestMediaType).get(operationName);
        if (endpointContentType != null) {
            request.setEndpointRequestContentType(endpointContentType);
        }
        mediaTypes(responseMediaType).forEach((key, type) -> {
            int slash = key.lastIndexOf('/');
            // For "getPet/200" the last slash is at index 6, so the prefix "getPet" is compared
            // and "200" is registered. Keys without a slash, or starting with one, are skipped.
            if (slash > 0 && key.substring(0, slash).equals(operationName)) {
                request.addEndpointResponseContentType(key.substring(slash + 1), type);
            }
        });

        // request structure -> JSON request of the remote API
        TransformChannel channel = request.getTransformChannel();
        channel.setBindFile(resource.getBindFile());
        // The resulting JSON object is the $zosAssetRequest input of request.yaml.
        ObjectNode structure = channel.requestToJson(request.getRequestBytes());
        try {
            applyRequestMapping(request, resource.getRequestMapping(), structure);
        } catch (UnsupportedEncodingException e) {
            // An UnsupportedEncodingException from decoding the caller's path, or from URLEncoder,
            // is reported as a bad request.
            throw new RequesterBadRequestException(e.getMessage());
        }
        // A body may be sent only to a JSON endpoint type: "application/json" or a "+json" suffix
        // such as "application/problem+json". A call without a body skips this check.
        if (request.getJsonBody() != null && !isJson(request.getEndpointRequestContentType())) {
            throw new RequesterMediaTypeException(Tr.formatMessage(tc, "ENDPOINT_MEDIA_TYPE_NOT_SUPPORTED",
                    request.getEndpointRequestContentType()));
        }
        request.setEndpointTokenParms(oAuthResource);
        request.setEndpointReference(connectionRef);

        // The endpoint address is resolved from the config on every call, so a reference without a
        // host fails here after the request has been built.
        callEndpoint(request, response, endpointAddress());

        // JSON response of the remote API -> response structure
        response.setTransformChannel(channel);
        int status = response.getHttpStatusCode();
        // The status is selected as text: with only response_200.yaml and a condition: true
        // default, "404" gets the default, and with neither it gets null.
        MappingFile mapping = resource.getResponseCondition().getMappingFile(String.valueOf(status));
        response.setMappingFile(mapping);
        // A blank or absent body stays a missing node, so $body paths resolve as missing and the
        // mapping's defaults apply.
        JsonNode body = MissingNode.getInstance();
        String payload = response.getEndpointResponseBody();
        if (payload != null && !payload.isBlank()) {
            try {
                body = MAPPER.readTree(payload);
            } catch (JsonProcessingException e) {
                // A body that is not JSON fails the call, whatever status the endpoint answered
                // with.
                throw new RequesterException(Tr.formatMessage(tc, "ENDPOINT_RESPONSE_NOT_JSON", status, e.getOriginalMessage()));
            }
        }
        // Without a mapping an empty object is transformed, so the structure is built from no
        // values.
        JsonNode mapped = mapping == null ? MAPPER.createObjectNode() : applyMapping(mapping, Map.of("body", body));
        response.setMappedJsonBody(mapped);
        response.setBinaryBody(channel.jsonToResponse(mapped), STRUCTURE_MEDIA_TYPE);
        // The endpoint's own status is passed on to the caller unchanged, including error
        // statuses.
        response.setResponseStatus(status);
    }

    /**
     * Makes the path parameters, query parameters, headers, cookies and body of the endpoint call
     * from the request structure (<code>$zosAssetRequest</code>) with the request mapping.
     */
    private static void applyRequestMapping(RequesterOperationRequest request, MappingFile mapping, ObjectNode structure)
            throws UnsupportedEncodingException, RequesterException {
        // Without request.yaml every section below is empty: path of a missing node stays missing,
        // and its fields iterator yields nothing.
        JsonNode http = mapping == null ? MissingNode.getInstance() : applyMapping(mapping, Map.of("zosAssetRequest", structure));
        String path = request.getPath();
        for (Map.Entry<String, JsonNode> parameter : fields(http.path("pathParameters")).entrySet()) {
            // URLEncoder turns a space into '+', so each '+' is replaced by %20, while a literal
            // '+' was already encoded as %2B. For example, "a b/c" fills {petId} as "a%20b%2Fc".
            path = path.replace("{" + parameter.getKey() + "}",
                    URLEncoder.encode(parameter.getValue().asText(), StandardCharsets.UTF_8.name()).replace("+", "%20"));
        }
        // Any {name} still left means the mapping gave no value for it, and only the first one is
        // reported. Braces inside filled values were encoded to %7B and %7D, so they cannot match.
        Matcher unset = PATH_PARAMETER.matcher(path);
        if (unset.find()) {
            throw new RequesterBadRequestException(Tr.formatMessage(tc, "MISSING_PATH_PARAMETER", unset.group(1)));
        }
        Map<String, List<String>> query = new LinkedHashMap<>();
        // Each query parameter carries exactly one value, taken as text.
        fields(http.path("queryParameters")).forEach((name, value) -> query.put(name, List.of(value.asText())));
        // Headers are added to those the request already carries, not set in their place.
        fields(http.path("headers")).forEach((name, value) ->
                request.addEndpointRequestHeader(name, new HttpHeader(name, List.of(value.asText()))));
        Map<String, String> cookies = new LinkedHashMap<>();
        fields(http.path("cookies")).forEach((name, value) -> cookies.put(name, value.asText()));
        JsonNode body = http.get("body");
        request.setEndpointPath(path);
        request.setEndpointQueryParameters(query);
        request.setEndpointRequestCookies(cookies);
        // An absent body or an empty object sends no body, while an empty array is still sent as
        // "[]".
        request.setJsonBody(body == null || (body.isObject() && body.isEmpty()) ? null : body.toString());
    }

    /**
     * The properties of an object node, in order.
     */
    private static Map<String, JsonNode> fields(JsonNode object) {
        // LinkedHashMap keeps the mapping's order, which the query string and the Cookie header
        // then follow.
        Map<String, JsonNode> fields = new LinkedHashMap<>();
        object.fields().forEachRemaining(field -> fields.put(field.getKey(), field.getValue()));
        return fields;
    }

    /**
     * Applies a mapping file; a mapping it cannot evaluate fails the call.
     */
    private static JsonNode applyMapping(MappingFile mapping, Map<String, JsonNode> inputs) throws RequesterException {
        // MappingFile throws IllegalArgumentException for an expression that is not a $path. This
        // turns it into a failed call naming the file.
        try {
            return mapping.apply(inputs);
        } catch (IllegalArgumentException e) {
            throw new RequesterException(Tr.formatMessage(tc, "MAPPING_NOT_SUPPORTED", mapping.getName(), e.getMessage()));
        }
    }

    /**
     * The base address of the endpoint named by the connection reference.
     */
    private String endpointAddress() throws RequesterException {
        Config config = ConfigProvider.getConfig();
        // For connectionRef "petStore" the keys are endpointConnection.petStore.host and
        // endpointConnection.petStore.port. A null reference counts as unconfigured.
        String host = connectionRef == null ? null
                : config.getOptionalValue("endpointConnection." + connectionRef + ".host", String.class).orElse(null);
        if (host == null) {
            throw new RequesterException(Tr.formatMessage(tc, "CONNECTION_REF_NOT_CONFIGURED", connectionRef));
        }
        String address = host.contains("://") ? host : "http://" + host;
        return config.getOptionalValue("endpointConnection." + connectionRef + ".port", Integer.class)
                .map(port -> address + ":" + port).orElse(address);
    }

    /**
     * Sends the request to the endpoint and records its answer.
     */
    private static void callEndpoint(ARRequest request, ARResponse response, String address) throws RequesterException {
        // The endpoint path already carries its encoded parameters and is appended as it is.
        StringBuilder uri = new StringBuilder(address).append(request.getEndpointPath());
        // Keys and values are encoded the same way as path values, so {"q": ["a b"]} becomes
        // "q=a%20b".
        String query = request.getEndpointQueryParameters().entrySet().stream()
                .flatMap(e -> e.getValue().stream().map(v -> encode(e.getKey()) + "=" + encode(v)))
                .collect(Collectors.joining("&"));
        if (!query.isEmpty()) {
            uri.append('?').append(query);
        }
        String fullUri = uri.toString();
        try {
            // URI.create rejects a malformed address, and builder.header rejects invalid or
            // restricted header names. Both throw IllegalArgumentException, which becomes a bad
            // request below.
            HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(fullUri));
            for (HttpHeader header : request.getEndpointRequestHeaders().values()) {
                for (String value : header.getValues()) {
                    builder.header(header.getName(), value);
                }
            }
            // All cookies go into a single header, such as "a=1; b=2".
            if (!request.getEndpointRequestCookies().isEmpty()) {
                builder.header("Cookie", request.getEndpointRequestCookies().entrySet().stream()
                        .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("; ")));
            }
            String body = request.getJsonBody();
            if (body != null) {
                // The content type is sent only with a body.
                builder.header("Content-Type", request.getEndpointRequestContentType());
            }
            builder.method(request.getEndpointMethod().toUpperCase(), body == null ? HttpRequest.BodyPublishers.noBody()
                    : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Calling {0} {1}", request.getEndpointMethod(), fullUri);
            }
            // send blocks until the whole answer is read, and the body is decoded as UTF-8
            // whatever charset the endpoint declares.
            HttpResponse<String> answer = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            response.setTimeEndpointReceived();
            response.setHttpStatusCode(answer.statusCode());
            response.setOutputPayload(answer.body());
            Map<String, HttpHeader> headers = new LinkedHashMap<>();
            answer.headers().map().forEach((name, values) -> headers.put(name, new HttpHeader(name, values)));
            response.setResponseHeaders(headers);
        } catch (IllegalArgumentException e) {
            throw new RequesterBadRequestException(Tr.formatMessage(tc, "ENDPOINT_CALL_FAILED", fullUri, e.getMessage()));
        } catch (IOException e) {
            throw new RequesterException(Tr.formatMessage(tc, "ENDPOINT_CALL_FAILED", fullUri, String.valueOf(e.getMessage())), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that InterruptedException cleared, so code further up
            // can still see it.
            Thread.currentThread().interrupt();
            throw new RequesterException(Tr.formatMessage(tc, "ENDPOINT_CALL_FAILED", fullUri, "interrupted"), e);
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static boolean isJson(String mediaType) {
        // The parameters after ';' are dropped and case is ignored: "Application/JSON;
        // charset=UTF-8" and "application/vnd.api+json" both count as JSON.
        String base = mediaType.split(";")[0].trim().toLowerCase();
        return base.equals("application/json") || base.endsWith("+json");
    }

    /**
     * Reads a media type list such as <code>getPet(application/json),addPet(application/json),</code>.
     */
    private static Map<String, String> mediaTypes(String list) {
        // "getPet(application/json),addPet(application/xml)," gives getPet mapped to
        // application/json and addPet mapped to application/xml. Text matching no entry is
        // skipped, and a repeated name keeps its last type.
        Map<String, String> types = new LinkedHashMap<>();
        if (list != null) {
            Matcher m = MEDIA_TYPE_ENTRY.matcher(list);
            while (m.find()) {
                types.put(m.group(1).trim(), m.group(2).trim());
            }
        }
        return types;
    }

    private static void fail(RequesterOperationResponse response, int status, String message) {
        Tr.error(tc, message);
        response.setResponseStatus(status);
        // A null message is written as the text "null", since String.valueOf turns null into that.
        response.setBinaryBody(String.valueOf(message).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }
}
