package com.ibm.zosconnect.swagger.libs;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;

@SuppressWarnings({ "serial" })
public class DoubleSerializer extends JsonSerializer<Double> {
	
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo." +
			" 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with ExampleCo.";
	
	@Override
	public void serialize(Double value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		
		// The double's exact binary value is used, so 0.1 is written as
		// 0.1000000000000000055511151231257827021181583404541015625. NaN or infinity makes this
		// constructor throw NumberFormatException.
		BigDecimal bdValue = new BigDecimal(value.doubleValue());
		
		if (SerializerUtil.isInRangeOfLong(bdValue)) {
			jgen.writeNumber(bdValue);
		} else {
			// Plain string form, so 1e20 is written as "100000000000000000000".
			jgen.writeString(SerializerUtil.getAsString(bdValue));
		}
	}
}
