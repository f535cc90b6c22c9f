/*
 * Builds a settings dialog with a tab-size list, two radio buttons, a context-size list, two
 * checkboxes and OK/Cancel buttons, all labelled from ResourceUtil strings. A caller fills the
 * Current_ fields and calls showWithSettings, which maps them onto the controls, sizes the dialog
 * from font metrics and centres it on its parent. The radio buttons and both push buttons share
 * one ShowDialogActionListener, which receives the commands "Only", "With", "OK" and "Cancel".
 * Window events go to a ShowDialogWindowListener.
 */
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ShowDialog extends JDialog {
  // Own Variables
  public  int     Current_Tabs;
  /**
   * Context size to preselect in choiceText the same way; a value with no matching item, such as
   * 10, selects "1".
   */
  public  int     Current_Cont;
  /**
   * Current_Only, Current_Text, Current_Lino and Current_Subs are copied one to one into
   * checkOnly, withext, checkLino and checkSubs by showWithSettings.
   */
  public  boolean Current_Only;
  public  boolean Current_Text;
  public  boolean Current_Lino;
  public  boolean Current_Subs;

  // Own Components
  public Choice choiceTabs;
  public Choice choiceText;
  public JRadioButton checkOnly;
  public JRadioButton withext;
  public JCheckBox checkLino;
  public JCheckBox checkSubs;

  // Constructor
  public ShowDialog(Frame parent, boolean modal) {
    super(parent, ResourceUtil.getString("sd_title"), modal);
    buildLayout();
  }

  // Layout Builder
  private final void buildLayout() {
    GridBagLayout gbl = new GridBagLayout();
    this.getContentPane().setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();

    // First row: Show Tabs Label
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    JLabel wstab = new JLabel( ResourceUtil.getString("sd_tabsiz") );
    gbl.setConstraints(wstab, gbc);
    this.getContentPane().add(wstab);

    // First row: Show Tabs What Size
    gbc.gridx = 0;
    // Same cell (0,0) as the label above; only the north-east anchor keeps the list to the right
    // of the north-west label within that cell.
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    choiceTabs = new Choice();
    choiceTabs.addItem("2");
    choiceTabs.addItem("3");
    choiceTabs.addItem("4");
    choiceTabs.addItem("5");
    choiceTabs.addItem("6");
    choiceTabs.addItem("7");
    choiceTabs.addItem("8");
    gbl.setConstraints(choiceTabs, gbc);
    this.getContentPane().add(choiceTabs);

    // Second row: Spacer
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // A label of blank spaces gives the otherwise empty row 1 a height, separating the tab-size
    // row from the options.
    JLabel xspacer = new JLabel("              ");
    gbl.setConstraints(xspacer, gbc);
    this.getContentPane().add(xspacer);

    // Third row: Only option
    gbc.gridx = 0;
    gbc.gridy = 2;
    // Spanning two columns lets the radio button's text run across the column that holds
    // choiceText.
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    checkOnly = new JRadioButton( ResourceUtil.getString("sd_only") );
    gbl.setConstraints(checkOnly, gbc);
    this.getContentPane().add(checkOnly);
    // This one listener is also attached to withext and to both buttons below.
    ActionListener pstListen = new ShowDialogActionListener(this);
    checkOnly.addActionListener(pstListen);
    checkOnly.setActionCommand("Only");

    // Fourth row: Or
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    JLabel wlab = new JLabel( ResourceUtil.getString("sd_-or-") );
    gbl.setConstraints(wlab, gbc);
    this.getContentPane().add(wlab);

    // Fifth row: With option
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    withext = new JRadioButton( ResourceUtil.getString("sd_within") );
    gbl.setConstraints(withext, gbc);
    this.getContentPane().add(withext);
    withext.addActionListener(pstListen);
    withext.setActionCommand("With");

    // Fifth row: What Context Size
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    this.choiceText = new Choice();
    // Items are strings, and showWithSettings matches them by exact text, so only these twelve
    // values can be preselected.
    this.choiceText.addItem("1");
    this.choiceText.addItem("2");
    this.choiceText.addItem("3");
    this.choiceText.addItem("4");
    this.choiceText.addItem("5");
    this.choiceText.addItem("6");
    this.choiceText.addItem("7");
    this.choiceText.addItem("8");
    this.choiceText.addItem("16");
    this.choiceText.addItem("24");
    this.choiceText.addItem("32");
    this.choiceText.addItem("48");
    gbl.setConstraints(this.choiceText, gbc);
    this.getContentPane().add(this.choiceText);

    // Sixth row: Context Label
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    JLabel wslab = new JLabel( ResourceUtil.getString("sd_context") );
    gbl.setConstraints(wslab, gbc);
    this.getContentPane().add(wslab);

    // Seventh row: Spacer
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    JLabel yspacer = new JLabel("              ");
    gbl.setConstraints(yspacer, gbc);
    this.getContentPane().add(yspacer);

    // Ninth Row: Show Line Numbers Checkbox
    gbc.gridx = 0;
    // Row 7 is left empty and gets no height, so this checkbox follows the spacer row directly.
    gbc.gridy = 8;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    checkLino = new JCheckBox( ResourceUtil.getString("sd_lines") );
    gbl.setConstraints(checkLino, gbc);
    this.getContentPane().add(checkLino);

    // Tenth Row: Subs Checkbox
    gbc.gridx = 0;
    gbc.gridy = 9;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    this.checkSubs = new JCheckBox( ResourceUtil.getString("sd_subfs") );
    gbl.setConstraints(this.checkSubs, gbc);
    this.getContentPane().add(this.checkSubs);

    // Twelfth row: OK and Cancel Button
    gbc.gridx = 0;
    gbc.gridy = 11;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    JPanel savePanel = new JPanel();
    JButton save = new JButton( ResourceUtil.getString("sd_okbut") );
    Font saveFont = new Font(Font.MONOSPACED, Font.BOLD, 14);
    save.setFont(saveFont);
    save.addActionListener(pstListen);
    save.setActionCommand("OK");
    savePanel.add(save);
    JButton cancel = new JButton( ResourceUtil.getString("sd_cabut") );
    cancel.setFont(saveFont);
    cancel.addActionListener(pstListen);
    cancel.setActionCommand("Cancel");
    savePanel.add(cancel);
    // REMAINDER replaces the width of 2 set above, making the button panel the last cell of its
    // row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(savePanel, gbc);
    this.getContentPane().add(savePanel);

    // Pressing Enter in the dialog fires the OK button.
    this.getRootPane().setDefaultButton(save);
    save.requestFocus();
    save.grabFocus();
    this.addWindowListener( new ShowDialogWindowListener(this) );
  }

  // Helper Methods
  private final int indexOfItem(Choice c, String s) {
    // Linear search by exact text that returns -1 when no item matches; e.g. "4" in choiceTabs
    // gives index 2.
    for (int i=0; i<c.getItemCount(); i++) if (s.equals(c.getItem(i))) return i;
    return -1;
  }

  public final Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    // Width and height come from the current font: three times a sample string's width and fifteen
    // line heights, plus fixed margins.
    int width = 3*fm.stringWidth("Show Tab Size /////////////");
    int height = 15*fm.getHeight();
    return new Dimension(width+20, height+30);
  }

  public final void showWithSettings() {
    // Choice of tabsize
    int idx = this.indexOfItem(choiceTabs, String.valueOf(this.Current_Tabs));
    // Falling back to index 0 keeps a valid selection when the stored size is not one of the
    // listed values.
    if (idx>-1) {choiceTabs.select(idx);} else {choiceTabs.select(0);}

    // Choice of context size
    idx = this.indexOfItem(this.choiceText, String.valueOf(this.Current_Cont));
    if (idx>-1) {this.choiceText.select(idx);} else {this.choiceText.select(0);}

    // Show the options
    this.checkOnly.setSelected(this.Current_Only);
    this.withext.setSelected(this.Current_Text);
    this.checkLino.setSelected(this.Current_Lino);
    this.checkSubs.setSelected(this.Current_Subs);
    // Size is applied before the bounds are read, so the centring offsets use the new dialog size.
    this.setSize( this.getPreferredSize() );
    Rectangle parentBounds = this.getParent().getBounds();
    Rectangle dialogBounds = this.getBounds();
    this.setLocation(parentBounds.x + (parentBounds.width-dialogBounds.width)/2,
                     parentBounds.y + (parentBounds.height-dialogBounds.height)/2);
    // super.setVisible shows the dialog; when it was constructed modal, this call blocks until the
    // dialog is hidden.
    super.setVisible(true);
  }


}
