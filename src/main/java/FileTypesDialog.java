/*
 * Builds a dialog that shows file-type descriptions and extensions in two editable combo boxes,
 * filled in order from Guiffy.filterNames and Guiffy.filterExtensions. Select, New, Remove, OK and
 * Cancel all report to one FileTypesActionListener, which tells them apart by action command. Each
 * combo also has its own item listener that receives the dialog. showCentered copies
 * Guiffy.currentFilterIndex into chosenTypeIndex, selects that index in both combos, then sizes
 * the dialog, centers it over its parent and shows it.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileTypesDialog extends JDialog {
/**
 * Overwritten with Guiffy.currentFilterIndex by every showCentered call, so the initial 0 only
 * holds before the first showing.
 */
public int chosenTypeIndex=0;
public JComboBox FileTypesDesc;
public JComboBox FileTypesExts;

public FileTypesDialog(Frame parent, boolean modal) {
	super(parent, ResourceUtil.getString("td_title"), modal);
	buildLayout();
	}

private final void buildLayout() {
	setVisible(false);
	GridBagLayout gridBagLayout=new GridBagLayout();
	getContentPane().setLayout(gridBagLayout);
	// One constraints object serves every component, and GridBagLayout.setConstraints stores a
	// copy. Each field therefore has to be set again before each add, because any field left alone
	// carries over from the previous component.
	GridBagConstraints c=new GridBagConstraints();
	c.gridx=0;
	c.gridy=0;
	c.gridwidth=1;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	c.fill=GridBagConstraints.NONE;
	
	JLabel label=new JLabel(ResourceUtil.getString("td_descr"));
	gridBagLayout.setConstraints(label,c);
	getContentPane().add(label);
	
	c.gridx=1;
	c.gridy=0;
	c.gridwidth=3;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	c.fill=GridBagConstraints.HORIZONTAL;
	FileTypesDesc=new JComboBox();
	FileTypesDesc.setEditable(true);
	// Items are added in vector order, so combo index i holds element i. The cast throws
	// ClassCastException if an element is not a String.
	int max=Guiffy.filterNames.size();
	for(int i=0;i<max;i++)
	{
	FileTypesDesc.addItem((String)Guiffy.filterNames.elementAt(i));
	}
	
	gridBagLayout.setConstraints(FileTypesDesc,c);
	getContentPane().add(FileTypesDesc);
	
	c.gridx=0;
	c.gridy=1;
	c.gridwidth=4;
	c.gridheight=1;
	c.fill=GridBagConstraints.BOTH;
	// The blank label spans all four columns and acts as a spacer row; its width comes from the
	// spaces.
	JLabel label3=new JLabel("                                ");
	gridBagLayout.setConstraints(label3,c);
	getContentPane().add(label3);
	c.gridx=0;
	c.gridy=2;
	c.gridwidth=1;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	c.fill=GridBagConstraints.NONE;
	
	JLabel extsLabel=new JLabel(ResourceUtil.getString("td_exts"));
	gridBagLayout.setConstraints(extsLabel,c);
	getContentPane().add(extsLabel);
	
	c.gridx=1;
	c.gridy=2;
	c.gridwidth=3;
	c.gridheight=1;
	c.anchor=GridBagConstraints.NORTHWEST;
	c.fill=GridBagConstraints.HORIZONTAL;
	FileTypesExts=new JComboBox();
	FileTypesExts.setEditable(true);
	int max2=Guiffy.filterExtensions.size();
	for(int i=0;i<max2;i++)
	{
	FileTypesExts.addItem((String)Guiffy.filterExtensions.elementAt(i));
	}
	gridBagLayout.setConstraints(FileTypesExts,c);
	getContentPane().add(FileTypesExts);
	
	// The item listeners are attached only after both combos are filled. The selection events
	// fired while items are added therefore never reach them.
	FileTypesDesc.addItemListener(new FileTypesDescListener(this));
	
	FileTypesExts.addItemListener(new FileTypesExtsListener(this));
	
	c.gridx=0;
	c.gridy=3;
	c.gridwidth=4;
	c.gridheight=1;
	c.fill=GridBagConstraints.BOTH;
	JLabel label4=new JLabel("                                ");
	gridBagLayout.setConstraints(label4,c);
	getContentPane().add(label4);
	
	
	c.gridx=0;
	c.gridy=4;
	c.gridwidth=4;
	c.gridheight=1;
	c.fill=GridBagConstraints.BOTH;
	JLabel label5=new JLabel("                                ");
	gridBagLayout.setConstraints(label5,c);
	getContentPane().add(label5);
	
	c.gridx=0;
	c.gridy=5;
	c.gridwidth=4;
	c.gridheight=1;
	// ipadx adds 50 pixels of internal width to the button row. It is never reset, so the OK row
	// below inherits it as well.
	c.ipadx=50;
	c.anchor=GridBagConstraints.SOUTH;
	c.fill=GridBagConstraints.BOTH;
		
	JPanel buttonPane=new JPanel();
	// This single listener is shared by every button, and it branches on the command strings set
	// below.
	FileTypesActionListener buttonListener=new FileTypesActionListener(this);
	JButton select =new JButton(ResourceUtil.getString("td_sel"));
	Font buttonFont = new Font("Monospaced", Font.BOLD, 14);
	select.setFont(buttonFont);
	select.addActionListener(buttonListener); 
	select.setActionCommand("Select");
	buttonPane.add(select);
	JLabel space=new JLabel("                ");
	buttonPane.add(space);
	JButton New =new JButton(ResourceUtil.getString("td_new"));
	New.setFont(buttonFont);
	New.addActionListener(buttonListener); 
	New.setActionCommand("New");
	buttonPane.add(New);
	JLabel space2=new JLabel("                ");
	buttonPane.add(space2);
	JButton Remove =new JButton(ResourceUtil.getString("td_rem"));
	Remove.setFont(buttonFont);
	Remove.addActionListener(buttonListener);
	Remove.setActionCommand("Remove");
	buttonPane.add(Remove);
	gridBagLayout.setConstraints(buttonPane,c);
	getContentPane().add(buttonPane);
	buttonPane.add(Remove);
	
	c.gridx=0;
	c.gridy=6;
	c.gridwidth=4;
	c.gridheight=1;
	c.ipadx=50;
	c.anchor=GridBagConstraints.SOUTH;
	c.fill=GridBagConstraints.BOTH;
	
	JPanel OKpane=new JPanel();
	
	JButton OK =new JButton(ResourceUtil.getString("td_okbut"));
	OK.setFont(buttonFont);
	OK.addActionListener(buttonListener); 
	OK.setActionCommand("OK");
	OKpane.add(OK);
	
	JLabel space3=new JLabel("            ");
	OKpane.add(space3);
	
	
	JButton Cancel =new JButton(ResourceUtil.getString("td_cabut"));
	Cancel.setFont(buttonFont);
	Cancel.addActionListener(buttonListener);
	Cancel.setActionCommand("Cancel");
	OKpane.add(Cancel);
	gridBagLayout.setConstraints(OKpane,c);
	getContentPane().add(OKpane);
	// Pressing Enter anywhere in the dialog activates OK.
	getRootPane().setDefaultButton(OK); 
	addWindowListener(new FileTypesWindowListener(this));
}

