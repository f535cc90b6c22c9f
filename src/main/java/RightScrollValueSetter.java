public final class RightScrollValueSetter implements Runnable
{
    public final void run()
    {
        // Sets the left scroll bar to the stored value when run.
        Guiffy.leftScrollBar.setValue(value);
    }

    public RightScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
