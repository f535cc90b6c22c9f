public final class LeftScrollValueSetter implements Runnable
{
    /**
     * No extra sync task here; this only sets the right scroll bar's value.
     */
    public final void run()
    {
        // Moves the right scroll bar, not the left, to the stored value.
        Guiffy.rightScrollBar.setValue(value);
    }

    public LeftScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
