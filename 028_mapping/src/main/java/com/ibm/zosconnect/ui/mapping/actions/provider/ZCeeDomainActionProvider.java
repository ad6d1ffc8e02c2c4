/*
 * Adapts an XML mapping editor's action provider so the map pages get their own toolbar, context
 * menu and action set for HTTP header, path parameter, query parameter and map assign/remove/task
 * actions. The toolbar and menu methods each ask the superclass once for its descriptor, change
 * that same object in place and cache it per instance. The action set is cached in a static field,
 * so the first call from any instance fills it and later instances reuse it. isActionSupported
 * answers from a lookup table that is built on its first call and kept afterward.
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

/**
 * This class manages all of the plugin specific declarations of the actions
 * we override or plugin to the viewers/editors for the domains supported by
 * this action provider.
 */
public class ZCeeDomainActionProvider extends XMLDomainActionProvider {
	
	public static final String COPYRIGHT = 
	        "Licensed Material - Property of IBM. " + //$NON-NLS-1$
	        "5655-CEE " + //$NON-NLS-1$
	        "(C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

/**
 * Per-instance cache of the superclass toolbar descriptor after it has been changed. It stays null
 * while the superclass gives back a descriptor of another type.
 */
private ExtensibleMappingToolbarDescriptor zosConnectToolbar;
/**
 * Per-instance cache of the changed superclass context menu descriptor, with the same null rule as
 * the toolbar cache.
 */
private ExtensibleMappingMenuDescriptor 	zosConnectMenu;
/**
 * Built lazily by isActionSupported. After the first call, a different result from
 * buildActionSupportTable has no effect on this instance.
 */
private Hashtable<String, Boolean> 			actionSupportTable;
/**
 * Static, so it is shared by every instance of this provider. Only the first call to
 * getExtensibleMappingActionSet in the class's lifetime asks the superclass and adds the custom
 * entries.
 */
private static ExtensibleMappingActionSet	supportedActionSet	= null;

/**
 * Most of these IDs are keys in more than one place below: the toolbar, the context menu, the
 * support table and the action set. Renaming a constant changes all of those places together.
 */
public static final String ACTION_ID_ZCONN_ADD_HTTP_HEADER = "com.ibm.zosconnect.ui.mapping.AddHttpHeaderAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_EDIT_HTTP_HEADER = "com.ibm.zosconnect.ui.mapping.EditHttpHeaderAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_DELETE_HTTP_HEADER = "com.ibm.zosconnect.ui.mapping.DeleteHttpHeaderAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MOVE_UP_HTTP_HEADER = "com.ibm.zosconnect.ui.mapping.MoveUpHttpHeaderAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MOVE_DOWN_HTTP_HEADER = "com.ibm.zosconnect.ui.mapping.MoveDownHttpHeaderAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_ADD_QUERY_PARAMETER = "com.ibm.zosconnect.ui.mapping.AddQueryParameterAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_EDIT_PATH_PARAMETER = "com.ibm.zosconnect.ui.mapping.EditPathParameterAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER = "com.ibm.zosconnect.ui.mapping.DeleteQueryParameterAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER = "com.ibm.zosconnect.ui.mapping.EditQueryParameterAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MOVE_UP_QUERY_PARAMETER = "com.ibm.zosconnect.ui.mapping.MoveUpQueryParameterAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MOVE_DOWN_QUERY_PARAMETER = "com.ibm.zosconnect.ui.mapping.MoveDownQueryParameterAction"; //$NON-NLS-1$
/**
 * In the code shown, this ID is used only as a support table entry and as the delegate override
 * for the base delete action.
 */
public static final String ACTION_ID_ZCONN_DELETE = "com.ibm.zosconnect.ui.mapping.DeleteActionDelegate"; //$NON-NLS-1$
/**
 * Used only as a delegate override target in getExtensibleMappingActionSet. It is not in the
 * toolbar, the menu or the support table.
 */
public static final String ACTION_ID_ZCONN_CREATE_TRANSFORM = "com.ibm.zosconnect.ui.mapping.CreateTransformActionDelegate"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_CREATE_CONNECTION = "com.ibm.zosconnect.ui.mapping.CreateConnectionActionDelegate"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MAP_ASSIGN = "com.ibm.zosconnect.ui.mapping.MapAssignAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MAP_REMOVE = "com.ibm.zosconnect.ui.mapping.MapRemoveAction"; //$NON-NLS-1$
public static final String ACTION_ID_ZCONN_MAP_TASK = "com.ibm.zosconnect.ui.mapping.MapTaskAction"; //$NON-NLS-1$

/**
 * Section IDs are used only for the toolbar. The context menu places actions into the base
 * sections "separator.add", "separator.edit.delete" and "separator.create.mappings" instead.
 */
public static final String SEPARATOR_ID_ZCONN_HTTP_HEADER = "separator.zconn.http.header"; //$NON-NLS-1$
public static final String SEPARATOR_ID_ZCONN_PATH_PARAMETER = "separator.zconn.path.parameter"; //$NON-NLS-1$
public static final String SEPARATOR_ID_ZCONN_QUERY_PARAMETER = "separator.zconn.query.parameter"; //$NON-NLS-1$
public static final String SEPARATOR_ID_ZCONN_MAPPING = "separator.zconn.mapping"; //$NON-NLS-1$


/**
 * This method returns the toolbar actions for IBM z/OS Connect EE map pages.
 * 
 * {@inheritDoc}
 */
@SuppressWarnings("restriction")
@Override
public IMappingToolbarDescriptor getToolbarDescriptor() {
	// Lazy setup. The removals and additions run only once per instance, so the actions are not
	// added twice on later calls.
	if(zosConnectToolbar == null) {
		// This is the superclass's own descriptor object, and the calls below change it in place
		// rather than working on a copy made here.
		IMappingToolbarDescriptor baseToolbar = super.getToolbarDescriptor();
		// If the superclass gives back another descriptor type, nothing is cached. The method then
		// returns null, and the next call tries again.
		if(baseToolbar instanceof ExtensibleMappingToolbarDescriptor) { 			
			zosConnectToolbar = (ExtensibleMappingToolbarDescriptor)baseToolbar;
			
			// remove superclass actions
			zosConnectToolbar.removeAction("com.ibm.msl.mapping.ui.OpenPreferencesAction"); //$NON-NLS-1$
			// The base delete action is removed and then added again at the line after the next
			// createSection call, which moves it into the custom mapping section.
			zosConnectToolbar.removeAction("com.ibm.msl.mapping.ui.deleteAction"); //$NON-NLS-1$

			// plugin the W3C Schema Mapping actions for z/OS Connect EE that we support

			// re-add the delete action in our own mapping section
			zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_MAPPING);
			zosConnectToolbar.addActionToSection("com.ibm.msl.mapping.ui.deleteAction", true, SEPARATOR_ID_ZCONN_MAPPING); //$NON-NLS-1$
			// The mapping section is created just above, before the first action is added to it.
			// The HTTP header, path parameter and query parameter sections below are created
			// explicitly too.
			zosConnectToolbar.addActionToSection("com.ibm.msl.mapping.ui.createConnectionAction", true, SEPARATOR_ID_ZCONN_MAPPING); //$NON-NLS-1$

			// The three map actions are added after delete and create-connection, in the order
			// task, remove, assign. The context menu adds the same three in the reverse order.
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MAP_TASK, true, SEPARATOR_ID_ZCONN_MAPPING);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MAP_REMOVE, true, SEPARATOR_ID_ZCONN_MAPPING);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MAP_ASSIGN, true, SEPARATOR_ID_ZCONN_MAPPING);

			
			// Each of the three remaining sections is created right before its own actions are
			// added to it.
			zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_HTTP_HEADER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_ADD_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_EDIT_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_DELETE_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MOVE_UP_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MOVE_DOWN_HTTP_HEADER, true, SEPARATOR_ID_ZCONN_HTTP_HEADER);

			// The path parameter section holds only an edit action. No add, delete or move action
			// exists for path parameters.
			zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_PATH_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_EDIT_PATH_PARAMETER, true, SEPARATOR_ID_ZCONN_PATH_PARAMETER);

			zosConnectToolbar.createSection(SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MOVE_UP_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);
			zosConnectToolbar.addActionToSection(ACTION_ID_ZCONN_MOVE_DOWN_QUERY_PARAMETER, true, SEPARATOR_ID_ZCONN_QUERY_PARAMETER);			
		}
	}
	// Returns null when the type check above failed.
	return zosConnectToolbar;
}


