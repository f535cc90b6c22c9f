/*
 * On "OK", stores the fonts of the match, insert and delete fields as the dialog's current fonts;
 * any other command skips the copy but still hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FontDialogActionListener
  implements ActionListener
{
    
    public final FontDialog dialog;
  public FontDialogActionListener(FontDialog dialog)
  {
    super();
    
        this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals("OK"))
      {
        dialog.Current_matchFont = dialog.matchField.getFont();
        dialog.Current_inserFont = dialog.insertField.getFont();
        dialog.Current_deletFont = dialog.deleteField.getFont();        
    }
    // close Font dialog
    dialog.setVisible(false);
  }
}
