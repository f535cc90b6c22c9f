import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* This class determines which button of the Find dialog was clicked
*/ 
public class FindActionListener implements ActionListener
{

public final FindDialog dialog;
    public FindActionListener(FindDialog dialog) {

        this.dialog = dialog;
    }	

    public final void actionPerformed(ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        
             // Both directions share findOffset, so switching direction continues from the last
             // match position.
             if (actionCommand.equals("Find")) {
                 if (dialog.dirDn.isSelected())
                     ResourceUtil.selectNextMatch(dialog.Find_what, dialog.checkCase.isSelected(), Guiffy.expandedLength, Guiffy.expandedText,
Guiffy.leftLength, Guiffy.leftText, Guiffy.rightLength, Guiffy.rightText); 
                else
                 		ResourceUtil.selectPreviousMatch(dialog.Find_what, dialog.checkCase.isSelected(), Guiffy.expandedLength, Guiffy.expandedText,
Guiffy.leftLength, Guiffy.leftText, Guiffy.rightLength, Guiffy.rightText);

             }
             // Hiding leaves findOffset as is, so reopening continues the earlier search.
             if (actionCommand.equals("Can")) {
                 dialog.setVisible(false);
             }
    }
}
