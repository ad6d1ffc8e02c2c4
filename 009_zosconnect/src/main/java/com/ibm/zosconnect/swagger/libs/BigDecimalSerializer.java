/*
 * Writes a BigDecimal as a JSON number when it lies within long range, and otherwise as a JSON
 * string of its plain digits. SerializerUtil supplies both the range check and the text.
 */
package com.ibm.zosconnect.swagger.libs;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;

@SuppressWarnings({ "serial" })
public class BigDecimalSerializer extends JsonSerializer<BigDecimal> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo." +
			" 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with ExampleCo.";
	
	@Override
	public void serialize(BigDecimal value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		
		if (SerializerUtil.isInRangeOfLong(value)) {
			jgen.writeNumber(value);
		} else {
			// For example 1E+20 exceeds Long.MAX_VALUE and is written as "100000000000000000000",
			// while 1.5 is in range and stays a number.
			jgen.writeString(SerializerUtil.getAsString(value));
		}
	}
}
