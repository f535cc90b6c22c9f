/*
 * Lets the user pick one of nine named color and font styles and previews it on three sample text
 * fields. The constructor builds the layout. A selection in the list reaches applyStyle through
 * the ResourceUtil item listener and refreshStyle, which overwrite the seven public Current_
 * fields and repaint the samples from them. showDialog clears OKHit, repaints the samples from
 * whatever the Current_ fields hold, then sizes, centers and shows the dialog. The OK and Cancel
 * buttons share one StyleDialogActionListener.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for choosing the colors and fonts used to show matched, inserted
 * and deleted text.
*/	
public class StyleDialog extends JDialog	  {

	/**
	 * This is java.awt.List, an AWT list component, not a collection; its selected item's text
	 * picks the branch in applyStyle.
	 */
	public	List styleList;                       // The list of styles
	
	/**
	 * showDialog sets this to false before each showing.
	 */
	public	boolean OKHit;                      

	public	JTextField matchField         ;
	public	JTextField insertField           ;
	public	JTextField deleteField        ;
	/**
	 * The seven Current_ fields stay null until applyStyle first assigns them, so buildLayout
	 * hands the sample fields unset values.
	 */
	public Font Current_matchFont ;
	public	Font Current_inserFont   ;
	public	Font Current_deletFont  ;
    public	Color Current_BackgrondColor  ;
	public	Color Current_matchForeColor   ;
	public	Color Current_inserForeColor     ;
	public	Color Current_deletForeColor  ;

public StyleDialog(Frame parent, boolean modal) {
	// ResourceUtil.loadBundle should have succeeded first. Otherwise the static bundle is null and
	// getString gives back each key as its text.
	super(parent, ResourceUtil.getString("yd_title"),modal);
	// buildLayout runs during construction, so every field and button exists once the constructor
	// returns.
	buildLayout();
}

/*
 * Applies the selected style; used by the style list's item listener.
 */
 
public static void refreshStyle(StyleDialog sd)
{
	// Static entry point used by the list's item listener to reach the private applyStyle.
	sd.applyStyle();
}

 
 /*
  * Initialize the dialog layout
  */

private final void buildLayout()  {

	GridBagLayout gridbag = new GridBagLayout();

	// Create an empty grid and the associated constraints
	getContentPane().setLayout(gridbag);

	// One constraints object is reused for every component, so each later block must overwrite
	// each setting it needs; anything left over carries across.
	GridBagConstraints constraints = new GridBagConstraints();

	constraints.fill = GridBagConstraints.BOTH ;
	constraints.weightx = 1.0 ;
	constraints.weighty = 1.0 ;
	// The list spans ten grid rows and takes all extra space, while the fields and buttons sit in
	// rows 11 to 14 below it.
	constraints.gridheight  = 10 ;

	styleList = new List() ;

	// These nine names must match the strings tested in applyStyle exactly, or selecting one
	// repaints the samples with unchanged values.
	styleList.add("Default") ;
	styleList.add("3270") ;
	styleList.add("VT320") ;
	styleList.add("MIB") ;
	styleList.add("NEON") ;
	styleList.add("DRY") ;
	styleList.add("WET") ;
	styleList.add("Jingle") ;
	styleList.add("Wild") ;

	gridbag.setConstraints(styleList , constraints);
	getContentPane().add(styleList) ;

	// ResourceUtil is the item listener here; each selection change calls refreshStyle on this
	// dialog.
	styleList.addItemListener(new ResourceUtil(this)) ;

	matchField = new JTextField(ResourceUtil.getString("yd_mtext"),40)  ;
	
	matchField.setForeground(Current_matchForeColor) ;
	matchField.setFont(Current_matchFont) ;
	
	constraints.gridx = 0 ;
	constraints.gridy = 11  ;
	// weighty 0 keeps the sample field from growing vertically, leaving the extra height to the
	// list.
	constraints.weightx = 1.0 ;
	constraints.weighty = 0.0 ;
	constraints.gridwidth  = 3 ;
	constraints.gridheight  = 1 ;
	constraints.anchor = GridBagConstraints.SOUTH ;
	// This overrides the gridwidth of 3 set just above, so the field fills the rest of its row.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(matchField,constraints);

	getContentPane().add(matchField); 

	insertField = new JTextField(ResourceUtil.getString("yd_itext"),40)  ;
	insertField.setForeground(Current_inserForeColor) ;
	insertField.setFont(Current_inserFont) ;
	
	constraints.gridx = 0 ;
	constraints.gridy = 12  ;
	constraints.weightx = 1.0 ;
	constraints.weighty = 0.0 ;
	constraints.gridwidth  = 3 ;
	constraints.gridheight  = 1 ;
	constraints.anchor = GridBagConstraints.SOUTH ;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(insertField,constraints);

	getContentPane().add(insertField); 

	deleteField = new JTextField(ResourceUtil.getString("yd_dtext"),40)  ;
	deleteField.setForeground(Current_deletForeColor) ;
	deleteField.setFont(Current_deletFont) ;
	
	constraints.gridx = 0 ;
	constraints.gridy = 13  ;
	constraints.weightx = 1.0 ;
	constraints.weighty = 0.0 ;
	constraints.gridwidth  = 3 ;
	constraints.gridheight  = 1 ;
	constraints.anchor = GridBagConstraints.SOUTH ;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(deleteField,constraints);

	getContentPane().add(deleteField); 
	
	JButton okButton ;
	
	constraints.gridx = 0 ;
	constraints.gridy = 14  ;
	constraints.gridwidth  = 2 ;
	constraints.gridheight  = 1 ;
	constraints.anchor = GridBagConstraints.SOUTH ;
	// As with the fields, REMAINDER replaces the gridwidth of 2, so the button panel ends its row.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	JPanel buttonPanel = new JPanel();

	// Add handlers for "OK" and "Cancel" buttons
	StyleDialogActionListener ls = new StyleDialogActionListener(this);
	
	okButton = new JButton(ResourceUtil.getString("yd_okbut"));
	okButton.setFont(new Font("Monospaced",Font.BOLD,14));
	okButton.addActionListener(ls);
	// OK gets a fixed command, while Cancel gets none, so Cancel's events carry its localized
	// label from yd_cabut as the command.
	okButton.setActionCommand("OK");
	buttonPanel.add(okButton);

	JButton cancelButton = new JButton(ResourceUtil.getString("yd_cabut"));
	cancelButton.setFont(new Font("Monospaced",Font.BOLD,14));
	cancelButton.addActionListener(ls);
	buttonPanel.add(cancelButton);

	gridbag.setConstraints(buttonPanel,constraints);
	getContentPane().add(buttonPanel);


    // Pressing Enter in the dialog activates OK.
    this.getRootPane().setDefaultButton(okButton);




	new ResourceUtil(this) ;
	// Window events such as closing go to StyleDialogWindowListener.
	this.addWindowListener(new StyleDialogWindowListener(this));
}

