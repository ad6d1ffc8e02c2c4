/*
 * Connects the zosconnect domain to the XML mapping editor UI. It identifies the domain by the
 * extension ID "zosconnect" and a property-sheet contributor ID. The constructor creates the
 * action provider and domain UI handler once, and the UI type handler is built on first request
 * and then cached.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.domain.DomainTypeHandler;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler;
import com.ibm.msl.mapping.ui.actions.IMappingActionProvider;
import com.ibm.msl.mapping.ui.domain.DomainUIHandler;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.ui.domain.XMLMappingDomainUI;
import com.ibm.zosconnect.ui.mapping.actions.provider.ZosConnectDomainActionProvider;
import com.ibm.zosconnect.ui.mapping.domain.ZosConnectMappingTypeHandler;

public class ZosConnectMappingDomainUI  extends XMLMappingDomainUI {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind."; //$NON-NLS-1$
	private IMappingActionProvider zosConnectActionProvider;
	private DomainUIHandler zosConnectDomainUIHandler;
	private IUITypeHandler zosConnectTypeUIHandler;

	/**
	 * Both helpers are created eagerly, and the same instances are returned on every call; the
	 * mapping root passed to getMappingActionProvider does not change the result.
	 */
	public ZosConnectMappingDomainUI (){
		zosConnectActionProvider = new ZosConnectDomainActionProvider();
		zosConnectDomainUIHandler = new ZosConnectMappingDomainUIHandler();
	}

	/**
	 * ZosConnectMappingUITypeHandler.wouldLikeToExpandOrCollapsMap compares a mapping root's
	 * domain extension against this same string.
	 */
	public String getDomainExtensionID() {
		return "zosconnect"; //$NON-NLS-1$
	}

	public String getTabbedPropertySheetPageContributorID() {
		return "com.ibm.zosconnect.mapping.ui"; //$NON-NLS-1$
	}
	
	public IMappingActionProvider getMappingActionProvider(MappingRoot mappingRoot) {
		return zosConnectActionProvider;
	}

	public DomainUIHandler getDomainUIHandler() {
		return zosConnectDomainUIHandler;
	}

	/**
	 * On first use, wraps ZosConnectMappingTypeHandler in a DomainTypeHandler and pairs it with an
	 * anonymous subclass of ZosConnectMappingUITypeHandler; later calls return the cached result.
	 */
	public IUITypeHandler getUITypeHandler() {
		if (zosConnectTypeUIHandler == null) {
			ITypeHandler domainTypeHandler = new DomainTypeHandler(new ZosConnectMappingTypeHandler());		
			zosConnectTypeUIHandler = new DomainUITypeHandler(domainTypeHandler, new ZosConnectMappingUITypeHandler() {});			
		}
		return zosConnectTypeUIHandler;
	}
	
}
