/**
 * Scrolls the merge scroll pane's vertical bar back to value 0, its top.
 */
public final class MergeScrollResetTask implements Runnable
{
  public final void run()
  {
      Guiffy.mergeScrollPane.getVerticalScrollBar().setValue(0);
  }

  public MergeScrollResetTask()
  {
  }
}
