/*
 * Same handling as FontDialogChoiceListener: every item event, selection or deselection, calls
 * FontDialog.applySelection on the dialog.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FontDialogNameListener
  implements ItemListener
{
    public final FontDialog dialog;
  public FontDialogNameListener(FontDialog dialog)
  {
    super();
    
        this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    FontDialog.applySelection(dialog);
  }
}
