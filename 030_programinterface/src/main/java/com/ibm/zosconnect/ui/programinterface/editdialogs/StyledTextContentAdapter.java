/*
 * Adapts a StyledText to JFace field assist. Each method casts the control to StyledText and maps
 * a content-adapter call onto its text, caret or selection. Positions are character offsets, and
 * an empty selection range (x equal to y) places the caret.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.IControlContentAdapter2;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Lets a content proposal adapter read and change the text of a {@link StyledText}, as
 * {@link org.eclipse.jface.fieldassist.TextContentAdapter} does for a Text.
 */
public class StyledTextContentAdapter implements IControlContentAdapter, IControlContentAdapter2 {

	@Override
	public String getControlContents(Control control) {
		return ((StyledText) control).getText();
	}

	@Override
	public void setControlContents(Control control, String text, int cursorPosition) {
		StyledText styledText = (StyledText) control;
		styledText.setText(text);
		// An empty range at cursorPosition moves the caret there without selecting anything.
		styledText.setSelection(cursorPosition, cursorPosition);
	}

	@Override
	public void insertControlContents(Control control, String text, int cursorPosition) {
		StyledText styledText = (StyledText) control;
		// The selection is read before the insert, because insert replaces it. Its x is where the
		// new text starts: with x = 5, text abc and cursorPosition 3, the caret goes to 8, the end
		// of the text. A position past the text's length leaves the caret where insert put it.
		Point selection = styledText.getSelection();
		styledText.insert(text);
		// Insert leaves the caret in front of the text; move it to the requested place in it.
		if (cursorPosition <= text.length()) {
			styledText.setSelection(selection.x + cursorPosition, selection.x + cursorPosition);
		}
	}

	@Override
	public int getCursorPosition(Control control) {
		return ((StyledText) control).getCaretOffset();
	}

	@Override
	public Rectangle getInsertionBounds(Control control) {
		StyledText styledText = (StyledText) control;
		Point caret = styledText.getLocationAtOffset(styledText.getCaretOffset());
		// The bounds are one pixel wide and one line high, starting at the caret's location in the
		// control.
		return new Rectangle(caret.x, caret.y, 1, styledText.getLineHeight());
	}

	@Override
	public void setCursorPosition(Control control, int index) {
		((StyledText) control).setSelection(index, index);
	}

	@Override
	public Point getSelection(Control control) {
		return ((StyledText) control).getSelection();
	}

	@Override
	public void setSelection(Control control, Point range) {
		((StyledText) control).setSelection(range.x, range.y);
	}
}
