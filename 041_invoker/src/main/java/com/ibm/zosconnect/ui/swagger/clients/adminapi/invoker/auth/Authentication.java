package com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.auth;

import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.Pair;

import java.util.List;
import java.util.Map;

/**
 * Implementations add their credentials to the outgoing request by changing the lists passed in.
 */
public interface Authentication {
	/**
	* Apply authentication settings to header and query params.
	*
	* @param queryParams
	* @param headerParams
	*/
	void applyToParams(List<Pair> queryParams, Map<String, String> headerParams);
}
