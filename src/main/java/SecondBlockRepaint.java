import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;

public final class SecondBlockRepaint implements Runnable
{

  public SecondBlockRepaint(Color color, int block, FontMetrics metrics, Guiffy guiffy1)
  {
    this.color = color;
    this.block = block;
    this.metrics = metrics;
    guiffy = guiffy1;
  }

  public final void run()
  {
    // Same steps as MergeCursorRepaint: restore the cursor, highlight the block and record it as
    // mergeCursor.
    Guiffy.mainFrame.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    guiffy.highlightChar(Guiffy.mergeArea, block, metrics, color);
    Guiffy.mergeCursor = block;
    // Paints at once instead of waiting for a queued repaint, before moving on to the next change.
    Guiffy.mainSplitPane.paintImmediately(0,0,Guiffy.mainSplitPane.getWidth(), Guiffy.mainSplitPane.getHeight());
    guiffy.scrollToNextChange();
  }

  public final Guiffy guiffy;
  public final Color color;
  public final FontMetrics metrics;
  public final int block;
}
