/*
 * Handles item events from a FileTypesDialog's descriptions box. It moves the extensions box to
 * the same row. When nothing is selected and the final row was the last one chosen, it swaps that
 * final item for the event's item and reselects it.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class responds if the contents of the descriptions dropdown box have been changed
 */
public class FileTypesDescListener implements ItemListener
{
     public final FileTypesDialog dialog;
     /**
      * Last row that had a real selection, starting at 0; a -1 selection leaves it unchanged.
      */
     public int lastIndex ;

         public FileTypesDescListener(FileTypesDialog dialog) {
 
             this.dialog = dialog;
             lastIndex = 0 ;
         }
 
         /*
          * type has changed
          */
         public final void itemStateChanged(ItemEvent e) {
 
         int nitems ;
         String lastItemText ;
                 int currentSel = dialog.FileTypesDesc.getSelectedIndex();
                 String currentStringItem = (String)dialog.FileTypesDesc.getItemAt(currentSel);
                 if (currentSel >= 0)
                         lastIndex = currentSel ;

                 // Keep the extensions list on the same index
                 int extsIndex = dialog.FileTypesExts.getSelectedIndex ();
                 if (currentSel >= 0 && currentSel != extsIndex)
                 {
                         dialog.FileTypesExts.setSelectedIndex(currentSel);
                 }



                 nitems = dialog.FileTypesDesc.getItemCount() ;
             if ((currentSel < 0) && (lastIndex == nitems -1)    && (currentStringItem == null))
             {
                         lastItemText = (String)dialog.FileTypesDesc.getItemAt(lastIndex) ;
                         // No swap is needed when the final item already equals the event's item.
                         if (lastItemText.equals(e.getItem()))
                                 return ;
                         // Removing and then adding puts the new item back in the final row: with
                         // 3 items, row 2 is replaced and row 2 is reselected.
                         dialog.FileTypesDesc.removeItemAt(lastIndex);
                         dialog.FileTypesDesc.addItem(e.getItem()) ;
                         dialog.FileTypesDesc.setSelectedIndex(nitems-1) ;
                 }
 
         }
}
