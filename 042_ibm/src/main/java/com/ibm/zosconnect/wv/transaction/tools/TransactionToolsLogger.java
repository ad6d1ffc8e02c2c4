/*
 * Wraps a named java.util.logging Logger so callers can log at INFO, WARNING, SEVERE and FINER
 * through short method names, and trace method entry and exit. Each method forwards directly to
 * the held logger, and the level given to setLevel decides which calls produce records.
 */
package com.ibm.zosconnect.wv.transaction.tools;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TransactionToolsLogger {
    static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5655-CE3 "
            + "(c) Copyright Example Vendor 2010, 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Example Vendor";

    /**
     * Every method reads this public field, so reassigning it redirects all later calls.
     */
    public Logger logger = null;

    public TransactionToolsLogger(String name) {
        // getLogger returns the already registered logger for a known name, so wrappers built with
        // the same name share its level and handlers.
        logger = Logger.getLogger(name);
    }

    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    public void entering(String sourceClass, String sourceMethod, Object... params) {
        // Logged at FINER as an ENTRY record, so it appears only when the level admits FINER.
        logger.entering(sourceClass, sourceMethod, params);
    }

    public void info(String msg, Object... params) {
        // Params fill the {0}, {1} placeholders in msg in order.
        logger.log(Level.INFO, msg, params);
    }
    
    public void info(String msg) {
        logger.log(Level.INFO, msg);
    }

    public void warn(String msg, Object... params) {
        logger.log(Level.WARNING, msg, params);
    }
    
    public void warn(String msg) {
        logger.log(Level.WARNING, msg);
    }
    
    public void finer(String msg, Object... params) {
        logger.log(Level.FINER, msg, params);
    }

    public void error(String msg, Object... params) {
        // java.util.logging has no ERROR or WARN level, so error maps to SEVERE and warn maps to
        // WARNING.
        logger.log(Level.SEVERE, msg, params);
    }

    public void error(String msg) {
        logger.log(Level.SEVERE, msg);
    }
    
    public void exiting(String sourceClass, String sourceMethod, Object... result) {
        // Logged at FINER as a RETURN record.
        logger.exiting(sourceClass, sourceMethod, result);
    }
}
