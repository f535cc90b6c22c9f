import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class JTogpScroll extends JScrollPane {

  public JTogpScroll(Component component, int vert, int horiz) {
    super(component, vert, horiz);
  }

  // Uses the vertical scroll bar shared through Guiffy
  public final JScrollBar createVerticalScrollBar() {
    // Returns the shared bar instead of a new one, tying this pane's vertical scrolling to
    // Guiffy.centerScrollBar.
    return Guiffy.centerScrollBar;
  }

}
