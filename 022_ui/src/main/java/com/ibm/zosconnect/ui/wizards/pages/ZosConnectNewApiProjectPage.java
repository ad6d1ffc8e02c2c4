/*
 * Builds a wizard page that collects a new API project's name, API title, base path and
 * description. Typing a project name derives a lowercase, hyphenated suggestion and copies it into
 * the title and, with a leading slash, into the base path, until the user has typed in each of
 * those fields. Every edit reruns validatePage, which checks the base path, the project name and
 * then the title, shows the first failure as the page error, and sets whether the page is
 * complete. Public getters return the current text of each field.
 */
package com.ibm.zosconnect.ui.wizards.pages;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectInvalidInputException;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.util.PathValidator;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ZosConnectNewApiProjectPage extends WizardPage {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE "
			+ "(C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor.";

	private Text txtApiName;
	private Text txtApiProjectName;
	private Text txtApiDescription;
	private StyledText txtApiBasePath;

	// Keep track of whether the user has changed API Title or API Base Path
	private boolean userChangedApiName = false;
	/**
	 * Set only by the key listeners on the title and base path fields and never cleared, so
	 * auto-fill through setText does not count as a user change. Releasing any key in the field,
	 * even one that changes nothing, stops auto-fill for the rest of the page's life.
	 */
	private boolean userChangedApiBasePath = false;

	/**
	 * Create the wizard page.
	 */
	public ZosConnectNewApiProjectPage() {
		super("ZosConnectNewApiProjectPage");
		setTitle(Xlat.label("NEWAPI_WIZARD_TITLE"));
		setDescription(Xlat.description("NEWAPI_WIZARD_DESC"));
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		GridLayout gl_container = new GridLayout(1, false);
		container.setLayout(gl_container);

		// Zero horizontal margin lines these fields up with the description, which sits directly
		// in the outer container.
		Composite compApiProperties = new Composite(container, SWT.NONE);
		compApiProperties.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout gl_compApiProperties = new GridLayout(1, false);
		gl_compApiProperties.marginWidth = 0;
		compApiProperties.setLayout(gl_compApiProperties);

		/**
		 * API Project Name
		 */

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

			@Override
			public void modifyText(ModifyEvent event) {
				// Each run of whitespace becomes one hyphen and the result is lowercased, so "My
				// Test  API" becomes "my-test-api" and the base path suggestion becomes
				// "/my-test-api". An emptied project name yields "" for the title and "/" for the
				// path.
				String newApiName = StringUtils.lowerCase(
						StringUtils.replacePattern(SWTSafeUtil.getText(txtApiProjectName), "\\s+", "-"));

				// If the user hasn't manually change the API Title, automatically
				// update the API Title text box for the user.
				if (!userChangedApiName) {
					SWTSafeUtil.setText(txtApiName, newApiName);
				}
				// If the user hasn't manually change the API Base Path, automatically
				// update the API Base Path text box for the user.
				if (!userChangedApiBasePath) {
					// Prepend a forward slash in front of the suggested base path.
					if (!newApiName.startsWith("/")) {
						newApiName = "/" + newApiName;
					}
					// Setting the text fires the base path modify listener, which validates too.
					// The explicit call below still covers the case where neither field is
					// auto-filled.
					txtApiBasePath.setText(newApiName);
				}

				validatePage();

			}
		});
		txtApiProjectName.setFocus();

		/**
		 * API Title
		 */

		Label lblApiName = new Label(compApiProperties, SWT.NONE);
		lblApiName.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));
		lblApiName.setText(Xlat.label("APIEDIT_LABEL_TITLE") + Xlat.colon());

		txtApiName = new Text(compApiProperties, SWT.BORDER);
		GridData gd_txtApiName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_txtApiName.widthHint = 425;
		txtApiName.setLayoutData(gd_txtApiName);
		// A key listener rather than a modify listener is used so that text set by the project
		// name listener does not mark the title as user-changed.
		txtApiName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				userChangedApiName = true;
				validatePage();
			}
		});

		/**
		 * API Base Path
		 */

		Label lblApiBasePath = new Label(compApiProperties, SWT.NONE);
		lblApiBasePath.setText(Xlat.label("APIEDIT_LABEL_BASE_PATH") + Xlat.colon());
		lblApiBasePath.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));

		txtApiBasePath = new StyledText(compApiProperties, SWT.BORDER | SWT.SINGLE);
		txtApiBasePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The modify listener is added only after this default is set, so setting it does not
		// trigger validation.
		txtApiBasePath.setText("/NewAPI");
		txtApiBasePath.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				userChangedApiBasePath = true;
				validatePage();
			}
		});
		// Catches changes that come without a key release in this field, such as the auto-filled
		// path, so it is still validated.
		txtApiBasePath.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				validatePage();
			}
		});

		SWTSafeUtil.addTabTraverseListener(txtApiBasePath);

		/**
		 * API Description
		 */

		Label lblApiDescription = new Label(container, SWT.NONE);
		lblApiDescription.setFont(SWTResourceManager.getFont("Segoe UI Semibold", 9, SWT.NORMAL));
		GridData gd_lblApiDescription = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblApiDescription.verticalIndent = 5;
		lblApiDescription.setLayoutData(gd_lblApiDescription);
		lblApiDescription.setText(Xlat.label("APIEDIT_LABEL_DESCRIPTION") + Xlat.colon());

		txtApiDescription = new Text(container, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		GridData gd_txtApiDescription = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_txtApiDescription.widthHint = 425;
		gd_txtApiDescription.heightHint = 125;
		txtApiDescription.setLayoutData(gd_txtApiDescription);

		SWTSafeUtil.addTabTraverseListener(txtApiDescription);

		// With the project name still empty, this shows the first failing check's message as soon
		// as the page opens. The next line keeps the page incomplete whatever validation decided.
		validatePage();
		setPageComplete(false);
		
		// Binds this help context id to the page so the workbench help system can show it for this
		// container.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.zosconnect.ui.newprojectwizard");
	}

	/**
	 * The checks run in a fixed order and stop at the first exception, so only one message is
	 * shown at a time. For example, a bad base path hides an empty project name error until the
	 * path is fixed.
	 */
	private void validatePage() {
		// API Base Path syntax check
		try {

			PathValidator.validateHighlightBasePathSyntax(txtApiBasePath);
			validateProjectName(getApiProjectName());
			validateApiName(getApiTitle());

			setErrorMessage(null);
			this.setPageComplete(true);
		} catch (ZosConnectInvalidInputException e) {
			setErrorMessage(e.getMessage());
			this.setPageComplete(false);
		}
	}

	private void validateProjectName(String projName) throws ZosConnectInvalidInputException {
		// Trimming first means a name made only of spaces counts as empty. The trimmed form is
		// also the one checked against the workspace.
		projName = projName.trim();

		if (projName == null || projName.isEmpty()) {
			throw new ZosConnectInvalidInputException(Xlat.error("EMPTY_PROJ_NAME_ERROR"));
		}

		// The workspace returns a non-OK status for names it cannot use as a project resource, and
		// its message is shown unchanged.
		IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(projName, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			throw new ZosConnectInvalidInputException(nameStatus.getMessage());

		}

		// Check the workspace and make sure we don't already have the project name
		IProject handle = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
		// getProject returns a handle even for projects that do not exist, so exists() is what
		// detects a duplicate name.
		if (handle.exists()) {
			throw new ZosConnectInvalidInputException(Xlat.error("EXIST_PROJ_NAME_ERROR"));
		}

	}

	private void validateApiName(String apiName) throws ZosConnectInvalidInputException {
		apiName = apiName.trim();

		if (apiName == null || apiName.isEmpty()) {
			throw new ZosConnectInvalidInputException(Xlat.error("EMPTY_API_NAME_ERROR"));
		}

		// The title is held to the same naming rules as a project, but unlike the project name it
		// is not checked against existing projects.
		IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(apiName, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			throw new ZosConnectInvalidInputException(nameStatus.getMessage());

		}

	}

	/**
	 * Public getters to obtain values
	 */
	public String getApiTitle() {
		return SWTSafeUtil.getText(txtApiName);
	}

	/**
	 * Returns the path as typed, including the leading slash, without trimming.
	 */
	public String getApiBasePath() {
		return SWTSafeUtil.getText(txtApiBasePath);
	}

	public String getApiProjectName() {
		return SWTSafeUtil.getText(txtApiProjectName);
	}

	public String getApiDescription() {
		return SWTSafeUtil.getText(txtApiDescription);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Focus goes back to the project name field each time the page is shown, not only when
			// its controls are created.
			txtApiProjectName.setFocus();
		}
		super.setVisible(visible);
	}
}
