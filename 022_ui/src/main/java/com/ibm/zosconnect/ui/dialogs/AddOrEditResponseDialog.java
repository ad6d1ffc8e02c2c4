/*
 * Modal dialog that adds a response code to an API method or edits an existing one, collecting an
 * HTTP status code, a description and, for non-default responses, a set of rules with a readable
 * summary. The constructor picks edit mode when a response composite is passed and add mode when
 * it is null. createDialogArea builds the widgets, and create() then lays them out, sizes the
 * rules section to fit the screen, starts watching the workbench for screen changes and runs a
 * first validation. Each edit marks the dialog dirty and calls validate, which enables OK only
 * when every check passes and something has changed. okPressed stores the rule expression, which
 * callers read through getExpression, getResponseCode and getDescription.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.api.rules.BooleanExpression;
import com.ibm.zosconnect.api.rules.BooleanOperator;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.NumberUtilz;
import com.ibm.zosconnect.ui.common.util.StringUtilz;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.common.util.swt.ComboBuilder;
import com.ibm.zosconnect.ui.common.util.swt.CompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.LabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.MouseAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.MouseTrackAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.ScrolledCompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.SelectionAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.TextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodResponseComposite;
import com.ibm.zosconnect.ui.editors.ApiEditorMethodResponsesComposite;
import com.ibm.zosconnect.ui.editors.listeners.AddOrEditDialogListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AddOrEditResponseDialog extends StatusDialog {
		
	/**
	 * Used as the left margin of the add-rule row in createAddRulesButton.
	 */
	private static final int MaxFieldDecorationWidth = XSwt.getMaxFieldDecorationWidth();
	
	private FormToolkit toolkit;
	
	private ApiEditorMethodResponsesComposite logicalParent;
	private ApiEditorMethodResponseComposite responseComposite;
	
	private ServiceMappingController serviceMappingController;
	
	private String title;
	
	private Composite mainComposite;
	private Composite dialogArea;
	private ResponseCodeRulesComposite cmpResponseCodeRules;
	
	private Button btnOK;
	private Button btnImport;
	private Combo cmbStatusCode;
	
	private Text txtDescription;
	
	private Composite cmpAddRules;
	private ScrolledComposite cmpRulesSection;
	private Composite cmpRulesSummary;
	private Label lblAddRule;
	private Text txtRulesSummary;
	
	private String cmbStatusCodeVal;
	private String txtDescriptionVal;
	
	private ControlDecoration cmbStatusCodeDecoration;
	
	/**
	 * Response codes already present on the method, fetched once at construction; both the combo
	 * item list and the duplicate checks in validate use them.
	 */
	private List<Integer> definedResponseCodes;
	/**
	 * Extra validators; validate calls doValidate on each one in list order, and callers register
	 * them through getListeners.
	 */
	private List<AddOrEditDialogListener> listeners;
	
	private boolean isEditResponse;
	private BooleanExpression expression;
	/**
	 * Set only in edit mode, so an added response is never treated as the default one; when true,
	 * no rules section or summary is built.
	 */
	private boolean isDefaultResponse;
	/**
	 * Starts false, so OK stays disabled until the user changes the code or the description.
	 */
	private boolean isDirty = false;
	
	private PaintListener workbenchPaintListener;
	/**
	 * Screen size cached by updateRulesSectionDimensions; the workbench paint listener compares
	 * against it to detect a screen change.
	 */
	private Point screenSize; 
	
	public AddOrEditResponseDialog(Shell shell, ApiEditorMethodResponsesComposite logicalParent,
			ApiEditorMethodResponseComposite responseComposite, String title, FormToolkit toolkit) {
		
		super(shell);
		// Adds application modality to the inherited shell style, so the user must close this
		// dialog before working in other windows.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
		
		this.logicalParent = logicalParent;
		this.responseComposite = responseComposite;
		this.title = title;
		this.toolkit = toolkit;
		
		this.serviceMappingController = logicalParent.getLogicalParent().getServiceMappingController();
		
		this.listeners = new ArrayList<AddOrEditDialogListener>();
		this.definedResponseCodes = logicalParent.getDefinedResponseCodes();
		
		// A non-null response composite means edit mode; that response's code is then checked
		// against the parent's default code.
		if(null != responseComposite) {
			this.isEditResponse = true;
			this.isDefaultResponse = logicalParent.isDefaultResponseCode(responseComposite.getResponseCode());
		}
	}
	
	/**
	 * Used when adding a response
	 * 
	 * Constructor that requires a parent control, Logical parent, and title.
	 * 
	 * @param controlParent
	 * @param logicalParent
	 * @param title
	 */
	public AddOrEditResponseDialog(Shell controlParent, ApiEditorMethodResponsesComposite logicalParent,
								String title, FormToolkit toolkit) {
		this(controlParent, logicalParent, null, title, toolkit);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Control dialogArea = null;
		// Any failure while building is logged and shown in an error dialog, and null is returned
		// in its place.
		try {
			dialogArea = createDialogAreaInternal(parent);
		} catch(Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}
		return dialogArea;
	}

	private Control createDialogAreaInternal(Composite parent) throws Exception {
	
		// The parent is given the toolkit background with INHERIT_FORCE so child widgets take the
		// form colors.
		this.mainComposite = parent;
		mainComposite.setBackground(toolkit.getColors().getBackground());
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		
		dialogArea = new CompositeBuilder()
								.background(toolkit.getColors().getBackground())
								.numColumns(2)
								.build(mainComposite);
		
		int fontHeight = XSwt.getFontHeight(dialogArea);
		
/*
 * First Section
 */
		Composite cmpStatusCode = new CompositeBuilder()
								.numColumns(2)
								.build(dialogArea);
		new LabelBuilder()
						.text(Xlat.labelWithColon("APIDLG_LABEL_RESPONSE_CODE"))
						.verticalAlignment(SWT.CENTER)
						.build(cmpStatusCode);
		
		List<String> cmbStatusCodeItems = new ArrayList<String>();

		// In edit mode the list holds the response's own code plus every advertised code not yet
		// defined, so the current value stays selectable while other used codes are hidden.
		if(isEditResponse) {
			for(HttpStatusCodes statusCode : getAdvertisedStatusCodes()){
				if(responseComposite.getResponseCode().equals(statusCode.getCode())){
					cmbStatusCodeItems.add(statusCode.toDetail());
				} else {
					if(!definedResponseCodes.contains(statusCode.getCode())){
						cmbStatusCodeItems.add(statusCode.toDetail());
					}
				}
			}
		}else{
			for(HttpStatusCodes statusCode : getAdvertisedStatusCodes()){
				if(!definedResponseCodes.contains(statusCode.getCode())){
					cmbStatusCodeItems.add(statusCode.toDetail());
				}
			}
		}

		// Initial values: edit mode shows the response's code (its detail text when the code is
		// known, else the bare number) and its description; add mode uses the first offered item
		// and its standard description.
		if(isEditResponse) {
			HttpStatusCodes statusCode = HttpStatusCodes.fromCode(responseComposite.getResponseCode());
			
			if(null != statusCode) {
				cmbStatusCodeVal = statusCode.toDetail();
			} else {
				cmbStatusCodeVal = responseComposite.getResponseCodeAsString();
			}
			
			txtDescriptionVal = responseComposite.getDescription();
		} else {
			HttpStatusCodes statusCode = HttpStatusCodes.fromDetail(cmbStatusCodeItems.get(0));
			
			if(null != statusCode) {
				cmbStatusCodeVal = statusCode.toDetail();
				txtDescriptionVal = statusCode.getDescription();
			}
		}
		cmbStatusCode = new ComboBuilder()
						.items(cmbStatusCodeItems)
						.text(cmbStatusCodeVal)
						.listener(new SelectionAdapter2(cmpStatusCode) {
							// Choosing an item and typing both go through
							// handleModifyResponseCode.
							public void widgetSelected(SelectionEvent event, Control owner) throws Exception {
								handleModifyResponseCode();
							}
						})
						.listener(new VerifyListener2(cmpStatusCode) {
							public void verifyText(VerifyEvent event, Control owner) throws Exception {
								// Typed or pasted text is filtered through Xml10Validator before
								// it reaches the combo.
								event.text = Xml10Validator.removeInvalidChar(event.text, true);
							}
						})
						.listener(new ModifyListener2(cmpStatusCode) {
							public void modifyText(ModifyEvent event, Control owner) throws Exception {
								handleModifyResponseCode();
							}
						})
						.style(SWT.BORDER)
						.horizontalAlignment(SWT.LEFT)
						.horizontalIndent(5)
						.build(cmpStatusCode);
		cmbStatusCodeDecoration = new ControlDecoration(cmbStatusCode, SWT.BOTTOM | SWT.LEFT);
		
		// Offers the combo items as content proposals while typing; an accepted proposal replaces
		// the whole combo text.
		ContentProposalAdapter adapter = new ContentProposalAdapter(cmbStatusCode,
				new ComboContentAdapter(), new StatusCodeProposalProvider(), null, null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		adapter.setPropagateKeys(true);
		
/*
 * Second Section
 */
		Composite cmpDescription = new CompositeBuilder()
								.numColumns(2)
								.grabExcessHorizontalSpace(true)
								.build(dialogArea);
		new LabelBuilder()
						.text(Xlat.labelWithColon("APIEDIT_LABEL_DESCRIPTION"))
						.verticalAlignment(SWT.TOP)
						.horizontalAlignment(SWT.RIGHT)
						.build(cmpDescription);
		txtDescription = new TextBuilder()
						.text(txtDescriptionVal)
						.listener(new VerifyListener2(cmpDescription) {
							public void verifyText(VerifyEvent event, Control owner) throws Exception {
								event.text = Xml10Validator.removeInvalidChar(event.text, false);
							}
						})
						.listener(new ModifyListener2(cmpDescription) {
							public void modifyText(ModifyEvent event, Control owner) throws Exception {
								// Keeps the trimmed description in a field so getDescription reads
								// it rather than the widget.
								txtDescriptionVal = XSwt.getTrimText(txtDescription);
								setDirty(true);
								validate();
							}
						})
						.style(SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER)
						.grabExcessHorizontalSpace(true)
						.horizontalIndent(5)
						.widthHint(43 * XSwt.getAverageCharWidth(dialogArea))
						.heightHint(fontHeight * 3)
						.build(cmpDescription);

/*
 * Third Section
 */	
		Composite cmpSepLine = new CompositeBuilder()
						.horizontalSpan(2)
						.verticalIndent(10)
						.build(dialogArea);
		new LabelBuilder()
						.style(SWT.SEPARATOR | SWT.HORIZONTAL)
						.grabExcessHorizontalSpace(true)
						.build(cmpSepLine);

/*
 * Forth Section
 */
		Composite cmpResponseDesc = new CompositeBuilder()
				.numColumns(2)
				.horizontalSpan(2)
				.build(dialogArea);
		
		//determine if the default response code text is used
		if (!isDefaultResponse) {
		new LabelBuilder()
			.text(Xlat.description("APIDLG_RESPONSECODE_RULES_DESC"))
			.horizontalSpan(2)
			.build(cmpResponseDesc);
			
		// The rules composite lives inside a vertically scrolling container whose height is set
		// later by updateRulesSectionDimensions.
		cmpRulesSection = new ScrolledCompositeBuilder()
						.horizontalSpan(2)
						.verticalIndent(5)
						.style(SWT.V_SCROLL)
						.build(dialogArea);
		
		cmpResponseCodeRules = new ResponseCodeRulesComposite(cmpRulesSection,
				this, serviceMappingController, isEditResponse);
		cmpRulesSection.setContent(cmpResponseCodeRules);
		cmpRulesSection.setAlwaysShowScrollBars(true);
		// Scrolls automatically to keep the focused rule control in view.
		cmpRulesSection.setShowFocusedControl(true);
		
		createAddRulesButton();
		
		/*
		 * Fifth Section
		 */
		

		cmpRulesSummary = new CompositeBuilder()
						.horizontalSpan(2)
						.build(dialogArea);
		
		new LabelBuilder()
						.text(Xlat.label("APIDLG_RULES_SUMMARY"))
						.build(cmpRulesSummary);
		
		createSummaryText();

		} else{
		new LabelBuilder()
		.text(Xlat.description("APIDLG_RESPONSECODE_RULES_DESC_DFLT"))
		.horizontalSpan(2)
		.build(cmpResponseDesc);
		}

        // Links the dialog area to its help context id.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.zosconnect.ui.definingmultipleresponsecodes");
		
		return dialogArea;
	}

	private void createSummaryText() {

		int fontHeight = XSwt.getFontHeight(dialogArea);
		
		// Summary text whose content validate sets; updateRulesSectionDimensions sets its width
		// hint to the rules' preferred width.
		txtRulesSummary = new TextBuilder()
						.style(SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER)
						.background(XSwt.getColor(XSwt.RGB_LIGHT_GRAY))
						.grabExcessHorizontalSpace(true)
						.heightHint(fontHeight * 3)
						.build(cmpRulesSummary);
	}

	private void createAddRulesButton() {
		
		cmpAddRules = new CompositeBuilder()
						.numColumns(2)
						.marginLeft(MaxFieldDecorationWidth)
						.build(dialogArea);
		
		lblAddRule = new LabelBuilder()
						.toolTipText(Xlat.description("TOOLTIP_ADD_RULE"))
						.image(XImg.icon("icon-add@x1.png"))
						.listener(new MouseAdapter2(cmpRulesSection) {
							// Clicking the add icon appends a new rule and gives it focus.
							public void mouseUp(MouseEvent event) {
								ResponseCodeRuleComposite newRule = AddOrEditResponseDialog.this.cmpResponseCodeRules.addNewRule();
								newRule.setFocus();				
							}
						})
						.listener(new MouseTrackAdapter2(cmpRulesSection) {
							final Image normal = XImg.icon("icon-add@x1.png");
							final Image linked = XImg.icon("icon-add-hover@x1.png");
							// Remembers the image last set, so repeated enter or exit events do
							// not set the same image again.
							Image currImage = null;
							
							public void mouseEnter(MouseEvent event, Control owner) throws Exception {
								if(currImage != linked){
									XSwt.setImage(AddOrEditResponseDialog.this.lblAddRule, linked);
									currImage = linked;
								}
							}
							public void mouseExit(MouseEvent event, Control owner) throws Exception {
								if(currImage != normal){
									XSwt.setImage(AddOrEditResponseDialog.this.lblAddRule, normal);
									currImage = normal;
								}
							}
						})
						.horizontalAlignment(SWT.LEFT)
						.verticalAlignment(SWT.CENTER)
						.build(cmpAddRules);
		
		new LabelBuilder()
						.text(Xlat.label("APIDLG_LABEL_ADD_RULE"))
						.horizontalAlignment(SWT.LEFT)
						.verticalAlignment(SWT.CENTER)
						.build(cmpAddRules);
	}

	private void handleModifyResponseCode() {
		
		// The old description is compared with the known status descriptions so that a description
		// the user typed is kept; it is replaced only when it matches a standard one and the new
		// code is also known.
		String description = XSwt.getText(txtDescription);
		HttpStatusCodes oldStatusCode = HttpStatusCodes.fromDescription(description);
		
		// The field is updated before getHttpStatusCode, which reads it to find the new code.
		cmbStatusCodeVal = XSwt.getTrimText(cmbStatusCode);
		HttpStatusCodes newStatusCode = getHttpStatusCode();
		
		if(null != oldStatusCode && null != newStatusCode) {
			XSwt.setText(txtDescription, newStatusCode.getDescription());
		}
		
		setDirty(true);
		validate();
	}
	
	/**
	 * Validate the response code provided from the combobox.
	 * The value must be a valid status code and must not exist already.
	 * 
	 * When in edit mode, the current response code of the edited response
	 * is also accepted.
	 */
	protected IStatus validate() {
		
		// Clears any earlier error marker so only the checks of this pass can show one.
		XSwt.hideFieldDecoration(cmbStatusCodeDecoration);
		
		// The status stays OK_STATUS until the first failing check; later failures still set the
		// decoration message but never replace the first error status.
		IStatus status = Status.OK_STATUS;
		Integer newResponseCode = StringUtilz.getFirstInteger(cmbStatusCodeVal);
		
		// The first integer in the combo text must exist and fall in 100–599; for example 600, or
		// text with no digits, is rejected.
		if(null == newResponseCode || !NumberUtilz.isInRange(newResponseCode, 100, 599)) {
			//Response code is not valid
			String errorMsg = Xlat.error("RESPONSE_CODE_INVALID");
			XSwt.showErrorFieldDecoration(cmbStatusCodeDecoration, errorMsg);
			if(status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errorMsg);
			}
			
		}
		
		// In add mode any code already defined is a duplicate.
		if(!isEditResponse && null != newResponseCode && definedResponseCodes.contains(newResponseCode)) {
			//A response code for the value provided already exists
			String errorMsg = Xlat.error("RESPONSE_CODE_EXISTS", newResponseCode);
			XSwt.showErrorFieldDecoration(cmbStatusCodeDecoration, errorMsg);
			if(status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errorMsg);
			}
		}
		
		// In edit mode a defined code is a duplicate only when it differs from the code of the
		// response being edited, so keeping the current code passes.
		if(isEditResponse && null != newResponseCode && definedResponseCodes.contains(newResponseCode) && null != responseComposite && !newResponseCode.equals(responseComposite.getResponseCode())) {
			//A response code for the value provided already exists
			//The new response code also doesn't match the value in edit mode
			responseComposite.getResponseCode();
			String errorMsg = Xlat.error("RESPONSE_CODE_EXISTS", newResponseCode);
			XSwt.showErrorFieldDecoration(cmbStatusCodeDecoration, errorMsg);
			if(status == Status.OK_STATUS) {
				status =new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", errorMsg);
			}
		}
		
		// Listener results are compared by identity with Status.OK_STATUS, so any other status
		// instance a listener returns replaces a still-OK status.
		for(Iterator<AddOrEditDialogListener> listenersIt = listeners.iterator(); listenersIt.hasNext();) {
			AddOrEditDialogListener listener = listenersIt.next();
			IStatus newStatus = listener.doValidate();
			
			if(status == Status.OK_STATUS && newStatus != Status.OK_STATUS) {
				status = newStatus;
			}
		}
		
		// The summary exists only for non-default responses; it is emptied while any check fails.
		if(!isDefaultResponse) {
			if(status == Status.OK_STATUS){
				XSwt.setText(txtRulesSummary, getRulesSummaryString());
			}else{
				XSwt.setText(txtRulesSummary, "");
			}
		}
		
		// Passes the status to updateStatus, which also decides whether OK is enabled.
		updateStatus(status);
		
		return status;
	}

	/**
	 * Constructs a summary String of the rules.
	 * 
	 * @return
	 */
	private String getRulesSummaryString() {
		
		// With one rule the summary is its name; with two, the names joined by the first rule's
		// AND/OR text; with more, AND runs are grouped in parentheses.
		String summary = "";
		List<ResponseCodeRuleComposite> ruleComposites = cmpResponseCodeRules.getRuleComposites();

		//single rule summary
		if(ruleComposites.size() == 1) {
			summary = ruleComposites.get(0).getRuleName();
			
		} else if(ruleComposites.size() == 2){	//two rule summary
			
			String ruleOne = ruleComposites.get(0).getRuleName();
			String ruleAndorValue = ruleComposites.get(0).getAndORString();
			String ruleTwo = ruleComposites.get(1).getRuleName();
			
			summary = ruleOne + " " + ruleAndorValue + " " + ruleTwo;
			
		} else {
			//summary of more than two rules
			boolean currInAndState = false;
			boolean nextIsAndState = false;
			
			// Stays true only if every operator in the loop is AND.
			boolean onlyAnds = true;
			
			// Each rule's AND/OR string joins it to the next rule, so the loop appends every rule
			// but the last followed by its operator, and the last rule's name is appended after
			// the loop.
			for(ResponseCodeRuleComposite currRule : ruleComposites.subList(0, ruleComposites.size() - 1)) {
				
				BooleanOperator andOrOp = ResponseCodeRulesComposite.getAndOrEnum(currRule.getAndORString());
				if(null == andOrOp) {
					//Can't be done, this is already validated.
					break;
				}
				
				if(andOrOp == BooleanOperator.AND) {
					nextIsAndState = true;
				} else {
					onlyAnds = false;
					nextIsAndState = false;
				}
				
				// An opening parenthesis starts each run of ANDs. Trace for A AND B OR C AND D:
				// after A the text is "(A AND ", B closes it to "(A AND B) OR ", C opens "(C AND
				// ", and the last rule gives "(A AND B) OR (C AND D)".
				if(!currInAndState && nextIsAndState) {
					//prepend open parens
					summary += "(";
				}
				
				summary += currRule.getRuleName();
				
				if(nextIsAndState) {
					summary += " AND ";
					currInAndState = true;
				} else {
					if(currInAndState) {
						summary += ")";
					}
					summary += " OR ";
					currInAndState = false;
				}
			}
			
			//Append the last rule to the summary
			summary += ruleComposites.get(ruleComposites.size() - 1).getRuleName();
			if(currInAndState) {
				summary += ")";
			}
			
			//Handle the edge case where the user only ANDed rules together, but didn't have parens
			//and implicitly got parens. 
			if(onlyAnds) {
				// With only ANDs the whole text is one group, e.g. "(A AND B AND C)", so the outer
				// parentheses are removed to give "A AND B AND C".
				summary = summary.substring(1, summary.length() - 1);
			}
		}
		
		return summary;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The title passed to the constructor becomes the shell text.
		shell.setText(title);
	}

	@Override
	public void create() {
		// super.create builds the dialog area and the button bar, so btnOK exists before validate
		// runs at the end.
		super.create();
		
		// Layouts run before updateRulesSectionDimensions, which measures preferred sizes, and the
		// shell is packed only after the new height hint is set.
		XSwt.layout(cmpResponseCodeRules, true);
		if (!isDefaultResponse) {
			XSwt.layout(cmpRulesSection, true);
		}	
		XSwt.layout(dialogArea, true);
		if (!isDefaultResponse) {
			updateRulesSectionDimensions();
		}
		packShell();
		XSwt.centerInWorkbench(getShell());
		if (!isDefaultResponse) {
			registerWorkbenchPaintListener();
		}	
		validate();
	}

	/**
	 * Caps the rules section to whole rule heights that fit in 80% of the screen height. Example:
	 * screen 1000 high gives 800; five rules at 300 high make 60 per rule; a 500-high shell leaves
	 * 200 for other content, so 600 is available, 10 rules fit, min(10, 5) = 5 and the hint is
	 * 300.
	 */
	public void updateRulesSectionDimensions() {
		
		//get the smallest "possible" screen size for resizing
		screenSize = XSwt.getSmallestScreenSize();
		
		//modify the screen size to only allow the screen to be 80%
		Point useScreenSize = new Point(screenSize.x, (int)(screenSize.y * 0.8));
		
		//first give the cmpRulesSection NO height hint to get total size.
		GridDataBuilder.setHeightHint(cmpRulesSection, SWT.DEFAULT);
		
		//compute preferred rules control size
		Point cmpRulesSize = cmpResponseCodeRules.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		//compute the non-rule content size.  Basically all size elements, but the rules section
		dialogArea.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		//compute the overall preferred size of the shell
		Point shellSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		int totalRuleCount = cmpResponseCodeRules.getTotalRules();
		
		//determine the height of each rule composite by taking the total height of all rules composites and dividing by total rule count
		int heightOfOneRule = cmpRulesSize.y / totalRuleCount;
		int heightOfNonRuleContent = shellSize.y - cmpRulesSize.y; 
		
		//determine how much height available after subtracting preferred non-rules content height
		int availHeightForRules = useScreenSize.y - heightOfNonRuleContent;
		
		//determine rules per page
		int maxPageRuleCount = availHeightForRules / heightOfOneRule;
		
		//use the smaller of total rule count and max rules per page to get "number of displayable rules"
		int usePageRuleCount = Math.max(1, Math.min(maxPageRuleCount, totalRuleCount));
		
		//get new preferred height
		int rulesSectionHeight = heightOfOneRule * usePageRuleCount;
		
		//set new rules section hint
		GridDataBuilder.setHeightHint(cmpRulesSection, rulesSectionHeight);
		
		//update the rules summary field grid width
		GridDataBuilder.setWidthHint(txtRulesSummary, cmpRulesSize.x);
	}
	
	private void registerWorkbenchPaintListener() {
		
		// The workbench shell repaints when it moves or resizes; only a change in the smallest
		// screen size triggers resizing and repacking.
		workbenchPaintListener = new PaintListener() {
			public void paintControl(PaintEvent e) {
				
				//event is fired whenever the window is re-sized or moved.
				//Only take action if the size changes.
				Point newScreenSize = XSwt.getSmallestScreenSize();
				
				if(newScreenSize.x != screenSize.x || newScreenSize.y != screenSize.y) {
					updateRulesSectionDimensions();
					packShell();
				}
			}
		};
		
		XSwt.getWorkbenchShell().addPaintListener(workbenchPaintListener);
		
		// The listener is removed when the dialog shell is disposed, so it does not keep running
		// on the workbench shell after the dialog closes.
		getShell().addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				XSwt.getWorkbenchShell().removePaintListener(workbenchPaintListener);
			}
		});
	}

	/**
	 * Scrolls the rules section so the given rule is visible and focuses it; nothing happens if
	 * either control is already disposed.
	 */
	public void focusRule(ResponseCodeRuleComposite cmpRule) {
		
		if(!XSwt.isAnyDisposed(cmpRulesSection, cmpRule)) {		
			//This should make the rule visible when its added
			cmpRulesSection.showControl(cmpRule);
			
			//set focus to the rule
			XSwt.focus(cmpRule);
		}

	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The OK button is kept so updateStatus can enable or disable it.
		btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void updateStatus(IStatus status) {
		super.updateStatus(status);
		
		// OK is enabled only when the status is OK and the dialog is dirty, so an unchanged edit
		// cannot be confirmed.
		if(XSwt.isOK(status) && isDirty()){
			XSwt.enable(btnOK);
		} else {
			XSwt.disable(btnOK);
		}
	}
	
	/**
	 * Gets the response code provided for the response
	 * 
	 * @return
	 */
	public Integer getResponseCode() {
		// The same first-integer parse validate uses; returns null when the combo text holds no
		// integer.
		return StringUtilz.getFirstInteger(cmbStatusCodeVal);
	}
	
	/**
	 * gets the description provided for the response
	 * 
	 * @return
	 */
	public String getDescription() {
		return txtDescriptionVal;
	}

	public HttpStatusCodes getHttpStatusCode() {
		// Looks up the known status for the current code; handleModifyResponseCode treats a null
		// result as an unknown code.
		return HttpStatusCodes.fromCode(getResponseCode());
	}

	/**
	 * Supplies combo proposals: all items when the text is empty, otherwise items starting with
	 * the text (ignoring case) first, then items that merely contain it, each listed once.
	 */
	private class StatusCodeProposalProvider implements IContentProposalProvider {

		@Override
		public IContentProposal[] getProposals(String text, int textLen) {
			
			// text is the text in the combobox, textLen is the current location
			text = StringUtils.trimToEmpty(text);
			List<IContentProposal> proposals = new ArrayList<IContentProposal>();
			
			if(StringUtils.isEmpty(text)) {
				for(String item : cmbStatusCode.getItems()) {
					proposals.add(new ContentProposal(item));
				}
			} else {
				List<String> proposedItems = new ArrayList<String>();
				
				//first only find proposals where the text starts with
				for(String item : cmbStatusCode.getItems()) {
					if(StringUtils.startsWithIgnoreCase(item, text)) {
						proposals.add(new ContentProposal(item));
						proposedItems.add(item);
					}
				}
				
				//now find proposals that at least contain the text
				for(String item : cmbStatusCode.getItems()) {
					if(!proposedItems.contains(item) && StringUtils.containsIgnoreCase(item, text)) {
						proposals.add(new ContentProposal(item));
					}
				}
			}
			
			return proposals.toArray(new IContentProposal[proposals.size()]);
		}
	}
	
	protected void packShell() {
		getShell().pack();
	}

	
	public List<HttpStatusCodes> getAdvertisedStatusCodes() {
		// Status codes offered in the combo, chosen by HttpStatusCodes.getByClass with these flag
		// values.
		return HttpStatusCodes.getByClass(false, true, true, true, true);
	}
	
	public BooleanExpression getExpression() {
		return expression;
	}
	
	@Override
	protected void okPressed() {
		
		// Non-default responses build the expression from the current rules; a default response
		// being edited keeps its existing expression.
		if(!isDefaultResponse) {
			expression = cmpResponseCodeRules.createBooleanExpressionFromRules();
		} else if(isEditResponse) {
			expression = responseComposite.getBooleanExpression();
		}
		
		super.okPressed();
	}

	public List<AddOrEditDialogListener> getListeners() {
		return listeners;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}
}
