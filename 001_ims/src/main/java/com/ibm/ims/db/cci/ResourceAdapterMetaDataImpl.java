package com.ibm.ims.db.cci;

import javax.resource.cci.ResourceAdapterMetaData;

/**
 * Describes the adapter: the interaction specs it takes (DL/I and SQL) and that it runs
 * interactions with an input record and returns the output record (a result set).
 */
public class ResourceAdapterMetaDataImpl implements ResourceAdapterMetaData {

    /** @return the adapter version */
    public String getAdapterVersion() {
        // These are fixed strings, not read from the build.
        return "1.0";
    }

    /** @return the vendor of the adapter */
    public String getAdapterVendorName() {
        return "IMS";
    }

    /** @return the adapter name */
    public String getAdapterName() {
        return "IMS DB resource adapter";
    }

    /** @return the adapter description */
    public String getAdapterShortDescription() {
        return "DL/I and SQL access to IMS databases";
    }

    /** @return the connector specification version */
    public String getSpecVersion() {
        return "1.7";
    }

    /** @return the interaction spec classes the adapter accepts */
    public String[] getInteractionSpecsSupported() {
        // These are fully qualified class names, so moving or renaming either spec class changes
        // what this reports.
        return new String[] {DLIInteractionSpec.class.getName(), SQLInteractionSpec.class.getName()};
    }

    /** @return false: execute with an output record is not supported */
    public boolean supportsExecuteWithInputAndOutputRecord() {
        // Callers must use the execute form that takes only an input record and returns the
        // output.
        return false;
    }

    /** @return true: execute with an input record returns the output record */
    public boolean supportsExecuteWithInputRecordOnly() {
        return true;
    }

    /** @return true: local transactions are supported */
    public boolean supportsLocalTransactionDemarcation() {
        return true;
    }
}
