import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Main split pane of the comparison window. Most state here is static, so there is one copy per
 * JVM however many panes exist.
 */
public class Guiffy extends JSplitPane {

    public static JFrame mainFrame;

    public static JGuifArea centerArea;
    public static JGuifArea leftArea;

    public static JGuifArea rightArea;
    public static JGuifArea mergeArea;

    /**
     * -1 is the value these return to whenever showSplitView2 refills the texts.
     */
    public static int leftCaretLine = -1;
    public static int mergeCursor = -1;

    public static JGuifScroll leftScroll = null;
    public static JGuifScroll rightScroll = null;

    public static JScrollPane mergeScrollPane = null;

    public static JSplitPane mainSplitPane = null;

    public int Divider_Size;
    public static JTextField statusField;
    public static JButton toolButton;
    public JMenuBar guiffbar;
    public JToolBar guiftbar;

    public static JScrollBar leftScrollBar = null, rightScrollBar = null;
    public static JGuifMeter leftMeter = null, rightMeter = null;
    public static JGuifMeter leftMeter2 = null;
    public FontDialog fontDialog = null;
 
    public IgnoreDialog ignoDialog = null;

    public FileTypesDialog filetypesDialog = null;

    public static String leftDirPath = null, rightDirPath = null, fileSeparator;
    public FileChooserDialog DC1 = null, DC2 = null;
    public static File ancestorFile = null, lastSavedDir = null;
    public static Dimension chooserSize = null;

    public static boolean ignoreWhitespace = false, ignoreCase = false, recurseSubdirs = false;
    public static Font matchFont, insertFont, deleteFont;
    public static Color backgroundColor, matchColor, insertColor, deleteColor;

    public static char[] leftText, rightText;
    public static Style matchStyle, insertStyle, deleteStyle;

    public static boolean sideBySideMode = true, horizontalSplit = true;
    public static int leftLength, rightLength;
    public static boolean directoryMode = false;

    public static String[] commandArgs;

    public static String currentFilter = null;

    /**
     * Also used as scratch counters by runDirectoryComparison; afterwards fileIndex holds the
     * count shown in the status field.
     */
    public static int fileIndex = 0, dirIndex = 0;
    public static Vector diffList;
    public static Vector conflictList;
    public static File iniFile, helpFile;
    public static Vector filterNames = new Vector(30, 10), filterExtensions = new Vector(30, 10);
    public static int curIndex = 0;

    public HelpSet guiffyHS = null;
    public HelpBroker guiffyHB;

    public static Vector leftDiffBlocks = new Vector(10, 100), rightDiffBlocks = new Vector(10, 100);
    public static int leftLineCount = 0, rightLineCount = 0;
    public static boolean dirtyFlag = false, horizontalScrollValid = true, autoScroll = true;

    public static char newlineChar = '\n';
    public static String lineSeparator = "\n";

    public JMenuItem fileDirCompare = new JMenuItem(ResourceUtil.getString("mi_CompD.text"),
            ResourceUtil.getMnemonic("mi_CompD.key"));
    public JMenuItem viewVert;
    public JMenuItem viewHori;
    public JMenuItem viewToge;

    public static Class guiffyClass;


    /**
     * Builds the help set and broker on the first call and reuses them afterwards. If the help set
     * cannot be loaded, guiffyHS stays null and the next call tries again.
     */
    public final void showHelp3() {

        if ( guiffyHS == null ) {
            try {
                // guiffyClass is resolved once and cached. The class loader comes from it, while
                // the .hs URL is resolved against this object's class.
                ClassLoader loader =
                    ( guiffyClass != null? 
                      guiffyClass :  
                      ( guiffyClass = classForName( "Guiffy" ) ) ).
                      getClassLoader();
                URL url = getClass().getResource( "help/GuiffyHelp.hs" );
                guiffyHS = new HelpSet( loader, url );
            }
            catch ( java.lang.Exception ee ) {
                System.err.println( "Help Set help/GuiffyHelp not found" );
                return;
            }
            catch ( ExceptionInInitializerError ee ) {
                System.err.println( "initialization error:" );
                ee.getException().printStackTrace();
            }
            guiffyHB = guiffyHS.createHelpBroker();
        }

        guiffyHB.setCurrentView( "TOC" );
        guiffyHB.setDisplayed( true );
    }
    

