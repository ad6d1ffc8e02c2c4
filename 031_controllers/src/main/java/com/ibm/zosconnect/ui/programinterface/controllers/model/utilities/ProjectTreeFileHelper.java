/*
 * Creates and locates Eclipse workspace projects, folders and files for program interfaces,
 * services and test cases, and moves their models to and from XML through JAXB. Builder methods
 * such as createNewTran and the create*ProgramInterface family produce in-memory models, and the
 * marshall* methods write them into the workspace. Those methods resolve their target with a
 * get*File helper that usually creates missing parent folders. Each write serializes the model
 * into memory first, then creates the file or replaces its contents. JAXB contexts, marshallers
 * and unmarshallers for the transaction and overlay packages are kept in static fields, built on
 * first use and shared by later calls.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBEscapeHandler;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayService;
import com.ibm.zosconnect.wv.metadata.message.overlay.InterfaceFieldType;
import com.ibm.zosconnect.wv.metadata.message.overlay.MessageInterfaceType;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterface;
import com.ibm.zosconnect.wv.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.Message;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.ObjectFactory;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.Transaction;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;
import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Has only static members and is never instantiated here; its only state is the static logger and
 * the lazily built JAXB objects.
 */
public class ProjectTreeFileHelper {
	 public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
       + "5655-CEE (C) Copyright Example Corp. 2015, 2019. All "
       + "Rights Reserved. US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP "
      + "Schedule Contract with Example Corp.";

	
	
	 /**
	  * Chooses which single nature createNewzCEEProgramProject writes into a new project's
	  * description; each constant maps to one nature id string below.
	  */
	 public enum ProgramType	{
			CICS,
			IMS,
			DB2
	};

	/** The Log object */
	private static Logger logger = Logger
			.getLogger("com.ibm.im.ims.workbench.transaction.utilities.ProjectTreeFileHelper"); //$NON-NLS-1$

	/**
	 * Project name used by getCatalogReadOnlyProject, and the value unmarshallTran compares
	 * against to read from the catalog's Server Transactions folder instead of a user project.
	 */
	public static final String CATALOG_PROJECT_NAME = "IMS_Explorer_Catalog_ReadOnly"; //$NON-NLS-1$
	/**
	 * File extensions keep their leading dot so callers can append them directly to a base name.
	 * getTransactionFileNames compares against substring(1), because IResource.getFileExtension
	 * returns the extension without the dot.
	 */
	public static final String TRANSACTION_META_EXTENTION = ".trn"; //$NON-NLS-1$
	public static final String TEST_CASE_EXTENTION = ".ttc"; //$NON-NLS-1$
	public static final String XML_EXTENTION = ".xml"; //$NON-NLS-1$
	public static final String DS_EXTENTION = ".si"; //$NON-NLS-1$
	public static final String JSON_TEST_CASE_EXTENTION = ".stc"; //$NON-NLS-1$
	public static final String SEGMENT_PAYLOAD_EXTENTION = ".segbin"; //$NON-NLS-1$
	/**
	 * Folder names resolved relative to a project root. SCHEMAS lives inside the bin artifacts
	 * folder, and the Request/Response suffixes are appended to a service name, giving
	 * "<service>Request.json".
	 */
	public static final String TOP_TRANSACTION_FOLDER = "Transactions"; //$NON-NLS-1$
	public static final String ZCEE_SCHEMAS_FOLDER = "schemas"; //$NON-NLS-1$
	public static final String ZCEE_SERVICES_FOLDER = "services"; //$NON-NLS-1$
	public static final String ZCEE_SERVICE_ARTIFACTS_FOLDER = "bin"; //$NON-NLS-1$
	public static final String ZCEE_SCHEMAS_REQUEST_SUFFIX = "Request.json"; //$NON-NLS-1$
	public static final String ZCEE_SCHEMAS_RESPONSE_SUFFIX = "Response.json"; //$NON-NLS-1$
	public static final String SERVER_TRANSACTION_FOLDER = "Server Transactions"; //$NON-NLS-1$
	public static final String INPUT_MSG_FOLDER = "Input Messages"; //$NON-NLS-1$
	public static final String OUTPUT_MSG_FOLDER = "Output Messages"; //$NON-NLS-1$
	public static final String TOP_TESTCASE_FOLDER = "Test Cases"; //$NON-NLS-1$
	public static final String MESSAGE_FOLDER = "Messages"; //$NON-NLS-1$
	public static final String SEGMENT_FOLDER = "Segments"; //$NON-NLS-1$
	/**
	 * Name of a project-root file rather than an extension; getTrantocMetadataFile resolves it as
	 * a file at the top of the project.
	 */
	public static final String TRANTOC_FILENAME = ".toc"; //$NON-NLS-1$
	/**
	 * Nature id strings. The create* methods write one of them as a project's only nature, and the
	 * has*Nature checks and getProjectList test for them.
	 */
	public static final String TRAN_PROJ_NATURE = "com.ibm.im.ims.workbench.transaction.nature"; //$NON-NLS-1$
	public static final String ZCEE_IMS_PGM_INTERFACE_PROJ_NATURE = "com.ibm.ims.zcee.transaction.nature"; //$NON-NLS-1$

	public static final String ZCEE_CICS_PGM_INTERFACE_PROJ_NATURE = "com.ibm.zcee.cics.program.nature"; //$NON-NLS-1$

	public static final String ZCEE_DB2_SERVICE_PROJ_NATURE = "com.ibm.zcee.db2.service.nature"; //$NON-NLS-1$
	public static final String ZCEE_IMS_SERVICE_PROJ_NATURE = "com.ibm.ims.zcee.service.nature"; //$NON-NLS-1$
	public static final String ZCEE_CICS_SERVICE_PROJ_NATURE = "com.ibm.zcee.cics.service.nature"; //$NON-NLS-1$
	public static final String SERVICE_TEST_PROJ_NATURE = "com.ibm.ims.gw.ui.nature"; //$NON-NLS-1$

	/**
	 * Shared transaction-package JAXB objects, built the first time a method needs them and reused
	 * afterwards. Marshaller options (formatted output, UTF-8, custom escape handler) are applied
	 * only when the marshaller is first created, so every later transaction write inherits them.
	 */
	private static JAXBContext tranContext = null;
	private static Marshaller tranMarshaller = null;

	/**
	 * Shared JAXB objects for the message overlay package, built lazily by
	 * marshallInterfaceToString and the two unmarshall*ToInterface methods. The context is reused
	 * by both the marshaller and the unmarshaller.
	 */
	private static JAXBContext serviceInterfaceContext = null;
	private static Marshaller serviceInterfaceMarshaller = null;

	private static Unmarshaller serviceInterfaceUnmarshaller = null;
	private static Unmarshaller tranUnmarshaller = null;

	/**
	 * Create a new zCEE program interface project.
	 * 
	 * @param projectName
	 *            - the new project name
	 * @param pgmType
	 *            - the program type that selects the project nature
	 * @throws CoreException
	 * @throws JAXBException 
	 */
	public static void createNewzCEEProgramProject(String projectName, ProgramType pgmType)
			throws CoreException, JAXBException {

		// Nothing happens for an existing project, so an existing project keeps whatever natures
		// it already has.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		logger.finest("root location: " + root.getRawLocation().toString()); //$NON-NLS-1$
		IProject project = root.getProject(projectName);
		if (!project.exists()) {
			NullProgressMonitor monitor = new NullProgressMonitor();
			// The project is opened before its description is read and written, because Eclipse
			// only reads and updates descriptions of open projects.
			project.create(monitor);
			project.open(monitor);
			// Exactly one nature id is set, and setNatureIds replaces the whole list, so the new
			// project carries only the nature chosen by pgmType.
			String[] nature = new String[1];
			if (pgmType == ProgramType.CICS) {
			 nature[0] = ZCEE_CICS_PGM_INTERFACE_PROJ_NATURE;
			} else if (pgmType == ProgramType.IMS) {
				 nature[0] = ZCEE_IMS_PGM_INTERFACE_PROJ_NATURE;
			} else if (pgmType == ProgramType.DB2) {
				// The DB2 choice uses the DB2 service nature; no DB2 program-interface nature
				// constant exists here.
				nature[0] = ZCEE_DB2_SERVICE_PROJ_NATURE;
			}
			IProjectDescription desc = project.getDescription();
			desc.setNatureIds(nature);
			project.setDescription(desc, monitor);
		}

	}
	

