/*
 * Calls guiffy.setDividerLocation(0.0) and sets the in-line bar's block increment to one visible
 * extent. It then queues setting the bar's value, so the value is set after this layout change.
 */
import javax.swing.SwingUtilities;

public final class SingleViewScrollTask implements Runnable
{
    public SingleViewScrollTask(Guiffy in, int value)
    {
        guiffy = in;
        this.value = value;
    }

    public final void run()
    {
        guiffy.setDividerLocation(0.0D);
        Guiffy.centerScrollBar.setBlockIncrement(Guiffy.centerScrollBar.getModel().getExtent());
        SwingUtilities.invokeLater(new SingleViewScrollValueSetter(value));
    }

    public final int value;
    public final Guiffy guiffy;
}
