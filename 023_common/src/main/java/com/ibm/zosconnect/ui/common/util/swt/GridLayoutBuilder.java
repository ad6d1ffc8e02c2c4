/*
 * Fluent builder for SWT GridLayout. Setters store the column count, margins and spacings in boxed
 * fields in which null means "not set". build creates a new GridLayout from those values and
 * leaves SWT's defaults in place for anything that was not set.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.layout.GridLayout;

public class GridLayoutBuilder {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private Integer numColumns;
	private Integer marginHeight;
	private Integer marginWidth;
	private Integer marginTop;
	private Integer marginLeft;
	private Integer marginRight;
	private Integer marginBottom;
	private Integer horizontalSpacing;
	private Integer verticalSpacing;

	public GridLayout build() {
		// Columns default to 1 and are never forced to equal width, so each column is sized by its
		// widest child; for example, numColumns(3) gives three columns with independent widths.
		GridLayout gridLayout = new GridLayout(this.numColumns == null ? 1 : this.numColumns, false);
		// Margins and spacings that are not set keep GridLayout's defaults: 5 pixels for
		// marginHeight, marginWidth, horizontalSpacing and verticalSpacing, and 0 for marginTop,
		// marginLeft, marginRight and marginBottom.
		if (null != this.marginHeight) {
			gridLayout.marginHeight = this.marginHeight;
		}
		if (null != this.marginWidth) {
			gridLayout.marginWidth = this.marginWidth;
		}
		if (null != this.marginTop) {
			// The side margins add to marginHeight and marginWidth rather than replacing them. For
			// example, marginTop(4) with marginHeight unset leaves 5 + 4 = 9 pixels above the
			// first row.
			gridLayout.marginTop = this.marginTop;
		}
		if (null != this.marginLeft) {
			gridLayout.marginLeft = this.marginLeft;
		}
		if (null != this.marginRight) {
			gridLayout.marginRight = this.marginRight;
		}
		if (null != this.marginBottom) {
			gridLayout.marginBottom = this.marginBottom;
		}
		if (null != this.horizontalSpacing) {
			// horizontalSpacing is the gap between columns and verticalSpacing is the gap between
			// rows; neither adds space around the outside edge.
			gridLayout.horizontalSpacing = this.horizontalSpacing;
		}
		if (null != this.verticalSpacing) {
			gridLayout.verticalSpacing = this.verticalSpacing;
		}

		return gridLayout;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#numColumns
	 */
	public GridLayoutBuilder numColumns(int numColumns) {
		this.numColumns = numColumns;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginHeight
	 */
	public GridLayoutBuilder marginHeight(int marginHeight) {
		this.marginHeight = marginHeight;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginWidth
	 */
	public GridLayoutBuilder marginWidth(int marginWidth) {
		this.marginWidth = marginWidth;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginTop
	 */
	public GridLayoutBuilder marginTop(int marginTop) {
		this.marginTop = marginTop;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginLeft
	 */
	public GridLayoutBuilder marginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginRight
	 */
	public GridLayoutBuilder marginRight(int marginRight) {
		this.marginRight = marginRight;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#marginBottom
	 */
	public GridLayoutBuilder marginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#horizontalSpacing
	 */
	public GridLayoutBuilder horizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridLayout#verticalSpacing
	 */
	public GridLayoutBuilder verticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		return this;
	}

}
