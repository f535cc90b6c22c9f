// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane.comp;

import com.hbworks.dirpane.DirectoryPane;
import com.hbworks.dirpane.FileFilter;
import com.hbworks.dirpane.PatternSearcher;
import com.hbworks.dirpane.resources.LocalizedStringTable;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The pane's filter box: entry 0 is "all files", the others are filters shown by their
 * description. Choosing one makes it the pane's filter.
 */
public class FilterComboBox extends JComboBox {
  public final DirectoryPane pane;
  public final String allFiles = LocalizedStringTable.getString("FilterComboBox.allFiles");
  private boolean selecting;

  public FilterComboBox(DirectoryPane pane) {
    this.pane = pane;
    addItem(allFiles);
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
        return super.getListCellRendererComponent(l, v instanceof FileFilter
          ? ((FileFilter) v).getDescription() : v, i, s, f);
      }
    });
    addActionListener(e -> {
      if (selecting) return;
      Object v = getSelectedItem();
      FilterComboBox.this.pane.setFileFilter(v instanceof FileFilter ? (FileFilter) v : null);
    });
  }

  public int indexOf(Object o) {
    return ((DefaultComboBoxModel) getModel()).getIndexOf(o);
  }

  /** Adds f to the box without choosing it. */
  public void addFilter(FileFilter f) {
    if (f == null || indexOf(f) >= 0) return;
    selecting = true;
    addItem(f);
    selecting = false;
  }

  /** Keeps only the "all files" entry, and chooses it. */
  public void removeFilters() {
    selecting = true;
    setSelectedIndex(0);
    while (getItemCount() > 1) removeItemAt(1);
    selecting = false;
  }

  /** Shows f (null: all files) as chosen, adding it first if needed; a new typed pattern replaces the last one. */
  public void showFilter(FileFilter f) {
    selecting = true;
    if (f != null && indexOf(f) < 0) {
      for (int i = getItemCount() - 1; i > 0; i--)
        if (getItemAt(i) instanceof PatternSearcher) removeItemAt(i);
      addItem(f);
    }
    setSelectedItem(f == null ? allFiles : f);
    selecting = false;
  }
}
