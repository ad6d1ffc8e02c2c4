package com.ibm.zosconnect.wv.transaction.messages.walkers;

/**
 * Options for building a JSON schema from a message with {@link JSONSchemaVisitor}; it uses the
 * settings shared by all JSON conversions (message visitor type, service name, direction).
 */
public class JSONSchemaOptions extends JSONConversionOptions {
}
