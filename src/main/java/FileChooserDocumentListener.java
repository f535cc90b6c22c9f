/*
 * Keeps the dialog's approve button enabled only while hasFileName is true, rechecking after each
 * insertion or removal; changedUpdate does nothing.
 */
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FileChooserDocumentListener implements DocumentListener
{
    public final FileChooserDialog dialog;

    public FileChooserDocumentListener(FileChooserDialog dialog) 
    {

        this.dialog = dialog;
    }

	public final void changedUpdate(DocumentEvent e) 
	{
	}

	public final void insertUpdate(DocumentEvent e) 
	{
		// Edits that arrive while the button is still null are skipped.
		if(dialog.approveButton!=null)
			dialog.approveButton.setEnabled(dialog.hasFileName());
	}

	public final void removeUpdate(DocumentEvent e) 
	{
		if(dialog.approveButton!=null)
			dialog.approveButton.setEnabled(dialog.hasFileName());
	}
}
