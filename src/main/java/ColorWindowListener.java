/**
 * Closing the ColorDialog window hides it and keeps its earlier values.
 */
public class ColorWindowListener extends DialogWindowListener {

  public ColorWindowListener(ColorDialog d) {
    super(d);
  }
}
