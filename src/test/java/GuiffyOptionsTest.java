/*
 * Drives the Options menu of a running compare window and checks two things: each dialog's OK
 * stores its choices in the static Guiffy settings and redoes the compare, while Cancel or closing
 * the window leaves them unchanged. open sets the static flags to main's defaults, starts the
 * window through the fixture, and compares two temporary files on the event thread. menu sends a
 * menu command and, from a helper thread, waits for the dialog, acts on it on the event thread,
 * and then reports whether it showed and whether it closed. The settings are static and a frame is
 * started per test, so each test disposes the main frame afterwards.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** Options menu: each dialog's OK applies and reruns; Cancel and closing the window keep. */
public class GuiffyOptionsTest {
  /**
   * Each test gets a fresh directory, used both as the fixture's start folder and for the compared
   * files.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * A dialog that never closes would otherwise hang the run, so each test is cut off after 120
   * seconds.
   */
  @Rule public Timeout timeout = Timeout.seconds(120);

  /** Starts behind the check with the defaults main has, and compares two small files. */
  static Guiffy open(TemporaryFolder tmp, String first, String second) throws Exception {
    // These flags are static and outlive a test, so they are set back to main's defaults before
    // each compare; a value left over from another test would change the marks asserted later.
    Guiffy.ignoreWhitespace = Guiffy.ignoreCase = Guiffy.includeSubfolders = false;
    Guiffy.showLineNumbers = true;
    Guiffy g = GuiffyFixture.start(tmp.getRoot());
    java.io.File a = GuiffyFixture.write(tmp.getRoot(), "a.txt", first);
    java.io.File b = GuiffyFixture.write(tmp.getRoot(), "b.txt", second);
    // The compare fills Swing text areas, so it runs on the event thread; invokeAndWait means the
    // areas are filled by the time open returns.
    SwingUtilities.invokeAndWait(() -> GuiffyFixture.compare(g, a, b));
    return g;
  }

  /**
   * Lets other test classes, such as GuiffyViewTest, send menu commands through this class.
   */
  static void send(Guiffy g, String command) throws Exception {
    GuiffyFixture.send(g, command);
  }

  /** Sends the command; once a dialog of the kind shows, acts on it on the event thread. */
  @SuppressWarnings("unchecked")
  static <D extends Window> void menu(Guiffy g, String command, Class<D> kind, Consumer<D> act)
      throws Exception {
    // One-element arrays let the helper thread's lambda record results that the test thread reads
    // after join.
    boolean[] shown = {false}, stuck = {false};
    Throwable[] failed = {null};
    // If the dialog is modal, send does not return until the dialog closes, so the dialog is found
    // and worked from this separate thread.
    Thread t = new Thread(() -> {
      try {
        Window w = showing(kind);
        // showing returns null after about 10 seconds; shown then stays false and the assertion
        // after join reports that the dialog never appeared.
        if (w == null) return;
        shown[0] = true;
        try {
          // An exception thrown inside act, including a failed assertion, arrives wrapped in
          // InvocationTargetException; its cause is kept so the test thread can rethrow it.
          SwingUtilities.invokeAndWait(() -> act.accept((D) w));
        } catch (InvocationTargetException e) {
          failed[0] = e.getCause();
        }
        // After act, the dialog gets up to 100 polls of 50 ms, about 5 seconds, to hide itself.
        for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(50);
        // A dialog still showing is recorded as stuck and then hidden, so it cannot keep send
        // blocked or stay in the way of later tests.
        if (stuck[0] = w.isShowing()) SwingUtilities.invokeLater(() -> w.setVisible(false));
      } catch (InterruptedException e) {
      }
    });
    t.start();
    send(g, command);
    // The wait is capped at 15 seconds; a thread still running past that may not yet have set
    // shown or stuck.
    t.join(15000);
    // An AssertionError is an Error and is rethrown unchanged, so JUnit reports act's own message;
    // any other cause is wrapped.
    if (failed[0] instanceof Error) throw (Error) failed[0];
    if (failed[0] != null) throw new RuntimeException(failed[0]);
    // These checks come after the rethrow, so a failure inside act is reported ahead of "did not
    // show" or "stayed open".
    assertTrue(kind.getName() + " did not show", shown[0]);
    assertFalse(kind.getName() + " stayed open", stuck[0]);
  }

