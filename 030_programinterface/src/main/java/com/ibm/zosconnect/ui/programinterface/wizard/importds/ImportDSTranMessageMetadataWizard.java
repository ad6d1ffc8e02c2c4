/*
 * Runs a one-page wizard that imports data structures for a chosen transaction message and
 * segment, and hands back the segment associations it produced. The constructor first restores the
 * last source type, language and folder from a dialog-settings section. It then passes those
 * values, with the selected message and segment, to a TranDataStructureController, and addPages
 * gives the same controller to the page. On Finish the controller's current values are written
 * back to the section, and its associations become the result read through getImportResult.
 */
package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import com.ibm.zosconnect.ui.programinterface.ProgramInterfacePlugin;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.DataStructureSegmentAssociation;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.editors.TransactionEditorPage;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

public class ImportDSTranMessageMetadataWizard extends Wizard {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Static, but assigned by the constructor, so addPages and performFinish depend on a wizard
     * instance having been constructed first.
     */
    private static Logger logger;
    protected static final String STORE_IMPORT_DATA_STRUCTURE_ID = "ImportDSTranMessageMetadataWizard.STORE_IMPORT_DATA_STRUCTURE_ID"; //$NON-NLS-1$
    private static final String STORE_LAST_FOLDER_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_FOLDER_ID"; //$NON-NLS-1$
    private static final String STORE_LAST_SOURCE_TYPE_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_SOURCE_TYPE_ID"; //$NON-NLS-1$
    private static final String STORE_LAST_SOURCE_LANGUAGE_ID = "ImportDSTranMessageMetadataWizard.STORE_LAST_SOURCE_LANGUAGE_ID"; //$NON-NLS-1$

    private ImportDSTranMessageMetadataWizardPage page;
    private TranDataStructureController controller;
    /**
     * Null until performFinish runs; after that it holds the controller's associations.
     */
    private Vector<DataStructureSegmentAssociation> importResult;

    private boolean isLocalSource;
    private String importLanguage;
    private String lastDirectory;
    private boolean showImportList;
    private ServiceArchiveConstants.SP_Type spType;

    public Vector<DataStructureSegmentAssociation> getImportResult() {
        return importResult;
    }

    public ImportDSTranMessageMetadataWizard(TransactionEditorPage parentEditor, String selectedMessageName,
            String selectedSegmentName, ServiceArchiveConstants.SP_Type spType, boolean showImportList) {
        logger = Logger.getLogger(this.getClass().getName());
        setWindowTitle(PgmIntXlat.getLabel().getString("IDSW_WINDOW_TITLE")); //$NON-NLS-1$

        // Must run before the controller is built, because the restored source type, language and
        // folder are passed to the controller's constructor.
        restoreWidgetValues();

        controller = new TranDataStructureController(parentEditor.getController(), parentEditor.getParent()
                .getProjectName(), isLocalSource, importLanguage, lastDirectory, selectedMessageName,
                selectedSegmentName);

        this.spType = spType;
        this.showImportList = showImportList;
    }

    @Override
    public void addPages() {
        logger.entering(this.getClass().getName(), "addPages()"); //$NON-NLS-1$

        // A failure while building the page is only logged, and the wizard then has no page to
        // show.
        try {
            page = new ImportDSTranMessageMetadataWizardPage(PgmIntXlat.getLabel().getString("IDSW_TITLE"), controller, //$NON-NLS-1$
                    spType, showImportList);
            addPage(page);
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "addPages()", e); //$NON-NLS-1$
        }
        logger.exiting(this.getClass().getName(), "addPages()"); //$NON-NLS-1$
    }

    @Override
    public boolean performFinish() {
        logger.entering(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$
        doFinish();
        logger.exiting(this.getClass().getName(), "performFinish()"); //$NON-NLS-1$

        // Always returns true, so the dialog closes once the values are saved and the result is
        // captured.
        return true;
    }

    private void doFinish() {
        // Saving on every Finish means the next wizard starts from the choices made in this one.
        saveWidgetValues();

        importResult = controller.getAssociations();
    }

    private void restoreWidgetValues() {
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
            isLocalSource = settings.getBoolean(STORE_LAST_SOURCE_TYPE_ID);
            importLanguage = settings.get(STORE_LAST_SOURCE_LANGUAGE_ID);
            lastDirectory = settings.get(STORE_LAST_FOLDER_ID);
        }

        // A null language means nothing usable was saved, as on first use, so all three values get
        // defaults: local source, the first entry of sourceLanguages and an empty folder. A saved
        // source type or folder is overwritten in that case too.
        if (importLanguage == null) {
            isLocalSource = true;
            importLanguage = TranDataStructureController.sourceLanguages[0];
            lastDirectory = ""; //$NON-NLS-1$
        }
    }

    private void saveWidgetValues() {
        // Values come from the shared controller, which holds the choices as they stand when
        // Finish is pressed.
        isLocalSource = controller.isLocalImport();
        importLanguage = controller.getImportLanguage();
        lastDirectory = controller.getLastDirectory();

        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
            settings.put(STORE_LAST_SOURCE_TYPE_ID, isLocalSource);
            settings.put(STORE_LAST_SOURCE_LANGUAGE_ID, importLanguage);
            settings.put(STORE_LAST_FOLDER_ID, lastDirectory);
        }
    }

    @Override
    public IDialogSettings getDialogSettings() {
        // Every instance uses the same section ID, so all uses of this wizard share the remembered
        // values.
        return getDialogSettings(STORE_IMPORT_DATA_STRUCTURE_ID);
    }

    /**
     * Returns the child section named sectionID from the plugin's dialog settings and adds it the
     * first time it is requested. Later calls with the same ID find it through getSection. Because
     * the method is static, other code can read the same section without a wizard instance.
     */
    public static IDialogSettings getDialogSettings(String sectionID) {
        ProgramInterfacePlugin plugin = ProgramInterfacePlugin.getDefault();
        IDialogSettings settings = plugin.getDialogSettings();

        if (settings == null) {
            settings = plugin.getDialogSettings().addNewSection(sectionID);
        } else {
            settings = plugin.getDialogSettings().getSection(sectionID);
            if (settings == null) {
                settings = plugin.getDialogSettings().addNewSection(sectionID);
            }
        }

        return settings;
    }

}
