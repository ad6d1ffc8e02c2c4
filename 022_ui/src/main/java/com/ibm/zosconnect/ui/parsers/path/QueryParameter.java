package com.ibm.zosconnect.ui.parsers.path;

/**
 * This class represents a query parameter found in a path.
 *
 */
public class QueryParameter extends PathToken {

    /**
     * No fields of its own; the class alone marks query tokens for coloring.
     */
    public static final String COPYRIGHT =
			"Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. " + "All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with "
					+ "Acme Software Ltd.";

}
