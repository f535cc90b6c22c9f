public final class SingleViewScrollValueSetter implements Runnable
{
    /**
     * No extra sync task here; this only sets the right scroll bar's value.
     */
    public final void run()
    {
        // Moves the right scroll bar, not the left, to the stored value.
        Guiffy.rightScrollBar.setValue(value);
    }

    public SingleViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
