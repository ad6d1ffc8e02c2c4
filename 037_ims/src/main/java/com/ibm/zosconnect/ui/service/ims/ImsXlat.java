package com.ibm.zosconnect.ui.service.ims;

import com.ibm.zosconnect.ui.resources.utils.MessageBundleWithInserts;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Simple translation class to obtain messages from the message bundle (Messages)
 * for the project feature IMS Service.
 */
public class ImsXlat{

  public final static String COPYRIGHT =
      "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  private static MessageBundleWithInserts messages = null;

  /**
   * Returns the bundle text for the key with the inserts applied; the bundle is resolved once, for
   * the default locale in effect at the first call.
   */
  public static String label(String key, String... inserts){

    // Lazy creation without synchronization, so concurrent first calls may each build a bundle
    // wrapper; later calls reuse whichever was stored.
    if (messages == null) {
      messages = new MessageBundleWithInserts(
          ResourceBundle.getBundle("com.ibm.zosconnect.ui.service.ims.messages.Messages", //$NON-NLS-1$
              Locale.getDefault()));
    }

    return messages.getString(key, inserts);
  }
}
