/*
 * Enumerates four OAuth flow kinds, with constant names kept in lower camel case.
 */
package com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.auth;

public enum OAuthFlow {
	accessCode, implicit, password, application
}
