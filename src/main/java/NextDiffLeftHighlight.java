import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Same steps as PrevDiffLeftHighlight: highlights the line in the left area, then records the left caret
 * line.
 */
public final class NextDiffLeftHighlight implements Runnable
{
    public NextDiffLeftHighlight(int line, Color color, FontMetrics metrics, Guiffy in)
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
