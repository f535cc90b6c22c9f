public final class ResetSideBySideScrollTask implements Runnable {

  public final void run() {
    // Setting the value to 0 scrolls both side-by-side panes to their top.
    Guiffy.sideBySideScrollBar.setValue(0);
  }
}
