/*
 * On every item event, selection and deselection alike, calls ColorDialog.syncChooserColorStatic
 * with the dialog fixed at construction.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ColorDialogItemListener
  implements ItemListener
    {

  public final void itemStateChanged(ItemEvent e)
  {
      ColorDialog.syncChooserColorStatic(dialog);
  }
 public final ColorDialog dialog;
    public ColorDialogItemListener(ColorDialog colordialog) {
     super(); 
     dialog = colordialog;
  }

}
