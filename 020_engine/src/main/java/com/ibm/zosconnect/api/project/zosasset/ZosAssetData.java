package com.ibm.zosconnect.api.project.zosasset;

/**
 * The data model of a z/OS asset file of an API project, as a
 * {@link com.ibm.zosconnect.engine.ZosAssetManager} reads it for a schema artefact.
 */
public class ZosAssetData {
}
