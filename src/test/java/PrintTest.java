/*
 * Runs File > Print through MenuCommandListener on a 60-line compare and closes every dialog the
 * print job shows, so nothing is printed. It then builds a TextPrinter from the finished job's
 * fields and checks how the compare is paged. draw renders one page into an off-screen image
 * through a Graphics that records each string drawn, with bold strings marked "*". The recorded
 * lines are compared one by one with the expected date stamp, page number, file headers, rule and
 * compared rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 7: File > Print hands the compare to the print job, which pages it with its header. */
public class PrintTest {

  /** Draws into g and keeps each string drawn, "*" before those drawn in a bold font. */
  static List<String> draw(TextPrinter printer, PageFormat pf, int page) throws Exception {
    final List<String> drawn = new ArrayList<String>();
    // DebugGraphics over an image the size of the page; only drawString is overridden, to record
    // the text before drawing it normally.
    Graphics g = new DebugGraphics(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB)
        .getGraphics()) {
      public void drawString(String s, int x, int y) {
        drawn.add((getFont().isBold() ? "*" : "") + s);
        super.drawString(s, x, y);
      }
    };
    // Every page drawn here must exist, so the result is asserted before the strings are returned.
    assertEquals(Printable.PAGE_EXISTS, printer.print(g, pf, page));
    return drawn;
  }

  static String header(String which, File f) {
    // Expected header: which file, its size right-aligned in 12 columns, its modification time,
    // and its path.
    return String.format("[%s file]%12s %s %s", which, f.length(),
        new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(f.lastModified())), f);
  }

  @Test
  public void printPagesTheCompareUnderTheHeader() throws Exception {
    File dir = Files.createTempDirectory("print").toFile();
    Guiffy diff = GuiffyFixture.start(dir);
    StringBuilder a = new StringBuilder(), b = new StringBuilder();
    for (int i = 1; i <= 60; i++) {
      a.append(i == 10 ? "old ten" : "line " + i).append('\n');
      b.append(i == 10 ? "new ten" : "line " + i).append('\n');
    }
    File first = GuiffyFixture.write(dir, "first.txt", a.toString());
    File second = GuiffyFixture.write(dir, "second.txt", b.toString());
    // on the event thread, as the menus run them
    SwingUtilities.invokeAndWait(() -> {
      GuiffyFixture.compare(diff, first, second);
      new MenuCommandListener(diff).actionPerformed(
          new ActionEvent(diff, ActionEvent.ACTION_PERFORMED, "Print"));
    });
    // The status is set as the command runs, before the print thread has done anything.
    assertEquals("Print job started", diff.statusField.getText());
    PrintJobThread job = null;
    // The job thread is found by type among all live threads; if more than one matched, the last
    // one seen is kept.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t instanceof PrintJobThread) job = (PrintJobThread) t;
    // the user cancels the page and print dialogs (or the no-printer message): nothing prints
    long end = System.currentTimeMillis() + 20000;
    // Closing each showing dialog every 200 ms stands in for the user cancelling; the loop ends
    // when the job ends or after 20 seconds.
    while (job.isAlive() && System.currentTimeMillis() < end) {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing())
          Toolkit.getDefaultToolkit().getSystemEventQueue()
              .postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
      job.join(200);
    }
    assertFalse(job.isAlive());

    // the page as the job builds it; Letter with inch margins holds 54 lines of 12 points
    TextPrinter printer = new TextPrinter(job.frame, job.textArea, job.markColumn, job.firstTitle,
        job.secondTitle, job.fontSize, job.charWidth, job.unmarkedBold, job.unmarkedItalic,
        job.markedBold, job.markedItalic);
    PageFormat pf = new PageFormat();
    assertEquals(2, printer.countPages(pf));
    List<String> page = draw(printer, pf, 0);
    assertEquals(54, page.size());
    // The first line begins with the printer's date stamp and ends with the page number.
    assertEquals(printer.dateStamp, page.get(0).substring(0, printer.dateStamp.length()));
    assertTrue(page.get(0).endsWith(" Page 1 "));
    assertEquals(header("1st", first), page.get(1));
    assertEquals(header("2nd", second), page.get(2));
    // The fourth line is a rule of at least 60 underscores separating the headers from the rows.
    assertTrue(page.get(3).matches("_{60,}"));
    assertEquals("  1  1 line 1", page.get(4));
    assertEquals("  9  9 line 9", page.get(12));
    // The "*" shows that the two change rows are drawn in the bold font, while same rows are
    // plain.
    assertEquals("* 10   <old ten", page.get(13));
    assertEquals("*    10>new ten", page.get(14));
    assertEquals(" 11 11 line 11", page.get(15));
    assertEquals(" 49 49 line 49", page.get(53));
    page = draw(printer, pf, 1);
    assertEquals(header("2nd", second), page.get(2));
    assertEquals(" 50 50 line 50", page.get(4));
    assertEquals(" 60 60 line 60", page.get(page.size() - 1));
    // Index 2 is past the two pages, so print must return NO_SUCH_PAGE; a null Graphics is passed
    // because nothing should be drawn.
    assertEquals(Printable.NO_SUCH_PAGE, printer.print(null, pf, 2));
  }
}
