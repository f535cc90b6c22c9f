/*
 * Scrolls mergeArea until the character at offset is visible, then queues a CursorResetTask with
 * the stored colour, cursor offset, metrics and editor, which runs afterwards on the Swing event
 * thread.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public final class ScrollToBlockTask implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
  public final int offset;

  public ScrollToBlockTask(final int offset, final Color color,
      final int cursorOffset, final FontMetrics metrics, final Guiffy editor) {
    this.offset = offset;
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    this.editor = editor;
  }

  public final void run() {
    // find the rectangle of the offset
    Rectangle view = new Rectangle(0, 0, 0, 0);
    // If modelToView throws, the message is printed and the empty rectangle at 0,0 is scrolled to
    // instead, so the cursor task is still queued.
    try {
      view = Guiffy.mergeArea.modelToView(offset);
    } catch (Exception e) {
      System.err.println("Merge: 1st Block Bad Loc.");
    }
    Guiffy.mergeArea.scrollRectToVisible(view);

    // restore the cursor and highlight
    SwingUtilities.invokeLater(new CursorResetTask(color, cursorOffset, metrics,
        editor));
  }
}