/**
 * This method returns the context menu actions for IBM z/OS Connect EE map pages.
 * 
 * {@inheritDoc}
 */
@SuppressWarnings("restriction")
@Override
public IMappingMenuDescriptor getContextMenuDescriptor() {
	// Same lazy, once-per-instance pattern as getToolbarDescriptor, but this method removes no
	// base actions except delete.
	if(zosConnectMenu == null) {
		IMappingMenuDescriptor baseToolbar = super.getContextMenuDescriptor();
		if(baseToolbar instanceof ExtensibleMappingMenuDescriptor) { 			
			// The add actions go to "separator.add", and the edit, delete and move actions go to
			// "separator.edit.delete". None of these section names are created in this method.
			zosConnectMenu = (ExtensibleMappingMenuDescriptor)baseToolbar;
			
			// plugin the W3C Schema Mapping actions for z/OS Connect EE that we support
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_ADD_HTTP_HEADER, false, 
						"separator.add"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_EDIT_HTTP_HEADER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_DELETE_HTTP_HEADER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_EDIT_PATH_PARAMETER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MOVE_UP_HTTP_HEADER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MOVE_DOWN_HTTP_HEADER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, false, 
						"separator.add"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MOVE_UP_QUERY_PARAMETER, false, 
						"separator.edit.delete"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MOVE_DOWN_QUERY_PARAMETER, false, 
						"separator.edit.delete"); //$NON-NLS-1$

			// The map actions are placed in the base "separator.create.mappings" section in the
			// order assign, remove, task.
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_ASSIGN, false, 
					"separator.create.mappings"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_REMOVE, false, 
					"separator.create.mappings"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection(ACTION_ID_ZCONN_MAP_TASK, false, 
					"separator.create.mappings"); //$NON-NLS-1$

			// The base delete action is removed and added again to "separator.edit.delete" as the
			// last step, after the custom edit and delete actions are already placed in that
			// section.
			zosConnectMenu.removeAction("com.ibm.msl.mapping.ui.deleteAction"); //$NON-NLS-1$
			zosConnectMenu.addActionToSection("com.ibm.msl.mapping.ui.deleteAction", false, //$NON-NLS-1$
						"separator.edit.delete"); //$NON-NLS-1$
			
		}
	}
	return zosConnectMenu;
}


