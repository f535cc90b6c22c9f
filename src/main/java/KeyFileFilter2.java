/*
 * Accepts a file name, in any directory, only if it ends in ".key"; the match is case-sensitive.
 */
import java.io.File;
import java.io.FilenameFilter;

public final class KeyFileFilter2 implements FilenameFilter {

  public final boolean accept(File dir, String file) {
    if (file.endsWith(".key"))
      return true;
    return false;
  }
}
