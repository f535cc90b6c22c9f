import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Split pane that hosts the compare views. View state, texts and settings live in static fields
 * shared across the program.
 */
public class Guiffy extends JSplitPane 
{
	static public JFrame mainFrame;
	
	static public JGuifArea centerArea;
	static public JGuifArea leftArea;
	static public JGuifArea rightArea;
	static public JGuifArea mergeArea;
	
	static public int leftCursor = -1;
	static public int leftCaretLine = -1;
	static public int mergeCursor = -1;
	
	static public JScrollPane firstScroll = null;
	static public JGuifScroll leftScroll = null;
	static public JGuifScroll rightScroll = null;

	static public JSplitPane mainSplitPane = null;
	public int Divider_Size;

	static public JTextField statusField;
	static public JProgressBar progressBar;
	static public JButton toolButton;
	static public JButton bottomButton;
	public JPanel guifmrak;
	static public JButton applyButton;
	static public JButton closeButton;
	public JMenuBar guiffbar;
	public JToolBar guiftbar;

	static public JScrollBar leftScrollBar = null;
	static public JGuifMeter leftMeter2 = null;
	static public JGuifMeter leftMeter = null;
	static public JGuifMeter rightMeter = null;
	static public JScrollBar rightScrollBar = null;
	public ColorDialog colorDialog = null;
	public AboutDialog aboutDialog = null;

	static public String ancestorPath = null;
	static public String inputPath = null;
	static public String leftDirPath = null;
	static public String rightDirPath = null;
	static public boolean ignoreWhitespace = false;
	static public boolean ignoreCase = false;
	static public int tabSize = 8;
	static public boolean diffsOnly = false;
	static public boolean highlightSyntax = false;
	static public  int contextLines = 8;
	static public boolean showLineNumbers = true;
	static public Font matchFont;
	static public Font insertFont;
	static public Font deleteFont;
	static public Color backgroundColor;
	static public Color matchColor;
	static public Color insertColor;
	static public Color deleteColor;
	
	static public StringBuffer textBuffer;
	static public char[] expandedText;
	static public char[] leftText;
	static public char[] rightText;
	
	static public Style matchStyle;
	static public Style insertStyle;
	static public Style deleteStyle;
	
	static public boolean sideBySideMode = true;
	static public boolean horizontalSplit = true;
	static public int textLength2;
	static public int leftLength;
	static public int rightLength;
	static public int baseOffset;
	static public int columnOffset;
	static public int lineStart;
	static public int maxLineLength2;

	static public boolean directoryMode = false;
	
	/**
	 * These vectors start with 10 slots and grow by 100.
	 */
	static public Vector ancestorDiffList = new Vector(10, 100);
	static public Vector changeRanges = new Vector(10, 100);
	static public int findIndex = 0;

    static public Vector leftDiffBlocks = new Vector(10, 100);
    static public int currentConflictAlt = -1;
	
	static public int leftLineCount = 0;
    static public Vector rightDiffBlocks = new Vector(10, 100);
    
    static public int rightLineCount = 0;
	
	static public boolean horizontalScrollValid = true;
	static public boolean autoScroll = true;
	public GridBagConstraints JifStatusgbc = new GridBagConstraints();
	public GridBagConstraints JifProgressgbc = new GridBagConstraints();
	public GridBagLayout gbl = new GridBagLayout();
	
	/**
	 * Creates the About dialog on first use and reuses it afterwards.
	 */
	public final void showAboutDialog() 
	{
		if (this.aboutDialog == null)
			this.aboutDialog = new AboutDialog(mainFrame, true);
		
		this.aboutDialog.showCentered();
	}
	
