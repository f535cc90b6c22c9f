/*
 * Builds the whole diff and merge window and runs every comparison, as a Swing split pane. A Jiffy
 * thread writes its report into a pipe, and runCompare reads it into textBuffer, expands tabs into
 * expandedText and splits the lines into leftText and rightText by their '<' and '>' markers.
 * buildChangeIndex and rebuildPositionIndex then record difference blocks as Swing Positions,
 * which the meters and the next and previous difference methods use. buildMergeView and
 * runSmartMerge load a merge report into mergeArea and record conflict positions, and
 * resolveConflict edits that document according to the inLeft and inRight flags. Nearly all state
 * is static and shared, and the view methods load their text only when the centerViewLoaded or
 * sideViewLoaded flag marks it stale. main must create the scroll bars and meters before the
 * constructor runs, and it restores settings and recent entries from serialized files.
 */
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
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
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Split pane that hosts the compare views. View state, texts and settings live in static fields
 * shared across the program.
 * Almost all state here is static, so every Guiffy instance shares one set of files, documents,
 * flags and block lists. Only the fields without static belong to a single pane.
 */
public class Guiffy extends JSplitPane {


    /**
     * Default background color. The constructor copies it into backgroundColor, and
     * applyStyleChanges offers it again as the default; grayColor, greenColor and redColor play
     * the same role for the match, insert and delete colors.
     */
    public static final Color creamColor = new Color(250, 247, 240);

    /**
     * Gray GUIFFY color
     */
    public static final Color grayColor = new Color(100,100,100);

    /**
     * Red GUIFFY color
     */
    public static final Color redColor = new Color(230, 25, 50);

    /**
     * Green GUIFFY color
     */
    public static final Color greenColor = new Color(75,180,75);

    /**
     * Guiffy main window.
     */
    public static JFrame  mainFrame;   // parent frame of the dialog boxes

    /**
     * text area for the in-line view.
     */
    public static JGuifArea centerArea;   // area searched for differences when not in side-by-side mode

    /**
     * left text area for the side-by-side view.
     */
    public static JGuifArea leftArea;   // left side area in side-by-side mode

    /**
     * right text area for the side-by-side view.
     */
    public static JGuifArea rightArea;   // right side area in side-by-side mode

    /**
     * merge text area.
     */
    public static JGuifArea mergeArea;   // editable area, target of paste and redo

    /**
     * position marker for the in-line view, -1 after its text is reset.
     */
    public static int centerCursor = -1;

    /**
     * position marker for the left side, -1 after its text is reset.
     */
    public static int leftCursor = -1;

    /**
     * position marker for the right side, -1 after its text is reset.
     */
    public static int rightCursor = -1;

	/**
	 * Merge-area counterpart of the other cursor fields. buildMergeView and runSmartMerge set it
	 * to -1 each time they replace the merge text.
	 */
	public static int mergeCursor = -1;

    /**
     * scroll pane for the in-line view.
     */
    public static JScrollPane centerScroll = null;

    /**
     * scroll panes for the side-by-side view.
     */
    public static JGuifScroll leftScroll = null;

	/**
	 * Scroll pane around rightArea. runCompare, showLeftRightView and showTopBottomView place it
	 * as this pane's right or bottom component, paired with leftScroll.
	 */
	public static JGuifScroll rightScroll = null;

    /**
     * component containing merge area.
     */
    public static JScrollPane mergeScrollPane = null;

    /**
     * split pane holding the merge component.
     */
    public static JSplitPane mainSplitPane = null;   // must be visible for paste and redo

    /**
     * default divider width.
     */
    public int Divider_Size;

    /**
     * status field.
     */
    public static JTextField statusField;   // status messages

    /**
     * progress bar.
     */
    public static JProgressBar progressBar;

	/**
	 * Row 1 of the content pane grid. It holds the two header buttons, which runCompare labels
	 * with padded file or directory names after each run.
	 */
	public JPanel        headerPanel;

	/**
	 * Shows the first file or folder label in deleteColor. runCompare pads its text so that both
	 * header labels come out the same length.
	 */
	public static JButton firstHeaderButton;

	/**
	 * Shows the second file or folder label in insertColor, padded by runCompare to the length of
	 * the first label.
	 */
	public static JButton secondHeaderButton;

	/**
	 * Row 3 of the content pane. It stays hidden until buildMergeView or runSmartMerge first shows
	 * the merge pane, and it holds the three take buttons.
	 */
	public JPanel        mergeButtonPanel;

  /**
   * Sends the action command "1stB" to the shared MenuCommandListener. Its text is drawn in
   * deleteColor, the color of the first side.
   */
  public static JButton takeFirstButton;

	/**
	 * Sends the action command "MidB" to the shared MenuCommandListener.
	 */
	public static JButton takeNeitherButton;

	/**
	 * Sends the action command "2ndB" to the shared MenuCommandListener. Its text is drawn in
	 * insertColor, the color of the second side.
	 */
	public static JButton takeSecondButton;

	/**
	 * Read by resolveConflict together with inRight to decide which lines of a conflict survive.
	 * takeFirst, takeSecond, takeNeither and the automatic passes of runSmartMerge set the pair
	 * just before each call, so its value between calls has no meaning of its own.
	 */
	public static boolean      inLeft = true;

	/**
	 * Second flag of the pair that resolveConflict reads; see inLeft for how they are set.
	 */
	public static boolean      inRight = false;

    /**
     * menubar component.
     */
    public JMenuBar      guiffbar;   // Menu bar

	/**
	 * The File menu. It is kept in a field, while the other top-level menus are locals of the
	 * constructor.
	 */
	public JMenu         fileMenu;

    /**
     * toolbar component.
     */
    public JToolBar      guiftbar;   // Tool bar

    /**
     * scroll bar for the side-by-side view.
     */
    public static JScrollBar      sideBySideScrollBar = null;   // scrolled to a difference in side-by-side mode

    /**
     * change meter for the in-line view.
     */
    public static JGuifMeter      centerMeter = null;

    /**
     * left change meter for the side-by-side view.
     */
    public static JGuifMeter      leftMeter = null;

    /**
     * right change meter for the side-by-side view.
     */
    public static JGuifMeter      rightMeter = null;

    /**
     * scroll bar for the in-line view.
     */
    public static JScrollBar      centerScrollBar = null;   // scrolled to a difference otherwise

	/**
	 * Created on the first applyColorScheme call and reused afterwards. The current colors and
	 * fonts are copied into it before each show.
	 */
	public ColorDialog    colorDialog = null;

    /**
     * style preference dialog.
     */
    public StyleDialog    styleDialog = null;

	/**
	 * Font dialog, created on the first showFontDialog call and reused.
	 */
	public FontDialog     fontDialog = null;

	/**
	 * Ignore options dialog, created once by showIgnoreDialog and reused.
	 */
	public IgnoreDialog   ignoDialog = null;

	/**
	 * Display options dialog, created once by showOptions and reused.
	 */
	public ShowDialog     showDialog = null;

	/**
	 * File types dialog. showFileTypesDialog disposes it and sets this field back to null after
	 * every use.
	 */
	public FileTypesDialog  filetypesDialog = null;

	/**
	 * Find dialog. showFindDialog creates it non-modal on first use and keeps it for later calls.
	 */
	public FindDialog     findDialog = null;

	/**
	 * About dialog, created modal on the first showAboutDialog call.
	 */
	public AboutDialog    aboutDialog = null;

  /**
   * Taken from the file.separator system property. It joins installDir with the names of the
   * settings, recents and key files, and it ends the subfolder prefixes in directory listings.
   */
  public static String          fileSeparator;

	/**
	 * Taken from the user.home system property. The settings, recents and key files are read from
	 * and written to this folder.
	 */
	public static String          installDir;

    //
    // FILE PATHS AND INFORMATION
    //
    public static String  firstFilePath = null;   // path of the first file

	public static String  firstFileName = null;   // name only of the first file

	public static String  secondFilePath = null;   // path of the second file

	public static String  secondFileName = null;   // name only of the second file

	/**
	 * Path of the common ancestor file for a smart merge, set by openParentFile or by the third
	 * command-line name. runSmartMerge compares it with both files.
	 */
	public static String  ancestorFilePath = null;

	/**
	 * Name of the ancestor file. From the command line it receives the whole argument, which main
	 * then checks for existence and readability.
	 */
	public static String  ancestorName = null;

	public static String  saveFilePath = null;   // path of the chosen save file

	public static String  outputParentPath = null;   // parent directory of the HTML report file

	public static String  saveFileName = null;   // name only of the chosen save file

	public static String  leftDirPath = null;   // first directory of a directory compare

	public static String  rightDirPath = null;   // second directory of a directory compare

	public FileChooserDialog FC1 = null;   // dialog for the first file

	public FileChooserDialog FC2 = null;   // dialog for the second file

	/**
	 * Chooser for the ancestor file. openParentFile builds it anew on each call, starting in
	 * lastDir when that is set.
	 */
	public FileChooserDialog PFC = null;

	/**
	 * First directory chooser of chooseDirectories; created once and reset on later calls.
	 */
	public FileChooserDialog DC1 = null;

	/**
	 * Second directory chooser. chooseDirectories builds it anew on each call so that it can start
	 * in secondDirChooserDir.
	 */
	public FileChooserDialog DC2 = null;

	public static File  defaultDir = null;   // directory of the first file chosen

	public static File  lastOpenedDir = null;   // directory of the second file chosen

	/**
	 * Folder the first directory chooser showed after its last approved pick. It seeds that
	 * chooser on the next call and is saved with the recents.
	 */
	public static File  firstDirChooserDir = null;

	/**
	 * Folder of the second directory chooser after its last approved pick. It is also the parent
	 * used to propose a matching second folder.
	 */
	public static File  secondDirChooserDir = null;

	/**
	 * Folder of the last ancestor file picked in openParentFile; the next parent chooser opens
	 * there.
	 */
	public static File  lastDir = null;

	/**
	 * Folder last used by saveJiffyFile; saved with the recents.
	 */
	public static File  lastJiffySaveDir = null;

	public static File  lastMergeSaveDir = null;   // directory last used to save a merge

	public static File  lastHtmlSaveDir = null;   // directory last used to save an HTML report

	/**
	 * Folder last used by saveRcsFile; saved with the recents.
	 */
	public static File  lastRcsSaveDir = null;

	public static Dimension chooserSize = null;   // file chooser size, kept from one dialog to the next

	/**
	 * Saved and restored with the recents. When no key file is read, main sets it to now if
	 * missing, clamps it to a fixed cutoff date and counts the remaining evaluation days from it.
	 */
	public static Date lastModified = null;

	/**
	 * When true, comparisons ignore letter case. runCompare, buildMergeView, saveRcsFile and
	 * runSmartMerge all pass its inverse to Jiffy as the case-sensitive flag.
	 */
	public static boolean   ignoreCase = false;

	/**
	 * Passed unchanged to every Jiffy run. Changing it in the ignore dialog reruns the comparison
	 * at once.
	 */
	public static boolean   ignoreWhitespace = false;

	/**
	 * Tab stop width for the tab expansion in runCompare. It also sizes expandedText, which
	 * reserves tabSize extra chars for every tab in the report.
	 */
	public static int   tabSize = 8;

	/**
	 * Width of the digit '0' in matchFont, measured again each time a merge view is built.
	 */
	public static int   charWidth = 0;

	/**
	 * Passed to Jiffy by runCompare. It is set by the display options dialog or by the -d option.
	 */
	public static boolean   diffsOnly = false;

	/**
	 * Context flag passed to Jiffy by runCompare together with contextLines. The -t option turns
	 * it on.
	 */
	public static boolean   contextMode = false;

	/**
	 * Number of context lines passed to Jiffy with contextMode. A -t option without digits sets
	 * 10.
	 */
	public static int   contextLines = 8;

	/**
	 * When true, runCompare measures columnOffset from the number prefix of the report and splits
	 * the prefix between the side texts. When false, columnOffset is 0.
	 */
	public static boolean   showLineNumbers = true;

	/**
	 * When true, writeDirectoryListing descends into subfolders. It is the last object in the
	 * settings file, so main applies it only after everything else has been read.
	 */
	public static boolean   includeSubfolders = false;

    /**
     * font for matching text.
     */
    public static Font    matchFont;   // print font

    /**
     * font for inserted text.
     */
    public static Font    insertFont;

    /**
     * font for deleted text.
     */
    public static Font    deleteFont;

    /**
     * background color of the text views.
     */
    public static Color   backgroundColor;

    /**
     * color for matching text.
     */
    public static Color   matchColor;

    /**
     * color for inserted text.
     */
    public static Color   insertColor;   // highlight of lines marked '>'

    /**
     * color for deleted text.
     */
    public static Color   deleteColor;   // highlight of lines marked '<'

	/**
	 * Raw report read from the pipe by the last runCompare, before tab expansion. saveJiffyFile
	 * writes it out unchanged.
	 */
	public static StringBuffer textBuffer;

    /**
     * expanded text. text for the in-line view.
     */
    public static char[]  expandedText;   // text sent to the printer

	/**
	 * Merge report copied char by char from the pipe before it is loaded into mergeArea.
	 * mergedLength counts its used chars.
	 */
	public static char[]  mergedChars;

    /**
     * first text.
     */
    public static char[]  leftText;

    /**
     * second text.
     */
    public static char[]  rightText;

	/**
	 * Document of centerArea. buildChangeIndex creates the in-line difference Positions in it, so
	 * they follow later changes to that document.
	 */
	public static Document centerDocument;

	/**
	 * Holds the three text styles. matchStyle is this context's default style, and insertStyle and
	 * deleteStyle are added as its children, so family and size set on it reach them unless they
	 * override them.
	 */
	public static StyleContext styleContext;

    /**
     * style for matching text.
     */
    public static Style   matchStyle;

    /**
     * style for inserted text.
     */
    public static Style   insertStyle;

    /**
     * style for deleted text.
     */
    public static Style   deleteStyle;

	public static Document mergeDocument;   // merge document written by saveMerged()

	/**
	 * Document of leftArea. rebuildPositionIndex refreshes it before it creates the left
	 * difference Positions.
	 */
	public static Document leftDocument;

	/**
	 * Document of rightArea. rebuildPositionIndex refreshes it before it creates the right
	 * difference Positions.
	 */
	public static Document rightDocument;

    /**
     * toggle value either side-by-side or in-line.
     */
    public static boolean sideBySideMode = true;   // selects which difference lists gotoPreviousDiff() uses

    /**
     * value to toggle between horizontal and vertical split.
     */
    public static boolean horizontalSplit = true;

    /**
     * lengths of the in-line, first and second texts.
     */
    public static int     expandedLength;   // number of used chars in expandedText

	/**
	 * Number of used chars in mergedChars.
	 */
	public static int     mergedLength;

	/**
	 * Number of used chars in leftText. It is also the end of the selection made by selectAllLeft.
	 */
	public static int     leftLength;

	/**
	 * Number of used chars in rightText. It is also the end of the selection made by
	 * selectAllRight.
	 */
	public static int     rightLength;

	/**
	 * Copy of columnOffset, taken by runCompare once the width of the number prefix is known.
	 */
	public static int     baseOffset;

	/**
	 * Width of one line-number field. In expandedText each line starts with two such fields, so
	 * its marker sits at line start plus twice this value. The side texts keep only one field, so
	 * there the marker sits at line start plus this value.
	 */
	public static int     columnOffset;

	/**
	 * Scratch start-of-line offset shared by the line scans in runCompare, rebuildPositionIndex,
	 * buildMergeView and runSmartMerge, which use it to measure line lengths.
	 */
	public static int     lineStart;

	/**
	 * Longest line found by the unpack scan of runCompare, counted in chars from one line start to
	 * the next.
	 */
	public static int     centerMaxLineLength;

	/**
	 * Longest merge line, measured by buildMergeView and runSmartMerge with its newline included.
	 */
	public static int     mergeMaxLineLength;

	/**
	 * Longest line in leftText, measured by rebuildPositionIndex.
	 */
	public static int     leftMaxLineLength;

	/**
	 * Longest line in rightText, measured by rebuildPositionIndex.
	 */
	public static int     rightMaxLineLength;

	public static int     findOffset = 0;

    // BASIC FILE FILTERS INITIALIZATION
    public static boolean directoryMode = false;

	/**
	 * Dot-prefixed extensions of the filter used for a directory compare, such as ".c" and ".h".
	 * compareDirectories fills it from filterExtensions.
	 */
	public static String[] currentFilterExtensions;

	/**
	 * Name of the active directory filter. While it is non-null, writeDirectoryListing lists
	 * through ExtensionFilenameFilter. The choosers also compare it with each filter's description
	 * to preselect a filter.
	 */
	public static String currentFilter = null;

    /**
     * Set by runDirectoryComparison: the files present in both folders that differ, shown in the
     * status field.
     */
    public static int differentFileCount = 0;

    /**
     * Set by runDirectoryComparison: the names of the first folder with no equal name in the
     * second.
     */
    public static int leftOnlyNameCount = 0;

	/**
	 * Names listed from the first folder at every depth, without their paths.
	 * runDirectoryComparison counts how many of them have no equal name on the right.
	 */
	public static Vector leftDirNames;

	/**
	 * Names listed from the second folder at every depth, without their paths.
	 */
	public static Vector rightDirNames;

	/**
	 * Root of the first folder listing. writeDirectoryListing measures the subfolder prefixes
	 * against its path.
	 */
	public static File leftDirRoot;

	/**
	 * Root of the second folder listing, used the same way as leftDirRoot.
	 */
	public static File rightDirRoot;

    /**
     * first entries of the recent files menu.
     */
    public static Vector recentFirstFiles = new Vector(8);

    /**
     * second entries of the recent files menu.
     */
    public static Vector recentSecondFiles = new Vector(8);

    /**
     * first entries of the recent directories menu.
     */
    public static Vector recentFirstDirs = new Vector(8);

    /**
     * second entries of the recent directories menu.
     */
    public static Vector recentSecondDirs = new Vector(8);

    /**
     * Display names of the file types, parallel to filterExtensions; index 0 is the all-files
     * entry. main replaces both vectors from the settings file when it can read them.
     */
    public static Vector filterNames = new Vector(30, 10);

	/**
	 * Extension lists, each a run of dot-prefixed extensions separated by single spaces, such as
	 * ".c .h". Index 0 holds a single space and is never split, because every parser starts at
	 * index 1 or skips index 0.
	 */
	public static Vector filterExtensions = new Vector(30, 10);

	/**
	 * Index into filterNames of the chosen file type, where 0 means all files. It is saved with
	 * the settings and preselects a filter in the choosers.
	 */
	public static int currentFilterIndex = 0;

	/**
	 * Help set, loaded by whichever of the three help methods is called first. While it is null,
	 * each help call tries to load it again.
	 */
	public HelpSet guiffyHS = null;

  /**
   * Broker created from guiffyHS. Each help method selects its own view on it and then displays
   * it.
   */
  public HelpBroker guiffyHB;

	/**
	 * Frame size used by main, replaced by the frame bounds saved in the settings file.
	 */
	public static Rectangle defaultBounds = new Rectangle(600, 450);

	/**
	 * Preferred size that main gives this pane, replaced by the pane bounds saved in the settings
	 * file.
	 */
	public static Rectangle defaultPanelBounds = new Rectangle(600, 350);

	/**
	 * Set by buildMergeView when the merge has conflicts, and by runSmartMerge on every run.
	 */
	public boolean Merge_Is_Dirty = false;   // cleared once the merge file has been saved

	/**
	 * One Swing Position per conflict block in mergeDocument, in document order. Each sits at the
	 * '<' or '>' that opens its block and moves with the edits made by resolveConflict.
	 */
	public static Vector conflictPositions = new Vector(10, 100);

	/**
	 * Index into conflictPositions of the conflict that resolveConflict works on next.
	 */
	public static int conflictIndex = 0;

	/**
	 * Labels built by runSmartMerge, one per change record of the two ancestor comparisons, in
	 * start-line order. A label such as "<C 12 15" holds the side, the change letter, and the
	 * first and last line. Adjacent labels are joined into one label that starts with "?".
	 */
	public static Vector conflictLabels = new Vector(10, 100);

	/**
	 * Label cursor of the joining pass in runSmartMerge. It is left on the chosen '?' label, or
	 * set to 0.
	 */
	public static int labelIndex = 0;

	/**
	 * Set by runSmartMerge after it has joined adjacent labels, so that resolveConflict jumps
	 * ahead to the next '?' label. buildMergeView clears it.
	 */
	public boolean skipToQuestionLabels = false;

    /**
     * In-line difference blocks from buildChangeIndex, four entries each: start Position, first
     * line number, number of the unmarked line that closes the block, and end Position.
     */
    public static Vector centerDiffBlocks = new Vector(10, 100);

	/**
	 * Starts at -1, while findOffset, centerLineCount and conflictIndex start at 0.
	 */
	public static int centerDiffIndex = -1;

    /**
     * Grouped like centerDiffBlocks, but the second entry is 0 for a block that starts with '>'.
     * The third entry is the first '>' line when a '<' block has one.
     */
    public static Vector centerDeleteBlocks = new Vector(10, 100);

    /**
     * line count for the in-line change meter.
     */
    public static int centerLineCount = 0;

    /**
     * Left difference blocks from rebuildPositionIndex, four entries each: start Position, first
     * line number, the first '|' filler line or else the closing line, and end Position.
     */
    public static Vector leftDiffBlocks = new Vector(10, 100);

	/**
	 * Group index shared by leftDiffBlocks and rightDiffBlocks. It is -1 before the first step, so
	 * the first next-difference lands on group 0.
	 */
	public static int sideBySideDiffIndex = -1;

    /**
     * line count for left change meter.
     */
    public static int leftLineCount = 0;

    /**
     * list of difference for right change meter.
     */
    public static Vector rightDiffBlocks = new Vector(10, 100);

    /**
     * line count for right change meter.
     */
    public static int rightLineCount = 0;

	public static boolean andereFlag = false;

    /**
     * true once the in-line view text has been set up.
     */
    public static boolean centerViewLoaded = true;

    /**
     * true once the side-by-side texts have been set up.
     */
    public static boolean sideViewLoaded = true;

    /**
     * The constructor replaces this with its shared gbc object. runCompare and the merge views use
     * it to put statusField back in row 5.
     */
    public GridBagConstraints JifStatusgbc = new GridBagConstraints();

    public GridBagConstraints JifProgressgbc = new GridBagConstraints();

    /**
     * Layout of the content pane. Every swap between statusField and progressBar sets its
     * constraints through this object.
     */
    public GridBagLayout gbl = new GridBagLayout();

    public static String lastPath;

  public static int count = 0;

    /**
     * The char that ends a line in the scans over expandedText, leftText, rightText and
     * mergedChars.
     */
    public static char newlineChar = '\n';

  /**
   * resolveConflict, the conflict highlight walks and saveMerged test one char at a time against
   * this string with startsWith.
   */
  public static String lineSeparator = "\n";   // line end looked for when saving the merge

    /**
     * Listener for the items of the recent files menu built by buildRecentFileMenu. Both
     * listeners receive this while field initializers run, before the constructor body, so at
     * creation time they must not rely on fields the constructor sets later.
     */
    public ActionListener recentFileListener = new RecentFileMenuListener(this);

    /**
     * Listener for the items of the recent directories menu. Like recentFileListener, it is
     * created during field initialization.
     */
    public ActionListener recentDirListener = new RecentDirectoryMenuListener(this);

	/* menu item instances */

  public JMenuItem fileFirOpen = new JMenuItem(ResourceUtil.getString("mi_FOpen.text"), ResourceUtil.getCharValue("mi_FOpen.key"));

  /**
   * openComparison enables this item once two files are chosen; it reruns the comparison with the
   * same paths.
   */
  public JMenuItem fileCompare = new JMenuItem(ResourceUtil.getString("mi_CompF.text"), ResourceUtil.getCharValue("mi_CompF.key"));

    public JMenuItem fileDirOpen = new JMenuItem(ResourceUtil.getString("mi_DOpen.text"), ResourceUtil.getCharValue("mi_DOpen.key"));

    public JMenuItem fileDirCompare = new JMenuItem(ResourceUtil.getString("mi_CompD.text"), ResourceUtil.getCharValue("mi_CompD.key"));

  /**
   * The merge and smart merge items stay disabled until runCompare finishes a file comparison; a
   * directory comparison disables them again.
   */
  public JMenuItem fileMerge = new JMenuItem(ResourceUtil.getString("mi_Merge.text"), ResourceUtil.getCharValue("mi_Merge.key"));

  public JMenuItem fileSMerge = new JMenuItem(ResourceUtil.getString("mi_SMerg.text"), ResourceUtil.getCharValue("mi_SMerg.key"));

    // Menu Items that handle Merged file
    public JMenuItem fileSaveMerg = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"), ResourceUtil.getCharValue("mi_SavMr.key"));

    public JMenuItem fileSave = new JMenuItem(ResourceUtil.getString("mi_SavJi.text"), ResourceUtil.getCharValue("mi_SavJi.key"));

  /**
   * Enabled only after a file comparison, like the merge items.
   */
  public JMenuItem fileSaveRCS = new JMenuItem(ResourceUtil.getString("mi_SavRc.text"), ResourceUtil.getCharValue("mi_SavRc.key"));

  /**
   * Enabled after any comparison, of files or of directories.
   */
  public JMenuItem fileSaveHTML = new JMenuItem(ResourceUtil.getString("mi_SavHt.text"), ResourceUtil.getCharValue("mi_SavHt.key"));

  /**
   * Submenu of recent file pairs, rebuilt by buildRecentFileMenu. It starts with a disabled
   * placeholder entry.
   */
  public JMenu RecentFiles = new JMenu(ResourceUtil.getString("mi_RecFi.text"));

    public JMenu             RecentDirectories  = new JMenu(ResourceUtil.getString("mi_RecDi.text"));

    public JMenuItem fileSavSet;

    public JMenuItem filePrint;

    public JMenuItem fileExit;

    public JMenuItem editUndo;

    public JMenuItem editRedo;

    public JMenuItem editCut;

    public JMenuItem editCopy;

    public JMenuItem editPaste;

    public JMenuItem editSelt;

    public JMenuItem editSel1;

    public JMenuItem editSel2;

    public JMenuItem optsIgno;

    public JMenuItem optsShow;

    public JMenuItem optsFont;

    public JMenuItem optsColo;

    public JMenuItem optsStyl;

    public JMenuItem optsFtyp;

    public JCheckBoxMenuItem viewTbar;

    public JCheckBoxMenuItem viewSbar;

    public JMenuItem viewVert;

    public JMenuItem viewHori;

    public JMenuItem viewToge;

    public JMenuItem toolFind;

    public JMenuItem toolNext;

    public JMenuItem toolNdif;

    public JMenuItem toolPdif;

    public JMenuItem helpContents;

    public JMenuItem helpIndex;

    public JMenuItem helpSearch;

  public JMenuItem helpAbout;

    /**
     * Each toolbar button loads its icon from a classpath resource next to this class. The
     * constructor gives each button a fixed 27 by 27 size and the same action command as its menu
     * item.
     */
    public javax.swing.JButton openButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/open.gif")));

        public javax.swing.JButton mergButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/merge.gif")));

        public javax.swing.JButton smrgButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/smartmerge.gif")));

        public javax.swing.JButton saveButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/save.gif")));

        public javax.swing.JButton printButton   = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/print.gif")));

        public javax.swing.JButton seltButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/selallt.gif")));

        public javax.swing.JButton sel1Button    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/selall1.gif")));

        public javax.swing.JButton sel2Button    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/selall2.gif")));

        public javax.swing.JButton copyButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/copy.gif")));

        public javax.swing.JButton ignoButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/not.gif")));

        public javax.swing.JButton showButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/show.gif")));

        public javax.swing.JButton fontButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/fonts.gif")));

        public javax.swing.JButton coloButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/colors.gif")));

        public javax.swing.JButton stylButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/styles.gif")));

        public javax.swing.JButton vertButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/vertical.gif")));

        public javax.swing.JButton horiButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/horizontal.gif")));

        public javax.swing.JButton togeButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/together.gif")));

        public javax.swing.JButton findButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/find.gif")));

        public javax.swing.JButton nexdButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/nextdif.gif")));

        public javax.swing.JButton predButton    = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/prevdif.gif")));

    /**
     * UndoListener attached to the merge document after each merge is built. It is detached before
     * the next merge replaces the text.
     */
    public UndoableEditListener undoHandler;

    /**
     * Undo manager.
     */
    public UndoManager undo;

    /**
     * ResizeListener added to mainFrame at the end of the constructor.
     */
    public ComponentListener Guiffy_Resized;

