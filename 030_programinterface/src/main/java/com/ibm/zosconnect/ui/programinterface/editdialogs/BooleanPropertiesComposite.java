/*
 * Builds the boolean-override editor of a field edit dialog: a group holding a Request tab and a
 * Response tab, each with a true-value and a false-value type combo, and under each combo a value
 * composite matching the chosen type (single value, delimited list of values, or low-high range;
 * high and low values need no input). The constructor builds the widgets and refills them from the
 * controller's current override, setting each combo and running its handleUpdate method so the
 * matching composite exists before its text is restored. Every combo change, hex toggle or text
 * edit ends in validatePage on the owning dialog. validate() checks each side's entries through
 * the FieldEditorController, then compares true against false, and marks problems with decorations
 * and tab images: request overlap is a warning, response overlap an error. okPressed turns the
 * widget state into a new BooleanOverrideType and hands it to the controller.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.util.NumberUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.ButtonBuilder;
import com.ibm.zosconnect.ui.common.util.swt.ComboBuilder;
import com.ibm.zosconnect.ui.common.util.swt.CompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.LabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.TextBuilder;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.InvalidValueException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.BooleanOverrideTypeUtil;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.OverrideTypeUtil;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanRequest;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanResponse;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.OverrideValueType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.BoolUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BooleanPropertiesComposite extends
		AbstractEditFieldDialogComposite implements VerifyListener,
		ModifyListener, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2023. "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/**
	 * Width of the widest field decoration image, added to the indent of the range row's dash and
	 * high-value text so the decorations placed to the left of the texts have room without
	 * covering neighbouring controls.
	 */
	private static final int MaxFieldDecorationWidth = XSwt
			.getMaxFieldDecorationWidth();

	/**
	 * Owning dialog. Every call to validatePage casts it to EditFieldDialog, so it must be of that
	 * type; alignControlsVertically is called on it after each change of value type.
	 */
	private AbstractEditFieldDialog parentDialog;
	private Composite parentComposite;
	/**
	 * Two-column grids of the request and response tabs. The value composites are created as
	 * children of these grids and the grids are laid out again after each type change.
	 */
	private Composite requestTabContents;
	private Composite responseTabContents;

	private CTabFolder reqRespCTabFolder;
	private CTabItem requestCTabItem;
	private CTabItem responseCTabItem;

	private Label requestTrueValueTypeLabel;
	private Label requestFalseValueTypeLabel;
	private Label responseTrueValueTypeLabel;
	private Label responseFalseValueTypeLabel;

	/**
	 * Read-only type combos. Their shown text is mapped back to an OverrideValueType by the four
	 * getters further down, and the rest of the class treats a null type as nothing chosen.
	 */
	private Combo requestTrueValueTypeCombo;
	private Combo requestFalseValueTypeCombo;
	private Combo responseTrueValueTypeCombo;
	private Combo responseFalseValueTypeCombo;

	/**
	 * Active value composite for each of the four combos. Each handleUpdate method first sets it
	 * to null and then points it at the composite of the chosen type, so it stays null for high
	 * values, low values or no choice. Validation and okPressed cast it to the class matching the
	 * combo's type.
	 */
	private ValueTypeComposite requestTrueValueTypeComp;
	private ValueTypeComposite requestFalseValueTypeComp;
	private ValueTypeComposite responseTrueValueTypeComp;
	private ValueTypeComposite responseFalseValueTypeComp;

	/**
	 * Single-value composites, created on the first selection of that type and kept afterwards.
	 * Switching away only excludes them, so the text typed earlier reappears when the user
	 * switches back.
	 */
	private SingleValueComposite requestTrueSingleValueComp;
	private SingleValueComposite requestFalseSingleValueComp;
	private SingleValueComposite responseTrueSingleValueComp;
	private SingleValueComposite responseFalseSingleValueComp;

	/**
	 * Multiple-value composites, created lazily in the same way; the response handlers create
	 * theirs when the list type is chosen.
	 */
	private MultValuesComposite requestTrueMultValuesComp;
	private MultValuesComposite requestFalseMultValuesComp;
	private MultValuesComposite responseTrueMultValuesComp;
	private MultValuesComposite responseFalseMultValuesComp;

	/**
	 * Range composites, created lazily in the same way as the other value composites and kept for
	 * later switches.
	 */
	private RangeComposite requestTrueRangeComp;
	private RangeComposite requestFalseRangeComp;
	private RangeComposite responseTrueRangeComp;
	private RangeComposite responseFalseRangeComp;

	private Group booleanGroup;

	/**
	 * Both fields refer to this instance. Inside the inner composite classes the name self is
	 * shadowed by their own field, so those classes reach this outer composite, which receives
	 * their verify, modify and selection events, through mainBooleanComp.
	 */
	private BooleanPropertiesComposite self = this;
	private BooleanPropertiesComposite mainBooleanComp = this;

	private FieldModel fieldNode;
	private FieldEditorController fieldEditCtrl;

	/**
	 * True only when the controller's application datatype is CHAR. The inner composites read it
	 * while building themselves and exclude the hex checkbox when it is false, so it must be set
	 * before createContents runs.
	 */
	private boolean useHex;

	/**
	 * Decorations on the four type combos, created lazily by the handleUpdate methods: a request
	 * combo gets one on its first selection that is not single value, a response combo on its
	 * first high or low selection. The equivalence checks decorate a combo only while its side is
	 * high or low, which is after that creation.
	 */
	private ControlDecoration cd_booleanTrueReqValueTypeCombo;
	private ControlDecoration cd_booleanFalseReqValueTypeCombo;
	private ControlDecoration cd_booleanTrueRespValueTypeCombo;
	private ControlDecoration cd_booleanFalseRespValueTypeCombo;

	/**
	 * Stores the collaborators, decides hex support from the field's application datatype and
	 * builds the widgets. When an override is present, createContents also restores it, which runs
	 * the handleUpdate methods and with them alignControlsVertically and validatePage on the
	 * dialog while this composite is still being built.
	 */
	public BooleanPropertiesComposite(final AbstractEditFieldDialog parentDialog,
			final Composite parentComposite, final FieldModel fieldNode,
			final FieldEditorController fieldEditCtrl) {
		super(parentComposite, SWT.NONE);
		
		this.parentDialog = parentDialog;
		this.parentComposite = parentComposite;
		this.fieldNode = fieldNode;
		this.fieldEditCtrl = fieldEditCtrl;
		
		// Decided before createContents, because each value composite reads useHex in its own
		// constructor to decide whether to include the hex checkbox.
		useHex = false;
		if (fieldEditCtrl.getApplicationDatatype()
				.getDatatype() == DatatypeType.CHAR) {
			useHex = true;
		}
		
		// No spacing or margins, so the group fills this composite; spanning two columns makes it
		// take a whole row of the parent's grid.
		setLayout(new GridLayoutBuilder()
				.horizontalSpacing(0)
				.marginHeight(0)
				.marginWidth(0)
				.build());
		setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.horizontalSpan(2)
				.build());
		
		createContents();
	}

	/**
	 * Creates the titled group, the tab folder and both tabs. Each tab's content is fully built,
	 * restored and packed before being attached as the tab's control, and the request tab is
	 * selected first.
	 */
	private void createContents() {
		booleanGroup = new Group(self, SWT.NONE);
		// The group title is the UI name of the boolean override type itself, looked up the same
		// way as the names of other override types.
		booleanGroup.setText(OverrideTypeUtil
				.getUIStringFromType(BooleanOverrideType.class));
		booleanGroup.setLayout(new GridLayoutBuilder()
				.marginTop(5)
				.marginWidth(5)
				.verticalSpacing(10)
				.build());
		booleanGroup.setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.build());
		
		// Tabs sit on top with the flat style; the folder grabs the spare width of the group so
		// the combos can widen with the dialog.
		reqRespCTabFolder = new CTabFolder(booleanGroup, SWT.TOP | SWT.FLAT);
		reqRespCTabFolder.setLayoutData(new GridDataBuilder()
				.grabExcessHorizontalSpace(true)
				.build());

		requestCTabItem = new CTabItem(reqRespCTabFolder, SWT.NONE);
		requestCTabItem.setText(PgmIntXlat.label("ODT_BOOLEAN_REQUEST_TAB"));
		requestCTabItem.setControl(createRequestTabContents(reqRespCTabFolder));

		responseCTabItem = new CTabItem(reqRespCTabFolder, SWT.NONE);
		responseCTabItem.setText(PgmIntXlat.label("ODT_BOOLEAN_RESPONSE_TAB"));
		responseCTabItem.setControl(createResponseTabContents(reqRespCTabFolder));

		// Index 0 is the request tab, added first, so the dialog opens on the request settings.
		reqRespCTabFolder.setSelection(0);
	}

	/**
	 * Builds the request tab: two label-and-combo rows in a two-column grid. No value composite is
	 * built here; one is inserted under a combo when a type is chosen, either by the restore step
	 * or later by the user.
	 */
	private Composite createRequestTabContents(final CTabFolder parentFolder) {
		requestTabContents = new CompositeBuilder()
				.grabExcessHorizontalSpace(true)
				.verticalSpacing(10)
				.marginTop(10)
				.numColumns(2)
				.build(parentFolder);

		requestTrueValueTypeLabel = new LabelBuilder()
				.text(PgmIntXlat.labelWithColon("ODT_BOOLEAN_TRUE_VALUE_TYPE"))
				.verticalAlignment(SWT.CENTER)
				.build(requestTabContents);

		// The request combos list the request UI strings; the request code paths handle single,
		// high and low values. Each combo is 43 average character widths wide and reports its
		// selection to this composite.
		requestTrueValueTypeCombo = new ComboBuilder()
				.items(BooleanOverrideTypeUtil.getRequestUIStrings())
				.toolTipText(PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"))
				.grabExcessHorizontalSpace(true)
				.widthHint(43 * XSwt.getAverageCharWidth(self))
				.verticalAlignment(SWT.CENTER)
				.listener((SelectionListener) self)
				.style(SWT.READ_ONLY)
				.build(requestTabContents);

		requestFalseValueTypeLabel =
				new LabelBuilder()
				.text(PgmIntXlat.labelWithColon("ODT_BOOLEAN_FALSE_VALUE_TYPE"))
				.verticalAlignment(SWT.CENTER)
				.build(requestTabContents);

		requestFalseValueTypeCombo =
				new ComboBuilder()
				.items(BooleanOverrideTypeUtil.getRequestUIStrings())
				.toolTipText(PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"))
				.grabExcessHorizontalSpace(true)
				.verticalAlignment(SWT.CENTER)
				.widthHint(43 * XSwt.getAverageCharWidth(self))
				.listener((SelectionListener) self)
				.style(SWT.READ_ONLY)
				.build(requestTabContents);

		// Restoring before pack lets the value composites created by the restore be included in
		// the packed size of the tab.
		restoreRequestTabValues();

		requestTabContents.pack();

		return requestTabContents;
	}

	/**
	 * Builds the response tab in the same layout as the request tab, but its combos list the
	 * response UI strings, whose handling adds lists of values and ranges.
	 */
	private Composite createResponseTabContents(final CTabFolder parentFolder) {
		responseTabContents = new CompositeBuilder()
				.grabExcessHorizontalSpace(true)
				.verticalSpacing(10)
				.marginTop(10)
				.numColumns(2)
				.build(parentFolder);

		responseTrueValueTypeLabel =
				new LabelBuilder()
				.text(PgmIntXlat.labelWithColon("ODT_BOOLEAN_TRUE_VALUE_TYPE"))
				.verticalAlignment(SWT.CENTER)
				.build(responseTabContents);

		responseTrueValueTypeCombo =
				new ComboBuilder()
				.items(BooleanOverrideTypeUtil.getResponseUIStrings())
				.toolTipText(PgmIntXlat.label("EF_RESPONSE_EMPTY_VALUE_TOOLTIP"))
				.grabExcessHorizontalSpace(true)
				.verticalAlignment(SWT.CENTER)
				.widthHint(43 * XSwt.getAverageCharWidth(self))
				.listener((SelectionListener) this)
				.style(SWT.READ_ONLY)
				.build(responseTabContents);

		responseFalseValueTypeLabel =
				new LabelBuilder()
				.text(PgmIntXlat.labelWithColon("ODT_BOOLEAN_FALSE_VALUE_TYPE"))
				.verticalAlignment(SWT.CENTER)
				.build(responseTabContents);

		responseFalseValueTypeCombo =
				new ComboBuilder()
				.items(BooleanOverrideTypeUtil.getResponseUIStrings())
				.toolTipText(PgmIntXlat.label("EF_RESPONSE_EMPTY_VALUE_TOOLTIP"))
				.grabExcessHorizontalSpace(true)
				.verticalAlignment(SWT.CENTER)
				.widthHint(43 * XSwt.getAverageCharWidth(self))
				.listener((SelectionListener) this)
				.style(SWT.READ_ONLY)
				.build(responseTabContents);

		// Restore runs before pack here too, so any restored list or range composite is counted in
		// the tab's size.
		restoreResponseTabValues();

		responseTabContents.pack();

		return responseTabContents;
	}

	/**
	 * Reloads the request side when the controller's override is a BooleanOverrideType that has a
	 * request part. For each of true and false, the combo is set to the saved type's UI string and
	 * the matching handleUpdate method runs, so the single-value composite exists before its hex
	 * flag and text are filled. A saved type other than the three handled leaves that combo empty.
	 */
	private void restoreRequestTabValues() {
		DatatypeOverride overrideType = fieldEditCtrl.getDatatypeOverride();
		if (overrideType != null 
				&& overrideType instanceof BooleanOverrideType) {
			BooleanOverrideType booleanOverrideType = 
					(BooleanOverrideType) overrideType;
			BooleanRequest booleanReq = booleanOverrideType.getBooleanRequest();
			if (booleanReq != null) {
				if (OverrideValueType.SINGLE_VALUE.equals(booleanReq
						.getTrueValueType())) {
					// setText on a read-only SWT combo only takes effect when the text matches one
					// of its items, so the saved type must be one of the request UI strings for
					// the combo to show it.
					requestTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.SINGLE_VALUE));
					// Must come before the next lines: requestTrueSingleValueComp stays null until
					// this call creates it, and the hex flag and value are then written into it.
					handleUpdateRequestTrueValueType();
					requestTrueSingleValueComp.getHexButton()
							.setSelection(booleanReq.getTrueValueIsHex());
					requestTrueSingleValueComp.getValueText()
							.setText(booleanReq.getTrueValue());

				} else if (OverrideValueType.HIGH_VALUES
						.equals(booleanReq.getTrueValueType())) {
					requestTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.HIGH_VALUES));
					handleUpdateRequestTrueValueType();
				} else if (OverrideValueType.LOW_VALUES
						.equals(booleanReq.getTrueValueType())) {
					requestTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.LOW_VALUES));
					handleUpdateRequestTrueValueType();
				}

				if (OverrideValueType.SINGLE_VALUE.equals(booleanReq
						.getFalseValueType())) {
					requestFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.SINGLE_VALUE));
					// Same ordering rule as on the true side: the handler creates
					// requestFalseSingleValueComp before its checkbox and text are filled.
					handleUpdateRequestFalseValueType();
					requestFalseSingleValueComp.getHexButton()
							.setSelection(booleanReq.getFalseValueIsHex());
					requestFalseSingleValueComp.getValueText()
							.setText(booleanReq.getFalseValue());
				} else if (OverrideValueType.HIGH_VALUES
						.equals(booleanReq.getFalseValueType())) {
					requestFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.HIGH_VALUES));
					handleUpdateRequestFalseValueType();
				} else if (OverrideValueType.LOW_VALUES
						.equals(booleanReq.getFalseValueType())) {
					requestFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.LOW_VALUES));
					handleUpdateRequestFalseValueType();
				}
			}
		}
	}

	/**
	 * Reloads the response part the same way as the request part, with two more types. Response
	 * values are lists: a single value is the list's first element, a list of values is joined
	 * back into one text with the saved delimiter, and a range fills the low and high texts.
	 */
	private void restoreResponseTabValues() {
		DatatypeOverride overrideType = fieldEditCtrl.getDatatypeOverride();
		if (overrideType != null 
				&& overrideType instanceof BooleanOverrideType) {
			BooleanOverrideType booleanOverrideType = 
					(BooleanOverrideType) overrideType;
			BooleanResponse booleanResp = booleanOverrideType
					.getBooleanResponse();
			if (booleanResp != null) {
				if (OverrideValueType.SINGLE_VALUE.equals(booleanResp
						.getTrueValueType())) {
					responseTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.SINGLE_VALUE));
					handleUpdateResponseTrueValueType();
					responseTrueSingleValueComp.getHexButton()
							.setSelection(booleanResp.getTrueValueIsHex());
					// get(0) reads the one-element list that okPressed stores for a single value;
					// an empty list would throw IndexOutOfBoundsException here.
					responseTrueSingleValueComp.getValueText().setText(
						booleanResp.getTrueValue().get(0));

				} else if (OverrideValueType.HIGH_VALUES
						.equals(booleanResp.getTrueValueType())) {
					responseTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.HIGH_VALUES));
					handleUpdateResponseTrueValueType();
				} else if (OverrideValueType.LOW_VALUES
						.equals(booleanResp.getTrueValueType())) {
					responseTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.LOW_VALUES));
					handleUpdateResponseTrueValueType();
				} else if (OverrideValueType.MULT_VALUES
						.equals(booleanResp.getTrueValueType())) {
					responseTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.MULT_VALUES));
					handleUpdateResponseTrueValueType();
					responseTrueMultValuesComp.getHexButton()
							.setSelection(booleanResp.getTrueValueIsHex());
					// The delimiter combo is set before the text so the shown delimiter and the
					// joined text agree; for example the values A and B with the delimiter ;
					// become the text A;B.
					String delimiter = booleanResp.getTrueDelimiterChar();
					responseTrueMultValuesComp.setDelimiter(delimiter);
					responseTrueMultValuesComp.getValueText()
							.setText(
									String.join(delimiter, booleanResp.getTrueValue()));
				} else if (OverrideValueType.RANGE
						.equals(booleanResp.getTrueValueType())) {
					responseTrueValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.RANGE));
					handleUpdateResponseTrueValueType();
					responseTrueRangeComp.getHexButton().setSelection(
							booleanResp.getTrueValueIsHex());
					// Range bounds are stored as two separate strings, so they are copied straight
					// into the two texts without splitting.
					responseTrueRangeComp.getLowValueText().setText(
							booleanResp.getTrueValueRangeLow());
					responseTrueRangeComp.getHighValueText().setText(
							booleanResp.getTrueValueRangeHigh());
				}

				if (OverrideValueType.SINGLE_VALUE.equals(booleanResp
						.getFalseValueType())) {
					responseFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.SINGLE_VALUE));
					handleUpdateResponseFalseValueType();
					responseFalseSingleValueComp.getHexButton()
							.setSelection(booleanResp.getFalseValueIsHex());
					responseFalseSingleValueComp.getValueText().setText(
							booleanResp.getFalseValue().get(0));
				} else if (OverrideValueType.HIGH_VALUES
						.equals(booleanResp.getFalseValueType())) {
					responseFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.HIGH_VALUES));
					handleUpdateResponseFalseValueType();
				} else if (OverrideValueType.LOW_VALUES
						.equals(booleanResp.getFalseValueType())) {
					responseFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.LOW_VALUES));
					handleUpdateResponseFalseValueType();
				} else if (OverrideValueType.MULT_VALUES
						.equals(booleanResp.getFalseValueType())) {
					responseFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.MULT_VALUES));
					handleUpdateResponseFalseValueType();
					responseFalseMultValuesComp.getHexButton()
							.setSelection(booleanResp.getFalseValueIsHex());
					// The false side repeats the true side's steps: delimiter first, then the
					// entries joined with it.
					String delimiter = booleanResp.getFalseDelimiterChar();
					responseFalseMultValuesComp.setDelimiter(delimiter);
					responseFalseMultValuesComp.getValueText().setText(
						String.join(delimiter, booleanResp.getFalseValue()));
				} else if (OverrideValueType.RANGE
						.equals(booleanResp.getFalseValueType())) {
					responseFalseValueTypeCombo
							.setText(BooleanOverrideTypeUtil.getUIStringFromType(
							OverrideValueType.RANGE));
					handleUpdateResponseFalseValueType();
					responseFalseRangeComp.getHexButton().setSelection(
							booleanResp.getFalseValueIsHex());
					responseFalseRangeComp.getLowValueText().setText(
							booleanResp.getFalseValueRangeLow());
					responseFalseRangeComp.getHighValueText().setText(
							booleanResp.getFalseValueRangeHigh());
				}

			}
		}
	}

	/**
	 * Clears all decorations and tab markers first, so only the problems found in this run stay
	 * visible. The two tabs are validated independently, each tab is marked with its own result,
	 * and the more severe of the two is returned, the request result when they tie.
	 */
	@Override
	public IStatus validate() {
	    resetControlDecorators();
	    resetTabImages();

	    IStatus reqStatus = validateRequestValues();
	    IStatus respStatus = validateResponseValues();

	    XSwt.updateTabImageFromStatus(requestCTabItem, reqStatus);
	    XSwt.updateTabImageFromStatus(responseCTabItem, respStatus);

	    return updateStatus(reqStatus, respStatus);
	}
	
	/**
	 * Builds the hex text of a field whose every byte is FF: two F characters per byte, so a byte
	 * size of 3 gives FFFFFF. A size of zero or less gives an empty string.
	 */
	private String getHighValueStr(final int byteSize) {
		String retVal = "";
		for (int i = 0; i < byteSize; i++) {
			retVal += "FF";
		}
		return retVal;
	}

	/**
	 * Builds the hex text of a field whose every byte is 00, two zeros per byte: a byte size of 2
	 * gives 0000, and zero or less gives an empty string.
	 */
	private String getLowValueStr(final int byteSize) {
		String retVal = "";
		for (int i = 0; i < byteSize; i++) {
			retVal += "00";
		}
		return retVal;
	}

	/**
	 * Warns, without blocking, when the request's true and false settings would send the same
	 * value. High against high and low against low always clash. High or low against a single
	 * value clashes only when the single value is hex and matches the all-FF or all-00 text for
	 * the field's byte size. Two single values clash when they share the hex setting and match.
	 * The warning is drawn on every combo or text involved.
	 */
	private IStatus validateRequestTrueFalseEquivalence() {
		IStatus status = Status.OK_STATUS;
		String msg = null;
		
		OverrideValueType reqTrueValType = getRequestTrueValueType();
		OverrideValueType reqFalseValType = getRequestFalseValueType();

		//Check if one of the values is HIGH and the other is also then warn the use that both values are equivalent.
		if(
			(OverrideValueType.HIGH_VALUES.equals(reqTrueValType) && OverrideValueType.HIGH_VALUES.equals(reqFalseValType)) 
			|| (OverrideValueType.LOW_VALUES.equals(reqTrueValType) && OverrideValueType.LOW_VALUES.equals(reqFalseValType))
		) {
			msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_WARNING");
			status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.programinterface", msg);
			XSwt.showWarningFieldDecoration(cd_booleanTrueReqValueTypeCombo, msg);
			XSwt.showWarningFieldDecoration(cd_booleanFalseReqValueTypeCombo, msg);
		} else if ((OverrideValueType.HIGH_VALUES.equals(reqTrueValType) && OverrideValueType.SINGLE_VALUE.equals(reqFalseValType)) 
				|| (OverrideValueType.LOW_VALUES.equals(reqTrueValType) && OverrideValueType.SINGLE_VALUE.equals(reqFalseValType))) {
			// The cast holds because the false type is single value, and the false-side handler
			// then points requestFalseValueTypeComp at the single-value composite.
			SingleValueComposite singleValComp = (SingleValueComposite) requestFalseValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical		
			if (singleValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String trueValue;
				if (OverrideValueType.HIGH_VALUES.equals(reqTrueValType)) {
					trueValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					trueValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				// The single value serves as both bounds of the range, so the test only passes
				// when trueValue matches it; for example a 2-byte field with the hex value FFFF
				// against high values.
				if (testInRange(singleValComp.getValue(), singleValComp.getValue(), trueValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_WARNING");
					status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showWarningFieldDecoration(cd_booleanTrueReqValueTypeCombo, msg);
					XSwt.showWarningFieldDecoration(singleValComp.getCdValueText(), msg);
				}
			}
		} else if ((OverrideValueType.SINGLE_VALUE.equals(reqTrueValType) && OverrideValueType.HIGH_VALUES.equals(reqFalseValType))
				|| (OverrideValueType.SINGLE_VALUE.equals(reqTrueValType) && OverrideValueType.LOW_VALUES.equals(reqFalseValType))) {
			// The cast holds for the same reason as above, this time on the true side.
			SingleValueComposite singleValComp = (SingleValueComposite) requestTrueValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical
			if (singleValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String falseValue;
				if (OverrideValueType.HIGH_VALUES.equals(reqFalseValType)) {
					falseValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					falseValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				// If single value is within the max and min possible range of the field warn the user.
				if (testInRange(singleValComp.getValue(), singleValComp.getValue(), falseValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_WARNING");
					status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showWarningFieldDecoration(singleValComp.getCdValueText(), msg);
					XSwt.showWarningFieldDecoration(cd_booleanFalseReqValueTypeCombo, msg);
				}
			}
		} else if (OverrideValueType.SINGLE_VALUE.equals(reqTrueValType) && OverrideValueType.SINGLE_VALUE.equals(reqFalseValType)) {
			SingleValueComposite trueValComp = (SingleValueComposite) requestTrueValueTypeComp;
			SingleValueComposite falseValComp = (SingleValueComposite) requestFalseValueTypeComp;

			// Make sure both values are indicated as the same value type
			if ((trueValComp.isHex() && falseValComp.isHex()) || (!trueValComp.isHex() && !falseValComp.isHex())) {
				// With [true, true] as the range, only a false value equal to the true value is in
				// range; on a numeric field 01 and 1 compare as equal BigIntegers and clash.
				if (testInRange(trueValComp.getValue(), trueValComp.getValue(), falseValComp.getValue())) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_WARNING");
					status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showWarningFieldDecoration(trueValComp.getCdValueText(), msg);
					XSwt.showWarningFieldDecoration(falseValComp.getCdValueText(), msg);
				}
			}
		}

		return status;
	}

	/**
	 * Rejects a response setup in which some received value could be read as both true and false,
	 * returning ERROR for the single branch that matches the pair of types. The branches cover
	 * high against high, low against low, high or low against each entered type in either order,
	 * and each of the nine pairs of single, list and range. A check against high or low values
	 * runs only when the entered side is hex, and a check between two entered sides only when both
	 * share the hex setting.
	 */
	private IStatus validateResponseTrueFalseEquivalence() {
		IStatus status = Status.OK_STATUS;
		String msg = null;

		OverrideValueType respTrueValType = getResponseTrueValueType();
		OverrideValueType respFalseValType = getResponseFalseValueType();
		//If one value is high and the other also then throw simple error the user.
		if ((OverrideValueType.HIGH_VALUES.equals(respTrueValType) && OverrideValueType.HIGH_VALUES.equals(respFalseValType))
			|| (OverrideValueType.LOW_VALUES.equals(respTrueValType) && OverrideValueType.LOW_VALUES.equals(respFalseValType))) {
			msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
			status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
			XSwt.showErrorFieldDecoration(cd_booleanTrueRespValueTypeCombo, msg);
			XSwt.showErrorFieldDecoration(cd_booleanFalseRespValueTypeCombo, msg);
		} else if ((OverrideValueType.HIGH_VALUES.equals(respTrueValType) && OverrideValueType.SINGLE_VALUE.equals(respFalseValType))
				|| (OverrideValueType.LOW_VALUES.equals(respTrueValType) && OverrideValueType.SINGLE_VALUE.equals(respFalseValType))) {
			SingleValueComposite singleValComp = (SingleValueComposite) responseFalseValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (singleValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String trueValue;
				if (OverrideValueType.HIGH_VALUES.equals(respTrueValType)) {
					trueValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					trueValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				if (testInRange(singleValComp.getValue(), singleValComp.getValue(), trueValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(cd_booleanTrueRespValueTypeCombo, msg);
					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
				}
			}
		} else if ((OverrideValueType.HIGH_VALUES.equals(respTrueValType) && OverrideValueType.RANGE.equals(respFalseValType))
				|| (OverrideValueType.LOW_VALUES.equals(respTrueValType) && OverrideValueType.RANGE.equals(respFalseValType))) {
			RangeComposite rangeComp = (RangeComposite) responseFalseValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (rangeComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String trueValue;
				if (OverrideValueType.HIGH_VALUES.equals(respTrueValType)) {
					trueValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					trueValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				// Both range texts are decorated, because either bound may have to move to take
				// the fixed value out of the range.
				if (testInRange(rangeComp.getLowValue(), rangeComp.getHighValue(), trueValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(cd_booleanTrueRespValueTypeCombo, msg);
					XSwt.showErrorFieldDecoration(rangeComp.getCdLowValText(), msg);
					XSwt.showErrorFieldDecoration(rangeComp.getCdHighValText(), msg);
				}
			}		
		} else if ((OverrideValueType.HIGH_VALUES.equals(respTrueValType) && OverrideValueType.MULT_VALUES.equals(respFalseValType))
				|| (OverrideValueType.LOW_VALUES.equals(respTrueValType) && OverrideValueType.MULT_VALUES.equals(respFalseValType))) {
			MultValuesComposite multValComp = (MultValuesComposite) responseFalseValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (multValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String trueValue;
				if (OverrideValueType.HIGH_VALUES.equals(respTrueValType)) {
					trueValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					trueValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				if (isMultValsEquivalent(trueValue, trueValue, multValComp)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(cd_booleanTrueRespValueTypeCombo, msg);
					XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
				}
			}
		} else if ((OverrideValueType.SINGLE_VALUE.equals(respTrueValType) && OverrideValueType.HIGH_VALUES.equals(respFalseValType))
				|| (OverrideValueType.SINGLE_VALUE.equals(respTrueValType) && OverrideValueType.LOW_VALUES.equals(respFalseValType))) {
			SingleValueComposite singleValComp = (SingleValueComposite) responseTrueValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (singleValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String falseValue;
				if (OverrideValueType.HIGH_VALUES.equals(respFalseValType)) {
					falseValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					falseValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				// If single value is within the max and min possible range of the field flag an error.
				if (testInRange(singleValComp.getValue(), singleValComp.getValue(), falseValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
					XSwt.showErrorFieldDecoration(cd_booleanFalseRespValueTypeCombo, msg);
				}
			}
		} else if ((OverrideValueType.RANGE.equals(respTrueValType) && OverrideValueType.HIGH_VALUES.equals(respFalseValType))
				|| ((OverrideValueType.RANGE.equals(respTrueValType) && OverrideValueType.LOW_VALUES.equals(respFalseValType)))) {
			RangeComposite rangeComp = (RangeComposite) responseTrueValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (rangeComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String falseValue;
				if (OverrideValueType.HIGH_VALUES.equals(respFalseValType)) {
					falseValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					falseValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				// If range value is within the max and min possible range of the field flag an error.
				if (testInRange(rangeComp.getLowValue(), rangeComp.getHighValue(), falseValue)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(rangeComp.getCdLowValText(), msg);
					XSwt.showErrorFieldDecoration(rangeComp.getCdHighValText(), msg);
					XSwt.showErrorFieldDecoration(cd_booleanFalseRespValueTypeCombo, msg);
				}
			}		
		} else if ((OverrideValueType.MULT_VALUES.equals(respTrueValType) && OverrideValueType.HIGH_VALUES.equals(respFalseValType))
				|| ((OverrideValueType.MULT_VALUES.equals(respTrueValType) && OverrideValueType.LOW_VALUES.equals(respFalseValType)))) {
			MultValuesComposite multValComp = (MultValuesComposite) responseTrueValueTypeComp;

			// Only try numerical check if hex was selected, indicating the fields
			// value is numerical			
			if (multValComp.isHex()) {
				// Compile the min possible binary string for this field. This is 00 in every byte
				// Or the max also possible binary string for this field.  This is FF in every byte
				String falseValue;
				if (OverrideValueType.HIGH_VALUES.equals(respFalseValType)) {
					falseValue = getHighValueStr(fieldEditCtrl.getByteSize());
				} else {
					falseValue = getLowValueStr(fieldEditCtrl.getByteSize());
				}
				
				if (isMultValsEquivalent(falseValue, falseValue, multValComp)) {
					msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
					XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
					XSwt.showErrorFieldDecoration(cd_booleanFalseRespValueTypeCombo, msg);
				}	
			}
		} else if ((OverrideValueType.SINGLE_VALUE.equals(respTrueValType) && OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) 
				|| (OverrideValueType.SINGLE_VALUE.equals(respTrueValType) && OverrideValueType.RANGE.equals(respFalseValType))
				|| (OverrideValueType.SINGLE_VALUE.equals(respTrueValType) && OverrideValueType.MULT_VALUES.equals(respFalseValType))) {
			SingleValueComposite singleTrueValComp = (SingleValueComposite) responseTrueValueTypeComp;
			
			if (OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) {
				SingleValueComposite singleFalseValComp = (SingleValueComposite) responseFalseValueTypeComp;
			
				// Make sure both values are indicated as the same value type
				if ((singleTrueValComp.isHex() && singleFalseValComp.isHex()) || (!singleTrueValComp.isHex() && !singleFalseValComp.isHex())) {
					// The range [false, false] only holds the true value when the two match; on a
					// numeric field 1 against 1 clashes and 1 against 2 does not.
					if (testInRange(singleFalseValComp.getValue(), singleFalseValComp.getValue(), singleTrueValComp.getValue())) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(singleTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(singleFalseValComp.getCdValueText(), msg);
					}
				}
			} else if (OverrideValueType.RANGE.equals(respFalseValType)) {
				RangeComposite rangeFalseValComp = (RangeComposite) responseFalseValueTypeComp;

				if ((singleTrueValComp.isHex() && rangeFalseValComp.isHex()) || !singleTrueValComp.isHex() && !rangeFalseValComp.isHex()) {
					// Single true value inside the false range clashes; for example true 5 against
					// false 1 to 9 on a numeric field, since 1 <= 5 <= 9.
					if (testInRange(rangeFalseValComp.getLowValue(), rangeFalseValComp.getHighValue(), singleTrueValComp.getValue())) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(singleTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdHighValText(), msg);
					}
				}
			} else if (OverrideValueType.MULT_VALUES.equals(respFalseValType)) {
				MultValuesComposite multFalseValComp = (MultValuesComposite) responseFalseValueTypeComp;

				if ((singleTrueValComp.isHex() && multFalseValComp.isHex()) || !singleTrueValComp.isHex() && !multFalseValComp.isHex()) {
					// Single true value as both bounds: clashes when any false list entry matches
					// it, for example true 3 against false 1,3,5.
					if (isMultValsEquivalent(singleTrueValComp.getValue(), singleTrueValComp.getValue(), multFalseValComp)) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(singleTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(multFalseValComp.getCdValueText(), msg);
					}
				}
			}
		} else if ((OverrideValueType.RANGE.equals(respTrueValType) && OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) 
				|| (OverrideValueType.RANGE.equals(respTrueValType) && OverrideValueType.RANGE.equals(respFalseValType))
				|| (OverrideValueType.RANGE.equals(respTrueValType) && OverrideValueType.MULT_VALUES.equals(respFalseValType))) {
			RangeComposite rangeTrueValComp = (RangeComposite) responseTrueValueTypeComp;
			
			if (OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) {
				SingleValueComposite singleFalseValComp = (SingleValueComposite) responseFalseValueTypeComp;

				if ((rangeTrueValComp.isHex() && singleFalseValComp.isHex()) || !rangeTrueValComp.isHex() && !singleFalseValComp.isHex()) {
					if (testInRange(rangeTrueValComp.getLowValue(), rangeTrueValComp.getHighValue(), singleFalseValComp.getValue())) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdHighValText(), msg);
						XSwt.showErrorFieldDecoration(singleFalseValComp.getCdValueText(), msg);
					}
				}
			} else if (OverrideValueType.RANGE.equals(respFalseValType)) {
				RangeComposite rangeFalseValComp = (RangeComposite) responseFalseValueTypeComp;

				if ((rangeTrueValComp.isHex() && rangeFalseValComp.isHex()) || !rangeTrueValComp.isHex() && !rangeFalseValComp.isHex()) {
					// Two ranges overlap exactly when some end of one lies in the other, so four
					// endpoint tests cover partial overlap and containment either way: true 10 to
					// 40 against false 15 to 30 is caught by the false low 15, and true 10 to 20
					// against false 15 to 30 also by 15.
					if (testInRange(rangeTrueValComp.getLowValue(), rangeTrueValComp.getHighValue(), rangeFalseValComp.getLowValue())
						|| testInRange(rangeTrueValComp.getLowValue(), rangeTrueValComp.getHighValue(), rangeFalseValComp.getHighValue())
						|| testInRange(rangeFalseValComp.getLowValue(), rangeFalseValComp.getHighValue(), rangeTrueValComp.getLowValue())
						|| testInRange(rangeFalseValComp.getLowValue(), rangeFalseValComp.getHighValue(), rangeTrueValComp.getHighValue())) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdHighValText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdHighValText(), msg);
					}
				}
			} else if (OverrideValueType.MULT_VALUES.equals(respFalseValType)) {
				MultValuesComposite multFalseValComp = (MultValuesComposite) responseFalseValueTypeComp;

				if ((rangeTrueValComp.isHex() && multFalseValComp.isHex()) || !rangeTrueValComp.isHex() && !multFalseValComp.isHex()) {
					// Clashes when any false list entry lies within the true range, for example
					// true 10 to 20 against false 5,12.
					if (isMultValsEquivalent(rangeTrueValComp.getLowValue(), rangeTrueValComp.getHighValue(), multFalseValComp)) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeTrueValComp.getCdHighValText(), msg);
						XSwt.showErrorFieldDecoration(multFalseValComp.getCdValueText(), msg);
					}
				}
			}
		} else if ((OverrideValueType.MULT_VALUES.equals(respTrueValType) && OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) 
				|| (OverrideValueType.MULT_VALUES.equals(respTrueValType) && OverrideValueType.RANGE.equals(respFalseValType))
				|| (OverrideValueType.MULT_VALUES.equals(respTrueValType) && OverrideValueType.MULT_VALUES.equals(respFalseValType))) {
			MultValuesComposite multTrueValComp = (MultValuesComposite) responseTrueValueTypeComp;
			
			if (OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) {
				SingleValueComposite singleFalseValComp = (SingleValueComposite) responseFalseValueTypeComp;

				if ((multTrueValComp.isHex() && singleFalseValComp.isHex()) || !multTrueValComp.isHex() && !singleFalseValComp.isHex()) {
					// The single false value goes in as both bounds, so any true entry matching it
					// clashes.
					if (isMultValsEquivalent(singleFalseValComp.getValue(), singleFalseValComp.getValue(), multTrueValComp)) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(multTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(singleFalseValComp.getCdValueText(), msg);
					}
				}
			} else if (OverrideValueType.RANGE.equals(respFalseValType)) {
				RangeComposite rangeFalseValComp = (RangeComposite) responseFalseValueTypeComp;

				if ((multTrueValComp.isHex() && rangeFalseValComp.isHex()) || !multTrueValComp.isHex() && !rangeFalseValComp.isHex()) {
					// Any true entry within the false range clashes, for example true 2,25 against
					// false 20 to 30.
					if (isMultValsEquivalent(rangeFalseValComp.getLowValue(), rangeFalseValComp.getHighValue(), multTrueValComp)) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(multTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdLowValText(), msg);
						XSwt.showErrorFieldDecoration(rangeFalseValComp.getCdHighValText(), msg);
					}
				}
			} else if (OverrideValueType.MULT_VALUES.equals(respFalseValType)) {
				MultValuesComposite multFalseValComp = (MultValuesComposite) responseFalseValueTypeComp;

				if ((multTrueValComp.isHex() && multFalseValComp.isHex()) || !multTrueValComp.isHex() && !multFalseValComp.isHex()) {
					// Each false entry in turn is looked up as a one-point range in the true list;
					// the loop stops at the first match. For example true 1,2 against false 3,2
					// clashes on 2.
					boolean trueByFalse = false;
					// The false composite's own delimiter splits the false list, while
					// isMultValsEquivalent splits the true list by the true composite's delimiter,
					// so the two lists may use different delimiters.
					String delimiter = multFalseValComp.getDelimiterCombo().getText();
					if (delimiter.equals("|")) {
						delimiter = "\\|";
					}
					
					ArrayList<String> allValues = new ArrayList<String>(
							Arrays.asList(multFalseValComp.getValue().split(delimiter, 0)));

					Iterator<String> iterator = allValues.iterator();
					while (iterator.hasNext()) {
						String currValue = iterator.next();
						if (isMultValsEquivalent(currValue, currValue, multTrueValComp)) {
							trueByFalse = true;
							break;
						}
					}

					if (trueByFalse) {
						msg = PgmIntXlat.error("EF_TRUE_FALSE_EQUIVALENT_ERROR");
						status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
						XSwt.showErrorFieldDecoration(multTrueValComp.getCdValueText(), msg);
						XSwt.showErrorFieldDecoration(multFalseValComp.getCdValueText(), msg);
					}
				}
			}
		}

		return status;
	}

	/**
	 * Inclusive range test used by all equivalence checks. When the field's data type name is CHAR
	 * the strings go to BoolUtils.stringIsInRange; any other type is parsed with new BigInteger,
	 * which takes an optional sign and decimal digits and throws NumberFormatException for any
	 * other text. On a numeric field 1 to 9 contains 9 but not 10.
	 */
	private boolean testInRange(final String lowValueInclusive, 
			final String highValueInclusive,
			final String value) {
		if (fieldEditCtrl.getDataType().equals("CHAR")) {
			return BoolUtils.stringIsInRange(lowValueInclusive, highValueInclusive, value);
		}
		return BoolUtils.bigIntIsInRange(new BigInteger(lowValueInclusive), 
			new BigInteger(highValueInclusive), new BigInteger(value));
	}

	/**
	 * True when any entry of the composite's delimited list lies in [low, high]. String.split
	 * reads a regular expression, so | must be escaped: on its own it matches the empty string and
	 * would split between every character, while , and ; need no escape. Limit 0 drops trailing
	 * empty entries. For example the list 3;7;12 with bounds 5 and 10 returns true at 7.
	 */
	private boolean isMultValsEquivalent(final String low, final String high, 
		final MultValuesComposite multValComp) {
		
		String delimiter = multValComp.getDelimiterCombo().getText();
		if (delimiter.equals("|")) {
			delimiter = "\\|";
		}
		
		ArrayList<String> allValues = new ArrayList<String>(Arrays.asList(multValComp
				.getValue().split(delimiter, 0)));

		Iterator<String> iterator = allValues.iterator();
		while (iterator.hasNext()) {
			String currValue = iterator.next();
			if (testInRange(low, high, currValue)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks each single-value request entry, then applies two rules in order, each only while
	 * nothing has failed: both or neither request types must be chosen, and true and false must
	 * not be equivalent. The identity tests against Status.OK_STATUS work because updateStatus
	 * returns its first argument, here that same constant, until a more severe status arrives.
	 */
	private IStatus validateRequestValues() {
		IStatus status = Status.OK_STATUS;

		String trueFieldValue = null;
		String falseFieldValue = null;
		boolean isHex = false;
		String msg = null;
		
		OverrideValueType reqTrueValType = getRequestTrueValueType();
		OverrideValueType reqFalseValType = getRequestFalseValueType();

		// Validate the value for the true side first
		if (OverrideValueType.SINGLE_VALUE.equals(reqTrueValType)) {
			SingleValueComposite singleValComp = (SingleValueComposite) requestTrueValueTypeComp;
			
			trueFieldValue = singleValComp.getValue();
			isHex = singleValComp.isHex();

			try{
				// Empty text is reported here, so the controller only receives non-empty values;
				// the controller reports its own findings by throwing InvalidValueException, whose
				// message is shown as is.
				if (trueFieldValue.isEmpty()) {
					msg = PgmIntXlat.error("EF_EMPTY_VALUE");
					status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(),
							msg);
				} else if (fieldEditCtrl != null) {
					if (isHex) {
						fieldEditCtrl.validateBooleanOverrideHexValue(trueFieldValue);
					} else {
						fieldEditCtrl.validateBooleanOverrideValue(trueFieldValue);
					}
				}
			} catch (InvalidValueException e) {
				msg = e.getMessage();
				status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
				XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
			} catch (Exception e) {
				msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
						new String[]{trueFieldValue,
						fieldEditCtrl.getDataType(),
						fieldEditCtrl.getFieldName()
				});
				status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
				XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
			}
		}

		// Validate the value for the false side
		if (OverrideValueType.SINGLE_VALUE.equals(reqFalseValType)) {
			SingleValueComposite singleValComp = (SingleValueComposite) requestFalseValueTypeComp;
			
			falseFieldValue = singleValComp.getValue();
			isHex = singleValComp.isHex();

			try{
				if (falseFieldValue.isEmpty()) {
					msg = PgmIntXlat.error("EF_EMPTY_VALUE");
					status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(),
							msg);
				} else if (fieldEditCtrl != null) {
					if (isHex) {
						fieldEditCtrl.validateBooleanOverrideHexValue(falseFieldValue);
					} else {
						fieldEditCtrl.validateBooleanOverrideValue(falseFieldValue);
					}
				}
			} catch (InvalidValueException e) {
				msg = e.getMessage();
				status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
				XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
			} catch (Exception e) {
				msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
						new String[]{falseFieldValue,
						fieldEditCtrl.getDataType(),
						fieldEditCtrl.getFieldName()
				});
				status = updateStatus(status, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
				XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
			}
		}
		
		if (status == Status.OK_STATUS) {
			// if there are no errors so far, and only one of the request values is set then display
			// an error. A request must have both true and false values.
			if ((reqTrueValType == null && reqFalseValType != null) ||
					(reqTrueValType != null && reqFalseValType == null)) {
				status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface",
						PgmIntXlat.error("EF_REQUEST_BOTH_VALUES"));
			}
		}
		
		if (status == Status.OK_STATUS) {
			// Equivalence is tested only on entries that passed, and this method's worst result
			// there is a warning.
			status = validateRequestTrueFalseEquivalence();
		}

		return status;
	}

	/**
	 * Runs the entry checks for the true side when k is 0 and the false side when k is 1, keeping
	 * a status per side so each failure is recorded against its own side; unlike the request, one
	 * side may stay unset. The true side's failure is returned first, then the false side's, and
	 * only when both pass are the two sides compared for equivalence.
	 */
	private IStatus validateResponseValues() {
		IStatus trueStatus = Status.OK_STATUS;
		IStatus falseStatus = Status.OK_STATUS;

		String fieldValue = null;
		String lowVal = null;
		String highVal = null;
		boolean isHex = false;
		String msg = null;

		// First handle the true side
		// Then handle the false side
		// Then handle both by calling validateResponseTrueFalseEquivalence()
		for (int k=0; k < 2; k++) {

			OverrideValueType respValType = null;
			boolean processTrueVal = false;

			if (k==0) {
				respValType = getResponseTrueValueType();
				processTrueVal = true;
			} else {
				respValType = getResponseFalseValueType();
				processTrueVal = false;
			}

			// A side that is unset, high or low matches none of the branches below and passes
			// without checks.
			if (OverrideValueType.SINGLE_VALUE.equals(respValType)) {
				SingleValueComposite singleValComp = null;

				if (processTrueVal) {
					singleValComp = (SingleValueComposite) responseTrueValueTypeComp;
				} else {
					singleValComp = (SingleValueComposite) responseFalseValueTypeComp;
				}
				fieldValue = singleValComp.getValue();
				isHex = singleValComp.isHex();

				try{
					if (fieldValue.isEmpty()) {
						msg = PgmIntXlat.error("EF_EMPTY_VALUE");

						if (processTrueVal) {
							trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						} else {
							falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						}

						XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(),
								msg);
					} else if (fieldEditCtrl != null) {
						if (isHex) {
							fieldEditCtrl.validateBooleanOverrideHexValue(fieldValue);
						} else {
							fieldEditCtrl.validateBooleanOverrideValue(fieldValue);
						}
					}
				} catch (InvalidValueException e) {
					msg = e.getMessage();

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
				} catch (Exception e) {
					msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
							new String[]{fieldValue,
							fieldEditCtrl.getDataType(),
							fieldEditCtrl.getFieldName()
					});

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(singleValComp.getCdValueText(), msg);
				}
			} else if (OverrideValueType.MULT_VALUES.equals(respValType)) {
				MultValuesComposite multValComp = null;

				if (processTrueVal) {
					multValComp = (MultValuesComposite) responseTrueValueTypeComp;
				} else {
					multValComp = (MultValuesComposite) responseFalseValueTypeComp;
				}
				fieldValue = multValComp.getValue();

				ArrayList<String> allValues = null;
				// Split and balance check both use the regex form of the delimiter, with | escaped
				// for the reason given at isMultValsEquivalent.
				String delimiter = multValComp.getDelimiterCombo().getText();
				if (delimiter.equals("|")) {
					delimiter = "\\|";
				}

				if (fieldValue.isEmpty()) {
					msg = PgmIntXlat.error("EF_EMPTY_VALUE");

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
				} else if (!isDelimiterBalanced(fieldValue, delimiter)) {
					msg = PgmIntXlat.error("EF_ERROR_UNBALANCED_DELIMITER");

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
				} else {
					allValues = new ArrayList<String>(Arrays.asList(fieldValue
							.split(delimiter, 0)));
				}

				if (allValues != null) {
					// Each distinct entry is checked once; a repeat raises EF_MULT_NONUNIQUE and
					// is not checked again, so A,B,A reports the second A. Later entries are still
					// checked, and because updateStatus keeps the first of equal severities, the
					// side returns the first error found.
					HashSet<String> allValuesSet = new HashSet<String>();

					isHex = multValComp.isHex();
					for (int i=0; i<allValues.size(); i++){

						if (allValuesSet.contains(allValues.get(i))) {
							msg = PgmIntXlat.error("EF_MULT_NONUNIQUE");

							if (processTrueVal) {
								trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
							} else {
								falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
							}

							XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
						} else {
							allValuesSet.add(allValues.get(i));
							try{
								if (fieldEditCtrl != null) {
									if (isHex) {
										fieldEditCtrl.validateBooleanOverrideHexValue(allValues.get(i));
									} else {
										fieldEditCtrl.validateBooleanOverrideValue(allValues.get(i));
									}
								}
							} catch (InvalidValueException e) {
								msg = e.getMessage();

								if (processTrueVal) {
									trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
								} else {
									falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
								}

								XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
							} catch (Exception e) {
								msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
										new String[]{allValues.get(i),
										fieldEditCtrl.getDataType(),
										fieldEditCtrl.getFieldName()
								});

								if (processTrueVal) {
									trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
								} else {
									falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
								}

								XSwt.showErrorFieldDecoration(multValComp.getCdValueText(), msg);
							}
						}
					}
				}
			} else if (OverrideValueType.RANGE.equals(respValType)) {
				RangeComposite rangeComp = null;

				if (processTrueVal) {
					rangeComp = (RangeComposite) responseTrueValueTypeComp;
				} else {
					rangeComp = (RangeComposite) responseFalseValueTypeComp;
				}

				// Both bounds are read up front; each is checked on its own below, so an empty low
				// and a bad high are both decorated in one run.
				lowVal = rangeComp.getLowValue();
				highVal = rangeComp.getHighValue();

				isHex = rangeComp.isHex();

				try{
					if (lowVal.isEmpty()) {
						msg = PgmIntXlat.error("EF_EMPTY_RANGE_VALUE");

						if (processTrueVal) {
							trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						} else {
							falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						}

						XSwt.showErrorFieldDecoration(rangeComp.getCdLowValText(),
								msg);
					} else if (fieldEditCtrl != null) {
						if (isHex) {
							fieldEditCtrl.validateBooleanOverrideHexValue(lowVal);
						} else {
							fieldEditCtrl.validateBooleanOverrideValue(lowVal);
						}
					}
				} catch (InvalidValueException e) {
					msg = e.getMessage();

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(rangeComp.getCdLowValText(), msg);
				} catch (Exception e) {
					msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
							new String[]{lowVal,
							fieldEditCtrl.getDataType(),
							fieldEditCtrl.getFieldName()
					});

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(rangeComp.getCdLowValText(), msg);
				}

				try{
					if (highVal.isEmpty()) {
						msg = PgmIntXlat.error("EF_EMPTY_RANGE_VALUE");

						if (processTrueVal) {
							trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						} else {
							falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
						}

						XSwt.showErrorFieldDecoration(
								rangeComp.getCdHighValText(), msg);
					} else if (fieldEditCtrl != null) {
						if (isHex) {
							fieldEditCtrl.validateBooleanOverrideHexValue(highVal);
						} else {
							fieldEditCtrl.validateBooleanOverrideValue(highVal);
						}
					}
				} catch (InvalidValueException e) {
					msg = e.getMessage();

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(rangeComp.getCdHighValText(), msg);
				} catch (Exception e) {
					msg = PgmIntXlat.error("TCMLE_INVALID_FIELD_VALUE",
							new String[]{highVal,
							fieldEditCtrl.getDataType(),
							fieldEditCtrl.getFieldName()
					});

					if (processTrueVal) {
						trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					} else {
						falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
					}

					XSwt.showErrorFieldDecoration(rangeComp.getCdHighValText(), msg);
				}

				// The order of the bounds is tested only while this side has no error, which also
				// means both bounds are non-empty and passed the controller's checks.
				boolean validateTrueRange = processTrueVal && trueStatus.isOK();
				boolean validateFalseRange  = !processTrueVal && falseStatus.isOK();

				if (validateTrueRange || validateFalseRange) {
					boolean isCharType = false;
					// CHAR bounds are compared as Java strings with compareTo; every other type is
					// compared through NumberUtilz.isValidRange on the parsed numbers.
					if (fieldEditCtrl.isDatatype(DatatypeType.CHAR)) {
						isCharType = true;
					}
					if (!lowVal.isEmpty() && !highVal.isEmpty()) {
						boolean invalidRange = false;
						if (isCharType) {
							// compareTo must be negative, so low has to sort strictly before high:
							// A to B passes, while B to B or B to A fails.
							int compareVal = (lowVal.compareTo(highVal));
							if (compareVal >= 0) {
								invalidRange = true;
							}

						} else {
							if (!NumberUtilz.isValidRange(new BigInteger(lowVal),
							new BigInteger(highVal))) {
								invalidRange = true;
							}
						}

						if (invalidRange) {
							msg = PgmIntXlat.error("EF_ERROR_RANGE");

							if (processTrueVal) {
								trueStatus = updateStatus(trueStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
							} else {
								falseStatus = updateStatus(falseStatus, new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg));
							}

							XSwt.showErrorFieldDecoration(
									rangeComp.getCdLowValText(), msg);
							XSwt.showErrorFieldDecoration(
									rangeComp.getCdHighValText(), msg);
						}
					}
				}
			}
		}

		// The true side wins when both sides fail, so the false side's problem shows up only after
		// the true side is corrected.
		if (!trueStatus.isOK()) {
			return trueStatus;
		} else if (!falseStatus.isOK()) {
			return falseStatus;
		} else {
			return validateResponseTrueFalseEquivalence();
		}
	}

	/**
	 * Keeps the more severe of the two statuses, keeping the old one on ties and returning the old
	 * one when either is null. Eclipse severities rank OK 0, INFO 1, WARNING 2, ERROR 4 and CANCEL
	 * 8, so an old WARNING and a new ERROR give the ERROR, while an old ERROR and a new WARNING
	 * keep the ERROR.
	 */
	private IStatus updateStatus(IStatus oldStatus, IStatus newStatus) {
		IStatus status = null;

		if ((oldStatus == null) || (newStatus == null)
				|| (newStatus.getSeverity() <= oldStatus.getSeverity())) {
			status = oldStatus;
		} else {
			status = newStatus;
		}

		return status;
	}

	/**
	 * Hides every decoration this composite may have shown: the four combo decorations, then those
	 * of each value composite that exists and is not disposed. The four active-composite fields
	 * alias specific composites, so some composites are reset twice, which only repeats the hide.
	 * The range hint decoration is not hidden here.
	 */
	@Override
	public void resetControlDecorators() {
		XSwt.hideFieldDecoration(cd_booleanTrueReqValueTypeCombo);
		XSwt.hideFieldDecoration(cd_booleanFalseReqValueTypeCombo);
		XSwt.hideFieldDecoration(cd_booleanTrueRespValueTypeCombo);
		XSwt.hideFieldDecoration(cd_booleanFalseRespValueTypeCombo);

		if (XSwt.isNotDisposed(requestTrueValueTypeComp)) {
			requestTrueValueTypeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestFalseValueTypeComp)) {
			requestFalseValueTypeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseTrueValueTypeComp)) {
			responseTrueValueTypeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseFalseValueTypeComp)) {
			responseFalseValueTypeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestTrueSingleValueComp)) {
			requestTrueSingleValueComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestFalseSingleValueComp)) {
			requestFalseSingleValueComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseTrueSingleValueComp)) {
			responseTrueSingleValueComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseFalseSingleValueComp)) {
			responseFalseSingleValueComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestTrueMultValuesComp)) {
			requestTrueMultValuesComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestFalseMultValuesComp)) {
			requestFalseMultValuesComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseTrueMultValuesComp)) {
			responseTrueMultValuesComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseFalseMultValuesComp)) {
			responseFalseMultValuesComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestTrueRangeComp)) {
			requestTrueRangeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(requestFalseRangeComp)) {
			requestFalseRangeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseTrueRangeComp)) {
			responseTrueRangeComp.resetControlDecorators();
		}

		if (XSwt.isNotDisposed(responseFalseRangeComp)) {
			responseFalseRangeComp.resetControlDecorators();
		}
	}

	/**
	 * Puts both tabs back to the OK image so a marker from an earlier run does not stay once its
	 * problem is gone.
	 */
	private void resetTabImages() {
		XSwt.updateTabImageFromStatus(requestCTabItem, Status.OK_STATUS);
		XSwt.updateTabImageFromStatus(responseCTabItem, Status.OK_STATUS);
	}

	/**
	 * Builds a new override from the widgets and replaces the controller's override with it, so
	 * nothing from the previous override is carried over. The request part is written only when
	 * both request types are chosen, the response part when at least one response type is chosen,
	 * and an unset side stays unset. High and low values store only their type.
	 */
	@Override
	public void okPressed() {
		OverrideValueType reqTrueValType = getRequestTrueValueType();
		OverrideValueType reqFalseValType = getRequestFalseValueType();
		OverrideValueType respTrueValType = getResponseTrueValueType();
		OverrideValueType respFalseValType = getResponseFalseValueType();

		BooleanOverrideType booleanOverride = new BooleanOverrideType();

		if (reqTrueValType != null && reqFalseValType != null) {
			BooleanRequest booleanReq = new BooleanRequest();

			if (OverrideValueType.SINGLE_VALUE.equals(reqTrueValType)) {
				SingleValueComposite singleValComp = (SingleValueComposite) requestTrueValueTypeComp;
				booleanReq.setTrueValueType(OverrideValueType.SINGLE_VALUE);
				booleanReq.setTrueValueIsHex(singleValComp.isHex());
				booleanReq.setTrueValue(singleValComp.getValue());
			} else if (OverrideValueType.HIGH_VALUES.equals(reqTrueValType)) {
				booleanReq.setTrueValueType(OverrideValueType.HIGH_VALUES);
			} else if (OverrideValueType.LOW_VALUES.equals(reqTrueValType)) {
				booleanReq.setTrueValueType(OverrideValueType.LOW_VALUES);
			}

			if (OverrideValueType.SINGLE_VALUE.equals(reqFalseValType)) {
				SingleValueComposite singleValComp = (SingleValueComposite) requestFalseValueTypeComp;
				booleanReq.setFalseValueType(OverrideValueType.SINGLE_VALUE);
				booleanReq.setFalseValueIsHex(singleValComp.isHex());
				booleanReq.setFalseValue(singleValComp.getValue());
			} else if (OverrideValueType.HIGH_VALUES.equals(reqFalseValType)) {
				booleanReq.setFalseValueType(OverrideValueType.HIGH_VALUES);
			} else if (OverrideValueType.LOW_VALUES.equals(reqFalseValType)) {
				booleanReq.setFalseValueType(OverrideValueType.LOW_VALUES);
			}

			booleanOverride.setBooleanRequest(booleanReq);
		}

		if (respTrueValType != null || respFalseValType != null) {
			BooleanResponse booleanResp = new BooleanResponse();

			if (OverrideValueType.SINGLE_VALUE.equals(respTrueValType)) {
				SingleValueComposite singleValComp = (SingleValueComposite) responseTrueValueTypeComp;
				booleanResp.setTrueValueType(OverrideValueType.SINGLE_VALUE);
				booleanResp.setTrueValueIsHex(singleValComp.isHex());
				// Stored as a one-element list, the form that restoreResponseTabValues reads back
				// with get(0).
				booleanResp.setTrueValue(new ArrayList<>(Arrays.asList(singleValComp.getValue())));
			} else if (OverrideValueType.HIGH_VALUES.equals(respTrueValType)) {
				booleanResp.setTrueValueType(OverrideValueType.HIGH_VALUES);
			} else if (OverrideValueType.LOW_VALUES.equals(respTrueValType)) {
				booleanResp.setTrueValueType(OverrideValueType.LOW_VALUES);
			} else if (OverrideValueType.MULT_VALUES.equals(respTrueValType)) {
				MultValuesComposite multValComp = (MultValuesComposite) responseTrueValueTypeComp;
				booleanResp.setTrueValueType(OverrideValueType.MULT_VALUES);
				booleanResp.setTrueValueIsHex(multValComp.isHex());
				String fieldValue = multValComp.getValue();
				String delimiter = multValComp.getDelimiterCombo().getText();
				// The delimiter is stored as the user sees it, before | is escaped for split, and
				// the restore step joins the entries with this stored text.
				booleanResp.setTrueDelimiterChar(delimiter);
				if (delimiter.equals("|")) {
					delimiter = "\\|";
				}

				// Empty text stores an empty list, because splitting an empty string would give a
				// list holding one empty string.
				if (!fieldValue.isEmpty()) {
					booleanResp.setTrueValue(new ArrayList<>(Arrays.asList(fieldValue.split(delimiter, 0))));
				} else {
					booleanResp.setTrueValue(new ArrayList<>());
				}
				
			} else if (OverrideValueType.RANGE.equals(respTrueValType)) {
				RangeComposite rangeComp = (RangeComposite) responseTrueValueTypeComp;
				booleanResp.setTrueValueType(OverrideValueType.RANGE);
				booleanResp.setTrueValueIsHex(rangeComp.isHex());
				booleanResp.setTrueValueRangeLow(rangeComp.getLowValue());
				booleanResp.setTrueValueRangeHigh(rangeComp.getHighValue());
			}

			if (OverrideValueType.SINGLE_VALUE.equals(respFalseValType)) {
				SingleValueComposite singleValComp = (SingleValueComposite) responseFalseValueTypeComp;
				booleanResp.setFalseValueType(OverrideValueType.SINGLE_VALUE);
				booleanResp.setFalseValueIsHex(singleValComp.isHex());
				booleanResp.setFalseValue(new ArrayList<>(Arrays.asList(singleValComp.getValue())));
			} else if (OverrideValueType.HIGH_VALUES.equals(respFalseValType)) {
				booleanResp.setFalseValueType(OverrideValueType.HIGH_VALUES);
			} else if (OverrideValueType.LOW_VALUES.equals(respFalseValType)) {
				booleanResp.setFalseValueType(OverrideValueType.LOW_VALUES);
			} else if (OverrideValueType.MULT_VALUES.equals(respFalseValType)) {
				MultValuesComposite multValComp = (MultValuesComposite) responseFalseValueTypeComp;
				booleanResp.setFalseValueType(OverrideValueType.MULT_VALUES);
				booleanResp.setFalseValueIsHex(multValComp.isHex());
				String fieldValue = multValComp.getValue();
				String delimiter = multValComp.getDelimiterCombo().getText();
				// The false list follows the same rules: unescaped delimiter stored, escaped form
				// used for the split, empty text kept as an empty list.
				booleanResp.setFalseDelimiterChar(delimiter);
				if (delimiter.equals("|")) {
					delimiter = "\\|";
				}

				if (!fieldValue.isEmpty()) {
					booleanResp.setFalseValue(new ArrayList<>(Arrays.asList(fieldValue.split(delimiter, 0))));
				} else {
					booleanResp.setFalseValue(new ArrayList<>());
				}
			} else if (OverrideValueType.RANGE.equals(respFalseValType)) {
				RangeComposite rangeComp = (RangeComposite) responseFalseValueTypeComp;
				booleanResp.setFalseValueType(OverrideValueType.RANGE);
				booleanResp.setFalseValueIsHex(rangeComp.isHex());
				booleanResp.setFalseValueRangeLow(rangeComp.getLowValue());
				booleanResp.setFalseValueRangeHigh(rangeComp.getHighValue());
			}

			booleanOverride.setBooleanResponse(booleanResp);
		}

		fieldEditCtrl.setDatatypeOverride(booleanOverride);
	}

	/**
	 * Returns the four combos plus the controls of each active value composite; an active
	 * composite is null for high, low or no choice and then adds nothing.
	 */
	@Override
	public List<Control> getControlsToAlignVertically() {
		List<Control> controls = new ArrayList<Control>();

		controls.add(requestTrueValueTypeCombo);
		controls.add(requestFalseValueTypeCombo);
		controls.add(responseTrueValueTypeCombo);
		controls.add(responseFalseValueTypeCombo);

		if (requestTrueValueTypeComp != null) {
			controls.addAll(requestTrueValueTypeComp
					.getControlsToAlignVertically());
		}
		if (requestFalseValueTypeComp != null) {
			controls.addAll(requestFalseValueTypeComp
					.getControlsToAlignVertically());
		}
		if (responseTrueValueTypeComp != null) {
			controls.addAll(responseTrueValueTypeComp
					.getControlsToAlignVertically());
		}
		if (responseFalseValueTypeComp != null) {
			controls.addAll(responseFalseValueTypeComp
					.getControlsToAlignVertically());
		}

		return controls;
	}

	/**
	 * Single handler for every selection source. A type combo rebuilds its value area; a hex
	 * checkbox being switched on upper-cases the text already entered, so ff0a becomes FF0A,
	 * matching the rule verifyText applies to new typing; any other source, such as a delimiter
	 * combo, only revalidates. The page is revalidated afterwards in every case.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

		if (e.widget == requestTrueValueTypeCombo) {
			handleUpdateRequestTrueValueType();
		} else if (e.widget == requestFalseValueTypeCombo) {
			handleUpdateRequestFalseValueType();
		} else if (e.widget == responseTrueValueTypeCombo) {
			handleUpdateResponseTrueValueType();
		} else if (e.widget == responseFalseValueTypeCombo) {
			handleUpdateResponseFalseValueType();
		} else {

			// Null checks are needed because the composites are created lazily; a button belongs
			// to only one composite, so at most one of singleComp, multComp and rangeComp is set.
			SingleValueComposite singleComp = null;
			if ((requestTrueSingleValueComp != null) &&
					(e.widget == requestTrueSingleValueComp.getHexButton())) {
				singleComp = requestTrueSingleValueComp;
			} else if ((requestFalseSingleValueComp != null) &&
					(e.widget == requestFalseSingleValueComp.getHexButton())) {
				singleComp = requestFalseSingleValueComp;
			} else if ((responseTrueSingleValueComp != null) &&
					(e.widget == responseTrueSingleValueComp.getHexButton())) {
				singleComp = responseTrueSingleValueComp;
			} else if ((responseFalseSingleValueComp != null) && 
					(e.widget == responseFalseSingleValueComp.getHexButton())) {
				singleComp = responseFalseSingleValueComp;
			}

			MultValuesComposite multComp = null;
			if ((responseTrueMultValuesComp != null) &&
					(e.widget == responseTrueMultValuesComp.getHexButton())) {
				multComp = responseTrueMultValuesComp;
			} else if ((responseFalseMultValuesComp != null) &&
					(e.widget == responseFalseMultValuesComp.getHexButton())) {
				multComp = responseFalseMultValuesComp;
			}

			RangeComposite rangeComp = null;
			if ((responseTrueRangeComp != null) &&
					(e.widget == responseTrueRangeComp.getHexButton())) {
				rangeComp = responseTrueRangeComp;
			} else if ((responseFalseRangeComp != null) &&
					(e.widget == responseFalseRangeComp.getHexButton())) {
				rangeComp = responseFalseRangeComp;
			}

			if (singleComp != null) {
				if (singleComp.isHex()) {
					Text valueText = singleComp.getValueText();
					valueText.setText(valueText.getText().toUpperCase());
				}
			} else if (multComp != null) {
				if (multComp.isHex()) {
					Text valueText = multComp.getValueText();
					valueText.setText(valueText.getText().toUpperCase());
				}
			} else if (rangeComp != null) {
				if (rangeComp.isHex()) {
					Text lowValueText = rangeComp.getLowValueText();
					lowValueText.setText(lowValueText.getText().toUpperCase());
					Text highValueText = rangeComp.getHighValueText();
					highValueText.setText(highValueText.getText().toUpperCase());
				}
			}
		}

		((EditFieldDialog) parentDialog).validatePage();
	}

	/**
	 * Maps the combo's shown text back to a type; the other three getters do the same for their
	 * combos, and callers treat null as nothing chosen.
	 */
	private OverrideValueType getRequestTrueValueType() {
		String valueTypeText = XSwt.getText(requestTrueValueTypeCombo);
		return BooleanOverrideTypeUtil.getTypeFromUIString(valueTypeText);
	}

	private OverrideValueType getRequestFalseValueType() {
		String valueTypeText = XSwt.getText(requestFalseValueTypeCombo);
		return BooleanOverrideTypeUtil.getTypeFromUIString(valueTypeText);
	}

	private OverrideValueType getResponseTrueValueType() {
		String valueTypeText = XSwt.getText(responseTrueValueTypeCombo);
		return BooleanOverrideTypeUtil.getTypeFromUIString(valueTypeText);
	}

	private OverrideValueType getResponseFalseValueType() {
		String valueTypeText = XSwt.getText(responseFalseValueTypeCombo);
		return BooleanOverrideTypeUtil.getTypeFromUIString(valueTypeText);
	}

	/**
	 * Rebuilds the request true value area to match the combo. The active composite is cleared
	 * first, so high, low and no choice leave it null. A single-value choice creates the composite
	 * once, moves it right after the combo in child order so the two-column grid shows it on the
	 * next row across both columns, includes it and sets tooltips. Other choices set the matching
	 * combo tooltip, make sure the combo decoration exists and exclude the composite, keeping its
	 * text for a later switch back.
	 */
	private void handleUpdateRequestTrueValueType() {
		String valueTypeText = XSwt.getText(requestTrueValueTypeCombo);
		OverrideValueType valueType = BooleanOverrideTypeUtil
				.getTypeFromUIString(valueTypeText);

		requestTrueValueTypeComp = null;
		
		if (OverrideValueType.SINGLE_VALUE.equals(valueType)) {
			if (requestTrueSingleValueComp == null) {
				requestTrueSingleValueComp = new SingleValueComposite(
						requestTabContents, SWT.NONE, fieldEditCtrl);
				requestTrueSingleValueComp
						.moveBelow(requestTrueValueTypeCombo);
			}
			XSwt.include(requestTrueSingleValueComp);
			requestTrueValueTypeComp = requestTrueSingleValueComp;
			XSwt.setTooltipText(requestTrueValueTypeCombo,
					PgmIntXlat.label("EF_REQUEST_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(requestTrueSingleValueComp.getValueText(),
					PgmIntXlat.label("EF_TRUE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(requestTrueSingleValueComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
		} else {
			if (OverrideValueType.HIGH_VALUES.equals(valueType)) {
				XSwt.setTooltipText(requestTrueValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_HIGH_VALUE_TOOLTIP"));
			} else if (OverrideValueType.LOW_VALUES.equals(valueType)) {
				XSwt.setTooltipText(requestTrueValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_LOW_VALUE_TOOLTIP"));
			} else {
				XSwt.setTooltipText(requestTrueValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"));
			}
			if (cd_booleanTrueReqValueTypeCombo == null) {
				cd_booleanTrueReqValueTypeCombo = new ControlDecoration(
						requestTrueValueTypeCombo,
						SWT.LEFT | SWT.BOTTOM);
			}
			XSwt.exclude(requestTrueSingleValueComp);
		}
		
		// The tab is laid out again with its children so the included or excluded composite takes
		// or gives up its row, and the dialog then lines up its columns again.
		XSwt.layout(requestTabContents, true);
		parentDialog.alignControlsVertically();
		((EditFieldDialog) parentDialog).validatePage();
	}

	/**
	 * Same steps as the true-side handler, applied to the request false combo and its single-value
	 * composite.
	 */
	private void handleUpdateRequestFalseValueType() {
		String valueTypeText = XSwt.getText(requestFalseValueTypeCombo);
		OverrideValueType valueType = BooleanOverrideTypeUtil
				.getTypeFromUIString(valueTypeText);

		requestFalseValueTypeComp = null;
		if (OverrideValueType.SINGLE_VALUE.equals(valueType)) {
			if (requestFalseSingleValueComp == null) {
				requestFalseSingleValueComp = new SingleValueComposite(
						requestTabContents, SWT.NONE, fieldEditCtrl);
				requestFalseSingleValueComp
						.moveBelow(requestFalseValueTypeCombo);
			}
			XSwt.include(requestFalseSingleValueComp);
			requestFalseValueTypeComp = requestFalseSingleValueComp;
			XSwt.setTooltipText(requestFalseValueTypeCombo,
					PgmIntXlat.label("EF_REQUEST_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(requestFalseSingleValueComp.getValueText(),
					PgmIntXlat.label("EF_FALSE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(requestFalseSingleValueComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
		} else {
			if (OverrideValueType.HIGH_VALUES.equals(valueType)) {
				XSwt.setTooltipText(requestFalseValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_HIGH_VALUE_TOOLTIP"));
			} else if (OverrideValueType.LOW_VALUES.equals(valueType)) {
				XSwt.setTooltipText(requestFalseValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_LOW_VALUE_TOOLTIP"));
			} else {
				XSwt.setTooltipText(requestFalseValueTypeCombo,
						PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"));
			}
			if (cd_booleanFalseReqValueTypeCombo == null) {
				cd_booleanFalseReqValueTypeCombo = new ControlDecoration(
						requestFalseValueTypeCombo,
						SWT.LEFT | SWT.BOTTOM);
			}
			XSwt.exclude(requestFalseSingleValueComp);
		}

		XSwt.layout(requestTabContents, true);
		parentDialog.alignControlsVertically();
	}

	/**
	 * Response version with five types. The combo tooltip is reset first and each matching branch
	 * replaces it; the combo decoration is created only for high or low. Each of the three value
	 * composites is created on first use, moved right after the combo, and included only when its
	 * type is chosen, the others being excluded, so responseTrueValueTypeComp ends on the chosen
	 * one or stays null.
	 */
	private void handleUpdateResponseTrueValueType() {
		String valueTypeText = XSwt.getText(responseTrueValueTypeCombo);
		OverrideValueType valueType = BooleanOverrideTypeUtil
				.getTypeFromUIString(valueTypeText);

		responseTrueValueTypeComp = null;
		
		XSwt.setTooltipText(responseTrueValueTypeCombo,
				PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"));
		
		if (OverrideValueType.HIGH_VALUES.equals(valueType) || 
				OverrideValueType.LOW_VALUES.equals(valueType)) {
			if (cd_booleanTrueRespValueTypeCombo == null) {
				cd_booleanTrueRespValueTypeCombo = new ControlDecoration(
						responseTrueValueTypeCombo,
						SWT.LEFT | SWT.BOTTOM);
			}
			if (OverrideValueType.HIGH_VALUES.equals(valueType)) {
				XSwt.setTooltipText(responseTrueValueTypeCombo,
						PgmIntXlat.label("EF_RESPONSE_HIGH_VALUE_TOOLTIP"));
			} else if (OverrideValueType.LOW_VALUES.equals(valueType)) {
				XSwt.setTooltipText(responseTrueValueTypeCombo,
						PgmIntXlat.label("EF_RESPONSE_LOW_VALUE_TOOLTIP"));
			}
		}
		
		// Creation and moveBelow happen once; on later selections the existing composite is only
		// included again, keeping what was typed.
		if (OverrideValueType.SINGLE_VALUE.equals(valueType)) {
			if (responseTrueSingleValueComp == null) {
				responseTrueSingleValueComp = new SingleValueComposite(
						responseTabContents, SWT.NONE, fieldEditCtrl);
				responseTrueSingleValueComp
						.moveBelow(responseTrueValueTypeCombo);
			}
			XSwt.include(responseTrueSingleValueComp);
			responseTrueValueTypeComp = responseTrueSingleValueComp;
			XSwt.setTooltipText(responseTrueValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(responseTrueSingleValueComp.getValueText(),
					PgmIntXlat.label("EF_TRUE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(responseTrueSingleValueComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
		} else {
			XSwt.exclude(responseTrueSingleValueComp);
		}

		if (OverrideValueType.MULT_VALUES.equals(valueType)) {
			if (responseTrueMultValuesComp == null) {
				responseTrueMultValuesComp = new MultValuesComposite(
						responseTabContents, SWT.NONE, fieldEditCtrl);
				responseTrueMultValuesComp
						.moveBelow(responseTrueValueTypeCombo);
			}
			XSwt.include(responseTrueMultValuesComp);
			responseTrueValueTypeComp = responseTrueMultValuesComp;
			XSwt.setTooltipText(responseTrueValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_MULT_VALUES_TOOLTIP"));
			XSwt.setTooltipText(responseTrueMultValuesComp.getValueText(),
					PgmIntXlat.label("EF_TRUE_MULT_VALUES_TOOLTIP"));
			XSwt.setTooltipText(responseTrueMultValuesComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
			XSwt.setTooltipText(
					responseTrueMultValuesComp.getDelimiterCombo(),
					PgmIntXlat.label("EF_DELIMITER_TOOLTIP"));
		} else {
			XSwt.exclude(responseTrueMultValuesComp);
		}

		if (OverrideValueType.RANGE.equals(valueType)) {
			if (responseTrueRangeComp == null) {
				responseTrueRangeComp = new RangeComposite(responseTabContents,
						SWT.NONE, fieldEditCtrl);
				responseTrueRangeComp.moveBelow(responseTrueValueTypeCombo);
			}
			XSwt.include(responseTrueRangeComp);
			responseTrueValueTypeComp = responseTrueRangeComp;
			XSwt.setTooltipText(responseTrueValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_RANGE_TOOLTIP"));
			XSwt.setTooltipText(responseTrueRangeComp.getLowValueText(),
					PgmIntXlat.label("EF_RANGE_LOWER_TOOLTIP"));
			XSwt.setTooltipText(responseTrueRangeComp.getHighValueText(),
					PgmIntXlat.label("EF_RANGE_UPPER_TOOLTIP"));
		} else {
			XSwt.exclude(responseTrueRangeComp);
		}

		XSwt.layout(responseTabContents, true);
		parentDialog.alignControlsVertically();
	}

	/**
	 * Same steps as the response true handler, applied to the response false combo and its three
	 * possible composites.
	 */
	private void handleUpdateResponseFalseValueType() {
		String valueTypeText = XSwt.getText(responseFalseValueTypeCombo);
		OverrideValueType valueType = BooleanOverrideTypeUtil
				.getTypeFromUIString(valueTypeText);

		responseFalseValueTypeComp = null;
		
		XSwt.setTooltipText(responseFalseValueTypeCombo,
				PgmIntXlat.label("EF_REQUEST_EMPTY_VALUE_TOOLTIP"));
		
		if (OverrideValueType.HIGH_VALUES.equals(valueType) || 
				OverrideValueType.LOW_VALUES.equals(valueType)) {
			if (cd_booleanFalseRespValueTypeCombo == null) {
				cd_booleanFalseRespValueTypeCombo = new ControlDecoration(
						responseFalseValueTypeCombo,
						SWT.LEFT | SWT.BOTTOM);
			}
			if (OverrideValueType.HIGH_VALUES.equals(valueType)) {
				XSwt.setTooltipText(responseFalseValueTypeCombo,
						PgmIntXlat.label("EF_RESPONSE_HIGH_VALUE_TOOLTIP"));
			} else if (OverrideValueType.LOW_VALUES.equals(valueType)) {
				XSwt.setTooltipText(responseFalseValueTypeCombo,
						PgmIntXlat.label("EF_RESPONSE_LOW_VALUE_TOOLTIP"));
			}
		}
		
		if (OverrideValueType.SINGLE_VALUE.equals(valueType)) {
			if (responseFalseSingleValueComp == null) {
				responseFalseSingleValueComp = new SingleValueComposite(
						responseTabContents, SWT.NONE, fieldEditCtrl);
				responseFalseSingleValueComp
						.moveBelow(responseFalseValueTypeCombo);
			}
			XSwt.include(responseFalseSingleValueComp);
			responseFalseValueTypeComp = responseFalseSingleValueComp;
			XSwt.setTooltipText(responseFalseValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(responseFalseSingleValueComp.getValueText(),
					PgmIntXlat.label("EF_FALSE_SINGLE_VALUE_TOOLTIP"));
			XSwt.setTooltipText(responseFalseSingleValueComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
		} else {
			XSwt.exclude(responseFalseSingleValueComp);
		}

		if (OverrideValueType.MULT_VALUES.equals(valueType)) {
			if (responseFalseMultValuesComp == null) {
				responseFalseMultValuesComp = new MultValuesComposite(
						responseTabContents, SWT.NONE, fieldEditCtrl);
				responseFalseMultValuesComp
						.moveBelow(responseFalseValueTypeCombo);
			}
			XSwt.include(responseFalseMultValuesComp);
			responseFalseValueTypeComp = responseFalseMultValuesComp;
			XSwt.setTooltipText(responseFalseValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_MULT_VALUES_TOOLTIP"));
			XSwt.setTooltipText(responseFalseMultValuesComp.getValueText(),
					PgmIntXlat.label("EF_FALSE_MULT_VALUES_TOOLTIP"));
			XSwt.setTooltipText(responseFalseMultValuesComp.getHexButton(),
					PgmIntXlat.label("EF_HEX_TOOLTIP"));
			XSwt.setTooltipText(
					responseFalseMultValuesComp.getDelimiterCombo(),
					PgmIntXlat.label("EF_DELIMITER_TOOLTIP"));
		} else {
			XSwt.exclude(responseFalseMultValuesComp);
		}

		if (OverrideValueType.RANGE.equals(valueType)) {
			if (responseFalseRangeComp == null) {
				responseFalseRangeComp = new RangeComposite(
						responseTabContents, SWT.NONE, fieldEditCtrl);
				responseFalseRangeComp.moveBelow(responseFalseValueTypeCombo);
			}
			XSwt.include(responseFalseRangeComp);
			responseFalseValueTypeComp = responseFalseRangeComp;
			XSwt.setTooltipText(responseFalseValueTypeCombo,
					PgmIntXlat.label("EF_RESPONSE_RANGE_TOOLTIP"));
			XSwt.setTooltipText(responseFalseRangeComp.getLowValueText(),
					PgmIntXlat.label("EF_RANGE_LOWER_TOOLTIP"));
			XSwt.setTooltipText(responseFalseRangeComp.getHighValueText(),
					PgmIntXlat.label("EF_RANGE_UPPER_TOOLTIP"));
		} else {
			XSwt.exclude(responseFalseRangeComp);
		}

		XSwt.layout(responseTabContents, true);
		parentDialog.alignControlsVertically();
	}

	/**
	 * Plain and default selection go through the same handler, so a click and a default selection
	 * have the same effect.
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		widgetDefaultSelected(event);
	}

	/**
	 * Filters each edit of a value text before it lands. Characters that XML 1.0 does not allow
	 * are removed from the inserted text, then, when the edited text belongs to a composite with
	 * hex checked, a lowercase letter typed is inserted in upper case. The test reads e.character,
	 * the typed key, so typing f in a hex field inserts F.
	 */
	@Override
	public void verifyText(VerifyEvent e) {

		// Modify the text as needed to make valid.
		e.text = Xml10Validator.removeInvalidChar(e.text, false);
		
		// The edited widget is matched against each existing composite's texts to find whose hex
		// checkbox applies; a text outside all of them leaves isHex false.
		SingleValueComposite singleComp = null;
		if ((requestTrueSingleValueComp != null) &&
				(e.widget == requestTrueSingleValueComp.getValueText())) {
			singleComp = requestTrueSingleValueComp;
		} else if ((requestFalseSingleValueComp != null) &&
				(e.widget == requestFalseSingleValueComp.getValueText())) {
			singleComp = requestFalseSingleValueComp;
		} else if ((responseTrueSingleValueComp != null) &&
				(e.widget == responseTrueSingleValueComp.getValueText())) {
			singleComp = responseTrueSingleValueComp;
		} else if ((responseFalseSingleValueComp != null) && 
				(e.widget == responseFalseSingleValueComp.getValueText())) {
			singleComp = responseFalseSingleValueComp;
		}

		MultValuesComposite multComp = null;
		if ((responseTrueMultValuesComp != null) &&
				(e.widget == responseTrueMultValuesComp.getValueText())) {
			multComp = responseTrueMultValuesComp;
		} else if ((responseFalseMultValuesComp != null) &&
				(e.widget == responseFalseMultValuesComp.getValueText())) {
			multComp = responseFalseMultValuesComp;
		}

		RangeComposite rangeComp = null;
		if ((responseTrueRangeComp != null) &&
				((e.widget == responseTrueRangeComp.getLowValueText()) ||
				(e.widget == responseTrueRangeComp.getHighValueText()))) {
			rangeComp = responseTrueRangeComp;
		} else if ((responseFalseRangeComp != null) &&
				((e.widget == responseFalseRangeComp.getLowValueText()) ||
				(e.widget == responseFalseRangeComp.getHighValueText()))) {
			rangeComp = responseFalseRangeComp;
		}

		boolean isHex = false;

		if (singleComp != null) {
			isHex = singleComp.isHex();
		} else if (multComp != null) {
			isHex = multComp.isHex();
		} else if (rangeComp != null) {
			isHex = rangeComp.isHex();
		}

		if (isHex) {
			if (e.character >= 'a' && e.character <= 'z') {
				String upperCaseChar = e.text.toUpperCase();
				e.text = upperCaseChar;
			}
		}
	}

	/**
	 * Each change in any value text revalidates the page, so decorations follow the typing.
	 */
	@Override
	public void modifyText(ModifyEvent event) {
		((EditFieldDialog) parentDialog).validatePage();
	}

	/**
	 * Common base of the three value layouts, so one field can hold whichever is active and
	 * resetControlDecorators and getControlsToAlignVertically can be called on it without knowing
	 * its kind.
	 */
	private abstract class ValueTypeComposite extends Composite implements
			IEditFieldDialogComposite {

		public ValueTypeComposite(Composite parent, int style) {
			super(parent, style);
		}
	}

	/**
	 * Two-column value row: a label and the value text, then an empty label under the label column
	 * so the hex checkbox lines up under the text. The text and checkbox report to the outer
	 * composite, which validates, upper-cases and reads the values; the validate and okPressed
	 * methods here do nothing.
	 */
	private class SingleValueComposite extends ValueTypeComposite {

		private SingleValueComposite self;
		private FieldEditorController fieldEditCtrl;

		private Label valueLabel;
		private Text valueText;
		private Button hexButton;

		private ControlDecoration cd_valueText;

		public SingleValueComposite(Composite parent,
				int style, final FieldEditorController fieldEditCtrl) {
			super(parent, style);
			this.fieldEditCtrl = fieldEditCtrl;
			self = this;

			setLayout(new GridLayoutBuilder()
					.horizontalSpacing(0)
					.marginHeight(0)
					.marginWidth(0)
					.numColumns(2)
					.build());
			setLayoutData(new GridDataBuilder()
					.grabExcessHorizontalSpace(true)
					.horizontalSpan(2)
					.build());

			// Built after the layout is set; the widgets read the outer useHex flag while being
			// created.
			createContents();
		}

		private void createContents() {
			valueLabel =
					new LabelBuilder()
					.text(PgmIntXlat.labelWithColon("ODT_VALUE"))
					.verticalAlignment(SWT.CENTER)
					.build(self);

			valueText = new TextBuilder()
					.grabExcessHorizontalSpace(true)
					.verticalAlignment(SWT.CENTER)
					.widthHint(43 * XSwt.getAverageCharWidth(self))
					.listener((VerifyListener) mainBooleanComp)
					.listener((ModifyListener) mainBooleanComp)
					.style(SWT.BORDER)
					.build(self);
			// Placed at the bottom left of the text; the outer validators show errors and warnings
			// on it through getCdValueText.
			cd_valueText = new ControlDecoration(valueText,
					SWT.LEFT | SWT.BOTTOM);

			Label indentLabel = new LabelBuilder()
				.build(self);

			hexButton = new ButtonBuilder()
					.text(PgmIntXlat.label("ODT_HEX"))
					.verticalAlignment(SWT.CENTER)
					.listener((SelectionListener) mainBooleanComp)
					.style(SWT.CHECK)
					.build(self);
			
			// Without hex support the spacer and checkbox are excluded, so the row holds only the
			// label and text.
			if (useHex == false) {
				XSwt.exclude(indentLabel);
				XSwt.exclude(hexButton);
			}
		}

		@Override
		public void resetControlDecorators() {
			XSwt.hideFieldDecoration(cd_valueText);
		}

		@Override
		public List<Control> getControlsToAlignVertically() {
			List<Control> controls = new ArrayList<Control>();

			controls.add(valueText);
			controls.add(hexButton);

			return controls;
		}

		@Override
		public IStatus validate() {
			return Status.OK_STATUS;
		}

		@Override
		public void okPressed() {
			// do nothing
		}

		public String getValue() {
			return XSwt.getText(valueText);
		}

		public boolean isHex() {
			return hexButton.getSelection();
		}

		public Button getHexButton() {
			return hexButton;
		}

		public Text getValueText() {
			return valueText;
		}

		public ControlDecoration getCdValueText() {
			return cd_valueText;
		}
	}

	/**
	 * Four-column value row: label, value text, delimiter label and delimiter combo, then a spacer
	 * and the hex checkbox on the next row under the text. The user types entries separated by the
	 * chosen delimiter; the outer composite splits, checks and stores them.
	 */
	private class MultValuesComposite extends ValueTypeComposite {

		private MultValuesComposite self;
		private FieldEditorController fieldEditCtrl;

		private Label valueLabel;
		private Label delimiterLabel;
		private Text valueText;
		private Button hexButton;
		private Combo delimiterCombo;

		private ControlDecoration cd_valueText;

		/**
		 * Delimiter choices. Callers pass the chosen one to String.split, which reads a regular
		 * expression, so | is escaped there while , and ; are taken literally.
		 */
		private String[] delimiterChars = new String[]{
				",",
				";",
				"|"
		};	

		public MultValuesComposite(Composite parent,
				int style, final FieldEditorController fieldEditCtrl) {
			super(parent, style);
			this.fieldEditCtrl = fieldEditCtrl;
			self = this;

			setLayout(new GridLayoutBuilder()
					.marginHeight(0)
					.marginWidth(0)
					.numColumns(4)
					.build());
			setLayoutData(new GridDataBuilder()
					.grabExcessHorizontalSpace(true)
					.horizontalSpan(2)
					.build());

			createContents();
		}

		private void createContents() {
			valueLabel =
					new LabelBuilder()
					.text(PgmIntXlat.labelWithColon("ODT_VALUE"))
					.verticalAlignment(SWT.CENTER)
					.build(self);

			valueText = new TextBuilder()
					.grabExcessHorizontalSpace(true)
					.verticalAlignment(SWT.CENTER)
					.widthHint(43 * XSwt.getAverageCharWidth(self))
					.listener((VerifyListener) mainBooleanComp)
					.listener((ModifyListener) mainBooleanComp)
					.style(SWT.BORDER)
					.build(self);
			cd_valueText = new ControlDecoration(valueText,
					SWT.LEFT | SWT.BOTTOM);

			delimiterLabel =
					new LabelBuilder()
					.text(PgmIntXlat.labelWithColon("ODT_DELIMITER"))
					.horizontalIndent(5)
					.verticalAlignment(SWT.CENTER)
					.build(self);

			delimiterCombo =
					new ComboBuilder()
					.items(delimiterChars)
					.horizontalIndent(5)
					.verticalAlignment(SWT.CENTER)
					.listener((SelectionListener) mainBooleanComp)
					.style(SWT.READ_ONLY)
					.build(self);
			// The comma is preselected, so a new list composite always has a delimiter.
			delimiterCombo.select(0);

			Label indentLabel = new LabelBuilder().build(self);

			hexButton =
					new ButtonBuilder()
					.text(PgmIntXlat.label("ODT_HEX"))
					.verticalAlignment(SWT.CENTER)
					.style(SWT.CHECK)
					.listener((SelectionListener) mainBooleanComp)
					.build(self);
			
			if (useHex == false) {
				XSwt.exclude(indentLabel);
				XSwt.exclude(hexButton);
			}
		}

		@Override
		public void resetControlDecorators() {
			XSwt.hideFieldDecoration(cd_valueText);
		}

		@Override
		public List<Control> getControlsToAlignVertically() {
			List<Control> controls = new ArrayList<Control>();

			controls.add(valueText);
			controls.add(hexButton);

			return controls;
		}

		@Override
		public IStatus validate() {
			return Status.OK_STATUS;
		}

		@Override
		public void okPressed() {
			// do nothing
		}

		public String getValue() {
			return XSwt.getText(valueText);
		}

		public boolean isHex() {
			return hexButton.getSelection();
		}

		public Button getHexButton() {
			return hexButton;
		}

		public Text getValueText() {
			return valueText;
		}

		public Combo getDelimiterCombo() {
			return delimiterCombo;
		}

		/**
		 * setText on a read-only combo takes effect only when the text is one of the three items,
		 * so a saved delimiter outside them leaves the current choice.
		 */
		public void setDelimiter(final String delimiter) {
			delimiterCombo.setText(delimiter);
		}

		public ControlDecoration getCdValueText() {
			return cd_valueText;
		}
	}

	/**
	 * Four-column range row: label, low text, dash and high text, then a spacer and hex checkbox
	 * on the next row. Each text is 23 average characters wide. An info decoration at the top
	 * right of the high text shows, only while that text has focus, whether the bounds are
	 * compared lexically or numerically.
	 */
	private class RangeComposite extends ValueTypeComposite {

		private RangeComposite self;
		private FieldEditorController fieldEditCtrl;

		private Label rangeLabel;
		private Text lowValText;
		private Text highValText;
		private Button hexButton;

		private ControlDecoration cd_lowValText;
		private ControlDecoration cd_highValText;
		private ControlDecoration cd_rangeHint;

		private String rangeHint;

		public RangeComposite(Composite parent,
				int style, final FieldEditorController fieldEditCtrl) {
			super(parent, style);
			this.fieldEditCtrl = fieldEditCtrl;
			self = this;

			setLayout(new GridLayoutBuilder()
					.horizontalSpacing(0)
					.marginHeight(0)
					.marginWidth(0)
					.numColumns(4)
					.build());
			setLayoutData(new GridDataBuilder()
					.grabExcessHorizontalSpace(true)
					.horizontalSpan(2)
					.build());

			// CHAR fields get the lexical hint and all other types the numerical one, matching the
			// two kinds of bound comparison in the outer validation; each hint names the field's
			// data type.
			if (fieldEditCtrl.isDatatype(DatatypeType.CHAR)) {
				rangeHint = PgmIntXlat.description("EF_RANGE_INCL_LEXICAL",
						new String[]{
								fieldEditCtrl.getDataType()
						});
			} else {
				rangeHint = PgmIntXlat.description("EF_RANGE_INCL_NUMERICAL",
						new String[]{
								fieldEditCtrl.getDataType()
						});
			}

			createContents();
		}

		private void createContents() {
			rangeLabel =
					new LabelBuilder()
					.text(PgmIntXlat.labelWithColon("ODT_RANGE"))
					.verticalAlignment(SWT.CENTER)
					.build(self);

			lowValText =
					new TextBuilder()
					.grabExcessHorizontalSpace(true)
					.verticalAlignment(SWT.CENTER)
					.widthHint(23 * XSwt.getAverageCharWidth(self))
					.listener((VerifyListener) mainBooleanComp)
					.listener((ModifyListener) mainBooleanComp)
					.style(SWT.BORDER)
					.build(self);
			cd_lowValText = new ControlDecoration(lowValText,
					SWT.LEFT | SWT.BOTTOM);

			// Dash and high text are indented by five pixels plus the widest decoration, leaving
			// room for the decorations placed to the left of the texts.
			new LabelBuilder().text("-")
					.horizontalIndent(5 + MaxFieldDecorationWidth)
					.verticalAlignment(SWT.CENTER)
					.build(self);

			highValText = new TextBuilder()
					.grabExcessHorizontalSpace(true)
					.horizontalIndent(5 + MaxFieldDecorationWidth)
					.verticalAlignment(SWT.CENTER)
					.widthHint(23 * XSwt.getAverageCharWidth(self))
					.listener((VerifyListener) mainBooleanComp)
					.listener((ModifyListener) mainBooleanComp)
					.style(SWT.BORDER)
					.build(self);
			cd_highValText = new ControlDecoration(highValText,
					SWT.LEFT | SWT.BOTTOM);
			// A second decoration on the high text, at the other corner, so the range hint and any
			// error can show at once.
			cd_rangeHint = new ControlDecoration(highValText,
					SWT.TOP | SWT.RIGHT);
			cd_rangeHint.setShowOnlyOnFocus(true);
			XSwt.showInfoFieldDecoration(cd_rangeHint, rangeHint);

			Label indentLabel = new LabelBuilder()
					.build(self);
			hexButton = new ButtonBuilder()
					.text(PgmIntXlat.label("ODT_HEX"))
					.verticalAlignment(SWT.CENTER)
					.style(SWT.CHECK)
					.listener((SelectionListener) mainBooleanComp)
					.build(self);

			if (useHex == false) {
				XSwt.exclude(indentLabel);
				XSwt.exclude(hexButton);
			}
		}

		@Override
		public void resetControlDecorators() {
			// The hint decoration is not hidden here, so it keeps showing whenever the high text
			// has focus.
			XSwt.hideFieldDecoration(cd_lowValText);
			XSwt.hideFieldDecoration(cd_highValText);
		}

		@Override
		public List<Control> getControlsToAlignVertically() {
			List<Control> controls = new ArrayList<Control>();

			// Only the low text and the checkbox are offered for alignment; the high text is
			// placed after the dash.
			controls.add(lowValText);
			controls.add(hexButton);

			return controls;
		}

		@Override
		public IStatus validate() {
			return Status.OK_STATUS;
		}

		@Override
		public void okPressed() {
			// do nothing
		}

		public String getLowValue() {
			return XSwt.getText(lowValText);
		}

		public String getHighValue() {
			return XSwt.getText(highValText);
		}

		public boolean isHex() {
			return hexButton.getSelection();
		}

		public Button getHexButton() {
			return hexButton;
		}

		public Text getLowValueText() {
			return lowValText;
		}

		public Text getHighValueText() {
			return highValText;
		}

		public ControlDecoration getCdLowValText() {
			return cd_lowValText;
		}

		public ControlDecoration getCdHighValText() {
			return cd_highValText;
		}
	}

	/**
	 * Static method to check whether the delimiter is balanced.
	 * We do that by counting the number of times that the delimiter
	 * appears in the string and the number of non-empty values
	 * the string is split into using that delimiter.
	 * 
	 * @param str  The string to be tested.
	 * @param delimiter  The delimiter to be tested.
	 * @return  True is the delimiter is balanced, otherwise False.
	 */
	private static boolean isDelimiterBalanced(final String str,
	                                           final String delimiter) {
		// Null or empty input counts as balanced. With a comma: a,b has one delimiter and two
		// entries, so it is balanced; a,,b has two delimiters and two entries, and a, has one of
		// each, so both are unbalanced.
		boolean isBalanced = true;

		if (str != null && !str.isEmpty() && delimiter != null) {

			// Counting needs the plain character, while the split below needs the regex form, so
			// the backslash before | is removed for the count.
			String delimiterChar = StringUtils.remove(delimiter, "\\");
			
			// Calculate the number of times that the delimiter appears in the string
			int delimiterCount = StringUtils.countMatches(str, delimiterChar);

			// Calculate the number of non-empty values in the string based on the delimiter
			int valueCount = 0;
			// split keeps leading empty strings but drops trailing ones, and those strings are not
			// counted, while countMatches counts every delimiter; so ,a and a, both end with fewer
			// entries than the balance rule needs.
			for (String value : str.split(delimiter)) {
				if (!"".equals(value)) {
					valueCount++;
				}
			}

			// If the number of delimiters is less than the number of values then
			// the delimiter is balanced.
			// 
			isBalanced = delimiterCount < valueCount ? true : false;
		}
		
		return isBalanced;
	}
}
