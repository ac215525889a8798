package unnamed;

import java.io.File;

/** A target directory could not be created: the source, the target and the reason. */
public class DirectoryCreateException extends kotlin.io.FileSystemException {
    public DirectoryCreateException(File file, File other, String reason) {
        super(file, other, reason);
    }
}
