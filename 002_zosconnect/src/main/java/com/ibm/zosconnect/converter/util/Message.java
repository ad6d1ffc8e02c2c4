/*
 * Looks up text by key in a resource bundle chosen for a locale and fills its placeholders with
 * MessageFormat, then either returns the text or prints it as one line.
 */
package com.ibm.zosconnect.converter.util;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Uses resource bundle for translation messages.
 *
 */
public class Message {

    private ResourceBundle bundle;

    public Message(Locale locale, String bundleName) {

        // getBundle throws MissingResourceException if no bundle of that name is found.
        bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    public void printMessage(PrintStream logPrintStream, String msgKey, Object... args) {
        // An unknown key makes getString throw MissingResourceException.
        String text = MessageFormat.format(bundle.getString(msgKey), args);
        output(logPrintStream, text);
    }

    public String getMessage(String msgKey, Object... args) {

        return MessageFormat.format(bundle.getString(msgKey), args);
    }

    public void output(PrintStream logPrintStream, String s) {
        logPrintStream.println(s);
    }

}
