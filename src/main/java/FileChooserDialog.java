/*
 * Wraps a TableDirectoryPane in a modal Swing dialog for opening or saving files, and reports the
 * outcome through a return code, action events and property changes. The constructor builds the
 * directory pane and loads the localized label texts. showOpenDialog or showSaveDialog picks the
 * title and approve-button text, then showDialog derives mnemonics, assembles the toolbar,
 * directory panel and file-name panel, and blocks until the dialog is disposed.
 * updateSelectedFiles turns the file-name text into files, a pattern filter, a directory change or
 * an error, and approve or cancel records returnValue, closes the dialog and notifies listeners;
 * most setters forward to the directory pane, and reset restores their defaults.
 */
import com.hbworks.dirpane.FileFilter;
import com.hbworks.dirpane.FileView;
import com.hbworks.dirpane.PatternSearcher;
import com.hbworks.dirpane.TableDirectoryPane;
import com.hbworks.dirpane.comp.FilterComboBox;
import com.hbworks.dirpane.comp.TableFilenameField;
import com.hbworks.dirpane.resources.LocalizedStringTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;

public class FileChooserDialog
{
    /**
     * Holds ActionListeners that fireActionPerformed notifies with the command of an approve or
     * cancel.
     */
    public EventListenerList actionListeners = new EventListenerList();

    public static int defaultWidth = 400;
    public static int defaultHeight = 125;
    /**
     * Built once from the int fields when the class loads, so later changes to defaultWidth or
     * defaultHeight do not change this Dimension; the same holds for minimumSize and maximumSize.
     */
    public static Dimension preferredSize = new Dimension(defaultWidth, defaultHeight);

    public static int minWidth = 300;
    public static int minHeight = 100;
    public static Dimension minimumSize = new Dimension(minWidth, minHeight);

    public static int maxWidth = 500;
    public static int maxHeight = 300;
    public static Dimension maximumSize = new Dimension(maxWidth, maxHeight);

    public final static Dimension horizontalSmallGap = new Dimension(5, 1);
    public final static Dimension horizontalGap = new Dimension(10, 1);
    public final static Dimension verticalSmallGap = new Dimension(1, 5);
    public final static Dimension verticalGap = new Dimension(1, 10);

    public final static Point defaultLocation = new Point(20, 20);


    public String openDialogTitle;

    public String saveDialogTitle;

    public String openButtonText;

    public String saveButtonText;

    public String cancelButtonText;

    public String lookInLabelText;

    public String fileNameLabelText;

    public String filterLabelText;


    /* true => create a "go-home" button, false => don't create it */
    public boolean showGoHomeButton = true;

    /* true => create a "new-folder" button, false => don't create it */
    public boolean showNewFolderButton = true;

    /* true => create the list-view/details-view buttons, false => don't create them */
    public boolean showViewButtons = true;

    /* The parent or owner of the dialog */
    public Frame owner = null;

    /* String shown in the title bar */
    public String dialogTitle = null;

    /* String shown on the approval button */
    public String approveButtonText = null;

    /**
     * The mnemonic fields stay null until initMnemonics fills them, and the panel builders call
     * charValue on them, so initMnemonics has to run first.
     */
    public Character approveMnemonic = null;

    public Character cancelMnemonic = null;
    
    public Character lookInMnemonic = null;
    
    public Character fileNameMnemonic = null;
    
    public Character filterMnemonic = null;

    /* Return value of the dialog (set to -1 if still running) */
    public int returnValue = -1;

    /* Main dialog that will be shown */
    public JDialog dialog = null;

    /* Optional component to be placed next to the directory pane */
    public JComponent accessoryComponent = null;

    /* Optional component to be placed at the bottom of the dialog */
    public JPanel bottomAccessoryPanel = null;

    /* The directory pane */
    public TableDirectoryPane directoryPane = null;

    /* The defaultButton of the dialog */
    public JButton approveButton = null;

