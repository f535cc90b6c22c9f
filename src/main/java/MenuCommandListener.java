/*
 * Routes menu action commands to the Guiffy editor method with the matching command string. For a
 * listed set of commands, a dirty merge first raises a Yes/No confirmation, and Yes clears
 * Merge_Is_Dirty before the command runs. The three block-pick commands are the only ones here
 * that set the flag, so they are what make later guarded commands ask again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class MenuCommandListener implements ActionListener {
  /**
   * The editor whose methods each command calls, and whose Merge_Is_Dirty flag this listener both
   * reads and sets.
   */
  public final Guiffy editor;

  public MenuCommandListener(final Guiffy editor) {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e) {
    // The first equals call throws a NullPointerException if the action command is null.
    String com = e.getActionCommand();
    // These commands replace or leave the merge result, so a dirty merge asks first. No, or
    // closing the dialog, cancels the command.
    if (editor.Merge_Is_Dirty) {
      // Saving, editing, view and block-pick commands are not in this list, so they run without
      // the prompt even when the merge is dirty.
      if ((com.equals("Open1")) || (com.equals("Compare"))
          || (com.equals("Merge")) || (com.equals("SMerge"))
          || (com.equals("Diropen")) || (com.equals("Dircompare"))
          || (com.equals("Show")) || (com.equals("Ignor"))
          || (com.equals("Exit"))) {
        // The dialog is parented to the static main frame, so it is modal to that frame and placed
        // relative to it.
        int choice = JOptionPane.showConfirmDialog(Guiffy.mainFrame,
            ResourceUtil.getString("cd_MergeFile.text"),
            ResourceUtil.getString("cd_MergeFile.title"),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Only Yes clears the flag. The guarded command then runs below with the merge treated as
        // clean, so no further prompt appears until a block is picked again.
        if (choice != JOptionPane.YES_OPTION)
          return;
        else
          editor.Merge_Is_Dirty = false;
      }
    }

    // The strings must match the action commands set on the menu items. Unknown commands are
    // ignored.
    if (com.equals("Open1"))
      editor.openComparison();
    else if (com.equals("Compare"))
      editor.compareFiles();
    else if (com.equals("Merge"))
      editor.buildMergeView();
    else if (com.equals("SMerge"))
      editor.openParentFile();
    else if (com.equals("Diropen"))
      editor.chooseDirectories();
    else if (com.equals("Dircompare"))
      editor.compareDirectories();
    else if (com.equals("SavMerg"))
      editor.saveMerged();
    else if (com.equals("Save"))
      editor.saveJiffyFile();
    else if (com.equals("SavRCS"))
      editor.saveRcsFile();
    else if (com.equals("SavHTML"))
      editor.saveAsHtml();
    else if (com.equals("Print"))
      editor.printDocument();
    else if (com.equals("SavSet"))
      editor.saveSettings();
    else if (com.equals("Exit"))
      editor.exitApplication();
    else if (com.equals("Undo"))
      editor.undoLastChange();
    else if (com.equals("Redo"))
      editor.redo();
    else if (com.equals("Cut"))
      editor.cutSelection();
    else if (com.equals("Copy"))
      editor.copySelection();
    else if (com.equals("Paste"))
      editor.paste();
    else if (com.equals("Selt"))
      editor.selectAllCenter();
    else if (com.equals("Sel1"))
      editor.selectAllLeft();
    else if (com.equals("Sel2"))
      editor.selectAllRight();
    else if (com.equals("1stB")) {
      // Picking a block changes the merge result, so the flag is set before the choice is applied.
      editor.Merge_Is_Dirty = true;
      // The flag is already set when takeFirst runs, so the merge counts as dirty even if taking
      // the block changes nothing.
      editor.takeFirst();
    } else if (com.equals("2ndB")) {
      editor.Merge_Is_Dirty = true;
      // Same order as 1stB, applied through takeSecond.
      editor.takeSecond();
    } else if (com.equals("MidB")) {
      editor.Merge_Is_Dirty = true;
      // takeNeither also changes the merge result, so it marks the merge dirty as well.
      editor.takeNeither();
    } else if (com.equals("Show"))
      editor.showOptions();
    else if (com.equals("Ignor"))
      editor.showIgnoreDialog();
    else if (com.equals("Fonts"))
      editor.showFontDialog();
    else if (com.equals("Color"))
      editor.applyColorScheme();
    else if (com.equals("Style"))
      editor.applyStyleChanges();
    else if (com.equals("Ftype"))
      editor.showFileTypesDialog();
    else if (com.equals("Tbar"))
      editor.toggleToolbar();
    else if (com.equals("Sbar"))
      editor.toggleStatusBar();
    else if (com.equals("Vert"))
      editor.showLeftRightView();
    else if (com.equals("Hori"))
      editor.showTopBottomView();
    else if (com.equals("Toge"))
      editor.showSingleView();
    else if (com.equals("Find"))
      editor.showFindDialog();
    else if (com.equals("Next") && editor.findDialog != null)
      // The Find dialog's Next button is its default button.
      editor.findDialog.getRootPane().getDefaultButton().doClick();
    else if (com.equals("Next"))
      editor.showFindDialog();
    else if (com.equals("Ndif"))
      editor.scrollToNextChange();
    else if (com.equals("Pdif"))
      editor.gotoPreviousDiff();
    else if (com.equals("Contents"))
      editor.showHelpContents();
    else if (com.equals("Index"))
      editor.showHelpIndex();
    else if (com.equals("Search"))
      editor.showHelpSearch();
    else if (com.equals("About"))
      editor.showAboutDialog();
  }
}
