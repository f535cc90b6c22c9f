import java.awt.Frame;
import java.awt.TextArea;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Runs the page and print dialogs on its own thread, then prints the text with the stored layout
 * options.
 */
public class PrintJobThread extends java.lang.Thread  {
  public Frame frame;
   public TextArea textArea;
   public int tabWidth;

   public String title;
   public String fileName;
   public int leftMargin,
   rightMargin;
   public boolean wrapLines,
   lineNumbers,
   header,
   subtitles;
   /**
     * Creates a thread that can ask the user about printing options
     * and then print the given text.
   */
   public  PrintJobThread(Frame frame, TextArea textArea, int tabWidth,
     String title, String fileName, int leftMargin, int rightMargin,
     boolean wrapLines, boolean lineNumbers, boolean header, boolean subtitles) {
         
       this.frame = frame;
       this.textArea = textArea;
       this.tabWidth = tabWidth;
       this.title = title;
       this.fileName = fileName;
       this.leftMargin = leftMargin;
       this.rightMargin = rightMargin;
       this.wrapLines = wrapLines;
       this.lineNumbers = lineNumbers;
       this.header = header;
       this.subtitles = subtitles;
   } 
   
   
   
   public final void run() {
     frame.getToolkit().getScreenResolution();
     
     PrinterJob printJob = PrinterJob.getPrinterJob();
     
     Book book = new Book();
     TextPrinter printable = new TextPrinter(frame, textArea, tabWidth, title,
     fileName, leftMargin, rightMargin, wrapLines, lineNumbers, header,
     subtitles);
     
     
     // A cancelled page dialog returns the default page, so printing still proceeds with the
     // default format.
     PageFormat pageFormat = printJob.pageDialog(printJob.defaultPage());
     // The page count depends on the chosen format, so it has to follow the page dialog.
     int pages = printable.countPages(pageFormat);
     
     // All pages share one format in the book.
     book.append(printable, pageFormat, pages);
     printJob.setPageable(book);
     // Print only if the user confirms the print dialog. A PrinterException is only reported on
     // standard error, not to the user.
     boolean ok = printJob.printDialog();
     
     if (ok) {
         
       try
          {
         
           printJob.print();
         }
         
        catch (PrinterException e1) {
         e1.printStackTrace();
       }
       
     }
     
   }
   
   
   
 }
