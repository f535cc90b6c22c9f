import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;

public class Guiffy
  extends javax.swing.JSplitPane {
  public static JFrame mainFrame;
  public static javax.swing.JSplitPane mainSplitPane = null;
  public static javax.swing.JButton toolButton;
  public static javax.swing.JProgressBar progressBar;
  public static javax.swing.JButton bottomButton;
  public static javax.swing.JButton applyButton;
  public static javax.swing.JButton closeButton;
  public static javax.swing.JTextField statusField;
  public static String installDir; 
  public javax.swing.JToolBar guiftbar;
  public static JGuifMeter leftMeter;
  public static JGuifMeter rightMeter;
  public static JGuifMeter leftMeter2;
  public javax.swing.JMenuItem fileDirCompare =
    new javax.swing.JMenuItem(res.getString("mi_CompD.text"),
                                  res.getCharValue("mi_CompD.key"));
   public javax.swing.JCheckBoxMenuItem viewTbar;
   public javax.swing.JCheckBoxMenuItem viewSbar;
   public javax.swing.JMenuItem viewVert;
   public javax.swing.JMenuItem viewHori;
   public javax.swing.JMenuItem viewToge;
   public static String ancestorPath = null; 
   public static String fileSeparator;
   public static String firstFileName = null; 
   public static String inputPath = null; 
   public static String rightName = null;
   public static String ancestorPathArg = null;
   public static String ancestorName = null;
   public static String leftDirPath = null;
   public static String rightDirPath = null;
   public static java.io.File defaultDir   = null;
   public static java.io.File lastOpenedDir= null;
   public static java.io.File ancestorFile = null;
   public static java.io.File lastSavedDir= null;
   public static java.io.File lastDir    = null;
   public static java.io.File lastJiffySaveFile = null;
   public static java.io.File lastSourceFile = null;
   public static java.io.File ancestorDir  = null;
   public static java.io.File lastRcsSaveFile = null;
   public static java.awt.Dimension chooserSize  = null;
   public static java.util.Date lastModified = null;
   public static boolean ignoreWhitespace;
   public static boolean ignoreCase;
   public static int tabSize = 8;
   public static boolean diffsOnly;
   public static boolean highlightSyntax;
   public static int contextLines = 8;
   public static boolean showLineNumbers = true;
   public static boolean confirmExit;
   public static Font matchFont, insertFont, deleteFont;
   public static Color backgroundColor, matchColor, insertColor, deleteColor;
   public static javax.swing.text.Style matchStyle, insertStyle, deleteStyle;
   public static boolean sideBySideMode = true;
   public static boolean horizontalSplit = true;
   static public JScrollBar leftScrollBar = null;
   public static JScrollBar rightScrollBar = null; 
   public static java.util.Vector addBlocks = new java.util.Vector(8);
   public static java.util.Vector    deleteBlocks = new java.util.Vector(8);
   public static java.util.Vector changeBlocks = new java.util.Vector(8);
   public static java.util.Vector conflictBlocks=new java.util.Vector(8);
   public static java.util.Vector filterNames = new java.util.Vector(30,10);
   public static java.util.Vector filterExtensions = new java.util.Vector(30,10);
   public static int curIndex = 0;
   public static Rectangle defaultBounds = new Rectangle(600, 450); 
   public static Rectangle defaultPanelBounds = new Rectangle(600, 350);
   public static java.util.Vector conflictPositions = new java.util.Vector(10,100);
   public static int conflictIndex = 0;
   public static java.util.Vector conflictLabels = new java.util.Vector(10,100); 
   public static int labelIndex = 0;
   public static java.util.Vector ancestorDiffList = new java.util.Vector(10,100);
   public static int ancestorDiffIndex = -1;
   public static java.util.Vector changeRanges = new java.util.Vector(10,100);
   public static int findIndex = 0; 
   public static java.util.Vector rightDiffBlocks = new java.util.Vector(10,100);
   public static boolean location = true;
   
public static void main(String[] args) throws IOException {

  try {
  // If the system look and feel cannot be set, Swing keeps its default and startup continues.
  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  } catch (Exception e) {
   System.err.println(
    new StringBuffer("Error loading L&F: ").append(e).toString());
  }
  
  rightScrollBar = new JScrollBar(Adjustable.VERTICAL); 
  leftScrollBar = new JScrollBar(Adjustable.VERTICAL);
  leftMeter2 = new JGuifMeter();
  leftMeter = new JGuifMeter();
  rightMeter = new JGuifMeter();

  boolean boolError = true;
  
	res.loadBundle("resources.Guiffy");
  javax.swing.JFrame frame = new javax.swing.JFrame("Guiffy 1.4");
  
  Guiffy diff = new Guiffy(frame);
  frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
               diff.getClass().getResource("images/guiff_up.gif")));
  
  int rnum;
  // installDir must be non-null here, because java.io.File rejects a null path.
  java.io.File keyFile2 = new java.io.File(installDir);
  String[] keyFiles = keyFile2.list(new KeyFileFilter2());
  rnum = 0;
  // The first listed name starting with "Gs" is the key file; if none matches, "Gs0.key" is tried,
  // and its absence also counts as an unreadable key.
  while(rnum < keyFiles.length && (!keyFiles[rnum].startsWith("Gs")))
  {
  	++rnum;
  }
  String k2;
  if(rnum == keyFiles.length)
  {
  	k2 = "Gs0.key";
  }
  else
  {
  	k2 = keyFiles[rnum];
  }
  
  // A key file that cannot be read leaves the program in evaluation mode.
  try {
	  FileInputStream in = new FileInputStream(installDir + 
	                             fileSeparator + k2);
	  ObjectInputStream inStream = new ObjectInputStream(in);
	  Integer intInstallNum, intStructVer, zap3, intStartVer;
	  intInstallNum = (Integer) inStream.readObject();
	  intStructVer = (Integer) inStream.readObject();
	  zap3 = (Integer) inStream.readObject();
	  Date registeredDate = (Date) inStream.readObject();
	  String varRegName = (String) inStream.readObject();
	  String varRegCo = (String) inStream.readObject();
	  intStartVer = (Integer) inStream.readObject(); 
	  inStream.close();
	  
	  int intRegVal, intNumber;
	  intRegVal = intInstallNum.intValue();
	  intNumber = intStructVer.intValue();
	  int keyDigit = zap3.intValue();
	  int intStartupVer = intStartVer.intValue();
	}
	catch(Exception exc1) {
	  boolError=false;
	}

  // Everything starts hidden; the saved layout below shows only the parts for its mode. If the
  // settings fail to load, they stay hidden until the splash or compare step.
  leftScrollBar.setVisible(false);
  rightScrollBar.setVisible(false);
  leftMeter2.setVisible(false);
  leftMeter.setVisible(false);
  rightMeter.setVisible(false);
  mainSplitPane.setVisible(false);
  
  // Values are read in the exact order they were written, so a reordered or inserted field breaks
  // every read after it. Any failure leaves the defaults in place.
  try {
	  FileInputStream in = new FileInputStream(installDir +
	                            fileSeparator + "GuiffySettings.sob");
	  ObjectInputStream inStream = new ObjectInputStream(in);
	  Boolean savedIgnoreWhitespace = (Boolean) inStream.readObject();
	  Boolean savedIgnoreCase = (Boolean) inStream.readObject();
	  Integer savedTabSize = (Integer) inStream.readObject();
	  Boolean savedDiffsOnly = (Boolean) inStream.readObject();
	  Boolean savedHighlightSyntax = (Boolean) inStream.readObject();
	  Integer savedContextLines = (Integer) inStream.readObject();
	  Boolean savedShowLineNumbers = (Boolean) inStream.readObject();
	  Font savedMatchFont = (Font) inStream.readObject();
	  Font savedInsertFont = (Font) inStream.readObject();
	  Font savedDeleteFont = (Font) inStream.readObject();
	  Color savedBackgroundColor = (Color) inStream.readObject();
	  Color savedMatchColor = (Color) inStream.readObject();
	  Color savedInsertColor = (java.awt.Color) inStream.readObject();
	  Color savedDeleteColor = (java.awt.Color) inStream.readObject();
	  Boolean savedToolBarState = (Boolean) inStream.readObject();
	  Boolean savedStatusBarState = (Boolean) inStream.readObject();
	  Boolean savedSideBySideMode = (Boolean) inStream.readObject();
	  Boolean savedHorizontalSplit = (Boolean) inStream.readObject();
	    // defaultBounds, defaultPanelBounds, filterNames, FilterExtensions, curIdx
	  defaultBounds = (Rectangle) inStream.readObject();
	  defaultPanelBounds = (Rectangle) inStream.readObject();
	  filterNames = (java.util.Vector) inStream.readObject();
	  filterExtensions = (java.util.Vector) inStream.readObject();
	  Integer savedCurIndex = (Integer) inStream.readObject();
	  ignoreWhitespace = savedIgnoreWhitespace.booleanValue();
	  ignoreCase = savedIgnoreCase.booleanValue();
	  tabSize = savedTabSize.intValue();
	  diffsOnly = savedDiffsOnly.booleanValue();
	  highlightSyntax = savedHighlightSyntax.booleanValue();
	  contextLines = savedContextLines.intValue();
	  showLineNumbers = savedShowLineNumbers.booleanValue();
	  matchFont = savedMatchFont;
	  insertFont = savedInsertFont;
	  deleteFont = savedDeleteFont;
	  backgroundColor = savedBackgroundColor;
	  matchColor = savedMatchColor;
	  insertColor = savedInsertColor;
	  deleteColor = savedDeleteColor;
	  diff.viewTbar.setState(savedToolBarState.booleanValue());
	  diff.viewSbar.setState(savedStatusBarState.booleanValue());
	  sideBySideMode = savedSideBySideMode.booleanValue();
	  horizontalSplit = savedHorizontalSplit.booleanValue();
	  curIndex = savedCurIndex.intValue();
	  
	  // Single-pane mode uses leftMeter2 and the right scroll bar, while side-by-side uses both
	  // meters and the left scroll bar. The view menu item for the current layout is disabled.
	  if (!sideBySideMode) {
	    leftScrollBar.setVisible(false);
	    rightScrollBar.setVisible(true);
	    leftMeter2.setVisible(true);
	    applyFonts();
      StyleConstants.setForeground(matchStyle, matchColor);
      StyleConstants.setForeground(insertStyle, insertColor);
      StyleConstants.setForeground(deleteStyle, deleteColor);
	    diff.viewVert.setEnabled(true);
      diff.viewHori.setEnabled(true);
      diff.viewToge.setEnabled(false);
	  }
	  else {
      leftScrollBar.setVisible(true);
      rightScrollBar.setVisible(false);
      leftMeter.setVisible(true);
	    rightMeter.setVisible(true);
      applyFonts();
      StyleConstants.setForeground(matchStyle, matchColor);
      StyleConstants.setForeground(insertStyle, insertColor);
      StyleConstants.setForeground(deleteStyle, deleteColor);
	    if (!horizontalSplit) {
	      diff.viewVert.setEnabled(true);
	      diff.viewHori.setEnabled(false);
	      diff.viewToge.setEnabled(true);
	    } 
	    else {
	      diff.viewVert.setEnabled(false);
	      diff.viewHori.setEnabled(true);
	      diff.viewToge.setEnabled(true);
	    }
	  }
	  
	  toolButton.setForeground(deleteColor);
	  toolButton.setBackground(backgroundColor);
	  bottomButton.setForeground(insertColor);
	  bottomButton.setBackground(backgroundColor);
	  applyButton.setForeground(deleteColor);
	  closeButton.setForeground(insertColor);
	  leftMeter2.setBackground(backgroundColor);  
    leftMeter2.setForeground(insertColor);
    leftMeter2.Del_Color = deleteColor;
    leftMeter.setBackground(backgroundColor);
    leftMeter.setForeground(deleteColor);
    rightMeter.setBackground(backgroundColor);
    rightMeter.setForeground(insertColor);
	  statusField.setBackground(backgroundColor);
    statusField.setForeground(matchColor);
    progressBar.setBackground(backgroundColor);
    progressBar.setForeground(insertColor);
    
	  // The toolbar and status field are removed when their saved state is off.
	  if (!diff.viewTbar.getState())
	   frame.getContentPane().remove(diff.guiftbar);
	  if (!diff.viewSbar.getState())
	   frame.getContentPane().remove(statusField);
	  // confirmExit is read last, after the UI has been styled, so a stream that ends before it
	  // still applies all earlier settings.
	  confirmExit = ((Boolean) inStream.readObject()).booleanValue();
	  inStream.close();
	}
	catch(Exception exc1) {
	}
 
  // Recently used files and directories.
  try
  {
  	// Reads follow the written order. A null entry keeps the current value rather than clearing
  	// it.
  	FileInputStream in4 = new FileInputStream(installDir + fileSeparator + "GuiffyRecents.sob");
  	ObjectInputStream inStream4 = new ObjectInputStream(in4);
  	java.io.File jsFile2;
  	java.util.Date savedDate2;
  	addBlocks = (java.util.Vector) inStream4.readObject();
  	deleteBlocks = (java.util.Vector) inStream4.readObject();
  	changeBlocks = (java.util.Vector) inStream4.readObject();
  	conflictBlocks = (java.util.Vector) inStream4.readObject();
  	// The recent menus are built as soon as their vectors load, so they survive a failure later in
  	// this file.
  	if(deleteBlocks.size() > 0)
  	{
  		diff.buildRecentFileMenu();
  	}
  	if(conflictBlocks.size() > 0)
  	{
  		diff.buildRecentDirectoryMenu();
  	}	
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		defaultDir = jsFile2;
  	}
  	savedDate2 = (java.util.Date)inStream4.readObject();
  	if(savedDate2 != null)
  	{
  		lastModified = savedDate2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastOpenedDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		ancestorFile = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastSavedDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastJiffySaveFile = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastSourceFile = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		ancestorDir = jsFile2;
  	}
  	java.awt.Dimension xDim = (java.awt.Dimension)inStream4.readObject();
  	if(xDim != null)
  	{
  		chooserSize = xDim;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastRcsSaveFile = jsFile2;
  	}
  	inStream4.close();
  }
  catch(Exception e5)
  {}
  	
  // boolError becomes false only when the key file could not be opened or fully read, which
  // switches on the evaluation-period check.
  if(boolError == false)
  {
  	String strSetupMsg, strSetupTitle;
  	java.util.Date compareDate = new java.util.Date("November 1 2000");
  	// lastModified comes from the recents file; without it the current time is used, and in both
  	// cases it is capped at compareDate, so it is never later than compareDate.
  	if(lastModified == null)
  	{
  		lastModified = new java.util.Date();
  		if(lastModified.after(compareDate))
  		{
  			lastModified = compareDate;
  		}
  	}
  	if(lastModified.after(compareDate))
  	{
  		lastModified = compareDate;
  	}
  	// Days left = 30 minus whole days elapsed since lastModified, in seconds divided by 86400. For
  	// example, 23 days elapsed leaves 7, and 30 or more leaves 0 or less, which takes the expiry
  	// branch.
  	long nPeriod=30, i64 = ((new java.util.Date()).getTime() / 1000), i65 =(lastModified.getTime() / 1000);
  	// Integer division drops partial days, so 29.9 days elapsed still counts as 29 and leaves 1
  	// day.
  	nPeriod = nPeriod - ((i64 - i65) / 86400);
  	if(nPeriod > 0)
  	{
  		int nMsgType = javax.swing.JOptionPane.INFORMATION_MESSAGE;
  		// Fewer than 7 days left raises the notice from information to warning level.
  		if(nPeriod < 7)
  		{
  			nMsgType = javax.swing.JOptionPane.WARNING_MESSAGE;
  		}
  		strSetupMsg = res.getString("cd_EvalPeriod.text");
  		Object msgArgs[] = {new Long(nPeriod), installDir};
  		strSetupTitle = res.getString("cd_EvalPeriod.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strSetupMsg,msgArgs), strSetupTitle, nMsgType);
  	}
  	else
  	{
  		strSetupMsg = res.getString("cd_EvalExpire.text");
  		Object msgArgs[] = {installDir};
  		strSetupTitle = res.getString("cd_EvalExpire.title");
  	javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strSetupMsg,msgArgs), strSetupTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  	// Exit status 13 marks an expired evaluation; usage errors exit with 1.
  	System.exit(13);
  	}
  }
  // Centres a window of the saved size. For example, a 1024x768 screen with 600x450 bounds moves
  // the packed frame by (212, 159).
  frame.setSize(defaultBounds.width, defaultBounds.height);
  diff.setPreferredSize(new Dimension(defaultPanelBounds.width, defaultPanelBounds.height));
  frame.pack();
  Rectangle abounds = frame.getBounds();
  Dimension ascreenSize = frame.getToolkit().getScreenSize();
  frame.setLocation(
  	abounds.x + ((ascreenSize.width - defaultBounds.width) / 2),
  	abounds.y + ((ascreenSize.height - defaultBounds.height) / 2));
  frame.setVisible(true);
  frame.addWindowListener(new ExitOnClose()); 
  int nMerge = 0, nAutoMerge = 0;
  /* Command-line options reset the saved settings; -t may carry a line count.
     Other arguments are the two files to compare and, with -s, the ancestor file.
  */
  	if(args.length > 0)
  	{
  		diffsOnly = false;
  		highlightSyntax = false;
  		contextLines = 0;
  		ignoreCase = false;
  		ignoreWhitespace = false;
  		showLineNumbers = true;
  		confirmExit = false;
  	}
  	for(int argPos=0; argPos < args.length;argPos++)
  	{
  		// Options are matched case-insensitively by prefix and tested in this order, so "-d",
  		// "-diffs" and "-dx" all set diffsOnly. Any argument not matching these prefixes,
  		// including one starting with "-", is taken as a file name.
  		String cArg = args[argPos].toLowerCase();
  		if(cArg.startsWith("-diffs") || cArg.startsWith("-d"))
  		{
  			diffsOnly = true;
  		}
  		else if(cArg.startsWith("-text") || cArg.startsWith("-t"))
  		{
  		highlightSyntax = true;
  		contextLines = 10;
  		// The number starts at the first digit and runs to the end. "-t25" gives 25, while "-t2x"
  		// fails to parse and falls back to 10.
  		for(int i=0;i<cArg.length();i++)
  		{
  			if(Character.isDigit(cArg.charAt(i)))
  			{
  				String cLines = cArg.substring(i);
  				try
  				{
  					contextLines = Integer.parseInt(cLines);
  				}
  				catch(Exception e2)
  				{
  					contextLines = 10;
  				}
  				break;
  			}
  		} 
  		}
  		else if(cArg.startsWith("-ignore") || cArg.startsWith("-i"))
  		{
  			// -i sets ignoreCase and -c sets ignoreWhitespace, as coded here.
  			ignoreCase = true;
  		}
  		else if(cArg.startsWith("-case") || cArg.startsWith("-c"))
  		{
  			ignoreWhitespace = true;
  		}
  		else if(cArg.startsWith("-linenos") || cArg.startsWith("-l"))
  		{
  			showLineNumbers = false;
  		}
  		else if(cArg.startsWith("-recursive") || cArg.startsWith("-r"))
  		{
  			confirmExit = true;
  		}
  		else if(cArg.startsWith("-merge") || cArg.startsWith("-m"))
  		{
  			nMerge = 1;
  		}
  		else if(cArg.startsWith("-smart") || cArg.startsWith("-s"))
  		{
  			nAutoMerge = 1;
  		}
  		else if(cArg.startsWith("-help") || cArg.startsWith("-h"))
  		{
  			printUsage();
  			System.exit(1);
  		}
  		else
  		{
  			// The first name fills firstFileName and ancestorPath, and the second fills rightName
  			// and inputPath.
  			if(firstFileName == null)
  			{
  				firstFileName = args[argPos];
  				ancestorPath = args[argPos];
  			}
  			else if(rightName == null)
  			{
  			rightName = args[argPos];
  			inputPath = args[argPos];
  			}
  			else if(nAutoMerge == 1)
  			{
  				ancestorName = args[argPos];
  				ancestorPathArg = args[argPos];
  			}
  			else
  			{
  				printUsage();
  				System.exit(1);
  		  }
  	}
  }

  // Fewer than two names shows the splash instead of a comparison.
  if(rightName == null)
  {
    // No files to compare: show the splash button.
    if(sideBySideMode)
    {
			leftMeter.setBackground(backgroundColor);
			rightMeter.setBackground(backgroundColor);
			leftMeter.setVisible(true);
			rightMeter.setVisible(true);
			leftScrollBar.setVisible(true);
			}
			else
			{
			leftMeter2.setBackground(backgroundColor);
			leftMeter2.setForeground(insertColor);
			leftMeter2.Del_Color = deleteColor;
			leftMeter2.setVisible(true);
			rightScrollBar.setVisible(true);	
		}
    JButton splashButton = new JButton(new ImageIcon(
               diff.getClass().getResource("images/big_guiff_up.gif")));
    splashButton.setText("Guiffy 1.4 " + " by Jane Doe, Example Software - Copyright 1998-2000");
    Dimension bcd = new Dimension(400,300);
    splashButton.setMaximumSize(bcd);
    splashButton.setMinimumSize(bcd);
    splashButton.setPreferredSize(bcd);    
    splashButton.setBackground(backgroundColor);
    splashButton.setForeground(insertColor);
  	// With a zero divider and no right component, the splash fills the whole pane.
  	diff.setLeftComponent(splashButton);
		diff.setDividerSize(0);
		diff.setRightComponent(null);		
  }
  else
  {
  	java.io.File mergeFile = new java.io.File(firstFileName);
  	java.io.File rightFile = new java.io.File(rightName);

  	// Each failed check shows an error and returns, leaving the frame open and empty.
  	if(!mergeFile.exists())
  	{
  		String strErrMsg = res.getString("cd_CantFind1.text");
  		Object errArgs[] = {firstFileName};
  		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  		return;
  	}
  	else if(!mergeFile.isFile() && rightFile.isFile())
  	{
  		String strErrMsg = res.getString("cd_CantDo1.text");
  		Object errArgs[] = {firstFileName, rightName};
  		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  		return; 		
  	}
  	if(!mergeFile.canRead())
   	{
   		String strErrMsg = res.getString("cd_CantRead1.text");
   		Object errArgs[] = {firstFileName};
   		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	if(!rightFile.exists())
   	{
   		String strErrMsg = res.getString("cd_CantFind2.text");
   		Object errArgs[] = {rightName};
   		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
  	else if(!rightFile.isFile() && mergeFile.isFile())
   	{
   		String strErrMsg = res.getString("cd_CantDo2.text");
   		Object errArgs[] = {rightName, firstFileName};
   		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	if(!rightFile.canRead())
   	{
   		String strErrMsg = res.getString("cd_CantRead2.text");
   		Object errArgs[] = {rightName};
   		String strErrTitle = res.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	
   	// The ancestor is checked only when -s was given with a third name.
   	if(nAutoMerge == 1 && ancestorName != null)
   	{
   		java.io.File ancestorFile = new java.io.File(ancestorName);
   		
   		if(!ancestorFile.exists())
   		{
   			String strErrMsg = res.getString("cd_CantFindP.text");
   			Object errArgs[] = {ancestorName};
   			String strErrTitle = res.getString("cd_OpenError.title");
   			javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   			return;
   		}
   		if(!ancestorFile.canRead())
   		{
   			String strErrMsg = res.getString("cd_CantReadP.text");
   			Object errArgs[] = {ancestorName};
   			String strErrTitle = res.getString("cd_OpenError.title");
   			javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   			return;	
   		}
   	}
   	leftMeter2.setBackground(backgroundColor);
   	leftMeter2.setForeground(insertColor);
    leftMeter2.Del_Color = deleteColor;
    leftMeter.setBackground(backgroundColor);
    leftMeter.setForeground(deleteColor);
    rightMeter.setBackground(backgroundColor);
    rightMeter.setForeground(insertColor);
   		// Given the checks above, this is true only when both names are files. The else branch is
   		// reached only when both are directories.
   		if(mergeFile.isFile() || rightFile.isFile())
   		{
   			diff.runCompare();
   			
   			// -s takes precedence over -m when both are given.
   			if(nAutoMerge == 1)
   				diff.startMerge();
   			else if(nMerge == 1)
   				diff.buildMergeView();
   		}
   			else
   			{
   				// Both arguments are directories.
   				leftDirPath = firstFileName;
   				rightDirPath = rightName;
   				diff.fileDirCompare.setEnabled(true);
   				diff.loadFilterPattern();
  		}
  } 
 }
}
