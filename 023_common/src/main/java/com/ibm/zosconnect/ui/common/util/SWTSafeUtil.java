package com.ibm.zosconnect.ui.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Null-safe methods for standard SWT components or containers.
 */
public class SWTSafeUtil {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE " +
            "(C) Copyright Acme Software 2015, 2016. All Rights Reserved. US Government " +
            "Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with Acme Software.";

    //----------------------------------------------------------------------------------------------------
    public static void dispose(Control control) {
        if (control == null || control.isDisposed()) return;
        control.dispose();
    }

    //----------------------------------------------------------------------------------------------------
    public static void dispose(TableColumn tableColumn) {
        if (tableColumn == null || tableColumn.isDisposed()) return;
        tableColumn.dispose();
    }

    //----------------------------------------------------------------------------------------------------
    public static void dispose(Image image) {
        if (image == null || image.isDisposed()) return;
        image.dispose();
    }

    /**
     * Only null is checked here, because the page is not a widget and has no disposed state to
     * test.
     */
    public static void dispose(FormPage formPage) {
        if (formPage == null) return;
        formPage.dispose();
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isDisposed(Control control) {
        if (control == null || control.isDisposed()) return true;
        return false;
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isDisposed(Widget widget) {
        if (widget == null || widget.isDisposed()) return true;
        return false;
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isDisposed(Display display) {
        if (display == null || display.isDisposed()) return true;
        return false;
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean setFocus(Control control) {
        boolean retVal = false;
        if (!isDisposed(control)) {
            retVal = control.setFocus();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static void reflow(ScrolledForm form) {
        if (!isDisposed(form)) {
            form.reflow(true);
        }
    }

   //----------------------------------------------------------------------------------------------------
   public static void setImage(Label label, Image image) {
       if (!isDisposed(label)) {
           label.setImage(image);
       }
   }

   //----------------------------------------------------------------------------------------------------
   public static void setImage(ImageHyperlink hyperlink, Image image) {
       if (!isDisposed(hyperlink)) {
           hyperlink.setImage(image);
       }
   }

    //----------------------------------------------------------------------------------------------------
    public static void setExpanded(Section section, boolean expanded) {
        if (!isDisposed(section)) {
            section.setExpanded(expanded);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isExpanded(Section section) {
        boolean retVal = false;
        if (!isDisposed(section)) {
            retVal = section.isExpanded();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static void layout(Composite control, boolean changed) {
        if (!isDisposed(control)) {
            control.layout(changed);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void showControl(ScrolledForm form, Control control) {
        if (!isDisposed(form)) {
            if (!isDisposed(control)) {
                form.showControl(control);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static String getText(Text text) {
        String retVal = "";
        if (!isDisposed(text)) {
            retVal = text.getText();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static String getTrimText(Text text) {
        String retVal = "";
        if (!isDisposed(text)) {
            retVal = text.getText();
        }
        return StringUtils.trimToEmpty(retVal);
    }

    //----------------------------------------------------------------------------------------------------
    public static String getText(StyledText text) {
        String retVal = "";
        if (!isDisposed(text)) {
            retVal = text.getText();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static String getTrimText(StyledText text) {
        String retVal = "";
        if (!isDisposed(text)) {
            retVal = text.getText();
        }
        return StringUtils.trimToEmpty(retVal);
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isChildOf(Composite parent, Control child) {
        List<Control> content = getContent(parent);
        return content.contains(child);
    }

    //----------------------------------------------------------------------------------------------------
    public static List<Control> getContent(Composite parent) {
        List<Control> retVal = new ArrayList<Control>();
        getContent(parent, retVal);
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    private static void getContent(Control control, List<Control> descendants) {
        if (!isDisposed(control)) {
            descendants.add(control);
        }

        if (!(control instanceof Composite)) return;
        if (isDisposed(control)) return;

        Composite parent = (Composite) control;
        Control[] children = parent.getChildren();
        for (Control child : children) {
            getContent(child, descendants);
        }
    }

    //----------------------------------------------------------------------------------------------------
    /**
     * Gets a list of embedded controls, excluding the class types identified in the exclude parameter.
     * @param parent the parent control that contains the embedded controls
     * @param exclude zero or more class types that should be excluded from the result set
     * @return the list of all embedded controls, optionally excluding specific class types
     */
    public static List<Control> getContentExclude(Composite parent, Class<?>...exclude) {
        List<Control> retVal = new ArrayList<Control>();
        getContentExclude(parent, retVal, exclude);
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    /**
     * Method that’s used recursively to traverse the embedded controls. All non-disposed embedded
     * controls and their children will be returned unless the class type is specified in the exclude parameter.
     * @param control the parent control that contains the embedded children
     * @param descendants the list of embedded controls (returned)
     * @param exclude zero or more class types for embedded controls that must be excluded from the result set
     */
    private static void getContentExclude(Control control, List<Control> descendants, Class<?>...exclude) {
        // Only exact class matches are excluded; subclasses of an excluded type are still added.
        if (!isDisposed(control)) {
            if (!containsType(control.getClass(), exclude)) {
                descendants.add(control);
            }
        }

        if (!(control instanceof Composite)) return;
        if (isDisposed(control)) return;

        Composite parent = (Composite) control;
        Control[] children = parent.getChildren();
        for (Control child : children) {
            getContentExclude(child, descendants, exclude);
        }
    }

    //----------------------------------------------------------------------------------------------------
    private static boolean containsType(Class<?> type, Class<?>...collection) {
        boolean retVal = false;

        for (Class<?> nextType : collection) {
            if (nextType == type) {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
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

    //----------------------------------------------------------------------------------------------------
    public static void setText(Text control, String text) {
        if (!isDisposed(control)) {
            if (text == null) return;
            control.setText(text);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setText(Label control, String text) {
        if (!isDisposed(control)) {
            if (text == null) return;
            control.setText(text);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setText(Text control, Integer text) {
        if (!isDisposed(control)) {
            if (text == null) return;
            control.setText(String.valueOf(text));
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setText(StyledText control, String text) {
        if (!isDisposed(control)) {
            if (text == null) return;
            control.setText(text);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setTooltipText(Control control, String text) {
        if (!isDisposed(control)) {
            if (text == null) return;
            control.setToolTipText(text);
        }
    }
    
    //----------------------------------------------------------------------------------------------------
    public static void setText(Text control, String text, String defaultText) {
        if (!isDisposed(control)) {
            if (text == null && defaultText == null) return;

            if (text != null) {
                control.setText(text);
            } else if (defaultText != null) {
                control.setText(defaultText);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setText(StyledText control, String text, String defaultText) {
        if (!isDisposed(control)) {
            if (text == null && defaultText == null) return;

            if (text != null) {
                control.setText(text);
            } else if (defaultText != null) {
                control.setText(defaultText);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void pack(Control control) {
        if (!isDisposed(control)) {
            control.pack();
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void pack(Control control, boolean changed) {
        if (!isDisposed(control)) {
            control.pack(changed);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setEnabled(Control control, boolean enabled) {
        if (enabled) {
            enable(control);
        } else {
            disable(control);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void enable(Control control) {
        // Skips the call when the control is already enabled, so a redundant setEnabled is never
        // issued.
        if (!isDisposed(control) && !isEnabled(control)) {
            control.setEnabled(true);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void disable(Control control) {
        // A null or disposed control reports not enabled, so this never reaches it.
        if (!isDisposed(control) && isEnabled(control)) {
            control.setEnabled(false);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static void setEditable(Text text, boolean editable) {
        if (!isDisposed(text)) {
            text.setEditable(editable);
        }
    }

    //----------------------------------------------------------------------------------------------------
    public static boolean isEnabled(Control control) {
        boolean retVal = false;
        if (!isDisposed(control)) {
            retVal = control.getEnabled();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    /**
     * Creates a gradient image contained by the provided composite.
     * @param control the composite that contains the gradient image
     * @param start the color to use for the start of the gradient
     * @param end the color to use for the end of the gradient
     * @return a gradient image contained by the provided composite
     */
    public static Image createGradientBar(Composite control, RGB start, RGB end) {
        Image retVal = null;

        Display display = control.getDisplay();
        Rectangle rect = control.getClientArea();
        // The width and height are clamped to at least 1 pixel so that a composite not yet laid out still
        // yields an image.
        retVal = new Image(display, Math.max(1, rect.width), Math.max(1, rect.height));

        GC gc = new GC(retVal);
        gc.setForeground(SWTResourceManager.getColor(start));
        gc.setBackground(SWTResourceManager.getColor(end));
        // false makes the gradient horizontal, from start on the left to end on the right. The
        // rectangle uses the client area's own x and y.
        gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, false);
        // The GC must be disposed before the image is handed out; the image itself stays alive.
        gc.dispose();

        return retVal;
    }
    
    //----------------------------------------------------------------------------------------------------
    /**
     * Gets the active shell from the current Eclipse workbench.
     * @return the active shell (or null if none)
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
    
    //----------------------------------------------------------------------------------------------------
    /**
     * Gets the active page from the current Eclipse workbench.
     * @return the active page (or null if none)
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
    
    //----------------------------------------------------------------------------------------------------
    /**
     * Notifies all of the receiver's listeners for events of the given type that one such event has occurred
     * by invoking their handleEvent() method. 
     * @param control the control to notify
     * @param eventType the type of event which has occurred
     * @param event the event data
     */
    public static void notifyListeners(Control control, int eventType, Event event) {
        if (control == null || control.isDisposed()) return;
        control.notifyListeners(eventType, event);
    }
    
    //----------------------------------------------------------------------------------------------------
    /**
     * This utility method allows the user to navigate around controls using the tab key, even when
     * the preference tabs to links has been turned on.
     * @param control the control to enhance with tab traversal keystrokes
     */
    public static void addTabTraverseListener(Control control) {
        if (isDisposed(control)) return;
        control.addTraverseListener(new TraverseListener() {  
            public void keyTraversed(TraverseEvent e) { 
               if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
                   e.doit = true; 
               }
            }   
         });
    }

    //----------------------------------------------------------------------------------------------------
    /**
     * Useful for setting the color of a text input field to COLOR_RED in order to indicate an error.
     * @param text the text component to set the foreground color
     * @param colorConstant the color (one of the SWT defined color constants; i.e. SWT.COLOR_RED)
     */
    public static void setForeground(Text text, int colorConstant) {
        // The colour comes from the shared resource manager, so it is not disposed here.
        if (!isDisposed(text)) {
            text.setForeground(SWTResourceManager.getColor(colorConstant));
        }
    }
    
    //----------------------------------------------------------------------------------------------------
    /**
     * Useful for setting the color of a text input field to a specific color in order to indicate an error.
     * @param text the text component to set the foreground color
     * @param color the color
     */
    public static void setForeground(Text text, Color color) {
        if (!isDisposed(text)) {
            text.setForeground(color);
        }
    }
    
    //----------------------------------------------------------------------------------------------------
    /**
     * Finds out the height for a given font being used in the UI (used to set heightHint in a GridData
     * for a multi-line text input field).
     * @param text the text component that uses the font
     * @return the height of the font
     */
    public static int getFontHeight(Text text) {
        // 20 pixels is returned when the field is null or disposed.
        int retVal = 20;
        if (!isDisposed(text)) {
            // Creates a temporary GC on the default display to measure the font's line height; it
            // is disposed right after.
            GC gc = new GC(Display.getDefault());
            gc.setFont(text.getFont());
            retVal = gc.getFontMetrics().getHeight();
            gc.dispose();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static void centerInWorkbench(Shell shell) {
        // Places the shell so its centre matches the active window. For example, a 1000x800 window
        // at (100,50) and a 400x200 shell give (400,350). Throws if no window is active.
        Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        Rectangle parentSize = parent.getBounds();
        Rectangle dialogSize = shell.getBounds();
        // The result can be negative when the shell is larger than the window.
        int locationX = (parentSize.width - dialogSize.width) / 2 + parentSize.x;
        int locationY = (parentSize.height - dialogSize.height) / 2 + parentSize.y;
        shell.setLocation(new Point(locationX, locationY));
    }

    //------------------------------------------------------------------------------------------
    public static  TableItem getTableItem(Table table, Point point) {
        if (isDisposed(table)) {
            return null;
        }
        // If no item is found at the point, the x coordinate is shifted left and the lookup is
        // retried.
        TableItem tableItem = table.getItem(point);
        if (tableItem == null) {
            Integer colNum = getTableColumnNumber(table, point);
            if (colNum != null) {
                int rewCnt = colNum.intValue();
                // The widths of columns at indexes colNum-1 down to 0 are subtracted from point.x.
                // The caller's Point is modified in place.
                for (int colNdx=rewCnt; colNdx>0; colNdx--) {
                    TableColumn rewCol = table.getColumn(colNdx - 1);
                    point.x -= rewCol.getWidth();
                }
                tableItem = table.getItem(point);
            }
        }
        return tableItem;
    }

    //------------------------------------------------------------------------------------------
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

    //------------------------------------------------------------------------------------------
    public static Integer getTableColumnNumber(Table table, Point point) {
        if (isDisposed(table)) {
            return null;
        }

        int columnOrder[] = table.getColumnOrder();
        int sum = 0;
        int columnCount = 0;
        for (int column : columnOrder) {
            TableColumn col = table.getColumn(column);
            sum += col.getWidth();
            if (sum > point.x) {
                break;
            }
            columnCount++;
        }
        // The point lies beyond the last column, or the table has no columns.
        if (columnCount > columnOrder.length - 1) {
            return null;
        }

        return columnOrder[columnCount];
    }
    
    //------------------------------------------------------------------------------------------
    /**
     * Gets a list of all open editors in the current workbench window with a matching id.
     * The id is set in the site's configuration (i.e. plugin.xml).
     * @param editorId the id of the editor(s) to find
     * @return a list of all open editors in the current workbench window with a matching id
     */
    public static List<IEditorReference> getEditorReferences(String editorId) {
        List<IEditorReference> retVal = new ArrayList<IEditorReference>(); 
        try {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
            IWorkbenchPage activePage = activeWindow.getActivePage();            

            for (IEditorReference ref : activePage.getEditorReferences()) {
                if (StringUtils.equals(ref.getId(), editorId)) {
                    retVal.add(ref);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return retVal;
    }
    
    //------------------------------------------------------------------------------------------
    /**
     * Attempts to find a view with the specified id.
     * @param id the unique identifier of the view (set in the site’s configuration elements; i.e. plugins.xml)
     * @return the view found with the specified id
     */
    public static IViewPart findView(String id) {
        IViewPart retVal = null;
        try {
            if (!StringUtils.isBlank(id)) {
                retVal = getActivePage().findView(id);
            }
        } catch (Exception e) {
            // ignore
        }
        return retVal;
    }
    
    //------------------------------------------------------------------------------------------
    /**
     * Checks to see if the part is visible in the current Eclipse workbench.
     * @param part the workbench part to check
     * @return true if the part is visible in the current workbench
     */
    public static boolean isVisible(IWorkbenchPart part) {
        boolean retVal = false;
        try {
            if (part != null) {
                retVal = getActivePage().isPartVisible(part);
            }
        } catch (Exception e) {
            // ignore
        }
        return retVal;
    }
    
    //------------------------------------------------------------------------------------------
    /**
     * Shows the view with the specified id.  If a view is there, but not visible,
     * it will become visible.
     *
     * @param id the unique identifier of the view (set in the site’s configuration elements; i.e. plugins.xml)
     */
    public static void showView(final String id) {
        if (StringUtils.isBlank(id)) {
            return;
        }

        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {

                try {
                    IViewPart view = findView(id);
                    // A null view counts as not visible, so a view that is not open gets created.
                    // VIEW_VISIBLE shows the view without giving it focus.
                    if (!isVisible(view)) {
                        getActivePage().showView(id, null, IWorkbenchPage.VIEW_VISIBLE);
                    }

                } catch (PartInitException e) {
                    // ignore
                }
            }
        });
    }

    //------------------------------------------------------------------------------------------
    /**
     * Returns the size of the main display screen.
     * @return the size of the main display screen.
     */
    public static Rectangle getScreenSize() {
        Rectangle retVal = null;
        Shell shell = getActiveShell();
        Display display = shell.getDisplay();
        Monitor monitor = display.getPrimaryMonitor();
        if (monitor != null) {
            // This does not contain the regions hidden by the start bar etc
            retVal = monitor.getClientArea();
        } else {
            // Falls back to the bounds of the whole display when there is no primary monitor.
            retVal = display.getBounds();
        }
        return retVal;
    }

    //----------------------------------------------------------------------------------------------------
    public static void sortItems(org.eclipse.swt.widgets.List list) {
        if (isDisposed(list)) return;

        // Content
        String[] items = list.getItems();

        // Selection
        String[] selection = list.getSelection();

        // Sort items (case insensitive)
        Arrays.sort(items, String.CASE_INSENSITIVE_ORDER);
        // setItems clears the selection, which is why the selection is read beforehand and
        // restored afterwards.
        list.setItems(items);

        // Re-select items (previous selection)
        list.setSelection(selection);
    }
    
    //----------------------------------------------------------------------------------------------------
    public static boolean isOK(IStatus status) {
        // A null status is treated as OK.
        if (status != null) return status.isOK();
        return true;
    }
}
