package com.ibm.zosconnect.ui.service.utilities;

import com.ibm.zosconnect.ui.programinterface.controllers.model.GwTreeParent;
import com.ibm.zosconnect.ui.programinterface.controllers.model.ServiceNode;
import com.ibm.zosconnect.ui.service.ZCeeUIServicePlugin;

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
	
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Map<String, ImageDescriptor> imageCache ;
	
	private static char[] specialChar = {'<', '>','&','\\','/','!','%','(',')',
										'*','|','+','-',',','.',':',';','=','?',
								        '[',']','{','}','^','`','~',' ','\"','\''};
		
	
	/**
	 * This simplifies loading small images. Loaded descriptors are cached.
	 * @param fileName the image file name below the icons folder
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String fileName) {
		// The cache is created lazily on first use and is not synchronized, so calls are expected
		// from a single thread.
		if (imageCache == null) {
			imageCache = new HashMap<String, ImageDescriptor>();
		}
			
			ImageDescriptor img = imageCache.get(fileName);
			
			// A cached missing-image descriptor is not kept; the lookup under "icons/" is retried
			// on every call until a real image resolves.
			if (img == null || img.equals(ImageDescriptor.getMissingImageDescriptor())) {
				Bundle bundle = ZCeeUIServicePlugin.getDefault().getBundle();
				Path iconPath = new Path("icons/" + fileName); //$NON-NLS-1$
				// FileLocator.find returns null when the icon is absent; createFromURL then yields
				// the missing-image descriptor, which the check above will retry next time.
				URL url = FileLocator.find(bundle, iconPath, null);
				img = ImageDescriptor.createFromURL(url);
				
				imageCache.put(fileName, img);
			}
			
			return img;
	}
	
	/**
	 * Resolves the path relative to the plugin install location.
	 * @return the URL, or null if it cannot be resolved
	 */
	public static URL getURL(String path){
		URL url;
		try {
			ZCeeUIServicePlugin plugin = ZCeeUIServicePlugin.getDefault();
			// The bundle root entry is resolved to a concrete location so that path is taken
			// relative to the install directory; any failure, including a null plugin, gives null.
			URL installURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$
			URL url1 = FileLocator.resolve(installURL);
			url = new URL(url1,path);
		} catch (Exception e) {
			url = null;
		} 
		return url;
	}
	
	/**
	 * Computes the width of a text widget holding the label.
	 * 
	 * @param composite the composite to get the text width for
	 * @param style
	 * @param label
	 * @return the text width 
	 */
	public static int getTextWidth(Composite composite, int style, String label) {
		// A throwaway Text with the composite's font is measured and disposed at once, so the
		// width matches what a real field would need.
		Text text = new Text(composite, style);
		text.setText(label);
		text.setFont(composite.getFont());
		int retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}
	
	/**
	 * Sorts the caller's array in place as a side effect; an empty array throws
	 * ArrayIndexOutOfBoundsException. For {30, 120, 75} the array becomes {30, 75, 120} and 120 is
	 * returned.
	 */
	public static int getMaxSize(int[] labelSize)
	{
		Arrays.sort(labelSize);
		return labelSize[labelSize.length -1];
	}
	
	/**
	 * Add the string to the beginning of the list. If there is already an
	 * occurrence of the string in the array, it first remove that occurrence. 
	 * An empty string is only removed, not added.
	 * 
	 * @param history is an array of strings
	 * @param newEntry is the entry to be inserted at position 0
	 * @return array of string with newEntry at position 0
	 */
	public static String[] addToHistory(String[] history, String newEntry) {
		// The array is copied into a mutable list because Arrays.asList alone is fixed-size and
		// cannot take the insert.
		ArrayList<String> l= new ArrayList<String>(Arrays.asList(history));
		addToHistory(l, newEntry);
		String[] r= new String[l.size()];
		l.toArray(r);
		
		return r;
	}
	
	/**
	 * Only the first equal occurrence is removed, so the list is assumed to hold no duplicates.
	 * Moving "b" in [a, b, c] gives [b, a, c]; a null newEntry throws on isEmpty.
	 */
	private static void addToHistory(List<String> history, String newEntry) {
		history.remove(newEntry);
		if (!newEntry.isEmpty())
			history.add(0, newEntry);
	}
	
	public static GwTreeParent getSelection(ExecutionEvent event)
	{
		// Returns the first selected element only when the selection is a tree selection whose
		// first element is a GwTreeParent; otherwise null.
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if(selection == null)
		{
			HandlerUtil.getActivePart(event);
		}
		
		if(selection != null)
		{
			if(selection instanceof TreeSelection)
			{
				TreeSelection currSel = (TreeSelection)selection;
				Object selObj = currSel.getFirstElement();
				if(selObj instanceof GwTreeParent)
				{
					return (GwTreeParent)selObj;
				}
			}
		}
		
		return null;
	}
	
	public static List<GwTreeParent> getSelectedNodes(ExecutionEvent event)
	{
		HandlerUtil.getActivePart(event);
		
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		
		// The current selection of the event is passed on; a missing selection gives an empty list.
		return getSelectedNodes(selection);
	}
	
	public static List<GwTreeParent> getSelectedNodes(ISelection selection)
	{
		List<GwTreeParent> treeParents = new ArrayList<GwTreeParent>();
		
		if(selection instanceof TreeSelection)
		{
			TreeSelection currSel = (TreeSelection)selection;
			
			// The iterator is treated as yielding GwTreeParent; a selected element of another type
			// fails with ClassCastException when added.
			Iterator<GwTreeParent> it = currSel.iterator();
			
			while(it.hasNext())
			{
				GwTreeParent obj = it.next();
				treeParents.add(obj);
			}
			return treeParents;
			
		}
		
		return treeParents;
	}
	
	private static boolean nameInList(String name, Vector<String> list)
	{
		boolean retVal = false;
		for(int i=0; i<list.size(); i++)
		{
			String currName = list.get(i);
			
			if(name.equals(currName))
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Checks whether the text parses as an integer; empty text counts as numeric.
	 * @param text
	 * @return true if numeric
	 */
	public static boolean isStringNumeric(String text){
		boolean retVal;
		try{
			// An empty string skips parsing and counts as numeric; a null text throws
			// NullPointerException. "42" passes, "4.2" and "99999999999" (beyond int range) fail.
			if (text.length() > 0){
				Integer.parseInt(text);
			}
			retVal = true;
		} catch (NumberFormatException e){
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * Check the new file/folder or any other names are valid or not
	 * @param name
	 * @return true if the name contains no special character
	 */
	public static boolean isValidName(String name){
		// Leading and trailing whitespace is trimmed first, so only inner spaces make a name
		// invalid; an empty or blank name is valid.
		name = name.trim();
		String invalidChars = "";
		
		for(char c: specialChar){
			invalidChars += c;
		}
		
		for(int i=0; i<name.length(); i++){
			if(invalidChars.contains(String.valueOf(name.charAt(i)))){
				return false;
			}
			
		}
		return true;

	}

	
	public static void editTranService(ServiceNode serviceNode){
		
	}
}
