/*
 * Exercises the merge pane of a Guiffy built by GuiffyFixture: building a merge from two compared
 * files, resolving each difference with the block commands, and cutting, pasting, undoing and
 * redoing in it. It also covers the prompt over an unsaved merge and a smart merge against a
 * common parent. Each test writes two seven-line files, compares them on the event thread, sends
 * menu commands through cmd and reads Guiffy's static panes and status field. Dialogs a command
 * opens are answered by answer(), a polling thread started before the command, because cmd waits
 * until the command returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 3 and 4: merge two files, choose blocks, edit the merge pane; smart merge. */
public class GuiffyMergeTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Guiffy diff;

  /**
   * Each merge line is a marker and one letter: ' ' for a shared line, '<' from the first file,
   * '>' from the second. Every line is therefore three characters long, which the select offsets
   * below rely on.
   */
  static final String MERGED = " a\n<b\n>B\n c\n<d\n>D\n e\n<f\n>F\n g\n";

  @Before public void setUp() throws Exception {
    diff = GuiffyFixture.start(tmp.getRoot());
  }

  /** Compares on the event thread, so the new frame's resize events cannot interleave. */
  void compare(String first, String second) throws Exception {
    File a = GuiffyFixture.write(tmp.getRoot(), "1.txt", first);
    File b = GuiffyFixture.write(tmp.getRoot(), "2.txt", second);
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, b));
  }

  void cmd(String command) throws Exception {
    GuiffyFixture.send(diff, command);
  }

  /**
   * Searches the component tree depth first and returns the first button whose text matches
   * exactly, or null when none does.
   */
  static AbstractButton button(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
        return (AbstractButton) k;
      if (k instanceof Container && button((Container) k, text) != null)
        return button((Container) k, text);
    }
    return null;
  }

  /** Presses the button labelled by the UIManager key once a dialog with this title shows. */
  static void answer(String title, String key) {
    // Polls every 50 ms, about 10 seconds in all. The click is posted to the event thread, and the
    // thread stops after one click.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows()) {
          AbstractButton b = w instanceof Dialog && w.isShowing()
              && title.equals(((Dialog) w).getTitle()) ? button(w, UIManager.getString(key)) : null;
          if (b != null) {
            SwingUtilities.invokeLater(b::doClick);
            return;
          }
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    // As a daemon, the poller cannot keep the JVM alive if no matching dialog ever shows.
    t.setDaemon(true);
    t.start();
  }

  /**
   * Focus arrives asynchronously after the request, so this waits up to 5 seconds for it.
   */
  static void focus(Component c) throws InterruptedException {
    c.requestFocusInWindow();
    for (int i = 0; i < 100 && !c.hasFocus(); i++) Thread.sleep(50);
  }

  @Test(timeout = 60000) public void mergeAndChooseBlocks() throws Exception {
    // Lines b, d and f differ only in case, which gives three one-line differences.
    compare("a\nb\nc\nd\ne\nf\ng\n", "a\nB\nc\nD\ne\nF\ng\n");
    cmd("Merge");
    assertTrue(Guiffy.mainSplitPane.isVisible());
    assertEquals(MERGED, Guiffy.mergeArea.getText());
    // The status names the current difference, and each block command below moves it on by one.
    assertEquals("Merge: difference 1 of 3", Guiffy.statusField.getText());
    assertTrue(diff.Merge_Is_Dirty);
    // Take 1st keeps the '<' line as '{' and drops the '>' line.
    cmd("1stB");
    assertEquals(" a\n{b\n c\n<d\n>D\n e\n<f\n>F\n g\n", Guiffy.mergeArea.getText());
    assertEquals("Merge: difference 2 of 3", Guiffy.statusField.getText());
    // Take 2nd drops the '<' line and keeps the '>' line as '}'.
    cmd("2ndB");
    assertEquals(" a\n{b\n c\n}D\n e\n<f\n>F\n g\n", Guiffy.mergeArea.getText());
    assertEquals("Merge: difference 3 of 3", Guiffy.statusField.getText());
    // The middle button keeps both lines, marked '{' and '}'.
    cmd("MidB");
    assertEquals(" a\n{b\n c\n}D\n e\n{f\n}F\n g\n", Guiffy.mergeArea.getText());
    assertEquals("Merge: last difference (3 of 3) done", Guiffy.statusField.getText());
  }

  @Test(timeout = 60000) public void cutPasteUndoRedoInTheMergePane() throws Exception {
    compare("a\nb\nc\nd\ne\nf\ng\n", "a\nB\nc\nD\ne\nF\ng\n");
    cmd("Merge");
    focus(Guiffy.mergeArea);
    // Offsets 9 to 12 cover the fourth line, " c\n", which comes after three lines of three
    // characters each.
    SwingUtilities.invokeAndWait(() -> Guiffy.mergeArea.select(9, 12));
    cmd("Cut");
    String cut = " a\n<b\n>B\n<d\n>D\n e\n<f\n>F\n g\n";
    assertEquals(cut, Guiffy.mergeArea.getText());
    assertEquals(" c\n", Toolkit.getDefaultToolkit().getSystemClipboard()
        .getData(DataFlavor.stringFlavor));
    // The caret goes to the end so that Paste appends the cut line.
    SwingUtilities.invokeAndWait(() -> Guiffy.mergeArea.setCaretPosition(cut.length()));
    cmd("Paste");
    assertEquals(cut + " c\n", Guiffy.mergeArea.getText());
    cmd("Undo");
    assertEquals(cut, Guiffy.mergeArea.getText());
    cmd("Redo");
    assertEquals(cut + " c\n", Guiffy.mergeArea.getText());
  }

  @Test(timeout = 60000) public void unsavedMergeAsksFirst() throws Exception {
    compare("a\nb\nc\nd\ne\nf\ng\n", "a\nB\nc\nD\ne\nF\ng\n");
    cmd("Merge");
    cmd("1stB");
    String title = ResourceUtil.getString("cd_MergeFile.title");
    // Answering No keeps the unsaved merge, so Exit leaves the frame displayable and the text
    // untouched.
    answer(title, "OptionPane.noButtonText");
    cmd("Exit");
    assertTrue(diff.Merge_Is_Dirty);
    assertTrue(Guiffy.mainFrame.isDisplayable());
    assertEquals(" a\n{b\n c\n<d\n>D\n e\n<f\n>F\n g\n", Guiffy.mergeArea.getText());
    // Answering Yes lets Merge go on and rebuild the merge from scratch, which discards the block
    // choice.
    answer(title, "OptionPane.yesButtonText");
    cmd("Merge");
    assertEquals(MERGED, Guiffy.mergeArea.getText());
    assertEquals("Merge: difference 1 of 3", Guiffy.statusField.getText());
  }

  /** Cuts the first line of the merge pane, n times one by one. */
  void cutLines(int n) throws Exception {
    focus(Guiffy.mergeArea);
    for (int i = 0; i < n; i++) {
      // Offsets 0 to 3 are the whole first line.
      SwingUtilities.invokeAndWait(() -> Guiffy.mergeArea.select(0, 3));
      cmd("Cut");
    }
  }

  @Test(timeout = 60000) public void mergeBuiltAgainUndoesOnlyItsOwnEdits() throws Exception {
    compare("a\nb\nc\nd\ne\nf\ng\n", "a\nB\nc\nD\ne\nF\ng\n");
    cmd("Merge");
    cutLines(2);
    // as File > Merge does once the answer is to go on
    SwingUtilities.invokeAndWait(() -> diff.buildMergeView());
    cutLines(2);
    // There are three undos for only two cuts since the rebuild. The text equals MERGED only if
    // the third undo does not reach the cuts made before the rebuild.
    for (int i = 0; i < 3; i++)
      cmd("Undo");
    assertEquals(MERGED, Guiffy.mergeArea.getText());
    // The parent equals the first file, so every difference is a change made in the second file
    // alone.
    File parent = GuiffyFixture.write(tmp.getRoot(), "p.txt", "a\nb\nc\nd\ne\nf\ng\n");
    Guiffy.ancestorName = Guiffy.ancestorFilePath = parent.getPath();
    answer(ResourceUtil.getString("cd_SmartMerge.title"), "OptionPane.okButtonText");
    SwingUtilities.invokeAndWait(() -> diff.runSmartMerge());
    String smart = Guiffy.mergeArea.getText();
    cutLines(2);
    // After the smart merge, three undos for two cuts must also stop at the text the smart merge
    // produced.
    for (int i = 0; i < 3; i++)
      cmd("Undo");
    assertEquals(smart, Guiffy.mergeArea.getText());
  }

  @Test(timeout = 60000) public void smartMergeWithParent() throws Exception {
    compare("a\nB\nc\nd\ne\nX\ng\n", "a\nb\nc\nD\ne\nY\ng\n");
    File parent = GuiffyFixture.write(tmp.getRoot(), "p.txt", "a\nb\nc\nd\ne\nf\ng\n");
    // As main does for -s with a third name.
    Guiffy.ancestorName = Guiffy.ancestorFilePath = parent.getPath();
    answer(ResourceUtil.getString("cd_SmartMerge.title"), "OptionPane.okButtonText");
    SwingUtilities.invokeAndWait(() -> diff.runSmartMerge());
    // B from the 1st file and D from the 2nd are taken; f changed in both stays a conflict.
    assertEquals(" a\n{B\n c\n}D\n e\n<X\n>Y\n g\n", Guiffy.mergeArea.getText());
    // The two one-sided changes are resolved automatically, which leaves the current difference at
    // the remaining conflict, the third.
    assertEquals("Merge: difference 3 of 3", Guiffy.statusField.getText());
    assertTrue(diff.Merge_Is_Dirty);
  }
}
