public final class SingleViewScrollValueSetter implements Runnable
{
    /**
     * No extra sync task here; this only sets the in-line scroll bar's value.
     */
    public final void run()
    {
        Guiffy.centerScrollBar.setValue(value);
    }

    public SingleViewScrollValueSetter(int value)
    {
        this.value = value;
    }

    public final int value;
}
