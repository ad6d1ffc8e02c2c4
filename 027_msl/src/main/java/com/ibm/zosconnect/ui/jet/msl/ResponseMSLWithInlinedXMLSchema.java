/*
 * Builds the XML mapping document for the response side of one method, mirroring the request
 * builder. The caller's JSON-derived schema is inlined first, and a second inlined schema wraps it
 * as the Body of an HTTPResponse whose Headers sequence declares nothing. generate reads named
 * values from a map and appends them between fixed fragments in one fixed order, forming each
 * namespace as a prefix followed by the method. Here the JSON schema is the mapping input and the
 * HTTPResponse wrapper is the output. The static separator is shared only while create builds an
 * instance.
 */
package com.ibm.zosconnect.ui.jet.msl;

import java.util.Map;

public class ResponseMSLWithInlinedXMLSchema
{
  /**
   * Read by the NL initializer during construction and reset by create, so only an instance built
   * inside create sees a custom separator.
   */
  protected static String nl;
  /**
   * Locks the class so concurrent calls cannot swap separators between setting the static field
   * and running the constructor.
   */
  public static synchronized ResponseMSLWithInlinedXMLSchema create(String lineSeparator)
  {
    nl = lineSeparator;
    ResponseMSLWithInlinedXMLSchema result = new ResponseMSLWithInlinedXMLSchema();
    nl = null;
    return result;
  }

