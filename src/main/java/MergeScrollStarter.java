import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class MergeScrollStarter implements Runnable
{

  public MergeScrollStarter(int position, Color color, int block, FontMetrics metrics, Guiffy guiffy1)
  {
    this.position = position;
    this.color = color;
    this.block = block;
    this.metrics = metrics;
    guiffy = guiffy1;
  }

  public final void run()
  {
    // Queued in this order, so the reset to the top runs before the scroll to the first block.
    SwingUtilities.invokeLater(new MergeScrollResetTask());
    SwingUtilities.invokeLater(new FirstBlockScroll(position, color, block, metrics, guiffy));
  }

  public final Guiffy guiffy;
  public final Color color;
  public final FontMetrics metrics;
  public final int block;
  public final int position;
}
