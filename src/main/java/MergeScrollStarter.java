/*
 * Starts the merge scroll chain by queueing two tasks on the event thread. The first resets the
 * merge pane to the top. The second is FirstBlockScroll, which gets the stored position, color,
 * offset and metrics. Because invokeLater keeps queue order, the reset runs before the block
 * scroll.
 */
import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class MergeScrollStarter implements Runnable
{

  public MergeScrollStarter(int position, Color color, int cursorOffset, FontMetrics metrics, Guiffy guiffy1)
  {
    this.position = position;
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    guiffy = guiffy1;
  }

  public final void run()
  {
    SwingUtilities.invokeLater(new MergeScrollResetTask());
    SwingUtilities.invokeLater(new FirstBlockScroll(position, color, cursorOffset, metrics, guiffy));
  }

  public final Guiffy guiffy;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
  public final int position;
}
