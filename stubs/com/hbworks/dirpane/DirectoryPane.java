// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

import com.hbworks.dirpane.comp.FilterComboBox;
import com.hbworks.dirpane.comp.TableFilenameField;
import com.hbworks.dirpane.resources.LocalizedStringTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableModel;

/**
 * A panel listing one folder of the real file system, with the controls that go with it
 * (folder box, up / home / new-folder buttons, name field, filter box). Subclasses show
 * the entries; this class finds them: the current folder's entries, folders first, hidden
 * ones left out while hiding is on, only folders in DIRECTORIES_ONLY mode, and only those
 * the current filter accepts (asked once per listed entry, folders too, on the caller's thread).
 */
public abstract class DirectoryPane extends JPanel {
  protected final FileSystemView fsv = FileSystemView.getFileSystemView();
  protected File dir;
  protected String userLocation;
  protected FileFilter filter;
  protected FileView fileView;
  protected int selectionMode = JFileChooser.FILES_AND_DIRECTORIES;
  protected boolean hiding = true;
  protected final Vector files = new Vector();
  protected final Vector actionListeners = new Vector();
  protected final JComboBox directoryBox = new JComboBox();
  protected final FilterComboBox filterBox = new FilterComboBox(this);
  protected final TableFilenameField nameField = new TableFilenameField(this);
  protected final JButton upButton = new JButton(), homeButton = new JButton(), newFolderButton = new JButton();
  protected Timer refreshTimer;
  protected long listedStamp;
  private boolean updatingBox;

