import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;

/**
 * Split pane that hosts the merge views. Nearly all of its state is static, so every instance
 * shares the frame, the merge area, the conflict lists and the indexes that startMerge fills in.
 */
public class Guiffy extends JSplitPane {

    public static JFrame   mainFrame;
    public static JGuifArea mergeArea;
    public static int     ancestorCursor=-1;
    public static JScrollPane mergeScrollPane=null;
    public static JSplitPane mainSplitPane=null;
    public static JTextField statusField;
    public static JProgressBar progressBar;
    public  JPanel guifmrak;
    public static JButton applyButton;
    public static JButton closeButton;

    public static boolean   inLeft=true;
    public static boolean   busyFlag=false;
    public static JScrollBar     leftScrollBar=null;
    public static JGuifMeter leftMeter2=null;
    public static JGuifMeter leftMeter=null;
    public static JGuifMeter rightMeter=null;
    public static JScrollBar     rightScrollBar=null;

    public static String  ancestorPath=null;
    public static String  inputPath=null;
    public static String  ancestorPathArg=null;

    public static boolean ignoreWhitespace=false;
    public static boolean ignoreCase=false;
    public static int 	  charWidth=0;

    public static Font		matchFont, insertFont;
    public static Color      backgroundColor, insertColor, deleteColor;
    public static char[]	  mergedChars;

    public static Document document;
    public static boolean       sideBySideMode=true;
    public static boolean       horizontalSplit=true;
    public static int           textLength;
    public static int           lineStart;
    public static int           maxLineLength;

    public boolean    Merge_Is_Dirty=false;

    public static Vector conflictPositions=new Vector(10, 100);
    public static int conflictIndex=0;
    public static Vector conflictLabels=new Vector(10, 100);
    public static int labelIndex=0;
    public boolean DoThaQs=false;
    public static int ancestorDiffIndex=-1;
    public static int currentConflictAlt=-1;
    public GridBagConstraints JifStatusgbc = new GridBagConstraints();
    public GridBagConstraints JifProgressgbc = new GridBagConstraints();
    public GridBagLayout gbl = new GridBagLayout();
    public static char newlineChar='\n';
    public static String lineSeparator="\n";

