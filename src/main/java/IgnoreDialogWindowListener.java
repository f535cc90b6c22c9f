/**
 * Passes an IgnoreDialog to DialogWindowListener and adds no behaviour of its own.
 */
public class IgnoreDialogWindowListener extends DialogWindowListener {

  public IgnoreDialogWindowListener(IgnoreDialog d) {
    super(d);
  }
}
