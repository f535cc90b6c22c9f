/*
 * On every item event, whether an item was selected or deselected, calls FontDialog.applySelection
 * for the dialog.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FontDialogChoiceListener
  implements ItemListener
{
    
    public final FontDialog dialog;

    public FontDialogChoiceListener(FontDialog dialog)
  {
    super();
    
        this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    FontDialog.applySelection(dialog);
  }
}
