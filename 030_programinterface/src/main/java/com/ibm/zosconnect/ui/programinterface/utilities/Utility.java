package com.ibm.zosconnect.ui.programinterface.utilities;

import com.ibm.zosconnect.ui.programinterface.ProgramInterfacePlugin;
import com.ibm.zosconnect.ui.programinterface.controllers.model.GwTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.ServiceNode;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

public class Utility {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. " +
			"All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";
	
	/**
	 * Built on first use and never cleared; entries live for the lifetime of the class. No
	 * synchronisation, so calls are expected from one thread.
	 */
	private static Map<String, ImageDescriptor> imageCache = null;
	
	// Characters not allowed in a name
	private static char specialChar[] = {'<', '>','&','\\', '/','!', '%', '(', ')', '*', '|', '+',
			 '-', ',', '.', ':', ';', '=', '?', '[', ']', '{', '}', '^', '`', '~', ' ', '"', '\''};

	public static ImageDescriptor getImageDescriptor(String fileName) {
		if (null == imageCache) {
			imageCache = new HashMap<String, ImageDescriptor>();
		}

		ImageDescriptor img = imageCache.get(fileName);
		
		// A cached missing-image descriptor is not trusted; the lookup is retried, so an icon that
		// appears later can still be found.
		if (img == null || img.equals(ImageDescriptor.getMissingImageDescriptor())) {
			ProgramInterfacePlugin plugin = ProgramInterfacePlugin.getDefault();
			Bundle bundle = plugin.getBundle();
			Path iconPath = new Path("icons/" + fileName);
			// FileLocator.find returns null when the icon is absent; createFromURL then yields the
			// missing-image descriptor, which is cached and retried next call.
			URL url = FileLocator.find(bundle, iconPath, null);
			img = ImageDescriptor.createFromURL(url);
			
			imageCache.put(fileName, img);
		}

		return img;
	}
	
	public static URL getURL(String path) {
		try {
			ProgramInterfacePlugin plugin = ProgramInterfacePlugin.getDefault();
			// Any failure to find or resolve the bundle root, or to build the URL, returns null
			// rather than throwing.
			URL installURL = plugin.getBundle().getEntry("/");
			URL url = FileLocator.resolve(installURL);
			return new URL(url, path);
		} catch (Exception e) {
			return null;
		}
	}
	

	/**
	 * Use a Text widget to determine the width of the specified string
	 * @param composite widget
	 * @param style of the Text widget
	 * @param label to check the length
	 * @return width of the label
	 */
	public static int getTextWidth(Composite composite, int style, String label){
		int retVal;
		// A throwaway Text widget is measured with the composite's font so the width matches what
		// the real control would use; it is disposed at once to free the native handle.
		Text text = new Text(composite, style);
		text.setText(label);
		text.setFont(composite.getFont());
		retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}
	
	/**
	 * Get the maximum value from an array of integers 
	 * @param labelSize - array of integers
	 * @return the size of the maximum value in the array
	 */
	public static int getMaxSize(int[] labelSize){
		// Sorts the caller's array in place, so its order changes. An empty array throws
		// ArrayIndexOutOfBoundsException.
		Arrays.sort(labelSize);
		return labelSize[labelSize.length-1];
	}
	
	public static String[] addToHistory(String[] history, String newEntry) {
		ArrayList<String> l= new ArrayList<String>(Arrays.asList(history));
		addToHistory(l, newEntry);
		String[] r= new String[l.size()];
		l.toArray(r);
		return r;
	}

	private static void addToHistory(List<String> history, String newEntry) {
		// Removes any earlier copy first, so an entry appears at most once and moves to the front.
		// An empty entry only removes an earlier empty one and adds nothing.
		history.remove(newEntry);
		if (!newEntry.isEmpty()) {
			history.add(0, newEntry);
		}
	}

	public static GwTreeParent getSelection(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection == null) {
			HandlerUtil.getActivePart(event);

		}
		if (selection != null && selection instanceof TreeSelection) {
			TreeSelection currSel = (TreeSelection) selection;

			Object selObj = currSel.getFirstElement();
			if (selObj instanceof GwTreeParent) {
				return (GwTreeParent) selObj;
			}
		}
		return null;
	}

	public static List<GwTreeParent> getSelectedNodes(ExecutionEvent event){
		HandlerUtil.getActivePart(event);
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		return getSelectedNodes(selection);
	}

	public static List<GwTreeParent>  getSelectedNodes(ISelection selection)
	{
		List<GwTreeParent> treeParents = new  ArrayList<GwTreeParent>();
		if (selection instanceof TreeSelection) {
			TreeSelection currSel = (TreeSelection) selection;

			// Assumes every selected element is a GwTreeParent; another type fails with a
			// ClassCastException when added.
			Iterator<GwTreeParent> it = currSel.iterator();
			while (it.hasNext()) {
				GwTreeParent obj = it.next();		
				treeParents.add(obj);
			}
			return treeParents;
		}
		return treeParents;
	}

	// Case sensitive check whether the name is in the list
	@SuppressWarnings("unused")
	private static boolean nameInList(String name, Vector<String> list) {
		boolean retVal = false;

		for (int i = 0; i < list.size(); i++) {
			String currName = list.get(i);
			if (name.equals(currName)) {
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Check if the given string can be parsed as an integer; an empty string counts as numeric
	 * @param text
	 * @return true if the given string is numeric; false if it is not
	 */
	public static boolean isStringNumeric(String text){
		boolean retVal = false;
		try 
		{           
			// The empty string skips parsing and counts as numeric. Values outside the int range,
			// for example "3000000000", fail to parse and return false; null throws.
			if(text.length() > 0){
				Integer.parseInt(text);
			}
			retVal = true;
		} catch (NumberFormatException e) {
			retVal = false;
		}                   

		return retVal;
	}
	
	/**
	 * Checks to see if the given name is valid.
	 * A valid name, once trimmed, cannot contain any special characters  
	 * @param name
	 * @return true if the given string is valid; false if it is not
	 */
	public static boolean isValidName(String name) {
		String invalidChars = "";
		
		// Leading and trailing blanks are trimmed first, so only inner spaces make the name
		// invalid. An empty or all-blank name is valid.
		name = name.trim();
		
		for(char c : specialChar) {
			invalidChars += c;
		}
		
		for(int i = 0 ; i < name.length() ; i++) {
			if(invalidChars.contains(String.valueOf(name.charAt(i)))) {
			return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks whether a CICS channel or container name uses only the characters CICS accepts in
	 * such names: A-Z a-z 0-9 $ @ # . / _ % &amp; ? ! : | " = , ; &lt; &gt; and -. Blanks are not
	 * accepted.
	 * @param name the name to check
	 * @return true if every character of the name is accepted; false otherwise
	 */
	public static boolean cicsNameHaveValidCharacters(String name) {
		return name.matches("[A-Za-z0-9$@#./_%&?!:|\"=,;<>-]*");
	}

	public static void editTranService(ServiceNode serviceNode) {
	}

	
}
