package com.ibm.zosconnect.ui.service.wizards;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Allows the user to enter a service name and description.
 * There is also a dropdown to select the stack.
 */
public class NewServiceProjectPage extends WizardPage {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/*
	 * Instance variables holding the user response.
	 */
	private Text txtServiceProjectName; //service name
	private String strServiceType;       // service type
	private Text txtServiceDescription; //service description
	private final List<IConfigurationElement> serviceTypeElements;

	/**
	 * Constructor to set the title, description and to get the servicetypes from 
	 * the extension point.
	 */
	public NewServiceProjectPage() {
		super("NewServiceProjectPage");
		setTitle(Xlat.label("NEWSERVICE_WIZARD_TITLE"));
		setDescription(Xlat.description("NEWSERVICE_WIZARD_DESC"));
		IConfigurationElement[] unorderedServiceTypeElements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("com.ibm.zosconnect.ui.servicetype");
		// sort service types by label
		serviceTypeElements = Arrays.asList(unorderedServiceTypeElements);
		// Labels are sorted in ascending String.compareTo order, which is case-sensitive, and
		// elements with no label go last.
		Collections.sort(serviceTypeElements, new Comparator<IConfigurationElement>() {
		    public int compare(IConfigurationElement o1, IConfigurationElement o2) {
		    	String o1Label = o1.getAttribute("label");
		    	String o2Label = o2.getAttribute("label");
		    	// Null labels sort after every non-null label, and the comparator stays consistent
		    	// so the sort contract holds.
		    	if (o1Label == null && o2Label != null) {
		    		return 1;
		    	}
		    	if (o1Label != null && o2Label == null) {
		    		return -1;
		    	}
		    	if (o1Label == null && o2Label == null) {
		    		return 0;
		    	}
		    	return o1Label.compareTo(o2Label);
		    }
		});
	}

