/**
 * Closing the FileTypesDialog window works like Cancel and hides the dialog.
 */
public class FileTypesWindowListener extends DialogWindowListener {

  public FileTypesWindowListener(FileTypesDialog d) {
    super(d);
  }
}
