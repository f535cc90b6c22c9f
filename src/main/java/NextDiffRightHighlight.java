import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Deferred task that highlights the character at cursorOffset in the right area, then stores the
 * offset in rightCursor.
 */
public final class NextDiffRightHighlight implements Runnable
{
    public NextDiffRightHighlight(int cursorOffset, Color color, FontMetrics metrics, Guiffy in)
    {
        this.cursorOffset = cursorOffset;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.rightArea, cursorOffset, metrics, color);
        Guiffy.rightCursor = cursorOffset;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int cursorOffset;
}
