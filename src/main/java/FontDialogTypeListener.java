/*
 * On each item event, calls FontDialog.syncControls first and only then FontDialog.applySelection,
 * so the selection is applied to the synced controls.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FontDialogTypeListener
  implements ItemListener
{
    public final FontDialog dialog;
  public FontDialogTypeListener(FontDialog dialog)
  {
    super();
    
        this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    FontDialog.syncControls(dialog);
    FontDialog.applySelection(dialog);
  }
}
