/*
 * Adds each undoable edit to editor.undo, then refreshes both the undo and redo menu entries so
 * they match the new history.
 */
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class UndoListener implements UndoableEditListener {
  public final Guiffy editor;

  public UndoListener(final Guiffy editor) {
    this.editor = editor;
  }

  public final void undoableEditHappened(UndoableEditEvent evt) {
    editor.undo.addEdit(evt.getEdit());
    editor.updateUndoMenu();
    editor.updateRedoMenu();
  }
}
