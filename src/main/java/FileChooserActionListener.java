/*
 * Forwards every action event it gets to the dialog's updateSelectedFiles and ignores the event's
 * contents.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**
 * Implementation of Action Listener for FileChooserDialog
 */
public class FileChooserActionListener implements ActionListener
{
	public final FileChooserDialog dialog;
	
	public  FileChooserActionListener(FileChooserDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.updateSelectedFiles();
	}
	
}
