/*
 * Static helpers that wrap SWT, JFace and Eclipse workbench calls. Most of them first check the
 * target for null or disposal, then either do nothing or return a fallback value (empty string,
 * false, -1, 10 or null) instead of throwing. A few methods queue work through Display.asyncExec
 * and check disposal again when the queued code runs. Workbench lookups go through the active
 * window and page, measurements draw on a short-lived GC that is disposed before returning, and
 * colors come from the shared SWTResourceManager cache. Methods that touch widgets directly belong
 * on the display's UI thread.
 */
package com.ibm.zosconnect.ui.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Holds no instance state; every member is static, so the public fields are the only values shared
 * between callers.
 */
public class XSwt {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/**
	 * Background that disable(TableCombo) paints on a disabled TableCombo; enable(TableCombo)
	 * resets it to the default with null.
	 */
	public static RGB RGB_LIGHT_GRAY = new RGB(232, 232, 232);
	/**
	 * Name of the system property SWT reads to choose its default browser type.
	 */
	public static final String SWT_BROWSER_DEFAULT_TYPE = "org.eclipse.swt.browser.DefaultType"; //$NON-NLS-1$

	/**
	 * Each dispose overload can be called with null or with an already disposed object and then
	 * does nothing, so teardown code can call it without guarding.
	 */
	public static void dispose(Control c) {
		if (c != null && !c.isDisposed()) {
			c.dispose();
		}
	}

	public static void dispose(Widget w) {
		if (w != null && !w.isDisposed()) {
			w.dispose();
		}
	}

	public static void dispose(TableColumn w) {
		if (w != null && !w.isDisposed()) {
			w.dispose();
		}
	}

	public static void dispose(Image image) {
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}

	/**
	 * FormPage and ControlDecoration only get a null check here, so a second call on the same
	 * object reaches its dispose method again.
	 */
	public static void dispose(FormPage page) {
		if (page != null) {
			page.dispose();
		}
	}

