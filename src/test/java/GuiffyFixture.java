import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * Builds what Guiffy.main builds once its evaluation check is behind it: the scroll bars and
 * meters, the bundle, the frame and the Guiffy pane, with user.home in a temporary folder. The
 * tests then drive the real classes, as the menus do.
 */
public class GuiffyFixture {

  public static Guiffy start(File home) {
    // As at a fresh start, when a test class's earlier tests left the static state behind: side
    // by side, nothing compared yet, so the new frame's resize events change no view, and no
    // file types yet, which each new Guiffy adds.
    Guiffy.directoryMode = false;
    Guiffy.sideBySideMode = true;
    Guiffy.centerLineCount = Guiffy.leftLineCount = 0;
    Guiffy.filterNames.clear();
    Guiffy.filterExtensions.clear();
    System.setProperty("user.home", home.getPath());
    Guiffy.centerScrollBar = new JScrollBar(Adjustable.VERTICAL);
    Guiffy.sideBySideScrollBar = new JScrollBar(Adjustable.VERTICAL);
    Guiffy.centerMeter = new JGuifMeter();
    Guiffy.leftMeter = new JGuifMeter();
    Guiffy.rightMeter = new JGuifMeter();
    ResourceUtil.loadBundle("resources.Guiffy");
    JFrame frame = new JFrame("Guiffy 1.4");
    Guiffy diff = new Guiffy(frame);
    frame.setSize(Guiffy.defaultBounds.width, Guiffy.defaultBounds.height);
    diff.setPreferredSize(new Dimension(Guiffy.defaultPanelBounds.width,
        Guiffy.defaultPanelBounds.height));
    frame.pack();
    frame.setVisible(true);
    return diff;
  }

  /** Sets the names as main does for "first second" on the command line, then compares. */
  public static void compare(Guiffy diff, File first, File second) {
    Guiffy.firstFileName = first.getPath();
    Guiffy.firstFilePath = first.getPath();
    Guiffy.secondFileName = second.getPath();
    Guiffy.secondFilePath = second.getPath();
    diff.runCompare();
  }

  /** Sends a menu command on the event thread, as the menus do. */
  public static void send(Guiffy diff, String command) throws Exception {
    SwingUtilities.invokeAndWait(() -> new MenuCommandListener(diff).actionPerformed(
        new ActionEvent(diff, ActionEvent.ACTION_PERFORMED, command)));
  }

  public static File write(File dir, String name, String text) throws IOException {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }
}