  protected DirectoryPane(String initialLocation) {
    super(new BorderLayout());
    dir = resolve(initialLocation);
    tool(upButton, "FileChooser.upFolderIcon", "goUp", "goUpTip", e -> {
      if (dir.getParentFile() != null) setCurrentDirectory(dir.getParent());
    });
    tool(homeButton, "FileChooser.homeFolderIcon", "goHome", "goHomeTip", e -> setCurrentLocation(userLocation));
    tool(newFolderButton, "FileChooser.newFolderIcon", "newFolder", "newFolderTip", e -> newFolder());
    directoryBox.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
        super.getListCellRendererComponent(l, v, i, s, f);
        if (v instanceof File) {
          File d = (File) v;
          int depth = 0;
          for (File p = d.getParentFile(); i >= 0 && p != null; p = p.getParentFile()) depth++;
          setText(d.getParentFile() == null ? d.getPath() : d.getName());
          setIcon(fsv.getSystemIcon(d));
          setBorder(new EmptyBorder(1, 2 + 12 * depth, 1, 2));
        }
        return this;
      }
    });
    directoryBox.addActionListener(e -> {
      if (!updatingBox && directoryBox.getSelectedItem() instanceof File)
        setCurrentDirectory(((File) directoryBox.getSelectedItem()).getPath());
    });
  }

  /** Icon from the look and feel, or a short word when it has none; tip from the string table. */
  protected static AbstractButton tool(AbstractButton b, String icon, String text, String tip, ActionListener a) {
    if (UIManager.getIcon(icon) != null) b.setIcon(UIManager.getIcon(icon));
    else b.setText(LocalizedStringTable.getString("DirectoryPane." + text));
    b.setToolTipText(LocalizedStringTable.getString("FileChooserDialog." + tip));
    b.addActionListener(a);
    return b;
  }

  // ---- what a subclass provides
  public abstract TableModel getModel();
  /** Called after the entries were listed anew. */
  protected abstract void listChanged();
  public abstract void setRowHeight(int height);
  public abstract void setSelectionBackground(Color c);
  public abstract void setSelectionForeground(Color c);

  // ---- actions
  public void addActionListener(ActionListener l) {
    actionListeners.add(l);
  }

  public String getDoubleClickCommand() {
    return "doubleClick";
  }

  protected void fireAction(String command) {
    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
    Object[] ls = actionListeners.toArray();
    for (int i = 0; i < ls.length; i++) ((ActionListener) ls[i]).actionPerformed(e);
  }

  /** Double click or Enter: one folder is opened; otherwise the names go to the name field and the double-click command is fired. */
  protected void open(File[] chosen) {
    if (chosen.length == 0) return;
    if (chosen.length == 1 && isTraversable(chosen[0])) {
      setCurrentDirectory(chosen[0].getPath());
      return;
    }
    nameField.setSelectedFiles(chosen);
    fireAction(getDoubleClickCommand());
  }

  // ---- filters
  public void addChoosableFileFilter(FileFilter f) {
    filterBox.addFilter(f);
  }

  public void resetChoosableFileFilters() {
    filterBox.removeFilters();
    if (filter != null) setFileFilter(null);
  }

  /** Makes f (null: all files) the current filter, shows it in the filter box and lists again. */
  public void setFileFilter(FileFilter f) {
    filter = f;
    filterBox.showFilter(f);
    relist();
  }

  public JComboBox getFilterComboBox() {
    return filterBox;
  }

  // ---- controls
  public JButton getGoUpButton() {
    return upButton;
  }

  public JButton getGoHomeButton() {
    return homeButton;
  }

  public JButton getNewFolderButton() {
    return newFolderButton;
  }

  public JComboBox getDirectoryComboBox() {
    return directoryBox;
  }

  public JTextField getFilenameField() {
    return nameField;
  }

  protected void newFolder() {
    try {
      fsv.createNewFolder(dir);
      refresh(null);
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, LocalizedStringTable.getString("DirectoryPane.newFolderError")
        + "\n" + e.getMessage(), LocalizedStringTable.getString("FileChooserDialog.newFolderTip"),
        JOptionPane.ERROR_MESSAGE);
    }
  }

  // ---- location
  /** null: user.home; a file or a missing path: the nearest folder that holds it. */
  protected File resolve(String location) {
    File f = new File(location == null ? System.getProperty("user.home") : location);
    f = f.getAbsoluteFile().toPath().normalize().toFile();
    while (f != null && !f.isDirectory()) f = f.getParentFile();
    return f != null ? f : new File(System.getProperty("user.home")).getAbsoluteFile();
  }

  public File getCurrentDirectory() {
    return dir;
  }

  public String getCurrentLocation() {
    return dir.getPath();
  }

  public void setCurrentDirectory(String path) {
    setCurrentLocation(path);
  }

  /** Goes to the location (see resolve) and empties the name field. */
  public void setCurrentLocation(String location) {
    dir = resolve(location);
    nameField.setText("");
    relist();
  }

  /** Lists the location again (null: the current folder), keeping the name field's text. */
  public void refresh(String location) {
    if (location != null) dir = resolve(location);
    relist();
  }

  /** The folder the home button goes to (null: user.home). */
  public void setUserLocation(String location) {
    userLocation = location;
  }

  protected void relist() {
    if (!dir.isDirectory()) dir = resolve(dir.getPath());
    files.clear();
    File[] all = dir.listFiles();
    for (int i = 0; all != null && i < all.length; i++) {
      File f = all[i];
      if (hiding && fsv.isHiddenFile(f)) continue;
      if (selectionMode == JFileChooser.DIRECTORIES_ONLY && !f.isDirectory()) continue;
      if (filter != null && !filter.accept(f)) continue;
      files.add(f);
    }
    Object[] fs = files.toArray();
    Arrays.sort(fs, (a, b) -> {
      boolean da = ((File) a).isDirectory(), db = ((File) b).isDirectory();
      return da != db ? (da ? -1 : 1) : ((File) a).getName().compareToIgnoreCase(((File) b).getName());
    });
    files.clear();
    files.addAll(Arrays.asList(fs));
    listedStamp = dir.lastModified();
    updateDirectoryBox();
    upButton.setEnabled(dir.getParentFile() != null);
    listChanged();
  }

  /** The roots, with the current folder and its parents under its own root. */
  protected void updateDirectoryBox() {
    updatingBox = true;
    directoryBox.removeAllItems();
    File top = dir;
    while (top.getParentFile() != null) top = top.getParentFile();
    File[] roots = File.listRoots();
    Vector items = new Vector(Arrays.asList(roots != null ? roots : new File[0]));
    int at = items.indexOf(top);
    if (at < 0) {
      items.add(top);
      at = items.size() - 1;
    }
    for (File p = dir; !p.equals(top); p = p.getParentFile()) items.add(at + 1, p);
    for (int i = 0; i < items.size(); i++) directoryBox.addItem(items.get(i));
    directoryBox.setSelectedItem(dir);
    updatingBox = false;
  }

  // ---- files
  public String getFileSeparator() {
    return File.separator;
  }

  /** A path, taken relative to the current folder unless absolute. */
  public File createFileObject(String path) {
    File f = new File(path);
    return f.isAbsolute() ? f : new File(dir, path);
  }

  public File createFileObject(File folder, String name) {
    return folder == null ? createFileObject(name) : new File(folder, name);
  }

  public boolean isTraversable(File f) {
    return f != null && f.isDirectory();
  }

  /** True when the file exists, or when its folder does (so a new name can be saved there). */
  public boolean doesFileExist(File f) {
    if (f == null) return false;
    File parent = f.getAbsoluteFile().getParentFile();
    return f.exists() || (parent != null && parent.isDirectory());
  }

  public int getFileSelectionMode() {
    return selectionMode;
  }

  /** JFileChooser's FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES; DIRECTORIES_ONLY lists folders only. */
  public void setFileSelectionMode(int mode) {
    selectionMode = mode;
    relist();
  }

  // ---- settings
  /** While on, the folder is listed again whenever it changes on disk (checked each second). */
  public void setAutoRefreshing(boolean on) {
    if (refreshTimer == null)
      refreshTimer = new Timer(1000, e -> { if (dir.lastModified() != listedStamp) refresh(null); });
    if (on) refreshTimer.start();
    else refreshTimer.stop();
  }

  /** Whether the user may change the folder (the new-folder button). */
  public void setEditable(boolean editable) {
    newFolderButton.setEnabled(editable);
  }

  public void setFileHidingEnabled(boolean on) {
    hiding = on;
    relist();
  }

  public void setFileView(FileView v) {
    fileView = v;
  }
}
