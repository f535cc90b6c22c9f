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
   public int markColumn;

   public String firstTitle;
   public String secondTitle;
   public int fontSize,
   charWidth;
   public boolean unmarkedBold,
   unmarkedItalic,
   markedBold,
   markedItalic;
   /**
     * Creates a thread that can ask the user about printing options
     * and then print the given text.
   */
   public  PrintJobThread(Frame frame, TextArea textArea, int markColumn,
     String firstTitle, String secondTitle, int fontSize, int charWidth,
     boolean unmarkedBold, boolean unmarkedItalic, boolean markedBold, boolean markedItalic) {
         
       this.frame = frame;
       this.textArea = textArea;
       this.markColumn = markColumn;
       this.firstTitle = firstTitle;
       this.secondTitle = secondTitle;
       this.fontSize = fontSize;
       this.charWidth = charWidth;
       this.unmarkedBold = unmarkedBold;
       this.unmarkedItalic = unmarkedItalic;
       this.markedBold = markedBold;
       this.markedItalic = markedItalic;
   } 
   
   
   
   public final void run() {
     frame.getToolkit().getScreenResolution();
     
     PrinterJob printJob = PrinterJob.getPrinterJob();
     
     Book book = new Book();
     TextPrinter printable = new TextPrinter(frame, textArea, markColumn, firstTitle,
     secondTitle, fontSize, charWidth, unmarkedBold, unmarkedItalic, markedBold,
     markedItalic);
     
     
     // A cancelled page dialog returns the default page, so printing still proceeds with the
     // default format.
     PageFormat pageFormat = printJob.pageDialog(printJob.defaultPage());
     // The page count depends on the chosen format, so it has to follow the page dialog. All pages
     // share one format in the book.
     book.append(printable, pageFormat, printable.countPages(pageFormat));
     printJob.setPageable(book);
     // Print only if the user confirms the print dialog. A PrinterException is only reported on
     // standard error, not to the user.
     if (printJob.printDialog()) {
         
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
