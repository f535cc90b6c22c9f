/*
 * Edits the fonts of three sample fields. typeList picks the sample, fontList lists the toolkit's
 * font names, and choiceSize together with the bold and italic boxes set size and style. The
 * caller assigns the Current_* fields; showDialog then applies them to the samples, selects the
 * first sample and copies its font into the controls. When a control changes, its listener calls
 * applySelection, which builds a font from the controls and puts it on the selected sample. The
 * static wrappers let those listener classes reach the two private methods.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the fonts of three sample fields. Entry 0 of typeList is the match sample (matchField),
 * entry 1 the insert sample (insertField), and entry 2 the delete sample (deleteField).
 */
public class FontDialog extends JDialog {
	/**
	 * These are java.awt.List widgets, not collections.
	 */
	public List typeList, fontList;
 	public Choice choiceSize;
 	public JCheckBox checkItalics, checkBold;
 	public JTextField matchField, insertField, deleteField;
 	/**
 	 * Holds the font last read by syncControlsFromFont or last built by applyFontToSample.
 	 */
 	public Font currentFont;
 	/**
 	 * These are read when the layout is built and again by showDialog. They must be assigned
 	 * before showDialog for the samples to reflect them.
 	 */
 	public Font Current_matchFont, Current_inserFont, Current_deletFont;
 	public Color Current_BackgrondColor,Current_matchForeColor;
 	public Color Current_inserForeColor, Current_deletForeColor;
 	
public FontDialog(Frame parent, boolean modal) {
	super(parent, ResourceUtil.getString("fd_title"), modal);
	buildLayout();
	}
	// Entry points for the listeners to refresh the controls or the sample text.
	public static void syncControls(FontDialog dialog) {
		dialog.syncControlsFromFont();
		}
    public static void applySelection(FontDialog dialog) {
        dialog.applyFontToSample();
        }
    private final void buildLayout() {
	GridBagLayout gridBagLayout=new GridBagLayout();
	getContentPane().setLayout(gridBagLayout);
	GridBagConstraints c=new GridBagConstraints();
	c.fill=GridBagConstraints.BOTH;
	// typeList is the first component and lands at cell 0,0. It has twice the vertical weight of
	// the font list and spans ten rows.
	c.weightx=1.0; c.weighty=2.0;  
		
	c.gridheight = 10;
	typeList=new List();
	typeList.add(ResourceUtil.getString("fd_match"));
	typeList.add(ResourceUtil.getString("fd_inser"));
	typeList.add(ResourceUtil.getString("fd_delet"));
	gridBagLayout.setConstraints(typeList,c);
	getContentPane().add(typeList);	
	typeList.addItemListener(new FontDialogTypeListener(this));	
		
	c.fill=GridBagConstraints.BOTH;
	c.anchor=GridBagConstraints.NORTHWEST;
	c.gridx=1; c.gridy=0; c.weightx=1.0; c.weighty=1.0;
	c.gridwidth=1; c.gridheight=7;
	fontList=new List();
	// The fontList entries come from the toolkit. A sample font whose name is not among them falls
	// back to entry 0 during sync.
	String choices[]=Toolkit.getDefaultToolkit().getFontList();		
    for(int i=0;i<choices.length;i++)
        fontList.add(choices[i]);
	gridBagLayout.setConstraints(fontList,c);
	getContentPane().add(fontList);
	

	// The Current_* values are read here at construction time. showDialog applies them again
	// each time the dialog is shown.
	matchField = new JTextField( ResourceUtil.getString("fd_mtext"), 40);
	matchField.setForeground(Current_matchForeColor);
	matchField.setFont(Current_matchFont);
		
	c.gridx=0; c.gridy=11;
	c.weighty=0; c.weightx=1.0;
	c.gridwidth=4; c.gridheight=1;
	c.anchor=GridBagConstraints.SOUTH;
	// REMAINDER replaces the 4 set just above, so each sample field ends its row and fills the
	// full width.
	c.gridwidth=GridBagConstraints.REMAINDER;	
	gridBagLayout.setConstraints(matchField,c);
	getContentPane().add(matchField);
	insertField  = new JTextField( ResourceUtil.getString("fd_itext"),  40);
	insertField.setForeground(Current_inserForeColor);
	insertField.setFont(Current_inserFont);
		
	c.gridx=0; c.gridy=12;
	c.weighty=0; c.weightx=1.0;
	c.gridwidth=4; c.gridheight=1;
	c.anchor=GridBagConstraints.SOUTH;	
	c.gridwidth=GridBagConstraints.REMAINDER;
	gridBagLayout.setConstraints(insertField,c); 
	getContentPane().add(insertField);
	deleteField  = new JTextField( ResourceUtil.getString("fd_dtext"),  40);
	deleteField.setForeground(Current_deletForeColor);
	deleteField.setFont(Current_deletFont);
		
	c.gridx=0; c.gridy=13;
	c.weighty=0; c.weightx=1.0;
	c.gridwidth=4; c.gridheight=1;
	c.anchor=GridBagConstraints.SOUTH;	
	c.gridwidth=GridBagConstraints.REMAINDER;
	gridBagLayout.setConstraints(deleteField,c); 
	getContentPane().add(deleteField);
	
	c.gridx=0;
	c.gridy=14;
	c.gridwidth=4;
	c.gridheight=1;
	c.anchor=GridBagConstraints.SOUTH;
	c.gridwidth=GridBagConstraints.REMAINDER;		
	JPanel buttonPane=new JPanel();
						
	FontDialogActionListener buttonListener=new FontDialogActionListener(this);
	JButton OK =new JButton(ResourceUtil.getString("fd_okbut"));
	Font buttonFont = new Font("Monospaced", Font.BOLD, 14);
	OK.setFont(buttonFont);
	OK.addActionListener(buttonListener);
	OK.setActionCommand("OK");
	buttonPane.add(OK);
	
	
	JButton Cancel =new JButton(ResourceUtil.getString("fd_cabut"));
	Cancel.setFont(buttonFont);
	Cancel.addActionListener(buttonListener);
	buttonPane.add(Cancel);
	gridBagLayout.setConstraints(buttonPane,c);
	getContentPane().add(buttonPane);
	getRootPane().setDefaultButton(OK);	
	
	 
	// fill is still BOTH from earlier, so the size label, size choice and checkboxes stretch to
	// their cells.
	c.anchor=GridBagConstraints.NORTHEAST;
	c.weighty=0;
	c.weightx = 1;
	c.gridx=2; c.gridy=0;
	c.gridwidth=1; c.gridheight=1;
						
	JLabel sizeLabel=new JLabel(ResourceUtil.getString("fd_size"));
						
	gridBagLayout.setConstraints(sizeLabel,c);
	getContentPane().add(sizeLabel);
 
	 // Only these six sizes can be chosen. A sample at size 11 has no match, so sync selects "8",
	 // and the next apply makes that sample 8 point.
	 choiceSize=new Choice();
	 	choiceSize.addItem("8");
	 	choiceSize.addItem("10");
		choiceSize.addItem("12");
        choiceSize.addItem("14");
        choiceSize.addItem("16");
        choiceSize.addItem("20");
	 
	 	c.weighty=0; c.weightx=1;
	 	c.gridx=3; c.gridy=0;
	 	c.anchor=GridBagConstraints.NORTHWEST;
	 	c.gridwidth=1; c.gridheight=1;
	 
	 	gridBagLayout.setConstraints(choiceSize,c); 
		getContentPane().add(choiceSize);
		 
		checkItalics=new JCheckBox(ResourceUtil.getString("fd_itali"));
	
	c.gridx=2; c.gridy=1;
	c.anchor = GridBagConstraints.NORTHWEST;
	gridBagLayout.setConstraints(checkItalics,c);	
	getContentPane().add(checkItalics);


	checkBold=new JCheckBox(ResourceUtil.getString("fd_bold"));
	
	c.gridx=2; c.gridy=2;
	c.anchor = GridBagConstraints.NORTHWEST;
	gridBagLayout.setConstraints(checkBold,c);	
	getContentPane().add(checkBold);
	
	// The listeners are attached last, once every control they touch exists.
	fontList.addItemListener(new FontDialogNameListener(this));
	
	FontDialogChoiceListener choiceInvoked = new FontDialogChoiceListener(this);
	choiceSize.addItemListener(choiceInvoked);
	checkItalics.addItemListener(choiceInvoked);
	checkBold.addItemListener(choiceInvoked);
	
	addWindowListener(new FontDialogWindowListener(this));
		}
	/**
	 * Does a linear search for the first exact match and returns -1 when none is found. A null
	 * item throws NullPointerException.
	 */
	private final int indexOfChoiceItem(Choice c, String item) {
			int i;
			int n = c.getItemCount();
			String itemText;
			for(i = 0; i < n; i++) {
			itemText = c.getItem(i);
			if(item.equals(itemText))  
				return i;
				}
			return -1;
			}
			
			
	/**
	 * Same search as indexOfChoiceItem, over an AWT List.
	 */
	private final int indexOfListItem(List c, String item) {
			int i;
			int n = c.getItemCount();
			String itemText;
			for(i = 0; i < n; i++) {
			itemText = c.getItem(i);
			if(item.equals(itemText))  
				return i;
				}
			return -1;
			}
    public final Dimension getPreferredSize() {
	    FontMetrics fm=getFontMetrics(getFont());
	    // Width is three times the sample string plus 40, and height is twelve line heights plus
	    // 40.
	    int width=fm.stringWidth("Font name & Samples.....")*3;
	    int height=fm.getHeight()*12;
	    return new Dimension(width+40,height+40);
		}
		
		
   
