public final class LeftRightViewScrollValueSetter implements Runnable
{
    public final void run()
    {
        // Sets the left scroll bar to the stored value when run.
        Guiffy.leftScrollBar.setValue(value);
    }

    public LeftRightViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
