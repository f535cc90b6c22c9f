import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

/**
 * Almost all state here is static, so every Guiffy instance shares one set of files, documents,
 * flags and block lists. Only the fields without static belong to a single pane.
 */
public class Guiffy extends JSplitPane {

  /**
   * Fixed RGB colors. Color is immutable, so these constants can be shared without copying.
   */
  public static final Color creamColor = new Color(250, 247, 240);
  public static final Color grayColor = new Color(100,100,100);
  public static final Color redColor = new Color(230, 25, 50);
  public static final Color greenColor = new Color(75,180,75);

	public static JFrame  mainFrame;

	public static JGuifArea centerArea;

	public static JGuifArea leftArea;

	public static JGuifArea rightArea;

	public static JGuifArea mergeArea;

	/**
	 * These start at -1, which is no valid offset or index, rather than 0.
	 */
	public static int leftCursor = -1;

	public static int leftCaretLine = -1;

	public static int mergeCursor = -1;

	public static int ancestorCursor = -1;

	public static JScrollPane firstScroll = null;

	public static JGuifScroll leftScroll = null;

	public static JGuifScroll rightScroll = null;

	public static JScrollPane mergeScrollPane = null;

	public static JSplitPane mainSplitPane = null;

	public int Divider_Size;

	public static JTextField statusField;

	public static JProgressBar progressBar;

	public JPanel        guiffrak;

	public static JButton toolButton;

	public static JButton bottomButton;

	public JPanel        guifmrak;

  public static JButton applyButton;

	public static JButton cancelButton;

	public static JButton closeButton;

	public static boolean      inLeft = true;

	public static boolean      busyFlag = false;

	public JMenuBar      guiffbar;

	public JMenu         fileMenu;

	public JToolBar      guiftbar;

	public static JScrollBar      leftScrollBar = null;

	public static JGuifMeter      leftMeter2 = null;

	public static JGuifMeter      leftMeter = null;

	public static JGuifMeter      rightMeter = null;

	public static JScrollBar      rightScrollBar = null;

	public ColorDialog    colorDialog = null;

	public StyleDialog    styleDialog = null;

	public FontDialog     fontDialog = null;

	public IgnoreDialog   ignoDialog = null;

	public ShowDialog     showDialog = null;

	public FileTypesDialog  filetypesDialog = null;

	public FindDialog     findDialog = null;

	public AboutDialog    aboutDialog = null;

  public static String          fileSeparator;

	public static String          installDir;

	public static String  ancestorPath = null;

	public static String  firstFileName = null;

	public static String  inputPath = null;

	public static String  rightName = null;

	public static String  ancestorPathArg = null;

	public static String  ancestorName = null;

	public static String  leftEncoding = null;

	public static String  outputParentPath = null;

	public static String  mergeEncoding = null;

	public static String  leftDirPath = null;

	public static String  rightDirPath = null;

	public FileChooserDialog FC1 = null;

	public FileChooserDialog FC2 = null;

	public FileChooserDialog PFC = null;

	public FileChooserDialog DC1 = null;

	public FileChooserDialog DC2 = null;

	public static File  defaultDir = null;

	public static File  lastOpenedDir = null;

	public static File  ancestorFile = null;

	public static File  lastSavedDir = null;

	public static File  lastDir = null;

	public static File  lastJiffySaveFile = null;

	public static File  lastSourceFile = null;

	public static File  ancestorDir = null;

	public static File  lastRcsSaveFile = null;

	public static Dimension chooserSize = null;

	public static Date lastModified = null;

	public static boolean   ignoreWhitespace = false;

	public static boolean   ignoreCase = false;

	/**
	 * Tab size and context lines both default to 8.
	 */
	public static int   tabSize = 8;

	public static int   charWidth = 0;

	public static boolean   diffsOnly = false;

	public static boolean   highlightSyntax = false;

	public static int   contextLines = 8;

	public static boolean   showLineNumbers = true;

	public static boolean   confirmExit = false;

	public static Font    matchFont;

	public static Font    insertFont;

	public static Font    deleteFont;

	public static Color   backgroundColor;

	public static Color   matchColor;

	public static Color   insertColor;

	public static Color   deleteColor;

	public static StringBuffer textBuffer;

	public static char[]  expandedText;

	public static char[]  mergedChars;

	public static char[]  leftText;

	public static char[]  rightText;

	public static Document document2;

	public static StyleContext styleContext;

	public static Style   matchStyle;

	public static Style   insertStyle;

	public static Style   deleteStyle;

	public static Document document;

	public static Document leftDocument;

	public static Document mergeDoc;

	public static boolean sideBySideMode = true;

	public static boolean horizontalSplit = true;

	public static int     textLength2;

	public static int     textLength;

	public static int     leftLength;

	public static int     rightLength;

	public static int     baseOffset;

	public static int     columnOffset;

	public static int     lineStart;

	public static int     maxLineLength2;

	public static int     maxLineLength;

	public static int     leftMaxLineLength;

	public static int     rightMaxLineLength;

	public static int     diffIndex = 0;

	public static boolean directoryMode = false;

	public static String[] commandArgs;

	public static String currentFilter = null;

	public static int fileIndex = 0;

	public static int dirIndex = 0;

	public static Vector diffList;

	public static Vector conflictList;

	public static File iniFile;

	public static File helpFile;

	/**
	 * With no increment given, these vectors double when full: 8, then 16, then 32.
	 */
	public static Vector addBlocks = new Vector(8);

	public static Vector deleteBlocks = new Vector(8);

	public static Vector changeBlocks = new Vector(8);

	public static Vector conflictBlocks = new Vector(8);

