/*
 * Builds a find prompt with a text field, a mutually exclusive up/down direction pair that starts
 * on down, and a match-case checkbox. The Find and Cancel buttons share one FindActionListener and
 * are distinguished by the commands "Find" and "Can". The input controls are public fields, so
 * code holding the dialog reads the query and options directly. showCentered sizes the dialog from
 * its font and centers it over its parent.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FindDialog extends JDialog {

public JTextField Find_what;
public JRadioButton dirUp, dirDn;
public JCheckBox checkCase;

public FindDialog(Frame parent, boolean modal) {
	super(parent, ResourceUtil.getString("nd_title"), modal);
	buildLayout();
	}

private final void buildLayout() {
	GridBagLayout gridBagLayout=new GridBagLayout();
	getContentPane().setLayout(gridBagLayout);
	// One constraints object is reused, and fill stays at its NONE default throughout. Only the
	// fields reassigned before each add change.
	GridBagConstraints c=new GridBagConstraints();
	c.gridx=0;
	c.gridy=0;
	c.gridwidth=1;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	
	JLabel label=new JLabel(ResourceUtil.getString("nd_find"));
	gridBagLayout.setConstraints(label,c);
	getContentPane().add(label);
	
	Find_what=new JTextField("",16);
	c.gridx=1;
	c.gridy=0;
	c.gridwidth=2;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHEAST;
	gridBagLayout.setConstraints(Find_what,c);
	getContentPane().add(Find_what);
	
	c.gridx=0;c.gridy= 1;c.gridwidth=1;c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	JLabel direction=new JLabel(ResourceUtil.getString("nd_direct"));
	gridBagLayout.setConstraints(direction,c);
	getContentPane().add(direction);
	
	
	c.gridx= 0;c.gridy= 2;c.gridwidth= 1;c.gridheight= 1;
	c.anchor=GridBagConstraints.NORTHWEST;
	   
	// The trailing spaces widen the up button's cell, which pushes the down button further right.
	dirUp = new JRadioButton(ResourceUtil.getString("nd_up")+"         ");
	gridBagLayout.setConstraints(dirUp,c);
	getContentPane().add(dirUp);
	c.gridx= 1;c.gridy= 2;c.gridwidth= 1;c.gridheight= 1;
	c.anchor=GridBagConstraints.NORTHWEST; 
	dirDn = new JRadioButton(ResourceUtil.getString("nd_dn"));
	// Because down starts selected and both buttons join one ButtonGroup, exactly one direction is
	// selected from the start.
	dirDn.setSelected(true); 
	gridBagLayout.setConstraints(dirDn,c);
	getContentPane().add(dirDn);
	
	ButtonGroup directionGroup = new ButtonGroup();
	directionGroup.add(dirUp);
	directionGroup.add(dirDn);
	
	
	c.gridx=0;
	// Rows 3 and 4 hold nothing, and GridBagLayout gives empty rows no height. The checkbox
	// therefore sits right below the direction buttons.
	c.gridy=5;
	c.gridwidth=2;
	c.gridheight=1;
	c.anchor=GridBagConstraints.SOUTHWEST;
	
	checkCase=new JCheckBox(ResourceUtil.getString("nd_case"));
	gridBagLayout.setConstraints(checkCase,c);
	getContentPane().add(checkCase);
	
		// The Find button spans rows 1 and 2 in column 2, to the right of the direction controls.
		c.gridx=2;
		c.gridy=1;
		c.gridwidth=1;
		c.gridheight=2;
		c.anchor=GridBagConstraints.EAST;
	
	FindActionListener buttonListener=new FindActionListener(this);
	JButton Find =new JButton(ResourceUtil.getString("nd_next"));
	Font buttonFont = new Font("Monospaced", Font.BOLD, 14);
	Find.setFont(buttonFont);
	Find.addActionListener(buttonListener);
	Find.setActionCommand("Find");
	gridBagLayout.setConstraints(Find,c);
	getContentPane().add(Find);
	
		// gridwidth 1 and gridheight 2 carry over from the Find button, so Cancel also spans two
		// rows starting at row 6.
		c.gridx=2;
		c.gridy=6;
		c.anchor=GridBagConstraints.SOUTHEAST;
	
	
	JButton Cancel =new JButton(ResourceUtil.getString("nd_cabut"));
	Cancel.setFont(buttonFont);
	Cancel.addActionListener(buttonListener);
	Cancel.setActionCommand("Can");
	gridBagLayout.setConstraints(Cancel,c);
	getContentPane().add(Cancel);
	// Pressing Enter in the text field triggers Find.
	getRootPane().setDefaultButton(Find); 
	addWindowListener(new FindWindowListener(this));
	}

public final Dimension getPreferredSize() {
    FontMetrics fm=getFontMetrics(getFont());
    // Width is five times the sample string plus 20, and height is nine line heights plus 20.
    int width=fm.stringWidth("Find what: .....")*5;
    int height=fm.getHeight()*9;
    return new Dimension(width+20,height+20);
	}
	
public final void showCentered() {
	setSize(getPreferredSize());
	Rectangle parentBounds=getParent().getBounds();
	Rectangle dialogBounds=getBounds();
	setLocation(parentBounds.x+((parentBounds.width-dialogBounds.width)/2),
				    parentBounds.y+((parentBounds.height-dialogBounds.height)/2));
	super.setVisible(true);
	}
}
