import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tracks action commands issued by the buttons in the FileChooserDialog */
public class FileChooserCommandListener
   implements ActionListener {
   
   // ======================================================= Member Variables
   
   /** The dialog using this button handler */
   public final FileChooserDialog dialog;

   // ======================================================= Constructors

   /** Create a new handler for the specified dialog */
   public FileChooserCommandListener(FileChooserDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent ev) {
      String command = ev.getActionCommand();
      
      // Commands other than these two are ignored. A null command throws NullPointerException.
      if (command.equals("CancelSelection"))
         dialog.cancel();
      else if (command.equals("ProceedSelection"))
         dialog.updateSelectedFiles();
   }
}