    // Menu Items that handle Merged file
    public JMenuItem fileSaveMerg   = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"), ResourceUtil.getCharValue("mi_SavMr.key"));
    public JMenuItem editUndo;
    public JMenuItem editRedo;
    public JMenuItem editCut;
    public JMenuItem editPaste;
    public UndoableEditListener undoHandler;

/**
 * Runs three Jiffy passes. The first two compare ancestorPathArg with ancestorPath and with
 * inputPath, and their change records are interleaved into conflictLabels by start line. The third
 * compares ancestorPath with inputPath, and its output becomes the merge text shown in mergeArea,
 * where conflict blocks are located and matched against the labels.
 */
public final void startMerge() {

      int width=0;
      int height=0;

      Merge_Is_Dirty=true;
      fileSaveMerg.setEnabled(true);
      editCut.setEnabled(true);
      editPaste.setEnabled(true);

      applyButton.setForeground(deleteColor);
      closeButton.setForeground(insertColor);

      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      boolean compareOnly = true;
      boolean ignoreAllSpace=!ignoreWhitespace;
      boolean verbose=false;
      boolean traceMode=true;
      boolean outputMinimal=true;
      boolean outputNumbers=false;

      // Size is taken before the status field leaves the content pane, so the progress bar is
      // painted over the same area the field occupied.
      width=statusField.getWidth();
      height=statusField.getHeight();

      progressBar.setString(ResourceUtil.getString("sm_SMergeAtCompare1"));
      mainFrame.getContentPane().remove(statusField);
      mainFrame.getContentPane().add(progressBar);
      progressBar.paintImmediately(0,0,width,height);

      PipedWriter diffOut=null;
      PipedReader diffIn=null;
      try {
            diffOut = new PipedWriter();
            diffIn = new PipedReader( diffOut );
      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }
      // Jiffy writes its report into diffOut while the loop below drains diffIn. Reading ends only
      // when read returns -1, which a PipedReader does once the writer side is closed.
      Jiffy j1 = new Jiffy(ancestorPathArg, ancestorPath, diffOut, compareOnly, verbose, traceMode, outputMinimal, ignoreCase, ignoreAllSpace, outputNumbers, false, 1);
      j1.start();

      StringBuffer    sb0     = new StringBuffer();
      int             bigSize = 0;
      char[]			readArray;

      try {
         // 2<<11 is 4096, so each read takes at most 4096 chars.
         readArray = new char[2<<11];
         int     kount   = 0;
         int     progress=0;
         b1:
         while((kount = diffIn.read( readArray ))!=-1){
            sb0.append(readArray,0,kount);
            bigSize +=kount;
            // update progressbar
            progressBar.setMaximum((int)Jiffy.firstLength);
            progressBar.setValue((int)Jiffy.firstPos);
            if(progress!=0){
               // Repaints are throttled. After the first paint, the bar is redrawn only once
               // firstPos moves more than 2<<13 = 16384 past the last painted value, for example
               // from 20000 to beyond 36384.
               if(progress>=((int)Jiffy.firstPos-(2<<13))) {
                  continue b1;
               }
            }
            progressBar.paintImmediately(0,0,width,height);
            progress=(int)Jiffy.firstPos;
         }
         progressBar.setValue((int)Jiffy.firstPos);
         progressBar.paintImmediately(0,0,width,height);

      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }  finally {
         // Both pipe ends are closed even after a read error, so the next pass starts with a new
         // pair.
         try {
            diffIn.close();
            diffOut.close();
         } catch (Exception e) {
            System.err.println("Error: "+ e.toString());
         }
      }

      // The StringBuffer is copied into a char array and then into a TextArea, whose text is what
      // the tokenizers read below.
      char big1[] = new char[bigSize];
      TextComponent ta1 = new TextArea();
      ta1.setText(new String ("ZIPPO on 1st\n" ));
      for (int i=0;i<bigSize;i++) big1[i] = sb0.charAt(i);
      ta1.setText(new String(big1));

      progressBar.setString(ResourceUtil.getString("sm_SMergeAtCompare2"));
      progressBar.paintImmediately(0,0,width,height);

      diffOut=null;
      diffIn=null;
      try {
            diffOut = new PipedWriter();
            diffIn = new PipedReader( diffOut );
      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }
      // The second pass has the same shape as the first but compares against inputPath, and its
      // report lands in sb1.
      Jiffy j2 = new Jiffy(ancestorPathArg, inputPath, diffOut, compareOnly, verbose, traceMode, outputMinimal, ignoreCase, ignoreAllSpace, outputNumbers, false, 1);
      j2.start();

      StringBuffer    sb1     = new StringBuffer();
      int             bigSize2 = 0;

      try {
         readArray = new char[2<<11];
         int     kount   = 0;
         int     progress=0;
         b1:
         while((kount = diffIn.read( readArray ))!=-1){
            sb1.append(readArray,0,kount);
            bigSize2 +=kount;
            // update progressbar
            progressBar.setMaximum((int)Jiffy.firstLength);
            progressBar.setValue((int)Jiffy.firstPos);
            if(progress!=0){
               if(progress>=((int)Jiffy.firstPos-(2<<13))) {
                  continue b1;
               }
            }
            progressBar.paintImmediately(0,0,width,height);
            progress=(int)Jiffy.firstPos;
         }
         progressBar.setValue((int)Jiffy.firstPos);
         progressBar.paintImmediately(0,0,width,height);

      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }  finally {
         try {
            diffIn.close();
            diffOut.close();
         } catch (Exception e) {
            System.err.println("Error: "+ e.toString());
         }
      }
      char big2[]= new char[bigSize2];
      TextComponent ta2 = new TextArea();
      ta2.setText(new String ("ZIPPO on 2nd\n" ));
      for (int i=0;i<bigSize2;i++) big2[i] = sb1.charAt(i);
      ta2.setText(new String(big2));

      //  Swap the progress bar back for the status field
      mainFrame.getContentPane().remove(progressBar);
      mainFrame.getContentPane().add(statusField);
      statusField.setText(ResourceUtil.getString("sm_SMergeAtBuild"));
      statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());