    /* The text field for input of file name */
    public TableFilenameField fileNameField = null;

    /* The selected file(s) at show time */
    public File[] initialSelectedFiles = null;

    /* The selected file(s) when Ok is pressed (if any) */
    public File[] selectedFiles = null;

    /* The token that delimits the file in the multiple-file display */
    public String fileDelimiter = "\"";

    /* The initial location given at construction or set later */
    public String initialLocation = null;


    public FileChooserDialog()
    {
        this(null);
    }

    /**
     * The path goes both to the new directory pane and to initialLocation; listeners registered on
     * the pane receive this object before the label strings are loaded.
     */
    public FileChooserDialog(String currentDirectoryPath)
    {
        directoryPane = createDirectoryPane(currentDirectoryPath);
        this.initialLocation = currentDirectoryPath;

        initStrings();
    }

    /**
     * Attempts to resolve this class, and will throw a NoClassDefFoundError
     * if it cannot do so.
     */
    public static Class loadClass(String name)
    {
        Class c = null;
        try
        {
            c = Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            // Turns the checked lookup failure into an Error, so callers that cache Class objects
            // need no try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return c;
    }

    /**
     * Requires owner to be set whenever dialog is non-null, which showDialog ensures. Listeners
     * get the CANCEL_SELECTION action first, then a property change carrying an empty File array.
     */
    public final void cancel()
    {
        returnValue = JFileChooser.CANCEL_OPTION;
        if (dialog != null) {
            dialog.dispose();
            owner.validate();
        }
        directoryPane.clearSelection();
        initialSelectedFiles = null;

        fireActionPerformed(JFileChooser.CANCEL_SELECTION);
        firePropertyChange(JFileChooser.CANCEL_SELECTION, null, new File[]{});
    }

    /**
     * Lazily filled caches for loadClass; each is loaded on first use and reused afterwards.
     */
    public static Class fileClass, longClass, fileTypeClass, dateClass, frameClass;
    public static Class actionListenerClass;
    
    public final void addChoosableFileFilter(final FileFilter f)
    {
        directoryPane.addChoosableFileFilter(f);
    }

    public final void resetSelection()
    {
        initialSelectedFiles = selectedFiles = null;
    }

    /**
     * Mirrors cancel but sets APPROVE_OPTION and passes the resolved selectedFiles as the new
     * value of the "ProceedSelection" property change.
     */
    private final void approve()
    {
        returnValue = JFileChooser.APPROVE_OPTION;
        if (dialog != null) {
            dialog.dispose();
            owner.validate();
        }
        directoryPane.clearSelection();
        initialSelectedFiles = null;

        fireActionPerformed("ProceedSelection");
        firePropertyChange("ProceedSelection", null, selectedFiles);
    }

    /**
     * Needs dialog to exist already, because the approve button is installed as its root pane's
     * default button; showDialog creates the dialog before building panels.
     */
    public final JPanel createFileNamePanel()
    {
        fileNameField = (TableFilenameField) directoryPane.getFilenameField();
        fileNameField.setMultipleFileDelimiter(fileDelimiter);
        fileNameField.getDocument().addDocumentListener(new FileChooserDocumentListener(this));
        // The initial selection is loaded before the approve button is enabled, so hasFileName
        // sees the preset text, and an empty field leaves the button disabled.
        fileNameField.setSelectedFiles(initialSelectedFiles);
        fileNameField.addActionListener(new FileChooserActionListener(this));

        FilterComboBox filterComboBox = (FilterComboBox) directoryPane.getFilterComboBox();

        JLabel fileNameLabel = new JLabel(fileNameLabelText);
        fileNameLabel.setDisplayedMnemonic(fileNameMnemonic.charValue());
        fileNameLabel.setLabelFor(fileNameField);
        
        JLabel filterLabel = new JLabel(filterLabelText);
        filterLabel.setDisplayedMnemonic(filterMnemonic.charValue());
        filterLabel.setLabelFor(filterComboBox);
        
        FileChooserCommandListener commandListener = new FileChooserCommandListener(this);

        approveButton = new JButton(approveButtonText);
        approveButton.setActionCommand("ProceedSelection");
        approveButton.addActionListener(commandListener);
        approveButton.setMnemonic(approveMnemonic.charValue());
        approveButton.setEnabled(hasFileName());      
        dialog.getRootPane().setDefaultButton(approveButton);

        JButton cancelButton = new JButton(cancelButtonText);
        cancelButton.setActionCommand(JFileChooser.CANCEL_SELECTION);
        cancelButton.addActionListener(commandListener);
        cancelButton.setMnemonic(cancelMnemonic.charValue());

        // A 3-column, 2-row grid: label, field and approve button on top; filter label, filter
        // combo box and cancel button below.
        JPanel fileNamePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = gbc.HORIZONTAL;
        gbc.anchor = gbc.WEST;

        gbc.gridx = 0;
        gbc.gridy = 0;

        // The top row gets a 5-pixel bottom inset to separate it from the filter row, which is
        // later given none.
        gbc.insets = new Insets(0, 5, 5, 5);
        fileNamePanel.add(fileNameLabel, gbc);

        gbc.gridx = 1;
        // Only the middle column has weight, so extra width goes to the text field and combo box
        // while labels and buttons keep their preferred width.
        gbc.weightx = 1;
        fileNamePanel.add(fileNameField, gbc);

        gbc.weightx = 0;
        gbc.gridx = 2;
        fileNamePanel.add(approveButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 0, 5);
        fileNamePanel.add(filterLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1;
        fileNamePanel.add(filterComboBox, gbc);

        gbc.weightx = 0;
        gbc.gridx = 2;
        fileNamePanel.add(cancelButton, gbc);

        return fileNamePanel;
    }

    /**
     * Builds the three sub-panels before placing them; createFileNamePanel also assigns
     * fileNameField and approveButton as a side effect.
     */
    public final JPanel createMainPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(2, 5));
        JPanel northPanel = new JPanel(), southPanel = new JPanel();

        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));

        JPanel toolbar = createToolbar();
        JPanel directoryPanel = createDirectoryPanel();
        JPanel fileNamePanel = createFileNamePanel();

        northPanel.add(Box.createRigidArea(verticalSmallGap));
        northPanel.add(toolbar);

        // South stack: file-name panel, an optional bottom accessory preceded by a 10-pixel gap,
        // then a trailing 10-pixel gap.
        southPanel.add(fileNamePanel);
        if (bottomAccessoryPanel != null) {
            southPanel.add(Box.createRigidArea(verticalGap));
            southPanel.add(bottomAccessoryPanel);
        }
        southPanel.add(Box.createRigidArea(verticalGap));

        panel.add(southPanel, BorderLayout.SOUTH);
        // The directory panel sits in CENTER so it takes any space the dialog gains on resize.
        panel.add(directoryPanel, BorderLayout.CENTER);
        panel.add(northPanel, BorderLayout.NORTH);

        return panel;
    }

    public final TableDirectoryPane createDirectoryPane(String initialLocation)
    {
        // Column value classes in table order, matched index by index with the headers below: File
        // with Name, Long with Size, FileType with Type, Date with Modified.
        Class[] descriptors =
        {
            (fileClass != null) ? fileClass : (fileClass = loadClass("java.io.File")),
            (longClass != null) ? longClass : (longClass = loadClass("java.lang.Long")),
            (fileTypeClass != null) ? fileTypeClass : (fileTypeClass = loadClass("com.hbworks.dirpane.FileType")),
            (dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date")),
        };
        String[] headers =
        {
            ResourceUtil.getString("fc_Name"),
            ResourceUtil.getString("fc_Size"),
            ResourceUtil.getString("fc_Type"),
            ResourceUtil.getString("fc_Modified"),
        };
        TableDirectoryPane directoryPane = new TableDirectoryPane(descriptors, headers, initialLocation);      

        directoryPane.addColumnWidthListener(new FileChooserPropertyListener(this));
        directoryPane.addActionListener(new DoubleClickListener(this));
        // Size limits come from the static Dimensions; reset and the size setters fall back to the
        // same objects when given null.
        directoryPane.setPreferredSize(preferredSize);
        directoryPane.setMinimumSize(minimumSize);
        directoryPane.setMaximumSize(maximumSize);

        return directoryPane;
    }

    public final JPanel createDirectoryPanel()
    {
        JPanel directoryPanel = new JPanel();

        directoryPanel.setLayout(new BoxLayout(directoryPanel, BoxLayout.X_AXIS));
        directoryPanel.add(Box.createRigidArea(horizontalSmallGap));

        JPanel directoryPaneAndAccessoryPanel = new JPanel(new BorderLayout());

        directoryPaneAndAccessoryPanel.add(directoryPane, BorderLayout.CENTER);
        // The accessory, when present, sits east of the pane and shares the row with it.
        if (accessoryComponent != null)
            directoryPaneAndAccessoryPanel.add(accessoryComponent, BorderLayout.EAST);
        directoryPanel.add(directoryPaneAndAccessoryPanel);
        directoryPanel.add(Box.createRigidArea(horizontalSmallGap));

        return directoryPanel;
    }

	/**
	 * Requires approveButtonText and the four label texts to be non-null; showOpenDialog and
	 * showSaveDialog supply approveButtonText before calling showDialog.
	 */
	public final void initMnemonics() {
		// Taken as-is, not lowercased, so an uppercase first letter never collides with the
		// lowercase characters the later loops compare against it.
		approveMnemonic = new Character(approveButtonText.charAt(0));
		
		// Each later mnemonic is the first lowercased character of its text that differs from
		// every mnemonic picked before it. For example, with "Save", "Cancel", "Look in:", "File
		// name:" and "Files of type:" the picks are 'S', 'c', 'l', 'f' and then 'i', since 'f' is
		// already taken. If no character qualifies, the field keeps its earlier value.
		char[] chars = cancelButtonText.toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] != approveMnemonic.charValue()) {
				cancelMnemonic = new Character(chars[i]);
				break;
			}
		}
		
		chars = lookInLabelText.toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] != approveMnemonic.charValue() && chars[i] != cancelMnemonic.charValue()) {
				lookInMnemonic = new Character(chars[i]);
				break;
			}
		}
		
		chars = fileNameLabelText.toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] != approveMnemonic.charValue() && chars[i] != cancelMnemonic.charValue() && chars[i] != lookInMnemonic.charValue()) {
				fileNameMnemonic = new Character(chars[i]);
				break;
			}
		}		
		
		chars = filterLabelText.toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] != approveMnemonic.charValue() && chars[i] != cancelMnemonic.charValue() && chars[i] != lookInMnemonic.charValue() && chars[i] != fileNameMnemonic.charValue()) {
				filterMnemonic = new Character(chars[i]);
				break;
			}
		}
	}

    /**
     * All five buttons come from the directory pane and get tooltips, but the flags below decide
     * which of them are added to the bar.
     */
    public final JPanel createToolbar()
    {
        JComboBox directoryComboBox = directoryPane.getDirectoryComboBox();

        JLabel directoryLabel = new JLabel(lookInLabelText);
        directoryLabel.setDisplayedMnemonic(lookInMnemonic.charValue());
        directoryLabel.setLabelFor(directoryComboBox);

        JToggleButton detailsViewButton = directoryPane.getDetailsViewButton();
        detailsViewButton.setToolTipText(LocalizedStringTable.getString("FileChooserDialog.detailsViewTip"));

        JToggleButton listViewButton = directoryPane.getListViewButton();
        listViewButton.setToolTipText(LocalizedStringTable.getString("FileChooserDialog.listViewTip"));

        JComponent upAOneButton = directoryPane.getGoUpButton();
        upAOneButton.setToolTipText(LocalizedStringTable.getString("FileChooserDialog.goUpTip"));

        JComponent goHomeButton = directoryPane.getGoHomeButton();
        goHomeButton.setToolTipText(LocalizedStringTable.getString("FileChooserDialog.goHomeTip"));

        JComponent newFolderButton = directoryPane.getNewFolderButton();
        newFolderButton.setToolTipText(LocalizedStringTable.getString("FileChooserDialog.newFolderTip"));

        // Grouping makes list and details view mutually exclusive toggles.
        ButtonGroup group = new ButtonGroup();
        group.add(listViewButton);
        group.add(detailsViewButton);

        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));

        toolbar.add(Box.createRigidArea(horizontalSmallGap));
        toolbar.add(directoryLabel);
        toolbar.add(Box.createRigidArea(horizontalGap));
        toolbar.add(directoryComboBox);
        // Glue pushes the navigation and view buttons to the right edge while the label and combo
        // box stay left.
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(upAOneButton);

        if (showGoHomeButton)
        {
            toolbar.add(Box.createRigidArea(horizontalGap));
            toolbar.add(goHomeButton);
        }

        if (showNewFolderButton)
        {
            toolbar.add(Box.createRigidArea(horizontalGap));
            toolbar.add(newFolderButton);
        }

        if (showViewButtons)
        {
            toolbar.add(Box.createRigidArea(horizontalGap));
            toolbar.add(listViewButton);
            toolbar.add(detailsViewButton);
        }

        toolbar.add(Box.createRigidArea(horizontalSmallGap));

        return toolbar;
    }

    public final File getCurrentDirectory2()
    {
        return directoryPane.getCurrentDirectory();
    }

    public final String getCurrentLocation2()
    {
        return directoryPane.getCurrentLocation();
    }

    public final FileFilter getAllFilesFilter()
    {
        // Always null, which setFileFilter2 takes as all files.
        return null;
    }

    /**
     * Returns the last resolved file; selectedFiles must be non-null and non-empty, or this
     * throws.
     */
    public final File getSelectedFile()
    {
        return selectedFiles[selectedFiles.length - 1];
    }

    public final Dimension getPaneSize()
    {
        return directoryPane.getSize();
    }

    /**
     * Valid only once createFileNamePanel has assigned fileNameField.
     */
    public final boolean hasFileName()
    {
        return fileNameField.getText().length() > 0;
    }

    /**
     * Title texts come from LocalizedStringTable and the button and label texts from ResourceUtil;
     * these are the texts initMnemonics later scans.
     */
    private final void initStrings()
    {
        openDialogTitle = LocalizedStringTable.getString("FileChooserDialog.openDialogTitle");
        saveDialogTitle = LocalizedStringTable.getString("FileChooserDialog.saveDialogTitle");
        openButtonText = ResourceUtil.getString("fc_Openbut");
        saveButtonText = ResourceUtil.getString("fc_Savebut");
        cancelButtonText = ResourceUtil.getString("fc_Cancbut");
        lookInLabelText = ResourceUtil.getString("fc_Lookin");
        fileNameLabelText = ResourceUtil.getString("fc_Filenam");
        filterLabelText = ResourceUtil.getString("fc_Filter");
    }

    /* Resolves the text of the file name field into selected files and fires the matching property change */
    public final void updateSelectedFiles()
    {
        Vector tempSelectedFiles;

        String rawText = fileNameField.getText();
        // An empty field yields a "NoSelection" property change and leaves returnValue and
        // selectedFiles untouched.
        if (rawText.equals(""))
        {
            firePropertyChange("NoSelection", null, new File[]{});
            return;
        }
        else if (rawText.indexOf('*') > -1)
        {
            // Any '*' makes the whole text a filter pattern for the pane; nothing is selected and
            // no event is fired here.
            PatternSearcher patternSearcher = new PatternSearcher(directoryPane.getModel(), rawText);
            directoryPane.setFileFilter(patternSearcher);
            return;
        }

        /* The current text is not a valid pattern, so assume it refers to hand typed */
        /* file names, Directory names, or paths to file names and/or directory names */
        tempSelectedFiles = new Vector();
        Vector invalidFiles = new Vector();


        // Splits on the quote delimiter and skips blank pieces after trimming. For example,
        // "a.txt" "b.txt" (both names in quotes) gives the tokens a.txt, a space and b.txt, and
        // the space is skipped.
        StringTokenizer dequotedNames = new StringTokenizer(rawText, fileDelimiter);
        String name;
        while (dequotedNames.hasMoreTokens())
        {
            name = dequotedNames.nextToken().trim();
            if (name.length() == 0)
                continue;

            // A token containing the separator is resolved as a path on its own; any other token
            // is resolved against the current directory.
            if (name.indexOf(directoryPane.getFileSeparator()) > -1)
            { // A path name
                File tempFile = directoryPane.createFileObject(name);
                if (directoryPane.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY)
                {
                    if (directoryPane.isTraversable(tempFile))
                    {
                        tempSelectedFiles.addElement(tempFile);
                    }
                    else
                        invalidFiles.addElement(tempFile);
                }
                else
                {
                    // Outside DIRECTORIES_ONLY mode the first directory token opens that directory
                    // and returns at once, so the tokens after it are dropped and no event fires.
                    if (directoryPane.isTraversable(tempFile))
                    {
                        // Automatically set current directory to a directory
                        // that matches a user's text entry
                        directoryPane.setCurrentDirectory(tempFile.getPath());
                        return;
                    }
                    if (directoryPane.doesFileExist(tempFile))
                    {
                        tempSelectedFiles.addElement(tempFile);
                    }
                    else
                        invalidFiles.addElement(tempFile);
                }
            }
            else // A leaf name
            {
                /* Behaves the same for a leaf representing a file or a directory */

                File tempFile = directoryPane.createFileObject(directoryPane.getCurrentDirectory(), name);
                // Same rules as the path branch, applied to a file built from the current
                // directory and the leaf name.
                if (directoryPane.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY)
                {
                    if (directoryPane.isTraversable(tempFile))
                        tempSelectedFiles.addElement(tempFile);
                    else
                        invalidFiles.addElement(tempFile);
                }
                else
                {
                    if (directoryPane.isTraversable(tempFile))
                    {
                        // Automatically set current directory to a directory
                        // that matches a user's text entry
                        directoryPane.setCurrentDirectory(tempFile.getPath());
                        return;
                    }
                    if (directoryPane.doesFileExist(tempFile))
                        tempSelectedFiles.addElement(tempFile);
                    else
                        invalidFiles.addElement(tempFile);
                }
            }
        }

        // selectedFiles is overwritten even when the input proves invalid, so it reflects the last
        // resolved text.
        selectedFiles = new File[tempSelectedFiles.size()];
        tempSelectedFiles.copyInto(selectedFiles);
        File[] tempInvalidFiles = new File[invalidFiles.size()];
        invalidFiles.copyInto(tempInvalidFiles);

        // Approves only with at least one valid file and no invalid one. Otherwise
        // "ErrorSelection" carries the invalid files; for text made only of quotes and spaces both
        // lists are empty, and the error event carries an empty array.
        if ((selectedFiles.length > 0) &&
            (tempInvalidFiles.length == 0))
            approve();
        else
            firePropertyChange("ErrorSelection", null, tempInvalidFiles);
    }

    private final void registerEscapeKey(final JComponent comp)
    {
        // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape cancels from
        // whichever child has focus.
        comp.registerKeyboardAction
        (
            new AbstractAction()
            {
                public final void actionPerformed(ActionEvent e)
                {
                    cancel();
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        );
    }


    /**
     * Restores the flags and pane settings to defaults; the null size arguments map to the static
     * Dimensions and the null view mode to "detailsview".
     */
    public final void reset()
    {
        resetSelection();

        showGoHomeButton = true;

        showNewFolderButton = true;

        showViewButtons = true;

        accessoryComponent = null;

        bottomAccessoryPanel = null;

        setDefaultLocation(null);

        setMinimumSize2(minimumSize);

        setMaximumSize2(maximumSize);

        setPreferredSize2(preferredSize);

        setFileSelectionMode2(JFileChooser.FILES_AND_DIRECTORIES);

        setFileHidingEnabled2(true);

        setFileView2(null);

        setFileFilter2(null);

        setEditable2(true);

        setMultiSelectionEnabled(true);

        // Null colours and font and a row height of -1 are handed to the directory pane as-is.
        setBackground2(null);
        setSelectionBackground2(null);
        setForeground2(null);
        setSelectionForeground2(null);
        setFont2(null);
        setRowHeight2(-1);

        setViewMode(null);

        setAutoRefresh(false);

        setInitialLocation(null);

        setUserLocation2(null);
    }

    public final void resetChoosableFileFilters2()
    {
        directoryPane.resetChoosableFileFilters();
    }

    public final void setAutoRefresh(final boolean autoRefresh)
    {
        directoryPane.setAutoRefreshing(autoRefresh);
    }

    public final void setBackground2(final Color c)
    {
        directoryPane.setBackground(c);
    }

    /* Stores the path of the given file as the initial location */
    public final void setInitialFile(final File newValue)
    {
        initialLocation = newValue.getPath();
    }

    /* Stores the initial location */
    public final void setInitialLocation(final String newValue)
    {
        initialLocation = newValue;
    }

    public final void setDialogTitle(final String s)
    {
        openDialogTitle = saveDialogTitle = s;
    }

    public final void setEditable2(final boolean editable)
    {
        directoryPane.setEditable(editable);
    }

    public final void setFileFilter2(final FileFilter newValue)
    {
        directoryPane.setFileFilter(newValue);
    }

    public final void setFileHidingEnabled2(final boolean b)
    {
        directoryPane.setFileHidingEnabled(b);
    }

    public final void setFileSelectionMode2(final int mode)
    {
        directoryPane.setFileSelectionMode(mode);
    }

    public final void setFileView2(final FileView f)
    {
        directoryPane.setFileView(f);
    }

    public final void setFont2(final Font f)
    {
        directoryPane.setFont(f);
    }

    public final void setForeground2(final Color c)
    {
        directoryPane.setForeground(c);
    }

    public final void setMaximumSize2(Dimension d)
    {
        directoryPane.setMaximumSize(d == null ? maximumSize : d);
    }

    public final void setMinimumSize2(Dimension d)
    {
        directoryPane.setMinimumSize(d == null ? minimumSize : d);
    }

    public final void setMultiSelectionEnabled(final boolean b)
    {
        directoryPane.setMultiSelectionEnabled(b);
    }

    public final void setPreferredSize2(Dimension d)
    {
        directoryPane.setPreferredSize(d == null ? preferredSize : d);
    }

    /* The location is currently not applied to the dialog */
    public final void setDefaultLocation(Point p)
    {
        p = p == null ? defaultLocation : p;
    }

    public final void setRowHeight2(final int height)
    {
        directoryPane.setRowHeight(height);
    }

    /**
     * A null file clears the preset; otherwise it becomes a one-element array that
     * createFileNamePanel loads into the name field.
     */
    public final void setSelectedFile(final File file)
    {
        if (file != null)
            initialSelectedFiles = new File[]{file};
        else
            initialSelectedFiles = null;
    }

    public final void setSelectionBackground2(final Color c)
    {
        directoryPane.setSelectionBackground(c);
    }

    public final void setSelectionForeground2(final Color c)
    {
        directoryPane.setSelectionForeground(c);
    }

    public final void setUserLocation2(final String newLocation)
    {
        directoryPane.setUserLocation(newLocation);
    }

    public final void setViewMode(final String viewMode)
    {
        // Null falls back to the "detailsview" mode string.
        directoryPane.setViewMode(viewMode == null ? "detailsview" : viewMode);
    }

    /**
     * Builds a new dialog and panel tree on every call, and returns only after the modal dialog is
     * disposed.
     */
    public final int showDialog(final Component parent)
    {
        initMnemonics();
        
    	// A non-Frame parent is replaced by its nearest Frame ancestor; with none, or a null
    	// parent, owner is null here.
    	if (parent instanceof Frame) {
            owner = (Frame) parent;
        } else {
        	owner = (Frame) SwingUtilities.getAncestorOfClass((frameClass != null) ? frameClass : (frameClass = loadClass("java.awt.Frame")), parent);
        }

        dialog = new JDialog(owner, dialogTitle, true);
        // With no frame found, owner takes the shared frame Swing gives the dialog, so approve and
        // cancel can validate it.
        owner = (Frame) dialog.getOwner();
        // The close box does nothing by itself; closing is left to the window listener added next.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new FileChooserWindowListener(this));

        dialog.getContentPane().add(createMainPanel(), BorderLayout.CENTER);

        // Registered after the content is added, so Escape works for every component in the
        // dialog.
        registerEscapeKey(dialog.getRootPane());

        // Cleared so that a selection from an earlier showing is not reported again.
        selectedFiles = null;

        dialog.pack();

        // position origin of dialog in center of parent
        Rectangle parentRect = dialog.getParent().getBounds();
        Rectangle childRect = dialog.getBounds();

        // Centres the packed dialog over its parent. For example, a parent at (0, 0) sized 800 by
        // 600 and a dialog sized 420 by 300 give (190, 150); a dialog larger than its parent gets
        // a negative offset.
        dialog.setLocation
        (
            parentRect.x + ((parentRect.width - childRect.width) / 2),
            parentRect.y + ((parentRect.height - childRect.height) / 2)
        );

        // The dialog is modal, so this call blocks until approve or cancel disposes it.
        dialog.show();

        // Holds whatever approve or cancel last stored: APPROVE_OPTION or CANCEL_OPTION.
        return returnValue;
    }

    /**
     * Both title and button text are read when showDialog runs, so a setDialogTitle call takes
     * effect on the next showing.
     */
    public final int showOpenDialog(final Component parent)
    {
        dialogTitle = openDialogTitle;
        approveButtonText = openButtonText;
        return showDialog(parent);
    }

    public final int showSaveDialog(final Component parent)
    {
        dialogTitle = saveDialogTitle;
        approveButtonText = saveButtonText;
        return showDialog(parent);
    }

    public final void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        // A no-op until something assigns propertyChangeSupport, which this class never creates
        // itself.
        if (propertyChangeSupport != null)
            propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
    }

    public final void fireActionPerformed(final String command)
    {
        Object[] listeners = actionListeners.getListenerList();
        ActionEvent e=null;
        // EventListenerList stores class and listener in alternating slots, so the walk steps by
        // two from the end and notifies the most recently added listener first.
        for ( int i = listeners.length -2 ; i>= 0 ; i-=2 )
        {
            if (listeners[i] == ((actionListenerClass != null) ? actionListenerClass : (actionListenerClass = loadClass("java.awt.event.ActionListener"))))
            {
            // A single event object is created on the first match and shared by all later
            // listeners.
            if (e==null)
                e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
            ((ActionListener)listeners[i+1]).actionPerformed(e);
            }
        }
    }

    /**
     * Public and initially null; property-change events are delivered only once a caller assigns
     * it.
     */
    public SwingPropertyChangeSupport propertyChangeSupport;
}
