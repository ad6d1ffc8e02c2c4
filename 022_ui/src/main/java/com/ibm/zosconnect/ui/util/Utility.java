package com.ibm.zosconnect.ui.util;

import com.ibm.zosconnect.ui.ZCeeUIPlugin;
import com.ibm.zosconnect.ui.model.ZosConnectTreeParent;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

/**
 * This class will offer any re-usable code based methods that don't configurate anything specific.
 * 
 *
 */
public class Utility {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright Northwind Ltd. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
            " Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

    private static Map<String, ImageDescriptor> imageCache;

    /**
     * Get the ImageDescriptor for the Plugin.
     *
     * @param fileName
     *            The name of the image file.
     * @return The ImageDescriptor.
     * @see ImageDescriptor#getMissingImageDescriptor()
     */
    public static ImageDescriptor getImageDescriptor(String fileName) {
        // The cache is created lazily and unsynchronized, so use from one thread only.
        if (imageCache == null) {
            imageCache = new HashMap<String, ImageDescriptor>();
        }
        ImageDescriptor img = imageCache.get(fileName);
        // A cached missing-image descriptor is looked up again, so an icon added later can still
        // be found.
        if ((img == null) || (img.equals(ImageDescriptor.getMissingImageDescriptor()))) {
            Bundle bundle = ZCeeUIPlugin.getDefault().getBundle();
            Path iconPath = new Path("icons/" + fileName); //$NON-NLS-1$
            // FileLocator.find returns null when the icon is absent; createFromURL then yields the
            // missing-image descriptor, which the check above retries next time.
            URL url = FileLocator.find(bundle, iconPath, null);
            img = ImageDescriptor.createFromURL(url);
            imageCache.put(fileName, img);
        }
        return img;
    }

    /**
     * Gets a URL relative to the installation directory.
     *
     * @param path
     *            to get URL of
     * @return URL for plugin
     */

    public static URL getURL(String path) {
        try {
            ZCeeUIPlugin plugin = ZCeeUIPlugin.getDefault();
            URL installURL;
            // Any failure resolving the install location yields null rather than an exception.
            installURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$
            URL url = FileLocator.resolve(installURL);
            return new URL(url, path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Find text width in pixels.
     * 
     * @param label
     *            text label
     * @param style
     * @return width of label in pixels.
     */
    public static int getTextWidth(Composite composite, int style, String label) {
        // A throwaway Text widget is created only to measure the label in the composite's font,
        // then disposed so it does not stay in the layout.
        Text text = new Text(composite, style);
        text.setText(label);
        text.setFont(composite.getFont());
        int retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        text.dispose();
        return retVal;
    }

    /**
     * Get maximum size from group of sizes. The supplied array is sorted in place.
     * 
     * @param labelSize
     *            sizes to compare
     * @return maximum size.
     */
    public static int getMaxSize(int[] labelSize) {
        // Sorting mutates the caller's array; an empty array throws
        // ArrayIndexOutOfBoundsException.
        Arrays.sort(labelSize);
        return labelSize[labelSize.length - 1];
    }

    /**
     * Returns a new array with newEntry moved to the front and any earlier copy removed, e.g.
     * {"b","a"} plus "a" gives {"a","b"}.
     */
    public static String[] addToHistory(String[] history, String newEntry) {
        ArrayList<String> l = new ArrayList<String>(Arrays.asList(history));
        addToHistory(l, newEntry);
        String[] r = new String[l.size()];
        l.toArray(r);
        return r;
    }

    private static void addToHistory(List<String> history, String newEntry) {
        // Removing first keeps entries unique; an empty entry is removed but never re-added.
        history.remove(newEntry);
        if (!newEntry.isEmpty()) {
            history.add(0, newEntry);
        }
    }

    /**
     * get selections
     * 
     * @param event
     * @return
     */
    public static ZosConnectTreeParent getSelection(ExecutionEvent event) {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        // Falls back to the navigator view's own selection when the handler context has none.
        if (selection == null) {
            IWorkbenchPart part = HandlerUtil.getActivePart(event);
            if (part instanceof ZosConnectServerNav) {
                selection = ((ZosConnectServerNav) part).getViewer().getSelection();
            }
        }
        // Only the first element of a tree selection is returned; anything else yields null.
        if ((selection != null) && ((selection) instanceof TreeSelection)) {
            TreeSelection currSel = (TreeSelection) selection;
            Object selObj = currSel.getFirstElement();
            if (selObj instanceof ZosConnectTreeParent) {
                return (ZosConnectTreeParent) selObj;
            }
        }
        return null;
    }

    /**
     * get selected nodes
     * 
     * @param event
     * @return
     */
    public static List<ZosConnectTreeParent> getSelectedNodes(ExecutionEvent event) {
        // Unlike getSelection, this reads only the navigator view's selection and ignores the
        // handler context.
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        ISelection selection = null;
        if (part instanceof ZosConnectServerNav) {
            selection = ((ZosConnectServerNav) part).getViewer().getSelection();
        }
        return getSelectedNodes(selection);
    }

    /**
     * Collects the nodes of a tree selection.
     * 
     * @param selection
     * @return the selected nodes, empty if the selection is not a tree selection
     */
    public static List<ZosConnectTreeParent> getSelectedNodes(ISelection selection) {
        List<ZosConnectTreeParent> treeParents = new ArrayList<ZosConnectTreeParent>();
        if ((selection) instanceof TreeSelection) {
            TreeSelection currSel = (TreeSelection) selection;
            Iterator<ZosConnectTreeParent> it = currSel.iterator();
            while (it.hasNext()) {
                // The cast assumes every selected element is a ZosConnectTreeParent; another type
                // fails later with a ClassCastException.
                ZosConnectTreeParent obj = it.next();
                treeParents.add(obj);
            }
            return treeParents;
        }

        return treeParents;
    }

    /**
     * Check for integer value (including negative sign).
     * 
     * @param text
     * @return true if the text is empty or has a valid text integer presentation.
     */
    public static boolean isStringNumeric(String text) {
        try {
            // An empty string counts as numeric; null throws NullPointerException.
            if (text.length() > 0) {
                // Values outside the int range fail parsing and so count as non-numeric.
                Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Check for invalid characters and whitespace.
     * 
     * @param name
     * @return true if the string is valid
     */
    public static boolean isValidName(String name) {
        // Leading and trailing spaces are trimmed first, but inner spaces are rejected because ' '
        // is in the special list.
        name = name.trim();
        // Define characters that can't be in the name.
        String invalidChars = ""; //$NON-NLS-1$
        for (char c : specialChar) {
            invalidChars += c;
        }

        for (int i = 0; i < name.length(); i++) {
            if (invalidChars.contains(String.valueOf(name.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Declared after use but still initialised at class load, before any call to isValidName.
     */
    private static char[] specialChar = { '<', '>', '&', '\\', '/', '!', '%', '(', ')', '*', '|', '+',
            '-', ',', '.', ':', ';', '=', '?', '[', ']', '{', '}', '^', '`', '~', ' ', '"', '\'' };

}
