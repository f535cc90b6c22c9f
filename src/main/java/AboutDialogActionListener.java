/*
 * Hides the about dialog when an action with command "OK" arrives; any other command leaves the
 * dialog showing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutDialogActionListener
  implements ActionListener
    {

  public final void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals("OK"))
    {
        dialog.setVisible(false);
    }
    
  }
  
  public final AboutDialog dialog;
    public AboutDialogActionListener(AboutDialog abtdialog) {
     super();
     dialog = abtdialog;
  }
}
