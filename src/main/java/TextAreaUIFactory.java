/*
 * Supplies the views for a text area: Swing's WrappedPlainView when line wrap is on, otherwise a
 * StyledPlainView that carries this UI's styleIndex. createWithStyle builds the UI with that index
 * already set, so each area it is installed on paints in its own style.
 */
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.WrappedPlainView;

public class TextAreaUIFactory extends BasicTextAreaUI {
  /**
   * The styleIndex of every StyledPlainView this instance creates, so each area keeps its own
   * whenever Swing rebuilds its views.
   */
  public int styleIndex = 0;

  /**
   * Swing calls this whenever it rebuilds the views, so the wrap choice follows getLineWrap at
   * that moment.
   */
  public final View create(Element elem) {
    JTextComponent c = this.getComponent();
    if (c instanceof JTextArea) {
      JTextArea text = (JTextArea) c;
      View v;
      if (text.getLineWrap())
        v = new WrappedPlainView(elem, text.getWrapStyleWord());
      else
        v = new StyledPlainView(elem, styleIndex);
      return v;
    }
    // A component that is not a JTextArea gets no view.
    return null;
  }

  public static ComponentUI createWithStyle(JComponent c, int styleIndex) {
    TextAreaUIFactory ui = new TextAreaUIFactory();
    ui.styleIndex = styleIndex;
    return ui;
  }
}
