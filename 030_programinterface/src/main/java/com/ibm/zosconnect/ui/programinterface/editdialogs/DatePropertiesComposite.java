/*
 * Provides the date section of an edit-field dialog. The user types a date pattern, the pattern is
 * parsed, each token is coloured, the parsed parts are summarised, and on OK the tokens become a
 * date override on the field controller. Typed text first passes through verifyText, which strips
 * characters, and then through modifyText, which asks the parent dialog to validate the page.
 * validate() parses the pattern and stores parseResult and tokenList. Content assist and the
 * insert dialog both read that shared state. okPressed also builds from it, so validate() must
 * have run on a non-empty pattern before OK.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.ButtonBuilder;
import com.ibm.zosconnect.ui.common.util.swt.CompositeBuilder;
import com.ibm.zosconnect.ui.common.util.swt.FormStyledTextBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridDataBuilder;
import com.ibm.zosconnect.ui.common.util.swt.GridLayoutBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperLinkBuilder;
import com.ibm.zosconnect.ui.common.util.swt.HyperlinkAdapter2;
import com.ibm.zosconnect.ui.common.util.swt.LabelBuilder;
import com.ibm.zosconnect.ui.common.util.swt.TextBuilder;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParseError;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParseResult;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParser;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParserMode;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternProposal;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimeProposalGenerator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.InvalidValueException;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.DateTimePatternParserException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.OverrideTypeUtil;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentTypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.PatternDateType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * The composite is its own verify, modify and selection listener. It registers itself on
 * patternText for verify and modify events and on insertButton for selection, and routes all three
 * back to the dialog's page validation.
 */
public class DatePropertiesComposite extends AbstractEditFieldDialogComposite implements VerifyListener, ModifyListener, SelectionListener {
    
    public static final String COPYRIGHT = 
        "Licensed Material - Property of IBM. " 
                + "5655-CEE " 
                + "(C) Copyright IBM Corp. 2015, 2023. "
                + "All Rights Reserved. " 
                + "US Government Users Restricted Rights - " 
                + "Use, duplication or disclosure restricted by " 
                + "GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Stored as the abstract type, but every use casts it to EditFieldDialog, so callers must pass
     * an EditFieldDialog or the casts fail at runtime.
     */
    private AbstractEditFieldDialog parentDialog;
    /**
     * self and mainComp both alias this; the builder calls use them when passing this composite as
     * parent or listener.
     */
    private DatePropertiesComposite self;
    private DatePropertiesComposite mainComp;
    private FieldEditorController fieldEditCtrl;
    /**
     * Text chosen in the insert dialog, handed in through setInsertPatternStr; an empty string
     * means there is nothing to insert at the caret.
     */
    private String insertPatternStr = "";
    private FormToolkit toolkit;
    
    private Group dateGroup;
    private Composite patternsCmp;
    private Composite summaryCmp;
    /**
     * A StyledText rather than a Text so that highlightPatternText can give each token its own
     * colour.
     */
    private StyledText patternText;
    private Text summaryText;
    /**
     * Error decoration shown below the pattern field by validate and hidden again by
     * resetControlDecorators.
     */
    private ControlDecoration cd_patternText;
    /**
     * Information hint about content assist, shown above the field only while it has focus.
     */
    private ControlDecoration cd_contentAssistHint;
    private Button insertButton;
    private Hyperlink referenceLink;
    /**
     * Tokens from the last parse; null before the first validation and after an empty pattern,
     * empty if the parser throws.
     */
    private List<DateTimePatternToken> tokenList;
    /**
     * Last parser result; null until validation parses a non-empty pattern and reset to null for
     * an empty one.
     */
    private DateTimePatternParseResult parseResult;
    /**
     * Kept as a field so the proposal provider can switch the acceptance style on each request.
     */
    private ContentProposalAdapter adapter;
    