      // conflictLabels is static and is rebuilt on every call, so entries from an earlier merge
      // are dropped first.
      if(conflictLabels.size()>0){
         conflictLabels.removeAllElements();
      }

      //// tokens////////////////////////////////////////////
      StringTokenizer left=new StringTokenizer(ta1.getText(), " \r\n,", true);
      // The delimiters are returned as tokens (the third argument is true), which lets the parser
      // see newlines and commas. A record such as "@C: 12,15" gives start 12 and end 15, and "@D:
      // 7" gives start 7 and end 7.
      StringTokenizer right=new StringTokenizer(ta2.getText()," \r\n,", true);

      String temp="";
      boolean getNext1=true;
      boolean getNext2=true;
      int range=0;
      java.lang.String change1="";
      int start1=0;
      int end1=0;
      java.lang.String change2="";
      int start2=0;
      int end2=0;
      int leftDiffs=0;
      int rightDiffs=0;

      // Two-way merge of the two record streams. The side whose record is emitted fetches its next
      // record, while the other side keeps its pending record. A start of 0 means that stream has
      // no more records.
      while(true){
         if(getNext1){ // tokenizer
            change1=null;
            start1=0;
            range=0;
            end1=0;
            while(left.hasMoreTokens()){
               temp=left.nextToken();
               // A newline ends a record only after a marker has been seen, so blank lines and
               // text before the first marker are skipped.
               if(temp.startsWith("\n")){
                  if(change1!=null){
                     break;
                  }
                  else{
                     continue;
                  }
               }
               if(temp.startsWith(" ") || temp.startsWith("\r")){
                  continue;
               }
               // A comma switches the next number from start to end. Each marker resets range to
               // 0.
               if(temp.startsWith(",")){
                  range=1;
                  continue;
               }
               if(temp.startsWith("@I:")){
                  change1="<I";
                  range=0;
                  continue;
               }
               if(temp.startsWith("@D:")){
                  change1="<D";
                  range=0;
                  continue;
               }
               if(temp.startsWith("@C:")){
                  change1="<C";
                  range=0;
                  continue;
               }
               // Numbers are taken only after a marker, so any number that comes before one is
               // ignored.
               if (change1!=null){
                  if(range!=1){
                     start1=Integer.parseInt(temp);
                     end1=start1;
                  }
                  else{
                     end1=Integer.parseInt(temp);
                  }
               }
            }
         }
         if(getNext2){
            change2=null;
            start2=0;
            range=0;
            end2=0;
            while(right.hasMoreTokens()){
               temp=right.nextToken();
               if(temp.startsWith("\n")){
                  if(change2!=null){
                     break;
                  }
                  else{
                     continue;
                  }
               }
               if(temp.startsWith(" ") || temp.startsWith("\r")){
                  continue;
               }
               if(temp.startsWith(",")){
                  range=1;
                  continue;
               }
               if(temp.startsWith("@I:")){
                  change2=">I";
                  range=0;
                  continue;
               }
               if(temp.startsWith("@D:")){
                  change2=">D";
                  range=0;
                  continue;
               }
               if(temp.startsWith("@C:")){
                  change2=">C";
                  range=0;
                  continue;
               }
               if (change2!=null){
                  if(range!=1){
                     start2=Integer.parseInt(temp);
                     end2=start2;
                  }
                  else{
                     end2=Integer.parseInt(temp);
                  }
               }
            }
         }

         // Both streams are exhausted, so the label list is complete.
         if(start1==0 && start2==0){
            break;
         }
         if(start1==0){
            getNext1=false;
            getNext2=true;
            conflictLabels.addElement(new java.lang.String(change2+" "+start2+" "+end2));
            rightDiffs++;
            continue;
         }
         if(start2==0){
            getNext2=false;
            getNext1=true;
            conflictLabels.addElement(new java.lang.String(change1+" "+start1+" "+end1));
            leftDiffs++;
            continue;
         }
         // On equal starts the left (first pass) record is emitted first, and the right one
         // follows on the next round. Labels therefore read like "<C 12 15" or ">I 12 12", in
         // ascending start order.
         if(start1 <= start2){
            getNext2=false;
            getNext1=true;
            conflictLabels.addElement(new java.lang.String(change1+" "+start1+" "+end1));
            leftDiffs++;
            continue;
         }
         else if(start2 <= start1){
            getNext1=false;
            getNext2=true;
            conflictLabels.addElement(new java.lang.String(change2+" "+start2+" "+end2));
            rightDiffs++;
            continue;
         }
      }

