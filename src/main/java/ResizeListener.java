/*
 * On every resize, redraws the editor's current layout. When side-by-side mode is off it shows the
 * single view; otherwise it shows top-bottom when horizontalSplit is false and left-right when it
 * is true. It does nothing while both the center and left line counts are zero.
 */
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public final class ResizeListener extends ComponentAdapter {
  public final Guiffy editor;

  public ResizeListener(final Guiffy editor) {
    this.editor = editor;
  }

  public final void componentResized(ComponentEvent e) {
    if ((Guiffy.centerLineCount == 0) && (Guiffy.leftLineCount == 0))
      return;

    if (!Guiffy.sideBySideMode)
      editor.showSingleView();
    else if (!Guiffy.horizontalSplit)
      editor.showTopBottomView();
    else
      editor.showLeftRightView();
  }
}
