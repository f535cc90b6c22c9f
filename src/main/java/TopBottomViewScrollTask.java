/*
 * Calls guiffy.setDividerLocation(0.5) and sets the side-by-side bar's block increment to its
 * extent divided by divisor; extent 601 with divisor 2 gives 300, and divisor 0 throws. It then
 * queues the value setter.
 */
import javax.swing.SwingUtilities;

public final class TopBottomViewScrollTask implements Runnable
{
    public TopBottomViewScrollTask(Guiffy guiffy, int divisor, int value)
    {
        this.guiffy = guiffy;
        this.divisor = divisor;
        this.value = value;
    }

    public final void run()
    {
        guiffy.setDividerLocation(0.5D);
        Guiffy.sideBySideScrollBar.setBlockIncrement((Guiffy.sideBySideScrollBar.getModel().getExtent() / divisor));
        SwingUtilities.invokeLater(new TopBottomViewScrollValueSetter(value));
    }

    public final int value;
    public final int divisor;
    public final Guiffy guiffy;
}
