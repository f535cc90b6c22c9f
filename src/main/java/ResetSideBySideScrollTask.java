public final class ResetSideBySideScrollTask implements Runnable {

  public final void run() {
    // Setting the value to 0 scrolls the left pane to its top.
    Guiffy.leftScrollBar.setValue(0);
  }
}
