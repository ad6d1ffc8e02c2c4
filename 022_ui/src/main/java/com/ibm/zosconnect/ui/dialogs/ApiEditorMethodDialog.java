/*
 * Shows a small application-modal shell at the mouse pointer holding a close link and one image
 * hyperlink for each HTTP method the owning methods composite does not yet have. open() builds the
 * shell through createContents, places it, then runs its own event loop until the shell is
 * disposed. A method link closes the shell and then asks the composite to add that method; the
 * close link only closes. The returned value is set while links are built, so it holds the last
 * method offered: with POST and GET present it is HEAD, and with all six present it stays null.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.FormImageHyperlinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.editors.ApiEditorFormPage;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodsComposite;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Shows the HTTP method icons that can still be added and adds the chosen
 * method.
 * 
 * Usage: MethodValues result = new
 * ApiEditorMethodDialog(shell, compApiMethods).open();
 * 
 */
public class ApiEditorMethodDialog extends Dialog {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Assigned only in createContents by each add call, never by a click, so it ends up as the
	 * last method whose link was created.
	 */
	protected MethodValues result;
	protected Shell shell;
	private ApiEditorMethodsComposite parentApiMethods;

	// COMPONENTS
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private ImageHyperlink imgPOST;
	private ImageHyperlink imgGET;
	private ImageHyperlink imgPUT;
	private ImageHyperlink imgDELETE;
	private ImageHyperlink imgPATCH;
	private ImageHyperlink imgHEAD;
	private ImageHyperlink imgClose;
	/**
	 * Read only inside createContents, so it takes effect only when set before open().
	 */
	private ShellListener shellListener;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param compApiMethods
	 */
	public ApiEditorMethodDialog(Shell parent, ApiEditorMethodsComposite compApiMethods) {
		// The dialog itself uses no style bits; the shell built in createContents sets its own
		// modality.
		super(parent, SWT.NONE);

		this.parentApiMethods = compApiMethods;

	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	private ApiEditorMethodDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result.
	 */
	public MethodValues open() {
		// createContents must come first because it creates the shell that every following line
		// uses.
		createContents();
		// Show the dialog at the cursor location.
		Point pt = shell.getDisplay().getCursorLocation();
		// Puts the shell's top-left corner at the pointer, replacing any position the platform
		// would choose.
		shell.setLocation(pt.x, pt.y);
		// Open the shell.
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Blocks open() by dispatching events until the shell is disposed, which happens when a
		// link closes it or the user closes the window.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// The value here comes from createContents, not from the link the user clicked.
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shell = new Shell(getParent(), SWT.APPLICATION_MODAL);
		shell.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		// shell.pack() at the end of createContents recomputes the size from the content, so this
		// fixed size is replaced.
		shell.setSize(287, 371);
		// The title is whatever was given to setText before open(); otherwise the inherited text
		// is used.
		shell.setText(getText());
		GridLayout gl_shell = new GridLayout(1, false);
		gl_shell.marginWidth = 0;
		gl_shell.verticalSpacing = 10;
		gl_shell.marginHeight = 0;
		gl_shell.marginTop = 10;
		gl_shell.marginBottom = 15;
		gl_shell.marginRight = 15;
		gl_shell.marginLeft = 15;
		gl_shell.horizontalSpacing = 0;
		shell.setLayout(gl_shell);

		// Add listener if required.
		if (shellListener != null)
			shell.addShellListener(shellListener);

		// Close button
		imgClose = formToolkit.createImageHyperlink(shell, SWT.NONE);
		imgClose.setToolTipText(Xlat.label("APIDLG_BUTTON_CLOSE"));
		imgClose.addHyperlinkListener(new HyperlinkAdapter2(getParent()) {
			@Override
			public void linkActivated(final HyperlinkEvent event, Control owner) throws Exception {
				shell.close();
			}
		});
		// Right alignment in the one-column grid keeps the close link at the top right, above the
		// method links.
		imgClose.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		imgClose.setImage(SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, "icons/remove_path_method_16x16.png"));

		// Display the currently permitted methods
		if (!parentApiMethods.hasPOSTMethod())
			result = addPOSTMethod();

		// These checks run in a fixed order, so the links stack top to bottom as POST, GET, PUT,
		// DELETE, PATCH, HEAD, skipping any the composite already has.
		if (!parentApiMethods.hasGETMethod())
			result = addGETMethod();

		if (!parentApiMethods.hasPUTMethod())
			result = addPUTMethod();

		if (!parentApiMethods.hasDELETEMethod())
			result = addDELETEMethod();

		if (!parentApiMethods.hasPATCHMethod())
			result = addPATCHMethod();

		if (!parentApiMethods.hasHEADMethod())
			result = addHEADMethod();

		// Sizes the shell to fit only the links that were actually added.
		shell.pack();
	}

	private MethodValues addPOSTMethod() {
		imgPOST = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("POST.png"))
				.hoverImage(XImg.icon("POST_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.POST.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						// Closing first disposes the shell, so the composite adds the method after
						// the dialog is gone and the loop in open() ends once this listener
						// returns.
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.POST);
					}
				}).build(shell);
		// Returning the constant is what lets createContents overwrite result with each method
		// offered.
		return MethodValues.POST;
	}

	private MethodValues addGETMethod() {
		imgGET = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("GET.png"))
				.hoverImage(XImg.icon("GET_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.GET.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.GET);
					}
				}).build(shell);
		return MethodValues.GET;
	}

	private MethodValues addPUTMethod() {
		imgPUT = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("PUT.png"))
				.hoverImage(XImg.icon("PUT_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.PUT.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.PUT);
					}
				}).build(shell);
		return MethodValues.PUT;
	}

	private MethodValues addDELETEMethod() {
		imgDELETE = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("DELETE.png"))
				.hoverImage(XImg.icon("DELETE_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.DELETE.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.DELETE);
					}
				}).build(shell);
		return MethodValues.DELETE;
	}

	private MethodValues addPATCHMethod() {
		imgPATCH = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("PATCH.png"))
				.hoverImage(XImg.icon("PATCH_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.PATCH.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.PATCH);
					}
				}).build(shell);
		return MethodValues.PATCH;
	}

	private MethodValues addHEADMethod() {
		imgHEAD = new FormImageHyperlinkBuilder(formToolkit).image(XImg.icon("HEAD.png"))
				.hoverImage(XImg.icon("HEAD_hover.png"))
				.toolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.HEAD.toString() }))
				.listener(new HyperlinkAdapter2(getParent()) {
					@Override
					public void linkActivated(final HyperlinkEvent event, Control hyperlinkControl) throws Exception {
						shell.close();
						parentApiMethods.addNewMethod(MethodValues.HEAD);
					}
				}).build(shell);
		return MethodValues.HEAD;
	}

	/**
	 * Must be called before open(), because the listener is attached only while the shell is being
	 * created.
	 */
	public void setShellListener(ShellListener shellListener) {
		this.shellListener = shellListener;
	}

	/**
	 * @return the parentFormPage
	 */
	public ApiEditorFormPage getParentFormPage() {
		// Delegates to the methods composite passed to the public constructor, so this requires
		// that constructor to have been used.
		return parentApiMethods.getParentFormPage();
	}

	/**
	 * @return the apiModelController
	 */
	public ApiModelController getApiModelController() {
		// Also delegates to the methods composite, with the same dependence on the public
		// constructor.
		return parentApiMethods.getApiModelController();
	}

}
