/*
 * A Runnable that calls the editor's highlightChar on the static rightArea at cursorOffset with
 * the given metrics and colour, and then records that offset in the shared static rightCursor. All
 * four fields are fixed when the task is built, so one instance always repeats the same highlight.
 */
import java.awt.Color;
import java.awt.FontMetrics;

public final class PrevDiffRightHighlight implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int cursorOffset;

  public PrevDiffRightHighlight(final int cursorOffset, final Color color,
      final FontMetrics metrics, final Guiffy editor) {
    this.cursorOffset = cursorOffset;
    this.color = color;
    this.metrics = metrics;
    this.editor = editor;
  }

  public final void run() {
    editor.highlightChar(Guiffy.rightArea, cursorOffset, metrics, color);
    // This sets the cursor that style-21 views draw over rightArea.
    Guiffy.rightCursor = cursorOffset;
  }
}
