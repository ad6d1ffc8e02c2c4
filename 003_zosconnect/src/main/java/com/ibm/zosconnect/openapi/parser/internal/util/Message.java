package com.ibm.zosconnect.openapi.parser.internal.util;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message tool to put the contents of a properties file in to a resource bundle and
 * output that to the log file.
 */
public class Message {
    
    /**
     * Copyright notice.
     */
    static final String copyright_notice = "\n" +
    "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n";

    private ResourceBundle bundle = null;

    /**
     * getBundle falls back through parent locales and the default locale. It throws
     * MissingResourceException when no bundle with this name exists.
     */
    public Message(Locale locale, String bundleName) {
        // Get the resource bundle
        bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    /**
     * Format the message for the given key and print it to the stream.
     * 
     * @param logPrintStream
     */
    public void printMessage(PrintStream logPrintStream, String msgKey, Object...args) {
        // An unknown key makes getString throw MissingResourceException. MessageFormat treats
        // single quotes in the bundle text as escapes, so a literal apostrophe must be written ''.
        String message = MessageFormat.format(bundle.getString(msgKey), args);
        output(logPrintStream, message);
    }

    /**
     * Format and return the message for the given key.
     */
    public String getMessage(String msgKey, Object...args) {
        return MessageFormat.format(bundle.getString(msgKey), args);
    }

    /**
     * Print the message to the given stream.
     * @param logPrintStream
     * @param message
     */
    public void output(PrintStream logPrintStream, String message) {
        logPrintStream.println(message);
    }

}