	/**
	 * Starts with room for 30 entries and grows by 10, so the 31st entry raises the capacity to
	 * 40.
	 */
	public static Vector filterNames = new Vector(30, 10);

	public static Vector filterExtensions = new Vector(30, 10);

	public static int curIndex = 0;

	public HelpSet guiffyHS = null;

  public HelpBroker guiffyHB;

	/**
	 * Rectangle is mutable and this one is shared, so a caller that changes it in place alters the
	 * default bounds for every later user. Copy it before changing it. Both rectangles sit at x =
	 * 0, y = 0.
	 */
	public static Rectangle defaultBounds = new Rectangle(600, 450);

	public static Rectangle defaultPanelBounds = new Rectangle(600, 350);

	public boolean Merge_Is_Dirty = false;

	/**
	 * Vector(10, 100) starts with room for 10 elements and grows by 100 at a time, so adding the
	 * 11th raises the capacity to 110.
	 */
	public static Vector conflictPositions = new Vector(10, 100);

	public static int conflictIndex = 0;

	public static Vector conflictLabels = new Vector(10, 100);

	public static int labelIndex = 0;

	public boolean DoThaQs = false;

	public static Vector ancestorDiffList = new Vector(10, 100);

	/**
	 * Starts at -1, while diffIndex, findIndex and conflictIndex start at 0.
	 */
	public static int ancestorDiffIndex = -1;

	public static Vector changeRanges = new Vector(10, 100);

	public static int findIndex = 0;

	public static Vector leftDiffBlocks = new Vector(10, 100);

	public static int currentConflictAlt = -1;

	public static int leftLineCount = 0;

	public static Vector rightDiffBlocks = new Vector(10, 100);

	public static int rightLineCount = 0;

	public static boolean andereFlag = false;

	public static boolean horizontalScrollValid = true;

  public static boolean autoScroll = true;

    /**
     * Created per instance, unlike most of the state above.
     */
    public GridBagConstraints JifStatusgbc = new GridBagConstraints();

    public GridBagConstraints JifProgressgbc = new GridBagConstraints();

    public GridBagLayout gbl = new GridBagLayout();

    public static String lastPath;

  public static int count = 0;

  /**
   * Both default to a single line feed. They are static and not final, so a change is seen
   * everywhere they are read.
   */
  public static char newlineChar = '\n';

  public static String lineSeparator = "\n";

    /**
     * SecFListener holds a SecondDirMenuListener and SecDListener a FirstDirMenuListener, so go by
     * the type when wiring menus, not by the field name. Both receive this while field
     * initializers run, before the constructor body, so at creation time they must not rely on
     * fields the constructor sets later.
     */
    public ActionListener SecFListener = new SecondDirMenuListener(this);

  public ActionListener SecDListener = new FirstDirMenuListener(this);

	/* menu item instances */

  public JMenuItem fileFirOpen = new JMenuItem(ResourceUtil.getString("mi_FOpen.text"), ResourceUtil.getCharValue("mi_FOpen.key"));

  /**
   * Each menu item is built by ResourceUtil lookups during field initialization, which runs for
   * every new instance before the constructor body. The char mnemonic widens to the int key code
   * that JMenuItem takes.
   */
  public JMenuItem fileCompare = new JMenuItem(ResourceUtil.getString("mi_CompF.text"), ResourceUtil.getCharValue("mi_CompF.key"));

    public JMenuItem fileDirOpen = new JMenuItem(ResourceUtil.getString("mi_DOpen.text"), ResourceUtil.getCharValue("mi_DOpen.key"));

    public JMenuItem fileDirCompare = new JMenuItem(ResourceUtil.getString("mi_CompD.text"), ResourceUtil.getCharValue("mi_CompD.key"));

  public JMenuItem fileMerge = new JMenuItem(ResourceUtil.getString("mi_Merge.text"), ResourceUtil.getCharValue("mi_Merge.key"));

  public JMenuItem fileSMerge = new JMenuItem(ResourceUtil.getString("mi_SMerg.text"), ResourceUtil.getCharValue("mi_SMerg.key"));

  public JMenuItem fileSaveMerg = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"), ResourceUtil.getCharValue("mi_SavMr.key"));

    public JMenuItem fileSave = new JMenuItem(ResourceUtil.getString("mi_SavJi.text"), ResourceUtil.getCharValue("mi_SavJi.key"));

  public JMenuItem fileSaveRCS = new JMenuItem(ResourceUtil.getString("mi_SavRc.text"), ResourceUtil.getCharValue("mi_SavRc.key"));

  public JMenuItem fileSaveHTML = new JMenuItem(ResourceUtil.getString("mi_SavHt.text"), ResourceUtil.getCharValue("mi_SavHt.key"));

  public JMenu RecentFiles = new JMenu(ResourceUtil.getString("mi_RecFi.text"));

    /**
     * Unlike RecentFiles, this menu and the items and buttons below have no initializer and stay
     * null until assigned.
     */
    public JMenu RecentDirectories;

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

    /* button instances */

    public JButton openButton;

    public JButton mergButton;

    public JButton smrgButton;

    public JButton saveButton;

    public JButton printButton;

    public JButton seltButton;

    public JButton sel1Button;

    public JButton sel2Button;

    public JButton copyButton;

    public JButton ignoButton;

    public JButton showButton;

    public JButton fontButton;

    public JButton coloButton;

    public JButton stylButton;

    public JButton vertButton;

    public JButton horiButton;

    public JButton togeButton;

    public JButton findButton;

    public JButton nexdButton;

    public JButton predButton;

    public UndoableEditListener undoHandler;

    public UndoManager undo;

    public ComponentListener Guiffy_Resized;

    public static Class guiffyClass;
}
