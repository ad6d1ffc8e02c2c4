// Stand-in for com.ibm.msl.mapping.ui.commands.CreateTransformCommand of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.commands;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingContainer;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.ui.utils.Transform;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.xml.resources.impl.RefinementFactory;

/**
 * Creates a mapping (a transform) from input designators to output designators inside an owner mapping;
 * inside a passthrough it goes to the passthrough's updates. The refinement comes from the given transform
 * or, without one, from {@link #getPreferredValidRefinementID()}.
 */
public class CreateTransformCommand extends Command {

    private final List<MappingDesignator> inputs;
    private final List<MappingDesignator> outputs;
    private final Mapping owner;
    private final Transform transform;
    private final CommandData data;
    private Mapping created;
    private MappingContainer container;

    /**
     * @param inputs the input designators
     * @param outputs the output designators
     * @param owner the mapping to create the new one in
     * @param transform a transform whose refinement is copied, or null
     * @param data the editor data
     */
    public CreateTransformCommand(List<MappingDesignator> inputs, List<MappingDesignator> outputs, Mapping owner,
            Transform transform, CommandData data) {
        super("Create transform");
        this.inputs = new ArrayList<MappingDesignator>(inputs);
        this.outputs = new ArrayList<MappingDesignator>(outputs);
        this.owner = owner;
        this.transform = transform;
        this.data = data;
    }

    /**
     * @return the id of the refinement to create: the namespace of the mapping model followed by a
     *         refinement name ({@code MoveRefinement}) or a function name ({@code assign})
     */
    protected String getPreferredValidRefinementID() {
        return MappingPackage.NS_URI + "/MoveRefinement";
    }

    @Override
    public boolean canExecute() {
        return owner != null && !outputs.isEmpty();
    }

    @Override
    public void execute() {
        created = new Mapping();
        SemanticRefinement refinement = transform != null && transform.create() != null
                ? RefinementFactory.copy(transform.create())
                : RefinementFactory.create(getPreferredValidRefinementID());
        created.getRefinements().add(refinement);
        for (MappingDesignator input : inputs) {
            created.getInputs().add(copy(input));
        }
        for (MappingDesignator output : outputs) {
            created.getOutputs().add(copy(output));
        }
        container = PassthroughUtils.isPassthroughMapping(owner) ? PassthroughUtils.getUpdatesGroup(owner) : owner;
        container.getNested().add(created);
    }

    private static MappingDesignator copy(MappingDesignator designator) {
        MappingDesignator copy = new MappingDesignator();
        copy.setParent(designator.getParent());
        copy.setRefName(designator.getRefName());
        copy.setObject(designator.getObject());
        copy.getAnnotations().putAll(designator.getAnnotations());
        return copy;
    }

    @Override
    public void undo() {
        container.getNested().remove(created);
    }

    @Override
    public void redo() {
        container.getNested().add(created);
    }

    /**
     * @return the editor data
     */
    protected CommandData getData() {
        return data;
    }
}
