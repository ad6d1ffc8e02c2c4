/*
 * Builds a wizard page that collects a project name, an API name, a base path and a free-text
 * description for a new API project. Typing a project name fills in a lowercase, hyphenated API
 * name and a slash-prefixed base path. Each of those two fields stops following the project name
 * once the user has typed in it. Every edit to the three single-line fields runs validatePage,
 * which checks the base path, then the project name, then the API name. The first failure sets the
 * error message and marks the page incomplete. The public getters return trimmed field text for
 * the wizard to read.
 */
package com.ibm.zosconnect.ui.wizards.pages;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.common.validation.PosixPortableValidator;
import com.ibm.zosconnect.ui.util.PathValidator;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for creating a new API project.
 */
public class NewApiProjectPage extends WizardPage{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private Text txtApiName;
	private Text txtApiProjectName;
	private Text txtApiDescription;
	private StyledText txtApiBasePath;

	/**
	 * Set on the first key release in the API name field. After that, project-name edits no longer
	 * overwrite the API name and no longer raise the spaces warning.
	 */
	private boolean userChangedApiName = false;
	/**
	 * Set on the first key release in the base path field. After that, project-name edits no
	 * longer overwrite the base path.
	 */
	private boolean userChangedApiBasePath = false;

	/**
	 * Create the wizard page.
	 */
	public NewApiProjectPage() {
		super("NewApiProjectPage");
		setTitle(Xlat.label("NEWAPI_WIZARD_TITLE"));
		setDescription(Xlat.description("NEWAPI_WIZARD_DESC"));
	}

