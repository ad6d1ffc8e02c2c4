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
		
		// The double's shortest decimal form is used, so 0.1 is written as 0.1, and whole numbers
		// keep their plain form, so 1.0E7 is written as 10000000.
		// NaN and infinity have no BigDecimal form and are written by the generator.
		if (value.isNaN() || value.isInfinite()) {
			jgen.writeNumber(value.doubleValue());
			return;
		}
		BigDecimal bdValue = BigDecimal.valueOf(value.doubleValue()).stripTrailingZeros();
		if (bdValue.scale() < 0) {
			bdValue = bdValue.setScale(0);
		}
		
		if (SerializerUtil.isInRangeOfLong(bdValue)) {
			jgen.writeNumber(bdValue);
		} else {
			// Plain string form, so 1e20 is written as "100000000000000000000".
			jgen.writeString(SerializerUtil.getAsString(bdValue));
		}
	}
}