      width=statusField.getWidth();
      height=statusField.getHeight();
      progressBar.setString(ResourceUtil.getString("sm_SMergeAt1vs2"));
      mainFrame.getContentPane().remove(statusField);
      gbl.setConstraints(progressBar, JifProgressgbc);
      mainFrame.getContentPane().add(progressBar);
      mainFrame.invalidate();
      mainFrame.validate();
      progressBar.paintImmediately(0,0,width,height);

      diffOut = null;
      diffIn = null;
      try {
            diffOut = new PipedWriter();
            diffIn = new PipedReader( diffOut );
      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }
      // The third pass uses false for several flags the first two passed as true, and its output
      // is taken as the merged text instead of being parsed as records.
      j2 = new Jiffy(ancestorPath, inputPath, diffOut, false, false, false, false, ignoreCase, ignoreAllSpace, false, false, 1);
      j2.start();

      sb0     = new StringBuffer();
      bigSize = 0;

      try {
         readArray = new char[2<<11];
         int     kount   = 0;
         int     progress=0;
         b1:
         while((kount = diffIn.read( readArray ))!=-1){
            sb0.append(readArray,0,kount);
            bigSize +=kount;
            // update progressbar
            progressBar.setMaximum((int)Jiffy.firstLength);
            progressBar.setValue((int)Jiffy.firstPos);
            if(progress!=0){
               if(progress>=((int)Jiffy.firstPos-(2<<13))) {
                  continue b1;
               }
            }
            progressBar.paintImmediately(0,0,width,height);
            progress=(int)Jiffy.firstPos;
         }
         progressBar.setValue((int)Jiffy.firstPos);
         progressBar.paintImmediately(0,0,width,height);

      } catch (Exception e) {
         System.err.println("Error: "+ e.toString());
      }  finally {
         try {
            diffIn.close();
            diffOut.close();

         } catch (Exception e) {
            System.err.println("Error: "+ e.toString());
         }
      }

      // Each char of the third pass output is copied unchanged, so textLength ends equal to
      // bigSize.
      mergedChars= new char[bigSize];
      int k=0;
      SimpleAttributeSet simpleAttributeSet0 = new SimpleAttributeSet();

