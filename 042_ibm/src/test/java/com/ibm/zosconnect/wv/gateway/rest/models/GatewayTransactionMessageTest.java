/*
 * Checks that copying attributes from a Message into a GatewayTransactionMessage and then back
 * keeps the modified-by user and the modified time on both sides.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.zosconnect.wv.metadata.transaction.Message;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class GatewayTransactionMessageTest {

    @Test
    void syncKeepsTheUserAndTimeOfTheMessage() {
        Message message = new Message();
        message.setTransactionCode("T1");
        message.setDirection(BigInteger.ONE);
        message.setMessageVersion(BigInteger.ONE);
        message.setModifiedBy("bob");
        message.setModifiedTime(5L);
        GatewayTransactionMessage entity = new GatewayTransactionMessage();
        entity.setMessage(message);

        // The copy from the message runs first and the copy back second; the assertions then check
        // both the entity's getters and the message.
        entity.copyAttrsFromMessageType();
        entity.copyAttrsToMessageType();

        assertEquals("bob", entity.getModifiedBy());
        assertEquals(5L, entity.getModifiedTime());
        assertEquals("bob", message.getModifiedBy());
        assertEquals(Long.valueOf(5L), message.getModifiedTime());
    }
}
