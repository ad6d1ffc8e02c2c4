package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.InformationException;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureController;
import com.ibm.zosconnect.ui.programinterface.controllers.datastructure.TranDataStructureParser;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shown when an application source file cannot be parsed: it shows the parse error and the
 * source, lets the user correct the source or choose another file type, and parses it again
 * when OK is pressed. The dialog stays open while the source still has errors.
 */
public class ImportDSExceptionDialog extends TitleAreaDialog {

	private final String title;
	private final ImportDSTranMessageMetadataWizardPage wizPage;
	private final TranDataStructureController controller;

	private String parseErrorMessage;
	private String fileContent = "";
	private Combo fileTypeCombo;
	private Text sourceText;

	private String fileType;
	private ArrayList<FieldType> segmentModels;
	private Vector<InformationException> informationExceptionList;

	/**
	 * Constructor
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param title
	 *            the title of the dialog
	 * @param wizPage
	 *            the wizard page the source file was chosen on
	 * @param controller
	 *            the import controller that parsed the file
	 */
	public ImportDSExceptionDialog(Shell parentShell, String title, ImportDSTranMessageMetadataWizardPage wizPage,
			TranDataStructureController controller) {
		super(parentShell);
		this.title = title;
		this.wizPage = wizPage;
		this.controller = controller;
		// RESIZE lets the user widen the dialog to edit long source lines.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * @param message
	 *            the error the parser reported, shown in the title area
	 */
	public void setParseErrorMessage(String message) {
		this.parseErrorMessage = message;
		// Before the dialog opens there is no shell; the message is kept, and createDialogArea
		// shows it.
		if (getShell() != null) {
			setErrorMessage(message);
		}
	}

	/**
	 * @param content
	 *            the source that failed to parse
	 */
	public void setFileContent(String content) {
		// Null is stored as the empty string, since SWT Text refuses null text.
		this.fileContent = content != null ? content : "";
		// The text area is updated only while it exists; before that, createDialogArea shows the
		// content when it is built.
		if (sourceText != null && !sourceText.isDisposed()) {
			sourceText.setText(fileContent);
		}
	}

	/**
	 * @return the data structures parsed from the corrected source, or {@code null} if the dialog
	 *         was cancelled
	 */
	public ArrayList<FieldType> getSegmentModels() {
		return segmentModels;
	}

	/**
	 * @return the file type the corrected source was parsed as, one of
	 *         {@link TranDataStructureController#sourceLanguages}
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @return the information messages of the parse of the corrected source
	 */
	public Vector<InformationException> getInformationExceptionList() {
		return informationExceptionList;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(title);
		if (parseErrorMessage != null) {
			setErrorMessage(parseErrorMessage);
		}
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(PgmIntXlat.getLabel().getString("IDSW_FILE_TYPE_LBL")
				+ PgmIntXlat.getColon().getString("COLON"));
		fileTypeCombo = new Combo(composite, SWT.READ_ONLY);
		fileTypeCombo.setItems(TranDataStructureController.sourceLanguages);
		String language = controller.getImportLanguage();
		// A missing or unlisted import language falls back to item 0 when the controller reports
		// COBOL, otherwise to item 2.
		int index = language == null ? -1 : fileTypeCombo.indexOf(language);
		fileTypeCombo.select(index >= 0 ? index : controller.isCOBOLLanguage() ? 0 : 2);

		Label sourceLabel = new Label(composite, SWT.NONE);
		sourceLabel.setText(PgmIntXlat.getLabel().getString("IDSW_SOURCE_FLD_LBL")
				+ PgmIntXlat.getColon().getString("COLON"));
		GridDataFactory.fillDefaults().span(2, 1).applyTo(sourceLabel);
		sourceText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		sourceText.setFont(JFaceResources.getTextFont());
		sourceText.setText(fileContent);
		GridDataFactory.fillDefaults().span(2, 1).grab(true, true).applyTo(sourceText);
		return area;
	}

	/**
	 * Parses the corrected source with the chosen file type; closes the dialog when it parses,
	 * shows the error otherwise.
	 */
	@Override
	protected void okPressed() {
		String type = fileTypeCombo.getText();
		boolean cobol = type.equals(TranDataStructureController.COBOL_DS)
				|| type.equals(TranDataStructureController.COBOL_PROG);
		// The temporary file's extension follows the chosen type; any type other than the first
		// three is written as .pli.
		String extension = type.equals(TranDataStructureController.COBOL_DS) ? ".cpy"
				: type.equals(TranDataStructureController.COBOL_PROG) ? ".cbl"
						: type.equals(TranDataStructureController.PLI_DS) ? ".inc" : ".pli";
		File source = null;
		try {
			source = File.createTempFile("import", extension);
			// The edited text is parsed, not the file chosen on the wizard page; it is written as
			// UTF-8.
			Files.write(source.toPath(), sourceText.getText().getBytes(StandardCharsets.UTF_8));
			TranDataStructureParser parser = new TranDataStructureParser(controller);
			ArrayList<FieldType> models = cobol
					? TranDataStructureController.handleCOBOLFile(source.getPath(), parser, controller.getProjectName())
					: TranDataStructureController.handlePLIFile(source.getPath(), parser, controller.getProjectName());
			// Results are stored only after parsing succeeds, so a failed attempt keeps the
			// earlier values, and a cancel leaves segmentModels null.
			segmentModels = models;
			fileType = type;
			informationExceptionList = parser.getInformationExceptionList();
			// Only now does the dialog close with OK; after any exception it stays open with the
			// error shown, so the user can correct and retry.
			super.okPressed();
		} catch (Exception e) {
			EclipseLogger.logError(e);
			setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
		} finally {
			// The temporary file is deleted whether parsing succeeded or failed; if createTempFile
			// itself failed, source is null and nothing is deleted.
			if (source != null) {
				source.delete();
			}
		}
	}
}