    public DatePropertiesComposite(
            AbstractEditFieldDialog parentDialog,
            Composite parentComposite, 
            FieldModel fieldNode,
            FieldEditorController fieldEditCtrl,
            FormToolkit formToolkit) {
        // The composite itself draws no border or style; the group built in createContents gives
        // the visible frame.
        super(parentComposite, SWT.NONE);
        
        this.self = this;
        this.mainComp = this;
        this.parentDialog = parentDialog;
        this.fieldEditCtrl = fieldEditCtrl;
        this.toolkit = formToolkit;
        
        // Zero margins and spacing so the group lines up with the rest of the dialog, and the
        // composite spans two columns of the parent grid.
        this.setLayout(new GridLayoutBuilder().horizontalSpacing(0).marginHeight(0).marginWidth(0).build());
        this.setLayoutData(new GridDataBuilder().grabExcessHorizontalSpace(true).horizontalSpan(2).build());
        
        // Must run last, because createContents ends in restorePattern, which needs fieldEditCtrl
        // and parentDialog to be set already.
        createContents();
    }
    
    /**
     * Builds a titled group with two parts: a three-column pattern row (label, text field, insert
     * button, then a second row holding the reference link), and a read-only summary row below it.
     * It finishes by restoring any saved pattern.
     */
    private void createContents() {
        // group
        dateGroup = new Group(self, SWT.NONE);

        // The group title comes from the override type, so it matches the name used for date
        // overrides elsewhere in the UI.
        dateGroup.setText(
                OverrideTypeUtil.getUIStringFromType(DateOverrideType.class));

        dateGroup.setLayout(new GridLayoutBuilder().marginTop(5).marginWidth(5)
                .verticalSpacing(10).build());
        dateGroup.setLayoutData(
                new GridDataBuilder().grabExcessHorizontalSpace(true).build());

        // date pattern composite
        patternsCmp = new CompositeBuilder().numColumns(3)
                .marginWidth(0).grabExcessHorizontalSpace(true).build(dateGroup);
        
        // date pattern label
        new LabelBuilder().text(PgmIntXlat.labelWithColon("ODT_DATE_PATTERN"))
                .verticalAlignment(SWT.CENTER).build(patternsCmp);

        // patternText
        patternText = new FormStyledTextBuilder(toolkit).listener((VerifyListener)mainComp)
                .listener((ModifyListener)mainComp)
                .grabExcessHorizontalSpace(true)
                .widthHint(43 * XSwt.getAverageCharWidth(patternsCmp))
                .style(SWT.SINGLE|SWT.BORDER)
                .verticalAlignment(SWT.CENTER)
                .build(patternsCmp);
        
        // Both decorations are attached to patternText at different corners, so an error and the
        // assist hint can appear together without overlapping.
        cd_patternText = new ControlDecoration(patternText, SWT.BOTTOM | SWT.LEFT);
        cd_contentAssistHint = new ControlDecoration(patternText, SWT.TOP | SWT.LEFT);
        cd_contentAssistHint.setShowOnlyOnFocus(true);
        XSwt.showInfoFieldDecoration(cd_contentAssistHint, PgmIntXlat.label("DT_CONTENT_ASSIST_TIP"));
        
        // If "Ctrl+Space" cannot be parsed, the error is logged and a null keystroke is passed on
        // to the adapter.
        KeyStroke keyStroke = null;
        try {
            keyStroke = KeyStroke.getInstance("Ctrl+Space");
        } catch (ParseException e) {
            ZCeeUILogger.error(e);
        }
        // The proposal adapter talks to the StyledText through StyledTextContentAdapter;
        // PatternProposalProvider supplies the list of proposals.
        adapter = new ContentProposalAdapter(patternText, new StyledTextContentAdapter(),
                new PatternProposalProvider(), keyStroke, null);
        // With PROPOSAL_REPLACE, an accepted proposal replaces the whole content of the control,
        // not just the text at the caret.
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
        // Keys typed while the proposal popup is open still go to the text field, so the user can
        // keep typing.
        adapter.setPropagateKeys(true);
        // Swallow the Enter key so it does not reach the text box
        patternText.addVerifyKeyListener(new VerifyKeyListener() {
            @Override
            public void verifyKey(VerifyEvent ve) {
                try {
                    // The Enter keystroke is parsed again on every key event; if that fails the
                    // error is logged and the key is let through unchanged.
                    KeyStroke k = KeyStroke.getInstance("Enter");
                    if (k.getNaturalKey() == ve.keyCode) {
                        // Setting doit to false stops the StyledText from acting on Enter.
                        ve.doit = false;
                    }
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
            }
        });
        
        // insert button
        insertButton = new ButtonBuilder()
                .text(PgmIntXlat.label("ODT_DATE_INSERTDIALOG_NAME"))
                .verticalAlignment(SWT.CENTER)
                .listener((SelectionListener)mainComp)
                .build(patternsCmp);
        
        // reference link
        new LabelBuilder().build(patternsCmp);
        // The empty label built just before this fills the first column, so the link sits in
        // column two, under the pattern field.
        referenceLink = new HyperLinkBuilder()
                .text(PgmIntXlat.label("ODT_DATE_REFERENCE_LINK"))
                .listener(new HyperlinkAdapter2(self) {
                    public void linkActivated(HyperlinkEvent event, Control owner)
                            throws Exception {
                        // Opens the workbench help for the date-pattern help context identifier,
                        // rather than a URL.
                        PlatformUI.getWorkbench().getHelpSystem().displayHelp(
                        "com.ibm.zosconnect.ui.programinterface.datepatterns");
                    }
                })
                .horizontalAlignment(SWT.LEFT)
                .verticalAlignment(SWT.CENTER)
                .build(patternsCmp);
        // Underline and blue are set by hand so the hyperlink looks like a link on this dialog's
        // background.
        referenceLink.setUnderlined(true);
       
        referenceLink.setForeground(
              getDisplay().getSystemColor(SWT.COLOR_BLUE));
        
        // Second row of the group, holding the label and the read-only summary built from
        // tokenList.
        summaryCmp = new CompositeBuilder().marginWidth(0).grabExcessHorizontalSpace(true).build(dateGroup);
        
        // summary label
        new LabelBuilder().text(PgmIntXlat.labelWithColon("ODT_DATE_SUMMARY"))
                .verticalAlignment(SWT.CENTER).build(summaryCmp);
        
        // summary text 
        summaryText = new TextBuilder()
                .style(SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY)
                .background(XSwt.getColor(XSwt.RGB_LIGHT_GRAY))
                .grabExcessHorizontalSpace(true)
                .build(summaryCmp); 
        
        // restore pattern when returning to edit properties dialog
        restorePattern();
        
        // sizing the summary text
        GridData gd_summaryText = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // A fixed width hint keeps long summaries wrapping inside the field rather than setting
        // the width of the group.
        gd_summaryText.widthHint = 300;
        // Height is four lines of the summary font; longer summaries scroll vertically through the
        // V_SCROLL style.
        gd_summaryText.heightHint = XSwt.getFontHeight(summaryText) * 4;
        summaryText.setLayoutData(gd_summaryText);
    }
    
    /**
     * Inner class so that it can read patternText, parseResult and adapter from the enclosing
     * composite.
     */
    private class PatternProposalProvider implements IContentProposalProvider {

        /**
         * Ignores the text and position passed in and uses the StyledText caret instead. It runs
         * the generator on the last parse result, so proposals reflect the pattern as of the most
         * recent validation.
         */
        public IContentProposal[] getProposals(String text, int textLen) {
            text = StringUtils.trimToEmpty(text);
            List<IContentProposal> proposals = new ArrayList<IContentProposal>();
            
            // String text is useless, we need to use the exact caret position
            int caretOffset = patternText.getCaretOffset();
            
            try {  
                
                // With no pattern parsed yet, or an empty pattern, an empty result is created and
                // stored so the generator can still offer starting proposals.
                if (parseResult == null) {
                    parseResult = new DateTimePatternParseResult("");
                }
                
                // generate proposals
                DateTimeProposalGenerator generator = new DateTimeProposalGenerator(parseResult, caretOffset + 1);                
                List<DateTimePatternProposal> proposalList = generator.generatePatternProposals();
                
                // When there is nothing to offer, a single message entry is shown, and
                // PROPOSAL_IGNORE makes accepting it leave the text as it is.
                if (proposalList.isEmpty()) {
                    // no proposals available
                    adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
                    proposals.add(new ContentProposal(PgmIntXlat.label("DT_NO_PROPOSALS")));
                } else {
                    // The style is switched back to replace here because an earlier request may
                    // have left it on ignore.
                    adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
                    proposals.addAll(generator.generatePatternProposals());
                }
                
            } catch (Exception e) {
                // Any failure while generating is logged, and whatever was collected so far
                // (possibly nothing) is returned.
                ZCeeUILogger.error(e);
            }
            return proposals.toArray(new IContentProposal[proposals.size()]);
        }
    }
    
    /**
     * Returns the pattern field and the reference link, in that order, for the caller to align
     * vertically.
     */
    public List<Control> getControlsToAlignVertically() {
        List<Control> controls = new ArrayList<Control>();
        controls.add(patternText);
        controls.add(referenceLink);
        return controls;
    }
    
    /*
     *  When opening the edit dialog after having already entered an override 
     *  value for this field, restore the value back to the date pattern text 
     *  box in this dialog.
     */
    private void restorePattern() {
    	// Only a date override holding a pattern date is restored; other override kinds, or no
    	// override, leave the field empty.
    	DatatypeOverride overrideType = fieldEditCtrl.getDatatypeOverride();
    	if (overrideType != null && overrideType instanceof DateOverrideType) {
    		DateOverrideType dateOverrideType = (DateOverrideType) overrideType;
    		if (dateOverrideType.getDate() instanceof PatternDateType) {
    			PatternDateType patternDate = (PatternDateType) dateOverrideType.getDate();
    			XSwt.setText(patternText, patternDate.getPattern());
    			
    			// Run validation so that the summary is updated
    			((EditFieldDialog) parentDialog).validatePage();
    		}
    	}
    }
    
    /*
     * Update the summary text box. It will be displayed in the following format:
     * Century, Year of Century, Month of year, Literal ... 
     */
    private void updateSummary() {
        // Joins the summary text of each token with ", ". For example, three tokens whose
        // summaries are A, B and C give "A, B, C".
        if (tokenList == null || tokenList.isEmpty()) {
            summaryText.setText("");
        }
        
        Iterator<DateTimePatternToken> it = tokenList.iterator();
        String summaryStr = "";
        // The first token is taken on its own so that no separator comes before it.
        if (it.hasNext()) {
            summaryStr = it.next().getXlatSummaryText();
        }
        while (it.hasNext()) {
            DateTimePatternToken currToken = it.next();
            summaryStr = summaryStr + ", " + currToken.getXlatSummaryText();
        }
        
        summaryText.setText(summaryStr);
    }
    
    /*
     * Run validation on the date pattern. The parser will return a list of parse errors
     * that should be displayed to the user.
     */
    public IStatus validate() {
        // The previous error decoration is cleared first, so only the current error shows
        // afterwards.
        resetControlDecorators();
        
        // Starts at OK; updateStatus only ever replaces it with something more severe.
        IStatus status = Status.OK_STATUS;
        String msg = null;

        String patternVal = patternText.getText();
        
        // An empty pattern is an error. The stored parse state is cleared so that content assist
        // and okPressed cannot work from tokens of an earlier pattern.
        if (patternVal.isEmpty()) {
            summaryText.setText("");
            parseResult = null;
            tokenList = null;
            msg = PgmIntXlat.error("EF_EMPTY_VALUE");
            status = updateStatus(status, new Status(IStatus.ERROR,
                    "com.ibm.zosconnect.ui.programinterface", msg));
            XSwt.showErrorFieldDecoration(cd_patternText, msg);
        } else {
            try {
                // Reset before parsing so that, if the parser throws, the summary in the finally
                // block shows an empty list rather than tokens of the old pattern.
                tokenList = Collections.emptyList();
                DateTimePatternParser parser = new DateTimePatternParser(
                        DateTimePatternParserMode.DATE);
                parseResult = parser.parse(patternVal);
                tokenList = parseResult.getTokens();
                // Highlighting runs before the error check so that faulty tokens are coloured red
                // even when validation then fails.
                highlightPatternText(parseResult);
                
                // Check if parser generated any errors
                if (parseResult.hasErrors()) {
                    // Only the first parse error is reported; the rest are still visible as red
                    // tokens.
                    throw parseResult.getFirstError();
                }
                // Additional validation upon adding a date override
                fieldEditCtrl.validateDateOverrideValue(parseResult);
                
            } catch (InvalidValueException e) {
                msg = e.getMessage();
                status = updateStatus(status, new Status(IStatus.ERROR,
                        "com.ibm.zosconnect.ui.programinterface", msg));
                XSwt.showErrorFieldDecoration(cd_patternText, msg);
            } catch (DateTimePatternParseError e) {
                msg = e.getMessage();
                status = updateStatus(status, new Status(IStatus.ERROR,
                        "com.ibm.zosconnect.ui.programinterface", msg));
                XSwt.showErrorFieldDecoration(cd_patternText, msg);
            } catch (DateTimePatternParserException e) {
                ZCeeUILogger.error(e);
                msg = Xlat.error("UNEXPECTED_ERROR");
                status = updateStatus(status, new Status(IStatus.ERROR,
                        "com.ibm.zosconnect.ui.programinterface", msg));
                XSwt.showErrorFieldDecoration(cd_patternText, msg);
            } finally {
                // The finally block refreshes the summary on success and on every caught error, so
                // the summary always matches the current tokenList.
                updateSummary();
            }
        }
        
        return status;
    }

    /**
     * Splices insertPatternStr into the pattern at the caret and moves the caret past it. If the
     * inserted text ends in a pair of quotes, the caret is left between them so the user can type
     * the literal straight away.
     */
    private void updatePatternTextWithInsert() {
        if (!insertPatternStr.isEmpty()) {
            // The field may have lost focus to the insert dialog; if setFocus is refused, focus is
            // forced so the caret changes below apply.
            if (!patternText.setFocus())
                patternText.forceFocus();
            
            String newStr = "";
            String oldStr = patternText.getText();
            int strLen = oldStr.length();
            int caretOffest = patternText.getCaretOffset();
            
            // Example: text "YYMM" with the caret at offset 2 and an insertion of "DD" gives
            // "YYDDMM" with the caret at offset 4.
            if (caretOffest < strLen) { // Text is at middle
                String start = oldStr.substring(0, caretOffest);
                String end = oldStr.substring(caretOffest, strLen);
                
                newStr = newStr.concat(start + insertPatternStr + end);
                patternText.setText(newStr);
                
                // For "''" inserted into "YYMM" at offset 2, the text becomes "YY''MM" and the
                // caret goes to 2 + 2 − 1 = 3, between the quotes.
                if (insertPatternStr.equals("''") || insertPatternStr.equals("%''"))
                    patternText.setCaretOffset((start + insertPatternStr).length() - 1);
                else
                    patternText.setCaretOffset((start + insertPatternStr).length());
            } else { // Text is at the end.
                // At the end of the text the caret is placed from the new total length, with the
                // same one-step-back rule for quote pairs.
                patternText.setText(oldStr.concat(insertPatternStr));
                if (insertPatternStr.equals("''") || insertPatternStr.equals("%''"))
                    patternText.setCaretOffset(patternText.getText().length() - 1);
                else
                    patternText.setCaretOffset(patternText.getText().length());
            }
        }
    }
    
    /*
     * Returns the new status if it is more severe than the old one, otherwise the old status
     */
    private IStatus updateStatus(IStatus oldStatus, IStatus newStatus) {
        IStatus status = null;
        if (oldStatus != null 
                && newStatus != null 
                && newStatus.getSeverity() > oldStatus.getSeverity()) {
            status = newStatus;
        } else {
            status = oldStatus;
        }
        return status;
    }
    
    /*
     * Method handles the StyleRange to determine the color of the pattern token text
     * in the date pattern text box. Incorrect tokens will result in red text, all
     * other tokens are colored by their token type.
     */
    public void highlightPatternText(DateTimePatternParseResult result) {
        List<StyleRange> styleRanges = new ArrayList<StyleRange>();
        Set<DateTimePatternToken> errorTokens = result.getErrorTokens();
        
        for (DateTimePatternToken token : result.getTokens()) {
            if (errorTokens.contains(token)) {
                StyleRange style = new StyleRange();
                style.start = token.getBeginColumn() - 1;
                style.length = token.getText().length();
                style.foreground = SWTResourceManager.getColor(SWT.COLOR_RED);
                styleRanges.add(style);
            } else if (token instanceof DateTimeLiteral) {
                StyleRange style = new StyleRange();
                DateTimeLiteral literal = (DateTimeLiteral) token;
                style.start = token.getBeginColumn() - 1;
                style.length = token.getText().length();
                
                // quoted/escaped literals use dark cyan
                if (literal.isQuoted() || literal.isEscaped()) {
                    style.foreground = SWTResourceManager.getColor(SWT.COLOR_DARK_CYAN);
                } else {
                    // plain literals should be black
                    style.foreground = SWTResourceManager.getColor(SWT.COLOR_BLACK);
                }
                style.fontStyle = SWT.NORMAL;
                styleRanges.add(style);
            // hex literal uses dark cyan
            } else if (token instanceof DateTimeHexLiteral) {
                StyleRange style = new StyleRange();
                style.start = token.getBeginColumn() - 1;
                style.length = token.getText().length();
                style.foreground = SWTResourceManager.getColor(SWT.COLOR_DARK_CYAN);
                style.fontStyle = SWT.NORMAL;
                styleRanges.add(style);
            } else {
                StyleRange style = new StyleRange();
                style.start = token.getBeginColumn() - 1;
                style.length = token.getText().length();
                // every other pattern token uses dark magenta
                style.foreground = SWTResourceManager.getColor(SWT.COLOR_DARK_MAGENTA);
                style.fontStyle = SWT.NORMAL;
                styleRanges.add(style);
            }
        }
        
        // setStyleRanges replaces all earlier ranges, so highlighting from a previous pattern
        // never lingers.
        patternText.setStyleRanges(styleRanges.toArray(new StyleRange[styleRanges.size()]));
    }

    /*
     * Apply the date pattern override to the field's override. Populates the pattern
     * attribute with the pattern text and generates the date component types using
     * the tokens.
     */
    public void okPressed() {
        // Build a new date override and hand it to the controller
        DateOverrideType dateOverride = new DateOverrideType();
        PatternDateType patternDate = new PatternDateType();
        List<DateComponentType> dateComponentList = patternDate.getDateComponent();
        
        // Number of hex digits per character: two digits for each unit of the field's encoding
        // unit size. With a unit size of 1, the hex literal "C1C2" (4 digits) counts as 2
        // characters.
        int hexCharLength = fieldEditCtrl.getEncodingUnitSize() * 2;
        
        // pattern string
        patternDate.setPattern(patternText.getText());
        Iterator<DateTimePatternToken> it = tokenList.iterator();
        while (it.hasNext()) {
            DateTimePatternToken currToken = it.next();
            DateComponentType datePart = new DateComponentType(); 
            // The default width is the token's text length. Date-part branches keep it, while
            // literal branches overwrite it; a token matching no branch is still added, with only
            // this width set.
            datePart.setNumChars(currToken.getText().length());
            if (currToken instanceof DateTimeCentury) {
                datePart.setType(DateComponentTypeType.Century);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeDayOfMonth) {
                datePart.setType(DateComponentTypeType.DayOfMonth);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeDayOfYear) {
                datePart.setType(DateComponentTypeType.DayOfYear);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeMonthOfYear) {
                datePart.setType(DateComponentTypeType.MonthOfYear);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeYear) {
                datePart.setType(DateComponentTypeType.Year);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeYearOfCentury) {
                datePart.setType(DateComponentTypeType.YearOfCentury);
                datePart.setNumChars(currToken.getText().length());
            } else if (currToken instanceof DateTimeHexLiteral) {
                // Set Literal attributes
                DateTimeHexLiteral hexLiteral = (DateTimeHexLiteral) currToken;
                datePart.setType(DateComponentTypeType.HexLiteral);
                datePart.setValue(hexLiteral.getLiteral());
                // Integer division; a hex literal whose digit count is not a multiple of
                // hexCharLength is rounded down.
                datePart.setNumChars(hexLiteral.getLiteral().length() / hexCharLength);
                // update pattern with hexLiteral tag present if literal token found.
                patternDate.setHasHexLiteral(Boolean.TRUE);
            } else if (currToken instanceof DateTimeLiteral) {
                // Set Literal attributes
                DateTimeLiteral literal = (DateTimeLiteral) currToken;
                datePart.setType(DateComponentTypeType.Literal);
                datePart.setValue(literal.getLiteral());
                // The width is the length of the literal value from getLiteral(), not the length
                // of the token text.
                datePart.setNumChars(literal.getLiteral().length());
            }
            dateComponentList.add(datePart);
        }
        dateOverride.setDate(patternDate);
        
        // Hands the new override to the controller in place of any previous override on the field.
        fieldEditCtrl.setDatatypeOverride(dateOverride);
        
    }

    public void resetControlDecorators() {
        // Only the error decoration is hidden; the content-assist hint keeps its own show-on-focus
        // behaviour.
        XSwt.hideFieldDecoration(cd_patternText);
    }
    
    /***********************************************************************/
    /* Listener methods                                                    */
    /***********************************************************************/
    
    /*
     * Whenever the text in this text box changes,
     * run validation because the text or error/warning message may have changed.
     */
    public void modifyText(ModifyEvent event) {
        ((EditFieldDialog)parentDialog).validatePage();
    }
    
    /*
     * Filter out invalid characters typed into the text box.
     */
    public void verifyText(VerifyEvent event) {
        // Typed or pasted text is rewritten through Xml10Validator before the widget inserts it,
        // so removed characters never reach the pattern or trigger validation.
        event.text = Xml10Validator.removeInvalidChar(event.text, false);       
    }
    
    /*
     * Update when the user clicks the insert button. If the text has been inserted
     * to the text box this method will update the text to include the inserted text.
     * Last, the method will run the validation for the dialog to update the dialog's 
     * status.
     */
    public void widgetSelected(SelectionEvent e) {
        // Only the insert button opens the dialog, but page validation below runs for any
        // selection event routed here.
        if (e.widget == insertButton) {
            // The dialog gets the current tokens, so what it offers can depend on the pattern as
            // last validated.
            InsertPatternDialog dialog = new InsertPatternDialog(this, fieldEditCtrl, tokenList);
            dialog.open();
            // Runs after open() returns and inserts whatever the dialog stored through
            // setInsertPatternStr.
            updatePatternTextWithInsert();
        }
        ((EditFieldDialog)parentDialog).validatePage();
    }

    /**
     * Default selection (for example Enter on the button) is ignored.
     */
    public void widgetDefaultSelected(SelectionEvent arg0) { }

    /**
     * Stores text for updatePatternTextWithInsert to insert at the caret; an empty string means
     * nothing is inserted.
     */
    public void setInsertPatternStr(String insertPatternStr) {
        this.insertPatternStr = insertPatternStr;
    }
    
}