    /**
     * A focused, non-empty selection in the visible merge pane takes priority. In single view the
     * center area copies whatever is selected there. Side by side, only a focused pane with a
     * non-empty selection copies; otherwise nothing happens.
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
     * Cut only ever applies to the merge pane, and only with a focused, non-empty selection.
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
     * Runs a directory comparison restricted to the filter at curIndex. Index 0 is never turned
     * into a filter, here or in chooseDirectories, so curIndex 0 lists every file.
     */
    public final void loadFilterPattern() {
        String filterExtension = null;
        String[] extensionParts = new String[50];
        int startIndex =        0;
        int dotIndex =          0;
        int partCount = 0;
        
        // While currentFilter is non-null, writeDirectoryListing lists through
        // ExtensionFileFilter2. It is cleared again once the run ends.
        if ( currentFilter == null && curIndex > 0 ) {
            currentFilter = 
                (String) filterNames.elementAt( curIndex );
            filterExtension = 
                (String) filterExtensions.elementAt( curIndex );
            startIndex = 0;
            partCount = 0;
    
            // split the extension list at each '.'
            do {
                // The extension string must contain a '.'. It lists dot-prefixed extensions
                // separated by exactly one character, because each part ends one character before
                // the next dot. Example: ".java .txt" gives ".java" and ".txt", so partCount is 2.
                // At most 50 parts fit in extensionParts.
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
                       
            // commandArgs receives one dot-prefixed extension per entry.
            commandArgs = new String[partCount];
            for (int i = 0; i < partCount; ++i) 
                commandArgs[i] = extensionParts[i]; 
        }
 
        runDirectoryComparison();  
        currentFilter = null;
    }

 
    
    /**
     * Writes both directory listings to gfd.lis and gsd.lis in the working directory and collects
     * the entry names of each side. It then reruns the comparison in directory mode and reports
     * the counts in the status field.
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
        }  
        PrintStream leftFileOS = 
            new PrintStream(leftFileB); 
        // iniFile and helpFile must be set before listing, because writeDirectoryListing measures
        // subdirectory prefixes against them.
        iniFile = new File(leftDirPath);
        diffList = new Vector(10, 100);
        writeDirectoryListing(iniFile, leftFileOS, true);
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
        }  
        PrintStream rightFileOS = 
            new PrintStream(rightFileB); 
        helpFile = new File(rightDirPath);	
        conflictList = new Vector(10, 100);
        writeDirectoryListing(helpFile, rightFileOS, false);
        rightFileOS.flush();
        rightFileOS.close();
  
        directoryMode = true;      
        recompare(); 
        fileIndex = 0;
        dirIndex = 0;
        String filler1;
        
        // dirIndex drops by one for every equal name found in conflictList. After diffList.size()
        // is added, it holds the number of left names with no right match. Example: left {a, b, c}
        // and right {b, c, d} give 3 - 2 = 1. Names are compared without paths, across all
        // recursion levels.
        for ( int i = 0; i < diffList.size(); ++i) { 
            filler1 = (String)diffList.elementAt(i);
            for ( int j = 0; j < conflictList.size(); ++j) {
                if (filler1.equals((String)(conflictList.elementAt(j))))
                    --dirIndex;
            }
        }
        
        dirIndex = dirIndex + diffList.size();
        // fileIndex must be taken from counters[3] before the next line overwrites counters[3].
        fileIndex = Jiffy.counters[3] - dirIndex;
        Jiffy.counters[3] = Jiffy.counters[0] - Jiffy.counters[2] - fileIndex;
        Jiffy.counters[4] = Jiffy.counters[1] - Jiffy.counters[2] - fileIndex;
       
        String filler0 =
            ResourceUtil.getString("sm_DirCompareFin");
        // The message receives counters[2], fileIndex and the two recomputed counters, in that
        // order.
        Object[] args = {new Integer(Jiffy.counters[2]),
                         new Integer(fileIndex),
                         new Integer(Jiffy.counters[3]),
                         new Integer(Jiffy.counters[4]) };
        statusField.setText(
            MessageFormat.format(filler0, args));
    }

 
    /**
     * Writes one line per readable entry of curDirectory to os. It appends every name, readable or
     * not, to diffList when firstIt is true and to conflictList otherwise. With recurseSubdirs set
     * it descends depth first, and each directory's line comes before its contents.
     */
    public final void writeDirectoryListing
        (File  curDirectory, PrintStream os, boolean firstIt) {
        String fileNames[] = null;
        
        if ( currentFilter == null ) {
            fileNames = curDirectory.list(); 
        }
        else {
            ExtensionFileFilter2 filter2 = new ExtensionFileFilter2();  
            fileNames = 
                curDirectory.list(filter2); 
        } 
        // Sorting first keeps both the name list and the listing in name order within each
        // directory.
        ResourceUtil.sortStrings(fileNames);  
        for (int i = 0; i < fileNames.length; ++i)  
        {  
            if (firstIt)  
                diffList.addElement(new String(fileNames[i])); 
            else
                conflictList.addElement(new String(fileNames[i])); 
        }
        
        DateFormat date1 =
            new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        NumberFormat number1 =
            new DecimalFormat("###,###,##0");

        String b1 = "                             ";
        String s3 = new String();
        String s4 = new String();
     
        for (int i = 0; i < fileNames.length; ++i)  
        {
            File temp2 = 
                new File(curDirectory, fileNames[i]);
            
            // Entries that vanished or cannot be read get no line, although their names were
            // already added to the list above.
            if ( temp2.exists() != true    )
                continue;
            
            if ( temp2.canRead() != true    )
                continue;  
            
            if (temp2.isDirectory()) {
                s3 = "   <DIR>    ";
            }
            else {
                s3 = number1.format(temp2.length());
                // Right-aligns the size in a 12-character column: 1234 formats as "1,234" and is
                // padded with 7 spaces. The "<DIR>" marker is also 12 characters wide. The padding
                // relies on the formatted size being at most 12 characters, which holds up to
                // 999,999,999.
                s3 = b1.substring(s3.length(), 12) + s3;
            }
 
            s4 = s3 + " " + date1.format(new Date(temp2.lastModified())) + " ";

            // Below the root, the rest of the path after the root, plus a separator, goes before
            // the name, so both sides line up by relative path. Example: root /x/left and
            // directory /x/left/src give "/src/" + name. Top-level entries get no prefix.
            if (firstIt == true) {
                if ( iniFile.getPath().length() < 
                     curDirectory.getPath().length() ) {
                    int len = iniFile.getPath().length();
                    s3 = curDirectory.getPath().substring(len);
                    s4 = s4 + s3;
                    s4 = s4 + fileSeparator;
                }
            }
            else {
                if ( helpFile.getPath().length() < 
                     curDirectory.getPath().length() ) {
                    int len = helpFile.getPath().length();
                    s3 = curDirectory.getPath().substring(len);
                    s4 = s4 + s3;
                    s4 = s4 + fileSeparator; 
                }
            }

            os.println(s4 + fileNames[i]); 
              
            if ( recurseSubdirs && temp2.isDirectory() ) {
                if (firstIt == true) 
                    writeDirectoryListing(temp2, os, true);
                else 
                    writeDirectoryListing(temp2, os, false);
            } 
        }
    }             
             

    /**
     * Asks for the first directory and then the second, remembering chooser size and folders, and
     * starts a comparison once both are chosen. Cancelling or selecting nothing in either dialog
     * only updates the status field.
     */
    public final void chooseDirectories() {
        int startIndex =        0;
        int dotIndex =          0;
        String title = null;
        String extension = null;
        String[] extensionParts = new String[50];
        int partCount = 0;
        
        // DC1 is kept and reset between calls, while DC2 is built new each time.
        if ( DC1 == null ) {
            DC1 = new FileChooserDialog();
        }
        else {
            DC1.reset();
        }    
           
        currentFilter = null;
        DC1.setMultiSelectionEnabled(false);
        DC1.setDialogTitle( ResourceUtil.
                            getString("fd_Open1dir.title") );
        DC1.setFileSelectionMode2( JFileChooser.DIRECTORIES_ONLY );
        
        if (ancestorFile != null) 
            DC1.setInitialFile(ancestorFile);
            
        if (chooserSize != null) 
            DC1.setPreferredSize2(chooserSize);
        
        DC1.setFileFilter2(DC1.getFileFilter());
        DC1.resetChoosableFileFilters2();
        int filterCount = filterNames.size();
        // Filters start at index 1, which leaves index 0 to the chooser's default filter. Each
        // extension part loses its leading dot for addExtension, and the description reads "title
        // (extensions)". The filter at curIndex is preselected, or the default one when curIndex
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
            DC1.addChoosableFileFilter2( leftFilter );
            if ( i == curIndex ) 
                DC1.setFileFilter2( leftFilter );
        }
        if ( curIndex == 0 ) 
            DC1.setFileFilter2
                (DC1.getFileFilter());
 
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
         
        leftDirPath = DC1.
            getSelectedFile().getPath();
        chooserSize = DC1.getPaneSize();
        ancestorFile = 
            DC1.getCurrentDirectory2();
        
        if (lastSavedDir != null) 
            DC2 = new FileChooserDialog
                ( lastSavedDir.getPath() );
        else
            DC2 = new FileChooserDialog();
        
        DC2.setDialogTitle( ResourceUtil.
                            getString("fd_Open2dir.title") );
        DC2.setMultiSelectionEnabled(false);
        DC2.setFileSelectionMode2(JFileChooser.DIRECTORIES_ONLY);
        DC2.setPreferredSize2(chooserSize);
   
        if (lastSavedDir != null)
            DC2.setInitialFile(lastSavedDir);           
        else
            DC2.setInitialFile(ancestorFile);
            
        DC2.setFileFilter2(DC2.getFileFilter());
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
            DC2.addChoosableFileFilter2( rightFilter );
            // The second dialog picks its filter by matching currentFilter against the description
            // text, not by index.
            if ( currentFilter != null && 
                 currentFilter.equals
                 ( rightFilter.getDescription() ) ) {
                DC2.setFileFilter2( rightFilter );
            }
        }
 
