import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Deferred task that highlights the character at cursorOffset in the center area, then stores the
 * offset in centerCursor.
 */
public final class PrevDiffCenterHighlight implements Runnable
{
    public PrevDiffCenterHighlight(int cursorOffset, Color color, FontMetrics metrics, Guiffy in)
    {
        this.cursorOffset = cursorOffset;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.centerArea, cursorOffset, metrics, color);
        Guiffy.centerCursor = cursorOffset;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int cursorOffset;
}
