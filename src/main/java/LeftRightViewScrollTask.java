/*
 * Moves the split divider to the middle, sets the side-by-side scroll bar's block increment to its
 * visible extent, and then queues a LeftRightViewScrollValueSetter that applies the stored value
 * later on the event queue.
 */
import javax.swing.SwingUtilities;

public final class LeftRightViewScrollTask implements Runnable
{
    public LeftRightViewScrollTask(Guiffy guiffy1, int value)
    {
        guiffy = guiffy1;
        this.value = value;
    }

    public final void run()
    {
        guiffy.setDividerLocation(0.5);
        Guiffy.sideBySideScrollBar.setBlockIncrement(Guiffy.sideBySideScrollBar.getModel().getExtent());
        // Queued so the value is applied after events already pending.
        SwingUtilities.invokeLater(new LeftRightViewScrollValueSetter(value));
    }

    public final int value;
    public final Guiffy guiffy;
}
