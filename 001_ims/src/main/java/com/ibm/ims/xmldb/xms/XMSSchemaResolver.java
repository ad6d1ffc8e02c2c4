package com.ibm.ims.xmldb.xms;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the XML schema that maps a PCB's segments to XML, by the schema's name.
 */
public interface XMSSchemaResolver {

    /**
     * Opens the named schema.
     *
     * @param schemaName the name of the schema
     * @return the schema's content
     * @throws IOException if the schema cannot be found or opened
     */
    InputStream resolveSchema(String schemaName) throws IOException;
}
