/*
 * Starts the merge-view scroll chain by posting two tasks: a ScrollBarResetTask, then a
 * ScrollToBlockTask that carries all five constructor values unchanged.
 */
import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class HighlightStartTask implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
  public final int offset;

  public HighlightStartTask(final int offset, final Color color,
      final int cursorOffset, final FontMetrics metrics, final Guiffy editor) {
    this.offset = offset;
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    this.editor = editor;
  }

  /**
   * Both tasks run after this one returns, and in the order posted, so the reset comes before the
   * scroll.
   */
  public final void run() {
    // reset the scrollbar
    SwingUtilities.invokeLater(new ScrollBarResetTask());
    // scroll the view
    SwingUtilities.invokeLater(new ScrollToBlockTask(offset, color, cursorOffset,
        metrics, editor));
  }
}
