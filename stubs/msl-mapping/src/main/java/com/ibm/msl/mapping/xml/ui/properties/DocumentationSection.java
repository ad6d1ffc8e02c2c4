// Stand-in for com.ibm.msl.mapping.xml.ui.properties.DocumentationSection of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.w3c.dom.Element;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.ui.properties.AbstractMappingSection;

/**
 * Shows the documentation of the selected mapping: its description, its text and its reference, as kept
 * in the mapping's {@code documentation} element.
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
