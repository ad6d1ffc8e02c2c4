package com.ibm.ims.xmldb.xms;

import org.apache.xerces.util.XMLGrammarPoolImpl;

/**
 * The pool of parsed XML schema grammars that validating XML parsers share, so each mapping
 * schema is parsed once per process.
 */
public class XMSGrammarPool extends XMLGrammarPoolImpl {

    private static XMSGrammarPool sharedGrammarPool;

    /**
     * Returns the pool shared by all parsers of the process.
     *
     * @return the shared pool
     */
    public static synchronized XMSGrammarPool getSharedGrammarPool() {
        // Created on first request only. The method is synchronized, so two first callers cannot
        // end up with two pools.
        if (sharedGrammarPool == null) {
            sharedGrammarPool = new XMSGrammarPool();
        }
        return sharedGrammarPool;
    }
}
