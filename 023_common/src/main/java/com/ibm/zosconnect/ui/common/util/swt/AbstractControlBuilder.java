/*
 * Base class for fluent SWT control builders. Setters store style, enablement, visibility,
 * colours, layout settings and listeners, and each returns the builder so calls can be chained. A
 * subclass's build(parent) creates the control, gives it layout data from the grid data builder,
 * and calls setCommonAttrs, which applies the optional attributes and attaches the collected
 * listeners. Attributes left null are skipped, so the control keeps SWT's defaults for anything
 * never set. Layout setters forward to one of two delegates: GridLayoutBuilder for the layout the
 * control gives its children, and GridDataBuilder for its own place in the parent.
 */
package com.ibm.zosconnect.ui.common.util.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * T is the control type that build returns, for example Button or Composite.
 */
public abstract class AbstractControlBuilder<T> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Layout for the built control's own children. Only CompositeBuilder and FormCompositeBuilder
	 * read it; ButtonBuilder and ComboBuilder ignore it.
	 */
	private GridLayoutBuilder gridLayoutBuilder = new GridLayoutBuilder();
	/**
	 * Settings for the GridData that every subclass's build attaches as the control's layout data.
	 */
	private GridDataBuilder gridDataBuilder = new GridDataBuilder();
	
	//default style is 0
	private Integer style = 0;
	/**
	 * Null means "not set". setCommonAttrs then skips the attribute, and the control keeps its SWT
	 * default; the same holds for visible and the colour and image fields below.
	 */
	private Boolean enabled;
	private Boolean visible;
	private Color background;
	private Image backgroundImage;
	private Color foreground;
	
	// listeners
	private List<DisposeListener> disposeListeners = new ArrayList<DisposeListener>();
	/**
	 * There is one list per listener type. The listener(...) overloads fill the lists without
	 * duplicates, and addListeners copies them onto each built control.
	 */
	private List<FocusListener> focusListeners = new ArrayList<FocusListener>();
	private List<IHyperlinkListener> iHyperlinkListeners = new ArrayList<IHyperlinkListener>();
	private List<ModifyListener> modifyListeners = new ArrayList<ModifyListener>();
	private List<MouseListener> mouseListeners = new ArrayList<MouseListener>();
	private List<MouseMoveListener> mouseMoveListeners = new ArrayList<MouseMoveListener>();
	/**
	 * Typed as MouseTrackAdapter, so only adapter subclasses can be registered, although
	 * addListeners attaches them as plain MouseTrackListener.
	 */
	private List<MouseTrackAdapter> mouseTrackAdapters = new ArrayList<MouseTrackAdapter>();
	private List<PaintListener> paintListeners = new ArrayList<PaintListener>();
	private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
	private List<VerifyListener> verifyListeners = new ArrayList<VerifyListener>();
	
	/**
	 * Style bits go to the control's constructor or toolkit call and default to 0. They must be
	 * non-null by build time, because subclasses unbox the value to an int.
	 */
	public AbstractControlBuilder<T> style(Integer style) {
		this.style = style;
		return this;
	}

	/**
	 * TRUE or FALSE is applied by setCommonAttrs; passing null again returns to leaving the
	 * control's enablement untouched.
	 */
	public AbstractControlBuilder<T> enabled(Boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public AbstractControlBuilder<T> visible(Boolean visible) {
		this.visible = visible;
		return this;
	}
	
	public AbstractControlBuilder<T> background(Color background) {
		this.background = background;
		return this;
	}
	
	public AbstractControlBuilder<T> backgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
		return this;
	}

	public AbstractControlBuilder<T> foreground(Color foreground) {
		this.foreground = foreground;
		return this;
	}

	/**
	 * Each layout setter stores whatever the delegate returns, so this works whether the delegate
	 * changes itself or hands back a new builder.
	 */
	public AbstractControlBuilder<T> numColumns(int numColumns) {
		this.gridLayoutBuilder = gridLayoutBuilder.numColumns(numColumns);
		return this;
	}
	
	public AbstractControlBuilder<T> marginHeight(int marginHeight) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginHeight(marginHeight);
		return this;
	}

	public AbstractControlBuilder<T> marginWidth(int marginWidth) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginWidth(marginWidth);
		return this;
	}

	public AbstractControlBuilder<T> marginTop(int marginTop) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginTop(marginTop);
		return this;
	}

	public AbstractControlBuilder<T> marginLeft(int marginLeft) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginLeft(marginLeft);
		return this;
	}

	public AbstractControlBuilder<T> marginRight(int marginRight) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginRight(marginRight);
		return this;
	}

	public AbstractControlBuilder<T> marginBottom(int marginBottom) {
		this.gridLayoutBuilder = gridLayoutBuilder.marginBottom(marginBottom);
		return this;
	}

	public AbstractControlBuilder<T> horizontalSpacing(int horizontalSpacing) {
		this.gridLayoutBuilder = gridLayoutBuilder.horizontalSpacing(horizontalSpacing);
		return this;
	}
	
	public AbstractControlBuilder<T> verticalSpacing(int verticalSpacing) {
		this.gridLayoutBuilder = gridLayoutBuilder.verticalSpacing(verticalSpacing);
		return this;
	}

	/**
	 * The grid data setters forward in the same way. Their values reach the control only when a
	 * subclass's build calls getGridDataBuilder().build().
	 */
	public AbstractControlBuilder<T> horizontalAlignment(int horizontalAlignment) {
		this.gridDataBuilder = gridDataBuilder.horizontalAlignment(horizontalAlignment);
		return this;
	}

	public AbstractControlBuilder<T> verticalAlignment(int verticalAlignment) {
		this.gridDataBuilder = gridDataBuilder.verticalAlignment(verticalAlignment);
		return this;
	}

	public AbstractControlBuilder<T> grabExcessHorizontalSpace(boolean grabExcessHorizontalSpace) {
		this.gridDataBuilder = gridDataBuilder.grabExcessHorizontalSpace(grabExcessHorizontalSpace);
		return this;
	}

	public AbstractControlBuilder<T> grabExcessVerticalSpace(boolean grabExcessVerticalSpace) {
		this.gridDataBuilder = gridDataBuilder.grabExcessVerticalSpace(grabExcessVerticalSpace);
		return this;
	}

	public AbstractControlBuilder<T> horizontalSpan(int horizontalSpan) {
		this.gridDataBuilder = gridDataBuilder.horizontalSpan(horizontalSpan);
		return this;
	}

	public AbstractControlBuilder<T> verticalSpan(int verticalSpan) {
		this.gridDataBuilder = gridDataBuilder.verticalSpan(verticalSpan);
		return this;
	}

	public AbstractControlBuilder<T> horizontalIndent(int horizontalIndent) {
		this.gridDataBuilder = gridDataBuilder.horizontalIndent(horizontalIndent);
		return this;
	}

	public AbstractControlBuilder<T> verticalIndent(int verticalIndent) {
		this.gridDataBuilder = gridDataBuilder.verticalIndent(verticalIndent);
		return this;
	}

	public AbstractControlBuilder<T> heightHint(int heightHint) {
		this.gridDataBuilder = gridDataBuilder.heightHint(heightHint);
		return this;
	}

	public AbstractControlBuilder<T> widthHint(int widthHint) {
		this.gridDataBuilder = gridDataBuilder.widthHint(widthHint);
		return this;
	}

	public AbstractControlBuilder<T> minimumHeight(int minimumHeight) {
		this.gridDataBuilder = gridDataBuilder.minimumHeight(minimumHeight);
		return this;
	}

	public AbstractControlBuilder<T> minimumWidth(int minimumWidth) {
		this.gridDataBuilder = gridDataBuilder.minimumWidth(minimumWidth);
		return this;
	}

	/**
	 * Each listener overload skips a listener already in its list (checked with equals).
	 * Registering the same instance twice therefore attaches it once per control, and the first
	 * registration's position in the order is kept.
	 */
	public AbstractControlBuilder<T> listener(IHyperlinkListener listener) {
		if (!this.iHyperlinkListeners.contains(listener)) {
			this.iHyperlinkListeners.add(listener);
		}
		return this;
	}

	/**
	 * Modify listeners are attached only to Text, Combo and StyledText controls; on other controls
	 * they are ignored.
	 */
	public AbstractControlBuilder<T> listener(ModifyListener listener) {
		if (!this.modifyListeners.contains(listener)) {
			this.modifyListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(MouseListener listener) {
		if (!this.mouseListeners.contains(listener)) {
			this.mouseListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(MouseMoveListener listener) {
		if (!this.mouseMoveListeners.contains(listener)) {
			this.mouseMoveListeners.add(listener);
		}
		return this;
	}

	/**
	 * Selection listeners reach only Button, Combo and TableCombo controls. For example, a
	 * SelectionListener on a CompositeBuilder has no effect.
	 */
	public AbstractControlBuilder<T> listener(SelectionListener listener) {
		if (!this.selectionListeners.contains(listener)) {
			this.selectionListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(PaintListener listener) {
		if (!this.paintListeners.contains(listener)) {
			this.paintListeners.add(listener);
		}
		return this;
	}

	/**
	 * Verify listeners are attached only to Text, StyledText and Combo controls.
	 */
	public AbstractControlBuilder<T> listener(VerifyListener listener) {
		if (!this.verifyListeners.contains(listener)) {
			this.verifyListeners.add(listener);
		}
		return this;
	}
	
	public AbstractControlBuilder<T> listener(FocusListener listener) {
		if (!this.focusListeners.contains(listener)) {
			this.focusListeners.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T>listener(MouseTrackAdapter listener) {
		if (!this.mouseTrackAdapters.contains(listener)) {
			this.mouseTrackAdapters.add(listener);
		}
		return this;
	}

	public AbstractControlBuilder<T> listener(DisposeListener listener) {
		if (!this.disposeListeners.contains(listener)) {
			this.disposeListeners.add(listener);
		}
		return this;
	}
	
	public Integer getStyle() {
		return style;
	}
	
	public Boolean getEnabled() {
		return enabled;
	}
	
	public Boolean getVisible() {
		return visible;
	}
	
	public Color getBackground() {
		return background;
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public Color getForeground() {
		return foreground;
	}

	/**
	 * Returns the live delegate, so changes made through it affect every later build.
	 */
	public GridLayoutBuilder getGridLayoutBuilder() {
		return gridLayoutBuilder;
	}

	public GridDataBuilder getGridDataBuilder() {
		return gridDataBuilder;
	}
	
	/**
	 * Attaches every collected listener, grouped by type in this order: dispose, focus, hyperlink,
	 * modify, mouse, mouse move, mouse track, paint, selection, verify. Within a type, listeners
	 * keep their registration order. The lists are never cleared, so building twice attaches the
	 * same listeners to both controls.
	 */
	private void addListeners(Control control) {
		for (DisposeListener listener : disposeListeners) {			
			control.addDisposeListener(listener);
		}
		for (FocusListener listener : focusListeners) {			
			control.addFocusListener(listener);
		}
		for (IHyperlinkListener listener : iHyperlinkListeners) {
			// Type-specific listeners are silently skipped when the control is not of a matching
			// class. For example, hyperlink listeners on a Button are dropped.
			if (control instanceof Hyperlink)
				((Hyperlink) control).addHyperlinkListener(listener);
		}
		for (ModifyListener listener : modifyListeners) {
			// Text, Combo and StyledText are unrelated classes, so at most one branch matches.
			if (control instanceof Text) 
				((Text) control).addModifyListener(listener);
			else if (control instanceof Combo) 
				((Combo) control).addModifyListener(listener);
			else if (control instanceof StyledText) 
				((StyledText) control).addModifyListener(listener);			
		}
		for (MouseListener listener : mouseListeners) {			
			control.addMouseListener(listener);
		}
		for (MouseMoveListener listener : mouseMoveListeners) {			
			control.addMouseMoveListener(listener);
		}
		for (MouseTrackListener listener : mouseTrackAdapters) {			
			control.addMouseTrackListener(listener);
		}
		for (PaintListener listener : paintListeners) {			
			control.addPaintListener(listener);
		}
		for (SelectionListener listener : selectionListeners) {
			if (control instanceof Button) 
				((Button) control).addSelectionListener(listener);
			else if (control instanceof Combo) 
				((Combo) control).addSelectionListener(listener);
			else if (control instanceof TableCombo) 
				((TableCombo) control).addSelectionListener(listener);
		}
		for (VerifyListener listener : verifyListeners) {
			if (control instanceof Text) 
				((Text) control).addVerifyListener(listener);
			else if (control instanceof StyledText) 
				((StyledText) control).addVerifyListener(listener);
			else if (control instanceof Combo) 
				((Combo) control).addVerifyListener(listener);
		}
	}
	
	/**
	 * Reads the optional attributes from the builder argument, but attaches the listeners held by
	 * this builder. Subclasses pass this, so both come from the same object. It runs after the
	 * control-specific settings in build, so values set here override earlier ones, such as a
	 * background.
	 */
	public void setCommonAttrs(Control control, AbstractControlBuilder<?> builder) {
		if (builder.getBackground() != null)
			control.setBackground(builder.getBackground());
		if (builder.getBackgroundImage() != null)
			control.setBackgroundImage(builder.getBackgroundImage());
		if (builder.getEnabled() != null)
			control.setEnabled(builder.getEnabled());
		if (builder.getForeground() != null)
			control.setForeground(builder.getForeground());
		if (builder.getVisible() != null)
			control.setVisible(builder.getVisible());
		addListeners(control);
	}
	
	/**
	 * Each call creates a new control under parent from the settings collected so far, so one
	 * builder can produce several identical controls.
	 */
	public abstract T build(Composite parent);
}
