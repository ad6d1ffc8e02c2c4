package com.ibm.zosconnect.ui.service.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CsvListWidget extends Composite {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    // Maps each Text to its Remove button
    private LinkedHashMap<Text, Button> rows = new LinkedHashMap<Text, Button>();
    
    private Label addLabel;
    private Button addButton;
    
    public CsvListWidget(Composite parent, int style) {
        super(parent, style);
        
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.setLayout(layout);
        
        // Add the "add item" button
        addRow(null);
    }
    
    /**
     * Disposes of every value row and rebuilds one row per item. The add row is not in the map, so
     * it is kept.
     */
    public void setList(String list) {
        final String sourceClass = this.getClass().getName();
        final String methodName = "setList";
        ZCeeUILogger.entering(sourceClass, methodName, new Object[] {list});

        // remove any existing fields
        Iterator<Map.Entry<Text, Button>> iterator = rows.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Text, Button> entry = iterator.next();
            entry.getKey().dispose();
            entry.getValue().dispose();
        }
        rows.clear();

        // Add a field for each supplied item
        for (String header : getItems(list)) {
            addRow(header);
        }
        // Notify subscribers of the change
        for (CsvChangedEventListener interestedParty : listChangedListeners)
            interestedParty.listChanged(new CsvListChangedEventObject(this, rows.keySet(), null));
        // Resize to accommodate new layout
        layout();
        pack();
        // Records the applied list so that re-enabling restores it.
        oldList = list;
        ZCeeUILogger.exiting(sourceClass, methodName);
        return;
    }
    
    /**
     * Trims each row and disposes of blank rows while more than one row remains, so at least one
     * row always survives, even an empty one. This means reading the list can change the widget
     * and notify listeners.
     */
    public String getList() {
        final String sourceClass = this.getClass().getName();
        final String methodName = "getList";
        ZCeeUILogger.entering(sourceClass, methodName);

        boolean needsUIRefresh = false;

        StringBuilder list = new StringBuilder();
        Iterator<Text> iterator = rows.keySet().iterator();
        
        // Remove any Texts containing empty strings
        // This includes any blank items that may interfere with validation
        while (iterator.hasNext()) {
            Text text = iterator.next();
            String nextValue = text.getText().trim();
            if (text.getText().length() != nextValue.length())
                text.setText(nextValue);
            if (!nextValue.isEmpty()) {
                list.append(quoteText(nextValue));
                list.append(",");
            } else if (rows.size() > 1) {
                // The button is looked up before the Text is disposed and removed, because the map
                // is keyed by that Text.
                rows.get(text).dispose();
                text.dispose();
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // LinkedHashMap.
                iterator.remove();
                needsUIRefresh = true;
                // Notify subscribers of the change
                for (CsvChangedEventListener interestedParty : listChangedListeners)
                    interestedParty.listChanged(new CsvListChangedEventObject(
                            this, rows.keySet(), text));
            }
        }
        
        if (needsUIRefresh) {
            // Resize to accommodate new layout
            layout();
            pack();
        }
        
        // Every appended item is followed by a comma, so the trailing comma is cut off here. For
        // example, "a,b," returns "a,b".
        if (list.length() > 1) {
            ZCeeUILogger.exiting(sourceClass, methodName, list.substring(0, list.length() - 1));
            return list.substring(0, list.length() - 1);
        } else {
            ZCeeUILogger.exiting(sourceClass, methodName, "");
            return "";
        }
    }
    
    /**
     * Produces the form that getItems reads back. For example, a"b becomes "a""b".
     */
    public static String quoteText(String text) {
        // If the text contains a comma or a quote, enclose it in quotes
        if (text.contains(",") || text.contains("\"")) {
            // Quote characters must be repeated within a quoted item
            text = text.replace("\"", "\"\"");
            text = "\"" + text + "\"";
        }
        return text;
    }
    
    /**
     * Only text that starts with a quote is changed. It is assumed to also end with one, because
     * the last character is dropped without being checked.
     */
    public static String unquoteText(String text) {
        // Remove the starting and trailing quotes
        if (text.startsWith("\"")) {
            text = text.substring(1, text.length() - 1);
            text = text.replace("\"\"", "\"");
        }
        return text;
    }
    
    /**
     * Scans once, flipping the quoted state at every quote character, so commas inside quotes stay
     * part of the item. A doubled quote flips twice and leaves the state unchanged. For example,
     * a,"b,c",d gives [a, b,c, d]. The result always holds at least one item, so an empty string
     * gives one empty item.
     */
    public static List<String> getItems(String list) {
        List<String> headers = new ArrayList<String>();
        int startIndex = 0;
        boolean inQuotedItem = false;
        for (int currentIndex = 0; currentIndex < list.length(); ++currentIndex) {
            if (list.charAt(currentIndex) == '\"') {
                inQuotedItem = !inQuotedItem;
            } else if (inQuotedItem == false && list.charAt(currentIndex) == ',') {
                // If the item was quoted, strip the quotes
                headers.add(unquoteText(list.substring(startIndex, currentIndex)));
                startIndex = currentIndex + 1;
            }
        }
        // Add the last item, stripping quotes if necessary
        headers.add(unquoteText(list.substring(startIndex)));
        return headers;
    }
    
    /*
     * If the supplied item is null, the Add button and its label are added.
     * Otherwise, a Text control for the field value and its Remove button 
     * are added.
     */
    private Text addRow(String item) {
        final Text text;
        Control control;
        if (item == null) {
            // add the "add item" label and button (usually the last row)
            text = null;
            control = new Label(this, SWT.NONE);
            ((Label)control).setText(Xlat.label("CSV_LIST_ADD"));
            addLabel = (Label)control;
            GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
            control.setLayoutData(gd);
        } else {
            // Add a text field and value for the item
            text = new Text(this, SWT.BORDER);
            text.setText(item);
            // Typing notifies listeners with the edited Text as the event source.
            text.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    // Notify subscribers of the change
                    for (CsvChangedEventListener interestedParty : listChangedListeners)
                        interestedParty.listChanged(new CsvListChangedEventObject(
                                text, rows.keySet(), null));
                }
            });
            GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
            gd.widthHint = 200;
            text.setLayoutData(gd);
            control = text;
        }
        control.setToolTipText(getToolTipText());
        
        // Add the remove or add button as appropriate
        final Button addRemove = new Button(this, SWT.PUSH);
        if (item == null) {
            final Image addImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, "icons/add_16.gif");
            addRemove.setImage(addImage);
            addButton = addRemove;
            addButton.setToolTipText(Xlat.label("CSV_ADD_ROW_TOOLTIP"));
        } else {
            final Image removeImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, "icons/remove_16.gif");
            addRemove.setImage(removeImage);
            addRemove.setToolTipText(Xlat.label("CSV_REMOVE_ROW_TOOLTIP"));
        }
        GridData addRemoveGridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
        addRemove.setLayoutData(addRemoveGridData);
        
        // The remove or add buttons add or subtract rows as required
        addRemove.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Text source = null;
                Text disposedText = null;
                // The add row's text is null, so the add button has to be recognised before any
                // remove logic touches text.
                if (e.getSource() == addButton) {
                    source = addRow("");
                    source.setFocus();
                } else if (rows.size() > 1) {
                    rows.remove(text);
                    text.dispose();
                    addRemove.dispose();
                    disposedText = text;
                } else {
                    // Only one row left, so clear it rather than remove it
                    text.setText("");
                }

                for (CsvChangedEventListener interestedParty : listChangedListeners)
                    // Notify subscribers of a change to the list
                    if (source == null)
                        // a row was removed or cleared
                        interestedParty.listChanged(new CsvListChangedEventObject(
                                this, rows.keySet(), disposedText));
                    else
                        // a row was added
                        interestedParty.listChanged(new CsvListChangedEventObject(
                                source, rows.keySet(), null));
                
                // Resize to accommodate new layout
                layout();
                pack();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }

        });
        
        // Add the row to the Map (except for the "add item" row)
        if (item != null) {
            // Keeps the add label and button as the final grid row, because the new controls are
            // created after them.
            text.moveAbove(addLabel);
            addRemove.moveAbove(addLabel);
            // Only value rows go into the map, so methods that walk rows never touch the add row.
            rows.put(text, addRemove);
        }
        
        return text;
    }
    
    private String oldList = "";
    
    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when nothing changes, so a repeated disable cannot overwrite the saved
        // content with the blanked list.
        if (enabled == getEnabled()) return;
       
        super.setEnabled(enabled);
        if (enabled) {
            // Reenable, restoring the previous content
            setList(oldList);
        } else {
            // Disable, saving current content and temporarily blanking it.
            String tempList = getList();
            setList("");
            oldList = tempList;
        }
        Iterator<Map.Entry<Text, Button>> entries = rows.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Text, Button> entry  = entries.next();
            entry.getKey().setEnabled(enabled);
            entry.getValue().setEnabled(enabled);
        }
        // The add button is outside the map, so it is enabled separately.
        addButton.setEnabled(enabled);
        
    }

    @Override
    public void setToolTipText(String tooltip) {
        super.setToolTipText(tooltip);
        Iterator<Map.Entry<Text, Button>> entries = rows.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Text, Button> entry  = entries.next();
            entry.getKey().setToolTipText(tooltip);
            entry.getValue().setToolTipText(tooltip);
        }
    }

    public class CsvListChangedEventObject extends EventObject {

        private static final long serialVersionUID = -4962853203707808045L;
        
        private Set<Text> allTexts;
        private Text disposedText;
        
        public CsvListChangedEventObject(Object source, Set<Text> allTexts, Text disposedText) {
            super(source);
            this.allTexts = allTexts;
            this.disposedText = disposedText;
        }
        
        public Set<Text> getAllTexts() {
            return allTexts;
        }
        
        public Text getDisposedText() {
            return disposedText;
        }
    }
    
    public interface CsvChangedEventListener extends EventListener {
        public void listChanged(CsvListChangedEventObject event);
    }
    
    /**
     * Vector keeps additions and removals synchronized while the listeners are iterated.
     */
    private Vector<CsvChangedEventListener> listChangedListeners =
            new Vector<CsvChangedEventListener>();

    public void addCsvChangedEventListener(CsvChangedEventListener listener) {
        listChangedListeners.addElement(listener);
    }

    public void removeCsvChangedEventListener(CsvChangedEventListener listener) {
        listChangedListeners.removeElement(listener);
    }
}
