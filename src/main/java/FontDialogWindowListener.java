/**
 * Closing the FontDialog window hides it without applying any changes.
 */
public class FontDialogWindowListener extends DialogWindowListener {

  public FontDialogWindowListener(FontDialog d) {
    super(d);
  }
}
