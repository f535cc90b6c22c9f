import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class JGuifScroll extends JScrollPane {

  public JGuifScroll(Component component, int vert, int horiz) {
    super(component, vert, horiz);
  }

  // Uses the vertical scroll bar shared through Guiffy
  public final JScrollBar createVerticalScrollBar() {
    return Guiffy.sideBySideScrollBar;
  }

}
