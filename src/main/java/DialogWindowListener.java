import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Closing a dialog's window counts as its Cancel button: the dialog is hidden and the values it
 * had before stay.
 */
public class DialogWindowListener extends WindowAdapter {

  public final JDialog dialog;

  public DialogWindowListener(JDialog d) {
    dialog = d;
  }

  public final void windowClosing(WindowEvent e) {
    dialog.setVisible(false);
  }
}
