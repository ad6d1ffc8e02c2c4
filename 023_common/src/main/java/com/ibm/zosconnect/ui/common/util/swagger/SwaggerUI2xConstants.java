/*
 * Holds fixed values for a Swagger UI 2.x setup: a key name, the default and supported language
 * codes, and the file names of the index page and its initializer script.
 */
package com.ibm.zosconnect.ui.common.util.swagger;

import java.util.Arrays;
import java.util.List;

public interface SwaggerUI2xConstants
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    public static final String LANGUAGE_KEY = "LANGUAGE_KEY"; //$NON-NLS-1$

    /**
     * Also the first entry of SUPPORTED_LANGUAGES.
     */
    public static final String DEFAULT_LANGUAGE = "en"; //$NON-NLS-1$

    /**
     * Arrays.asList returns a fixed-size list, so calls to add or remove throw
     * UnsupportedOperationException. It holds twelve lowercase codes.
     */
    public static final List<String> SUPPORTED_LANGUAGES = Arrays.asList(new String[] {"en", "es", "fr", "geo", "it", "ja", "ko-kr", "pl", "pt", "ru", "tr", "zh-cn"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

    public static final String INDEX_FILE_NAME = "index.html"; //$NON-NLS-1$

    public static final String INITIALIZER_FILE_NAME = "swagger-initializer.js"; //$NON-NLS-1$

}
