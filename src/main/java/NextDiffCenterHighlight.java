import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Same steps as PrevDiffCenterHighlight: highlights the line in the center area, then stores it in
 * centerCursor.
 */
public final class NextDiffCenterHighlight implements Runnable
{
    public NextDiffCenterHighlight(int line, Color color, FontMetrics metrics, Guiffy in)
    {
        this.line = line;
        this.color = color;
        this.metrics = metrics;
        guiffy = in;
    }

    public final void run()
    {
        guiffy.highlightChar(Guiffy.centerArea, line, metrics, color);
        Guiffy.centerCursor = line;
    }

    public final Guiffy guiffy;
    public final Color color;
    public final FontMetrics metrics;
    public final int line;
}
