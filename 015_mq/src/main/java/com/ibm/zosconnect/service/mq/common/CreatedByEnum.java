package com.ibm.zosconnect.service.mq.common;

import java.util.Locale;

/**
 * The tool that created an MQ service, recorded in the service's createdBy property.
 */
public enum CreatedByEnum {

    /** The build toolkit. */
    BUILDTOOLKIT("build_toolkit");

    private final String words;

    CreatedByEnum(String words) {
        this.words = words;
    }

    /**
     * Gives the name in camel case, as the service property holds it, e.g. "buildToolkit".
     *
     * @return the camel-case name
     */
    public String toCamelCase() {
        StringBuilder camel = new StringBuilder();
        // "build_toolkit" splits into "build" and "toolkit" and yields "buildToolkit".
        for (String word : words.split("_")) {
            if (camel.length() == 0) {
                camel.append(word.toLowerCase(Locale.ROOT));
            } else {
                // Words after the first must not be empty, because charAt(0) on an empty word
                // throws.
                camel.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return camel.toString();
    }
}
