/*
 * Shows a small modal popup at the mouse pointer with one image button for each HTTP method (POST,
 * GET, PUT, DELETE, PATCH, HEAD) that the owning methods composite does not yet have, plus a close
 * button. open builds the shell through createContents, then runs the SWT event loop until the
 * shell is disposed. Clicking a method button closes the popup, asks the composite to add that
 * method and marks the editor form page dirty, while the close button only closes it. Each
 * add*Method helper builds one hyperlink with a normal image, a hover image and a localized
 * tooltip. A shell listener has to be set before open, because it is attached while the shell is
 * built.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.editors.ZosConnectApiEditorFormPage;
import com.ibm.zosconnect.ui.editors.ZosConnectApiMethodsComposite;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Dialog presenting clickable button like images for the supported API path
 * methods.
 * 
 */
public class ZosConnectApiMethodDialog extends Dialog {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Zos Connect API Editor parent's methods composite. */
    private ZosConnectApiMethodsComposite parentApiMethods;
    /** The returned result of this dialog. */
    protected MethodValues result;
    /** The swt shell. */
    protected Shell shell;
    /** The forms toolkit. */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    
    /**
     * Image buttons for each method and for closing; a method's field stays null when the
     * composite already has that method, because its add*Method helper is then never called.
     */
    private ImageHyperlink imgPOST;
    private ImageHyperlink imgGET;
    private ImageHyperlink imgPUT;
    private ImageHyperlink imgDELETE;
    private ImageHyperlink imgPATCH;
    private ImageHyperlink imgHEAD;
    private ImageHyperlink imgClose;

    /**
     * Optional listener kept until createContents attaches it to the new shell; setting it after
     * open has no effect on the shell already showing.
     */
    private ShellListener shellListener;

    /**
     * Create the dialog.
     * 
     * @param parent
     *            Parent shell
     * @param compApiMethods
     *            the API Methods composite
     */
    public ZosConnectApiMethodDialog(Shell parent, ZosConnectApiMethodsComposite compApiMethods) {
        // Delegates with style 0; the style handed to Dialog does not shape the shell, which
        // createContents always makes application modal.
        this(parent, 0);
        // The composite is read for every has*Method check and every addNewMethod call, so it must
        // be non-null before open is called.
        parentApiMethods = compApiMethods;
    }

    /**
     * Create the dialog.
     * 
     * @param parent
     *            Parent shell
     * @param style
     *            the style
     */
    private ZosConnectApiMethodDialog(Shell parent, int style) {
        super(parent, style);
    }

    /**
     * Open the dialog
     * 
     * @return the result
     */
    public MethodValues open() {
        // The shell and its buttons are rebuilt on every call, so this dialog object can be opened
        // again after a previous shell was disposed.
        createContents();
        // Places the popup's top-left corner at the current pointer position, in display
        // coordinates, so it appears where the user clicked.
        Point pt = shell.getDisplay().getCursorLocation();
        shell.setLocation(pt.x, pt.y);
        shell.open();
        shell.layout();
        Display display = getParent().getDisplay();
        // Blocks the caller until the shell is disposed, which happens when any image button calls
        // shell.close(); sleep yields the thread whenever no event is waiting.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // Returns the value createContents left in result, which is the last missing method in the
        // order POST, GET, PUT, DELETE, PATCH, HEAD, or null when none was missing; clicking a
        // button does not change it.
        return result;
    }

