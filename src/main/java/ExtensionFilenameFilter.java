import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFilenameFilter  implements FilenameFilter {
  
  /** Accepts files whose names end with one of the configured suffixes,
     * and directories when the directory flag is set.
   */
  
  public final boolean accept(File dir, String name) {
      
    // A null suffix list means every name is accepted.
    if (Guiffy.commandArgs == null) return true;
    
    // With confirmExit set, directories pass whatever their suffix.
    if (Guiffy.confirmExit && dir !=null) {
        File fname;
        fname = new File(dir, name);
        if ((fname !=null) && (fname.isDirectory())) return true;
    }
            
    // Suffix matching is case-sensitive; any single match accepts the name.
    for (int i=Guiffy.commandArgs.length - 1;i >= 0; i--) {
        if (name.endsWith(Guiffy.commandArgs[i])) return true;
    }
    return false;
  
  }
}
