package com.ibm.zosconnect.ui.programinterface.utilities;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;

/**
 * Selects all text of a Text widget the first time it gains focus after
 * having lost it.
 */
public class TextFocusHightlightListener implements FocusListener {

    /*========================================*
     *               CONSTANTS                *
     *========================================*/
    public static final String COPYRIGHT = 
    		  "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
    		+ "5655-CEE " //$NON-NLS-1$
    		+ "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
    		+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
    		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    
    /**
     * True when the next focus gain should select all text. It is shared by every Text this
     * listener is added to.
     */
    boolean firstFocused = true;

	@Override
	public void focusGained(FocusEvent e) {
		Object src = e.getSource();
		
		// Sources that are not Text are ignored and do not reset the flag.
		if( src instanceof Text ) {
			Text textbox = (Text)src;
			if( firstFocused ) {
				textbox.selectAll();
				firstFocused = false;
			}
		}

	}

	@Override
	public void focusLost(FocusEvent e) {
		// Re-arms selection, so each return of focus selects the whole text once.
		firstFocused = true;
	}

}
