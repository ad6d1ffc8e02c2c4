/*
 * Builds one editable row of a response-code rule list: a name text, a service property path combo
 * with content assist, a comparison operator combo, a comparison value text, an AND/OR combo, and
 * icon labels to move the row up, move it down or remove it. The row casts its SWT parent to
 * ResponseCodeRulesComposite, which supplies the leaf properties, the rule order and the sibling
 * rows. Each row registers itself with the AddOrEditResponseDialog's listener list and removes
 * itself on dispose. Every edit marks the dialog dirty and calls its validate, and doValidate then
 * recomputes enablement, operator choices, error decorations and tooltips, returning the first
 * error as a Status.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.api.rules.BooleanOperator;
import com.ibm.zosconnect.ui.common.util.XImg;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.util.swt.ComboBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.LabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ModifyListener2;
import com.ibm.zosconnect.ui.common.util.swt.MouseAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.MouseTrackAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.SelectionAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.TextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.controllers.util.ResponseCodeRulesUtil;
import com.ibm.zosconnect.ui.editors.listeners.AddOrEditDialogListener;

import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ResponseCodeRuleComposite extends Composite implements
		AddOrEditDialogListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/**
	 * Computed once per class load and used as the grid's horizontal spacing, so the decoration
	 * drawn at the left-bottom of each control fits in the gap between columns.
	 */
	private static final int MaxFieldDecorationWidth = XSwt
			.getMaxFieldDecorationWidth();

	/**
	 * Set by casting the SWT parent, so a parent of any other type makes construction fail with a
	 * ClassCastException.
	 */
	private ResponseCodeRulesComposite logicalParent;
	/**
	 * Lets the anonymous listeners pass this row to the parent and dialog, since inside them
	 * `this` is the listener object.
	 */
	private ResponseCodeRuleComposite self;

	private Text txtRuleName;
	private Text txtComparisonValue;
	private Combo cmbServicePropertyPath;
	private Combo cmbComparisonOperator;
	private Combo cmbLogicalOperator;
	private Label lblMoveUp;
	private Label lblMoveDown;
	private Label lblRemove;

	/**
	 * Error decorations, one per input control; doValidate shows them with a message and hides
	 * them again once the field passes.
	 */
	private ControlDecoration cd_txtRuleName;
	private ControlDecoration cd_cmbFieldPath;
	private ControlDecoration cd_cmbComparisonOperator;
	private ControlDecoration cd_cmbBooleanAndOr;
	private ControlDecoration cd_textValue;

	/**
	 * Keys of the parent's leaf property map, filled before the combos are built; they serve as
	 * the path combo items and as the set of known paths in doValidate.
	 */
	private List<String> servicePropertyPaths = new ArrayList<String>();

	/**
	 * Only set by the new-rule constructor and only used to build the default rule name.
	 */
	private int ruleNumber;
	/**
	 * True only through the existing-rule constructor; the rule fields below hold that rule's
	 * initial values and stay null for a new row.
	 */
	private boolean isExistingRule = false;
	private String ruleName = null;

	private String ruleServicePropertyPath = null;
	private String ruleComparisonValue = null;
	private BooleanOperator ruleOperator = null;
	private BooleanOperator ruleAndOr = null;

	/**
	 * Preferred size measured while the combo still holds every operator; its width becomes the
	 * width hint, so the column keeps that width when doValidate later swaps in a shorter list.
	 */
	private Point size_cmbComparisonOperator;
	private AddOrEditResponseDialog responseDialog;

	/**
	 * Becomes true on any selection or edit in the path combo. While false, an unknown path is
	 * reported as not found, naming the path; once true, an unknown path gets the empty-field
	 * message instead.
	 */
	private boolean servicePropertyPathModified = false;
	
	/**
	 * Creates a blank row numbered ruleNum. The parent must be set before createContent, because
	 * populateServicePropertyPaths reads its leaf properties.
	 */
	public ResponseCodeRuleComposite(Composite controlParent, int ruleNum,
			AddOrEditResponseDialog responseDialog) {
		super(controlParent, SWT.NONE);
		logicalParent = (ResponseCodeRulesComposite) controlParent;
		ruleNumber = ruleNum;
		this.responseDialog = responseDialog;
		self = this;
		createContent();
		responseDialog.getListeners().add(self);
		// Unregisters on dispose so the dialog does not go on validating a row whose widgets are
		// gone.
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				responseDialog.getListeners().remove(self);
			}
		});
	}

	/**
	 * Creates a row prefilled from an existing rule. The rule fields must be assigned before
	 * createContent, because each add method reads them to set initial text, selection and
	 * enablement.
	 */
	public ResponseCodeRuleComposite(Composite controlParent, String filedName,
			String servicePropertyPath, BooleanOperator booleanOperator,
			String comparisonValue, BooleanOperator booleanAndOr,
			AddOrEditResponseDialog responseDialog) {
		super(controlParent, SWT.NONE);
		isExistingRule = true;
		ruleName = filedName;
		ruleServicePropertyPath = servicePropertyPath;
		ruleComparisonValue = comparisonValue;
		ruleOperator = booleanOperator;
		ruleAndOr = booleanAndOr;
		logicalParent = (ResponseCodeRulesComposite) controlParent;
		this.responseDialog = responseDialog;
		self = this;
		responseDialog.getListeners().add(self);
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				responseDialog.getListeners().remove(self);
			}
		});
		createContent();
	}

	/**
	 * Lays out eight columns, one per control in the order they are added below, with no margins
	 * and the decoration-sized gap between columns.
	 */
	private void createContent() {
		setLayout(new GridLayoutBuilder().numColumns(8).marginHeight(0)
				.marginWidth(0).horizontalSpacing(MaxFieldDecorationWidth + 3)
				.verticalSpacing(0).build());
		setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true)
				.build());
		// Makes every child control take this composite's background.
		setBackgroundMode(SWT.INHERIT_DEFAULT);

		// populate field names
		populateServicePropertyPaths();
		addTxtRuleNumber();
		addCmbField();
		addCmbBooleanComparison();
		addTxtValue();
		addCmbBooleanAndOrOperator();
		addLblMoveUp();
		addLblMoveDown();
		addLblRemove();

	}

	/**
	 * For an existing rule the stored name is shown; otherwise the name is the localized rule
	 * label, a space and the number, so a label L and number 3 give "L 3".
	 */
	private void addTxtRuleNumber() {
		String ruleNumberStr;
		if (isExistingRule && ruleName != null) {
			ruleNumberStr = ruleName;
		} else {
			ruleNumberStr = Xlat.label("APIDLG_LABEL_RULE") + " " //$NON-NLS-1$
					+ ruleNumber;
		}
		txtRuleName = new TextBuilder()
				.text(ruleNumberStr)
				.listener(new VerifyListener2(self) {
					public void verifyText(VerifyEvent event, Control owner)
							throws Exception {
						// Strips characters that are not valid in XML 1.0 from typed or pasted
						// text before it reaches the widget.
						event.text = Xml10Validator.removeInvalidChar(
								event.text, true);
					}
				})
				.listener(new ModifyListener2(self) {
					public void modifyText(ModifyEvent event, Control owner)
							throws Exception {
						// Every name edit marks the dialog dirty and revalidates the whole dialog,
						// which in turn calls doValidate on each registered row.
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				}).style(SWT.BORDER)
				.widthHint(15 * XSwt.getAverageCharWidth(this)).build(this);

		cd_txtRuleName = new ControlDecoration(txtRuleName,
				SWT.LEFT | SWT.BOTTOM);
	}

	/**
	 * The path combo is editable, not read-only, so users may type a path that is not in the list;
	 * doValidate catches unknown paths.
	 */
	private void addCmbField() {
		cmbServicePropertyPath = new ComboBuilder()
				.items(servicePropertyPaths).text(ruleServicePropertyPath)
				.listener(new SelectionAdapter2(self) {
					public void widgetSelected(SelectionEvent event,
							Control owner) throws Exception {
						servicePropertyPathModified = true;
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				})
				.listener(new ModifyListener2(self) {
					@Override
					public void modifyText(ModifyEvent event, Control owner)
							throws Exception {
						servicePropertyPathModified = true;
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				}).style(SWT.BORDER)
				.widthHint(43 * XSwt.getAverageCharWidth(this)).build(this);

		// Prefix and substring matches from FieldProposalProvider are offered while typing; with a
		// null key stroke and null activation characters, JFace opens the popup automatically on
		// any alphanumeric character.
		cd_cmbFieldPath = new ControlDecoration(cmbServicePropertyPath,
				SWT.LEFT | SWT.BOTTOM);

		// content assist for the field names combo
		ContentProposalAdapter adapter = new ContentProposalAdapter(
				this.cmbServicePropertyPath, new ComboContentAdapter(),
				new FieldProposalProvider(), null, null);
		// Choosing a proposal replaces the whole combo text instead of inserting at the cursor.
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		// Keys typed while the popup is open also reach the combo, so its text and the proposal
		// filter stay in step.
		adapter.setPropagateKeys(true);
	}

	/**
	 * The read-only operator combo starts with every operator and is enabled only if the path
	 * combo already has text, so a new row keeps it disabled until doValidate sees a path.
	 */
	private void addCmbBooleanComparison() {
		String ruleOperatorUIStr = null;
		if (ruleOperator != null) {
			ruleOperatorUIStr = ResponseCodeRulesUtil.getUIStringFromBooleanOperator(ruleOperator);
		}

		cmbComparisonOperator = new ComboBuilder()
				.items(ResponseCodeRulesUtil.getAllBooleanOperatorUIStrings())
				.text(ruleOperatorUIStr)
				.listener(new SelectionAdapter2(self) {
					@Override
					public void widgetSelected(SelectionEvent event,
							Control owner) throws Exception {
						XSwt.setTooltipText(cmbComparisonOperator,
								XSwt.getText(cmbComparisonOperator));
						BooleanOperator op = ResponseCodeRulesUtil.getBooleanOperatorFromUIString(
								XSwt.getText(cmbComparisonOperator));
						// EXISTS takes no comparison value, so the value text is emptied and
						// disabled; doValidate likewise skips the empty-value check for EXISTS.
						if (op == BooleanOperator.EXISTS) {
							XSwt.setText(txtComparisonValue, ""); //$NON-NLS-1$
							XSwt.disable(txtComparisonValue);
						} else {
							XSwt.enable(txtComparisonValue);
						}
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				})
				.style(SWT.BORDER | SWT.READ_ONLY)
				.enabled(StringUtils.isNotEmpty(cmbServicePropertyPath.getText()))
				.build(this);

		cd_cmbComparisonOperator = new ControlDecoration(
				cmbComparisonOperator, SWT.LEFT | SWT.BOTTOM);

		// Measured after the items are set, so the width fits the longest operator string.
		size_cmbComparisonOperator = cmbComparisonOperator.computeSize(
				SWT.DEFAULT, SWT.DEFAULT);
		((GridData) cmbComparisonOperator.getLayoutData()).widthHint = size_cmbComparisonOperator.x;
	}

	/**
	 * The value text starts enabled only for an existing rule that has a value and whose operator
	 * is compatible with its path's property; new rows start disabled.
	 */
	private void addTxtValue() {
		boolean enabled = false;
		if (isExistingRule) {
			if (ruleComparisonValue != null
					&& isCompatibleOperator(ruleServicePropertyPath, ruleOperator)) {
				enabled = true;
			}
		}
		
		txtComparisonValue = new TextBuilder()
				.text((ruleComparisonValue != null) ? ruleComparisonValue : "")
				.listener(new VerifyListener2(self) {
					public void verifyText(VerifyEvent event, Control owner)
							throws Exception {
						event.text = Xml10Validator.removeInvalidChar(
								event.text, false);
					}
				})
				.listener(new ModifyListener2(self) {
					@Override
					public void modifyText(ModifyEvent event, Control owner)
							throws Exception {
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				}).style(SWT.BORDER)
				.widthHint(33 * XSwt.getAverageCharWidth(this))
				.enabled(enabled).build(this);
		cd_textValue = new ControlDecoration(txtComparisonValue,
				SWT.LEFT | SWT.BOTTOM);
	}

	/**
	 * Enabled for an existing rule, or when an AND/OR value was supplied.
	 */
	private void addCmbBooleanAndOrOperator() {
		boolean enabled = false;
		
		if (isExistingRule || ruleAndOr != null) {
			enabled = true;
		}
		
		String ruleAndOrUIStr = null;
		if (ruleAndOr != null) {
			ruleAndOrUIStr = ResponseCodeRulesUtil.getUIStringFromBooleanOperator(ruleAndOr);
		}
		
		cmbLogicalOperator = new ComboBuilder()
				.items(ResponseCodeRulesUtil.getLogicalOperatorUIStrings())
				.text(ruleAndOrUIStr)
				.listener(new SelectionAdapter2(self) {
					@Override
					public void widgetSelected(SelectionEvent event,
							Control owner) throws Exception {
						// Choosing AND or OR on the last row appends a new row, so the connector
						// always has a rule after it.
						if (logicalParent.isLastRule(self)) {
							logicalParent.addNewRule();
						}
						responseDialog.setDirty(true);
						responseDialog.validate();
					}
				})
				.style(SWT.BORDER | SWT.READ_ONLY).enabled(enabled).build(this);
		cd_cmbBooleanAndOr = new ControlDecoration(cmbLogicalOperator,
				SWT.LEFT | SWT.BOTTOM);
	}

	/**
	 * On mouse release the row moves one place earlier; the first row instead shows an information
	 * message naming the rule.
	 */
	private void addLblMoveUp() {
		lblMoveUp = new LabelBuilder()
				.image(XImg.icon("icon-move-up@x1.png"))
				.listener(new MouseAdapter2(self) {
					@Override
					public void mouseUp(MouseEvent event) {
						// move the rule up
						if (!logicalParent.isFirstRule(self)) {
							logicalParent.moveRuleUp(self);
							responseDialog.setDirty(true);
							responseDialog.validate();
						} else {
							// We are already the first rule. A popup dialog open.
							new ApiEditorMessageDialog(getShell(), true)
									.openInfo(Xlat.description("INFO_RULE_ALREADY_HIGHEST", //$NON-NLS-1$
											new String[] { XSwt.getText(txtRuleName) }));
						}
					}
				})
				.listener(new MouseTrackAdapter2(self) {
					// The hover image is shown only when a move up is possible; currImage records
					// the shown image so setImage is not repeated on each enter or exit.
					final Image normal = XImg
							.icon("icon-move-up@x1.png"); //$NON-NLS-1$
					final Image linked = XImg
							.icon("icon-move-up-hover@x1.png"); //$NON-NLS-1$
					Image currImage = null;

					@Override
					public void mouseEnter(MouseEvent event, Control owner)
							throws Exception {
						if (!logicalParent.isFirstRule(self) && currImage != linked) {
							XSwt.setImage(lblMoveUp, linked);
							currImage = linked;
						}
					}

					@Override
					public void mouseExit(MouseEvent event, Control owner)
							throws Exception {
						if (currImage != normal) {
							XSwt.setImage(lblMoveUp, normal);
							currImage = normal;
						}
					}
				}).horizontalAlignment(SWT.RIGHT)
				.verticalAlignment(SWT.CENTER).build(this);
	}

	/**
	 * Mirror of addLblMoveUp: the row moves one place later, and the last row shows an information
	 * message instead.
	 */
	private void addLblMoveDown() {
		lblMoveDown = new LabelBuilder()
				.image(XImg.icon("icon-move-down@x1.png"))
				.listener(new MouseAdapter2(self) {
					@Override
					public void mouseUp(MouseEvent event) {
						// move the rule down
						if (!logicalParent.isLastRule(self)) {
							logicalParent.moveRuleDown(self);
							responseDialog.setDirty(true);
							responseDialog.validate();
						} else {
							// We are already the last rule. A popup dialog open.
							new ApiEditorMessageDialog(getShell(), true)
									.openInfo(Xlat.description("INFO_RULE_ALREADY_LOWEST", //$NON-NLS-1$
											new String[] { XSwt.getText(txtRuleName) }));
						}
					}
				})
				.listener(new MouseTrackAdapter2(self) {
					final Image normal = XImg
							.icon("icon-move-down@x1.png"); //$NON-NLS-1$
					final Image linked = XImg
							.icon("icon-move-down-hover@x1.png"); //$NON-NLS-1$
					Image currImage = null;

					@Override
					public void mouseEnter(MouseEvent event, Control owner)
							throws Exception {
						// Hover highlight only when a move down is possible.
						if (!logicalParent.isLastRule(self) && currImage != linked) {
							XSwt.setImage(lblMoveDown, linked);
							currImage = linked;
						}
					}

					@Override
					public void mouseExit(MouseEvent event, Control owner)
							throws Exception {
						if (currImage != normal) {
							XSwt.setImage(lblMoveDown, normal);
							currImage = normal;
						}
					}
				}).horizontalAlignment(SWT.RIGHT)
				.verticalAlignment(SWT.CENTER).build(this);
	}

	/**
	 * Removes the row after the user confirms; when only one rule is left, an information message
	 * appears instead, so the list never becomes empty through this label.
	 */
	private void addLblRemove() {
		lblRemove = new LabelBuilder()
				.image(XImg.icon("icon-delete@x1.png"))
				.listener(new MouseAdapter2(self) {
					@Override
					public void mouseUp(MouseEvent event) {
						// Removes the propertyRule after a confirmation dialog
						if (!logicalParent.isOnlyOneRuleLeft()) {
							ApiEditorMessageDialog dialog = new ApiEditorMessageDialog(XSwt.getActiveShell(), true);
							if (dialog.openConfirm(Xlat.description(
									"CONFIRM_DELETE_RULE", //$NON-NLS-1$
									new String[] { XSwt.getText(txtRuleName) }))) {
								logicalParent.removeRule(self);
								responseDialog.setDirty(true);
								responseDialog.validate();
							}
						} else {
							new ApiEditorMessageDialog(getShell(), true).openInfo(Xlat
									.description("INFO_RULE_AT_LEAST_ONE")); //$NON-NLS-1$
						}
					}
				})
				.listener(new MouseTrackAdapter2(self) {
					final Image normal = XImg
							.icon("icon-delete@x1.png"); //$NON-NLS-1$
					final Image linked = XImg
							.icon("icon-delete-hover@x1.png"); //$NON-NLS-1$
					Image currImage = null;

					@Override
					public void mouseEnter(MouseEvent event, Control owner)
							throws Exception {
						// Hover highlight only when removal is allowed.
						if (!logicalParent.isOnlyOneRuleLeft() && currImage != linked) {
							XSwt.setImage(lblRemove, linked);
							currImage = linked;
						}
					}

					@Override
					public void mouseExit(MouseEvent event, Control owner)
							throws Exception {
						if (currImage != normal) {
							XSwt.setImage(lblRemove, normal);
							currImage = normal;
						}
					}
				}).horizontalAlignment(SWT.RIGHT)
				.verticalAlignment(SWT.CENTER).build(this);

	}

	/**
	 * The getters below read the live widget text, not the initial rule fields.
	 */
	public String getRuleName() {
		return XSwt.getText(txtRuleName);
	}

	public String getServicePropertyPath() {
		return XSwt.getText(cmbServicePropertyPath);
	}

	/**
	 * Maps the displayed operator text back to its enum and returns the enum's toString; returns
	 * null when no operator is chosen or the text matches none.
	 */
	public String getBooleanOperatorString() {
		BooleanOperator op = ResponseCodeRulesUtil.getBooleanOperatorFromUIString(
				cmbComparisonOperator.getText());
		if (op == null) {
			return null;
		} else {
			return op.toString();
		}
	}

	public String getComparisonValue() {
		return XSwt.getText(txtComparisonValue);
	}

	/**
	 * Unlike getBooleanOperatorString, this returns the displayed AND/OR text as is.
	 */
	public String getAndORString() {
		return XSwt.getText(cmbLogicalOperator);
	}

	/**
	 * Looks up the property for the path in the parent's leaf map; a path not in the map yields a
	 * null property, which goes to the util check unchanged.
	 */
	private boolean isCompatibleOperator(String leafFieldPath,
			BooleanOperator operator) {
		Property property = logicalParent.getLeafProperties().get(
				leafFieldPath);
		return ResponseCodeRulesUtil.isOperatorCompatible(property, operator);
	}

	private List<String> getPropertyOperatorUIStrings(String leafFieldPath) {
		Property property = logicalParent.getLeafProperties().get(
				leafFieldPath);
		return ResponseCodeRulesUtil.getPropertyOperatorUIStrings(property);
	}

	/**
	 * Copies the map keys in the parent map's iteration order, which becomes the combo item order.
	 */
	private void populateServicePropertyPaths() {
		for (Map.Entry<String, Property> leafProperty : logicalParent.getLeafProperties().entrySet()) {
			String leafFieldPath = leafProperty.getKey();
			servicePropertyPaths.add(leafFieldPath);
		}
	}

	/**
	 * Proposals come from the path combo's current items: all of them for empty or blank input,
	 * otherwise case-insensitive prefix matches first, then other items that contain the text.
	 * With items "a.b" and "x.ab" and input "A", "a.b" comes first as a prefix match, then "x.ab"
	 * as a substring match.
	 */
	private class FieldProposalProvider implements IContentProposalProvider {
		@Override
		public IContentProposal[] getProposals(String text, int textLen) {
			text = StringUtils.trimToEmpty(text);
			List<IContentProposal> proposals = new ArrayList<>();

			if (StringUtils.isEmpty(text)) {
				// return complete list
				for (String item : cmbServicePropertyPath.getItems()) {
					proposals.add(new ContentProposal(item));
				}
			} else {
				// return items that start with 'text' first
				List<String> proposedItems = new ArrayList<String>();
				for (String item : cmbServicePropertyPath.getItems()) {
					if (StringUtils.startsWithIgnoreCase(item, text)) {
						proposals.add(new ContentProposal(item));
						proposedItems.add(item);
					}
				}
				// then items that contain 'text'
				for (String item : cmbServicePropertyPath.getItems()) {
					// proposedItems keeps prefix matches from being listed a second time, since
					// every prefix match also contains the text.
					if (!proposedItems.contains(item)) {
						if (StringUtils.containsIgnoreCase(item, text)) {
							proposals.add(new ContentProposal(item));
						}
					}
				}
			}

			return proposals.toArray(new IContentProposal[proposals.size()]);
		}
	}

	/**
	 * Clears any AND/OR choice and disables the combo.
	 */
	protected void clearDisableBooleanAndOrCombo() {
		XSwt.deselectAll(cmbLogicalOperator);
		XSwt.disable(cmbLogicalOperator);
	}

	/**
	 * Enables AND/OR only when a path has been entered; otherwise it leaves the combo as it is.
	 */
	protected void enableBooleanAndOrCombo() {
		if (cmbServicePropertyPath.getText() != null
				&& !cmbServicePropertyPath.getText().isEmpty()) {
			cmbLogicalOperator.setEnabled(true);
		}
	}

	/**
	 * Runs each time the dialog validates. It first refreshes enablement, then checks name, path,
	 * operator, AND/OR and value in turn; each failing check shows its own decoration, but only
	 * the first failure becomes the returned status.
	 */
	@Override
	public IStatus doValidate() {
		IStatus status = Status.OK_STATUS;

		// variables used frequently in the following logic
		BooleanOperator comparisonOperator = ResponseCodeRulesUtil.getBooleanOperatorFromUIString(XSwt.getText(cmbComparisonOperator));
		BooleanOperator logicalOperator = ResponseCodeRulesUtil.getBooleanOperatorFromUIString(XSwt.getText(cmbLogicalOperator));

		// If a property is filled in, limit the operators to the ones applicable for that property
		String servicePropertyPath = getServicePropertyPath();
		// With a path entered, the operator list is narrowed to the operators allowed for that
		// path's property. The current operator text is saved first and put back if the new list
		// still contains it; otherwise the selection is cleared.
		if (!StringUtils.isBlank(servicePropertyPath)) {
			List<String> operators = getPropertyOperatorUIStrings(XSwt.getText(cmbServicePropertyPath));
			String operator = XSwt.getText(cmbComparisonOperator);
			XSwt.setItems(cmbComparisonOperator, operators);
			if (XSwt.containsItem(cmbComparisonOperator, operator)) {
				XSwt.setText(cmbComparisonOperator, operator);
			} else {
				XSwt.clearSelection(cmbComparisonOperator);
			}
			XSwt.enable(cmbComparisonOperator);
			XSwt.enable(txtComparisonValue);
		}

		// Only enable the AND/OR combo if this isn't the last rule. Otherwise gray it out.
		if (!logicalParent.isLastRule(self)) {
			XSwt.enable(cmbLogicalOperator);
		} else {
			XSwt.disable(cmbLogicalOperator);
		}

		// Shadows the ruleName field and holds the live name from the text.
		String ruleName = getRuleName();
		if (StringUtils.isBlank(ruleName)) {
			String msg = Xlat.error("RULES_NAME_EMPTY"); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_txtRuleName, msg);
			// Keeping only the first error means later checks still decorate their fields without
			// overwriting the status.
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (!isRuleNameUnique(ruleName)) {
			String msg = Xlat.error("RULES_NAME_NOT_UNIQUE", new String[] { ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_txtRuleName, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (XSwt.isVisible(cd_txtRuleName)) {
			XSwt.hideFieldDecoration(cd_txtRuleName);
		}
		// Blank path, or an unknown path after the user edited the combo, gets the empty-field
		// message; an unknown path never edited, such as one loaded from an existing rule, gets
		// the not-found message.
		if (StringUtils.isBlank(servicePropertyPath) ||
				(servicePropertyPathModified && !servicePropertyPaths.contains(servicePropertyPath))) {
			String msg = Xlat.error("RULES_SERVICE_FIELD_EMPTY", new String[] { ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_cmbFieldPath, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (! servicePropertyPaths.contains(servicePropertyPath)) {
			String msg = Xlat.error("RULES_SERVICE_FIELD_NOT_FOUND", new String[] { servicePropertyPath, ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_cmbFieldPath, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (XSwt.isVisible(cd_cmbFieldPath)) {
			XSwt.hideFieldDecoration(cd_cmbFieldPath);
		}

		// Null when the path is blank or unknown; the compatibility and type checks below then all
		// skip.
		Property property = logicalParent.getLeafProperties().get(servicePropertyPath);

		if (comparisonOperator == null) {
			String msg = Xlat.error("RULES_COMPARISON_OPERATOR_EMPTY", new String[] { ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_cmbComparisonOperator, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (property != null && ! ResponseCodeRulesUtil.isOperatorCompatible(property, comparisonOperator)) {
			String operatorUIStr = ResponseCodeRulesUtil.getUIStringFromBooleanOperator(comparisonOperator);
			String msg = Xlat.error("RULES_COMPARISON_OPERATOR_INCOMPAT", new String[] { operatorUIStr, servicePropertyPath });
			XSwt.showErrorFieldDecoration(cd_cmbComparisonOperator, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (XSwt.isVisible(cd_cmbComparisonOperator)) {
			XSwt.hideFieldDecoration(cd_cmbComparisonOperator);
		}

		// Every row except the last must choose AND or OR.
		if (! logicalParent.isLastRule(self) && logicalOperator == null) {
			String msg = Xlat.error("RULES_LOGICAL_OPERATOR_EMPTY", new String[] { ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_cmbBooleanAndOr, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (XSwt.isVisible(cd_cmbBooleanAndOr)) {
			XSwt.hideFieldDecoration(cd_cmbBooleanAndOr);
		}

		String comparisonValue = getComparisonValue();
		// A value is required unless the operator is EXISTS. Then, in order, string properties get
		// a length check, and numeric properties a number-syntax check and then a range check;
		// only the first failing case decorates. For a numeric property, "abc" gives the
		// not-numeric message, and "5" against a maximum of 3 gives the maximum message.
		if (StringUtils.isBlank(comparisonValue) && ! BooleanOperator.EXISTS.equals(comparisonOperator)) {
			String msg = Xlat.error("RULES_COMPARSION_VALUE_EMPTY", new String[] { servicePropertyPath, ruleName }); //$NON-NLS-1$
			XSwt.showErrorFieldDecoration(cd_textValue, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (property instanceof StringProperty &&
				! OpenApi2xUtil.isValueInRange(property, comparisonValue)) {
			StringProperty stringProperty = (StringProperty) property;
			String msg;
			// Too short yields the minimum-length message; any other out-of-range string is
			// treated as too long.
			if (OpenApi2xUtil.isValueTooShort(stringProperty, comparisonValue)) {
				msg = Xlat.error("RULES_COMPARISON_VALUE_MIN_LENGTH", new Object[] { comparisonValue, servicePropertyPath, OpenApi2xUtil.getMinLength(stringProperty)});
			} else {
				msg = Xlat.error("RULES_COMPARISON_VALUE_MAX_LENGTH", new Object[] { comparisonValue, servicePropertyPath, OpenApi2xUtil.getMaxLength(stringProperty)});
			}
			XSwt.showErrorFieldDecoration(cd_textValue, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (property instanceof AbstractNumericProperty && ! NumberUtils.isNumber(comparisonValue)) {
			String msg = Xlat.error("RULES_COMPARISON_VALUE_NOT_NUMERIC", new String[] { comparisonValue, servicePropertyPath });
			XSwt.showErrorFieldDecoration(cd_textValue, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}		
		} else if (property instanceof AbstractNumericProperty &&
				! OpenApi2xUtil.isValueInRange(property, comparisonValue)) {
			AbstractNumericProperty numericProperty = (AbstractNumericProperty) property;
			String msg;
			// Too small yields the minimum message; any other out-of-range number is treated as
			// too large. The bound is shown with toPlainString, so it appears without an exponent.
			if (OpenApi2xUtil.isValueTooSmall(numericProperty, comparisonValue)) {
				msg = Xlat.error("RULES_COMPARISON_VALUE_MIN_QUANTITY", new String[] { comparisonValue, servicePropertyPath, OpenApi2xUtil.getMinimum(numericProperty).toPlainString()});
			} else {
				msg = Xlat.error("RULES_COMPARISON_VALUE_MAX_QUANTITY", new String[] { comparisonValue, servicePropertyPath, OpenApi2xUtil.getMaximum(numericProperty).toPlainString()});
			}
			XSwt.showErrorFieldDecoration(cd_textValue, msg);
			if (status == Status.OK_STATUS) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", msg);
			}
		} else if (XSwt.isVisible(cd_textValue)) {
			XSwt.hideFieldDecoration(cd_textValue);
		}

		// Tooltips are refreshed on every pass, so they show the full current text of fields that
		// may be too narrow, and the icon tooltips name the current rule.
		XSwt.setTooltipText(txtRuleName, ruleName);
		XSwt.setTooltipText(cmbServicePropertyPath, servicePropertyPath);
		XSwt.setTooltipText(cmbComparisonOperator, XSwt.getText(cmbComparisonOperator));
		XSwt.setTooltipText(txtComparisonValue, comparisonValue);
		XSwt.setTooltipText(lblMoveUp, Xlat.description("TOOLTIP_INCREASE_RULE_PRECEDENCE", new String[] { ruleName }));
		XSwt.setTooltipText(lblMoveDown, Xlat.description("TOOLTIP_DECREASE_RULE_PRECEDENCE", new String[] { ruleName }));
		XSwt.setTooltipText(lblRemove, Xlat.description("TOOLTIP_DELETE_RULE", new String[] { ruleName}));

		return status;
	}

	/**
	 * Compares the name with every other row of the parent, case-sensitively and null-safely; the
	 * loop stops at the first duplicate.
	 */
	public boolean isRuleNameUnique(String ruleName) {
		boolean isUnique = true;

		for (Iterator<ResponseCodeRuleComposite> rulesIt = logicalParent.getRuleComposites().iterator(); isUnique && rulesIt.hasNext(); ) {
			ResponseCodeRuleComposite ruleComposite = rulesIt.next();
			if (ruleComposite != self && StringUtils.equals(ruleComposite.getRuleName(), ruleName)) {
				isUnique = false;
			}
		}

		return isUnique;
	}

	/**
	 * Focus on this row goes to its name text.
	 */
	@Override
	public boolean setFocus() {
		return XSwt.focus(txtRuleName);
	}

}
