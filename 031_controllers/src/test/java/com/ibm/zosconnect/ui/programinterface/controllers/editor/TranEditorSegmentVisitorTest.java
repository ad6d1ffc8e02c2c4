package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Stack;

import org.junit.jupiter.api.Test;

import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

/**
 * The segment visitor that builds the transaction editor's field tree from a walk of a segment.
 */
class TranEditorSegmentVisitorTest {

    @Test
    void importSkipsALeafFieldWithoutParent() throws Exception {
        TranEditorSegmentVisitor visitor = new TranEditorSegmentVisitor(null, true, null);
        assertNull(visitor.leafField(new FieldType(), null, new Stack<FieldType>(), false, Boolean.TRUE));
    }
}
