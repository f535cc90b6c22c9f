public final class LeftRightViewScrollValueSetter implements Runnable
{
    public final void run()
    {
        // Sets the side-by-side scroll bar to the stored value when run.
        Guiffy.sideBySideScrollBar.setValue(value);
    }

    public LeftRightViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
