import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

/**
 * Tracks column width property changes of table columns and stores the
 * new widths in the directory pane's column width cache.
 */
public class FileChooserPropertyListener
   implements PropertyChangeListener {
   
   // ======================================================= Member Variables

   public final FileChooserDialog dialog;

   // ======================================================= Constructors

   /** Create a new handler for the specified dialog */
   public FileChooserPropertyListener(FileChooserDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Only the column width property is recorded; other property changes are ignored.
    */
   public final void propertyChange(PropertyChangeEvent ev) {
      Object source = ev.getSource();
      Object newValue = ev.getNewValue();

      if (ev.getPropertyName() == "columWidth") {
         // The source must be a TableColumn and the value an Integer, or the casts throw. The
         // width is cached under the column identifier.
         Object identifier = ((TableColumn) source).getIdentifier();
         dialog.directoryPane.getColumnWidthCache().put(identifier, 
         (Integer) newValue);
      }
   }
}