    /**
     * Cached by the help methods through classForName. It supplies the class loader for the help
     * set.
     */
    public static Class guiffyClass;
	
    /**
     * Value of the line.separator system property, read again at the start of each runCompare.
     */
    static public String systemLineSeparator;

    /**
     * Length of systemLineSeparator. runCompare handles only the lengths 1 and 2.
     */
    public static int systemLineSeparatorLength = 0;

    /**
     * The char that marks a line end in runCompare: the separator itself when it is one char, and
     * its second char when it is two, so a carriage return plus newline gives the newline. The
     * filler lines added to the side texts end with it.
     */
    static public char endlineChar = '\n';

    /**
     * String form of the line end, set by runCompare. With a two-char separator it is set to a
     * lone newline.
     */
    static public String endline = "\n";

    public static boolean recurseSubdirs = false;

    public static boolean dirtyFlag = false;

    public static int mergeCaretPos = -1;

    public static boolean location = true;


    /**
     * Builds the whole window into theFrame: styles and fonts, the four text areas and their
     * scroll panes, menus, toolbar, header, merge pane, meters, status bar, listeners and the
     * built-in file type table. Nothing is compared here; the views stay empty until runCompare
     * runs. The static scroll bars and meters must already exist when this runs.
     */
    public Guiffy(javax.swing.JFrame theFrame) 
    {
        // Horizontal split with continuous layout turned off, so the two sides are laid out again
        // only when the divider is released.
        super(JSplitPane.HORIZONTAL_SPLIT,false);

        JMenu            fileFirDrop  = new javax.swing.JMenu(ResourceUtil.getString("mi_1stFi.text"));
        JMenu            fileSecDrop  = new javax.swing.JMenu(ResourceUtil.getString("mi_2ndFi.text"));
        JMenu            fileFirDDrop = new javax.swing.JMenu(ResourceUtil.getString("mi_1stDi.text"));
        JMenu            fileSecDDrop = new javax.swing.JMenu(ResourceUtil.getString("mi_2ndDi.text"));

        // These items are created in the constructor rather than in field initializers, but they
        // read the same bundle, which must be loaded by now.
        fileSavSet  = new JMenuItem(ResourceUtil.getString("mi_SavSe.text"), ResourceUtil.getCharValue("mi_SavSe.key"));
        filePrint   = new JMenuItem(ResourceUtil.getString("mi_PriJi.text"), ResourceUtil.getCharValue("mi_PriJi.key"));
        fileExit    = new JMenuItem(ResourceUtil.getString("mi_Exit-.text"), ResourceUtil.getCharValue("mi_Exit-.key"));
        editUndo  = new JMenuItem(ResourceUtil.getString("mi_Undo-.text"), ResourceUtil.getCharValue("mi_Undo-.key"));
        editRedo  = new JMenuItem(ResourceUtil.getString("mi_Redo-.text"), ResourceUtil.getCharValue("mi_Redo-.key"));
        editCut   = new JMenuItem(ResourceUtil.getString("mi_Cut--.text"), ResourceUtil.getCharValue("mi_Cut--.key"));
        editCopy  = new JMenuItem(ResourceUtil.getString("mi_Copy-.text"), ResourceUtil.getCharValue("mi_Copy-.key"));
        editPaste = new JMenuItem(ResourceUtil.getString("mi_Paste.text"), ResourceUtil.getCharValue("mi_Paste.key"));
        editSelt  = new JMenuItem(ResourceUtil.getString("mi_Selt-.text"), ResourceUtil.getCharValue("mi_Selt-.key"));
        editSel1  = new JMenuItem(ResourceUtil.getString("mi_Sel1-.text"), ResourceUtil.getCharValue("mi_Sel1-.key"));
        editSel2  = new JMenuItem(ResourceUtil.getString("mi_Sel2-.text"), ResourceUtil.getCharValue("mi_Sel2-.key"));
        optsIgno  = new JMenuItem(ResourceUtil.getString("mi_Igno-.text"), ResourceUtil.getCharValue("mi_Igno-.key"));
        optsShow  = new JMenuItem(ResourceUtil.getString("mi_Show-.text"), ResourceUtil.getCharValue("mi_Show-.key"));
        optsFont  = new JMenuItem(ResourceUtil.getString("mi_Font-.text"), ResourceUtil.getCharValue("mi_Font-.key"));
        optsColo  = new JMenuItem(ResourceUtil.getString("mi_Color.text"), ResourceUtil.getCharValue("mi_Color.key"));
        optsStyl  = new JMenuItem(ResourceUtil.getString("mi_Style.text"), ResourceUtil.getCharValue("mi_Style.key"));
        optsFtyp  = new JMenuItem(ResourceUtil.getString("mi_Ftype.text"), ResourceUtil.getCharValue("mi_Ftype.key"));
        viewTbar  = new JCheckBoxMenuItem(ResourceUtil.getString("mi_Vtbar.text"),true);
        viewSbar  = new JCheckBoxMenuItem(ResourceUtil.getString("mi_Vsbar.text"),true);
        viewVert  = new JMenuItem(ResourceUtil.getString("mi_Vvert.text"), ResourceUtil.getCharValue("mi_Vvert.key"));
        viewHori  = new JMenuItem(ResourceUtil.getString("mi_Vhori.text"), ResourceUtil.getCharValue("mi_Vhori.key"));
        viewToge  = new JMenuItem(ResourceUtil.getString("mi_Vtoge.text"), ResourceUtil.getCharValue("mi_Vtoge.key"));
        toolFind  = new JMenuItem(ResourceUtil.getString("mi_Find-.text"), ResourceUtil.getCharValue("mi_Find-.key"));
        toolNext  = new JMenuItem(ResourceUtil.getString("mi_Next-.text"), ResourceUtil.getCharValue("mi_Next-.key"));
        toolNdif  = new JMenuItem(ResourceUtil.getString("mi_Ndif-.text"), ResourceUtil.getCharValue("mi_Ndif-.key"));
        toolPdif  = new JMenuItem(ResourceUtil.getString("mi_Pdif-.text"), ResourceUtil.getCharValue("mi_Pdif-.key"));
        helpContents = new JMenuItem(ResourceUtil.getString("mi_Conte.text"), ResourceUtil.getCharValue("mi_Conte.key"));
        helpIndex   = new JMenuItem(ResourceUtil.getString("mi_Index.text"), ResourceUtil.getCharValue("mi_Index.key"));
        helpSearch  = new JMenuItem(ResourceUtil.getString("mi_Searc.text"), ResourceUtil.getCharValue("mi_Searc.key"));
        helpAbout   = new JMenuItem(ResourceUtil.getString("mi_About.text"), ResourceUtil.getCharValue("mi_About.key"));

        javax.swing.JButton helpButton = new javax.swing.JButton(new ImageIcon(getClass().getResource("buttonicons/help.gif")));

        // Both listeners receive this. The undo manager must exist before the first merge attaches
        // undoHandler to its document.
        undoHandler = new UndoListener(this);
        undo        = new UndoManager();
        Guiffy_Resized = new ResizeListener(this);

        // mainFrame is set first, because the menu bar, the content pane and all the dialogs below
        // use it.
        mainFrame = theFrame;
        
        // Four concrete area subclasses. The in-line, left and right areas are made read-only
        // below, and only mergeArea stays editable.
        centerArea = new CenterGuifArea();
        leftArea   = new LeftGuifArea();
        rightArea  = new RightGuifArea();
        mergeArea = new MergeGuifArea();
       
        // rightArea and mergeArea start with a single space of text; runCompare and the merge
        // builders replace it.
        rightArea.setText(new String(" ")); 
        mergeArea.setText(new String(" "));
        // Starting colors. main may replace them from the settings file before the first
        // comparison runs.
        backgroundColor = creamColor;
        matchColor      = grayColor;
        insertColor     = greenColor;
        deleteColor     = redColor;
        // matchStyle is the default style of the new context: monospaced, 12 point, in matchColor.
        // insertStyle inherits it and adds bold and insertColor, while deleteStyle inherits it and
        // changes only the color.
        styleContext = new StyleContext();
        matchStyle   = styleContext.getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setFontFamily(matchStyle,"Monospaced");
        StyleConstants.setFontSize(matchStyle,12);
        StyleConstants.setForeground(matchStyle, matchColor);
        insertStyle  = styleContext.addStyle("Insert",matchStyle);
        StyleConstants.setBold(insertStyle,true);
        StyleConstants.setForeground(insertStyle, insertColor);
        deleteStyle  = styleContext.addStyle("Delett",matchStyle);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        // The three fonts mirror the styles, and applyFonts later copies them back into the
        // styles. The font and style dialogs edit these fields.
        matchFont   = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
        insertFont  = new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12);
        deleteFont  = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
 
        centerArea.setEditable(false);
        leftArea.setEditable(false);
        rightArea.setEditable(false);
        mergeArea.setEditable(true);
 
