import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exits the application when the window is closed.
 */
public final class ExitOnClose extends WindowAdapter {

  public final void windowClosing(WindowEvent e) {
    // Ends the JVM with status 0 as soon as the window starts closing.
    System.exit(0);
  }
}
