import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.Document;
import javax.swing.text.Position;

public class Guiffy extends JSplitPane
{

   public static JFrame mainFrame;
   public static JGuifArea centerArea;
   public static JSplitPane mainSplitPane=null;
   public static JTextField statusField;
   public static JButton toolButton;

   public JMenuBar guiffbar;
   public JToolBar guiftbar;
   public ShowDialog showDialog=null;

   public static String ancestorPath=null, firstFileName=null;
   public static String ancestorPathArg=null;
   public static String ancestorName=null;
   public FileChooserDialog PFC=null;

   public static File defaultDir=null, lastDir=null;
   public static Dimension chooserSize=null;

   public static int tabSize=8;
   public static boolean diffsOnly=false, highlightSyntax=false;
   public static int contextLines=8;
   public static boolean showLineNumbers=true;
   public static boolean confirmExit=false;

   public static char      expandedText[];
   public static Document     document2;
   public static int         textLength2;
   public static int           columnOffset;

   public static boolean directoryMode=false;
   public static String currentFilter=null;
   public static Vector filterNames=new Vector(30,10);
   public static Vector filterExtensions=new Vector(30,10);

   /**
    * buildChangeIndex() fills this in groups of four per block: start Position, first line number,
    * end line number, end Position.
    */
   public static Vector ancestorDiffList=new Vector(10,100);
   public static int ancestorDiffIndex=-1;
   /**
    * Grouped like ancestorDiffList, but the second entry is 0 for a block that starts with '>'.
    * The third entry is the first '>' line when a '<' block has one.
    */
   public static Vector changeRanges=new Vector(10,100);
   public static int findIndex=0;
   public static Vector rightDiffBlocks=new Vector(10,100);
   public static boolean autoScroll=true;

   public static char newlineChar = '\n';

   // Records the start position and line numbers of each block marked with '<' or '>'
   public final void buildChangeIndex() {
      boolean startMarker=true;
      document2=centerArea.getDocument();

      // Both lists always grow together, so one size check decides whether to clear both.
      if ( ancestorDiffList.size()>0) {
  	     ancestorDiffList.removeAllElements();
	     changeRanges.removeAllElements();
      }
      boolean diffStart=false;
	  ancestorDiffIndex=-1;
	  findIndex=0;
      boolean changeFound=false;
	  int endIndex=0;
	  int ix;
	  // For lines 1 ' ', 2 '<', 3 '>', 4 ' ', ancestorDiffList gets {start of line 2, 2, 4, end of
	  // line 3} and changeRanges gets {start of line 2, 2, 3, end of line 3}.
	  for (ix=0; ix<textLength2; ix++) {
		 // A line starts at offset 0 and right after each newline; findIndex counts lines from 1.
		 if (ix>0) {
            startMarker=false;
		    if (expandedText[ix-1]==newlineChar)	         //'\n'
			  startMarker=true;
		 }
		 if (startMarker) {
		    findIndex++;
			// The marker is read 2*columnOffset characters past the line start, so expandedText
			// must reach that far on every line. Offsets into expandedText are also used as
			// document offsets, so the two must line up.
			if (expandedText[ix+columnOffset+columnOffset]==' ') {
			   if (diffStart) {
			      diffStart=false;
				  ancestorDiffList.addElement( new Integer(findIndex) );
				  if (endIndex==0) {
					changeRanges.addElement( new Integer(findIndex) );
				  } else {
					changeRanges.addElement( new Integer(endIndex) );
				  }
				  changeFound=false;
				  endIndex=0;
			      try {
			         // ix-1 is the newline ending the block's last line. findIndex is already the
			         // unmarked line that closes the block.
			         Position lastPosition=document2.createPosition((ix-1));
					 ancestorDiffList.addElement(lastPosition);
					 changeRanges.addElement(lastPosition);
				  }
			      catch (Exception ex) {
			         JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
			      }
			   }
			}
			else if (expandedText[ix+columnOffset+columnOffset]=='<'   &&   !diffStart) {
     		   diffStart=true;
			   changeFound=true;
		       try {
			      Position startPosition=document2.createPosition(ix);
			      ancestorDiffList.addElement(startPosition);
			      ancestorDiffList.addElement( new Integer(findIndex) );
			      changeRanges.addElement(startPosition);
			      changeRanges.addElement( new Integer(findIndex) );
		       }
		       catch (Exception ex) {
			      JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		       }
			}
			// This is checked apart from the branch above. A '>' line either opens a block, or,
			// inside a '<' block, marks where the '>' part begins; only the first such line is
			// kept.
			if (expandedText[ix+columnOffset+columnOffset]=='>'){
			   if (!diffStart)  {
		          try {
			         Position startPosition=document2.createPosition(ix);
			         ancestorDiffList.addElement(startPosition);
			         ancestorDiffList.addElement( new Integer(findIndex) );
			         changeRanges.addElement(startPosition);
			         changeRanges.addElement( new Integer(0) );
		          }
		          catch (Exception ex) {
			         JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		          }
			      diffStart=true;
			   }
			   else if (endIndex==0) {
			      if (changeFound==true) {
			         endIndex=findIndex;
			         changeFound=false;
			      }
		       }
			}
		 }
      }
      // A block still open at the end of the text is closed at the last line and the last
      // character.
      if (diffStart) {
	     diffStart=false;
         ancestorDiffList.addElement( new Integer(findIndex) );
         if (endIndex==0)
			changeRanges.addElement( new Integer(findIndex) );
		 else
			changeRanges.addElement( new Integer(endIndex) );
		 endIndex=0;
		 changeFound=false;
         try {
			Position lastPosition=document2.createPosition(ix-1);
		    ancestorDiffList.addElement(lastPosition);
		    changeRanges.addElement(lastPosition);
		 }
		 catch (Exception ex) {
			    JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		 }
      }
   }

