/*
 * Reopens a recent directory comparison from a menu item. It first confirms that unsaved merge
 * output may be dropped. It then reads both directory paths from the item, shows them on the two
 * header buttons and starts the directory compare.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public final class RecentDirectoryMenuListener  implements ActionListener 
{
  public final void actionPerformed(ActionEvent e)
  {
      if (guiffy.Merge_Is_Dirty) {  //If Output file is dirty
      String question = ResourceUtil.getString("cd_MergeFile.text");

      int result = JOptionPane.showConfirmDialog(Guiffy.mainFrame, question, ResourceUtil.getString("cd_MergeFile.title"),
           JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

      // Any answer but Yes, including closing the dialog, abandons the menu action and leaves the
      // dirty flag set.
      if (result != JOptionPane.YES_OPTION) {
        return;
      }
      else
        guiffy.Merge_Is_Dirty = false;          // proceed with new options
    } // If

    JMenuItem recentItem  = (JMenuItem) e.getSource();
    // The first path is the item's action command. The second is the item's text after its first
    // six characters. Text of exactly six characters gives an empty path, and shorter text throws
    // StringIndexOutOfBoundsException.
    Guiffy.leftDirPath    =  recentItem.getActionCommand();
    Guiffy.rightDirPath   =  recentItem.getText().substring(6);
    Guiffy.firstHeaderButton.setText("[1st Dir]" + Guiffy.leftDirPath);
    Guiffy.firstHeaderButton.setForeground(Guiffy.deleteColor);
    Guiffy.firstHeaderButton.setBackground(Guiffy.backgroundColor);
    Guiffy.secondHeaderButton.setText("[2nd Dir]" + Guiffy.rightDirPath);
    Guiffy.secondHeaderButton.setForeground(Guiffy.insertColor);
    Guiffy.secondHeaderButton.setBackground(Guiffy.backgroundColor);

    // The compare starts only when both paths are non-null. A null action command therefore leaves
    // the headers updated but runs no comparison.
    if ((Guiffy.leftDirPath != null) && (Guiffy.rightDirPath!= null)) {
        guiffy.fileDirCompare.setEnabled(true);
        guiffy.compareDirectories();
    }

  } // actionPerformed(ActionEvent)

  public RecentDirectoryMenuListener(Guiffy inGuiffy)
  {
      guiffy = inGuiffy;
  }
    public final Guiffy guiffy;
    

}   // class
