/*
 * Wraps ImportDataSetWizardPage in a one-page workbench wizard that lets the user pick z/OS data
 * sets or members, for either source or copybook import. On Finish the page resolves the tree
 * selection, and the getters then pass the page's results to the code that opened the wizard.
 */
package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class ImportDataSetWizard extends Wizard implements IWorkbenchWizard {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Modes passed through to the page. MULTI_MEMBER allows several selections in the tree, and
     * SINGLE_PDS shows only partitioned data sets. SINGLE_MEMBER gives single selection without
     * the partitioned-only restriction.
     */
    public static final int SINGLE_MEMBER = 1;
    public static final int MULTI_MEMBER = 2;
    public static final int SINGLE_PDS = 3; 
    
	private ImportDataSetWizardPage importDataSetWizardPage;
	private static Logger logger;
    boolean interrupted = false;
    
    private IWizard callingWizard = null;
	
	public ImportDataSetWizard (int wizMode, boolean importSource) {
		
		importDataSetWizardPage = new ImportDataSetWizardPage(wizMode, importSource);		
		
		// Here importSource chooses only the window title; the page uses it to choose its
		// instruction text.
		if (importSource) {
			setWindowTitle(
					PgmIntXlat.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_SRC"));			
		} else {
			setWindowTitle(
					PgmIntXlat.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_COPYBOOK"));
		}
		
		
      logger = Logger.getLogger(this.getClass().getName());

	}

	@Override
	public void addPages() {
		addPage(importDataSetWizardPage);
	}

	@Override
	public boolean needsProgressMonitor() {
		return true;
	}


	@Override
	public boolean performFinish() {
		// Any failure while reading members is logged and swallowed, and true is still returned.
		// The dialog therefore closes, and the getters return whatever was gathered before the
		// failure.
		try {
			importDataSetWizardPage.processSelection();
		}
		catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}
		return true;
	}

    /**
     * Null until performFinish has run processSelection.
     */
    public Vector<Member> getSelectedMembers() {
        return importDataSetWizardPage.getSelectedMembers();
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
		// do nothing
	}

	public IWizard getCallingWizard() {
		return callingWizard;
	}

	public void setCallingWizard(IWizard callingWizard) {
		this.callingWizard = callingWizard;
	}

    public Vector<PartitionedDataSet> getImpliedPdsList() {
        return importDataSetWizardPage.getImpliedPdsList();
    }

    public HashMap<PartitionedDataSet, Vector<Member>> getImpliedPdsMembers() {
        return importDataSetWizardPage.getImpliedPdsMembers();
    }

}