	/**
	 * Create contents of the wizard page.
	 * @param parent the parent composite
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		setControl(container);
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);

		Composite compApiProperties = new Composite(container, SWT.NONE);
		compApiProperties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compApiProperties = new GridLayout(1, false);
		gl_compApiProperties.marginWidth = 0;
		compApiProperties.setLayout(gl_compApiProperties);

		Label lblApiProjectName = new Label(compApiProperties, SWT.NONE);
		lblApiProjectName.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));
		GridData gd_lblApiProjectName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblApiProjectName.verticalIndent = 5;
		lblApiProjectName.setLayoutData(gd_lblApiProjectName);
		lblApiProjectName.setText(Xlat.label("NEWAPI_LABEL_PROJECT_NAME") + Xlat.colon());

		txtApiProjectName = new Text(compApiProperties, SWT.BORDER);
		GridData gd_txtApiProjectName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtApiProjectName.widthHint = 425;
		txtApiProjectName.setLayoutData(gd_txtApiProjectName);
		txtApiProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// Trims, turns each whitespace run into one hyphen, then lowercases. Example: "My
				// Api Proj" gives "my-api-proj" and a base path of "/my-api-proj". An empty
				// project name gives an empty API name and the base path "/".
				String newApiName = StringUtils.lowerCase(StringUtils.replacePattern(XSwt.getTrimText(txtApiProjectName), "\\s+", "-"));
				if (!userChangedApiName) {
					XSwt.setText(txtApiName, newApiName);
				}
				if (!userChangedApiBasePath) {
					String newBasePath = newApiName;
					// Adds a slash only when one is missing, so a derived value already starting
					// with "/" is not doubled.
					if (!newBasePath.startsWith("/")) {
						newBasePath = "/" + newBasePath;
					}
					txtApiBasePath.setText(newBasePath);
				}
				// Runs after the derived fields have been updated, so the checks see the new API
				// name and base path rather than the old ones.
				validatePage();
			}
		});
		txtApiProjectName.setFocus();
		txtApiProjectName.setToolTipText(Xlat.description("API_PROJECT_NAME_TOOLTIP"));
		txtApiProjectName.addVerifyListener(new VerifyListener2(compApiProperties) {
			public void verifyText(VerifyEvent event, Control c) throws Exception {
				// Strips characters that are not valid in XML 1.0 from typed or pasted text before
				// it reaches the field. The description field passes false instead of true.
				event.text = Xml10Validator.removeInvalidChar(event.text, true);
			}
		});

		Label lblApiName = new Label(compApiProperties, SWT.NONE);
		lblApiName.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));
		lblApiName.setText(Xlat.label("APIEDIT_LABEL_TITLE") + Xlat.colon());

		txtApiName = new Text(compApiProperties, SWT.BORDER);
		GridData gd_txtApiName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtApiName.widthHint = 425;
		txtApiName.setLayoutData(gd_txtApiName);
		// A key release, not a modify event, marks the field as user-edited, so text set by the
		// project-name listener never sets the flag.
		txtApiName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				userChangedApiName = true;
				validatePage();
			}
		});
		txtApiName.setToolTipText(Xlat.description("API_NAME_TOOLTIP"));
		txtApiName.addVerifyListener(new VerifyListener2(compApiProperties) {
			public void verifyText(VerifyEvent event, Control c) throws Exception {
				event.text = Xml10Validator.removeInvalidChar(event.text, true);
			}
		});

		Label lblApiBasePath = new Label(compApiProperties, SWT.NONE);
		lblApiBasePath.setText(Xlat.label("APIEDIT_LABEL_BASE_PATH") + Xlat.colon());
		lblApiBasePath.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));

		txtApiBasePath = new StyledText(compApiProperties, SWT.BORDER | SWT.SINGLE);
		txtApiBasePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Default shown before any input. The project-name listener replaces it on the first edit
		// unless the user has already typed here.
		txtApiBasePath.setText("/NewAPI");
		txtApiBasePath.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				userChangedApiBasePath = true;
				validatePage();
			}
		});
		// A modify event also fires for text set by the project-name listener, so the derived path
		// is checked and highlighted too, not only typed input.
		txtApiBasePath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				validatePage();
			}
		});
		XSwt.addTabTraverseListener(txtApiBasePath);
		txtApiBasePath.setToolTipText(Xlat.description("API_BASE_PATH_TOOLTIP"));
		txtApiBasePath.addVerifyListener(new VerifyListener2(compApiProperties) {
			public void verifyText(VerifyEvent event, Control c) throws Exception {
				event.text = Xml10Validator.removeInvalidChar(event.text, true);
			}
		});

		Label lblApiDescription = new Label(container, SWT.NONE);
		lblApiDescription.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));
		GridData gd_lblApiDescription = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblApiDescription.verticalIndent = 5;
		lblApiDescription.setLayoutData(gd_lblApiDescription);
		lblApiDescription.setText(Xlat.label("APIEDIT_LABEL_DESCRIPTION") + Xlat.colon());

		txtApiDescription = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		GridData gd_txtApiDescription = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_txtApiDescription.widthHint = 425;
		gd_txtApiDescription.heightHint = 125;
		txtApiDescription.setLayoutData(gd_txtApiDescription);
		XSwt.addTabTraverseListener(txtApiDescription);
		txtApiDescription.addVerifyListener(new VerifyListener2(container) {
			public void verifyText(VerifyEvent event, Control c) throws Exception {
				// Passes false where the single-line fields pass true, so this multi-line field is
				// filtered with the other mode of the same validator.
				event.text = Xml10Validator.removeInvalidChar(event.text, false);
			}
		});

		// Shows the initial state: with an empty project name this reports the empty-project
		// error. The next line then keeps the page incomplete whatever validatePage decided.
		validatePage();
		setPageComplete(false);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.zosconnect.ui.newprojectwizard");
	}

	/**
	 * As the page is changed, inspect the base path, project name and
	 * API title for correctness. If any is in error, set the page to
	 * indicate an error and "not complete".
	 */
	private void validatePage() {
		// Checks run in a fixed order and stop at the first exception, so at most one error is
		// shown: base path errors hide project name errors, which hide API name errors. Warnings
		// set through setMessage are a separate channel and are not cleared here.
		try {
			// Check basePath for correctness
			PathValidator.validateHighlightBasePathSyntax(txtApiBasePath);
			// Check project name for correctness.	Blank is invalid.
			validateProjectName( getApiProjectName());
			// Check api name for correctness.	Blank is invalid.
			validateApiName( getApiTitle());
			// If everything is ok, be sure to clear the error message
			setErrorMessage(null);
			// Reached only when all three checks pass. The error is cleared, while any spaces
			// warning set by validateProjectName stays visible.
			setPageComplete(true);
		} catch (ZosConnectInvalidInputException e) {
			setErrorMessage(e.getMessage());
			setPageComplete(false);
		}
	}

