// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

import com.hbworks.dirpane.resources.LocalizedStringTable;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.filechooser.FileSystemView;

/** The value of the "type" column: one per entry, folders ordered before files. */
public class FileType implements Comparable {
  public final boolean folder;
  public final String description;

  public FileType(File f) {
    folder = f.isDirectory();
    String d = FileSystemView.getFileSystemView().getSystemTypeDescription(f);
    if (d == null || d.length() == 0) {
      String name = f.getName();
      int dot = name.lastIndexOf('.');
      if (folder) d = LocalizedStringTable.getString("FileType.folder");
      else if (dot > 0 && dot < name.length() - 1)
        d = MessageFormat.format(LocalizedStringTable.getString("FileType.extension"),
                                 new Object[] {name.substring(dot + 1).toUpperCase()});
      else d = LocalizedStringTable.getString("FileType.file");
    }
    description = d;
  }

  public String toString() {
    return description;
  }

  public int compareTo(Object o) {
    FileType t = (FileType) o;
    if (folder != t.folder) return folder ? -1 : 1;
    return description.compareToIgnoreCase(t.description);
  }

  public boolean equals(Object o) {
    return o instanceof FileType && compareTo(o) == 0;
  }

  public int hashCode() {
    return description.toLowerCase().hashCode() + (folder ? 1 : 0);
  }
}
