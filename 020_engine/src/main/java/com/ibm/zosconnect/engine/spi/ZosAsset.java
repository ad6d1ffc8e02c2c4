package com.ibm.zosconnect.engine.spi;

/**
 * A z/OS asset (a program, transaction or database service that operations call), as a
 * {@link com.ibm.zosconnect.engine.ZosAssetManager} provides it.
 */
public interface ZosAsset {
}
