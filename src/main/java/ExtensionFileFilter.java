import com.hbworks.dirpane.FileFilter;

import java.io.File;
import java.util.Hashtable;

/**
 * Accepts directories and files whose lowercased extension was added. accept also writes into
 * static fields of Guiffy.
 */
public class ExtensionFileFilter extends FileFilter  {
    // hash table is used to dynamically store extensions that are specified
    // to by this class
    public Hashtable extensions = null;

    // the following string is used to specify the description field of the file
    // filter.
    public String description = null;

    /**
     * Instantiates a FileFilter class with no extensions; extensions are added
     * with addExtension and the description is set with setDescription.
     * The description typically looks like:
     * "Text Files (.txt)"
     */
    public ExtensionFileFilter()  {
        // create a hash table so the extensions can be organized for quick 
        // lookups when searching through files
        extensions = new Hashtable();
    }

    /**
     * This method returns a true or false indicating if this class
     * wants to use f
     * @return boolean true if the file is accepted
     * @param f The file that needs to be accepted
     */
    public final boolean accept(File f){
        // Every call overwrites Guiffy.currentFilter and Guiffy.currentFilterExtensions, so the filter that
        // ran last owns them. description must be set and its last '(' must come before its last
        // ')', or the substring and copy calls throw. The last pair holds the extensions, since a
        // type's name may have its own, as in "Web (*.htm) (.htm .html)".
        Guiffy.currentFilter = new String(description);

        // get the size of the hashtable which has all of the extensions
        int hashSize = extensions.size();

        // create an array on the heap that hold all of the extensions
        Guiffy.currentFilterExtensions = new String[hashSize];

        /* parse each extension listed between the parentheses of the
        * description into the Guiffy.currentFilterExtensions array
        */
        int startIndex = 0;
        int strCount = 0;
        int endIndex = 0;
        int beginExt = description.lastIndexOf('(');
        int endExt = description.lastIndexOf(')');
        
        String extensionList = new String(description.substring(beginExt, endExt));

        // One slot per registered extension. The loop stops once no further '.' follows, and any
        // remaining slots stay null. Example: "Text (.txt .java)" gives ".txt" (endIndex - 1 drops
        // the space) and then ".java".
        for (int i = 0; (i < hashSize) && (endIndex >= 0); i++) {
            startIndex = extensionList.indexOf('.', endIndex);
            endIndex = extensionList.indexOf('.', startIndex+1);
    
            if (endIndex > 0) {
                Guiffy.currentFilterExtensions[i] = extensionList.substring(startIndex, endIndex-1);
            } else {
                Guiffy.currentFilterExtensions[i] = extensionList.substring(startIndex);
            }  
        }

        // check to make sure some body is using this class properly
        if(f != null)  {
            // if the dir, move on, return a true so it can be listed
            if(f.isDirectory()) {
                return true;
            }

            // try to get the extension and do a hash lookup to see
            // if this file maps to one of the eztension on the hash
            // table that we are looking for
            String extension = getExtension(f);
            // The match works because both addExtension and getExtension lowercase the extension.
            if(extension != null && extensions.get(getExtension(f)) != null)  {
                return true;
            }
        }

        // default to returning false
        return false;
     }

     /**
      * This method will store new extensions into the hash
      */
     public final void addExtension(String extension){
         if(extensions == null) {
            extensions = new Hashtable(5);
         }
         // Keys are compared with getExtension's result, which has no leading dot. So extensions
         // must be added without the dot.
         extensions.put(extension.toLowerCase(), this);
     }

     public final String getDescription() {
         return description;
     }

     /**
      * Utility methods to get the extension for the current file
      * Extension is the part of the file that occurs after the last period (".") of its
      * file name.
      * @return String an extension if found, null if no extension was found.
      */
     public final String getExtension(File f){
         if(f != null) {
             String filename = f.getName();
             int i = filename.lastIndexOf('.');
             // A leading dot (".profile") or a trailing dot ("a.") counts as no extension and
             // yields null.
             if(i>0 && i<filename.length()-1)  {
                 return filename.substring(i+1).toLowerCase();
             };
         }
         return null;
     }

     /**
      * This method sets the description of this filter
      * @param description The description to be used by this method
      */
     public final void setDescription(String description){
         this.description = description;
     }
}
