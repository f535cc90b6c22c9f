/*
 * Drives a Guiffy pane built by GuiffyFixture through comparing two files side by side and
 * together, comparing two folders, and selecting all and copying. The tests then check the pane
 * texts, the status line and the meters that Guiffy keeps in static fields. Before each test,
 * setUp starts a fresh pane in a temporary home folder and writes a four-line file and a five-line
 * file. compare() and cmd() run their work on the event thread and wait for it, so each assertion
 * reads the state the finished command left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 1, 2 and 9: compare two files, compare two folders, select all and copy. */
public class GuiffyCompareTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Guiffy diff;
  File first, second;

  /**
   * Each left line is its number, a marker ('<' for a line only in the first file) and the text.
   * The '|' line stands across from the right file's added line five.
   */
  static final String LEFT = " 1 one\n 2<two\n 3 three\n 4 four\n|\n";
  static final String RIGHT = " 1 one\n 2>2\n 3 three\n 4 four\n 5>five\n";
  /**
   * Together, each row carries both line numbers, and a line found in only one file leaves the
   * other number blank. The six rows are three shared lines, one deleted line and two inserted
   * lines.
   */
  static final String TOGETHER = " 1 1 one\n 2  <two\n   2>2\n 3 3 three\n 4 4 four\n   5>five\n";
  static final String STATUS = "Done: 3 lines the same, 1 deleted, 2 inserted";

  @Before public void setUp() throws Exception {
    diff = GuiffyFixture.start(tmp.getRoot());
    first = GuiffyFixture.write(tmp.getRoot(), "a.txt", "one\ntwo\nthree\nfour\n");
    second = GuiffyFixture.write(tmp.getRoot(), "b.txt", "one\n2\nthree\nfour\nfive\n");
  }

  /** Compares on the event thread, so the new frame's resize events cannot interleave. */
  void compare() throws Exception {
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, first, second));
  }

  void cmd(String command) throws Exception {
    GuiffyFixture.send(diff, command);
  }

  @Test(timeout = 60000) public void compareTwoFilesSideBySide() throws Exception {
    compare();
    assertEquals(LEFT, Guiffy.leftArea.getText());
    assertEquals(RIGHT, Guiffy.rightArea.getText());
    assertEquals(STATUS, Guiffy.statusField.getText());
    // Four entries per block: start offset, first line, closing line, end offset.
    assertEquals(5, Guiffy.leftMeter.numoflines);
    assertEquals("[9, 2, 3, 13, 31, 5, 5, 32]", Guiffy.leftMeter.Dif_Blocks.toString());
    assertEquals(Guiffy.deleteColor, Guiffy.leftMeter.getForeground());
    assertEquals(5, Guiffy.rightMeter.numoflines);
    assertEquals("[9, 2, 3, 11, 31, 5, 6, 36]", Guiffy.rightMeter.Dif_Blocks.toString());
    assertEquals(Guiffy.insertColor, Guiffy.rightMeter.getForeground());
    assertTrue(Guiffy.leftMeter.isVisible() && Guiffy.rightMeter.isVisible());
    // Side by side, only the left and right meters show; the together test checks the reverse.
    assertFalse(Guiffy.centerMeter.isVisible());
  }

  @Test(timeout = 60000) public void compareTwoFilesTogether() throws Exception {
    // Set before compare() so the comparison fills the single centre pane instead of the two side
    // panes.
    Guiffy.sideBySideMode = false;
    compare();
    assertEquals(TOGETHER, Guiffy.centerArea.getText());
    assertEquals(STATUS, Guiffy.statusField.getText());
    assertEquals(6, Guiffy.centerMeter.numoflines);
    assertEquals("[9, 2, 4, 24, 46, 6, 7, 55]", Guiffy.centerMeter.Dif_Blocks.toString());
    assertEquals("[9, 2, 3, 24, 46, 0, 7, 55]", Guiffy.centerMeter.Del_Blocks.toString());
    assertTrue(Guiffy.centerMeter.isVisible());
    assertFalse(Guiffy.leftMeter.isVisible() || Guiffy.rightMeter.isVisible());
  }

  @Test(timeout = 60000) public void compareTwoFolders() throws Exception {
    File l = new File(tmp.getRoot(), "l"), r = new File(tmp.getRoot(), "r");
    // One fixed modification time on every file makes the date column predictable. The expected
    // date string is formatted in the default time zone.
    long t = 1000000000000L;
    GuiffyFixture.write(l, "same.txt", "x\n").setLastModified(t);
    GuiffyFixture.write(r, "same.txt", "x\n").setLastModified(t);
    GuiffyFixture.write(l, "diff.txt", "a\n").setLastModified(t);
    GuiffyFixture.write(r, "diff.txt", "bb\n").setLastModified(t);
    GuiffyFixture.write(l, "only1.txt", "a\n").setLastModified(t);
    GuiffyFixture.write(r, "only2.txt", "a\n").setLastModified(t);
    // As main does for two folder names.
    Guiffy.firstFileName = Guiffy.firstFilePath = l.getPath();
    Guiffy.secondFileName = Guiffy.secondFilePath = r.getPath();
    Guiffy.leftDirPath = l.getPath();
    Guiffy.rightDirPath = r.getPath();
    diff.fileDirCompare.setEnabled(true);
    cmd("Dircompare"); // compareDirectories(), as main calls it
    String d = " " + new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(t)) + " ";
    // Each side lists its own files in name order. A row has its number, a '<' or '>' marker for a
    // file that differs or has no partner, the size in bytes right-aligned ("x\n" is 2, "bb\n" is
    // 3), the date and the name. same.txt is unmarked.
    assertEquals("  1<           2" + d + "diff.txt\n  2<           2" + d + "only1.txt\n"
        + "  3            2" + d + "same.txt\n", Guiffy.leftArea.getText());
    assertEquals("  1>           3" + d + "diff.txt\n  2>           2" + d + "only2.txt\n"
        + "  3            2" + d + "same.txt\n", Guiffy.rightArea.getText());
    assertEquals("Done: 1 files the same, 1 different, 1 only in the 1st directory, "
        + "1 only in the 2nd", Guiffy.statusField.getText());
  }

  /**
   * Passes only when the selection runs from offset 0 to the text's length, that is, over the
   * whole text.
   */
  static void assertAllSelected(JTextComponent area) {
    assertEquals(0, area.getSelectionStart());
    assertEquals(area.getText().length(), area.getSelectionEnd());
    assertEquals(area.getText(), area.getSelectedText());
  }

  /**
   * The cast holds because stringFlavor data is a String.
   */
  static String clipboard() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard()
        .getData(DataFlavor.stringFlavor);
  }

  @Test(timeout = 60000) public void selectAllAndCopy() throws Exception {
    compare();
    cmd("Sel1");
    assertAllSelected(Guiffy.leftArea);
    cmd("Sel2");
    assertAllSelected(Guiffy.rightArea);
    // Side by side, Copy takes the selection of the pane that has the focus.
    Guiffy.rightArea.requestFocusInWindow();
    // Focus arrives asynchronously, so this polls every 50 ms for up to 5 seconds before Copy is
    // sent.
    for (int i = 0; i < 100 && !Guiffy.rightArea.hasFocus(); i++) Thread.sleep(50);
    cmd("Copy");
    assertEquals(RIGHT, clipboard());
    // Switching to the together view fills the centre pane, which Selt then selects.
    cmd("Toge");
    cmd("Selt");
    assertAllSelected(Guiffy.centerArea);
    assertEquals(TOGETHER, Guiffy.centerArea.getSelectedText());
    cmd("Copy");
    assertEquals(TOGETHER, clipboard());
  }
}
