/*
 * On "OK", sets OKHit and copies into the dialog's current fields the fonts of the match, insert
 * and delete fields, the match field's background and the three foreground colors; every command
 * then hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleDialogActionListener
  implements ActionListener
{

    public final StyleDialog dialog;

  public StyleDialogActionListener(StyleDialog styledialog)
  {
    dialog = styledialog;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    if(evt.getActionCommand().equals("OK"))
    {
        // This listener sets OKHit to true and never resets it, so a later non-OK command leaves
        // an earlier true in place.
        this.dialog.OKHit = true;
        this.dialog.Current_matchFont = this.dialog.matchField.getFont();
        this.dialog.Current_inserFont = this.dialog.insertField.getFont();
        this.dialog.Current_deletFont = this.dialog.deleteField.getFont();
        // Color
        this.dialog.Current_BackgrondColor = this.dialog.matchField.getBackground();
        this.dialog.Current_matchForeColor = this.dialog.matchField.getForeground();
        this.dialog.Current_inserForeColor = this.dialog.insertField.getForeground();
        this.dialog.Current_deletForeColor = this.dialog.deleteField.getForeground();
        

    }
    this.dialog.setVisible(false);
  }
}
