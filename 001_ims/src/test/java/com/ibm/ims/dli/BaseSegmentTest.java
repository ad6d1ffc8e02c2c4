/*
 * Serializes a four-byte segment holding one integer field with Java object streams, reads it back
 * into a separate object, and checks that the copy still reports the length passed to the
 * constructor and decodes the stored value 42 through the field that was added before writing.
 */
package com.ibm.ims.dli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.tm.MessageField;
import com.ibm.ims.dli.types.IntegerConverter;

/**
 * A segment with its fields and I/O area.
 */
class BaseSegmentTest {

    static class Segment extends BaseSegment {
        Segment() {
            super(4);
        }
    }

    @Test
    void deserializedSegmentKeepsItsFieldsAndData() throws Exception {
        Segment segment = new Segment();
        segment.setIOArea(new byte[4], 0);
        // COUNT sits at offset 0 and spans all 4 bytes of the I/O area, so the value set on the
        // next line fills the whole buffer.
        segment.addField(new MessageField("COUNT", Integer.class, new IntegerConverter(), 4), 0);
        segment.setObject("COUNT", 42);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(segment);
        }
        BaseSegment copy = (BaseSegment) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject();
        assertEquals(4, copy.getLength());
        assertEquals(42, copy.getObject("COUNT"));
    }
}
