/*
 * Builds an SWT Combo. The items gathered through item and items are added in the order they were
 * collected. After that come text, tooltip, the shared attributes and listeners, and the XSwt tab
 * traversal hook.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboBuilder extends AbstractControlBuilder<Combo> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private String text;
	private String toolTipText;
	/**
	 * Kept in insertion order, duplicates included. Every build adds the whole list to the new
	 * combo, and the list is never cleared.
	 */
	private List<String> items = new ArrayList<String>();
	
	public ComboBuilder text(String text) {
		this.text = text;
		return this;
	}
	
	public ComboBuilder item(String item) {
		items.add(item);
		return this;
	}
	
	/**
	 * A null array, like a null list in the next overload, throws NullPointerException before any
	 * item is added.
	 */
	public ComboBuilder items(String[] items) {
		for (String item : items) {
			this.items.add(item);
		}
		return this;
	}
	
	public ComboBuilder items(List<String> items) {
		this.items.addAll(items);
		return this;
	}
	
	public ComboBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	@Override
	public Combo build(Composite parent) {
		Combo control = new Combo(parent, getStyle());
		GridDataBuilder gridDataBuilder = getGridDataBuilder();
		GridData gridData = gridDataBuilder.build();
		control.setLayoutData(gridData);
		if (!items.isEmpty()) {
			for (String item : items) {
				control.add(item);
			}
		}
		// Text is set after the items are added so that, on a read-only combo, it can match an
		// entry already in the list.
		if (text != null)
			control.setText(text);
		if (toolTipText != null)
			control.setToolTipText(toolTipText);
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}
}
