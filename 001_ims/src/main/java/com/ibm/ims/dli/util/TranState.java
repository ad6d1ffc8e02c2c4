package com.ibm.ims.dli.util;

/**
 * The transaction states of a PSB, in the order of the state codes PSBImpl keeps
 * (PSBImpl.TRAN_OPEN_IDLE = 0 ... PSBImpl.TRAN_RRS_LOCAL = 6).
 */
public enum TranState {
    /** No transaction is active. */
    TRAN_OPEN_IDLE,
    /** A local transaction is active. */
    TRAN_LOCAL_ACTIVE,
    /** A global (XA) transaction is active. */
    TRAN_XA_ACTIVE,
    /** The work of a global transaction has ended. */
    TRAN_XA_ENDED,
    /** A global transaction is prepared. */
    TRAN_XA_PREPARED,
    /** A local transaction was started implicitly by a call. */
    TRAN_IMPLICIT_LOCAL,
    /** A local transaction is coordinated by the resource recovery services. */
    TRAN_RRS_LOCAL
}
