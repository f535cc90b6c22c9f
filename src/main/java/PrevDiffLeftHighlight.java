import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Deferred task that highlights the character at cursorOffset in the left area, then stores the
 * offset in leftCursor.
 */
public final class PrevDiffLeftHighlight implements Runnable
{
    public PrevDiffLeftHighlight(int cursorOffset, Color color, FontMetrics metrics, Guiffy in)
    {
        this.cursorOffset = cursorOffset;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.leftArea, cursorOffset, metrics, color);
        Guiffy.leftCursor = cursorOffset;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int cursorOffset;
}
