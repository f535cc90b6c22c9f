/*
 * Holds a block offset, a colour, a cursor offset, font metrics and the editor. When run, it
 * queues two tasks on the Swing event thread, a TopScrollReset first and then a SecondBlockScroll
 * built from the same five values, so they run in that order.
 */
import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class HighlightTask implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
  public final int offset;

  public HighlightTask(final int offset, final Color color, final int cursorOffset,
      final FontMetrics metrics, final Guiffy editor) {
    this.offset = offset;
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    this.editor = editor;
  }

  public final void run() {
    SwingUtilities.invokeLater(new TopScrollReset());
    SwingUtilities.invokeLater(new SecondBlockScroll(offset, color, cursorOffset,
        metrics, editor));
  }
}