	/**
	 * Check string passed as a project name. Check for comformance with 
	 * workspace naming rules and for an existing project.  If no project name,
	 * throw {@link ZosConnectInvalidInputException}.
	 * @throws ZosConnectInvalidInputException 
	 */
	private void validateProjectName(String projName) throws ZosConnectInvalidInputException {
		// The getter already trims, so a blank name becomes empty here and falls through to the
		// empty-name error below.
		projName = projName.trim();
		if (null != projName && !projName.isEmpty()) {
			// Workspace naming rules are checked before existence, so a name that is both illegal
			// and taken reports the naming message.
			IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(projName, IResource.PROJECT);
			if (!nameStatus.isOK()) {
				throw new ZosConnectInvalidInputException(nameStatus.getMessage());
			}
			IProject handle = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
			// A name that matches an existing workspace project is rejected, since the wizard
			// would create a new one with that name.
			if (handle.exists()) {
				throw new ZosConnectInvalidInputException(Xlat.error("EXIST_PROJ_NAME_ERROR"));
			}
			// Check for spaces in the project name.	No error, just a warning.  
			// Do not replace spaces in the API Name, as the user may have edited it...
			else if (!userChangedApiName && projName.contains(" ")) {
				// A warning rather than an error, so the page can still complete. It is shown only
				// while the API name is still derived, because the derived API name turns those
				// spaces into hyphens.
				setMessage(Xlat.error("API_REPLACE_SPACES_WARNING"), IMessageProvider.WARNING);
			} else {
				// Clears a spaces warning left from an earlier edit once the name no longer needs
				// it.
				setMessage(null);
			}
		}
		else {
			throw new ZosConnectInvalidInputException(Xlat.error("EMPTY_PROJ_NAME_ERROR"));
		}
	}

	/**
	 * Check string passed as an API name is legal.
	 * @param apiName the API name to check
	 * @throws ZosConnectInvalidInputException
	 */
	private void validateApiName(String apiName) throws ZosConnectInvalidInputException {
		// Whitespace-only names are rejected first. After that, the portable-name validator
		// returns a message on failure, or null when the name is acceptable.
		if (StringUtils.isBlank(apiName)) {
			throw new ZosConnectInvalidInputException(Xlat.error("EMPTY_API_NAME_ERROR"));
		}
		String posixErr = PosixPortableValidator.validate(apiName, PosixPortableValidator.MessageInsertType.API);
		if (posixErr != null) {
			throw new ZosConnectInvalidInputException(posixErr);
		}
	}

	/**
	 * The API title is the text of the API name field. validatePage checks it with
	 * validateApiName.
	 */
	public String getApiTitle() {
		return XSwt.getTrimText(txtApiName);
	}

	public String getApiBasePath() {
		return XSwt.getTrimText(txtApiBasePath);
	}

	public String getApiProjectName() {
		return XSwt.getTrimText(txtApiProjectName);
	}

	public String getApiDescription() {
		return XSwt.getTrimText(txtApiDescription);
	}

	@Override
	public void setVisible(boolean visible) {
		// Focus is set before the superclass shows the page, so the project name field takes
		// keyboard input each time the page appears.
		if (visible) txtApiProjectName.setFocus();
		super.setVisible(visible);
	}
}