   public final void showOptions() {
      // Repainted at once so the pane and bars are drawn before the options dialog is shown.
      paintImmediately(0, 0, getWidth(), getHeight());
      toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
      guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
      guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

	  // Snapshot of the settings, compared after the dialog to decide whether anything must be
	  // redone.
	  int chkTabSize=tabSize;
	  boolean chkDiffsOnly=diffsOnly;
          boolean chkShowLineNumbers=showLineNumbers;
          boolean chkConfirmExit=confirmExit;
	  int chkContextLines=contextLines;
	  boolean chkHighlightSyntax=highlightSyntax;
      // The dialog is created once and reused.
      if (showDialog==null)
         showDialog=new ShowDialog(mainFrame, true);
      showDialog.Current_Tabs=tabSize;
      showDialog.Current_Only=diffsOnly;
      showDialog.Current_Cont=contextLines;
      showDialog.Current_Text=highlightSyntax;
      showDialog.Current_Lino=showLineNumbers;
      showDialog.Current_Subs=confirmExit;
      showDialog.showWithSettings();
	  tabSize=showDialog.Current_Tabs;
	  diffsOnly=showDialog.Current_Only;
	  contextLines=showDialog.Current_Cont;
	  highlightSyntax=showDialog.Current_Text;
	  showLineNumbers=showDialog.Current_Lino;
	  confirmExit=showDialog.Current_Subs;
	  // Only a real change causes work: the compare is rerun, or in directory mode the filter
	  // pattern is reloaded.
	  if ( diffsOnly != chkDiffsOnly || showLineNumbers != chkShowLineNumbers || tabSize != chkTabSize || highlightSyntax !=chkHighlightSyntax ||
                contextLines != chkContextLines || confirmExit != chkConfirmExit) {
    	    if (!directoryMode)
               runCompare();
	     else
               loadFilterPattern();
      }
   }

   private static void printUsage()
   {
            System.err.println("Guiffy Compares two files(or folders) and displays the differences.");
      	    System.err.println("Usage: java Guiffy [-options] [<First file> <Second file>]");
            System.err.println("Or:    java Guiffy [-options] [<First folder> <Second folder>]");
            System.err.println("");
            System.err.println("Or to Compare and Merge(-m), Or SmartMerge with (-s <parent file>):");
            System.err.println("       java Guiffy <-m|-s> [-options] <First file> <Second file> [parent file]");
            System.err.println("");
            System.err.println("Where options include:");
            System.err.println("    -c -case      : Ignore Upper/Lower case differences");
            System.err.println("    -d -diffs     : only show the differences");
            System.err.println("    -h -help      : Print out this message");
            System.err.println("    -i -ignore    : Ignore white space differences");
            System.err.println("    -l -linenos   : Dont show Line Numbers");
            System.err.println("    -m -merge     : Merge");
            System.err.println("    -r -recursive : Show SubFolders (Recursively)");
            System.err.println("    -s -smart     : SmartMerge(3-Way)");
            System.err.println("    -t -text NN   : Show differences within NN lines of context");
            System.err.println("                    NN defaults to 10, ie. -t8 or -text12");
   }

