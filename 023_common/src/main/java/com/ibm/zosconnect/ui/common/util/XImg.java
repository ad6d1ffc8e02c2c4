package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class XImg {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** The folder where all icons live */
	private static String ICONS_FOLDER = "icons/";

	/**
	 * @param iconFileName
	 *            The name of an icon (<b>NOT</b> a URI) located under the <b>icons</b> folder
	 * @return an icon's image
	 */
	public static Image icon(String iconFileName) {
		Image retVal = null;
		// This runs before the blank check, so a null or empty name becomes "icons/" and still
		// reaches the image lookup.
		iconFileName = StringUtils.prependIfMissing(iconFileName, ICONS_FOLDER);
		if (StringUtils.isNotBlank(iconFileName)) {
			retVal = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, iconFileName);
		}
		return retVal;
	}

	/**
	 * Sets the specified hyperlink's icon
	 *
	 * @param hyperlink
	 *            the hyperlink to set
	 * @param iconFileName
	 *            The name of an icon (<b>NOT</b> a URI) located under the <b>icons</b> folder
	 */
	public static void setIcon(ImageHyperlink hyperlink, String iconFileName) {

		if (XSwt.isNotDisposed(hyperlink) && StringUtils.isNotBlank(iconFileName)) {
			iconFileName = StringUtils.prependIfMissing(iconFileName, ICONS_FOLDER);
			Image image = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, iconFileName);
			// Skips setImage when the same image is already set, avoiding a redundant update.
			if ((image != null) && (hyperlink.getImage() != image)) {
				hyperlink.setImage(image);
			}
		}

	}

	/**
	 * Sets the specified menu item's icon
	 *
	 * @param menuItem
	 *            the menu item to set
	 * @param iconFileName
	 *            The name of an icon (<b>NOT</b> a URI) located under the <b>icons</b> folder
	 */
	public static void setIcon(MenuItem menuItem, String iconFileName) {

		if (XSwt.isNotDisposed(menuItem) && StringUtils.isNotBlank(iconFileName)) {
			iconFileName = StringUtils.prependIfMissing(iconFileName, ICONS_FOLDER);
			Image image = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, iconFileName);
			if (image != null) {
				menuItem.setImage(image);
			}
		}

	}

}
