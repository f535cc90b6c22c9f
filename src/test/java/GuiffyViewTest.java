/*
 * Checks the View menu's three layouts and its tool and status bar toggles, Tools Find and next or
 * previous difference, and Help About, reusing GuiffyOptionsTest's open, send, menu, showing and
 * press. Guiffy is itself the split pane: its orientation and its left and right components show
 * the layout in use, and the menu item for that layout is disabled. Each test disposes the static
 * main frame afterwards.
 */
import static org.junit.Assert.*;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** View layouts and bars, Tools find and differences, Help > About. */
public class GuiffyViewTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public Timeout timeout = Timeout.seconds(120);

  @After public void closeFrame() {
    Guiffy.mainFrame.dispose();
  }

  /**
   * Asserts the split orientation and which of the three layout items are enabled; exactly one is
   * disabled, the one for the current layout.
   */
  static void layout(Guiffy g, int orientation, boolean vert, boolean hori, boolean toge) {
    assertEquals(orientation, g.getOrientation());
    assertEquals(vert, g.viewVert.isEnabled());
    assertEquals(hori, g.viewHori.isEnabled());
    assertEquals(toge, g.viewToge.isEnabled());
  }

  @Test public void verticalHorizontalAndTogetherLayouts() throws Exception {
    Guiffy g = GuiffyOptionsTest.open(tmp, "Alpha\nbeta\n", "alpha\nbeta\n");
    // After open the panes sit side by side, so the split is HORIZONTAL_SPLIT and only Vert is
    // disabled.
    layout(g, JSplitPane.HORIZONTAL_SPLIT, false, true, true);
    GuiffyOptionsTest.send(g, "Hori");
    // Hori stacks the two panes, which in JSplitPane terms is VERTICAL_SPLIT, since the constant
    // names the divider's direction.
    layout(g, JSplitPane.VERTICAL_SPLIT, true, false, true);
    assertTrue(Guiffy.sideBySideMode);
    assertFalse(Guiffy.horizontalSplit);
    GuiffyOptionsTest.send(g, "Toge");
    layout(g, JSplitPane.HORIZONTAL_SPLIT, true, true, false);
    assertFalse(Guiffy.sideBySideMode);
    assertSame(Guiffy.centerScroll, g.getLeftComponent());
    assertEquals(" 1  <Alpha\n   1>alpha\n 2 2 beta\n", Guiffy.centerArea.getText());
    GuiffyOptionsTest.send(g, "Vert");
    layout(g, JSplitPane.HORIZONTAL_SPLIT, false, true, true);
    assertTrue(Guiffy.sideBySideMode && Guiffy.horizontalSplit);
    assertSame(Guiffy.leftScroll, g.getLeftComponent());
    assertSame(Guiffy.rightScroll, g.getRightComponent());
  }

  @Test public void toolBarAndStatusBarToggle() throws Exception {
    Guiffy g = GuiffyOptionsTest.open(tmp, "one\n", "two\n");
    java.awt.Container pane = Guiffy.mainFrame.getContentPane();
    // Toggling runs on the event thread; unchecking removes the bar from the content pane (parent
    // null), and a second click puts it back.
    SwingUtilities.invokeAndWait(g.viewTbar::doClick);
    assertFalse(g.viewTbar.getState());
    assertNull(g.guiftbar.getParent());
    SwingUtilities.invokeAndWait(g.viewSbar::doClick);
    assertFalse(g.viewSbar.getState());
    assertNull(Guiffy.statusField.getParent());
    SwingUtilities.invokeAndWait(g.viewTbar::doClick);
    SwingUtilities.invokeAndWait(g.viewSbar::doClick);
    assertTrue(g.viewTbar.getState() && g.viewSbar.getState());
    assertSame(pane, g.guiftbar.getParent());
    assertSame(pane, Guiffy.statusField.getParent());
  }

  @Test public void findFindNextAndDifferences() throws Exception {
    StringBuilder a = new StringBuilder(), b = new StringBuilder();
    for (int i = 1; i <= 60; i++) {
      String line = "line " + i + (i == 2 || i == 5 || i == 9 ? " find" : "") + "\n";
      a.append(line);
      b.append(i == 3 ? "LINE 3\n" : i == 30 ? "changed 30\n" : line);
    }
    Guiffy g = GuiffyOptionsTest.open(tmp, a.toString(), b.toString());
    String left = Guiffy.leftArea.getText(), right = Guiffy.rightArea.getText();

    // With no Find dialog yet, Next opens one instead of searching.
    GuiffyOptionsTest.send(g, "Next"); // no Find dialog yet: opens it
    assertNotNull(g.findDialog);
    assertNotNull(GuiffyOptionsTest.showing(FindDialog.class));
    g.findDialog.Find_what.setText("find");
    assertTrue(GuiffyOptionsTest.press(g.findDialog, "Find"));
    int at = left.indexOf("find");
    assertEquals(at, Guiffy.leftArea.getSelectionStart());
    assertEquals(at + 4, Guiffy.leftArea.getSelectionEnd());
    GuiffyOptionsTest.press(g.findDialog, "Find");
    assertEquals(left.indexOf(" 5 line 5 find") + 10, Guiffy.leftArea.getSelectionStart());
    GuiffyOptionsTest.send(g, "Next");
    assertEquals(left.indexOf(" 9 line 9 find") + 10, Guiffy.leftArea.getSelectionStart());
    assertEquals(left.indexOf(" 9 line 9 find") + 14, Guiffy.leftArea.getSelectionEnd());

    int inc = Guiffy.sideBySideScrollBar.getUnitIncrement();
    int[][] steps = { // command, then left and right offsets of the marked block, and the scroll
        {'N', left.indexOf("<line 3"), right.indexOf(">LINE 3"), 0},
        {'N', left.indexOf("<line 30"), right.indexOf(">changed 30"), 27 * inc},
        {'N', left.indexOf("<line 3"), right.indexOf(">LINE 3"), 0},
        {'P', left.indexOf("<line 30"), right.indexOf(">changed 30"), 27 * inc},
        {'P', left.indexOf("<line 3"), right.indexOf(">LINE 3"), 0}};
    for (int[] s : steps) {
      GuiffyOptionsTest.send(g, s[0] == 'N' ? "Ndif" : "Pdif");
      // An empty invokeAndWait lets event-thread work queued by the command finish before the
      // cursors and the scroll bar are read.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(s[1], Guiffy.leftCursor);
      assertEquals(s[2], Guiffy.rightCursor);
      assertEquals(s[3], Guiffy.sideBySideScrollBar.getValue());
    }
  }

  @Test public void aboutShowsAndOkHidesIt() throws Exception {
    Guiffy g = GuiffyOptionsTest.open(tmp, "one\n", "two\n");
    // menu asserts the dialog showed and then hid; here OK must hide it, and the last check
    // confirms the stored dialog is no longer showing.
    GuiffyOptionsTest.menu(g, "About", AboutDialog.class, d -> {
      assertEquals("Guiffy 1.4 - Build 44", d.label3.getText());
      d.okButton.doClick();
    });
    assertFalse(g.aboutDialog.isShowing());
  }
}
