package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.ImportParseException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.UnsupportedTypesException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ModelException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ParseException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.AlignmentType;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.PhysicalDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Holds the state of one import session: which source is being read, the data structures parsed
 * from each file, and the data structure to message segment associations the user builds before
 * they are applied.
 */
public class TranDataStructureController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final Class<?> cl = TranDataStructureController.class;
	/**
	 * Enum to diffierentiate between the different cases that the user might be trying to import the same data structure into the message twice
	 *
	 */
	public enum Collision {
		COLLISION_DIFFERENT_SEGMENT,
		COLLISION_SAME_SEGMENT,
		NO_COLLISION
	};

	private static Logger logger = null;
	private TranEditorController transaction = null;
	private String projectName;
	private Vector<FieldType> commonFieldList = null;
	private Vector<FieldType> topLevelFieldList = null;

	public static final String COBOL = "COBOL";
	public static final String PLI = "PL/I";
	public static final String COBOL_DS = PgmIntXlat.getLabel().getString("IDSW_COBOL_DS");
	public static final String COBOL_PROG = PgmIntXlat.getLabel().getString("IDSW_COBOL_FULL_PROGRAM");
	public static final String PLI_DS = PgmIntXlat.getLabel().getString("IDSW_PLI_DS");
	public static final String PLI_PROG = PgmIntXlat.getLabel().getString("IDSW_PLI_FULL_PROGRAM");
	public static final String[] sourceLanguages = { COBOL_DS, COBOL_PROG, PLI_DS, PLI_PROG };

	private boolean isLocalSource = true;
	private String importLanguage = sourceLanguages[0];
	private String lastDirectory = "";
	private String selectedMessageName;
	private String selectedSegmentName;

	private Map<String, ArrayList<FieldType>> fileNameToDataStructureMappings = new HashMap<String, ArrayList<FieldType>>();
	private Map<FieldType, Boolean> isStartAfterSelected = new HashMap<FieldType, Boolean>();
	public Vector<InformationException> parsingInformationExceptionList;

	private Vector<DataStructureSegmentAssociation> associations;

	private Vector<PartitionedDataSet> pdsList = new Vector<PartitionedDataSet>();
	private HashMap<PartitionedDataSet, Vector<Member>> allPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();

	private boolean isCOBOLLanguage = true;

	private Map<String, Boolean> fileNameToIsCOBOL = new HashMap<String, Boolean>();
	private Map<String, ImportParseException> fileNameToParseException = new HashMap<String, ImportParseException>();

	private String tempFileName;

	private IFile tempFile;

	private ImportParseException importParseException;

	/**
	 * Constructor
	 *
	 * @param transaction
	 *            A TranEditorController object
	 * @param projectName
	 *            The name of the current project
	 * @param isLocalSource
	 *            {@code true} if the resource is a local file, {@code false} if the resource is a member of a partitioned data set
	 * @param importLanguage
	 * @param lastDirectory
	 * @param selectedMessageName
	 *            The name of the message that was selected when the importer was launched
	 * @param selectedSegmentName
	 *            The name of the segment that was selected when the importer was launched
	 */
	public TranDataStructureController(TranEditorController transaction, String projectName, boolean isLocalSource,
			String importLanguage, String lastDirectory, String selectedMessageName, String selectedSegmentName) {
		logger = Logger.getLogger(getClass().getName());
		this.projectName = projectName;
		this.transaction = transaction;
		this.isLocalSource = isLocalSource;
		this.importLanguage = importLanguage;
		this.lastDirectory = lastDirectory;
		this.selectedMessageName = selectedMessageName;
		this.selectedSegmentName = selectedSegmentName;
		associations = new Vector<DataStructureSegmentAssociation>();
	}

	/**
	 * Returns the name of the message that was selected when the importer was launched. Note that this could either be an input or output message.
	 *
	 * @return The name of the message that was selected when the importer was launched
	 */
	public String getSelectedMessageName() {
		return selectedMessageName;
	}

	/**
	 * Returns the name of the segment that was selected when the importer was launched.
	 *
	 * @return The name of the segment that was selected when the importer was launched
	 */
	public String getSelectedSegmentName() {
		return selectedSegmentName;
	}

	/**
	 * Returns a list of strings representing all of the input messages defined for this transaction
	 *
	 * @return A list of strings representing all of the input messages defined for this transaction
	 */
	public List<String> getInputMessageNames() {
		List<String> inMessages = new ArrayList<String>();
		for (Message msg : transaction.getInputMessages()) {
			inMessages.add(msg.getMessage().getName());
		}
		return inMessages;
	}

	/**
	 * Returns a list of strings representing the output messages defined for this transaction. The list is always empty.
	 *
	 * @return An empty list
	 */
	public List<String> getOutputMessageNames() {
		return new ArrayList<String>();
	}

	/**
	 * Returns the MessageType object specified by the name given
	 *
	 * @param msgName
	 *            The name of the message to get the MessageType object for
	 * @return The MessageType object specified by the name given
	 */
	public MessageType getMessageType(String msgName) {
		MessageType retVal = null;
		for (Message msg : transaction.getInputMessages()) {
			if (msg.getMessage().getName().equals(msgName)) {
				retVal = msg.getMessage();
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns a list of segment names contained in the given message
	 *
	 * @param mt
	 *            A MessageType object containing the names of the segments are being retrieved
	 * @return A list of segment names contained in the given message
	 */
	public List<String> getSegmentNames(MessageType mt) {
		List<String> segmentNames = new ArrayList<String>();
		// Get names of segments for this message
		for (int i = 0; i < mt.getSegment().size(); i++) {
			SegmentType st = mt.getSegment().get(i);
			// Skip segments whose container type is CHAR
			if ((st.getContainerType() == null) || (st.getContainerType() != CicsContainerType.CHAR)) {
				String segmentName = st.getOriginalName();
				if (segmentName == null || segmentName.isEmpty()) {
					segmentName = PgmIntXlat.getLabel().getString("TMME_SEGMENT") + " " + (i + 1);
				}
				segmentNames.add(segmentName);
			}
		}
		return segmentNames;
	}

	/**
	 * Returns the name of the temporary file that was used in the parsing
	 *
	 * @return The name of the temporary file that was used in the parsing
	 */
	public String getTempFileName() {
		return tempFileName;
	}

	/**
	 * Returns the name of the project
	 *
	 * @return The name of the project
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Parses the COBOL or PL/I data structures of an application source file, which may contain multiple data structures, into Field Types using
	 * TranDataStructureParser. The results are cached per file.
	 *
	 * @param folderName
	 *            The local folder, or the data set name if <code>isLocalSource</code> is {@code false}
	 * @param fileName
	 *            The local file name, or the member name if <code>isLocalSource</code> is {@code false}
	 * @param importLanguage
	 * @throws ConnectionException
	 * @throws ParseException
	 * @throws ModelException
	 * @throws IOException
	 * @throws CoreException
	 */

	public void parseApplicationSourceFile(String folderName, String fileName, String importLanguage)
			throws CoreException, IOException, ParseException, ModelException, ConnectionException {
		// The parse error and the temp file name are reset first, so that results from an earlier
		// file cannot be reported against this one.
		importParseException = null;
		String fullPathName = null;
		tempFileName = null;
		// for local files
		if (isLocalSource) {
			fullPathName = folderName + File.separator + fileName;
		} else {
			fullPathName = folderName + "(" + fileName + ")";
		}

		// lastDirectory is the key for every later cache lookup (getDataStructureNames,
		// getDataStructures, addAssociation), so it must be set before the parse stores its
		// results.
		lastDirectory = fullPathName;

		// The cache key is the full path built above. A file that was parsed before is not parsed
		// again, and lastDirectory already points at its entry, so getDataStructures returns the
		// cached list.
		ArrayList<FieldType> dataStructures = fileNameToDataStructureMappings.get(fullPathName);
		TranDataStructureParser parser = new TranDataStructureParser(this);

		// The return comes after lastDirectory is set, so a cached file becomes the current file
		// without any temp file being created. Its language and parse error are restored.
		if (dataStructures != null) {
			Boolean cachedIsCOBOL = fileNameToIsCOBOL.get(fullPathName);
			if (cachedIsCOBOL != null) {
				isCOBOLLanguage = cachedIsCOBOL.booleanValue();
			}
			importParseException = fileNameToParseException.get(fullPathName);
			return;
		}
		// A data set member is copied into a workspace temp file named with the extension for the
		// chosen language, so the importers below can choose COBOL or PL/I from the extension. For
		// example, member ABC imported as a COBOL data structure becomes ABC.cpy.
		if (!isLocalSource) {
			// Copy the data set member into a temp file
			Member de = getSelectedMember(folderName, fileName);
			tempFile = createTempDataEntryFile(de, importLanguage, fullPathName, fileName);
			tempFileName = tempFile.getLocation().toOSString();
		} else {
			// if the file name does not have
			// .cbl,.cpy,.ccp,.cob,.pli,.inc,
			// .mac , then we need to create
			// a temp file with a suitable extension
			if (isCOBOLOrPLIFile(fileName) == false) {
				tempFile = createTempFile(projectName, importLanguage, fullPathName, fileName);
				tempFileName = tempFile.getLocation().toOSString();
			} else {
				tempFileName = fullPathName;
				// getFileType returns null for .ccp, .cob and .mac, so importLanguage becomes null
				// for those files even though they are parsed.
				this.importLanguage = getFileType(fullPathName);
			}
		}

		try {
			// The language is decided only by the extension of the file actually parsed. Anything
			// that is not a COBOL extension goes to the PL/I importer.
			if (isCOBOLFile(tempFileName)) {
				dataStructures = handleCOBOLFile(tempFileName, parser, projectName);
				isCOBOLLanguage = true;
			} else {
				dataStructures = handlePLIFile(tempFileName, parser, projectName);
				isCOBOLLanguage = false;
			}
			parsingInformationExceptionList = parser.getInformationExceptionList();
			updateFileNameToSegmentModelsTable(dataStructures);

		} catch (ImportParseException e) {
			importParseException = e;
		}

		// Remove the tempfile, if one was created
		Utility.deleteTempFile(tempFile);

		// Report unsupported data types found by the parser unless another parse error already occurred
		UnsupportedTypesException typeEx = parser.getUnsupportedTypesException();
		if ((importParseException == null) && (typeEx != null)) {
			importParseException = typeEx;
		}
		fileNameToIsCOBOL.put(fullPathName, Boolean.valueOf(isCOBOLLanguage));
		fileNameToParseException.put(fullPathName, importParseException);

		return;
	}

	/**
	 * Delete the temporary file
	 *
	 */
	public void deleteTempFile() {
		Utility.deleteTempFile(tempFile);
	}

	/**
	 * Returns whether the current language is COBOL or not
	 *
	 * @return {@code true} if the current language is COBOL, {@code false} if PL/I
	 */
	public boolean isCOBOLLanguage() {
		return isCOBOLLanguage;
	}

	/*
	 * Populate the fileNameToDataStructureMappings Map with data structures for the specified file.
	 */
	public void updateFileNameToSegmentModelsTable(ArrayList<FieldType> dataStructures) {
		// The key is lastDirectory, not a parameter. A caller must set lastDirectory to the path
		// of the file these structures came from before calling this.
		fileNameToDataStructureMappings.put(lastDirectory, dataStructures);
	}

	/**
	 * Returns the names of the data structures from the selected application source file name.
	 *
	 * @return An array containing the names of the data structures from the selected application source file name.
	 */
	public String[] getDataStructureNames() {
		String[] retVal = new String[0];
		List<FieldType> dataStructures = fileNameToDataStructureMappings.get(lastDirectory);
		if (dataStructures != null) {
			int numDataStructures = dataStructures.size();
			retVal = new String[numDataStructures];
			for (int i = 0; i < numDataStructures; i++) {
				FieldType currDataStructure = dataStructures.get(i);
				retVal[i] = currDataStructure.getName();
			}
			return retVal;
		}
		return retVal;
	}

	/**
	 * Returns the imported data structures from the selected application source file name.
	 *
	 * @return The imported data structures from the selected application source file name
	 */
	public List<FieldType> getDataStructures() {
		return fileNameToDataStructureMappings.get(lastDirectory);
	}

	/**
	 * Save the association of the dataStructure to the selected message and segment ids
	 *
	 * @param dataStructureName
	 *            The name of the data structure that was imported
	 * @param messageName
	 *            The name of the message that was selected by the user
	 * @param segmentName
	 *            The name of the segment that was selected by the user
	 * @param fileName
	 *            The name of the file users selected to import in
	 * @return {@code null} if the data structure was successfully imported, otherwise a NL translated {@code String} saying why the import failed
	 */
	public String addAssociation(String dataStructureName, String messageName, String segmentName, String fileName) {
		// Set when the selected structure instance is already held by another association. Each
		// association must own its own FieldType tree, because edits to one must not change the
		// other.
		boolean needToClone = false;
		List<FieldType> dataStructures = fileNameToDataStructureMappings.get(lastDirectory);
		FieldType selectedDataStructure = null;

		// Get a handle to the ds that was selected
		for (int i = 0; i < dataStructures.size(); i++) {
			FieldType currFieldType = dataStructures.get(i);
			if (currFieldType.getName().equals(dataStructureName)) {
				selectedDataStructure = currFieldType;
				break;
			}
		}

		BigInteger selectedMessageId = null;
		BigInteger selectedSegmentId = null;

		ArrayList<MessageType> allMessages = new ArrayList<MessageType>();
		List<Message> messages = transaction.getInputMessages();
		for (Message message : messages) {
			allMessages.add(message.getMessage());
		}

		// Get the id of the message that was selected as well as the id of the selected segment
		int i = 0;
		MessageType currMessage = null;

		boolean nameCollision = false;
		boolean sameSegmentCollision = false;
		boolean canUseOrigNameAsRename = false;

		// Every segment of the chosen message is checked, so the collision flags show whether the
		// name is already a top-level field anywhere in the message. A match in the target segment
		// takes priority through sameSegmentCollision.
		for (i = 0; i < allMessages.size(); i++) {
			currMessage = allMessages.get(i);
			if (currMessage.getName().equals(messageName)) {
				selectedMessageId = currMessage.getId();
				List<SegmentType> segments = currMessage.getSegment();
				for (int j = 0; j < segments.size(); j++) {
					SegmentType seg = segments.get(j);
					String currSegName = seg.getOriginalName();
					// Segment names are matched on original names, or on the generated
					// "Segment n" label from getSegmentNames when there is no original name.
					if (currSegName == null || currSegName.isEmpty()) {
						currSegName = PgmIntXlat.getLabel().getString("TMME_SEGMENT") + " " + (j + 1);
					}
					if (currSegName.equals(segmentName)) {
						selectedSegmentId = seg.getId();
					}

					Collision collisionType = checkDsNameCollision(seg, currSegName, dataStructureName, segmentName);
					// This is recomputed for each segment, but it always depends only on the
					// message and the name, so the last value is the same as the first.
					canUseOrigNameAsRename = checkUseOrigNameAsRename(currMessage, dataStructureName);

					// A same-segment match on any segment sets both flags. A later segment cannot
					// clear them, because flags are only ever set to true.
					if (collisionType == Collision.COLLISION_SAME_SEGMENT) {
						nameCollision = true;
						sameSegmentCollision = true;

					} else if (collisionType == Collision.COLLISION_DIFFERENT_SEGMENT) {
						nameCollision = true;
					}
				}

			}
		}

		for (i = 0; i < associations.size(); i++) {
			DataStructureSegmentAssociation currAssociation = associations.get(i);

			// Reject a data structure already associated with the same message and segment
			if ((currAssociation.messageId.equals(selectedMessageId))
					&& (currAssociation.segmentId.equals(selectedSegmentId))
					&& (currAssociation.dataStructure.getName().equalsIgnoreCase(selectedDataStructure.getName()))) {
				Object[] messageArguments = { dataStructureName, messageName, segmentName };
				MessageFormat formatter = new MessageFormat(PgmIntXlat.getError().getString("IDSW_ERR_02A"));
				formatter.setLocale(Locale.getDefault());
				return formatter.format(messageArguments);
			}

			// Check to see if a reference to the selectedDataStructure is already in use
			if (currAssociation.dataStructure == selectedDataStructure) {
				needToClone = true;
			}
		}

		if (needToClone) {
			// The clone is taken after the duplicate check. A rejected import therefore never
			// creates a copy.
			selectedDataStructure = TranEditorController.cloneFieldType(selectedDataStructure);
		}

		// Create an association between the data structure, the message, and the segment that it will be under
		DataStructureSegmentAssociation assoc = new DataStructureSegmentAssociation(selectedMessageId,
				selectedSegmentId, selectedDataStructure, fileName);

		// The names are kept next to the ids, so the UI can show the association without looking
		// up the message again.
		assoc.messageName = messageName;
		assoc.segmentName = segmentName;
		assoc.nameCollision = nameCollision;
		assoc.sameSegmentCollision = sameSegmentCollision;
		assoc.canUseOrigNameAsRename = canUseOrigNameAsRename;

		associations.add(assoc);
		return null;
	}

	/**
	 * Adds a single Field Type association for a segmentless message.
	 *
	 * @param dataStructureName
	 *            The name of the data structure that was imported
	 * @param messageName
	 *            The name of the message that was selected by the user
	 * @param segmentName
	 *            The name of the segment that was selected by the user
	 * @param fileName
	 *            The name of the file users selected to import in
	 * @return {@code null} if the data structure was successfully imported, otherwise a NL translated {@code String} saying why the import failed
	 */
	public String addAssociationSingleSeg(String dataStructureName, String messageName, String segmentName,
			String fileName) {
		List<FieldType> dataStructures = fileNameToDataStructureMappings.get(lastDirectory);
		FieldType selectedDataStructure = null;

		// Get a handle to the ds that was selected
		for (int i = 0; i < dataStructures.size(); i++) {
			FieldType currFieldType = dataStructures.get(i);
			if (currFieldType.getName().equals(dataStructureName)) {
				selectedDataStructure = currFieldType;
				break;
			}
		}

		// Let these be 1 since there will only be 1 segment
		BigInteger selectedMessageId = new java.math.BigInteger("1");
		BigInteger selectedSegmentId = new java.math.BigInteger("1");

		List<Message> messages = transaction.getInputMessages();

		int i = 0;
		MessageType currMessage = null;
		boolean nameCollision = false;
		boolean sameSegmentCollision = false;

		// Assumes at least one input message with at least one segment. Only the first message's
		// first segment is checked for a collision, whatever messageName is.
		currMessage = messages.get(0).getMessage();
		List<SegmentType> segments = currMessage.getSegment();
		SegmentType seg = segments.get(0);
		Collision collisionType = checkDsNameCollision(seg, dataStructureName);

		if (collisionType == Collision.COLLISION_SAME_SEGMENT) {
			nameCollision = true;
			sameSegmentCollision = true;
		}

		for (i = 0; i < associations.size(); i++) {
			DataStructureSegmentAssociation currAssociation = associations.get(i);

			// Reject a data structure whose name is already associated
			if (currAssociation.dataStructure.getName().equalsIgnoreCase(selectedDataStructure.getName())) {
				Object[] messageArguments = { dataStructureName };
				MessageFormat formatter = new MessageFormat(PgmIntXlat.getError().getString("IDSW_ERR_02AA"));
				formatter.setLocale(Locale.getDefault());
				return formatter.format(messageArguments);
			}
		}

		// Create an association between the data structure, the message, and the segment that it will be under
		DataStructureSegmentAssociation assoc = new DataStructureSegmentAssociation(selectedMessageId,
				selectedSegmentId, selectedDataStructure, fileName);

		assoc.messageName = messageName;
		assoc.segmentName = segmentName;
		assoc.nameCollision = nameCollision;
		assoc.sameSegmentCollision = sameSegmentCollision;
		associations.add(assoc);
		return null;
	}

	/**
	 * Check whether any top-level field in any segment of the specified message already has the name of the data structure to be imported.
	 *
	 * @param mType
	 * @param dsName
	 * @return {@code true} if Use Original Name as Rename option can be selected, otherwise {@code false}
	 */
	private boolean checkUseOrigNameAsRename(MessageType mType, String dsName) {
		for (int i = 0; i < mType.getSegment().size(); i++) {
			SegmentType segType = mType.getSegment().get(i);
			for (int j = 0; j < segType.getField().size(); j++) {
				FieldType fieldType = segType.getField().get(j);
				// Fields without a name are skipped. Here the current name is compared, while the
				// collision checks compare original names.
				if (fieldType.getName() != null) {
					// A top-level field with this exact name means the original name cannot be
					// reused as the rename, because it would clash.
					if (fieldType.getName().equals(dsName)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Check to see if the associated data structure (to be imported) collides with a field of the given segment
	 *
	 * @param segType
	 * @param segName
	 *            The segment's name as getSegmentNames shows it
	 * @param dsName
	 * @param segmentImportingInto
	 * @return {@link Collision#COLLISION_SAME_SEGMENT} if this data structure is already in the segment being imported into.
	 *         {@link Collision#COLLISION_DIFFERENT_SEGMENT} if this data structure is in a different segment. {@link Collision#NO_COLLISION} if the name
	 *         does not collide.
	 */
	private Collision checkDsNameCollision(SegmentType segType, String segName, String dsName, String segmentImportingInto) {
		for (int j = 0; j < segType.getField().size(); j++) {
			FieldType fieldType = segType.getField().get(j);
			if (fieldType.getOriginalName() != null) {
				if (fieldType.getOriginalName().equals(dsName)) {
					// The segment name is compared without case, but the field name is compared
					// exactly. The first matching field decides the result.
					if (segName.equalsIgnoreCase(segmentImportingInto)) {
						return Collision.COLLISION_SAME_SEGMENT;
					} else {
						return Collision.COLLISION_DIFFERENT_SEGMENT;
					}
				}
			}
		}
		return Collision.NO_COLLISION;
	}

	/**
	 * Check to see if the name of the associated data structure (to be imported) collides with another field within the same segment
	 *
	 * @param segType
	 * @param dsName
	 * @return {@link Collision#COLLISION_SAME_SEGMENT} if this data structure is already in the specified segment. {@link Collision#NO_COLLISION}
	 *         if the name does not collide.
	 */
	private Collision checkDsNameCollision(SegmentType segType, String dsName) {
		for (int j = 0; j < segType.getField().size(); j++) {
			FieldType fieldType = segType.getField().get(j);
			if (fieldType.getOriginalName() != null) {
				if (fieldType.getOriginalName().equals(dsName)) {
					// Only one segment exists in this case, so any match counts as a same-segment
					// collision.
					return Collision.COLLISION_SAME_SEGMENT;
				}
			}
		}
		return Collision.NO_COLLISION;
	}

	/**
	 * Remove the association of the dataStructure to the selected message, imported files
	 *
	 * @param dataStructureName
	 *            The name of the data structure to be removed
	 * @param messageName
	 *            the name of the message that the data structure was imported to
	 * @param segmentName
	 *            the name of the segment that the data structure was imported to
	 * @param fileName
	 *            the absolute path of the location that segment was imported from
	 */
	public void removeAssociation(String dataStructureName, String messageName, String segmentName, String fileName) {

		// Get the index of the segment that got removed
		// seg name is in the form SEGMENT NUMBER
		int segIx = Integer.parseInt(segmentName.substring(segmentName.length() - 1, segmentName.length()));

		// The message and segment ids are looked up again for each association. They do not depend
		// on the association, so every pass gives the same ids.
		Iterator<DataStructureSegmentAssociation> iter = associations.iterator();

		while (iter.hasNext()) {
			DataStructureSegmentAssociation currElem = iter.next();

			BigInteger selectedMessageId = null;
			BigInteger selectedSegmentId = null;

			ArrayList<MessageType> allMessages = new ArrayList<MessageType>();
			List<Message> messages = transaction.getInputMessages();
			for (Message message : messages) {
				allMessages.add(message.getMessage());
			}

			for (int i = 0; i < allMessages.size(); i++) {
				MessageType currMessage = allMessages.get(i);
				if (currMessage.getName().equals(messageName)) {
					selectedMessageId = currMessage.getId();
					List<SegmentType> segments = currMessage.getSegment();
					// segIx comes from the last character of segmentName only, so it works for
					// segments 1 to 9. For example, "Segment 3" gives index 2 in the list.
					selectedSegmentId = segments.get(segIx - 1).getId();
					break;
				}
			}
			// Remove the element if it is found
			if ((selectedMessageId == currElem.messageId) && (selectedSegmentId == currElem.segmentId)
					&& fileName.equals(currElem.importFile)
					&& dataStructureName.equals(currElem.dataStructure.getName())) {
				iter.remove();
			}
		}
	}

	/**
	 * Remove all associations for this data structure
	 *
	 * @param dataStructureName
	 *            The name of the data structure to be removed
	 * @param fileName
	 *            the absolute path of the location that segment was imported from
	 */
	public void removeAssociation(String dataStructureName, String fileName) {
		Iterator<DataStructureSegmentAssociation> iter = associations.iterator();

		while (iter.hasNext()) {
			DataStructureSegmentAssociation currElem = iter.next();

			// Remove the element if it is found
			if (fileName.equals(currElem.importFile) && dataStructureName.equals(currElem.dataStructure.getName())) {
				iter.remove();
			}
		}
	}

	/*
	 * Getters and Setters for the UI Binding
	 */

	public Map<String, ArrayList<FieldType>> getSegmentModelsMap() {
		// This returns the live map, not a copy. UI bindings that change it change the cache used
		// by the parse.
		return fileNameToDataStructureMappings;
	}

	/**
	 * Sets the name of the specified field
	 *
	 * @param field
	 *            The field to set the name for
	 * @param value
	 *            The new value to set
	 */
	public void setName(FieldType field, String value) {
		field.setName(value);
	}

	/**
	 * Gets the name of a specified field
	 *
	 * @param field
	 *            The field to get the name from
	 * @return The name of a specified field
	 */
	public String getName(FieldType field) {
		// retVal always starts as null, so this always returns the field name. A blank or
		// all-space name comes back as null.
		String retVal = null;
		if (retVal == null || retVal.trim().length() == 0) {
			retVal = field.getName();
			if (retVal == null || retVal.trim().length() == 0) {
				retVal = null;
			}
		}
		return retVal;
	}

	/**
	 * Sets the data type of a specified field
	 *
	 * @param field
	 *            The field to set the data type for
	 * @param value
	 *            The value of the data type to set
	 */
	public void setAppDatatype(FieldType field, DBDConstants value) {
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		if (adt == null) {
			adt = new ApplicationDatatypeType();
			field.setApplicationDatatype(adt);
		}
		// The DBDConstants name must match a DatatypeType constant exactly, or valueOf throws
		// IllegalArgumentException.
		adt.setDatatype(DatatypeType.valueOf(value.toString()));
	}

	/**
	 * Gets the data type of a specified field
	 *
	 * @param field
	 *            The field to get the data type from
	 * @return The data type of a specified field
	 */
	public DBDConstants getAppDatatype(FieldType field) {
		ApplicationDatatypeType adt = field.getApplicationDatatype();
		if (adt == null) {
			return null;
		} else {
			DatatypeType dt = adt.getDatatype();
			if (dt == null) {
				return null;
			} else {
				// The reverse mapping uses the enum name as well. Both enums need matching
				// constant names.
				return DBDConstants.valueOf(dt.toString());
			}
		}
	}

	/**
	 * Sets the precision value for a field
	 *
	 * @param fieldType
	 *            The field to set the precision for
	 * @param value
	 *            The precision value to set
	 */
	public void setPrecision(FieldType fieldType, String value) {
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if (adt == null) {
			adt = new ApplicationDatatypeType();
			fieldType.setApplicationDatatype(adt);
		}
		if (value == null) {
			adt.setPrecision(null);
		} else
			adt.setPrecision(Integer.valueOf(value));
	}

	/**
	 * Gets the precision value of a field
	 *
	 * @param fieldType
	 *            The field to get the value from
	 * @return The precision value of a field
	 */
	public Integer getPrecision(FieldType fieldType) {
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if (adt == null)
			return null;

		return adt.getPrecision();
	}

	/**
	 * Gets the scale value of the specified field
	 *
	 * @param fieldType
	 *            The field to get the scale value from
	 * @return The scale value for the field
	 */
	public Integer getScale(FieldType fieldType) {
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if (adt == null)
			return null;

		return adt.getScale();
	}

	/**
	 * Sets the scale value for the specified field
	 *
	 * @param fieldType
	 *            The field to set the scale for
	 * @param value
	 *            The new scale value to set
	 */
	public void setScale(FieldType fieldType, String value) {
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
		if (adt == null) {
			adt = new ApplicationDatatypeType();
			fieldType.setApplicationDatatype(adt);
		}
		if (value == null) {
			adt.setScale(null);
		} else {
			adt.setScale(Integer.valueOf(value));
		}
	}

	/**
	 * Sets the encoding of a specified field
	 *
	 * @param fieldType
	 *            The field to set the encoding value for
	 * @param value
	 *            The new encoding value to set
	 */
	public void setEncoding(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setEncoding(null);
		} else {
			marshaller.setEncoding(value);
		}
	}

	/**
	 * Set the IsSigned flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsSigned flag
	 */
	public void setIsSigned(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsSigned(null);
		} else {
			// "YES" and "NO" in any case are changed to the one-letter form that YesnoType
			// accepts. Any other text is passed unchanged to fromValue.
			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}
			marshaller.setIsSigned(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the IsSignLeading flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsSignLeading flag
	 */
	public void setSignLeading(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsSignLeading(null);
		} else {
			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}
			marshaller.setIsSignLeading(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the IsSignSeparate flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsSignSeparate flag
	 */
	public void setSignSeparate(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsSignSeparate(null);
		} else {
			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}
			marshaller.setIsSignSeparate(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the IsWCHAROnly flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsWCHAROnly flag
	 */
	public void setIsWCHAROnly(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsWCHAROnly(null);
		} else {
			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}
			marshaller.setIsWCHAROnly(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the Alignment on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the Alignment type to set
	 */
	public void setAlignment(FieldType fieldType, AlignmentType value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setAlignment(null);
		} else
			marshaller.setAlignment(value);
	}

	/**
	 * Sets the IsDBCSOnly flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsDBCSOnly flag
	 */
	public void setIsDBCSOnly(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsDBCSOnly(null);
		} else {

			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}

			marshaller.setIsDBCSOnly(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the IsNativeInteger flag on the specified field
	 *
	 * @param fieldType
	 *            The field to set the flag for
	 * @param value
	 *            The value of the IsNativeInteger flag
	 */
	public void setIsNativeInteger(FieldType fieldType, String value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		if (value == null) {
			marshaller.setIsNativeInteger(null);
		} else {

			if (value.equalsIgnoreCase("YES")) {
				value = "Y";

			} else if (value.equalsIgnoreCase("NO")) {
				value = "N";
			}

			marshaller.setIsNativeInteger(YesnoType.fromValue(value));
		}
	}

	/**
	 * Sets the physical data type on the specified field
	 *
	 * @param fieldType
	 *            The field to set the data type for
	 * @param value
	 *            The new physical data type to set
	 */
	public void setPhysicalDataType(FieldType fieldType, DBDConstants value) {
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		// USER has no physical converter, so it is stored as no converter, the same as null.
		if (value == DBDConstants.USER) {
			marshaller.setTypeConverter(null);
		} else if (value != null) {
			marshaller.setTypeConverter(PhysicalDatatypeType.fromValue(value.toString()));
		} else {
			marshaller.setTypeConverter(null);
		}
	}

	/**
	 * Gets the physical data type of the specified field
	 *
	 * @param fieldType
	 *            The field to get the data type from
	 * @return The physical data type of a specified field
	 */
	public DBDConstants getPhysicalDataType(FieldType fieldType) {
		DBDConstants retVal = null;
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller != null) {
			PhysicalDatatypeType physDatatype = marshaller.getTypeConverter();
			if (physDatatype != null) {
				// Converts through the text form of the physical type. getPhysicalDataType after
				// USER was set therefore returns null, not USER.
				retVal = DBDConstants.fromValue(physDatatype.toString());
			}
		}
		return retVal;
	}

	/**
	 * Calculates the scale value for the specified field from its picture clause (the number of characters after the 'V'), and sets it on the field.
	 *
	 * @param fieldType
	 *            The field to set the scale of
	 * @param picString
	 *            The picture clause of the field
	 */
	public void setZoneddecimalSubparms(FieldType fieldType, String picString) {

		// The expansion also sets precision and the sign flag as side effects. It reads the
		// marshaller without creating one, so the field must already have a marshaller.
		int scale = determineScale(fieldType, picString);

		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();

		if (adt == null) {

			adt = new ApplicationDatatypeType();

			fieldType.setApplicationDatatype(adt);

		}
		adt.setScale(new Integer(scale));

	}

	/**
	 * Determines the local scale parameter for the field being set
	 *
	 * @param fieldType
	 *            The field whose scale parameter is to be determined
	 * @param picString
	 *            The picture clause of the field whose scale to be determined
	 * @return the local scale parameter for the given field
	 */
	private int determineScale(FieldType fieldType, String picString) {
		int scale = 0;
		int index = -1;
		String expandedString = expandStringAndGetNumDigits(fieldType, picString);
		index = expandedString.indexOf('V');
		if (index == -1) {
			index = expandedString.indexOf('v');
			// in case that the parser returns a picture clause
			// with lower-case 'v's instead of upper-case 'V's
		}
		if (index != -1) {
			// Scale is the number of characters after the V in the expanded picture. For example,
			// 9(5)V9(2) expands to 99999V99, which gives 8 - 5 - 1 = 2.
			scale = expandedString.length() - index - 1;
			return scale;
		} else {
			return scale;
		}
	}

	/**
	 * This routine is for COBOL use. Expands picture clause repeat count e.g. x(2) = xx. x(1)x = xx. Also counts the number of digits ('9's) in the expanded
	 * picture clause and sets it as the precision, and sets the IsSigned flag from a leading 'S'.
	 *
	 * @param fieldType
	 *            The field whose picture clause is to be parsed
	 * @param pictureString
	 *            The picture clause of the field to be parsed
	 * @return The expanded picture clause string
	 */
	private String expandStringAndGetNumDigits(FieldType fieldType, String pictureString) {

		MarshallerType marshaller = fieldType.getMarshaller();

		StringBuffer expandedString = new StringBuffer();

		int startingIndex = -1;

		int index = 0;

		int expandCount = 0;

		char expandChar = 0;

		// A leading S is removed before the expansion, so it is not counted in the digits or the
		// scale. For example, S9(3)V99 gives signed, precision 5, scale 2.
		if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
			pictureString = pictureString.substring(1);
			marshaller.setIsSigned(YesnoType.Y);
		} else {
			marshaller.setIsSigned(YesnoType.N);
		}

		// PICTURE strings contain repeat symbols, i.e. (n), to indicate how
		// many times that preceding character is repeated. In order to find
		// the number of digits in the picture, we must 'expand' the picture
		// to all individual characters.
		while ((index = pictureString.indexOf('(', startingIndex)) != -1)
		// Loop with increasing 'startingIndex' until getting to the end of the
		// picture. Note: each iteration of the loop should stop at a '('
		{
			// append the substring up to the next left paren
			expandedString.append(pictureString.substring(startingIndex + 1, index));

			startingIndex = pictureString.indexOf(')', index);

			// The repeated character is the one right before '('. It was already appended, so only
			// count - 1 more copies are added. For example, X(3) gives XXX.
			expandChar = pictureString.charAt(index - 1);

			// The text between the parentheses must be a plain integer, or parseInt throws.
			expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));

			for (int i = 0; i < expandCount - 1; i++) {
				expandedString.append(expandChar);
			}
		}

		// Adds whatever follows the last ')'. With no parentheses at all, this is the whole
		// picture.
		expandedString.append(pictureString.substring(startingIndex + 1, pictureString.length()));

		int count = 0;

		// Only '9' counts toward precision. For example, 9(4)V99 expands to 9999V99, which gives
		// precision 6.
		for (int i = 0, length = expandedString.length(); i < length; i++) {
			if (String.valueOf(expandedString.charAt(i)).equals("9")) {
				count++;
			}
		}
		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();

		if (adt == null) {

			adt = new ApplicationDatatypeType();

			fieldType.setApplicationDatatype(adt);

		}
		adt.setPrecision(new Integer(count));

		return expandedString.toString();
	}

	/**
	 * Calculates the scale value for the specified field from its picture clause (the number of characters after the 'V'), and sets it on the field.
	 *
	 * @param fieldType
	 *            The field to set the scale of
	 * @param picString
	 *            The picture clause of the field
	 */
	public void setPackeddecimalSubparms(FieldType fieldType, String picString) {

		// Unlike the zoned path, this makes sure a marshaller exists before the expansion sets the
		// sign flag on it.
		MarshallerType marshaller = fieldType.getMarshaller();
		if (marshaller == null) {
			marshaller = new MarshallerType();
			fieldType.setMarshaller(marshaller);
		}
		int scale = 0;
		int index = -1;
		String expandedString = expandStringAndGetNumDigits(fieldType, picString);
		index = expandedString.indexOf('V');
		if (index == -1) {
			index = expandedString.indexOf('v');
			// in case that the parser returns a picture clause
			// with lower-case 'v's instead of upper-case 'V's
		}
		if (index != -1) {
			scale = expandedString.length() - index - 1;
		}

		ApplicationDatatypeType adt = fieldType.getApplicationDatatype();

		if (adt == null) {

			adt = new ApplicationDatatypeType();

			fieldType.setApplicationDatatype(adt);

		}
		adt.setScale(new Integer(scale));

	}

	/**
	 * This sets the minimum occurs value.
	 *
	 * @param fieldType
	 *            The field to set the minimum occurs for
	 * @param minOccurs
	 *            The minimum occurs value to set
	 */
	public void setMinOccurs(FieldType fieldType, Integer minOccurs) {
		fieldType.setMinOccurs(minOccurs);
	}

	/**
	 * This gets the minimum occurs value.
	 *
	 * @param fieldType
	 *            The field to get the minimum occurs from
	 * @return The minimum occurs value of the specified field
	 */
	public Integer getMinOccurs(FieldType fieldType) {
		return fieldType.getMinOccurs();
	}

	/**
	 * This sets the maximum occurs value.
	 *
	 * @param fieldType
	 *            The field to set the maximum occurs for
	 * @param maxOccurs
	 *            The value of the maximum occurs to set
	 */
	public void setMaxOccurs(FieldType fieldType, Integer maxOccurs) {
		fieldType.setMaxOccurs(maxOccurs);
	}

	/**
	 * This sets the "DependsOn" value.
	 *
	 * @param fieldType
	 *            The field to set the value for
	 * @param dependsOn
	 *            The DependsOn value to set
	 */
	public void setDependsOn(FieldType fieldType, String dependsOn) {
		fieldType.setDependsOn(dependsOn);
	}

	/**
	 * This gets the "DependsOn" value.
	 *
	 * @param fieldType
	 *            The field to get the value from
	 * @return The "DependsOn" value of the specified field
	 */
	public String getDependsOn(FieldType fieldType) {
		return fieldType.getDependsOn();
	}

	/**
	 * This sets the "DependsOnPath" value.
	 *
	 * @param fieldType
	 *            The field to set the value for
	 * @param dependsOnPath
	 *            The DependsOnPath value to set
	 */
	public void setDependsOnPath(FieldType fieldType, String dependsOnPath) {
		fieldType.setDependsOnPath(dependsOnPath);
	}

	/**
	 * This gets the "DependsOnPath" value.
	 *
	 * @param fieldType
	 *            The field to get the value from
	 * @return The "DependsOnPath" value of the specified field
	 */
	public String getDependsOnPath(FieldType fieldType) {
		return fieldType.getDependsOnPath();
	}

	/**
	 * This sets the maximum byte length.
	 *
	 * @param fieldType
	 *            The field to set the maximum byte length on
	 * @param maxBytes
	 *            The new maximum byte length value to set
	 */
	public void setMaxBytes(FieldType fieldType, int maxBytes) {
		fieldType.setMaxBytes(maxBytes);
	}

	/**
	 * This gets the maximum byte length.
	 *
	 * @param fieldType
	 *            The field to get the maximum byte length from
	 * @return The maximum byte length for a specified field
	 */
	public int getMaxBytes(FieldType fieldType) {
		Integer maxBytes = fieldType.getMaxBytes();

		if (maxBytes == null) {
			// A missing value is stored as 0 as well as returned, so later reads on the model see
			// 0.
			maxBytes = new Integer(0);
			fieldType.setMaxBytes(maxBytes);
		}
		return maxBytes;
	}

	/**
	 * This sets the byte length for the specified field. This also resets the cached commonFieldList and topLevelFieldList.
	 *
	 * @param fieldType
	 *            The field to set the byte length for
	 * @param value
	 *            The new byte length value
	 */
	public void setBytes(FieldType fieldType, int value) {
		// Any change to byte length makes the cached field lists out of date, so they are cleared
		// to be rebuilt.
		fieldType.setBytes(value);
		if (fieldType != null) {
			clearFieldList();
		}
	}

	/**
	 * This gets the byte length for the specified field.
	 *
	 * @param fieldType
	 *            The field to get the byte length from
	 * @return The byte length for a specified field
	 */
	public int getBytes(FieldType fieldType) {
		Integer bytes = fieldType.getBytes();

		if (bytes == null) {
			bytes = new Integer(0);
			fieldType.setBytes(bytes);
		}
		return bytes;
	}

	/**
	 * This sets the redefines value.
	 *
	 * @param fieldType
	 *            The field to set the redefines for
	 * @param redefines
	 *            The new redefines value to set
	 */
	public void setRedefines(FieldType fieldType, String redefines) {
		fieldType.setRedefines(redefines);
	}

	/**
	 * This gets the redefines value.
	 *
	 * @param fieldType
	 *            The field to get the redefines from
	 * @return The redefines value for a specified field
	 */
	public String getRedefines(FieldType fieldType) {
		return fieldType.getRedefines();
	}

	/**
	 * This indicates whether or not a field (only group fields should have subfields) has subfields.
	 *
	 * @param fieldType
	 *            The field to determine if it has subfields
	 * @return {@code true} if the specified field has subfields, otherwise {@code false}
	 */
	public boolean hasSubFields(FieldType fieldType) {
		boolean retVal = false;

		List<FieldType> fields = fieldType.getField();
		if (fields != null && !fields.isEmpty()) {
			retVal = true;
		}
		return retVal;
	}

	/**
	 * This removes all cached field information after something is changed.
	 *
	 */
	public void clearFieldList() {
		if (commonFieldList != null) {
			commonFieldList.removeAllElements();
		}
		if (topLevelFieldList != null) {
			topLevelFieldList.removeAllElements();
		}

		// The lists are set to null after they are emptied, so the next use must rebuild them, not
		// reuse empty vectors.
		topLevelFieldList = null;
		commonFieldList = null;
	}

	/**
	 * This adds a subfield under {@code parentField}.
	 *
	 * @param parentField
	 *            The field to add the subfield to
	 * @param subField
	 *            The subfield to add
	 */
	public void addField(FieldType parentField, FieldType subField) {
		parentField.getField().add(subField);
	}

	/**
	 * This removes all subfields of the specified field.
	 *
	 * @param field
	 *            The field whose subfields are removed
	 */
	public void clearFieldList(FieldType field) {

		field.getField().clear();
	}

	/**
	 * This updates the start after value of all top level fields if its invalid
	 *
	 * @param fields
	 */
	public void preconditionTopLevelFieldStartInfo(List<FieldType> fields) {
		// Start the loop from the second field; the first has no field to start after
		FieldType prevField = fields.get(0);
		for (int i = 1; i < fields.size(); i++) {
			FieldType currField = fields.get(i);
			int currStartPos = (currField.getStartPos() != null) ? currField.getStartPos().intValue() : 0;
			// A field without a start position, or with one below 1, is placed right after the
			// field before it and marked as start-after. Fields with a real position keep it.
			if (currStartPos < 1) {
				currField.setStartAfter(prevField.getName()); // Start after the previous field
				setStartAfterSelected(currField, true);
			}
			prevField = currField;
		}
	}

	/**
	 * Records whether the start after option is selected for the given field
	 *
	 * @param field
	 * @param isStartAfter
	 */
	public void setStartAfterSelected(FieldType field, boolean isStartAfter) {
		// Keyed by the field object itself, so a cloned field does not inherit the setting of its
		// source.
		isStartAfterSelected.put(field, Boolean.valueOf(isStartAfter));
	}

	/**
	 * Creates a temp file to use to import onto
	 *
	 * @param fileType
	 *            The file type (COBOL or PL/I)
	 * @param fullPath
	 *            The full path of the file to add to the workspace project
	 * @param fileName
	 *            The name of the file
	 * @return The temp file
	 */
	public static IFile createTempFile(String projectName, String fileType, String fullPath, String fileName)
			throws CoreException, IOException {
		// The temp file is created in the project root under the stripped name with a language
		// extension. A second import with the same name overwrites it.
		IFile tempFile = getTempFile(projectName, getTempFileName(fileType, removeFileExt(fileName)));
		if (tempFile != null) {
			ByteArrayOutputStream out = dupFile(fullPath);
			putContentsInTempFile(tempFile, out);
			out.flush();
			out.close();
		}
		return tempFile;
	}

	/**
	 * Move the contents of one file to another file
	 *
	 * @param projectName
	 * @param srcFile
	 *            The file to be moved
	 * @param targetFile
	 *            where the file is to be moved to
	 * @throws IOException
	 * @throws CoreException
	 */
	public static void moveFile(String projectName, IFile srcFile, IFile targetFile) throws IOException, CoreException {

		// The source is read through its file system location, so it must exist on disk. The
		// source is deleted only after the copy is written.
		ByteArrayOutputStream out = dupFile(srcFile.getRawLocation().toOSString());
		putContentsInTempFile(targetFile, out);
		out.flush();
		out.close();

		// Delete temp file under project
		Utility.deleteTempFile(srcFile);
	}

	/**
	 * Writes the contents of the output stream into the temp file, creating the file if it does not exist
	 *
	 * @param tempFile
	 *            The file to write the data to
	 * @param out
	 *            The output stream holding the data
	 * @throws CoreException
	 * @throws IOException
	 */
	public static void putContentsInTempFile(IFile tempFile, ByteArrayOutputStream out)
			throws CoreException, IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(out.toByteArray());
		// setContents with force true overwrites a leftover temp file. A new file is created hidden
		// and with no progress monitor.
		if (tempFile.exists()) {
			tempFile.setContents(bais, true, false, null);
		} else {
			tempFile.create(bais, IResource.HIDDEN, null);
		}
		bais.close();
	}

	/**
	 * Gets the temp file as an IFile
	 *
	 * @param projectName
	 *            The name of the project to add the temp file to
	 * @param tempFileName
	 *            The name of the temp file to get as an IFile in the project
	 * @return The temp file as an IFile in the project
	 * @throws CoreException
	 */
	public static IFile getTempFile(String projectName, String tempFileName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();

		IProject project = wsRoot.getProject(projectName);

		return project.getFile(tempFileName);
	}

	/**
	 * Check to see if the file is under the project
	 *
	 * @param projectName
	 *            The name of the project to add the temp file to
	 * @param fileName
	 *            The name of the temp file to get as an IFile in the project
	 * @return {@code true} if the file is within the project and {@code false} otherwise
	 */
	public static boolean isFileInProjectDir(String projectName, String fileName) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();

		IProject project = wsRoot.getProject(projectName);

		IFile tempFile = project.getFile(fileName);
		return tempFile.exists();
	}

	/**
	 * Removes the file extension of the given file
	 *
	 * @param name
	 *            The name of the file
	 * @return The given name without the file extension
	 */
	public static String removeFileExt(String name) {
		int marker;
		// Cuts at the first dot, not the last. For example, a.b.cpy becomes a.
		if ((marker = name.indexOf(".")) > -1) {
			return name.substring(0, marker);
		} else {
			return name;
		}
	}

	/**
	 * Appends an extension for the temp file depending on the language it will be
	 *
	 * @param fileType
	 *            The type of language (i.e. COBOL or PL/I)
	 * @param fileName
	 *            The name of the file
	 * @return The file name with the appropriate extension
	 */
	public static String getTempFileName(String fileType, String fileName) {
		// These comparisons are with the translated labels in sourceLanguages. A fileType not
		// among them gets no extension.
		if (fileType.equals(sourceLanguages[0])) {
			fileName = fileName + ".cpy"; //$NON-NLS-1$
		} else if (fileType.equals(sourceLanguages[1])) {
			fileName = fileName + ".cbl"; //$NON-NLS-1$
		} else if (fileType.equals(sourceLanguages[2])) {
			fileName = fileName + ".inc"; //$NON-NLS-1$
		} else if (fileType.equals(sourceLanguages[3])) {
			fileName = fileName + ".pli"; //$NON-NLS-1$
		}
		return fileName;
	}

	/**
	 * Returns a substring of the file string without the full file path and directory seperators
	 *
	 * @param fullPath
	 *            The full file path
	 * @return Does not include the full file path and does not include directory separators (/)
	 */
	public static String getShortFileName(String fullPath) {
		String shortFileName = null;
		int index = -1;
		// Returns null when there is no separator, or when the separator is the first character.
		if ((index = fullPath.lastIndexOf(File.separator)) > 0) {
			shortFileName = fullPath.substring(index + 1);
		}
		return shortFileName;
	}

	/**
	 * Creates a copy of the file and creates an output stream in memory with the file contents
	 *
	 * @param fileName
	 *            The name of the file to duplicate
	 * @return The output stream in memory of the file contents created
	 */
	private static ByteArrayOutputStream dupFile(String fileName) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		File inFile = new File(fileName);
		FileInputStream in = new FileInputStream(inFile);
		byte[] buf = new byte[1024];
		int len;
		// Reads the whole file into memory. The streams are not closed if a read fails.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.flush();
		out.close();
		// A ByteArrayOutputStream still gives its bytes after close, so callers can use
		// toByteArray.
		return out;
	}

	/**
	 * Determines whether the file name is a COBOL file or not
	 *
	 * @param fileName
	 *            The file name to check to see its file type
	 * @return {@code true} if the file is a COBOL file, {@code false} otherwise
	 */
	public static boolean isCOBOLFile(String fileName) {
		final String methodName = "isCOBOLFile"; //$NON-NLS-1$
		ZCeeUILogger.entering(cl.getName(), methodName, new Object[] { fileName });
		boolean retVal = false;
		fileName = fileName.toLowerCase();
		// The check ignores case, so ABC.CPY counts as COBOL.
		if (fileName.endsWith(".cbl") || fileName.endsWith(".cpy") || fileName.endsWith(".ccp") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| fileName.endsWith(".cob")) { //$NON-NLS-1$
			retVal = true;
		}
		ZCeeUILogger.exiting(cl.getName(), methodName, new Object[] { retVal });
		return retVal;
	}

	/**
	 * Determines whether the file name is a PL/I file or not
	 *
	 * @param fileName
	 *            The file name to check to see its file type
	 * @return {@code true} if the file is a PL/I file, {@code false} otherwise
	 */
	public static boolean isPLIFile(String fileName) {
		final String methodName = "isPLIFile"; //$NON-NLS-1$
		ZCeeUILogger.entering(cl.getName(), methodName, new Object[] { fileName });
		boolean retVal = false;
		fileName = fileName.toLowerCase();
		if (fileName.endsWith(".pli") || fileName.endsWith(".inc") || fileName.endsWith(".mac")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			retVal = true;
		}
		ZCeeUILogger.exiting(cl.getName(), methodName, new Object[] { retVal });
		return retVal;
	}

	/**
	 * Gets the file type based on the file name
	 *
	 * @param fileName
	 *            The name of the file whose file type is to be retrieved
	 * @return The file type of the specified file
	 */
	public static String getFileType(String fileName) {
		final String methodName = "getFileType"; //$NON-NLS-1$
		ZCeeUILogger.entering(cl.getName(), methodName, new Object[] { fileName });
		String retVal = null;
		String lowerCaseFileName = fileName.toLowerCase();
		if (lowerCaseFileName.endsWith(".cbl")) { //$NON-NLS-1$
			retVal = COBOL_PROG;
		} else if (lowerCaseFileName.endsWith(".cpy")) { //$NON-NLS-1$
			retVal = COBOL_DS;
		} else if (lowerCaseFileName.endsWith(".pli")) { //$NON-NLS-1$
			retVal = PLI_PROG;
		} else if (lowerCaseFileName.endsWith(".inc")) { //$NON-NLS-1$
			retVal = PLI_DS;
		}
		ZCeeUILogger.exiting(cl.getName(), methodName, new Object[] { retVal });
		return retVal;
	}

	/**
	 * Returns whether the given file is a supported file type or not
	 *
	 * @param fileName
	 *            The name of the file to check
	 * @return {@code true} if the file is supported, {@code false} otherwise
	 */
	public boolean isCOBOLOrPLIFile(String fileName) {
		if (isCOBOLFile(fileName) || isPLIFile(fileName)) {
			return true;
		}
		return false;
	}

	/**
	 * Parses the specified COBOL file to generate the model
	 *
	 * @param fileName
	 *            The full path to the COBOL file to import
	 * @param parser
	 *            The parser that converts the imported model into Field Types
	 * @param projectName
	 * @return A list of {@link FieldType}s with the COBOL Model
	 */
	public static ArrayList<FieldType> handleCOBOLFile(String fileName, TranDataStructureParser parser,
			String projectName) throws IOException, ParseException, ImportParseException, ModelException {
		CobolImportHelper cobolImporter = CobolImportHelper.getInstance();
		// The importer is a shared instance. Its wrapper and temp path settings are reset for each
		// import, so values from an earlier call do not carry over.
		cobolImporter.setProjectName(projectName);
		cobolImporter.setWrapperFileName(null);
		cobolImporter.setTempOrigFilePath(null);
		Resource cobolResource = cobolImporter.importCobol(fileName);
		// If the incoming file has 01 column wrapper record appended
		// need to clean up the temp 01 wrapper record file after parsing.
		if (cobolImporter.is01WrapperFileCreated()) {
			remove01File(cobolResource.getURI().toFileString());
		}

		return parser.parseCobolCopyBookModel(cobolResource);
	}

	/**
	 * Parses the specified PL/I file to generate the model
	 *
	 * @param fileName
	 *            The full path to the PL/I file to import
	 * @param parser
	 *            The parser that converts the imported model into Field Types
	 * @param projectName
	 * @return A list of {@link FieldType}s with the PL/I model
	 */
	public static ArrayList<FieldType> handlePLIFile(String fileName, TranDataStructureParser parser,
			String projectName) throws IOException, ParseException, ImportParseException, ModelException {
		PliImportHelper pliImporter = PliImportHelper.getInstance();
		pliImporter.setProjectName(projectName);
		pliImporter.setWrapperFileName(null);
		pliImporter.setTempOrigFilePath(null);
		Resource pliResource = pliImporter.importPLI(fileName);
		// If the incoming file has 01 column wrapper record appended
		// need to clean up the temp 01 wrapper record file after parsing.
		if (pliImporter.is01WrapperFileCreated()) {
			remove01File(pliResource.getURI().toFileString());
		}

		return parser.parsePliIncludeModel(pliResource);
	}

	/**
	 * Remove the 01 column wrapper record file.
	 *
	 * @param fileName
	 */
	private static void remove01File(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			try {
				// A failed delete only leaves a stray file behind, so errors here are ignored.
				file.delete();
			} catch (Throwable t) {
				// Don't handle exceptions, not fatal
			}
		}
	}

	// ****************** GETTERS AND SETTERS ****************** **

	/**
	 * @return {@code true} if the application source file is local, {@code false} otherwise
	 */
	public boolean isLocalImport() {
		return isLocalSource;
	}

	/**
	 * @param isLocalSource
	 *            Sets whether the application source file is local or not
	 */
	public void setLocalImport(boolean isLocalSource) {
		this.isLocalSource = isLocalSource;
	}

	/**
	 * @return Returns the current import language, one of {@link #sourceLanguages}
	 */
	public String getImportLanguage() {
		return importLanguage;
	}

	/**
	 * @param importLanguage
	 *            Sets the current import language, which should be one of {@link #sourceLanguages}
	 */
	public void setImportLanguage(String importLanguage) {
		this.importLanguage = importLanguage;
	}

	public String getLastDirectory() {
		return lastDirectory;
	}

	public void setLastDirectory(String lastDirectory) {
		this.lastDirectory = lastDirectory;
	}

	/**
	 * Returns all associations between data structures and message segments
	 *
	 * @return All associations between data structures and message segments
	 */
	public Vector<DataStructureSegmentAssociation> getAssociations() {
		return associations;
	}

	/**
	 * Returns the Member selected in the import file.
	 *
	 * @param deName
	 * @param mName
	 * @return The matching member, or {@code null} if none is found
	 */
	private Member getSelectedMember(String deName, String mName) {
		PartitionedDataSet pdset = null;
		Member mbr = null;

		for (PartitionedDataSet de : pdsList) {
			// Matches on the exact data set path that was used to build fullPathName in
			// parseApplicationSourceFile.
			if (de.getPath().equals(deName)) {
				pdset = de;
				break;
			}
		}

		if (pdset != null) {
			Vector<Member> mbrs = allPdsMembers.get(pdset);
			for (Member m : mbrs) {
				String currMemberName = m.getName();
				if (currMemberName.equals(mName)) {
					mbr = m;
					break;
				}
			}
		}
		return mbr;
	}

	public void addPds(PartitionedDataSet pds) {
		pdsList.add(pds);
	}

	public void addToAllPdsMembers(PartitionedDataSet pds, Vector<Member> pds_members) {
		allPdsMembers.put(pds, pds_members);
	}

	public boolean pdsAlreadyInList(PartitionedDataSet pds) {
		boolean retVal = false;
		for (int i = 0; i < pdsList.size(); i++) {
			if (pds.equals(pdsList.get(i))) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Creates a temp file to use to import onto
	 *
	 * @param de
	 *            DataEntry object
	 * @param importLanguage
	 *            The file type (COBOL or PL/I)
	 * @param fullPathName
	 * @param fileName
	 *            The name of the file
	 * @return The temp file
	 */
	private IFile createTempDataEntryFile(DataEntry de, String importLanguage, String fullPathName, String fileName)
			throws ConnectionException, CoreException, IOException {
		IFile tempFile = getTempFile(projectName, getTempFileName(importLanguage, removeFileExt(fileName)));
		if (tempFile != null) {
			// The member is fetched from the host as ASCII, so the importers read text in the
			// local encoding.
			ByteArrayOutputStream out = de.getZOSConnectable().getContents(de, IZOSConstants.FileType.ASCII);
			putContentsInTempFile(tempFile, out);
			out.flush();
			out.close();
		}
		return tempFile;
	}

	public String readFileToString(File file) {
		logger.entering(getClass().getName(), "readFileToString(File)");
		StringBuffer sb = new StringBuffer();
		try {

			BufferedReader br = new BufferedReader(new FileReader(file));

			String currentLine = null;
			while ((currentLine = br.readLine()) != null) {
				// Each line is preceded by a newline, so the result starts with a newline and does
				// not end with one.
				sb.append("\n" + currentLine);
			}
			br.close();
		} catch (IOException e) {
			logger.throwing(getClass().getName(), "readFileToString(File)", e);
			EclipseLogger.logError(e);
		}

		logger.exiting(getClass().getName(), "readFileToString(File)");
		return sb.toString();
	}

	/**
	 * @return The {@link ImportParseException} that occurred during parsing, if any occurred
	 */
	public ImportParseException getImportParseException() {
		return importParseException;
	}

	/**
	 * Clears the current associations
	 *
	 */
	public void clearAssociations() {

		if (associations != null)
			associations.clear();
	}

	public static List<FieldType> getAllDataStructures(Message message) {

		List<FieldType> structures = new ArrayList<FieldType>();

		if (message != null && message.getMessage() != null && message.getMessage().getSegment() != null
				&& message.getMessage().getSegment().size() > 0) {
			for (SegmentType segment : message.getMessage().getSegment()) {
				if (segment.getField() != null && segment.getField().size() > 0) {
					// Only the first top-level field of each segment is taken as that segment's
					// data structure. Empty segments are skipped.
					structures.add(segment.getField().get(0));
				}
			}
		} else {
			return structures;
		}

		return structures;
	}
}
