import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;

public class Guiffy extends javax.swing.JSplitPane {

  public static JFrame mainFrame;

  public static JGuifArea centerArea;

  public static JGuifArea leftArea;

  public static JGuifArea rightArea;

  /**
   *  The pane showing the merge file.
   */
  public static JGuifArea mergeArea;

  public static int mergeCaretPos = -1;
  public static JScrollPane mergeScrollPane = null;
  public static JSplitPane mainSplitPane = null;
  public static JTextField statusField;
  public static JProgressBar progressBar;
  public static JButton toolButton;
  public JPanel guifmrak;

  public static JButton applyButton;
  public static JButton closeButton;

  public static boolean inLeft = true;
  public static boolean busyFlag = false;
  public JMenuBar guiffbar;
  public JToolBar guiftbar;

  public static JScrollBar leftScrollBar = null;

  public static JGuifMeter leftMeter2 = null;
  public static JGuifMeter leftMeter = null;
  public static JGuifMeter rightMeter = null;

  public static JScrollBar rightScrollBar = null;
  public static String ancestorPath = null;
  public static String inputPath = null;
  public static boolean ignoreWhitespace = false;
  public static boolean ignoreCase = false;

  public static int charWidth = 0;

  public static Font matchFont;
  public static Font insertFont;
  public static Font deleteFont;

  public static Color backgroundColor;
  public static Color insertColor;
  public static Color deleteColor;

  public static char[] mergedChars;
  public static Style insertStyle;
  public static Style deleteStyle;
  public static Document document;

  public static boolean sideBySideMode = true;
  public static boolean horizontalSplit = true;
  public static int textLength;
  public static int columnOffset;
  public static int lineStart;
  public static int maxLineLength;

  public HelpSet guiffyHS = null;
  public HelpBroker guiffyHB;
  public boolean Merge_Is_Dirty = false;

  public static Vector conflictPositions = new Vector(10,100);
  public static int conflictIndex = 0;
  public static Vector conflictLabels = new Vector(10,100);
  public boolean DoThaQs = false;

  public static Vector ancestorDiffList = new Vector(10,100);
  public static int ancestorDiffIndex = -1;

  public static Vector leftDiffBlocks  = new Vector(10,100);
  public static int currentConflictAlt = -1;

  public static Vector rightDiffBlocks  = new Vector(10,100);

  public GridBagConstraints JifStatusgbc = new GridBagConstraints();
  public GridBagConstraints JifProgressgbc = new GridBagConstraints();

  public GridBagLayout gbl = new GridBagLayout();

  public static char newlineChar = (char)10;
  public static String lineSeparator = "\n";

