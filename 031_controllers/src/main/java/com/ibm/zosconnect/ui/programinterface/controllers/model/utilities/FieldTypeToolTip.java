/*
 * Builds the hover tip for a field in the transaction editor as a stack of styled text lines.
 * createToolTipContentArea reads the FieldModel that callers attach with setData under FieldType's
 * canonical class name, then calls one helper per kind of fact. Each helper that has something to
 * show adds its own StyledText child to a one-column GridLayout, so the call order is the
 * top-to-bottom order of the lines. The facts come from the FieldType itself, from the
 * FieldModel's links to other fields, from a walk of the enclosing data structure, and from error
 * markers held by the TranEditorController.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FindCountedArrayVisitor;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.FoundCountedArrayException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class FieldTypeToolTip extends ToolTip {
	/**
	 * Background and foreground start as the system info colours, but the constructor replaces
	 * them with the owning control's colours.
	 */
	private Color backgroundColor = XSwt.getColor(SWT.COLOR_INFO_BACKGROUND);
	private Color foregroundColor = XSwt.getColor(SWT.COLOR_INFO_FOREGROUND);
	/**
	 * Datatype and override tokens use the same link colour; error lines use dark red.
	 */
	private Color datatypeColor = XSwt.getColor(SWT.COLOR_LINK_FOREGROUND);
	private Color overrideDatatypeColor = XSwt.getColor(SWT.COLOR_LINK_FOREGROUND);
	private Color errorForegroundColor = XSwt.getColor(SWT.COLOR_DARK_RED);

	@SuppressWarnings("unused")
	private static final String Indent = "    ";  //$NON-NLS-1$
	/**
	 * Separates the path, datatype and override tokens on the first line.
	 */
	private static final String Space = " ";  //$NON-NLS-1$
	/**
	 * Supplies the error markers shown as the last lines of the tip.
	 */
	private TranEditorController tranEditCtrl;

	public FieldTypeToolTip(Control control, TranEditorController tranEditCtrl) {
		super(control);
		// Offsets the tip 15 pixels horizontally from the pointer position that triggered it.
		setShift(new Point(15, 0));
		this.tranEditCtrl = tranEditCtrl;
		this.backgroundColor = control.getBackground();
		this.foregroundColor = control.getForeground();
	}

	@Override
	protected Composite createToolTipContentArea(Event event,
			Composite content) {
		// The default GridLayout has one column, so each StyledText added below takes its own row
		// inside a five-pixel margin.
		Composite composite = new Composite(content, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Margin leaves a border around the tip content
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		composite.setBackground(backgroundColor);

		// Expects a FieldModel stored under this key; a value of another class would throw
		// ClassCastException here. With no model or no FieldType, the method returns null and adds
		// no lines.
		FieldModel fieldNode = (FieldModel) getData(FieldType.class.getCanonicalName());
		if(fieldNode == null) {
			return null;
		}
		FieldType fieldType = fieldNode.getField();
		if(fieldType == null) {
			return null;
		}
		// The path and datatype line always comes first and error lines come last; each check in
		// between adds zero or more lines.
		addFieldPathAndDatatypeTip(fieldNode, fieldType, composite);
		checkAddArrayMinMaxTip(fieldNode, fieldType, composite);
		checkAddArrayDependsOnTip(fieldNode, fieldType, composite);
		checkAddDependedOnTip(fieldNode, fieldType, composite);
		checkAddRedefinesTip(fieldNode, fieldType, composite);
		checkAddRedefinedByTip(fieldNode, fieldType, composite);
		checkAddCounterForTip(fieldNode, fieldType, composite);
		checkAddArrayCountedByTip(fieldNode, fieldType, composite);
		checkAddFieldHasErrorTip(fieldNode, fieldType, composite);
		return composite;
	}

	/**
	 * Adds one dark-red line per marker whose message attribute is non-empty. A marker without the
	 * attribute gets the "" default and is skipped, and a null or empty list adds nothing.
	 */
	private void checkAddFieldHasErrorTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		List<IMarker> errorMarkers = tranEditCtrl.getErrorMarkers(fieldType);
		if(errorMarkers == null || errorMarkers.isEmpty()) {
			// No errors for this FieldType
			return;
		}
		for(IMarker errorMarker : errorMarkers) {
			String errorMessage = errorMarker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
			if(errorMessage == null || errorMessage.isEmpty()) {
				continue;
			}
			StyledText styledText = new StyledText(composite, SWT.NONE);
			StringBuilder text = new StringBuilder();
			ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

			// A single range spans the whole message, so the entire line takes the error colour.
			StyleRange styleRange = null;
			styleRange = new StyleRange();
			styleRange.start = 0;
			styleRange.length = errorMessage.length();
			styleRange.fontStyle = SWT.NORMAL;
			styleRange.background = backgroundColor;
			styleRange.foreground = errorForegroundColor;
			styleRanges.add(styleRange);
			text.append(errorMessage);

			styledText.setText(text.toString());
			styledText.setStyleRanges(styleRanges
					.toArray(new StyleRange[0]));
		}
	}

	/**
	 * The path falls back to the field name, then to "", so the length arithmetic below never sees
	 * null.
	 */
	private void addFieldPathAndDatatypeTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		String fieldPath = fieldType.getPath();
		if(fieldPath == null || fieldPath.isEmpty()) {
			fieldPath = fieldType.getName();
		}
		if(fieldPath == null || fieldPath.isEmpty()) {
			fieldPath = ""; //$NON-NLS-1$
		}

		StyledText styledText = new StyledText(composite, SWT.NONE);
		StringBuilder text = new StringBuilder();
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

		String token1 = fieldPath;
		StyleRange styleRange1 = null;
		styleRange1 = new StyleRange();
		styleRange1.start = 0;
		styleRange1.length = token1.length();
		styleRange1.fontStyle = SWT.NORMAL;
		styleRange1.background = backgroundColor;
		styleRange1.foreground = foregroundColor;
		styleRanges.add(styleRange1);
		text.append(token1);

		ApplicationDatatypeType datatype = fieldType.getApplicationDatatype();
		if(datatype != null && datatype.getDatatype() != null) {
			// Each later token's range starts at the current text length. For example, path
			// "REC.AMT" (7 chars) followed by " CHAR" gives start 7 and length 5, and a
			// four-letter override name then forms a 7-char token starting at 12.
			String token2 = Space + datatype.getDatatype().toString();
			StyleRange styleRange2 = null;
			styleRange2 = new StyleRange();
			styleRange2.start = text.length();
			styleRange2.length = token2.length();
			styleRange2.fontStyle = SWT.NORMAL;
			styleRange2.background = backgroundColor;
			styleRange2.foreground = datatypeColor;
			styleRanges.add(styleRange2);
			text.append(token2);
		}
		
		DatatypeOverride overrideType = fieldType.getDatatypeOverride();
		// A blank UI name for the override adds no token.
		String overrideTypeName = OverrideTypeUtil.getUIStringFromType(overrideType);
		if (StringUtils.isNotBlank(overrideTypeName)){
			String token3 = Space + "(" + overrideTypeName + ")";
			StyleRange styleRange3 = null;
			styleRange3 = new StyleRange();
			styleRange3.start = text.length();
			styleRange3.length = token3.length();
			styleRange3.fontStyle = SWT.NORMAL;
			styleRange3.background = backgroundColor;
			styleRange3.foreground = overrideDatatypeColor;
			styleRanges.add(styleRange3);
			text.append(token3);
			
		}

		styledText.setText(text.toString());
		styledText.setStyleRanges(styleRanges
				.toArray(new StyleRange[0]));
	}

	private void checkAddArrayMinMaxTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		// Returns only when a datatype is present and is not ARRAY, so a field with no application
		// datatype still gets the occurs line. The depends-on and counted-by lines use the same
		// guard.
		if (null != fieldType.getApplicationDatatype() &&
		        !DatatypeType.ARRAY.equals(fieldType.getApplicationDatatype().getDatatype())) {
			// Only Array*Type Fields can have occurs
			return;
		}

		Integer minOccurs = fieldType.getMinOccurs();
		Integer maxOccurs = fieldType.getMaxOccurs();
		// Missing bounds default to "1", and a max of 0 prints as "*". Min 1 with max 0 gives "1"
		// and "*", so the min-max label is used; min 3 with max 3 gives the single-value label
		// with "3".
		String minOccursStr = (minOccurs == null) ? "1" : minOccurs.toString(); //$NON-NLS-1$
		String maxOccursStr = (maxOccurs == null) ? "1" : (maxOccurs.intValue() == 0) ? "*" : maxOccurs.toString();  //$NON-NLS-1$	//$NON-NLS-2$

		// Four leading spaces indent the detail lines under the first line. The style range covers
		// them too because it spans the whole text.
		StringBuilder text = new StringBuilder("    "); //$NON-NLS-1$
		if (!minOccursStr.equals(maxOccursStr)) {
			text.append(PgmIntXlat.label("TIP_OCCURS_MINMAX", new String[]{minOccursStr, maxOccursStr})); //$NON-NLS-1$
		} else {
			text.append(PgmIntXlat.label("TIP_OCCURS_MAX", new String[]{maxOccursStr})); //$NON-NLS-1$
		}

		StyledText styledText = new StyledText(composite, SWT.NONE);
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

		StyleRange styleRange = null;
		styleRange = new StyleRange();
		styleRange.start = 0;
		styleRange.length = text.length();
		styleRange.fontStyle = SWT.NORMAL;
		styleRange.background = backgroundColor;
		styleRange.foreground = foregroundColor;
		styleRanges.add(styleRange);

		styledText.setText(text.toString());
		styledText.setStyleRanges(styleRanges
				.toArray(new StyleRange[0]));
	}

	private void checkAddArrayDependsOnTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		if (null != fieldType.getApplicationDatatype()
				&& !DatatypeType.ARRAY.equals(fieldType
						.getApplicationDatatype().getDatatype())) {
			// Only Array*Type Fields can have a dependsOn
			return;
		}
		
		// No depends-on path means no line.
		String dependsOnPath = fieldType.getDependsOnPath();
		if (dependsOnPath == null || dependsOnPath.isEmpty()) {
			return;
		}

		StringBuilder text = new StringBuilder("    "); //$NON-NLS-1$
		text.append(PgmIntXlat.label("TIP_DEPENDS_ON", new String[] { dependsOnPath })); //$NON-NLS-1$

		StyledText styledText = new StyledText(composite, SWT.NONE);
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

		StyleRange styleRange = null;
		styleRange = new StyleRange();
		styleRange.start = 0;
		styleRange.length = text.length();
		styleRange.fontStyle = SWT.NORMAL;
		styleRange.background = backgroundColor;
		styleRange.foreground = foregroundColor;
		styleRanges.add(styleRange);

		styledText.setText(text.toString());
		styledText.setStyleRanges(styleRanges
				.toArray(new StyleRange[0]));
	}

	private void checkAddArrayCountedByTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		if (null != fieldType.getApplicationDatatype() && 
		        !DatatypeType.ARRAY.equals(fieldType.getApplicationDatatype().getDatatype())) {
			// Only Array*Type Fields can have a counter
			return;
		}
		
		// No counter path means no line.
		String counterPath = fieldType.getCounterPath();
		if (counterPath == null || counterPath.isEmpty()) {
			return;
		}

		String text = "    " + PgmIntXlat.label("TIP_COUNTED_BY", new String[] { counterPath }); //$NON-NLS-1$ //$NON-NLS-2$

		StyledText styledText = new StyledText(composite, SWT.NONE);
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

		StyleRange styleRange = null;
		styleRange = new StyleRange();
		styleRange.start = 0;
		styleRange.length = text.length();
		styleRange.fontStyle = SWT.NORMAL;
		styleRange.background = backgroundColor;
		styleRange.foreground = foregroundColor;
		styleRanges.add(styleRange);

		styledText.setText(text.toString());
		styledText.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
	}

	private void checkAddDependedOnTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		// Adds one line, in list order, per field whose occurs count depends on this field.
		ArrayList<FieldModel> dependingFieldNodes = fieldNode.getOccursDependedUponByFields();
		if (dependingFieldNodes == null || dependingFieldNodes.isEmpty()) {
			return;
		}

		for (FieldModel dependingFieldNode : dependingFieldNodes) {		
			String dependingFieldPath = dependingFieldNode.getField().getPath();
			String text = "    " + PgmIntXlat.label("TIP_DEPENDED_ON_BY", new String[] { dependingFieldPath }); //$NON-NLS-1$ //$NON-NLS-2$

			StyledText styledText = new StyledText(composite, SWT.NONE);
			ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

			StyleRange styleRange = null;
			styleRange = new StyleRange();
			styleRange.start = 0;
			styleRange.length = text.length();
			styleRange.fontStyle = SWT.NORMAL;
			styleRange.background = backgroundColor;
			styleRange.foreground = foregroundColor;
			styleRanges.add(styleRange);

			styledText.setText(text.toString());
			styledText.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
		}
	}

	private void checkAddRedefinesTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		// A field that redefines another shows one line naming the redefined path.
		String redefinesFieldPath = fieldType.getRedefines();
		if(redefinesFieldPath == null || redefinesFieldPath.isEmpty()) {
			return;
		}

		String text = "    " + PgmIntXlat.label("TIP_REDEFINES", new String[] { redefinesFieldPath }); //$NON-NLS-1$ //$NON-NLS-2$

		StyledText styledText = new StyledText(composite, SWT.NONE);
		ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

		StyleRange styleRange = null;
		styleRange = new StyleRange();
		styleRange.start = 0;
		styleRange.length = text.length();
		styleRange.fontStyle = SWT.NORMAL;
		styleRange.background = backgroundColor;
		styleRange.foreground = foregroundColor;
		styleRanges.add(styleRange);

		styledText.setText(text.toString());
		styledText.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
	}

	private void checkAddRedefinedByTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		// Adds one line per field that redefines this one.
		ArrayList<FieldModel> redefiningFields = fieldNode.getRedefiningFields();
		if(redefiningFields == null || redefiningFields.isEmpty()) {
			return;
		}

		for(FieldModel redefiningFieldNode : redefiningFields) {
			String redefiningFieldPath = redefiningFieldNode.getField().getPath();
			String text = "    " + PgmIntXlat.label("TIP_REDEFINED_BY", new String[] { redefiningFieldPath }); //$NON-NLS-1$ //$NON-NLS-2$

			StyledText styledText = new StyledText(composite, SWT.NONE);
			ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

			StyleRange styleRange = null;
			styleRange = new StyleRange();
			styleRange.start = 0;
			styleRange.length = text.length();
			styleRange.fontStyle = SWT.NORMAL;
			styleRange.background = backgroundColor;
			styleRange.foreground = foregroundColor;
			styleRanges.add(styleRange);

			styledText.setText(text.toString());
			styledText.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
		}
	}

	private void checkAddCounterForTip(FieldModel fieldNode, FieldType fieldType, Composite composite) {
		// Only counter fields get this line, and only when they belong to a data structure node.
		if(!fieldNode.isCounterField()) {
			return;
		}

		TranDataStructureModel dataStructureNode = fieldNode.getDataStructureNode();
		if(dataStructureNode == null) {
			return;
		}
		// The visitor is given this counter field, and the walk starts at the structure's root
		// field.
		FindCountedArrayVisitor visitor = new FindCountedArrayVisitor(fieldNode.getField());
		MessageWalker walker = new MessageWalker();
		try {
			// If the walk returns normally, no counted array was found and no line is added.
			walker.accept(visitor, dataStructureNode.getField());
		} catch (FoundCountedArrayException e) {
			// The visitor signals the counted array it found by throwing
			FieldType countedField = visitor.getCountedArrayField();
			String text = "    " + PgmIntXlat.label("TIP_COUNTED_FOR", new String[] { countedField.getPath() }); //$NON-NLS-1$ //$NON-NLS-2$

			StyledText styledText = new StyledText(composite, SWT.NONE);
			ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

			StyleRange styleRange = null;
			styleRange = new StyleRange();
			styleRange.start = 0;
			styleRange.length = text.length();
			styleRange.fontStyle = SWT.NORMAL;
			styleRange.background = backgroundColor;
			styleRange.foreground = foregroundColor;
			styleRanges.add(styleRange);

			styledText.setText(text.toString());
			styledText.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
		} catch (MessageWalkerException unexpected) {
			ZCeeUILogger.error(unexpected);
		}
	}
}
