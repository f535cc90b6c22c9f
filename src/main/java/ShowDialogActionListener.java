/*
 * Handles commands for a ShowDialog. "Only" and "With" each clear the other's check box and
 * return, so the dialog stays open. OK saves the choices and hides the dialog. Any other command
 * hides it without saving.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowDialogActionListener
  implements ActionListener
    {

  public final void actionPerformed(ActionEvent e)
  {
    String action = e.getActionCommand();
    if (action.equals("OK")) {
        // Both choices are parsed with parseInt, so a non-numeric selected item throws
        // NumberFormatException before the dialog hides.
        dialog.Current_Tabs = Integer.parseInt(dialog.choiceTabs.getSelectedItem());
        dialog.Current_Only = dialog.checkOnly.isSelected();

        dialog.Current_Text = dialog.withext.isSelected();
        dialog.Current_Cont = Integer.parseInt(dialog.choiceText.getSelectedItem());
        dialog.Current_Lino = dialog.checkLino.isSelected();
        dialog.Current_Subs = dialog.checkSubs.isSelected();
        
    }
    if (action.equals("Only")) {
        dialog.withext.setSelected(false);
        return;
    }
    if (action.equals("With")) {
        dialog.checkOnly.setSelected(false);
           return;
    }
        
    dialog.setVisible(false);

  }
  
  public final ShowDialog dialog;
    public ShowDialogActionListener(ShowDialog dialog1) {
        dialog = dialog1 ;
    }
    

}
