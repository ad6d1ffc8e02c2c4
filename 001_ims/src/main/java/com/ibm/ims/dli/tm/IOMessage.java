package com.ibm.ims.dli.tm;

/**
 * A message of the IMS message queue laid out by a message class (see
 * {@link Application#getIOMessage(String)}); {@link IOMessageImpl} reads and writes its fields
 * by name.
 */
public interface IOMessage {
}
