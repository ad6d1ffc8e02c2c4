package com.ibm.zosconnect.wv.transaction.messages.walkers;

/**
 * The kind of runtime message a visitor converts to or from, which decides how segments and
 * containers are laid out (IMS segments with LL/ZZ prefixes, an IMS large data structure, a CICS
 * commarea, CICS channel containers or an MQ message).
 */
public enum MessageVisitorRuntimeType {
    /** IMS message made of segments, each with an LL/ZZ prefix. */
    IMS_MESSAGE,
    /** IMS large data structure, one block that is split into segments. */
    IMS_LDS,
    /** CICS commarea, one block of data. */
    CICS_COMMAREA,
    /** CICS channel, one container per segment. */
    CICS_CHANNEL,
    /** MQ message, one block of data. */
    MQ_MESSAGE
}