/**
 * This method will return true if the passed in Action ID is marked as supported
 * in this provider's action support table.
 */
@SuppressWarnings("restriction")
public boolean isActionSupported(MappingRoot mappingRoot, String actionID) {
	// The mappingRoot argument is not read. The answer depends only on actionID.
	boolean retVal = false;
	
	// The table is built on the first query and then kept for the life of this instance.
	if(actionSupportTable == null)
		actionSupportTable = buildActionSupportTable();
	
	// Every value in the table is currently TRUE, so containsKey alone decides the result. For
	// example, "com.ibm.msl.mapping.ui.undoAction" gives true and
	// "com.ibm.msl.mapping.ui.cacheGetAction" gives false. A null actionID throws
	// NullPointerException, because Hashtable does not allow null keys.
	if(actionSupportTable.containsKey(actionID) && actionSupportTable.get(actionID).booleanValue())
		retVal = true;
 	
	// False for any ID not in the table, or for an ID whose value is FALSE.
	return retVal;
}


/**
 * Create the actions that are supported by this action provider.
 */
@SuppressWarnings("restriction")
public Hashtable<String, Boolean> buildActionSupportTable() {
	// A new table is made on every call. This table has 20 base editor entries and 15 custom
	// entries, 35 in all.
	Hashtable<String, Boolean> actionSupportMap = new Hashtable<>();
	
	// supported base mapping editor actions
	actionSupportMap.put("com.ibm.msl.mapping.ui.deleteAction", Boolean.TRUE); //$NON-NLS-1$
	// Base editor actions come first. createConnectionAction and createTransformAction are listed
	// by their base IDs, not by the custom delegate IDs that override them.
	actionSupportMap.put("com.ibm.msl.mapping.ui.undoAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.redoAction", Boolean.TRUE); //$NON-NLS-1$

	actionSupportMap.put("com.ibm.msl.mapping.ui.revertAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.printAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.findAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.filterAction", Boolean.TRUE); //$NON-NLS-1$

	actionSupportMap.put("com.ibm.msl.mapping.ui.ShowPropertiesViewTabAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.showPropertiesViewAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.showOutlineViewAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.showQuickOutlineViewAction", Boolean.TRUE); //$NON-NLS-1$

	actionSupportMap.put("com.ibm.msl.mapping.ui.showTooltipsAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.createConnectionAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.createTransformAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.deleteMappingConnectionAction", Boolean.TRUE); //$NON-NLS-1$

	actionSupportMap.put("com.ibm.msl.mapping.ui.collapseAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.collapseAllAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.expandAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.expandAllAction", Boolean.TRUE); //$NON-NLS-1$
	actionSupportMap.put("com.ibm.msl.mapping.ui.refreshViewAction", Boolean.TRUE); //$NON-NLS-1$

	// z/OS Connect EE custom actions
	actionSupportMap.put(ACTION_ID_ZCONN_ADD_HTTP_HEADER, Boolean.TRUE);
	// The custom entries are the header and parameter actions, the custom delete delegate and the
	// three map actions. The create-transform and create-connection delegate IDs are not included.
	actionSupportMap.put(ACTION_ID_ZCONN_DELETE_HTTP_HEADER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_EDIT_HTTP_HEADER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MOVE_UP_HTTP_HEADER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MOVE_DOWN_HTTP_HEADER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_EDIT_PATH_PARAMETER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER, Boolean.TRUE);
	
	actionSupportMap.put(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MOVE_UP_QUERY_PARAMETER, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MOVE_DOWN_QUERY_PARAMETER, Boolean.TRUE);

	// This is the custom delete delegate ID, which getExtensibleMappingActionSet also registers as
	// the override for the base delete action.
	actionSupportMap.put(ACTION_ID_ZCONN_DELETE, Boolean.TRUE);
	
	actionSupportMap.put(ACTION_ID_ZCONN_MAP_ASSIGN, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MAP_REMOVE, Boolean.TRUE);
	actionSupportMap.put(ACTION_ID_ZCONN_MAP_TASK, Boolean.TRUE);
		
	// Putting the same key twice would keep only the last value.
	return actionSupportMap;
}

