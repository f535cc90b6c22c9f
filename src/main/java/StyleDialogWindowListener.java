/**
 * Passes a StyleDialog to DialogWindowListener and adds no behaviour of its own.
 */
public class StyleDialogWindowListener extends DialogWindowListener {

  public StyleDialogWindowListener(StyleDialog d) {
    super(d);
  }
}
