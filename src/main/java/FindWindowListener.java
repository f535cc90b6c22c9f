/**
 * Closing the FindDialog window only hides it, as DialogWindowListener does.
 */
public class FindWindowListener extends DialogWindowListener {

  public FindWindowListener(FindDialog d) {
    super(d);
  }
}
