public final class TopBottomViewScrollValueSetter implements Runnable
{
    public final void run()
    {
        // Sets the left scroll bar to the stored value when run.
        Guiffy.leftScrollBar.setValue(value);
    }

    public TopBottomViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
