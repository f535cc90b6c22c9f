import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* This class responds if a button in the Filetypes dialog was clicked
*/ 
public class FileTypesActionListener implements ActionListener
{

public final FileTypesDialog dialog;
    public FileTypesActionListener(FileTypesDialog dialog) {

        this.dialog = dialog;
    }	

    public final void actionPerformed(ActionEvent e) {
        final String actionCommand = e.getActionCommand();
             if (actionCommand.equals("Select")) {
	             // The index is recorded here, kept on its row by Remove, and reaches currentFilterIndex on
	             // OK. It is -1 when no row is selected.
	             dialog.chosenTypeIndex = dialog.FileTypesDesc.getSelectedIndex();
	             return;
             }
             else if (actionCommand.equals("New")) {
	             // Entries are added to both lists together so row l of each stays paired.
	             dialog.FileTypesDesc.addItem(ResourceUtil.getString("td_newdesc")); 
	             dialog.FileTypesExts.addItem(ResourceUtil.getString("td_newexts")); 
	             int nitems =dialog.FileTypesDesc.getItemCount();
				 dialog.FileTypesExts.setSelectedIndex(nitems-1) ;
				 dialog.FileTypesDesc.setSelectedIndex(nitems-1) ;
				 return;
             }
             else if (actionCommand.equals("Remove")) {
				 int removeIndex = dialog.FileTypesDesc.getSelectedIndex();
				 // removeIndex > 0 also keeps removeIndex-1 a valid index for the reselect below.
				 if (removeIndex > 0) // The first item cannot be removed
			     {
		    		 dialog.FileTypesDesc.removeItemAt(removeIndex);
		    		 dialog.FileTypesExts.removeItemAt(removeIndex);
		    		 // The chosen type keeps its row as later rows move up; if it is the one
		    		 // removed, the choice falls back to the first item.
		    		 if (dialog.chosenTypeIndex == removeIndex) dialog.chosenTypeIndex = 0;
		    		 else if (dialog.chosenTypeIndex > removeIndex) dialog.chosenTypeIndex--;
			   		 dialog.FileTypesExts.setSelectedIndex(removeIndex-1) ;
			  		 dialog.FileTypesDesc.setSelectedIndex(removeIndex-1) ;
			  	 }
				 return;
             }
             else if (actionCommand.equals("OK")) {
	             // OK rebuilds both vectors in row order from the paired lists, so the lists must
	             // have equal lengths.
	             Guiffy.currentFilterIndex = dialog.chosenTypeIndex ;
	             int nitems =dialog.FileTypesDesc.getItemCount();
	             String desc ;
				 String exts ;
	             Guiffy.filterNames.removeAllElements() ;
				 Guiffy.filterExtensions.removeAllElements() ;
	             for (int l=0; l < nitems; l++)
				 {
					 desc = (String)dialog.FileTypesDesc.getItemAt(l) ;
					 exts = (String)dialog.FileTypesExts.getItemAt(l) ;
					 Guiffy.filterNames.addElement(desc) ;
					 Guiffy.filterExtensions.addElement(exts) ;
				}
             }
            // Reached for OK and any other command such as Cancel. Select, New and Remove return
            // above and keep the dialog open.
            dialog.setVisible(false);
    }
}
