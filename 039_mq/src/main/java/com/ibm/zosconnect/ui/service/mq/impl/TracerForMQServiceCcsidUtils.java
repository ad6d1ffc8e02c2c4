/*
 * Bridges MQServiceTracing callbacks to ZCeeUILogger, so trace from code that only knows the
 * MQServiceTracing interface ends up in the UI logger.
 */
package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.service.mq.common.MQServiceTracing;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

/**
 * This class exists to provide trace via the com.ibm.zosconnect.ui.common.logger.ZCeeUILogger mechanism in
 * response to MQServiceTracing requests
 */
public class TracerForMQServiceCcsidUtils implements MQServiceTracing {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Passes the caller's class and method names through unchanged, with the inputs as the logged
	 * values.
	 */
	public void traceIn(String className, String methodName, Object... inputs) {
		ZCeeUILogger.entering(className, methodName, inputs);
	}

	/**
	 * Logs method exit with the given values through ZCeeUILogger.exiting.
	 */
	public void traceOut(String className, String methodName, Object... inputs) {
		ZCeeUILogger.exiting(className, methodName, inputs);
	}
	
}