  /**
   * Polls all windows up to 200 times, 50 ms apart (about 10 seconds), and returns the first
   * showing instance of kind, or null; the sleep in the update clause runs only after a pass that
   * found nothing.
   */
  static Window showing(Class<?> kind) throws InterruptedException {
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing()) return w;
    return null;
  }

  /** Clicks the button with that action command (its label when none is set). */
  static boolean press(Container c, String command) {
    // The search is depth first in child order: the first matching button is clicked and the
    // search stops there, so nested panels are searched before later siblings.
    for (Component k : c.getComponents())
      if (k instanceof AbstractButton && command.equals(((AbstractButton) k).getActionCommand())) {
        ((AbstractButton) k).doClick();
        return true;
      } else if (k instanceof Container && press((Container) k, command)) return true;
    // Returning false lets a caller assert that the button existed, as the Cancel pass of
    // cancelOrClosingKeepsTheOldValues does.
    return false;
  }

  static void close(Window w) {
    // Dispatching WINDOW_CLOSING runs the window's own close handling, as the title-bar close
    // button would, rather than hiding the window directly.
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }

  /** Picks a row of an AWT list as a click does: selects it and tells the item listeners. */
  static void pick(java.awt.List list, int row) {
    // In AWT, List.select does not fire item events by itself, so each listener is called by hand
    // with the row as the item.
    list.select(row);
    for (ItemListener l : list.getItemListeners())
      l.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
  }

  @After public void closeFrame() {
    // The main frame is static; disposing it keeps it from showing under the next test's window
    // lookups.
    Guiffy.mainFrame.dispose();
  }

  @Test public void ignoreCaseOkRerunsWithCaseIgnored() throws Exception {
    Guiffy g = open(tmp, "Alpha\nbeta\n", "alpha\nbeta\n");
    assertEquals(" 1<Alpha\n 2 beta\n", Guiffy.leftArea.getText());
    menu(g, "Ignor", IgnoreDialog.class, d -> { d.IgnoreCase.setSelected(true); press(d, "OK"); });
    assertEquals(" 1 Alpha\n 2 beta\n", Guiffy.leftArea.getText());
    assertEquals(" 1 Alpha\n 2 beta\n", Guiffy.rightArea.getText());
  }

  @Test public void showOkRerunsAndKeepsSubfolders() throws Exception {
    Guiffy g = open(tmp, "one\ntwo\n", "one\nTWO\n");
    // includeSubfolders is set outside the dialog; the dialog must show it checked, and OK must
    // keep it while applying the other choices.
    Guiffy.includeSubfolders = true; // subfolders on, as -r sets it
    menu(g, "Show", ShowDialog.class, d -> {
      assertTrue(d.checkSubs.isSelected());
      d.checkLino.setSelected(false);
      d.choiceTabs.select("4");
      press(d, "OK");
    });
    assertFalse(Guiffy.showLineNumbers);
    assertEquals(4, Guiffy.tabSize);
    assertTrue(Guiffy.includeSubfolders);
    // With line numbers off, each row is only mark and text: " one" is the same in both files,
    // "<two" differs.
    assertEquals(" one\n<two\n", Guiffy.leftArea.getText());
  }

  @Test public void fontsOkAppliesTheFont() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    assertFalse(Guiffy.matchFont.isBold());
    menu(g, "Fonts", FontDialog.class, d -> {
      for (Component k : d.getContentPane().getComponents()) // the label must not cover the box
        if (k instanceof JLabel) assertFalse(k.getBounds().intersects(d.choiceSize.getBounds()));
      d.choiceSize.select("16");
      d.checkBold.doClick();
      press(d, "OK");
    });
    // OK copies the choices into both the match font and the match style, so both are checked.
    assertTrue(Guiffy.matchFont.isBold());
    assertEquals(16, Guiffy.matchFont.getSize());
    assertTrue(StyleConstants.isBold(Guiffy.matchStyle));
  }

  @Test public void colorsOkAppliesTheColours() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    Color c = new Color(1, 2, 3);
    menu(g, "Color", ColorDialog.class, d -> { d.colorChooser.setColor(c); press(d, "OK"); });
    // A single colour from the chooser must reach the stored setting, both text areas and the
    // status field.
    assertEquals(c, Guiffy.backgroundColor);
    assertEquals(c, Guiffy.leftArea.getBackground());
    assertEquals(c, Guiffy.rightArea.getBackground());
    assertEquals(c, Guiffy.statusField.getBackground());
  }

  @Test public void stylesOkAppliesTheStyle() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    // pick fires the item listeners as a click would, so the dialog takes row 1; the asserted
    // colours and the bold insert font are what OK applies for that row.
    menu(g, "Style", StyleDialog.class, d -> { pick(d.styleList, 1); press(d, "OK"); });
    assertEquals(new Color(0, 20, 0), Guiffy.backgroundColor);
    assertEquals(new Color(0, 20, 0), Guiffy.leftArea.getBackground());
    assertEquals(new Color(50, 100, 0), Guiffy.deleteColor);
    assertEquals(new Color(50, 100, 0), StyleConstants.getForeground(Guiffy.deleteStyle));
    assertEquals(new Color(0, 225, 0), Guiffy.insertColor);
    assertTrue(Guiffy.insertFont.isBold());
  }

  @Test public void fileTypesOkStoresTheChoiceAndTheNewType() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    // n is the count before the dialog opens, so the size check shows that New added exactly one
    // type.
    int n = Guiffy.filterNames.size();
    menu(g, "Ftype", FileTypesDialog.class, d -> {
      d.FileTypesDesc.setSelectedIndex(2);
      press(d, "Select");
      press(d, "New");
      press(d, "OK");
    });
    // Select makes index 2 the current filter; New appends an entry with the default name and
    // extension, and OK saves both.
    assertEquals(2, Guiffy.currentFilterIndex);
    assertEquals(n + 1, Guiffy.filterNames.size());
    assertEquals("New file type", Guiffy.filterNames.lastElement());
    assertEquals(".ext", Guiffy.filterExtensions.lastElement());
  }

  @Test public void fileTypesRemoveKeepsTheChosenTypeOrFallsBackToAll() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    int n = Guiffy.filterNames.size();
    Object last = Guiffy.filterNames.lastElement();
    menu(g, "Ftype", FileTypesDialog.class, d -> {
      // The last type is made current first; removing row 2 then shifts it down one place, and the
      // current index must follow it.
      d.FileTypesDesc.setSelectedIndex(n - 1);
      press(d, "Select");
      d.FileTypesDesc.setSelectedIndex(2);
      press(d, "Remove");
      press(d, "OK");
    });
    // Comparing by name, not by index, proves the current index moved down when row 2 went.
    assertEquals(last, Guiffy.filterNames.elementAt(Guiffy.currentFilterIndex));
    // The reopened dialog removes one more row; afterwards the current index must be 0 and two
    // types fewer remain.
    menu(g, "Ftype", FileTypesDialog.class, d -> { press(d, "Remove"); press(d, "OK"); });
    assertEquals(0, Guiffy.currentFilterIndex);
    assertEquals(n - 2, Guiffy.filterNames.size());
  }

  @Test public void fileTypesTypingOverTheFirstLeavesTheLast() throws Exception {
    Guiffy g = open(tmp, "one\n", "two\n");
    Object name = Guiffy.filterNames.lastElement(), exts = Guiffy.filterExtensions.lastElement();
    menu(g, "Ftype", FileTypesDialog.class, d -> {
      d.FileTypesDesc.setSelectedIndex(d.FileTypesDesc.getItemCount() - 1);
      // Selecting the last row and then row 0 means typed text must land on row 0, not on the row
      // selected before it.
      d.FileTypesDesc.setSelectedIndex(0);
      for (JComboBox box : new JComboBox[] {d.FileTypesDesc, d.FileTypesExts}) {
        JTextField typed = (JTextField) box.getEditor().getEditorComponent();
        typed.setText("typed");
        // postActionEvent fires the editor field's action listeners as Enter would, so the combo
        // box takes the typed text as its edit.
        typed.postActionEvent();
      }
      press(d, "OK");
    });
    assertEquals(name, Guiffy.filterNames.lastElement());
    assertEquals(exts, Guiffy.filterExtensions.lastElement());
  }

  @Test public void cancelOrClosingKeepsTheOldValues() throws Exception {
    Guiffy g = open(tmp, "Alpha\nbeta\n", "alpha\nbeta\n");
    String left = Guiffy.leftArea.getText();
    Font font = Guiffy.matchFont;
    Color back = Guiffy.backgroundColor;
    int types = Guiffy.filterNames.size(), cur = Guiffy.currentFilterIndex;
    // Every dialog runs twice, first left by Cancel and then by the window close, each after
    // changing a setting; nothing may change either way.
    for (int i = 0; i < 2; i++) {
      // press returns false if there is no Cancel button; the failed assertion inside act is then
      // rethrown by menu.
      Consumer<Window> quit = i == 0 ? w -> assertTrue(press(w, "Cancel")) : w -> close(w);
      menu(g, "Ignor", IgnoreDialog.class, d -> { d.IgnoreCase.setSelected(true); quit.accept(d); });
      menu(g, "Show", ShowDialog.class, d -> { d.checkLino.setSelected(false); quit.accept(d); });
      menu(g, "Fonts", FontDialog.class, d -> { d.checkBold.doClick(); quit.accept(d); });
      menu(g, "Color", ColorDialog.class, d -> { d.colorChooser.setColor(Color.BLUE); quit.accept(d); });
      menu(g, "Style", StyleDialog.class, d -> { pick(d.styleList, 1); quit.accept(d); });
      menu(g, "Ftype", FileTypesDialog.class, d -> {
        d.FileTypesDesc.setSelectedIndex(2);
        press(d, "Select");
        press(d, "New");
        quit.accept(d);
      });
    }
    // shown again, the File types list holds none of the canceled new types for OK to save
    menu(g, "Ftype", FileTypesDialog.class, d -> press(d, "OK"));
    assertFalse(Guiffy.ignoreWhitespace || Guiffy.ignoreCase);
    assertTrue(Guiffy.showLineNumbers);
    // assertSame checks that the font and colour objects were never replaced, which is stricter
    // than being equal.
    assertSame(font, Guiffy.matchFont);
    assertSame(back, Guiffy.backgroundColor);
    assertEquals(back, Guiffy.leftArea.getBackground());
    assertEquals(cur, Guiffy.currentFilterIndex);
    assertEquals(types, Guiffy.filterNames.size());
    assertEquals(left, Guiffy.leftArea.getText());
  }
}
