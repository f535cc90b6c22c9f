import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FontDialogStateListener
  implements ItemListener
{
    public final FontDialog dialog;
  public FontDialogStateListener(FontDialog dialog)
  {
    super();
    
        this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    // Applies the selection without syncing the controls first.
    FontDialog.applySelection(dialog);
  }
}
