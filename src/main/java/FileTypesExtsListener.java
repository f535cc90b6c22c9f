import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* This class responds if the contents of the extensions dropdown box have been
* changed
*/
public class FileTypesExtsListener implements ItemListener
{
public final FileTypesDialog dialog;
public int lastIndex ;

    public FileTypesExtsListener(FileTypesDialog dialog) {

        this.dialog = dialog;
        lastIndex = 0 ;
    }

    /* 
     * type has changed
     */
    public final void itemStateChanged(ItemEvent e) {
    
    	int nitems ;
    	String lastItemText ;
    	int currentSel = dialog.FileTypesExts.getSelectedIndex();
        String currentStringItem = (String)dialog.FileTypesExts.getItemAt(currentSel);

		// lastIndex keeps the last selection; typed text (index -1) leaves it.
		if (currentSel >= 0)
			lastIndex = currentSel ;

		nitems = dialog.FileTypesExts.getItemCount() ;
	    // Typed text leaves the selected index at -1 and getItemAt(-1) returns null. Only when the
	    // last entry was the last selection does the typed text replace it.
	    if ((currentSel < 0) && (lastIndex == nitems -1)	&& (currentStringItem == null))
	    {
			lastItemText = (String)dialog.FileTypesExts.getItemAt(lastIndex) ;
			// Unchanged text returns early, so the entry is not removed and re-added.
			if (lastItemText.equals(e.getItem()))
				return ;
			dialog.FileTypesExts.removeItemAt(lastIndex);
			dialog.FileTypesExts.addItem(e.getItem()) ;
			dialog.FileTypesExts.setSelectedIndex(nitems-1) ;
		}

    }
}
