// Stand-in for Nebula's TableCombo (org.eclipse.nebula.widgets.tablecombo.TableCombo), which Maven
// Central does not serve: a text field with a drop-down table, holding only the members the UI calls.
package org.eclipse.nebula.widgets.tablecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A combo whose drop-down list is a table with one or more columns. The text shows the cell of the
 * selected row in the display column.
 */
public class TableCombo extends Composite {

    private final Text text;

    private final Button arrow;

    private final Shell popup;

    private final Table table;

    private int displayColumnIndex;

    /**
     * @param parent the parent composite
     * @param style  SWT style bits; {@code SWT.READ_ONLY} makes the text read-only
     */
    public TableCombo(Composite parent, int style) {
        super(parent, style & SWT.BORDER);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        setLayout(layout);
        text = new Text(this, SWT.SINGLE | (style & SWT.READ_ONLY));
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        arrow = new Button(this, SWT.ARROW | SWT.DOWN);
        popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
        popup.setLayout(new FillLayout());
        table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION);
        arrow.addListener(SWT.Selection, e -> togglePopup());
        table.addListener(SWT.DefaultSelection, e -> choose());
        table.addListener(SWT.MouseUp, e -> choose());
        popup.addListener(SWT.Deactivate, e -> popup.setVisible(false));
        addListener(SWT.Dispose, e -> {
            if (!popup.isDisposed()) {
                popup.dispose();
            }
        });
    }

    private void togglePopup() {
        if (popup.isVisible()) {
            popup.setVisible(false);
            return;
        }
        Point size = getSize();
        Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
        int rows = Math.min(Math.max(table.getItemCount(), 1), 8);
        popup.setBounds(bounds.x, bounds.y + size.y, Math.max(size.x, 100), rows * table.getItemHeight() + 4);
        popup.setVisible(true);
        table.setFocus();
    }

    private void choose() {
        int index = table.getSelectionIndex();
        popup.setVisible(false);
        if (index >= 0) {
            select(index);
            Event event = new Event();
            event.widget = this;
            notifyListeners(SWT.Selection, event);
        }
    }

    /**
     * Creates the given number of table columns.
     *
     * @param numberOfColumns the number of columns
     */
    public void defineColumns(int numberOfColumns) {
        for (int i = 0; i < numberOfColumns; i++) {
            new TableColumn(table, SWT.LEFT).setWidth(120);
        }
    }

    /**
     * @return the drop-down table, to which rows are added as {@link TableItem}s
     */
    public Table getTable() {
        return table;
    }

    /**
     * @param index the column whose cell text is shown in the text field
     */
    public void setDisplayColumnIndex(int index) {
        displayColumnIndex = index;
    }

    /**
     * @param show whether the table shows its header
     */
    public void setShowTableHeader(boolean show) {
        table.setHeaderVisible(show);
    }

    /**
     * @param show whether the table shows grid lines
     */
    public void setShowTableLines(boolean show) {
        table.setLinesVisible(show);
    }

    /**
     * Selects the row with the given index and shows its display-column text.
     *
     * @param index the row index
     */
    public void select(int index) {
        if (index >= 0 && index < table.getItemCount()) {
            table.setSelection(index);
            text.setText(table.getItem(index).getText(displayColumnIndex));
        }
    }

    /**
     * @return the index of the selected row, or -1
     */
    public int getSelectionIndex() {
        return table.getSelectionIndex();
    }

    /**
     * @return the number of rows
     */
    public int getItemCount() {
        return table.getItemCount();
    }

    /**
     * @param index the row index
     * @return the display-column text of the row
     */
    public String getItem(int index) {
        return table.getItem(index).getText(displayColumnIndex);
    }

    /**
     * @return the text shown in the field
     */
    public String getText() {
        return text.getText();
    }

    /**
     * Sets the text and selects the row whose display-column text equals it, if any.
     *
     * @param string the text
     */
    public void setText(String string) {
        text.setText(string);
        table.deselectAll();
        TableItem[] items = table.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText(displayColumnIndex).equals(string)) {
                table.setSelection(i);
                break;
            }
        }
    }

    /**
     * Clears the selected row and the highlighted text.
     */
    public void clearSelection() {
        table.deselectAll();
        text.clearSelection();
    }

    /**
     * @param editable whether the text can be typed in
     */
    public void setEditable(boolean editable) {
        text.setEditable(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        arrow.setEnabled(enabled);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        text.setBackground(color);
    }

    @Override
    public void setToolTipText(String string) {
        super.setToolTipText(string);
        text.setToolTipText(string);
    }

    /**
     * @param listener notified when a row is chosen
     */
    public void addSelectionListener(SelectionListener listener) {
        TypedListener typed = new TypedListener(listener);
        addListener(SWT.Selection, typed);
        addListener(SWT.DefaultSelection, typed);
    }

    /**
     * @param listener notified when the text changes
     */
    public void addModifyListener(ModifyListener listener) {
        text.addModifyListener(listener);
    }
}
