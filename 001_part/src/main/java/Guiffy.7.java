import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class Guiffy extends JSplitPane {

    public static Vector addBlocks = new Vector(8);
    public static Vector deleteBlocks = new Vector(8);
    public static Vector changeBlocks = new Vector(8);
    public static Vector conflictBlocks = new Vector(8);

    public static Vector filterNames = new Vector(30, 10);
    public static Vector filterExtensions = new Vector(30, 10);

    public static int curIndex = 0;
    public JMenuBar guiffbar;
    public JToolBar guiftbar;

    public static JSplitPane mainSplitPane = null;

    public HelpSet guiffyHS = null;
    public HelpBroker guiffyHB;

    public static String ancestorPath = null;
    public static File ancestorFile = null;
    public static File ancestorDir = null;
    public static String inputPath = null;
    public static File lastSourceFile = null;
    public static Date lastModified = null;
    public static String leftEncoding = null;
    public static File lastDir = null;
    public static File lastJiffySaveFile = null;
    public static String outputParentPath = null;
    public static File lastSavedDir = null;
    public static File lastRcsSaveFile = null;
    public static String mergeEncoding = null;
    public static File defaultDir = null;
    public static File lastOpenedDir = null;
    public static boolean ignoreWhitespace = false;
    public static boolean ignoreCase = false;

    public static Dimension chooserSize = null;
    public static boolean confirmExit = false;

    public static int tabSize = 8;
    public static String installDir;
    public static String fileSeparator;

    public JCheckBoxMenuItem viewTbar;
    public JCheckBoxMenuItem viewSbar;

    public final void saveRcsFile() {
        // Paints the pane, the tool button and both bars synchronously, so they are drawn before
        // the modal chooser opens.
        paintImmediately(0, 0, getWidth(), getHeight());
        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveRCS.title"));
        chooser.setMultiSelectionEnabled(false);
        if ( lastRcsSaveFile != null ) {
            chooser.setInitialFile(lastRcsSaveFile);
        }

        if ( chooserSize != null ) { chooser.setPreferredSize2(chooserSize); }

        if ( chooser.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION ) {
            if ( chooser.getSelectedFile() != null ) {
                // mergeEncoding and leftEncoding keep the chosen file's name and full path.
                // leftEncoding is the path that is checked and written below.
                mergeEncoding = chooser.getSelectedFile().getName();
                leftEncoding = chooser.getSelectedFile().getPath();
                outputParentPath = chooser.getSelectedFile().getParent();
                // The chooser's current directory, not the chosen file, becomes the initial
                // selection next time.
                lastRcsSaveFile = chooser.getCurrentDirectory2();

                chooserSize = chooser.getPaneSize();
            } else {
                statusField.setText(ResourceUtil.getString("sm_SaveRCSMiss"));
                return;
            }
        } else {
            statusField.setText(ResourceUtil.getString("sm_SaveRCSCanc"));
            return;
        }

        // Recents are saved before the overwrite prompt, so the chosen location is remembered even
        // if the user then declines.
        this.saveRecents();
        File file = new File(leftEncoding);
        if ( file.exists() ) {
            String[] strings = {
            leftEncoding
            };
            // The message's {0} placeholder receives the full path of the existing file.
            String string4 = MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"), (Object[]) strings);
            int i = JOptionPane.showConfirmDialog(mainFrame, string4, ResourceUtil.getString("cd_SaveRCS.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if ( i != JOptionPane.YES_OPTION ) {
                statusField.setText(ResourceUtil.getString("sm_SaveRCSRepOK"));
                return;
            }

        }
        // setText only schedules a repaint. Painting right away shows the message before the copy
        // below keeps this thread busy.
        statusField.setText(ResourceUtil.getString("sm_SaveRCSUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

        // Jiffy receives the inverse of ignoreWhitespace in this argument.
        boolean ignoreWS = true;
        if ( ignoreWhitespace ) {
            ignoreWS = false;
        }


        PipedWriter pipedWriter = null;
        PipedReader pipedReader = null;
        try {
            pipedWriter = new PipedWriter();
            pipedReader = new PipedReader(pipedWriter);
        } catch (Exception e) {
            System.err.println("Error: " + e.toString());
        }

        // Jiffy writes its output into pipedWriter while this method reads it back from
        // pipedReader. The pipe holds only a small buffer, so the reading loop has to keep
        // draining it. read returns -1 only once the writing side is closed.
        Jiffy jiffy = new Jiffy(ancestorPath, inputPath, pipedWriter, false, false, false, true, ignoreCase, ignoreWS, false, false, 0);
        jiffy.start();
        FileWriter fileWriter = null;
        try {

            fileWriter = new FileWriter(file);
            char[] buffer = new char[4096];

            int charsRead = 0;
            while ((charsRead = pipedReader.read(buffer)) != -1) {
                fileWriter.write(buffer, 0, charsRead);
            }

        } catch (Exception e) {
            System.err.println("Error: " + e.toString());

        } finally {
            try {
                pipedReader.close();
                pipedWriter.close();
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                System.err.println("Error: " + e.toString());
            }
        }
        statusField.setText(ResourceUtil.getString("sm_SaveRCSFin"));

    }


    /*
     Saves the text buffer to a file chosen by the user.
     */

    public final void saveJiffyFile() {

        paintImmediately(0, 0, getWidth(), getHeight());
        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveJif.title"));
        chooser.setMultiSelectionEnabled(false);
        if ( lastJiffySaveFile != null ) {
            chooser.setInitialFile(lastJiffySaveFile);
        }


        if ( chooserSize != null ) { chooser.setPreferredSize2(chooserSize); }

        if ( chooser.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION ) {
            if ( chooser.getSelectedFile() != null ) {
                mergeEncoding = chooser.getSelectedFile().getName();
                leftEncoding = chooser.getSelectedFile().getPath();
                lastJiffySaveFile = chooser.getCurrentDirectory2();

                chooserSize = chooser.getPaneSize();
            } else {
                statusField.setText(ResourceUtil.getString("sm_SaveJifMiss"));
                return;
            }
        } else {
            statusField.setText(ResourceUtil.getString("sm_SaveJifCanc"));
            return;
        }

        this.saveRecents();

        File file = new File(leftEncoding);
        if ( file.exists() ) {
            String[] strings = {
            leftEncoding
            };

            String string2 = MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"), (Object[]) strings);
            int i = JOptionPane.showConfirmDialog(mainFrame, string2, ResourceUtil.getString("cd_SaveJIF.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if ( i != JOptionPane.YES_OPTION ) {
                statusField.setText(ResourceUtil.getString("sm_SaveJifRepOK"));
                return;
            }

        }
        statusField.setText(ResourceUtil.getString("sm_SaveUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());
        FileWriter writer = null;
        try {
            File outFile = new File(leftEncoding);
            writer = new FileWriter(outFile);
            // The whole buffer is written in one call. FileWriter replaces an existing file rather
            // than appending to it.
            writer.write(textBuffer.toString());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 004", JOptionPane.ERROR_MESSAGE);

        } finally {
            if ( writer != null ) try {
                writer.close();
            } catch (IOException e) {
                JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 006", JOptionPane.ERROR_MESSAGE);
            }
        }

        statusField.setText(ResourceUtil.getString("sm_SaveDone"));

    }

    /**
     * Writes 15 objects to GuiffyRecents.sob in installDir, recreating the file each time. The
     * file can only be read back in this same order, so new entries belong at the end.
     */
    public final void saveRecents() {

        try {
            FileOutputStream outFile = new FileOutputStream(
            installDir + fileSeparator + "GuiffyRecents.sob");
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            out.writeObject(addBlocks);
            out.writeObject(deleteBlocks);
            out.writeObject(changeBlocks);
            out.writeObject(conflictBlocks);
            out.writeObject(defaultDir);
            out.writeObject(lastModified);
            out.writeObject(lastOpenedDir);
            out.writeObject(ancestorFile);
            out.writeObject(lastSavedDir);
            out.writeObject(lastDir);
            out.writeObject(lastJiffySaveFile);
            out.writeObject(lastSourceFile);
            out.writeObject(ancestorDir);

            out.writeObject(chooserSize);
            out.writeObject(lastRcsSaveFile);
            out.flush();
            out.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 007", JOptionPane.ERROR_MESSAGE);
        }

    }

    /*
     * Saves the current settings of the application to the file GuiffySettings.sob.
     */

    public final void saveSettings() {
        // Primitives are boxed because writeObject takes objects. The sequence is: flags and
        // numbers, the three fonts, the four colours, bar and view states, frame and pane bounds,
        // both filter vectors, curIndex, then confirmExit. It has to be read back in exactly this
        // order. viewTbar, viewSbar and mainFrame must exist before this runs.
        try {
            FileOutputStream outFile = new FileOutputStream(
            installDir + fileSeparator + "GuiffySettings.sob");
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            Boolean bIgnoreWhitespace = new Boolean(ignoreWhitespace);
            out.writeObject(bIgnoreWhitespace);
            Boolean bIgnoreCase = new Boolean(ignoreCase);
            out.writeObject(bIgnoreCase);
            Integer iTabSize = new Integer(tabSize);
            out.writeObject(iTabSize);
            Boolean bDiffsOnly = new Boolean(diffsOnly);
            out.writeObject(bDiffsOnly);
            Boolean bHighlightSyntax = new Boolean(highlightSyntax);
            out.writeObject(bHighlightSyntax);
            Integer iContextLines = new Integer(contextLines);
            out.writeObject(iContextLines);
            Boolean bShowLineNumbers = new Boolean(showLineNumbers);
            out.writeObject(bShowLineNumbers);
            out.writeObject(matchFont);
            out.writeObject(insertFont);
            out.writeObject(deleteFont);
            out.writeObject(backgroundColor);
            out.writeObject(matchColor);
            out.writeObject(insertColor);
            out.writeObject(deleteColor);
            Boolean bViewTbar = new Boolean(viewTbar.getState());
            out.writeObject(bViewTbar);
            Boolean bViewSbar = new Boolean(viewSbar.getState());
            out.writeObject(bViewSbar);
            Boolean bSideBySide = new Boolean(sideBySideMode);
            out.writeObject(bSideBySide);
            Boolean bHorizSplit = new Boolean(horizontalSplit);
            out.writeObject(bHorizSplit);
            // The frame's bounds are stored as a Rectangle so its position and size can be
            // restored as one object.
            Rectangle fBounds = mainFrame.getBounds();
            out.writeObject(fBounds);
            Rectangle pBounds = this.getBounds();
            out.writeObject(pBounds);
            out.writeObject(filterNames);
            out.writeObject(filterExtensions);
            Integer iCurrIndex = new Integer(curIndex);
            out.writeObject(iCurrIndex);
            Boolean bConfirmExit = new Boolean(confirmExit);
            out.writeObject(bConfirmExit);

            out.flush();
            out.close();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 007", JOptionPane.ERROR_MESSAGE);
        }

    }

    /*
     * Shows or hides the status bar according to its menu item and redraws the current view.
     */
    public final void toggleStatusBar() {

        paintImmediately(0, 0, getWidth(), getHeight());
        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        // The pane shrinks by the status field's height when the bar is shown and grows by it when
        // the bar is hidden. This keeps pane plus bar at the same total height. The sizes are read
        // before the field is added or removed.
        int sbHeight = statusField.getHeight();
        int h = getHeight();
        int w = getWidth();
        int nuHeight = h;
        if ( viewSbar.getState() ) {
            nuHeight -= sbHeight;
            mainFrame.getContentPane().add(statusField);
        } else {
            nuHeight += sbHeight;
            mainFrame.getContentPane().remove(statusField);
        }

        this.setSize(w, nuHeight);
        // Re-lays out the active view: the single view when not side by side, otherwise the split
        // view selected by horizontalSplit.
        if ( sideBySideMode == false )
            showSingleView();
        else if ( horizontalSplit == false )
            showSplitView2();
        else
            showSplitView();

    }

    /*
    Used to display help information to the GUI user.
     */


    public final void showHelp() {
        // The help set is loaded only once and then reused. If the resource lookup throws, the
        // method returns and guiffyHS stays null, so the next call tries again.
        if ( guiffyHS == null ) {
            try {

                // guiffyClass caches the class found through classForName, so that lookup runs
                // only on first use.
                ClassLoader loader = (guiffyClass == null ? (guiffyClass = classForName("Guiffy")) : guiffyClass).getClassLoader();
                URL hsURL = getClass().getResource("help/GuiffyHelp.hs");
                guiffyHS = new HelpSet(loader, hsURL);
            } catch (Exception ee) {
                System.err.println("Help Set help/GuiffyHelp not found");
                return;
            } catch (ExceptionInInitializerError er) {
                System.err.println("initialization error:");
                er.getException().printStackTrace();
            }
            guiffyHB = guiffyHS.createHelpBroker();
        }
        guiffyHB.setCurrentView("Search");
        guiffyHB.setDisplayed(true);
    }

    /**
     * Modes are encoded in two flags: first is inLeft true with busyFlag false, second is
     * false/true, none is false/false. advanceConflict runs only while mainSplitPane is visible.
     */
    public final void selectFirstMode() {
        inLeft = true;
        busyFlag = false;
        if ( mainSplitPane.isVisible() ) advanceConflict();
    }


    public final void selectSecondMode() {
        inLeft = false;
        busyFlag = true;
        if ( mainSplitPane.isVisible() ) advanceConflict();
    }

    public final void selectAllLeft() {
        leftArea.setSelectionStart(0);
        leftArea.setSelectionEnd(leftLength);
    }

    public final void selectAllRight() {
        rightArea.setSelectionStart(0);
        rightArea.setSelectionEnd(rightLength);
    }

    public final void selectAllCenter() {
        centerArea.setSelectionStart(0);
        centerArea.setSelectionEnd(textLength2);
    }


    public final void selectNoMode() {
        inLeft = false;
        busyFlag = false;
        if ( mainSplitPane.isVisible() ) advanceConflict();
    }

    /*
    Used to build an index of the position of different conflict blocks
     */

    public final void rebuildPositionIndex() {
        // Fills leftDiffBlocks and rightDiffBlocks with four entries per marked block, in this
        // order: a Position at the block's first marker, that line's 1-based number, a closing
        // line number, and a Position at the block's last character. A line starts at index 0 and
        // after each newlineChar. For example, with columnOffset 0 and left text "a\n< x\n< y\nb",
        // the block gives a Position at offset 2, the number 2, then 4, then a Position at offset
        // 9, which is the newline ending line 3.
        boolean newLine = true;
        boolean inBlock = false;
        int newLineChar;
        int blockStart = 0;
        /*Initialize the left column.*/
        leftDocument = leftArea.getDocument();
        newLine = true;
        lineStart = 0;
        leftMaxLineLength = 0;
        if ( leftDiffBlocks.size() > 0 ) leftDiffBlocks.removeAllElements();
        inBlock = false;
        // Reset because the old block entries are discarded and rebuilt below.
        currentConflictAlt = -1;
        leftLineCount = 0;
        blockStart = 0;

        for (newLineChar = 0; newLineChar < leftLength; ++newLineChar) {
            if ( newLineChar > 0 ) {
                newLine = false;
                // A line is measured only when the next one begins, and the count includes its
                // newline, so "abc\n" gives 4. The final line is never measured.
                if ( leftText[newLineChar - 1] == newlineChar ) {
                    newLine = true;
                    if ( leftMaxLineLength < newLineChar - lineStart ) leftMaxLineLength = newLineChar - lineStart;
                    lineStart = newLineChar;
                }
            }
            if ( newLine ) {
                leftLineCount++;

                // A '|' in column 0 opens a block. Inside a block already opened by '<', the first
                // '|' line sets blockStart, and that number later becomes the closing entry.
                if ( leftText[newLineChar] == '|' ) {
                    if ( inBlock == false ) {
                        inBlock = true;

                        blockStart = leftLineCount;

                        try {
                            // Positions are stored instead of plain offsets so the marks move with
                            // later edits to the document.
                            Position pos1 = leftDocument.createPosition(newLineChar);
                            leftDiffBlocks.addElement(pos1);
                            leftDiffBlocks.addElement(new Integer(leftLineCount));

                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    } else if ( blockStart == 0 ) {
                        blockStart = leftLineCount;
                    }
                } else if ( leftText[newLineChar + columnOffset] == '<' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        try {
                            Position pos1 = leftDocument.createPosition(newLineChar + columnOffset);
                            leftDiffBlocks.addElement(pos1);
                            leftDiffBlocks.addElement(new Integer(leftLineCount));
                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else if ( inBlock == true ) {
                    inBlock = false;
                    // When blockStart is 0, the closing number is the current line, which is the
                    // first line after the block. Otherwise it is the first '|' line of the block.
                    if ( blockStart == 0 ) {
                        leftDiffBlocks.addElement(new Integer(leftLineCount));
                    } else {
                        leftDiffBlocks.addElement(new Integer(blockStart));
                    }
                    blockStart = 0;
                    try {
                        // newLineChar - 1 is the newline that ends the block's last line, so the
                        // end Position stays inside the block.
                        Position pos1 = leftDocument.createPosition(newLineChar - 1);
                        leftDiffBlocks.addElement(pos1);
                    } catch (Exception ee) {
                        JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // A block that runs to the end of the text is closed here. newLineChar now equals
        // leftLength, so the end Position lands on the last character.
        if ( inBlock == true ) {
            if ( blockStart == 0 ) {
                leftDiffBlocks.addElement(new Integer(leftLineCount));
            } else {
                leftDiffBlocks.addElement(new Integer(blockStart));
            }
            try {
                Position pos1 = leftDocument.createPosition(newLineChar - 1);
                leftDiffBlocks.addElement(pos1);
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
            }
        }

        /*Initialize the right column.*/
        mergeDoc = rightArea.getDocument();
        newLine = true;
        lineStart = 0;
        rightMaxLineLength = 0;
        if ( rightDiffBlocks.size() > 0 ) rightDiffBlocks.removeAllElements();
        inBlock = false;
        rightLineCount = 0;
        blockStart = 0;

        // Same scan as the left column, with '>' as the marker at columnOffset and results going
        // to rightDiffBlocks.
        for (newLineChar = 0; newLineChar < rightLength; ++newLineChar) {
            if ( newLineChar > 0 ) {
                newLine = false;
                if ( rightText[newLineChar - 1] == newlineChar ) {
                    newLine = true;
                    if ( rightMaxLineLength < newLineChar - lineStart ) rightMaxLineLength = newLineChar - lineStart;
                    lineStart = newLineChar;
                }
            }
            if ( newLine ) {
                rightLineCount++;
                if ( rightText[newLineChar] == '|' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        blockStart = rightLineCount;
                        try {
                            Position pos2 = mergeDoc.createPosition(newLineChar);
                            rightDiffBlocks.addElement(pos2);
                            rightDiffBlocks.addElement(new Integer(rightLineCount));
                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    } else if ( blockStart == 0 ) {
                        blockStart = rightLineCount;
                    }
                } else if ( rightText[newLineChar + columnOffset] == '>' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        try {
                            Position pos2 = mergeDoc.createPosition(newLineChar + columnOffset);
                            rightDiffBlocks.addElement(pos2);
                            rightDiffBlocks.addElement(new Integer(rightLineCount));
                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else if ( inBlock == true ) {
                    inBlock = false;
                    if ( blockStart == 0 ) {
                        rightDiffBlocks.addElement(new Integer(rightLineCount));
                    } else {
                        rightDiffBlocks.addElement(new Integer(blockStart));
                    }
                    blockStart = 0;
                    try {
                        Position pos2 = mergeDoc.createPosition(newLineChar - 1);
                        rightDiffBlocks.addElement(pos2);
                    } catch (Exception ee) {
                        JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        if ( inBlock == true ) {
            if ( blockStart == 0 ) {
                rightDiffBlocks.addElement(new Integer(rightLineCount));
            } else {
                rightDiffBlocks.addElement(new Integer(blockStart));
            }
            try {
                Position pos2 = mergeDoc.createPosition(newLineChar - 1);
                rightDiffBlocks.addElement(pos2);
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
            }
        }
        return;
    }

    /**
     * Copies each Font's family, size, bold and italic bits into its matching Style. Both flags
     * are set every time, so a plain font clears bold or italic left over from an earlier font.
     */
    public static void applyFonts() {
        StyleConstants.setFontFamily(matchStyle, matchFont.getName());
        StyleConstants.setFontSize(matchStyle, matchFont.getSize());
        if ( (matchFont.getStyle() & Font.BOLD) != 0 ) {
            StyleConstants.setBold(matchStyle, true);
        } else {
            StyleConstants.setBold(matchStyle, false);
        }

        if ( (matchFont.getStyle() & Font.ITALIC) != 0 ) {
            StyleConstants.setItalic(matchStyle, true);
        } else {
            StyleConstants.setItalic(matchStyle, false);
        }

        StyleConstants.setFontFamily(insertStyle, insertFont.getName());
        StyleConstants.setFontSize(insertStyle, insertFont.getSize());
        if ( (insertFont.getStyle() & Font.BOLD) != 0 ) {
            StyleConstants.setBold(insertStyle, true);
        } else {
            StyleConstants.setBold(insertStyle, false);
        }

        if ( (insertFont.getStyle() & Font.ITALIC) != 0 ) {
            StyleConstants.setItalic(insertStyle, true);
        } else {
            StyleConstants.setItalic(insertStyle, false);
        }
        StyleConstants.setFontFamily(deleteStyle, deleteFont.getName());
        StyleConstants.setFontSize(deleteStyle, deleteFont.getSize());
        if ( (deleteFont.getStyle() & Font.BOLD) != 0 ) {
            StyleConstants.setBold(deleteStyle, true);
        } else {
            StyleConstants.setBold(deleteStyle, false);
        }

        if ( (deleteFont.getStyle() & Font.ITALIC) != 0 ) {
            StyleConstants.setItalic(deleteStyle, true);
        } else {
            StyleConstants.setItalic(deleteStyle, false);
        }

    }


    public static JFrame mainFrame;
    public static JGuifArea leftArea;
    public static JGuifArea rightArea;

    public static boolean inLeft = true;
    public static boolean busyFlag = false;
    public static char[] leftText;
    public static char[] rightText;
    public static int leftLength;
    public static int rightLength;
    public static Document leftDocument;
    public static int columnOffset;
    /**
     * Filled by rebuildPositionIndex with four entries per block: start Position, start line,
     * closing line, end Position.
     */
    public static Vector leftDiffBlocks = new Vector(10, 100);
    public static int currentConflictAlt = -1;
    public static int leftLineCount = 0;
    public static int leftMaxLineLength;
    public static Document mergeDoc;
    public static int lineStart;
    public static Vector rightDiffBlocks = new Vector(10, 100);
    public static int rightLineCount = 0;
    public static int rightMaxLineLength;
    public static StringBuffer textBuffer;
    /**
     * The only character rebuildPositionIndex treats as ending a line, so a lone '\r' does not
     * split lines there.
     */
    public static char newlineChar = '\n';

    public static JGuifArea centerArea;

    public static Style matchStyle;
    public static Style insertStyle;
    public static Style deleteStyle;
    public static int textLength2;

    public static Font matchFont;
    public static Font insertFont;
    public static Font deleteFont;
    public static Color backgroundColor;
    public static Color matchColor;
    public static Color insertColor;
    public static Color deleteColor;

    public static JTextField statusField;
    public static boolean sideBySideMode = true;
    public static boolean horizontalSplit = true;
    public static boolean diffsOnly = false;
    public static boolean highlightSyntax = false;
    public static int contextLines = 8;
    public static boolean showLineNumbers = true;


    public static JButton toolButton;

    public static Class guiffyClass;

}
