/*
 * Abstract base type with no methods; it holds only a public notice-string constant, which the
 * Swagger visitor subclass redeclares and so hides.
 */
package com.ibm.zosconnect.ui.controllers.visitors;

public abstract class ZosConnectApiDocVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
