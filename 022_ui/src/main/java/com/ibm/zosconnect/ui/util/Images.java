/*
 * Supplies the SWT images shown in the UI. Each getter creates its image on the first request from
 * a plugin icon file through Utility.getImageDescriptor, then keeps it in a private static field
 * so that later calls return the same instance. The exception is the folder image, which is taken
 * from the workbench's shared images on every call and is never created or cached here. Because
 * one cached instance is handed to every caller, callers must treat these images as shared and
 * must not dispose them. Nothing here synchronizes the null checks.
 */
package com.ibm.zosconnect.ui.util;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Simple helper class that lazily loads and caches the images used by the UI.
 * 
 */
public class Images {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright Northwind Ltd. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
            " Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

    /** default image for z/OS Connect Servers. */
    private static Image SERVER_ICON = null;
    /** default image for connection profiles. */
    private static Image CONN_PROFILE = null;

    /** default image for z/OS Connect APIs. */
    private static Image API_ICON = null;
    /** default image for z/OS Connect Services. */
    private static Image SERVICE_ICON = null;
    /** default image for programs. (or Transactions if you will) */
    private static Image TRANSACTION_ICON = null;

    /** Selected Check box image holder. */
    private static Image SELECTED_CHECKBOX = null;
    /** Not-Selected Check box image holder. */
    private static Image UNSELECTED_CHECKBOX = null;

    /**
     * ERROR_OVERLAY is declared further down the class; a method may refer to a static field that
     * appears later in the source.
     */
    public static Image getErrorOverlayImage() {
        if (ERROR_OVERLAY == null) {
            // Loads the overlay variant, error_ovr.png, which is separate from the error.gif image
            // that getErrorWarningImage caches.
            ERROR_OVERLAY = Utility.getImageDescriptor("error_ovr.png").createImage(); //$NON-NLS-1$
        }
        return ERROR_OVERLAY;
    }

    public static Image getWarningOverlayImage() {
        if (WARNING_OVERLAY == null) {
            WARNING_OVERLAY = Utility.getImageDescriptor("warning_ovr.png").createImage(); //$NON-NLS-1$
        }
        return WARNING_OVERLAY;
    }

    public static Image getServerImage() {
        // Follows the same pattern as every cached getter: the field is null only until the first
        // call, which creates the image and stores it for all later calls.
        if (SERVER_ICON == null) {
            SERVER_ICON = Utility.getImageDescriptor("zosconnectee_server_16.gif").createImage(); //$NON-NLS-1$
        }

        return SERVER_ICON;
    }

    public static Image getConnectionProfileImage() {
        if (CONN_PROFILE == null) {
            CONN_PROFILE = Utility.getImageDescriptor("connect.gif").createImage(); //$NON-NLS-1$
        }
        return CONN_PROFILE;
    }

    /**
     * Returns error.gif cached in MAPPING_ERROR. It pairs with getMappingWarningImage and
     * getMappingInfoImage, which cache warning.gif and info_tsk.gif in their own fields.
     */
    public static Image getErrorWarningImage() {
        if (MAPPING_ERROR == null) {
            MAPPING_ERROR = Utility.getImageDescriptor("error.gif").createImage(); //$NON-NLS-1$
        }
        return MAPPING_ERROR;
    }

    public static Image getMappingWarningImage() {
        if (MAPPING_WARNING == null) {
            MAPPING_WARNING = Utility.getImageDescriptor("warning.gif").createImage(); //$NON-NLS-1$
        }
        return MAPPING_WARNING;
    }

    /**
     * The file name differs from the field name. The image comes from info_tsk.gif and is stored
     * in MAPPING_INFO.
     */
    public static Image getMappingInfoImage() {
        if (MAPPING_INFO == null) {
            MAPPING_INFO = Utility.getImageDescriptor("info_tsk.gif").createImage(); //$NON-NLS-1$
        }
        return MAPPING_INFO;
    }