	/**
	 * Create a new zCEE service project.
	 * 
	 * @param containerName
	 *            - the new project name
	 * @throws CoreException
	 * @throws JAXBException 
	 */
	public static void createNewzCEEServiceProject(String containerName)
			throws CoreException, JAXBException {
		// Same create, open, set description sequence as createNewzCEEProgramProject, but always
		// with the single ZCEE_IMS_SERVICE_PROJ_NATURE id, and only when the project is new.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		logger.finest("root location: " + root.getRawLocation().toString()); //$NON-NLS-1$
		IProject project = root.getProject(containerName);
		if (!project.exists()) {
			NullProgressMonitor monitor = new NullProgressMonitor();
			project.create(monitor);
			project.open(monitor);
			String[] natures = new String[]{ZCEE_IMS_SERVICE_PROJ_NATURE};
			IProjectDescription desc = project.getDescription();
			desc.setNatureIds(natures);
			project.setDescription(desc, monitor);
		}
	}

	/**
	 * Create a new Transaction Model with the given tran code. It stubs out the
	 * tran model with 1 input message, 1 segment, 1 output message, and 1
	 * segment.
	 * 
	 * @param tranCode
	 *            - the new transaction code
	 * @return newTran - the transaction model corresponding to the given
	 *         tranCode
	 */
	public static Transaction createNewTran(String projectName, String tranCode) {
		// The code is trimmed before use, so " ABC " produces messages named "ABC - INPUT" and
		// "ABC - OUTPUT".
		tranCode = tranCode.trim();
		Transaction newTran = new Transaction();
		newTran.setTranCode(tranCode);
		MessageType newMsg = new MessageType();
		newMsg.setName(tranCode
				+ " - INPUT"); //$NON-NLS-1$
		// Message ids are 1 for the input and 2 for the output, while each message's single
		// segment starts again at id 1 within its message.
		newMsg.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		newSeg.setId(BigInteger.valueOf(1));
		newMsg.getSegment().add(newSeg);
		newTran.getInputMessage().add(newMsg);
		MessageType newOutMsg = new MessageType();
		newOutMsg
				.setName(tranCode
						+ " - OUTPUT"); //$NON-NLS-1$
		newOutMsg.setId(BigInteger.valueOf(2));
		SegmentType newOutSeg = new SegmentType();
		newOutSeg.setId(BigInteger.valueOf(1));
		newOutMsg.getSegment().add(newOutSeg);
		newTran.getOutputMessage().add(newOutMsg);
		return newTran;
	}

