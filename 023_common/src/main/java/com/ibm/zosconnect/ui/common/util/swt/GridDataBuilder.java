/*
 * Fluent builder for SWT GridData, the per-control settings that a GridLayout reads. Each setter
 * stores its value in a boxed field in which null means "not set". build turns the set fields into
 * a new GridData; for the core values that were not set it uses FILL alignment, no grabbing and a
 * one-cell span, and it leaves the other GridData fields at SWT's own defaults. The isSet methods
 * let callers learn which values were given, and two static helpers change a size hint on an
 * existing control's GridData in place.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class GridDataBuilder {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2018. "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * These six core values feed the GridData constructor, so each of them always gets either the
	 * value that was set or a default.
	 */
	private Integer horizontalAlignment;
	private Integer verticalAlignment;
	private Boolean grabExcessHorizontalSpace;
	private Boolean grabExcessVerticalSpace;
	private Integer horizontalSpan;
	private Integer verticalSpan;

	/**
	 * These six are written onto the GridData only when set. Otherwise GridData keeps SWT.DEFAULT
	 * for the hints and 0 for the indents and minimums.
	 */
	private Integer horizontalIndent;
	private Integer verticalIndent;
	private Integer heightHint;
	private Integer widthHint;
	private Integer minimumHeight;
	private Integer minimumWidth;

	/**
	 * build creates a fresh GridData on every call. This matters because SWT does not let several
	 * controls share one GridData, and it means one builder can be built repeatedly.
	 */
	public GridData build() {
		// Example: horizontalSpan(2).grabExcessHorizontalSpace(true).build() gives GridData(FILL,
		// FILL, true, false, 2, 1). A builder with nothing set gives GridData(FILL, FILL, false,
		// false, 1, 1), which fills its cell but takes no extra space.
		GridData gridData = new GridData(this.horizontalAlignment == null ? SWT.FILL : this.horizontalAlignment,
				this.verticalAlignment == null ? SWT.FILL : this.verticalAlignment,
				this.grabExcessHorizontalSpace == null ? false : this.grabExcessHorizontalSpace,
				this.grabExcessVerticalSpace == null ? false : this.grabExcessVerticalSpace,
				this.horizontalSpan == null ? 1 : this.horizontalSpan, this.verticalSpan == null ? 1 : this.verticalSpan);
		if (null != this.horizontalIndent) {
			gridData.horizontalIndent = this.horizontalIndent;
		}
		if (null != this.verticalIndent) {
			gridData.verticalIndent = this.verticalIndent;
		}
		if (null != this.heightHint) {
			gridData.heightHint = this.heightHint;
		}
		if (null != this.widthHint) {
			gridData.widthHint = this.widthHint;
		}
		// GridLayout uses minimumHeight only when grabExcessVerticalSpace is true, and
		// minimumWidth only when grabExcessHorizontalSpace is true, so set the matching grab flag
		// for a minimum to matter.
		if (null != this.minimumHeight) {
			gridData.minimumHeight = this.minimumHeight;
		}
		if (null != this.minimumWidth) {
			gridData.minimumWidth = this.minimumWidth;
		}

		return gridData;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#horizontalAlignment
	 */
	public GridDataBuilder horizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#verticalAlignment
	 */
	public GridDataBuilder verticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#grabExcessHorizontalSpace
	 */
	public GridDataBuilder grabExcessHorizontalSpace(boolean grabExcessHorizontalSpace) {
		this.grabExcessHorizontalSpace = grabExcessHorizontalSpace;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#grabExcessVerticalSpace
	 */
	public GridDataBuilder grabExcessVerticalSpace(boolean grabExcessVerticalSpace) {
		this.grabExcessVerticalSpace = grabExcessVerticalSpace;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#horizontalSpan
	 */
	public GridDataBuilder horizontalSpan(int horizontalSpan) {
		this.horizontalSpan = horizontalSpan;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#verticalSpan
	 */
	public GridDataBuilder verticalSpan(int verticalSpan) {
		this.verticalSpan = verticalSpan;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#horizontalIndent
	 */
	public GridDataBuilder horizontalIndent(int horizontalIndent) {
		this.horizontalIndent = horizontalIndent;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#verticalIndent
	 */
	public GridDataBuilder verticalIndent(int verticalIndent) {
		this.verticalIndent = verticalIndent;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#heightHint
	 */
	public GridDataBuilder heightHint(int heightHint) {
		this.heightHint = heightHint;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#widthHint
	 */
	public GridDataBuilder widthHint(int widthHint) {
		this.widthHint = widthHint;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#minimumHeight
	 */
	public GridDataBuilder minimumHeight(int minimumHeight) {
		this.minimumHeight = minimumHeight;
		return this;
	}

	/**
	 * @see org.eclipse.swt.layout.GridData#minimumWidth
	 */
	public GridDataBuilder minimumWidth(int minimumWidth) {
		this.minimumWidth = minimumWidth;
		return this;
	}
	
	/**
	 * This returns true once horizontalAlignment has been called, even with a value equal to the
	 * default, because only null counts as unset. The other isSet methods follow the same rule for
	 * their own field.
	 */
	public boolean isSetHorizontalAlignment() {
		if (null != this.horizontalAlignment) {
			return true;
		}
		return false;
	}
	public boolean isSetVerticalAlignment() {
		if (null != this.verticalAlignment) {
			return true;
		}
		return false;
	}
	public boolean isSetGrabExcessHorizontalSpace() {
		if (null != this.grabExcessHorizontalSpace) {
			return true;
		}
		return false;
	}
	public boolean isSetGrabExcessVerticalSpace() {
		if (null != this.grabExcessVerticalSpace) {
			return true;
		}
		return false;
	}
	public boolean isSetHorizontalSpan() {
		if (null != this.horizontalSpan) {
			return true;
		}
		return false;
	}
	public boolean isSetVerticalSpan() {
		if (null != this.verticalSpan) {
			return true;
		}
		return false;
	}
	public boolean isSetHorizontalIndent() {
		if (null != this.horizontalIndent) {
			return true;
		}
		return false;
	}
	public boolean isSetVerticalIndent() {
		if (null != this.verticalIndent) {
			return true;
		}
		return false;
	}
	public boolean isSetHeightHint() {
		if (null != this.heightHint) {
			return true;
		}
		return false;
	}
	public boolean isSetWidthHint() {
		if (null != this.widthHint) {
			return true;
		}
		return false;
	}
	public boolean isSetMinimumHeight() {
		if (null != this.minimumHeight) {
			return true;
		}
		return false;
	}
	public boolean isSetMinimumWidth() {
		if (null != this.minimumWidth) {
			return true;
		}
		return false;
	}

	/**
	 * This changes the width hint of a control that already uses GridData; a null control or a
	 * control with other layout data is left untouched. The new hint shows only after the parent
	 * is laid out again.
	 */
	public static  boolean setWidthHint(final Control control, final int widthHint) {
		if (control != null && (control.getLayoutData() instanceof GridData)) {
			((GridData)control.getLayoutData()).widthHint=widthHint;
		}
		return false;
	}

	/**
	 * This works like setWidthHint but for heightHint: for example, setHeightHint(text, 100) on a
	 * control with GridData sets its heightHint to 100.
	 */
	public static  boolean setHeightHint(final Control control, final int heightHint) {
		if (control != null && (control.getLayoutData() instanceof GridData)) {
			((GridData)control.getLayoutData()).heightHint=heightHint;
		}
		return false;
	}
}
