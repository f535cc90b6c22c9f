/*
 * Shows a dialog holding two checkboxes and an OK/Cancel button pair, all labelled from
 * ResourceUtil strings. A caller sets Current_Case and Current_Whit, then calls showWithSettings,
 * which copies them into the checkboxes, sizes the dialog from font metrics and centres it on its
 * parent. Both buttons feed one IgnoreDialogActionListener, which tells them apart by the action
 * commands "OK" and "Cancel". Window events go to an IgnoreDialogWindowListener.
 */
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
import javax.swing.JPanel;

public class IgnoreDialog extends JDialog {
  // Own Variables
  public boolean Current_Case;
  public boolean Current_Whit;

  // Own Components
  public JCheckBox IgnoreCase;
  public JCheckBox IgnoreWhit;

  // Constructor
  public IgnoreDialog(Frame parent, boolean modal) {
    super(parent, ResourceUtil.getString("id_title"), modal);
    buildLayout();
  }

  // Layout Builder
  private final void buildLayout() {
    this.setVisible(false);

    GridBagLayout gbl = new GridBagLayout();
    this.getContentPane().setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();


    // First row: Ignore Case Checkbox
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // This anchor is not reset for the second row, so IgnoreWhit is also placed north-west.
    gbc.anchor = GridBagConstraints.NORTHWEST;
    IgnoreCase = new JCheckBox(ResourceUtil.getString("id_case"));
    gbl.setConstraints(IgnoreCase, gbc);
    this.getContentPane().add(IgnoreCase);

    // Second row: Ignore Whitespace Checkbox
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    IgnoreWhit = new JCheckBox(ResourceUtil.getString("id_white"));
    gbl.setConstraints(IgnoreWhit, gbc);
    this.getContentPane().add(IgnoreWhit);


    // Fourth row: OK and Cancel Button
    gbc.gridx = 0;
    // Row 2 holds nothing, and GridBagLayout gives an empty row no height, so the buttons sit
    // straight under the second checkbox.
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    JPanel savePanel = new JPanel();
    // One listener serves both buttons; the action commands set below tell the two clicks apart.
    ActionListener saveListen = new IgnoreDialogActionListener(this);
    JButton save = new JButton(ResourceUtil.getString("id_okbut"));
    Font saveFont = new Font(Font.MONOSPACED, Font.BOLD, 14);
    save.setFont(saveFont);
    save.addActionListener(saveListen);
    save.setActionCommand("OK");
    savePanel.add(save);
    JButton cancel = new JButton(ResourceUtil.getString("id_cabut"));
    cancel.setFont(saveFont);
    cancel.addActionListener(saveListen);
    cancel.setActionCommand("Cancel");
    savePanel.add(cancel);
    gbl.setConstraints(savePanel, gbc);
    this.getContentPane().add(savePanel);

    // Pressing Enter in the dialog fires the OK button.
    this.getRootPane().setDefaultButton(save);
    this.addWindowListener( new IgnoreDialogWindowListener(this) );
  }

  // Helper Methods

  public final Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int width = 2*fm.stringWidth("Ignore Whitespace //////////");
    int height = 8*fm.getHeight();
    return new Dimension(width+20, height+40);
  }

  public final void showWithSettings() {
    IgnoreCase.setSelected(Current_Case);
    IgnoreWhit.setSelected(Current_Whit);
    // Size is set first so getBounds returns the new size for centring; e.g. a parent at x 100
    // with width 800 and a dialog of width 300 gives x = 100 + 250 = 350.
    this.setSize( this.getPreferredSize() );
    Rectangle parentBounds = this.getParent().getBounds();
    Rectangle dialogBounds = this.getBounds();
    this.setLocation(parentBounds.x + (parentBounds.width-dialogBounds.width)/2,
                     parentBounds.y + (parentBounds.height-dialogBounds.height)/2);
    super.setVisible(true);
  }
}
