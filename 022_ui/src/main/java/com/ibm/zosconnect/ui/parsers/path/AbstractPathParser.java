package com.ibm.zosconnect.ui.parsers.path;

import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectConstants;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Parser used used to parse a path to populate the path editor with syntax
 * highlighting.
 *
 */
public abstract class AbstractPathParser {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule Contract with "
                    + "Acme Software Ltd.";

    /**
     * Returns the color that corresponds to a {@link PathToken}
     * instance.
     *
     * @param token
     *            The {@link PathToken} needing a color.
     *
     * @return A {@link Color} corresponding to the path token.
     */
    public static Color getPathTokenColor(PathToken token) {
        // Black is the default for plain path text and for any token type not listed below.
        Color retVal = SWTResourceManager.getColor(SWT.COLOR_BLACK);

        // Subclass checks must stay ahead of any base token check, since every token is a
        // PathToken.
        if (token instanceof PathSeparatorToken) {
            // Each token class extends PathToken directly, so the order among these four branches
            // does not matter.
            retVal = ZosConnectApiProjectConstants.COLOR_PATH_SEPARATOR;
        } else if (token instanceof PathParameter) {
            retVal = ZosConnectApiProjectConstants.COLOR_PATH_PARAMETER;
        } else if (token instanceof QueryParameter) {
            retVal = ZosConnectApiProjectConstants.COLOR_QUERY_PARAMETER;
        } else if (token instanceof EnvPromotionVariable) {
            retVal = ZosConnectApiProjectConstants.COLOR_ENV_PROMOTION_VARIABLE;
        }

        // A null token matches no branch and gets black.
        return retVal;
    }
}
