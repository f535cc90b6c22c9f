// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

/** How entries are shown; the callers only pass null, so the pane keeps its own look. */
public abstract class FileView {
}