	public static void dispose(org.eclipse.swt.widgets.Menu menu) {
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}
	}

	public static void dispose(ControlDecoration cd) {
		if (cd != null) {
			cd.dispose();
		}
	}

	public static void dispose(Clipboard clipboard) {
		if (clipboard != null && !clipboard.isDisposed()) {
			clipboard.dispose();
		}
	}

	/**
	 * Null counts as disposed, so callers can use one test for "absent or gone".
	 */
	public static boolean isDisposed(Control c) {
		if (c == null || c.isDisposed()) {
			return true;
		}
		return false;
	}

	/**
	 * A null element counts as disposed and ends the scan with true; a null or empty array yields
	 * false.
	 */
	public static boolean isAnyDisposed(Control... controls) {
		if (controls != null) {
			for (Control control : controls) {
				if (isDisposed(control)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	public static boolean isDisposed(Widget w) {
		if (w == null || w.isDisposed()) {
			return true;
		}
		return false;
	}

	public static boolean isDisposed(Display d) {
		if (d == null || d.isDisposed()) {
			return true;
		}
		return false;
	}

	public static boolean isDisposed(Image image) {
		if (image == null || image.isDisposed()) {
			return true;
		}
		return false;
	}

	public static boolean isDisposed(Font font) {
		if (font == null || font.isDisposed()) {
			return true;
		}
		return false;
	}

	public static boolean isNotDisposed(Control c) {
		return !isDisposed(c);
	}

	public static boolean isNotDisposed(Widget w) {
		return !isDisposed(w);
	}

	public static boolean isNotDisposed(Display d) {
		return !isDisposed(d);
	}

	public static boolean isNotDisposed(Image image) {
		return !isDisposed(image);
	}

	public static boolean isNotDisposed(Font font) {
		return !isDisposed(font);
	}

	/**
	 * Compares by identity against the display's current focus control, reached through the active
	 * workbench shell.
	 */
	public static boolean hasFocus(Control control) {
		boolean retVal = false;
		if (!isDisposed(control)) {
			Control focused = getActiveShell().getDisplay().getFocusControl();
			retVal = control == focused;
		}
		return retVal;
	}

	/**
	 * Focus is set later on the UI thread, and disposal is checked again at that moment because
	 * the control may die in between; the true result only reports that the request was queued.
	 */
	public static boolean focus(final Control control) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!isDisposed(control)) {
					control.setFocus();
				}
			}
		});
		return true;
	}

	/**
	 * Deferred like focus, so the reflow runs after pending layout work and is skipped if the form
	 * is disposed by then.
	 */
	public static void reflow(final ScrolledForm form) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!isDisposed(form)) {
					form.reflow(true);
				}
			}
		});
	}

	public static void setImage(Label l, Image image) {
		if (!isDisposed(l)) {
			l.setImage(image);
		}
	}

	public static void setImage(ImageHyperlink l, Image image) {
		if (!isDisposed(l)) {
			l.setImage(image);
		}
	}

	public static void setImage(CTabItem t, Image image) {
		if (!isDisposed(t)) {
			t.setImage(image);
		}
	}

	public static void expand(Section s) {
		if (!isDisposed(s)) {
			s.setExpanded(true);
		}
	}

	public static void collapse(Section s) {
		if (!isDisposed(s)) {
			s.setExpanded(false);
		}
	}

	/**
	 * A disposed section reports collapsed.
	 */
	public static boolean isExpanded(Section s) {
		boolean retVal = false;
		if (!isDisposed(s)) {
			retVal = s.isExpanded();
		}
		return retVal;
	}

	public static void layout(Composite c, boolean flushCache) {
		if (!isDisposed(c)) {
			c.layout(flushCache);
		}
	}

	/**
	 * Both form and control are checked when the queued code runs, not when it is queued.
	 */
	public static void show(final ScrolledForm form, final Control c) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!isDisposed(form) && !isDisposed(c)) {
					form.showControl(c);
				}
			}
		});
	}

	/**
	 * The getText overloads return an empty string, never null, for a null or disposed widget.
	 */
	public static String getText(Text t) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(t)) {
			retVal = t.getText();
		}
		return retVal;
	}

	public static String getText(Hyperlink link) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(link)) {
			retVal = link.getText();
		}
		return retVal;
	}

	public static String getText(Label l) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(l)) {
			retVal = l.getText();
		}
		return retVal;
	}

	public static String getText(Combo c) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(c)) {
			retVal = c.getText();
		}
		return retVal;
	}

	public static String getText(TableCombo t) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(t)) {
			retVal = t.getText();
		}
		return retVal;
	}

	/**
	 * Returns -1, the same value Combo.indexOf gives for a missing item, when the combo is
	 * disposed or the item is null.
	 */
	public static int indexOf(Combo c, String item) {
		int retVal = -1;
		if (!isDisposed(c) && item != null) {
			retVal = c.indexOf(item);
		}
		return retVal;
	}

	/**
	 * The getTrimText overloads apply trimToEmpty, so "  abc " becomes "abc" and a disposed widget
	 * gives "".
	 */
	public static String getTrimText(Label l) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(l)) {
			retVal = l.getText();
		}
		return StringUtils.trimToEmpty(retVal);
	}

	public static String getTrimText(Text t) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(t)) {
			retVal = t.getText();
		}
		return StringUtils.trimToEmpty(retVal);
	}

	public static String getTrimText(Combo c) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(c)) {
			retVal = c.getText();
		}
		return StringUtils.trimToEmpty(retVal);
	}

	public static String getText(StyledText t) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(t)) {
			retVal = t.getText();
		}
		return retVal;
	}

	public static String getTrimText(StyledText t) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(t)) {
			retVal = t.getText();
		}
		return StringUtils.trimToEmpty(retVal);
	}

	/**
	 * Returns the combo's text, trimmed, not a selection index.
	 */
	public static String getTrimSelection(TableCombo table) {
		String retVal = ""; //$NON-NLS-1$
		if (!isDisposed(table)) {
			retVal = table.getText();
		}
		return StringUtils.trimToEmpty(retVal);
	}

	/**
	 * A disposed combo reports false, meaning not empty, unlike the text getters which report ""
	 * for that case.
	 */
	public static boolean emptySelection(TableCombo table) {
		boolean retVal = false;
		if (!isDisposed(table)) {
			retVal = StringUtils.isBlank(table.getText());
		}
		return retVal;
	}

	public static void setSelection(Button b, boolean selected) {
		if (!isDisposed(b)) {
			b.setSelection(selected);
		}
	}

	public static boolean getSelection(Button b) {
		boolean retVal = false;
		if (!isDisposed(b)) {
			retVal = b.getSelection();
		}
		return retVal;
	}

	/**
	 * A null list or array leaves the current items as they are instead of clearing them.
	 */
	public static void setItems(Combo c, String... items) {
		if (!isDisposed(c) && items != null) {
			c.setItems(items);
		}
	}

	public static void setItems(Combo c, List<String> items) {
		if (!isDisposed(c) && items != null) {
			c.setItems(items.toArray(new String[] {}));
		}
	}

	/**
	 * Compares with equals, so matching is case-sensitive; the !found condition stops the scan at
	 * the first hit.
	 */
	public static boolean containsItem(Combo combo, String item) {
		boolean found = false;
		if (!isDisposed(combo) && item != null) {
			for (int i = 0; i < combo.getItemCount() && !found; i++) {
				found = combo.getItem(i).equals(item);
			}
		}
		return found;
	}

	/**
	 * Because getContent includes the root and walks every level, this is true for the parent
	 * itself and for descendants at any depth, not only direct children.
	 */
	public static boolean isChildOf(Composite parent, Control child) {
		List<Control> content = getContent(parent);
		return content.contains(child);
	}

	/**
	 * Collects the control and all its descendants in pre-order: each control comes before its
	 * children.
	 */
	public static List<Control> getContent(Control c) {
		List<Control> retVal = new ArrayList<Control>();
		getContent(c, retVal);
		return retVal;
	}

	/**
	 * A disposed control is neither added nor descended into.
	 */
	private static void getContent(Control c, List<Control> descendants) {
		if (!isDisposed(c)) {
			descendants.add(c);
		}
		if (!(c instanceof Composite) || isDisposed(c)) {
			return;
		}
		for (Control child : ((Composite) c).getChildren()) {
			getContent(child, descendants);
		}
	}

	/**
	 * Works like getContent, but leaves out controls whose class is exactly one of the given
	 * classes.
	 */
	public static List<Control> getContentExclude(Composite c, Class<?>... exlcude) {
		List<Control> retVal = new ArrayList<Control>();
		getContentExclude(c, retVal, exlcude);
		return retVal;
	}

	private static void getContentExclude(Control c, List<Control> descendants, Class<?>... exclude) {
		// Exclusion matches the exact runtime class, so a subclass of an excluded class is still
		// added.
		if (!isDisposed(c) && !containsType(c.getClass(), exclude)) {
			descendants.add(c);
		}
		if (!(c instanceof Composite) || isDisposed(c)) {
			return;
		}
		// Children of an excluded composite are still visited; only the composite itself is left
		// out.
		for (Control child : ((Composite) c).getChildren()) {
			getContentExclude(child, descendants, exclude);
		}
	}

	private static boolean containsType(Class<?> type, Class<?>... collection) {
		boolean retVal = false;
		for (Class<?> nextType : collection) {
			if (nextType == type) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Looks only at the size of the bounds: true once width and height are both positive, whether
	 * or not the control is currently visible.
	 */
	public static boolean isPainted(Control control) {
		boolean retVal = false;
		if (!isDisposed(control)) {
			Rectangle r = control.getBounds();
			if (r.width > 0 && r.height > 0) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * The setText overloads ignore a null value, so passing null leaves the existing text instead
	 * of blanking it.
	 */
	public static void setText(Text t, String text) {
		if (!isDisposed(t) && text != null) {
			t.setText(text);
		}
	}

	public static void setText(CLabel t, String text) {
		if (!isDisposed(t) && text != null) {
			t.setText(text);
		}
	}

	public static void setText(Hyperlink h, String text) {
		if (!isDisposed(h) && text != null) {
			h.setText(text);
		}
	}

	public static void setText(Label l, String text) {
		if (!isDisposed(l) && text != null) {
			l.setText(text);
		}
	}

	public static void setText(Text t, Integer text) {
		if (!isDisposed(t) && text != null) {
			t.setText(String.valueOf(text));
		}
	}

	public static void setText(Label l, Integer text) {
		if (!isDisposed(l) && text != null) {
			l.setText(String.valueOf(text));
		}
	}

	public static void setText(StyledText t, String text) {
		if (!isDisposed(t) && text != null) {
			t.setText(text);
		}
	}

	public static void setText(Combo c, String text) {
		if (!isDisposed(c) && text != null) {
			c.setText(text);
		}
	}

	public static void setText(TableCombo t, String text) {
		if (!isDisposed(t) && text != null) {
			t.setText(text);
		}
	}

	/**
	 * After the selection is cleared, any non-blank text is also set to "", so getText then gives
	 * an empty or whitespace-only string.
	 */
	public static void clearSelection(TableCombo t) {
		if (!isDisposed(t)) {
			t.clearSelection();
			if (StringUtils.isNotBlank(t.getText())) {
				t.setText(""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns true only when the tooltip really changed; a null tooltip or one equal to the
	 * current value leaves it and returns false.
	 */
	public static boolean setTooltipText(Control control, String tooltip) {
		if (!isDisposed(control) && tooltip != null && !StringUtils.equals(control.getToolTipText(), tooltip)) {
			control.setToolTipText(tooltip);
			return true;
		}
		return false;
	}

	/**
	 * The text wins when it is non-null; the default is used only when the text is null, and when
	 * both are null the field is not touched.
	 */
	public static void setText(Text t, String text, String defaultText) {
		if (!isDisposed(t) && (text != null || defaultText != null)) {
			if (text != null) {
				t.setText(text);
			} else if (defaultText != null) {
				t.setText(defaultText);
			}
		}
	}

	public static void setText(StyledText t, String text, String defaultText) {
		if (!isDisposed(t) && (text != null || defaultText != null)) {
			if (text != null) {
				t.setText(text);
			} else if (defaultText != null) {
				t.setText(defaultText);
			}
		}
	}

	public static void pack(Control c) {
		if (!isDisposed(c)) {
			c.pack();
		}
	}

	public static void pack(Control c, boolean changed) {
		if (!isDisposed(c)) {
			c.pack(changed);
		}
	}

	/**
	 * Because c is typed Control here, this reaches the varargs enable and disable, not the
	 * TableCombo overloads, so no background change happens through this method.
	 */
	public static void setEnabled(Control c, boolean enable) {
		if (enable) {
			enable(c);
		} else {
			disable(c);
		}
	}

	/**
	 * Only controls whose enabled state actually differs are changed; null and disposed entries
	 * are skipped.
	 */
	public static void enable(Control... controls) {
		for (Control control : controls) {
			if (!isDisposed(control) && !isEnabled(control)) {
				control.setEnabled(true);
			}
		}
	}

	/**
	 * Besides enabling, resets the background to the default that disable(TableCombo) replaced
	 * with light gray.
	 */
	public static void enable(TableCombo control) {
		if (!isDisposed(control) && !isEnabled(control)) {
			control.setEnabled(true);
			control.setBackground(null);
		}
	}

	public static void disable(Control... controls) {
		for (Control control : controls) {
			if (!isDisposed(control) && isEnabled(control)) {
				control.setEnabled(false);
			}
		}
	}

	public static void disable(TableCombo control) {
		if (!isDisposed(control) && isEnabled(control)) {
			control.setEnabled(false);
			control.setBackground(SWTResourceManager.getColor(RGB_LIGHT_GRAY));
		}
	}

	public static void setEditable(Text t, boolean edit) {
		if (!isDisposed(t)) {
			t.setEditable(edit);
		}
	}

	public static void setEditable(TableCombo table, boolean enable) {
		if (!isDisposed(table)) {
			table.setEditable(enable);
		}
	}

	/**
	 * A disposed control reports disabled, so enable skips it and disable never calls setEnabled
	 * on it.
	 */
	public static boolean isEnabled(Control c) {
		boolean retVal = false;
		if (!isDisposed(c)) {
			retVal = c.getEnabled();
		}
		return retVal;
	}

	/**
	 * setVisible is called only when the state differs from the current one.
	 */
	public static void setVisible(Control c, boolean visible) {
		if (!isDisposed(c) && c.isVisible() != visible) {
			c.setVisible(visible);
		}
	}

	public static void setVisible(org.eclipse.swt.widgets.Menu m, boolean visible) {
		if (!isDisposed(m) && m.isVisible() != visible) {
			m.setVisible(visible);
		}
	}

	public static void deselectAll(Combo c) {
		if (!isDisposed(c)) {
			c.deselectAll();
		}
	}

	/**
	 * The caller owns the returned Image and must dispose it. The width and height are at least 1
	 * because an Image with zero width or height cannot be created.
	 */
	public static Image createGradientBar(Composite c, RGB start, RGB end) {
		Image retVal = null;
		// The image takes the client area's size, with a minimum of 1 pixel per side.
		Display display = c.getDisplay();
		Rectangle rect = c.getClientArea();
		retVal = new Image(display, Math.max(1, rect.width), Math.max(1, rect.height));
		GC gc = new GC(retVal);
		// The gradient runs horizontally (vertical is false) from the start color as foreground to
		// the end color as background; the cached colors must not be disposed.
		gc.setForeground(SWTResourceManager.getColor(start));
		gc.setBackground(SWTResourceManager.getColor(end));
		gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, false);
		// Only the GC is released here; ownership of the image passes to the caller.
		gc.dispose();
		return retVal;
	}

	/**
	 * Returns null when there is no workbench or no active workbench window, for example while no
	 * window has focus.
	 */
	public static Shell getActiveShell() {
		Shell retVal = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null) {
				retVal = window.getShell();
			}
		}
		return retVal;
	}

	/**
	 * Does the same active-window lookup as getActiveShell.
	 */
	public static Shell getWorkbenchShell() {
		Shell retVal = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null) {
				retVal = window.getShell();
			}
		}
		return retVal;
	}

	/**
	 * Null when there is no active window; findView and isVisible depend on this and catch the
	 * failure that follows.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchPage retVal = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null) {
				retVal = window.getActivePage();
			}
		}
		return retVal;
	}

	/**
	 * Sends the event synchronously to the control's own listeners, and only if it is still alive.
	 */
	public static void notifyListeners(Control c, int eventType, Event event) {
		if (c != null && !c.isDisposed()) {
			c.notifyListeners(eventType, event);
		}
	}

	/**
	 * Forces doit to true for Tab and Shift+Tab, so these keys move focus even where the control
	 * would otherwise keep the key; other traversals are left alone.
	 */
	public static void addTabTraverseListener(Control c) {
		if (!isDisposed(c)) {
			c.addTraverseListener(new TraverseListener() {
				@Override
				public void keyTraversed(TraverseEvent e) {
					if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS)
						e.doit = true;
				}
			});
		}
	}

	/**
	 * Enter is cancelled and the platform line separator is inserted at the caret instead; keypad
	 * Enter has a different key code and is not caught.
	 */
	public static void addTextEnterKeyListener(final Text text) {
		if (!isDisposed(text)) {
			text.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.CR) {
						e.doit = false;
						text.insert(System.getProperty("line.separator")); //$NON-NLS-1$
					}
				}
			});
		}
	}

	/**
	 * The image must also be alive, so a disposed image never gets set as the background.
	 */
	public static void setBackgroundImage(Control control, Image image) {
		if (!isDisposed(control) && !isDisposed(image)) {
			control.setBackgroundImage(image);
		}
	}

	public static void setForeground(Text t, int swtColor) {
		if (!isDisposed(t)) {
			t.setForeground(SWTResourceManager.getColor(swtColor));
		}
	}

	public static void setForeground(Text t, Color color) {
		if (!isDisposed(t)) {
			t.setForeground(color);
		}
	}

	/**
	 * Example: parent at (100, 50) sized 1200x800 with a 400x300 dialog gives x = (1200-400)/2+100
	 * = 500 and y = (800-300)/2+50 = 300. A dialog larger than the parent gets a position left of
	 * or above the parent's origin, because nothing clamps it.
	 */
	public static void centerInWorkbench(Shell shell) {
		Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		Rectangle parentSize = parent.getBounds();
		Rectangle dialogSize = shell.getBounds();
		int locationX = (parentSize.width - dialogSize.width) / 2 + parentSize.x;
		int locationY = (parentSize.height - dialogSize.height) / 2 + parentSize.y;
		shell.setLocation(new Point(locationX, locationY));
	}

	/**
	 * Packs first, so the centering uses the shell's preferred size and not its old bounds.
	 */
	public static void packAndCenterInWorkbench(Shell shell) {
		pack(shell);
		centerInWorkbench(shell);
	}

	/**
	 * Find the smallest screen size from all the available monitors.
	 * 
	 */
	public static Point getSmallestScreenSize() {
		Point retVal = null;
		// The minimum width and minimum height are taken separately, so the result may match no
		// single monitor: 2560x1080 and 1920x1200 give 1920x1080.
		for (Monitor monitor : Display.getDefault().getMonitors()) {
			Rectangle bounds = monitor.getBounds();
			if (retVal == null) {
				retVal = new Point(bounds.width, bounds.height);
			} else {
				retVal.x = Math.min(retVal.x, bounds.width);
				retVal.y = Math.min(retVal.y, bounds.height);
			}
		}
		// Null is not expected, but just in case return a default
		if (retVal == null) {
			retVal = new Point(1024, 768);
		}
		return retVal;
	}

	/**
	 * Table.getItem(Point) only hits the first column, so a point in a later column is shifted
	 * left before retrying; the caller's Point is changed in place.
	 */
	public static TableItem getTableItem(Table table, Point point) {
		if (isDisposed(table)) {
			return null;
		}
		TableItem tableItem = table.getItem(point);
		if (tableItem == null) {
			Integer colNum = getTableColumnNumber(table, point);
			if (colNum != null) {
				int columnNumber = colNum;
				TableColumn column;
				// Walks from the hit column back to the first column, shifting the probe left by
				// the width of each column before it. The index here is the column's creation index, not its
				// place in getColumnOrder. The shifted point is then retried so a click on any
				// cell of a row still finds that row's item.
				for (int index = columnNumber; index > 0; index--) {
					column = table.getColumn(index - 1);
					point.x -= column.getWidth();
				}
				tableItem = table.getItem(point);
			}
		}
		return tableItem;
	}

	/**
	 * Null when the table is disposed or the point is right of the last column.
	 */
	public static TableColumn getTableColumn(Table table, Point point) {
		if (isDisposed(table)) {
			return null;
		}
		Integer columnNumber = getTableColumnNumber(table, point);
		if (columnNumber == null) {
			return null;
		}
		return table.getColumn(columnNumber);
	}

	/**
	 * Adds column widths in display order until the running sum passes x and returns that column's
	 * index. Example: widths 50, 80, 60 in order [0,1,2]; x=100 gives 1 and x=200 gives null. At
	 * x=50 the sum 50 is not greater than 50, so a boundary pixel belongs to the column on the
	 * right.
	 */
	public static Integer getTableColumnNumber(Table table, Point point) {
		if (isDisposed(table)) {
			return null;
		}
		int[] columnOrder = table.getColumnOrder();
		int sum = 0;
		int columnCount = 0;
		TableColumn col;
		for (int column : columnOrder) {
			col = table.getColumn(column);
			sum += col.getWidth();
			if (sum > point.x) {
				break;
			}
			columnCount++;
		}
		// point lies outside the columns
		if (columnCount > columnOrder.length - 1) {
			return null;
		}
		return columnOrder[columnCount];
	}

	/**
	 * A blank id, or a failure such as there being no active page, yields null instead of an
	 * exception.
	 */
	public static IViewPart findView(String id) {
		IViewPart retVal = null;
		try {
			if (!StringUtils.isBlank(id)) {
				retVal = getActivePage().findView(id);
			}
		} catch (Exception e) {
			// Don't care
		}
		return retVal;
	}

	/**
	 * Any failure, including having no active page, is reported as not visible.
	 */
	public static boolean isVisible(IWorkbenchPart part) {
		boolean retVal = false;
		try {
			if (part != null) {
				retVal = getActivePage().isPartVisible(part);
			}
		} catch (Exception e) {
			// Don't care
		}
		return retVal;
	}

	public static boolean isVisible(ControlDecoration cd) {
		boolean retVal = false;
		if (cd != null) {
			retVal = cd.isVisible();
		}
		return retVal;
	}

	public static boolean isVisible(Section section) {
		boolean retVal = false;
		if (section != null) {
			retVal = section.isVisible();
		}
		return retVal;
	}

	public static boolean isVisible(Composite composite) {
		boolean retVal = false;
		if (composite != null) {
			retVal = composite.isVisible();
		}
		return retVal;
	}

	/**
	 * Runs later on the UI thread; the view is shown without activation, and only when it is not
	 * already visible, so repeated calls don't steal focus.
	 */
	public static void showView(final String id) {
		if (StringUtils.isBlank(id)) {
			return;
		}
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IViewPart view = XSwt.findView(id);
					if (!XSwt.isVisible(view)) {
						XSwt.getActivePage().showView(id, null, IWorkbenchPage.VIEW_VISIBLE);
					}
				} catch (PartInitException e) {
					// Don't care
				}
			}
		});
	}

	/**
	 * A disposed control reports 10 pixels, the same fallback that getWidth, getAverageCharWidth
	 * and getFontHeight use.
	 */
	public static int getHeight(Control c) {
		int retVal = 10;
		if (!isDisposed(c)) {
			retVal = c.getSize().y;
		}
		return retVal;
	}

	public static int getWidth(Control c) {
		int retVal = 10;
		if (!isDisposed(c)) {
			retVal = c.getSize().x;
		}
		return retVal;
	}

	/**
	 * Prefers the primary monitor's client area, which leaves out areas the system reserves such
	 * as a taskbar, and falls back to the whole display bounds.
	 */
	public static Rectangle getScreenSize() {
		Rectangle retVal = null;
		Display display = getActiveShell().getDisplay();
		Monitor monitor = display.getPrimaryMonitor();
		if (monitor != null) {
			retVal = monitor.getClientArea();
		} else {
			retVal = display.getBounds();
		}
		return retVal;
	}

	/**
	 * The selected strings are saved before sorting and set again afterward, so the selection
	 * follows the items to their new positions; the ordering ignores case.
	 */
	public static void sortItems(org.eclipse.swt.widgets.List list) {
		if (isDisposed(list)) {
			return;
		}
		String[] items = list.getItems();
		String[] selection = list.getSelection();
		Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
		list.setItems(items);
		list.setSelection(selection);
	}

	/**
	 * A null status counts as OK.
	 */
	public static boolean isOK(IStatus status) {
		if (status != null) {
			return status.isOK();
		}
		return true;
	}

	public static void select(Combo c, int index) {
		if (!isDisposed(c)) {
			c.select(index);
		}
	}

	/**
	 * Convenience to select the list item at index zero.
	 * 
	 */
	public static void selectFirst(TableCombo combo) {
		// The item count is checked first so that an empty combo is left untouched.
		if (!isDisposed(combo) && combo.getItemCount() > 0) {
			combo.select(0);
		}
	}

	public static void clearSelection(Combo c) {
		if (!isDisposed(c)) {
			c.clearSelection();
		}
	}

	public static void clearSelection(TableCombo c, int i) {
		if (!isDisposed(c)) {
			c.clearSelection();
		}
	}

	/**
	 * Width of the widest of the four standard decoration images (error, warning, info, required).
	 */
	public static int getMaxFieldDecorationWidth() {
		int maxWidth = 0;
		maxWidth = Math.max(getErrorFieldDecorationImage().getBounds().width, maxWidth);
		maxWidth = Math.max(getWarningFieldDecorationImage().getBounds().width, maxWidth);
		maxWidth = Math.max(getInfoFieldDecorationImage().getBounds().width, maxWidth);
		maxWidth = Math.max(getRequiredFieldDecorationImage().getBounds().width, maxWidth);
		return maxWidth;
	}

	/**
	 * These decorations and their images come from the shared default registry, so the same image
	 * object comes back on every call and must not be disposed.
	 */
	public static FieldDecoration getErrorFieldDecoration() {
		return FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
	}

	public static Image getErrorFieldDecorationImage() {
		return getErrorFieldDecoration().getImage();
	}

	public static FieldDecoration getWarningFieldDecoration() {
		return FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_WARNING);
	}

	public static Image getWarningFieldDecorationImage() {
		return getWarningFieldDecoration().getImage();
	}

	public static FieldDecoration getInfoFieldDecoration() {
		return FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION);
	}

	public static Image getInfoFieldDecorationImage() {
		return getInfoFieldDecoration().getImage();
	}

	public static FieldDecoration getRequiredFieldDecoration() {
		return FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);
	}

	public static Image getRequiredFieldDecorationImage() {
		return getRequiredFieldDecoration().getImage();
	}

	public static void showErrorFieldDecoration(ControlDecoration controlDecoration, String descriptionText) {
		if (controlDecoration == null) {
			return;
		}
		// Compares by reference with the registry image and updates the image and description only
		// when they change; show is then called every time.
		if (controlDecoration.getImage() != getErrorFieldDecorationImage()) {
			controlDecoration.setImage(getErrorFieldDecorationImage());
		}
		if (!StringUtils.equals(controlDecoration.getDescriptionText(), descriptionText)) {
			controlDecoration.setDescriptionText(descriptionText);
		}
		controlDecoration.show();
	}

	public static void showWarningFieldDecoration(ControlDecoration controlDecoration, String descriptionText) {
		if (controlDecoration == null) {
			return;
		}
		if (controlDecoration.getImage() != getWarningFieldDecorationImage()) {
			controlDecoration.setImage(getWarningFieldDecorationImage());
		}
		if (!StringUtils.equals(controlDecoration.getDescriptionText(), descriptionText)) {
			controlDecoration.setDescriptionText(descriptionText);
		}
		controlDecoration.show();
	}

	public static void showInfoFieldDecoration(ControlDecoration controlDecoration, String descriptionText) {
		if (controlDecoration == null) {
			return;
		}
		if (controlDecoration.getImage() != getInfoFieldDecorationImage()) {
			controlDecoration.setImage(getInfoFieldDecorationImage());
		}
		if (!StringUtils.equals(controlDecoration.getDescriptionText(), descriptionText)) {
			controlDecoration.setDescriptionText(descriptionText);
		}
		controlDecoration.show();
	}

	public static void hideFieldDecoration(ControlDecoration controlDecoration) {
		if (controlDecoration == null) {
			return;
		}
		controlDecoration.hide();
	}

	/**
	 * Pass in the control that is being called on.
	 * 
	 */
	public static int getAverageCharWidth(Control control) {
		int avgCharWidth = 10;
		if (!isDisposed(control)) {
			// Measures with the control's font through a temporary GC that is disposed straight
			// after.
			GC gc = new GC(control);
			FontMetrics fm = gc.getFontMetrics();
			avgCharWidth = fm.getAverageCharWidth();
			gc.dispose();
		}
		return avgCharWidth;
	}

	/**
	 * Concatenates all parts and measures them as one string, so ("ab", "cdef") is measured as
	 * "abcdef"; null, empty input or a disposed control gives (0, 0).
	 */
	public static Point getTextExtent(Control control, String... text) {
		Point extent = new Point(0, 0);
		if (!isDisposed(control) && text != null && text.length > 0) {
			GC gc = new GC(control);
			StringBuilder textBuf = new StringBuilder();
			for (String part : text) {
				textBuf.append(part);
			}
			extent = gc.textExtent(textBuf.toString());
			gc.dispose();
			return extent;
		}
		return extent;
	}

	/**
	 * Measures each part alone and keeps the largest width and the largest height, which may come
	 * from different strings.
	 */
	public static Point getMaxTextExtent(Control control, String... text) {
		Point extent = new Point(0, 0);
		if (!isDisposed(control) && text != null && text.length > 0) {
			GC gc = new GC(control);
			for (String part : text) {
				Point partExtent = gc.textExtent(part);
				extent.x = Math.max(extent.x, partExtent.x);
				extent.y = Math.max(extent.y, partExtent.y);
			}
			gc.dispose();
			return extent;
		}
		return extent;
	}

	public static Point getTextExtent(Control control, double xMult, double yMult, String... text) {
		Point extent = getTextExtent(control, text);
		// Scaling truncates: a width of 101 with xMult 1.5 gives 151.5 and then 151.
		extent.x = (int) (extent.x * xMult);
		extent.y = (int) (extent.y * yMult);
		return extent;
	}

	public static Point getMaxTextExtent(Control control, double xMult, double yMult, String... text) {
		Point extent = getMaxTextExtent(control, text);
		extent.x = (int) (extent.x * xMult);
		extent.y = (int) (extent.y * yMult);
		return extent;
	}

	public static Point getTextExtent(Control control, double xMult, String... text) {
		return getTextExtent(control, xMult, 1.0D, text);
	}

	/**
	 * Only the width is scaled; the list is turned into an array for the varargs version, and a
	 * null or empty list gives (0, 0).
	 */
	public static Point getTextExtent(Control control, double xMult, List<String> text) {
		Point retVal = new Point(0, 0);
		if (text != null && !text.isEmpty()) {
			retVal = XSwt.getTextExtent(control, xMult, 1.0D, text.toArray(new String[0]));
		}
		return retVal;
	}

	public static Point getMaxTextExtent(Control control, double xMult, String... text) {
		Point retVal = new Point(0, 0);
		if (text != null && text.length > 0) {
			retVal = getMaxTextExtent(control, xMult, 1.0D, text);
		}
		return retVal;
	}

	public static Point getMaxTextExtent(Control control, double xMult, List<String> text) {
		Point retVal = new Point(0, 0);
		if (text != null && !text.isEmpty()) {
			retVal = XSwt.getMaxTextExtent(control, xMult, 1.0D, text.toArray(new String[0]));
		}
		return retVal;
	}

	/**
	 * Pass in the control that is being called on.
	 * 
	 */
	public static int getFontHeight(Control control) {
		int fontHeight = 10;
		if (!isDisposed(control)) {
			GC gc = new GC(control);
			FontMetrics fm = gc.getFontMetrics();
			fontHeight = fm.getHeight();
			gc.dispose();
		} else {
			// For a disposed control, measures the font of the display's active shell instead.
			GC gc = new GC(Display.getDefault().getActiveShell());
			FontMetrics fm = gc.getFontMetrics();
			fontHeight = fm.getHeight();
			gc.dispose();
		}
		return fontHeight;
	}

	/**
	 * Pass in the control that is being called on.
	 * 
	 */
	public static int getFontHeight(Control control, double multiplier) {
		// Rounds up, unlike the text-extent scaling: a height of 13 with multiplier 1.5 gives 19.5
		// and then 20.
		return (int) Math.ceil(getFontHeight(control) * multiplier);
	}

	/**
	 * Note: Do _NOT_ dispose color!!!
	 * 
	 */
	public static Color getColor(int systemColorID) {
		return SWTResourceManager.getColor(systemColorID);
	}

	/**
	 * The color is owned by the SWTResourceManager cache, like the system-color variant.
	 */
	public static Color getColor(RGB rgb) {
		return SWTResourceManager.getColor(rgb);
	}

	/**
	 * Only controls whose layout data is GridData are affected. Setting exclude removes them from
	 * GridLayout's calculations and hiding them stops them from drawing; the parent still has to
	 * lay out again for the space to close.
	 */
	public static void exclude(Control... controls) {
		if (controls != null && controls.length > 0) {
			for (Control control : controls) {
				if (control != null && control.getLayoutData() instanceof GridData) {
					((GridData) control.getLayoutData()).exclude = true;
					control.setVisible(false);
				}
			}
		}
	}

	public static void include(Control... controls) {
		if (controls != null && controls.length > 0) {
			for (Control control : controls) {
				if (control != null && control.getLayoutData() instanceof GridData) {
					((GridData) control.getLayoutData()).exclude = false;
					control.setVisible(true);
				}
			}
		}
	}

	public static boolean isIncluded(Control control) {
		return !isExcluded(control);
	}

	/**
	 * A control without GridData layout data counts as included.
	 */
	public static boolean isExcluded(Control control) {
		boolean excluded = false;
		if (control != null && control.getLayoutData() instanceof GridData) {
			excluded = ((GridData) control.getLayoutData()).exclude;
		}
		return excluded;
	}

	public static void updateTabImageFromStatus(CTabItem cTabItem, IStatus status) {
		if (!isDisposed(cTabItem)) {
			// Error, warning and info map to the registry images; a non-OK status with another
			// severity, such as CANCEL, leaves the current image in place.
			if (status != null && !status.isOK()) {
				if (status.getSeverity() == IStatus.ERROR) {
					XSwt.setImage(cTabItem, XSwt.getErrorFieldDecorationImage());
				} else if (status.getSeverity() == IStatus.WARNING) {
					XSwt.setImage(cTabItem, XSwt.getWarningFieldDecorationImage());
				} else if (status.getSeverity() == IStatus.INFO) {
					XSwt.setImage(cTabItem, XSwt.getInfoFieldDecorationImage());
				}
			} else {
				// A null or OK status removes the tab image.
				XSwt.setImage(cTabItem, null);
			}
		}
	}

	public static void setClipboardText(String text) {
		Clipboard clipboard = null;
		try {
			// A fresh clipboard is opened on each call and released in finally, even if
			// setContents throws.
			clipboard = new Clipboard(XSwt.getActiveShell().getDisplay());
			// Null becomes an empty string, so the clipboard always receives a String.
			text = (text != null ? text : new String());
			TextTransfer textTransfer = TextTransfer.getInstance();
			clipboard.setContents(new Object[] { text }, new Transfer[] { textTransfer });
		} finally {
			XSwt.dispose(clipboard);
		}
	}

}
