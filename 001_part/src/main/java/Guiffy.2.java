import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

/**
 * The main diff view and the builder of the whole frame around it. It is itself the horizontal
 * split pane that sits in the frame's middle row. Most of the state it sets up is held in static
 * fields, so building a second instance replaces the panes, buttons and styles that every other
 * user of these fields sees.
 */
public class Guiffy
  extends JSplitPane
{
    /**
     * Default palette: cream background, gray for matching lines, green for inserts, red for
     * deletes. The constructor copies these into the static colour fields.
     */
    public static final Color creamColor  = new Color(250,247,240);
    public static final Color grayColor   = new Color(100,100,100);
    public static final Color redColor    = new Color(230, 25, 50);
    public static final Color greenColor  = new Color(75,180,75);

    /**
     * The four text areas are static and shared by every user of this class; the constructor
     * replaces all four.
     */
    public static JGuifArea   centerArea, leftArea, rightArea, mergeArea;
    public static javax.swing.JScrollPane firstScroll = null;

    public static JGuifScroll leftScroll  = null;
    public static JGuifScroll rightScroll = null;
    
    public static JScrollPane mergeScrollPane = null;
    public static JSplitPane  mainSplitPane   = null;

    public int Divider_Size;

    public static JTextField statusField; 
    
    public static JProgressBar progressBar;
    
    public JPanel    guiffrak;
    public static javax.swing.JButton toolButton; 
    public static javax.swing.JButton bottomButton;
    public JPanel    guifmrak;
    public static javax.swing.JButton applyButton;
    public static javax.swing.JButton cancelButton;
    public static javax.swing.JButton closeButton;
    
    public JMenuBar  guiffbar;
    public JMenu     fileMenu;
    public JToolBar  guiftbar;
    
    public static JScrollBar                   leftScrollBar    = null;
    public static JGuifMeter                   leftMeter2       = null;
    public static JGuifMeter                   leftMeter        = null;
    public static JGuifMeter                   rightMeter       = null;
    public static JScrollBar                   rightScrollBar   = null;

    public static java.lang.String fileSeparator;
    public static java.lang.String installDir; 
    public static java.awt.Font    matchFont, insertFont, deleteFont;
    public static java.awt.Color   backgroundColor, matchColor, insertColor, deleteColor;
    public static StyleContext     styleContext;
    public static Style            matchStyle, insertStyle, deleteStyle;
    /**
     * Initial capacity 30, growing by 10. The 15 filters added in the constructor fit without
     * growth.
     */
    public static java.util.Vector filterNames = new java.util.Vector(30,10);
    public static java.util.Vector filterExtensions = new java.util.Vector(30,10);

    public GridBagConstraints JifStatusgbc    = new GridBagConstraints();
    public GridBagConstraints JifProgressgbc  = new GridBagConstraints();
    public GridBagLayout      gbl             = new GridBagLayout();
    public static javax.swing.JFrame mainFrame;
    public static String     lastPath;
    public static int count = 0;

    public JMenuItem         fileFirOpen  = new JMenuItem(ResourceUtil.getString("mi_FOpen.text"), ResourceUtil.getCharValue("mi_FOpen.key"));
    public JMenuItem         fileCompare  = new JMenuItem(ResourceUtil.getString("mi_CompF.text"), ResourceUtil.getCharValue("mi_CompF.key"));
    public JMenuItem         fileDirOpen  = new JMenuItem(ResourceUtil.getString("mi_DOpen.text"), ResourceUtil.getCharValue("mi_DOpen.key"));
    public JMenuItem         fileDirCompare = new JMenuItem(ResourceUtil.getString("mi_CompD.text"), ResourceUtil.getCharValue("mi_CompD.key"));
    public JMenuItem         fileMerge    = new JMenuItem(ResourceUtil.getString("mi_Merge.text"), ResourceUtil.getCharValue("mi_Merge.key"));
    public JMenuItem         fileSMerge   = new JMenuItem(ResourceUtil.getString("mi_SMerg.text"), ResourceUtil.getCharValue("mi_SMerg.key"));
    public JMenuItem         fileSaveMerg = new JMenuItem(ResourceUtil.getString("mi_SavMr.text"), ResourceUtil.getCharValue("mi_SavMr.key"));
    public JMenuItem         fileSave     = new JMenuItem(ResourceUtil.getString("mi_SavJi.text"), ResourceUtil.getCharValue("mi_SavJi.key"));
    public JMenuItem         fileSaveRCS  = new JMenuItem(ResourceUtil.getString("mi_SavRc.text"), ResourceUtil.getCharValue("mi_SavRc.key"));
    public JMenuItem         fileSaveHTML = new JMenuItem(ResourceUtil.getString("mi_SavHt.text"), ResourceUtil.getCharValue("mi_SavHt.key"));
    public JMenu             RecentFiles  = new JMenu(ResourceUtil.getString("mi_RecFi.text"));
    public JMenu             RecentDirectories  = new JMenu(ResourceUtil.getString("mi_RecDi.text"));
    public JMenuItem         fileSavSet;
    public JMenuItem         filePrint;
    public JMenuItem         fileExit;

    public JMenuItem         editUndo;
    public JMenuItem         editRedo;
    public JMenuItem         editCut;
    public JMenuItem         editCopy;
    public JMenuItem         editPaste;
    public JMenuItem         editSelt;
    public JMenuItem         editSel1;
    public JMenuItem         editSel2;

    public JMenuItem         optsIgno;
    public JMenuItem         optsShow;
    public JMenuItem         optsFont;
    public JMenuItem         optsColo;
    public JMenuItem         optsStyl;
    public JMenuItem         optsFtyp;

    public JCheckBoxMenuItem viewTbar;
    public JCheckBoxMenuItem viewSbar;
    public JMenuItem         viewVert;
    public JMenuItem         viewHori;
    public JMenuItem         viewToge;

    public JMenuItem         toolFind;
    public JMenuItem         toolNext;
    public JMenuItem         toolNdif;
    public JMenuItem         toolPdif;

    public JMenuItem         helpContents;
    public JMenuItem         helpIndex;
    public JMenuItem         helpSearch;
    public JMenuItem         helpAbout;

    /**
     * Instance field initialisers run after super() and before the constructor body. getResource
     * resolves the path relative to the runtime class's package. ImageIcon(URL) throws
     * NullPointerException when the URL is null, so every icon listed here must be present or
     * construction fails.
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

    public UndoableEditListener undoHandler;

    public Guiffy(javax.swing.JFrame theFrame) 
    {
        // false turns off continuous layout, so the panes are resized when a divider drag ends,
        // not during the drag.
        super(JSplitPane.HORIZONTAL_SPLIT,false);

        JMenu            fileFirDrop  = new javax.swing.JMenu(ResourceUtil.getString("mi_1stFi.text"));
        JMenu            fileSecDrop  = new javax.swing.JMenu(ResourceUtil.getString("mi_2ndFi.text"));
        JMenu            fileFirDDrop = new javax.swing.JMenu(ResourceUtil.getString("mi_1stDi.text"));
        JMenu            fileSecDDrop = new javax.swing.JMenu(ResourceUtil.getString("mi_2ndDi.text"));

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
        // Both checkboxes start checked, matching the toolbar and status line shown at start.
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

        undoHandler = new UndoListener(this);
        undo        = new UndoManager();
        Guiffy_Resized = new ResizeListener(this);

        // mainFrame must be set before the menu bar is attached and the content pane is laid out
        // below.
        mainFrame = theFrame;
        
        centerArea = new GuifAreaUi2();
        leftArea   = new GuifAreaUi11();
        rightArea  = new GuifAreaUi21();
        mergeArea = new GuifAreaUi0();
       
        // The right and merge areas start with one space of text, not empty.
        rightArea.setText(new String(" ")); 
        mergeArea.setText(new String(" "));
        // The colours must be set here, before the header buttons, status field and progress bar
        // below read them. Moving this later would hand those components null colours.
        backgroundColor = creamColor;
        matchColor      = grayColor;
        insertColor     = greenColor;
        deleteColor     = redColor;
        styleContext = new StyleContext();
        // insertStyle and deleteStyle are created with matchStyle as their parent. They inherit
        // its Monospaced family and size 12 and override only the foreground, plus bold for
        // inserts. A later change to matchStyle's family or size therefore reaches all three.
        matchStyle   = styleContext.getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setFontFamily(matchStyle,"Monospaced");
        StyleConstants.setFontSize(matchStyle,12);
        StyleConstants.setForeground(matchStyle, matchColor);
        insertStyle  = styleContext.addStyle("Insert",matchStyle);
        StyleConstants.setBold(insertStyle,true);
        StyleConstants.setForeground(insertStyle, insertColor);
        // Anything that fetches this style from styleContext by name must use "Delett" exactly as
        // written.
        deleteStyle  = styleContext.addStyle("Delett",matchStyle);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        // These fonts repeat the style settings above: Monospaced 12, bold only for inserts. Keep
        // them in step with the styles when either changes.
        matchFont   = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
        insertFont  = new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12);
        deleteFont  = new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12);
 
        // Only the merge area accepts typing; the three comparison areas are read-only.
        centerArea.setEditable(false);
        leftArea.setEditable(false);
        rightArea.setEditable(false);
        mergeArea.setEditable(true);
 
        // The left and right panes always show a horizontal scroll bar. Their visible heights then
        // stay equal whether or not a line overflows in either pane.
        firstScroll = new JTogpScroll(centerArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        leftScroll  = new JGuifScroll(leftArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        rightScroll = new JGuifScroll(rightArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        mergeScrollPane = new JScrollPane(mergeArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
 
        // Each viewport scrolls by copying from an off-screen image instead of repainting the
        // whole view.
        firstScroll.getViewport().setBackingStoreEnabled(true); 
        leftScroll .getViewport().setBackingStoreEnabled(true); 
        rightScroll.getViewport().setBackingStoreEnabled(true); 
        mergeScrollPane.getViewport().setBackingStoreEnabled(true); 

        // This records the default divider size of this pane at construction, before any code here
        // changes it.
        Divider_Size = this.getDividerSize();

        // The system properties become defaults of a new Properties object. getProperty falls back
        // to them, and nothing set on this object reaches the system properties. fileSeparator is
        // a single platform character, for example "/" or "\".
        Properties systemProperties = new Properties(System.getProperties());
        fileSeparator = systemProperties.getProperty("file.separator"); 
        installDir = systemProperties.getProperty("user.home"); 
        String runDir = systemProperties.getProperty("user.dir"); 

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

	// The last argument false makes the accelerator fire on key press, not on release.
	fileFirOpen .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
							   InputEvent.CTRL_MASK,
							   false));
	fileMenu    .add(fileFirOpen);
        // Compare, directory compare, merge, save and print items start disabled; opening, help,
        // settings and exit are usable at once.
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
        fileMenu    .add(RecentFiles);
            // A disabled "empty" submenu holding one disabled "empty" item stands in while there
            // are no recent files.
            JMenu emptyRecentFiles = new javax.swing.JMenu(ResourceUtil.getString("mi_Empty"));
	    emptyRecentFiles .setEnabled(false);
	    RecentFiles      .add(emptyRecentFiles);
            JMenuItem emptyRecentFileItem1 = new javax.swing.JMenuItem(ResourceUtil.getString("mi_Empty"));
	    emptyRecentFileItem1.setEnabled(false);
	    emptyRecentFiles.add(emptyRecentFileItem1);
        fileMenu    .add(RecentDirectories);
            // Same placeholder structure for recent directories.
            JMenu emptyRecentDirs = new javax.swing.JMenu(ResourceUtil.getString("mi_Empty"));
	    emptyRecentDirs .setEnabled(false);
	    RecentDirectories .add(emptyRecentDirs);
            JMenuItem emptyRecentDirItem = new javax.swing.JMenuItem(ResourceUtil.getString("mi_Empty"));
	    emptyRecentDirItem.setEnabled(false);
	    emptyRecentDirs.add(emptyRecentDirItem);
            fileMenu.addSeparator();
        fileMenu    .add(fileSavSet);
        fileMenu    .add(fileExit);

        editUndo  .setEnabled(false);
        editUndo  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
						         InputEvent.CTRL_MASK,
						         false));
        editMenu  .add(editUndo);
        editRedo  .setEnabled(false);
        // Redo is bound to Ctrl+R.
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
        // Select-all on the combined view is Ctrl+T; the two per-file selections use Ctrl+1 and
        // Ctrl+2.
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
        // Next and previous difference use Ctrl+PageDown and Ctrl+PageUp; the toolbar arrows send
        // the same commands.
        toolNdif  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolNdif);
        toolPdif  .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
						         InputEvent.CTRL_MASK,
						         false));
        toolsMenu .add(toolPdif);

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

        // The menu bar belongs to the frame passed in, not to this component.
        mainFrame .setJMenuBar(guiffbar);

        guiftbar = new JToolBar();
        // Setting minimum, maximum and preferred size to the same 27 by 27 keeps the toolbar's
        // layout from stretching or shrinking any button.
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

        // These four buttons start disabled, matching the disabled merge, smart merge, save and
        // print menu items.
        printButton .setEnabled(false);
        saveButton  .setEnabled(false);
        smrgButton  .setEnabled(false);
        mergButton  .setEnabled(false);

        // The frame's content pane layout is replaced. The rows are 0 toolbar, 1 file headers, 2
        // merge pane, 3 merge buttons, 4 diff panes with meters and scroll bars in columns 3 to 5,
        // and 5 status.
        Container jifContentPane = mainFrame.getContentPane();
        jifContentPane.setLayout(gbl);

	// GridBagLayout.setConstraints stores a clone of the constraints it is given. That is why this
	// one gbc object can be rewritten and reused for every component below without earlier
	// components changing. add() without constraints leaves the registered constraints in place,
	// and a component never registered gets the default constraints.
	GridBagConstraints gbc = new GridBagConstraints();

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	gbl         .setConstraints(guiftbar,gbc);
	jifContentPane            .add(guiftbar);

        GridBagLayout topLayout = new GridBagLayout();
        guiffrak      = new javax.swing.JPanel(topLayout);
        toolButton    = new javax.swing.JButton();
        toolButton.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(1, 2, 1, 2)));
        toolButton.setText(ResourceUtil.getString("bd_1stFile"));
        toolButton.setBackground(backgroundColor);
        toolButton.setForeground(deleteColor);
	java.awt.Font theFont = new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12);
        toolButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	// ipady is reset for each component, while ipadx stays at its default 0 until row 4.
	gbc.ipady       = 0;
	topLayout .setConstraints(toolButton,gbc);
        guiffrak      .add(toolButton);
        bottomButton  = new javax.swing.JButton();
        bottomButton.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(1, 2, 1, 2)));
        bottomButton.setBackground(backgroundColor);
        bottomButton.setForeground(insertColor);
        bottomButton.setText(ResourceUtil.getString("bd_2ndFile"));
        bottomButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHEAST;
	// Column 1 holds nothing in this row, so it has no width. Both header buttons have weightx 1.0
	// and split the row's extra width equally.
	gbc.gridx       = 2;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;
	topLayout .setConstraints(bottomButton,gbc);
        guiffrak      .add(bottomButton);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 1;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	gbl       .setConstraints(guiffrak,gbc);
	jifContentPane          .add(guiffrak);

        // The merge pane starts hidden, with no divider and nothing on the right. The layout gives
        // row 2 no space until it is made visible.
        mainSplitPane   = new javax.swing.JSplitPane();
	mainSplitPane         .setVisible(false);
        mainSplitPane         .setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainSplitPane         .setDividerSize(0); 
        mainSplitPane         .setLeftComponent(mergeScrollPane);
        mainSplitPane         .setRightComponent(null);
        // The proportional form is computed from the pane's current width; 0.0 puts the divider at
        // the left edge.
        mainSplitPane         .setDividerLocation((double) 0.0);

	gbc.fill        = GridBagConstraints.BOTH;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 2;
	gbc.weightx     = 1.0;
	// Rows 2 and 4 both carry weighty 2.0 and every other row carries 0. When both are visible,
	// extra height splits evenly between them. GridBagLayout skips invisible components, so while
	// mainSplitPane is hidden, row 4 takes all of the extra height.
	gbc.weighty     = 2.0;
	gbc.gridwidth   = 6;
	gbc.gridheight  = 1;

	gbl           .setConstraints(mainSplitPane,gbc);
	jifContentPane              .add(mainSplitPane);
 
        GridBagLayout buttonLayout = new GridBagLayout();
        guifmrak       = new javax.swing.JPanel(buttonLayout);
	// The apply/cancel/close row also starts hidden and takes no height until shown.
	guifmrak             .setVisible(false);

        applyButton      = new javax.swing.JButton();
        applyButton.setText(ResourceUtil.getString("bd_1stBut"));
        applyButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(applyButton,gbc);
        guifmrak                .add(applyButton);

        cancelButton     = new javax.swing.JButton();
        cancelButton.setText(ResourceUtil.getString("bd_MidBut"));
        cancelButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 1;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(cancelButton,gbc);
        guifmrak                .add(cancelButton);

        closeButton     = new javax.swing.JButton();
        closeButton.setText(ResourceUtil.getString("bd_2ndBut"));
        closeButton.setFont(theFont);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHEAST;
	gbc.gridx       = 2;
	gbc.gridy       = 0;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	buttonLayout    .setConstraints(closeButton,gbc);
        guifmrak                .add(closeButton);

	gbc.fill        = GridBagConstraints.HORIZONTAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 3;
	gbc.weightx     = 1.0;
	gbc.weighty     = 0.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipady       = 0;

	gbl           .setConstraints(guifmrak,gbc);
	jifContentPane              .add(guifmrak);

	gbc.fill        = GridBagConstraints.BOTH;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 0;
	gbc.gridy       = 4;
	gbc.weightx     = 1.0;
	// A row's weight is the largest weight in it. The meters' 1.0 in this row does not change its
	// share; the 2.0 here decides it.
	gbc.weighty     = 2.0;
	gbc.gridwidth   = 3;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	gbc.ipady       = 0;

	// This split pane fills columns 0 to 2 of row 4, and the meters and scroll bars take columns 3
	// to 5 beside it.
	gbl             .setConstraints(this,gbc);
	jifContentPane               .add(this);

	gbc.fill        = GridBagConstraints.VERTICAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 3;
	gbc.gridy       = 4;
	gbc.weightx     = 0.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	// leftMeter, leftScrollBar, rightMeter, rightScrollBar and leftMeter2 are not assigned in this
	// constructor. They must be non-null by this point, or the size calls and add() below throw
	// NullPointerException.
	gbl                 .setConstraints(leftMeter,gbc);
        Dimension ms;
        // The meter copies the scroll bar's minimum, maximum and preferred sizes, so the column-3
        // meter is exactly one scroll bar wide.
        ms = leftScrollBar  .getMinimumSize();
           leftMeter        .setMinimumSize(ms);
        ms = leftScrollBar  .getMaximumSize();
           leftMeter        .setMaximumSize(ms);
        ms = leftScrollBar  .getPreferredSize();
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
	// Both scroll bars are placed in the same cell, column 4 of row 4. GridBagLayout lays out only
	// the visible ones.
	gbl                 .setConstraints(leftScrollBar,gbc);
	gbl                 .setConstraints(rightScrollBar,gbc);
	jifContentPane  .add(leftScrollBar);
	jifContentPane  .add(rightScrollBar);

	gbc.fill        = GridBagConstraints.VERTICAL;
	gbc.anchor      = GridBagConstraints.NORTHWEST;
	gbc.gridx       = 5;
	gbc.gridy       = 4;
	gbc.weightx     = 0.0;
	gbc.weighty     = 1.0;
	gbc.gridwidth   = 1;
	gbc.gridheight  = 1;
	gbc.ipadx       = 0;
	// rightMeter and leftMeter2 also share one cell, column 5 of row 4. Both are sized from
	// leftScrollBar.
	gbl                 .setConstraints(rightMeter,gbc);
	gbl                 .setConstraints(leftMeter2,gbc);
        ms = leftScrollBar  .getMinimumSize();
           rightMeter   .setMinimumSize(ms);
           leftMeter2   .setMinimumSize(ms);
        ms = leftScrollBar  .getMaximumSize();
           rightMeter   .setMaximumSize(ms);
           leftMeter2   .setMaximumSize(ms);
        ms = leftScrollBar  .getPreferredSize();
           rightMeter   .setSize(ms);
           rightMeter   .setPreferredSize(ms);
           leftMeter2   .setSize(ms);
           leftMeter2   .setPreferredSize(ms);
	jifContentPane  .add(rightMeter);
	jifContentPane  .add(leftMeter2);

	statusField           = new javax.swing.JTextField();
	statusField           .setText(ResourceUtil.getString("sm_Ready"));
	statusField           .setBackground(backgroundColor);
	statusField           .setForeground(matchColor);
	// The status line shows text only. It cannot be edited and does not take focus on a click.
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

	// This keeps a reference to gbc, not a copy. The changes made below for the progress bar
	// therefore also change JifStatusgbc. After the constructor, JifStatusgbc and JifProgressgbc
	// are the same object, holding the SOUTHEAST anchor.
	JifStatusgbc    = gbc;
	gbl             .setConstraints(statusField,gbc);
	jifContentPane.add(statusField);

	progressBar = new JProgressBar();
        progressBar. setBackground(backgroundColor);
        progressBar    .setForeground(insertColor);
        progressBar    .setString(ResourceUtil.getString("sm_Ready"));
        progressBar    .setStringPainted(true);
        // Range 0 to 100, so a value reads directly as a percentage.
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

	JifProgressgbc = gbc;
	// Constraints are registered for row 5, the same cell as statusField, but the bar is not added
	// to the content pane here.
	gbl           .setConstraints(progressBar,gbc);

	//---------------------------------------------------------------- Listeners

	mainFrame.setSize(new Dimension(600, 450)); 

	// A single listener receives every menu and toolbar command. A menu item and a toolbar button
	// with the same effect are given the same command string, for example "Open1" for fileFirOpen
	// and openButton.
	MenuCommandListener LstnFile = new MenuCommandListener(this);

	fileFirOpen .addActionListener(LstnFile);
	fileFirOpen .setActionCommand("Open1");
	openButton  .addActionListener(LstnFile);
	openButton  .setActionCommand("Open1");
	fileCompare .addActionListener(LstnFile);
	fileCompare .setActionCommand("Compare");
	fileMerge   .addActionListener(LstnFile);
	fileMerge   .setActionCommand("Merge");
	mergButton  .addActionListener(LstnFile);
	mergButton  .setActionCommand("Merge");
	fileSMerge  .addActionListener(LstnFile);
	fileSMerge  .setActionCommand("SMerge");
	smrgButton  .addActionListener(LstnFile);
	smrgButton  .setActionCommand("SMerge");

	fileDirOpen .addActionListener(LstnFile);
	fileDirOpen .setActionCommand("Diropen");
	fileDirCompare .addActionListener(LstnFile);
	fileDirCompare.setActionCommand("Dircompare");

	fileSaveMerg.addActionListener(LstnFile);
	fileSaveMerg.setActionCommand("SavMerg");
	fileSave    .addActionListener(LstnFile);
	fileSave    .setActionCommand("Save");
	saveButton  .addActionListener(LstnFile);
	saveButton  .setActionCommand("Save");
	fileSaveRCS .addActionListener(LstnFile);
	fileSaveRCS .setActionCommand("SavRCS");
	fileSaveHTML.addActionListener(LstnFile);
	fileSaveHTML.setActionCommand("SavHTML");
	filePrint   .addActionListener(LstnFile);
	filePrint   .setActionCommand("Print");
	printButton .addActionListener(LstnFile);
	printButton .setActionCommand("Print");
	fileSavSet  .addActionListener(LstnFile);
	fileSavSet  .setActionCommand("SavSet");
	fileExit    .addActionListener(LstnFile);
	fileExit    .setActionCommand("Exit");

	copyButton  .addActionListener(LstnFile);
	copyButton  .setActionCommand("Copy");
	seltButton  .addActionListener(LstnFile);
	seltButton  .setActionCommand("Selt");
	sel1Button  .addActionListener(LstnFile);
	sel1Button  .setActionCommand("Sel1");
	sel2Button  .addActionListener(LstnFile);
	sel2Button  .setActionCommand("Sel2");

	applyButton .addActionListener(LstnFile);
	applyButton .setActionCommand("1stB");
	closeButton .addActionListener(LstnFile);
	closeButton .setActionCommand("2ndB");
	cancelButton .addActionListener(LstnFile);
	cancelButton .setActionCommand("MidB");

	editUndo  .addActionListener(LstnFile);
	editUndo  .setActionCommand("Undo");
	editRedo  .addActionListener(LstnFile);
	editRedo  .setActionCommand("Redo");
	editCut   .addActionListener(LstnFile);
	editCut   .setActionCommand("Cut");
	editCopy  .addActionListener(LstnFile);
	editCopy  .setActionCommand("Copy");
	editPaste .addActionListener(LstnFile);
	editPaste .setActionCommand("Paste");
	editSelt  .addActionListener(LstnFile);
	editSelt  .setActionCommand("Selt");
	editSel1  .addActionListener(LstnFile);
	editSel1  .setActionCommand("Sel1");
	editSel2  .addActionListener(LstnFile);
	editSel2  .setActionCommand("Sel2");

	helpContents .addActionListener(LstnFile);
	helpContents .setActionCommand("Contents");
	helpIndex    .addActionListener(LstnFile);
	helpIndex    .setActionCommand("Index");
	helpSearch   .addActionListener(LstnFile);
	helpSearch   .setActionCommand("Search");
	helpAbout    .addActionListener(LstnFile);
	helpAbout    .setActionCommand("About");

	ignoButton   .addActionListener(LstnFile);
	ignoButton   .setActionCommand("Ignor");
	showButton   .addActionListener(LstnFile);
	showButton   .setActionCommand("Show");
	fontButton   .addActionListener(LstnFile);
	fontButton   .setActionCommand("Fonts");
	coloButton   .addActionListener(LstnFile);
	coloButton   .setActionCommand("Color");
	stylButton   .addActionListener(LstnFile);
	stylButton   .setActionCommand("Style");

	optsIgno    .addActionListener(LstnFile);
	optsIgno    .setActionCommand("Ignor");
	optsShow    .addActionListener(LstnFile);
	optsShow    .setActionCommand("Show");
	optsFont    .addActionListener(LstnFile);
	optsFont    .setActionCommand("Fonts");
	optsColo    .addActionListener(LstnFile);
	optsColo    .setActionCommand("Color");
	optsStyl    .addActionListener(LstnFile);
	optsStyl    .setActionCommand("Style");
	optsFtyp    .addActionListener(LstnFile);
	optsFtyp    .setActionCommand("Ftype");

	// A checkbox item flips its selected state before it fires, so the listener sees the new
	// state.
	viewTbar    .addActionListener(LstnFile);
	viewTbar    .setActionCommand("Tbar");
	viewSbar    .addActionListener(LstnFile);
	viewSbar    .setActionCommand("Sbar");
	viewVert    .addActionListener(LstnFile);
        vertButton  .addActionListener(LstnFile);
	vertButton  .setActionCommand("Vert");
        horiButton  .addActionListener(LstnFile);
	horiButton  .setActionCommand("Hori");
        togeButton  .addActionListener(LstnFile);
	togeButton  .setActionCommand("Toge");
	// viewVert's command is set here, after its listener was attached above; the item fires
	// nothing before the constructor returns, so the order has no effect.
	viewVert    .setActionCommand("Vert");
	viewHori    .addActionListener(LstnFile);
	viewHori    .setActionCommand("Hori");
	viewToge    .addActionListener(LstnFile);
	viewToge    .setActionCommand("Toge");

	toolFind    .addActionListener(LstnFile);
	toolFind    .setActionCommand("Find");
        findButton  .addActionListener(LstnFile);
	findButton  .setActionCommand("Find");
	toolNdif    .addActionListener(LstnFile);
	toolNdif    .setActionCommand("Ndif");
        nexdButton  .addActionListener(LstnFile);
	nexdButton  .setActionCommand("Ndif");
	toolPdif    .addActionListener(LstnFile);
	toolPdif    .setActionCommand("Pdif");
        predButton  .addActionListener(LstnFile);
	predButton  .setActionCommand("Pdif");

	// Frame resizes go to the listener created at the start of the constructor.
	mainFrame     . addComponentListener(Guiffy_Resized);

        // filterNames and filterExtensions are parallel. Entry i of one belongs to entry i of the
        // other, and extensions within an entry are separated by spaces. "All Files" pairs with a
        // single space. Both vectors are static and only appended to, so each construction adds
        // the 15 entries again. ".inc" is listed under both Assembler and Pascal.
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
}
