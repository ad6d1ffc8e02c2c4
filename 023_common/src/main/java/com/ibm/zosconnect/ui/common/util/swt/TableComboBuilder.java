/*
 * Builds a Nebula TableCombo from chained settings and fills its table with one row per collected
 * string array. build creates the control and attaches grid data. Each optional property is
 * applied only when set, and then the rows are added. Unless a width hint was set explicitly, the
 * grid data's width hint grows to fit the widest row's text extent. The shared attributes and a
 * tab traversal listener are applied last.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import com.ibm.zosconnect.ui.common.util.XSwt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * A convenience class to construct SWT TableCombos.
 *
 * <pre>
 * Composite composite = ...
 * composite.setLayout(new GridLayout(3, false));
 * new TableComboBuilder()
 *     .gridData()
 *     .grab(true, false)
 *     .span(2)
 *     .text("My TableCombo")
 *     .showTableHeader(true)
 *     .showTableLines(true)
 *     .displayColumnIndex(0)
 *     .columns(2)
 *     .build(composite);
 * </pre>
 */
public class TableComboBuilder extends AbstractControlBuilder<TableCombo> {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;
    /**
     * Rows are collected in order, and both item and items append to the same list, so rows from
     * several calls add up.
     */
    private List<String[]> items = new ArrayList<String[]>();
    /**
     * These nullable wrappers mean "not set". build skips any that are null and keeps the
     * TableCombo's own defaults for them.
     */
    private Boolean showTableHeader;
    private Boolean showTableLines;
    private Integer displayColumnIndex;
    private Integer columns;

	public TableComboBuilder text(String text) {
        this.text = text;
        return this;
    }

    public TableComboBuilder showTableHeader(Boolean showTableHeader) {
        this.showTableHeader = showTableHeader;
        return this;
    }

    public TableComboBuilder showTableLines(Boolean showTableLines) {
        this.showTableLines = showTableLines;
        return this;
    }

    /**
     * A primitive int is accepted and boxed, so once this is called the value can no longer be
     * null.
     */
    public TableComboBuilder displayColumnIndex(int displayColumnIndex) {
        this.displayColumnIndex = displayColumnIndex;
        return this;
    }

    public TableComboBuilder columns(int columns) {
        this.columns = columns;
        return this;
    }

    public TableComboBuilder item(String[] item) {
    	items.add(item);
    	return this;
    }

    public TableComboBuilder items(List<String[]> items) {
    	this.items.addAll(items);
    	return this;
    }

    public TableComboBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

    @Override
    public TableCombo build(Composite parent) {
        TableCombo control = new TableCombo(parent, getStyle());

        // The builder is kept as well as its GridData, because the row loop below asks it whether
        // a width hint was set explicitly.
        GridDataBuilder builder = getGridDataBuilder();
        GridData gridData = builder.build();
        control.setLayoutData(gridData);

        // Set basic properties.
        if (text != null) {
            control.setText(text);
        }
        if (toolTipText != null) {
            control.setToolTipText(toolTipText);
        }
        if (showTableHeader != null) {
            control.setShowTableHeader(showTableHeader);
        }
        if (showTableLines != null) {
            control.setShowTableLines(showTableLines);
        }
        if (displayColumnIndex != null) {
        	control.setDisplayColumnIndex(displayColumnIndex);
        }
        // When set, this many columns are defined on the control, as the count passed to
        // defineColumns.
        if (columns != null) {
            control.defineColumns(columns);
        }

        for (String[] item : items) {
        	// Each row becomes a TableItem appended to the combo's table with style 0, in list
        	// order, and its cells take the array's strings.
        	TableItem tableItem = new TableItem(control.getTable(), 0);
        	tableItem.setText(item);

        	// Update widthHint, if necessary
        	if (builder.isSetWidthHint() == false) {
        		// gridData is already the control's layout data, so raising widthHint here affects
        		// layout without another setLayoutData call. For example, starting from
        		// SWT.DEFAULT (-1), rows whose extents are 120 and 180 leave a widthHint of 180.
        		gridData.widthHint = Math.max(gridData.widthHint, XSwt.getTextExtent(control, 1.33, item).x);
        	}
        }

        setCommonAttrs(control, this);

        XSwt.addTabTraverseListener(control);

        return control;
    }
}
