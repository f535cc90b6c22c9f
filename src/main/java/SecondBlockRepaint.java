/*
 * Runs last, after SecondBlockScroll has brought the block into view. paintImmediately redraws the
 * whole split pane at once, before scrollToNextChange is called, so the highlight is drawn before
 * the view moves on.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;

public final class SecondBlockRepaint implements Runnable
{

  public SecondBlockRepaint(Color color, int cursorOffset, FontMetrics metrics, Guiffy guiffy1)
  {
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    guiffy = guiffy1;
  }

  public final void run()
  {
    // Same steps as MergeCursorRepaint: restore the cursor, highlight the block and record it as
    // mergeCursor.
    Guiffy.mainFrame.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    guiffy.highlightChar(Guiffy.mergeArea, cursorOffset, metrics, color);
    Guiffy.mergeCursor = cursorOffset;
    Guiffy.mainSplitPane.paintImmediately(0,0,Guiffy.mainSplitPane.getWidth(), Guiffy.mainSplitPane.getHeight());
    // Called only after mergeCursor holds the new offset.
    guiffy.scrollToNextChange();
  }

  public final Guiffy guiffy;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;
}
