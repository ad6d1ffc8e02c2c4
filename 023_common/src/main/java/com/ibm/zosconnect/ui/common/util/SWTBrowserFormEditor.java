package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.swt.FormCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Base editor window that simplifies opening an embedded website within a Form.
 *
 */
public class SWTBrowserFormEditor extends FormEditor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Class name tag.
	 */
	public static final String TAG = SWTBrowserFormEditor.class.getName();

	/**
	 * Editor ID
	 */
	public static final String EDITOR_ID = "com.ibm.zosconnect.ui.swtbrowser";
	
	/**
	 * Property to set default SWT Browser on Windows between Internet Explorer (IE) or Microsoft Edge (EDGE)
	 */
	public static final String PROP_BROWSER_DEFAULTTYPE = "org.eclipse.swt.browser.DefaultType";

	/**
	 * The represented page.
	 */
	private BrowserPage page;
	
	/**
	 * The editor input set at initialisation.
	 */
	private SWTBrowserFormEditorInput editorInput;		

	/**
	 * Inner class to represent the webpage as a {@link FormPage}.
	 * 
	 *
	 */
	private class BrowserPage extends FormPage {

		private Browser browser;

		public BrowserPage(FormEditor editor, String id, String title) {
			super(editor, id, title);
		}

		protected void createFormContent(IManagedForm managedForm) {
			Composite body = managedForm.getForm().getBody();
			body.setLayout(new GridLayoutBuilder()
				.marginHeight(0)
				.marginWidth(0)
				.build());
			body.setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.grabExcessVerticalSpace(true)
				.build());

			FormToolkit toolkit = getToolkit();
			Composite browserComposite = new FormCompositeBuilder(toolkit)
				.grabExcessHorizontalSpace(true)
				.grabExcessVerticalSpace(true)
				.marginHeight(0)
				.marginWidth(0)
				.build(body);

			/*
			 * Use Edge if it is set as the default browser type, else the platform default
			 */
			String browserDefaultType = System.getProperty(PROP_BROWSER_DEFAULTTYPE);
			// The match ignores case, and an unset property falls back to the platform default.
			if(StringUtils.equalsIgnoreCase(browserDefaultType, "edge")) {
				/*
				 * Create Edge browser
				 */
				browser = new Browser(browserComposite, SWT.EDGE);
			} else {
				/*
				 * Create platform default browser
				 */
				browser = new Browser(browserComposite, SWT.NONE);
			}
			browser.setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.grabExcessVerticalSpace(true)
				.build());
			browser.setJavascriptEnabled(true);

			// The browser is created only in createFormContent, so setFocus before then throws
			// NullPointerException.
			browser.setUrl(editorInput.getUrl());
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.ui.part.EditorPart#setFocus()
		 */
		public void setFocus() {
			browser.setFocus();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {
		// The page is disposed after the superclass has torn down the editor.
		super.dispose();

		XSwt.dispose(page);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	public void doSaveAs() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isDirty()
	 */
	public boolean isDirty() {
		// The editor never holds changes, so it never reports itself dirty and the save methods do
		// nothing.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages() {
		// This depends on init having already set editorInput; the URL is used as the page title.
		page = new BrowserPage(this, editorInput.getName(), editorInput.getUrl());

		try {
			addPage(page);

			/*
			 * Hide the tab strip of the page container, as the editor
			 * only shows a single page.
			 */
			if(getContainer() instanceof CTabFolder) {
				((CTabFolder)getContainer()).setTabHeight(0);
			}
		} catch (PartInitException e) {
			// If the page cannot be added, the error is logged and the editor stays open with no
			// pages.
			ZCeeUILogger.error(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);

		// Any other input type throws ClassCastException here, after super.init has already run.
		editorInput = (SWTBrowserFormEditorInput)input;

		setPartName(editorInput.getName());
		setTitleToolTip(editorInput.getTooltip());
	}
}
