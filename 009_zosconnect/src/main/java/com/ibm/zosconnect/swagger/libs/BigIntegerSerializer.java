/*
 * Writes a BigInteger as a JSON number when it fits between Long.MIN_VALUE and Long.MAX_VALUE
 * inclusive, and otherwise as a JSON string of its decimal digits, using SerializerUtil.
 */
package com.ibm.zosconnect.swagger.libs;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigInteger;

@SuppressWarnings({ "serial" })
public class BigIntegerSerializer extends JsonSerializer<BigInteger> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo." +
			" 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with ExampleCo.";
	
	@Override
	public void serialize(BigInteger value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		
		if (SerializerUtil.isInRangeOfLong(value)) {
			jgen.writeNumber(value);
		} else {
			// For example 2^63 (9223372036854775808) is one above Long.MAX_VALUE, so it is written
			// as a quoted string.
			jgen.writeString(SerializerUtil.getAsString(value));
		}
	}
}
