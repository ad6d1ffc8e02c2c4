/*
 * Customizes the base XML mapping action provider: it reshapes the base toolbar and context menu,
 * answers whether an action ID is supported, and extends the base action set with custom actions,
 * delegate overrides and filters. The toolbar and menu are taken from the superclass on first
 * request, edited in place and cached per instance, while the edited action set is cached in a
 * static field and so shared by all instances. The support table is separate from the action set:
 * isActionSupported answers from the table alone, and getExtensibleMappingActionSet registers
 * actions without consulting it. The ID constants are shared by all four, so changing one changes
 * it everywhere it is used in this class.
 */
package com.ibm.zosconnect.ui.mapping.actions.provider;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingActionSet;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.actions.ExtensibleMappingToolbarDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingMenuDescriptor;
import com.ibm.msl.mapping.ui.registry.IMappingToolbarDescriptor;
import com.ibm.msl.mapping.xml.ui.actions.XMLDomainActionProvider;

import java.util.Hashtable;

public class ZosConnectDomainActionProvider extends XMLDomainActionProvider {
	
	public static final String COPYRIGHT =
    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Per-instance caches for the customized toolbar and context menu, filled by the first call to
	 * their getters and reused after that.
	 */
	private ExtensibleMappingToolbarDescriptor zosConnectToolbar;
	private ExtensibleMappingMenuDescriptor zosConnectMenu;
	/**
	 * Built lazily by isActionSupported and stays null until that method is first called.
	 */
	private Hashtable<String, Boolean> actionSupportTable;
	/**
	 * Static, so one action set is shared by every instance of this provider and is customized
	 * only once per class load.
	 */
	private static ExtensibleMappingActionSet supportedActionSet = null;//call super, add unsupported, cache it
	
	//Begin ZCONN Action IDs
	public static final String ACTION_ID_ZCONN_ADD_HTTP_HEADER = 
			"com.ibm.zosconnect.ui.mapping.AddHttpHeaderAction";
	/**
	 * Each custom action ID appears in the support table; the HTTP header, query parameter and
	 * mapping IDs are also placed on the toolbar and context menu and registered in the action
	 * set.
	 */
	public static final String ACTION_ID_ZCONN_DELETE_HTTP_HEADER = 
			"com.ibm.zosconnect.ui.mapping.DeleteHttpHeaderAction";
	public static final String ACTION_ID_ZCONN_EDIT_HTTP_HEADER = 
			"com.ibm.zosconnect.ui.mapping.EditHttpHeaderAction";
	public static final String ACTION_ID_ZCONN_ADD_QUERY_PARAMETER = 
			"com.ibm.zosconnect.ui.mapping.AddQueryParameterAction";
	public static final String ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER = 
			"com.ibm.zosconnect.ui.mapping.DeleteQueryParameterAction";
	public static final String ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER = 
			"com.ibm.zosconnect.ui.mapping.EditQueryParameterAction";
	public static final String ACTION_ID_ZCONN_DELETE = 
			"com.ibm.zosconnect.ui.mapping.DeleteActionDelegate";
	public static final String ACTION_ID_ZCONN_CREATE_TRANSFORM = 
			"com.ibm.zosconnect.ui.mapping.CreateTransformActionDelegate";
	
	public static final String ACTION_ID_ZCONN_MAP_ASSIGN = 
			"com.ibm.zosconnect.ui.mapping.MapAssignAction";
	public static final String ACTION_ID_ZCONN_MAP_REMOVE = 
			"com.ibm.zosconnect.ui.mapping.MapRemoveAction";
	public static final String ACTION_ID_ZCONN_MAP_TASK = 
			"com.ibm.zosconnect.ui.mapping.MapTaskAction";	
	//End ZCONN Action IDs

	//Begin ZCONN Section IDs
	public static final String SEPARATOR_ID_ZCONN_HTTP_HEADER = "separator.zconn.http.header";
	/**
	 * Section IDs created by getToolbarDescriptor; the context menu uses section names given as
	 * plain strings instead.
	 */
	public static final String SEPARATOR_ID_ZCONN_QUERY_PARAMETER = "separator.zconn.query.parameter";
	public static final String SEPARATOR_ID_ZCONN_MAPPING = "separator.zconn.mapping";
	//End ZCONN Section IDs
	
	
	//Begin Toolbar Acitons
	
