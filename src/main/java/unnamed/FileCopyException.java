/*
 * Reports a failed copy through kotlin.io.FileSystemException, which builds its message from both
 * files and the reason.
 */
package unnamed;

import java.io.File;

/** A file could not be copied: the source, the target (or null) and the reason. */
public class FileCopyException extends kotlin.io.FileSystemException {
    public FileCopyException(File file, File other, String reason) {
        super(file, other, reason);
    }
}