    public static Image getApiImage() {
        if (API_ICON == null) {
            API_ICON = Utility.getImageDescriptor("zosconnectee_api_16.gif").createImage(); //$NON-NLS-1$
        }

        return API_ICON;
    }

    public static Image getServiceImage() {
        if (SERVICE_ICON == null) {
            SERVICE_ICON = Utility.getImageDescriptor("service_16.gif").createImage(); //$NON-NLS-1$
        }
        return SERVICE_ICON;
    }

    public static Image getTransactionImage() {
        if (TRANSACTION_ICON == null) {
            TRANSACTION_ICON = Utility.getImageDescriptor("transaction_16.gif").createImage(); //$NON-NLS-1$
        }
        return TRANSACTION_ICON;
    }

    /**
     * Not cached: the workbench owns its shared images and returns the same instance each time, so
     * the caller must not dispose it.
     */
    public static Image getFolderImage() {
        return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
    }

    /**
     * This image and the one from getUnselectedCheckbox use separate fields, so each is created
     * only when it is first requested.
     */
    public static Image getSelectedCheckbox() {
        if (SELECTED_CHECKBOX == null) {
            SELECTED_CHECKBOX = Utility.getImageDescriptor("selected_checkbox.gif").createImage(); //$NON-NLS-1$
        }
        return SELECTED_CHECKBOX;
    }

    public static Image getUnselectedCheckbox() {
        if (UNSELECTED_CHECKBOX == null) {
            UNSELECTED_CHECKBOX = Utility.getImageDescriptor("unselected_checkbox.gif").createImage(); //$NON-NLS-1$
        }
        return UNSELECTED_CHECKBOX;
    }

    /**
     * Cache fields for the message structure images (input, output, segment, field), filled by the
     * four getters below.
     */
    private static Image INPUT_MESSAGE = null;
    private static Image OUTPUT_MESSAGE = null;
    private static Image SEGMENT = null;
    private static Image FIELD = null;

    /**
     * Loaded from message_input_16.gif on first use. Later calls return the stored instance.
     */
    public static Image getInputMessageImage() {
        if (INPUT_MESSAGE == null) {
            INPUT_MESSAGE = Utility.getImageDescriptor("message_input_16.gif").createImage(); //$NON-NLS-1$
        }
        return INPUT_MESSAGE;
    }

    public static Image getOutputMessageImage() {
        if (OUTPUT_MESSAGE == null) {
            OUTPUT_MESSAGE = Utility.getImageDescriptor("message_output_16.gif").createImage(); //$NON-NLS-1$
        }
        return OUTPUT_MESSAGE;
    }

    public static Image getSegmentImage() {
        if (SEGMENT == null) {
            SEGMENT = Utility.getImageDescriptor("segment_16.gif").createImage(); //$NON-NLS-1$
        }
        return SEGMENT;
    }

    public static Image getFieldImage() {
        if (FIELD == null) {
            FIELD = Utility.getImageDescriptor("message_field_16.gif").createImage(); //$NON-NLS-1$
        }
        return FIELD;
    }

    /**
     * Cache fields for getters declared earlier in the class. Every field starts null, so the
     * first call to the matching getter creates the image.
     */
    private static Image MAPPING_ERROR = null;
    private static Image MAPPING_WARNING = null;
    private static Image MAPPING_INFO = null;
    private static Image ERROR_OVERLAY = null;
    private static Image WARNING_OVERLAY = null;
    private static Image PROGRESS_SMALL = null;

    /**
     * Loads properties_16.gif and caches it in PROGRESS_SMALL.
     */
    public static Image getProgressSmallImage() {
        if (PROGRESS_SMALL == null) {
            PROGRESS_SMALL = Utility.getImageDescriptor("properties_16.gif").createImage(); //$NON-NLS-1$
        }
        return PROGRESS_SMALL;
    }

}
