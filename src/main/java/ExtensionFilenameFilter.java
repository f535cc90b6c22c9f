import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFilenameFilter  implements FilenameFilter {
  
  /** Accepts files whose names end with one of the configured suffixes,
     * and directories when the directory flag is set.
   */
  
  public final boolean accept(File dir, String name) {
      
    // A null suffix list means every name is accepted.
    if (Guiffy.currentFilterExtensions == null) return true;
    
    // With includeSubfolders set, directories pass whatever their suffix.
    if (Guiffy.includeSubfolders && dir !=null) {
        File fname;
        fname = new File(dir, name);
        if ((fname !=null) && (fname.isDirectory())) return true;
    }
            
    // Suffix matching is case-sensitive; any single match accepts the name.
    for (int i=Guiffy.currentFilterExtensions.length - 1;i >= 0; i--) {
        if (name.endsWith(Guiffy.currentFilterExtensions[i])) return true;
    }
    return false;
  
  }
}
