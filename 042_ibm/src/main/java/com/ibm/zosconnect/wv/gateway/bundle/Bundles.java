package com.ibm.zosconnect.wv.gateway.bundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The gateway message bundles and the lookup of their texts. Each bundle is an enum of its keys
 * and a properties file of the same simple name in this package.
 */
public final class Bundles {

    private Bundles() {
    }

    /**
     * Keys of the message walker messages (GMOMW), raised while data is converted between JSON
     * and the byte layout that a service interface describes.
     */
    public enum GMOMW implements GatewayBundle {
        /**
         * Each constant name must equal a key in the GMOMW properties file. A name with no key
         * there comes back as the message text itself.
         */
        GMOMW0005E, GMOMW0005E_API, GMOMW0005E_D,
        GMOMW0006E, GMOMW0006E_API,
        GMOMW0007E, GMOMW0007E_API, GMOMW0007E_D,
        GMOMW0008E, GMOMW0008E_API, GMOMW0008E_D,
        GMOMW0009E, GMOMW0009E_API, GMOMW0009E_D,
        GMOMW0010E, GMOMW0010E_API, GMOMW0010E_D,
        GMOMW0011E, GMOMW0011E_API, GMOMW0011E_D,
        GMOMW0012E, GMOMW0012E_API, GMOMW0012E_D,
        GMOMW0013E, GMOMW0013E_API, GMOMW0013E_D,
        GMOMW0014E, GMOMW0014E_API, GMOMW0014E_D,
        GMOMW0015E,
        GMOMW0016E, GMOMW0016E_API, GMOMW0016E_D,
        GMOMW0017E, GMOMW0017E_API, GMOMW0017E_D,
        GMOMW0018E, GMOMW0018E_API, GMOMW0018E_D,
        GMOMW0020E, GMOMW0020E_API, GMOMW0020E_D,
        GMOMW0021E, GMOMW0021E_API, GMOMW0021E_D,
        GMOMW0022E, GMOMW0022E_API,
        GMOMW0023E, GMOMW0023E_API,
        GMOMW0024E, GMOMW0024E_API, GMOMW0024E_D,
        GMOMW0025E, GMOMW0025E_API, GMOMW0025E_D,
        GMOMW0026E, GMOMW0026E_API, GMOMW0026E_D,
        GMOMW0027E, GMOMW0027E_API, GMOMW0027E_D,
        GMOMW0028E, GMOMW0028E_API, GMOMW0028E_D,
        GMOMW0029E, GMOMW0029E_API, GMOMW0029E_D
    }

    /**
     * Gets the text of a message with its inserts filled in.
     *
     * @param key the message key
     * @param args the inserts, {0} first
     * @return the text, or the key's name when the bundle has no such key
     */
    public static String getMessage(GatewayBundle key, Object... args) {
        // For a GMOMW key this is "com.ibm.zosconnect.wv.gateway.bundle.GMOMW", so a new bundle
        // enum needs a properties file of the same simple name.
        String bundleName = Bundles.class.getPackage().getName() + "." + key.getClass().getSimpleName();
        String pattern;
        try {
            // Loaded through Bundles' own class loader, so the properties files must be visible to
            // it.
            pattern = ResourceBundle.getBundle(bundleName, Locale.getDefault(), Bundles.class.getClassLoader())
                    .getString(key.name());
        } catch (MissingResourceException e) {
            // A missing bundle or key yields the key's name, so getMessage never throws for an
            // unknown message.
            return key.name();
        }
        // Without inserts the pattern is returned as written. With inserts, MessageFormat treats
        // single quotes specially, so such patterns need doubled quotes.
        if (args == null || args.length == 0) {
            return pattern;
        }
        return new MessageFormat(pattern, Locale.getDefault()).format(args);
    }
}