    /**
     * Create contents of the dialog.
     */
    private void createContents() {
        // APPLICATION_MODAL blocks input to the other windows of the application while the popup
        // is open.
        shell = new Shell(getParent(), SWT.APPLICATION_MODAL);
        shell.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
        shell.setSize(287, 371);
        shell.setText(getText());
        // One column, so the close button and each method button stack vertically, 10 pixels
        // apart, inside margins of 15 on the sides and bottom and 10 on top.
        GridLayout gl_shell = new GridLayout(1, false);
        gl_shell.marginWidth = 0;
        gl_shell.verticalSpacing = 10;
        gl_shell.marginHeight = 0;
        gl_shell.marginTop = 10;
        gl_shell.marginBottom=15;
        gl_shell.marginRight=15;
        gl_shell.marginLeft=15;
        gl_shell.horizontalSpacing = 0;
        shell.setLayout(gl_shell);

        // The listener is attached only when one was set earlier through setShellListener.
        if (shellListener != null) {
            shell.addShellListener(shellListener);
        }

        // Created before any method button, so it sits as the top row of the single-column grid,
        // aligned right by its layout data.
        imgClose = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgClose.setToolTipText(Xlat.label("APIDLG_BUTTON_CLOSE"));
        imgClose.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                shell.close();
            }
        });
        imgClose.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        imgClose.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/remove_path_method_16x16.png"));
        
        // Each check adds a button only for a method the composite lacks, in a fixed order. For
        // example, if POST and GET already exist, the popup shows close, PUT, DELETE, PATCH and
        // HEAD, and result ends as HEAD.
        if (!parentApiMethods.hasPOSTMethod()) {
      	    result = addPOSTMethod();
       	}
        if (!parentApiMethods.hasGETMethod()) {
            result = addGETMethod();
        }
        if (!parentApiMethods.hasPUTMethod()) {
            result = addPUTMethod();
        }
        if (!parentApiMethods.hasDELETEMethod()) {
            result = addDELETEMethod();
        }
        if (!parentApiMethods.hasPATCHMethod()) {
            result = addPATCHMethod();
        }
        if (!parentApiMethods.hasHEADMethod()) {
            result = addHEADMethod();
        }

        // Resizes the shell to its preferred size, so its height follows the number of method
        // buttons rather than the size set above.
        shell.pack();
    }

    /**
     * Builds the POST button; the other add*Method helpers below follow the same pattern for their
     * own method, image names and tooltip.
     */
    private MethodValues addPOSTMethod() {
        imgPOST = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgPOST.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Closing first disposes the popup so the modal loop in open can end; the
                // composite then adds the method and the page is flagged as having unsaved
                // changes.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.POST);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
            	// Hover image is swapped in on pointer entry and the normal image restored on
            	// exit, giving a button-like highlight.
            	imgPOST.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/POST_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgPOST.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/POST.png"));
            }
        });
        imgPOST.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/POST.png"));
        // The method's name is passed as the argument of the shared TOOLTIP_HTTP_METHOD message,
        // so one localized text serves all six buttons.
        imgPOST.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.POST.toString() }));
        return MethodValues.POST;
    }

    private MethodValues addGETMethod() {
        imgGET = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgGET.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Same order as POST: close the popup, add GET to the composite, then mark the
                // form page dirty.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.GET);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
                imgGET.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/GET_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgGET.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/GET.png"));
            }
        });
        imgGET.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/GET.png"));
        imgGET.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.GET.toString() }));
        return MethodValues.GET;
    }

    private MethodValues addPUTMethod() {
        imgPUT = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgPUT.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Same order as POST: close the popup, add PUT to the composite, then mark the
                // form page dirty.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.PUT);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
                imgPUT.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PUT_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgPUT.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PUT.png"));
            }
        });
        imgPUT.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PUT.png"));
        imgPUT.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.PUT.toString() }));
        return MethodValues.PUT;
    }

    private MethodValues addDELETEMethod() {
        imgDELETE = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgDELETE.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Same order as POST: close the popup, add DELETE to the composite, then mark the
                // form page dirty.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.DELETE);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
                imgDELETE.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/DELETE_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgDELETE.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/DELETE.png"));
            }
        });
        imgDELETE.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/DELETE.png"));
        imgDELETE.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.DELETE.toString() }));
        return MethodValues.DELETE;
    }

    private MethodValues addPATCHMethod() {
        imgPATCH = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgPATCH.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Same order as POST: close the popup, add PATCH to the composite, then mark the
                // form page dirty.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.PATCH);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
                imgPATCH.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PATCH_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgPATCH.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PATCH.png"));
            }
        });
        imgPATCH.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/PATCH.png"));
        imgPATCH.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.PATCH.toString() }));
        return MethodValues.PATCH;
    }

    private MethodValues addHEADMethod() {
        imgHEAD = formToolkit.createImageHyperlink(shell, SWT.NONE);
        imgHEAD.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(final HyperlinkEvent event) {
                // Same order as POST: close the popup, add HEAD to the composite, then mark the
                // form page dirty.
                shell.close();
                parentApiMethods.addNewMethod(MethodValues.HEAD);
                getParentFormPage().setDirty(true);
            }
            @Override
            public void linkEntered(final HyperlinkEvent event) {
                imgHEAD.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/HEAD_hover.png"));
            }
            @Override
            public void linkExited(final HyperlinkEvent event) {
                imgHEAD.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/HEAD.png"));
            }
        });
        imgHEAD.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/HEAD.png"));
        imgHEAD.setToolTipText(Xlat.description("TOOLTIP_HTTP_METHOD", new String[] { MethodValues.HEAD.toString() }));
        return MethodValues.HEAD;
    }

    /**
     * Must be called before open, since the listener is only read while createContents builds the
     * shell.
     */
    public void setShellListener(ShellListener shellListener) {
        this.shellListener = shellListener;
    }
    
	/**
	 * @return zosConnectAPIEditorFormPage
	 */
	public ZosConnectApiEditorFormPage getParentFormPage() {
		// Delegates to the composite; each method button's handler uses this page to set the dirty
		// flag after adding a method.
		return parentApiMethods.getParentFormPage();
	}

	/**
	 * @return ZosConnectApiModelController
	 */
	public ZosConnectApiController getZosConnectApiModelController() {
		// Delegates to the composite, so the dialog hands back the same controller the composite
		// holds.
		return parentApiMethods.getZosConnectApiModelController();
	}

}
