/*
 * Jackson mixin whose field annotation applies to a matching additionalProperties field once
 * registered for a target class.
 */
package com.ibm.zosconnect.openapi.parser.internal;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ibm.zosconnect.swagger.libs.PropertySerializer;

import io.swagger.models.properties.Property;

/**
 * Allows serialization of Swagger Property objects.
 */
public abstract class ObjectPropertyMixin {

    /**
     * Writes the Property through PropertySerializer rather than default bean serialization.
     */
    @JsonSerialize(using = PropertySerializer.class)
    protected Property additionalProperties;

}
