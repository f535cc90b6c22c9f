// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane.resources;

import java.util.ListResourceBundle;

/** The default (English) words of the pane; a class so it builds from the stubs source root. */
public class LocalizedStrings extends ListResourceBundle {
  protected Object[][] getContents() {
    return new Object[][] {
      {"FileChooserDialog.openDialogTitle", "Open"},
      {"FileChooserDialog.saveDialogTitle", "Save"},
      {"FileChooserDialog.goUpTip", "Up one level"},
      {"FileChooserDialog.goHomeTip", "Home"},
      {"FileChooserDialog.newFolderTip", "Create new folder"},
      {"FileChooserDialog.listViewTip", "List"},
      {"FileChooserDialog.detailsViewTip", "Details"},
      {"DirectoryPane.goUp", "Up"},
      {"DirectoryPane.goHome", "Home"},
      {"DirectoryPane.newFolder", "New"},
      {"DirectoryPane.listView", "List"},
      {"DirectoryPane.detailsView", "Details"},
      {"DirectoryPane.newFolderError", "Could not create a new folder."},
      {"FilterComboBox.allFiles", "All files"},
      {"FileType.folder", "Folder"},
      {"FileType.file", "File"},
      {"FileType.extension", "{0} file"},
      {"TableDirectoryPane.kb", "{0} KB"},
    };
  }
}
