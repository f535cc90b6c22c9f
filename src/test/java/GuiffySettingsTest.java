import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.util.Vector;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 8: save settings, and read them (and the recent files) back at the next start. */
public class GuiffySettingsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static boolean expiredDialogShowing() {
    for (Window w : Window.getWindows())
      if (w instanceof Dialog && w.isShowing() && ResourceUtil.getString("cd_EvalExpire.title")
          .equals(((Dialog) w).getTitle()))
        return true;
    return false;
  }

  @Test(timeout = 60000) public void savedSettingsAreReadAtTheNextStart() throws Exception {
    final Guiffy diff = GuiffyFixture.start(tmp.getRoot());
    Guiffy.ignoreWhitespace = true;
    Guiffy.diffsOnly = true;
    Guiffy.includeSubfolders = true;
    Guiffy.tabSize = 4;
    Guiffy.contextLines = 3;
    Guiffy.matchFont = new Font("Serif", Font.ITALIC, 15);
    Guiffy.insertColor = Color.BLUE;
    // What File > Open does once both files are chosen.
    diff.addRecentFile("one.txt", "two.txt");
    diff.saveRecents();
    GuiffyFixture.send(diff, "SavSet");
    assertTrue(new File(tmp.getRoot(), "GuiffySettings.sob").isFile());

    // Back to the defaults, then start as the program does; no key file, so main stops at the
    // evaluation message, after it has read the settings. The message is left open: its OK exits.
    Guiffy.ignoreWhitespace = Guiffy.diffsOnly = Guiffy.includeSubfolders = false;
    Guiffy.tabSize = Guiffy.contextLines = 8;
    Guiffy.matchFont = new Font("Monospaced", Font.PLAIN, 12);
    Guiffy.insertColor = Guiffy.greenColor;
    Guiffy.recentFirstFiles = new Vector(8);
    Guiffy.recentSecondFiles = new Vector(8);
    Thread main = new Thread(() -> {
      try { Guiffy.main(new String[0]); } catch (Exception e) { e.printStackTrace(); }
    });
    main.setDaemon(true);
    main.start();
    while (!expiredDialogShowing()) Thread.sleep(50);

    assertTrue(Guiffy.ignoreWhitespace);
    assertTrue(Guiffy.diffsOnly);
    assertTrue(Guiffy.includeSubfolders);
    assertEquals(4, Guiffy.tabSize);
    assertEquals(3, Guiffy.contextLines);
    assertEquals(new Font("Serif", Font.ITALIC, 15), Guiffy.matchFont);
    assertEquals(Color.BLUE, Guiffy.insertColor);
    assertEquals("[one.txt]", Guiffy.recentFirstFiles.toString());
    assertEquals("[two.txt]", Guiffy.recentSecondFiles.toString());
  }
}
