// Stand-in for the server administration REST API (not to be had): reads the entries of an
// uploaded archive.
package backend.adminserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the files of a zip archive (.aar or .sar) held in memory.
 */
final class Archives {

    private Archives() {
    }

    /**
     * @param archive the bytes of the archive
     * @return its files by entry name
     * @throws IllegalArgumentException if the bytes are not a zip archive with at least one file
     */
    static Map<String, byte[]> entries(byte[] archive) {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), zip.readAllBytes());
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("The archive cannot be read: " + e.getMessage(), e);
        }
        if (entries.isEmpty()) {
            throw new IllegalArgumentException("The request body is not an archive");
        }
        return entries;
    }
}
