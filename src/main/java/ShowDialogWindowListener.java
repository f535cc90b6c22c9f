/**
 * Passes a ShowDialog to DialogWindowListener and adds no behaviour of its own.
 */
public class ShowDialogWindowListener extends DialogWindowListener {

  public ShowDialogWindowListener(ShowDialog d) {
    super(d);
  }
}
