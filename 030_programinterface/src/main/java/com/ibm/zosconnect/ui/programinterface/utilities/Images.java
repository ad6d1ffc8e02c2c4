package com.ibm.zosconnect.ui.programinterface.utilities;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
* Provides the images used by the program interface.
*/
public class Images {
   /**
    * Custom images are created lazily once each and cached in static fields; folder images come
    * from the workbench's shared images.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + "5655-CEE (C) Copyright Example Corp. 2015, 2017. " + "All Rights Reserved. "
         + "US Government Users Restricted Rights - "
         + "Use, duplication or disclosure restricted by GSA ADP "
         + "Schedule Contract with Example Corp.";
	// Define variables to hold the image.
	private static Image INPUT_MESSAGE = null;
	/**
	 * Every field stays null until its getter first runs, then holds the same Image for the life
	 * of the class.
	 */
	private static Image OUTPUT_MESSAGE = null;
	private static Image SEGMENT = null;
	private static Image DATASTRUCTURE = null;
	private static Image MESSAGE_UNIT = null;
	private static Image NEXT_TO_RUN = null;
	private static Image ALREADY_RAN = null;
	private static Image CANNOT_RUN_YET = null;
	private static Image MESSAGE_UNIT_DISABLE = null;
	private static Image TESTCASE = null;
	private static Image FIELD = null;

	/**
	 * Gets the Input Messages folder image.
	 *
	 * @return The Input Messages folder image
	 */
	public static Image getInputMessagesFolderImage() {
		// The four folder getters all return the same shared folder image; shared images are owned
		// by the workbench and must not be disposed.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Gets the Output Messages folder image.
	 *
	 * @return The Output Messages folder image
	 */
	public static Image getOutputMessagesFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Gets the Input Message image.
	 *
	 * @return The Input Message image
	 */
	public static Image getInputMessageImage() {
		// Does the image need to be created?
		if (INPUT_MESSAGE == null) {
			// This image is created on first call and reused afterwards; the null check is not
			// synchronized, so it relies on being called from the UI thread.
			INPUT_MESSAGE = Utility.getImageDescriptor("message_input_16.gif").createImage();
		}

		// Return the Input Message image.
		return INPUT_MESSAGE;
	}

	/**
	 * Gets the Output Message image.
	 *
	 * @return The Output Message image
	 */
	public static Image getOutputMessageImage() {
		// Does the image need to be created?
		if (OUTPUT_MESSAGE == null) {
			OUTPUT_MESSAGE = Utility.getImageDescriptor("message_output_16.gif").createImage();
		}

		// Return the Output Message image.
		return OUTPUT_MESSAGE;
	}

	/**
	 * Gets the Segments folder image.
	 *
	 * @return The Segments folder image
	 */
	public static Image getSegmentsFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Gets the Segment image.
	 *
	 * @return The Segment image
	 */
	public static Image getSegmentImage() {
		// Does the image need to be created?
		if (SEGMENT == null) {
			SEGMENT = Utility.getImageDescriptor("segment_16.gif").createImage();
		}
		// Return the segment image.
		return SEGMENT;
	}

	/**
	 * Gets the Data Structures folder image.
	 *
	 * @return The Data Structures folder image
	 */
	public static Image getDataStructuresFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Gets the Data Structure image.
	 *
	 * @return The Data Structure image
	 */
	public static Image getDataStructureImage() {
		// Does the image need to be created?
		if (DATASTRUCTURE == null) {
			// The cached image is never disposed in this class.
			DATASTRUCTURE = Utility.getImageDescriptor("dataStructure_select_16.gif").createImage();
		}

		// Return the Data Structure image.
		return DATASTRUCTURE;
	}

	/**
	 * Gets the Message Units folder image.
	 *
	 * @return The Message Units folder image
	 */
	public static Image getMessageUnitsFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Gets the Message Unit image.
	 *
	 * @return The Message Unit image
	 */
	public static Image getMessageUnitImage() {
		// Does the image need to be created?
		if (MESSAGE_UNIT == null) {
			MESSAGE_UNIT = Utility.getImageDescriptor("message_unit_16.gif").createImage();
		}

		// Return the Message Unit image.
		return MESSAGE_UNIT;
	}

	/**
	 * Gets the Next to Run image.
	 *
	 * @return The Next to Run image
	 */
	public static Image getNextToRunImage() {
		// Does the image need to be created?
		if (NEXT_TO_RUN == null) {
			NEXT_TO_RUN = Utility.getImageDescriptor("message_unit_run_16.gif").createImage();
		}

		// Return the Next to Run image.
		return NEXT_TO_RUN;
	}

	/**
	 * Gets the Already Ran image.
	 *
	 * @return The Already Ran image
	 */
	public static Image getAlreadyRanImage() {
		// Does the image need to be created?
		if (ALREADY_RAN == null) {
			ALREADY_RAN = Utility.getImageDescriptor("message_unit_runAgain_16.gif").createImage();
		}

		// Return the Already Ran image.
		return ALREADY_RAN;
	}

	/**
	 * Gets the Cannot Run Yet image.
	 *
	 * @return The Cannot Run Yet image
	 */
	public static Image getCannotRunYetImage() {
		// Does the image need to be created?
		if (CANNOT_RUN_YET == null) {
			CANNOT_RUN_YET = Utility.getImageDescriptor("message_unit_u_16.gif").createImage();
		}

		// Return the Cannot Run Yet image.
		return CANNOT_RUN_YET;
	}

	/**
	 * Gets the Message Unit Disable image.
	 *
	 * @return The Message Unit Disable image
	 */
	public static Image getMessageUnitDisableImage() {
		// Does the image need to be created?
		if (MESSAGE_UNIT_DISABLE == null) {
			// The disabled message unit image reuses the transaction icon file with a "_u" suffix,
			// and is cached apart from TESTCASE.
			MESSAGE_UNIT_DISABLE = Utility.getImageDescriptor("transaction_u_16.gif").createImage();
		}

		// Return the Disable Message Unit image.
		return MESSAGE_UNIT_DISABLE;
	}

	/**
	 * Gets the Field image.
	 *
	 * @return The Field image
	 */
	public static Image getFieldImage() {
		// Does the image need to be created?
		if (FIELD == null) {
			FIELD = Utility.getImageDescriptor("message_field_16.gif").createImage();
		}

		// Return the Field image.
		return FIELD;
	}

	/**
	 * Gets the Test Case image.
	 *
	 * @return The Test Case image
	 */
	public static Image getTestCaseImage() {
		// Does the image need to be created?
		if (TESTCASE == null) {
			// The test case image comes from a different file than the disabled message unit
			// image.
			TESTCASE = Utility.getImageDescriptor("transaction_16.gif").createImage();
		}

		// Return the Test Case image.
		return TESTCASE;
	}
}
