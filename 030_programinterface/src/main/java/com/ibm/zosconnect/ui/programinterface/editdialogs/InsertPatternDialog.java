/*
 * Modal dialog that lists the date and time pattern elements a user can insert and returns the
 * pattern text of the chosen element to the calling DatePropertiesComposite. The constructor
 * builds a map from each element's translated display name to its token, plus a list that fixes
 * the display order. For numeric field types it leaves out the hex literal, and it always appends
 * a literal-escape entry that has no token. The dialog area shows that list, and selecting exactly
 * one item records its name and enables OK, which starts disabled. okPressed turns the recorded
 * name into pattern text, passes it to the parent composite and then closes.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class InsertPatternDialog extends StatusDialog
{

    public static final String COPYRIGHT = "Licensed Material - Property of Exemplar. " //$NON-NLS-1$
            + "5655-CEE "
            + "(C) Copyright Exemplar Ltd. 2020. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd."; //$NON-NLS-1$

    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite compContents;
    private Composite mainComposite;
    private Button okButton;
    /**
     * This is the SWT List widget, which is why java.util.List is written out in full elsewhere in
     * the class.
     */
    private List patternList;
    private FieldEditorController fieldEditCtrl;
    /**
     * Set only by the list's selection listener; it stays null until exactly one item has been
     * selected.
     */
    private String selectedPatternStr;
    private java.util.List<DateTimePatternToken> tokenList;
    /**
     * Receives the chosen pattern text in okPressed.
     */
    private DatePropertiesComposite parentComposite;

    private static final int LEFT_MARGIN = 2;
    private static final int RIGHT_MARGIN = 2;
    private static final int COMPOSITE_WIDTH = 280;
    private static final int NUM_ROWS_DISPLAYED = 7;
    
    /**
     * Keys are the same translated names shown in the list, so the selected string finds its token
     * directly. If two tokens shared a name, the later put would replace the earlier one.
     */
    private HashMap<String,DateTimePatternToken> validInsertPatterns =
            new HashMap<String,DateTimePatternToken>();
    
    // Items shown in the pattern list
    private ArrayList<String> insertList = new ArrayList<String>();

    public InsertPatternDialog(DatePropertiesComposite parentComposite,
            FieldEditorController fieldEditCtrl, java.util.List<DateTimePatternToken> tokenList)
    {
        // Parented to the currently active shell rather than to the composite that opened it.
        super(XSwt.getActiveShell());
        this.parentComposite = parentComposite;
        this.fieldEditCtrl = fieldEditCtrl;
        this.tokenList = tokenList;
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);

        DateTimeDayOfMonth dayOfMonth = new DateTimeDayOfMonth();
        DateTimeDayOfYear dayOfYear = new DateTimeDayOfYear();
        DateTimeMonthOfYear monthOfYear = new DateTimeMonthOfYear();
        DateTimeYear year = new DateTimeYear();
        DateTimeYearOfCentury yearOfEra = new DateTimeYearOfCentury();
        DateTimeCentury centuryOfEra = new DateTimeCentury();
        DateTimeLiteral literal = new DateTimeLiteral();
        DateTimeHexLiteral hexLiteral = new DateTimeHexLiteral();
        
        // Decides whether the hex literal is offered: it is left out of both the map and the list
        // for numeric field types.
        boolean isNumericField = JSONConversionUtil.isNumeric(fieldEditCtrl.getFieldType());
        
        validInsertPatterns.put(dayOfMonth.getXlatNameText(),dayOfMonth);
        validInsertPatterns.put(dayOfYear.getXlatNameText(),dayOfYear);
        validInsertPatterns.put(monthOfYear.getXlatNameText(),monthOfYear);
        validInsertPatterns.put(year.getXlatNameText(),year);
        validInsertPatterns.put(yearOfEra.getXlatNameText(),yearOfEra);
        validInsertPatterns.put(centuryOfEra.getXlatNameText(),centuryOfEra);
        validInsertPatterns.put(literal.getXlatNameText(),literal);
        if (!isNumericField)
        {
            validInsertPatterns.put(hexLiteral.getXlatNameText(),hexLiteral);
        }

        // The add order here sets the display order, because the HashMap keeps none.
        insertList.add(dayOfMonth.getXlatNameText());
        insertList.add(dayOfYear.getXlatNameText());
        insertList.add(monthOfYear.getXlatNameText());
        insertList.add(year.getXlatNameText());
        insertList.add(yearOfEra.getXlatNameText());
        insertList.add(centuryOfEra.getXlatNameText());
        insertList.add(literal.getXlatNameText());
        if (!isNumericField)
        {
            insertList.add(hexLiteral.getXlatNameText());
        }
        
        // Added to the list only, not to the map; getActualPattern handles this entry separately.
        insertList.add(PgmIntXlat.label("DT_LITERAL_ESCAPE"));

    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Control retVal = null;
        try 
        {
            retVal = createDialogAreaBody(parent);    	
        }
        catch (Exception e)
        {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }
    
    private Control createDialogAreaBody(Composite parent)
    {
        mainComposite = parent;
        mainComposite.setBackground(formToolkit.getColors().getBackground());
        mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());

        // Layout for compDialogArea
        GridLayout gl_compDialogArea = new GridLayout(1,false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);
        
        compContents = new Composite(compDialogArea, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // Fixes the preferred content width at 280 pixels, with 2-pixel side margins from the
        // constants below.
        gridData.widthHint = COMPOSITE_WIDTH;
        compContents.setLayoutData(gridData);

        // Layout for compContents
        GridLayout gl_compContents = new GridLayout(1, false);
        gl_compContents.marginTop = 5;
        gl_compContents.marginLeft = LEFT_MARGIN;
        gl_compContents.marginRight = RIGHT_MARGIN;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);

        patternList = new List(compContents,
                SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

        GridData gd_compResourceBrowser = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_compResourceBrowser.widthHint = 250;
        gd_compResourceBrowser.heightHint = 250;
        patternList.setLayoutData(gd_compResourceBrowser);
        // These bounds are replaced when the GridLayout positions the list using its 250 by 250
        // hints.
        patternList.setBounds(0, 0, 89, 89);
        String[] insertArray = insertList.toArray(new String[insertList.size()]);
        // Items appear in insertList order.
        patternList.setItems(insertArray);
        patternList.addSelectionListener(new SelectionListener()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Only a single selection records a pattern and enables OK; any other count
                // disables OK, so a stale selectedPatternStr cannot be used.
                if (patternList.getSelectionCount() == 1)
                {
                    selectedPatternStr = patternList.getSelection()[0];
                    okButton.setEnabled(true);
                }
                else
                {
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event)
            {
                // Double-click or Enter is handled like a single selection; it does not press OK.
                widgetSelected(event);
            }
        });

        // Lays out the contents again with cached sizes flushed, after the list items have been
        // set.
        compContents.layout(true);
        return compDialogArea;
    }

    private void validateInput()
    {
        // Clears the status and packs the shell to its content size.
        updateStatus(null);

        XSwt.pack(getShell());
    }

    private String getActualPattern()
    {
        // Relies on a non-null selection, which holds because OK is enabled only after exactly one
        // item is selected. The escape entry returns a single backslash.
        if(selectedPatternStr.equals(PgmIntXlat.label("DT_LITERAL_ESCAPE")))
        {
            return "\\";
        }
        // Every other entry is looked up in the map, and the token's own text is returned.
        DateTimePatternToken token = validInsertPatterns.get(selectedPatternStr);
        return validInsertPatterns.get(selectedPatternStr).getText();
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        okButton = getButton(IDialogConstants.OK_ID);
        // Disabled until the list selection listener enables it.
        okButton.setEnabled(false);
    }

    @Override
    protected void okPressed()
    {
        try
        {
            // If building or handing over the pattern throws, super.okPressed is skipped, so the
            // dialog stays open while the error is logged and shown.
            parentComposite.setInsertPatternStr(getActualPattern());
            super.okPressed();
        }
        catch (Exception e)
        {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);

        // Sets the translated dialog title.
        newShell.setText(PgmIntXlat.label("ODT_DATE_INSERTDIALOG_NAME"));
    }

    @Override
    public void create()
    {
        super.create();

        // Packs the shell before centring it, so that the centring uses the final size.
        validateInput();

        // Center the dialog
        XSwt.centerInWorkbench(getShell());
    }

}
