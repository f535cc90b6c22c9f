import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Deferred task that highlights the given line in the left area, then records it as the left caret
 * line.
 */
public final class PrevDiffLeftHighlight implements Runnable
{
    public PrevDiffLeftHighlight(int line, Color color, FontMetrics metrics, Guiffy in)
    {
        this.line = line;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.leftArea, line, metrics, color);
        Guiffy.leftCursor = line;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int line;
}
