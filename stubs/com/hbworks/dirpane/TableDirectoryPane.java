// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

import com.hbworks.dirpane.resources.LocalizedStringTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The current folder as a table, one row per entry. Each column shows the value of its class:
 * File (the name, with the system icon), Long (the size, blank for folders), FileType, Date
 * (last modified); any other class shows the name. A selection is copied to the name field.
 * "listview" shows the first column only, "detailsview" all of them.
 */
public class TableDirectoryPane extends DirectoryPane {
  protected final Class[] columns;
  protected final String[] headers;
  protected final AbstractTableModel model;
  protected final JTable table;
  protected final JScrollPane scroll;
  protected final TableColumn[] tableColumns;
  protected final int[] detailWidths;
  protected final JToggleButton listViewButton = new JToggleButton(), detailsViewButton = new JToggleButton();
  protected final Vector widthListeners = new Vector();
  protected final Map columnWidthCache = new HashMap();
  protected boolean listView;
  protected int rowHeight = -1;

  public TableDirectoryPane(Class[] columns, String[] headers, String initialLocation) {
    super(initialLocation);
    this.columns = columns;
    this.headers = headers;
    model = new AbstractTableModel() {
      public int getRowCount() { return files.size(); }
      public int getColumnCount() { return TableDirectoryPane.this.columns.length; }
      public String getColumnName(int c) { return TableDirectoryPane.this.headers[c]; }
      public Class getColumnClass(int c) { return TableDirectoryPane.this.columns[c]; }
      public Object getValueAt(int r, int c) { return valueOf((File) files.get(r), getColumnClass(c)); }
    };
    table = new JTable(model);
    table.setShowGrid(false);
    table.setFillsViewportHeight(true);
    table.getTableHeader().setReorderingAllowed(false);
    table.setDefaultRenderer(File.class, new DefaultTableCellRenderer() {
      protected void setValue(Object v) {
        setText(v == null ? "" : fsv.getSystemDisplayName((File) v).length() > 0
          ? fsv.getSystemDisplayName((File) v) : ((File) v).getPath());
        setIcon(v == null ? null : fsv.getSystemIcon((File) v));
      }
    });
    DefaultTableCellRenderer sizes = new DefaultTableCellRenderer() {
      protected void setValue(Object v) {
        setText(v == null ? "" : MessageFormat.format(LocalizedStringTable.getString("TableDirectoryPane.kb"),
          new Object[] {NumberFormat.getIntegerInstance().format((((Long) v).longValue() + 1023) / 1024)}));
      }
    };
    sizes.setHorizontalAlignment(SwingConstants.RIGHT);
    table.setDefaultRenderer(Long.class, sizes);
    table.setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
      protected void setValue(Object v) {
        setText(v == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) v));
      }
    });
    tableColumns = new TableColumn[columns.length];
    detailWidths = new int[columns.length];
    for (int i = 0; i < columns.length; i++) {
      final TableColumn tc = tableColumns[i] = table.getColumnModel().getColumn(i);
      tc.setIdentifier(headers[i]);
      tc.setPreferredWidth(i == 0 ? 200 : 90);
      tc.addPropertyChangeListener(e -> {
        if ("width".equals(e.getPropertyName())) fireColumnWidth(tc, e.getOldValue(), e.getNewValue());
      });
    }
    table.getSelectionModel().addListSelectionListener(e -> {
      File[] chosen = getSelectedFiles();
      if (!e.getValueIsAdjusting() && chosen.length > 0) nameField.setSelectedFiles(chosen);
    });
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && row >= 0)
          open(new File[] {(File) files.get(row)});
      }
    });
    table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openEntries");
    table.getActionMap().put("openEntries", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        open(getSelectedFiles());
      }
    });
    tool(listViewButton, "FileChooser.listViewIcon", "listView", "listViewTip", e -> setViewMode("listview"));
    tool(detailsViewButton, "FileChooser.detailsViewIcon", "detailsView", "detailsViewTip", e -> setViewMode("detailsview"));
    detailsViewButton.setSelected(true);
    scroll = new JScrollPane(table);
    add(scroll, BorderLayout.CENTER);
    setRowHeight(-1);
    setCurrentLocation(initialLocation);
  }

  protected Object valueOf(File f, Class c) {
    if (c == Long.class) return f.isDirectory() ? null : Long.valueOf(f.length());
    if (c == FileType.class) return new FileType(f);
    if (c == Date.class) return new Date(f.lastModified());
    if (c == File.class) return f;
    return f.getName();
  }

  public TableModel getModel() {
    return model;
  }

  protected void listChanged() {
    model.fireTableDataChanged();
  }

  public File[] getSelectedFiles() {
    int[] rows = table.getSelectedRows();
    File[] chosen = new File[rows.length];
    for (int i = 0; i < rows.length; i++) chosen[i] = (File) files.get(rows[i]);
    return chosen;
  }

  /** Unselects every row and empties the name field. */
  public void clearSelection() {
    table.clearSelection();
    nameField.setText("");
  }

  public void setMultiSelectionEnabled(boolean on) {
    table.setSelectionMode(on ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
  }

  // ---- view modes
  public JToggleButton getListViewButton() {
    return listViewButton;
  }

  public JToggleButton getDetailsViewButton() {
    return detailsViewButton;
  }

  /** "listview": the first column only; "detailsview": all columns at the widths they had. */
  public void setViewMode(String mode) {
    boolean list = "listview".equals(mode);
    listViewButton.setSelected(list);
    detailsViewButton.setSelected(!list);
    if (list == listView) return;
    listView = list;
    TableColumnModel cm = table.getColumnModel();
    for (int i = 0; i < tableColumns.length; i++) {
      if (list) detailWidths[i] = tableColumns[i].getWidth();
      if (i > 0 && list) cm.removeColumn(tableColumns[i]);
      if (i > 0 && !list) cm.addColumn(tableColumns[i]);
    }
    for (int i = 0; !list && i < tableColumns.length; i++) {
      tableColumns[i].setPreferredWidth(detailWidths[i]);
      tableColumns[i].setWidth(detailWidths[i]);
    }
  }

  // ---- column widths
  /** l hears a PropertyChangeEvent named "columWidth" from the TableColumn whenever a column's width changes. */
  public void addColumnWidthListener(PropertyChangeListener l) {
    widthListeners.add(l);
  }

  public Map getColumnWidthCache() {
    return columnWidthCache;
  }

  protected void fireColumnWidth(TableColumn tc, Object oldWidth, Object newWidth) {
    PropertyChangeEvent e = new PropertyChangeEvent(tc, "columWidth", oldWidth, newWidth);
    Object[] ls = widthListeners.toArray();
    for (int i = 0; i < ls.length; i++) ((PropertyChangeListener) ls[i]).propertyChange(e);
  }

  // ---- looks (null or -1: the look and feel's own; the panel's own look-and-feel colours leave the table alone)
  public void setRowHeight(int height) {
    rowHeight = height;
    if (table != null)
      table.setRowHeight(height > 0 ? height : Math.max(table.getFontMetrics(table.getFont()).getHeight(), 16) + 2);
  }

  public void setSelectionBackground(Color c) {
    table.setSelectionBackground(c != null ? c : UIManager.getColor("Table.selectionBackground"));
  }

  public void setSelectionForeground(Color c) {
    table.setSelectionForeground(c != null ? c : UIManager.getColor("Table.selectionForeground"));
  }

  public void setBackground(Color c) {
    super.setBackground(c);
    if (table == null) return;
    table.setBackground(c != null && !(c instanceof UIResource) ? c : UIManager.getColor("Table.background"));
    scroll.getViewport().setBackground(table.getBackground());
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    if (table != null) table.setForeground(c != null && !(c instanceof UIResource) ? c : UIManager.getColor("Table.foreground"));
  }

  public void setFont(Font f) {
    super.setFont(f);
    if (table == null) return;
    table.setFont(f != null && !(f instanceof UIResource) ? f : UIManager.getFont("Table.font"));
    setRowHeight(rowHeight);
  }
}
