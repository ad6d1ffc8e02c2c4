/*
 * Declares lookups of a ZosAsset by name, which may throw ProviderException, and of ZosAssetData
 * by schema artefact name.
 */
package com.ibm.zosconnect.engine;

import com.ibm.zosconnect.api.project.zosasset.ZosAssetData;
import com.ibm.zosconnect.engine.spi.ZosAsset;

import java.security.ProviderException;

/**
 * Zos Asset
 */
public interface ZosAssetManager {
    String copyright_notice = "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n";

    ZosAsset getZosAsset(String zosAsset) throws ProviderException;

    ZosAssetData getZosAssetData(String schemaArtefactName);
}
