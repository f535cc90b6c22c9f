/*
 * Reopens a recent file comparison from a menu item. It first confirms that unsaved merge output
 * may be dropped, then takes both file paths from the item and checks each file. If both pass, it
 * labels the header buttons and starts the file compare.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public final class RecentFileMenuListener  implements ActionListener 
{
  public final void actionPerformed(ActionEvent e)
  {

      if (guiffy.Merge_Is_Dirty) {  //If Output file is dirty
      String question = ResourceUtil.getString("cd_MergeFile.text");

      int result = JOptionPane.showConfirmDialog(Guiffy.mainFrame, question, 
                                              ResourceUtil.getString("cd_MergeFile.title"),
                                              JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);                                                 
                                              
      // Any answer but Yes, closing the dialog included, returns at once and keeps the dirty flag
      // set.
      if (result != JOptionPane.YES_OPTION) {
        return;
      }
      else
        guiffy.Merge_Is_Dirty = false;          // proceed with new options
    } // If

    JMenuItem recentItem = (JMenuItem) e.getSource();
    // The first path is the action command. The second is the item text past its first six
    // characters, so text shorter than six characters throws StringIndexOutOfBoundsException.
    Guiffy.firstFilePath   =  recentItem.getActionCommand();
    Guiffy.secondFilePath  =  recentItem.getText().substring(6);


    if ((Guiffy.firstFilePath != null) && (Guiffy.secondFilePath!= null)) {
      // Check that both files exist and are readable
      File firstFile = new File(Guiffy.firstFilePath);
      // Checks run in a fixed order: the first file exists, the first file is readable, then the
      // same two checks on the second file. The first failure shows its error with the path filled
      // in and returns, so neither header changes and no compare starts.
      if (!firstFile.exists()) {
        String message = MessageFormat.format(ResourceUtil.getString("cd_CantFind1.text"), new Object[]{Guiffy.firstFilePath});
        JOptionPane.showMessageDialog(Guiffy.mainFrame, message,
          ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!firstFile.canRead()) {
        String message = MessageFormat.format(ResourceUtil.getString("cd_CantRead1.text"), new Object[]{Guiffy.firstFilePath});
        JOptionPane.showMessageDialog(Guiffy.mainFrame, message,
          ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      File secondFile = new File(Guiffy.secondFilePath);
      if (!secondFile.exists()) {
        String message = MessageFormat.format(ResourceUtil.getString("cd_CantFind2.text"), new Object[]{Guiffy.secondFilePath});
        JOptionPane.showMessageDialog(Guiffy.mainFrame, message,
          ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!secondFile.canRead()) {
        String message = MessageFormat.format(ResourceUtil.getString("cd_CantRead2.text"), new Object[]{Guiffy.secondFilePath});
        JOptionPane.showMessageDialog(Guiffy.mainFrame, message,
          ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Each header gets its localized label prefixed to the path. The first uses the delete color
      // and the second the insert color, both over the shared background color.
      Guiffy.firstHeaderButton.setText(ResourceUtil.getString("bd_1stFile") + Guiffy.firstFilePath);
      Guiffy.firstHeaderButton.setForeground(Guiffy.deleteColor);
      Guiffy.firstHeaderButton.setBackground(Guiffy.backgroundColor);
      Guiffy.secondHeaderButton.setText(ResourceUtil.getString("bd_2ndFile") + Guiffy.secondFilePath);
      Guiffy.secondHeaderButton.setForeground(Guiffy.insertColor);
      Guiffy.secondHeaderButton.setBackground(Guiffy.backgroundColor);
      // Reached only after all four checks pass, so the compare always runs on two existing,
      // readable files.
      guiffy.fileCompare.setEnabled(true);
      guiffy.compareFiles();
    }

  } // actionPerformed(ActionEvent)

  public RecentFileMenuListener(Guiffy inGuiffy) {
    guiffy = inGuiffy;
  }
  public final Guiffy guiffy;
} // end class
