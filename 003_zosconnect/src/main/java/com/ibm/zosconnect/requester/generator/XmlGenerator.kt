package com.ibm.zosconnect.requester.generator

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.Transformer
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Generates the ibm-web-ext.xml and web.xml files for an API requester.
 *
 */
class XmlGenerator {
  companion object {
    private const val IBM_WEB_EXT = "ibm-web-ext.xml"
    private const val WEB_XML = "web.xml"
    private const val ZCONN_REQUESTERS_PATH = "/zosConnect/apiRequesters"

    /**
     * Create the ibm-web-ext.xml file needed for an API requester.
     * @param buildDir build directory to save the XML file
     * @param projectName project name to be used in xml context-root
     */
    fun createIbmWebExtXml(buildDir: String, projectName: String): Unit {
      // The builder only creates an empty document and parses no input, so the hardened features
      // apply to any later parsing from this factory.
      val docBuilder = safeFactory().newDocumentBuilder()
      val doc: Document = docBuilder.newDocument()

//   create root element
      val rootElement: Element = doc.createElement("web-ext")
      rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
      rootElement.setAttribute("xmlns", "http://websphere.ibm.com/xml/ns/javaee")
      rootElement.setAttribute(
        "xsi:schemaLocation", "http://websphere.ibm.com/xml/ns/javaee " +
            "http://websphere.ibm.com/xml/ns/javaee/ibm-web-ext_1_0.xsd"
      )
      rootElement.setAttribute("version", "1.0")

//   create context-root element
      val contextRoot: Element = doc.createElement("context-root")
      // With projectName "orders" the context root is /zosConnect/apiRequesters/orders; the name
      // is inserted as given, so any slash in it adds path segments.
      contextRoot.setAttribute("uri", "$ZCONN_REQUESTERS_PATH/$projectName")
      rootElement.appendChild(contextRoot)

//   append root element to document
      doc.appendChild(rootElement)
      // The build directory may not exist yet; createDirectories does nothing when it already
      // does, so repeated runs are allowed.
      Files.createDirectories(Paths.get(buildDir))
      writeAndFormatXml(doc, "$buildDir/$IBM_WEB_EXT")
    }

    /**
     * Create web.xml file needed for an API requester.
     * @param buildDir build directory to save the XML file
     */
    fun createWebXml(buildDir: String): Unit {
      val docBuilder = safeFactory().newDocumentBuilder()
      val doc: Document = docBuilder.newDocument()

//   create root element
      val rootElement: Element = doc.createElement("web-app")
      rootElement.setAttribute("xmlns", "http://xmlns.jcp.org/xml/ns/javaee")
      rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
      rootElement.setAttribute(
        "xsi:schemaLocation",
        "http://xmlns.jcp.org/xml/ns/javaee " +
            "http://xmlns.jcp.org/xml/ns/javaee/web-app_3_1.xsd"
      )
      rootElement.setAttribute("version", "3.1")

//   servlet element
      val servlet: Element = doc.createElement("servlet")
      rootElement.appendChild(servlet)
      appendElementWithTextNode(doc, "servlet-name", "ApiRequester", servlet)
      appendElementWithTextNode(doc, "servlet-class", "com.ibm.zosconnect.engine.RequesterApi", servlet)
      // A positive value makes the container start this servlet when the application is deployed
      // rather than on the first request.
      appendElementWithTextNode(doc, "load-on-startup", "1", servlet)

//   servlet-mapping element
      val servletMapping: Element = doc.createElement("servlet-mapping")
      rootElement.appendChild(servletMapping)
      appendElementWithTextNode(doc, "servlet-name", "ApiRequester", servletMapping)
      // The empty text still yields an element, so the output holds an empty url-pattern rather
      // than omitting the tag.
      appendElementWithTextNode(doc, "url-pattern", "", servletMapping)

//   security elements
      appendSecurityNode(doc, rootElement)

//   append root element to document
      doc.appendChild(rootElement)
      Files.createDirectories(Paths.get(buildDir))
      writeAndFormatXml(doc, "$buildDir/$WEB_XML")
    }

    //helper function to append security node
    private fun appendSecurityNode(doc: Document, parentElement: Element): Unit {
      // One name is shared by the security-role and the auth-constraint so the two cannot drift
      // apart.
      val roleName: String = "invoke"
      val securityRole: Element = doc.createElement("security-role")
      parentElement.appendChild(securityRole)
      appendElementWithTextNode(doc, "description", "API requester $roleName role", securityRole)
      appendElementWithTextNode(doc, "role-name", roleName, securityRole)

      val securityConstraint = doc.createElement("security-constraint")
      parentElement.appendChild(securityConstraint)
      appendElementWithTextNode(
        doc, "display-name", "API requester security constraint",
        securityConstraint
      )
      val webCollection = doc.createElement("web-resource-collection")
      securityConstraint.appendChild(webCollection)
      appendElementWithTextNode(doc, "url-pattern", "/*", webCollection)
      // OPTIONS is excluded from the constraint, so those requests reach the servlet without the
      // invoke role.
      appendElementWithTextNode(doc, "http-method-omission", "OPTIONS", webCollection)

      val authConstraint = doc.createElement("auth-constraint")
      securityConstraint.appendChild(authConstraint)
      appendElementWithTextNode(doc, "role-name", roleName, authConstraint)
    }

    // helper function to append an element holding a text node to a parent element
    private fun appendElementWithTextNode(doc: Document, elementName: String, textNode: String, parentElement: Element) {
      val element = doc.createElement(elementName)
      element.appendChild(doc.createTextNode(textNode))
      parentElement.appendChild(element)
    }

    // helper function to format XML and write to file
    private fun writeAndFormatXml(doc: Document, filePath: String) {
      val transformer: Transformer = TransformerFactory.newInstance().newTransformer()
      transformer.setOutputProperty(OutputKeys.INDENT, "yes")
      // This key is read only by the Xalan-derived transformer in the JDK; without it INDENT gives
      // line breaks but the nesting depth may be zero.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
      // An existing file at this path is overwritten, and a failure surfaces as a
      // TransformerException to the caller.
      transformer.transform(DOMSource(doc), StreamResult(File(filePath)))
    }

    // disable external access to XML document to protect against XXE attacks
    private fun safeFactory(): DocumentBuilderFactory {
      @Suppress("SpellCheckingInspection") val DOCTYPE_DECL = "http://apache.org/xml/features/disallow-doctype-decl"
      val EXTERNAL_ENTITITES = "http://xml.org/sax/features/external-parameter-entities"
      val GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities"

      val docBuilder: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
      // setFeature throws ParserConfigurationException when the parser does not recognise a
      // feature, so each URI must be one the chosen implementation supports.
      docBuilder.setFeature(DOCTYPE_DECL, true)
      docBuilder.setFeature(EXTERNAL_ENTITITES, false)
      docBuilder.setFeature(GENERAL_ENTITIES, false)
      docBuilder.isXIncludeAware= false
      docBuilder.isExpandEntityReferences = false
      return docBuilder
    }
  }
}
