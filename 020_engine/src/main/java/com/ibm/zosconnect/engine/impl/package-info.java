/**
 * Assigns this package's trace output to one trace group and message bundle.
 */
@TraceOptions(traceGroup = "zosConnectCore", messageBundle = "com.ibm.zosconnect.engine.impl.resources.EngineMessages")
package com.ibm.zosconnect.engine.impl;

import com.ibm.websphere.ras.annotation.TraceOptions;
