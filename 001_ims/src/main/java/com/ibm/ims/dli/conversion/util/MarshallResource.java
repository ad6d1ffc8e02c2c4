package com.ibm.ims.dli.conversion.util;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Message texts of the marshalling utilities. Texts are MessageFormat patterns whose {n}
 * placeholders are filled from the inserts given to {@link #getString(String, String...)}.
 */
public class MarshallResource extends ListResourceBundle
{
    /**
     * Each row is a key and a MessageFormat pattern. A single quote would open a quoted section in
     * MessageFormat and hide the placeholders, so the texts use double quotes only.
     */
    static final Object[][] contents = {
        {"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", "The code page {0} is not supported."},
        {"MARSHRT_STR_LENGTH_NOT_VALID", "The string \"{0}\" does not fit into a field of {1} bytes."},
        {"MARSHRT_STR_JUSTIFICATION_NOT_VALID", "The string justification {0} is not valid."},
        {"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID", "The length prefix size {0} is not valid. Only 1, 2, 4 and 8 are supported."},
        {"MARSHRT_PD_NOT_A_NUMBER", "The value \"{0}\" is not a decimal number."},
        {"MARSHRT_PD_NEGATIVE_UNSIGNED", "The negative value {0} cannot be stored in an unsigned decimal field."},
        {"MARSHRT_PD_VALUE_TOO_LARGE", "The value {0} does not fit into a decimal field of {1} bytes."},
        {"MARSHRT_PD_DIGIT_NOT_VALID", "The digit nibble {0} is not valid in the packed decimal {1}."},
        {"MARSHRT_PD_SIGN_NOT_VALID", "The sign nibble {0} is not valid in the packed decimal {1}."},
        {"MARSHRT_ED_DIGIT_NOT_VALID", "The character \"{0}\" is not a valid digit of the external decimal \"{1}\"."},
        {"MARSHRT_ED_SIGN_NOT_VALID", "The sign of the external decimal \"{0}\" is not valid."},
        {"MARSHRT_ED_SIGN_FORMAT_NOT_VALID", "The sign format {0} is not valid for external decimal sign mode {1}."},
    };

    /**
     * Cached bundle, loaded on the first call to {@link #instance()}.
     */
    private static MarshallResource instance = null;

    /**
     * Returns the message table.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

    /**
     * Returns the shared bundle, loaded once for the default locale.
     *
     * @return the bundle
     */
    public static MarshallResource instance()
    {
        if (instance == null)
        {
            // The bundle is looked up by base name for the default locale and cached, so a later
            // change of default locale does not affect this instance.
            instance = (MarshallResource) ListResourceBundle.getBundle("com.ibm.ims.dli.conversion.util.MarshallResource");
        }
        return instance;
    }

    /**
     * Looks up a pattern by key and fills its placeholders with the inserts.
     *
     * @param key the message key
     * @param inserts the values for {0}, {1}, ...
     * @return the message text
     */
    public String getString(String key, String... inserts)
    {
        // The cast passes the inserts as the argument array, not as one element. A placeholder
        // with no matching insert is printed as written, for example "{1}". An unknown key throws
        // MissingResourceException.
        return MessageFormat.format(getString(key), (Object[]) inserts);
    }
}
