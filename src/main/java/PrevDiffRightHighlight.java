import java.awt.Color;
import java.awt.FontMetrics;

public final class PrevDiffRightHighlight implements Runnable {
  public final Guiffy editor;
  public final Color color;
  public final FontMetrics metrics;
  public final int line;

  public PrevDiffRightHighlight(final int line, final Color color,
      final FontMetrics metrics, final Guiffy editor) {
    this.line = line;
    this.color = color;
    this.metrics = metrics;
    this.editor = editor;
  }

  public final void run() {
    editor.highlightChar(Guiffy.rightArea, line, metrics, color);
    // This sets the cursor that style-21 views draw over rightArea.
    Guiffy.rightCursor = line;
  }
}
