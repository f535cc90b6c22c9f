/**
 * When registered, closing the AboutDialog window only hides that dialog.
 */
public class AboutWindowListener extends DialogWindowListener {

  public AboutWindowListener(AboutDialog d) {
    super(d);
  }
}
