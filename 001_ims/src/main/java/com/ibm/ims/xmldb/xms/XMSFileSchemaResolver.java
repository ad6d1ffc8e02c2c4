package com.ibm.ims.xmldb.xms;

import com.ibm.ims.xmldb.XMLDBErrorMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The default schema resolver: the schema name is a file name (absolute or relative to the
 * working directory) or, when no such file exists, a resource on the class path.
 */
public class XMSFileSchemaResolver implements XMSSchemaResolver {

    /**
     * Opens the named schema from a file or the class path.
     *
     * @param schemaName the file or resource name of the schema
     * @return the schema's content
     * @throws IOException if the schema is neither a file nor a resource
     */
    public InputStream resolveSchema(String schemaName) throws IOException {
        // A file always wins over a class-path resource of the same name. isFile is false for a
        // directory, so a directory name falls through to the class path.
        File file = new File(schemaName);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        // The context class loader may be null, so it is tried first when present, and this
        // class's own loader is tried after it.
        InputStream in = Thread.currentThread().getContextClassLoader() == null ? null
                : Thread.currentThread().getContextClassLoader().getResourceAsStream(schemaName);
        if (in == null) {
            in = XMSFileSchemaResolver.class.getClassLoader().getResourceAsStream(schemaName);
        }
        // Neither loader found the resource. FileNotFoundException is an IOException, which keeps
        // the declared contract.
        if (in == null) {
            Object[] inserts = { schemaName };
            throw new FileNotFoundException(XMLDBErrorMessages.getIMSBundle().getString("SCHEMA_NOT_FOUND", inserts));
        }
        return in;
    }
}
