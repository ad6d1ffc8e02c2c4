package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

/**
 * Holds only constants and the trace registration; it has no factory methods.
 */
@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class OperationFactory {

	static final String copyright_notice = "\n" +
		 "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n" +
		"";

	static final long serialVersionUID = -5066077989185886925L;
	private static final TraceComponent $$$tc$$$ = Tr.register(OperationFactory.class);

}
