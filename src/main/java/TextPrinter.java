import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Prints the contents of a text area as monospaced pages. Each page has a four-line header, and
 * each body line's font depends on the character at markColumn.
 */
public class TextPrinter implements Printable {
  public TextArea textArea;
  public ArrayList pages;
  public PageFormat pageFormat;
  public Font plainFont;
  public Font unmarkedFont;
  public Font markedFont;
  public int markColumn;
  public String firstTitle;
  public String secondTitle;
  public String dateStamp;
  public int charWidth;

  public TextPrinter(Frame parent, TextArea textArea, int markColumn,
      String firstTitle, String secondTitle, int fontSize, int charWidth,
      boolean unmarkedBold, boolean unmarkedItalic, boolean markedBold, boolean markedItalic) {
    this.textArea = textArea;
    this.markColumn = markColumn;
    this.firstTitle = firstTitle;
    this.secondTitle = secondTitle;
    // Every font is monospaced at fontSize. The flag pairs only choose the style of body lines:
    // unmarkedBold/unmarkedItalic for unmarked lines, markedBold/markedItalic for marked ones.
    plainFont = new Font("Monospaced", Font.PLAIN, fontSize);
    // unmarkedBold takes precedence over unmarkedItalic. If neither is set, unmarked lines stay
    // plain.
    if (unmarkedBold || unmarkedItalic) {
      if (unmarkedBold)
        unmarkedFont = new Font("Monospaced", Font.BOLD, fontSize);
      else
        unmarkedFont = new Font("Monospaced", Font.ITALIC, fontSize);
    } else
      unmarkedFont = new Font("Monospaced", Font.PLAIN, fontSize);
    // markedBold takes precedence over markedItalic. If neither is set, marked lines stay plain.
    if (markedBold || markedItalic) {
      if (markedBold)
        markedFont = new Font("Monospaced", Font.BOLD, fontSize);
      else
        markedFont = new Font("Monospaced", Font.ITALIC, fontSize);
    } else
      markedFont = new Font("Monospaced", Font.PLAIN, fontSize);
    this.charWidth = charWidth;
    // The stamp is taken once, here, so every page of every print from this instance shows the
    // same time.
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
        DateFormat.SHORT);
    df.setTimeZone(TimeZone.getDefault());
    dateStamp = df.format(new Date());
  }

  public final int countPages(PageFormat pf) {
    // Empty text still yields one page, so this returns at least 1.
    return paginate(pf).size();
  }

  // Prints one page of the text area onto the given Graphics object.
  public final int print(Graphics g, PageFormat pf, int pageIndex)
      throws PrinterException {
    // Only re-paginate the text when the PageFormat changes
    if (pageFormat != pf) {
      // The cache is keyed on object identity. An equal but new PageFormat paginates again, and
      // later text edits only show once the PageFormat changes.
      pageFormat = pf;
      pages = paginate(pf);
    }
    // NO_SUCH_PAGE tells the print system that the job is finished.
    if (pageIndex >= pages.size())
      return NO_SUCH_PAGE;

    g.setColor(Color.white);
    int minX = (int) pf.getImageableX();
    int minY = (int) pf.getImageableY();
    g.fillRect(minX, minY, (int) pf.getImageableWidth(),
        (int) pf.getImageableHeight());
    g.setFont(plainFont);
    g.setColor(Color.black);
    drawPage(g, pf, pageIndex);
    return PAGE_EXISTS; // The page exists
  }

  // Draws the lines of the given page, choosing the font for each line:
  // the header lines are plain, the others depend on the mark column
  public final void drawPage(Graphics g, PageFormat pf, int page) {
    int px = (int) pf.getImageableX();
    int py = (int) pf.getImageableY();
    int yOffset = plainFont.getSize();
    int halfstep = yOffset / 2;
    // pageLine counts the lines drawn on this page, starting at 1. Lines 1 to 4 are the header.
    int pageLine = 1;
    ArrayList strings = (ArrayList) pages.get(page);
    for (Iterator it = strings.iterator(); it.hasNext();) {
      String s = (String) it.next();
      // Every body line must be longer than markColumn, or charAt throws.
      if (pageLine < 5) {
        g.setFont(plainFont);
      } else if ((s.charAt(markColumn) == '<')
          || (s.charAt(markColumn) == '>')) {
        g.setFont(markedFont);
      } else {
        g.setFont(unmarkedFont);
      }
      // The underscore rule is raised half a line so that it sits just under the titles.
      if (pageLine == 4)
        g.drawString(s, px, py + yOffset - halfstep);
      else
        g.drawString(s, px, py + yOffset);
      yOffset += plainFont.getSize();
      pageLine++;
    }
  }

  // This function pre-computes the pagination. The basic algorithm is to
  // scan through the text area and calculate how much space is left on the
  // page. When the next line can't fit anymore on this page, a new page is
  // started with a four-line header (date and page number, the two titles
  // and a rule), and the text is added to the array of Strings that make up
  // the page
  public final ArrayList paginate(PageFormat pf) {
    int base = 0;
    int ymax = (int) pf.getImageableHeight();
    int xmax = (int) pf.getImageableWidth();
    int ystep = plainFont.getSize();
    ArrayList pageList = new ArrayList();
    ArrayList thisPage = new ArrayList();
    // Starting at the full height forces a header before the first line.
    int ypos = (int) pf.getImageableHeight();
    int pageNumber = 1;
    // This stays true until the first header, so no empty page is added before it.
    boolean pageBreak = true;

    // Consecutive newlines produce no token, so blank lines are not printed.
    StringTokenizer st = new StringTokenizer(textArea.getText(), "\n");
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      if (ypos + ystep > ymax) {
        if (!pageBreak) {
          pageList.add(thisPage);
          thisPage = new ArrayList();
        }
        base = 0;
        // This is the number of columns per line. For example, 540 / 6 = 90.
        int columnCount = xmax / charWidth;
        String pageLabel = new StringBuffer("Page ").append(pageNumber).append(" ")
            .toString();
        // The padding makes the date and page line exactly columnCount - 1 characters, so "Page n"
        // ends at column 89 when columnCount is 90. A page too narrow for both gets no padding.
        String padding = "";
        for (int j = dateStamp.length() + pageLabel.length() + 1; j < columnCount; j++)
          padding = new StringBuffer(padding).append(" ").toString();
        String dateLine = new StringBuffer(dateStamp).append(padding).append(pageLabel)
            .toString();
        String ruleLine = "_";
        // The rule is also columnCount - 1 characters long. The loop starts from one underscore and
        // adds columnCount - 2 more.
        for (int j = 2; j < columnCount; j++)
          ruleLine = new StringBuffer(ruleLine).append("_").toString();
        thisPage.add(dateLine);
        thisPage.add(firstTitle);
        thisPage.add(secondTitle);
        thisPage.add(ruleLine);
        // The four header lines are counted. base is always 0.
        ypos = base + ystep * 4;
        pageBreak = false;
        pageNumber++;
      }
      thisPage.add(s);
      ypos += ystep;
    }
    pageList.add(thisPage);
    return pageList;
  }
}
