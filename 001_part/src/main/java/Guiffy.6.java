import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;


/**
 * Nearly all state is static and so shared by every instance. The methods here read the paths,
 * difference lists and text areas that other code fills in.
 */
public class Guiffy extends JSplitPane {

    // GUI COMPONENTS

 	public static JFrame mainFrame;				// parent frame of the dialog boxes

	public static JGuifArea centerArea;			// area searched for differences when not in side-by-side mode

	public static JGuifArea leftArea;			// left side area in side-by-side mode

	public static JGuifArea rightArea;			// right side area in side-by-side mode

	public static JGuifArea mergeArea;          // editable area, target of paste and redo

    public static JSplitPane mainSplitPane = null;	// must be visible for paste and redo

	public static JTextField statusField;		// status messages

	public static JButton toolButton;

	public JMenuBar guiffbar;					// Menu bar

	public JToolBar guiftbar;					// Tool bar

	public static JScrollBar leftScrollBar = null;	// scrolled to a difference in side-by-side mode

	public static JScrollBar rightScrollBar = null;	// scrolled to a difference otherwise


    //
    // FILE PATHS AND INFORMATION
    //

    public static String ancestorPath = null;    // path of the first file

    public static String firstFileName = null;   // name only of the first file

    public static String inputPath = null;       // path of the second file

    public static String rightName = null;       // name only of the second file

    public static String leftEncoding = null;    // path of the chosen save file

    public static String outputParentPath = null; // parent directory of the HTML report file

    public static String mergeEncoding = null;   // name only of the chosen save file

    public static String leftDirPath = null;     // first directory of a directory compare

    public static String rightDirPath = null;    // second directory of a directory compare

    public            FileChooserDialog  FC1 = null;     // dialog for the first file

    public            FileChooserDialog  FC2 = null;     // dialog for the second file

    public static File defaultDir = null;        // directory of the first file chosen

    public static File lastOpenedDir = null;     // directory of the second file chosen

    public static File lastSourceFile = null;    // directory last used to save a merge

    public static File ancestorDir = null;       // directory last used to save an HTML report

    public static Dimension chooserSize = null;  // file chooser size, kept from one dialog to the next



    //
    // DOCUMENT RENDERING
    //

    public static Font matchFont;        // print font

    public static Font insertFont;

    public static Font deleteFont;

    public static Color insertColor;     // highlight of lines marked '>'

	public static Color deleteColor;     // highlight of lines marked '<'

    public static char expandedText[];   // text sent to the printer

    public static Document document;     // merge document written by saveMerged()

    public static boolean sideBySideMode = true;  // selects which difference lists gotoPreviousDiff() uses

    public static int textLength2;       // number of used chars in expandedText

    public static int leftLength;

    public static int rightLength;

    public static int columnOffset;


	// BASIC FILE FILTERS INITIALIZATION
	public static boolean directoryMode = false;

    public static String currentFilter = null;
    public static Vector filterNames      = new Vector(30,10);
    public static Vector filterExtensions = new Vector(30,10);
    public static int    curIndex = 0;

    public boolean Merge_Is_Dirty = false;	// cleared once the merge file has been saved

    // DIFFERENCES LIST FOR THE PREVIOUS DIFF COMMAND, 4 ENTRIES PER DIFFERENCE.
    public static Vector ancestorDiffList = new Vector(10,100);

    public static int    ancestorDiffIndex = -1;


    // SIDE-BY-SIDE DIFFERENCE LISTS FOR THE PREVIOUS DIFF COMMAND, 4 ENTRIES PER DIFFERENCE.
    public static Vector leftDiffBlocks  = new Vector(10,100);

 	public static int    currentConflictAlt = -1;

 	public static Vector rightDiffBlocks = new Vector(10,100);



    public static String lineSeparator = "\n";	// line end looked for when saving the merge


    public JMenuItem fileCompare = new JMenuItem(ResourceUtil.getString("mi_CompF.text"), ResourceUtil.getCharValue("mi_CompF.key"));

    public JMenuItem editRedo;

    // Undo history used by redo()
    public UndoManager  undo;



