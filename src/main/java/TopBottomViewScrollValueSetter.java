public final class TopBottomViewScrollValueSetter implements Runnable
{
    public final void run()
    {
        // Sets the side-by-side scroll bar to the stored value when run.
        Guiffy.sideBySideScrollBar.setValue(value);
    }

    public TopBottomViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
