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
  public Font boldFont;
  public Font italicFont;
  public int markColumn;
  public String header;
  public String footer;
  public String dateStamp;
  public int charWidth;

  public TextPrinter(Frame parent, TextArea textArea, int markColumn,
      String left, String right, int fontSize, int charWidth,
      boolean left1, boolean left3, boolean right2, boolean right5) {
    this.textArea = textArea;
    this.markColumn = markColumn;
    this.header = left;
    this.footer = right;
    // Every font is monospaced at fontSize. The flag pairs only choose the style of body lines:
    // left1/left3 for unmarked lines, right2/right5 for marked ones.
    plainFont = new Font("Monospaced", Font.PLAIN, fontSize);
    // left1 takes precedence over left3. If neither is set, unmarked lines stay plain.
    if (left1 || left3) {
      if (left1)
        boldFont = new Font("Monospaced", Font.BOLD, fontSize);
      else
        boldFont = new Font("Monospaced", Font.ITALIC, fontSize);
    } else
      boldFont = new Font("Monospaced", Font.PLAIN, fontSize);
    // right2 takes precedence over right5. If neither is set, marked lines stay plain.
    if (right2 || right5) {
      if (right2)
        italicFont = new Font("Monospaced", Font.BOLD, fontSize);
      else
        italicFont = new Font("Monospaced", Font.ITALIC, fontSize);
    } else
      italicFont = new Font("Monospaced", Font.PLAIN, fontSize);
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
    int ystep = plainFont.getSize();
    int halfstep = ystep / 2;
    // hptr counts the lines drawn on this page, starting at 1. Lines 1 to 4 are the header.
    int hptr = 1;
    ArrayList strings = (ArrayList) pages.get(page);
    for (Iterator it = strings.iterator(); it.hasNext();) {
      String s = (String) it.next();
      // Every body line must be longer than markColumn, or charAt throws.
      if (hptr < 5) {
        g.setFont(plainFont);
      } else if ((s.charAt(markColumn) == '<')
          || (s.charAt(markColumn) == '>')) {
        g.setFont(italicFont);
      } else {
        g.setFont(boldFont);
      }
      // The underscore rule is raised half a line so that it sits just under the titles.
      if (hptr == 4)
        g.drawString(s, px, py + ystep - halfstep);
      else
        g.drawString(s, px, py + ystep);
      ystep += plainFont.getSize();
      hptr++;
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
        int cs = xmax / charWidth;
        String p1 = new StringBuffer("Page ").append(pageNumber).append(" ")
            .toString();
        // The padding makes the date and page line exactly cs - 1 characters, so "Page n" ends at
        // column 89 when cs is 90. A page too narrow for both gets no padding.
        String s2 = "";
        for (int j = dateStamp.length() + p1.length() + 1; j < cs; j++)
          s2 = new StringBuffer(s2).append(" ").toString();
        String s3 = new StringBuffer(dateStamp).append(s2).append(p1)
            .toString();
        String numline = "_";
        // The rule is also cs - 1 characters long. The loop starts from one underscore and adds cs
        // - 2 more.
        for (int j = 2; j < cs; j++)
          numline = new StringBuffer(numline).append("_").toString();
        thisPage.add(s3);
        thisPage.add(header);
        thisPage.add(footer);
        thisPage.add(numline);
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
