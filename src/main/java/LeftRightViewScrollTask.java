import javax.swing.SwingUtilities;

public final class LeftRightViewScrollTask implements Runnable
{
    public LeftRightViewScrollTask(Guiffy guiffy1, int ratio)
    {
        guiffy = guiffy1;
        // The ratio argument is stored as the scroll value, not used as a divisor.
        value = ratio;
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