      //  Show merged file in GUI window
      mainFrame.getContentPane().remove(progressBar);
      gbl.setConstraints(statusField, JifStatusgbc);
      mainFrame.getContentPane().add(statusField);
      statusField.setText(ResourceUtil.getString("sm_SMergeAtBuildView"));
      statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());

      for (int i=0;i<bigSize;i++){
         char p = sb0.charAt(i);
         if (p=='\n') {
            int nextLine=k+1;
         }
         mergedChars[k++] = p;
      }
      textLength=k;

      Dimension d7 = mainSplitPane.getSize();
      // The split pane is shown on the first merge only. Example: a height of 600 with a font
      // height of 16 gives d6.height 284, so each meter is sized to 316 tall.
      if(!mainSplitPane.isVisible()){
         height   = getHeight();
         width    = getWidth();
         Dimension d6 = new Dimension(width, (height/2)-getFontMetrics(matchFont).getHeight());
         mainSplitPane.setVisible(true);
         int barWidth=leftScrollBar.getWidth();
         if(!sideBySideMode)barWidth=rightScrollBar.getWidth();
         leftMeter2.setSize(  new Dimension(barWidth, height-d6.height));
         leftMeter.setSize(   new Dimension(barWidth, height-d6.height));
         rightMeter.setSize(  new Dimension(barWidth, height-d6.height));

         leftMeter2.setPreferredSize(  new Dimension(barWidth, height-d6.height));
         leftMeter.setPreferredSize(   new Dimension(barWidth, height-d6.height));
         rightMeter.setPreferredSize(  new Dimension(barWidth, height-d6.height));

         guifmrak.setVisible(true);
         mainFrame.invalidate();
         mainFrame.validate();
         mainSplitPane.paintImmediately(0,0,width,d6.height);
      }

      mergeArea.setBackground(backgroundColor);
      mergeArea.setText(new String(mergedChars,0,textLength));
      ancestorCursor=-1;
      statusField.setText(ResourceUtil.getString("sm_SMergeAtSetViewAttr"));
      statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());

      // charWidth is the width of '0' in matchFont.
      charWidth=getFontMetrics(matchFont).charWidth('0');

      document=mergeArea.getDocument();

      boolean atBOL=true;
      lineStart=0;
      maxLineLength=0;
      boolean diff=false;

      if(conflictPositions.size()>0){
         conflictPositions.removeAllElements();
      }

      // Record a position for each line that starts a '<' or '>' conflict block
      for (int pos=0;pos<textLength;pos++){
         if(pos>0){
            atBOL=false;
            // A position is at the beginning of a line when the previous char is newlineChar.
            // maxLineLength counts the newline too, so "ab\n" measures 3. The last line is not
            // measured unless it ends in a newline.
            if(mergedChars[pos-1]==newlineChar){
               atBOL=true;
               if(maxLineLength<(pos-lineStart))maxLineLength=(pos-lineStart);
               lineStart=pos;
            }
         }
         if(atBOL==true){
            // Only the first '<' or '>' line of a block records a Position. Later marker lines are
            // ignored until a line starting with a space closes the block. A Document Position
            // keeps following its text as edits shift offsets.
            if(mergedChars[pos]=='<' && !diff){
               diff=true;
               try{
                  Position position=document.createPosition(pos);
                  conflictPositions.addElement(position);
               }
               catch (Exception exc) {
                  JOptionPane.showMessageDialog( mainFrame, exc.getClass().getName() + ": " + exc.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
               }
            }
            if(mergedChars[pos]=='>' && !diff){
               diff=true;
               try{
                  Position position=document.createPosition(pos);
                  conflictPositions.addElement(position);
               }
               catch (Exception exc) {
                  JOptionPane.showMessageDialog( mainFrame, exc.getClass().getName() + ": " + exc.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
               }
            }
            if(mergedChars[pos]==' ' && diff==true){
               diff=false;
            }
         }
      }

      statusField.setText(ResourceUtil.getString("sm_MergeReady"));

      // The view matching the current mode is built only after mergeArea holds the full text.
      if(!sideBySideMode)showSingleView();
      else if(!horizontalSplit)showSplitView2();
      else showSplitView();

      if(conflictPositions.size()>0){
         // Equal counts mean each located block has exactly one label, so labels and positions can
         // be indexed together.
         if(conflictPositions.size()==conflictLabels.size()){
            // All conflicts marked
            String msgFormat = ResourceUtil.getString("cd_SmartMerge.text");
            Object[] msgArgs =  new Object[] {new Integer(conflictPositions.size()),new Integer(leftDiffs),new Integer(rightDiffs)};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/big_guiff_up.gif")));
            ancestorDiffIndex=0;
            currentConflictAlt=0;
            // Get to first conflict
            conflictIndex=0;
            // The side is chosen from the label's first char. The decrement cancels the loop's own
            // increment, so the next pass reads whatever index advanceConflict leaves behind. On
            // the last label the loop stops right after advanceConflict.
            while(conflictIndex<conflictPositions.size()){
               java.lang.String temp1=(java.lang.String)conflictLabels.elementAt(conflictIndex);
               if(temp1.startsWith("<")){
                  inLeft=true;
                  busyFlag=false;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     advanceConflict();
                     break;
                  }
                  else{
                     advanceConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               if(temp1.startsWith(">")){
                  inLeft=false;
                  busyFlag=true;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     advanceConflict();
                     break;
                  }
                  else{
                     advanceConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               conflictIndex++;
            }
            document.addUndoableEditListener(undoHandler);
            editUndo.setEnabled(false);
            editRedo.setEnabled(false);
            return;
         }

         // Some conflicts left unmarked
         int compactConflictCount=0;
         // Counts differ here, so labels whose line ranges touch or overlap are joined in pairs to
         // try to bring the counts level.
         int unmarkedConflictCount=conflictPositions.size();

         // With a starting value of -2, the first label is compared against -2+1 = -1 and is never
         // joined, because every stored start is nonzero.
         int currentStart=-2;
         int currentEnd=-2;
         int previousStart=0;
         int previousEnd=0;
         java.lang.String alertMssg="";
         java.lang.String newMessageString="";
         for(labelIndex=0;labelIndex<conflictLabels.size();labelIndex++){
            java.lang.String message=(java.lang.String)conflictLabels.elementAt(labelIndex);
            previousStart=currentStart;
            previousEnd=currentEnd;
            // A label is "<side> <start> <end>". For "<D 7 9", firstIndex is 3 and lastIndex is 5,
            // giving start 7 and end 9.
            int firstIndex=message.indexOf(' ')+1;
            int lastIndex=message.indexOf(' ',firstIndex)+1;
            currentStart=Integer.parseInt(message.substring(firstIndex, lastIndex-1));
            currentEnd=Integer.parseInt(message.substring(lastIndex));
            // Example: a previous end of 9 and a current start of 10 is adjacent, so "<D 7 9" and
            // ">I 10 10" become "?<D 7 9 ?>I 10 10". Each join counts against one left diff and
            // one right diff.
            if(currentStart<=previousEnd+1){
               // Adjacent Conflicts
               compactConflictCount++;
               unmarkedConflictCount--;
               leftDiffs--;
               rightDiffs--;
               alertMssg=(java.lang.String)conflictLabels.elementAt(labelIndex-1);
               newMessageString="?"+alertMssg+" ?"+message;
               // The higher index is removed first so that labelIndex-1 still points at the
               // earlier label.
               conflictLabels.removeElementAt(labelIndex);
               conflictLabels.removeElementAt(labelIndex-1);
               conflictLabels.insertElementAt(newMessageString, labelIndex-1);
               // The joined label's index is examined again on the next pass, so a following label
               // is compared with the end of the label just absorbed.
               labelIndex--;
            }
         }
         if(conflictPositions.size()==conflictLabels.size()){
            // Compacted conflicts
            String msgFormat = ResourceUtil.getString("cd_SmartMergeBut.text");
            Object[] msgArgs =  new Object[] {new Integer(unmarkedConflictCount),new Integer(leftDiffs),new Integer(rightDiffs),new Integer(compactConflictCount)};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/guiff_up.gif")));
            ancestorDiffIndex=0;
            currentConflictAlt=0;
            // Get to first '?' conflict
            int conflictIndex0=-1;
            conflictIndex=0;
            while(conflictIndex<conflictPositions.size()){
               java.lang.String temp1=(java.lang.String)conflictLabels.elementAt(conflictIndex);
               if(temp1.startsWith("<")){
                  inLeft=true;
                  busyFlag=false;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     advanceConflict();
                     break;
                  }
                  else{
                     advanceConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               if(temp1.startsWith(">")){
                  inLeft=false;
                  busyFlag=true;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     advanceConflict();
                     break;
                  }
                  else{
                     advanceConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               // conflictIndex0 keeps the last '?' label the loop visits, and stays -1 if none is
               // visited.
               if(temp1.startsWith("?")){
                  conflictIndex0=conflictIndex;
               }
               conflictIndex++;
            }
            DoThaQs=true;
            // Navigation starts at that '?' label. The ancestor and alternative indexes are set
            // one below it.
            conflictIndex=conflictIndex0;
            labelIndex=conflictIndex0;
            ancestorDiffIndex=conflictIndex0-1;
            currentConflictAlt=conflictIndex0-1;
            int currentLabel=conflictIndex0-1;
         }
         else{
            // Counts still differ, so there is no automatic stepping, and the indexes reset to the
            // start with no alternative selected.
            String msgFormat = ResourceUtil.getString("cd_SmartMergeCon.text");
            Object[] msgArgs =  new Object[] {new Integer(conflictPositions.size())};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/guiff_dn.gif")));
            DoThaQs=false;
            conflictIndex=0;
            labelIndex=0;
            ancestorDiffIndex=-1;
            currentConflictAlt=-1;
         }
      }

      // The undo listener is attached only after all text is loaded, so loading the merge text is
      // not recorded as an undoable edit. The early return above does the same.
      document.addUndoableEditListener(undoHandler);
      editUndo.setEnabled(false);
      editRedo.setEnabled(false);

      if(conflictPositions.size()>0){
         int aconflict=conflictIndex+1;
         String msgFormat = ResourceUtil.getString("sm_MergeAt");
         Object[] msgArgs =  new Object[] {new Integer(aconflict),new Integer(conflictPositions.size())};
         statusField.setText(MessageFormat.format(msgFormat, msgArgs));

         // Center markup in view
         int offset=((Position)conflictPositions.elementAt(conflictIndex)).getOffset();
         int rate=mergeScrollPane.getVerticalScrollBar().getUnitIncrement();
         // Lines per page are estimated as block increment over unit increment, minus 4. For
         // example, 400/16 = 25 gives 21 lines. The walk below moves forward past that many line
         // separators and stops early at the document end.
         int size=mergeScrollPane.getVerticalScrollBar().getBlockIncrement()/rate;
         java.lang.String text0=null;
         int endOffset=offset;
         int startOffset=offset;
         size=size-4;
         if(size<0)size=0;
         while(size>0){
            try {
               text0=document.getText(offset,1);
            } catch (Exception e) {
               break;
            }
            if (text0.startsWith(lineSeparator)) size--;
            offset++;
         }
         endOffset=offset;
         text0=null;
         try {
            text0=document.getText(startOffset,1);
         } catch (BadLocationException e) {}
         FontMetrics fm=getFontMetrics(insertFont);
         Color background=null;
         // The conflict's first char picks the highlight: '>' uses insertColor, and anything else
         // uses deleteColor.
         if(text0.startsWith(">")){
            background=insertColor;
         }
         else{
            background=deleteColor;
         }

         // The scroll is queued with invokeLater, so it runs after the events already pending from
         // the text and layout changes above.
         SwingUtilities.invokeLater
            (new MergeScrollStarter(endOffset, background, startOffset, fm, this));
      }
   }



}