        // The in-line view scrolls inside a JTogpScroll. The two side panes use JGuifScroll with
        // the horizontal bar always shown, and the merge area uses a plain JScrollPane.
        centerScroll = new JTogpScroll(centerArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        leftScroll  = new JGuifScroll(leftArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        rightScroll = new JGuifScroll(rightArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        mergeScrollPane = new JScrollPane(mergeArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
 
        // The backing store keeps a copy of each viewport's image, so scrolling can copy pixels
        // instead of repainting all the text.
        centerScroll.getViewport().setBackingStoreEnabled(true); 
        leftScroll .getViewport().setBackingStoreEnabled(true); 
        rightScroll.getViewport().setBackingStoreEnabled(true); 
        mergeScrollPane.getViewport().setBackingStoreEnabled(true); 

        // Saves the look and feel's divider width. The single view sets the width to 0, and the
        // side-by-side views restore this saved value.
        Divider_Size = this.getDividerSize();

        // A Properties object whose defaults are the system properties, so each lookup falls
        // through to them.
        Properties systemProperties = new Properties(System.getProperties());
        fileSeparator = systemProperties.getProperty("file.separator"); 
        installDir = systemProperties.getProperty("user.home"); 
        String runDir = systemProperties.getProperty("user.dir"); 

        // Each top-level menu and its mnemonic come from the bundle; only the File menu is kept in
        // a field.
        guiffbar    = new JMenuBar(); 
	fileMenu    = new javax.swing.JMenu(ResourceUtil.getString("mb_File.text"));
	fileMenu .setMnemonic(ResourceUtil.getCharValue("mb_File.Mne"));
        JMenu editMenu    = new javax.swing.JMenu(ResourceUtil.getString("mb_Edit.text"));
	editMenu .setMnemonic(ResourceUtil.getCharValue("mb_Edit.Mne"));
        JMenu optionsMenu = new javax.swing.JMenu(ResourceUtil.getString("mb_Opts.text"));
	optionsMenu .setMnemonic(ResourceUtil.getCharValue("mb_Opts.Mne"));
        JMenu viewMenu    = new javax.swing.JMenu(ResourceUtil.getString("mb_View.text"));
	viewMenu .setMnemonic(ResourceUtil.getCharValue("mb_View.Mne"));
        JMenu toolsMenu    = new javax.swing.JMenu(ResourceUtil.getString("mb_Tool.text"));
	toolsMenu .setMnemonic(ResourceUtil.getCharValue("mb_Tool.Mne"));
        JMenu helpMenu    = new javax.swing.JMenu(ResourceUtil.getString("mb_Help.text"));
	helpMenu .setMnemonic(ResourceUtil.getCharValue("mb_Help.Mne"));

	fileFirOpen .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
							   InputEvent.CTRL_MASK,
							   false));
	fileMenu    .add(fileFirOpen);
        // Items that need a result start disabled. openComparison, runCompare and
        // chooseDirectories enable them once there is something to act on.
        fileCompare .setEnabled(false);
        fileMenu    .add(fileCompare);
            fileMenu.addSeparator();
        fileDirOpen .setEnabled(true);
        fileMenu    .add(fileDirOpen);
        fileDirCompare.setEnabled(false);
        fileMenu    .add(fileDirCompare);
            fileMenu.addSeparator();
        fileMerge   .setEnabled(false);
        fileMenu    .add(fileMerge);
        fileSMerge  .setEnabled(false);
        fileMenu    .add(fileSMerge);
        fileSaveMerg.setEnabled(false);
        fileMenu    .add(fileSaveMerg);
            fileMenu.addSeparator();
        fileSave    .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
							   InputEvent.CTRL_MASK,
							   false));
        fileSave    .setEnabled(false);
        fileMenu    .add(fileSave);
        fileSaveRCS .setEnabled(false);
        fileMenu    .add(fileSaveRCS);
        fileSaveHTML.setEnabled(false);
        fileMenu    .add(fileSaveHTML);
        filePrint   .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
							   InputEvent.CTRL_MASK,
							   false));
        filePrint   .setEnabled(false);
        fileMenu    .add(filePrint);
            fileMenu.addSeparator();
        // Both recent submenus start with one disabled "Empty" placeholder. buildRecentFileMenu
        // and buildRecentDirectoryMenu remove it when they build real entries.
        fileMenu    .add(RecentFiles);
            JMenu emptyRecentFiles = new javax.swing.JMenu(ResourceUtil.getString("mi_Empty"));
	    emptyRecentFiles .setEnabled(false);
	    RecentFiles      .add(emptyRecentFiles);
            JMenuItem emptyRecentFileItem1 = new javax.swing.JMenuItem(ResourceUtil.getString("mi_Empty"));
	    emptyRecentFileItem1.setEnabled(false);
	    emptyRecentFiles.add(emptyRecentFileItem1);
        fileMenu    .add(RecentDirectories);
            JMenu emptyRecentDirs = new javax.swing.JMenu(ResourceUtil.getString("mi_Empty"));
	    emptyRecentDirs .setEnabled(false);
	    RecentDirectories .add(emptyRecentDirs);
            JMenuItem emptyRecentDirItem = new javax.swing.JMenuItem(ResourceUtil.getString("mi_Empty"));
	    emptyRecentDirItem.setEnabled(false);
	    emptyRecentDirs.add(emptyRecentDirItem);
            fileMenu.addSeparator();
        fileMenu    .add(fileSavSet);
        fileMenu    .add(fileExit);

        // Undo, redo, cut and paste act only on the merge area, so they stay disabled until a
        // merge is built.
        editUndo  .setEnabled(false);
        editUndo  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editUndo);
        editRedo  .setEnabled(false);
        editRedo  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editRedo);
	    editMenu  .addSeparator();
        editCut   .setEnabled(false);
        editCut   .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editCut);
        editCopy  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editCopy);
        editPaste .setEnabled(false);
        editPaste .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editPaste);
            editMenu.addSeparator();
        editSelt  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editSelt);
        editSel1  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editSel1);
        editSel2  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editSel2);

        optionsMenu.add(optsIgno);
        optionsMenu.add(optsShow);
        optionsMenu.add(optsFont);
        optionsMenu.add(optsColo);
        optionsMenu.add(optsStyl);
        optionsMenu.add(optsFtyp);

        viewMenu  .add(viewTbar);
        viewMenu  .add(viewSbar);
 	    viewMenu.addSeparator();
        // The view switch items stay disabled until runCompare has a result to show. After that,
        // the item for the current layout is the disabled one.
        viewVert  .setEnabled(false);
        viewMenu  .add(viewVert);
        viewHori  .setEnabled(false);
        viewMenu  .add(viewHori);
        viewToge  .setEnabled(false);
        viewMenu  .add(viewToge);

        toolFind  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolFind);
        toolNext  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolNext);
          toolsMenu.addSeparator();
        toolNdif  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolNdif);
        toolPdif  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolPdif);

        // Help items are always enabled; the help set is loaded on first use.
        helpContents .setEnabled(true);
        helpMenu  .add(helpContents);
        helpIndex .setEnabled(true);
        helpMenu  .add(helpIndex);
        helpSearch.setEnabled(true);
        helpMenu  .add(helpSearch);
            helpMenu.addSeparator();
        helpMenu  .add(helpAbout);

        guiffbar  .add(fileMenu);
        guiffbar  .add(editMenu);
        guiffbar  .add(optionsMenu);
        guiffbar  .add(viewMenu);
        guiffbar  .add(toolsMenu);
        guiffbar  .add(helpMenu);

        mainFrame .setJMenuBar(guiffbar);

        // Giving each toolbar button the same minimum, maximum and preferred size pins it to 27 by
        // 27.
        guiftbar = new JToolBar();
        Dimension size = new Dimension(27,27);

        openButton.setMaximumSize(size);
        openButton.setMinimumSize(size);
        openButton.setPreferredSize(size);
        openButton.setToolTipText(ResourceUtil.getString("tb_Open.text"));
        guiftbar.add(openButton);
        mergButton.setMaximumSize(size);
        mergButton.setMinimumSize(size);
        mergButton.setPreferredSize(size);
        mergButton.setToolTipText(ResourceUtil.getString("tb_Merg.text"));
        guiftbar.add(mergButton);
        smrgButton.setMaximumSize(size);
        smrgButton.setMinimumSize(size);
        smrgButton.setPreferredSize(size);
        smrgButton.setToolTipText(ResourceUtil.getString("tb_Smrg.text"));
        guiftbar.add(smrgButton);
        saveButton.setMaximumSize(size);
        saveButton.setMinimumSize(size);
        saveButton.setPreferredSize(size);
        saveButton.setToolTipText(ResourceUtil.getString("tb_Save.text"));
        guiftbar.add(saveButton);
        printButton.setMaximumSize(size);
        printButton.setMinimumSize(size);
        printButton.setPreferredSize(size);
        printButton.setToolTipText(ResourceUtil.getString("tb_Prin.text"));
        guiftbar.add(printButton);
            guiftbar.addSeparator();
        seltButton.setMaximumSize(size);
        seltButton.setMinimumSize(size);
        seltButton.setPreferredSize(size);
        seltButton.setToolTipText(ResourceUtil.getString("tb_Selt.text"));
        guiftbar.add(seltButton);
        sel1Button.setMaximumSize(size);
        sel1Button.setMinimumSize(size);
        sel1Button.setPreferredSize(size);
        sel1Button.setToolTipText(ResourceUtil.getString("tb_Sel1.text"));
        guiftbar.add(sel1Button);
        sel2Button.setMaximumSize(size);
        sel2Button.setMinimumSize(size);
        sel2Button.setPreferredSize(size);
        sel2Button.setToolTipText(ResourceUtil.getString("tb_Sel2.text"));
        guiftbar.add(sel2Button);
        copyButton.setMaximumSize(size);
        copyButton.setMinimumSize(size);
        copyButton.setPreferredSize(size);
        copyButton.setToolTipText(ResourceUtil.getString("tb_Copy.text"));
        guiftbar.add(copyButton);
            guiftbar.addSeparator();
        ignoButton.setMaximumSize(size);
        ignoButton.setMinimumSize(size);
        ignoButton.setPreferredSize(size);
        ignoButton.setToolTipText(ResourceUtil.getString("tb_Igno.text"));
        guiftbar.add(ignoButton);
        showButton.setMaximumSize(size);
        showButton.setMinimumSize(size);
        showButton.setPreferredSize(size);
        showButton.setToolTipText(ResourceUtil.getString("tb_Show.text"));
        guiftbar.add(showButton);
        fontButton.setMaximumSize(size);
        fontButton.setMinimumSize(size);
        fontButton.setPreferredSize(size);
        fontButton.setToolTipText(ResourceUtil.getString("tb_Font.text"));
        guiftbar.add(fontButton);
        coloButton.setMaximumSize(size);
        coloButton.setMinimumSize(size);
        coloButton.setPreferredSize(size);
        coloButton.setToolTipText(ResourceUtil.getString("tb_Colo.text"));
        guiftbar.add(coloButton);
        stylButton.setMaximumSize(size);
        stylButton.setMinimumSize(size);
        stylButton.setPreferredSize(size);
        stylButton.setToolTipText(ResourceUtil.getString("tb_Styl.text"));
        guiftbar.add(stylButton);
            guiftbar.addSeparator();
        vertButton.setMaximumSize(size);
        vertButton.setMinimumSize(size);
        vertButton.setPreferredSize(size);
        vertButton.setToolTipText(ResourceUtil.getString("tb_Vert.text"));
        guiftbar.add(vertButton);
        horiButton.setMaximumSize(size);
        horiButton.setMinimumSize(size);
        horiButton.setPreferredSize(size);
        horiButton.setToolTipText(ResourceUtil.getString("tb_Hori.text"));
        guiftbar.add(horiButton);
        togeButton.setMaximumSize(size);
        togeButton.setMinimumSize(size);
        togeButton.setPreferredSize(size);
        togeButton.setToolTipText(ResourceUtil.getString("tb_Toge.text"));
        guiftbar.add(togeButton);
            guiftbar.addSeparator();
        findButton.setMaximumSize(size);
        findButton.setMinimumSize(size);
        findButton.setPreferredSize(size);
        findButton.setToolTipText(ResourceUtil.getString("tb_Find.text"));
        guiftbar.add(findButton);
        nexdButton.setMaximumSize(size);
        nexdButton.setMinimumSize(size);
        nexdButton.setPreferredSize(size);
        nexdButton.setToolTipText(ResourceUtil.getString("tb_Nexd.text"));
        guiftbar.add(nexdButton);
        predButton.setMaximumSize(size);
        predButton.setMinimumSize(size);
        predButton.setPreferredSize(size);
        predButton.setToolTipText(ResourceUtil.getString("tb_Pred.text"));
        guiftbar.add(predButton);

        // These buttons need a result, like their menu items. runCompare turns them off while it
        // runs and back on when it ends.
        printButton .setEnabled(false);
        saveButton  .setEnabled(false);
        smrgButton  .setEnabled(false);
        mergButton  .setEnabled(false);

        // The content pane is a six-column grid: row 0 toolbar, row 1 header, row 2 merge pane,
        // row 3 merge buttons, row 4 this split pane with the meters and scroll bars, and row 5
        // the status field or the progress bar.
        Container jifContentPane = mainFrame.getContentPane();
        jifContentPane.setLayout(gbl);

	// One constraints object is reused for every component. GridBagLayout.setConstraints stores a
	// copy, so later changes to gbc leave the components already placed untouched.
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	// The toolbar spans all six columns and takes no extra height.
	gbl         .setConstraints(guiftbar,gbc);
	jifContentPane            .add(guiftbar);

        // The header buttons sit in columns 0 and 2 with equal weight, so they share the extra
        // width evenly.
        GridBagLayout topLayout = new GridBagLayout();
        headerPanel      = new javax.swing.JPanel(topLayout);
        firstHeaderButton    = new javax.swing.JButton();
        firstHeaderButton.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(1, 2, 1, 2)));
        firstHeaderButton.setText(ResourceUtil.getString("bd_1stFile"));
        firstHeaderButton.setBackground(backgroundColor);
        firstHeaderButton.setForeground(deleteColor);
	// Bold monospaced 12-point font shared by the header buttons and the take buttons.
	java.awt.Font theFont = new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12);
        firstHeaderButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;
	topLayout .setConstraints(firstHeaderButton,gbc);
        headerPanel      .add(firstHeaderButton);
        secondHeaderButton  = new javax.swing.JButton();
        secondHeaderButton.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(1, 2, 1, 2)));
        secondHeaderButton.setBackground(backgroundColor);
        secondHeaderButton.setForeground(insertColor);
        secondHeaderButton.setText(ResourceUtil.getString("bd_2ndFile"));
        secondHeaderButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHEAST;
	gbc.gridx       = 2;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;
	topLayout .setConstraints(secondHeaderButton,gbc);
        headerPanel      .add(secondHeaderButton);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 1;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	gbl       .setConstraints(headerPanel,gbc);
	jifContentPane          .add(headerPanel);

        // Merge pane, hidden until a merge is built. Its right component is null and its divider
        // is zero wide, so the merge scroll pane fills it alone.
        mainSplitPane   = new javax.swing.JSplitPane();
	mainSplitPane         .setVisible(false);
        mainSplitPane         .setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainSplitPane         .setDividerSize(0); 
        mainSplitPane         .setLeftComponent(mergeScrollPane);
        mainSplitPane         .setRightComponent(null);
        mainSplitPane         .setDividerLocation(0.0);

	// Row 2 gets weighty 2, the same as this pane in row 4, so a visible merge pane and the
	// compare views share the extra height evenly.
	gbc.fill        = GridBagConstraints.BOTH;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 2;
	gbc.weightx     = 1.0;
	gbc.weighty     = 2.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	gbl           .setConstraints(mainSplitPane,gbc);
	jifContentPane              .add(mainSplitPane);
 
        // The take buttons sit in three equal columns and stay hidden with their panel until a
        // merge is shown.
        GridBagLayout buttonLayout = new GridBagLayout();
        mergeButtonPanel       = new javax.swing.JPanel(buttonLayout);
	mergeButtonPanel             .setVisible(false);

        takeFirstButton      = new javax.swing.JButton();
        takeFirstButton.setText(ResourceUtil.getString("bd_1stBut"));
        takeFirstButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(takeFirstButton,gbc);
        mergeButtonPanel                .add(takeFirstButton);

        takeNeitherButton     = new javax.swing.JButton();
        takeNeitherButton.setText(ResourceUtil.getString("bd_MidBut"));
        takeNeitherButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 1;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(takeNeitherButton,gbc);
        mergeButtonPanel                .add(takeNeitherButton);

        takeSecondButton     = new javax.swing.JButton();
        takeSecondButton.setText(ResourceUtil.getString("bd_2ndBut"));
        takeSecondButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHEAST;
	gbc.gridx       = 2;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(takeSecondButton,gbc);
        mergeButtonPanel                .add(takeSecondButton);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 3;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	gbl           .setConstraints(mergeButtonPanel,gbc);
	jifContentPane              .add(mergeButtonPanel);

	gbc.fill        = GridBagConstraints.BOTH;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 4;
	gbc.weightx     = 1.0;
	gbc.weighty     = 2.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	gbc.ipady       = 0;

	// This split pane fills columns 0 to 2 of row 4. The meters and scroll bars take columns 3 to
	// 5 of the same row.
	gbl             .setConstraints(this,gbc);
	jifContentPane               .add(this);

	// Column 3 of row 4 holds leftMeter, which takes the sizes of the side-by-side scroll bar.
	gbc.fill        = GridBagConstraints.VERTICAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 3;
	gbc.gridy       = 4;
	gbc.weightx     = 0.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	// leftMeter, sideBySideScrollBar, rightMeter, centerScrollBar and centerMeter are not assigned in this
	// constructor. They must be non-null by this point, or the size calls and add() below throw
	// NullPointerException.
	gbl                 .setConstraints(leftMeter,gbc);
        // The meters copy their minimum, maximum and preferred sizes from sideBySideScrollBar, so
        // they are exactly as wide as the scroll bar beside them.
        Dimension ms;
        ms = sideBySideScrollBar  .getMinimumSize();
           leftMeter        .setMinimumSize(ms);
        ms = sideBySideScrollBar  .getMaximumSize();
           leftMeter        .setMaximumSize(ms);
        ms = sideBySideScrollBar  .getPreferredSize();
           leftMeter        .setSize(ms);
           leftMeter        .setPreferredSize(ms);
	jifContentPane  .add(leftMeter);

	gbc.fill        = GridBagConstraints.VERTICAL;
	gbc.anchor      = GridBagConstraints.WEST;
	gbc.gridx       = 4;
	gbc.gridy       = 4;
	gbc.weightx     = 0.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	// sideBySideScrollBar and centerScrollBar share column 4 of row 4. The view methods keep only
	// one of them visible at a time.
	gbl                 .setConstraints(sideBySideScrollBar,gbc);
	gbl                 .setConstraints(centerScrollBar,gbc);
	jifContentPane  .add(sideBySideScrollBar);
	jifContentPane  .add(centerScrollBar);

	gbc.fill        = GridBagConstraints.VERTICAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 5;
	gbc.gridy       = 4;
	gbc.weightx     = 0.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	// rightMeter and centerMeter also share one cell, column 5 of row 4. Both are sized from
	// sideBySideScrollBar.
	gbl                 .setConstraints(rightMeter,gbc);
	gbl                 .setConstraints(centerMeter,gbc);
        ms = sideBySideScrollBar  .getMinimumSize();
           rightMeter   .setMinimumSize(ms);
           centerMeter   .setMinimumSize(ms);
        ms = sideBySideScrollBar  .getMaximumSize();
           rightMeter   .setMaximumSize(ms);
           centerMeter   .setMaximumSize(ms);
        ms = sideBySideScrollBar  .getPreferredSize();
           rightMeter   .setSize(ms);
           rightMeter   .setPreferredSize(ms);
           centerMeter   .setSize(ms);
           centerMeter   .setPreferredSize(ms);
	jifContentPane  .add(rightMeter);
	jifContentPane  .add(centerMeter);

	// Read-only status line in row 5. Long runs swap it for progressBar in the same cell and swap
	// it back when they finish.
	statusField           = new javax.swing.JTextField();
	statusField           .setText(ResourceUtil.getString("sm_Ready"));
	statusField           .setBackground(backgroundColor);
	statusField           .setForeground(matchColor);
	statusField           .setSelectionStart(0);
	statusField           .setSelectionEnd(0);
	statusField           .setEditable(false);
	statusField           .setRequestFocusEnabled(false);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.SOUTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 5;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	// JifStatusgbc holds a reference to gbc itself, not a copy, so it reflects whatever gbc
	// contains when a later setConstraints call copies it.
	JifStatusgbc    = gbc;
	gbl             .setConstraints(statusField,gbc);
	jifContentPane.add(statusField);

	// Not added to the content pane here. runCompare, buildMergeView and runSmartMerge add it in
	// place of statusField while they read a pipe.
	progressBar = new JProgressBar();
        progressBar. setBackground(backgroundColor);
        progressBar    .setForeground(insertColor);
        progressBar    .setString(ResourceUtil.getString("sm_Ready"));
        progressBar    .setStringPainted(true);
        progressBar   .setMinimum(0);
        progressBar   .setMaximum(100);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.SOUTHEAST;
	gbc.gridx       = 0;
	gbc.gridy       = 5;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	// JifProgressgbc refers to the same gbc object as JifStatusgbc, so both carry the values set
	// just above: row 5, six columns wide, anchored south-east.
	JifProgressgbc = gbc;
	gbl           .setConstraints(progressBar,gbc);

	//---------------------------------------------------------------- Listeners

	mainFrame.setSize(new Dimension(600, 450)); 

	// A single MenuCommandListener serves every item and button and tells them apart by the action
	// command strings set here. Items that share a command do the same thing.
	MenuCommandListener menuListener = new MenuCommandListener(this);

	fileFirOpen .addActionListener(menuListener);
	fileFirOpen .setActionCommand("Open1");
	openButton  .addActionListener(menuListener);
	openButton  .setActionCommand("Open1");
	fileCompare .addActionListener(menuListener);
	fileCompare .setActionCommand("Compare");
	fileMerge   .addActionListener(menuListener);
	fileMerge   .setActionCommand("Merge");
	mergButton  .addActionListener(menuListener);
	mergButton  .setActionCommand("Merge");
	fileSMerge  .addActionListener(menuListener);
	fileSMerge  .setActionCommand("SMerge");
	smrgButton  .addActionListener(menuListener);
	smrgButton  .setActionCommand("SMerge");

	fileDirOpen .addActionListener(menuListener);
	fileDirOpen .setActionCommand("Diropen");
	fileDirCompare .addActionListener(menuListener);
	fileDirCompare.setActionCommand("Dircompare");

	fileSaveMerg.addActionListener(menuListener);
	fileSaveMerg.setActionCommand("SavMerg");
	fileSave    .addActionListener(menuListener);
	fileSave    .setActionCommand("Save");
	saveButton  .addActionListener(menuListener);
	saveButton  .setActionCommand("Save");
	fileSaveRCS .addActionListener(menuListener);
	fileSaveRCS .setActionCommand("SavRCS");
	fileSaveHTML.addActionListener(menuListener);
	fileSaveHTML.setActionCommand("SavHTML");
	filePrint   .addActionListener(menuListener);
	filePrint   .setActionCommand("Print");
	printButton .addActionListener(menuListener);
	printButton .setActionCommand("Print");
	fileSavSet  .addActionListener(menuListener);
	fileSavSet  .setActionCommand("SavSet");
	fileExit    .addActionListener(menuListener);
	fileExit    .setActionCommand("Exit");

	copyButton  .addActionListener(menuListener);
	copyButton  .setActionCommand("Copy");
	seltButton  .addActionListener(menuListener);
	seltButton  .setActionCommand("Selt");
	sel1Button  .addActionListener(menuListener);
	sel1Button  .setActionCommand("Sel1");
	sel2Button  .addActionListener(menuListener);
	sel2Button  .setActionCommand("Sel2");

	// The take buttons send "1stB", "2ndB" and "MidB", which lead to takeFirst, takeSecond and
	// takeNeither.
	takeFirstButton .addActionListener(menuListener);
	takeFirstButton .setActionCommand("1stB");
	takeSecondButton .addActionListener(menuListener);
	takeSecondButton .setActionCommand("2ndB");
	takeNeitherButton .addActionListener(menuListener);
	takeNeitherButton .setActionCommand("MidB");

	editUndo  .addActionListener(menuListener);
	editUndo  .setActionCommand("Undo");
	editRedo  .addActionListener(menuListener);
	editRedo  .setActionCommand("Redo");
	editCut   .addActionListener(menuListener);
	editCut   .setActionCommand("Cut");
	editCopy  .addActionListener(menuListener);
	editCopy  .setActionCommand("Copy");
	editPaste .addActionListener(menuListener);
	editPaste .setActionCommand("Paste");
	editSelt  .addActionListener(menuListener);
	editSelt  .setActionCommand("Selt");
	editSel1  .addActionListener(menuListener);
	editSel1  .setActionCommand("Sel1");
	editSel2  .addActionListener(menuListener);
	editSel2  .setActionCommand("Sel2");

	helpContents .addActionListener(menuListener);
	helpContents .setActionCommand("Contents");
	helpIndex    .addActionListener(menuListener);
	helpIndex    .setActionCommand("Index");
	helpSearch   .addActionListener(menuListener);
	helpSearch   .setActionCommand("Search");
	helpAbout    .addActionListener(menuListener);
	helpAbout    .setActionCommand("About");

	ignoButton   .addActionListener(menuListener);
	ignoButton   .setActionCommand("Ignor");
	showButton   .addActionListener(menuListener);
	showButton   .setActionCommand("Show");
	fontButton   .addActionListener(menuListener);
	fontButton   .setActionCommand("Fonts");
	coloButton   .addActionListener(menuListener);
	coloButton   .setActionCommand("Color");
	stylButton   .addActionListener(menuListener);
	stylButton   .setActionCommand("Style");

	optsIgno    .addActionListener(menuListener);
	optsIgno    .setActionCommand("Ignor");
	optsShow    .addActionListener(menuListener);
	optsShow    .setActionCommand("Show");
	optsFont    .addActionListener(menuListener);
	optsFont    .setActionCommand("Fonts");
	optsColo    .addActionListener(menuListener);
	optsColo    .setActionCommand("Color");
	optsStyl    .addActionListener(menuListener);
	optsStyl    .setActionCommand("Style");
	optsFtyp    .addActionListener(menuListener);
	optsFtyp    .setActionCommand("Ftype");

	// The View items and the matching toolbar buttons share the commands "Vert", "Hori" and
	// "Toge". viewVert receives its command a few lines further down, after the toolbar buttons.
	viewTbar    .addActionListener(menuListener);
	viewTbar    .setActionCommand("Tbar");
	viewSbar    .addActionListener(menuListener);
	viewSbar    .setActionCommand("Sbar");
	viewVert    .addActionListener(menuListener);
        vertButton  .addActionListener(menuListener);
	vertButton  .setActionCommand("Vert");
        horiButton  .addActionListener(menuListener);
	horiButton  .setActionCommand("Hori");
        togeButton  .addActionListener(menuListener);
	togeButton  .setActionCommand("Toge");
	viewVert    .setActionCommand("Vert");
	viewHori    .addActionListener(menuListener);
	viewHori    .setActionCommand("Hori");
	viewToge    .addActionListener(menuListener);
	viewToge    .setActionCommand("Toge");

	toolFind    .addActionListener(menuListener);
	toolFind    .setActionCommand("Find");
	toolNext    .addActionListener(menuListener);
	toolNext    .setActionCommand("Next");
        findButton  .addActionListener(menuListener);
	findButton  .setActionCommand("Find");
	toolNdif    .addActionListener(menuListener);
	toolNdif    .setActionCommand("Ndif");
        nexdButton  .addActionListener(menuListener);
	nexdButton  .setActionCommand("Ndif");
	toolPdif    .addActionListener(menuListener);
	toolPdif    .setActionCommand("Pdif");
        predButton  .addActionListener(menuListener);
	predButton  .setActionCommand("Pdif");

	// The resize listener is attached last, after the content pane holds all its components.
	mainFrame     . addComponentListener(Guiffy_Resized);

        // Built-in file types, each name paired with the extension list at the same index. The
        // order here is the order in which the choosers list them.
        filterNames.addElement("All Files (*.*)");
        filterExtensions.addElement(" ");
        filterNames.addElement("Java Sources");
        filterExtensions.addElement(".java");
        filterNames.addElement("C Sources");
        filterExtensions.addElement(".c .h");
        filterNames.addElement("C++ Sources");
        filterExtensions.addElement(".cpp .cxx .hpp .hxx");
        filterNames.addElement("W3C Sources");
        filterExtensions.addElement(".htm .html .wrl .xml");
        filterNames.addElement("GEMBASE Sources");
        filterExtensions.addElement(".dml .gem");
        filterNames.addElement("Perl Sources");
        filterExtensions.addElement(".pl");
        filterNames.addElement("Rexx Scripts");
        filterExtensions.addElement(".cmd");
        filterNames.addElement("ASCII Text");
        filterExtensions.addElement(".asc .txt .text .lst .me .msg .not");
        filterNames.addElement("Assembler Sources");
        filterExtensions.addElement(".a .a86 .asm .inc");
        filterNames.addElement("BASIC Sources");
        filterExtensions.addElement(".b .bas");
        filterNames.addElement("COBOL Sources");
        filterExtensions.addElement(".cob");
        filterNames.addElement("Fortran Sources");
        filterExtensions.addElement(".f .f77 .for");
        filterNames.addElement("Pascal Sources");
        filterExtensions.addElement(".p .pas .inc");
        filterNames.addElement("Prolog Sources");
        filterExtensions.addElement(".pro");
    }
	
	/**
	 * Creates the modal about dialog on first use and shows it centered over the frame.
	 */
	public final void showAboutDialog() 
	{
		if (this.aboutDialog == null)
			this.aboutDialog = new AboutDialog(mainFrame, true);
		
		this.aboutDialog.showCentered();
	}
	
	/**
	 * Repaints the visible parts first, then hands the current colors and fonts to the modal color
	 * dialog. After it closes, only the four colors are read back. They are applied to every area,
	 * meter, header, take button and status widget, and the current layout is redrawn through its
	 * view method.
	 */
	public final void applyColorScheme() 
	{
		// These immediate repaints finish before the modal dialog blocks this thread.
		paintImmediately(0, 0, getWidth(), getHeight());
		firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), 
				firstHeaderButton.getHeight());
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
		
		// The fonts passed to the dialog are not read back here; only showFontDialog and
		// applyStyleChanges change them.
		backgroundColor = this.colorDialog.Current_BackgrondColor;
		matchColor = this.colorDialog.Current_matchForeColor;
		insertColor = this.colorDialog.Current_inserForeColor;
		deleteColor = this.colorDialog.Current_deletForeColor;
		
		centerArea.setBackground(backgroundColor);
		mergeArea.setBackground(backgroundColor);
		leftArea.setBackground(backgroundColor);
		rightArea.setBackground(backgroundColor);
		centerMeter.setBackground(backgroundColor);
		centerMeter.setForeground(insertColor);
		centerMeter.Del_Color = deleteColor;
		leftMeter.setBackground(backgroundColor);
		leftMeter.setForeground(deleteColor);
		rightMeter.setBackground(backgroundColor);
		rightMeter.setForeground(insertColor);
		firstHeaderButton.setForeground(deleteColor);
		firstHeaderButton.setBackground(backgroundColor);
		secondHeaderButton.setForeground(insertColor);
		secondHeaderButton.setBackground(backgroundColor);
		takeFirstButton.setForeground(deleteColor);
		takeSecondButton.setForeground(insertColor);
		statusField.setBackground(backgroundColor);
		statusField.setForeground(matchColor);
		progressBar.setBackground(backgroundColor);
		progressBar.setForeground(insertColor);
		
		// Both branches refresh the style foregrounds; the branch only decides which view method
		// redraws.
		if (sideBySideMode) {
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			if (horizontalSplit)
				showLeftRightView();
			else
				showTopBottomView();
		}
		else {
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			showSingleView();
		}	
	}

	/**
	 * Runs one comparison, of two files or, in directory mode, of the two listing files, and shows
	 * the result. A Jiffy thread writes its report into a pipe that is read here. The report is
	 * expanded, split into the in-line and side texts, loaded into the view in use and indexed,
	 * and then the menus, headers, meters and layout are updated. The method ends by queuing
	 * ScrollSyncTask on the event thread.
	 */
	public final void runCompare() 
	{
		boolean caseSensitive;
		int linestart = 0;
		int tabpos;
		int leftOnlyLines = 0;
		int rightOnlyLines = 0;
		
		// The three view areas are emptied first, so stale text is not shown while the new report
		// is built.
		centerArea.setText(new String(" "));
		leftArea.setText(new String(" "));
		rightArea.setText(new String(" "));
		
		// Example: a carriage return plus newline has length 2, so endlineChar becomes the newline
		// and endline a lone newline. A lone newline sets both to the newline.
		systemLineSeparator = new Properties(System.getProperties()).getProperty(
				"line.separator");
		// Only separator lengths 1 and 2 are handled; any other length leaves endlineChar and
		// endline as they were.
		systemLineSeparatorLength = systemLineSeparator.length();
		if (systemLineSeparatorLength == 1) {
			endlineChar = systemLineSeparator.charAt(0);
			if (endlineChar == '\n')
				endline = "\n";
			if (endlineChar == '\r')
				endline = "\r";
		}
		if (systemLineSeparatorLength == 2) 
		{
			endlineChar = systemLineSeparator.charAt(1);
			endline = "\n";
		}
		
		// A visible merge pane belongs to the earlier comparison, so it and the take buttons are
		// hidden and the frame is laid out again.
		if (mainSplitPane.isVisible()) {
			this.mergeButtonPanel.setVisible(false);
			mainSplitPane.setVisible(false);
			mainFrame.invalidate();
			mainFrame.validate();
		}
		// Without directory mode and with either path missing, the method stops here, after only
		// clearing the views.
		if (!((directoryMode || ( firstFilePath != null && secondFilePath != null ))))
			return;
		// The buttons that act on a result are disabled for the whole run.
		vertButton.setEnabled(false);
		horiButton.setEnabled(false);
		togeButton.setEnabled(false);
		printButton.setEnabled(false);
		saveButton.setEnabled(false);
		smrgButton.setEnabled(false);
		mergButton.setEnabled(false);
		// paintImmediately draws synchronously, so the cleared views appear before the long pipe
		// read blocks this thread.
		paintImmediately(0, 0, getWidth(), getHeight());
		firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
		if (!sideBySideMode) {
			centerScrollBar.paintImmediately(0, 0, centerScrollBar.getWidth(), 
					centerScrollBar.getHeight());
			centerMeter.paintImmediately(0, 0, centerMeter.getWidth(), 
					centerMeter.getHeight());
		}
		else {
			sideBySideScrollBar.paintImmediately(0, 0, sideBySideScrollBar.getWidth(), 
					sideBySideScrollBar.getHeight());
			leftMeter.paintImmediately(0, 0, leftMeter.getWidth(), leftMeter.getHeight());
			rightMeter.paintImmediately(0, 0, rightMeter.getWidth(), rightMeter.getHeight());
		}
		// Jiffy.minWindow is set to 3 for a file comparison and to 1 for a listing comparison,
		// before the thread is created.
		if (!directoryMode)
			Jiffy.minWindow = 3;
		else
			Jiffy.minWindow = 1;
		
		if (ignoreCase)
			caseSensitive = false;
		else
			caseSensitive = true;
		// The wait cursor stays for the whole run; the default cursor returns at the end.
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if (!directoryMode)
			progressBar.setString(ResourceUtil.getString("sm_CompareFilesProgress"));
		else
			progressBar.setString(ResourceUtil.getString("sm_CompareDirsProgress"));
		statusField.paintImmediately(0, 0, statusField.getWidth(), 
				statusField.getHeight());
		
		// The status field's size is taken before the field is removed, and the progress bar is
		// painted in that same area.
		int width   = statusField.getWidth();
		int height  = statusField.getHeight();
		mainFrame.getContentPane().remove(statusField);
		
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		
		// The progress bar takes the status field's cell in row 5 until the run ends.
		gbl.setConstraints(progressBar, JifProgressgbc);
		mainFrame.getContentPane().add(progressBar);
		
		mainFrame.invalidate();
		mainFrame.validate();
		progressBar.paintImmediately(0, 0, width, height);
		
		// The two pipe ends are connected before the thread starts. If creating them throws, the
		// error is printed and pr stays null.
		PipedWriter pw = null;
		PipedReader pr = null;
		try {
			pw = new PipedWriter();
			pr = new PipedReader(pw);
		} catch (Exception ex) {
			System.err.println(new StringBuffer("Error: ").append(ex.toString()).toString());
		}
		Thread jiffyThread;
		// In directory mode the thread compares the listing files gfd.lis and gsd.lis, which
		// runDirectoryComparison wrote in the working directory.
		if (!directoryMode)
			jiffyThread = new Jiffy(firstFilePath, secondFilePath, pw, diffsOnly, false, false,
					false, ignoreWhitespace, caseSensitive, showLineNumbers,
					contextMode, contextLines);
		else
			jiffyThread = new Jiffy("gfd.lis", "gsd.lis" , pw, diffsOnly, false, false,
					false, ignoreWhitespace, caseSensitive, showLineNumbers,
					contextMode, contextLines);
		// The thread writes into pw while this method blocks reading pr, so the report is consumed
		// as it is produced.
		jiffyThread.start();
		
		// Reads the whole report in 4096-char chunks while the Jiffy thread writes it. The bar's
		// maximum and value follow Jiffy.firstLength and Jiffy.firstPos.
		textBuffer = new StringBuffer();
		int length = 0;
		int savePos = 0;
		try {
			char pdiffbuffer[] = new char[4096];
			int n;
			while ((n = pr.read(pdiffbuffer)) != -1) {
				textBuffer.append(pdiffbuffer, 0, n);
				length += n;
				progressBar.setMaximum((int) Jiffy.firstLength);
				progressBar.setValue((int) Jiffy.firstPos);
				// A repaint happens on the first chunk and afterwards only once firstPos has moved
				// more than 16384 past the last painted position. Example: painted at 20000, a
				// chunk at 30000 is skipped and one at 40000 repaints.
				if (!(savePos == 0 || savePos < (int) Jiffy.firstPos - 16384))
					continue;
				progressBar.paintImmediately(0, 0, width, height);
				savePos = (int) Jiffy.firstPos;
			}
			// Sets the final value after the end of the stream, so the bar shows where the thread
			// stopped.
			progressBar.setValue((int) Jiffy.firstPos);
			progressBar.paintImmediately(0, 0, width, height);
		} catch (Exception ex) {
			System.err.println(new StringBuffer("Error: ").append(ex.toString()).toString());
		} finally {
			// Both ends are closed in finally. If the reader was never created, the close throws
			// and the error is only printed.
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
		// Twice the piped length, and tabSize more for each tab, as room for tab expansion: a tab
		// takes up to tabSize chars. The pipe references are dropped and collection is requested
		// around the allocation so the old buffers can be reclaimed.
		int tabCount = 0;
		for (int pos = 0; pos < length; pos++)
			if (textBuffer.charAt(pos) == '\t')
				tabCount++;
		expandedText = new char[length * 2 + tabCount * tabSize];
		System.gc();
		
		/*
		 * Expand tabs
		 */
		linestart = 0;
		progressBar.setString(ResourceUtil.getString("sm_BuildViewProgress"));
		progressBar.paintImmediately(0, 0, width, height);
		
		// The prefix width is measured on the first line of the report. Example: with two 4-wide
		// fields each holding three blanks and a 1, the blank scan stops at index 3, index 4 is a
		// blank rather than '>', and the digit walk stops at index 4, giving 4. With a blank first
		// field and a '>' after the second, the blanks run to index 7 and index 8 is '>', giving
		// (7 + 1) / 2 = 4.
		if (showLineNumbers) {
			columnOffset = 1;
			while (columnOffset < length && textBuffer.charAt(columnOffset) == ' ') {
				columnOffset++;
			}
			if (columnOffset + 1 < length && textBuffer.charAt(columnOffset + 1) == '>')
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
		// outPos indexes expandedText. It runs ahead of pos by the extra spaces each tab adds.
		baseOffset = columnOffset;
		int outPos = 0;
		for (int pos = 0; pos < length; pos++) 
		{
			char ch = textBuffer.charAt(pos);
			// The newline is written at outPos, so the next line begins at outPos + 1 in expandedText.
			if (ch == '\r')
				linestart = outPos + 1;
			if (ch == '\n')
				linestart = outPos + 1;
			if (ch == '\t') 
			{
				// Tab stops are counted from outPos - linestart - columnOffset - 1, so they shift
				// with the width of the line-number prefix.
				tabpos = outPos - linestart - columnOffset - 1;
				// maxpos is the next multiple of tabSize above tabpos. Example with tabSize 8:
				// tabpos 7 gives 8, so one space is written; tabpos 8 gives 16, so eight spaces. A
				// tab always writes at least one space.
				int maxpos = (tabpos + tabSize) / tabSize * tabSize;
				while (tabpos < maxpos)
				{
					expandedText[outPos] = ' ';
					tabpos++;
					outPos++;
				}

			} 
			else 
			{
				// Every other char, line ends included, is copied one for one.
				expandedText[outPos] = ch;
				outPos++;
			}
		}
		
		progressBar.setValue(11);
		progressBar.paintImmediately(0, 0, width, height);
		// expandedLength marks the used part of expandedText, which is allocated larger than
		// needed.
		expandedLength = outPos;
		
		/*
		 * Unpack & color
		 */
		boolean startflag = true;
		boolean toLeft = true;
		boolean toRight = true;
		lineStart = 0;
		centerMaxLineLength = 0;
		// Each side text is sized from expandedLength plus 100 spare chars for the filler lines.
		leftText = new char[expandedLength + 100];
		rightText = new char[expandedLength + 100];
		leftLength = 0;
		rightLength = 0;
		int pos = 0;
		// pos walks expandedText, and a line start is detected from the char before pos.
		while (pos < expandedLength) {
			if (pos > 0) 
			{
				startflag = false;
				// A line starts right after endlineChar. With a two-char separator, the break is
				// recognised at its second char.
				if (expandedText[pos - 1] == endlineChar) 
				{
					startflag = true;
					if (centerMaxLineLength < pos - lineStart)
						centerMaxLineLength = pos - lineStart;
					lineStart = pos;
				}
			}
			if (startflag) 
			{
				toLeft = true;
				toRight = true;
				// A line whose marker is neither a space, '<' nor '>' goes to both sides and
				// leaves the run counters as they are.
				if (expandedText[pos + columnOffset + columnOffset] != ' ')
				{
					if (expandedText[pos + columnOffset + columnOffset] == '<') 
					{
						toRight = false;
						leftOnlyLines++;
					}
					if (expandedText[pos + columnOffset + columnOffset] == '>') 
					{
						toLeft = false;
						rightOnlyLines++;
					}
				}
				else
				{
					// A space marker ends the run. The shorter side gets one "|" filler line per
					// missing line before this line is copied. Example: three '<' lines and one
					// '>' line add two filler lines to the right text.
					if (leftOnlyLines != 0 || rightOnlyLines != 0) 
					{
						for (; rightOnlyLines > leftOnlyLines; rightOnlyLines--) 
						{
							leftText[leftLength] = '|';
							leftLength++;
							leftText[leftLength] = endlineChar;
							leftLength++;
						}
						for (; leftOnlyLines > rightOnlyLines; leftOnlyLines--) 
						{
							rightText[rightLength] = '|';
							rightLength++;
							rightText[rightLength] = endlineChar;
							rightLength++;
						}
					}
					leftOnlyLines = 0;
					rightOnlyLines = 0;				
				}
				// The left text keeps the first number field and the right text the second. pos
				// then skips both fields, so the code below copies the marker and the rest of the
				// line.
				if (showLineNumbers) 
				{
					int k;
					if (toLeft) 
					{
						for (k = 0; k < columnOffset; k++) 
						{
							leftText[leftLength] = expandedText[pos + k];
							leftLength++;
						}
					}
					if (toRight) 
					{
						for (k = 0; k < columnOffset; k++) 
						{
							rightText[rightLength] = expandedText[pos
									+ columnOffset + k];
							rightLength++;
						}
					}
					pos = pos + columnOffset + columnOffset;
				}
			}
			// Every char of a line, its line end included, goes to the sides its marker selected,
			// so each side text keeps one line per copied line.
			if (toLeft) {
				leftText[leftLength] = expandedText[pos];
				leftLength++;
			}
			if (toRight) {
				rightText[rightLength] = expandedText[pos];
				rightLength++;
			}
			pos++;
		}
		// A run that reaches the end of the report is balanced the same way.
		if (leftOnlyLines != 0 || rightOnlyLines != 0) 
		{
			for (; rightOnlyLines > leftOnlyLines; rightOnlyLines--) 
			{
				leftText[leftLength] = '|';
				leftLength++;
				leftText[leftLength] = endlineChar;
				leftLength++;
			}
			for (; leftOnlyLines > rightOnlyLines; leftOnlyLines--) 
			{
				rightText[rightLength] = '|';
				rightLength++;
				rightText[rightLength] = endlineChar;
				rightLength++;
			}
		}
		
		// Only the text of the view in use is loaded into its area; the other view loads its text
		// later through its view method.
		if (!sideBySideMode) {
			centerArea.setBackground(backgroundColor);
			// In the in-line view the area shows expandedText with both number fields and the
			// marker included.
			centerArea.setText(new String(expandedText, 0, expandedLength));
			centerCursor = -1;
		}
		else {
			leftArea.setBackground(backgroundColor);
			rightArea.setBackground(backgroundColor);
			leftArea.setText(new String(leftText, 0, leftLength));
			rightArea.setText(new String(rightText, 0, rightLength));
			leftCursor = -1;
			rightCursor = -1;
		}
		
		/*
		 * Set attributes
		 */
		progressBar.setString(ResourceUtil.getString("sm_SetAttrProgress"));
		progressBar.paintImmediately(0, 0, width, height);
		// The index is built only for the loaded view. The loaded flags tell showSingleView,
		// showLeftRightView and showTopBottomView whether they must load and index their text
		// first.
		if (!sideBySideMode) {
			buildChangeIndex();
			centerViewLoaded = true;
			sideViewLoaded = false;
		}
		else {
			rebuildPositionIndex();
			sideViewLoaded = true;
			centerViewLoaded = false;
		}
		
		/*
		 * Status field
		 */
		String finMessage;
		// The finish message for files takes Jiffy.counters 2, 3 and 4. For directories,
		// runDirectoryComparison sets its own message after this method returns.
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
		// Save, print and the HTML report work for both kinds of run, while merge, smart merge and
		// the RCS save work only for files. The merge-only items stay off until a merge is built.
		fileSave.setEnabled(true);
		filePrint.setEnabled(true);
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
		
		// The shorter label gets half the length difference as leading and as trailing blanks, and
		// one more trailing blank when the difference is odd. Lengths are of the paths alone,
		// without the bundle prefixes. Example: paths of 20 and 15 chars give the second 2 leading
		// and 3 trailing blanks, 20 in all.
		String firstLeadPad = "";
		String firstTrailPad = "";
		String secondLeadPad = "";
		String secondTrailPad = "";
		String myBlanks =  "                                                      "; 
		String firstLabel = "";
		String secondLabel = "";
		
		if (!directoryMode) 
		{
			firstLabel = firstFilePath;
			secondLabel = secondFilePath;
		}
		else
		{
			firstLabel = leftDirPath;
			secondLabel = rightDirPath;
		}
		int firstlong = firstLabel.length();
		int secondlong = secondLabel.length();

		if (firstlong > secondlong) 
		{
			secondLeadPad = myBlanks.substring(1,
					(firstlong - secondlong) / 2 + 1);
			secondTrailPad = myBlanks.substring(1,
					(firstlong - secondlong) / 2 + 1);
			if (firstlong > (secondlong + ((firstlong - secondlong) / 2) * 2))
				secondTrailPad = myBlanks.substring(1,
						(firstlong - secondlong) / 2 + 2);
		}

		if (firstlong < secondlong) 
		{
			firstLeadPad = myBlanks.substring(1, (secondlong - firstlong) / 2 + 1);
			firstTrailPad = myBlanks.substring(1, (secondlong - firstlong) / 2 + 1);
			if (secondlong > (firstlong + ((secondlong - firstlong) / 2) * 2))
				firstTrailPad = myBlanks.substring(1,
						(secondlong - firstlong) / 2 + 2);
		}
		if (!directoryMode) 
		{
			firstHeaderButton.setText(new StringBuffer(String.valueOf(firstLeadPad)).append(ResourceUtil.getString("bd_1stFile")).append(firstLabel).append(firstTrailPad).toString());
			secondHeaderButton.setText(new StringBuffer(String.valueOf(secondLeadPad)).append(ResourceUtil.getString("bd_2ndFile")).append(secondLabel).append(secondTrailPad).toString());
		}
		else
		{
			firstHeaderButton.setText(new StringBuffer(String.valueOf(firstLeadPad)).append(ResourceUtil.getString("bd_1stDir")).append(firstLabel).append(firstTrailPad).toString());
			secondHeaderButton.setText(new StringBuffer(String.valueOf(secondLeadPad)).append(ResourceUtil.getString("bd_2ndDir")).append(secondLabel).append(secondTrailPad).toString());
		}
	    
	    // The meters receive the current line counts and block lists by reference. The index
	    // methods clear and refill the same vectors, so the meters see later rebuilds.
	    centerMeter.numoflines = centerLineCount;
	    leftMeter.numoflines = leftLineCount;
	    rightMeter.numoflines = rightLineCount;
	    centerMeter.Dif_Blocks = centerDiffBlocks;
	    centerMeter.Del_Blocks = centerDeleteBlocks;
	    leftMeter.Dif_Blocks = leftDiffBlocks;
	    rightMeter.Dif_Blocks = rightDiffBlocks;
	    firstHeaderButton.setForeground(deleteColor);
		firstHeaderButton.setBackground(backgroundColor);
		secondHeaderButton.setForeground(insertColor);
		secondHeaderButton.setBackground(backgroundColor);
		centerMeter.setBackground(backgroundColor);
		centerMeter.setForeground(insertColor);
	    centerMeter.Del_Color = deleteColor;
		leftMeter.setBackground(backgroundColor);
		leftMeter.setForeground(deleteColor);
		rightMeter.setBackground(backgroundColor);
		rightMeter.setForeground(insertColor);
		// In-line layout: centerScroll alone on the left with a zero-wide divider, the in-line
		// scroll bar and meter shown, the side ones hidden.
		if (!sideBySideMode) 
		{
			applyFonts();
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
		    setLeftComponent(centerScroll);
		    setRightComponent(null);
		    viewVert.setEnabled(true);
		    viewHori.setEnabled(true);
		    viewToge.setEnabled(false);
			sideBySideScrollBar.setVisible(false);
			centerScrollBar.setVisible(true);
			centerMeter.setVisible(true);
			leftMeter.setVisible(false);
			rightMeter.setVisible(false);
			setDividerSize(0);
			// The scroll bar steps one matchFont line per unit, which the difference navigation
			// multiplies by line numbers.
			centerScrollBar.setUnitIncrement(getFontMetrics(matchFont).getHeight());
		}
		else 
		{
			applyFonts();
			StyleConstants.setForeground(matchStyle, matchColor);
			StyleConstants.setForeground(insertStyle, insertColor);
			StyleConstants.setForeground(deleteStyle, deleteColor);
			// The side-by-side layout restores the saved divider width and shows the two scroll
			// panes, both meters and the shared scroll bar.
			setDividerSize(Divider_Size);
		    setLeftComponent(leftScroll);
		    setRightComponent(rightScroll);
			sideBySideScrollBar.setVisible(true);
			centerScrollBar.setVisible(false);
			centerMeter.setVisible(false);
			leftMeter.setVisible(true);
			rightMeter.setVisible(true);
			// The View item for the current split direction is disabled: viewHori while split left
			// and right, viewVert while split top and bottom.
			viewVert.setEnabled(!horizontalSplit);
			viewHori.setEnabled(horizontalSplit);
			viewToge.setEnabled(true);
			// Side by side, each pane gets half the width, of the pane laid out with the scroll bar
			// and meters just shown.
			mainFrame.validate();
			setDividerLocation(0.50);
			sideBySideScrollBar.setUnitIncrement(getFontMetrics(matchFont).getHeight());
		}
		// The status field returns to row 5 in place of the progress bar.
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
		// ScrollSyncTask runs after the events already queued, so the new layout has been
		// processed by then.
		SwingUtilities.invokeLater(new ScrollSyncTask(this));
	}


    /**
     * Loads the help set on first use and shows its table of contents. Loading uses the class
     * loader of this class, found by name and cached in guiffyClass. A failure prints a message
     * and returns, leaving guiffyHS null so the next call tries again.
     */
    public final void showHelpContents() {

        if ( guiffyHS == null ) {
            try {
                ClassLoader loader =
                    ( guiffyClass != null? 
                      guiffyClass :  
                      ( guiffyClass = classForName( "Guiffy" ) ) ).
                      getClassLoader();
                // The .hs file is looked up as a classpath resource next to this class.
                guiffyHS = new HelpSet( loader, getClass().getResource( "help/GuiffyHelp.hs" ) );
            }
            catch ( java.lang.Exception ee ) {
                System.err.println( "Help Set help/GuiffyHelp not found" );
                return;
            }
            catch ( ExceptionInInitializerError ee ) {
                System.err.println( "initialization error:" );
                ee.getException().printStackTrace();
                return;
            }
            guiffyHB = guiffyHS.createHelpBroker();
        }

        guiffyHB.setCurrentView( "TOC" );
        guiffyHB.setDisplayed( true );
    }
    

    /**
     * Copies from the first source that applies: the merge area if it is shown, focused and has a
     * selection; otherwise centerArea in the in-line view, whatever its focus or selection;
     * otherwise whichever side area has focus and a selection. If none applies, nothing is copied.
     */
    public final void copySelection() {  

        if ( mainSplitPane.isVisible() == true && 
             mergeArea.hasFocus() == true && 
             mergeArea.getSelectionStart() != 
             mergeArea.getSelectionEnd() ) {
            mergeArea.copy();  
            return;
        }  

        if ( !sideBySideMode ) {
            centerArea.copy();
        }
        else {

            if ( leftArea.getSelectionStart() != 
                 leftArea.getSelectionEnd() && 
                 leftArea.hasFocus() == true ) {
                leftArea.copy();  
                return;
            }

            if ( rightArea.getSelectionStart() != 
                 rightArea.getSelectionEnd() && 
                 rightArea.hasFocus() == true ) {
                rightArea.copy();  
                return;
            }
        }
    }  


    /**
     * Cut works only in the editable merge area, under the same conditions as the merge case of
     * copySelection; otherwise nothing happens.
     */
    public final void cutSelection() {

        if ( mainSplitPane.isVisible() == true && 
             mergeArea.hasFocus() == true && 
             mergeArea.getSelectionStart() != 
             mergeArea.getSelectionEnd() ) {
            mergeArea.cut(); 
        }  
    }


    /**
     * Runs a directory comparison restricted to the filter at currentFilterIndex. Index 0 is never turned
     * into a filter, here or in chooseDirectories, so currentFilterIndex 0 lists every file.
     */
    public final void compareDirectories() {
        // extensionParts holds at most 50 extensions per filter.
        String filterExtension = null;
        String[] extensionParts = new String[50];
        int startIndex =        0;
        int dotIndex =          0;
        int partCount = 0;
        
        // While currentFilter is non-null, writeDirectoryListing lists through
        // ExtensionFilenameFilter. It is cleared again once the run ends.
        if ( currentFilter == null && currentFilterIndex > 0 ) {
            currentFilter = 
                (String) filterNames.elementAt( currentFilterIndex );
            filterExtension = 
                (String) filterExtensions.elementAt( currentFilterIndex );
            startIndex = 0;
            partCount = 0;
    
            // split the extension list at each '.'
            do {
                dotIndex =   
                    filterExtension.indexOf( '.',startIndex );
                startIndex = 
                    filterExtension.indexOf( '.',dotIndex + 1 );
                if ( startIndex > 0 )
                    extensionParts[ partCount ] = 
                        filterExtension.substring
                        ( dotIndex, startIndex - 1 );
                else                       
                    extensionParts[ partCount ] = 
                        filterExtension.substring
                        ( dotIndex );
                ++partCount;
            }
            while ( startIndex >= 0 );           
                       
            // currentFilterExtensions receives one dot-prefixed extension per entry.
            currentFilterExtensions = new String[partCount];
            for (int i = 0; i < partCount; ++i) 
                currentFilterExtensions[i] = extensionParts[i]; 
        }
 
        // Runs with the filter set above, or with whatever currentFilter already held.
        runDirectoryComparison();  
        currentFilter = null;
    }

 
    
    /**
     * Writes a listing of each folder to gfd.lis and gsd.lis in the working directory and compares
     * the two listings through runCompare in directory mode. Then it derives the counts for the
     * status message. If a listing file cannot be created, an error dialog is shown and nothing is
     * compared.
     */
    public final void runDirectoryComparison() {
        FileOutputStream leftFileB = null;
        try {
             leftFileB = new FileOutputStream("gfd.lis");
        }
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(mainFrame,
            ioe.getClass().getName() + ": " + ioe.getMessage(),
            "Guiffy Error 011",
            JOptionPane.ERROR_MESSAGE);
            return;
        }  
        // Closing this PrintStream closes the file stream too, so the listing is complete on disk
        // before runCompare reads it.
        PrintStream leftFileOS = 
            new PrintStream(leftFileB); 
        // leftDirRoot and rightDirRoot must be set before listing, because writeDirectoryListing measures
        // subdirectory prefixes against them.
        leftDirRoot = new File(leftDirPath);
        leftDirNames = new Vector(10, 100);
        writeDirectoryListing(leftDirRoot, leftFileOS, true);
        leftFileOS.flush();
        leftFileOS.close();
                
        FileOutputStream rightFileB = null;
        try {
             rightFileB = new FileOutputStream("gsd.lis");
        }
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(mainFrame,
            ioe.getClass().getName() + ": " + ioe.getMessage(),
            "Guiffy Error 012",
            JOptionPane.ERROR_MESSAGE);
            return;
        }  
        PrintStream rightFileOS = 
            new PrintStream(rightFileB); 
        rightDirRoot = new File(rightDirPath);	
        rightDirNames = new Vector(10, 100);
        writeDirectoryListing(rightDirRoot, rightFileOS, false);
        rightFileOS.flush();
        rightFileOS.close();
  
        // directoryMode must be true before runCompare, which then reads the listing files instead
        // of firstFilePath and secondFilePath.
        directoryMode = true;      
        runCompare(); 
        differentFileCount = 0;
        leftOnlyNameCount = 0;
        String leftName;
        
        // leftOnlyNameCount drops by one for every equal name found in rightDirNames. After leftDirNames.size()
        // is added, it holds the number of left names with no right match. Example: left {a, b, c}
        // and right {b, c, d} give 3 - 2 = 1. Names are compared without paths, across all
        // recursion levels.
        for ( int i = 0; i < leftDirNames.size(); ++i) { 
            leftName = (String)leftDirNames.elementAt(i);
            for ( int j = 0; j < rightDirNames.size(); ++j) {
                if (leftName.equals((String)(rightDirNames.elementAt(j))))
                    --leftOnlyNameCount;
            }
        }
        
        leftOnlyNameCount = leftOnlyNameCount + leftDirNames.size();
        // differentFileCount must be taken from counters[3] before the next line overwrites counters[3].
        differentFileCount = Jiffy.counters[3] - leftOnlyNameCount;
        Jiffy.counters[3] = Jiffy.counters[0] - Jiffy.counters[2] - differentFileCount;
        Jiffy.counters[4] = Jiffy.counters[1] - Jiffy.counters[2] - differentFileCount;
       
        // This message replaces the status text runCompare set, because it is set afterwards.
        String finMessage =
            ResourceUtil.getString("sm_DirCompareFin");
        // The message receives counters[2], differentFileCount and the two recomputed counters, in that
        // order.
        Object[] args = {new Integer(Jiffy.counters[2]),
                         new Integer(differentFileCount),
                         new Integer(Jiffy.counters[3]),
                         new Integer(Jiffy.counters[4]) };
        statusField.setText(
            MessageFormat.format(finMessage, args));
    }

 
    /**
     * Writes one line per readable entry of curDirectory to os. It appends every name, readable or
     * not, to leftDirNames when firstSide is true and to rightDirNames otherwise. With
     * includeSubfolders set it descends depth first, and each directory's line comes before its
     * contents.
     */
    public final void writeDirectoryListing
        (File  curDirectory, PrintStream os, boolean firstSide) {
        String fileNames[] = null;
        
        if ( currentFilter == null ) {
            fileNames = curDirectory.list(); 
        }
        else {
            fileNames = 
                curDirectory.list(new ExtensionFilenameFilter()); 
        } 
        // Sorting gives both listings the same name order, so the line comparison meets equal
        // names at matching places.
        ResourceUtil.sortStrings(fileNames);  
        // Names are recorded before the existence and readability checks below, so entries skipped
        // there still count in leftDirNames or rightDirNames.
        for (int i = 0; i < fileNames.length; ++i)  
        {  
            if (firstSide)  
                leftDirNames.addElement(new String(fileNames[i])); 
            else
                rightDirNames.addElement(new String(fileNames[i])); 
        }
        
        // Each line is the size right-aligned in 12 columns or "   <DIR>    ", a space, the
        // modification time, a space, the path below the root and the name. Example: a file of
        // 1234 bytes gives seven blanks followed by "1,234".
        DateFormat dateFormat =
            new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        NumberFormat sizeFormat =
            new DecimalFormat("###,###,##0");

        String blanks = "                             ";
        String sizeOrPath = new String();
        String linePrefix = new String();
     
        for (int i = 0; i < fileNames.length; ++i)  
        {
            File entryFile = 
                new File(curDirectory, fileNames[i]);
            
            if ( entryFile.exists() != true    )
                continue;
            
            if ( entryFile.canRead() != true    )
                continue;  
            
            if (entryFile.isDirectory()) {
                sizeOrPath = "   <DIR>    ";
            }
            else {
                sizeOrPath = sizeFormat.format(entryFile.length());
                // The padding takes formatted sizes of up to 12 chars, which covers sizes below
                // 1,000,000,000 bytes.
                sizeOrPath = blanks.substring(sizeOrPath.length(), 12) + sizeOrPath;
            }
 
            linePrefix = sizeOrPath + " " + dateFormat.format(new Date(entryFile.lastModified())) + " ";

            // Entries below the root get the rest of their folder's path plus a separator before
            // the name. Example: root /a and folder /a/b put "/b/" before the name. Entries of the
            // root itself get no prefix.
            if (firstSide == true) {
                if ( leftDirRoot.getPath().length() < 
                     curDirectory.getPath().length() ) {
                    sizeOrPath = curDirectory.getPath().substring(leftDirRoot.getPath().length());
                    linePrefix = linePrefix + sizeOrPath;
                    linePrefix = linePrefix + fileSeparator;
                }
            }
            else {
                if ( rightDirRoot.getPath().length() < 
                     curDirectory.getPath().length() ) {
                    sizeOrPath = curDirectory.getPath().substring(rightDirRoot.getPath().length());
                    linePrefix = linePrefix + sizeOrPath;
                    linePrefix = linePrefix + fileSeparator; 
                }
            }

            os.println(linePrefix + fileNames[i]); 
              
            // Depth first: a directory's contents follow its own line and keep the same side flag.
            if ( includeSubfolders && entryFile.isDirectory() ) {
                if (firstSide == true) 
                    writeDirectoryListing(entryFile, os, true);
                else 
                    writeDirectoryListing(entryFile, os, false);
            } 
        }
    }             
             

    /**
     * Asks for two folders with the file type filters offered, remembers the chosen folders,
     * updates and saves the recent directories, and runs the comparison. A cancel, or an approval
     * with no selection, at either step sets a status message and returns.
     */
    public final void chooseDirectories() {
        int startIndex =        0;
        int dotIndex =          0;
        String title = null;
        String extension = null;
        String[] extensionParts = new String[50];
        int partCount = 0;
        
        if ( DC1 == null ) {
            DC1 = new FileChooserDialog();
        }
        else {
            DC1.reset();
        }    
           
        // currentFilter is cleared before the dialogs, so the comparison started at the end lists
        // every file.
        currentFilter = null;
        DC1.setMultiSelectionEnabled(false);
        DC1.setDialogTitle( ResourceUtil.
                            getString("fd_Open1dir.title") );
        // Only directories can be picked in either chooser.
        DC1.setFileSelectionMode2( JFileChooser.DIRECTORIES_ONLY );
        
        if (firstDirChooserDir != null) 
            DC1.setInitialFile(firstDirChooserDir);
            
        if (chooserSize != null) 
            DC1.setPreferredSize2(chooserSize);
        
        DC1.setFileFilter2(DC1.getAllFilesFilter());
        DC1.resetChoosableFileFilters2();
        int filterCount = filterNames.size();
        // Filters start at index 1, which leaves index 0 to the chooser's default filter. Each
        // extension part loses its leading dot for addExtension, and the description reads "title
        // (extensions)". The filter at currentFilterIndex is preselected, or the default one when currentFilterIndex
        // is 0.
        for ( int i = 1; i < filterCount; ++i ) {
            title = (String) filterNames.elementAt( i );
            extension = 
                (String) filterExtensions.elementAt( i );
            startIndex = 0;
            partCount = 0;
    
            do {
                dotIndex =   extension.indexOf( '.', startIndex );
                startIndex = extension.indexOf( '.',dotIndex + 1 );
                if ( startIndex > 0 )
                    extensionParts[ partCount ] = 
                        extension.substring( dotIndex, startIndex - 1 );
                else                       
                    extensionParts[ partCount ] = 
                        extension.substring( dotIndex );
                ++partCount;
            }
            while ( startIndex >= 0 );
            ExtensionFileFilter leftFilter = 
                new ExtensionFileFilter();

            for ( int g = 0; g < partCount; ++g ) {
                leftFilter.addExtension( 
                    extensionParts[ g ].substring( 1 ) );
            }
            leftFilter.setDescription( 
                title + " (" + extension + ")" );
            DC1.addChoosableFileFilter( leftFilter );
            if ( i == currentFilterIndex ) 
                DC1.setFileFilter2( leftFilter );
        }
        if ( currentFilterIndex == 0 ) 
            DC1.setFileFilter2
                (DC1.getAllFilesFilter());
 
        if ( DC1.
             showOpenDialog(mainFrame) != 
             JFileChooser.APPROVE_OPTION ) {
            statusField.setText( ResourceUtil.
                                 getString("sm_Open1dirCanc") );
            return;
        }
        
        if (DC1.getSelectedFile() == null) {
            statusField.setText( ResourceUtil.
                                 getString("sm_Open1dirMiss") );
            return;
        }
         
        // leftDirPath is kept from the first dialog even if the second dialog is cancelled.
        leftDirPath = DC1.
            getSelectedFile().getPath();
        // chooserSize carries the first dialog's size over to the second dialog and to later
        // dialogs.
        chooserSize = DC1.getPaneSize();
        firstDirChooserDir = 
            DC1.getCurrentDirectory2();
        
        // The second chooser is built anew each time, starting in secondDirChooserDir when that is
        // known.
        if (secondDirChooserDir != null) 
            DC2 = new FileChooserDialog
                ( secondDirChooserDir.getPath() );
        else
            DC2 = new FileChooserDialog();
        
        DC2.setDialogTitle( ResourceUtil.
                            getString("fd_Open2dir.title") );
        DC2.setMultiSelectionEnabled(false);
        DC2.setFileSelectionMode2(JFileChooser.DIRECTORIES_ONLY);
        DC2.setPreferredSize2(chooserSize);
   
        if (secondDirChooserDir != null)
            DC2.setInitialFile(secondDirChooserDir);           
        else
            DC2.setInitialFile(firstDirChooserDir);
            
        DC2.setFileFilter2(DC2.getAllFilesFilter());
        DC2.resetChoosableFileFilters2();
        int filterCount1 = filterNames.size();
        for ( int i = 1; i < filterCount1; ++i ) {
            title = (String) filterNames.elementAt( i );
            extension = 
                (String) filterExtensions.elementAt( i );
            startIndex = 0;
            partCount = 0;
    
            do {
                dotIndex =   extension.
                    indexOf( '.',startIndex );
                startIndex = extension.
                    indexOf( '.',dotIndex + 1 );
                if ( startIndex > 0 )
                    extensionParts[ partCount ] = 
                        extension.substring
                        ( dotIndex, startIndex - 1 );
                else                       
                    extensionParts[ partCount ] = 
                        extension.substring( dotIndex );
                ++partCount;
            }
            while ( startIndex >= 0 );
            ExtensionFileFilter rightFilter = 
                new ExtensionFileFilter();

            for ( int g = 0; g < partCount; ++g ) {
                rightFilter.addExtension
                    ( extensionParts[ g ].substring( 1 ) );
            }
            rightFilter.setDescription
                ( title + " (" + extension + ")" );
            DC2.addChoosableFileFilter( rightFilter );
            if ( currentFilter != null && 
                 currentFilter.equals
                 ( rightFilter.getDescription() ) ) {
                DC2.setFileFilter2( rightFilter );
            }
        }
 
        // The second chooser proposes a folder with the same name as the first pick, inside the
        // last second folder or, when there is none, inside the first chooser's folder.
        File proposedDir = null;
        if (secondDirChooserDir != null)
            proposedDir = new File( secondDirChooserDir,
                              DC1.getSelectedFile().getName() );
        else
            proposedDir = new File( firstDirChooserDir,
                              DC1.getSelectedFile().getName() );
 
        DC2.setSelectedFile(proposedDir);
        if (DC2.showOpenDialog( mainFrame ) != 
            JFileChooser.APPROVE_OPTION) {
            statusField.setText( ResourceUtil.
                                 getString("sm_Open2dirCanc") );
            return;
        }
        
        if (DC2.getSelectedFile() == null) {
            statusField.setText( ResourceUtil.
                                 getString("sm_Open2dirMiss") );
            return;
        }
                    
        rightDirPath = 
            DC2.getSelectedFile().getPath();
        // firstDirChooserDir and secondDirChooserDir seed the dialogs on the next call. Recents are saved and
        // the menu rebuilt before the comparison runs.
        addRecentDirectory(leftDirPath, rightDirPath);
        firstDirChooserDir = 
            DC1.getCurrentDirectory2();
        secondDirChooserDir = 
            DC2.getCurrentDirectory2();        	
        chooserSize = DC2.getPaneSize();

        saveRecents();
        buildRecentDirectoryMenu();
        statusField.setText( ResourceUtil.
                             getString("sm_CompareDirsOpn") );
        fileDirCompare.setEnabled(true);
        // runDirectoryComparison uses the leftDirPath and rightDirPath set above.
        runDirectoryComparison();
    }



    /**
     * Disposes the frame and ends the process with status 0. Nothing is saved here, neither
     * settings nor an unsaved merge.
     */
    public final void exitApplication() {
        mainFrame.dispose();
        System.exit(0);
    }
    
    
    /**
     * Reruns a file comparison with the current paths. directoryMode is cleared first, because
     * runCompare reads it.
     */
    public final void compareFiles() {
        directoryMode = false;
        runCompare();
    }

    /**
     * The dialog is non-modal, so the views stay usable while it is open.
     */
    public final void showFindDialog() {
        if ( findDialog == null ) {
            findDialog =
                new FindDialog( mainFrame, false );
        }
        findDialog.showCentered();
    }
    
    
    /**
     * Shows the modal font dialog, applies the fonts it returns to the areas and styles, and
     * redraws the current layout.
     */
    public final void showFontDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        firstHeaderButton.paintImmediately(0, 0,
            firstHeaderButton.getWidth(), firstHeaderButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        // The dialog is created once and reused. The current fonts and colors are loaded into it
        // before showDialog, but only the fonts are read back.
        if ( fontDialog == null )
            fontDialog = new FontDialog( mainFrame, true );
              fontDialog.Current_matchFont = matchFont;
              fontDialog.Current_inserFont = insertFont;
              fontDialog.Current_deletFont = deleteFont;
              fontDialog.Current_BackgrondColor = backgroundColor;
              fontDialog.Current_matchForeColor = matchColor;
              fontDialog.Current_inserForeColor = insertColor;
              fontDialog.Current_deletForeColor = deleteColor;

              fontDialog.showDialog();
              matchFont = fontDialog.Current_matchFont ;
              insertFont = fontDialog.Current_inserFont ;
              deleteFont = fontDialog.Current_deletFont;

            // applyFonts pushes the new fonts into the areas and styles before the view method
            // recalculates the scroll steps from matchFont.
            applyFonts();
            if ( !sideBySideMode )
                showSingleView();
            else if ( !horizontalSplit )
                showTopBottomView();
            else showLeftRightView();
    }


    /**
     * Shows the file types dialog modally and then throws it away.
     */
    public final void showFileTypesDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        firstHeaderButton.paintImmediately(0, 0,
            firstHeaderButton.getWidth(), firstHeaderButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight()); 

        if ( filetypesDialog == null )
            filetypesDialog = new FileTypesDialog( mainFrame, true );
        filetypesDialog.showCentered();
        // Cancel leaves the lists as they were edited, so the next show builds the dialog anew
        // from the types that OK saved.
        filetypesDialog.dispose();
        filetypesDialog = null;
    }


    /**
     * Top-and-bottom view. The split is JSplitPane.VERTICAL_SPLIT, so the left text sits above the
     * right one, split at half height.
     */
    public final void showTopBottomView() {

        paintImmediately(0, 0, getWidth(), getHeight());
        
        if ( mainSplitPane.isVisible() == true )
            mainSplitPane.paintImmediately(0, 0,
                mainSplitPane.getWidth(), mainSplitPane.getHeight());

        firstHeaderButton.paintImmediately(0, 0,
            firstHeaderButton.getWidth(), firstHeaderButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        // VERTICAL_SPLIT stacks leftScroll above rightScroll, with the normal divider width.
        setOrientation(JSplitPane.VERTICAL_SPLIT);
        setDividerSize(Divider_Size);
        setDividerLocation(0.5);

        setLeftComponent(leftScroll);
        setRightComponent(rightScroll);

        // When sideViewLoaded is false, the panes are refilled from leftText and rightText up to
        // leftLength and rightLength, and the meters get the line counts and diff blocks again.
        // sideViewLoaded is set true here, so the scroll position below then comes from sideBySideScrollBar.
        if (!sideViewLoaded) {
            leftArea.setText(new String(leftText, 0, leftLength));
            rightArea.setText(new String(rightText, 0, rightLength));
            leftCursor = -1;
            rightCursor = -1;
            leftArea.setBackground(backgroundColor);
            rightArea.setBackground(backgroundColor);
            rebuildPositionIndex();
            sideViewLoaded = true;
            leftMeter.numoflines = leftLineCount;
            rightMeter.numoflines = rightLineCount;
            leftMeter.Dif_Blocks = leftDiffBlocks;
            rightMeter.Dif_Blocks = rightDiffBlocks;
        }

        // The wait cursor stays while fonts and layout are updated.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        sideBySideScrollBar.setVisible(true);
        centerScrollBar.setVisible(false);
        applyFonts();
        StyleConstants.setForeground(matchStyle, matchColor);
        StyleConstants.setForeground(insertStyle, insertColor);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        // The scroll step is one matchFont line, set after the fonts have been applied.
        FontMetrics fm = getFontMetrics(matchFont);

        // With the merge pane visible, it is laid out alone (HORIZONTAL_SPLIT, no divider). The
        // meters take the side-by-side scroll bar's width, and centerMeter gets zero height.
        if ( mainSplitPane.isVisible() == true ) {
            mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            mainSplitPane.setDividerSize(0);
        
            mainSplitPane.setLeftComponent(mergeScrollPane);
            mainSplitPane.setRightComponent(null);
        
            int scrollBarWidth = sideBySideScrollBar.getWidth();
            centerMeter.setSize(new Dimension(scrollBarWidth, 0));
            leftMeter.setSize(new Dimension(scrollBarWidth, sideBySideScrollBar.getHeight()));
            rightMeter.setSize(new Dimension(scrollBarWidth, sideBySideScrollBar.getHeight()));
            invalidate();
            validate();
        }
        
        centerMeter.setBackground(backgroundColor);
        centerMeter.setForeground(insertColor);
        centerMeter.Del_Color = deleteColor;
        leftMeter.setBackground(backgroundColor);
        leftMeter.setForeground(deleteColor);
        rightMeter.setBackground(backgroundColor);
        rightMeter.setForeground(insertColor);
        centerMeter.setVisible(false);
        leftMeter.setVisible(true);
        rightMeter.setVisible(true);

        // The scroll position must be read before sideBySideMode is forced true below.
        // blockDivisor is 2 when scrollValue comes from centerScrollBar in single view, and 1
        // otherwise.
        int scrollValue = 0;
        int blockDivisor = 1;
        if (sideBySideMode && sideViewLoaded) {
            scrollValue = sideBySideScrollBar.getValue();
        }
        if (!sideBySideMode && centerViewLoaded) {
            scrollValue = centerScrollBar.getValue();
            blockDivisor = 2;
        }
        // sideBySideMode is set only after the old scroll position has been read.
        sideBySideMode = true;
        horizontalSplit = false;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(true);
        viewHori.setEnabled(false);
        viewToge.setEnabled(true);
        sideBySideScrollBar.setUnitIncrement(fm.getHeight());
        // The scroll position is applied later on the event thread, after the layout changes above
        // have taken effect.
        SwingUtilities.invokeLater(new TopBottomViewScrollTask(this, blockDivisor, scrollValue));
    }


    /**
     * Shows the modal ignore options dialog and reruns the comparison only when either flag
     * changed.
     */
    public final void showIgnoreDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        firstHeaderButton.paintImmediately(0, 0,
            firstHeaderButton.getWidth(), firstHeaderButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        boolean oldIgnoreWhitespace = ignoreWhitespace;
        boolean oldIgnoreCase = ignoreCase;

        if ( ignoDialog == null )
            ignoDialog = new IgnoreDialog( mainFrame, true );
        
        // Jiffy gets ignoreCase as its case flag and ignoreWhitespace as its white space flag, as
        // -c and -i set them, so each box is mapped to the flag that does what its label says.
        ignoDialog.Current_Case = ignoreCase;
        ignoDialog.Current_Whit = ignoreWhitespace;
        ignoDialog.showWithSettings();
        ignoreCase = ignoDialog.Current_Case;
        ignoreWhitespace = ignoDialog.Current_Whit;

        // Before any comparison runCompare finds no paths and returns after clearing the views.
        if (ignoreWhitespace != oldIgnoreWhitespace || ignoreCase != oldIgnoreCase)
            runCompare();
            
    }

  /**
   * Same loading as showHelpContents, then shows the index view.
   */
  public final void showHelpIndex()
    {if (guiffyHS == null)
       {String hsName = "help/GuiffyHelp";
        try
          {ClassLoader loader;
           if (guiffyClass != null)
            loader = guiffyClass.getClassLoader();
           else
            loader = (guiffyClass = classForName("Guiffy")).getClassLoader();

           guiffyHS = new HelpSet(loader, getClass().getResource(hsName+".hs"));

         }

        catch (Exception ee)
         {System.err.println("Help Set " + hsName + " not found");
          return;
         }
        catch (ExceptionInInitializerError ie)
         {System.err.println("initialization error:");
          ie.getException().printStackTrace();
          return;
         }

        guiffyHB = guiffyHS.createHelpBroker();
       }

      guiffyHB.setCurrentView("Index");
      guiffyHB.setDisplayed(true);
    }

  /**
   * Builds a two-way merge. A Jiffy thread writes the merge report of the two files into a pipe,
   * the text is loaded into mergeArea, a Position is recorded for each conflict block, and the
   * first conflict is announced and highlighted. The merge pane is shown and sized on first use,
   * and the undo history starts empty after the load.
   */
  public final void buildMergeView()
    {int width;
     int height;
     paintImmediately(0,0,getWidth(),getHeight());
     firstHeaderButton.paintImmediately(0,0,firstHeaderButton.getWidth(),firstHeaderButton.getHeight());
     guiftbar.paintImmediately(0,0,guiftbar.getWidth(),guiftbar.getHeight());
     guiffbar.paintImmediately(0,0,guiffbar.getWidth(),guiffbar.getHeight());
     if (mainSplitPane.isVisible())
      mainSplitPane.paintImmediately(0,0,mainSplitPane.getWidth(),mainSplitPane.getHeight());

     // Save, cut and paste become available once there is merge text to edit.
     fileSaveMerg.setEnabled(true);
     editCut.setEnabled(true);
     editPaste.setEnabled(true);

     takeFirstButton.setForeground(deleteColor);
     takeSecondButton.setForeground(insertColor);
     mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     boolean caseSensitive = !(ignoreCase);
     progressBar.setString(ResourceUtil.getString("sm_BuildMergeFileProgress"));
     int totalRead = 0;
     width = statusField.getWidth();
     height = statusField.getHeight();
     // Same swap as in runCompare: the progress bar takes the status field's cell while the pipe
     // is read.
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
     // Started only after both pipe ends are connected. caseSensitive is off when case is
     // ignored.
     new Jiffy(firstFilePath,secondFilePath,pipeOut,false,false,false,false,ignoreWhitespace,caseSensitive,false,false,1).start();
     int charRead = 0;
     StringBuffer inputChars = new StringBuffer();
     int savePos = 0;
     try
      {char[] cbuf = new char[4096];
       while ((charRead = pipeIn.read(cbuf)) != -1)
        {inputChars.append(cbuf,0,charRead);
         totalRead = totalRead+charRead;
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
     // totalRead counts every character read, so the array matches the buffer length.
     mergedChars = new char[totalRead];
     final SimpleAttributeSet attrs = new SimpleAttributeSet();
     statusField.setText(ResourceUtil.getString("sm_BuildMergeViewProgress"));
     mainFrame.getContentPane().remove(progressBar); // show status line
     gbl.setConstraints(statusField, JifStatusgbc);
     mainFrame.getContentPane().add(statusField);
     statusField.paintImmediately(0,0,width,height);
     // Copies the report into mergedChars one char at a time.
     for (v = 0; v < totalRead; v++)
      {char iChar = inputChars.charAt(v);
       mergedChars[x++] = iChar;
      }
     mergedLength = x;  // same value as totalRead
     // On first show the merge pane gets half this pane's height less one text line, and the
     // meters get the rest. Example: a height of 600 and a 15-pixel line give a 285-pixel merge
     // pane and 315-pixel meters.
     Dimension mergePaneSize = mainSplitPane.getSize();
     if (!(mainSplitPane.isVisible()))
      {int totalHeight = getHeight();
       width = getWidth();
       height = getFontMetrics(matchFont).getHeight();
       mergePaneSize = new Dimension(width,(totalHeight/2)-height);
       mainSplitPane.setVisible(true);

       int scrollBarWidth = sideBySideScrollBar.getWidth();
       // In single view the in-line scroll bar sets the meter width.
       if (! sideBySideMode)
        {scrollBarWidth = centerScrollBar.getWidth();
        }

       centerMeter.setSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));
       leftMeter.setSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));
       rightMeter.setSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));
       centerMeter.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));
       leftMeter.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));
       rightMeter.setPreferredSize(new Dimension(scrollBarWidth, totalHeight-mergePaneSize.height));

       mergeButtonPanel.setVisible(true);
       mainFrame.invalidate();
       mainFrame.validate();
       mainSplitPane.paintImmediately(0,0,width,mergePaneSize.height);
      }
     mergeArea.setBackground(backgroundColor);
     // A merge built again drops the listener and the edits of the one before, so neither the
     // new text nor the next edits are recorded twice.
     mergeArea.getDocument().removeUndoableEditListener(undoHandler);
     undo.discardAllEdits();
     mergeArea.setText(new String(mergedChars,0,mergedLength));
     mergeCursor = -1;
     statusField.setText(ResourceUtil.getString("sm_SetMergeAttrProgress"));
     statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());
     // charWidth and the line height used below come from matchFont.
     FontMetrics segFontMetrics = getFontMetrics(matchFont);
     charWidth = segFontMetrics.charWidth('0');
     // mergeDocument is taken from the area after setText, so the conflict Positions and all later
     // edits refer to the loaded text.
     mergeDocument = mergeArea.getDocument();
     boolean newLine = true;
     lineStart = 0;
     mergeMaxLineLength = 0;
     boolean inTag = false;
     // At each line start a '<' or '>' opens a block and records its Position, and only a line
     // starting with a space closes the block; other first chars leave the state unchanged.
     // Example: lines starting '<', '<', '>' and a space give one conflict, at the first line.
     if (conflictPositions.size() > 0)
      conflictPositions.removeAllElements();
     // record the position of each line that starts a '<' or '>' conflict block
     for (x = 0; x < mergedLength; x++)
      {if (x>0)
        {newLine = false;
         if (mergedChars[x-1] == newlineChar)
          {newLine = true;
           if (mergeMaxLineLength < x-lineStart) mergeMaxLineLength = x-lineStart;
           lineStart = x;
          }
        }
       if (newLine)
        {
         if ((mergedChars[x] == '<') && (inTag == false))
          {inTag = true;
           try {
               // Swing Positions follow later inserts and removes, so these offsets stay valid
               // while resolveConflict edits the document.
               conflictPositions.addElement(mergeDocument.createPosition(x));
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
               conflictPositions.addElement(mergeDocument.createPosition(x));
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
     // The current layout is redrawn so that the merge pane and the meters fit together.
     statusField.setText(ResourceUtil.getString("sm_MergeReady"));
     if (! sideBySideMode)
      {showSingleView();}
     else
      {if (! horizontalSplit)
         {showTopBottomView();}
       else
         {showLeftRightView();}
      }
     // The undo listener is attached only after the text is in place, so loading the merge cannot
     // be undone.
     mergeDocument.addUndoableEditListener(undoHandler);
     editUndo.setEnabled(false);
     editRedo.setEnabled(false);

     // The conflict and difference cursors restart. With centerDiffIndex and sideBySideDiffIndex
     // at -1, the next step lands on the first difference.
     skipToQuestionLabels = false;
     conflictIndex = 0;
     centerDiffIndex = -1;
     sideBySideDiffIndex = -1;
     if (conflictPositions.size() > 0)
      {Merge_Is_Dirty = true;
       statusField.setText(MessageFormat.format(ResourceUtil.getString("sm_MergeAt"),
       new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())}));
       // The walk counts line separators from the first conflict to find the position one screen
       // below it, a screen being the merge pane height in lines less 4. Example: a 300-pixel pane
       // and a 15-pixel line give 16 lines.
       int conflictPos = ((Position)(conflictPositions.elementAt(0))).getOffset();
       final int charHeight = segFontMetrics.getHeight();
       int pageLines = (mergePaneSize.height/charHeight)-4;
       if (pageLines < 0)
        pageLines = 0;
       String dChar = null;
       int tPos = conflictPos;
       while (pageLines > 0)
        {try
          {dChar = mergeDocument.getText(tPos,1);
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
       final int pageBelowPos = tPos;

       dChar = null;
       try {dChar = mergeDocument.getText(conflictPos,1);}
       catch (BadLocationException ex) {System.err.println("Merge exception:2");};
       final FontMetrics overMetrics = getFontMetrics(insertFont);
       Color b = null;
       // The conflict is marked in insertColor when its block starts with '>' and in deleteColor
       // otherwise.
       if (dChar.startsWith(">"))
        {b = insertColor;}
       else
        {b = deleteColor;}
       final Color conflictColor = b;
       final int caPos = conflictPos;

       // HighlightStartTask runs on the event thread with the position one screen below, the
       // color, the conflict offset and the insert font metrics.
       SwingUtilities.invokeLater(new HighlightStartTask(pageBelowPos, conflictColor, caPos, overMetrics, this));
      }
    }

  /**
   * Resolves the conflict block at conflictIndex, then moves to the next one. inLeft=true,
   * inRight=false keeps the left lines; false/true keeps the right lines; false/false keeps both.
   * true/true leaves the text unchanged and only advances. Each scan walks the block line by line
   * and stops at a line starting with a space or at the end of the document.
   */
  public final void resolveConflict()
    {int conflictPos = -1;

     // With no conflicts, conflictPos stays -1, so no scan runs and the advance step below is
     // skipped as well.
     if (conflictPositions.size() > 0)
      {conflictPos = ((Position)(conflictPositions.elementAt(conflictIndex))).getOffset();
      }
     // Each scan below handles one line per pass and reads the line's first char at conflictPos. A
     // char that cannot be read, at the end of the document, ends the scan.
     String dChar;
     // take left: '<' markers become '{', '>' lines are removed
     if (inLeft && (! inRight))
      {leftScan:
       while (conflictPos > -1)
        {dChar = null;
         try {dChar = mergeDocument.getText(conflictPos,1);}
         catch (Exception ex)
          {break;}
         // A line starting with a space is the first unmarked line after the block, so the scan
         // stops there.
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {try
            {mergeDocument.remove(conflictPos,1);
             mergeDocument.insertString(conflictPos,"{",deleteStyle);
            }
           catch (Exception ex) {break;}
          }
         // A '>' line is removed one char at a time until its line separator sits at conflictPos.
         // The separator is then removed too, so the next line starts at conflictPos and the pass
         // repeats without advancing.
         if (dChar.startsWith(">"))
          {do
            {if (conflictPos > -1)
              {try
                {mergeDocument.remove(conflictPos,1);
                 dChar = mergeDocument.getText(conflictPos,1);
                }
               catch (Exception ex) {continue leftScan;}
              }
             else continue leftScan;
            }
           while (! dChar.startsWith(lineSeparator));
           // The separator is removed only when a char follows it. At the end of the document the
           // read throws, and the pass repeats with the separator still in place.
           try
            {dChar = mergeDocument.getText(conflictPos+1,1);
             mergeDocument.remove(conflictPos,1);
             continue;
            }
           catch (Exception ex) {continue;}
          }
         // A kept line is skipped by walking to its separator and then one char past it.
         do
          {if (conflictPos > -1)
            {conflictPos++;
             try {dChar = mergeDocument.getText(conflictPos,1);}
             catch (Exception ex) {continue leftScan;}
            }
           else continue leftScan;
          }
         while (! dChar.startsWith(lineSeparator));
         conflictPos++;
        }
      }
     // take right: '<' lines are removed, '>' markers become '}'
     if ((! inLeft) && inRight)
      {rightScan:
       while (conflictPos > -1)
        {dChar = null;
         // Take right mirrors take left: '<' lines are removed whole, and '>' markers become '}'
         // in insertStyle.
         try {dChar = mergeDocument.getText(conflictPos,1);}
         catch (Exception ex)
          {break;}
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {do
            {if (conflictPos > -1)
              {try
                {mergeDocument.remove(conflictPos,1);
                 dChar = mergeDocument.getText(conflictPos,1);
                }
               catch (Exception ex) {continue rightScan;}
              }
             else continue rightScan;
            }
           while (! dChar.startsWith(lineSeparator));
           // Here the separator is removed before the next char is read, so it goes even at the
           // end of the document.
           try
            {mergeDocument.remove(conflictPos,1);
             dChar = mergeDocument.getText(conflictPos,1);
             continue;
            }
           catch (Exception ex) {continue;}
          }
         else if (dChar.startsWith(">"))
          {try
            {mergeDocument.remove(conflictPos,1);
             mergeDocument.insertString(conflictPos,"}",insertStyle);
            }
           catch (Exception ex) {break;}
          }
         do
          {if (conflictPos > -1)
            {conflictPos++;
             try {dChar = mergeDocument.getText(conflictPos,1);}
             catch (Exception ex) {continue rightScan;}
            }
           else continue rightScan;
          }
         while (! dChar.startsWith(lineSeparator));
         conflictPos++;
        }
      }
     // take both: '<' markers become '{', '>' markers become '}'
     if ((! inLeft)&& (! inRight))
      {bothScan:
       while (conflictPos > -1)
        {dChar = null;
         // Take both only rewrites the markers, '{' for '<' and '}' for '>', and keeps every line.
         try {dChar = mergeDocument.getText(conflictPos,1);}
         catch (Exception ex)
          {break;}
         if (dChar.startsWith(" "))
          {break;}
         else if (dChar.startsWith("<"))
          {try
            {mergeDocument.remove(conflictPos,1);
             mergeDocument.insertString(conflictPos,"{",deleteStyle);
            }
           catch (Exception ex) {break;}
          }
         if (dChar.startsWith(">"))
          {try
            {mergeDocument.remove(conflictPos,1);
             mergeDocument.insertString(conflictPos,"}",insertStyle);
            }
           catch (Exception ex) {break;}
          }
         do
          {if (conflictPos > -1)
            {conflictPos++;
             try {dChar = mergeDocument.getText(conflictPos,1);}
             catch (Exception ex) {continue bothScan;}
            }
           else continue bothScan;
          }
         while (! dChar.startsWith(lineSeparator));
         conflictPos++;
        }
      }
     // The merge pane is repainted at once, so the edited block shows before the next conflict is
     // highlighted.
     mainSplitPane.paintImmediately(0,0,mainSplitPane.getWidth(),mainSplitPane.getHeight());
     // With skipToQuestionLabels set, this skips ahead to the next label starting with "?" and steps back one,
     // so the increment below lands on it. Example: index 2 with label 5 being "?" stops at 4,
     // then becomes 5. If no "?" is found, the index ends on the last conflict and the done
     // message is shown. conflictLabels must run parallel to conflictPositions.
     if (conflictPositions.size() > 0)
      {if (skipToQuestionLabels)
        {while (conflictPositions.size() > (conflictIndex+1))
          {conflictIndex++;
           if (((String)(conflictLabels.elementAt(conflictIndex))).startsWith("?"))
            {conflictIndex--; // take a step back and handle the following label
             centerDiffIndex = conflictIndex;
             sideBySideDiffIndex = conflictIndex;
             break;
            }
          }
        }
       // Moves to the next conflict, if there is one, and highlights it. On the last conflict only
       // the done message is shown, and conflictIndex stays where it is.
       if (conflictPositions.size() > (conflictIndex+1))
        {conflictIndex++;
         statusField.setText(MessageFormat.format(ResourceUtil.getString("sm_MergeAt"),new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())}));
         conflictPos = ((Position)(conflictPositions.elementAt(conflictIndex))).getOffset();
         // Here a screen is measured as the merge scroll bar's block increment over its unit
         // increment, less 4 lines. Example: 300 over 15 gives 16 lines.
         final int charHeight = mergeScrollPane.getVerticalScrollBar().getUnitIncrement();
         int pageLines = (mergeScrollPane.getVerticalScrollBar().getBlockIncrement()/charHeight)-4;
         if (pageLines < 0)
          pageLines = 0;
         String dChar2 = null;
         int tPos = conflictPos;
         while (pageLines > 0)
          {try
            {dChar2 = mergeDocument.getText(tPos,1);
            }
           catch (Exception ex)
            {break;
            }
           if (dChar2.startsWith(lineSeparator))
            {pageLines--;
            }
           tPos++;
          }
         final int pageBelowPos = tPos;

         dChar2 = null;
         try {dChar2 = mergeDocument.getText(conflictPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics2 = getFontMetrics(insertFont);
         Color b2 = null;
         if (dChar2.startsWith(">"))
          {b2 = insertColor;}
         else
          {b2 = deleteColor;}
         final Color conflictColor2 = b2;
         final int caPos = conflictPos;
         // HighlightTask runs on the event thread, after the repaint of the edits.
         SwingUtilities.invokeLater(new HighlightTask(pageBelowPos, conflictColor2, caPos, overMetrics2, this));
        }
       else
        {statusField.setText(MessageFormat.format(ResourceUtil.getString("sm_MergeDone"),
                    new Object[] {new Integer(conflictIndex+1), new Integer(conflictPositions.size())}));
        }
      }
    }

  /**
   * Steps to the next difference block of the view in use, wrapping to the first block after the
   * last, scrolls it to three lines below the top and queues its highlight. With no blocks,
   * nothing happens.
   */
  public final void scrollToNextChange()
    {int unitIncrement;
     int toPos;
     Color b3;
     final Color highlightColor;
     if (! sideBySideMode)
      {if (centerDiffBlocks.size() > 0)
        {unitIncrement = centerScrollBar.getUnitIncrement();
         centerDiffIndex++;
         // Blocks take four entries each, so index i starts at entry 4i. Example: 12 entries hold
         // 3 blocks, and index 3 wraps to 0.
         if ((centerDiffIndex * 4) >= centerDiffBlocks.size())
          {centerDiffIndex = 0;
          }
         toPos = ((Position)centerDiffBlocks.elementAt(centerDiffIndex*4)).getOffset();
         int graphicLine = (((Integer)(centerDiffBlocks.elementAt((centerDiffIndex*4)+1))).intValue()-3)*unitIncrement;
         centerScrollBar.setValue(graphicLine);

         String dChar = null;
         // The in-line Position sits at the line start, so the marker is read twice columnOffset
         // further on. '>' gives insertColor and anything else deleteColor.
         try {dChar = centerArea.getText(toPos+(columnOffset*2),1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics3 = getFontMetrics(insertFont);
         if (dChar.startsWith(">"))
          {b3 = insertColor;}
         else
          {b3 = deleteColor;}
         highlightColor = b3;
         SwingUtilities.invokeLater(new NextDiffCenterHighlight(toPos, highlightColor, overMetrics3, this));
        }
      }
     else
      {if (leftDiffBlocks.size() > 0)
        {unitIncrement = sideBySideScrollBar.getUnitIncrement();
         // sideBySideDiffIndex is also set by resolveConflict, so stepping here continues from the
         // last resolved conflict.
         sideBySideDiffIndex++;
         if ((sideBySideDiffIndex * 4) >= leftDiffBlocks.size())
          {sideBySideDiffIndex = 0;
          }
         toPos = ((Position)leftDiffBlocks.elementAt(sideBySideDiffIndex*4)).getOffset();
         int totos = ((Position)leftDiffBlocks.elementAt((sideBySideDiffIndex*4)+3)).getOffset();
         int graphicLine = ((Integer)leftDiffBlocks.elementAt((sideBySideDiffIndex*4)+1)).intValue();
         sideBySideScrollBar.setValue((graphicLine-3)*unitIncrement);
         String dChar = null;
         // The left Position sits at a '<' marker or at the start of a '|' filler line, so the
         // char read there decides the color: '<' gives deleteColor, anything else insertColor.
         try {dChar = leftArea.getText(toPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics4 = getFontMetrics(deleteFont);
         if (dChar.startsWith("<"))
          {b3 = deleteColor;}
         else
          {b3 = insertColor;}
         final Color highlightColor2 = b3;
         SwingUtilities.invokeLater(new NextDiffLeftHighlight(toPos, highlightColor2, overMetrics4, this));

         // The right area is highlighted from the group at the same index in rightDiffBlocks.
         toPos = ((Position)rightDiffBlocks.elementAt(sideBySideDiffIndex*4)).getOffset();
         int fromPos = toPos;
         try {dChar = rightArea.getText(toPos,1);}
         catch (BadLocationException ex) {};
         final FontMetrics overMetrics5 = getFontMetrics(insertFont);
         if (dChar.startsWith(">"))
          {b3 = insertColor;}
         else
          {b3 = deleteColor;}
         highlightColor = b3;
         SwingUtilities.invokeLater(new NextDiffRightHighlight(fromPos, highlightColor, overMetrics5, this));
        }
      }
    }



    /**
     * Asks for two files, checks that both exist and are readable, records the folders and the
     * chooser size, updates and saves the recent files, and runs the comparison. A cancel, an
     * empty selection or a failed check stops with a status message or an error dialog.
     */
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

        // currentFilter is cleared before the choosers are built. The first chooser preselects its
        // filter by currentFilterIndex.
        currentFilter = null;
        FC1.setMultiSelectionEnabled(false);
        FC1.setDialogTitle(ResourceUtil.getString("fd_Open1st.title"));

        if (defaultDir != null) {
            FC1.setInitialFile(defaultDir);
        }

        // chooserSize carries the last dialog size over to every chooser.
        if (chooserSize != null) {
		    FC1.setPreferredSize2(chooserSize);
        }


        // INITIALIZE FILE OPEN DIALOG BOX WITH EXTENSION FILE FILTERS LOADED
        FC1.setFileFilter2(FC1.getAllFilesFilter());
        FC1.resetChoosableFileFilters2();

        filterCnt= filterNames.size();
        // Each file type becomes an ExtensionFileFilter. The extensions are split as in
        // compareDirectories and added without their dot. Example: ".cpp .cxx .hpp .hxx" gives
        // cpp, cxx, hpp and hxx, with the description "C++ Sources (.cpp .cxx .hpp .hxx)".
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
            FC1.addChoosableFileFilter(filter);

            // currentFilterIndex selects the initial filter by its position in filterNames. A value of 0
            // leaves the default filter.
            if (i == currentFilterIndex) {
                FC1.setFileFilter2(filter);
            }
        }

        if (currentFilterIndex == 0) {
            FC1.setFileFilter2(FC1.getAllFilesFilter());
        }

        if (FC1.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_Open1stCanc"));
            return;
        }

        if (FC1.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_Open1stMiss"));
            return;
        }

        // The name and path are stored before the checks, so a rejected pick still replaces
        // firstFileName and firstFilePath.
        firstFileName= FC1.getSelectedFile().getName();
		firstFilePath = FC1.getSelectedFile().getPath();

        File faToTest= new File(firstFilePath);

        if (!faToTest.exists()) {
            JOptionPane.showMessageDialog(mainFrame, 
            			                  MessageFormat.format(ResourceUtil.getString("cd_CantFind1.text"),
            			                                       new Object[] { firstFilePath }),
            			                  ResourceUtil.getString("cd_OpenError.title"), 
            					          JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!faToTest.canRead()) {
            JOptionPane.showMessageDialog(mainFrame, 
            						      MessageFormat.format(ResourceUtil.getString("cd_CantRead1.text"),
            						                           new Object[] { firstFilePath }),
            						      ResourceUtil.getString("cd_OpenError.title"), 
            							  JOptionPane.ERROR_MESSAGE);
            return;
        }

        // defaultDir becomes the folder the first chooser ended in. It seeds the first chooser
        // next time, and the second chooser when lastOpenedDir is unset.
        defaultDir    = FC1.getCurrentDirectory2();
	    chooserSize = FC1.getPaneSize();

        if (lastOpenedDir != null) {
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

        FC2.setFileFilter2(FC2.getAllFilesFilter());
        FC2.resetChoosableFileFilters2();

        filterCnt= filterNames.size();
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
            FC2.addChoosableFileFilter(filter);

            if ((currentFilter != null)
                && (currentFilter.equals(filter.getDescription()))) {
                FC2.setFileFilter2(filter);
            }
        }

        // The second chooser proposes a file with the first file's name in the second folder.
        File faToShow = null;
        if (lastOpenedDir != null) {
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

        // As for the first file, the name and path are stored before the checks below.
        secondFileName = FC2.getSelectedFile().getName();
		secondFilePath = FC2.getSelectedFile().getPath();

        faToTest= new File(secondFilePath);

        if (!faToTest.exists()) {
            JOptionPane.showMessageDialog(mainFrame, 
            			                  MessageFormat.format(ResourceUtil.getString("cd_CantFind2.text"),
            			                                       new Object[] { secondFilePath }),
            			                  ResourceUtil.getString("cd_OpenError.title"),
            					          JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!faToTest.canRead()) {
            JOptionPane.showMessageDialog(mainFrame, 
            							  MessageFormat.format(ResourceUtil.getString("cd_CantRead2.text"),
            							                       new Object[] { secondFilePath }),
            							  ResourceUtil.getString("cd_OpenError.title"), 
            							  JOptionPane.ERROR_MESSAGE);
            return;
        }

		// The recent pair is recorded, the recents are saved and the menu is rebuilt before the
		// comparison runs.
		addRecentFile(firstFilePath, secondFilePath);

		lastOpenedDir = FC2.getCurrentDirectory2();
		chooserSize = FC2.getPaneSize();
        saveRecents();

		buildRecentFileMenu();        

        fileCompare.setEnabled(true);
		// directoryMode is cleared so that runCompare uses the chosen files.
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
        // Offsets in the in-line text skip two number fields, so the marker sits at columnOffset
        // times this factor.
        final int expandFactor = 2;
        FontMetrics fontMetrics;
   	    Color       colorToUse;
        int         offset;
        String      directionCheckChars;

        if (!sideBySideMode) {
            if (centerDiffBlocks.size() > 0) {

				final int centerIncrement     = centerScrollBar.getUnitIncrement();
												  centerDiffIndex--;
                // This steps back one difference, wrapping from the first to the last. With 12
                // entries (3 differences), index 0 becomes 2. Because centerDiffIndex starts at
                // -1, the first call lands on the last difference.
                if (centerDiffIndex < 0) centerDiffIndex= (centerDiffBlocks.size() / 4) - 1;

                offset=    ((Position) centerDiffBlocks.elementAt(centerDiffIndex * 4)).getOffset();
                int line = (Integer)   centerDiffBlocks.elementAt((centerDiffIndex * 4) + 1);

                centerScrollBar.setValue((line - 3) * centerIncrement);	// show the difference a few lines below the top

                // highlight color depends on the line's '>' or '<' marker
                directionCheckChars = null;
				try {
					    directionCheckChars = centerArea.getText(offset + (columnOffset * expandFactor), 1);
				} catch (BadLocationException blex) {}
    		    fontMetrics = getFontMetrics(insertFont);
                if (directionCheckChars.startsWith(">")) {
                    colorToUse = insertColor;
                }
                else {
                    colorToUse = deleteColor;
                }

                SwingUtilities.invokeLater(new PrevDiffCenterHighlight(offset, colorToUse, fontMetrics, this));
            }
        }
        else {
			if (leftDiffBlocks.size() > 0) {
			    final int sideBySideIncrement = sideBySideScrollBar.getUnitIncrement();
				sideBySideDiffIndex--;

				if (sideBySideDiffIndex < 0) {
				    sideBySideDiffIndex = (leftDiffBlocks.size() / 4) - 1;
				}

			    // sideBySideDiffIndex indexes both leftDiffBlocks and rightDiffBlocks. Both lists
			    // must therefore hold the same number of entries, with the differences in the same
			    // order.
			    offset =   ((Position) leftDiffBlocks.elementAt(sideBySideDiffIndex * 4)).getOffset();
			    int line = (Integer)   leftDiffBlocks.elementAt((sideBySideDiffIndex * 4) + 1);

			    // Only the side-by-side scroll bar moves here. The right area gets its highlight from the
			    // matching offset in rightDiffBlocks.
			    sideBySideScrollBar.setValue((line - 3) * sideBySideIncrement);

				// highlight color depends on the line's '<' or '>' marker
				directionCheckChars = null;
				try {
					    directionCheckChars = leftArea.getText(offset, 1);
				} catch (BadLocationException blex) {}
    		    fontMetrics = getFontMetrics(deleteFont);
    		    if (directionCheckChars.startsWith("<")) {
                    colorToUse = deleteColor;
                }
    		    else {
    			    colorToUse = insertColor;
    			}
    		    SwingUtilities.invokeLater(new PrevDiffLeftHighlight(offset, colorToUse, fontMetrics, this));

			    // highlight the same difference in the right area
			    offset = ((Position) rightDiffBlocks.elementAt(sideBySideDiffIndex * 4)).getOffset();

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
                SwingUtilities.invokeLater(new PrevDiffRightHighlight(offset, colorToUse, fontMetrics, this));
			}
        }
    }



	// printDocument

	public final void printDocument() {

		// Repaint before the slow work starts.
		paintImmediately(0, 0, getWidth(), getHeight());
		// The repaints finish before the long work below blocks this thread.
		firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
	    guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		statusField.setText(ResourceUtil.getString("sm_Printing"));
		statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

		// Text to print
		TextArea ta = new TextArea();
		// Only the first expandedLength characters of expandedText are printed.
		ta.setText(new String(expandedText, 0, expandedLength));

		// File headers read "[1st file]" or "[2nd file]", the size right-aligned to 12 columns,
		// the modification time and the path. Example: a 1234-byte file gives seven blanks before
		// "1,234".
		DateFormat df = new SimpleDateFormat ("dd-MMM-yyyy HH:mm:ss");
		NumberFormat nf = new DecimalFormat ("###,###,##0");
		String spaceString = "                             ";
		String sizeText = new String();
		String headerText = new String();
		String firstHeader = new String();

		// First file name, time, size header string
		if (directoryMode) {
			// In directory mode the headers show only the folder's modification time and path,
			// with no size.
			File f1 = new File(leftDirPath);
			headerText = new StringBuffer("[1st dir]")
				.append(" ").append(df.format(new Date(f1.lastModified())))
				.toString();
			firstHeader = new StringBuffer(headerText)
				.append(" ").append(leftDirPath).toString();
		} else {
			File f1 = new File(firstFilePath);
			sizeText = nf.format(f1.length());
			headerText = new StringBuffer("[1st file]")
										  .append(spaceString.substring(sizeText.length(),12))
										  .append(sizeText).toString();
			headerText = new StringBuffer(headerText).append(" ")
										  .append(df.format(new Date(f1.lastModified())))
										  .toString();
			// firstHeader keeps the complete first header. headerText is reused below for the
			// second header, so this line must come before it is overwritten.
			firstHeader = new StringBuffer(headerText).append(" ").append(firstFilePath).toString();
		}

		if (directoryMode) {
			// Second file name, time, size header string
			File f2 = new File(rightDirPath);
			headerText = new StringBuffer("[2nd dir]")
								  .append(" ").append(df.format(new Date(f2.lastModified())))
								  .toString();
			headerText = new StringBuffer(headerText).append(" ").append(rightDirPath).toString();
		} else {
			// Second file name, time, size header string
			File f2 = new File(secondFilePath);
			sizeText = nf.format(f2.length());
			headerText = new StringBuffer("[2nd file]")
										  .append(spaceString.substring(sizeText.length(),12))
										  .append(sizeText).toString();
			headerText = new StringBuffer(headerText).append(" ")
										  .append(df.format(new Date(f2.lastModified())))
										  .toString();
			headerText = new StringBuffer(headerText).append(" ").append(secondFilePath).toString();
		}

		// The print layout uses matchFont's size and metrics.
		FontMetrics fontMetrics = getFontMetrics(matchFont);
		// average digit width in the print font
		int digitsWidth   = fontMetrics.stringWidth("0123456789");
		int digitWidth = digitsWidth / 10;

		// PrintJobThread receives the text, the width of both number fields, the two headers, the
		// font size, the digit width and the bold and italic flags of the match and insert fonts.
		// Printing goes on in that thread, so the status only says the job was queued.
		new PrintJobThread(mainFrame, ta, columnOffset * 2, 
							                          firstHeader, headerText, matchFont.getSize(), 
							                          digitWidth, matchFont.isBold(), matchFont.isItalic(),
							                          insertFont.isBold(), insertFont.isItalic()).start();

		statusField.setText(ResourceUtil.getString("sm_Queued"));

	}



    // Redo the last undone edit of the merge area, only while it has the focus.

	final public void redo() {
        // Undo and redo act only while the merge pane is shown and the merge area has focus. The
        // menu labels are refreshed after each try, whether or not it worked.
        if (mainSplitPane.isVisible() && mergeArea.hasFocus()) {
	        try {
	            undo.redo();
	        } catch (CannotRedoException cre) {
	            System.out.println("Unable to redo: " + cre);
	        }
	        updateRedoMenu();
	        updateUndoMenu();
        }
	}



	/**
	 * Labels the Redo item with the undo manager's name for the next redo, or resets the label to
	 * "Redo" and disables the item.
	 */
	final public void updateRedoMenu() {
        if (undo.canRedo()) {
            editRedo.setEnabled(true);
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

		paintImmediately(0, 0, getWidth(), getHeight());
		firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		// A new chooser is built on each call. The folder and chooser size are stored and saved
		// before the overwrite check, so they persist even if the user then declines.
		FileChooserDialog chooser;
        chooser = new FileChooserDialog();

        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveHTM.title"));
        chooser.setMultiSelectionEnabled(false);

        if (lastHtmlSaveDir != null) {
            chooser.setInitialFile(lastHtmlSaveDir);
		}

		if (chooserSize != null) {
		    chooser.setPreferredSize2(chooserSize);
        }

        if (chooser.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_SaveHTMCanc"));
            return;
        }

        if (chooser.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_SaveHTMMiss"));
            return;
        }

        saveFileName = chooser.getSelectedFile().getName();
        saveFilePath = chooser.getSelectedFile().getPath();
        outputParentPath = chooser.getSelectedFile().getParent();

        lastHtmlSaveDir = chooser.getCurrentDirectory2();

		chooserSize = chooser.getPaneSize();
		saveRecents();

        File faToTest= new File(saveFilePath);

        if (faToTest.exists()) {
			int option = JOptionPane.showConfirmDialog(mainFrame,
				MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"),
			                         new Object[] { saveFilePath }), ResourceUtil.getString("cd_SaveHTM.title"), 
					                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option != JOptionPane.YES_OPTION) {
				statusField.setText(ResourceUtil.getString("sm_SaveHTMRepOK"));
            	return;
        	}
        }

        statusField.setText(ResourceUtil.getString("sm_SaveHTMUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

    	// HtmlDiffExporter receives the chosen name, path and parent folder, together with the
    	// text lengths and prefix width of the last comparison.
    	new HtmlDiffExporter().writeReport(saveFileName, saveFilePath, outputParentPath, mainFrame,
    	                             expandedLength, leftLength, rightLength, columnOffset);
        statusField.setText(ResourceUtil.getString("sm_SaveHTMFin"));
    }



	// saveMerged() lets the user choose a file, then writes the merge document to it

	public final void saveMerged() {

		String chunk;
		paintImmediately(0, 0, getWidth(), getHeight());
		firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
		guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
		guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

		// The chooser starts in lastMergeSaveDir when known and offers the file types,
		// preselecting the one named by currentFilter.
		FileChooserDialog chooser;
		if (lastMergeSaveDir != null) {
			chooser = new FileChooserDialog(lastMergeSaveDir.getPath());
		} else {
	        chooser = new FileChooserDialog();
		}

        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveMrg.title"));
        chooser.setMultiSelectionEnabled(false);

		if (chooserSize != null) {
		    chooser.setPreferredSize2(chooserSize);
        }

		if (lastMergeSaveDir != null) {
            chooser.setInitialFile(lastMergeSaveDir);
		}

		chooser.setFileFilter2(chooser.getAllFilesFilter());
        chooser.resetChoosableFileFilters2();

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
	        chooser.addChoosableFileFilter(filter);

          	if ((currentFilter != null)
            && (currentFilter.equals(filter.getDescription()))) {
            	chooser.setFileFilter2(filter);
          	}
        }

		// DEFAULT FILENAME IS THE FIRST INPUT FILENAME
        if (firstFileName == null) {
        	// If openComparison has not set a first file name, the default name comes from
        	// firstFilePath, which must then be set.
        	firstFileName =  new File(firstFilePath).getName();
        }

        File faToShow;
		if (lastMergeSaveDir != null) {
           	faToShow = new File(lastMergeSaveDir, firstFileName);
		} else {
      		faToShow = new File(defaultDir, firstFileName);
		}
		chooser.setSelectedFile(faToShow);

        if (chooser.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
            statusField.setText(ResourceUtil.getString("sm_SaveMrgCanc"));
            return;
        }

        if (chooser.getSelectedFile() == null) {
            statusField.setText(ResourceUtil.getString("sm_SaveMrgMiss"));
            return;
        }

        saveFileName = chooser.getSelectedFile().getName();
        saveFilePath  = chooser.getSelectedFile().getPath();

        lastMergeSaveDir = chooser.getCurrentDirectory2();
		chooserSize  = chooser.getPaneSize();
		saveRecents();

        File faToTest= new File(saveFilePath);
        if (faToTest.exists()) {
			int option = JOptionPane.showConfirmDialog(mainFrame,
				MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"),
			                         new Object[] { saveFilePath }), ResourceUtil.getString("cd_SaveMrg.title"), 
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
        	fw = new FileWriter(new File(saveFilePath));

        	int chunkStart  = 1;	// start of the current line
        	int scanPos       = 1;	// position being checked

			// Walks the merge document one char at a time and writes each line as soon as its
			// separator is found.
			while (scanPos < mergeDocument.getLength()) {
				String scanChar;
				try {
					scanChar = mergeDocument.getText(scanPos, 1);
				} catch (Exception lc){ break; }	// stop if a character can't be fetched
				if (scanChar.startsWith(lineSeparator)) {
					// end of line reached: write the line, then skip the line end and the char after it
					try {
						chunk = mergeDocument.getText(chunkStart, scanPos - chunkStart + 1);
					} catch (Exception lc){ break; }	// stop if the line can't be fetched
					fw.write(chunk);
					// The chunk above runs through the separator itself; moving to scanPos + 2 passes
					// over the separator and the one character after it.
					chunkStart = scanPos + 2;
					scanPos = chunkStart;
				}
				else {
					scanPos++;
				}
			}
			// A last line with no line separator is written as it stands.
			if (chunkStart < mergeDocument.getLength()) {
				try {
					fw.write(mergeDocument.getText(chunkStart, mergeDocument.getLength() - chunkStart));
				} catch (BadLocationException lc){ }
			}
        }
        catch (IOException ioe) {
           	JOptionPane.showMessageDialog(mainFrame, ioe.getClass().getName() + ": " + ioe.getMessage(), 
		    		                      "Guiffy Error 004", JOptionPane.ERROR_MESSAGE);
           	return;	// the finally block still closes the file; the merge stays unsaved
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

		// The merge counts as saved only after writing completes; the error path above returns
		// before reaching this.
		Merge_Is_Dirty = false;
        statusField.setText(ResourceUtil.getString("sm_SaveMergeFin"));
	}

    /**
     * Asks for a target file and confirms any overwrite. Then it runs Jiffy on the two files with
     * the fourth boolean argument true and streams the report from the pipe straight into the
     * file.
     */
    public final void saveRcsFile() {
        paintImmediately(0, 0, getWidth(), getHeight());
        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveRCS.title"));
        chooser.setMultiSelectionEnabled(false);
        if ( lastRcsSaveDir != null ) {
            chooser.setInitialFile(lastRcsSaveDir);
        }

        if ( chooserSize != null ) { chooser.setPreferredSize2(chooserSize); }

        if ( chooser.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION ) {
            if ( chooser.getSelectedFile() != null ) {
                // saveFileName and saveFilePath keep the chosen file's name and full path.
                // saveFilePath is the path that is checked and written below.
                saveFileName = chooser.getSelectedFile().getName();
                saveFilePath = chooser.getSelectedFile().getPath();
                outputParentPath = chooser.getSelectedFile().getParent();
                lastRcsSaveDir = chooser.getCurrentDirectory2();

                chooserSize = chooser.getPaneSize();
            } else {
                statusField.setText(ResourceUtil.getString("sm_SaveRCSMiss"));
                return;
            }
        } else {
            statusField.setText(ResourceUtil.getString("sm_SaveRCSCanc"));
            return;
        }

        this.saveRecents();
        // The overwrite check uses the path just chosen.
        File file = new File(saveFilePath);
        if ( file.exists() ) {
            String[] strings = {
            saveFilePath
            };
            int i = JOptionPane.showConfirmDialog(mainFrame, MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"), (Object[]) strings), ResourceUtil.getString("cd_SaveRCS.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if ( i != JOptionPane.YES_OPTION ) {
                statusField.setText(ResourceUtil.getString("sm_SaveRCSRepOK"));
                return;
            }

        }
        statusField.setText(ResourceUtil.getString("sm_SaveRCSUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());

        // Jiffy receives the inverse of ignoreCase in this argument.
        boolean caseSensitive = true;
        if ( ignoreCase ) {
            caseSensitive = false;
        }


        PipedWriter pipedWriter = null;
        PipedReader pipedReader = null;
        try {
            pipedWriter = new PipedWriter();
            pipedReader = new PipedReader(pipedWriter);
        } catch (Exception e) {
            System.err.println("Error: " + e.toString());
        }

        // The file receives exactly the chars the thread writes, chunk by chunk, without
        // collecting the whole report in memory.
        new Jiffy(firstFilePath, secondFilePath, pipedWriter, false, false, false, true, ignoreWhitespace, caseSensitive, false, false, 0).start();
        FileWriter fileWriter = null;
        try {

            fileWriter = new FileWriter(file);
            char[] buffer = new char[4096];

            int charsRead = 0;
            while ((charsRead = pipedReader.read(buffer)) != -1) {
                fileWriter.write(buffer, 0, charsRead);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 004", JOptionPane.ERROR_MESSAGE);
            return;	// the finally block still closes the pipe and the file

        } finally {
            // finally closes the pipe and flushes and closes the file on every path. If the file
            // was never opened, the flush throws and the error is only printed.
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
        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(ResourceUtil.getString("fd_SaveJif.title"));
        chooser.setMultiSelectionEnabled(false);
        if ( lastJiffySaveDir != null ) {
            chooser.setInitialFile(lastJiffySaveDir);
        }


        if ( chooserSize != null ) { chooser.setPreferredSize2(chooserSize); }

        if ( chooser.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION ) {
            if ( chooser.getSelectedFile() != null ) {
                saveFileName = chooser.getSelectedFile().getName();
                saveFilePath = chooser.getSelectedFile().getPath();
                lastJiffySaveDir = chooser.getCurrentDirectory2();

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

        File file = new File(saveFilePath);
        if ( file.exists() ) {
            String[] strings = {
            saveFilePath
            };

            int i = JOptionPane.showConfirmDialog(mainFrame, MessageFormat.format(ResourceUtil.getString("cd_SaveRepOK.text"), (Object[]) strings), ResourceUtil.getString("cd_SaveJIF.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if ( i != JOptionPane.YES_OPTION ) {
                statusField.setText(ResourceUtil.getString("sm_SaveJifRepOK"));
                return;
            }

        }
        statusField.setText(ResourceUtil.getString("sm_SaveUnderway"));
        statusField.paintImmediately(0, 0, statusField.getWidth(), statusField.getHeight());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(saveFilePath));
            // The report is written in a single call. It is the report of the last comparison, not
            // any later merge.
            writer.write(textBuffer.toString());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(mainFrame, e.getClass().getName() + ": " + e.getMessage(), "Guiffy Error 004", JOptionPane.ERROR_MESSAGE);
            return;	// the finally block still closes the file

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
     * Serializes the recent lists, the remembered folders, lastModified and the chooser size into
     * GuiffyRecents.sob in installDir. main reads the same 15 objects in the same order, so any
     * change here must be made there too. Null folders are written as null and skipped on reading.
     */
    public final void saveRecents() {

        try {
            FileOutputStream outFile = new FileOutputStream(
            installDir + fileSeparator + "GuiffyRecents.sob");
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            out.writeObject(recentFirstFiles);
            out.writeObject(recentSecondFiles);
            out.writeObject(recentFirstDirs);
            out.writeObject(recentSecondDirs);
            out.writeObject(defaultDir);
            out.writeObject(lastModified);
            out.writeObject(lastOpenedDir);
            out.writeObject(firstDirChooserDir);
            out.writeObject(secondDirChooserDir);
            out.writeObject(lastDir);
            out.writeObject(lastJiffySaveDir);
            out.writeObject(lastMergeSaveDir);
            out.writeObject(lastHtmlSaveDir);

            out.writeObject(chooserSize);
            out.writeObject(lastRcsSaveDir);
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
        // both filter vectors, currentFilterIndex, then includeSubfolders. It has to be read back in exactly this
        // order. viewTbar, viewSbar and mainFrame must exist before this runs.
        try {
            FileOutputStream outFile = new FileOutputStream(
            installDir + fileSeparator + "GuiffySettings.sob");
            ObjectOutputStream out = new ObjectOutputStream(outFile);
            Boolean bIgnoreCase = new Boolean(ignoreCase);
            out.writeObject(bIgnoreCase);
            Boolean bIgnoreWhitespace = new Boolean(ignoreWhitespace);
            out.writeObject(bIgnoreWhitespace);
            Integer iTabSize = new Integer(tabSize);
            out.writeObject(iTabSize);
            Boolean bDiffsOnly = new Boolean(diffsOnly);
            out.writeObject(bDiffsOnly);
            Boolean bContextMode = new Boolean(contextMode);
            out.writeObject(bContextMode);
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
            // The frame and pane bounds become defaultBounds and defaultPanelBounds on the next
            // start.
            Rectangle fBounds = mainFrame.getBounds();
            out.writeObject(fBounds);
            Rectangle pBounds = this.getBounds();
            out.writeObject(pBounds);
            out.writeObject(filterNames);
            out.writeObject(filterExtensions);
            Integer iCurrIndex = new Integer(currentFilterIndex);
            out.writeObject(iCurrIndex);
            Boolean bConfirmExit = new Boolean(includeSubfolders);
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
        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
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
        if ( sideBySideMode == false )
            showSingleView();
        else if ( horizontalSplit == false )
            showTopBottomView();
        else
            showLeftRightView();

    }

    /*
    Used to display help information to the GUI user.
     */


    public final void showHelpSearch() {
        if ( guiffyHS == null ) {
            try {

                ClassLoader loader = (guiffyClass == null ? (guiffyClass = classForName("Guiffy")) : guiffyClass).getClassLoader();
                URL hsURL = getClass().getResource("help/GuiffyHelp.hs");
                guiffyHS = new HelpSet(loader, hsURL);
            } catch (Exception ee) {
                System.err.println("Help Set help/GuiffyHelp not found");
                return;
            } catch (ExceptionInInitializerError er) {
                System.err.println("initialization error:");
                er.getException().printStackTrace();
                return;
            }
            guiffyHB = guiffyHS.createHelpBroker();
        }
        guiffyHB.setCurrentView("Search");
        guiffyHB.setDisplayed(true);
    }

    /**
     * The choice is encoded in two flags: Take 1st is inLeft true with inRight false, Take 2nd
     * is false/true, Take neither is false/false. resolveConflict runs only while mainSplitPane is visible.
     */
    public final void takeFirst() {
        inLeft = true;
        inRight = false;
        if ( mainSplitPane.isVisible() ) resolveConflict();
    }


    /**
     * Keeps the second side's lines of the current conflict.
     */
    public final void takeSecond() {
        inLeft = false;
        inRight = true;
        if ( mainSplitPane.isVisible() ) resolveConflict();
    }

    /**
     * Selects the whole left text, up to leftLength.
     */
    public final void selectAllLeft() {
        leftArea.setSelectionStart(0);
        leftArea.setSelectionEnd(leftLength);
    }

    public final void selectAllRight() {
        rightArea.setSelectionStart(0);
        rightArea.setSelectionEnd(rightLength);
    }

    /**
     * Selects the whole in-line text, up to expandedLength.
     */
    public final void selectAllCenter() {
        centerArea.setSelectionStart(0);
        centerArea.setSelectionEnd(expandedLength);
    }


    /**
     * Keeps the lines of both sides, with their markers rewritten.
     */
    public final void takeNeither() {
        inLeft = false;
        inRight = false;
        if ( mainSplitPane.isVisible() ) resolveConflict();
    }

    /*
    Used to build an index of the position of different conflict blocks
     */

    public final void rebuildPositionIndex() {
        boolean newLine = true;
        boolean inBlock = false;
        int charIndex;
        int blockStart = 0;
        /*Initialize the left column.*/
        leftDocument = leftArea.getDocument();
        newLine = true;
        lineStart = 0;
        leftMaxLineLength = 0;
        // Earlier groups are dropped, but the vector object is kept, so meters holding it see the
        // new groups.
        if ( leftDiffBlocks.size() > 0 ) leftDiffBlocks.removeAllElements();
        inBlock = false;
        sideBySideDiffIndex = -1;
        leftLineCount = 0;
        blockStart = 0;

        for (charIndex = 0; charIndex < leftLength; ++charIndex) {
            if ( charIndex > 0 ) {
                newLine = false;
                if ( leftText[charIndex - 1] == newlineChar ) {
                    newLine = true;
                    if ( leftMaxLineLength < charIndex - lineStart ) leftMaxLineLength = charIndex - lineStart;
                    lineStart = charIndex;
                }
            }
            if ( newLine ) {
                leftLineCount++;

                // Filler lines have no number field, so the '|' is tested at the line start
                // itself.
                if ( leftText[charIndex] == '|' ) {
                    if ( inBlock == false ) {
                        inBlock = true;

                        // blockStart records the first filler line of the block; 0 means none has
                        // been seen yet.
                        blockStart = leftLineCount;

                        try {
                            Position pos1 = leftDocument.createPosition(charIndex);
                            leftDiffBlocks.addElement(pos1);
                            leftDiffBlocks.addElement(new Integer(leftLineCount));

                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    } else if ( blockStart == 0 ) {
                        blockStart = leftLineCount;
                    }
                } else if ( leftText[charIndex + columnOffset] == '<' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        try {
                            // A block that starts with '<' points its Position at the marker, past
                            // the number field.
                            Position pos1 = leftDocument.createPosition(charIndex + columnOffset);
                            leftDiffBlocks.addElement(pos1);
                            leftDiffBlocks.addElement(new Integer(leftLineCount));
                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else if ( inBlock == true ) {
                    inBlock = false;
                    if ( blockStart == 0 ) {
                        leftDiffBlocks.addElement(new Integer(leftLineCount));
                    } else {
                        leftDiffBlocks.addElement(new Integer(blockStart));
                    }
                    blockStart = 0;
                    try {
                        // charIndex - 1 is the newline that ends the block's last line, so the
                        // end Position stays inside the block.
                        Position pos1 = leftDocument.createPosition(charIndex - 1);
                        leftDiffBlocks.addElement(pos1);
                    } catch (Exception ee) {
                        JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        // A block that runs to the end of the text is closed here, at the line after the last one.
        // charIndex now equals leftLength, so the end Position lands on the last character.
        if ( inBlock == true ) {
            if ( blockStart == 0 ) {
                leftDiffBlocks.addElement(new Integer(leftLineCount + 1));
            } else {
                leftDiffBlocks.addElement(new Integer(blockStart));
            }
            try {
                Position pos1 = leftDocument.createPosition(charIndex - 1);
                leftDiffBlocks.addElement(pos1);
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
            }
        }

        /*Initialize the right column.*/
        rightDocument = rightArea.getDocument();
        newLine = true;
        lineStart = 0;
        rightMaxLineLength = 0;
        if ( rightDiffBlocks.size() > 0 ) rightDiffBlocks.removeAllElements();
        inBlock = false;
        rightLineCount = 0;
        blockStart = 0;

        // The right side repeats the scan with '>' as its marker and produces its groups in the
        // same order.
        for (charIndex = 0; charIndex < rightLength; ++charIndex) {
            if ( charIndex > 0 ) {
                newLine = false;
                if ( rightText[charIndex - 1] == newlineChar ) {
                    newLine = true;
                    if ( rightMaxLineLength < charIndex - lineStart ) rightMaxLineLength = charIndex - lineStart;
                    lineStart = charIndex;
                }
            }
            if ( newLine ) {
                rightLineCount++;
                if ( rightText[charIndex] == '|' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        blockStart = rightLineCount;
                        try {
                            Position pos2 = rightDocument.createPosition(charIndex);
                            rightDiffBlocks.addElement(pos2);
                            rightDiffBlocks.addElement(new Integer(rightLineCount));
                        } catch (Exception ee) {
                            JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                        }
                    } else if ( blockStart == 0 ) {
                        blockStart = rightLineCount;
                    }
                } else if ( rightText[charIndex + columnOffset] == '>' ) {
                    if ( inBlock == false ) {
                        inBlock = true;
                        try {
                            Position pos2 = rightDocument.createPosition(charIndex + columnOffset);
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
                        Position pos2 = rightDocument.createPosition(charIndex - 1);
                        rightDiffBlocks.addElement(pos2);
                    } catch (Exception ee) {
                        JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        if ( inBlock == true ) {
            if ( blockStart == 0 ) {
                rightDiffBlocks.addElement(new Integer(rightLineCount + 1));
            } else {
                rightDiffBlocks.addElement(new Integer(blockStart));
            }
            try {
                Position pos2 = rightDocument.createPosition(charIndex - 1);
                rightDiffBlocks.addElement(pos2);
            } catch (Exception ee) {
                JOptionPane.showMessageDialog(mainFrame, ee.getClass().getName() + ": " + ee.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE);
            }
        }
        return;
    }

    public static void applyFonts() {
        // The areas lay out lines, columns and carets in their own font, and the scroll code
        // steps by a line of matchFont.
        centerArea.setFont(matchFont);
        leftArea.setFont(matchFont);
        rightArea.setFont(matchFont);
        mergeArea.setFont(matchFont);
        // Each style copies family, size, bold and italic from its font, so text drawn with the
        // style matches the chosen font.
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

   // Records the start position and line numbers of each block marked with '<' or '>'
   public final void buildChangeIndex() {
      boolean atBOL=true;
      // The Positions are created in centerArea's document, so they move with any later change to
      // it.
      centerDocument=centerArea.getDocument();

      if ( centerDiffBlocks.size()>0) {
  	     centerDiffBlocks.removeAllElements();
	     centerDeleteBlocks.removeAllElements();
      }
      boolean inBlock=false;
	  centerDiffIndex=-1;
	  centerLineCount=0;
      boolean changeFound=false;
	  int endIndex=0;
	  int ix;
	  // For lines 1 ' ', 2 '<', 3 '>', 4 ' ', centerDiffBlocks gets {start of line 2, 2, 4, end of
	  // line 3} and centerDeleteBlocks gets {start of line 2, 2, 3, end of line 3}.
	  for (ix=0; ix<expandedLength; ix++) {
		 // A line starts at offset 0 and right after each newline; centerLineCount counts lines from 1.
		 if (ix>0) {
            atBOL=false;
		    if (expandedText[ix-1]==newlineChar)	         //'\n'
			  atBOL=true;
		 }
		 if (atBOL) {
		    centerLineCount++;
			// The marker of an in-line line sits after its two number fields.
			if (expandedText[ix+columnOffset+columnOffset]==' ') {
			   if (inBlock) {
			      inBlock=false;
				  centerDiffBlocks.addElement( new Integer(centerLineCount) );
				  if (endIndex==0) {
					centerDeleteBlocks.addElement( new Integer(centerLineCount) );
				  } else {
					centerDeleteBlocks.addElement( new Integer(endIndex) );
				  }
				  changeFound=false;
				  endIndex=0;
			      try {
			         // ix-1 is the newline ending the block's last line. centerLineCount is already the
			         // unmarked line that closes the block.
			         Position lastPosition=centerDocument.createPosition((ix-1));
					 centerDiffBlocks.addElement(lastPosition);
					 centerDeleteBlocks.addElement(lastPosition);
				  }
			      catch (Exception ex) {
			         JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
			      }
			   }
			}
			else if (expandedText[ix+columnOffset+columnOffset]=='<'   &&   !inBlock) {
     		   inBlock=true;
			   changeFound=true;
		       try {
			      Position startPosition=centerDocument.createPosition(ix);
			      centerDiffBlocks.addElement(startPosition);
			      centerDiffBlocks.addElement( new Integer(centerLineCount) );
			      centerDeleteBlocks.addElement(startPosition);
			      centerDeleteBlocks.addElement( new Integer(centerLineCount) );
		       }
		       catch (Exception ex) {
			      JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		       }
			}
			// A '>' opens a block when none is open. Inside a block that began with '<', the first
			// '>' line is kept in endIndex for centerDeleteBlocks.
			if (expandedText[ix+columnOffset+columnOffset]=='>'){
			   if (!inBlock)  {
		          try {
			         Position startPosition=centerDocument.createPosition(ix);
			         centerDiffBlocks.addElement(startPosition);
			         centerDiffBlocks.addElement( new Integer(centerLineCount) );
			         centerDeleteBlocks.addElement(startPosition);
			         centerDeleteBlocks.addElement( new Integer(0) );
		          }
		          catch (Exception ex) {
			         JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		          }
			      inBlock=true;
			   }
			   else if (endIndex==0) {
			      if (changeFound==true) {
			         endIndex=centerLineCount;
			         changeFound=false;
			      }
		       }
			}
		 }
      }
      // A block still open at the end of the text is closed at the line after the last one, as
      // the unmarked line closes it above, and at the last character.
      if (inBlock) {
	     inBlock=false;
         centerDiffBlocks.addElement( new Integer(centerLineCount + 1) );
         if (endIndex==0)
			centerDeleteBlocks.addElement( new Integer(centerLineCount + 1) );
		 else
			centerDeleteBlocks.addElement( new Integer(endIndex) );
		 endIndex=0;
		 changeFound=false;
         try {
			Position lastPosition=centerDocument.createPosition(ix-1);
		    centerDiffBlocks.addElement(lastPosition);
		    centerDeleteBlocks.addElement(lastPosition);
		 }
		 catch (Exception ex) {
			    JOptionPane.showMessageDialog(mainFrame, ""+ex.getClass().getName()+": "+ex.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
		 }
      }
   }

   /**
    * Shows the modal display options dialog. If any option changed, it redoes the last comparison
    * of the same kind: files through runCompare, folders through compareDirectories so that the
    * listings are written again.
    */
   public final void showOptions() {
      paintImmediately(0, 0, getWidth(), getHeight());
      firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
      guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
      guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

	  int chkTabSize=tabSize;
	  boolean chkDiffsOnly=diffsOnly;
          boolean chkShowLineNumbers=showLineNumbers;
          boolean chkConfirmExit=includeSubfolders;
	  int chkContextLines=contextLines;
	  boolean chkContextMode=contextMode;
      if (showDialog==null)
         showDialog=new ShowDialog(mainFrame, true);
      showDialog.Current_Tabs=tabSize;
      showDialog.Current_Only=diffsOnly;
      showDialog.Current_Cont=contextLines;
      showDialog.Current_Text=contextMode;
      showDialog.Current_Lino=showLineNumbers;
      showDialog.Current_Subs=includeSubfolders;
      showDialog.showWithSettings();
	  tabSize=showDialog.Current_Tabs;
	  diffsOnly=showDialog.Current_Only;
	  contextLines=showDialog.Current_Cont;
	  contextMode=showDialog.Current_Text;
	  showLineNumbers=showDialog.Current_Lino;
	  includeSubfolders=showDialog.Current_Subs;
	  if ( diffsOnly != chkDiffsOnly || showLineNumbers != chkShowLineNumbers || tabSize != chkTabSize || contextMode !=chkContextMode ||
                contextLines != chkContextLines || includeSubfolders != chkConfirmExit) {
    	    if (!directoryMode)
               runCompare();
	     else
               compareDirectories();
      }
   }

   /**
    * Prints the command-line help to standard error. main calls it for -h and for a surplus name,
    * then exits with status 1.
    */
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

   /**
    * Asks for the common ancestor file, proposing the first file's name in the last ancestor
    * folder. It checks that the file exists and is readable, remembers its folder and runs
    * runSmartMerge.
    */
   public final void openParentFile() {
	  int	   chkTabSize=0;
	  int      hilite=0;
      Object document=null;
      Object document1=null;
	  String fileNames[]=new String[50];
	  int fileLength=0,asciiRet=0;
	  int numLines=0,dupLines=0;
   	  paintImmediately(0, 0, getWidth(), getHeight());
   	  firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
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

	  PFC.setFileFilter2(PFC.getAllFilesFilter());
	  PFC.resetChoosableFileFilters2();
      int ilx=1;
      int maxFilters=filterNames.size();
      // File type filters are split and added as in openComparison.
      while (ilx<maxFilters) {
	     String fiName=(String)filterNames.elementAt(ilx);
	     String fiExt=(String)filterExtensions.elementAt(ilx);
		 String wExt[]=new String[50];
		 int exLen=0,ilz=0;
                 int idxP=0;
                 while (idxP >= 0) {
		    int idxQ=fiExt.indexOf('.',idxP);
		    idxP=fiExt.indexOf('.',idxQ+1);
		    if (idxP>0)
	               wExt[exLen]=fiExt.substring(idxQ,idxP-1);    // Strip off the separator
		    else
		       wExt[exLen]=fiExt.substring(idxQ);
	 	    exLen++;
		 }

	     ExtensionFileFilter filter=new ExtensionFileFilter();
	     for (int ily=0; ily<exLen; ily++)
		    filter.addExtension(wExt[ily].substring(1));
	     filter.setDescription(fiName + " ("+fiExt +")");
	     PFC.addChoosableFileFilter(filter);
		 if (currentFilter!=null) {
		    if (currentFilter.equals(filter.getDescription()))
	           PFC.setFileFilter2(filter);
		 }
	     ilx++;
      }
      // firstFilePath must be set when firstFileName is null.
      if (firstFileName==null) {
	     firstFileName=new File(firstFilePath).getName();
	  }
	  File faToShow=null;
      if (lastDir!=null)
      	 faToShow=new File(lastDir, firstFileName);
      else
      	 faToShow=new File(defaultDir, firstFileName);
      PFC.setSelectedFile(faToShow);
      if (PFC.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION) {
         statusField.setText(ResourceUtil.getString("sm_OpenParCanc"));
	     return;
      }
      if (PFC.getSelectedFile() == null) {
         statusField.setText(ResourceUtil.getString("sm_OpenParMiss"));
	     return;
      }
      // The name and path are stored before the checks, as in openComparison.
      ancestorName=PFC.getSelectedFile().getName();
      ancestorFilePath=PFC.getSelectedFile().getPath();

	  File faToTest=new File(ancestorFilePath);

      // Error checking
	  if (!faToTest.exists()) {
			 	String msgFormat=ResourceUtil.getString("cd_CantFindP.text");
		 	Object msgArgs[]={ancestorFilePath};
		 	JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat,msgArgs), ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE );
		        return;
	  }
	  if (!faToTest.canRead()) {
			 	String msgFormat=ResourceUtil.getString("cd_CantReadP.text");
		 	Object msgArgs[]={ancestorFilePath};
		 	JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat,msgArgs), ResourceUtil.getString("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE );
	    return;
	  }

      // The folder and chooser size are kept only after a readable file is picked, before
      // saveRecents() and runSmartMerge() run.
      lastDir=PFC.getCurrentDirectory2();
	  chooserSize=PFC.getPaneSize();
      saveRecents();
      runSmartMerge();
   }

/**
 * Runs three Jiffy passes. The first two compare ancestorFilePath with firstFilePath and with
 * secondFilePath, and their change records are interleaved into conflictLabels by start line. The third
 * compares firstFilePath with secondFilePath, and its output becomes the merge text shown in mergeArea,
 * where conflict blocks are located and matched against the labels.
 */
public final void runSmartMerge() {

      int width=0;
      int height=0;

      // The merge is marked dirty and its edit items enabled before any comparison runs.
      Merge_Is_Dirty=true;
      fileSaveMerg.setEnabled(true);
      editCut.setEnabled(true);
      editPaste.setEnabled(true);

      takeFirstButton.setForeground(deleteColor);
      takeSecondButton.setForeground(insertColor);

      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Flags for the two ancestor passes. The plain merge pass further down passes false for the
      // first four instead.
      boolean compareOnly = true;
      boolean caseSensitive=!ignoreCase;
      boolean printMetrics=false;
      boolean verbose=true;
      boolean outputMinimal=true;
      boolean outputNumbers=false;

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
      // Pass one compares the ancestor with the first file. Its report is read into sb0 with the
      // same repaint throttle as runCompare, where 2<<11 is 4096 and 2<<13 is 16384.
      Jiffy j1 = new Jiffy(ancestorFilePath, firstFilePath, diffOut, compareOnly, printMetrics, verbose, outputMinimal, ignoreWhitespace, caseSensitive, outputNumbers, false, 1);
      j1.start();

      StringBuffer    sb0     = new StringBuffer();
      int             bigSize = 0;
      char[]			readArray;

      try {
         readArray = new char[2<<11];
         int     charsRead   = 0;
         int     progress=0;
         b1:
         while((charsRead = diffIn.read( readArray ))!=-1){
            sb0.append(readArray,0,charsRead);
            bigSize +=charsRead;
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

      // The report goes through an AWT TextArea, whose getText later feeds the tokenizer; the
      // placeholder text is replaced at once.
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
      // The second pass has the same shape as the first but compares against secondFilePath, and its
      // report lands in sb1.
      Jiffy j2 = new Jiffy(ancestorFilePath, secondFilePath, diffOut, compareOnly, printMetrics, verbose, outputMinimal, ignoreWhitespace, caseSensitive, outputNumbers, false, 1);
      j2.start();

      StringBuffer    sb1     = new StringBuffer();
      int             bigSize2 = 0;

      try {
         readArray = new char[2<<11];
         int     charsRead   = 0;
         int     progress=0;
         b1:
         while((charsRead = diffIn.read( readArray ))!=-1){
            sb1.append(readArray,0,charsRead);
            bigSize2 +=charsRead;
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

      // Labels from an earlier smart merge are dropped.
      if(conflictLabels.size()>0){
         conflictLabels.removeAllElements();
      }

      //// tokens////////////////////////////////////////////
      StringTokenizer left=new StringTokenizer(ta1.getText(), " \r\n,", true);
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

      while(true){
         if(getNext1){ // tokenizer
            change1=null;
            start1=0;
            range=0;
            end1=0;
            while(left.hasMoreTokens()){
               temp=left.nextToken();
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
               // Any other token after a header is parsed as a line number; a non-numeric one
               // throws NumberFormatException out of this method.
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

         // Merges the two record streams by start line, with the first side winning ties. A side
         // whose stream is used up reports start 0, so the other side drains, and the loop ends
         // when both are 0. Example: first-side starts 5 and 20 with a second-side start of 12
         // give labels in the order 5, 12, 20.
         if(start1==0 && start2==0){
            break;
         }
         // The getNext flags keep the record that was not used, so it is compared again on the
         // next pass.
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
      // Pass three compares the two files themselves, and its report becomes the merge text, as in
      // buildMergeView.
      j2 = new Jiffy(firstFilePath, secondFilePath, diffOut, false, false, false, false, ignoreWhitespace, caseSensitive, false, false, 1);
      j2.start();

      sb0     = new StringBuffer();
      bigSize = 0;

      try {
         readArray = new char[2<<11];
         int     charsRead   = 0;
         int     progress=0;
         b1:
         while((charsRead = diffIn.read( readArray ))!=-1){
            sb0.append(readArray,0,charsRead);
            bigSize +=charsRead;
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

      // Each char of the third pass output is copied unchanged, so mergedLength ends equal to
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
      mergedLength=k;

      // The merge pane is sized on first show as in buildMergeView.
      Dimension d7 = mainSplitPane.getSize();
      if(!mainSplitPane.isVisible()){
         height   = getHeight();
         width    = getWidth();
         Dimension d6 = new Dimension(width, (height/2)-getFontMetrics(matchFont).getHeight());
         mainSplitPane.setVisible(true);
         int barWidth=sideBySideScrollBar.getWidth();
         if(!sideBySideMode)barWidth=centerScrollBar.getWidth();
         centerMeter.setSize(  new Dimension(barWidth, height-d6.height));
         leftMeter.setSize(   new Dimension(barWidth, height-d6.height));
         rightMeter.setSize(  new Dimension(barWidth, height-d6.height));

         centerMeter.setPreferredSize(  new Dimension(barWidth, height-d6.height));
         leftMeter.setPreferredSize(   new Dimension(barWidth, height-d6.height));
         rightMeter.setPreferredSize(  new Dimension(barWidth, height-d6.height));

         mergeButtonPanel.setVisible(true);
         mainFrame.invalidate();
         mainFrame.validate();
         mainSplitPane.paintImmediately(0,0,width,d6.height);
      }

      mergeArea.setBackground(backgroundColor);
      // As in buildMergeView: the listener and the edits of an earlier merge go first.
      mergeArea.getDocument().removeUndoableEditListener(undoHandler);
      undo.discardAllEdits();
      mergeArea.setText(new String(mergedChars,0,mergedLength));
      mergeCursor=-1;
      statusField.setText(ResourceUtil.getString("sm_SMergeAtSetViewAttr"));
      statusField.paintImmediately(0,0,statusField.getWidth(),statusField.getHeight());

      charWidth=getFontMetrics(matchFont).charWidth('0');

      // mergeDocument is taken after setText, so the Positions below refer to the loaded text.
      mergeDocument=mergeArea.getDocument();

      boolean atBOL=true;
      lineStart=0;
      mergeMaxLineLength=0;
      boolean diff=false;

      if(conflictPositions.size()>0){
         conflictPositions.removeAllElements();
      }

      // Record a position for each line that starts a '<' or '>' conflict block
      for (int pos=0;pos<mergedLength;pos++){
         if(pos>0){
            atBOL=false;
            // A position is at the beginning of a line when the previous char is newlineChar.
            // mergeMaxLineLength counts the newline too, so "ab\n" measures 3. The last line is not
            // measured unless it ends in a newline.
            if(mergedChars[pos-1]==newlineChar){
               atBOL=true;
               if(mergeMaxLineLength<(pos-lineStart))mergeMaxLineLength=(pos-lineStart);
               lineStart=pos;
            }
         }
         if(atBOL==true){
            if(mergedChars[pos]=='<' && !diff){
               diff=true;
               try{
                  Position position=mergeDocument.createPosition(pos);
                  conflictPositions.addElement(position);
               }
               catch (Exception exc) {
                  JOptionPane.showMessageDialog( mainFrame, exc.getClass().getName() + ": " + exc.getMessage(), "Guiffy Error 002", JOptionPane.ERROR_MESSAGE );
               }
            }
            if(mergedChars[pos]=='>' && !diff){
               diff=true;
               try{
                  Position position=mergeDocument.createPosition(pos);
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

      if(!sideBySideMode)showSingleView();
      else if(!horizontalSplit)showTopBottomView();
      else showLeftRightView();

      // When every conflict block has exactly one label, each block is resolved automatically from
      // its label's side: '<' keeps the first file's lines and '>' the second file's.
      if(conflictPositions.size()>0){
         if(conflictPositions.size()==conflictLabels.size()){
            // All conflicts marked
            String msgFormat = ResourceUtil.getString("cd_SmartMerge.text");
            Object[] msgArgs =  new Object[] {new Integer(conflictPositions.size()),new Integer(leftDiffs),new Integer(rightDiffs)};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/big_guiff_up.gif")));
            centerDiffIndex=0;
            sideBySideDiffIndex=0;
            // Get to first conflict
            conflictIndex=0;
            // The side is chosen from the label's first char. The decrement cancels the loop's own
            // increment, so the next pass reads whatever index resolveConflict leaves behind. On
            // the last label the loop stops right after resolveConflict.
            while(conflictIndex<conflictPositions.size()){
               // Example with three labels: at index 0, resolveConflict moves conflictIndex to 1,
               // the decrement brings it back to 0 and the loop increment makes it 1, so the next
               // pass reads label 1.
               java.lang.String temp1=(java.lang.String)conflictLabels.elementAt(conflictIndex);
               if(temp1.startsWith("<")){
                  inLeft=true;
                  inRight=false;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     resolveConflict();
                     break;
                  }
                  else{
                     resolveConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               if(temp1.startsWith(">")){
                  inLeft=false;
                  inRight=true;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     resolveConflict();
                     break;
                  }
                  else{
                     resolveConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               conflictIndex++;
            }
            // Undo recording starts only after the automatic resolutions, so they cannot be
            // undone.
            mergeDocument.addUndoableEditListener(undoHandler);
            editUndo.setEnabled(false);
            editRedo.setEnabled(false);
            return;
         }

         // Some conflicts left unmarked
         int compactConflictCount=0;
         int unmarkedConflictCount=conflictPositions.size();

         int currentStart=-2;
         int currentEnd=-2;
         int previousStart=0;
         int previousEnd=0;
         java.lang.String previousLabel="";
         java.lang.String joinedLabel="";
         for(labelIndex=0;labelIndex<conflictLabels.size();labelIndex++){
            java.lang.String labelText=(java.lang.String)conflictLabels.elementAt(labelIndex);
            previousStart=currentStart;
            previousEnd=currentEnd;
            int firstIndex=labelText.indexOf(' ')+1;
            int lastIndex=labelText.indexOf(' ',firstIndex)+1;
            currentStart=Integer.parseInt(labelText.substring(firstIndex, lastIndex-1));
            currentEnd=Integer.parseInt(labelText.substring(lastIndex));
            if(currentStart<=previousEnd+1){
               // Adjacent Conflicts
               compactConflictCount++;
               unmarkedConflictCount--;
               leftDiffs--;
               rightDiffs--;
               previousLabel=(java.lang.String)conflictLabels.elementAt(labelIndex-1);
               joinedLabel="?"+previousLabel+" ?"+labelText;
               conflictLabels.removeElementAt(labelIndex);
               conflictLabels.removeElementAt(labelIndex-1);
               conflictLabels.insertElementAt(joinedLabel, labelIndex-1);
               // labelIndex steps back so that the loop next reaches the label now following the
               // joined one. currentStart and currentEnd keep the second label's values for that
               // comparison.
               labelIndex--;
            }
         }
         // If joining made the counts match, the plain labels are resolved automatically as above,
         // and the method stops on the last '?' label for the user with skipToQuestionLabels set.
         // If not, the user resolves every conflict starting from the first.
         if(conflictPositions.size()==conflictLabels.size()){
            // Compacted conflicts
            String msgFormat = ResourceUtil.getString("cd_SmartMergeBut.text");
            Object[] msgArgs =  new Object[] {new Integer(unmarkedConflictCount),new Integer(leftDiffs),new Integer(rightDiffs),new Integer(compactConflictCount)};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/guiff_up.gif")));
            centerDiffIndex=0;
            sideBySideDiffIndex=0;
            // Get to first '?' conflict
            int lastJoinedIndex=-1;
            conflictIndex=0;
            while(conflictIndex<conflictPositions.size()){
               java.lang.String temp1=(java.lang.String)conflictLabels.elementAt(conflictIndex);
               if(temp1.startsWith("<")){
                  inLeft=true;
                  inRight=false;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     resolveConflict();
                     break;
                  }
                  else{
                     resolveConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               if(temp1.startsWith(">")){
                  inLeft=false;
                  inRight=true;
                  if(conflictIndex==(conflictPositions.size()-1)){
                     resolveConflict();
                     break;
                  }
                  else{
                     resolveConflict();
                     if(conflictIndex<conflictPositions.size())conflictIndex--;
                  }
               }
               // lastJoinedIndex keeps the last '?' label the loop visits, and stays -1 if none is
               // visited.
               if(temp1.startsWith("?")){
                  lastJoinedIndex=conflictIndex;
               }
               conflictIndex++;
            }
            // conflictIndex is left on the last '?' label visited, or -1 when no '?' label was
            // visited.
            skipToQuestionLabels=true;
            conflictIndex=lastJoinedIndex;
            labelIndex=lastJoinedIndex;
            centerDiffIndex=lastJoinedIndex-1;
            sideBySideDiffIndex=lastJoinedIndex-1;
            int currentLabel=lastJoinedIndex-1;
         }
         else{
            String msgFormat = ResourceUtil.getString("cd_SmartMergeCon.text");
            Object[] msgArgs =  new Object[] {new Integer(conflictPositions.size())};
            JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(msgFormat, msgArgs),
                                           ResourceUtil.getString("cd_SmartMerge.title"),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           new ImageIcon(getClass().getResource("images/guiff_dn.gif")));
            skipToQuestionLabels=false;
            conflictIndex=0;
            labelIndex=0;
            centerDiffIndex=-1;
            sideBySideDiffIndex=-1;
         }
      }

      mergeDocument.addUndoableEditListener(undoHandler);
      editUndo.setEnabled(false);
      editRedo.setEnabled(false);

      // Announces the current conflict and finds the position one screen below it, a screen being
      // measured from the merge scroll bar as in resolveConflict.
      if(conflictPositions.size()>0){
         String msgFormat = ResourceUtil.getString("sm_MergeAt");
         Object[] msgArgs =  new Object[] {new Integer(conflictIndex+1),new Integer(conflictPositions.size())};
         statusField.setText(MessageFormat.format(msgFormat, msgArgs));

         // Center markup in view
         int offset=((Position)conflictPositions.elementAt(conflictIndex)).getOffset();
         int unitIncrement=mergeScrollPane.getVerticalScrollBar().getUnitIncrement();
         int linesToWalk=mergeScrollPane.getVerticalScrollBar().getBlockIncrement()/unitIncrement;
         java.lang.String text0=null;
         int endOffset=offset;
         int startOffset=offset;
         linesToWalk=linesToWalk-4;
         if(linesToWalk<0)linesToWalk=0;
         while(linesToWalk>0){
            try {
               text0=mergeDocument.getText(offset,1);
            } catch (Exception e) {
               break;
            }
            if (text0.startsWith(lineSeparator)) linesToWalk--;
            offset++;
         }
         endOffset=offset;
         text0=null;
         try {
            text0=mergeDocument.getText(startOffset,1);
         } catch (BadLocationException e) {}
         FontMetrics fm=getFontMetrics(insertFont);
         Color colorToUse=null;
         if(text0.startsWith(">")){
            colorToUse=insertColor;
         }
         else{
            colorToUse=deleteColor;
         }

         // MergeScrollStarter runs later on the event thread with the position below, the color,
         // the conflict offset and the insert font metrics.
         SwingUtilities.invokeLater
            (new MergeScrollStarter(endOffset, colorToUse, startOffset, fm, this));
      }
   }

    /**
     * Marks one char in inverse. It fills a box the width of '>' and the char's line height at the
     * char's view position, then draws the char on top in the component's background color. It
     * paints straight onto the component's Graphics, so the mark lasts until that area is next
     * repainted. An offset with no view position draws nothing.
     */
    public final void highlightChar(JTextComponent tc, int pos, FontMetrics fm, Color color) {
        Graphics g = tc.getGraphics();
        TextUI tui = tc.getUI();
        Rectangle r = null;

        int charAscent, markWidth;
        charAscent = fm.getAscent();
        markWidth = fm.charWidth('>');

        try {
            r = tui.modelToView(tc, pos);
        } catch (BadLocationException ble) {
            g.dispose();
            return;
        }

        g.setColor(color);
        // The box uses the view rectangle's height, so it covers the whole line even when the
        // font's ascent is smaller.
        g.fillRect(r.x, r.y, markWidth, (r.height));
        g.setColor(tc.getBackground());

        try {
            g.drawString(tc.getText(pos, 1), r.x, r.y + charAscent);
        } catch (BadLocationException ble) {
            g.dispose();
            return;
        }
        g.dispose();
    }

    /**
     * Opens the style dialog preset with the built-in defaults rather than the current values.
     * Only OK applies its colors and fonts, which then reach every area, meter, header, take
     * button and status widget before the current layout is redrawn.
     */
    public final void applyStyleChanges() {
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

        //Call the dialog style box - synchronously.
        // set the style dialog default style values
        if (styleDialog == null) {
            styleDialog = new StyleDialog(mainFrame, true);
        }

        styleDialog.Current_BackgrondColor = creamColor;
        styleDialog.Current_matchForeColor = grayColor;
        styleDialog.Current_inserForeColor = greenColor;
        styleDialog.Current_deletForeColor = redColor;

        styleDialog.Current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
        styleDialog.Current_inserFont = new Font("Monospaced", Font.BOLD, 12);
        styleDialog.Current_deletFont = new Font("Monospaced", Font.PLAIN, 12);

        // call dialog
        styleDialog.showDialog();

        // Any close other than OK leaves every color and font unchanged.
        if (!styleDialog.OKHit) {
                return;
        }

        backgroundColor = styleDialog.Current_BackgrondColor;
        matchColor = styleDialog.Current_matchForeColor;
        insertColor = styleDialog.Current_inserForeColor;
        deleteColor = styleDialog.Current_deletForeColor;
        matchFont = styleDialog.Current_matchFont;
        insertFont = styleDialog.Current_inserFont;
        deleteFont = styleDialog.Current_deletFont;
        applyFonts();
        centerArea.setBackground(backgroundColor);
        mergeArea.setBackground(backgroundColor);
        leftArea.setBackground(backgroundColor);
        rightArea.setBackground(backgroundColor);
        centerMeter.setBackground(backgroundColor);
        centerMeter.setForeground(insertColor);
        centerMeter.Del_Color = deleteColor;
        leftMeter.setBackground(backgroundColor);
        leftMeter.setForeground(deleteColor);
        rightMeter.setBackground(backgroundColor);
        rightMeter.setForeground(insertColor);
        firstHeaderButton.setForeground(deleteColor);
        firstHeaderButton.setBackground(backgroundColor);
        secondHeaderButton.setForeground(insertColor);
        secondHeaderButton.setBackground(backgroundColor);
        takeFirstButton.setForeground(deleteColor);
        takeSecondButton.setForeground(insertColor);
        statusField.setBackground(backgroundColor);
        statusField.setForeground(matchColor);
        progressBar.setBackground(backgroundColor);
        progressBar.setForeground(insertColor);

        if (!sideBySideMode) {
            StyleConstants.setForeground(matchStyle, matchColor);
            StyleConstants.setForeground(insertStyle, insertColor);
            StyleConstants.setForeground(deleteStyle, deleteColor);
            showSingleView();
        } else {
            StyleConstants.setForeground(matchStyle, matchColor);
            StyleConstants.setForeground(insertStyle, insertColor);
            StyleConstants.setForeground(deleteStyle, deleteColor);

            if (horizontalSplit) {
                showLeftRightView();
            } else {
                showTopBottomView();
            }
        }
    }

    /**
     * Adds or removes the toolbar to match its View item, resizes this pane by the toolbar's
     * height and redraws the current layout.
     */
    public final void toggleToolbar() {
        int toolbarHeight, newHeight;
        int iWidth;
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        toolbarHeight = guiftbar.getHeight();
        newHeight = this.getHeight();
        iWidth = this.getWidth();

        if (viewTbar.getState()) {
            newHeight = newHeight - toolbarHeight;
            mainFrame.getContentPane().add(guiftbar);
        } else {
            newHeight = newHeight + toolbarHeight;
            mainFrame.getContentPane().remove(guiftbar);
        }

        this.setSize(iWidth, newHeight);

        if (!sideBySideMode) {
            showSingleView();
        } else if (horizontalSplit) {
            showLeftRightView();
        } else {
            showTopBottomView();
        }
    }

    /**
     * switch to the in-line view.
     */
    public final void showSingleView() {
        paintImmediately(0, 0, this.getWidth(), this.getHeight());

        if (mainSplitPane.isVisible()) {
            mainSplitPane.paintImmediately(0, 0, mainSplitPane.getWidth(), mainSplitPane.getHeight());
        }

        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        // The in-line layout reuses this split pane with centerScroll as its only component.
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Divider width 0 and location 0.0 leave centerScroll as the only visible component.
        this.setDividerSize(0);
        this.setDividerLocation(0.0);
        this.setLeftComponent(centerScroll);
        this.setRightComponent(null);

        // The in-line text is loaded only when marked stale, and afterwards the flag stays true,
        // so switching back later reuses the existing text. The meter receives centerLineCount,
        // centerDiffBlocks and centerDeleteBlocks as they stand after buildChangeIndex.
        if (!centerViewLoaded) {
            centerArea.setBackground(backgroundColor);
            centerArea.setText(new String(expandedText, 0, expandedLength));
            centerCursor = -1;
            buildChangeIndex();
            centerViewLoaded = true;

            // initialize change box on left side
            centerMeter.numoflines = centerLineCount;
            centerMeter.Dif_Blocks = centerDiffBlocks;
            centerMeter.Del_Blocks = centerDeleteBlocks;
        }

        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        centerMeter.setBackground(backgroundColor);
        centerMeter.setForeground(insertColor);
        centerMeter.Del_Color = deleteColor;
        centerMeter.setVisible(true);
        leftMeter.setVisible(false);
        rightMeter.setVisible(false);
        applyFonts();
        StyleConstants.setForeground(matchStyle, matchColor);
        StyleConstants.setForeground(insertStyle, insertColor);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        FontMetrics fm = getFontMetrics(matchFont);

        // A visible merge pane is reset to show the merge scroll pane alone.
        if (mainSplitPane.isVisible()) {
            mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            mainSplitPane.setDividerSize(0);
            mainSplitPane.setLeftComponent(mergeScrollPane);
            mainSplitPane.setRightComponent(null);
        }

        //set position of scrollbar
        int nPos = 0;

        // The old position is read before sideBySideMode is overwritten below. Coming from the
        // side-by-side view it comes from sideBySideScrollBar, otherwise from centerScrollBar.
        // centerViewLoaded is always true here after the block above.
        if (sideBySideMode && sideViewLoaded) {
            nPos = sideBySideScrollBar.getValue();
        }

        if (!sideBySideMode && centerViewLoaded) {
            nPos = centerScrollBar.getValue();
        }

        sideBySideMode = false;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        sideBySideScrollBar.setVisible(false);
        centerScrollBar.setVisible(true);
        viewVert.setEnabled(true);
        viewHori.setEnabled(true);
        viewToge.setEnabled(false);
        this.centerScrollBar.setUnitIncrement(fm.getHeight());
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // SingleViewScrollTask applies the old position later on the event thread, after the
        // layout change.
        SwingUtilities.invokeLater(new SingleViewScrollTask(this, nPos));
    }

    /**
     * performs merge undo operation.
     */
    public final void undoLastChange()
    {
        // Acts only while the merge pane is shown and the merge area has focus. A failed undo is
        // printed, and the menu labels are refreshed either way.
        if (mainSplitPane.isVisible()) {
            if (mergeArea.hasFocus()) {
                try {
                    undo.undo();
                } catch (CannotUndoException ex) {
                    System.out.println("Unable to undo: " + ex);
                }

                updateUndoMenu();
                updateRedoMenu();
            }
        }
    }

    /**
     * Update the Undo edit .
     */
    public final void updateUndoMenu() {
        if (undo.canUndo()) {
            editUndo.setEnabled(true);
            editUndo.setText(undo.getUndoPresentationName());
        } else {
            editUndo.setEnabled(false);
            editUndo.setText("Undo");
        }
    }

    public final void showLeftRightView() {
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        if(mainSplitPane.isVisible()) {
            mainSplitPane.paintImmediately(0, 0, mainSplitPane.getWidth(), mainSplitPane.getHeight());
        }

        firstHeaderButton.paintImmediately(0, 0, firstHeaderButton.getWidth(), firstHeaderButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

        // Requests garbage collection before the side texts may be loaded into their areas.
        System.gc();
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.setDividerSize(Divider_Size);
        // Horizontal split at half the width, with the saved divider width.
        this.setDividerLocation(0.5);
        this.setLeftComponent(leftScroll);
        this.setRightComponent(rightScroll);

        //set the left and right components
        if (!sideViewLoaded) {
            //set values for all components
            leftArea.setBackground(backgroundColor);
            rightArea.setBackground(backgroundColor);
            leftArea.setText(new String(leftText, 0, leftLength));
            rightArea.setText(new String(rightText, 0, rightLength));
            leftCursor = -1;
            rightCursor = -1;
            rebuildPositionIndex();
            sideViewLoaded = true;

            // initialize change boxes on both sides
            leftMeter.numoflines = leftLineCount;
            rightMeter.numoflines = rightLineCount;
            leftMeter.Dif_Blocks = leftDiffBlocks;
            rightMeter.Dif_Blocks = rightDiffBlocks;
        }

        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        sideBySideScrollBar.setVisible(true);
        centerScrollBar.setVisible(false);
        applyFonts();
        StyleConstants.setForeground(matchStyle, matchColor);
        StyleConstants.setForeground(insertStyle, insertColor);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        FontMetrics fm = getFontMetrics(matchFont);

        if(mainSplitPane.isVisible()) {
            mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            mainSplitPane.setDividerSize(0);
            mainSplitPane.setLeftComponent(mergeScrollPane);
            mainSplitPane.setRightComponent(null);

            // The meters take the width of sideBySideScrollBar. validate lays them out at once instead
            // of waiting for a later pass.
            int barWidth = sideBySideScrollBar.getWidth();
            centerMeter.setSize(new Dimension(barWidth, this.getHeight()));
            leftMeter.setSize(new Dimension(barWidth, sideBySideScrollBar.getHeight()));
            rightMeter.setSize(new Dimension(barWidth, sideBySideScrollBar.getHeight()));
            invalidate();
            validate();
        }

        centerMeter.setBackground(backgroundColor);
        centerMeter.setForeground(insertColor);
        centerMeter.Del_Color = deleteColor;
        leftMeter.setBackground(backgroundColor);
        leftMeter.setForeground(deleteColor);
        rightMeter.setBackground(backgroundColor);
        rightMeter.setForeground(insertColor);
        centerMeter.setVisible(false);
        leftMeter.setVisible(true);
        rightMeter.setVisible(true);

        //set position of scrollbar
        int nPos = 0;

        // sideViewLoaded is always true at this point, so the side-by-side bar's value is taken whenever the
        // previous view was side-by-side.
        if (sideBySideMode && sideViewLoaded) {
            nPos = sideBySideScrollBar.getValue();
        }

        if (!sideBySideMode && centerViewLoaded) {
            nPos = centerScrollBar.getValue();
        }

        sideBySideMode = true;
        horizontalSplit = true;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(false);
        viewHori.setEnabled(true);
        viewToge.setEnabled(true);
        this.sideBySideScrollBar.setUnitIncrement(fm.getHeight());
        // LeftRightViewScrollTask applies the old position later on the event thread, after the
        // layout change.
        SwingUtilities.invokeLater(new LeftRightViewScrollTask(this, nPos));
    }

    /**
     * add reference to recent directories on stack and display.
     * @param firstPath path of the first directory.
     * @param secondPath path of the second directory.
     */
    public final void addRecentDirectory(String firstPath, String secondPath)
    {
        int index = 0;
        int firstMatch;
        int secondMatch;

        // recentFirstDirs and recentSecondDirs are parallel lists, and the entries at one index form a
        // pair. A pair already present is moved to the front without changing the size. A new pair
        // is pushed to the front and the lists are cut back to 8. Example: with (A,x),(B,y),(C,z),
        // adding (B,y) gives (B,y),(A,x),(C,z).
        while (index != -1)
        {
            firstMatch = recentFirstDirs.indexOf(firstPath, index);

            if ((firstMatch != -1) && (index != recentFirstDirs.size()))
            {
                // The pair matches only if the first occurrence of secondPath at or after firstMatch
                // is exactly firstMatch. Otherwise the search resumes after firstMatch, so a repeated first
                // name paired with a different second name is still found further down.
                secondMatch = recentSecondDirs.indexOf(secondPath, firstMatch);

                if (secondMatch == firstMatch) {
                    recentFirstDirs.removeElementAt(firstMatch);
                    recentFirstDirs.insertElementAt(firstPath, 0);
                    recentSecondDirs.removeElementAt(firstMatch);
                    recentSecondDirs.insertElementAt(secondPath, 0);

                    break;
                }

                index = firstMatch + 1;
            }
            else
            {
                recentFirstDirs.insertElementAt(firstPath, 0);
                recentSecondDirs.insertElementAt(secondPath, 0);

                if (recentFirstDirs.size() > 8) {
                    recentFirstDirs.removeElementAt(8);
                    recentSecondDirs.removeElementAt(8);
                }

                break;
            }
        }
    }

    /**
     * add reference to recent files on stack and display.
     * @param firstPath path of the first file.
     * @param secondPath path of the second file.
     */
    public final void addRecentFile(String firstPath, String secondPath)
    {
        int index = 0;
        int firstMatch;
        int secondMatch;

        // Same rules as addRecentDirectory, applied to the parallel lists recentFirstFiles and
        // recentSecondFiles.
        while (index != -1)
        {
            firstMatch = recentFirstFiles.indexOf(firstPath, index);

            if ((firstMatch != -1) && (index != recentFirstFiles.size()))
            {
                secondMatch = recentSecondFiles.indexOf(secondPath, firstMatch);

                if (secondMatch == firstMatch) {
                    recentFirstFiles.removeElementAt(firstMatch);
                    recentFirstFiles.insertElementAt(firstPath, 0);
                    recentSecondFiles.removeElementAt(firstMatch);
                    recentSecondFiles.insertElementAt(secondPath, 0);

                    break;
                }

                index = firstMatch + 1;
            }
            else
            {
                recentFirstFiles.insertElementAt(firstPath, 0);
                recentSecondFiles.insertElementAt(secondPath, 0);

                if (recentFirstFiles.size() > 8) {
                    recentFirstFiles.removeElementAt(8);
                    recentSecondFiles.removeElementAt(8);
                }

                break;
            }
        }
    }

    /**
     * build recent directory menu structure and display.
     */
    public final void buildRecentDirectoryMenu()
    {
        String myMenuName;
        String mySecondName;
        int pairCount = recentFirstDirs.size();
        RecentDirectories.removeAll();

        // Each pair becomes a submenu labelled with the first name, holding one item labelled with
        // the second name. The item's action command is the first name. recentSecondDirs must hold
        // at least as many entries as recentFirstDirs, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 1; i <= pairCount; i++)
        {
            myMenuName = (String) recentFirstDirs.elementAt(i - 1);

            JMenu mi_1stit = new JMenu();
            mi_1stit.setText(ResourceUtil.getString("mi_1stit.text") + myMenuName);
            RecentDirectories.add(mi_1stit);

            mySecondName = (String) recentSecondDirs.elementAt(i - 1);

            JMenuItem mi_2ndit = new JMenuItem();
            mi_2ndit.setActionCommand(myMenuName);
            mi_2ndit.setText(ResourceUtil.getString("mi_2ndit.text") + mySecondName);
            mi_1stit.add(mi_2ndit);
            mi_2ndit.addActionListener(recentDirListener);
        }
    }

    /**
     * build recent file menu structure and display.
     */
    public final void buildRecentFileMenu()
    {
        String myMenuName;
        String mySecondName;
        int pairCount = recentFirstFiles.size();
        RecentFiles.removeAll();

        // Same structure as the recent directory menu, built from recentFirstFiles and recentSecondFiles and
        // wired to recentFileListener.
        for (int i = 1; i <= pairCount; i++)
        {
            myMenuName = (String) recentFirstFiles.elementAt(i - 1);

            JMenu mi_1stit = new JMenu();
            mi_1stit.setText(ResourceUtil.getString("mi_1stit.text") + myMenuName);
            RecentFiles.add(mi_1stit);

            mySecondName = (String) recentSecondFiles.elementAt(i - 1);

            JMenuItem mi_2ndit = new JMenuItem();
            mi_2ndit.setActionCommand(myMenuName);
            mi_2ndit.setText(ResourceUtil.getString("mi_2ndit.text") + mySecondName);
            mi_1stit.add(mi_2ndit);
            mi_2ndit.addActionListener(recentFileListener);
        }
    }

    /**
     * return class reference.
     * @param s name of class.
     * @return class reference.
     */
    public static Class classForName(final String s) 
    {
        // A missing class is rethrown as NoClassDefFoundError. That is an Error, so it passes the
        // catch (Exception) blocks of the help methods.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
   
/**
 * Sets the system look and feel, creates the scroll bars and meters the constructor needs, loads
 * the resource bundle and builds the window. It then restores saved settings and recent entries,
 * shows the evaluation notice when no key file is read, and acts on the command-line arguments
 * with a splash screen, a file comparison or merge, or a directory comparison.
 */
public static void main(String[] args) throws IOException {

  try {
  // The look and feel is set before any component exists, so every component is created with it.
  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  } catch (Exception e) {
   System.err.println(
    new StringBuffer("Error loading L&F: ").append(e).toString());
  }
  
  // These must exist before new Guiffy, which sizes and places them in the grid.
  centerScrollBar = new JScrollBar(Adjustable.VERTICAL); 
  sideBySideScrollBar = new JScrollBar(Adjustable.VERTICAL);
  centerMeter = new JGuifMeter();
  leftMeter = new JGuifMeter();
  rightMeter = new JGuifMeter();

  boolean boolError = true;
  
	// Guiffy's field initializers read menu texts from this bundle, so it must be loaded before
	// the constructor runs.
	ResourceUtil.loadBundle("resources.Guiffy");
  javax.swing.JFrame frame = new javax.swing.JFrame("Guiffy 1.4");
  
  Guiffy diff = new Guiffy(frame);
  frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
               diff.getClass().getResource("images/guiff_up.gif")));
  
  int rnum;
  // Looks in installDir for files accepted by KeyFileFilter2 and takes the first whose name starts
  // with "Gs", or a fixed name when none does.
  java.io.File keyFile2 = new java.io.File(installDir);
  String[] keyFiles = keyFile2.list(new KeyFileFilter2());
  rnum = 0;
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

  // Everything that depends on the view starts hidden; the settings below decide which meters and
  // bars to show.
  sideBySideScrollBar.setVisible(false);
  centerScrollBar.setVisible(false);
  centerMeter.setVisible(false);
  leftMeter.setVisible(false);
  rightMeter.setVisible(false);
  mainSplitPane.setVisible(false);
  
  // Settings are read in the order saveSettings writes them. defaultBounds through
  // filterExtensions take effect as soon as they are read, and the other values only after
  // currentFilterIndex has been read. Any failure is ignored, and the remaining values keep their
  // defaults.
  try {
	  FileInputStream in = new FileInputStream(installDir +
	                            fileSeparator + "GuiffySettings.sob");
	  ObjectInputStream inStream = new ObjectInputStream(in);
	  Boolean savedIgnoreCase = (Boolean) inStream.readObject();
	  Boolean savedIgnoreWhitespace = (Boolean) inStream.readObject();
	  Integer savedTabSize = (Integer) inStream.readObject();
	  Boolean savedDiffsOnly = (Boolean) inStream.readObject();
	  Boolean savedContextMode = (Boolean) inStream.readObject();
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
	  ignoreCase = savedIgnoreCase.booleanValue();
	  ignoreWhitespace = savedIgnoreWhitespace.booleanValue();
	  tabSize = savedTabSize.intValue();
	  diffsOnly = savedDiffsOnly.booleanValue();
	  contextMode = savedContextMode.booleanValue();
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
	  currentFilterIndex = savedCurIndex.intValue();
	  
	  // Single-pane mode uses centerMeter and centerScrollBar, while side-by-side uses both
	  // meters and sideBySideScrollBar. The view menu item for the current layout is disabled.
	  if (!sideBySideMode) {
	    sideBySideScrollBar.setVisible(false);
	    centerScrollBar.setVisible(true);
	    centerMeter.setVisible(true);
	    applyFonts();
      StyleConstants.setForeground(matchStyle, matchColor);
      StyleConstants.setForeground(insertStyle, insertColor);
      StyleConstants.setForeground(deleteStyle, deleteColor);
	    diff.viewVert.setEnabled(true);
      diff.viewHori.setEnabled(true);
      diff.viewToge.setEnabled(false);
	  }
	  else {
      sideBySideScrollBar.setVisible(true);
      centerScrollBar.setVisible(false);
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
	  
	  // The headers, take buttons, meters and status widgets take the restored colors.
	  firstHeaderButton.setForeground(deleteColor);
	  firstHeaderButton.setBackground(backgroundColor);
	  secondHeaderButton.setForeground(insertColor);
	  secondHeaderButton.setBackground(backgroundColor);
	  takeFirstButton.setForeground(deleteColor);
	  takeSecondButton.setForeground(insertColor);
	  centerMeter.setBackground(backgroundColor);  
    centerMeter.setForeground(insertColor);
    centerMeter.Del_Color = deleteColor;
    leftMeter.setBackground(backgroundColor);
    leftMeter.setForeground(deleteColor);
    rightMeter.setBackground(backgroundColor);
    rightMeter.setForeground(insertColor);
	  statusField.setBackground(backgroundColor);
    statusField.setForeground(matchColor);
    progressBar.setBackground(backgroundColor);
    progressBar.setForeground(insertColor);
    
	  // A toolbar or status bar saved as hidden is removed from the content pane.
	  if (!diff.viewTbar.getState())
	   frame.getContentPane().remove(diff.guiftbar);
	  if (!diff.viewSbar.getState())
	   frame.getContentPane().remove(statusField);
	  // includeSubfolders is read last, after the UI has been styled, so a stream that ends before it
	  // still applies all earlier settings.
	  includeSubfolders = ((Boolean) inStream.readObject()).booleanValue();
	  inStream.close();
	}
	catch(Exception exc1) {
	}
 
  // Recently used files and directories.
  try
  {
  	// Recents are read in the order saveRecents writes them, and a failure keeps whatever was read
  	// before it. The menus are built only for non-empty lists, and null folders keep their current
  	// values.
  	FileInputStream in4 = new FileInputStream(installDir + fileSeparator + "GuiffyRecents.sob");
  	ObjectInputStream inStream4 = new ObjectInputStream(in4);
  	java.io.File jsFile2;
  	java.util.Date savedDate2;
  	recentFirstFiles = (java.util.Vector) inStream4.readObject();
  	recentSecondFiles = (java.util.Vector) inStream4.readObject();
  	recentFirstDirs = (java.util.Vector) inStream4.readObject();
  	recentSecondDirs = (java.util.Vector) inStream4.readObject();
  	if(recentSecondFiles.size() > 0)
  	{
  		diff.buildRecentFileMenu();
  	}
  	if(recentSecondDirs.size() > 0)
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
  		firstDirChooserDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		secondDirChooserDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastJiffySaveDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastMergeSaveDir = jsFile2;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastHtmlSaveDir = jsFile2;
  	}
  	java.awt.Dimension xDim = (java.awt.Dimension)inStream4.readObject();
  	if(xDim != null)
  	{
  		chooserSize = xDim;
  	}
  	jsFile2 = (java.io.File)inStream4.readObject();
  	if(jsFile2 != null)
  	{
  		lastRcsSaveDir = jsFile2;
  	}
  	inStream4.close();
  }
  catch(Exception e5)
  {}
  	
  // Evaluation check: lastModified, set to now when missing, is clamped to a fixed cutoff date,
  // and the days left are 30 minus the whole days since it. Example: 10 days give 20 and an
  // information notice, 25 give 5 and a warning because that is below 7, and 30 or more end the
  // program with status 13.
  if(boolError == false)
  {
  	String strSetupMsg, strSetupTitle;
  	java.util.Date compareDate = new java.util.Date("November 1 2000");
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
  	long nPeriod=30, i64 = ((new java.util.Date()).getTime() / 1000), i65 =(lastModified.getTime() / 1000);
  	nPeriod = nPeriod - ((i64 - i65) / 86400);
  	if(nPeriod > 0)
  	{
  		int nMsgType = javax.swing.JOptionPane.INFORMATION_MESSAGE;
  		if(nPeriod < 7)
  		{
  			nMsgType = javax.swing.JOptionPane.WARNING_MESSAGE;
  		}
  		strSetupMsg = ResourceUtil.getString("cd_EvalPeriod.text");
  		Object msgArgs[] = {new Long(nPeriod), installDir};
  		strSetupTitle = ResourceUtil.getString("cd_EvalPeriod.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strSetupMsg,msgArgs), strSetupTitle, nMsgType);
  	}
  	else
  	{
  		strSetupMsg = ResourceUtil.getString("cd_EvalExpire.text");
  		Object msgArgs[] = {installDir};
  		strSetupTitle = ResourceUtil.getString("cd_EvalExpire.title");
  	javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strSetupMsg,msgArgs), strSetupTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  	System.exit(13);
  	}
  }
  // After pack, the frame is moved by half the difference between the screen size and the default
  // size. Example: a 1024 by 768 screen and 600 by 450 bounds, with the frame at 0,0, place it at
  // 212,159.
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
  		contextMode = false;
  		contextLines = 0;
  		ignoreWhitespace = false;
  		ignoreCase = false;
  		showLineNumbers = true;
  		includeSubfolders = false;
  	}
  	for(int argPos=0; argPos < args.length;argPos++)
  	{
  		// Options are matched by prefix, ignoring case, in this order, so any argument that starts
  		// with "-d" counts as -d, and so on. Example: "-t8" and "-text12" set 8 and 12 context
  		// lines, while "-t" alone sets 10.
  		String cArg = args[argPos].toLowerCase();
  		if(cArg.startsWith("-diffs") || cArg.startsWith("-d"))
  		{
  			diffsOnly = true;
  		}
  		else if(cArg.startsWith("-text") || cArg.startsWith("-t"))
  		{
  		contextMode = true;
  		contextLines = 10;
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
  			ignoreWhitespace = true;
  		}
  		else if(cArg.startsWith("-case") || cArg.startsWith("-c"))
  		{
  			ignoreCase = true;
  		}
  		else if(cArg.startsWith("-linenos") || cArg.startsWith("-l"))
  		{
  			showLineNumbers = false;
  		}
  		else if(cArg.startsWith("-recursive") || cArg.startsWith("-r"))
  		{
  			includeSubfolders = true;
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
  			// The first name fills firstFileName and firstFilePath, and the second fills secondFileName
  			// and secondFilePath.
  			if(firstFileName == null)
  			{
  				firstFileName = args[argPos];
  				firstFilePath = args[argPos];
  			}
  			else if(secondFileName == null)
  			{
  			secondFileName = args[argPos];
  			secondFilePath = args[argPos];
  			}
  			else if(nAutoMerge == 1)
  			{
  				ancestorName = args[argPos];
  				ancestorFilePath = args[argPos];
  			}
  			else
  			{
  				printUsage();
  				System.exit(1);
  		  }
  	}
  }

  // Without a second file name, a splash button fills this pane, surrounded by the meters and
  // scroll bar of the saved layout.
  if(secondFileName == null)
  {
    // No files to compare: show the splash button.
    if(sideBySideMode)
    {
			leftMeter.setBackground(backgroundColor);
			rightMeter.setBackground(backgroundColor);
			leftMeter.setVisible(true);
			rightMeter.setVisible(true);
			sideBySideScrollBar.setVisible(true);
			}
			else
			{
			centerMeter.setBackground(backgroundColor);
			centerMeter.setForeground(insertColor);
			centerMeter.Del_Color = deleteColor;
			centerMeter.setVisible(true);
			centerScrollBar.setVisible(true);	
		}
    JButton splashButton = new JButton(new ImageIcon(
               diff.getClass().getResource("images/big_guiff_up.gif")));
    splashButton.setText("Guiffy 1.4 " + " by Jane Doe, Example Software - Copyright 1998-2000");
    Dimension splashSize = new Dimension(400,300);
    splashButton.setMaximumSize(splashSize);
    splashButton.setMinimumSize(splashSize);
    splashButton.setPreferredSize(splashSize);    
    splashButton.setBackground(backgroundColor);
    splashButton.setForeground(insertColor);
  	diff.setLeftComponent(splashButton);
		diff.setDividerSize(0);
		diff.setRightComponent(null);		
  }
  else
  {
  	// Command-line names are used as paths exactly as given, so relative names resolve against the
  	// working directory.
  	java.io.File leftFile = new java.io.File(firstFileName);
  	java.io.File rightFile = new java.io.File(secondFileName);

  	if(!leftFile.exists())
  	{
  		String strErrMsg = ResourceUtil.getString("cd_CantFind1.text");
  		Object errArgs[] = {firstFileName};
  		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  		return;
  	}
  	else if(!leftFile.isFile() && rightFile.isFile())
  	{
  		String strErrMsg = ResourceUtil.getString("cd_CantDo1.text");
  		Object errArgs[] = {firstFileName, secondFileName};
  		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
  		return; 		
  	}
  	if(!leftFile.canRead())
   	{
   		String strErrMsg = ResourceUtil.getString("cd_CantRead1.text");
   		Object errArgs[] = {firstFileName};
   		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	if(!rightFile.exists())
   	{
   		String strErrMsg = ResourceUtil.getString("cd_CantFind2.text");
   		Object errArgs[] = {secondFileName};
   		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
  	else if(!rightFile.isFile() && leftFile.isFile())
   	{
   		String strErrMsg = ResourceUtil.getString("cd_CantDo2.text");
   		Object errArgs[] = {secondFileName, firstFileName};
   		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	if(!rightFile.canRead())
   	{
   		String strErrMsg = ResourceUtil.getString("cd_CantRead2.text");
   		Object errArgs[] = {secondFileName};
   		String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
  		javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   		return;
   	}
   	
   	// The ancestor is checked only with -s and a third name. The -s flag is passed on to
   	// CommandLineCompareTask in any case.
   	if(nAutoMerge == 1 && ancestorName != null)
   	{
   		java.io.File ancestorFile = new java.io.File(ancestorName);
   		
   		if(!ancestorFile.exists())
   		{
   			String strErrMsg = ResourceUtil.getString("cd_CantFindP.text");
   			Object errArgs[] = {ancestorName};
   			String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
   			javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   			return;
   		}
   		if(!ancestorFile.canRead())
   		{
   			String strErrMsg = ResourceUtil.getString("cd_CantReadP.text");
   			Object errArgs[] = {ancestorName};
   			String strErrTitle = ResourceUtil.getString("cd_OpenError.title");
   			javax.swing.JOptionPane.showMessageDialog(mainFrame, java.text.MessageFormat.format(strErrMsg,errArgs), strErrTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
   			return;	
   		}
   	}
   	centerMeter.setBackground(backgroundColor);
   	centerMeter.setForeground(insertColor);
    centerMeter.Del_Color = deleteColor;
    leftMeter.setBackground(backgroundColor);
    leftMeter.setForeground(deleteColor);
    rightMeter.setBackground(backgroundColor);
    rightMeter.setForeground(insertColor);
   		if(leftFile.isFile() || rightFile.isFile())
   		{
   			// The compare runs on the event thread, as the menus run it, after the new frame's
   			// first layout.
   			SwingUtilities.invokeLater(new CommandLineCompareTask(diff, nMerge, nAutoMerge));
   		}
   			else
   			{
   				// Both arguments are directories.
   				leftDirPath = firstFileName;
   				rightDirPath = secondFileName;
   				diff.fileDirCompare.setEnabled(true);
   				diff.compareDirectories();
  		}
  } 
 }
}
