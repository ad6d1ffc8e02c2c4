/*
 * Builds the text of an XML mapping document for the request side of one method. Its first inlined
 * schema is the caller's JSON-derived schema. Its second inlined schema wraps that body in an
 * HTTPRequest with Headers, PathParameters, QueryParameters and Body. Callers get an instance from
 * create or the constructor, then pass generate a map of named strings, a Boolean and two sets.
 * generate appends fixed fragments and those values in one fixed order and returns the text. Each
 * namespace is a map prefix followed by the method, so both schemas and the mapping declaration
 * resolve to the same names.
 */
package com.ibm.zosconnect.ui.jet.msl;

import java.util.Map;
import java.util.Set;

public class RequestMSLWithInlinedXMLSchema
{
  /**
   * Holds the separator only for the span of one create call; field initializers read it while the
   * constructor runs, and create then clears it, so a plain constructor call falls back to the
   * system separator.
   */
  protected static String nl;
  /**
   * Synchronized because the separator travels through the shared static field; overlapping calls
   * could otherwise build an instance with the other call's separator.
   */
  public static synchronized RequestMSLWithInlinedXMLSchema create(String lineSeparator)
  {
    nl = lineSeparator;
    RequestMSLWithInlinedXMLSchema result = new RequestMSLWithInlinedXMLSchema();
    nl = null;
    return result;
  }

  /**
   * Must stay above every TEXT_ field, because instance initializers run in source order; moved
   * below them, each fragment would contain the text null instead of a separator. A null argument
   * to create also selects the line.separator property.
   */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "<mappingRoot xmlns=\"http://www.ibm.com/2008/ccl/Mapping\"" + NL + "\tdomainID=\"com.ibm.msl.mapping.xml\"" + NL + "\tdomainIDExtension=\"zosconnect\"" + NL + "\ttargetNamespace=\"";
  protected final String TEXT_2 = "\"" + NL + "\tversion=\"8.0.5.0\"" + NL + "\txmlns:map=\"";
  protected final String TEXT_3 = "\"" + NL + "\tjsonWrapped=\"";
  protected final String TEXT_4 = "\"" + NL + "\t";
  protected final String TEXT_5 = NL + "\tjsonWrapperName=\"";
  /**
   * The leading space and the angle bracket close the mappingRoot start tag, whether or not the
   * wrapper-name attribute was written.
   */
  protected final String TEXT_6 = " " + NL + "\t>" + NL + "" + NL + "\t<inlinedXMLSchema targetNamespace=\"";
  protected final String TEXT_7 = "\"><![CDATA[" + NL + "" + NL + "\t";
  protected final String TEXT_8 = NL + "" + NL + "\t]]></inlinedXMLSchema>" + NL + "" + NL + "\t<inlinedXMLSchema targetNamespace=\"";
  protected final String TEXT_9 = "\"><![CDATA[" + NL + "" + NL + "    <?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL + "    <xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" + NL + "      targetNamespace=\"";
  protected final String TEXT_10 = "\"" + NL + "      xmlns:body=\"";
  protected final String TEXT_11 = "\"" + NL + "      xmlns:tns=\"";
  protected final String TEXT_12 = "\">" + NL + "" + NL + "      <xsd:import namespace=\"";
  /**
   * The schemaLocation here is the same string as the output path in TEXT_20, which is what ties
   * the wrapper's Body to the JSON schema inlined first.
   */
  protected final String TEXT_13 = "\" schemaLocation=\"../schema_0.xsd\"/>" + NL + "" + NL + "      <xsd:element name=\"HTTPRequest\" type=\"tns:HTTPRequestType\"/>" + NL + "" + NL + "      <xsd:complexType name=\"HTTPRequestType\">" + NL + "        <xsd:sequence>" + NL + "          <xsd:element name=\"Headers\" type=\"tns:HeadersType\"/>" + NL + "          <xsd:element name=\"PathParameters\" type=\"tns:PathParametersType\"/>" + NL + "          <xsd:element name=\"QueryParameters\" type=\"tns:QueryParametersType\"/>" + NL + "          <xsd:element name=\"Body\" type=\"tns:BodyType\"/>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"HeadersType\">" + NL + "        <xsd:sequence>" + NL + "        \t<xsd:element maxOccurs=\"1\" minOccurs=\"0\" name=\"Authorization\" type=\"xsd:string\"/>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"PathParametersType\">" + NL + "        <xsd:sequence>";
  /**
   * Each path parameter becomes a required, single string element; TEXT_15 closes the entry and is
   * reused for query parameters.
   */
  protected final String TEXT_14 = NL + "            <xsd:element maxOccurs=\"1\" minOccurs=\"1\" name=\"";
  protected final String TEXT_15 = "\" type=\"xsd:string\"/>";
  protected final String TEXT_16 = NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"QueryParametersType\">" + NL + "        <xsd:sequence>";
  /**
   * Query parameter elements carry no occurrence attributes, so the XML Schema defaults of one
   * minimum and one maximum apply.
   */
  protected final String TEXT_17 = NL + "            <xsd:element name=\"";
  protected final String TEXT_18 = NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "" + NL + "      <xsd:complexType name=\"BodyType\">" + NL + "        <xsd:sequence>" + NL + "          <xsd:element ref=\"body:";
  protected final String TEXT_19 = "\"/>" + NL + "        </xsd:sequence>" + NL + "      </xsd:complexType>" + NL + "    </xsd:schema>" + NL + "" + NL + "\t]]></inlinedXMLSchema>" + NL + "" + NL + "    <input inlinedXMLSchema=\"true\" path=\"../schema_1.xsd\" targetNamespace=\"";
  protected final String TEXT_20 = "\" var=\"rootInput\"/>" + NL + "    <output inlinedXMLSchema=\"true\" path=\"../schema_0.xsd\" targetNamespace=\"";
  protected final String TEXT_21 = "\" var=\"rootOutput\"/>" + NL + "    <namespaces>" + NL + "        <namespace kind=\"supplement\" prefix=\"in\" uri=\"";
  protected final String TEXT_22 = "\"/>" + NL + "        <namespace kind=\"supplement\" prefix=\"out\" uri=\"";
  protected final String TEXT_23 = "\"/>" + NL + "    </namespaces>" + NL + "    <mappingDeclaration name=\"";
  protected final String TEXT_24 = "\">" + NL + "        <input namespace=\"";
  protected final String TEXT_25 = "\" path=\"$rootInput/HTTPRequest\"/>" + NL + "        <output namespace=\"";
  protected final String TEXT_26 = "\" path=\"$rootOutput/";
  protected final String TEXT_27 = "\"/>" + NL + "        <passthrough>" + NL + "            <input path=\"Body/";
  protected final String TEXT_28 = "\"/>" + NL + "            <output path=\".\"/>" + NL + "            <updates>" + NL + "            </updates>" + NL + "        </passthrough>" + NL + "    </mappingDeclaration>" + NL + "" + NL + "</mappingRoot>";
  protected final String TEXT_29 = NL;

