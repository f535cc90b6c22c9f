/*
 * Drives the file and directory choosers as a user would. run sends a menu command, or any act, on
 * the event thread; a helper thread waits for each JDialog that newly shows and applies the next
 * Step to it on the event thread. Failures in the helper are collected, leftover dialogs are named
 * and disposed, and the failure is rethrown after the act returns. Small helpers find components,
 * list chooser rows, click rows, type names and answer option panes. start empties the static
 * recent lists, folders, size and filter, so that earlier tests do not change the rows or paths a
 * test sees.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hbworks.dirpane.DirectoryPane;
import com.hbworks.dirpane.FileFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Jobs 1, 2, 4, 5, 6 and 8 (recent menus) as the user does them through FileChooserDialog: the
 * menu command runs on the event thread, a helper thread answers each dialog as it shows.
 */
public class FileChooserJobsTest {
  /**
   * Each test gets its own temporary root, holding the folders the tests create.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * 120 seconds leaves room for several dialog waits of up to 10 seconds each.
   */
  @Rule public Timeout timeout = Timeout.seconds(120);

  /** Starts as a new JVM would: the static lists and folders a run before left are emptied. */
  static Guiffy start(File home) {
    Guiffy.recentFirstFiles.clear();
    Guiffy.recentSecondFiles.clear();
    Guiffy.recentFirstDirs.clear();
    Guiffy.recentSecondDirs.clear();
    // Null folders make every chooser start as a fresh run would; a folder left by an earlier test
    // would change the first listing shown.
    Guiffy.defaultDir = Guiffy.lastOpenedDir = Guiffy.firstDirChooserDir = Guiffy.secondDirChooserDir = null;
    Guiffy.lastDir = Guiffy.lastJiffySaveDir = Guiffy.lastMergeSaveDir = Guiffy.lastHtmlSaveDir = null;
    Guiffy.lastRcsSaveDir = null;
    // The stored size and filter are cleared for the same reason, so a filter chosen in one test
    // does not hide rows in the next.
    Guiffy.chooserSize = null;
    Guiffy.currentFilter = null;
    return GuiffyFixture.start(home);
  }

  /**
   * A Step acts on one shown dialog; an Act is a body that may throw checked exceptions, as
   * invokeAndWait does.
   */
  interface Step { void on(JDialog w) throws Exception; }
  interface Act { void run() throws Exception; }

  /** Sends the command; each step acts, also on the event thread, on the next dialog that shows. */
  static void run(Guiffy diff, String command, Step... steps) throws Exception {
    // The command goes through GuiffyFixture.send inside the act, so it blocks while the command's
    // modal dialogs are up.
    run(() -> GuiffyFixture.send(diff, command), steps);
  }

  /** Does the act, which waits on the event thread; each step acts on the next dialog that shows. */
  static void run(Act act, Step... steps) throws Exception {
    // One-element arrays let the helper lambda write the failure and read the done flag, since
    // captured locals must be effectively final.
    Throwable[] failure = {null};
    boolean[] done = {false};
    Thread helper = new Thread(() -> {
      // Dialogs already handled are remembered so that one still closing is not taken again as the
      // next dialog.
      List<Window> seen = new ArrayList<Window>();
      try {
        for (Step s : steps) {
          JDialog w = null;
          // Checks every 50 ms for up to 10 seconds for a showing JDialog not yet handled; if
          // several qualify, the last one in getWindows order is used.
          for (long end = System.currentTimeMillis() + 10000; w == null; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no dialog showed");
            for (Window x : Window.getWindows())
              if (x instanceof JDialog && x.isShowing() && !seen.contains(x)) w = (JDialog) x;
          }
          seen.add(w);
          Thread.sleep(200); // lets the dialog's windowOpened run first
          JDialog fw = w;
          // invokeAndWait runs each step on the event thread and holds the helper until the step
          // is done, so steps stay in order; checked exceptions are wrapped because the Runnable
          // cannot throw them.
          SwingUtilities.invokeAndWait(() -> {
            try { s.on(fw); } catch (Exception e) { throw new RuntimeException(e); }
          });
        }
        // After the last step the act must return within 10 seconds; if it does not, a dialog is
        // still blocking it.
        for (long end = System.currentTimeMillis() + 10000; !done[0]; Thread.sleep(50))
          if (System.currentTimeMillis() > end) throw new AssertionError("a dialog is left showing");
      } catch (Throwable t) {
        // On any failure, every showing dialog is added to the message with its title and
        // option-pane text, and then disposed so a blocked modal call can return.
        String left = "";
        for (Window x : Window.getWindows())
          if (x instanceof JDialog && x.isShowing()) {
            JOptionPane p = find(x, JOptionPane.class, k -> true);
            left += " [" + ((JDialog) x).getTitle() + (p != null ? ": " + p.getMessage() : "") + "]";
            x.dispose();
          }
        failure[0] = new AssertionError(t + left, t);
      }
    });
    helper.start();
    try { // on the event thread, as a menu sends it
      // The act blocks here until the modal dialogs it opened are closed.
      act.run();
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw (Exception) e.getCause();
    } finally {
      // done is set even when the act throws, and the join gives the helper up to 30 seconds to
      // finish its report.
      done[0] = true;
      helper.join(30000);
    }
    // The helper's failure is checked after the act, so a failed step is reported even when the
    // act itself returned normally.
    if (failure[0] != null) throw (AssertionError) failure[0];
  }