  /**
   * Must stay above the TEXT_ fields, which are initialized in source order and concatenate NL.
   */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "<mappingRoot xmlns=\"http://www.ibm.com/2008/ccl/Mapping\"" + NL + "\tdomainID=\"com.ibm.msl.mapping.xml\"" + NL + "\tdomainIDExtension=\"zosconnect\"" + NL + "\ttargetNamespace=\"";
  protected final String TEXT_2 = "\"" + NL + "\tversion=\"8.0.5.0\"" + NL + "\txmlns:map=\"";
  protected final String TEXT_3 = "\"" + NL + "\tjsonWrapped=\"";
  protected final String TEXT_4 = "\"" + NL + "\t";
  protected final String TEXT_5 = NL + "\tjsonWrapperName=\"";
  protected final String TEXT_6 = " " + NL + "\t>" + NL + "" + NL + "\t<inlinedXMLSchema targetNamespace=\"";
  protected final String TEXT_7 = "\"><![CDATA[" + NL + "" + NL + "\t";
  protected final String TEXT_8 = NL + "" + NL + "\t]]></inlinedXMLSchema>" + NL + "" + NL + "\t<inlinedXMLSchema targetNamespace=\"";
  protected final String TEXT_9 = "\"><![CDATA[" + NL + "" + NL + "    <?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "    <xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" + NL + "      targetNamespace=\"";
  protected final String TEXT_10 = "\"" + NL + "      xmlns:body=\"";
  protected final String TEXT_11 = "\"" + NL + "      xmlns:tns=\"";
  protected final String TEXT_12 = "\">" + NL + "" + NL + "      <xsd:import namespace=\"";
  /**
   * HeadersType is an empty sequence, so the response wrapper declares no header elements.
   */
  protected final String TEXT_13 = "\" schemaLocation=\"../schema_0.xsd\"/>" + NL + "" + NL + "      <xsd:element name=\"HTTPResponse\" type=\"tns:HTTPResponseType\"/>" + NL + "" + NL + "      <xsd:complexType name=\"HTTPResponseType\">" + NL + "        <xsd:sequence>" + NL + "          <xsd:element name=\"Headers\" type=\"tns:HeadersType\"/>" + NL + "          <xsd:element name=\"Body\" type=\"tns:BodyType\"/>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"HeadersType\">" + NL + "        <xsd:sequence>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"BodyType\">" + NL + "        <xsd:sequence>" + NL + "          <xsd:element ref=\"body:";
  /**
   * The input points at schema_0, the same path the xsd:import above uses, and the output at
   * schema_1; these path strings link the two inlined schemas.
   */
  protected final String TEXT_14 = "\"/>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "    </xsd:schema>" + NL + "" + NL + "\t]]></inlinedXMLSchema>" + NL + "" + NL + "    <input inlinedXMLSchema=\"true\" path=\"../schema_0.xsd\" targetNamespace=\"";
  protected final String TEXT_15 = "\" var=\"rootInput\"/>" + NL + "    <output inlinedXMLSchema=\"true\" path=\"../schema_1.xsd\" targetNamespace=\"";
  protected final String TEXT_16 = "\" var=\"rootOutput\"/>" + NL + "    <namespaces>" + NL + "        <namespace kind=\"supplement\" prefix=\"in\" uri=\"";
  protected final String TEXT_17 = "\"/>" + NL + "        <namespace kind=\"supplement\" prefix=\"out\" uri=\"";
  protected final String TEXT_18 = "\"/>" + NL + "    </namespaces>" + NL + "    <mappingDeclaration name=\"";
  protected final String TEXT_19 = "\">" + NL + "        <input namespace=\"";
  protected final String TEXT_20 = "\" path=\"$rootInput/";
  protected final String TEXT_21 = "\"/>" + NL + "        <output namespace=\"";
  protected final String TEXT_22 = "\" path=\"$rootOutput/HTTPResponse\"/>" + NL + "        <passthrough>" + NL + "            <input path=\".\"/>" + NL + "            <output path=\"Body/";
  protected final String TEXT_23 = "\"/>" + NL + "            <updates>" + NL + "            </updates>" + NL + "        </passthrough>" + NL + "    </mappingDeclaration>" + NL + "" + NL + "</mappingRoot>";
  protected final String TEXT_24 = NL;

  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    
    // Non-Map arguments fail with ClassCastException; missing keys come back null, and a null
    // String is appended as the text null.
    Map<String, Object> args = (Map<String, Object>)argument;
    
    String method = (String)args.get("METHOD_KEY");
    String json2XsdResponse = (String)args.get("JSON_TO_XSD_RESPONSE_KEY");
    String tnsMapping = (String)args.get("TNS_PFX_MAPPING_KEY");
    String resourceId = (String)args.get("RESOURCE_ID_KEY");
    String jsonInput = (String)args.get("TNS_PFX_JSON_INPUT_KEY");
    String httpOutput = (String)args.get("TNS_PFX_HTTP_OUTPUT_KEY");
    String jsonRootFieldName = (String)args.get("JSON_ROOT_FIELD_NAME_KEY");
    // No path or query parameter sets are read, because the response wrapper holds only Headers
    // and Body.
    Boolean jsonRootFieldGenerated = (Boolean)args.get("JSON_ROOT_FIELD_GENERATED_KEY");
    
    stringBuffer.append(TEXT_1);
    stringBuffer.append(tnsMapping);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(tnsMapping);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_3);
    // Writes true or false into jsonWrapped; a missing key appends null and then makes the
    // unboxing test throw NullPointerException.
    stringBuffer.append(jsonRootFieldGenerated);
    stringBuffer.append(TEXT_4);
    if (jsonRootFieldGenerated) {
    stringBuffer.append(TEXT_5);
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_4);
    }
    stringBuffer.append(TEXT_6);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_7);
    // The caller's response schema goes unchanged into the first CDATA section, under the
    // namespace of the JSON input prefix plus method.
    stringBuffer.append(json2XsdResponse);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_9);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_10);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_11);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_12);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_13);
    // The body element reference uses the root field name; the same name is later the rootInput
    // path and the Body path in the passthrough, so they must agree.
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_14);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_15);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_16);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_17);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_18);
    // The declaration name is the method then the resource id with nothing between, e.g. PUT and
    // order give PUTorder.
    stringBuffer.append(method);
    stringBuffer.append(resourceId);
    stringBuffer.append(TEXT_19);
    stringBuffer.append(jsonInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_20);
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_21);
    stringBuffer.append(httpOutput);
    stringBuffer.append(method);
    // The passthrough takes the whole input root and places it under Body/root-name in the
    // HTTPResponse, with no updates.
    stringBuffer.append(TEXT_22);
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_23);
    // Adds a single trailing separator after the closing tag.
    stringBuffer.append(TEXT_24);
    return stringBuffer.toString();
  }
}