    /* 
     * Compute and return the dialog box size.
     */
public final Dimension getPreferredSize()
{
	FontMetrics fm = getFontMetrics(getFont());
	// The width is three times the width of the sample phrase and the height is twelve text lines,
	// plus a 40 px margin each way. For example, a 120 px phrase and 15 px lines give 400 by 220.
	int dx = fm.stringWidth ("Font name & Samples") * 3; 
	int dy = fm.getHeight () * 12;
	return new Dimension (dx + 40, dy + 40);
}

private final void applyStyle() {
	
	/*
	 * Apply the selected style to the sample fields
	 */
	String style ;
	
	style = styleList.getSelectedItem() ;
	
	// Each branch assigns all seven Current_ values. A name with no branch leaves the earlier
	// values and still repaints the samples with them.
	if (style.equals("Default")){
		Current_BackgrondColor = new Color(250,240,230) ;
		Current_matchForeColor  = new Color(100,100,100)  ;
		Current_deletForeColor = new Color(230,25,50)  ;
		Current_inserForeColor   = new Color(75,180,75)  ;
		Current_matchFont = new Font("Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font("Monospaced",Font.PLAIN,12);
		// In every preset except Wild, the fonts are 12 pt Monospaced and only the inserted-text
		// font is bold.
		Current_inserFont   = new Font("Monospaced",Font.BOLD,12);
	}
	else if (style.equals("3270")){
		/* 
		 * Green phosphor colors 
		 */
		Current_BackgrondColor = new Color(0,20,0) ;
		Current_matchForeColor  = new Color(180,230,180)  ;
		Current_deletForeColor = new Color(50,100,0)  ;
		Current_inserForeColor   = new Color(0,225,0)  ;
		Current_matchFont = new Font("Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("VT320")){
		/* 
		 * Amber phosphor colors 
		 */
		Current_BackgrondColor = new Color( 21,14,0) ;
		Current_matchForeColor  = new Color(205,180,77)  ;
		Current_deletForeColor = new Color(155,100,0)  ;
		Current_inserForeColor   = new Color(255,128,0)  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}	
	else if (style.equals("MIB")){
		/* 
		 * MIB Colors 
		 */
		Current_BackgrondColor = new Color( 255,255,255) ;
		Current_matchForeColor  = new Color(105,105,105)  ;
		Current_deletForeColor = new Color(200,150,150)  ;
		Current_inserForeColor   = new Color(0,0,0)  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("NEON")){
		/* 
		 * Super Neon 
		 */
		Current_BackgrondColor = new Color( 0,0,0 ) ;
		Current_matchForeColor  = new Color(155,155,155)  ;
		Current_deletForeColor = new Color(255,0,0)  ;
		Current_inserForeColor   = new Color(0,255,0)  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("DRY")){
		/* 
		 * Super DryColors 
		 */
		Current_BackgrondColor = new Color( 200,190,180) ;
		Current_matchForeColor  = new Color( 125,100,100 )  ;
		Current_deletForeColor = new Color( 130,25,25 )  ;
		Current_inserForeColor   = new Color( 75,80,25 )  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("WET")){
		/* 
		 * Super WetColors 
		 */
		Current_BackgrondColor = new Color( 180,255,245 ) ;
		Current_matchForeColor  = new Color( 125,175,175 )  ;
		Current_deletForeColor = new Color( 180,50,125	)  ;
		Current_inserForeColor   = new Color( 25,180,125 )  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("Jingle")){
		/* 
		 * JingleColors 
		 */
		Current_BackgrondColor = new Color( 129,180,135 ) ;
		Current_matchForeColor  = new Color( 255,255,255 )  ;
		Current_deletForeColor = new Color( 255,0,0	)  ;
		Current_inserForeColor   = new Color( 75,230,75 )  ;
		Current_matchFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_deletFont = new Font( "Monospaced",Font.PLAIN,12);
		Current_inserFont   = new Font( "Monospaced",Font.BOLD,12);
		
	}
	else if (style.equals("Wild")){
		/* 
		 * WildColors 
		 */
		Current_BackgrondColor = new Color( 255,204,204 ) ;
		Current_matchForeColor  = new Color( 102,102,255 )  ;
		Current_deletForeColor = new Color( 230,75,50	)  ;
		Current_inserForeColor   = new Color( 75,180,75 )  ;
		// Wild is the only preset with mixed families and sizes; BOLD | ITALIC combines the two
		// style flags, 1 | 2 = 3.
		Current_matchFont = new Font( "Lucida Console",Font.PLAIN,10);
		Current_deletFont = new Font( "Verdana",Font.ITALIC,12);
		Current_inserFont   = new Font( "Tahoma",Font.BOLD | Font.ITALIC,12);
		
	}
	
	// This repaint block is repeated in showDialog, so the two copies must stay in step. Resetting
	// the text also discards anything typed into the samples.
	matchField.setBackground(Current_BackgrondColor) ;	
	matchField.setForeground(Current_matchForeColor) ;
	matchField.setFont(Current_matchFont) ;
	matchField.setText(ResourceUtil.getString("yd_mtext")) ;
	
	insertField.setBackground(Current_BackgrondColor) ;
	insertField.setForeground(Current_inserForeColor) ;	
	insertField.setFont(Current_inserFont) ;
	insertField.setText(ResourceUtil.getString("yd_itext")) ;
	
	deleteField.setBackground(Current_BackgrondColor) ;
	deleteField.setForeground(Current_deletForeColor) ;
	deleteField.setFont(Current_deletFont) ;
	deleteField.setText(ResourceUtil.getString("yd_dtext")) ;
	

}	

 /**
  * Show the configuration dialog box.
  */
public final void showDialog() {

	// Clearing the flag first means a true value left from an earlier showing does not carry over.
	OKHit = false;
	
	matchField.setBackground(Current_BackgrondColor) ;	
	matchField.setForeground(Current_matchForeColor) ;
	matchField.setFont(Current_matchFont) ;
	matchField.setText(ResourceUtil.getString("yd_mtext")) ;
	
	insertField.setBackground(Current_BackgrondColor) ;
	insertField.setForeground(Current_inserForeColor) ;	
	insertField.setFont(Current_inserFont) ;
	insertField.setText(ResourceUtil.getString("yd_itext")) ;
	
	deleteField.setBackground(Current_BackgrondColor) ;
	deleteField.setForeground(Current_deletForeColor) ;
	deleteField.setFont(Current_deletFont) ;
	deleteField.setText(ResourceUtil.getString("yd_dtext")) ;
	
    // The list highlights its first row, Default, on every showing, whichever style the Current_
    // values came from.
    styleList.select(0) ;
	
    pack();
    // The pack is followed by an explicit size taken from getPreferredSize.
    setSize(getPreferredSize());

    // Center dialog in parent
    Rectangle parentBounds = getParent().getBounds(), dialogBounds = getBounds();
    // Integer division centers the dialog. A parent at x 100 with width 800 and a 400-wide dialog
    // gives x 300. A dialog larger than its parent gets a negative offset and sits above and left
    // of the parent's corner.
    setLocation(parentBounds.x + (parentBounds.width - dialogBounds.width) / 2,
        parentBounds.y + (parentBounds.height - dialogBounds.height) / 2);

    // Show dialog
    super.setVisible(true);
	}

}