  static <T> T find(Container c, Class<T> type, Predicate<T> p) {
    // Depth-first: each child is tested before its own children are searched, and the first match
    // in component order is returned; with no match, the result is null.
    for (Component k : c.getComponents()) {
      T t = type.isInstance(k) && p.test(type.cast(k)) ? type.cast(k)
          : k instanceof Container ? find((Container) k, type, p) : null;
      if (t != null) return t;
    }
    return null;
  }

  static FileChooserDialog fc(JDialog w) {
    // The FileChooserDialog is reached through the window listener it installs, whose dialog field
    // points back to it.
    for (WindowListener l : w.getWindowListeners())
      if (l instanceof FileChooserWindowListener) return ((FileChooserWindowListener) l).dialog;
    throw new AssertionError("not a file chooser: " + w.getTitle());
  }

  /** Types each name in the name field and presses Enter there. */
  static Step pick(String... names) {
    return w -> {
      for (String n : names) {
        // postActionEvent fires the field's action listeners as Enter does; names are applied in
        // order, so a folder can be opened and then a wildcard typed.
        fc(w).fileNameField.setText(n);
        fc(w).fileNameField.postActionEvent();
      }
    };
  }

  /** Answers a JOptionPane, keeping its message. */
  static Step answer(int option, List<Object> messages) {
    return w -> {
      // The first JOptionPane in the dialog is used; setValue gives it the answer, which closes a
      // dialog built by JOptionPane's show methods.
      JOptionPane p = find(w, JOptionPane.class, k -> true);
      messages.add(p.getMessage());
      p.setValue(option);
    };
  }

  static List<String> rows(FileChooserDialog c) {
    List<String> r = new ArrayList<String>();
    // Rows are read from the listing model's column 0 as File objects, in model order, and only
    // their names are kept.
    for (int i = 0; i < c.directoryPane.getModel().getRowCount(); i++)
      r.add(((File) c.directoryPane.getModel().getValueAt(i, 0)).getName());
    return r;
  }

