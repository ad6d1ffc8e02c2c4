package com.ibm.ims.base;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Field type information as a metadata class declares it.
 */
class DLITypeInfoTest {

    @Test
    void binaryAndBlobFieldsKeepTheirOwnType() {
        // Neither type has a scale; the refusal names the field's own type.
        String binary = assertThrows(IMSException.class,
                () -> new DLITypeInfo("DATA", DLITypeInfo.BINARY, 1, 4).getScale()).getMessage();
        String blob = assertThrows(IMSException.class,
                () -> new DLITypeInfo("DOC", DLITypeInfo.BLOB, 1, 4).getScale()).getMessage();
        assertTrue(binary.contains("BINARY") && blob.contains("BLOB"), binary + " / " + blob);
    }
}
