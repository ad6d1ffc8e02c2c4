package com.ibm.zosconnect.swagger.libs;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.math.BigDecimal;

@SuppressWarnings({ "serial" })
public class BigDecimalDeserializer extends JsonDeserializer<BigDecimal> {	
	
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo." +
			" 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with ExampleCo.";
	
	@Override
	public BigDecimal deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			
		String sValue = jp.getText();
	
		// Parsing the text directly keeps every significant digit, so
		// "12345678901234567890.5" comes back exactly. Text that is not a number throws
		// NumberFormatException rather than a Jackson error.
		return new BigDecimal(sValue.trim());
		
	}
}
