/*
 * Paints each text-area line with a font and colour chosen from its diff marker, and paints a
 * block cursor for the pane that styleIndex selects. drawLine splits a line into elements, and
 * drawElement cuts each element at the selection bounds and passes the pieces to drawSelectedText
 * or drawUnselectedText. Both draw through Utilities.drawTabbedText with this view as the
 * TabExpander, which calls nextTabStop. Fonts, colours, cursors and areas are read from static
 * Guiffy state at paint time, so that state must be set before painting.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

public class StyledPlainView extends PlainView implements TabExpander {

  /**
   * Sets the marker column and picks which cursor is painted: 0 is merge, 2 center, 11 left and 21
   * right.
   */
  public int styleIndex = 0;
  public int tabSpacing, tabOrigin;
  /**
   * Reused by every getText call, so its contents hold only until the next draw.
   */
  public Segment segment = new Segment();
  /**
   * Document offsets of the selection; when the two are equal, nothing is selected.
   */
  public int selectionStart, selectionEnd;
  public Color selectionColor;

  public StyledPlainView(Element e, int style) {
    super(e);
    styleIndex = style;
  }

  /**
   * Clips the element's range to the document length, then splits it at selectionStart and
   * selectionEnd and returns x after the last piece. Example: element 10..20 with selection 12..15
   * draws 10..12 unselected, 12..15 selected and 15..20 unselected.
   */
  private final int drawElement(Element e, Graphics g, int x, int y)
      throws BadLocationException {
    int p0 = e.getStartOffset();
    int p1 = e.getEndOffset();
    // The last line ends one past the document length, so without this clip getText would throw.
    p1 = Math.min(getDocument().getLength(), p1);
    e.getAttributes();
    if (selectionStart == selectionEnd)
      x = drawUnselectedText(g, x, y, p0, p1);
    else if ((p0 >= selectionStart) && (p0 <= selectionEnd)
        && (p1 >= selectionStart) && (p1 <= selectionEnd))
      x = drawSelectedText(g, x, y, p0, p1);
    else if ((selectionStart >= p0) && (selectionStart <= p1)) {
      // The selection starts inside this element. It gives three pieces if it also ends here;
      // otherwise it runs selected to p1.
      if ((selectionEnd >= p0) && (selectionEnd <= p1)) {
        x = drawUnselectedText(g, x, y, p0, selectionStart);
        x = drawSelectedText(g, x, y, selectionStart, selectionEnd);
        x = drawUnselectedText(g, x, y, selectionEnd, p1);
      } else {
        x = drawUnselectedText(g, x, y, p0, selectionStart);
        x = drawSelectedText(g, x, y, selectionStart, p1);
      }
    } else if ((selectionEnd >= p0) && (selectionEnd <= p1)) {
      // The selection began before p0 and ends inside this element.
      x = drawSelectedText(g, x, y, p0, selectionEnd);
      x = drawUnselectedText(g, x, y, selectionEnd, p1);
    } else
      x = drawUnselectedText(g, x, y, p0, p1);
    return x;
  }

  /**
   * A leaf line is drawn whole; otherwise its children are drawn in order, with x carried from one
   * to the next. A BadLocationException ends the line silently, leaving it partly drawn.
   */
  public final void drawLine(int lineIndex, Graphics g, int x, int y) {
    Element line = getElement().getElement(lineIndex);
    try {
      if (line.isLeaf())
        drawElement(line, g, x, y);
      else {
        int n = line.getElementCount();
        for (int i = 0; i < n; i++) {
          Element elem = line.getElement(i);
          x = drawElement(elem, g, x, y);
        }
      }
    } catch (BadLocationException e) {
    }
  }

  /**
   * Sets only the colour, so selected text keeps whatever font the previous piece left on g.
   */
  public final int drawSelectedText(Graphics g, int x, int y,
      int p0, int p1) throws BadLocationException {
    g.setColor(selectionColor);
    getDocument().getText(p0, p1 - p0, segment);
    return Utilities.drawTabbedText(segment, x, y, g, this, p0);
  }

  /**
   * Picks the font and colour from the marker character, draws the text, and then paints this
   * view's cursor if it falls within p0..p1.
   */
  public final int drawUnselectedText(Graphics g, int x, int y,
      int p0, int p1) throws BadLocationException {
    getDocument().getText(p0, p1 - p0, segment);
    char c[] = segment.array;

    int markColumn = 0;
    // Example: baseOffset 3 gives column 6 for style 2 and column 3 for style 11. The column is 0
    // when either styleIndex or baseOffset is 0.
    if ((styleIndex != 0) && (Guiffy.baseOffset != 0)) {
      if (styleIndex < 10)
        markColumn = styleIndex * Guiffy.baseOffset;
      else
        markColumn = Guiffy.baseOffset;
    }

    // Only a segment that reaches the marker column is styled by it: '<' and '{' select delete
    // style, and '>' and '}' select insert style. A shorter one, such as a "|" filler line or the
    // empty last line, goes by its first character, if it has one.
    if ((segment.count > markColumn) && ((c[segment.offset + markColumn] == '<')
        || (c[segment.offset + markColumn] == '{'))) {
      g.setFont(Guiffy.deleteFont);
      g.setColor(Guiffy.deleteColor);
    } else if ((segment.count > markColumn) && ((c[segment.offset + markColumn] == '>')
        || (c[segment.offset + markColumn] == '}'))) {
      g.setFont(Guiffy.insertFont);
      g.setColor(Guiffy.insertColor);
    } else if ((segment.count > 0) && (c[segment.offset] == '|')) {
      // A '|' line is drawn in delete style only in the style-11 view, and in insert style
      // everywhere else.
      if (styleIndex == 11) {
        g.setFont(Guiffy.deleteFont);
        g.setColor(Guiffy.deleteColor);
      } else {
        g.setFont(Guiffy.insertFont);
        g.setColor(Guiffy.insertColor);
      }
    } else {
      g.setFont(Guiffy.matchFont);
      g.setColor(Guiffy.matchColor);
    }

    x = Utilities.drawTabbedText(segment, x, y, g, this, p0);

    if (styleIndex == 2) {
      // The bound includes p1, so a cursor at a boundary is painted by both adjoining pieces.
      if ((Guiffy.centerCursor > -1) && (Guiffy.centerCursor >= p0)
          && (Guiffy.centerCursor <= p1)) {
        TextUI mapper = null;
        Rectangle r = null;
        mapper = Guiffy.centerArea.getUI();
        try {
          // If the offset cannot be mapped, the text stays drawn and only the cursor is skipped.
          r = mapper.modelToView(Guiffy.centerArea, Guiffy.centerCursor);
        } catch (BadLocationException e) {
          return x;
        }
        // The block is one delete-font '>' wide and as tall as the line, filled in the colour just
        // used for the text. The character is then redrawn over it in backgroundColor, which gives
        // an inverted look.
        FontMetrics fm = g.getFontMetrics(Guiffy.deleteFont);
        int fontWidth = fm.charWidth('>');
        int fontHeight = r.height;
        g.fillRect(r.x, r.y, fontWidth, fontHeight);
        g.setColor(Guiffy.backgroundColor);
        String letter = Guiffy.centerArea.getText(Guiffy.centerCursor, 1);
        int charAscent = fm.getAscent();
        g.drawString(letter, r.x, r.y + charAscent);
      }
    }

    // Style 11 shows leftCursor over leftArea.
    if (styleIndex == 11) {
      if ((Guiffy.leftCursor > -1) && (Guiffy.leftCursor >= p0)
          && (Guiffy.leftCursor <= p1)) {
        TextUI mapper = null;
        Rectangle r = null;
        mapper = Guiffy.leftArea.getUI();
        try {
          r = mapper.modelToView(Guiffy.leftArea, Guiffy.leftCursor);
        } catch (BadLocationException e) {
          return x;
        }
        FontMetrics fm = g.getFontMetrics(Guiffy.deleteFont);
        int fontWidth = fm.charWidth('>');
        int fontHeight = r.height;
        g.fillRect(r.x, r.y, fontWidth, fontHeight);
        g.setColor(Guiffy.backgroundColor);
        String letter = Guiffy.leftArea.getText(Guiffy.leftCursor, 1);
        int charAscent = fm.getAscent();
        g.drawString(letter, r.x, r.y + charAscent);
      }
    }

    // Style 21 shows rightCursor over rightArea, using the insert font metrics.
    if (styleIndex == 21) {
      if ((Guiffy.rightCursor > -1) && (Guiffy.rightCursor >= p0)
          && (Guiffy.rightCursor <= p1)) {
        TextUI mapper = null;
        Rectangle r = null;
        mapper = Guiffy.rightArea.getUI();
        try {
          r = mapper.modelToView(Guiffy.rightArea, Guiffy.rightCursor);
        } catch (BadLocationException e) {
          return x;
        }
        FontMetrics fm = g.getFontMetrics(Guiffy.insertFont);
        int fontWidth = fm.charWidth('>');
        int fontHeight = r.height;
        g.fillRect(r.x, r.y, fontWidth, fontHeight);
        g.setColor(Guiffy.backgroundColor);
        String letter = Guiffy.rightArea.getText(Guiffy.rightCursor, 1);
        int charAscent = fm.getAscent();
        g.drawString(letter, r.x, r.y + charAscent);
      }
    }

    // Style 0 shows mergeCursor over mergeArea.
    if (styleIndex == 0) {
      if ((Guiffy.mergeCursor > -1) && (Guiffy.mergeCursor >= p0)
          && (Guiffy.mergeCursor <= p1)) {
        TextUI mapper = null;
        Rectangle r = null;
        mapper = Guiffy.mergeArea.getUI();
        try {
          r = mapper.modelToView(Guiffy.mergeArea, Guiffy.mergeCursor);
        } catch (BadLocationException e) {
          return x;
        }
        FontMetrics fm = g.getFontMetrics(Guiffy.deleteFont);
        int fontWidth = fm.charWidth('>');
        int fontHeight = r.height;
        g.fillRect(r.x, r.y, fontWidth, fontHeight);
        g.setColor(Guiffy.backgroundColor);
        String letter = Guiffy.mergeArea.getText(Guiffy.mergeCursor, 1);
        int charAscent = fm.getAscent();
        g.drawString(letter, r.x, r.y + charAscent);
      }
    }

    return x;
  }

  /**
   * The tab width in characters, read from Guiffy at every call.
   */
  public final int getTabSize() {
    return Guiffy.tabSize;
  }

  /**
   * Tab stops lie every tabSize * charWidth pixels, counted from an origin of one charWidth.
   * Example: charWidth 8 and tabSize 4 give a spacing of 32; x 50 gives (50 - 8) / 32 = 1 tab, so
   * the stop is 2 * 32 + 8 = 72. A spacing of 0 returns x unchanged, which avoids dividing by
   * zero.
   */
  public final float nextTabStop(float x, int tabOffset) {
    tabOrigin = Guiffy.charWidth;
    tabSpacing = getTabSize() * tabOrigin;
    if (tabSpacing == 0) {
      return x;
    }
    // An x below the origin makes this negative, which truncates to 0 tabs; the first stop is then
    // spacing plus origin, 40 in the example.
    int offset = (int) x - tabOrigin;
    int numTabs = (offset / tabSpacing);
    int ntabs = numTabs + 1;
    int nextX = ntabs * tabSpacing + tabOrigin;
    return nextX;
  }
}
