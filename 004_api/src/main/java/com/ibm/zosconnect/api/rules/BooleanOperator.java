/*
 * Enumerates logical connectives, equality and ordering comparisons, string tests and existence.
 */
package com.ibm.zosconnect.api.rules;

public enum BooleanOperator {
    AND, OR,
    
    EQUAL, NOT_EQUAL,
    
    GREATER_THAN, LESS_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN_OR_EQUAL,
    
    REGEX, CONTAINS, NOT_CONTAINS, STARTSWITH, ENDSWITH,
    
    EXISTS;    
}
