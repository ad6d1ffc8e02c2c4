package com.ibm.zosconnect.converter;

/**
 * <p>Interface representing the result of a {@link Converter} method invocation
 *
 */
public interface ConvertResult {

    /**
     * Returns the {@link ConvertStatus} of the completed invocation
     * @return the {@link ConvertStatus} of the completed invocation
     */
    public ConvertStatus getConvertStatus();
}