        // Proposes a folder with the first selection's name, under the last second-side folder or,
        // if none was saved yet, under the first dialog's folder.
        File temp3 = null;
        if (lastSavedDir != null)
            temp3 = new File( lastSavedDir,
                              DC1.getSelectedFile().getName() );
        else
            temp3 = new File( ancestorFile,
                              DC1.getSelectedFile().getName() );
 
        DC2.setSelectedFile(temp3);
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
        // ancestorFile and lastSavedDir seed the dialogs on the next call. Recents are saved and
        // the menu rebuilt before the comparison runs.
        addRecentDirectory(leftDirPath, rightDirPath);
        ancestorFile = 
            DC1.getCurrentDirectory2();
        lastSavedDir = 
            DC2.getCurrentDirectory2();        	
        chooserSize = DC2.getPaneSize();

        saveRecents();
        buildRecentDirectoryMenu();
        statusField.setText( ResourceUtil.
                             getString("sm_CompareDirsOpn") );
        fileDirCompare.setEnabled(true);
        // runDirectoryComparison replaces the status text set just above with its result.
        runDirectoryComparison();
    }



    public final void exitApplication() {
        mainFrame.dispose();
        System.exit(0);
    }
    
    
    public final void stopDirCompare() {
        directoryMode = false;
        recompare();
    }
    
    
    public FindDialog findDialog = null;

    public final void showFindDialog() {
        if ( findDialog == null ) {
            findDialog =
                new FindDialog( mainFrame, false );
        }
        findDialog.showCentered();
    }
    
    
    /**
     * Paints the pane, tool button, tool bar and menu bar now, instead of queueing a repaint,
     * before the dialog opens.
     */
    public final void showFontDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        toolButton.paintImmediately(0, 0,
            toolButton.getWidth(), toolButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        // The dialog is created once and reused. The current fonts and colors are loaded into it
        // before resetSamples, but only the fonts are read back.
        if ( fontDialog == null )
            fontDialog = new FontDialog( mainFrame, true );
              fontDialog.Current_matchFont = matchFont;
              fontDialog.Current_inserFont = insertFont;
              fontDialog.Current_deletFont = deleteFont;
              fontDialog.Current_BackgrondColor = backgroundColor;
              fontDialog.Current_matchForeColor = matchColor;
              fontDialog.Current_inserForeColor = insertColor;
              fontDialog.Current_deletForeColor = deleteColor;

              fontDialog.resetSamples();
              matchFont = fontDialog.Current_matchFont ;
              insertFont = fontDialog.Current_inserFont ;
              deleteFont = fontDialog.Current_deletFont;

            // Reruns the layout of whichever view is active so the new fonts take effect.
            applyFonts();
            if ( !sideBySideMode )
                showSingleView();
            else if ( !horizontalSplit )
                showSplitView2();
            else showSplitView();
    }


    public final void showFileTypesDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        toolButton.paintImmediately(0, 0,
            toolButton.getWidth(), toolButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight()); 

        if ( filetypesDialog == null )
            filetypesDialog = new FileTypesDialog( mainFrame, true );
        filetypesDialog.showCentered();
    }


    /**
     * Top-and-bottom view. Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the left text sits above
     * the right one, split at half height.
     */
    public final void showSplitView2() {

        paintImmediately(0, 0, getWidth(), getHeight());
        
        if ( mainSplitPane.isVisible() == true )
            mainSplitPane.paintImmediately(0, 0,
                mainSplitPane.getWidth(), mainSplitPane.getHeight());

        toolButton.paintImmediately(0, 0,
            toolButton.getWidth(), toolButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        setOrientation(0);
        setDividerSize(Divider_Size);
        setDividerLocation(0.5);

        setLeftComponent(leftScroll);
        setRightComponent(rightScroll);

        // When autoScroll is false, the panes are refilled from leftText and rightText up to
        // leftLength and rightLength, and the meters get the line counts and diff blocks again.
        // autoScroll is set true here, so the scroll position below then comes from leftScrollBar.
        if (!autoScroll) {
            leftArea.setText(new String(leftText, 0, leftLength));
            rightArea.setText(new String(rightText, 0, rightLength));
            leftCaretLine = -1;
            mergeCursor = -1;
            leftArea.setBackground(backgroundColor);
            rightArea.setBackground(backgroundColor);
            rebuildPositionIndex();
            autoScroll = true;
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

        // With the merge pane visible, it is laid out alone (orientation 1, HORIZONTAL_SPLIT, no
        // divider). The meters take the left scroll bar's width, and leftMeter2 gets zero height.
        if ( mainSplitPane.isVisible() == true ) {
            mainSplitPane.setOrientation(1);
            mainSplitPane.setDividerSize(0);
        
            mainSplitPane.setLeftComponent(mergeScrollPane);
            mainSplitPane.setRightComponent(null);
        
            int c = leftScrollBar.getWidth();
            leftMeter2.setSize(new Dimension(c, 0));
            leftMeter.setSize(new Dimension(c, leftScrollBar.getHeight()));
            rightMeter.setSize(new Dimension(c, leftScrollBar.getHeight()));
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

        // The scroll position must be read before sideBySideMode is forced true below. n is 2 when
        // m comes from rightScrollBar in single view, and 1 otherwise.
        int m = 0;
        int n = 1;
        if (sideBySideMode && autoScroll) {
            m = leftScrollBar.getValue();
        }
        if (!sideBySideMode && horizontalScrollValid) {
            m = rightScrollBar.getValue();
            n = 2;
        }
        sideBySideMode = true;
        horizontalSplit = false;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(true);
        viewHori.setEnabled(false);
        viewToge.setEnabled(true);
        leftScrollBar.setUnitIncrement(fm.getHeight());
        // invokeLater queues the scroll behind the events already pending, so it runs after the
        // layout changes above.
        SwingUtilities.invokeLater(new RightDividerScrollTask(this, n, m));
    }


    public final void showIgnoreDialog() {

        paintImmediately(0, 0, getWidth(), getHeight());

        toolButton.paintImmediately(0, 0,
            toolButton.getWidth(), toolButton.getHeight());

        guiftbar.paintImmediately(0, 0,
            guiftbar.getWidth(), guiftbar.getHeight());

        guiffbar.paintImmediately(0, 0,
            guiffbar.getWidth(), guiffbar.getHeight());

        // The old flags are kept so the comparison reruns only when a setting changed.
        boolean c = ignoreCase;
        boolean w = ignoreWhitespace;

        if ( ignoDialog == null )
            ignoDialog = new IgnoreDialog( mainFrame, true );
        
        ignoDialog.Current_Case = ignoreCase;
        ignoDialog.Current_Whit = ignoreWhitespace;
        ignoDialog.showWithSettings();
        ignoreCase = ignoDialog.Current_Case;
        ignoreWhitespace = ignoDialog.Current_Whit;

        if (ignoreCase != c || ignoreWhitespace != w)
            recompare();
            
    } 
 
 
}
