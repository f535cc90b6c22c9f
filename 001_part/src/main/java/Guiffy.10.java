import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * guiffy GUI of diff program.
 */

public class Guiffy extends JSplitPane {
    /**
     * Cream GUIFFY color
     */
    public static final Color creamColor = new Color(250, 247, 240);

    /**
     * Gray GUIFFY color
     */
    public static final Color grayColor = new Color(100, 100, 100);

    /**
     * Red GUIFFY color
     */
    public static final Color redColor = new Color(230, 25, 50);

    /**
     * Green GUIFFY color
     */
    public static final Color greenColor = new Color(75, 180, 75);

    /**
     * Guiffy main window.
     */
    public static JFrame mainFrame;

    /**
     * text area for the in-line view.
     */
    public static JGuifArea centerArea;

    /**
     * left text area for the side-by-side view.
     */
    public static JGuifArea leftArea;

    /**
     * right text area for the side-by-side view.
     */
    public static JGuifArea rightArea;

    /**
     * merge text area.
     */
    public static JGuifArea mergeArea;

    /**
     * position marker for the in-line view, -1 after its text is reset.
     */
    public static int leftCursor = -1;

    /**
     * position marker for the left side, -1 after its text is reset.
     */
    public static int leftCaretLine = -1;

    /**
     * position marker for the right side, -1 after its text is reset.
     */
    public static int mergeCursor = -1;

    /**
     * scroll pane for the in-line view.
     */
    public static JScrollPane firstScroll = null;

    /**
     * scroll panes for the side-by-side view.
     */
    public static JGuifScroll leftScroll = null;
    public static JGuifScroll rightScroll = null;

    /**
     * component containing merge area.
     */

    public static JScrollPane mergeScrollPane = null;

    /**
     * split pane holding the merge component.
     */

    public static JSplitPane mainSplitPane = null;

    /**
     * default divider width.
     */
    public int Divider_Size;

    /**
     * status field.
     */
    public static JTextField statusField;

    /**
     * progress bar.
     */
    public static JProgressBar progressBar;

    public static JButton toolButton;
    public static JButton bottomButton;
    public static JButton applyButton;
    public static JButton closeButton;

    /**
     * menubar component.
     */
    public JMenuBar guiffbar;

    /**
     * toolbar component.
     */
    public JToolBar guiftbar;

    /**
     * scroll bar for the side-by-side view.
     */
    public static JScrollBar leftScrollBar = null;

    /**
     * change meter for the in-line view.
     */
    public static JGuifMeter leftMeter2 = null;

    /**
     * left change meter for the side-by-side view.
     */
    public static JGuifMeter leftMeter = null;

    /**
     * right change meter for the side-by-side view.
     */
    public static JGuifMeter rightMeter = null;

    /**
     * scroll bar for the in-line view.
     */
    public static JScrollBar rightScrollBar = null;

    /**
     * style preference dialog.
     */
    public StyleDialog styleDialog = null;

    /**
     * font for matching text.
     */
    public static Font matchFont;

    /**
     * font for inserted text.
     */
    public static Font insertFont;

    /**
     * font for deleted text.
     */
    public static Font deleteFont;

    /**
     * background color of the text views.
     */
    public static Color backgroundColor;

    /**
     * color for matching text.
     */
    public static Color matchColor;

    /**
     * color for inserted text.
     */
    public static Color insertColor;

    /**
     * color for deleted text.
     */
    public static Color deleteColor;

    /**
     * expanded text. text for the in-line view.
     */
    public static char[] expandedText;

    /**
     * first text.
     */
    public static char[] leftText;

    /**
     * second text.
     */
    public static char[] rightText;

    /**
     * style for matching text.
     */
    public static Style matchStyle;

    /**
     * style for inserted text.
     */
    public static Style insertStyle;

    /**
     * style for deleted text.
     */
    public static Style deleteStyle;

    /**
     * toggle value either side-by-side or in-line.
     */
    public static boolean sideBySideMode = true;

    /**
     * value to toggle between horizontal and vertical split.
     */
    public static boolean horizontalSplit = true;

    /**
     * lengths of the in-line, first and second texts.
     */
    public static int textLength2;
    public static int leftLength;
    public static int rightLength;

