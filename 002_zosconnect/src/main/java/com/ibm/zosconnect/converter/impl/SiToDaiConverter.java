package com.ibm.zosconnect.converter.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.zosconnect.converter.exceptions.ConverterException;
import com.ibm.zosconnect.converter.model.ChannelYaml;
import com.ibm.zosconnect.converter.model.ContainerYaml;
import com.ibm.zosconnect.converter.util.Message;
import com.ibm.zosconnect.converter.util.SecureDocumentFactory;
import com.ibm.zosconnect.converter.util.SecureYamlFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Converts the IMS Service Interface XML to a DAI (Data Areas Interface) XML 
 * and/or a Channel YAML file.
 */

public class SiToDaiConverter {
	static final String copyright_notice = "\nExampleCo Confidential. PID 5655-CE5. Copyright ExampleCo Corp. 2026\n";
	
	private static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

	private static Logger logger = LoggerFactory.getLogger(SiToDaiConverter.class);
	private static Message message = new Message(Locale.getDefault(), CONVERTER_BUNDLE);
	
	private static final String NS2_MESSAGE_ELEMENT = "ns2:message";
	
	private static final String[] MESSAGE_ATTRIBUTES_TO_REMOVE = new String[] {
			"direction",
			"messageName",
			"serviceType",
			"transactionCode"
	};

	private final String outputPath;
	private boolean cicsChannel = false;
	/**
	 * A converter instance carries state across two calls: the first call fills requestContainers,
	 * and after setRequestSiFile(false) the second fills responseContainers and writes
	 * channel.yaml.
	 */
	private boolean requestSiFile = true;  // When false, we've processed both request and response sections
	List<ContainerYaml> requestContainers = new ArrayList<>();
	List<ContainerYaml> responseContainers = new ArrayList<>();
	/**
	 * Static, so it is shared by every instance and holds the value from the most recent
	 * non-channel conversion; it is null until one has run.
	 */
	private static String foundServiceType;

	
	/**
	 * Constructor for the SiToDaiConverter class.	
	 *
	 * @param outputPath an optional path for the output files, relative to the 
	 * project root directory.
	 */
	public SiToDaiConverter(String outputPath) {
		this.outputPath = outputPath;
	}

