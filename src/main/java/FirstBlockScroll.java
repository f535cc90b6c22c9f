/*
 * Runs after MergeScrollStarter's queued reset. It scrolls the merge area so the view rectangle of
 * position is visible, then queues MergeCursorRepaint so the highlight follows that scroll.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public final class FirstBlockScroll implements Runnable
{
  public FirstBlockScroll(int position, Color color, int cursorOffset, FontMetrics metrics, Guiffy guiffy1)
  {
    this.position = position;
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    guiffy = guiffy1;
  }

  public final void run()
  {
    Rectangle rect = new Rectangle(0, 0, 0, 0);
    // If modelToView throws, the zero-size rectangle at 0,0 is scrolled to instead and the repaint
    // is still queued.
    try
    {
      rect = Guiffy.mergeArea.modelToView(position);
    }
    catch (Exception _ex)
    {
      System.err.println("Merge: 1st Block Bad Loc.");
    }
   
    Guiffy.mergeArea.scrollRectToVisible(rect);
    SwingUtilities.invokeLater(new MergeCursorRepaint(color, cursorOffset, metrics, guiffy));
  }

  public final Guiffy guiffy;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
  public final int position;
}
