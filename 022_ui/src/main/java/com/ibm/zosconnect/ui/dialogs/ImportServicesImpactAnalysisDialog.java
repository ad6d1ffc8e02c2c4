/*
 * Shows what importing services into an API project will affect: a sorted table of new services, a
 * sorted table of overlapped services, and a filterable tree of problems taken from the
 * ApiProjectController and grouped as errors, warnings and other. The constructor stores the two
 * name-to-description maps. createDialogArea sizes the dialog from the screen and builds only the
 * sections whose maps are non-empty. Resize listeners split column widths by fixed fractions.
 * populateMsgsTable builds the tree model and hands it to the viewer, and ProblemsPatternFilter
 * decides which problem rows survive the filter text; after each filter run with blank text the
 * tree is expanded again.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.problems.model.ProblemsContentProvider;
import com.ibm.zosconnect.ui.problems.model.ProblemsLabelProvider;
import com.ibm.zosconnect.ui.problems.model.ProblemsNode;
import com.ibm.zosconnect.ui.problems.model.ProblemsTreeParent;
import com.ibm.zosconnect.ui.problems.model.ProblemsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * A StatusDialog whose shell is made modal and resizable in the constructor, before the shell
 * exists.
 */
public class ImportServicesImpactAnalysisDialog extends StatusDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted " + //$NON-NLS-1$
			"Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract" + //$NON-NLS-1$
			" with IBM Corp."; //$NON-NLS-1$

	/**
	 * Created on the default display when the dialog is constructed; only its background colour is
	 * read, and it is applied to the parent and to the dialog area.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	private Composite compContents;
	private Composite mainComposite;
	private Composite compDialogArea;

	private Label labelDescription;
	private Label labelNewServicesTable;
	private Label labelExistingServicesTable;
	private Label labelProblemsTable;
	private Table tableNewServices;
	private Table tableExistingServices;
	private TableColumn table1Col1;
	private TableColumn table1Col2;
	private TableColumn table2Col1;
	private TableColumn table2Col2;
	private TreeViewerColumn table3Col1;
	private TreeViewerColumn table3Col2;
	private TreeViewerColumn table3Col3;
	private TreeViewerColumn table3Col4;
	private TreeViewerColumn table3Col5;
	private TreeViewerColumn table3Col6;
	private TreeViewerColumn table3Col7;

	private FilteredTree filteredTree;
	private TreeViewer viewer;

	/**
	 * Filled at the start of createDialogAreaBody and used only to derive dialogWidth and
	 * dialogHeight.
	 */
	private Rectangle screen;

	/**
	 * One label per problems-tree column; the build loop makes one TreeViewerColumn per entry and
	 * then reads indices 0 to 6 into table3Col1..table3Col7, so the array needs at least seven
	 * entries or the build throws and is only logged.
	 */
	public static final String[] COLUMN_NAMES = {
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL1"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL2"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL3"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL4"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL5"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL6"), //$NON-NLS-1$
			Xlat.label("IMPACT_ANALYSIS_PROBLEMS_TABLE_COL7") //$NON-NLS-1$
	};

	/**
	 * Subtracted in every column-width calculation and also set as the left and right margins of
	 * compContents, so changing them changes both layout and column widths.
	 */
	private static final int LEFT_MARGIN = 2;
	private static final int RIGHT_MARGIN = 2;

	// maximum number of rows displayed initially in the Existing and New services tables
	private static final int NUM_ROWS_DISPLAYED = 4;

	// column width scales of the problems table
	private static final double descriptionScale = 0.42;
	/**
	 * With descriptionScale 0.42 the seven fractions add up to 0.99, so a computed width of 1000
	 * gives columns of 420, 70, 100, 50, 150, 100 and 100, or 990 pixels, leaving slack for the
	 * tree's own trim.
	 */
	private static final double mappingScale = 0.07;
	private static final double pathScale = 0.10;
	private static final double methodScale = 0.05;
	private static final double opidScale = 0.15;
	private static final double serviceScale = 0.10;
	private static final double typeScale = 0.10;

	/**
	 * Used as the width and height hints of compContents, which set the dialog's preferred
	 * starting size.
	 */
	private int dialogWidth;
	private int dialogHeight;

	private ApiProjectController apiProjectController;
	/**
	 * Service name to description; keys fill the first column, sorted without regard to case, and
	 * values fill the second. Both maps are kept by reference and must not be null, since their
	 * size is read when the area is built.
	 */
	private HashMap<String, String> newServicesNameDesc;
	private HashMap<String, String> overlappedServicesNameDesc;

	public ImportServicesImpactAnalysisDialog(Shell parent, ApiProjectController apiProjectController,
			HashMap<String, String> newServices,
			HashMap<String, String> overlappedServices) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.newServicesNameDesc = newServices;
		this.overlappedServicesNameDesc = overlappedServices;
		this.apiProjectController = apiProjectController;
		setTitle(Xlat.label("IMPACT_ANALYSIS_TITLE")); //$NON-NLS-1$
	}

	/**
	 * Any exception thrown while building is logged and null is returned instead of propagating,
	 * so a failed build leaves the dialog with no dialog area.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Control retVal = null;

		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}

		return retVal;
	}

	private Control createDialogAreaBody(Composite parent) {

		screen = XSwt.getScreenSize();

		// hasOverlappedServices alone controls the description, the overlapped table and the
		// problems tree; hasNewServices controls only the new-services table.
		boolean hasNewServices = newServicesNameDesc.size() > 0;
		boolean hasOverlappedServices = overlappedServicesNameDesc.size() > 0;

		// Without overlaps the dialog is small, with overlaps it is large. On a 1920x1080 screen
		// that gives 768x216 without overlaps and 1536x864 with them; on a 1280x720 screen with
		// overlaps the height floor wins, giving 1024x800.
		if (!hasOverlappedServices) {
			//Minimum size of dialog if no import problems
			dialogWidth = Math.max(400, (int) (.40 * screen.width));
			dialogHeight = Math.max(200, (int) (.20 * screen.height));
		} else {
			//Minimum size of dialog if any import problems
			dialogWidth = Math.max(800, (int) (.80 * screen.width));
			dialogHeight = Math.max(800, (int) (.80 * screen.height));
		}

		mainComposite = parent;
		mainComposite.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes every child paint with the toolkit background, including tables and
		// labels.
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);

		// The cast relies on the superclass returning a Composite; the custom layout below
		// replaces the one it set.
		this.compDialogArea = (Composite) super.createDialogArea(mainComposite);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());

		// Zero spacing and margin height keep compContents flush with the dialog area, so the size
		// hints below decide the usable space.
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		compDialogArea.setLayout(gridLayout);

		compContents = new Composite(compDialogArea, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

		gridData.widthHint = dialogWidth;
		gridData.heightHint = dialogHeight;

		compContents.setLayoutData(gridData);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 5;
		gridLayout.marginLeft = LEFT_MARGIN;
		gridLayout.marginRight = RIGHT_MARGIN;
		gridLayout.verticalSpacing = 10;
		compContents.setLayout(gridLayout);

		if (hasOverlappedServices) {

			/************************************ Description ************************************/

			labelDescription = new Label(compContents, SWT.WRAP);
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			labelDescription.setLayoutData(gridData);
			// With no new services only overlapped services are listed, so a different description
			// is shown than when both lists appear.
			if (!hasNewServices) {
				labelDescription.setText(Xlat.label("IMPORT_EXISTING_SERVICE_DESC1")); //$NON-NLS-1$
			} else {
				labelDescription.setText(Xlat.label("IMPORT_EXISTING_SERVICE_DESC2")); //$NON-NLS-1$
			}

		}

		if (hasNewServices) {

			/********************** New services to be imported table label **********************/

			labelNewServicesTable = new Label(compContents, SWT.NONE);
			labelNewServicesTable
					.setText(Xlat.label("IMPORT_NEW_SERVICE_LIST") + Xlat.colon()); //$NON-NLS-1$
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gridData.verticalIndent = 10;
			labelNewServicesTable.setLayoutData(gridData);

			/******************************* New services table *******************************/

			tableNewServices = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
			table2Col1 = new TableColumn(tableNewServices, SWT.FILL);
			table2Col1.setText(Xlat.label("IMPACT_ANALYSIS_SERVICES_TABLE_COL1")); //$NON-NLS-1$
			table2Col2 = new TableColumn(tableNewServices, SWT.FILL);
			table2Col2.setText(Xlat.label("IMPACT_ANALYSIS_SERVICES_TABLE_COL2")); //$NON-NLS-1$

			//Sort the new services
			ArrayList<String> newServiceNames = new ArrayList<String>(newServicesNameDesc.keySet());
			// Case-insensitive ordering puts "abc" before "ABD"; Collections.sort is stable, so
			// names equal apart from case keep the key-set order.
			Collections.sort(newServiceNames, String.CASE_INSENSITIVE_ORDER);

			for (int i = 0; i < newServiceNames.size(); i++) {
				String currServiceName = newServiceNames.get(i);
				TableItem tableItem = new TableItem(tableNewServices, SWT.NONE);
				tableItem.setText(0, currServiceName);
				// The key comes from this same map, so the lookup returns the stored description,
				// which may itself be null.
				tableItem.setText(1, newServicesNameDesc.get(currServiceName));
			}

			// set the grid data
			if (hasOverlappedServices) {
				// When the overlapped table and problems tree follow, this table takes no extra
				// height. Above four rows it is capped at four rows plus the header, for example 4
				// x 20 + 25 = 105 pixels, and scrolls vertically.
				gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
				if (newServicesNameDesc.size() > NUM_ROWS_DISPLAYED) {
					int tableHeight =
							tableNewServices.getItemHeight() * NUM_ROWS_DISPLAYED
									+ tableNewServices.getHeaderHeight();
					gridData.heightHint = tableHeight;
				}
			} else {
				// With no overlaps this table is the only content, so it grabs all remaining
				// space.
				gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			}

			tableNewServices.setHeaderVisible(true);
			tableNewServices.setLinesVisible(true);
			tableNewServices.setLayoutData(gridData);

			// The listener to resize the components 
			tableNewServices.addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					Rectangle area = compContents.getClientArea();
					// Column widths are recomputed on every resize of the table. For a client
					// width of 800 and a 1-pixel border: 800 - 2 - 2 - 2 - 10 = 784, split into
					// 274 and 509 by the 35/65 fractions.
					int tableWidth =
							area.width
									- (LEFT_MARGIN)
									- (RIGHT_MARGIN)
									- 2 * tableNewServices.getBorderWidth()
									- 10;

					table2Col1.setWidth((int) (tableWidth * 0.35));
					table2Col2.setWidth((int) (tableWidth * 0.65));
				}
			});
		}
		/////////////////////////////  END OF Sevices Table  /////////////////////////////

		if (hasOverlappedServices) {

			/***************** Existing (overlapped) services to be imported table label *****************/

			labelExistingServicesTable = new Label(compContents,
					SWT.NONE);
			labelExistingServicesTable
					.setText(Xlat.label("IMPORT_EXISTING_SERVICE_LIST") + Xlat.colon()); //$NON-NLS-1$
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gridData.verticalIndent = 20;
			labelExistingServicesTable.setLayoutData(gridData);

			/*************************** Existing (overlapped) Services table *************************/

			tableExistingServices = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
			table1Col1 = new TableColumn(tableExistingServices, SWT.FILL);
			table1Col1.setText(Xlat.label("IMPACT_ANALYSIS_SERVICES_TABLE_COL1")); //$NON-NLS-1$
			table1Col2 = new TableColumn(tableExistingServices, SWT.FILL);
			table1Col2.setText(Xlat.label("IMPACT_ANALYSIS_SERVICES_TABLE_COL2")); //$NON-NLS-1$

			//Sort the overlapped services
			ArrayList<String> overlappedServiceNames =
					new ArrayList<String>(overlappedServicesNameDesc.keySet());
			Collections.sort(overlappedServiceNames, String.CASE_INSENSITIVE_ORDER);

			for (int i = 0; i < overlappedServiceNames.size(); i++) {
				String currServiceName = overlappedServiceNames.get(i);
				TableItem tableItem = new TableItem(tableExistingServices, SWT.NONE);
				tableItem.setText(0, currServiceName);
				tableItem.setText(1, overlappedServicesNameDesc.get(currServiceName));
			}

			// Set the grid data
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			// Always compact, since the problems tree below it is the section that grows; the same
			// four-row cap applies as for the new-services table.
			if (overlappedServicesNameDesc.size() > NUM_ROWS_DISPLAYED) {
				int tableHeight =
						tableExistingServices.getItemHeight() * NUM_ROWS_DISPLAYED
								+ tableExistingServices.getHeaderHeight();
				gridData.heightHint = tableHeight;
			}

			tableExistingServices.setHeaderVisible(true);
			tableExistingServices.setLinesVisible(true);
			tableExistingServices.setLayoutData(gridData);

			// The listener to resize the components 
			tableExistingServices.addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					Rectangle area = compContents.getClientArea();
					int tableWidth =
							area.width
									- (LEFT_MARGIN)
									- (RIGHT_MARGIN)
									- 2 * tableExistingServices.getBorderWidth()
									- 10;

					table1Col1.setWidth((int) (tableWidth * 0.35));
					table1Col2.setWidth((int) (tableWidth * 0.65));
				}
			});
		}
		/////////////////////////////  END of Overlapped Services Table  /////////////////////////////

		if (hasOverlappedServices) {

			/********************************* Problems table label *********************************/

			labelProblemsTable = new Label(compContents, SWT.NONE);
			labelProblemsTable
					.setText(Xlat.label("IMPORT_EXISTING_SERVICE_PROBLEMS") + Xlat.colon()); //$NON-NLS-1$
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gridData.verticalIndent = 20;
			labelProblemsTable.setLayoutData(gridData);

			/*********************************** Problems table ***********************************/

			filteredTree =
					new FilteredTree(compContents,
							SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI, new ProblemsPatternFilter(),
							true) {

						// The refresh job is wrapped so that every filter run whose text is blank
						// re-expands the tree to three levels, giving back the expansion the tree
						// had when the dialog opened.
						@Override
						protected WorkbenchJob doCreateRefreshJob() {
							WorkbenchJob job = super.doCreateRefreshJob();
							job.addJobChangeListener(new JobChangeAdapter() {

								@Override
								public void done(IJobChangeEvent event) {
									// The job runs after the FilteredTree constructor has
									// returned, so filteredTree has been assigned by the time
									// done() is called.
									Text filterControl = filteredTree.getFilterControl();
									String filterText = XSwt.getTrimText(filterControl);
									if (StringUtils.isBlank(filterText)) {
										restoreExpansionState();
									}
								}
							});
							return job;
						}
					};
			viewer = filteredTree.getViewer();
			Tree tree = viewer.getTree();
			tree.setLinesVisible(true);

			gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			tree.setLayoutData(gridData);
			filteredTree.setLayoutData(gridData);

			ArrayList<TreeViewerColumn> treeViewerCols = new ArrayList<TreeViewerColumn>();
			// Every column is left-aligned; widths stay unset here and are filled on the first
			// resize of compContents.
			for (int i = 0; i < COLUMN_NAMES.length; i++) {
				TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.LEFT);
				column.getColumn().setText(COLUMN_NAMES[i]);
				column.getColumn().setAlignment(SWT.LEFT);
				treeViewerCols.add(column);
			}

			table3Col1 = treeViewerCols.get(0);
			table3Col2 = treeViewerCols.get(1);
			table3Col3 = treeViewerCols.get(2);
			table3Col4 = treeViewerCols.get(3);
			table3Col5 = treeViewerCols.get(4);
			table3Col6 = treeViewerCols.get(5);
			table3Col7 = treeViewerCols.get(6);

			// Content and label providers must be set before populateMsgsTable calls setInput, or
			// the viewer has nothing to build rows with.
			viewer.setContentProvider(new ProblemsContentProvider());
			viewer.setLabelProvider(new ProblemsLabelProvider());

			populateMsgsTable();

			tree.setHeaderVisible(true);

			// Expand the 2nd level nodes
			viewer.expandToLevel(3);

			// The listener to resize the error table components 
			compContents.addControlListener(new ControlAdapter() {
				// Widths are set only on the first resize event, so columns the user drags to new
				// widths are not reset by later resizes.
				boolean initial = true;

				@Override
				public void controlResized(ControlEvent e) {
					if (initial == true) {
						initial = false;
						// tableExistingServices is created in the same overlapped branch as this
						// listener, so it is non-null here; its border width stands in for the
						// tree's.
						Rectangle area = compContents.getClientArea();
						int width =
								area.width
										- (LEFT_MARGIN)
										- (RIGHT_MARGIN)
										- 2 * tableExistingServices.getBorderWidth()
										- 10;
						// At the first resize event, set the relative columns widths based on the following scales
						table3Col1.getColumn().setWidth((int) (descriptionScale * width));
						table3Col2.getColumn().setWidth((int) (mappingScale * width));
						table3Col3.getColumn().setWidth((int) (pathScale * width));
						table3Col4.getColumn().setWidth((int) (methodScale * width));
						table3Col5.getColumn().setWidth((int) (opidScale * width));
						table3Col6.getColumn().setWidth((int) (serviceScale * width));
						table3Col7.getColumn().setWidth((int) (typeScale * width));
					}
				}
			});

		}

		// Lays out the content with its final children so the size hints and row caps take effect
		// before the dialog is shown.
		compContents.layout(true);

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(compDialogArea, "com.ibm.zosconnect.ui.reimportservices"); //$NON-NLS-1$

		// Centering waits for the first paint, when the shell has its real size, and happens only
		// for the large overlapped layout; the flag stops it from running again on later paints.
		compDialogArea.addPaintListener(new PaintListener() {
			boolean initial = true;

			@Override
			public void paintControl(PaintEvent event) {
				if (initial == true && hasOverlappedServices) {
					initial = false;
					XSwt.centerInWorkbench(getShell());
				}
			}
		});

		return compDialogArea;
	}

	// Fully expand the filtered tree by 3 levels
	private void restoreExpansionState() {
		viewer.expandToLevel(3);
	}

	// Populate the problems table in a tree structure with text filter
	private void populateMsgsTable() {

		// The three lists are read from the controller each time; an empty list still yields its
		// category node.
		List<MappingValidationProblem2> errorMsgs = apiProjectController.getErrorProblems();
		List<MappingValidationProblem2> warningMsgs = apiProjectController.getWarningProblems();
		List<MappingValidationProblem2> otherMsgs = apiProjectController.getOtherProblems();

		String errorTypeTitle;
		// Exactly one item uses the singular key with "1"; any other count, including 0, uses the
		// plural key with the count, so 0 errors give the plural label with "0".
		if (errorMsgs.size() == 1) {
			errorTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_ERROR", new String[] {"1"}); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			errorTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_ERRORS", new String[] {String.valueOf(errorMsgs.size())}); //$NON-NLS-1$
		}

		String warningTypeTitle;
		if (warningMsgs.size() == 1) {
			warningTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_WARNING", new String[] {"1"}); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			warningTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_WARNINGS", new String[] {String.valueOf(warningMsgs.size())}); //$NON-NLS-1$
		}

		String infoTypeTitle;
		if (otherMsgs.size() == 1) {
			infoTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_OTHER", new String[] {"1"}); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			infoTypeTitle = Xlat.label("IMPORT_EXISTING_SERVICE_OTHERS", new String[] {String.valueOf(otherMsgs.size())}); //$NON-NLS-1$
		}

		// Basic tree structure for the problems view
		ProblemsTreeParent invisibleRoot = new ProblemsTreeParent("", null); //$NON-NLS-1$
		// The root is the viewer input and is not shown as a row; its three type nodes are always
		// added, in the order errors, warnings, other.
		ProblemsType errorsType = new ProblemsType(errorTypeTitle, invisibleRoot);
		// Each type node is tagged with its category so the shared ProblemsType class can tell the
		// three groups apart.
		errorsType.probType = com.ibm.zosconnect.ui.problems.model.ProblemsType.ProbType.ERRORS;
		ProblemsType warningsType = new ProblemsType(warningTypeTitle, invisibleRoot);
		warningsType.probType = com.ibm.zosconnect.ui.problems.model.ProblemsType.ProbType.WARNINGS;
		ProblemsType infoType = new ProblemsType(infoTypeTitle, invisibleRoot);
		infoType.probType = com.ibm.zosconnect.ui.problems.model.ProblemsType.ProbType.INFO;
		invisibleRoot.addChild(errorsType);
		invisibleRoot.addChild(warningsType);
		invisibleRoot.addChild(infoType);

		// Add the complete mapping problem objects to the leaf nodes
		for (Iterator<MappingValidationProblem2> it = errorMsgs.iterator(); it.hasNext();) {
			// Each problem becomes a leaf under its category node, and leaves keep the order of
			// the controller's list.
			ProblemsNode probNode = new ProblemsNode(it.next(), errorsType);
			errorsType.addChild(probNode);
		}
		for (Iterator<MappingValidationProblem2> it = warningMsgs.iterator(); it.hasNext();) {
			ProblemsNode probNode = new ProblemsNode(it.next(), warningsType);
			warningsType.addChild(probNode);
		}
		for (Iterator<MappingValidationProblem2> it = otherMsgs.iterator(); it.hasNext();) {
			ProblemsNode probNode = new ProblemsNode(it.next(), infoType);
			infoType.addChild(probNode);
		}
		viewer.setInput(invisibleRoot);
	}

	/*
	 * Pattern filter class for the filtered tree of the Problems with API mapping file
	 */
	private class ProblemsPatternFilter extends PatternFilter {
		/**
		 * Type nodes always match, so a category with no problems still shows. Any other element
		 * is cast to ProblemsNode, and a node with no problem never matches.
		 */
		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			if (element instanceof ProblemsType) {
				return true;
			}
			MappingValidationProblem2 msg = ((ProblemsNode) element).getMsg();
			if (msg == null) {
				return false;
			}
			// Text to match: message, method, operation id, path, service and type
			String labelText = msg.getMessage() + " " + msg.getMethod() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ msg.getOperationId() + " " + msg.getPath() + " " + msg.getService() //$NON-NLS-1$ //$NON-NLS-2$
					+ " " + msg.getType(); //$NON-NLS-1$
			return wordMatches(labelText);
		}
	}
}
