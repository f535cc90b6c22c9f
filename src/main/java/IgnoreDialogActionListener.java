/*
 * Hides the IgnoreDialog on any action. Only the "OK" command first copies the two checkbox states
 * into Current_Case and Current_Whit, so any other command leaves them unchanged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IgnoreDialogActionListener implements ActionListener {
  public final IgnoreDialog dialog;

  public IgnoreDialogActionListener(IgnoreDialog d) {
    dialog = d;
  }

  public final void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("OK")) {
      dialog.Current_Case = dialog.IgnoreCase.isSelected();
      dialog.Current_Whit = dialog.IgnoreWhit.isSelected();
    }
    dialog.setVisible(false);
  }
}
