/*
 * Lazily loads and caches the icons used by the program-interface editors, handing out one shared
 * SWT Image or JFace ImageDescriptor per icon file. Each getter checks its own static field, and
 * on the first call asks Utility.getImageDescriptor for the bare file name, turning the result
 * into an Image with createImage() when an Image is wanted; later calls return that same object.
 * Image getters and descriptor getters for the same file keep separate fields, so loading one
 * never fills the other. The folder icon alone comes from the workbench's shared images instead of
 * a file. All state is static and lasts as long as the class is loaded.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import com.ibm.zosconnect.ui.programinterface.utilities.Utility;

public class Images {
		
	/**
	 * Public text constant; no method in this class reads it.
	 */
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	/**
	 * Each Image field starts null and is filled by its getter on first use; from then on it holds
	 * the single Image that every caller of that getter receives, so no caller may dispose it, or
	 * every later caller would be handed a disposed image.
	 */
	private static Image SERVER_ICON = null;
	private static Image CONN_PROFILE = null;
	private static Image PROPERTIES_PROFILE = null;
	private static Image SERVICE_ICON = null;
	private static Image TRANSACTION_ICON = null;
	
	/**
	 * Checkbox and message-tree icons. DATA_STRUCTURE and DATASTRUCTURE are filled from the same
	 * file by two different getters, yet each holds its own Image object.
	 */
	private static Image DISABLED_CHECKBOX = null;
	private static Image SELECTED_CHECKBOX = null;
	private static Image UNSELECTED_CHECKBOX = null;
	private static Image DATA_STRUCTURE = null;
	private static Image INPUT_MESSAGE = null;
	private static Image OUTPUT_MESSAGE = null;
	private static Image CHANNEL = null;
	private static Image SEGMENT = null;
	private static Image CONTAINER = null;
	private static Image COMMAREA = null;
	private static Image MQMESSAGE = null;
	private static Image FIELD = null;
	private static Image DATASTRUCTURE = null;
	private static Image REDEFINING_FIELD = null;
	private static Image REDEFINING_FIELD_ERROR = null;
	private static Image ARRAY_FIELD = null;
	private static Image ARRAY_FIELD_ERROR = null;
	
	/**
	 * Toolbar and field-state icons; several of these files are also handed out as descriptors
	 * through the fields below.
	 */
	private static Image IMS_LDS = null;
	private static Image SEARCH_DOWN = null;
	private static Image SEARCH_UP = null;
	private static Image IMPORT_DS = null;
	private static Image ADD_SEGMENT = null;
	private static Image ADD_CONTAINER = null;
	private static Image MOVE_UP = null;
	private static Image MOVE_DOWN = null;
	private static Image EDIT_ROW = null;
	private static Image REDEFINE_SELECTION = null;
	private static Image INCLUDE_INTERFACE = null;
	private static Image EXCLUDE_INTERFACE = null;
	private static Image COPY = null;
	private static Image PASTE = null;
	private static Image REMOVE = null;
	private static Image ARRAY_COUNTER = null;
	private static Image ARRAY_COUNTER_ERROR = null;
	private static Image FIELD_ERROR = null;
	private static Image FIELD_BLANK = null;
	private static Image USER_REDEFINING_FIELD = null;
	
	/**
	 * Descriptor cache: these fields hold only the ImageDescriptor returned by Utility, with no
	 * Image created from it, so a caller that turns one into an Image creates and owns that Image
	 * itself.
	 */
	private static ImageDescriptor ADD_SEGMENT_DESCRIPTOR = null;
	private static ImageDescriptor ADD_CONTAINER_DESCRIPTOR = null;
	private static ImageDescriptor ADD_IMPORT_DS_DESCRIPTOR = null;
	private static ImageDescriptor MOVE_UP_DESCRIPTOR = null;
	private static ImageDescriptor MOVE_DOWN_DESCRIPTOR = null;
	private static ImageDescriptor EDIT_ROW_DESCRIPTOR = null;
	private static ImageDescriptor REDEFINE_SELECTION_DESCRIPTOR = null;
	private static ImageDescriptor INCLUDE_INTERFACE_DESCRIPTOR = null;
	private static ImageDescriptor EXCLUDE_INTERFACE_DESCRIPTOR = null;
	private static ImageDescriptor COPY_DESCRIPTOR = null;
	private static ImageDescriptor PASTE_DESCRIPTOR = null;
	private static ImageDescriptor REMOVE_DESCRIPTOR = null;
	private static ImageDescriptor USER_REDEFINING_FIELD_DESCRIPTOR = null;
	
	public static Image getSearchDownImage(){
		
		// The null check has no locking, and createImage() draws on the current SWT display, so
		// the first call is expected to come from the user-interface thread.
		if(SEARCH_DOWN == null) {
			// Example: the first call loads search-down16x16.png into an Image and stores it in
			// SEARCH_DOWN; a second call finds the field non-null and returns the same instance
			// without calling Utility again.
			SEARCH_DOWN = Utility.getImageDescriptor("search-down16x16.png").createImage();
		}
		return SEARCH_DOWN;
	}
	
	public static Image getSearchUpImage(){
		
		if(SEARCH_UP == null) {
			SEARCH_UP = Utility.getImageDescriptor("search-up16x16.png").createImage();
		}
		return SEARCH_UP;
	}
	
	public static Image getImportDSImage(){
		
		if(IMPORT_DS == null) {
			IMPORT_DS = Utility.getImageDescriptor("import.png").createImage();
		}
		return IMPORT_DS;
	}
	
	/**
	 * Shares its file name with getImportDSImage but not its cache: calling this creates no Image,
	 * and getImportDSImage does not reuse the descriptor stored here.
	 */
	public static ImageDescriptor getImportDSImageDescriptor(){
		
		if(ADD_IMPORT_DS_DESCRIPTOR == null) {
			ADD_IMPORT_DS_DESCRIPTOR = Utility.getImageDescriptor("import.png");
		}
		return ADD_IMPORT_DS_DESCRIPTOR;
	}
	
	public static Image getAddSegmentImage(){
			
		// Asks Utility again instead of reusing ADD_SEGMENT_DESCRIPTOR, so the image getter and
		// the descriptor getter for add-segment.png work in either order and neither depends on
		// the other having run.
		if(ADD_SEGMENT == null) {
			ADD_SEGMENT = Utility.getImageDescriptor("add-segment.png").createImage();
		}
		return ADD_SEGMENT;
	}
	
	public static ImageDescriptor getAddSegmentImageDescriptor(){
			
		if(ADD_SEGMENT_DESCRIPTOR == null) {
			ADD_SEGMENT_DESCRIPTOR = Utility.getImageDescriptor("add-segment.png");
		}
		return ADD_SEGMENT_DESCRIPTOR;
	}
	
	public static Image getAddContainerImage(){
			
		if(ADD_CONTAINER == null) {
			ADD_CONTAINER = Utility.getImageDescriptor("add-container.png").createImage();
		}
		return ADD_CONTAINER;
	}
	
	public static ImageDescriptor getAddContainerImageDescriptor(){
			
		if(ADD_CONTAINER_DESCRIPTOR == null) {
			ADD_CONTAINER_DESCRIPTOR = Utility.getImageDescriptor("add-container.png");
		}
		return ADD_CONTAINER_DESCRIPTOR;
	}

	public static Image getMoveUpImage(){
		
		if(MOVE_UP == null) {
			MOVE_UP = Utility.getImageDescriptor("move_up.png").createImage();
		}
		return MOVE_UP;
	}
	
	
	
	/**
	 * Uses the same file as getMoveUpImage; the name is repeated as a literal in both getters
	 * rather than shared, so renaming the icon means changing both strings or the two would show
	 * different pictures.
	 */
	public static ImageDescriptor getMoveUpImageDescriptor(){
		
		if(MOVE_UP_DESCRIPTOR == null) {
			MOVE_UP_DESCRIPTOR = Utility.getImageDescriptor("move_up.png");
		}
		return MOVE_UP_DESCRIPTOR;
	}
	
	public static Image getMoveDownImage(){
		
		if(MOVE_DOWN == null) {
			MOVE_DOWN = Utility.getImageDescriptor("move-down.png").createImage();
		}
		return MOVE_DOWN;
	}
	
	public static ImageDescriptor getMoveDownImageDescriptor(){
		
		if(MOVE_DOWN_DESCRIPTOR == null) {
			MOVE_DOWN_DESCRIPTOR = Utility.getImageDescriptor("move-down.png");
		}
		return MOVE_DOWN_DESCRIPTOR;
	}
	
	public static Image getEditRowImage(){
		
		if(EDIT_ROW == null) {
			EDIT_ROW = Utility.getImageDescriptor("edit.png").createImage();
		}
		return EDIT_ROW;
	}
	
	public static ImageDescriptor getEditRowImageDescriptor(){
		
		if(EDIT_ROW_DESCRIPTOR == null) {
			EDIT_ROW_DESCRIPTOR = Utility.getImageDescriptor("edit.png");
		}
		return EDIT_ROW_DESCRIPTOR;
	}
	
	/**
	 * The toolbar icon for redefining a selection uses REDEFINE-icon.png, a different file from
	 * the v2-REDEFINE.png used for redefining fields in the tree.
	 */
	public static Image getRedefineSelectionImage(){
		
		if(REDEFINE_SELECTION == null) {
			REDEFINE_SELECTION = Utility.getImageDescriptor("REDEFINE-icon.png").createImage();
		}
		return REDEFINE_SELECTION;
	}
	
	public static ImageDescriptor getRedefineSelectionImageDescriptor(){
		
		if(REDEFINE_SELECTION_DESCRIPTOR == null) {
			REDEFINE_SELECTION_DESCRIPTOR = Utility.getImageDescriptor("REDEFINE-icon.png");
		}
		return REDEFINE_SELECTION_DESCRIPTOR;
	}
	
	/**
	 * Include and exclude icons come in image and descriptor forms, like the copy, paste and
	 * remove pairs that follow.
	 */
	public static Image getIncludeImage(){
		
		if(INCLUDE_INTERFACE == null) {
			INCLUDE_INTERFACE = Utility.getImageDescriptor("toolbar-include.png").createImage();
		}
		return INCLUDE_INTERFACE;
	}
	
	public static ImageDescriptor getIncludeImageDescriptor(){
		
		if(INCLUDE_INTERFACE_DESCRIPTOR == null) {
			INCLUDE_INTERFACE_DESCRIPTOR = Utility.getImageDescriptor("toolbar-include.png");
		}
		return INCLUDE_INTERFACE_DESCRIPTOR;
	}
	
	public static Image getExcludeImage(){
		
		if(EXCLUDE_INTERFACE == null) {
			EXCLUDE_INTERFACE = Utility.getImageDescriptor("exclude.png").createImage();
		}
		return EXCLUDE_INTERFACE;
	}
	
	public static ImageDescriptor getExcludeImageDescriptor(){
		
		if(EXCLUDE_INTERFACE_DESCRIPTOR == null) {
			EXCLUDE_INTERFACE_DESCRIPTOR = Utility.getImageDescriptor("exclude.png");
		}
		return EXCLUDE_INTERFACE_DESCRIPTOR;
	}
	
	public static Image getCopyImage(){
		
		if(COPY == null) {
			COPY = Utility.getImageDescriptor("copy.png").createImage();
		}
		return COPY;
	}
	
	public static ImageDescriptor getCopyImageDescriptor(){
		
		if(COPY_DESCRIPTOR == null) {
			COPY_DESCRIPTOR = Utility.getImageDescriptor("copy.png");
		}
		return COPY_DESCRIPTOR;
	}
	
	public static Image getPasteImage(){
		
		if(PASTE == null) {
			PASTE = Utility.getImageDescriptor("paste.png").createImage();
		}
		return PASTE;
	}
	
	public static ImageDescriptor getPasteImageDescriptor(){
		
		if(PASTE_DESCRIPTOR == null) {
			PASTE_DESCRIPTOR = Utility.getImageDescriptor("paste.png");
		}
		return PASTE_DESCRIPTOR;
	}
	
	public static Image getRemoveImage(){
			
		if(REMOVE == null) {
			REMOVE = Utility.getImageDescriptor("remove.png").createImage();
		}
		return REMOVE;
	}
	
	public static ImageDescriptor getRemoveImageDescriptor(){
			
		if(REMOVE_DESCRIPTOR == null) {
			REMOVE_DESCRIPTOR = Utility.getImageDescriptor("remove.png");
		}
		return REMOVE_DESCRIPTOR;
	}
	
	/**
	 * Array fields have a normal and an error variant, each its own file and its own cached Image,
	 * so showing the error state just means calling the other getter; nothing is overlaid or
	 * combined here.
	 */
	public static Image getArrayFieldImage(){
		
		if(ARRAY_FIELD == null) {
			ARRAY_FIELD = Utility.getImageDescriptor("array-icon.png").createImage();
		}
		return ARRAY_FIELD;
	}
	
	public static Image getArrayFieldErrorImage(){
		
		if(ARRAY_FIELD_ERROR == null) {
			ARRAY_FIELD_ERROR = Utility.getImageDescriptor("array-icon-error.png").createImage();
		}
		return ARRAY_FIELD_ERROR;
	}
	
	/**
	 * Fills REDEFINING_FIELD, which is separate from USER_REDEFINING_FIELD further down; the two
	 * use different files.
	 */
	public static Image getRedfiningFieldImage(){
		
		if(REDEFINING_FIELD == null) {
			REDEFINING_FIELD = Utility.getImageDescriptor("v2-REDEFINE.png").createImage();
		}
		return REDEFINING_FIELD;
	}
	
	public static Image getRedfiningFieldErrorImage(){
		
		if(REDEFINING_FIELD_ERROR == null) {
			REDEFINING_FIELD_ERROR = Utility.getImageDescriptor("v2-REDEFINE-error.png").createImage();
		}
		return REDEFINING_FIELD_ERROR;
	}
	
	/**
	 * The server, connection, properties, service and transaction icons are .gif files but go
	 * through the same Utility lookup as the .png icons; only the bare file name is passed, in
	 * every getter.
	 */
	public static Image getServerImage(){
		
		if(SERVER_ICON == null) {
			SERVER_ICON = Utility.getImageDescriptor("gateway_server_16.gif").createImage();
		}
		return SERVER_ICON;
	}
	
	public static Image getConnectionProfileImage(){
		
		if(CONN_PROFILE == null) {
			CONN_PROFILE = Utility.getImageDescriptor("connect.gif").createImage();
		}
		return CONN_PROFILE;
	}
	
	public static Image getPropertiesProfileImage(){
		
		if(PROPERTIES_PROFILE == null) {
			PROPERTIES_PROFILE = Utility.getImageDescriptor("properties_16.gif").createImage();
		}
		return PROPERTIES_PROFILE;
	}
	
	public static Image getServiceImage(){
		
		if(SERVICE_ICON == null) {
			SERVICE_ICON = Utility.getImageDescriptor("services_16.gif").createImage();
		}
		return SERVICE_ICON;
	}
	
	public static Image getTransactionImage(){
		
		if(TRANSACTION_ICON == null) {
			TRANSACTION_ICON = Utility.getImageDescriptor("transaction_16.gif").createImage();
		}
		return TRANSACTION_ICON;
	}
	
	/**
	 * Not cached here: the workbench owns this shared image, so callers must not dispose it, and
	 * PlatformUI.getWorkbench() needs a running workbench, throwing an IllegalStateException when
	 * there is none.
	 */
	public static Image getFolderImage(){
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}
	
	/**
	 * The three checkbox states are separate files; a table that shows one per row receives the
	 * same Image instance for every row in the same state.
	 */
	public static Image getDisabledCheckbox(){
		
		if(DISABLED_CHECKBOX == null) {
			DISABLED_CHECKBOX = Utility.getImageDescriptor("disabled-checkbox.png").createImage();
		}
		return DISABLED_CHECKBOX;
	}
	
	public static Image getSelectedCheckbox(){
		
		if(SELECTED_CHECKBOX == null) {
			SELECTED_CHECKBOX = Utility.getImageDescriptor("selected_checkbox.gif").createImage();
		}
		return SELECTED_CHECKBOX;
	}
	
	public static Image getUnselectedCheckbox(){
		
		if(UNSELECTED_CHECKBOX == null) {
			UNSELECTED_CHECKBOX = Utility.getImageDescriptor("unselected_checkbox.gif").createImage();
		}
		return UNSELECTED_CHECKBOX;
	}
	
	/**
	 * Loads the same file as getDataStructureImage below but into DATA_STRUCTURE, so calling both
	 * yields two distinct Image objects with the same pixels; comparing them by identity would
	 * fail.
	 */
	public static Image getDataStructure(){
		
		if(DATA_STRUCTURE == null) {
			DATA_STRUCTURE = Utility.getImageDescriptor("dataStructure_select_16.gif").createImage();
		}
		return DATA_STRUCTURE;
	}
	
	/**
	 * Input and output message icons are distinct files cached in separate fields, so a tree can
	 * tell the two message directions apart.
	 */
	public static Image getInputMessageImage(){
		
		if(INPUT_MESSAGE == null) {
			INPUT_MESSAGE = Utility.getImageDescriptor("message_input_16.gif").createImage();
		}
		return INPUT_MESSAGE;
	}
	
	public static Image getOutputMessageImage(){
		
		if(OUTPUT_MESSAGE == null) {
			OUTPUT_MESSAGE = Utility.getImageDescriptor("message_output_16.gif").createImage();
		}
		return OUTPUT_MESSAGE;
	}
	
	/**
	 * Channel, segment, container, commarea and MQ message icons each get their own file and field
	 * and are loaded independently of one another.
	 */
	public static Image getChannelImage(){
		
		if(CHANNEL == null) {
			CHANNEL = Utility.getImageDescriptor("channel.png").createImage();
		}
		return CHANNEL;
	}
	
	public static Image getSegmentImage(){
		
		if(SEGMENT == null) {
			SEGMENT = Utility.getImageDescriptor("segment_16.gif").createImage();
		}
		return SEGMENT;
	}
	
	public static Image getContainerImage(){
		
		if(CONTAINER == null) {
			CONTAINER = Utility.getImageDescriptor("container.png").createImage();
		}
		return CONTAINER;
	}
	
	public static Image getCommareaImage(){
		
		if(COMMAREA == null) {
			COMMAREA = Utility.getImageDescriptor("commarea-v3.png").createImage();
		}
		return COMMAREA;
	}

	
	public static Image getMQMessageImage(){
		
		if(MQMESSAGE == null) {
			MQMESSAGE = Utility.getImageDescriptor("mq_message.png").createImage();
		}
		return MQMESSAGE;
	}	
	
	/**
	 * Plain field icon; the error, blank and array variants further down are separate files with
	 * their own caches.
	 */
	public static Image getFieldImage(){
		
		if(FIELD == null) {
			FIELD = Utility.getImageDescriptor("message_field_16.gif").createImage();
		}
		return FIELD;
	}
	
	public static Image getDataStructureImage(){
		
		if(DATASTRUCTURE == null) {
			DATASTRUCTURE = Utility.getImageDescriptor("dataStructure_select_16.gif").createImage();
		}
		return DATASTRUCTURE;
	}
	
	/**
	 * IMS LDS icon, loaded on first call like the rest.
	 */
	public static Image getImsLdsImage(){
		
		if(IMS_LDS == null) {
			IMS_LDS = Utility.getImageDescriptor("imslds_16.png").createImage();
		}
		return IMS_LDS;
	}
	
	/**
	 * Array counter icon with a separate error variant below, following the same normal-and-error
	 * pattern as the array field icons.
	 */
	public static Image getArrayCounterImage(){
		
		if(ARRAY_COUNTER == null) {
			ARRAY_COUNTER = Utility.getImageDescriptor("array_counter.png").createImage();
		}
		return ARRAY_COUNTER;
	}
	
	public static Image getArrayCounterErrorImage(){
		
		if(ARRAY_COUNTER_ERROR == null) {
			ARRAY_COUNTER_ERROR = Utility.getImageDescriptor("array_counter_error.png").createImage();
		}
		return ARRAY_COUNTER_ERROR;
	}
	
	/**
	 * Field error icon, a separate file from the plain field icon that getFieldImage returns.
	 */
	public static Image getFieldErrorImage(){
		
		if(FIELD_ERROR == null) {
			FIELD_ERROR = Utility.getImageDescriptor("field_error.png").createImage();
		}
		return FIELD_ERROR;
	}
	
	/**
	 * Blank field icon, cached like the others; the first call builds it and later calls reuse the
	 * stored Image.
	 */
	public static Image getFieldBlankImage(){
		
		if(FIELD_BLANK == null) {
			FIELD_BLANK = Utility.getImageDescriptor("field_blank.png").createImage();
		}
		return FIELD_BLANK;
	}
	
	/**
	 * Image getter for user-redefines.png; the descriptor getter below reads the same file into
	 * its own field.
	 */
	public static Image getUserRedefiningFieldImage(){
		
		if(USER_REDEFINING_FIELD == null) {
			USER_REDEFINING_FIELD = Utility.getImageDescriptor("user-redefines.png").createImage();
		}
		return USER_REDEFINING_FIELD;
	}
	
	/**
	 * Returns only the descriptor; a caller that calls createImage() on it gets a new Image each
	 * time, unlike getUserRedefiningFieldImage, which always returns the same cached one.
	 */
	public static ImageDescriptor getUserRedefiningFieldImageDescriptor(){
		
		if(USER_REDEFINING_FIELD_DESCRIPTOR == null) {
			USER_REDEFINING_FIELD_DESCRIPTOR = Utility.getImageDescriptor("user-redefines.png");
		}
		return USER_REDEFINING_FIELD_DESCRIPTOR;
	}
}