   public final void openParentFile() {
	  int	   chkTabSize=0;
	  int      hilite=0;
      Object document=null;
      Object document1=null;
	  String fileNames[]=new String[50];
	  int fileLength=0,asciiRet=0;
	  int numLines=0,dupLines=0;
   	  paintImmediately(0, 0, getWidth(), getHeight());
   	  toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
      guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
      guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
      if (mainSplitPane.isVisible())
	     mainSplitPane.paintImmediately(0, 0, mainSplitPane.getWidth(), mainSplitPane.getHeight());

      if (lastDir!=null)
 	     PFC=new FileChooserDialog(lastDir.getPath());
      else
	     PFC=new FileChooserDialog();
	  PFC.setDialogTitle(ResourceUtil.getString("fd_OpenPar.title"));
      PFC.setMultiSelectionEnabled(false);
	  if (chooserSize!=null)
	     PFC.setPreferredSize2(chooserSize);

	  if (lastDir==null) {
	    if (defaultDir!=null)
		   PFC.setInitialFile(defaultDir);
      } else
		    PFC.setInitialFile(lastDir);

	  PFC.setFileFilter2(PFC.getFileFilter());
	  PFC.resetChoosableFileFilters2();
      // Entry 0 of the filter lists is not offered here.
      int ilx=1;
      int maxFilters=filterNames.size();
      while (ilx<maxFilters) {
	     String fiName=(String)filterNames.elementAt(ilx);
	     String fiExt=(String)filterExtensions.elementAt(ilx);
		 String wExt[]=new String[50];
		 int exLen=0,ilz=0;
                 int idxP=0;
                 // Splits fiExt into extensions, each starting with '.' and followed by one
                 // separator character, so ".c;.h" gives ".c" and ".h". fiExt must hold a '.', or
                 // substring(-1) throws, and at most 50 extensions fit in wExt.
                 while (idxP >= 0) {
		    int idxQ=fiExt.indexOf('.',idxP);
		    idxP=fiExt.indexOf('.',idxQ+1);
		    if (idxP>0)
	               wExt[exLen]=fiExt.substring(idxQ,idxP-1);    // Strip off the separator
		    else
		       wExt[exLen]=fiExt.substring(idxQ);
	 	    exLen++;
		 }

	     ExtensionFileFilter fif2=new ExtensionFileFilter();
	     for (int ily=0; ily<exLen; ily++)
		    fif2.addExtension(wExt[ily].substring(1));
	     fif2.setDescription(fiName + " ("+fiExt +")");
	     PFC.addChoosableFileFilter2(fif2);
		 // Reselects the filter whose description matches the last one chosen.
		 if (currentFilter!=null) {
		    if (currentFilter.equals(fif2.getDescription()))
	           PFC.setFileFilter2(fif2);
		 }
	     ilx++;
      }
      // ancestorPath must be set when firstFileName is null.
      if (firstFileName==null) {
	     File initFile=new File(ancestorPath);
	     firstFileName=initFile.getName();
	  }
	  File initFile2=null;
      if (lastDir!=null)
      	 initFile2=new File(lastDir, firstFileName);
      else
      	 initFile2=new File(defaultDir, firstFileName);
      PFC.setSelectedFile(initFile2);
      int decision = PFC.showOpenDialog(mainFrame);
      // Cancel or no selection only sets the status text; the ancestor fields are left as they
      // were.
      if (decision != JFileChooser.APPROVE_OPTION) {
         statusField.setText(ResourceUtil.getString("sm_OpenParCanc"));
	     return;
      }
      if (PFC.getSelectedFile() == null) {
         statusField.setText(ResourceUtil.getString("sm_OpenParMiss"));
	     return;
      }
      // These are set before the checks below. A missing or unreadable file still replaces them,
      // while lastDir, chooserSize and the merge are left as they were.
      ancestorName=PFC.getSelectedFile().getName();
      ancestorPathArg=PFC.getSelectedFile().getPath();

	  File ffx=new File(ancestorPathArg);

      // Error checking
	  if (!ffx.exists()) {
			 	String mfmt=ResourceUtil.getString("cd_CantFindP.text");
		 	Object mle[]={ancestorPathArg};
				String tmpl=MessageFormat.format(mfmt,mle);
		 	JOptionPane.showMessageDialog(mainFrame, tmpl, ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE );
		        return;
	  }
	  if (!ffx.canRead()) {
			 	String mfmt=ResourceUtil.getString("cd_CantReadP.text");
		 	Object mle[]={ancestorPathArg};
				String tmpl=MessageFormat.format(mfmt,mle);
		 	JOptionPane.showMessageDialog(mainFrame, tmpl, ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE );
	    return;
	  }

      // The folder and chooser size are kept only after a readable file is picked, before
      // saveRecents() and startMerge() run.
      lastDir=PFC.getCurrentDirectory2();
	  chooserSize=PFC.getPaneSize();
      saveRecents();
      startMerge();
   }

}