    /**
     * first entries of the recent files menu.
     */
    public static Vector addBlocks = new Vector(8);

    /**
     * second entries of the recent files menu.
     */
    public static Vector deleteBlocks = new Vector(8);

    /**
     * first entries of the recent directories menu.
     */
    public static Vector changeBlocks = new Vector(8);

    /**
     * second entries of the recent directories menu.
     */
    public static Vector conflictBlocks = new Vector(8);

    /**
     * difference blocks for the in-line change meter.
     */
    public static Vector ancestorDiffList = new Vector(10, 100);

    /**
     * deleted blocks for the in-line change meter.
     */
    public static Vector changeRanges = new Vector(10, 100);

    /**
     * line count for the in-line change meter.
     */
    public static int findIndex = 0;

    /**
     * list of difference for left change meter.
     */
    public static Vector leftDiffBlocks = new Vector(10, 100);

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

    /**
     * true once the in-line view text has been set up.
     */
    public static boolean horizontalScrollValid = true;

    /**
     * true once the side-by-side texts have been set up.
     */
    public static boolean autoScroll = true;
    /**
     * Listener for the items of the recent files menu built by buildRecentFileMenu.
     */
    public ActionListener  SecFListener = new SecondDirMenuListener(this);
    /**
     * Listener for the items of the recent directories menu built by buildRecentDirectoryMenu.
     */
    public ActionListener  SecDListener = new FirstDirMenuListener(this);

    public JMenu RecentFiles         = new JMenu(ResourceUtil.getString("mi_RecFi.text"));
    /**
     * Must be assigned before buildRecentDirectoryMenu runs, which clears and fills it.
     */
    public JMenu RecentDirectories;
    /**
     * Enabled, disabled and relabelled by updateUndoMenu.
     */
    public JMenuItem editUndo;
    public JCheckBoxMenuItem viewTbar;
    public JMenuItem viewVert;
    public JMenuItem viewHori;
    public JMenuItem viewToge;

    /**
     * Undo manager.
     */
    public UndoManager undo;

    /**
     * Paints straight on the component's Graphics, so the mark is not kept and the next repaint of
     * tc erases it. A position with no view location returns without painting. The box is as wide
     * as a '>' in fm and as tall as the line. The character is then redrawn on it in the
     * background color, with its baseline at r.y plus the ascent. If that character cannot be
     * read, the box stays empty.
     */
    public final void highlightChar(JTextComponent tc, int pos, FontMetrics fm, Color color) {
        Graphics g = tc.getGraphics();
        TextUI tui = tc.getUI();
        Rectangle r = null;

        int charAscent, charWidth;
        charAscent = fm.getAscent();
        charWidth = fm.charWidth('>');

        try {
            r = tui.modelToView(tc, pos);
        } catch (BadLocationException ble) {
            return;
        }

        g.setColor(color);
        g.fillRect(r.x, r.y, charWidth, (r.height));
        g.setColor(tc.getBackground());

        try {
            g.drawString(tc.getText(pos, 1), r.x, r.y + charAscent);
        } catch (BadLocationException ble) {
            return;
        }
    }

    public final void applyStyleChanges() {
        // Repaints the pending areas before the style dialog opens.
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

        //Call the dialog style box - synchronously.
        // set the style dialog default style values
        if (styleDialog == null) {
            styleDialog = new StyleDialog(mainFrame, true);
        }

        // The dialog always opens with these fixed defaults, not with the values currently
        // applied.
        styleDialog.Current_BackgrondColor = creamColor;
        styleDialog.Current_matchForeColor = grayColor;
        styleDialog.Current_inserForeColor = greenColor;
        styleDialog.Current_deletForeColor = redColor;

        styleDialog.Current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
        styleDialog.Current_inserFont = new Font("Monospaced", Font.BOLD, 12);
        styleDialog.Current_deletFont = new Font("Monospaced", Font.PLAIN, 12);

        // call dialog
        styleDialog.showDialog();

        // On cancel none of the colors or fonts change.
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

        // Re-running the current view applies the new fonts and styles to the visible text.
        if (!sideBySideMode) {
            StyleConstants.setForeground(matchStyle, matchColor);
            StyleConstants.setForeground(insertStyle, insertColor);
            StyleConstants.setForeground(deleteStyle, deleteColor);
            showSingleView();
        } else {
            StyleConstants.setForeground(matchStyle, matchColor);
            StyleConstants.setForeground(insertStyle, matchColor);
            StyleConstants.setForeground(deleteStyle, deleteColor);

            if (horizontalSplit) {
                showSplitView();
            } else {
                showSplitView2();
            }
        }
    }