  public String generate(Object argument)
  {
    final StringBuffer stringBuffer = new StringBuffer();
    
    // Unchecked cast: a non-Map argument fails with ClassCastException, absent keys give null, and
    // StringBuffer appends a null String as the text null.
    Map<String, Object> args = (Map<String, Object>)argument;
    
    String method = (String)args.get("METHOD_KEY");
    String json2XsdRequest = (String)args.get("JSON_TO_XSD_REQUEST_KEY");
    String tnsMapping = (String)args.get("TNS_PFX_MAPPING_KEY");
    String resourceId = (String)args.get("RESOURCE_ID_KEY");
    String jsonOutput = (String)args.get("TNS_PFX_JSON_OUTPUT_KEY");
    String httpInput = (String)args.get("TNS_PFX_HTTP_INPUT_KEY");
    String jsonRootFieldName = (String)args.get("JSON_ROOT_FIELD_NAME_KEY");
    Boolean jsonRootFieldGenerated = (Boolean)args.get("JSON_ROOT_FIELD_GENERATED_KEY");
    Set<String> pathParmList = (Set<String>)args.get("PATH_PARM_LIST_KEY");
    Set<String> queryParmList = (Set<String>)args.get("QUERY_PARM_LIST_KEY");
    
    stringBuffer.append(TEXT_1);
    // Namespaces are prefix plus method with nothing between, e.g. prefix tns and method GET give
    // tnsGET; every later reference repeats the same pairing so the names match.
    stringBuffer.append(tnsMapping);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_2);
    stringBuffer.append(tnsMapping);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_3);
    // Appends the Boolean as true or false for jsonWrapped; if the key is absent, null is written
    // and the unboxing test below throws NullPointerException.
    stringBuffer.append(jsonRootFieldGenerated);
    stringBuffer.append(TEXT_4);
    // The wrapper name is written only when a wrapper was generated; TEXT_4 then closes that
    // attribute just as it closed jsonWrapped.
    if (jsonRootFieldGenerated) {
    stringBuffer.append(TEXT_5);
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_4);
    }
    stringBuffer.append(TEXT_6);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_7);
    // The supplied schema text goes verbatim into the first CDATA section, under the namespace
    // built from the JSON output prefix.
    stringBuffer.append(json2XsdRequest);
    stringBuffer.append(TEXT_8);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_9);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_10);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_11);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_12);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_13);
    // The Set's iteration order decides element order; an empty set leaves an empty sequence, and
    // a null set throws NullPointerException.
    for (String currPathParm:pathParmList) {
    stringBuffer.append(TEXT_14);
    stringBuffer.append(currPathParm);
    stringBuffer.append(TEXT_15);
    }
    stringBuffer.append(TEXT_16);
    for (String currQueryParm:queryParmList) {
    stringBuffer.append(TEXT_17);
    stringBuffer.append(currQueryParm);
    stringBuffer.append(TEXT_15);
    }
    stringBuffer.append(TEXT_18);
    // The root field name appears three times: as the body element reference, the rootOutput path
    // and the Body path in the passthrough, so all three name one element.
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_19);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_20);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_21);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_22);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_23);
    // The declaration name is the method followed by the resource id, e.g. GET and items give
    // GETitems.
    stringBuffer.append(method);
    stringBuffer.append(resourceId);
    stringBuffer.append(TEXT_24);
    stringBuffer.append(httpInput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_25);
    stringBuffer.append(jsonOutput);
    stringBuffer.append(method);
    stringBuffer.append(TEXT_26);
    stringBuffer.append(jsonRootFieldName);
    // The passthrough copies the request Body's root element onto the output root unchanged; its
    // updates block stays empty.
    stringBuffer.append(TEXT_27);
    stringBuffer.append(jsonRootFieldName);
    stringBuffer.append(TEXT_28);
    // Ends the output with one separator after the closing mappingRoot tag.
    stringBuffer.append(TEXT_29);
    return stringBuffer.toString();
  }
}
