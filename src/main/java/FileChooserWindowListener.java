
/*
 * Closing the window cancels the dialog. Opening it either refreshes the pane, when the dialog
 * already shows the initial location, or moves the pane to that location and restores the initial
 * file selection.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FileChooserWindowListener extends WindowAdapter {

   // ======================================================= Member Variables

   public final FileChooserDialog dialog;

   // ======================================================= Constructors

   /** Create a handler for the specified dialog */
   public FileChooserWindowListener(FileChooserDialog dialog) {
      this.dialog = dialog;
   }
   
   public final void windowClosing(WindowEvent ev) {
      dialog.cancel();
   }   

   public final void windowOpened(WindowEvent ev) {
      // Locations are compared with equals. The initial selection is reapplied only on the branch
      // that changes location, so a plain refresh keeps whatever the name field already holds.
      if (dialog.getCurrentLocation2().equals(dialog.initialLocation)) {
         dialog.directoryPane.refresh(dialog.initialLocation);
      } else {
         dialog.directoryPane.setCurrentLocation(
            dialog.initialLocation);
         
         dialog.fileNameField.setSelectedFiles(dialog.initialSelectedFiles);
      }
   }
}