	/**
	 * Opens the colour dialog with the current colours and fonts. It then applies the chosen
	 * colours to the text areas, meters, buttons, status field and progress bar, and redraws the
	 * active view.
	 */
	public final void applyColorScheme() 
	{
		// Repaints synchronously before the dialog opens.
		paintImmediately(0, 0, getWidth(), getHeight());
		toolButton.paintImmediately(0, 0, toolButton.getWidth(), 
				toolButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), 
				guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), 
				guiffbar.getHeight());
		
		if (this.colorDialog == null)
			this.colorDialog = new ColorDialog(mainFrame, true);
		
		this.colorDialog.Current_BackgrondColor = backgroundColor;
		this.colorDialog.Current_matchForeColor = matchColor;
		this.colorDialog.Current_inserForeColor = insertColor;
		this.colorDialog.Current_deletForeColor = deleteColor;
		this.colorDialog.Current_matchFont = matchFont;
		this.colorDialog.Current_inserFont = insertFont;
		this.colorDialog.Current_deletFont = deleteFont;
		
		this.colorDialog.showDialog();
		
		backgroundColor = this.colorDialog.Current_BackgrondColor;
		matchColor = this.colorDialog.Current_matchForeColor;
		insertColor = this.colorDialog.Current_inserForeColor;
		deleteColor = this.colorDialog.Current_deletForeColor;
		
		centerArea.setBackground(backgroundColor);
		mergeArea.setBackground(backgroundColor);
		leftArea.setBackground(backgroundColor);
		rightArea.setBackground(backgroundColor);
		leftMeter2.setBackground(backgroundColor);
		leftMeter2.setForeground(insertColor);
		leftMeter2.Del_Color = deleteColor;
		leftMeter.setBackground(backgroundColor);
		leftMeter.setForeground(deleteColor);
		rightMeter.setBackground(backgroundColor);
		rightMeter.setForeground(insertColor);
		toolButton.setForeground(deleteColor);
		toolButton.setBackground(backgroundColor);
		bottomButton.setForeground(insertColor);
		bottomButton.setBackground(backgroundColor);
		applyButton.setForeground(deleteColor);
		closeButton.setForeground(insertColor);
		statusField.setBackground(backgroundColor);
		statusField.setForeground(matchColor);
		progressBar.setBackground(backgroundColor);
		progressBar.setForeground(insertColor);
		
		if (sideBySideMode) {
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, matchColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			if (horizontalSplit)
				showSplitView();
			else
				showSplitView2();
		}
		else {
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			showSingleView();
		}	
	}
	
	/* End of ColorDialog invoke */
	
	static public String seperator;
	public static int counter = 0;
	static public char new_cr = '\n';
	static public String endline = "\n";
	public JMenuItem fileMerge = new JMenuItem(ResourceUtil.getString("mi_Merge.text"), ResourceUtil.getMnemonic("mi_Merge.key"));
	public JMenuItem fileSMerge = new JMenuItem(ResourceUtil.getString("mi_SMerg.text"), ResourceUtil.getMnemonic("mi_SMerg.key"));
	public JMenuItem fileSaveMerg = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"), ResourceUtil.getMnemonic("mi_SavMr.key"));
	public JMenuItem fileSave = new JMenuItem(ResourceUtil.getString("mi_SavJi.text"), ResourceUtil.getMnemonic("mi_SavJi.key"));
	public JMenuItem fileSaveRCS = new JMenuItem(ResourceUtil.getString("mi_SavRc.text"), ResourceUtil.getMnemonic("mi_SavRc.key"));
	public JMenuItem fileSaveHTML = new JMenuItem(ResourceUtil.getString("mi_SavHt.text"), ResourceUtil.getMnemonic("mi_SavHt.key"));
	public JMenuItem filePrint;
	public JMenuItem editUndo;
	public JMenuItem editRedo;
	public JMenuItem editCut;
	public JMenuItem editPaste;
	public JMenuItem viewVert;
	public JMenuItem viewHori;
	public JMenuItem viewToge;
	public JButton  mergButton;
	public JButton  smrgButton;
	public JButton  saveButton;
	public JButton  printButton;
	public JButton  vertButton;
	public JButton  horiButton;
	public JButton  togeButton;

	/**
	 * Runs Jiffy on the selected files or directories in its own thread and reads its output
	 * through a pipe. It then expands tabs and splits the text into left and right texts for the
	 * side-by-side view. Finally it restores the status field, menus and buttons, which stay
	 * disabled while the compare runs.
	 */
	public final void runCompare() 
	{
		boolean ignoreBlanks;
		int linestart = 0;
		int tabpos;
		int openTags = 0;
		int closeTags = 0;
		
		centerArea.setText(new String(" "));
		leftArea.setText(new String(" "));
		rightArea.setText(new String(" "));
		
		seperator = new Properties(System.getProperties()).getProperty(
				"line.separator");
		counter = seperator.length();
		// With a one-char separator, that char ends lines. With a two-char one such as "\r\n", the
		// second char does and endline becomes "\n".
		if (counter == 1) {
			new_cr = seperator.charAt(0);
			if (new_cr == '\n')
				endline = "\n";
			if (new_cr == '\r')
				endline = "\r";
		}
		if (counter == 2) 
		{
			new_cr = seperator.charAt(1);
			endline = "\n";
		}
		
		if (mainSplitPane.isVisible()) {
			this.guifmrak.setVisible(false);
			mainSplitPane.setVisible(false);
			mainFrame.invalidate();
			mainFrame.validate();
		}
		// Nothing to compare unless directory mode is on or both file paths are set. The views are
		// already cleared and hidden by this point.
		if (!((directoryMode || ( ancestorPath != null && inputPath != null ))))
			return;
		vertButton.setEnabled(false);
		horiButton.setEnabled(false);
		togeButton.setEnabled(false);
		printButton.setEnabled(false);
		saveButton.setEnabled(false);
		smrgButton.setEnabled(false);
		mergButton.setEnabled(false);
		paintImmediately(0, 0, getWidth(), getHeight());
		toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
		if (!sideBySideMode) {
			rightScrollBar.paintImmediately(0, 0, rightScrollBar.getWidth(), 
					rightScrollBar.getHeight());
			leftMeter2.paintImmediately(0, 0, leftMeter2.getWidth(), 
					leftMeter2.getHeight());
		}
		else {
			leftScrollBar.paintImmediately(0, 0, leftScrollBar.getWidth(), 
					leftScrollBar.getHeight());
			leftMeter.paintImmediately(0, 0, leftMeter.getWidth(), leftMeter.getHeight());
			rightMeter.paintImmediately(0, 0, rightMeter.getWidth(), rightMeter.getHeight());
		}
		if (!directoryMode)
			Jiffy.minWindow = 3;
		else
			Jiffy.minWindow = 1;
		
		if (ignoreWhitespace)
			ignoreBlanks = false;
		else
			ignoreBlanks = true;
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if (!directoryMode)
			progressBar.setString(ResourceUtil.getString("sm_CompareFilesProgress"));
		else
			progressBar.setString(ResourceUtil.getString("sm_CompareDirsProgress"));
		statusField.paintImmediately(0, 0, statusField.getWidth(), 
				statusField.getHeight());
		
		int width   = statusField.getWidth();
		int height  = statusField.getHeight();
		// The progress bar takes the status field's place in the grid while the compare runs, and
		// the field is put back at the end. width and height are read before the field is removed.
		mainFrame.getContentPane().remove(statusField);
		
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		
		gbl.setConstraints(progressBar, JifProgressgbc);
		mainFrame.getContentPane().add(progressBar);
		
		mainFrame.invalidate();
		mainFrame.validate();
		// paintImmediately paints at once instead of queueing a repaint, so progress shows while
		// this method still runs.
		progressBar.paintImmediately(0, 0, width, height);
		
		PipedWriter pw = null;
		PipedReader pr = null;
		try {
			pw = new PipedWriter();
			pr = new PipedReader(pw);
		} catch (Exception ex) {
			System.err.println(new StringBuffer("Error: ").append(ex.toString()).toString());
		}
		Thread j;
		if (!directoryMode)
			j = new Jiffy(ancestorPath, inputPath, pw, diffsOnly, false, false,
					false, ignoreCase, ignoreBlanks, showLineNumbers,
					highlightSyntax, contextLines);
		else
			j = new Jiffy("gfd.lis", "gsd.lis" , pw, diffsOnly, false, false,
					false, ignoreCase, ignoreBlanks, showLineNumbers,
					highlightSyntax, contextLines);
		j.start();
		
		textBuffer = new StringBuffer();
		int length = 0;
		int pos2 = 0;
		try {
			char pdiffbuffer[] = new char[4096];
			int n;
			// read blocks until Jiffy writes, and returns -1 only after Jiffy closes its writer.
			// The loop therefore lasts as long as the compare thread produces output.
			while ((n = pr.read(pdiffbuffer)) != -1) {
				textBuffer.append(pdiffbuffer, 0, n);
				length += n;
				progressBar.setMaximum((int) Jiffy.firstLength);
				progressBar.setValue((int) Jiffy.firstPos);
				// Repaints only on the first chunk, or once Jiffy.firstPos has moved more than
				// 16384 past the last painted position. Small reads then don't each trigger a
				// synchronous paint.
				if (!(pos2 == 0 || pos2 < (int) Jiffy.firstPos - 16384))
					continue;
				progressBar.paintImmediately(0, 0, width, height);
				pos2 = (int) Jiffy.firstPos;
			}
			progressBar.setValue((int) Jiffy.firstPos);
			progressBar.paintImmediately(0, 0, width, height);
		} catch (Exception ex) {
			System.err.println(new StringBuffer("Error: ").append(ex.toString()).toString());
		} finally {
			try {
				pr.close();
				pw.close();
			} catch (Exception ex) {
				System.err.println(new StringBuffer("Error: ").append(ex.toString()).toString());
			}
		}
		pr = null;
		pw = null;
		System.gc();
		// Twice the piped length as room for tab expansion. The pipe references are dropped and
		// collection is requested around the allocation so the old buffers can be reclaimed.
		expandedText = new char[length * 2];
		System.gc();
		
		/*
		 * Expand tabs
		 */
		linestart = 0;
		progressBar.setString(ResourceUtil.getString("sm_BuildViewProgress"));
		progressBar.paintImmediately(0, 0, width, height);
		
		// Finds the width of one line-number column from the first line. The scan stops at the end
		// of the first number, so "  1  1 x" gives 3. If that number is directly followed by '>',
		// the line has only a right-column number and the width is half the marker's index: "
		// 1>x" gives (5+1)/2 = 3.
		if (showLineNumbers) {
			columnOffset = 1;
			while (columnOffset < length && textBuffer.charAt(columnOffset) == ' ') {
				columnOffset++;
			}
			if (textBuffer.charAt(columnOffset + 1) == '>')
				columnOffset = (columnOffset + 1) / 2;
			else {
				while (columnOffset < length && textBuffer.charAt(columnOffset) != ' ') {
					columnOffset++;
				}
			}
		}
		else {
			columnOffset = 0;
		}
		baseOffset = columnOffset;
		int pos3 = 0;
		for (int pos = 0; pos < length; pos++) 
		{
			char ch = textBuffer.charAt(pos);
			// The newline is written at pos3, so the next line begins at pos3 + 1 in expandedText.
			if (ch == '\r')
				linestart = pos3 + 1;
			if (ch == '\n')
				linestart = pos3 + 1;
			if (ch == '\t') 
			{
				// Tab stops are counted from pos3 - linestart - columnOffset - 1, so they shift
				// with the width of the line-number prefix.
				tabpos = pos3 - linestart - columnOffset - 1;
				// Next multiple of tabSize strictly above tabpos, so a tab always emits at least
				// one space. With tabSize 8, tabpos 3 gives 8 (5 spaces) and tabpos 8 gives 16 (8
				// spaces).
				int maxpos = (tabpos + tabSize) / tabSize * tabSize;
				while (tabpos < maxpos)
				{
					expandedText[pos3] = ' ';
					tabpos++;
					pos3++;
				}

			} 
			else 
			{
				expandedText[pos3] = ch;
				pos3++;
			}
		}
		
		progressBar.setValue(11);
		progressBar.paintImmediately(0, 0, width, height);
		textLength2 = pos3;
		
		/*
		 * Unpack & color
		 */
		boolean startflag = true;
		boolean flag2 = true;
		boolean flag3 = true;
		lineStart = 0;
		maxLineLength2 = 0;
		// 100 spare chars beyond the expanded text for the '|' filler lines.
		leftText = new char[textLength2 + 100];
		rightText = new char[textLength2 + 100];
		leftLength = 0;
		rightLength = 0;
		int pos = 0;
		while (pos < textLength2) {
			if (pos > 0) 
			{
				startflag = false;
				// A line starts right after new_cr. With a two-char separator, the break is
				// recognised at its second char.
				if (expandedText[pos - 1] == new_cr) 
				{
					startflag = true;
					// Measured in the combined text and includes the line's newline char.
					if (maxLineLength2 < pos - lineStart)
						maxLineLength2 = pos - lineStart;
					lineStart = pos;
				}
			}
			if (startflag) 
			{
				flag2 = true;
				flag3 = true;
				// Each line starts with two line-number columns of columnOffset chars each, then a
				// marker. '<' sends the line only to leftText, '>' only to rightText, and a space
				// sends it to both.
				if (expandedText[pos + columnOffset + columnOffset] != ' ')
				{
					if (expandedText[pos + columnOffset + columnOffset] == '<') 
					{
						flag3 = false;
						openTags++;
					}
					if (expandedText[pos + columnOffset + columnOffset] == '>') 
					{
						flag2 = false;
						closeTags++;
					}
				}
				else
				{
					// At the first shared line after a run of one-sided lines, the side with fewer
					// lines gets '|' filler lines so both panes stay row-aligned. For example, 3
					// '<' lines and 1 '>' line add 2 fillers to rightText.
					if (openTags != 0 || closeTags != 0) 
					{
						for (; closeTags > openTags; closeTags--) 
						{
							leftText[leftLength] = '|';
							leftLength++;
							leftText[leftLength] = new_cr;
							leftLength++;
						}
						for (; openTags > closeTags; openTags--) 
						{
							rightText[rightLength] = '|';
							rightLength++;
							rightText[rightLength] = new_cr;
							rightLength++;
						}
					}
					openTags = 0;
					closeTags = 0;				
				}
				if (showLineNumbers) 
				{
					int k;
					if (flag2) 
					{
						for (k = 0; k < columnOffset; k++) 
						{
							leftText[leftLength] = expandedText[pos + k];
							leftLength++;
						}
					}
					if (flag3) 
					{
						for (k = 0; k < columnOffset; k++) 
						{
							rightText[rightLength] = expandedText[pos
									+ columnOffset + k];
							rightLength++;
						}
					}
					// Skips both number columns so pos lands on the marker, which is then copied
					// to each side that keeps the line.
					pos = pos + columnOffset + columnOffset;
				}
			}
			if (flag2) {
				leftText[leftLength] = expandedText[pos];
				leftLength++;
			}
			if (flag3) {
				rightText[rightLength] = expandedText[pos];
				rightLength++;
			}
			pos++;
		}
		// Same filler step for a one-sided run at the end of the text, where no shared line
		// follows to trigger it.
		if (openTags != 0 || closeTags != 0) 
		{
			for (; closeTags > openTags; closeTags--) 
			{
				leftText[leftLength] = '|';
				leftLength++;
				leftText[leftLength] = new_cr;
				leftLength++;
			}
			for (; openTags > closeTags; openTags--) 
			{
				rightText[rightLength] = '|';
				rightLength++;
				rightText[rightLength] = new_cr;
				rightLength++;
			}
		}
		
		if (!sideBySideMode) {
			centerArea.setBackground(backgroundColor);
			centerArea.setText(new String(expandedText, 0, textLength2));
			leftCursor = -1;
		}
		else {
			leftArea.setBackground(backgroundColor);
			rightArea.setBackground(backgroundColor);
			leftArea.setText(new String(leftText, 0, leftLength));
			rightArea.setText(new String(rightText, 0, rightLength));
			leftCaretLine = -1;
			mergeCursor = -1;
		}
		
		/*
		 * Set attributes
		 */
		progressBar.setString(ResourceUtil.getString("sm_SetAttrProgress"));
		progressBar.paintImmediately(0, 0, width, height);
		if (!sideBySideMode) {
			updateUndoMenu();
			horizontalScrollValid = true;
			autoScroll = false;
		}
		else {
			rebuildPositionIndex();
			autoScroll = true;
			horizontalScrollValid = false;
		}
		
		/*
		 * Status field
		 */
		String finMessage;
		// Status counts come from Jiffy.counters 2 to 4. A directory compare leaves the status
		// text as it was.
		if (!directoryMode) 
		{
			finMessage = ResourceUtil.getString("sm_FileCompareFin");
			Object[] os = {
					new Integer(Jiffy.counters[2]),
				    new Integer(Jiffy.counters[3]),
				    new Integer(Jiffy.counters[4])
			};
			statusField.setText(MessageFormat.format(finMessage, os));
		}
		fileSave.setEnabled(true);
		filePrint.setEnabled(true);
		// Merge and RCS saves are offered only after a file compare.
		if (directoryMode == false)
		{
			fileMerge.setEnabled(true);
			fileSMerge.setEnabled(true);
			fileSaveRCS.setEnabled(true);
		}
		else
		{
			fileMerge.setEnabled(false);
			fileSMerge.setEnabled(false);
			fileSaveRCS.setEnabled(false);
		}
		fileSaveHTML.setEnabled(true);
		fileSaveMerg.setEnabled(false);
		editCut.setEnabled(false);
		editPaste.setEnabled(false);
		editUndo.setEnabled(false);
		editRedo.setEnabled(false);
		
		String firstLabel1 = "";
		String firstLabel2 = "";
		String secondLabel1 = "";
		String secondLabel2 = "";
		String myBlanks =  "                                                      "; 
		String firstLabel = "";
		String secondLabel = "";
		
		if (!directoryMode) 
		{
			firstLabel = ancestorPath;
			secondLabel = inputPath;
		}
		else
		{
			firstLabel = leftDirPath;
			secondLabel = rightDirPath;
		}
		int firstlong = firstLabel.length();
		int secondlong = secondLabel.length();

		// The shorter label gets spaces on both sides so both button texts come out the same
		// length. An odd difference puts the extra space at the end: for labels of 10 and 5 chars,
		// the second gets 2 leading and 3 trailing spaces.
		if (firstlong > secondlong) 
		{
			secondLabel1 = myBlanks.substring(1,
					(firstlong - secondlong) / 2 + 1);
			secondLabel2 = myBlanks.substring(1,
					(firstlong - secondlong) / 2 + 1);
			if (firstlong > (secondlong + ((firstlong - secondlong) / 2) * 2))
				secondLabel2 = myBlanks.substring(1,
						(firstlong - secondlong) / 2 + 2);
		}

		if (firstlong < secondlong) 
		{
			firstLabel1 = myBlanks.substring(1, (secondlong - firstlong) / 2 + 1);
			firstLabel2 = myBlanks.substring(1, (secondlong - firstlong) / 2 + 1);
			if (secondlong > (firstlong + ((secondlong - firstlong) / 2) * 2))
				firstLabel2 = myBlanks.substring(1,
						(secondlong - firstlong) / 2 + 2);
		}
		if (!directoryMode) 
		{
			toolButton.setText(new StringBuffer(String.valueOf(firstLabel1)).append(ResourceUtil.getString("bd_1stFile")).append(firstLabel).append(firstLabel2).toString());
			bottomButton.setText(new StringBuffer(String.valueOf(secondLabel1)).append(ResourceUtil.getString("bd_2ndFile")).append(secondLabel).append(secondLabel2).toString());
		}
		else
		{
			toolButton.setText(new StringBuffer(String.valueOf(firstLabel1)).append(ResourceUtil.getString("bd_1stDir")).append(firstLabel).append(firstLabel2).toString());
			bottomButton.setText(new StringBuffer(String.valueOf(secondLabel1)).append(ResourceUtil.getString("bd_2ndDir")).append(secondLabel).append(secondLabel2).toString());
		}
	    
	    leftMeter2.numoflines = findIndex;
	    leftMeter.numoflines = leftLineCount;
	    rightMeter.numoflines = rightLineCount;
	    leftMeter2.Dif_Blocks = ancestorDiffList;
	    leftMeter2.Del_Blocks = changeRanges;
	    leftMeter.Dif_Blocks = leftDiffBlocks;
	    rightMeter.Dif_Blocks = rightDiffBlocks;
	    toolButton.setForeground(deleteColor);
		toolButton.setBackground(backgroundColor);
		bottomButton.setForeground(insertColor);
		bottomButton.setBackground(backgroundColor);
		leftMeter2.setBackground(backgroundColor);
		leftMeter2.setForeground(insertColor);
	    leftMeter2.Del_Color = deleteColor;
		leftMeter.setBackground(backgroundColor);
		leftMeter.setForeground(deleteColor);
		rightMeter.setBackground(backgroundColor);
		rightMeter.setForeground(insertColor);
		if (!sideBySideMode) 
		{
			applyFonts();
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
		    setLeftComponent(firstScroll);
		    setRightComponent(null);
		    viewVert.setEnabled(true);
		    viewHori.setEnabled(true);
		    viewToge.setEnabled(false);
			leftScrollBar.setVisible(false);
			rightScrollBar.setVisible(true);
			leftMeter2.setVisible(true);
			leftMeter.setVisible(false);
			rightMeter.setVisible(false);
			// Single view: the center scroll pane fills the pane, with no right component and no
			// divider.
			setDividerSize(0);
			FontMetrics fm = getFontMetrics(matchFont);
			rightScrollBar.setUnitIncrement(fm.getHeight());
		}
		else 
		{
			applyFonts();
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			setDividerSize(Divider_Size);
		    setLeftComponent(leftScroll);
		    setRightComponent(rightScroll);
			leftScrollBar.setVisible(true);
			rightScrollBar.setVisible(false);
			leftMeter2.setVisible(false);
			leftMeter.setVisible(true);
			rightMeter.setVisible(true);
			// Side by side, each pane gets half the width.
			setDividerLocation(0.50);
			FontMetrics fm = getFontMetrics(matchFont);
			leftScrollBar.setUnitIncrement(fm.getHeight());
		}
		mainFrame.getContentPane().remove(progressBar);
		gbl.setConstraints(statusField, JifStatusgbc);
		mainFrame.getContentPane().add(statusField);
		statusField.paintImmediately(0, 0, width, height);
		vertButton.setEnabled(true);
		horiButton.setEnabled(true);
		togeButton.setEnabled(true);
		printButton.setEnabled(true);
		saveButton.setEnabled(true);
		smrgButton.setEnabled(true);
		mergButton.setEnabled(true);
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Queued so it runs after the events produced by the layout changes above.
		SwingUtilities.invokeLater(new ScrollSyncTask(this));
	}

}
