/*
 * Relays every change event from whatever source it is registered on to
 * ColorDialog.applyChoiceColorStatic, passing the dialog fixed at construction.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ColorDialogChangeListener
  implements ChangeListener
    {

  public final void stateChanged(ChangeEvent changeevent)
  {
      ColorDialog.applyChoiceColorStatic(dialog);
  }
  
  public final ColorDialog dialog;
    public ColorDialogChangeListener(ColorDialog colordialog) {
     super();
     dialog = colordialog;
  }
}