public final Dimension getPreferredSize() {
    FontMetrics fm=getFontMetrics(getFont());
    // The size is derived from the current font. For example, a sample width of 130 and a line
    // height of 16 give 540 by 232 after the added margins.
    int width=fm.stringWidth("FileTypes Description")*4;
    int height=fm.getHeight()*12;
    return new Dimension(width+20,height+40);
	}
	
public final void showCentered() {
	chosenTypeIndex=Guiffy.currentFilterIndex;
	// setSelectedIndex throws IllegalArgumentException unless currentFilterIndex is -1 or lies within each
	// combo's item count.
	FileTypesDesc.setSelectedIndex(chosenTypeIndex);
	FileTypesExts.setSelectedIndex(chosenTypeIndex);
	
	setSize(getPreferredSize());
	// The dialog is centered as parent origin plus half the size difference. A parent at (100,50)
	// sized 800×600 with a 540×232 dialog gives (230,234). A dialog larger than its parent gets a
	// negative offset.
	Rectangle parentBounds=getParent().getBounds();
	Rectangle dialogBounds=getBounds();
	setLocation(parentBounds.x+((parentBounds.width-dialogBounds.width)/2),
				    parentBounds.y+((parentBounds.height-dialogBounds.height)/2));
	// For a modal dialog this call blocks until the dialog is hidden.
	super.setVisible(true);
	}
}
