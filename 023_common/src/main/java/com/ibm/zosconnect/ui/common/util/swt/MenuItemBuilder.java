/*
 * Builds an SWT MenuItem from chained settings. Text and image are applied only when set, and each
 * collected selection listener is attached in the order it was added. Enablement is taken from the
 * base builder. The parent must be a Menu.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A convenience class to construct SWT MenuItems.
 */
public class MenuItemBuilder extends AbstractWidgetBuilder<MenuItem> {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Image image;
    private String text;
    /**
     * Listeners accumulate across calls, and adding the same one twice attaches it twice. Every
     * build attaches the whole list to its new item.
     */
    private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();

    public MenuItemBuilder text(String text) {
		this.text = text;
		return this;
	}

	public MenuItemBuilder image(Image image) {
	    this.image = image;
		return this;
	}

	public MenuItemBuilder listener(SelectionListener listener) {
		selectionListeners.add(listener);
		return this;
	}

	@Override
	public MenuItem build(Widget parent) {
		// The parent is cast to Menu, so any other widget type causes a ClassCastException here.
		MenuItem item = new MenuItem((Menu) parent, getStyle());

		// Set basic properties
        if (text != null) {
            item.setText(text);
        }
        if (image != null) {
            item.setImage(image);
        }

        // Add selection listeners
		for (SelectionListener listener : selectionListeners) {
			item.addSelectionListener(listener);
		}

		// Set enablement
		item.setEnabled(getEnabled());

        return item;
	}

}