    public final void toggleToolbar() {
        int iHeight, iHeight2;
        int iWidth;
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        // The toolbar height is read before it is added or removed. Example: a 600-pixel pane with
        // a 30-pixel toolbar becomes 570 when the toolbar is shown and 630 when it is hidden.
        iHeight = guiftbar.getHeight();
        iHeight2 = this.getHeight();
        iWidth = this.getWidth();

        if (viewTbar.getState()) {
            iHeight2 = iHeight2 - iHeight;
            mainFrame.getContentPane().add(guiftbar);
        } else {
            iHeight2 = iHeight2 + iHeight;
            mainFrame.getContentPane().remove(guiftbar);
        }

        this.setSize(iWidth, iHeight2);

        // Re-running the current view lays it out again at the new size.
        if (!sideBySideMode) {
            showSingleView();
        } else if (horizontalSplit) {
            showSplitView();
        } else {
            showSplitView2();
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

        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Divider width 0 and location 0.0 leave firstScroll as the only visible component.
        this.setDividerSize(0);
        this.setDividerLocation(0.0);
        this.setLeftComponent(firstScroll);
        this.setRightComponent(null);

        // The in-line text is loaded only when marked stale, and afterwards the flag stays true,
        // so switching back later reuses the existing text. The meter receives findIndex,
        // ancestorDiffList and changeRanges as they stand after buildChangeIndex.
        if (!horizontalScrollValid) {
            centerArea.setBackground(backgroundColor);
            centerArea.setText(new String(expandedText, 0, textLength2));
            leftCursor = -1;
            buildChangeIndex();
            horizontalScrollValid = true;

            // initialize change box on left side
            leftMeter2.numoflines = findIndex;
            leftMeter2.Dif_Blocks = ancestorDiffList;
            leftMeter2.Del_Blocks = changeRanges;
        }

        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        leftMeter2.setBackground(backgroundColor);
        leftMeter2.setForeground(insertColor);
        leftMeter2.Del_Color = deleteColor;
        leftMeter2.setVisible(true);
        leftMeter.setVisible(false);
        rightMeter.setVisible(false);
        applyFonts();
        StyleConstants.setForeground(matchStyle, matchColor);
        StyleConstants.setForeground(insertStyle, insertColor);
        StyleConstants.setForeground(deleteStyle, deleteColor);
        FontMetrics fm = getFontMetrics(matchFont);

        if (mainSplitPane.isVisible()) {
            mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            mainSplitPane.setDividerSize(0);
            mainSplitPane.setLeftComponent(mergeScrollPane);
            mainSplitPane.setRightComponent(null);
        }

        //set position of scrollbar
        int nPos = 0;

        // The old position is read before sideBySideMode is overwritten below. Coming from the
        // side-by-side view it comes from leftScrollBar, otherwise from rightScrollBar.
        // horizontalScrollValid is always true here after the block above.
        if (sideBySideMode && autoScroll) {
            nPos = leftScrollBar.getValue();
        }

        if (!sideBySideMode && horizontalScrollValid) {
            nPos = rightScrollBar.getValue();
        }

        sideBySideMode = false;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        leftScrollBar.setVisible(false);
        rightScrollBar.setVisible(true);
        viewVert.setEnabled(true);
        viewHori.setEnabled(true);
        viewToge.setEnabled(false);
        // One unit of scrolling moves one line height of the match font.
        this.rightScrollBar.setUnitIncrement(fm.getHeight());
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Queued with invokeLater so it runs after the events already pending, including those
        // caused by the component swaps above.
        SwingUtilities.invokeLater(new LeftDividerScrollTask(this, nPos));
    }

    /**
     * performs merge undo operation.
     */
    public final void undoLastChange()
    {
        // Undo only acts while the merge pane is shown and the merge area has the keyboard focus.
        // A failed undo is printed, and the menus are still updated.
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
        // With nothing to undo, the item is disabled and shows the plain label "Undo".
        if (undo.canUndo()) {
            editUndo.setEnabled(true);
            editUndo.setText(undo.getUndoPresentationName());
        } else {
            editUndo.setEnabled(false);
            editUndo.setText("Undo");
        }
    }

    public final void showSplitView() {
        paintImmediately(0, 0, this.getWidth(), this.getHeight());
        if(mainSplitPane.isVisible()) {
            mainSplitPane.paintImmediately(0, 0, mainSplitPane.getWidth(), mainSplitPane.getHeight());
        }

        toolButton.paintImmediately(0, 0, toolButton.getWidth(), toolButton.getHeight());
        guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
        guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());

        System.gc();
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.setDividerSize(Divider_Size);
        // setDividerLocation(double) only has an effect once the split pane has been laid out and
        // has a size.
        this.setDividerLocation(0.5);
        this.setLeftComponent(leftScroll);
        this.setRightComponent(rightScroll);

        //set the left and right components
        if (!autoScroll) {
            //set values for all components
            leftArea.setBackground(backgroundColor);
            rightArea.setBackground(backgroundColor);
            leftArea.setText(new String(leftText, 0, leftLength));
            rightArea.setText(new String(rightText, 0, rightLength));
            leftCaretLine = -1;
            mergeCursor = -1;
            rebuildPositionIndex();
            autoScroll = true;

            // initialize change boxes on both sides
            leftMeter.numoflines = leftLineCount;
            rightMeter.numoflines = rightLineCount;
            leftMeter.Dif_Blocks = leftDiffBlocks;
            rightMeter.Dif_Blocks = rightDiffBlocks;
        }

        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        leftScrollBar.setVisible(true);
        rightScrollBar.setVisible(false);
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

            // The meters take the width of leftScrollBar. validate lays them out at once instead
            // of waiting for a later pass.
            int ww = leftScrollBar.getWidth();
            leftMeter2.setSize(new Dimension(ww, this.getHeight()));
            leftMeter.setSize(new Dimension(ww, leftScrollBar.getHeight()));
            rightMeter.setSize(new Dimension(ww, leftScrollBar.getHeight()));
            invalidate();
            validate();
        }

