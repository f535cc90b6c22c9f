// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

import java.io.File;

/** Decides which entries the pane lists; the pane asks only its current filter. */
public abstract class FileFilter {
  public abstract boolean accept(File f);

  public abstract String getDescription();
}
