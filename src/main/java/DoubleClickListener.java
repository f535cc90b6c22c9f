
/*
 * Treats an action as a double click only when its command equals the one the directory pane
 * reports at that moment, and then has the dialog update its selected files; other commands are
 * ignored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DoubleClickListener implements ActionListener {
   
   // ======================================================= Member Variables

   public final FileChooserDialog dialog;

   // ======================================================= Constructors

   /** Create a new handler for the specified dialog */
   public DoubleClickListener(FileChooserDialog dialog) {
      this.dialog = dialog;
   }
   
   public final void actionPerformed(ActionEvent ev) {
      String command = ev.getActionCommand();
      if (command.equals(dialog.directoryPane.getDoubleClickCommand()))
         dialog.updateSelectedFiles();
   } 
}