	public static Message createNewImsProgramInterface(String name, String programName) throws CoreException {
		// Builds a one-segment input message wrapped in a Message. Direction 0 marks it as input,
		// the program name goes into the transaction code, and the service type string identifies
		// the interface kind.
		MessageType newInMsgType = new MessageType();
		newInMsgType.setName(name);
		newInMsgType.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		// Segment name and original name both become the localized segment label followed by " 1",
		// matching the segment id of 1.
		newSeg.setName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+ " 1"); //$NON-NLS-1$
		newSeg.setOriginalName(PgmIntXlat.getLabel().getString("TMME_SEGMENT")+ " 1"); //$NON-NLS-1$
		newSeg.setId(BigInteger.valueOf(1));
		newInMsgType.getSegment().add(newSeg);
		Message msg  = new Message();
		msg.setMessageName(newInMsgType.getName());
		msg.setMessage(newInMsgType);
		msg.setDirection(BigInteger.valueOf(0));
		msg.setTransactionCode(programName);
		msg.setServiceType(ServiceArchiveConstants.SP_Type.IMS.toString());
		return msg;
	}

	/**
	 * Same shape as createNewImsProgramInterface, but the single segment takes the localized LDS
	 * label without a number, and the service type is IMS_LDS.
	 */
	public static Message createNewImsLdsProgramInterface(String name, String programName) throws CoreException {
		MessageType newInMsgType = new MessageType();
		newInMsgType.setName(name);
		newInMsgType.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		newSeg.setOriginalName(PgmIntXlat.getLabel().getString("TMME_IMS_LDS")); //$NON-NLS-1$
		newSeg.setName(PgmIntXlat.getLabel().getString("TMME_IMS_LDS")); //$NON-NLS-1$
		newSeg.setId(BigInteger.valueOf(1));
		newInMsgType.getSegment().add(newSeg);
		Message msg  = new Message();
		msg.setMessageName(newInMsgType.getName());
		msg.setMessage(newInMsgType);
		msg.setDirection(BigInteger.valueOf(0));
		msg.setTransactionCode(programName);
		msg.setServiceType(ServiceArchiveConstants.SP_Type.IMS_LDS.toString());
		return msg;
	}
	
	
	
	/**
	 * Builds a one-container channel interface. The name argument is applied at first, but the
	 * message name and the message type name are both then replaced by the localized channel-name
	 * label.
	 */
	public static Message createNewChannelProgramInterface(String name, String programName) throws CoreException {
		MessageType newInMsgType = new MessageType();
		newInMsgType.setName(name);
		newInMsgType.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		// The container's original name is the localized container label followed by "1" with no
		// space, its display name is empty, and it is marked required.
		newSeg.setContainerType(CicsContainerType.BIT);
		newSeg.setOriginalName(PgmIntXlat.getLabel().getString("TMME_CONTAINER") + "1"); //$NON-NLS-1$
		newSeg.setName(""); //$NON-NLS-1$
		newSeg.setRequired(YesnoType.Y);
		newSeg.setId(BigInteger.valueOf(1));
		newInMsgType.getSegment().add(newSeg);
		Message msg  = new Message();
		msg.setMessageName(PgmIntXlat.getLabel().getString("ZSIE_CHANNEL_NAME"));
		newInMsgType.setName(PgmIntXlat.getLabel().getString("ZSIE_CHANNEL_NAME"));
		msg.setMessage(newInMsgType);
		msg.setDirection(BigInteger.valueOf(0));
		msg.setTransactionCode(programName);
		msg.setServiceType(ServiceArchiveConstants.SP_Type.CICS_CHANNEL.toString());
		return msg;
	}

	/**
	 * The single segment is named "COMMAREA" for both display and original name; everything else
	 * follows the other builders with the commarea service type.
	 */
	public static Message createNewCommareaProgramInterface(String name, String programName) throws CoreException {
		MessageType newInMsgType = new MessageType();
		newInMsgType.setName(name);
		newInMsgType.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		newSeg.setOriginalName("COMMAREA"); //$NON-NLS-1$
		newSeg.setName("COMMAREA"); //$NON-NLS-1$
		newSeg.setId(BigInteger.valueOf(1));
		newInMsgType.getSegment().add(newSeg);
		Message msg  = new Message();
		msg.setMessageName(newInMsgType.getName());
		msg.setMessage(newInMsgType);
		msg.setDirection(BigInteger.valueOf(0));
		msg.setTransactionCode(programName);
		msg.setServiceType(ServiceArchiveConstants.SP_Type.CICS_COMM_AREA.toString());
		return msg;
	}

	/**
	 * Unlike the other builders, no program or transaction code is taken or set; only the name,
	 * one segment with the localized label, input direction 0 and the MQ service type.
	 */
	public static Message createNewMQProgramInterface(String name) throws CoreException {
		MessageType newInMsgType = new MessageType();
		newInMsgType.setName(name);
		newInMsgType.setId(BigInteger.valueOf(1));
		SegmentType newSeg = new SegmentType();
		String segmentName = PgmIntXlat.getLabel().getString("MQ_SEGMENT_NAME");
		newSeg.setOriginalName(segmentName);
		newSeg.setName(segmentName);
		newSeg.setId(BigInteger.valueOf(1));
		newInMsgType.getSegment().add(newSeg);
		Message msg  = new Message();
		msg.setMessageName(newInMsgType.getName());
		msg.setMessage(newInMsgType);
		msg.setDirection(BigInteger.valueOf(0));
		msg.setServiceType(ServiceArchiveConstants.SP_Type.MQ_MESSAGE.toString());
		return msg;
	}

	/** 
	 *   Check if the project exists.
	 * @param projectName - the project name
	 * @return - True if project exists.
	 * @throws CoreException
	 */
	public static boolean projectExists(String projectName)
			 throws CoreException {

		// Any exception while resolving the handle, for example from an invalid name, is logged at
		// finest level and reported as false rather than thrown.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		logger.finest("root location: " + root.getRawLocation().toString()); //$NON-NLS-1$
		boolean retVal= false;
		try {
		IProject project = root.getProject(projectName);
		   retVal = project.exists();
		} catch (Throwable e) {
			logger.finest(e.getMessage());
		}
		return retVal;
	}
	
	/**
	 * Return a particular project
	 * 
	 * @param projectName - the project name
	 * @return - the IProject object
	 * @throws CoreException
	 */
	public static IProject getProject(String projectName) throws CoreException{
		IProject retVal=null;
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		// getProject returns a handle whether or not the project exists, so callers must check
		// exists() before using it.
		retVal = wsRoot.getProject(projectName);
		return retVal;
	}

	/**
	 * Return the transaction folder for the project specified by the given
	 * project name.
	 * 
	 * @param projectName
	 *            - the project name
	 * @return the transaction folder
	 */
	public static IFolder getTransactionFolder(String projectName) {
		// Returns a handle to the Transactions folder without creating it; callers that list
		// members need the folder to exist.
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		return project
				.getFolder(TOP_TRANSACTION_FOLDER);

	}

	/**
	 * Return the test case folder for the project specified by the given
	 * project name.
	 * 
	 * @param projectName
	 *            - the project name
	 * @return the test case folder
	 */
	public static IFolder getTestCaseFolder(String projectName) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		return project
				.getFolder(TOP_TESTCASE_FOLDER);
	}

	/**
	 * Return all the testcase file names for a specified project
	 * @param projectName - the project name
	 * @return the test case file names.
	 * @throws CoreException
	 */
	public static String[] getTestCaseFileNames(String projectName) throws CoreException {
		// Delegates with removeExtension set to true, so names come back without ".ttc".
		return getTestCaseFileNames(projectName, true);
	}

	/**
	 * Return all the testcase file names for a specified project
	 * @param projectName - the project name
	 * @return the test case file names.
	 * @throws CoreException
	 */
	public static String[] getTestCaseFileNames(String projectName, boolean removeExtension ) throws CoreException {
		IFolder tcFolder = getTestCaseFolder(projectName);
		IResource[] members = tcFolder.members();
		// The result has one slot per folder member, in member order; slots for members without
		// the ".ttc" extension remain null.
		String[] retVal = new String[members.length];

		for (int i = 0; i < members.length; i++) {
			// The dot is prepended to the extension before comparing, so a member named
			// "case1.ttc" gives ".ttc" and matches TEST_CASE_EXTENTION.
			String ext = "." + members[i].getFileExtension(); //$NON-NLS-1$
			if (ext != null && ext.equals(TEST_CASE_EXTENTION)) {
				String fileName = members[i].getName();

				if (removeExtension) {
					// Drops the last four characters, which is the length of ".ttc"; "case1.ttc"
					// becomes "case1".
					retVal[i] = fileName.substring(0,
							fileName.length() - 4);
				} else {
					retVal[i] = fileName;
				}
			}
		}
		return retVal;
	}

	/**
	 * 	Return all the testcase file names for a specified project
	 * @param projectName the project name
	 * @param removeExtension - flag to indicate if the extension is to be removed from return
	 * @return - an array of test case names
	 * @throws CoreException
	 */
	public static String[] getServiceTestCaseFileNames(String projectName,
										boolean removeExtension ) throws CoreException {
		// Returns an empty array when the project does not exist, instead of reading a folder that
		// cannot be there.
		String[] retVal = new String[0];
		if (ProjectTreeFileHelper.projectExists(projectName)) {
			IFolder tcFolder = getTestCaseFolder(projectName);
			IResource[] members = tcFolder.members();
			retVal = new String[members.length];

			for (int i = 0; i < members.length; i++) {
				// Works like getTestCaseFileNames but matches ".stc", which is also four
				// characters, so "login.stc" becomes "login"; non-matching slots stay null.
				String ext = "." + members[i].getFileExtension(); //$NON-NLS-1$
				if (ext != null && ext.equals(JSON_TEST_CASE_EXTENTION)) {
					String fileName = members[i].getName();

					if (removeExtension) {
						retVal[i] = fileName.substring(0,
								fileName.length() - 4);
					} else {
						retVal[i] = fileName;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Return the list of transaction file names in the project specified by the
	 * project name.
	 * 
	 * @param projectName
	 *            - the project name
	 * @return - the list of transaction file names
	 * @throws CoreException
	 */
	public static String[] getTransactionFileNames(String projectName) throws CoreException {
		IFolder tranFolder = getTransactionFolder(projectName);
		IResource[] members = tranFolder.members();
		String[] retVal = new String[members.length];

		for (int i = 0; i < members.length; i++) {
			// getFileExtension gives "trn" without the dot, hence the substring(1) comparison; a
			// member "PAY01.trn" is stored as "PAY01", other slots stay null.
			String ext = members[i].getFileExtension();
			if (ext != null
					&& ext.equals(TRANSACTION_META_EXTENTION.substring(1))) {
				String fileName = members[i].getName();
				retVal[i] = fileName.substring(0,
						fileName.length() - 4);
			}
		}
		return retVal;
	}

	/**
	 * 
	 * Return the transaction metadata file for a particular transaction.
	 * 
	 * @param projectName
	 *            - the project name
	 * @param tranName
	 *            - the transaction name
	 * @return - the IFile object
	 * @throws CoreException
	 */
	public static IFile getTransactionMetadataFile(String projectName,
			String tranName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);

		IFolder transFolder = project
				.getFolder(TOP_TRANSACTION_FOLDER);

		// Creating the folder here guarantees the returned file handle has an existing parent, so
		// a later create() on the file can succeed.
		if (!transFolder.exists()) {
			transFolder.create(true, true, null);
		}
		return transFolder.getFile(new Path(tranName
				+ TRANSACTION_META_EXTENTION));
	}

	/**
	 * Return the IProject READONLY project object.
	 * @return the catalog project where the meta data is stored.
	 * @throws CoreException
	 */
	public static IProject getCatalogReadOnlyProject() throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(CATALOG_PROJECT_NAME);
		NullProgressMonitor monitor = new NullProgressMonitor();
		// Creates the catalog project on first use and opens it on each call, so callers always
		// receive an open project.
		if (!project.exists()) {
			project.create(monitor);
		}
		project.open(monitor);
		return project;
	}
	/**
	 * Return the transaction metadata file from the Catalog project.
	 * @param tranName - the transaction name
	 * @return the IFile reference to the transaction metadata file.
	 * @throws CoreException
	 */
	public static IFile getTransactionMetadataFile(String tranName)
			throws CoreException {
		// Reads from the catalog project's Server Transactions folder, creating the folder on
		// demand, and names the file "<tranName>.trn".
		IProject project = getCatalogReadOnlyProject();
		IFolder transFolder = project
				.getFolder(SERVER_TRANSACTION_FOLDER);
		if (!transFolder.exists()) {
			transFolder.create(true, true, null);
		}
		return transFolder.getFile(new Path(tranName
				+ TRANSACTION_META_EXTENTION));
	}

	/**
	 * Delete a transaction metadata file in the read only project.
	 * @param tranName - the transaction name.
	 * @throws CoreException
	 */
	public static void deleteTransactionMetadataFile(String tranName)
			throws CoreException {
		IProject project = getCatalogReadOnlyProject();
		IFolder transFolder = project
				.getFolder(SERVER_TRANSACTION_FOLDER);
		// Missing folders or files are ignored, so deleting a transaction that was never stored is
		// a no-op.
		if (transFolder.exists()) {
			IFile tranFile = transFolder.getFile(new Path(tranName
					+ TRANSACTION_META_EXTENTION));
			if (tranFile.exists()) {
				// Forced delete, so the file is removed even if the workspace copy is out of sync
				// with the file system.
				tranFile.delete(true, new NullProgressMonitor());
			}
		}
	}

	/**
	 * Return the .toc file reference.
	 * @param projectName the project name of the transaction toc file.
	 * @return the IFile reference.
	 * @throws CoreException
	 */
	public static IFile getTrantocMetadataFile(String projectName)
			throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);

		// The .toc file sits at the project root; the handle is returned whether or not the file
		// exists.
		return project.getFile(new Path(TRANTOC_FILENAME));
	}

	/**
	 * Return the testcase metadata file for a particular testcase.
	 * 
	 * @param projectName
	 *            - the project name
	 * @param tcId
	 *            - the test case id
	 * @return the IFile reference to the testcase file
	 * @throws CoreException
	 */
	public static IFile getTestCaseMetadataFile(String projectName, String tcId)
			throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);

		// Creates Test Cases on demand and returns "<tcId>.ttc" inside it.
		IFolder tcFolder = project.getFolder(TOP_TESTCASE_FOLDER);

		if (!tcFolder.exists()) {
			tcFolder.create(true, true, null);
		}

		return tcFolder.getFile(new Path(tcId + TEST_CASE_EXTENTION));
	}

	/**
	 * Return the testcase metadata file for a particular testcase.
	 * 
	 * @param projectName
	 *            - the project name
	 * @param tcId
	 *            - the test case id
	 * @return the IFile reference to the testcase file
	 * @throws CoreException
	 */
	public static IFile getJsonTestCaseMetadataFile(String projectName, String tcId)
			throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);

		// Same as getTestCaseMetadataFile but with the ".stc" extension; both kinds share the Test
		// Cases folder.
		IFolder tcFolder = project.getFolder(TOP_TESTCASE_FOLDER);

		if (!tcFolder.exists()) {
			tcFolder.create(true, true, null);
		}

		return tcFolder.getFile(new Path(tcId + JSON_TEST_CASE_EXTENTION));
	}
	/**
	 * Payload files sit at the project root as "<fileName>.segbin"; no folder is created and the
	 * handle may point to a missing file.
	 */
	public static IFile getSegmentBytesFile(String projectName, String fileName)
			throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);

		return project.getFile(new Path(fileName + ProjectTreeFileHelper.SEGMENT_PAYLOAD_EXTENTION));
	}

	/**
	 * Scans the workspace directory on disk, not the Eclipse resource tree, so folders not
	 * registered as projects are included too.
	 */
	public static HashMap<String, String> getAllProjectFromOS() {
		HashMap<String, String> projHash = new HashMap<String, String>();

		File root = Platform.getLocation().toFile();
		if (root.isDirectory()) {
			for (File f : root.listFiles()) {
				if (f.isDirectory()) {
					// Keys are upper-cased to allow case-insensitive lookup of the real folder
					// name; "MyProj" is stored as MYPROJ → MyProj, and two folders differing only
					// in case keep just the last one listed.
					projHash.put(f.getName().toUpperCase(), f.getName());
				}
			}
		}

		return projHash;
	}

	/**
	 *  @param projectName
	 *  @return IProject
	 */
	public static IProject getTransactionProject(String projectName) {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		// Returns the first project that both has TRAN_PROJ_NATURE and matches the name exactly
		// (case-sensitive), or null when none does.
		for (int i = 0; i < projects.length; i++) {
			IProject project = projects[i];
			if (hasTransNature(project))
				if (project.getName().equals(projectName))
					return project;
		}
		return null;

	}

	/** Check the project to see that it has the transaction nature.
	 * @param iProject the project to check
	 * @return true if the project has the transaction nature, false otherwise
	 */
	public static boolean hasTransNature(IProject iProject) {
		try {
			// getNature throws CoreException for a missing or closed project; that case is logged
			// and treated as false, as is a null project.
			if ((iProject != null) && (iProject.getNature(TRAN_PROJ_NATURE)) != null) {
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			logger.throwing("com.ibm.im.ims.workbench.transaction.utilities.ProjectTreeFileHelper", //$NON-NLS-1$
					"hasTransNature(IProject)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
			return false;
		}
	}

	
	/** Check the project to see that it has the IMS zCEE service nature.
	 * @param iProject the project to check
	 * @return true if the project has the IMS zCEE service nature, false otherwise
	 */
	public static boolean hasIMSzCEEServiceNature(IProject iProject) {
		try {
			// Same null and exception handling as hasTransNature, testing
			// ZCEE_IMS_SERVICE_PROJ_NATURE.
			if ((iProject != null) && (iProject.getNature(ZCEE_IMS_SERVICE_PROJ_NATURE)) != null) {
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			logger.throwing("com.ibm.im.ims.workbench.transaction.utilities.ProjectTreeFileHelper", //$NON-NLS-1$
					"hasIMSzCEEServiceNature(IProject)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
			return false;
		}
	}
	
	/** Check the project to see that it has the IMS zCEE program interface nature.
	 * @param iProject the project to check
	 * @return true if the project has the IMS zCEE program interface nature, false otherwise
	 */
	public static boolean hasIMSzCEEProgramInterfaceNature(IProject iProject) {
		try {
			// Same pattern, testing ZCEE_IMS_PGM_INTERFACE_PROJ_NATURE; the logged method label
			// reads as the service-nature check.
			if ((iProject != null) && (iProject.getNature(ZCEE_IMS_PGM_INTERFACE_PROJ_NATURE)) != null) {
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			logger.throwing("com.ibm.im.ims.workbench.transaction.utilities.ProjectTreeFileHelper", //$NON-NLS-1$
					"hasIMSzCEEServiceNature(IProject)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
			return false;
		}
	}
	/** Check the project to see that it has the CICS zCEE program interface nature.
	 * @param iProject the project to check
	 * @return true if the project has the CICS zCEE program interface nature, false otherwise
	 */
	public static boolean hasCICSzCEEProgramInterfaceNature(IProject iProject) {
		try {
			// Same pattern, testing ZCEE_CICS_PGM_INTERFACE_PROJ_NATURE.
			if ((iProject != null) && (iProject.getNature(ZCEE_CICS_PGM_INTERFACE_PROJ_NATURE)) != null) {
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			logger.throwing("com.ibm.im.ims.workbench.transaction.utilities.ProjectTreeFileHelper", //$NON-NLS-1$
					"hasIMSzCEEServiceNature(IProject)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
			return false;
		}
	}
	/**
	 * 	@return ArrayList<String> A list of project names
	 */
	public static ArrayList<String> getProjectList(String[] projectNature) throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		ArrayList<String> projectNames = new ArrayList<String>();
		IResource[] resources = root.members();
		// An empty workspace yields null, not an empty list, so callers iterating the result must
		// handle null.
		if (resources.length <= 0)
			return null;

		for (int i = 0; i < resources.length; i++) {
			try {
				IProject temp = ((IProject)resources[i]);
				// Arrays.equals requires the project's whole nature list to equal the argument in
				// count and order; a project with natures {A, B} does not match {A}.
				boolean strCompare = Arrays.equals(temp.getDescription().getNatureIds(), projectNature);
				if( (resources[i] instanceof IProject) &&
					strCompare){
					    projectNames.add(temp.getName());
					}

				} catch (Throwable e) {
				logger.throwing("ProjectTreeFileHelper", //$NON-NLS-1$
						"getProjectList(String[] projectNature)", e); //$NON-NLS-1$
			}
		}
		return projectNames;
	}
	
	/**
	 * Marshall the transaction model and write out to a file.
	 * @param projectName the project name to store the marshalled model.
	 * @param newTran the transaction model
	 * @param newTranName name of the transaction.
	 * @return the IFile reference.
	 * @throws CoreException
	 * @throws IOException
	 * @throws JAXBException
	 */
	public static IFile marshallNewTran(String projectName, Transaction newTran, String newTranName) 
	throws CoreException, IOException, JAXBException {
		IFile tranFile = null;
		// A null model writes nothing and returns null; otherwise the file is resolved under the
		// project's Transactions folder and written through marshallTran.
		if (newTran != null)	{
				tranFile = ProjectTreeFileHelper.getTransactionMetadataFile(projectName, newTranName);
				marshallTran(projectName, newTran, tranFile);
		}
		return tranFile;
	}
	
	/**
	 * Reveal the transaction metadata file in the project explorer.
	 * @param tranFile - transaction metadata file to reference.
	 */
	public static void revealTranInProjectTree(IFile tranFile) {
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		if (page != null) {
			IViewPart part = page
					.findView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
			// Only a Project Explorer that implements ISetSelectionTarget can take the selection;
			// if the view is not open in the page at all, nothing is revealed.
			if (part != null && part instanceof ISetSelectionTarget) {
				if (!page.isPartVisible(part)) {
					try {
						// An open but hidden view is brought to the front first, so the reveal is
						// visible to the user; a failure to show it is printed and the reveal
						// still runs.
						page.showView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
					} catch (PartInitException e) {
						e.printStackTrace();
					}
				}
				ISelection selection = new StructuredSelection(tranFile);
				((ISetSelectionTarget) part).selectReveal(selection);

			}
		}
	}
	
	/**
	 * Open the transaction metadata file in its default editor.
	 * @param tranFile - the transaction metadata file.
	 * @throws PartInitException
	 */
	public static void launchTranEditor(IFile tranFile) throws PartInitException {
		IWorkbenchWindow window = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		if (page != null) {
		  // IDE.openEditor chooses the editor registered for the file's type; nothing opens when
		  // the window has no active page.
		  IDE.openEditor(page, tranFile);
		}
	}
	
	/**
	 * Return the transaction message model with the given message name.
	 * @param transaction the transaction model
	 * @param messageName the message name
	 * @return the transaction message
	 */
	public static MessageType getInputMessage(Transaction transaction, String messageName) {
		// Returns the first input message whose name equals messageName exactly, or null; a null
		// messageName would throw here.
		List<MessageType> messages = transaction.getInputMessage();
		for (int i = 0; i < messages.size(); i++) {
			MessageType currentMessage = messages.get(i);
			if (messageName.equals(currentMessage.getName())) {
				return currentMessage;
			}
		}
		return null;
	}
	
	/**
	 * Return the transaction message model with the given message name.
	 * @param transaction the transaction model
	 * @param messageName the message name
	 * @return the transaction message
	 */
	public static MessageType getOutputMessage(Transaction transaction, String messageName) {
		// Same exact-name search as getInputMessage, over the output messages.
		List<MessageType> messages = transaction.getOutputMessage();
		for (int i = 0; i < messages.size(); i++) {
			MessageType currentMessage = messages.get(i);
			if (messageName.equals(currentMessage.getName())) {
				return currentMessage;
			}
		}
		return null;
	}
	
		/**
	 * Return the capabilities properties file attached to this project.
	 * @param project - the zCEE IMS project
	 * @return - the capabilities properties file
	 * @throws CoreException
	 * @throws IOException
	 */
	public static Properties getProjectCapabilities(IProject project) throws CoreException, IOException {
	    // Returns null, not empty Properties, when .capabilities is absent from the project root.
	    IFile capabilitiesFile = project.getFile(".capabilities"); //$NON-NLS-1$
	    Properties properties = null;
	
	    if (capabilitiesFile.exists() ) {
	
	    	// Refreshing first brings the resource in sync with the disk, so the read sees edits
	    	// made outside Eclipse instead of failing on an out-of-sync file.
	    	capabilitiesFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
	        InputStream is = capabilitiesFile.getContents();
	
	        ZCeeUILogger.info("Loading properties from file {0}", new Object[]{capabilitiesFile.getName()}); 
	
	        properties = new Properties();
	        properties.load(is);          
	        is.close();
	    }
	
	    return properties;
	}
	
	/**
	 * Unmarshall the transaction from the .trn file.
	 * @param projectName the project cotnaining the transaction
	 * @param tranName the tranaction name
	 * @return the transaction model
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public static Transaction unmarshallTran(String projectName, String tranName) throws JAXBException, CoreException {
		InputStream is = null;
		tranName = tranName.trim();
		// The unmarshaller is created once from the shared context and then reused by every later
		// unmarshallTran call.
		if (tranUnmarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
				.newInstance(
						"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
						ObjectFactory.class.getClassLoader());
			}
			tranUnmarshaller = tranContext.createUnmarshaller();
		}
		// The catalog project is special-cased: its transactions live under Server Transactions,
		// while other projects use Transactions; both lookups create the folder if missing.
		if (projectName.equals(CATALOG_PROJECT_NAME)) {
			is = getTransactionMetadataFile(tranName).getContents();
		} else {
			IFile theFile = ProjectTreeFileHelper.getTransactionMetadataFile(
					projectName, tranName);
			is = theFile.getContents();
		}
		return (Transaction) tranUnmarshaller.unmarshal(is);
	}
	
	/**
	 * Unmarshal the InputStream into a Transaction model.
	 * @param is - the InputStream
	 * @return the transaction model
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public static Transaction unmarshallTran(InputStream is) throws JAXBException, CoreException {
		// Reads a Transaction from any stream, sharing the same lazily created unmarshaller as the
		// project-based overload.
		if (tranUnmarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
				.newInstance(
						"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
						ObjectFactory.class.getClassLoader());
			}
			tranUnmarshaller = tranContext.createUnmarshaller();
		}
		return (Transaction) tranUnmarshaller.unmarshal(is);
	}
	
	/**
	 * Marshall the Transaction model to a .trn file.
	 * @param projectName the project name
	 * @param tran the transaction.
	 * @param tranMetaFile the transaction meta data file to write out.
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public static void marshallTran(String projectName, Transaction tran, IFile tranMetaFile) 
	throws JAXBException, CoreException {
		// The marshaller is configured only on creation, so any change to these properties takes
		// effect only in the first method that builds it.
		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		// The model is marshalled into memory before touching the file, so a marshalling error
		// leaves the existing file untouched.
		ByteArrayOutputStream tranOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(tran, tranOutputStream);
		ByteArrayInputStream tranInputStream = new ByteArrayInputStream(tranOutputStream
				.toByteArray());	
		// create fails on an existing file and setContents fails on a missing one, hence the
		// branch; force is true in both, and setContents also keeps local history.
		if (!tranMetaFile.exists() ) {
			tranMetaFile.create(tranInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranInputStream, true, true, null);
		}
	}

	/**
	 * Writes every message of the transaction as its own file under a folder named by the trimmed
	 * tran code. Direction 0 marks input and 1 output, which getzCEEDataStructureNames later
	 * filters on.
	 */
	public static void marshallProgramMessages(String projectName, Transaction tran)
			throws JAXBException, CoreException {
		List<MessageType> inMsgs = tran.getInputMessage();
		List<MessageType> outMsgs = tran.getOutputMessage();
		
		for (MessageType msgType : inMsgs) {
			Message msg = new Message();
			// The trimmed message name becomes the file name "<name>.xml", so two messages whose
			// names trim to the same value share a file and the later one wins.
			msg.setMessageName(msgType.getName().trim());
			msg.setMessage(msgType);
			msg.setDirection(new BigInteger("0"));
			marshallzCEESharedProgramMsg(projectName, tran.getTranCode().trim(), msg);
		}
		for (MessageType msgType : outMsgs) {
			Message msg = new Message();
			msg.setMessageName(msgType.getName().trim());
			msg.setMessage(msgType);
			msg.setDirection(new BigInteger("1"));
			marshallzCEESharedProgramMsg(projectName, tran.getTranCode().trim(), msg);
		}
	}
	
	public static IFile getzCEEProgramMsgFile(String projectName, String msgName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder dataStructuresFolder = project.getFolder("service-interfaces"); //$NON-NLS-1$

		if (!dataStructuresFolder.exists() ) {
			dataStructuresFolder.create(true, true, null);
		}
		// Appends ".si" only when absent anywhere in the name, so "ORDER" and "ORDER.si" both
		// resolve to service-interfaces/ORDER.si.
		int extIx = msgName.indexOf(DS_EXTENTION);
		if (extIx < 0) {
			msgName = msgName+DS_EXTENTION;
		}
		return dataStructuresFolder.getFile(new Path(msgName));
	}

	public static String[] getzCEEProgramMsgNames(String projectName) throws CoreException{
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder dataStructuresFolder = project.getFolder("service-interfaces"); //$NON-NLS-1$

		if (!dataStructuresFolder.exists() ) {
			dataStructuresFolder.create(true, true, null);
		}
		// Listing the folder needs it to exist, which the creation above guarantees; a new project
		// yields an empty array.
		IResource[] members = dataStructuresFolder.members();

		String[] retVal = new String[members.length];

		for(int i=0; i<members.length; i++){
			IResource currRes = members[i];
			String msgName = currRes.getName();
			// Cuts at the first ".si" only when it is past index 0, so "ORDER.si" becomes "ORDER"
			// while a name starting with ".si" is kept whole.
			int extIx = msgName.indexOf(DS_EXTENTION);
			if (extIx > 0) {
				msgName = msgName.substring(0,extIx);
			}
			retVal[i]=msgName;
		}
		return retVal;
	}

	
	
	/**
	 * Resolves <project>/<tranCode>/<msgName>.xml, creating the tran-code folder on demand;
	 * getzCEETranMsgFile builds the same path.
	 */
	private static IFile getzCEESharedProgramMsgFile(String projectName, String tranCode, String msgName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder transFolder = project.getFolder(tranCode);

		if (!transFolder.exists() ) {
			transFolder.create(true, true, null);
		}

		return transFolder.getFile(new Path(msgName+XML_EXTENTION));
	}

	public static List<String> getzCEEProgramInterfaceNames(String projectName) throws CoreException{

		ArrayList<String> retVal = new ArrayList<String>();
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		// Every top-level folder counts as an interface name, including service-interfaces or bin
		// when they exist; files at the root are skipped.
		IResource[] pgmIntNames = project.members();
		for(int i=0; i<pgmIntNames.length; i++){
			IResource currResource = pgmIntNames[i];
			if(currResource instanceof IFolder){
				retVal.add(currResource.getName());
			}
		}
		return retVal;
	}

	/**
	 * Writes the message to service-interfaces/<messageName>.si through the shared transaction
	 * marshaller, creating or replacing the file.
	 */
	public static IFile marshallzCEEProgramMsg(String projectName, Message msgToMarshal)	throws JAXBException, CoreException {

		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		ByteArrayOutputStream tranMsgOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(msgToMarshal, tranMsgOutputStream);
		ByteArrayInputStream tranMsgInputStream = new ByteArrayInputStream(tranMsgOutputStream
				.toByteArray());

		IFile tranMetaFile = getzCEEProgramMsgFile(projectName, msgToMarshal.getMessageName());
		if (!tranMetaFile.exists() ) {
			tranMetaFile.create(tranMsgInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranMsgInputStream, true, true, null);
		}

		return tranMetaFile;

	}
	
	/**
	 * Same as marshallzCEEProgramMsg, except the file name comes from fileName rather than the
	 * message, and the file's charset is then recorded as UTF-8.
	 */
	public static IFile marshallzCEEServiceInterfaceMsg(String projectName, Message msgToMarshal, String fileName)	throws JAXBException, CoreException {

		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		ByteArrayOutputStream tranMsgOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(msgToMarshal, tranMsgOutputStream);
		ByteArrayInputStream tranMsgInputStream = new ByteArrayInputStream(tranMsgOutputStream
				.toByteArray());

		IFile tranMetaFile = getzCEEProgramMsgFile(projectName, fileName);
		if (!tranMetaFile.exists() ) {
			tranMetaFile.create(tranMsgInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranMsgInputStream, true, true, null);
		}
		// Recording UTF-8 on the resource matches the marshaller's declared encoding, so editors
		// decode the XML with the same charset it was written in.
		tranMetaFile.setCharset("UTF-8", new NullProgressMonitor()); //$NON-NLS-1$
					
		return tranMetaFile;

	}
	
	/**
	 * Writes to the IFile the caller supplies instead of resolving a path, creating or replacing
	 * it and tagging it UTF-8.
	 */
	public static IFile marshallzCEEServiceInterfaceMsgUnknownProjectType(String projectName, Message msgToMarshal, String fileName, IFile inputFile)	throws JAXBException, CoreException {

		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		ByteArrayOutputStream tranMsgOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(msgToMarshal, tranMsgOutputStream);
		ByteArrayInputStream tranMsgInputStream = new ByteArrayInputStream(tranMsgOutputStream
				.toByteArray());

	
		if (!inputFile.exists() ) {
			inputFile.create(tranMsgInputStream, true, null);
		} else {
			inputFile.setContents(tranMsgInputStream, true, true, null);
		}
		inputFile.setCharset("UTF-8", new NullProgressMonitor()); //$NON-NLS-1$
					
		return inputFile;

	}
	
	/**
	 * Writes the message to <project>/<tranCode>/<messageName>.xml and tags it UTF-8;
	 * marshallProgramMessages calls this once per message.
	 */
	public static void marshallzCEESharedProgramMsg(String projectName, String tranCode, Message msgToMarshal)	throws JAXBException, CoreException {

		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		ByteArrayOutputStream tranMsgOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(msgToMarshal, tranMsgOutputStream);
		ByteArrayInputStream tranMsgInputStream = new ByteArrayInputStream(tranMsgOutputStream
				.toByteArray());

		IFile tranMetaFile = getzCEESharedProgramMsgFile(projectName, tranCode, msgToMarshal.getMessageName());
		if (!tranMetaFile.exists() ) {
			tranMetaFile.create(tranMsgInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranMsgInputStream, true, true, null);
		}
		tranMetaFile.setCharset("UTF-8", new NullProgressMonitor()); //$NON-NLS-1$
	}
	
	/**
	 * Identical path rule to getzCEESharedProgramMsgFile: <project>/<tranCode>/<msgName>.xml, with
	 * the folder created if missing.
	 */
	private static IFile getzCEETranMsgFile(String projectName, String tranCode, String msgName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder transFolder = project.getFolder(tranCode);

		if (!transFolder.exists() ) {
			transFolder.create(true, true, null);
		}

		return transFolder.getFile(new Path(msgName+XML_EXTENTION));
	}

	public static List<String> getzCEEDataStructureNames(String projectName, String pgmInterfaceName, int msgDirection)
			throws CoreException, JAXBException{

		ArrayList<String> retVal = new ArrayList<String>();
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder interfaceFolder = project.getFolder(pgmInterfaceName);
		// Creating the interface folder when missing lets the listing return an empty list instead
		// of failing.
		if(!interfaceFolder.exists()){
			interfaceFolder.create(true, true, null);
		}
		IResource[] dataStructureNames = interfaceFolder.members();
		for(int i=0; i<dataStructureNames.length; i++){
			IResource currResource = dataStructureNames[i];
			if(currResource instanceof IFile){
				// Every file in the folder is unmarshalled to read its direction, so one file that
				// is not a Message makes the whole call throw.
				Message currMsg = unmarshallzCEETranMsg((IFile)currResource);
				// msgDirection follows the convention used when writing: 0 for input messages, 1
				// for output messages.
				if (currMsg.getDirection().intValue() == msgDirection) {
					
					String dsName = currResource.getName();
					// Cuts at the first ".xml", so "ORDER-IN.xml" is listed as "ORDER-IN".
					int ix = dsName.indexOf(XML_EXTENTION);
					if (ix >= 0) {
						dsName = dsName.substring(0, ix);
					}
					retVal.add(dsName);
				}	
			}
		}
		return retVal;
	}

	/**
	 * Same write as marshallzCEESharedProgramMsg but without setting the UTF-8 charset on the
	 * resource afterwards.
	 */
	public static void marshallzCEETranMsg(String projectName, String tranCode, Message msgToMarshal)	throws JAXBException, CoreException {

		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
						.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		ByteArrayOutputStream tranMsgOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(msgToMarshal, tranMsgOutputStream);
		ByteArrayInputStream tranMsgInputStream = new ByteArrayInputStream(tranMsgOutputStream
				.toByteArray());

		IFile tranMetaFile = getzCEETranMsgFile(projectName, tranCode, msgToMarshal.getMessageName());
		if (!tranMetaFile.exists() ) {
			tranMetaFile.create(tranMsgInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranMsgInputStream, true, true, null);
		}
	}

	public static  Message unmarshallzCEEPgmMsg(IFile file)
	throws JAXBException, CoreException {

		Message tranMsg = null;
		// Returns null for a null or missing file instead of throwing.
		if (file != null && file.exists()) {
			tranMsg = unmarshallzCEETranMsg(file);
		}
		return tranMsg;
	}
	
	public static  Message unmarshallzCEEPgmMsg(String projectName, String msgName)
	throws JAXBException, CoreException {

		Message tranMsg = null;
		// Resolving the file through getzCEEProgramMsgFile also creates service-interfaces as a
		// side effect, even when the message is absent.
		IFile tranMsgFile = getzCEEProgramMsgFile(projectName, msgName);

		if (tranMsgFile.exists()) {
			tranMsg = unmarshallzCEETranMsg(tranMsgFile);
		}
		return tranMsg;
	}

	public static  Message unmarshallzCEESharedPgmMsg(String projectNature, String pgmName, String msgName)
	throws JAXBException, CoreException {

		Message tranMsg = null;
		// Searches projects whose whole nature list equals exactly {projectNature}; the outer loop
		// stops at the first project that yields a message.
		List<String> projectNames = getProjectList(new String[]{projectNature});
		for (int i=0; i<projectNames.size() && tranMsg==null; i++) {
			String currProjectName = projectNames.get(i);
			List<String> allPgmInterfaces = getzCEEProgramInterfaceNames(currProjectName);

			for (int j=0; j<allPgmInterfaces.size(); j++) {
				String currPgmInterface = allPgmInterfaces.get(j);
				// Only the first matching folder per project is tried; if its "<msgName>.xml" is
				// missing, the search moves on to the next project.
				if (currPgmInterface.equals(pgmName)) {
					IFile tranMsgFile = getzCEETranMsgFile(currProjectName, pgmName, msgName);
					if (tranMsgFile.exists()) {
						tranMsg = unmarshallzCEETranMsg(tranMsgFile);
					}
					break;
				}
			}
		}
		return tranMsg;
	}

	private static Message unmarshallzCEETranMsg(IFile msgFile) throws JAXBException, CoreException {

		Message retVal = null;
		// Builds a fresh context and unmarshaller on every call instead of reusing
		// tranUnmarshaller.
		Unmarshaller unmarshaller = JAXBContext.newInstance(
				"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
				ObjectFactory.class.getClassLoader()).createUnmarshaller();

		if (msgFile.exists()) {
			InputStream is = msgFile.getContents();
			retVal = (Message)unmarshaller.unmarshal(is);
		}
		
		return retVal;
	}

	public static  GatewayService unmarshallzCEEService(String serviceName)
	throws JAXBException, CoreException {

		GatewayService service = null;

		// Service definitions use the gateway REST model package, so a separate context is built
		// here on each call; none is cached.
		Unmarshaller unmarshaller = JAXBContext.newInstance(
				"com.ibm.zosconnect.wv.gateway.rest.models", //$NON-NLS-1$
				com.ibm.zosconnect.wv.gateway.rest.models.ObjectFactory.class.getClassLoader()).createUnmarshaller();
		// The service file is bin/<serviceName>.xml inside a project of the same name; a missing
		// file yields null.
		IFile tranMsgFile = getzCEEServiceMetadataFile(serviceName);

		if (tranMsgFile.exists()) {
			InputStream  is = tranMsgFile.getContents();
			service = (GatewayService)unmarshaller.unmarshal(is);
		}
		return service;
	}

	public static IFile getzCEEServiceMetadataFile(String serviceName) throws CoreException {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(serviceName);
		IFolder serviceArtifactsFolder = project.getFolder(ZCEE_SERVICE_ARTIFACTS_FOLDER);
		if (!serviceArtifactsFolder.exists() ) {
			// Force is false here, so creation fails if a same-named directory exists on disk but
			// not in the workspace.
			serviceArtifactsFolder.create(false, true, new NullProgressMonitor());
		}
		return serviceArtifactsFolder.getFile(new Path(serviceName+XML_EXTENTION));
	}

	public static List<Message> unmarshallRemainingzCEETranMsgs(String projectName, String tranCode, String msgName)
	throws CoreException, JAXBException {

		ArrayList<Message> retVal = new ArrayList<Message>();
		// Every file in the tran-code folder is read, and the result keeps all messages except the
		// one whose message name equals msgName exactly.
		Unmarshaller unmarshaller = JAXBContext.newInstance(
				"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
				ObjectFactory.class.getClassLoader()).createUnmarshaller();
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder transFolder = project.getFolder(tranCode);
		IResource[] msgFiles = transFolder.members();
		for (int i=0; i<msgFiles.length; i++) {
			// Only files are read; subfolders are skipped, and each file must unmarshal to a
			// Message for the cast to succeed.
			if (msgFiles[i].exists() && msgFiles[i] instanceof IFile) {
				InputStream is = ((IFile)msgFiles[i]).getContents();
				Message msg = 	(Message) unmarshaller.unmarshal(is);
				if (!msg.getMessageName().equals(msgName)) {
					retVal.add(msg);
				}
			}

		}
		return retVal;
	}
	
	/**
	 * Marshall the json request and response schemas into the bin/schemas folder
	 * @param serviceName - the service name
	 * @param requestSchema - the json schema
	 * @param responseSchema - the json schema
	 * @throws CoreException
	 */
	public static void marshallzCEESchemas(String serviceName, String requestSchema, String responseSchema)	 throws CoreException {

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		logger.finest("root location: " + root.getRawLocation().toString()); //$NON-NLS-1$

		IProject project = root.getProject(serviceName);
		IFolder binFolder = project.getFolder(ZCEE_SERVICE_ARTIFACTS_FOLDER);
		// Creating schemas does not create its parent, so the bin folder must already exist, for
		// example from getzCEEServiceMetadataFile.
		IFolder schemasFolder = binFolder.getFolder(ZCEE_SCHEMAS_FOLDER);
		if (!schemasFolder.exists() ) {
			schemasFolder.create(false, true, new NullProgressMonitor());
		}
		// Write out request schema
		IFile requestFile = schemasFolder.getFile(new Path(serviceName+ZCEE_SCHEMAS_REQUEST_SUFFIX));
		// getBytes uses the platform default charset, so the schema file's bytes follow that
		// default rather than a fixed encoding.
		ByteArrayInputStream requestSchemaInputStream = new ByteArrayInputStream(requestSchema.getBytes());
		if (!requestFile.exists() ) {
			requestFile.create(requestSchemaInputStream, true, null);
		} else {
			requestFile.setContents(requestSchemaInputStream, true, true, null);
		}
		// Write out response schema
		
		IFile responseFile = schemasFolder.getFile(new Path(serviceName+ZCEE_SCHEMAS_RESPONSE_SUFFIX));
		ByteArrayInputStream responseSchemaInputStream = new ByteArrayInputStream(responseSchema.getBytes());
		if (!responseFile.exists() ) {
			responseFile.create(responseSchemaInputStream, true, null);
		} else {
			responseFile.setContents(responseSchemaInputStream, true, true, null);
		}
	}

	public static void marshallzCEEService(GatewayService gwService) throws JAXBException, CoreException {

		// A fresh marshaller for the gateway model is configured on each call with the same
		// formatted UTF-8 output and escape handler as the transaction marshaller.
		Marshaller marshaller = JAXBContext.newInstance(
				"com.ibm.zosconnect.wv.gateway.rest.models", //$NON-NLS-1$
				com.ibm.zosconnect.wv.gateway.rest.models.ObjectFactory.class.getClassLoader()).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
		marshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());       
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		marshaller.marshal(gwService, outputStream);
		ByteArrayInputStream serviceInputStream = new ByteArrayInputStream(outputStream
				.toByteArray());

		// The target location comes from the model's own service name, giving
		// <serviceName>/bin/<serviceName>.xml.
		String serviceName = gwService.getServiceName();
		IFile serviceFile = getzCEEServiceMetadataFile(serviceName);
		if (!serviceFile.exists() ) {
			serviceFile.create(serviceInputStream, true, null);
		} else {
			serviceFile.setContents(serviceInputStream, true, true, null);
		}
	}

	public static void marshallzCEEManifest(String serviceName, byte[] bytes) throws JAXBException, CoreException {
		// The bytes are written unchanged to manifest.yml at the project root; no JAXB marshalling
		// happens despite the declared exception.
		ByteArrayInputStream yamlInputStream = new ByteArrayInputStream(bytes);

		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(serviceName);
		IFile yamlFile = project.getFile(new Path("manifest.yml")); //$NON-NLS-1$
		if (!yamlFile.exists() ) {
			yamlFile.create(yamlInputStream, true, null);
		} else {
			yamlFile.setContents(yamlInputStream, true, true, null);
		}
	}

	
	public static String marshallInterfaceToString(InterfaceFieldType interfaceRootField) throws JAXBException  {
		if (serviceInterfaceMarshaller == null) {
			if (serviceInterfaceContext == null) {
				serviceInterfaceContext = JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.message.overlay", //$NON-NLS-1$
					com.ibm.zosconnect.wv.metadata.message.overlay.ObjectFactory.class.getClassLoader());
			}
			serviceInterfaceMarshaller = serviceInterfaceContext.createMarshaller();
			serviceInterfaceMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			serviceInterfaceMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			serviceInterfaceMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
	
		}
		// Wraps the single root field in a segment, the segment in an interface, and the interface
		// in a ServiceInterface, because the marshaller needs a complete root element.
		MessageInterfaceType msgInterface = new MessageInterfaceType();
		ServiceInterfaceSegmentType segment = new ServiceInterfaceSegmentType();
		msgInterface.getSegment().add(segment);
		segment.getInterfaceField().add(interfaceRootField);
		ServiceInterface serviceInterface = new ServiceInterface();
		serviceInterface.setInterface(msgInterface);
		ByteArrayOutputStream interfaceOutputStream = new ByteArrayOutputStream();
		serviceInterfaceMarshaller.marshal(serviceInterface, interfaceOutputStream);
		
		// The XML bytes are turned into a String with the platform default charset.
		return interfaceOutputStream.toString();
	}
	public static ServiceInterface unmarshallStringToInterface(String interfaceStr) throws JAXBException {
		if (serviceInterfaceUnmarshaller == null) {
			if (serviceInterfaceContext == null) {
				serviceInterfaceContext = JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.message.overlay", //$NON-NLS-1$
					com.ibm.zosconnect.wv.metadata.message.overlay.ObjectFactory.class.getClassLoader());
			}
			serviceInterfaceUnmarshaller = serviceInterfaceContext.createUnmarshaller();
		}
		// The string is turned back into bytes with the platform default charset before
		// unmarshalling, mirroring marshallInterfaceToString.
		InputStream is = new ByteArrayInputStream(interfaceStr.getBytes());
		return (ServiceInterface) serviceInterfaceUnmarshaller
				.unmarshal(is);
	}

	public static ServiceInterface unmarshallFileToInterface(File interfaceFile) throws JAXBException, FileNotFoundException {
		if (serviceInterfaceUnmarshaller == null) {
			if (serviceInterfaceContext == null) {
				serviceInterfaceContext = JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.message.overlay", //$NON-NLS-1$
					com.ibm.zosconnect.wv.metadata.message.overlay.ObjectFactory.class.getClassLoader());
			}
			serviceInterfaceUnmarshaller = serviceInterfaceContext.createUnmarshaller();
		}
		// Reads the file from disk directly, bypassing the workspace; FileNotFoundException
		// propagates when the file is missing.
		InputStream is = new FileInputStream(interfaceFile);
		return (ServiceInterface) serviceInterfaceUnmarshaller
				.unmarshal(is);
	}
		
	public static IFile marshallTranToReadOnlyProject(String serverName, Transaction tran) throws CoreException, JAXBException {
		 
		IFile tranMetaFile = null;
		if (tran != null)	{
			// The target is the catalog project's Server Transactions/<tranCode>.trn, resolved
			// before marshalling.
			tranMetaFile = getTransactionMetadataFile(tran.getTranCode());
		}
		if (tranMarshaller == null) {
			if (tranContext == null) {
				tranContext = JAXBContext
				.newInstance(
								"com.ibm.zosconnect.wv.metadata.transaction", //$NON-NLS-1$
								ObjectFactory.class.getClassLoader());
			}
			tranMarshaller = tranContext.createMarshaller();
			tranMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			tranMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
			tranMarshaller.setProperty(CharacterEscapeHandler.class.getName(), new ZosConnectJAXBEscapeHandler());
		}
		// As in marshallTran, the model is serialized into memory first, then the file is created
		// or replaced with force and local history.
		ByteArrayOutputStream tranOutputStream = new ByteArrayOutputStream();
		tranMarshaller.marshal(tran, tranOutputStream);
		ByteArrayInputStream tranInputStream = new ByteArrayInputStream(tranOutputStream
				.toByteArray());	
		if (!tranMetaFile.exists() ) {
		  tranMetaFile.create(tranInputStream, true, null);
		} else {
			tranMetaFile.setContents(tranInputStream, true, true, null);
		}
			
	    return tranMetaFile;
	}
	
	
	public static IFile marshallSegmentPayload(String projectName, byte[] payload, String fileName) throws JAXBException, CoreException {
		
		// Resolves <project>/<fileName>.segbin at the project root and writes the raw bytes,
		// creating or replacing the file.
		IFile payloadFile = getSegmentBytesFile(projectName, fileName);
		ByteArrayInputStream payloadInputStream = new ByteArrayInputStream(payload);

		if (!payloadFile.exists() ) {
			payloadFile.create(payloadInputStream, true, null);
		} else {
			payloadFile.setContents(payloadInputStream, true, true, null);
		}
		return payloadFile;
	}
	
	/**
	 * Delete a zCEE project.
	 * @param containerName
	 * @throws CoreException
	 */
	public static void deleteProject(String containerName) throws CoreException {
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(containerName);
		NullProgressMonitor monitor = new NullProgressMonitor();
		// A missing project is skipped; an existing one is deleted with force, so files out of
		// sync with the disk do not block the delete.
		if (project.exists()) {
			project.delete(true, monitor);
		}
	}
	
	/**
	 * Helper method to return the bytes from the file.
	 * @param file the import file to convert
	 * @return the byte array
	 * @throws IOException
	 */
	public static byte[] importFileToByteArray(File file) throws IOException{

		ByteArrayOutputStream baos = null;
		FileInputStream fis = null;

		   try{
		      // Copies in 4096-byte chunks until read returns -1, so files of any length are
		      // collected in memory.
		      byte[] buffer = new byte[4096];
		      baos = new ByteArrayOutputStream();
		      fis = new FileInputStream(file);

		     int read = 0;

		     while((read = fis.read(buffer)) != -1){

		    	 baos.write(buffer, 0, read);
		     }

		   }finally{
		      // Closing a ByteArrayOutputStream has no effect, so toByteArray after the finally
		      // block still returns the collected bytes.
		      if(baos != null){
		    	  baos.close();
		      }
		      if(fis != null){
		    	  fis.close();
		      }
		   }

		   return baos.toByteArray();
		}
	
	/**
	 * Return the current workspace directory.
	 * @return - the current directory
	 */
	public static String getCurrentDir() {
	  // Returns the workspace root's file-system path in the host OS format.
	  return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	}
	
	/**
	 * Create a new service test project.
	 * 
	 * @param containerName
	 *            - the new project name
	 * @throws CoreException
	 * @throws JAXBException 
	 */
	public static void createServiceTestProject(String containerName)
			throws CoreException, JAXBException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		logger.finest("root location: " + root.getRawLocation().toString()); //$NON-NLS-1$
		IProject project = root.getProject(containerName);
		if (!project.exists()) {
			NullProgressMonitor monitor = new NullProgressMonitor();
			project.create(monitor);
			project.open(monitor);
			// The single SERVICE_TEST_PROJ_NATURE id replaces the description's nature list, as in
			// the other project creators.
			String[] natures = new String[]{SERVICE_TEST_PROJ_NATURE};
			IProjectDescription desc = project.getDescription();
			desc.setNatureIds(natures);
			project.setDescription(desc, monitor);

		    // Test Cases is created only for a new project, so later test-case lookups find the
		    // folder; an existing project is left unchanged.
		    IFolder testCaseFolder = getTestCaseFolder(containerName);
		    if(!testCaseFolder.exists() ) {
		      testCaseFolder.create(false, true, monitor);
		    }

		}
	}
}
