/*
 * Each test drives one Guiffy that GuiffyFixture starts in a fresh temporary folder, then checks
 * the results: pane texts, the colours painted on a line, the status text, meter block lists and
 * the merge cursor. compare writes a.txt and b.txt, runs the compare on the event thread and
 * drains what that compare queues. whenShown answers a modal dialog from a daemon thread, and
 * colours renders a text area into an image to read back its pixels. Guiffy keeps much of its
 * state in statics that every test in the JVM shares, so start resets the flags that the tests
 * change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Issue 7: pane colours, the Ignore dialog's boxes, subfolders in a folder compare, the merge
 * cursor. Issue 10: the panes of a first start, the line height, the meter mark of a last line.
 * Finds 10, 15, 22: the files of an HTML report, the style of a filler line, a missing bundle.
 */
public class CompareFaultsTest {
  /**
   * Gives every test its own empty root folder, which is removed after the test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Fails a test that hangs for 60 seconds, for example on a modal dialog that no one answers.
   */
  @Rule public Timeout timeout = Timeout.seconds(60);
  /**
   * home is the temporary root; diff is the Guiffy started there by start.
   */
  File home;
  Guiffy diff;

  @Before
  public void start() {
    // the tests of this class share one JVM: put back the static flags they change
    Guiffy.includeSubfolders = Guiffy.ignoreWhitespace = Guiffy.ignoreCase = false;
    home = tmp.getRoot();
    // GuiffyFixture.start builds a Guiffy against home, after the static flags are back at false.
    diff = GuiffyFixture.start(home);
  }