        leftMeter2.setBackground(backgroundColor);
        leftMeter2.setForeground(insertColor);
        leftMeter2.Del_Color = deleteColor;
        leftMeter.setBackground(backgroundColor);
        leftMeter.setForeground(deleteColor);
        rightMeter.setBackground(backgroundColor);
        rightMeter.setForeground(insertColor);
        leftMeter2.setVisible(false);
        leftMeter.setVisible(true);
        rightMeter.setVisible(true);

        //set position of scrollbar
        int nPos = 0;

        // autoScroll is always true at this point, so the left bar's value is taken whenever the
        // previous view was side-by-side.
        if (sideBySideMode && autoScroll) {
            nPos = leftScrollBar.getValue();
        }

        if (!sideBySideMode && horizontalScrollValid) {
            nPos = rightScrollBar.getValue();
        }

        sideBySideMode = true;
        horizontalSplit = true;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(false);
        viewHori.setEnabled(true);
        viewToge.setEnabled(true);
        this.leftScrollBar.setUnitIncrement(fm.getHeight());
        SwingUtilities.invokeLater(new RightDividerScrollSetter(this, nPos));
    }

    /**
     * add reference to recent directories on stack and display.
     * @param Name first reference.
     * @param NameTwo second reference.
     */
    public final void addRecentDirectory(String Name, String NameTwo)
    {
        int index = 0;
        int index2;
        int index3;

        // changeBlocks and conflictBlocks are parallel lists, and the entries at one index form a
        // pair. A pair already present is moved to the front without changing the size. A new pair
        // is pushed to the front and the lists are cut back to 8. Example: with (A,x),(B,y),(C,z),
        // adding (B,y) gives (B,y),(A,x),(C,z).
        while (index != -1)
        {
            index2 = changeBlocks.indexOf(Name, index);

            if ((index2 != -1) && (index != changeBlocks.size()))
            {
                // The pair matches only if the first occurrence of NameTwo at or after index2 is
                // exactly index2. Otherwise the search resumes after index2, so a repeated first
                // name paired with a different second name is still found further down.
                index3 = conflictBlocks.indexOf(NameTwo, index2);

                if (index3 == index2) {
                    changeBlocks.removeElementAt(index2);
                    changeBlocks.insertElementAt(Name, 0);
                    conflictBlocks.removeElementAt(index2);
                    conflictBlocks.insertElementAt(NameTwo, 0);

                    break;
                }

                index = index2 + 1;
            }
            else
            {
                changeBlocks.insertElementAt(Name, 0);
                conflictBlocks.insertElementAt(NameTwo, 0);

                // Index 8 is the ninth entry, so at most 8 pairs remain after an insert.
                if (changeBlocks.size() > 8) {
                    changeBlocks.removeElementAt(8);
                    conflictBlocks.removeElementAt(8);
                }

                break;
            }
        }
    }

    /**
     * add reference to recent files on stack and display.
     * @param Name first reference.
     * @param NameTwo second reference.
     */
    public final void addRecentFile(String Name, String NameTwo)
    {
        int index = 0;
        int index2;
        int index3;

        // Same rules as addRecentDirectory, applied to the parallel lists addBlocks and
        // deleteBlocks.
        while (index != -1)
        {
            index2 = addBlocks.indexOf(Name, index);

            if ((index2 != -1) && (index != addBlocks.size()))
            {
                index3 = deleteBlocks.indexOf(NameTwo, index2);

                if (index3 == index2) {
                    addBlocks.removeElementAt(index2);
                    addBlocks.insertElementAt(Name, 0);
                    deleteBlocks.removeElementAt(index2);
                    deleteBlocks.insertElementAt(NameTwo, 0);

                    break;
                }

                index = index2 + 1;
            }
            else
            {
                addBlocks.insertElementAt(Name, 0);
                deleteBlocks.insertElementAt(NameTwo, 0);

                if (addBlocks.size() > 8) {
                    addBlocks.removeElementAt(8);
                    deleteBlocks.removeElementAt(8);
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
        int index = 0;
        String myMenuName;
        String mySecondName;
        int j = changeBlocks.size();
        // Clearing first keeps items from an earlier build from being listed twice.
        RecentDirectories.removeAll();

        // Each pair becomes a submenu labelled with the first name, holding one item labelled with
        // the second name. The item's action command is the first name. conflictBlocks must hold
        // at least as many entries as changeBlocks, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        for (int i = index + 1; i <= j; i++)
        {
            myMenuName = (String) changeBlocks.elementAt(i - 1);

            JMenu mi_1stit = new JMenu();
            mi_1stit.setText(ResourceUtil.getString("mi_1stit.text") + myMenuName);
            RecentDirectories.add(mi_1stit);

            mySecondName = (String) conflictBlocks.elementAt(i - 1);

            JMenuItem mi_2ndit = new JMenuItem();
            mi_2ndit.setActionCommand(myMenuName);
            mi_2ndit.setText(ResourceUtil.getString("mi_2ndit.text") + mySecondName);
            mi_1stit.add(mi_2ndit);
            mi_2ndit.addActionListener(SecDListener);
        }
    }

    /**
     * build recent file menu structure and display.
     */
    public final void buildRecentFileMenu()
    {
        int index = 0;
        String myMenuName;
        String mySecondName;
        int j = addBlocks.size();
        RecentFiles.removeAll();

        // Same structure as the recent directory menu, built from addBlocks and deleteBlocks and
        // wired to SecFListener.
        for (int i = index + 1; i <= j; i++)
        {
            myMenuName = (String) addBlocks.elementAt(i - 1);

            JMenu mi_1stit = new JMenu();
            mi_1stit.setText(ResourceUtil.getString("mi_1stit.text") + myMenuName);
            RecentFiles.add(mi_1stit);

            mySecondName = (String) deleteBlocks.elementAt(i - 1);

            JMenuItem mi_2ndit = new JMenuItem();
            mi_2ndit.setActionCommand(myMenuName);
            mi_2ndit.setText(ResourceUtil.getString("mi_2ndit.text") + mySecondName);
            mi_1stit.add(mi_2ndit);
            mi_2ndit.addActionListener(SecFListener);
        }
    }

    /**
     * return class reference.
     * @param s name of class.
     * @return class reference.
     */
    public static Class classForName(final String s) 
    {
        try {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError
            // carrying only its message, so callers need no try block.
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
