package com.ibm.zosconnect.engine;

import com.ibm.zosconnect.engine.requester.impl.xform.BindFile;

/**
 * <code>Method</code> provides the binding information and MIME types
 * for an operation service call.
 *
 */
public interface Method {

  /**
   * Interface constants are implicitly public static final, so this string is visible to every
   * implementer.
   */
  final String copyright_notice = "\n" +
      "Copyright IBM Corp. 2022\n" +
      "";

  /**
   * returns an instance of BindFile holding the binding information.
   *
   * @return An instance of the BindFile
   */
  BindFile getBind();

  /**
   * returns the consumed MIME type for the current method
   *
   * @return the consumed MIME type
   */
  String consumes();

  /**
   * returns the produced MIME type for the current method
   *
   * @return the produced MIME type
   */
  String produces();
}
