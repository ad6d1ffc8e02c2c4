/*
 * Walks a Swagger model of two string properties around an object property that has no child
 * properties, and checks that the leaf visitor collects exactly the two strings in the order they
 * were added.
 */
package com.ibm.zosconnect.ui.controllers.walkers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.swagger.models.ModelImpl;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.StringProperty;

class SwaggerModelWalkerTest {

    /** An object property without child properties is walked as an empty object. */
    @Test
    void objectWithoutPropertiesIsWalked() {
        ModelImpl model = new ModelImpl();
        model.property("id", new StringProperty());
        model.property("extra", new ObjectProperty());
        model.property("name", new StringProperty());

        ModelLeafPropertyVisitor visitor = new ModelLeafPropertyVisitor();
        new SwaggerModelWalker().accept(visitor, model);
        // Copying the key set into a list checks order as well as content; extra yields no leaf
        // and must not stop the walk before name.
        assertEquals(List.of("id", "name"), List.copyOf(visitor.getLeafProperties().keySet()));
    }
}
