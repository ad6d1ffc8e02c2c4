package com.ibm.zosconnect.openapi.parser.internal;

/**
 * Kind of generated language structure, used as the type letter of its name (see
 * NameUtil.generateRequesterName): P for response (produces), Q for request, I for API info.
 */
public enum ArtifactType {
    P, Q, I;
}
