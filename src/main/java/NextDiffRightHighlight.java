import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Deferred task that highlights the given line in the right area, then stores it in rightCursor.
 */
public final class NextDiffRightHighlight implements Runnable
{
    public NextDiffRightHighlight(int line, Color color, FontMetrics metrics, Guiffy in)
    {
        this.line = line;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.rightArea, line, metrics, color);
        Guiffy.rightCursor = line;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int line;
}
