/*
 * Mutable holder of settings shared by JSON conversions: the message visitor runtime type, a
 * message direction, a service name and bidirectional text options. ByteArrayToJSONOptions extends
 * it with byte-array settings. No setter validates its argument. The two IMS segment limits differ
 * by 12 bytes, 32767 minus 32755.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

public class JSONConversionOptions {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2016, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    // Type of the message visitor to use with this conversion process
    public static final MessageVisitorRuntimeType DEFAULT_messageVisitorRuntimeType = MessageVisitorRuntimeType.IMS_MESSAGE;

    // Maximum number of bytes per IMS segment for data.
    public static final int DEFAULT_imsSegmentMaxData = 32755;

    // Maximum number of bytes per IMS segment including that taken by control information.
    public static final int DEFAULT_imsSegmentMaxSize = 32767;

    /**
     * Starts at IMS_MESSAGE. The other fields keep Java defaults until set: 0 for msgDirection and
     * null for serviceName and bidiConversionOptions.
     */
    private MessageVisitorRuntimeType messageVisitorRuntimeType = DEFAULT_messageVisitorRuntimeType;
    private int msgDirection;
    private String serviceName;
    private WVBidiOptions bidiConversionOptions;

    public MessageVisitorRuntimeType getMessageVisitorType() {
        return messageVisitorRuntimeType;
    }

    public void setMessageVisitorType(MessageVisitorRuntimeType messageVisitorRuntimeType) {
        this.messageVisitorRuntimeType = messageVisitorRuntimeType;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public WVBidiOptions getBidiConversionOptions() {
        return bidiConversionOptions;
    }

    /**
     * May be null, so callers of getBidiConversionOptions must handle a null result.
     */
    public void setBidiConversionOptions(WVBidiOptions bidiConversionOptions) {
        this.bidiConversionOptions = bidiConversionOptions;
    }
}
