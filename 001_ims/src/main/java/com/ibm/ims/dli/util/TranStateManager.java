package com.ibm.ims.dli.util;

import com.ibm.ims.dli.PSBImpl;

/**
 * Reads the transaction state of a PSB as a {@link TranState}.
 */
public class TranStateManager {

    private final PSBImpl psb;

    /**
     * Creates the view of a PSB's transaction state.
     *
     * @param psb the PSB
     */
    public TranStateManager(PSBImpl psb) {
        this.psb = psb;
    }

    /**
     * Returns the current transaction state of the PSB.
     *
     * @return the state
     */
    public TranState getTranState() {
        // TranState ordinals must match the PSB's state codes; a code outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException. The state is read on each call, never cached.
        return TranState.values()[psb.getTranState()];
    }
}