	private final void syncControlsFromFont()
		{	
		// Both -1 (nothing selected) and any index above 2 fall back to 0, so the match sample is
		// used.
		int  index = typeList.getSelectedIndex(); 
			if (index < 0) index = 0; 
			else if (index > 2)  index = 0; 
		if (index == 0) currentFont = matchField.getFont();
		if (index == 1) currentFont = insertField.getFont();
		if (index == 2) currentFont = deleteField.getFont();
		String name = currentFont.getName();
		int idx = indexOfListItem(fontList, name);
		if(idx >= 0) { fontList.select(idx); }
		else { fontList.select(0);  }
			
		int size = currentFont.getSize();
		idx = indexOfChoiceItem(choiceSize, String.valueOf(size));
		if(idx >= 0) { choiceSize.select(idx); }
		else { choiceSize.select(0);  }
			
		// BOLD and ITALIC are separate bits. A style of 3 (BOLD|ITALIC) ticks both boxes, and 0
		// (PLAIN) clears both.
		int font_style = currentFont.getStyle();
		if ((font_style & Font.BOLD) != 0) { checkBold.setSelected(true); }
		else { checkBold.setSelected(false); }
			
		if ((font_style & Font.ITALIC) != 0) { checkItalics.setSelected(true); }
		else { checkItalics.setSelected(false); }
		}

		
	public final void showDialog(){ 
	matchField.setBackground(Current_BackgrondColor);
	matchField.setForeground(Current_matchForeColor);
	matchField.setFont(Current_matchFont);
	matchField.setText(ResourceUtil.getString("fd_mtext"));
	
	insertField.setBackground(Current_BackgrondColor);
	insertField.setForeground(Current_inserForeColor);
	insertField.setFont(Current_inserFont);
	insertField.setText(ResourceUtil.getString("fd_itext"));
	
	deleteField.setBackground(Current_BackgrondColor);
	deleteField.setForeground(Current_deletForeColor);
	deleteField.setFont(Current_deletFont);
	deleteField.setText(ResourceUtil.getString("fd_dtext"));
	
	// A programmatic select on an AWT List fires no ItemEvent, so the controls are synced by an
	// explicit call.
	typeList.select(0);
	syncControlsFromFont();
	
	this.pack();	
	setSize(getPreferredSize());
			Rectangle parentBounds=getParent().getBounds();
			Rectangle dialogBounds=getBounds();
		setLocation(parentBounds.x+((parentBounds.width-dialogBounds.width)/2), parentBounds.y+((parentBounds.height-dialogBounds.height)/2));
			super.setVisible(true);
	
	}
	private final void applyFontToSample() {
		// With no sample selected the index is -1. A font is still built but no field receives it.
		int index = typeList.getSelectedIndex();
		String Fname =fontList.getSelectedItem();
		String Fsize =choiceSize.getSelectedItem();
		// Adding works only because PLAIN is 0 and ITALIC (2) and BOLD (1) are distinct bits. Both
		// boxes ticked give style 3.
		int Fstyle =Font.PLAIN;
			if (checkItalics.isSelected()){
				Fstyle =Fstyle + Font.ITALIC;
			}
			if (checkBold.isSelected()){
				Fstyle =Fstyle + Font.BOLD;
			}
		// Every size item is numeric, so parseInt succeeds whenever an item is selected.
		currentFont =new Font(Fname, Fstyle,Integer.parseInt(Fsize));
		if (index == 0){
			matchField.setFont(currentFont); 
			// Resetting the text discards any edits typed into the sample.
			matchField.setText(ResourceUtil.getString("fd_mtext"));
		}
		if (index == 1){
			insertField.setFont(currentFont);
			insertField.setText(ResourceUtil.getString("fd_itext"));
		}
		if (index == 2){
			deleteField.setFont(currentFont);
			deleteField.setText(ResourceUtil.getString("fd_dtext"));
		}
	}
		
}
