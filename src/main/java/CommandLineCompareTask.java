/** Runs main's compare of the two files named on the command line, and the merge that -s or -m asks for. */
public final class CommandLineCompareTask implements Runnable
{
  public CommandLineCompareTask(Guiffy guiffy1, int merge, int autoMerge)
  {
    guiffy = guiffy1;
    this.merge = merge;
    this.autoMerge = autoMerge;
  }

  public final void run()
  {
    guiffy.runCompare();

    // -s takes precedence over -m when both are given.
    if(autoMerge == 1)
      guiffy.runSmartMerge();
    else if(merge == 1)
      guiffy.buildMergeView();
  }

  public final Guiffy guiffy;
  public final int merge;
  public final int autoMerge;
}