  /** Single click (open = false) or double click on the named row of the listing. */
  static void click(FileChooserDialog c, String name, boolean open) {
    // The listing table is the first JTable found in the chooser's dialog.
    JTable t = find(c.dialog, JTable.class, k -> true);
    int r = rows(c).indexOf(name);
    // A missing name fails with the rows that were listed.
    assertTrue(name + " not in " + rows(c), r >= 0);
    t.setRowSelectionInterval(r, r);
    Rectangle b = t.getCellRect(r, 0, true);
    // The row is selected in both cases; only an open click also sends a two-count mouse click,
    // placed 5 pixels into the cell and at half its height.
    if (open)
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          b.x + 5, b.y + b.height / 2, 2, false, MouseEvent.BUTTON1));
  }

  static String read(File f) throws Exception {
    // The bytes are decoded with the platform's default charset.
    return new String(Files.readAllBytes(f.toPath()));
  }

  static String noDates(String s) {
    // Replaces each timestamp of the form two digits, a word, four digits, then hh:mm:ss with
    // DATE, so listings compare the same on any day.
    return s.replaceAll("\\d\\d-\\w+-\\d{4} \\d\\d:\\d\\d:\\d\\d", "DATE");
  }

  @Test
  public void openChoosesTwoFilesAndCompares() throws Exception {
    File d = tmp.newFolder("d");
    GuiffyFixture.write(d, "a.txt", "one\ntwo\nthree\n");
    GuiffyFixture.write(d, "b.txt", "one\n2\nthree\n");
    GuiffyFixture.write(d, "c.java", "x\n");
    new File(d, "sub").mkdir();
    Guiffy diff = start(tmp.newFolder("home"));
    List<Object> seen = new ArrayList<Object>();
    run(diff, "Open1", w -> {
      FileChooserDialog c = fc(w);
      // The typed folder opens, and "*.java" then narrows the rows to sub and c.java, with folders
      // still listed.
      pick(d.getPath(), "*.java").on(w); // a typed folder opens, a wildcard filters
      seen.add(rows(c));
      JComboBox types = ((DirectoryPane) c.directoryPane).getFilterComboBox();
      for (int i = 0; i < types.getItemCount(); i++)
        if (types.getItemAt(i) instanceof FileFilter
            && ((FileFilter) types.getItemAt(i)).getDescription().startsWith("ASCII Text"))
          types.setSelectedIndex(i);
      seen.add(rows(c));
      // The double click on a.txt picks the first file and brings up the second chooser.
      click(c, "a.txt", true);
    }, w -> {
      FileChooserDialog c = fc(w);
      // The second chooser is titled "Open 2nd file", shows the same folder and has "a.txt"
      // already in its name field.
      seen.add(w.getTitle() + ": " + rows(c) + " " + c.fileNameField.getText());
      // A single click selects b.txt and Approve confirms it.
      click(c, "b.txt", false);
      c.approveButton.doClick();
    });
    assertEquals(Arrays.asList(Arrays.asList("sub", "c.java"), Arrays.asList("sub", "a.txt", "b.txt"),
        "Open 2nd file: [sub, a.txt, b.txt] a.txt"), seen);
    assertEquals(" 1 one\n 2<two\n 3 three\n", Guiffy.leftArea.getText());
    assertEquals(" 1 one\n 2>2\n 3 three\n", Guiffy.rightArea.getText());
    assertEquals("Done: 2 lines the same, 1 deleted, 1 inserted", Guiffy.statusField.getText());
    assertEquals("a.txt b.txt", Guiffy.firstFileName + " " + Guiffy.secondFileName);
  }

  @Test
  public void openCanceledOrMissingLeavesTheCompare() throws Exception {
    File d = tmp.newFolder("d");
    File a = GuiffyFixture.write(d, "a.txt", "one\n"), b = GuiffyFixture.write(d, "b.txt", "two\n");
    Guiffy diff = start(tmp.newFolder("home"));
    // A compare is done first so that the cancelled opens below have panes and names to leave
    // unchanged.
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, b));
    String shown = Guiffy.leftArea.getText() + Guiffy.rightArea.getText();
    // Cancel on the first chooser sets the canceled status and keeps both file names.
    run(diff, "Open1", w -> find(w, JButton.class, k -> k.getText().equals("Cancel")).doClick());
    assertEquals("Open 1st file canceled", Guiffy.statusField.getText());
    assertEquals(a.getPath() + " " + b.getPath(), Guiffy.firstFileName + " " + Guiffy.secondFileName);
    List<Object> messages = new ArrayList<Object>();
    File gone = new File(d, "gone.txt");
    // A missing path brings up an error box after the chooser; answering OK ends the open, and the
    // message text is checked.
    run(diff, "Open1", pick(gone.getPath()), answer(JOptionPane.OK_OPTION, messages));
    assertEquals(Arrays.asList("Cannot find the 1st file:\n" + gone.getPath()), messages);
    // a is picked in the first chooser, and then the second chooser is closed from its window,
    // which counts as a cancel.
    run(diff, "Open1", pick(a.getPath()),
        w -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    assertEquals("Open 2nd file canceled", Guiffy.statusField.getText());
    // After that cancel the second name and path are still b, and the panes show the same text as
    // before.
    assertEquals(b.getPath() + " " + b.getPath(), Guiffy.secondFileName + " " + Guiffy.secondFilePath);
    assertEquals(shown, Guiffy.leftArea.getText() + Guiffy.rightArea.getText());
  }

  @Test
  public void openDirectoriesAndCompareDirectories() throws Exception {
    File work = tmp.newFolder("work"), l = new File(work, "left"), r = new File(work, "right");
    File[] fs = {GuiffyFixture.write(l, "a.txt", "one\n"), GuiffyFixture.write(l, "only1.txt", "x\n"),
        GuiffyFixture.write(r, "a.txt", "one\n"), GuiffyFixture.write(r, "only2.txt", "x\n")};
    // One fixed modification time for every file, so the two a.txt files match on date as well as
    // content.
    for (File f : fs) f.setLastModified(1000000000000L);
    Guiffy diff = start(tmp.newFolder("home"));
    List<Object> seen = new ArrayList<Object>();
    run(diff, "Diropen", w -> {
      FileChooserDialog c = fc(w);
      ((DirectoryPane) c.directoryPane).getGoUpButton().doClick();
      // Go up, then a double click on work opens it; its listing is just left and right.
      click(c, "work", true);
      seen.add(rows(c));
      click(c, "left", false);
      c.approveButton.doClick();
    }, w -> {
      FileChooserDialog c = fc(w);
      // The second chooser opens in work with "left" in its name field, as the entry in seen
      // records.
      seen.add(w.getTitle() + ": " + c.getCurrentDirectory2() + " " + c.fileNameField.getText());
      click(c, "right", false);
      c.approveButton.doClick();
    });
    assertEquals(Arrays.asList(Arrays.asList("left", "right"), "Open 2nd directory: " + work + " left"), seen);
    assertEquals(l + " " + r, Guiffy.leftDirPath + " " + Guiffy.rightDirPath);
    assertEquals("Done: 1 files the same, 0 different, 1 only in the 1st directory, 1 only in the 2nd",
        Guiffy.statusField.getText());
    // Each listing row is a number, a marker, the size, the date and the name: a.txt holds
    // "one\n", 4 bytes, and only1.txt holds "x\n", 2 bytes.
    assertEquals(" 1            4 DATE a.txt\n 2<           2 DATE only1.txt\n", noDates(Guiffy.leftArea.getText()));
    assertEquals(" 1            4 DATE a.txt\n 2>           2 DATE only2.txt\n", noDates(Guiffy.rightArea.getText()));
    // Once only2.txt is deleted, Dircompare runs again with no dialog, and the right pane shows a
    // '|' filler where only2.txt was.
    fs[3].delete();
    run(diff, "Dircompare");
    assertEquals("Done: 1 files the same, 0 different, 1 only in the 1st directory, 0 only in the 2nd",
        Guiffy.statusField.getText());
    assertEquals(" 1            4 DATE a.txt\n|\n", noDates(Guiffy.rightArea.getText()));
  }

  @Test
  public void compareDirectoriesWithATypeNamedWithItsExtension() throws Exception {
    File work = tmp.newFolder("work"), l = new File(work, "left"), r = new File(work, "right");
    File[] fs = {GuiffyFixture.write(l, "a.htm", "x\n"), GuiffyFixture.write(l, "b.html", "x\n"),
        GuiffyFixture.write(l, "c.txt", "x\n"), GuiffyFixture.write(r, "a.htm", "x\n"),
        GuiffyFixture.write(r, "b.html", "x\n")};
    for (File f : fs) f.setLastModified(1000000000000L);
    Guiffy diff = start(tmp.newFolder("home"));
    // The new type is added before the chooser is built, so it is the last entry in the filter
    // list chosen below.
    Guiffy.filterNames.addElement("Web pages (*.htm)"); // as the File types dialog stores it
    Guiffy.filterExtensions.addElement(".htm .html");
    run(diff, "Diropen", w -> {
      FileChooserDialog c = fc(w);
      ((DirectoryPane) c.directoryPane).getGoUpButton().doClick();
      click(c, "work", true);
      JComboBox types = ((DirectoryPane) c.directoryPane).getFilterComboBox();
      // With the type covering .htm and .html, a.htm and b.html are compared and c.txt is left
      // out, so nothing is counted as only in the 1st directory.
      types.setSelectedIndex(types.getItemCount() - 1);
      click(c, "left", false);
      c.approveButton.doClick();
    }, w -> {
      click(fc(w), "right", false);
      fc(w).approveButton.doClick();
    });
    assertEquals("Done: 2 files the same, 0 different, 0 only in the 1st directory, 0 only in the 2nd",
        Guiffy.statusField.getText());
  }

  @Test
  public void chooserWithoutAFrameCancelsAndApproves() throws Exception {
    File d = tmp.newFolder("d");
    GuiffyFixture.write(d, "a.txt", "x\n");
    start(tmp.newFolder("home"));
    FileChooserDialog c = new FileChooserDialog(d.getPath());
    List<Object> heard = new ArrayList<Object>();
    // The listener records the action command each choice fires, alongside the value
    // showOpenDialog returns.
    c.actionListeners.add(ActionListener.class, e -> heard.add(e.getActionCommand()));
    // With no parent frame, Cancel first fires CANCEL_SELECTION and then returns CANCEL_OPTION;
    // picking a.txt fires "ProceedSelection" and then returns APPROVE_OPTION.
    run(() -> SwingUtilities.invokeAndWait(() -> heard.add(c.showOpenDialog(null))),
        w -> find(w, JButton.class, k -> k.getText().equals("Cancel")).doClick());
    run(() -> SwingUtilities.invokeAndWait(() -> heard.add(c.showOpenDialog(null))), pick("a.txt"));
    assertEquals(Arrays.asList(JFileChooser.CANCEL_SELECTION, JFileChooser.CANCEL_OPTION,
        "ProceedSelection", JFileChooser.APPROVE_OPTION), heard);
    // The name typed relative to the chooser's folder resolves to a.txt inside d.
    assertEquals(new File(d, "a.txt"), c.getSelectedFile());
  }

  @Test
  public void smartMergeChoosesTheParent() throws Exception {
    File d = tmp.newFolder("d");
    File a = GuiffyFixture.write(d, "a.txt", "one\n2\nthree\n");
    File b = GuiffyFixture.write(d, "b.txt", "one\ntwo\nthree\nfour\n");
    File p = GuiffyFixture.write(d, "p.txt", "one\ntwo\nthree\n");
    Guiffy diff = start(tmp.newFolder("home"));
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, b));
    List<Object> messages = new ArrayList<Object>();
    run(diff, "SMerge", pick(p.getPath()), answer(JOptionPane.OK_OPTION, messages));
    assertEquals(Arrays.asList("Smart merge took all 2 changes from one side or the other:\n"
        + "1 changed in the 1st file, 1 changed in the 2nd file."), messages);
    // The lines taken from each side carry their own marker: '{' before "2" from the first file
    // and '}' before "four" from the second.
    assertEquals(" one\n{2\n three\n}four\n", Guiffy.mergeArea.getText());
    // A smart merge leaves the merge dirty until it is saved.
    assertTrue(diff.Merge_Is_Dirty);
  }

  /** A compare of a.txt and b.txt (line 2 changed) with its merge pane built. */
  Guiffy compared() throws Exception {
    File d = tmp.newFolder("d");
    File a = GuiffyFixture.write(d, "a.txt", "one\ntwo\nthree\n");
    File b = GuiffyFixture.write(d, "b.txt", "one\nTWO\nthree\n");
    Guiffy diff = start(tmp.newFolder("home"));
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, b));
    // Merge needs no dialog, so run is given no steps.
    run(diff, "Merge");
    return diff;
  }

  /** Command, new file's name, the status word for "not replaced", first line written. */
  static final String[][] SAVES = {{"SavMerg", "m.txt", "Merge", "one"},
      {"Save", "c.txt", "Compare report", " 1 1 one"}, {"SavRCS", "r.txt", "RCS differences", "d2 1"},
      {"SavHTML", "h.html", "HTML report", "<HTML>"}};

  @Test
  public void savesWriteNewFiles() throws Exception {
    Guiffy diff = compared();
    File out = tmp.newFolder("out");
    List<String> status = new ArrayList<String>();
    // Each save opens one chooser; the new path is typed in, and the status is recorded after the
    // command returns.
    for (String[] s : SAVES) {
      run(diff, s[0], pick(new File(out, s[1]).getPath()));
      status.add(Guiffy.statusField.getText());
    }
    assertEquals(Arrays.asList("Merge saved", "Compare report saved", "RCS differences saved",
        "HTML report saved"), status);
    // The saved merge keeps both "two" and "TWO", because the merge pane holds the conflict lines
    // as they are.
    assertEquals("one\ntwo\nTWO\nthree\n", read(new File(out, "m.txt")));
    assertEquals(" 1 1 one\n 2  <two\n   2>TWO\n 3 3 three\n", read(new File(out, "c.txt")));
    assertEquals("d2 1\na2 1\nTWO\n", read(new File(out, "r.txt")));
    // The HTML report writes its frame pages, GuiffyInfo.html and two icon folders next to h.html;
    // the names are sorted so the order is stable.
    String[] names = out.list();
    Arrays.sort(names);
    assertEquals("[GuiffyInfo.html, buttonicons, c.txt, h.html, h_1st.html, h_2nd.html, h_bar.html, "
        + "h_hori.html, h_tog.html, h_vert.html, images, m.txt, r.txt]", Arrays.toString(names));
    // The array holds pairs of page name and expected text, and the loop steps by 2 through them.
    String[] pages = {"h.html", "<FRAME SRC=\"h_bar.html\" NAME=\"bar\"", "h.html", "<FRAME SRC=\"GuiffyInfo.html\"",
        "h_bar.html", "<a href=\"h_tog.html\">", "h_bar.html", "[1st File]: " + Guiffy.firstFileName + "</B>",
        "h_vert.html", "<FRAME SRC=\"h_1st.html\"", "h_hori.html", "<FRAME SRC=\"h_2nd.html\"",
        "h_tog.html", "<SPAN CLASS=\"delete\"> 2  &lttwo\n</SPAN><SPAN CLASS=\"insert\">   2&gt;TWO\n",
        "h_1st.html", "<SPAN CLASS=\"delete\"> 2&lttwo\n", "h_2nd.html", "<SPAN CLASS=\"insert\"> 2&gt;TWO\n"};
    for (int i = 0; i < pages.length; i += 2)
      assertTrue(pages[i] + " lacks " + pages[i + 1], read(new File(out, pages[i])).contains(pages[i + 1]));
    // GuiffyInfo.html must be a byte-for-byte copy of the classpath resource.
    assertEquals(new String(getClass().getResourceAsStream("/GuiffyInfo.html").readAllBytes()),
        read(new File(out, "GuiffyInfo.html")));
    // Each of the copied icons must exist and be non-empty.
    for (String icon : new String[] {"images/guiff_up.gif", "buttonicons/together.gif",
        "buttonicons/vertical.gif", "buttonicons/horizontal.gif"})
      assertTrue(icon, new File(out, icon).length() > 0);
  }

  @Test
  public void savesAskBeforeReplacing() throws Exception {
    Guiffy diff = compared();
    File out = tmp.newFolder("out");
    for (String[] s : SAVES) {
      // For every save, a file holding "old\n" already exists, so the chooser is followed by a
      // replace prompt.
      File f = GuiffyFixture.write(out, s[1], "old\n");
      List<Object> asked = new ArrayList<Object>();
      // Answering No keeps "old\n" and sets the "not saved: file not replaced" status named in
      // column 2.
      run(diff, s[0], pick(f.getPath()), answer(JOptionPane.NO_OPTION, asked));
      assertEquals(s[2] + " not saved: file not replaced", Guiffy.statusField.getText());
      assertEquals("old\n", read(f));
      // Answering Yes replaces the file; its first line must match column 3, and both prompts
      // carry the same message.
      run(diff, s[0], pick(f.getPath()), answer(JOptionPane.YES_OPTION, asked));
      assertEquals(Arrays.asList(f + "\nalready exists. Replace it?", f + "\nalready exists. Replace it?"), asked);
      assertEquals(s[0], s[3], read(f).split("\n")[0]);
    }
  }

  @Test
  public void savedMergeKeepsALastLineWithNoLineEnd() throws Exception {
    Guiffy diff = compared();
    int end = Guiffy.mergeArea.getText().length();
    // The merge pane's last '\n' is removed, and the saved file must then end without a line end.
    SwingUtilities.invokeAndWait(() -> Guiffy.mergeArea.replaceRange("", end - 1, end));
    File m = new File(tmp.newFolder("out"), "m.txt");
    run(diff, "SavMerg", pick(m.getPath()));
    assertEquals("one\ntwo\nTWO\nthree", read(m));
  }

  @Test
  public void failedSavesAndListingsAreNotReportedDone() throws Exception {
    Guiffy diff = compared();
    String tooLong = new String(new char[300]).replace('\0', 'x'); // no file system takes it
    List<Object> errors = new ArrayList<Object>();
    // Only merge, compare report and RCS are tried; each failed write shows one error box,
    // answered OK, and the status must still start with "Saving".
    for (String[] s : Arrays.copyOf(SAVES, 3)) { // merge, compare report, RCS
      run(diff, s[0], pick(new File(tmp.getRoot(), tooLong + s[1]).getPath()), answer(JOptionPane.OK_OPTION, errors));
      assertTrue(s[0] + ": " + Guiffy.statusField.getText(), Guiffy.statusField.getText().startsWith("Saving"));
    }
    // The merge stays dirty because its save did not succeed.
    assertTrue(diff.Merge_Is_Dirty);
    // A folder with the listing's name makes that write fail; finally removes it so later runs can
    // write there.
    File lis = new File("gfd.lis"); // the folder compare's first listing cannot be written
    lis.mkdir();
    Guiffy.leftDirPath = Guiffy.rightDirPath = tmp.getRoot().getPath();
    try {
      run(diff, "Dircompare", answer(JOptionPane.OK_OPTION, errors));
    } finally {
      lis.delete();
    }
    // Three save errors and one listing error make 4 messages.
    assertEquals(4, errors.size());
  }

  @Test
  public void recentMenusCompareAPairAgain() throws Exception {
    File d = tmp.newFolder("d");
    File a = GuiffyFixture.write(d, "a.txt", "one\ntwo\n"), b = GuiffyFixture.write(d, "b.txt", "one\n2\n");
    File c = GuiffyFixture.write(d, "c.txt", "x\n");
    File[] dirs = {new File(d, "l1"), new File(d, "r1"), new File(d, "l2"), new File(d, "r2")};
    for (File f : dirs) GuiffyFixture.write(f, f.getName() + ".txt", "x\n");
    Guiffy diff = start(tmp.newFolder("home"));
    // Opening a and then b through the two choosers stores that pair in the recent files menu.
    run(diff, "Open1", pick(a.getPath()), pick(b.getPath()));
    String shown = Guiffy.leftArea.getText() + Guiffy.rightArea.getText();
    // Comparing a with c changes the panes, so the replayed pair has to bring the first result
    // back.
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(diff, a, c));
    JMenu pair = (JMenu) diff.RecentFiles.getItem(0);
    // The submenu's text names the first file, and its item's text is "[2nd] " followed by the
    // second path; the recent-file listener reads that path after the 6-character prefix.
    assertEquals("[1st] " + a + " [2nd] " + b, pair.getText() + " " + pair.getItem(0).getText());
    SwingUtilities.invokeAndWait(pair.getItem(0)::doClick);
    assertEquals(shown, Guiffy.leftArea.getText() + Guiffy.rightArea.getText());
    run(diff, "Diropen", pick(dirs[0].getPath()), pick(dirs[1].getPath()));
    String listed = Guiffy.leftArea.getText() + Guiffy.rightArea.getText();
    run(diff, "Diropen", pick(dirs[2].getPath()), pick(dirs[3].getPath()));
    // Two directory pairs are listed, and the pair opened first is item 1.
    assertEquals(2, diff.RecentDirectories.getItemCount());
    pair = (JMenu) diff.RecentDirectories.getItem(1);
    assertEquals("[1st] " + dirs[0] + " [2nd] " + dirs[1], pair.getText() + " " + pair.getItem(0).getText());
    SwingUtilities.invokeAndWait(pair.getItem(0)::doClick);
    // Replaying that pair sets both directory paths and shows the same listing as when it was
    // first opened.
    assertEquals(dirs[0] + " " + dirs[1], Guiffy.leftDirPath + " " + Guiffy.rightDirPath);
    assertEquals(listed, Guiffy.leftArea.getText() + Guiffy.rightArea.getText());
  }
}