  /** The colours painted in one line of a text area. */
  static Set<Color> colours(JTextArea area, int line) throws Exception {
    // The empty task returns only after all event-thread work queued before it has run, so the
    // paint below sees the finished text and layout.
    SwingUtilities.invokeAndWait(() -> {});
    // The image has the area's current size; an area that is not laid out has width or height 0,
    // and BufferedImage rejects that.
    BufferedImage img = new BufferedImage(area.getWidth(), area.getHeight(),
        BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    area.paint(g);
    g.dispose();
    // modelToView gives the box of the line's first character; its y and height set the pixel rows
    // that are sampled.
    Rectangle r = area.modelToView(area.getLineStartOffset(line));
    Set<Color> seen = new HashSet<Color>();
    // Every x across the full width is read for each row in the box, so margin, marker and text
    // pixels all add to the set.
    for (int y = r.y; y < r.y + r.height; y++)
      for (int x = 0; x < img.getWidth(); x++)
        seen.add(new Color(img.getRGB(x, y)));
    return seen;
  }

  /** From a helper thread: once a modal dialog of this type shows, acts on it on the event thread. */
  static void whenShown(Class<?> type, Consumer<Window> act) {
    // Checks every 50 ms, up to 200 times (about 10 seconds), and stops silently if no matching
    // showing window turns up.
    Thread t = new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (type.isInstance(w) && w.isShowing()) {
            // The act runs later on the event thread; the helper stops after the first showing
            // window of the type.
            SwingUtilities.invokeLater(() -> act.accept(w));
            return;
          }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          // An interrupt ends the polling without acting.
          return;
        }
      }
    });
    // A daemon thread that is still polling does not keep the JVM alive after the tests finish.
    t.setDaemon(true);
    t.start();
  }

  void command(String com) throws Exception {
    // The command string is handed to GuiffyFixture.send, the same short names the menus use, such
    // as "Toge" or "Ndif".
    GuiffyFixture.send(diff, com);
  }

  /** Compares on the event thread, as the menus do, and lets it run what the compare queues. */
  void compare(String first, String second) throws Exception {
    // Each call overwrites the same a.txt and b.txt in home, so the second compare in a test
    // replaces the first pair.
    File a = GuiffyFixture.write(home, "a.txt", first), b = GuiffyFixture.write(home, "b.txt", second);
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, b));
    // Draining lets queued work, such as the scroll and highlight tasks, finish before the test
    // reads any pane.
    drain();
  }

  @Test
  public void deletesRedInsertsGreenInEachPane() throws Exception {
    // "two" is deleted and "five" is added at the end, so each pane gets a '|' filler row where
    // the other pane has a line. Lines carry a number, then '<' for deleted, '>' for inserted or a
    // space for the same.
    compare("one\ntwo\nthree\nfour\n", "one\nthree\nfour\nfive\n");
    assertEquals(" 1 one\n 2<two\n 3 three\n 4 four\n|\n", Guiffy.leftArea.getText());
    assertEquals(" 1 one\n|\n 2 three\n 3 four\n 4>five\n", Guiffy.rightArea.getText());
    Set<Color> red = new HashSet<Color>(Arrays.asList(Guiffy.backgroundColor, Guiffy.redColor));
    Set<Color> green = new HashSet<Color>(Arrays.asList(Guiffy.backgroundColor, Guiffy.greenColor));
    assertEquals(red, colours(Guiffy.leftArea, 1));
    assertEquals(red, colours(Guiffy.leftArea, 4));
    assertEquals(green, colours(Guiffy.rightArea, 1));
    assertEquals(green, colours(Guiffy.rightArea, 4));
    command("Toge");
    assertEquals(" 2  <two", Guiffy.centerArea.getText().split("\n")[1]);
    assertEquals(red, colours(Guiffy.centerArea, 1));
    assertEquals(green, colours(Guiffy.centerArea, 4));
  }

  @Test
  public void ignoreCaseBoxIgnoresCaseNotWhiteSpace() throws Exception {
    compare("Alpha\nbeta gamma\n", "ALPHA\nbeta  gamma\n");
    // The helper is started before the command because Ignor shows a modal dialog; it ticks Ignore
    // case and then presses the dialog's default button.
    whenShown(IgnoreDialog.class, w -> {
      ((IgnoreDialog) w).IgnoreCase.doClick();
      ((IgnoreDialog) w).getRootPane().getDefaultButton().doClick();
    });
    command("Ignor");
    assertEquals(" 1 Alpha\n 2<beta gamma\n", Guiffy.leftArea.getText());
    assertEquals(" 1 Alpha\n 2>beta  gamma\n", Guiffy.rightArea.getText());
  }

  @Test
  public void subfoldersBoxComparesSubfolders() throws Exception {
    File l = new File(home, "l"), r = new File(home, "r");
    // Both top-level a.txt files match, and only sub/x.txt differs ("one" against "two!"), so the
    // difference can only be counted once subfolders are included.
    for (File f : new File[] {GuiffyFixture.write(l, "a.txt", "same\n"),
        GuiffyFixture.write(r, "a.txt", "same\n"), GuiffyFixture.write(l, "sub/x.txt", "one\n"),
        GuiffyFixture.write(r, "sub/x.txt", "two!\n"), new File(l, "sub"), new File(r, "sub")})
      f.setLastModified(1000000000000L);
    Guiffy.leftDirPath = l.getPath();
    Guiffy.rightDirPath = r.getPath();
    // The first status reports 0 different because the sub folder's files are not compared yet.
    SwingUtilities.invokeAndWait(() -> diff.compareDirectories()); // as the menu runs it
    assertEquals("Done: 2 files the same, 0 different, 0 only in the 1st directory, 0 only in the 2nd",
        Guiffy.statusField.getText());
    // checkSubs is clicked on the modal Show dialog and confirmed with its default button, and
    // then the listing is compared again with subfolders.
    whenShown(ShowDialog.class, w -> {
      ((ShowDialog) w).checkSubs.doClick();
      ((ShowDialog) w).getRootPane().getDefaultButton().doClick();
    });
    command("Show");
    assertEquals("Done: 2 files the same, 1 different, 0 only in the 1st directory, 0 only in the 2nd",
        Guiffy.statusField.getText());
  }

  /** File > Merge, on the event thread as the menu runs it, and what it queues there. */
  void merge() throws Exception {
    // Runs the merge build the way the menu does, then drains the tasks it queues.
    SwingUtilities.invokeAndWait(() -> diff.buildMergeView());
    drain();
  }

  /** Lets the event thread run what is queued on it. */
  static void drain() throws Exception {
    // Ten empty round trips let tasks that queue further tasks, such as a scroll task that queues
    // its value setter, run through before the test checks.
    for (int i = 0; i < 10; i++)
      SwingUtilities.invokeAndWait(() -> {});
  }

  @Test
  public void newMergeDropsTheOldMergeCursor() throws Exception {
    // The merge text begins " one\n", which is 5 characters, so offset 5 is the '<' of the
    // conflict line.
    compare("one\ntwo\nthree\n", "one\n2\nthree\n");
    merge();
    assertEquals(5, Guiffy.mergeCursor); // on the conflict "<two"
    // Identical files give a merge with no conflict, so the new merge must set mergeCursor to -1
    // instead of keeping 5.
    compare("one\ntwo\nthree\n", "one\ntwo\nthree\n");
    merge();
    assertEquals(" one\n two\n three\n", Guiffy.mergeArea.getText());
    assertEquals(-1, Guiffy.mergeCursor);
  }

  @Test
  public void firstStartShowsBothPanes() throws Exception {
    // as main leaves the frame without a settings file
    for (JComponent c : new JComponent[] {Guiffy.sideBySideScrollBar, Guiffy.centerScrollBar,
        Guiffy.centerMeter, Guiffy.leftMeter, Guiffy.rightMeter})
      c.setVisible(false);
    // validate lays the frame out again with those parts hidden, before the compare runs.
    SwingUtilities.invokeAndWait(() -> Guiffy.mainFrame.validate());
    Guiffy.firstFileName = Guiffy.firstFilePath = GuiffyFixture.write(home, "a.txt", "one\ntwo\n").getPath();
    Guiffy.secondFileName = Guiffy.secondFilePath = GuiffyFixture.write(home, "b.txt", "one\n2\n").getPath();
    // The paths go in through the static name and path fields, and the compare then runs as a
    // queued task.
    SwingUtilities.invokeLater(new CommandLineCompareTask(diff, 0, 0));
    drain();
    assertEquals(" 1 one\n 2<two\n", Guiffy.leftArea.getText());
    // Each side pane must be wider than a quarter of the Guiffy component, which rules out a
    // collapsed pane.
    assertTrue(Guiffy.leftScroll.getWidth() > diff.getWidth() / 4);
    assertTrue(Guiffy.rightScroll.getWidth() > diff.getWidth() / 4);
  }

  static void inView(JTextArea area, String line) throws Exception {
    // indexOf gives -1 when the line is missing, and modelToView rejects that offset with an
    // exception rather than failing the assertion.
    Rectangle r = area.modelToView(area.getText().indexOf(line));
    assertTrue(line + " at " + r + ", view " + area.getVisibleRect(), area.getVisibleRect().contains(r));
  }

  @Test
  public void nextDifferenceBringsEachChangeIntoView() throws Exception {
    // Of 300 lines, only 150 and 280 differ, so each Ndif should stop on the next of these two in
    // turn.
    StringBuilder a = new StringBuilder(), b = new StringBuilder();
    for (int i = 1; i <= 300; i++) {
      a.append("line " + i + "\n");
      b.append((i == 150 || i == 280 ? "changed " : "line ") + i + "\n");
    }
    compare(a.toString(), b.toString());
    for (int n : new int[] {150, 280}) {
      command("Ndif");
      // The drain lets the scroll task and its queued value setter run before the test checks what
      // is in view.
      drain();
      inView(Guiffy.leftArea, "<line " + n + "\n");
      inView(Guiffy.rightArea, ">changed " + n + "\n");
    }
    // The same two stops are checked again in the combined center pane.
    command("Toge");
    drain();
    for (int n : new int[] {150, 280}) {
      command("Ndif");
      drain();
      inView(Guiffy.centerArea, "<line " + n + "\n");
    }
  }

  @Test
  public void lineAddedAtTheEndIsMarked() throws Exception {
    String a = "";
    for (int i = 1; i <= 20; i++)
      a += "line " + i + "\n";
    compare(a, a + "added\n");
    // The one line added after 20 lines must appear as 21 and 22 at positions 1 and 2 of the
    // meter's block list; element 0 is not checked.
    Vector blocks = Guiffy.rightMeter.Dif_Blocks;
    assertEquals(Arrays.asList(21, 22), blocks.subList(1, 3));
    command("Toge");
    blocks = Guiffy.centerMeter.Dif_Blocks;
    assertEquals(Arrays.asList(21, 22), blocks.subList(1, 3));
    // The reverse case, one line deleted after 20, must put the same 21 and 22 into the center
    // meter's delete blocks.
    compare(a + "removed\n", a); // drawn red over that mark
    assertEquals(Arrays.asList(21, 22), Guiffy.centerMeter.Del_Blocks.subList(1, 3));
  }

  @Test
  public void tabsExpandBeyondTwiceTheLength() throws Exception {
    compare("\t\t\t\tone\n", "\t\t\t\ttwo\n");
    // The expected line is the " 1<" prefix, 30 spaces from the four expanded tabs, and then
    // "one".
    assertEquals(" 1<" + new String(new char[30]).replace('\0', ' ') + "one\n", Guiffy.leftArea.getText());
  }

  @Test
  public void emptyFilesCompare() throws Exception {
    // Two empty files must finish with all three counts at 0 and no error.
    compare("", "");
    assertEquals("Done: 0 lines the same, 0 deleted, 0 inserted", Guiffy.statusField.getText());
  }

  @Test
  public void htmlReportLeavesNoFileOpen() throws Exception {
    compare("one\ntwo\n", "one\n2\n");
    // A separate folder means the descriptor scan below matches only files written by the report.
    File out = new File(home, "out");
    out.mkdir();
    FileChooserJobsTest.run(diff, "SavHTML",
        FileChooserJobsTest.pick(new File(out, "h.html").getPath()));
    assertEquals("HTML report saved", Guiffy.statusField.getText());
    List<String> open = new ArrayList<String>();
    // On Linux each entry in /proc/self/fd is a symbolic link to a file this process has open, so
    // a link into out means a report file is still open.
    for (File fd : new File("/proc/self/fd").listFiles())
      if (Files.isSymbolicLink(fd.toPath())
          && Files.readSymbolicLink(fd.toPath()).startsWith(out.toPath()))
        open.add(Files.readSymbolicLink(fd.toPath()).toString());
    assertEquals(new ArrayList<String>(), open);
  }

  @Test
  public void lastFillerLineKeepsItsStyle() throws Exception {
    compare("abcdef>\n", "abcdef>\n"); // the 1st pane holds " 1 abcdef>"
    compare("one\n", "one\ntwo\n"); // then " 1 one\n|\n", ending where that '>' stood
    assertEquals(" 1 one\n|\n", Guiffy.leftArea.getText());
    assertEquals(new HashSet<Color>(Arrays.asList(Guiffy.backgroundColor, Guiffy.redColor)),
        colours(Guiffy.leftArea, 1));
  }

  @Test
  public void startsWithoutItsBundle() throws Exception {
    // as main goes on when resources.Guiffy cannot be found: each text is its key
    ResourceUtil.bundle = null;
    ResourceUtil.loadBundle("resources.Missing");
    JFrame frame = new JFrame("Guiffy 1.4");
    new Guiffy(frame);
    assertEquals("mb_File.text", frame.getJMenuBar().getMenu(0).getText());
    assertEquals("sm_Ready", Guiffy.statusField.getText());
    // The extra frame is disposed so that it does not stay open during later tests.
    frame.dispose();
  }
}