	/* (non-Javadoc)
	 * @see com.ibm.msl.mapping.xml.ui.actions.XMLDomainActionProvider#getToolbarDescriptor()
	 */
	@Override
	public IMappingToolbarDescriptor getToolbarDescriptor() {
		// Lazy build: if the base descriptor is not an ExtensibleMappingToolbarDescriptor, the
		// field stays null, so this method returns null and repeats the base call each time.
		if(zosConnectToolbar == null ){
			IMappingToolbarDescriptor baseToolbar = super.getToolbarDescriptor();
			if(baseToolbar instanceof ExtensibleMappingToolbarDescriptor) {
				// The base descriptor object is edited in place, since the cast does not copy it.
				zosConnectToolbar = (ExtensibleMappingToolbarDescriptor) baseToolbar;
				
				//remove Acitons
				zosConnectToolbar.removeAction("com.ibm.msl.mapping.ui.OpenPreferencesAction");
				zosConnectToolbar.removeAction("com.ibm.msl.mapping.ui.deleteAction");
				
				//add Actions
				//Map Actions
				zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_MAPPING);
				// Each section is created just before its actions are added, giving the sections
				// in the order mapping, HTTP header, query parameter.
				zosConnectToolbar.addActionToSection(
						"com.ibm.msl.mapping.ui.deleteAction", true, SEPARATOR_ID_ZCONN_MAPPING);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_MAP_TASK, true, SEPARATOR_ID_ZCONN_MAPPING);
				
				zosConnectToolbar.addActionToSection(
						"com.ibm.msl.mapping.ui.createConnectionAction", true, SEPARATOR_ID_ZCONN_MAPPING);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_MAP_REMOVE, true, SEPARATOR_ID_ZCONN_MAPPING);
			
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_MAP_ASSIGN, true, SEPARATOR_ID_ZCONN_MAPPING);	
				
				//HTTP Header Actions
				zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_HTTP_HEADER);
				
				// HTTP header add, delete and edit go into their own section, and the query
				// parameter actions below follow the same pattern in a third section.
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_ADD_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_DELETE_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_EDIT_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
				
				//Query Paramter Actions
				zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
				
				zosConnectToolbar.addActionToSection(
						ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			}
		}
		return zosConnectToolbar;
	}
	//End Toolbar Acitons
	
	//Begin Right Click Menu Acitons
	/* (non-Javadoc)
	 * @see com.ibm.msl.mapping.xml.ui.actions.XMLDomainActionProvider#getContextMenuDescriptor()
	 */
	@Override
	public IMappingMenuDescriptor getContextMenuDescriptor() {
		// Same lazy pattern as the toolbar: a base descriptor of another type leaves
		// zosConnectMenu null, so null is returned; no section is created here, and the actions go
		// into sections named by string.
		if(zosConnectMenu == null) {
			IMappingMenuDescriptor baseToolbar = super.getContextMenuDescriptor();
			if(baseToolbar instanceof ExtensibleMappingMenuDescriptor) {
				zosConnectMenu = (ExtensibleMappingMenuDescriptor) baseToolbar;
				
				//Add Actions
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_ADD_HTTP_HEADER, 
						false, "separator.add");
				
				//Edit Actions
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_DELETE_HTTP_HEADER, 
						false, "separator.edit.delete");
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_EDIT_HTTP_HEADER, 
						false, "separator.edit.delete");
				
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, 
						false, "separator.add");
				
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, 
						false, "separator.edit.delete");
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, 
						false, "separator.edit.delete");
				
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_ASSIGN, 
						false, "separator.create.mappings");
				
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_REMOVE, 
						false, "separator.create.mappings");
				
				zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_TASK, 
						false, "separator.create.mappings");
						
				//override
				zosConnectMenu.removeAction("com.ibm.msl.mapping.ui.deleteAction");
				// Removing and re-adding the base delete action places it in separator.edit.delete
				// after the header and query parameter entries that this method added to that
				// section.
				zosConnectMenu.addActionToSection("com.ibm.msl.mapping.ui.deleteAction",
						false, "separator.edit.delete");
			}
		}
		
		return zosConnectMenu;
	}
	//End Right Click Menu Acitons
	
	
	public boolean isActionSupported(MappingRoot mappingRoot, String actionID) {
		// Looks the ID up in a table built on first use; an ID not in the table, such as
		// com.ibm.msl.mapping.ui.cacheGetAction, gives false, and a null ID makes the Hashtable
		// throw a NullPointerException.
		boolean retVal = false;
		if(actionSupportTable == null) {
			actionSupportTable = buildActionSupportTable();
		}
		
		if(actionSupportTable.containsKey(actionID)) {
			// A FALSE entry would also give false, although the table built here holds only TRUE
			// values.
			if(actionSupportTable.get(actionID).booleanValue() == true) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Builds a new table on every call, and only isActionSupported keeps one. Every entry is TRUE,
	 * so membership alone decides support; the base create-transform ID is listed but
	 * ACTION_ID_ZCONN_CREATE_TRANSFORM is not, so isActionSupported returns false for the latter.
	 */
	public Hashtable<String, Boolean> buildActionSupportTable() {
		Hashtable<String, Boolean> actionSupportMap = new Hashtable<String, Boolean>();
		
		//Supported Actions
		actionSupportMap.put("com.ibm.msl.mapping.ui.deleteAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.undoAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.redoAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.revertAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.printAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.findAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.filterAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.OpenPreferencesAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.ShowPropertiesViewTabAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.showPropertiesViewAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.showOutlineViewAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.showQuickOutlineViewAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.showTypesAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.showTooltipsAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.ShowTransformIconAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.ShowTransformPrefixAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.resetColumnWidthsAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.createConnectionAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.createMapAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.createTransformAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.deleteMappingConnectionAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.collapseAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.collapseAllAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.expandAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.expandAllAction", Boolean.TRUE);
		actionSupportMap.put("com.ibm.msl.mapping.ui.refreshViewAction", Boolean.TRUE);
		
		//HTTP header actions
		actionSupportMap.put(ACTION_ID_ZCONN_ADD_HTTP_HEADER, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_DELETE_HTTP_HEADER, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_EDIT_HTTP_HEADER, Boolean.TRUE);
		
		//Query Parameter Actions
		actionSupportMap.put(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, Boolean.TRUE);
		
		//delete action
		actionSupportMap.put(ACTION_ID_ZCONN_DELETE, Boolean.TRUE);
		
		//Mapping Actions
		actionSupportMap.put(ACTION_ID_ZCONN_MAP_ASSIGN, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_MAP_REMOVE, Boolean.TRUE);
		actionSupportMap.put(ACTION_ID_ZCONN_MAP_TASK, Boolean.TRUE);
		
		return actionSupportMap;
	}
	
	@Override
	public ExtensibleMappingActionSet getExtensibleMappingActionSet() {
		// Built once for all instances from the base action set, which is edited in place: the
		// nine custom actions are registered, the base delete and create-transform IDs are
		// redirected to the custom delegate IDs, and the five cache actions are marked
		// unsupported.
		if(supportedActionSet == null) {
			supportedActionSet = super.getExtensibleMappingActionSet();
			//Add(register) Action
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_ADD_HTTP_HEADER);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_DELETE_HTTP_HEADER);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_EDIT_HTTP_HEADER);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER);
			
			//Mapping Actions
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_ASSIGN);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_REMOVE);
			supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_TASK);
			
			// Each override pairs a base action ID with the custom ID that stands in for its
			// delegate; ACTION_ID_ZCONN_DELETE is also listed in the support table.
			supportedActionSet.addDelegateOverride(
					"com.ibm.msl.mapping.ui.deleteAction", ACTION_ID_ZCONN_DELETE);	
			supportedActionSet.addDelegateOverride(
					"com.ibm.msl.mapping.ui.createTransformAction", ACTION_ID_ZCONN_CREATE_TRANSFORM);	
			//Filter Action
			supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheGetAction");
			// These cache action IDs are filtered only from the action set; none of them is in the
			// support table, so isActionSupported also returns false for them.
			supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheFailureAction");
			supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cachePutAction");
			supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheRemoveAction");
			supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheReturnAction");
		}
		return supportedActionSet;
	}

}
