// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane.comp;

import com.hbworks.dirpane.DirectoryPane;

import java.io.File;

import javax.swing.JTextField;

/**
 * The name field under the listing. One chosen entry shows as its bare name, several show
 * each name between delimiters: "a.txt" "b.txt". Entries outside the current folder show
 * their path.
 */
public class TableFilenameField extends JTextField {
  public final DirectoryPane pane;
  protected String delimiter = "\"";

  public TableFilenameField(DirectoryPane pane) {
    this.pane = pane;
  }

  public void setMultipleFileDelimiter(String d) {
    delimiter = d == null ? "\"" : d;
  }

  /** Shows the given files; null or none empties the field. */
  public void setSelectedFiles(File[] files) {
    StringBuffer b = new StringBuffer();
    int n = 0;
    for (int i = 0; files != null && i < files.length; i++) if (files[i] != null) n++;
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i] == null) continue;
      String name = nameOf(files[i]);
      if (n == 1) b.append(name);
      else b.append(b.length() > 0 ? " " : "").append(delimiter).append(name).append(delimiter);
    }
    setText(b.toString());
  }

  protected String nameOf(File f) {
    File parent = f.getAbsoluteFile().getParentFile();
    return parent != null && parent.equals(pane.getCurrentDirectory()) ? f.getName() : f.getPath();
  }
}
