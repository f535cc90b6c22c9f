public final class ResetCenterScrollTask implements Runnable {

  public final void run() {
    // Setting the value to 0 scrolls the right pane to its top.
    Guiffy.rightScrollBar.setValue(0);
  }
}