  public JMenuItem fileSaveMerg = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"),
          ResourceUtil.getCharValue("mi_SavMr.key"));

  public JMenuItem editUndo;
  public JMenuItem editRedo;
  public JMenuItem editCut;
  public JMenuItem editPaste;
  public UndoableEditListener undoHandler;
  public static Class guiffyClass;

  /**
   * The HelpSet and broker are created on the first call only; later calls reuse them. If the
   * HelpSet is not found, a message is printed and no help is shown.
   */
  public final void showHelp2()
    {if (guiffyHS == null)
       {String hsName = "help/GuiffyHelp";
        try
          {ClassLoader l;
           if (guiffyClass != null)
            l = guiffyClass.getClassLoader();
           else
            l = (guiffyClass = classForName("Guiffy")).getClassLoader();

           URL url = getClass().getResource(hsName+".hs");

           guiffyHS = new HelpSet(l, url);

         }

        catch (Exception ee)
         {System.err.println("Help Set " + hsName + " not found");
          return;
         }
        catch (ExceptionInInitializerError ie)
         {System.err.println("initialization error:");
          ie.getException().printStackTrace();
         }

        guiffyHB = guiffyHS.createHelpBroker();
       }

      guiffyHB.setCurrentView("Index");
      guiffyHB.setDisplayed(true);
    }

  public final void buildMergeView()
    {int width;
     int height;
     // The method blocks while reading the pipe, so queued repaints would not run until it
     // returns; everything is painted synchronously instead.
     paintImmediately(0,0,getWidth(),getHeight());
     toolButton.paintImmediately(0,0,toolButton.getWidth(),toolButton.getHeight());
     guiftbar.paintImmediately(0,0,guiftbar.getWidth(),guiftbar.getHeight());
     guiffbar.paintImmediately(0,0,guiffbar.getWidth(),guiffbar.getHeight());
     if (mainSplitPane.isVisible())
      mainSplitPane.paintImmediately(0,0,mainSplitPane.getWidth(),mainSplitPane.getHeight());

     fileSaveMerg.setEnabled(true);
     editCut.setEnabled(true);
     editPaste.setEnabled(true);

     applyButton.setForeground(deleteColor);
     closeButton.setForeground(insertColor);
     mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     boolean warnLevels = !(ignoreWhitespace);
     progressBar.setString(ResourceUtil.getString("sm_BuildMergeFileProgress"));
     int nf = 0;
     width = statusField.getWidth();
     height = statusField.getHeight();
     // The progress bar takes the status field's grid slot. validate lays it out before
     // paintImmediately, and the saved status field size is used to paint it.
     mainFrame.getContentPane().remove(statusField);
     gbl.setConstraints(progressBar, JifProgressgbc);
     mainFrame.getContentPane().add(progressBar);   // show progress bar
     mainFrame.invalidate();
     mainFrame.validate();
     progressBar.paintImmediately(0,0,width,height);
     PipedWriter pipeOut = null;
     PipedReader pipeIn = null;
     try
      {pipeOut = new PipedWriter();
       pipeIn  = new PipedReader(pipeOut);
      }
     catch (Exception e) {System.err.println("Error: "+e.toString());}
     // Started only after both pipe ends are connected. warnLevels is off when whitespace is
     // ignored.
     new Jiffy(ancestorPath,inputPath,pipeOut,false,false,false,false,ignoreCase,warnLevels,false,false,1).start();
     int charRead = 0;
     StringBuffer inputChars = new StringBuffer();
     int savePos = 0;
     try
      {char[] cbuf = new char[4096];
       // Jiffy writes the merge on its own thread. read returns -1 once that writer closes the
       // pipe, and an exception ends reading with whatever has arrived.
       while ((charRead = pipeIn.read(cbuf)) != -1)
        {inputChars.append(cbuf,0,charRead);
         nf = nf+charRead;
         progressBar.setMaximum((int)Jiffy.firstLength);
         progressBar.setValue((int)Jiffy.firstPos);
         // repaint only after every 16K of progress
         if ((savePos != 0) && (savePos >= (int)Jiffy.firstPos-16384))
           {continue;}
         progressBar.paintImmediately(0,0,width,height);
         savePos = (int)Jiffy.firstPos;
        }
       progressBar.setValue((int)Jiffy.firstPos);
       progressBar.paintImmediately(0,0,width,height);
      }
     catch (Exception e) {System.err.println("Error: "+e.toString());}
     finally {try{pipeIn.close();pipeOut.close();} catch (Exception e) {System.err.println("Error: "+e.toString());}}
     int v = 0;
     int x=0;
     // nf counts every character read, so the array matches the buffer length.
     mergedChars = new char[nf];
     final SimpleAttributeSet attrs = new SimpleAttributeSet();
     statusField.setText(ResourceUtil.getString("sm_BuildMergeViewProgress"));
     mainFrame.getContentPane().remove(progressBar); // show status line
     gbl.setConstraints(statusField, JifStatusgbc);
     mainFrame.getContentPane().add(statusField);
     statusField.paintImmediately(0,0,width,height);
     for (v = 0; v < nf; v++)
      {char iChar = inputChars.charAt(v);
       mergedChars[x++] = iChar;
      }
     textLength = x;  // same value as nf
     Dimension size2 = mainSplitPane.getSize();
     // Only on the first build is the split pane hidden. The merge pane gets half the height minus
     // one text line, and the meters get the rest: 600 total with 16-pixel lines gives 284 and
     // 316.
     if (!(mainSplitPane.isVisible()))
      {int totalHeight = getHeight();
       width = getWidth();
       height = getFontMetrics(matchFont).getHeight();
       size2 = new Dimension(width,(totalHeight/2)-height);
       mainSplitPane.setVisible(true);

       int scrollBarWidth = (int)(leftScrollBar.getWidth());
       // In single view the right scroll bar sets the meter width.
       if (! sideBySideMode)
        {scrollBarWidth = (int)(rightScrollBar.getWidth());
        }

       leftMeter2.setSize(new Dimension(scrollBarWidth, totalHeight-size2.height));
       leftMeter.setSize(new Dimension(scrollBarWidth, totalHeight-size2.height));
       rightMeter.setSize(new Dimension(scrollBarWidth, totalHeight-size2.height));
       leftMeter2.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-size2.height));
       leftMeter.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-size2.height));
       rightMeter.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-size2.height));

       guifmrak.setVisible(true);
       mainFrame.invalidate();
       mainFrame.validate();
       mainSplitPane.paintImmediately(0,0,width,size2.height);
      }
     mergeArea.setBackground(backgroundColor);
     mergeArea.setText(new String(mergedChars,0,textLength));
     mergeCaretPos = -1;
     statusField.setText(ResourceUtil.getString("sm_SetMergeAttrProgress"));
     statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());
     FontMetrics segFontMetrics = getFontMetrics(matchFont);
     charWidth = segFontMetrics.charWidth('0');
     document = mergeArea.getDocument();
     boolean newLine = true;
     lineStart = 0;
     maxLineLength = 0;
     boolean inTag = false;
     if (conflictPositions.size() > 0)
      conflictPositions.removeAllElements();
     // record the position of each line that starts a '<' or '>' conflict block
     for (x = 0; x < textLength; x++)
      {if (x>0)
        {newLine = false;
         if (mergedChars[x-1] == newlineChar)
          {newLine = true;
           // The length includes the newline: "ab\ncd\n" gives 3 at x=3. The last line is never
           // measured, because only a preceding newline triggers this.
           if (maxLineLength < x-lineStart) maxLineLength = x-lineStart;
           lineStart = x;
          }
        }
       // inTag makes only the first line of a run of '<' or '>' lines count as a conflict. The run
       // ends only at a line that starts with a space; lines starting with anything else keep it
       // open.
       if (newLine)
        {
         if ((mergedChars[x] == '<') && (inTag == false))
          {inTag = true;
           try {
               // Swing Positions follow later inserts and removes, so these offsets stay valid
               // while advanceConflict edits the document.
               Position pos = document.createPosition(x);
               conflictPositions.addElement(pos);
               }
           catch (Exception ex)
               {JOptionPane.showMessageDialog(mainFrame,ex.getClass().getName() +
                                      ": "+ex.getMessage(),
                                      "Guiffy Error 002",JOptionPane.ERROR_MESSAGE);
               }

          }
         if ((mergedChars[x] == '>') && (inTag == false))
          {inTag = true;
           try {
               Position pos = document.createPosition(x);
               conflictPositions.addElement(pos);
               }
           catch (Exception ex)
               {JOptionPane.showMessageDialog(mainFrame,ex.getClass().getName() +
                                      ": "+ex.getMessage(),
                                      "Guiffy Error 002",JOptionPane.ERROR_MESSAGE);
               }

         }
         if ((mergedChars[x] == (char)32) && (inTag == true)) inTag = false;
        }
      }
     statusField.setText(ResourceUtil.getString("sm_MergeReady"));
     if (! sideBySideMode)
      {showSingleView();}
     else
      {if (! horizontalSplit)
         {showSplitView2();}
       else
         {showSplitView();}
      }
     // The listener is added after setText, so loading the merge text is not an undoable edit.
     document.addUndoableEditListener(undoHandler);
     editUndo.setEnabled(false);
     editRedo.setEnabled(false);

     DoThaQs = false;
     conflictIndex = 0;
     ancestorDiffIndex = -1;
     currentConflictAlt = -1;
     if (conflictPositions.size() > 0)
      {Merge_Is_Dirty = true;
       String t = MessageFormat.format(ResourceUtil.getString("sm_MergeAt"),
       new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())});
       statusField.setText(t);
       int ancestorCaretPos = ((Position)(conflictPositions.elementAt(0))).getOffset();
       final int charHeight = segFontMetrics.getHeight();
       // Finds the offset about a page below the conflict, so scrolling to it shows the conflict
       // with context. A height of 284 with 16-pixel lines skips 13 newlines. At the document end
       // the read fails and the end is used.
       int pageLines = (int)(size2.height/charHeight)-4;
       if (pageLines < 0)
        pageLines = 0;
       String dChar = null;
       int tPos = ancestorCaretPos;
       while (pageLines > 0)
        {try
          {dChar = document.getText(tPos,1);
          }
         catch (Exception ex)
          {System.err.println("Merge exception:1");
           break;
          }
         if (dChar.startsWith(lineSeparator))
          {pageLines--;
          }
         tPos++;
        }
       final int casPos = tPos;

       dChar = null;
       try {dChar = document.getText(ancestorCaretPos,1);}
       catch (BadLocationException ex) {System.err.println("Merge exception:2");};
       final FontMetrics overMetrics = getFontMetrics(insertFont);
       Color b = null;
       // A '>' marker gets insertColor; anything else gets deleteColor.
       if (dChar.startsWith(">"))
        {b = insertColor;}
       else
        {b = deleteColor;}
       final Color conflictColor = b;
       final int caPos = ancestorCaretPos;

       // Highlighting is queued behind the pending layout and paint events.
       SwingUtilities.invokeLater(new HighlightStartTask(casPos, conflictColor, caPos, overMetrics, this));
      }
    }

  /**
   * Resolves the conflict block at conflictIndex, then moves to the next one. inLeft=true,
   * busyFlag=false keeps the left lines; false/true keeps the right lines; false/false keeps both.
   * true/true leaves the text unchanged and only advances. Each scan walks the block line by line
   * and stops at a line starting with a space or at the end of the document.
   */
  public final void advanceConflict()
    {int ancestorCaretPos = -1;

     if (conflictPositions.size() > 0)
      {ancestorCaretPos = ((Position)(conflictPositions.elementAt(conflictIndex))).getOffset();
      }
     String dChar;
     // take left: '<' markers become '{', '>' lines are removed
     if (inLeft && (! busyFlag))
      {leftScan:
       while (ancestorCaretPos > -1)
        {dChar = null;
         try {dChar = document.getText(ancestorCaretPos,1);}
         catch (Exception ex)
          {break;}
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {try
            {document.remove(ancestorCaretPos,1);
             document.insertString(ancestorCaretPos,"{",deleteStyle);
            }
           catch (Exception ex) {break;}
          }
         // After a '<' has been swapped for '{', dChar still holds "<", so this branch only runs
         // for lines that began with '>'. Those lines are deleted one character at a time until
         // the next character is the newline.
         if (dChar.startsWith(">"))
          {do
            {if (ancestorCaretPos > -1)
              {try
                {document.remove(ancestorCaretPos,1);
                 dChar = document.getText(ancestorCaretPos,1);
                }
               catch (Exception ex) {continue leftScan;}
              }
             else continue leftScan;
            }
           while (! dChar.startsWith(lineSeparator));
           // The newline itself is removed only when another character follows it. 'continue' then
           // rereads the same offset, which now holds the next line.
           try
            {dChar = document.getText(ancestorCaretPos+1,1);
             document.remove(ancestorCaretPos,1);
             continue;
            }
           catch (Exception ex) {continue;}
          }
         do
          {if (ancestorCaretPos > -1)
            {ancestorCaretPos++;
             try {dChar = document.getText(ancestorCaretPos,1);}
             catch (Exception ex) {continue leftScan;}
            }
           else continue leftScan;
          }
         while (! dChar.startsWith(lineSeparator));
         ancestorCaretPos++;
        }
      }
     // take right: '<' lines are removed, '>' markers become '}'
     if ((! inLeft) && busyFlag)
      {rightScan:
       while (ancestorCaretPos > -1)
        {dChar = null;
         try {dChar = document.getText(ancestorCaretPos,1);}
         catch (Exception ex)
          {break;}
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {do
            {if (ancestorCaretPos > -1)
              {try
                {document.remove(ancestorCaretPos,1);
                 dChar = document.getText(ancestorCaretPos,1);
                }
               catch (Exception ex) {continue rightScan;}
              }
             else continue rightScan;
            }
           while (! dChar.startsWith(lineSeparator));
           // Unlike the left scan, the newline here is always removed; a failed read afterwards
           // still just rescans.
           try
            {document.remove(ancestorCaretPos,1);
             dChar = document.getText(ancestorCaretPos,1);
             continue;
            }
           catch (Exception ex) {continue;}
          }
         else if (dChar.startsWith(">"))
          {try
            {document.remove(ancestorCaretPos,1);
             document.insertString(ancestorCaretPos,"}",insertStyle);
            }
           catch (Exception ex) {break;}
          }
         do
          {if (ancestorCaretPos > -1)
            {ancestorCaretPos++;
             try {dChar = document.getText(ancestorCaretPos,1);}
             catch (Exception ex) {continue rightScan;}
            }
           else continue rightScan;
          }
         while (! dChar.startsWith(lineSeparator));
         ancestorCaretPos++;
        }
      }
     // take both: '<' markers become '{', '>' markers become '}'
     if ((! inLeft)&& (! busyFlag))
      {bothScan:
       while (ancestorCaretPos > -1)
        {dChar = null;
         try {dChar = document.getText(ancestorCaretPos,1);}
         catch (Exception ex)
          {break;}
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {try
            {document.remove(ancestorCaretPos,1);
             document.insertString(ancestorCaretPos,"{",deleteStyle);
            }
           catch (Exception ex) {break;}
          }
         if (dChar.startsWith(">"))
          {try
            {document.remove(ancestorCaretPos,1);
             document.insertString(ancestorCaretPos,"}",insertStyle);
            }
           catch (Exception ex) {break;}
          }
         do
          {if (ancestorCaretPos > -1)
            {ancestorCaretPos++;
             try {dChar = document.getText(ancestorCaretPos,1);}
             catch (Exception ex) {continue bothScan;}
            }
           else continue bothScan;
          }
         while (! dChar.startsWith(lineSeparator));
         ancestorCaretPos++;
        }
      }
     mainSplitPane.paintImmediately(0,0,mainSplitPane.getWidth(),mainSplitPane.getHeight());
     // With DoThaQs set, this skips ahead to the next label starting with "?" and steps back one,
     // so the increment below lands on it. Example: index 2 with label 5 being "?" stops at 4,
     // then becomes 5. If no "?" is found, the index ends on the last conflict and the done
     // message is shown. conflictLabels must run parallel to conflictPositions.
     if (conflictPositions.size() > 0)
      {if (DoThaQs)
        {while (conflictPositions.size() > (conflictIndex+1))
          {conflictIndex++;
           if (((String)(conflictLabels.elementAt(conflictIndex))).startsWith("?"))
            {conflictIndex--; // take a step back and handle the following label
             ancestorDiffIndex = conflictIndex;
             currentConflictAlt = conflictIndex;
             break;
            }
          }
        }
       if (conflictPositions.size() > (conflictIndex+1))
        {conflictIndex++;
         String t = MessageFormat.format(ResourceUtil.getString("sm_MergeAt"),new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())});
         statusField.setText(t);
         ancestorCaretPos = ((Position)(conflictPositions.elementAt(conflictIndex))).getOffset();
         final int charHeight = mergeScrollPane.getVerticalScrollBar().getUnitIncrement();
         // Lines per page are derived from the scroll bar instead: a block increment of 400 over a
         // unit of 16 gives 21.
         int pageLines = (int)((mergeScrollPane.getVerticalScrollBar().getBlockIncrement()/charHeight))-4;
         if (pageLines < 0)
          pageLines = 0;
         String dChar2 = null;
         int tPos = ancestorCaretPos;
         while (pageLines > 0)
          {try
            {dChar2 = document.getText(tPos,1);
            }
           catch (Exception ex)
            {break;
            }
           if (dChar2.startsWith(lineSeparator))
            {pageLines--;
            }
           tPos++;
          }
         final int casPos = tPos;

         dChar2 = null;
         try {dChar2 = document.getText(ancestorCaretPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics2 = getFontMetrics(insertFont);
         Color b2 = null;
         if (dChar2.startsWith(">"))
          {b2 = insertColor;}
         else
          {b2 = deleteColor;}
         final Color conflictColor2 = b2;
         final int caPos = ancestorCaretPos;
         SwingUtilities.invokeLater(new HighlightTask(casPos, conflictColor2, caPos, overMetrics2, this));
        }
       else
        {String t = MessageFormat.format(ResourceUtil.getString("sm_MergeDone"),
                    new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())});
         statusField.setText(t);
        }
      }
    }

  public final void scrollToNextChange()
    {int oneAtATime;
     int toPos;
     Color b3;
     final Color highlightColor;
     if (! sideBySideMode)
      {if (ancestorDiffList.size() > 0)
        {oneAtATime = rightScrollBar.getUnitIncrement();
         ancestorDiffIndex++;
         if ((ancestorDiffIndex * 4) >= ancestorDiffList.size())
          {ancestorDiffIndex = 0;
          }
         // The diff lists hold four entries per change: [i*4] is a Position and [i*4+1] an Integer
         // graphic line. The index wraps at the end; a size of 12 means three changes, and index 3
         // goes back to 0.
         toPos = ((Position)ancestorDiffList.elementAt(ancestorDiffIndex*4)).getOffset();
         int graphicLine = (((Integer)(ancestorDiffList.elementAt((ancestorDiffIndex*4)+1))).intValue()-3)*oneAtATime;
         // Scrolls so the change sits three lines below the top: line 10 with an increment of 16
         // gives 144.
         rightScrollBar.setValue(graphicLine);

         String dChar = null;
         // The center pane text is read at toPos offset by twice columnOffset.
         try {dChar = centerArea.getText(toPos+(columnOffset*2),1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics3 = getFontMetrics(insertFont);
         if (dChar.startsWith(">"))
          {b3 = insertColor;}
         else
          {b3 = deleteColor;}
         highlightColor = b3;
         SwingUtilities.invokeLater(new RightLineSyncCopy(toPos, highlightColor, overMetrics3, this));
        }
      }
     else
      {if (leftDiffBlocks.size() > 0)
        {oneAtATime = leftScrollBar.getUnitIncrement();
         // currentConflictAlt is also set by advanceConflict, so stepping here continues from the
         // last resolved conflict.
         currentConflictAlt++;
         if ((currentConflictAlt * 4) >= leftDiffBlocks.size())
          {currentConflictAlt = 0;
          }
         toPos = ((Position)leftDiffBlocks.elementAt(currentConflictAlt*4)).getOffset();
         int totos = ((Position)leftDiffBlocks.elementAt((currentConflictAlt*4)+3)).getOffset();
         int graphicLine = ((Integer)leftDiffBlocks.elementAt((currentConflictAlt*4)+1)).intValue();
         leftScrollBar.setValue((graphicLine-3)*oneAtATime);
         String dChar = null;
         try {dChar = leftArea.getText(toPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics4 = getFontMetrics(deleteFont);
         // Left blocks starting with '<' get deleteColor; right blocks starting with '>' get
         // insertColor.
         if (dChar.startsWith("<"))
          {b3 = deleteColor;}
         else
          {b3 = insertColor;}
         final Color highlightColor2 = b3;
         SwingUtilities.invokeLater(new LeftLineSyncCopy(toPos, highlightColor2, overMetrics4, this));

         // rightDiffBlocks is read at the same index as leftDiffBlocks, so it needs at least as
         // many entries.
         toPos = ((Position)rightDiffBlocks.elementAt(currentConflictAlt*4)).getOffset();
         int fromPos = toPos;
         try {dChar = rightArea.getText(toPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics5 = getFontMetrics(insertFont);
         if (dChar.startsWith(">"))
          {b3 = insertColor;}
         else
          {b3 = deleteColor;}
         highlightColor = b3;
         SwingUtilities.invokeLater(new ThirdLineSync(fromPos, highlightColor, overMetrics5, this));
        }
      }
    }

}