	/**
	 * The service wizard contains three fields for the user to input. The service name
	 * has a text label and a text input box. The service description has a text label 
	 * and a similar larger input box. The service type as a text label and a dropdown box.
	 * 
	 * The dropdown box contains information from the <servicetype> extension point.
	 */
	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);

		Composite compServiceProperties = new Composite(container, SWT.NONE);
		compServiceProperties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compServiceProperties = new GridLayout(1, false);
		compServiceProperties.setLayout(gl_compServiceProperties);

		Label lblServiceProjectName = new Label(compServiceProperties, SWT.NONE);
		GridData gd_lblServiceProjectName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblServiceProjectName.verticalIndent = 5;
		lblServiceProjectName.setLayoutData(gd_lblServiceProjectName);
		lblServiceProjectName.setText(Xlat.label("NEWSERVICE_LABEL_PROJECT_NAME") + Xlat.colon());

		txtServiceProjectName = new Text(compServiceProperties, SWT.BORDER);
		GridData gd_txtServiceProjectName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtServiceProjectName.widthHint = 425;
		txtServiceProjectName.setLayoutData(gd_txtServiceProjectName);
		txtServiceProjectName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				validatePage();
			}
		});
		txtServiceProjectName.setFocus();
		
		Label lblServiceType = new Label(compServiceProperties, SWT.NONE);
		GridData gd_lblServiceType = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblServiceType.verticalIndent = 5;
		lblServiceType.setLayoutData(gd_lblServiceType);
		lblServiceType.setText(Xlat.label("NEWSERVICE_LABEL_PROJECT_TYPE") + Xlat.colon());
		
		final Combo comboServiceType = new Combo(compServiceProperties, SWT.DROP_DOWN | SWT.BORDER
				| SWT.READ_ONLY);
		
		for (IConfigurationElement serviceTypeElement : serviceTypeElements) {
			// Only elements named "service" become entries. The combo indexes therefore need not
			// line up with serviceTypeElements, which is why the selection listener matches by
			// label.
			if (serviceTypeElement.getName().equals("service")) {
				comboServiceType.add(serviceTypeElement.getAttribute("label"));
			}
		}
		
		// With no service types the page cannot finish. The validatePage call at the end of this
		// method can still set it complete again, because validateServiceType checks nothing.
		if (comboServiceType.getItemCount() == 0 ) {
			setPageComplete(false);
		}
		
		// Selecting index 0 in an empty combo has no effect, and strServiceType then stays null.
		comboServiceType.select(0);
		XSwt.addTabTraverseListener(comboServiceType);
		comboServiceType.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				validatePage();
			}
		});

		comboServiceType.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent se) {
				// Find service type based on value selected
				for (IConfigurationElement serviceTypeElement : serviceTypeElements) {
					if (serviceTypeElement.getName().equals("service")) {
						// This assumes every "service" element has a label. A null label here
						// would throw a NullPointerException.
						if(serviceTypeElement.getAttribute("label").equals(comboServiceType.getText())) {
							strServiceType = serviceTypeElement.getAttribute("serviceType");
							break;
						}
					}
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent se) {
			}

		});

		// force selection listener first time to get the text for the default service type
		comboServiceType.notifyListeners(SWT.Selection, new Event());
		
		// Description Label and Text Box
		Label lblServiceDescription = new Label(container, SWT.NONE);
		GridData gd_lblServiceDescription = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblServiceDescription.verticalIndent = 5;
		lblServiceDescription.setLayoutData(gd_lblServiceDescription);
		lblServiceDescription.setText(Xlat.label("SERVICEEDIT_LABEL_DESCRIPTION") + Xlat.colon());
		
		txtServiceDescription = new Text(container, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		GridData gd_txtServiceDescription = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_txtServiceDescription.widthHint = 425;
		gd_txtServiceDescription.heightHint = 125;
		txtServiceDescription.setLayoutData(gd_txtServiceDescription);
		XSwt.addTabTraverseListener(txtServiceDescription);
		txtServiceDescription.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				validatePage();
			}
		});
		
		// This runs validatePage once to set the initial error message, such as the one for an
		// empty name. The call after it makes sure Finish starts disabled whatever the result.
		validatePage();
		setPageComplete(false);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.zosconnect.ui.service.createservice");
	}

	/**
	 * This function validates the service name, type and description fields.
	 * This is done by calling the corresponding helper function to validate the field.
	 * After all helper functions pass the user input is correct.
	 */
	private void validatePage() {
		try {
			// The checks run in order and the first failure wins. Only that one message is shown,
			// and the page is marked incomplete.
			validateServiceName(txtServiceProjectName);
			validateServiceType(strServiceType);
			validateServiceDescription(txtServiceDescription);
			setErrorMessage(null);
			setPageComplete(true);
		} catch (ZosConnectInvalidInputException zciie) {
			setErrorMessage(zciie.getMessage());
			setPageComplete(false);
		}
	}
	
	/**
	 * This helper function validates if the text entered into the service name field
	 * is valid.
	 * 
	 * @param serviceName
	 * @throws ZosConnectInvalidInputException
	 */
	private void validateServiceName(Text serviceName) throws ZosConnectInvalidInputException {	
		// A null Text widget and an empty name both produce the empty-name error.
		if (serviceName != null && !serviceName.getText().isEmpty()) {
			// Check name against platform specifics
			IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(serviceName.getText(), IResource.PROJECT);
			if (!nameStatus.isOK()) {
				throw new ZosConnectInvalidInputException(nameStatus.getMessage());
			}
			
			// Check the project directory with user service name doesn't already exist
			IProject handle = ResourcesPlugin.getWorkspace().getRoot().getProject(serviceName.getText());
			if (handle.exists()) {
				throw new ZosConnectInvalidInputException(Xlat.error("EXIST_PROJ_NAME_ERROR"));
			}
			
			// Check name against posix standards
			String errMsg = PosixPortableValidator.validate(serviceName.getText(), PosixPortableValidator.MessageInsertType.SERVICE);
			if(errMsg != null) {
				throw new ZosConnectInvalidInputException(errMsg);
			}
		} else {
			throw new ZosConnectInvalidInputException(Xlat.error("EMPTY_PROJ_NAME_ERROR"));
		}
	}
	
/**
 * This helper function validates if the service type entered by the user is valid.
 *
 * This function currently does no validation.
 * 
 * @param serviceType
 */
	private void validateServiceType(String serviceType) {
	}
	
/**
 * This helper function validates if the service description entered by the user is 
 * valid.
 *
 * This function DOES NOT DO ANY VALIDATION CURRENTLY.
 * 
 * @param serviceDescription
 */
	private void validateServiceDescription(Text serviceDescription) {
	}


	/*
	 * getters
	 */
	public String getServiceName() {
		return XSwt.getText(txtServiceProjectName);
	}

	public String getServiceType() {
		// Null and empty both come back as "", so callers never get null.
		if (strServiceType != null && !strServiceType.isEmpty()) {
			return strServiceType;
		} else {
			return "";
		}
	}
	
	public String getServiceDescription() {
		return XSwt.getText(txtServiceDescription);
	}
	
	
}