    public final void openComparison() {
    	int  filterCnt= 0;
    	String extensions[] = new String[50];
    	int  previousPos= 0;
    	int  curPos= 0;
    	int  i= 0;
    	int  j= 0;

        // SETUP THE FILE DIALOG BOX WE'RE GOING USE
        if (FC1 == null) {
            FC1 = new FileChooserDialog();
        }
        else {
            FC1.reset();
        }

        currentFilter = null;
        FC1.setMultiSelectionEnabled(false);
        FC1.setDialogTitle(ResourceUtil.getString("fd_Open1st.title"));

        if (defaultDir != null) {
            FC1.setInitialFile(defaultDir);
        }

        if (chooserSize != null) {
		    FC1.setPreferredSize2(chooserSize);
        }


        // INITIALIZE FILE OPEN DIALOG BOX WITH EXTENSION FILE FILTERS LOADED
        FC1.setFileFilter2(FC1.getFileFilter());
        FC1.resetChoosableFileFilters2();

        filterCnt= filterNames.size();
        // filterNames and filterExtensions are parallel, so entry i of one belongs to entry i of
        // the other. Index 0 is skipped.
        for (i= 1; i < filterCnt; i++) {
            String name= (String) filterNames.elementAt(i);
            String exts= (String) filterExtensions.elementAt(i);

            // prepare to populate the extensions vector
            String[] sub= new String[50];
            int     cnt= 0;

            curPos= 0;
            previousPos= 0;
            while (curPos >= 0) {
                // Each extension runs from its '.' to one character before the next '.', so
                // entries are dot-prefixed extensions with exactly one separator character between
                // them. Example: ".java;.txt" gives ".java" and ".txt", and substring(1) below
                // turns them into "java" and "txt". Every entry needs at least one '.', and no
                // more than 50 extensions fit in sub.
                previousPos= exts.indexOf('.', curPos);
                curPos= exts.indexOf('.', previousPos + 1);

                if (curPos > 0) {
                    sub[cnt]= exts.substring(previousPos, curPos - 1);
                } else {
                    sub[cnt]= exts.substring(previousPos);
                }
                cnt++;
            }

            // Add filter with these extensions
            ExtensionFileFilter filter= new ExtensionFileFilter();
            for (j= 0; j < cnt; j++) {
                filter.addExtension(sub[j].substring(1));
            }
            filter.setDescription(name + " (" + exts + ")");
            FC1.addChoosableFileFilter2(filter);

            // curIndex selects the initial filter by its position in filterNames. A value of 0
            // leaves the default filter.
            if (i == curIndex) {
                FC1.setFileFilter2(filter);
            }
        }

        if (curIndex == 0) {
            FC1.setFileFilter2(FC1.getFileFilter());
        }

        if (FC1.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_Open1stCanc"));
            return;
        }

        if (FC1.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_Open1stMiss"));
            return;
        }

        firstFileName= FC1.getSelectedFile().getName();
		ancestorPath = FC1.getSelectedFile().getPath();

        File faToTest= new File(ancestorPath);

        if (!faToTest.exists()) {
            JOptionPane.showMessageDialog(mainFrame, 
            			                  MessageFormat.format(ResourceUtil.getString("cd_CantFind1.text"),
            			                                       new Object[] { ancestorPath }),
            			                  ResourceUtil.getString("cd_OpenError.title"), 
            					          JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!faToTest.canRead()) {
            JOptionPane.showMessageDialog(mainFrame, 
            						      MessageFormat.format(ResourceUtil.getString("cd_CantRead1.text"),
            						                           new Object[] { ancestorPath }),
            						      ResourceUtil.getString("cd_OpenError.title"), 
            							  JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The directory and chooser size are kept only after the first file has passed the
        // existence and read checks.
        defaultDir    = FC1.getCurrentDirectory2();
	    chooserSize = FC1.getPaneSize();

        if (lastOpenedDir != null) {
            // FC2 is built anew on each call, while FC1 is reused through reset().
            FC2 = new FileChooserDialog(lastOpenedDir.getPath());
        }
        else {
            FC2 = new FileChooserDialog();
        }

        FC2.setDialogTitle(ResourceUtil.getString("fd_Open2nd.title"));
        FC2.setMultiSelectionEnabled(false);
	    FC2.setPreferredSize2(chooserSize);

        if (lastOpenedDir == null) {
            FC2.setInitialFile(defaultDir);
		}
		else {
			FC2.setInitialFile(lastOpenedDir);
		}

        FC2.setFileFilter2(FC2.getFileFilter());
        FC2.resetChoosableFileFilters2();

        filterCnt= filterNames.size();
        // This is the same parsing as for the first dialog, so the same format rules for
        // filterExtensions apply.
        for (i= 1; i < filterCnt; i++) {
            String name= (String) filterNames.elementAt(i);
            String exts= (String) filterExtensions.elementAt(i);

            // prepare to populate the extensions vector
            String[] sub= new String[50];
            int     cnt= 0;

            curPos= 0;
            previousPos= 0;
            while (curPos >= 0) {
                previousPos= exts.indexOf('.', curPos);
                curPos= exts.indexOf('.', previousPos + 1);

                if (curPos > 0) {
                    sub[cnt]= exts.substring(previousPos, curPos - 1);
                } else {
                    sub[cnt]= exts.substring(previousPos);
                }
                cnt++;
            }

            // Add filter with these extensions
            ExtensionFileFilter filter= new ExtensionFileFilter();
            for (j= 0; j < cnt; j++) {
                filter.addExtension(sub[j].substring(1));
            }
            filter.setDescription(name + " (" + exts + ")");
            FC2.addChoosableFileFilter2(filter);

            if ((currentFilter != null)
                && (currentFilter.equals(filter.getDescription()))) {
                FC2.setFileFilter2(filter);
            }
        }

        File faToShow = null;
        if (lastOpenedDir != null) {
            // The second dialog proposes a file with the first file's name. It sits in the
            // directory last used for a second file, or else in the first file's directory.
            faToShow= new File(lastOpenedDir, firstFileName);
        }
        else {
            faToShow= new File(defaultDir, firstFileName);
        }

		FC2.setSelectedFile(faToShow);

        if (FC2.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_Open2ndCanc"));
            return;
        }

        if (FC2.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_Open2ndMiss"));
            return;
        }

        rightName = FC2.getSelectedFile().getName();
		inputPath = FC2.getSelectedFile().getPath();

        faToTest= new File(inputPath);

        if (!faToTest.exists()) {
            JOptionPane.showMessageDialog(mainFrame, 
            			                  MessageFormat.format(ResourceUtil.getString("cd_CantFind2.text"),
            			                                       new Object[] { inputPath }),
            			                  ResourceUtil.getString("cd_OpenError.title"),
            					          JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!faToTest.canRead()) {
            JOptionPane.showMessageDialog(mainFrame, 
            							  MessageFormat.format(ResourceUtil.getString("cd_CantRead2.text"),
            							                       new Object[] { inputPath }),
            							  ResourceUtil.getString("cd_OpenError.title"), 
            							  JOptionPane.ERROR_MESSAGE);
            return;
        }

		// A pair is recorded only after both files have passed their checks. buildRecentFileMenu
		// runs after addRecentFile so that the new pair shows in the menu.
		addRecentFile(ancestorPath, inputPath);

		lastOpenedDir = FC2.getCurrentDirectory2();
		chooserSize = FC2.getPaneSize();
        saveRecents();

		buildRecentFileMenu();        

        fileCompare.setEnabled(true);
		// directoryMode is cleared before runCompare, so printDocument then builds its headers
		// from the file paths rather than the directory paths.
		directoryMode = false;

		runCompare();
    }


	// paste into the merge area, only while it has the focus

	public final void paste() {
		if (mainSplitPane.isVisible() && mergeArea.hasFocus()) {
				mergeArea.paste();
		}
	}



    // SCROLLS TO THE PREVIOUS DIFFERENCE, WRAPPING TO THE LAST ONE, AND HIGHLIGHTS IT.

    public final void gotoPreviousDiff() {
        final int expandFactor = 2;
        FontMetrics fontMetrics;
   	    Color       colorToUse;
        int         offset;
        String      directionCheckChars;

        if (!sideBySideMode) {
            if (ancestorDiffList.size() > 0) {

				final int leftIncrement     = rightScrollBar.getUnitIncrement();
												  ancestorDiffIndex--;
                // This steps back one difference, wrapping from the first to the last. With 12
                // entries (3 differences), index 0 becomes 2. Because ancestorDiffIndex starts at
                // -1, the first call lands on the last difference.
                if (ancestorDiffIndex < 0) ancestorDiffIndex= (ancestorDiffList.size() / 4) - 1;

                // Entry 0 of each 4-entry group holds a Position and entry 1 the line number. The
                // other two entries are not read here.
                offset=    ((Position) ancestorDiffList.elementAt(ancestorDiffIndex * 4)).getOffset();
                int line = (Integer)   ancestorDiffList.elementAt((ancestorDiffIndex * 4) + 1);

                // For lines 0 to 2 the value goes negative, and JScrollBar clamps it to its
                // minimum.
                rightScrollBar.setValue((line - 3) * leftIncrement);	// show the difference a few lines below the top

                // highlight color depends on the line's '>' or '<' marker
                directionCheckChars = null;
				try {
					    // The '>' or '<' marker sits columnOffset * 2 characters past the
					    // difference offset. With columnOffset 4, that is offset + 8.
					    directionCheckChars = centerArea.getText(offset + (columnOffset * expandFactor), 1);
				} catch (BadLocationException blex) {}
    		    fontMetrics = getFontMetrics(insertFont);
                if (directionCheckChars.startsWith(">")) {
                    colorToUse = insertColor;
                }
                else {
                    colorToUse = deleteColor;
                }

                // invokeLater queues the highlight on the event thread behind events already
                // pending, so it runs after this handler returns.
                SwingUtilities.invokeLater(new RightLineSync(offset, colorToUse, fontMetrics, this));
            }
        }
        else {
			if (leftDiffBlocks.size() > 0) {
			    final int leftIncrement = leftScrollBar.getUnitIncrement();
				currentConflictAlt--;

				if (currentConflictAlt < 0) {
				    currentConflictAlt = (leftDiffBlocks.size() / 4) - 1;
				}

			    // currentConflictAlt indexes both leftDiffBlocks and rightDiffBlocks. Both lists
			    // must therefore hold the same number of entries, with the differences in the same
			    // order.
			    offset =   ((Position) leftDiffBlocks.elementAt(currentConflictAlt * 4)).getOffset();
			    int line = (Integer)   leftDiffBlocks.elementAt((currentConflictAlt * 4) + 1);

			    // Only the left scroll bar moves here. The right area gets its highlight from the
			    // matching offset in rightDiffBlocks.
			    leftScrollBar.setValue((line - 3) * leftIncrement);

				// highlight color depends on the line's '<' or '>' marker
				directionCheckChars = null;
				try {
					    // In the left area the marker is read at the difference offset itself,
					    // with no column shift.
					    directionCheckChars = leftArea.getText(offset, 1);
				} catch (BadLocationException blex) {}
    		    fontMetrics = getFontMetrics(deleteFont);
    		    if (directionCheckChars.startsWith("<")) {
                    colorToUse = deleteColor;
                }
    		    else {
    			    colorToUse = insertColor;
    			}
    		    SwingUtilities.invokeLater(new LeftLineSync(offset, colorToUse, fontMetrics, this));

			    // highlight the same difference in the right area
			    offset = ((Position) rightDiffBlocks.elementAt(currentConflictAlt * 4)).getOffset();

				try {
					    directionCheckChars = rightArea.getText(offset, 1);
				} catch (BadLocationException blex) {}
    		    fontMetrics = getFontMetrics(insertFont);
    		    if (directionCheckChars.startsWith(">")) {
                    colorToUse = insertColor;
                }
    		    else {
    			    colorToUse = deleteColor;
    			}
                SwingUtilities.invokeLater(new HighlightFontTask(offset, colorToUse, fontMetrics, this));
			}
        }
    }



	// printDocument

	public final void printDocument() {

		// Repaint before the slow work starts.
		paintImmediately(0, 0, getWidth(), getHeight());
		toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
	    guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		statusField.setText(ResourceUtil.getString("sm_Printing"));
		statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

		// Text to print
		TextArea ta = new TextArea();
		// Only the first textLength2 characters of expandedText are printed.
		ta.setText(new String(expandedText, 0, textLength2));

		DateFormat df = new SimpleDateFormat ("dd-MMM-yyyy HH:mm:ss");
		NumberFormat nf = new DecimalFormat ("###,###,##0");
		String spaceString = "                             ";
		String labelHalf1 = new String();
		String labelHalf2 = new String();
		String labelHalf3 = new String();

		// First file name, time, size header string
		if (directoryMode) {
			File f1 = new File(leftDirPath);
			labelHalf2 = new StringBuffer("[1st dir]")
				.append(" ").append(df.format(new Date(f1.lastModified())))
				.toString();
			labelHalf3 = new StringBuffer(labelHalf2)
				.append(" ").append(leftDirPath).toString();
		} else {
			File f1 = new File(ancestorPath);
			labelHalf1 = nf.format(f1.length());
			labelHalf2 = new StringBuffer("[1st file]")
										  .append(spaceString.substring(labelHalf1.length(),12))
										  .append(labelHalf1).toString();
			labelHalf2 = new StringBuffer(labelHalf2).append(" ")
										  .append(df.format(new Date(f1.lastModified())))
										  .toString();
			// labelHalf3 keeps the complete first header. labelHalf2 is reused below for the
			// second header, so this line must come before it is overwritten.
			labelHalf3 = new StringBuffer(labelHalf2).append(" ").append(ancestorPath).toString();
		}

		if (directoryMode) {
			// Second file name, time, size header string
			File f2 = new File(rightDirPath);
			labelHalf2 = new StringBuffer("[2nd dir]")
								  .append(" ").append(df.format(new Date(f2.lastModified())))
								  .toString();
			labelHalf2 = new StringBuffer(labelHalf2).append(" ").append(rightDirPath).toString();
		} else {
			// Second file name, time, size header string
			File f2 = new File(inputPath);
			labelHalf1 = nf.format(f2.length());
			labelHalf2 = new StringBuffer("[2nd file]")
										  .append(spaceString.substring(labelHalf1.length(),12))
										  .append(labelHalf1).toString();
			labelHalf2 = new StringBuffer(labelHalf2).append(" ")
										  .append(df.format(new Date(f2.lastModified())))
										  .toString();
			labelHalf2 = new StringBuffer(labelHalf2).append(" ").append(inputPath).toString();
		}

		FontMetrics fontMetrics = getFontMetrics(matchFont);
		// average digit width in the print font
		int worstCaseWidth   = fontMetrics.stringWidth("0123456789");
		// Example: if the ten digits measure 70 pixels, this gives 7.
		int worstCaseDivisor = worstCaseWidth / 10;

		// The column offset is doubled here, as with expandFactor in gotoPreviousDiff. Printing
		// runs on its own thread, so the queued status below is set before the job finishes.
		final PrintJobThread pjt = new PrintJobThread(mainFrame, ta, columnOffset * 2, 
							                          labelHalf3, labelHalf2, matchFont.getSize(), 
							                          worstCaseDivisor, matchFont.isBold(), matchFont.isItalic(),
							                          insertFont.isBold(), insertFont.isItalic());
		pjt.start();

		statusField.setText(ResourceUtil.getString("sm_Queued"));

	}



    // Redo the last undone edit of the merge area, only while it has the focus.

	final public void redo() {
        if (mainSplitPane.isVisible() && mergeArea.hasFocus()) {
	        try {
	            undo.redo();
	        } catch (CannotRedoException cre) {
	            // A failed redo is only logged. The menus are refreshed either way.
	            System.out.println("Unable to redo: " + cre);
	        }
	        updateRedoMenu();
	        updateUndoMenu();
        }
	}



	final public void updateRedoMenu() {
        if (undo.canRedo()) {
            editRedo.setEnabled(true);
            // The label follows the UndoManager's redo presentation name. With nothing to redo, it
            // falls back to "Redo".
            editRedo.setText(undo.getRedoPresentationName());
        }
        else {
            editRedo.setEnabled(false);
            editRedo.setText("Redo");
        }
    }



    /*
	 *  saveAsHtml -- let the user choose a file, then write the HTML report to it
	 */

	public final void saveAsHtml() {

		// Repainting synchronously draws the window before the modal dialog opens and the file is
		// written.
		paintImmediately(0, 0, getWidth(), getHeight());
		toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		FileChooserDialog SF;
        SF = new FileChooserDialog();

        SF.setDialogTitle(ResourceUtil.getString("fd_SaveHTM.title"));
        SF.setMultiSelectionEnabled(false);

        if (ancestorDir != null) {
            SF.setInitialFile(ancestorDir);
		}

		if (chooserSize != null) {
		    SF.setPreferredSize2(chooserSize);
        }

        if (SF.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_SaveHTMCanc"));
            return;
        }

        if (SF.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_SaveHTMMiss"));
            return;
        }

        // These fields are shared with saveMerged, and each save overwrites them.
        mergeEncoding = SF.getSelectedFile().getName();
        leftEncoding = SF.getSelectedFile().getPath();
        outputParentPath = SF.getSelectedFile().getParent();

        ancestorDir = SF.getCurrentDirectory2();

		chooserSize = SF.getPaneSize();
		// saveRecents is called before the overwrite prompt, so it runs even when the user then
		// declines.
		saveRecents();

        File faToTest= new File(leftEncoding);

        if (faToTest.exists()) {
			int option = JOptionPane.showConfirmDialog(mainFrame,
				MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"),
			                         new Object[] { leftEncoding }), ResourceUtil.getString("cd_SaveHTM.title"), 
					                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option != JOptionPane.YES_OPTION) {
				statusField.setText(ResourceUtil.getString("sm_SaveHTMRepOK"));
            	return;
        	}
        }

        statusField.setText(ResourceUtil.getString("sm_SaveHTMUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

    	new HtmlDiffExporter().writeReport(mergeEncoding, leftEncoding, outputParentPath, mainFrame,
    	                             textLength2, leftLength, rightLength, columnOffset);
        statusField.setText(ResourceUtil.getString("sm_SaveHTMFin"));
    }



	// saveMerged() lets the user choose a file, then writes the merge document to it

	public final void saveMerged() {

		String chunk;
		paintImmediately(0, 0, getWidth(), getHeight());
		toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		FileChooserDialog SF;
		if (lastSourceFile != null) {
			SF = new FileChooserDialog(lastSourceFile.getPath());
		} else {
	        SF = new FileChooserDialog();
		}

        SF.setDialogTitle(ResourceUtil.getString("fd_SaveMrg.title"));
        SF.setMultiSelectionEnabled(false);

		if (chooserSize != null) {
		    SF.setPreferredSize2(chooserSize);
        }

		if (lastSourceFile != null) {
            SF.setInitialFile(lastSourceFile);
		}

		SF.setFileFilter2(SF.getFileFilter());
        SF.resetChoosableFileFilters2();

        int filterCnt = filterNames.size();
        for (int i = 1; i < filterCnt; i++) {
            String name = (String) filterNames.elementAt(i);
            String exts = (String) filterExtensions.elementAt(i);

          	// prepare to populate the extensions vector
          	String[] sub = new String[50];
          	int cnt = 0;

          	int curPos= 0;
          	int previousPos= 0;
          	while (curPos >= 0) {
        		previousPos= exts.indexOf('.', curPos);
        		curPos= exts.indexOf('.', previousPos + 1);

	        	if (curPos > 0) {
	            	sub[cnt]= exts.substring(previousPos, curPos - 1);
          		} else {
            		sub[cnt]= exts.substring(previousPos);
          		}
          		cnt++;
        	}

	        // Add filter with these extensions
          	ExtensionFileFilter filter= new ExtensionFileFilter();
          	for (int j= 0; j < cnt; j++) {
            	filter.addExtension(sub[j].substring(1));
	        }
	        filter.setDescription(name + " (" + exts + ")");
	        SF.addChoosableFileFilter2(filter);

          	if ((currentFilter != null)
            && (currentFilter.equals(filter.getDescription()))) {
            	SF.setFileFilter2(filter);
          	}
        }

		// DEFAULT FILENAME IS THE FIRST INPUT FILENAME
        if (firstFileName == null) {
        	// If openComparison has not set a first file name, the default name comes from
        	// ancestorPath, which must then be set.
        	firstFileName =  new File(ancestorPath).getName();
        }

        File faToShow;
		if (lastSourceFile != null) {
           	faToShow = new File(lastSourceFile, firstFileName);
		} else {
      		faToShow = new File(defaultDir, firstFileName);
		}
		SF.setSelectedFile(faToShow);

        if (SF.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_SaveMrgCanc"));
            return;
        }

        if (SF.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_SaveMrgMiss"));
            return;
        }

        mergeEncoding = SF.getSelectedFile().getName();
        leftEncoding  = SF.getSelectedFile().getPath();

        lastSourceFile = SF.getCurrentDirectory2();
		chooserSize  = SF.getPaneSize();
		saveRecents();

        File faToTest= new File(leftEncoding);
        if (faToTest.exists()) {
			int option = JOptionPane.showConfirmDialog(mainFrame,
				MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"),
			                         new Object[] { leftEncoding }), ResourceUtil.getString("cd_SaveMrg.title"), 
					                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option != JOptionPane.YES_OPTION) {
				statusField.setText(ResourceUtil.getString("sm_SaveMrgRepOK"));
            	return;
        	}
        }

        statusField.setText(ResourceUtil.getString("sm_SaveMergeUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

		FileWriter fw = null;
        try {
        	File outputFile = new File(leftEncoding);
        	fw = new FileWriter(outputFile);

        	// The character at offset 0 is never written, and after each line separator the
        	// character that follows it is skipped, so the document is expected to hold one extra
        	// character before every line. Example: "Xabc\nYdef\n" writes "abc\n" and then
        	// "def\n".
        	int rmjStart  = 1;	// start of the current line
        	int rmj       = 1;	// position being checked

			// A failed fetch ends the loop. Lines already written stay in the file, which the
			// finally block closes.
			while (rmj < document.getLength()) {
				String rmjS;
				try {
					rmjS = document.getText(rmj, 1);
				} catch (Exception lc){ break; }	// stop if a character can't be fetched
				// Only one character is fetched per check, so lineSeparator must be a single
				// character for this match to work.
				if (rmjS.startsWith(lineSeparator)) {
					// end of line reached: write the line, then skip the line end and the char after it
					try {
						chunk = document.getText(rmjStart, rmj - rmjStart + 1);
					} catch (Exception lc){ break; }	// stop if the line can't be fetched
					fw.write(chunk);
					// The chunk above runs through the separator itself; moving to rmj + 2 passes
					// over the separator and the one character after it.
					rmjStart = rmj + 2;
					rmj = rmjStart;
				}
				else {
					rmj++;
				}
			}
        }
        catch (IOException ioe) {
           	JOptionPane.showMessageDialog(mainFrame, ioe.getClass().getName() + ": " + ioe.getMessage(), 
		    		                      "Guiffy Error 004", JOptionPane.ERROR_MESSAGE);
        }
        finally {
        	if (fw != null) {
	            try {
	               fw.close();
            	}
            	catch (IOException ioet) {
	               JOptionPane.showMessageDialog(mainFrame, 
	                                             ioet.getClass().getName() + ": " + ioet.getMessage(), 
	            		                         "Guiffy Error 044", JOptionPane.ERROR_MESSAGE);
	            }
            }
        }

		Merge_Is_Dirty = false;
        statusField.setText(ResourceUtil.getString("sm_SaveMergeFin"));
	}


}
