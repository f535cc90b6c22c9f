/**
 * Scrolls the merge pane's vertical scroll bar back to its top.
 */
public final class ScrollBarResetTask implements Runnable {

  public final void run() {
    Guiffy.mergeScrollPane.getVerticalScrollBar().setValue(0);
  }
}
