public final class ResetCenterScrollTask implements Runnable {

  public final void run() {
    // Setting the value to 0 scrolls the in-line pane to its top.
    Guiffy.centerScrollBar.setValue(0);
  }
}
