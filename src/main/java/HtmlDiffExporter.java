/*
 * Writes a two-file comparison, held in static arrays and settings on Guiffy, as a set of linked
 * HTML pages, and copies the images and info page those pages load. writeReport derives a base
 * name, then writes a frame page holding a bar and a content frame, the bar with links to three
 * views, two frameset pages that put the per-file listings side by side or stacked, the together
 * listing and one listing per file. In each listing, runs of lines of one kind are wrapped in a
 * CSS-classed span. colorToHex formats Guiffy colors for attributes and CSS, and escapeHtml
 * escapes each line's text. Style values computed for the together page are reused by the per-file
 * pages, so the together page must be written first. An IOException stops the remaining steps and
 * shows an error dialog, and the finally block closes whatever streams were opened.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
Exports the program differences of the two files to
a group of 7 files as W3 HTML raw report.
* 
* Reports differences in vertical side-by-side, 
* together in column, and horizontal over-and-under
* html file group.
*/
public class HtmlDiffExporter
{
/**
* Converts color into its Hexadecimal string value in (RRGGBB).
* 
* This will provide 6-digit color value for Hex rep. for HTML.
*/
  static public String colorToHex  (Color color)
  {
    // Each channel, 0 to 255, becomes two hex digits: the high one from /16 and the low one from
    // %16. A digit 0-9 maps to '0'+t and 10-15 maps to 'A'+(t-10). For Color(255,128,0): r gives
    // 15,15 "FF", g gives 8,0 "80", b gives "00", so the result is "FF8000". No leading '#' is
    // added, so attributes and CSS get the bare six digits.
    int r   =   color.getRed  ();
    int g   =   color.getGreen();
    int b   =   color.getBlue ();
    
    int t;           // temp
    // Only the first six slots are filled, and the return takes just those six.
    char[]  chr1to6  =  new  char[10];
    t  =  (r/16);  chr1to6[0]  =  t<10 ?  (char)(t+'0')  
                                               : (char)((char)(t-10)+'A');
    t  =  (r%16);  chr1to6[1]  =  t<10 ?  (char)(t+'0')
                                               : (char)((char)(t-10)+'A');
    t  =  (g/16);  chr1to6[2]  =  t<10 ?  (char)(t+'0')  
                                               : (char)((char)(t-10)+'A');
    t  =  (g%16);  chr1to6[3]  =  t<10 ?  (char)(t+'0')
                                               : (char)((char)(t-10)+'A');
    t  =  (b/16);  chr1to6[4]  =  t<10 ?  (char)(t+'0')  
                                               : (char)((char)(t-10)+'A');
    t  =  (b%16);  chr1to6[5]  =  t<10 ?  (char)(t+'0')
                                               : (char)((char)(t-10)+'A');
                                               
    return  new  String  (chr1to6, 0, 6);
  }
  // ^- colorToHex(Color)

/**
* Replaces the HTML special characters of a text line with entities.
*/
  private static String escapeHtml (String s)
  {
    // A null input returns null, which string concatenation at the call sites prints as the word
    // null.
    if (s == null)  return null;
    // The capacity starts at the input length and grows as entities lengthen the text; "a<b"
    // becomes "a&lt;b".
    StringBuffer  out  =  new  StringBuffer (s.length());
    for (int k = 0; k < s.length(); k++)
    {
      char c = s.charAt(k);
      // Only these four characters are replaced. Every other character, including the single
      // quote, is copied as is.
      switch (c)
      {
        case '&':  out.append("&amp;");  break;
        case '<':  out.append("&lt;");   break;
        case '>':  out.append("&gt;");   break;
        case '"':  out.append("&quot;"); break;
        default:   out.append(c);
      }
    }
    return out.toString();
  }
  // ^- escapeHtml(String)
  

  
  public  final void  writeReport (String reportFileName,  String reportFilePath, String outdirpath, JFrame forDlg,
                                    int expandedLength, int leftLength, int rightLength, int lineNumberWidth)
  {
  	// Writes seven pages: the frame root, the bar, the vertical and horizontal framesets, the
  	// together listing and one listing per file. It then copies GuiffyInfo.html, the logo and
  	// three icons from the class path. lineNumberWidth is the width of one line-number column
  	// before the kind marker. Each length is the number of characters to scan in its array.
  	PrintStream  rep = null;
  	// All streams are declared outside the try so the finally block can close them. Each stays
  	// null until its page is opened, so after a failure only the pages already created are closed.
  	PrintStream  rep_bar = null;
  	PrintStream  rep_vert  =  null;
  	PrintStream  rep_hori  =  null;
  	PrintStream  rep_tog   =  null;
  	PrintStream  rep_1st   =  null;
  	PrintStream  rep_2nd   =  null;
  	// These two hold the most recent resource copy. They are reused for each of the five copies
  	// below.
  	InputStream  fromFile  =  null;
  	FileOutputStream  toFile  =  null;
  	String linkBaseName;
  	String pagePathBase;
  	String bodyBg;
  	String bufferLine;
  	int jifCount;
  	int numberWidth;
  	
  	try
  	{
  		int i;
  		// Keeps the text before the first dot, or the whole name when there is none, so
  		// "diff.html" gives "diff" and "a.b.html" gives "a". For reportFilePath, a dot in a folder
  		// name counts too.
  		if ( (i = reportFileName.indexOf('.')) == -1 )  i = reportFileName.length();  
  		linkBaseName  =  reportFileName.substring(0, i);
  		if ( (i = reportFilePath.indexOf('.')) == -1 )  i = reportFilePath.length();  
  		pagePathBase = reportFilePath.substring(0, i);
// Create report files and write basic html header
            rep = new  PrintStream  (new  FileOutputStream (pagePathBase+".html"));
			// PrintStream never throws IOException from println; a failed write only sets its
			// error flag. So write errors on these pages do not reach the catch block; only
			// opening a file or copying a resource does.
			rep.println     ("<HTML>");
			rep.println     ("<HEAD>");
			rep.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep.println     ("<TITLE>Guiffy Jifferences</TITLE>");			
	        rep.println     ("</HEAD>");

			// The top row, 108 pixels high, holds the bar. The rest is the frame named jifs, which
			// shows GuiffyInfo.html until a bar link replaces it.
			rep.println     ("<FRAMESET ROWS=\"108,*\">");
			// Frame and link targets are built from linkBaseName, but the pages are written under
			// pagePathBase. They match only when reportFileName and reportFilePath share their prefix
			// before the first dot.
			rep.println     ("<FRAME SRC=\"" + linkBaseName + "_bar.html\" NAME=\"bar\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">");
			rep.println     ("<FRAME SRC=\"GuiffyInfo.html\" NAME=\"jifs\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">");
			rep.println     ("</FRAMESET>");

			rep.println     ("</HTML>");

// Bar Report
            rep_bar = new  PrintStream  (new  FileOutputStream (pagePathBase+"_bar.html"));
			rep_bar.println ("<HTML>");
			rep_bar.println ("<HEAD>");
			rep_bar.println ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_bar.println ("<TITLE>Guiffy Bar</TITLE>");            
            // BASE TARGET makes every link in the bar load into the jifs frame, except links that
            // name TARGET=_blank themselves.
            rep_bar.println ("<BASE TARGET=\"jifs\">");            
			rep_bar.println ("</HEAD>");			
			// The BODY tag is split over three println calls. Line breaks inside a tag count as
			// whitespace in HTML, so these still form one tag.
			rep_bar.println ("<BODY aLink=GREEN bgColor=WHITE link=STEELBLUE text=BLACK vlink=DARKVIOLET");			
			rep_bar.println ("topMargin=0 leftMargin=0"); 
			rep_bar.println ("marginheight=\"0\" marginwidth=\"0\">"); 
		
			rep_bar.println ("<TABLE BORDER=\"1\" CELLPADDING=\"1\" CELLSPACING=\"0\" WIDTH=\"100%\">");
			rep_bar.println ("<TR>");
			rep_bar.println ("<TD WIDTH=17% align=middle>");
			// This vendor link and the one in the right cell open in a new window, overriding the
			// base target.
			rep_bar.println ("<a href=\"http://www.vendor.example/\" TARGET=_blank>");
			rep_bar.println ("<IMG SRC=\"images/guiff_up.gif\" border=0 height=64 width=64></a>");
			rep_bar.println ("</TD>");

			rep_bar.println ("<TD WIDTH=43% ALIGN=\"LEFT\">");
			rep_bar.println ("<FONT SIZE=3>");			
			// These three links load the together, side-by-side and horizontal pages into jifs.
			rep_bar.println ("<a href=\"" + linkBaseName + "_tog.html\">");
			rep_bar.println ("<IMG SRC=\"buttonicons/together.gif\"><B> View Compare Together</B><BR>");
			rep_bar.println ("</a>");
			rep_bar.println ("<a href=\"" + linkBaseName + "_vert.html\">");
			rep_bar.println ("<IMG SRC=\"buttonicons/vertical.gif\"><B> View Compare Side-by-Side</B><BR>"); 
			rep_bar.println ("</a>"); 
 			rep_bar.println ("<a href=\"" + linkBaseName + "_hori.html\">");
			rep_bar.println ("<IMG SRC=\"buttonicons/horizontal.gif\"><B> View Compare Split Horizontally</B><BR>");
			rep_bar.println ("</a>");
			rep_bar.println ("</TD>");

			rep_bar.println ("<TD WIDTH=40% ALIGN=\"CENTER\">");
			rep_bar.println ("<FONT COLOR=GREEN SIZE=4>");
			rep_bar.println ("Guiffy 1.0");
			rep_bar.println ("<FONT COLOR=GRAY SIZE=4>");
			rep_bar.println ("Compare" );
			rep_bar.println ("W3 Viewer<BR></FONT><FONT SIZE=4>");
			rep_bar.println ("<a href=\"http://www.vendor.example/\" TARGET=_blank>");
			rep_bar.println ("by Sample Works</a><BR>");
			rep_bar.println ("</FONT><FONT COLOR=BLACK SIZE=2>");
			rep_bar.println ("Copyright &copy; 2000, All rights reserved.");
			rep_bar.println ("</FONT>");
			rep_bar.println ("</TD>");

			rep_bar.println ("</TR>");
			rep_bar.println ("</TABLE>");
			// The second table holds the two file names, each colored to match how that file's
			// changes are shown.
			rep_bar.println ("<TABLE BORDER=\"1\" CELLPADDING=\"0\" CELLSPACING=\"0\" WIDTH=\"100%\">");
			rep_bar.println ("<TR>");
			// bodyBg is set here and computed again, to the same value, before the together page's
			// BODY. That later value is reused by both per-file pages.
			bodyBg = colorToHex(Guiffy.backgroundColor);
			rep_bar.println ("<TD WIDTH=\"50%\" ALIGN=\"CENTER\" BGCOLOR=\"" + bodyBg + "\">");
			// bufferLine serves as scratch for a color string here. The first file name takes the
			// delete color and the second takes the insert color.
			bufferLine = colorToHex(Guiffy.deleteColor);
			rep_bar.println ("<FONT SIZE=3 COLOR=\"" + bufferLine + "\">");
			rep_bar.println ("<B> [1st File]: " + escapeHtml(Guiffy.firstFileName) + "</B>"); 
			rep_bar.println ("</TD>"); 

			rep_bar.println ("<TD WIDTH=\"50%\" ALIGN=\"CENTER\" BGCOLOR=\"" + bodyBg + "\">");
			bufferLine = colorToHex(Guiffy.insertColor);
			rep_bar.println ("<FONT SIZE=3 COLOR=\"" + bufferLine + "\">");
			rep_bar.println ("<B> [2nd File]: " + escapeHtml(Guiffy.secondFileName) + "</B>"); 
			rep_bar.println ("</TD>"); 

			rep_bar.println ("</TR>");    
			rep_bar.println ("</TABLE>");  
			rep_bar.println ("</BODY>");
			rep_bar.println ("</HTML>");

// Side-by-side comparison report

            rep_vert = new  PrintStream  (new  FileOutputStream (pagePathBase+"_vert.html"));
			// The vertical page splits into two columns and the horizontal page into two rows.
			// Both load the same _1st and _2nd listings into frames fir and sec.
			rep_vert.println     ("<HTML>");
			rep_vert.println     ("<HEAD>");
			rep_vert.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_vert.println     ("<TITLE>Guiffy Vertical Split View</TITLE>");
			rep_vert.println     ("</HEAD>");

			rep_vert.println     ("<FRAMESET COLS=\"50%,50%\">");
			rep_vert.println     ("<FRAME SRC=\"" + linkBaseName + "_1st.html\" NAME=\"fir\" SCROLLING=YES>");
			rep_vert.println     ("<FRAME SRC=\"" + linkBaseName + "_2nd.html\" NAME=\"sec\" SCROLLING=YES>");
			rep_vert.println     ("</FRAMESET>");

			rep_vert.println     ("</HTML>");

// Horizontal over-and-under comparison
            rep_hori = new  PrintStream  (new  FileOutputStream (pagePathBase +"_hori.html"));
			// This page is the same as the vertical one except that ROWS replaces COLS.
			rep_hori.println     ("<HTML>");
			rep_hori.println     ("<HEAD>");
			rep_hori.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_hori.println     ("<TITLE>Guiffy Horizontal Split View</TITLE>");
			rep_hori.println     ("</HEAD>");

			rep_hori.println     ("<FRAMESET ROWS=\"50%,50%\">");
			rep_hori.println     ("<FRAME SRC=\"" + linkBaseName + "_1st.html\" NAME=\"fir\" SCROLLING=YES>");
			rep_hori.println     ("<FRAME SRC=\"" + linkBaseName + "_2nd.html\" NAME=\"sec\" SCROLLING=YES>");
			rep_hori.println     ("</FRAMESET>");

			rep_hori.println     ("</HTML>");

// Together in a column
            rep_tog = new  PrintStream  (new  FileOutputStream (pagePathBase +"_tog.html"));
			rep_tog.println     ("<HTML>");
			rep_tog.println     ("<HEAD>");
			rep_tog.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_tog.println     ("<TITLE>Guiffy Together Differences</TITLE>");            
            // The rules sit inside HTML comment markers so a browser that does not know STYLE does
            // not show them as text.
            rep_tog.println     ("<STYLE>");
			rep_tog.println     ("<!--");
			
			// font size, style, weight and color of each span kind, reused by all three text reports
			int matchSize, insertSize, deleteSize;
			String matchStyle, matchWeight, matchHex;
			String insertStyle, insertWeight, insertHex;
			String deleteStyle, deleteWeight, deleteHex;
			int jifCountF;
			int jifCountS;
		// Every listing is printed two points smaller than the Guiffy font, so a 12-point font
		// gives 10pt.
		matchSize = Guiffy.matchFont.getSize() - 2 ; 
			
			rep_tog.println      ("\tBODY { font-size: " + matchSize + "pt }");
			matchHex = colorToHex(Guiffy.matchColor);
		// ITALIC and BOLD are separate style bits tested one at a time. A bold italic font
		// therefore gets both italic and bold, and a plain font keeps "Normal" for both.
		matchStyle = "Normal";					// set font style
			if ( (Guiffy.matchFont.getStyle()&Font.ITALIC) != 0 ){ matchStyle = "italic"; }			
		matchWeight = "Normal";						// set bold or normal
			if ( (Guiffy.matchFont.getStyle()&Font.BOLD) != 0 ){ matchWeight = "bold"; }
			rep_tog.println     ("\tSPAN.match { font-size: " + matchSize + "pt;" +
												" font-style: " + matchStyle + ";" + 
												" font-weight: " + matchWeight +
			                                    "; color: " + matchHex + " }");			                                    
							
			insertSize = Guiffy.insertFont.getSize() - 2 ; 
			insertHex = colorToHex(Guiffy.insertColor);	
		insertStyle = "Normal";					// set font style
			if ( (Guiffy.insertFont.getStyle()&Font.ITALIC) != 0 ){ insertStyle = "italic"; }
		insertWeight = "Normal";						// set bold or normal
			if ( (Guiffy.insertFont.getStyle()&Font.BOLD) != 0 ){ insertWeight = "bold"; }				
			rep_tog.println     ("\tSPAN.insert { font-size: " + insertSize + "pt;" +
												" font-style: " + insertStyle + ";" +  
												" font-weight: " + insertWeight +
			                                    "; color: " + insertHex + " }");
			
			deleteSize = Guiffy.deleteFont.getSize() - 2 ; 
			deleteHex = colorToHex(Guiffy.deleteColor);			
		deleteStyle = "Normal";					// set font style
			if ( (Guiffy.deleteFont.getStyle()&Font.ITALIC) != 0 ){ deleteStyle = "italic"; }							 
		deleteWeight = "Normal";						// set bold or normal
			if ( (Guiffy.deleteFont.getStyle()&Font.BOLD) != 0 ){ deleteWeight = "bold"; }			                                 
			rep_tog.println     ("\tSPAN.delete { font-size: " + deleteSize + "pt;" +
			                                      " font-style: " + deleteStyle + ";" +  
			                                      " font-weight: " + deleteWeight +
			                                      "; color: " + deleteHex + " }");
			rep_tog.println     ("-->");
			rep_tog.println     ("</STYLE>");
			rep_tog.println     ("</HEAD>");
			bodyBg = colorToHex(Guiffy.backgroundColor);
			// Text outside any span takes the match color from the TEXT attribute.
			rep_tog.println     ("<BODY BGCOLOR=\"" + bodyBg + "\" TEXT=\"" + matchHex + "\">");
			rep_tog.println     ("<PRE>");
			// lastAdded is the start index of the current line. lastKind starts as 'X', which is
			// not a marker, so the first line always opens a span.
			int lastAdded = 0;
			numberWidth = lineNumberWidth;
			char lastKind = 'X';
			String spanClose = "";
			// The bound is inclusive because each pass looks at the character before jifCount. A
			// newline at index expandedLength-1 is therefore seen at jifCount == expandedLength.
			// For "ab\ncd\n" with length 6, the newline at 2 is seen at 3 and yields "ab", and the
			// newline at 5 is seen at 6 and yields "cd". Text after the last newline is not
			// written.
			for (jifCount = 0; jifCount <= expandedLength; jifCount++)
			{
			  if ( jifCount > 0 && Guiffy.expandedText[jifCount-1] == '\n' )
			  {
  			    // The length jifCount-lastAdded-1 leaves out the newline itself.
  			    bufferLine = String.copyValueOf(Guiffy.expandedText, lastAdded, (jifCount-lastAdded-1));
				// The kind marker sits after two line-number columns of lineNumberWidth characters
				// each; with lineNumberWidth 3 it is column 6 of the line. Every line must be longer
				// than 2*lineNumberWidth, or this read lands in the next line or past the array.
				if ( Guiffy.expandedText[lastAdded+numberWidth+numberWidth] == ' ' )	/* match */
			  	{
			  		// A span opens only when the kind changes, so a run of lines of the same kind
			  		// shares one span. spanClose closes the previous span and is empty before the
			  		// first one.
			  		if (lastKind != Guiffy.expandedText[lastAdded+numberWidth+numberWidth])
			  		{
			  		  // spanClose is printed first, so the previous span closes on the same output
			  		  // line that opens the next one.
			  		  rep_tog.println(spanClose + "<SPAN CLASS=\"match\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		}  			  	    
			  		else  rep_tog.println(escapeHtml(bufferLine));
			  				
			  	}
			  	else if (  Guiffy.expandedText[lastAdded+numberWidth+numberWidth] == '<'  )
			  	{	
			  		if (lastKind != Guiffy.expandedText[lastAdded+numberWidth+numberWidth])
			  		{
			  		  // For a delete line the '<' marker is cut out of bufferLine and the literal
			  		  // "&lt" is written in its place. With lineNumberWidth 3, that is characters
			  		  // 0-5, then "&lt", then the text from index 7 to the line end.
			  		  rep_tog.println(spanClose + "<SPAN CLASS=\"delete\">"
			  		                   + escapeHtml(bufferLine.substring(0, numberWidth+numberWidth)) + "&lt"
			  		                   + escapeHtml(bufferLine.substring(numberWidth+numberWidth+1, (jifCount-lastAdded-1))));
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_tog.println(escapeHtml(bufferLine.substring(0, numberWidth+numberWidth)) + "&lt"
									   + escapeHtml(bufferLine.substring(numberWidth+numberWidth+1, (jifCount-lastAdded-1))));   			
			  	
			  	}
			  	else if (  Guiffy.expandedText[lastAdded+numberWidth+numberWidth] == '>'  )
			  	{	
			  		if (lastKind != Guiffy.expandedText[lastAdded+numberWidth+numberWidth])
			  		{
			  		  // Insert lines are escaped whole, so their '>' marker becomes "&gt;".
			  		  rep_tog.println(spanClose + "<SPAN CLASS=\"insert\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_tog.println(escapeHtml(bufferLine));   				  		
			  	}

				// lastKind is taken from the marker even when it matched none of the three kinds.
				// Such a line is written nowhere, but it still sets the kind the next line is
				// compared with.
				lastKind = Guiffy.expandedText[lastAdded+numberWidth+numberWidth];
				lastAdded = jifCount;
			  } 
			}
			// Closes the span the loop left open. It is written whether or not any line was
			// printed.
			rep_tog.println     ("</SPAN>");			
			rep_tog.println     ("</PRE>");
			rep_tog.println     ("</BODY>");
			rep_tog.println     ("</HTML>");


// Normal report for 1st file
            rep_1st = new  PrintStream  (new  FileOutputStream (pagePathBase +"_1st.html"));
			// This page lists the left array with the same style rules and span logic as the
			// together page.
			rep_1st.println     ("<HTML>");
			rep_1st.println     ("<HEAD>");
			rep_1st.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_1st.println     ("<TITLE>Guiffy 1st Differences</TITLE>");            
            rep_1st.println     ("<STYLE>");
			rep_1st.println     ("<!--");			
			rep_1st.println      ("\tBODY { font-size: " + matchSize + "pt }");			
			rep_1st.println      ("\tSPAN.match { font-size: " + matchSize + "pt;" +
												" font-style: " + matchStyle + ";" +  
												" font-weight: " + matchWeight +
			                                    "; color: " + matchHex + " }");
			rep_1st.println      ("\tSPAN.insert { font-size: " + insertSize + "pt;" +
												" font-style: " + insertStyle + ";" +  
												" font-weight: " + insertWeight +
			                                    "; color: " + insertHex + " }");
			rep_1st.println      ("\tSPAN.delete { font-size: " + deleteSize + "pt;" +
			                                      " font-style: " + deleteStyle + ";" + 
			                                      " font-weight: " + deleteWeight +
			                                      "; color: " + deleteHex + " }");
			rep_1st.println     ("-->");
			rep_1st.println     ("</STYLE>");
			rep_1st.println     ("</HEAD>");
			// Reuses bodyBg and matchHex from the together page, so this page must be written
			// after it.
			rep_1st.println     ("<BODY BGCOLOR=\"" + bodyBg + "\" TEXT=\"" + matchHex + "\">");
			rep_1st.println     ("<PRE>");
			// Resets the scan state so the first line of this file opens a new span.
			lastAdded = 0;
			lastKind = 'X';
			spanClose = "";
			// Same line rule as the together loop, but here the marker sits after one line-number
			// column, at column lineNumberWidth.
			for (jifCountF = 0; jifCountF <= leftLength; jifCountF++)
			{
			  // Same newline test and inclusive bound as the together loop, applied to leftText
			  // and leftLength.
			  if ( jifCountF > 0 && Guiffy.leftText[jifCountF-1] == '\n' )
			  {
			  	bufferLine = String.copyValueOf(Guiffy.leftText, lastAdded, (jifCountF-lastAdded-1));
			  	// A '|' in the first column is tested before the marker column. In the first file
			  	// such lines get the insert class, while the second file gives them the delete
			  	// class.
			  	if ( Guiffy.leftText[lastAdded] == '|' )	// in middle of insert
			  	{
			  		// Because lastKind becomes '|' for these lines, a run of them shares one span.
			  		if (lastKind != Guiffy.leftText[lastAdded])
			  		{
			  		  rep_1st.println(spanClose + "<SPAN CLASS=\"insert\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		}
			  		else  rep_1st.println(escapeHtml(bufferLine));
			  	}
			  	else if ( Guiffy.leftText[lastAdded+numberWidth] == ' ' )	/* match */
			  	{
			  		if (lastKind != Guiffy.leftText[lastAdded+numberWidth])
			  		{
			  		  rep_1st.println(spanClose + "<SPAN CLASS=\"match\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		}  			  	    
			  		else  rep_1st.println(escapeHtml(bufferLine));
			  				
			  	}
			  	else if (  Guiffy.leftText[lastAdded+numberWidth] == '<'  )
			  	{	
			  		if (lastKind != Guiffy.leftText[lastAdded+numberWidth])
			  		{
			  		  // Here the number prefix is a single column: characters 0 to numberWidth-1,
			  		  // then "&lt", then the text from numberWidth+1. With width 4 that is
			  		  // characters 0-3, "&lt", then from index 5.
			  		  rep_1st.println(spanClose + "<SPAN CLASS=\"delete\">"
			  		                   + escapeHtml(bufferLine.substring(0, numberWidth)) + "&lt"
			  		                   + escapeHtml(bufferLine.substring(numberWidth+1, (jifCountF-lastAdded-1))));
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_1st.println(escapeHtml(bufferLine.substring(0, numberWidth)) + "&lt"
									   + escapeHtml(bufferLine.substring(numberWidth+1, (jifCountF-lastAdded-1))));   			
			  	
			  	}
			  	else if (  Guiffy.leftText[lastAdded+numberWidth] == '>'  )
			  	{	
			  		if (lastKind != Guiffy.leftText[lastAdded+numberWidth])
			  		{
			  		  // In the first file, '>' lines and '|' lines both use the insert class, but
			  		  // each opens its own span because their kinds differ.
			  		  rep_1st.println(spanClose + "<SPAN CLASS=\"insert\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_1st.println(escapeHtml(bufferLine));   				  		
			  	}				  	
			  	// The match char
			  	if ( Guiffy.leftText[lastAdded] == '|' )	// in middle of insert
			  	  { lastKind = Guiffy.leftText[lastAdded]; }
			  	else  { lastKind = Guiffy.leftText[lastAdded+numberWidth]; }
				// The next line starts just after the newline found at jifCountF-1.
				lastAdded = jifCountF;
			  } 
			}
			rep_1st.println     ("</SPAN>");
			rep_1st.println     ("</PRE>");
			rep_1st.println     ("</BODY>");
			rep_1st.println     ("</HTML>");

			
// Normal report for 2nd file
            rep_2nd = new  PrintStream  (new  FileOutputStream (pagePathBase +"_2nd.html"));
			rep_2nd.println     ("<HTML>");
			rep_2nd.println     ("<HEAD>");
			rep_2nd.println     ("<META name=\"GENERATOR\" content=\"Sample Works, Guiffy 1.0\">");
			rep_2nd.println     ("<TITLE>Guiffy 2nd Differences</TITLE>");            
            rep_2nd.println     ("<STYLE>");
			rep_2nd.println     ("<!--");			
			rep_2nd.println      ("\tBODY { font-size: " + matchSize + "pt }");			
			rep_2nd.println      ("\tSPAN.match { font-size: " + matchSize + "pt;" +
												" font-style: " + matchStyle + ";" +  
												" font-weight: " + matchWeight +
			                                    "; color: " + matchHex + " }");
			rep_2nd.println      ("\tSPAN.insert { font-size: " + insertSize + "pt;" +
												" font-style: " + insertStyle + ";" +  
												" font-weight: " + insertWeight +
			                                    "; color: " + insertHex + " }");
			rep_2nd.println      ("\tSPAN.delete { font-size: " + deleteSize + "pt;" +
			                                      " font-style: " + deleteStyle + ";" + 
			                                      " font-weight: " + deleteWeight +
			                                      "; color: " + deleteHex + " }");
			rep_2nd.println     ("-->");
			rep_2nd.println     ("</STYLE>");
			rep_2nd.println     ("</HEAD>");
			rep_2nd.println     ("<BODY BGCOLOR=\"" + bodyBg + "\" TEXT=\"" + matchHex + "\">");
			rep_2nd.println     ("<PRE>");
			// Resets the scan state for the right array, which follows the same rules as the
			// first-file loop.
			lastAdded = 0;
			lastKind = 'X';
			spanClose = "";
			// Same inclusive bound as the other listings; text after the final newline of
			// rightText is not written.
			for (jifCountS = 0; jifCountS <= rightLength; jifCountS++)
			{
			  if ( jifCountS > 0 && Guiffy.rightText[jifCountS-1] == '\n' )
			  {
			  	bufferLine = String.copyValueOf(Guiffy.rightText, lastAdded, (jifCountS-lastAdded-1));
			  	if ( Guiffy.rightText[lastAdded] == '|' )	// in middle of insert
			  	{
			  		if (lastKind != Guiffy.rightText[lastAdded])
			  		{
			  		  // In the second file, '|' lines get the delete class, the reverse of the
			  		  // first file.
			  		  rep_2nd.println(spanClose + "<SPAN CLASS=\"delete\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		}
			  		else  rep_2nd.println(escapeHtml(bufferLine));
			  	}
			  	else if ( Guiffy.rightText[lastAdded+numberWidth] == ' ' )	/* match */
			  	{
			  		if (lastKind != Guiffy.rightText[lastAdded+numberWidth])
			  		{
			  		  rep_2nd.println(spanClose + "<SPAN CLASS=\"match\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		}  			  	    
			  		else  rep_2nd.println(escapeHtml(bufferLine));
			  				
			  	}
			  	else if (  Guiffy.rightText[lastAdded+numberWidth] == '<'  )
			  	{	
			  		if (lastKind != Guiffy.rightText[lastAdded+numberWidth])
			  		{
			  		  rep_2nd.println(spanClose + "<SPAN CLASS=\"delete\">"
			  		                   + escapeHtml(bufferLine.substring(0, numberWidth)) + "&lt"
			  		                   + escapeHtml(bufferLine.substring(numberWidth+1, (jifCountS-lastAdded-1))));
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_2nd.println(escapeHtml(bufferLine.substring(0, numberWidth)) + "&lt"
									   + escapeHtml(bufferLine.substring(numberWidth+1, (jifCountS-lastAdded-1))));   			
			  	
			  	}
			  	else if (  Guiffy.rightText[lastAdded+numberWidth] == '>'  )
			  	{	
			  		if (lastKind != Guiffy.rightText[lastAdded+numberWidth])
			  		{
			  		  // '>' lines are insert in both per-file pages, and '<' lines are delete in
			  		  // both.
			  		  rep_2nd.println(spanClose + "<SPAN CLASS=\"insert\">" + escapeHtml(bufferLine)); 
			  		  spanClose = "</SPAN>";
			  		} 
			  		else  rep_2nd.println(escapeHtml(bufferLine));   				  		
			  	}				  	
			  	// The match char
			  	if ( Guiffy.rightText[lastAdded] == '|' )	// in middle of insert
			  	  { lastKind = Guiffy.rightText[lastAdded]; }
			  	else  { lastKind = Guiffy.rightText[lastAdded+numberWidth]; }
				// The next line starts just after the newline found at jifCountS-1.
				lastAdded = jifCountS;
			  } 
			}
			rep_2nd.println     ("</SPAN>");
			rep_2nd.println     ("</PRE>");
			rep_2nd.println     ("</BODY>");
			rep_2nd.println     ("</HTML>");

			// These are reused for each of the five resource copies below.
			URL fromInfo = null; 
			URL fromButton = null;
			File copyTarget = null;
			
// Create the GuiffyInfo.html file
			fromInfo  =  getClass ().getResource ("GuiffyInfo.html");
			// Support files go under outdirpath, while the pages above are named only from
			// reportFilePath; the frames find them only when both point at the same folder.
			copyTarget     =  new File (outdirpath + Guiffy.fileSeparator + "GuiffyInfo.html"); 
			
			fromFile  =  fromInfo.openStream();
			toFile  =  new FileOutputStream (copyTarget);
			
			// read returns the number of bytes it placed in buf, or -1 at end of stream. Only that
			// many bytes are written, so the last short read is copied exactly. i is reused from
			// the name parsing.
			byte[]  buf  =  new byte[4096];
			while  ((i  =  fromFile.read (buf))  !=  -1)
				toFile.write (buf, 0, i);
			fromFile.close ();
			toFile.close ();

// Create the guiff_up.gif
			fromInfo  =  getClass ().getResource ("images/guiff_up.gif");
			copyTarget     =  new File (outdirpath + Guiffy.fileSeparator + "images" + Guiffy.fileSeparator + "guiff_up.gif"); 
			// create images folder if it does not exist
			if ( !copyTarget.exists() )
			{
				File folder = new File (outdirpath + Guiffy.fileSeparator + "images"); 
				if ( !folder.exists() )
					folder.mkdir();
			}
			
			// Opening the stream and the target file can throw IOException, which skips every
			// remaining copy.
			fromFile  =  fromInfo.openStream();
			toFile  =  new FileOutputStream (copyTarget);
			
			buf  =  new byte[4096];
			while  ((i  =  fromFile.read (buf))  !=  -1)
				toFile.write (buf, 0, i);    
			fromFile.close ();
			toFile.close ();
				
// Create the together.gif
			fromButton  =  getClass ().getResource ("buttonicons/together.gif");
			// Only together.gif's existence is checked here. The vertical and horizontal copies
			// below rely on the folder made in this step.
			copyTarget     =  new File (outdirpath + Guiffy.fileSeparator + "buttonicons" + Guiffy.fileSeparator + "together.gif"); 
			// create buttonicons folder if it does not exist
			if ( !copyTarget.exists() )
			{
				File folder = new File (outdirpath + Guiffy.fileSeparator + "buttonicons"); 
				if ( !folder.exists() )
					folder.mkdir();
			}
			
			fromFile  =  fromButton.openStream();
			toFile  =  new FileOutputStream (copyTarget);
			
			buf  =  new byte[4096];
			while  ((i  =  fromFile.read (buf))  !=  -1)
				toFile.write (buf, 0, i);
			fromFile.close ();
			toFile.close ();
// Create the vertical.gif
			fromButton  =  getClass ().getResource ("buttonicons/vertical.gif");
			// There is no folder check for this copy; it needs buttonicons to exist from the
			// together.gif step.
			copyTarget     =  new File (outdirpath + Guiffy.fileSeparator + "buttonicons" + Guiffy.fileSeparator + "vertical.gif"); 
			fromFile  =  fromButton.openStream();
			toFile  =  new FileOutputStream (copyTarget);
			
			buf  =  new byte[4096];
			while  ((i  =  fromFile.read (buf))  !=  -1)
				toFile.write (buf, 0, i);
			fromFile.close ();
			toFile.close ();
// Create the horizontal.gif
			fromButton  =  getClass ().getResource ("buttonicons/horizontal.gif");
			// Like the vertical icon, this copy depends on the buttonicons folder already
			// existing.
			copyTarget     =  new File (outdirpath + Guiffy.fileSeparator + "buttonicons" + Guiffy.fileSeparator + "horizontal.gif"); 
			fromFile  =  fromButton.openStream();
			toFile  =  new FileOutputStream (copyTarget);
			
			buf  =  new byte[4096];
			while  ((i  =  fromFile.read (buf))  !=  -1)
				toFile.write (buf, 0, i);
			fromFile.close ();
			toFile.close ();
			
		}
		catch  (IOException  ex)
		{
  		// The dialog shows the exception class and message. Nothing is rethrown, so the caller
  		// sees a normal return, and pages written before the failure remain on disk.
  		JOptionPane.showMessageDialog 
  		(
  			forDlg,
  			ex.getClass().getName() + ": " + ex.getMessage(),
  			"Guiffy Error 044",
  			JOptionPane.ERROR_MESSAGE
  		);
  	}
	finally 
	{
	    // Closes output files
	    if (rep  !=  null)
		{
		    // Each page stream is flushed and closed in the same order it was opened.
		    rep.flush ();
			rep.close ();
		}   
				if (rep_bar  !=  null)
		{
		    rep_bar.flush ();
			rep_bar.close ();
		} 
		if (rep_vert  !=  null)
		{
		    rep_vert.flush ();
			rep_vert.close ();
		}
		if (rep_hori  !=  null)
		{
		    rep_hori.flush ();
			rep_hori.close ();
		}
		if (rep_tog  !=  null)
		{
		    rep_tog.flush ();
			rep_tog.close ();
		}
		if (rep_1st  !=  null)
		{
		    rep_1st.flush ();
			rep_1st.close ();
		} 
		if (rep_2nd  !=  null)
		{
		    rep_2nd.flush ();
			rep_2nd.close ();
		}		
		// The copy a failure broke off leaves its two streams open; the earlier copies closed
		// theirs, and closing those again does nothing.
		try
		{
			// Each stream is checked for null because a failure may come before any resource copy
			// has started.
			if (fromFile  !=  null)
				fromFile.close ();
			if (toFile  !=  null)
				toFile.close ();
		}
		catch  (IOException  ex)
		{
		}
	}		
   } // ^- writeReport
}
// ^- class HtmlDiffExporter
