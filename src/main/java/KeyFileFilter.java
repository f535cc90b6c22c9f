import java.io.File;
import java.io.FilenameFilter;

public final class KeyFileFilter implements FilenameFilter {

  /** Accepts only files whose names end with ".key".
   */

  public final boolean accept(File dir, String name) {
        // Case-sensitive match; a directory is accepted only if its name also ends in .key.
        if  (name.endsWith(".key"))   return true;
        return false;
      };

}
