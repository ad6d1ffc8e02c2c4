package com.ibm.ims.dli.tm;

/**
 * Where an inserted message goes: an alternate PCB, optionally a destination defined for it
 * (logical terminal or transaction) and the message output descriptor (MOD) name.
 */
public class MessageDestinationSpec {

    /**
     * All three fields stay null until set. insert treats a null alternate PCB name as the IOPCB,
     * and a null destination or MOD name as absent.
     */
    private String alternatePCBName;

    private String definedDestination;

    private String modName;

    /**
     * Returns the name of the alternate PCB the message is inserted through.
     *
     * @return the alternate PCB name
     */
    public String getAlternatePCBName() {
        return alternatePCBName;
    }

    /**
     * Sets the name of the alternate PCB the message is inserted through.
     *
     * @param alternatePCBName the alternate PCB name, at most 8 characters
     */
    public void setAlternatePCBName(String alternatePCBName) {
        // Stored as given. insert trims and upper-cases the name, then rejects it if the result is
        // empty or longer than 8.
        this.alternatePCBName = alternatePCBName;
    }

    /**
     * Returns the destination the alternate PCB is changed to, or null to keep its own.
     *
     * @return the destination name
     */
    public String getDefinedDestination() {
        return definedDestination;
    }

    /**
     * Sets the destination the alternate PCB is changed to before the insert.
     *
     * @param definedDestination the destination name, at most 8 characters
     */
    public void setDefinedDestination(String definedDestination) {
        // Stored as given. A destination is refused when no alternate PCB is named, because the
        // PCB name then falls back to the IOPCB.
        this.definedDestination = definedDestination;
    }

    /**
     * Returns the message output descriptor name, or null for none.
     *
     * @return the MOD name
     */
    public String getMODName() {
        return modName;
    }

    /**
     * Sets the message output descriptor name.
     *
     * @param modName the MOD name
     */
    public void setMODName(String modName) {
        this.modName = modName;
    }
}
