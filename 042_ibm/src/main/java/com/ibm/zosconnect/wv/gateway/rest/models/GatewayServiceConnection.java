/*
 * Pairs a connection profile name with a priority, which defaults to 1, and an optional resolved
 * GatewayConnection. The setters store each value as given, and toString prints all three.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import javax.xml.bind.annotation.XmlElement;

public class GatewayServiceConnection {
    
    public void setConnectionProfileName(String connectionProfileName) {
		this.connectionProfileName = connectionProfileName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@XmlElement(required = false)
    private int priority = 1;
    
    private GatewayConnection connection;

    public String getConnectionProfileName() {
        return connectionProfileName;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * The getter and setter are named gatewayConnection while the field is connection, so
     * getter-based binders such as Jackson see a gatewayConnection property.
     */
    public GatewayConnection getGatewayConnection() {
        return connection;
    }

    public void setGatewayConnection(GatewayConnection connection) {
		this.connection = connection;
	}

	@Override
    public final String toString() {
        return "GatewayServiceConnection [connectionProfileName=" + connectionProfileName + ",connection=" + connection + ",priority=" + priority + "]";
    }

    private String connectionProfileName;
    
}
