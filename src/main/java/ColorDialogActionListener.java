/*
 * On "OK", copies the match field's background and the foreground colors of the match, insert and
 * delete fields into the dialog's current color fields; every command, OK or not, then hides the
 * dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ColorDialogActionListener
  implements ActionListener
    {

  public final void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals("OK"))
    {
        dialog.Current_BackgrondColor = dialog.matchField.getBackground();
        dialog.Current_matchForeColor = dialog.matchField.getForeground();
        dialog.Current_inserForeColor = dialog.insertField.getForeground();
        dialog.Current_deletForeColor = dialog.deleteField.getForeground();
    }

    dialog.setVisible(false);    
 }
 public final ColorDialog dialog;
    public ColorDialogActionListener(ColorDialog colordialog) {
     super();
     dialog = colordialog;
  }
}
