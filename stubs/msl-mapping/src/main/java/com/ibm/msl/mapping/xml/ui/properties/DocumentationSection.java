// Stand-in for com.ibm.msl.mapping.xml.ui.properties.DocumentationSection of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.w3c.dom.Element;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.ui.properties.AbstractMappingSection;

/**
 * Shows and edits the documentation of the selected mapping: its description, its text and its reference,
 * kept in the mapping's {@code documentation} element. A field's change is applied when it loses focus.
 */
public class DocumentationSection extends AbstractMappingSection {

    /** The description field. */
    protected Text txtDesc;
    /** The documentation text field. */
    protected Text txtDocu;
    /** The reference field. */
    protected Text txtRef;

    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage page) {
        super.createControls(parent, page);
        TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
        Composite composite = factory.createFlatFormComposite(parent);
        composite.setLayout(new GridLayout(2, false));
        factory.createCLabel(composite, "Description:");
        txtDesc = factory.createText(composite, "");
        txtDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        factory.createCLabel(composite, "Documentation:");
        txtDocu = factory.createText(composite, "", SWT.MULTI | SWT.WRAP);
        txtDocu.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        factory.createCLabel(composite, "Reference:");
        txtRef = factory.createText(composite, "");
        txtRef.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Listener apply = new Listener() {
            @Override
            public void handleEvent(Event event) {
                apply();
            }
        };
        txtDesc.addListener(SWT.FocusOut, apply);
        txtDocu.addListener(SWT.FocusOut, apply);
        txtRef.addListener(SWT.FocusOut, apply);
    }

    private void apply() {
        if (!(getModel() instanceof Mapping) || ((Mapping) getModel()).getRefinements().isEmpty()) {
            return;
        }
        final SemanticRefinement refinement = ((Mapping) getModel()).getRefinements().get(0);
        final Element old = documentation();
        final String description = txtDesc.getText();
        final String text = txtDocu.getText();
        final String ref = txtRef.getText();
        if (old != null && description.equals(old.getAttribute("description")) && text.equals(old.getTextContent())
                && ref.equals(old.getAttribute("ref"))) {
            return;
        }
        if (old == null && description.isEmpty() && text.isEmpty() && ref.isEmpty()) {
            return;
        }
        getCommandStack().execute(new Command("Documentation") {
            private Element replacement;

            @Override
            public void execute() {
                try {
                    replacement = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument()
                            .createElementNS("http://www.ibm.com/2008/ccl/Mapping", "documentation");
                } catch (ParserConfigurationException e) {
                    throw new IllegalStateException(e);
                }
                if (!description.isEmpty()) {
                    replacement.setAttribute("description", description);
                }
                if (!ref.isEmpty()) {
                    replacement.setAttribute("ref", ref);
                }
                replacement.setTextContent(text);
                redo();
            }

            @Override
            public void redo() {
                int index = old == null ? 0 : refinement.getOtherElements().indexOf(old);
                refinement.getOtherElements().remove(old);
                refinement.getOtherElements().add(index, replacement);
            }

            @Override
            public void undo() {
                int index = refinement.getOtherElements().indexOf(replacement);
                refinement.getOtherElements().remove(replacement);
                if (old != null) {
                    refinement.getOtherElements().add(index, old);
                }
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        Element documentation = documentation();
        txtDesc.setText(documentation == null ? "" : documentation.getAttribute("description"));
        txtDocu.setText(documentation == null ? "" : documentation.getTextContent());
        txtRef.setText(documentation == null ? "" : documentation.getAttribute("ref"));
    }

    private Element documentation() {
        if (!(getModel() instanceof Mapping) || ((Mapping) getModel()).getRefinements().isEmpty()) {
            return null;
        }
        SemanticRefinement refinement = ((Mapping) getModel()).getRefinements().get(0);
        for (Element element : refinement.getOtherElements()) {
            if ("documentation".equals(element.getLocalName())) {
                return element;
            }
        }
        return null;
    }
}
