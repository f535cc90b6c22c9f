/*
 * Final step of the merge-view scroll chain, posted by ScrollToBlockTask. It restores the default
 * pointer, records cursorOffset in Guiffy.mergeCursor, repaints the split pane at once and then
 * moves on to the next change.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;

public final class CursorResetTask implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;

  public CursorResetTask(final Color color, final int cursorOffset,
      final FontMetrics metrics, final Guiffy editor) {
    this.color = color;
    this.cursorOffset = cursorOffset;
    this.metrics = metrics;
    this.editor = editor;
  }

  public final void run() {
    // restore the default cursor
    Guiffy.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // This sets the cursor that style-0 views draw over mergeArea.
    editor.highlightChar(Guiffy.mergeArea, cursorOffset, metrics, color);
    // The offset is stored before the immediate repaint, so the style-0 StyledPlainView draws its
    // block here in that same paint.
    Guiffy.mergeCursor = cursorOffset;
    // repaint GUI
    Guiffy.mainSplitPane.paintImmediately(0, 0, Guiffy.mainSplitPane.getWidth(),Guiffy.mainSplitPane.getHeight());
    editor.scrollToNextChange();
  }
}
