package com.ibm.zosconnect.ui.common.connections;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ZCeeHostnameVerifierTest {

    /** HttpsURLConnection asks the verifier only on a mismatch, which must then be refused. */
    @Test
    void mismatchedHostIsRefused() {
        assertFalse(new ZCeeHostnameVerifier().verify("other.example.com", null));
    }
}