/**
 * This method will return the supported set of actions for map pages, 
 * which is used to display them in the toolbar or menu.
 * 
 * {@inheritDoc}
 */
@Override
public ExtensibleMappingActionSet getExtensibleMappingActionSet() {
	// The static cache means the superclass set is fetched and extended once for the whole class,
	// not once per instance.
	if(supportedActionSet == null) {
		// The superclass set is changed in place, and the changed object is stored in the static
		// field.
		supportedActionSet = super.getExtensibleMappingActionSet();

		// now add in support for our z/OS Connect EE custom actions
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_ADD_HTTP_HEADER);
		// Registers the same 14 custom IDs that the toolbar places. It does not register
		// ACTION_ID_ZCONN_DELETE, which appears below only as an override.
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_EDIT_HTTP_HEADER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_DELETE_HTTP_HEADER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MOVE_UP_HTTP_HEADER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MOVE_DOWN_HTTP_HEADER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_EDIT_PATH_PARAMETER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_ADD_QUERY_PARAMETER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_EDIT_QUERY_PARAMETER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_DELETE_QUERY_PARAMETER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MOVE_UP_QUERY_PARAMETER);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MOVE_DOWN_QUERY_PARAMETER);
		
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_ASSIGN);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_REMOVE);
		supportedActionSet.addSupportedAction(ACTION_ID_ZCONN_MAP_TASK);

		// add delegate override actions 
		supportedActionSet.addDelegateOverride("com.ibm.msl.mapping.ui.deleteAction", ACTION_ID_ZCONN_DELETE); //$NON-NLS-1$
		// Each override pairs a base action ID with a custom delegate ID. The base delete,
		// create-transform and create-connection IDs are each given a custom one.
		supportedActionSet.addDelegateOverride("com.ibm.msl.mapping.ui.createTransformAction", ACTION_ID_ZCONN_CREATE_TRANSFORM); //$NON-NLS-1$
		supportedActionSet.addDelegateOverride("com.ibm.msl.mapping.ui.createConnectionAction", ACTION_ID_ZCONN_CREATE_CONNECTION); //$NON-NLS-1$

		// add the actions we don't support
		supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheGetAction"); //$NON-NLS-1$
		// The five base cache actions are listed as unsupported. None of them is in the support
		// table either, so isActionSupported also gives false for them.
		supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheFailureAction"); //$NON-NLS-1$
		supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cachePutAction"); //$NON-NLS-1$
		supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheRemoveAction"); //$NON-NLS-1$
		supportedActionSet.addUnsupportedActionFilter("com.ibm.msl.mapping.ui.cacheReturnAction"); //$NON-NLS-1$

	}
		// The same shared object is given to every caller and every instance, so a change made to
		// it by a caller is seen by all of them.
		return supportedActionSet;
}

}
