/*
 * Unmarshals a small transaction message from XML with JAXB, reads the date override of its only
 * field, and marshals the message again to check that the override survives the round trip. One
 * context, built from the metadata package name, serves both reading and writing.
 */
package com.ibm.zosconnect.wv.metadata.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * Reads and writes a field's date override in the transaction metadata of a service interface.
 */
class DateOverrideXmlTest {

    @Test
    void epochDateOverrideRoundTrips() throws Exception {
        String si = "<ns2:message xmlns:ns2=\"http://www.ibm.com/ims/Transaction\" messageName=\"CUST\">"
                + "<message id=\"1\" name=\"CUST\"><segment id=\"1\" name=\"CUST\">"
                + "<field name=\"BIRTH\" path=\"BIRTH\"><startPos>1</startPos><bytes>8</bytes>"
                + "<applicationDatatype datatype=\"CHAR\"/>"
                + "<dateOverride><epochDate>1900-01-01</epochDate></dateOverride></field>"
                + "</segment></message></ns2:message>";
        JAXBContext context = JAXBContext.newInstance("com.ibm.zosconnect.wv.metadata.transaction");
        Message message = (Message) context.createUnmarshaller().unmarshal(new StringReader(si));

        // The field is reached through the first segment of the inner message; its datatype
        // override is cast to DateOverrideType because the XML gives a dateOverride element.
        FieldType field = message.getMessage().getSegment().get(0).getField().get(0);
        assertEquals("1900-01-01", ((DateOverrideType) field.getDatatypeOverride()).getDate());
        StringWriter written = new StringWriter();
        // The check is on the written XML text, so the dateOverride and epochDate elements must be
        // written nested exactly as they were read.
        context.createMarshaller().marshal(message, written);
        assertTrue(written.toString().contains("<dateOverride><epochDate>1900-01-01</epochDate></dateOverride>"),
                written.toString());
    }
}