	/**
	 * Reads the contents of a Service Interface (.xml) file, 
	 * converts to a DAI (.xml) document, and writes the output XML file/s.
	 * This could be either a single .dai file or for a CICS Channel interaction,
	 * multiple BIT .dai files and a channel.yaml.
	 * 
	 * @param inputPath    The path to the Service Interface (.xml) file
	 * @param inputStream  The input stream for the file we are reading from
	 * @param daiFileName  The Data Areas Interface output filename
	 * @throws ConverterException if there is an error reading the input Service Interface file
	 * or writing the output Data Areas Interface file/s.
	 *
	 */	
	public void convert(String inputPath, InputStream inputStream, String daiFileName) throws ConverterException {
		logger.debug(String.format("convert: Converting %s to .dai", inputPath));
			
		// Use inputStream to create Document
		Document document = null;
		try {
			document = SecureDocumentFactory.getDocument(inputStream);
		} catch (SAXException saxe) {
			ConverterException ce = new ConverterException(message.getMessage("XML_READ_ERROR", inputPath), saxe);	
			ce.setFileNameCausingException(inputPath);
			throw ce;
		} catch (IOException ioe) {
			ConverterException ce = new ConverterException(message.getMessage("FILE_READ_ERROR", inputPath), ioe);	
			ce.setFileNameCausingException(inputPath);
			throw ce;
		}
		
		// Verify this is a service interface document
		if (!document.getDocumentElement().getNodeName().equalsIgnoreCase(NS2_MESSAGE_ELEMENT)) {
			ConverterException ce = new ConverterException(message.getMessage("INVALID_SI_FILE", inputPath, NS2_MESSAGE_ELEMENT));
			ce.setFileNameCausingException(inputPath);
			throw ce;
		}	
		
		// Get the document root element
		Element element = document.getDocumentElement();
	
		// Get its attributes
		NamedNodeMap attributes = element.getAttributes();
	
		/* Determine if service type is CICS Channel. */
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			if (attribute.getNodeName().equals("serviceType")) {
				if (attribute.getNodeValue().equals("CICS_CHANNEL")) {
					logger.debug("convert: Service type is CICS_CHANNEL");
					// The flag is only ever set here, never cleared, so once an instance has seen
					// a channel file it stays in channel mode.
					cicsChannel = true;
				}				
			}
		}

			
		if (cicsChannel) {
			
			// CICS Channel input is split into one document per BIT container plus channel.yaml,
			// instead of one rewritten document written under daiFileName.
			createSubDocuments(document, this.outputPath, inputPath);

		} else {
			// Service type is not CICS Channel.

			// Update the SI file attributes, then process the elements in the file.
			processElements(document.getDocumentElement());
			
			// Write the document
			writeDocument(document, this.outputPath + "/" + daiFileName, inputPath);
				
		}

			
	}

	/**
	 * Creates new BIT .dai files and a new channel.yaml, for a CICS Channel interaction.
	 * 
	 * @param document      The Service Interface document 
	 * @param outputPath    The output Data Areas Interface file path
	 * @param inputFileName The input SI filename (needed for message logging)
	 * @throws ConverterException if file writing fails
	 * 
	 */
	private void createSubDocuments(Document document, String outputPath, String inputFileName) throws ConverterException {

		try {
			/* Each new .dai document starts with '<ns2:message' and a 'message'
			* element carrying the attributes of the SI 'message' element. */
			Element siMessageElement = (Element)document.getDocumentElement().getElementsByTagName("message").item(0);
			NamedNodeMap messageAttributes = siMessageElement.getAttributes();

			// getElementsByTagName searches all descendants, so nested 'segment' elements each
			// count as a segment of their own.
			NodeList childSegments = siMessageElement.getElementsByTagName("segment");
			// Loop over the segments
			for(int k=0; k < childSegments.getLength(); k++){
				
				Node childSegment = childSegments.item(k);

				// Each segment gets a fresh document, so segments never share nodes; the SI
				// message attributes are copied onto every one.
				Document newDocument = createXmlDocument(messageAttributes);

				String fileName = "";
				Element segmentField = (Element) childSegment;
				NamedNodeMap segmentAttributes = childSegment.getAttributes();
				String name = "";
				String containerType = "";
				String originalName = "";
				boolean required = false;

				for (int j = 0; j < segmentAttributes.getLength(); j++) {
					Node attr = segmentAttributes.item(j);
					if (attr.getNodeName().equals("name")) {
						name = attr.getNodeValue();
					} else if (attr.getNodeName().equals("containerType")) {
						containerType = attr.getNodeValue();
					} else if (attr.getNodeName().equals("required")) {
						required = attr.getNodeValue().equals("Y");
					} else if (attr.getNodeName().equals("originalName")) {
						originalName = attr.getNodeValue();
					}
				}

				// A missing or empty name falls back to originalName, which is itself empty when
				// that attribute is absent too.
				if ("".equals(name)) {
					name = originalName;
				}
				
				// Save information for channel.yaml
				ContainerYaml containerEntry = new ContainerYaml();
				containerEntry.setName(name);
				containerEntry.setType(containerType);
				containerEntry.setRequired(required);

				// A segment without a containerType attribute reads as "", so it is treated as BIT
				// rather than CHAR.
				if (!segmentField.getAttribute("containerType").equals("CHAR")) {

					/* This is a BIT container, create a separate .dai file. */
					NodeList fields = segmentField.getElementsByTagName("field");
					
					// Throws a NullPointerException when a BIT segment has no 'field' element.
					NamedNodeMap attributes = fields.item(0).getAttributes();
					for (int j = 0; j < attributes.getLength(); j++) {
						Node attr = attributes.item(j);
						if (attr.getNodeName().equals("name")) {
							// The file name comes from the first field's name; if it has none,
							// fileName stays "" and the folder check below rejects the write.
							fileName = attr.getNodeValue() + ".dai";
							break;
						}
						logger.debug("createSubDocuments: No attributes found in " + fields.item(0).getNodeName());
					}

					Element messageElement = (Element)newDocument.getDocumentElement().getElementsByTagName("message").item(0);
					// importNode is required because a node owned by the SI document cannot be
					// appended to another document.
					Node importedSegment = newDocument.importNode(childSegment, true);
					messageElement.appendChild(importedSegment);

					containerEntry.setTransform(fileName);
					logger.debug("createSubDocuments: Adding BIT container {} to channel.yaml", name);
					
					// Save information for channel.yaml
					if (this.requestSiFile) {
						this.requestContainers.add(containerEntry);
					} else {
						this.responseContainers.add(containerEntry);
					}

					// Write the document
					if (!isInsideFolder(outputPath, fileName)) {
						ConverterException ce = new ConverterException(message.getMessage("FILE_WRITE_ERROR", outputPath + "/" + fileName, inputFileName));
						ce.setFileNameCausingException(inputFileName);
						throw ce;
					}
					writeDocument(newDocument, outputPath + "/" + fileName, inputFileName);

				} else {

					/* CHAR container, no .dai file is written for it. */
					logger.debug("createSubDocuments: Adding CHAR container {} to channel.yaml", name);

					// Save information for channel.yaml
					if (this.requestSiFile) {
						this.requestContainers.add(containerEntry);
					} else {
						this.responseContainers.add(containerEntry);
					}
					
				}

			}

			// channel.yaml is written only on the response pass, once both container lists are
			// complete.
			if (!this.requestSiFile) {
				writeChannelYaml();
			
			}

		} catch (ParserConfigurationException pce) {
			throw new ConverterException(pce.getMessage());
		} catch (SAXException saxe) {
			throw new ConverterException(saxe.getMessage());
		} catch (IOException ioe) {
			throw new ConverterException(ioe.getMessage());
		}

	}

	/**
	 * Checks that the given file name, joined to the folder, denotes a file
	 * inside that folder.
	 *
	 * @param folder   the output folder
	 * @param fileName the file name to be joined to the folder
	 * @return true if the resulting file lies inside the folder
	 */
	private static boolean isInsideFolder(String folder, String fileName) {
		try {
			// Both paths are normalized, so ".." segments are resolved before the prefix
			// comparison.
			Path base = Paths.get(folder + "/").toAbsolutePath().normalize();
			Path target = Paths.get(folder + "/" + fileName).toAbsolutePath().normalize();
			// Path.startsWith compares whole name elements, not characters, so "out2/x" is not
			// inside "out"; the folder itself is rejected.
			return target.startsWith(base) && !target.equals(base);
		} catch (InvalidPathException ipe) {
			// A malformed name is treated as outside the folder rather than raising an error.
			return false;
		}
	}

	/**
	 * Removes whitespace text nodes from the document and writes it to
	 * the output file.
	 *
	 * @param document     The Document to be written
	 * @param outputPath   The output file path
	 * @param inputPath    The input SI file path (needed for message logging)
	 * @throws ConverterException if file writing fails
	 * 
	 */
	private void writeDocument(Document document, String outputPath, String inputPath) throws ConverterException {
		// Remove whitespace nodes
		removeWhitespaceNodes(document.getDocumentElement());

		try {
			// Write the document
			SecureDocumentFactory.writeDocument(document, outputPath);
			
		} catch (TransformerException te) {
			ConverterException ce = new ConverterException(message.getMessage("XML_WRITE_ERROR", outputPath, inputPath), te);
			ce.setFileNameCausingException(inputPath);
			throw ce;
		} catch (IOException ioe) {
			ConverterException ce = new ConverterException(message.getMessage("FILE_WRITE_ERROR", outputPath, inputPath), ioe);
			ce.setFileNameCausingException(inputPath);
			throw ce;
		}
	}
	
	/**
	 * Removes all whitespace-only text nodes below the given node,
	 * descending into child elements.
	 *
	 * @param node the node to clean up
	 *
	 */
	private void removeWhitespaceNodes(Node node) {
		NodeList children = node.getChildNodes();
		// Iterates backwards because removeChild shrinks the live NodeList; a forward index would
		// skip the node after each removal.
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE) {
				if (child.getNodeValue().trim().isEmpty()) {
					node.removeChild(child);
				}
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeWhitespaceNodes(child);
			}
		}
	}	

	/**
	 * Removes the following attributes from any 'ns2:message' elements: 
	 * direction, messageName, serviceType, transactionCode.
	 * The removed serviceType value is kept in foundServiceType.
	 *
	 * @param element the element to process, along with its child elements
	 *
	 */
	private void processElements(Element element) {	
		// Once the root matches, its children are not visited, so only the first ns2:message on
		// the path is stripped.
		if (NS2_MESSAGE_ELEMENT.equals(element.getNodeName())) {
			for (String attribute : MESSAGE_ATTRIBUTES_TO_REMOVE) {
				if (attribute.equalsIgnoreCase("serviceType")) {
					// getAttribute returns "" rather than null when the attribute is absent, so
					// this overwrites any earlier value with "".
					foundServiceType = element.getAttribute("serviceType");
				}
				element.removeAttribute(attribute);
			}
		}
		else {
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					processElements((Element) child);
				}
			}
		}
	}

	public boolean isCicsChannel() {
		return cicsChannel;
	}

	public void setCicsChannel(boolean cicsChannel) {
		this.cicsChannel = cicsChannel;
	}

	public void writeChannelYaml() throws IOException {

		ChannelYaml channelYaml = new ChannelYaml();
		channelYaml.setRequest(requestContainers);
		channelYaml.setResponse(responseContainers);

		File channelYamlFile = new File(this.outputPath, "channel.yaml");
		ObjectMapper yamlMapper = SecureYamlFactory.createSecureYamlMapper();
		try {
			logger.debug("writeChannelYaml: Writing to {}", channelYamlFile.getAbsolutePath());
			yamlMapper.writeValue(channelYamlFile, channelYaml);
		
		} catch (IOException e) {
			String filePath = channelYamlFile.getAbsolutePath();
			int srcIndex = filePath.indexOf("src/");
			if (srcIndex >= 0) {
				filePath = filePath.substring(srcIndex);
			}
			// The original exception is replaced by its message only, so its stack trace is lost.
			throw new IOException(e.getMessage());
		}
		
	}
	
	private Document createXmlDocument(NamedNodeMap messageAttributes) throws ParserConfigurationException, SAXException {
			
		/* Create a Document */
		DocumentBuilderFactory dbf = SecureDocumentFactory.getSafeDocumentBuilderFactory();
		DocumentBuilder dBuilder = dbf.newDocumentBuilder();
		Document document = dBuilder.newDocument();
		// Marks the output as standalone="yes" when the document is serialized.
		document.setXmlStandalone(true);

		/* Create the root element with namespace */
		Element rootElement = document.createElementNS("http://www.ibm.com/ims/Transaction", "ns2:message");
		document.appendChild(rootElement);

		/* Create and populate a message element */
		Element messageElement = document.createElement("message");
		
		for (int j = 0; j < messageAttributes.getLength(); j++) {
			Node attr = messageAttributes.item(j);
			messageElement.setAttribute(attr.getNodeName(), attr.getNodeValue());
		}

		rootElement.appendChild(messageElement);

		return document;
	}

	public static String getFoundServiceType() {
		return foundServiceType;
	}

	public boolean isRequestSiFile() {
		return requestSiFile;
	}

	public void setRequestSiFile(boolean requestSiFile) {
		this.requestSiFile = requestSiFile;
	}

}
