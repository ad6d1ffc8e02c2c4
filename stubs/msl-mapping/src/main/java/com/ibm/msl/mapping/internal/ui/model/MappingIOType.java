// Stand-in for com.ibm.msl.mapping.internal.ui.model.MappingIOType of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType;
import com.ibm.msl.mapping.util.ModelUtils;

/**
 * The editor model of one input or output node: its designator and the mappings connected to it.
 */
public class MappingIOType {

    private final MappingDesignator designator;
    private final boolean input;
    private EditPart editPart;

    /**
     * @param designator the designator of the node
     * @param input whether it is on the input side
     */
    public MappingIOType(MappingDesignator designator, boolean input) {
        this.designator = designator;
        this.input = input;
    }

    /**
     * @return the designator of the node
     */
    public MappingDesignator getDesignator() {
        return designator;
    }

    /**
     * @return whether the node is on the input side
     */
    public boolean isInput() {
        return input;
    }

    /**
     * @return the schema node shown
     */
    public EObject getModel() {
        return designator.getObject();
    }

    /**
     * @return the domain of the mapping root
     */
    public MappingDomain getDomain() {
        return ModelUtils.getMappingDomain(ModelUtils.getMappingRoot(designator));
    }

    /**
     * @return the connections of mappings that read this node (their input designators)
     */
    public List<MappingConnectionType> getSourceConnections() {
        return connections(true);
    }

    /**
     * @return the connections of mappings that write this node (their output designators)
     */
    public List<MappingConnectionType> getTargetConnections() {
        return connections(false);
    }

    private List<MappingConnectionType> connections(boolean ofInputs) {
        List<MappingConnectionType> connections = new ArrayList<MappingConnectionType>();
        MappingRoot root = ModelUtils.getMappingRoot(designator);
        if (root == null || getModel() == null) {
            return connections;
        }
        for (Mapping mapping : ModelUtils.getAllNestedMappings(root)) {
            for (MappingDesignator end : ofInputs ? mapping.getInputs() : mapping.getOutputs()) {
                if (end.getObject() == getModel()) {
                    connections.add(new MappingConnectionType(end, mapping));
                }
            }
        }
        return connections;
    }

    /**
     * Connects this model to the edit part that shows it.
     *
     * @param part the edit part
     */
    public void hookIntoModel(EditPart part) {
        this.editPart = part;
    }
}
