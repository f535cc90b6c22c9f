/*
 * Compares two text files line by line and streams a listing of matching, deleted, inserted and
 * changed lines to standard output. main checks the options and both files, then starts a Jiffy
 * thread whose run method writes into a PipedWriter, while main copies the connected PipedReader
 * to System.out until the pipe closes. run reads both files in step and hands each mismatch to
 * findNextDifference, which reads ahead until the files agree again and reports the gap through
 * writeChangeBlock and writeInsertBlock. The open files, read buffers, positions, counters and
 * separator are static, so every instance shares them. Before each readFirstLine or readSecondLine
 * call the matching position must be set, and the call sets the matching next position.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class Jiffy extends Thread
{
    /**
     * Lower and upper bound of the sync window, the number of consecutive equal lines that
     * findNextDifference needs before it accepts a resynchronization.
     */
    public static int minWindow= 3;
    public static int maxWindow= 6;
    /**
     * Run totals, as the metrics output in run labels them: 0 and 1 are the first- and second-file
     * lines counted so far, 2 the matching lines, 3 the deleted lines, 4 the inserted lines, and
     * 5, 6 and 7 the delete, insert and change blocks.
     */
    public static int[] counters=new int[ 8 ];

    /**
     * Opened read-only by run and read through the buffers below by readFirstLine and
     * readSecondLine.
     */
    public static RandomAccessFile firstFile;
    public static RandomAccessFile secondFile;
    /**
     * Each buffer caches up to its length of bytes of its file, covering the offsets from the
     * matching start to the matching end. Both offsets are -1 until the first read of a run. A
     * buffer starts at 8192 bytes and is doubled while a line is longer than it.
     */
    public static byte[] firstBuffer= new byte[ 8192 ];
    public static long firstBufferStart= -1;
    public static long firstBufferEnd= -1;
    public static byte[] secondBuffer= new byte[ 8192 ];
    public static long secondBufferStart= -1;
    public static long secondBufferEnd= -1;
    /**
     * File sizes in bytes, set by run once both files are open. They stay -1 before that, and the
     * closing code at the end of run tests for this.
     */
    public static long firstLength= -1;
    public static long secondLength= -1;

    /**
     * Last line read from each file by run's main loop, used for the match test and for printing.
     */
    public static String firstLine;
    public static String secondLine;

    /**
     * Byte offset where the next line read from each file starts. The read methods set the
     * matching NextPos field to the offset just past that line's end-of-line bytes.
     */
    public static long firstPos;
    public static long secondPos;
    public static long firstNextPos;
    public static long secondNextPos;

    /**
     * Files to compare. run opens them, and main checks that they exist and can be read.
     */
    public String firstPath;
    public String secondPath;
    /**
     * The write end of the pipe that main reads from. Closing it at the end of run ends main's
     * copy loop.
     */
    public PipedWriter output;

    public boolean diffsOnly;
    public boolean printMetrics;
    public boolean verbose;
    public boolean jrcsOutput;
    public boolean ignoreWhitespace;
    public boolean caseSensitive;
    public boolean lineNumbers;
    public boolean contextMode;
    public int contextLines;

    /**
     * Taken from the line.separator system property in run. Its length decides how the read
     * methods find line ends: with 1, either '\n' or '\r' ends a line; with 2, only '\n' does, and
     * a '\r' just before it is dropped.
     */
    public static String lineSeparator;
    public static int lineSeparatorLength= 0;


    /**
     * Only stores the options. Files, buffers and counters are set up in run.
     */
    public Jiffy(
        String firstPath, String secondPath, PipedWriter output, 
        boolean diffsOnly, boolean printMetrics, boolean verbose, boolean jrcsOutput, 
        boolean ignoreWhitespace, boolean caseSensitive, boolean lineNumbers, 
        boolean contextMode, int contextLines  )
    {
        this.firstPath= firstPath;
        this.secondPath= secondPath;
        this.output= output;
        this.diffsOnly= diffsOnly;
        this.printMetrics= printMetrics;
        this.verbose= verbose;
        this.jrcsOutput= jrcsOutput;
        this.ignoreWhitespace= ignoreWhitespace;
        this.caseSensitive= caseSensitive;
        this.lineNumbers= lineNumbers;
        this.contextMode= contextMode;
        this.contextLines= contextLines;
    }

	/**
	 * Returns the line starting at firstPos without its end-of-line bytes and sets firstNextPos to
	 * the start of the following line. It reuses firstBuffer when firstPos is inside the cached
	 * range. On an IOException it returns a fixed error string instead of a line. Bytes become a
	 * String with the platform default charset.
	 */
	private static String readFirstLine()
	{
        int i; int bytesRead;
    
        // Reads a new buffer only when the line start is outside the bytes cached from the last
        // read.
        if (firstPos < firstBufferStart || firstPos > firstBufferEnd)
        {
            try
            {
                firstFile.seek( firstPos );
                i= firstFile.read( firstBuffer ); 
            } 
            catch (IOException e)
            { 
                return "Fir at ERR";
            }
            firstBufferStart= firstPos;
            // Example: firstPos 100 and 8192 bytes read give a cached range of 100 to 8291, both
            // ends included.
            firstBufferEnd= (firstPos + i - 1);
        }

        int endOfLineAdjust; int start; int end;
        endOfLineAdjust= 0;
        // Index of the line start and of the last valid byte inside the buffer.
        start=(int)(firstPos - firstBufferStart);
        end=(int)(firstBufferEnd  - firstBufferStart);;
        // This first scan stops short of the last cached byte, so a line end in that byte counts
        // as not found and leads to the refill below.
        for (i= start; i < end; i++)
        {
            if (firstBuffer[i] == ((byte)'\n')) { break; }
            else if (lineSeparatorLength == 1 && firstBuffer[i] == ((byte)'\r')) { break; }
        }

        // no line end found in the buffer: refill it from the start of the line
        if (i == end)
        {
            try
            {
                firstFile.seek( firstPos );
                bytesRead= firstFile.read( firstBuffer ); 
            }
            catch (IOException e)
            { 
                return "Fir at ERR";
            }
            firstBufferStart= firstPos;
            firstBufferEnd= (firstPos + bytesRead - 1);
            start=(int)(firstPos - firstBufferStart);
            end=(int)(firstBufferEnd  - firstBufferStart);
            // After the refill, the scan also includes the last byte. If no line end is found, i
            // ends at end + 1, which for the file's final line makes the whole remaining tail the
            // line.
            for (i= start; i <= end; i++) 
            {
                if (firstBuffer[i] == ((byte)'\n')) { break; }
                else if (lineSeparatorLength == 1 && firstBuffer[i] == ((byte)'\r')) { break; }
            }
            // A line longer than the buffer has no line end in it, and a '\r' in the last byte
            // may have its '\n' beyond it: double the buffer and read the line again from its start.
            if (i >= end && firstBufferEnd < firstLength - 1)
            {
                // Discarding the cached range forces the recursive call to reread from firstPos
                // into the larger buffer. Each pass doubles the size until the whole line fits.
                firstBuffer= new byte[ firstBuffer.length * 2 ];
                firstBufferStart= firstBufferEnd= -1;
                return readFirstLine();
            }
        }
        // Example with a two-byte separator: "ab\r\n" at offset 0 stops at i 3, and adjust 1
        // leaves "ab" as the line. The next line then starts at 0 + 2 + 1 + 1 = 4.
        if (i > 0 && lineSeparatorLength == 2 && firstBuffer[i-1] == ((byte)'\r')) { endOfLineAdjust= 1; }
        String retVal; int lineByteCount;
        retVal= new String( firstBuffer, start, lineByteCount=( (i - start) - endOfLineAdjust ));
        // For a final line with no line end, this lands one past the file length, which the
        // callers' length tests treat as end of file. Example: a 3-byte file "abc" gives next
        // position 4.
        firstNextPos= (firstPos + lineByteCount + endOfLineAdjust + 1);
        // With a one-character separator a '\n' just after the '\r' that ended the line belongs
        // to the same line end.
        if (lineSeparatorLength == 1 && i < end && firstBuffer[i] == ((byte)'\r') && firstBuffer[i+1] == ((byte)'\n')) { firstNextPos++; }
        return retVal;
    }

    /**
     * Returns true when a key file in the user's home directory yields its expected seven
     * serialized objects with non-null integers. Otherwise it reads a date from a settings file in
     * the same directory and returns true only while fewer than 30 whole days have passed since
     * that date. A missing or unreadable settings file gives false.
     */
    private static boolean isTrialValid()
    {
        boolean validTrial= true;
        String userName= new String( "Guiffy" );
        int keyNumber= 0;
        Integer nodeCode= null;
        Date installationDate= null;

        String realName= "Anonymous";

        int numberMachines= 0;
        int operatingPeriod= 0;
        int trialPeriod= 0;

        boolean validKeyFile= true;

        Properties sysprops= new Properties( System.getProperties() );
        String java_fileSeparator= sysprops.getProperty( "file.separator" );
        String userDirectory= sysprops.getProperty( "user.home" );
        File ifile= new File( userDirectory );
        String[] theFiles= null;

        // Collects the home directory names that KeyFileFilter accepts. The first one with the
        // fixed prefix is used; if there is none, a fixed default name is used.
        theFiles= ifile.list( new KeyFileFilter() );
        int i= 0;
        Integer myCode, myKeyNo;
        for (i= 0; i < theFiles.length;  i++)
            if (theFiles[ i ].startsWith( "Gs" ))
                break;
        String keyFileName;
        if (i == theFiles.length) keyFileName= "Gs0.key";
        else keyFileName= theFiles[ i ];
        FileInputStream keyFis= null;
        ObjectInputStream keyinfo= null;
        try
        {
            // The objects are read back in the fixed order the key file holds them. A wrong type
            // fails the cast, and that failure or any other exception marks the key file invalid.
            keyFis= new FileInputStream( userDirectory + java_fileSeparator + keyFileName );
            keyinfo= new ObjectInputStream( keyFis );
        
            Integer userCode= (Integer) keyinfo.readObject();
            myCode= (Integer) keyinfo.readObject();
            myKeyNo= (Integer) keyinfo.readObject();
            Date regDate= (Date) keyinfo.readObject();
            String regUserName= (String) keyinfo.readObject();
            String exBy= (String) keyinfo.readObject();
            Integer expiryCode= (Integer) keyinfo.readObject();
            keyinfo.close();

            // a missing value makes the key file invalid
            userCode.intValue();
            myCode.intValue();
            myKeyNo.intValue();
            expiryCode.intValue();
        }
        catch (Exception e)
        {
            validKeyFile= false;
        }

        if (validKeyFile)
            return true;

        try
        {
            // Only the sixth object, a Date, is used, and it is taken only when it is not null.
            // Any exception leaves installationDate null, which makes the result false.
            FileInputStream fis= new FileInputStream( userDirectory + java_fileSeparator + "GuiffyRecents.sob" );
            ObjectInputStream ois= new ObjectInputStream( fis );

            Vector fileNames= (Vector) ois.readObject();
            Vector fileDirs= (Vector) ois.readObject();
            Vector directoryNames= (Vector) ois.readObject();
            Vector directoryDirs= (Vector) ois.readObject();
            File chooserDir= (File) ois.readObject();
            Date lastBoot= (Date) ois.readObject(); if (lastBoot != null) installationDate= lastBoot;

            ois.close();
        }
        catch (Exception e)
        {
        }

        validTrial= false;

        if (installationDate != null)
        {
            long nowDate= (new Date().getTime())/1000;
            long instDate= installationDate.getTime()/1000;

            // Works in whole seconds, then whole days. Example: a stored date 10 days before now
            // gives numDays -10 and daysLeft 20, so the trial is valid; 30 or more days back gives
            // a daysLeft of 0 or less.
            long numDays= (instDate - nowDate)/86400;
            long daysLeft= 30 + numDays;
            if  (daysLeft > 0) 
                validTrial= true;
        }
        else
        {
            validTrial= false;
        }

        return validTrial;
    }

    private static void writeChangeBlock( 
        PipedWriter piper, Vector contents,
        int lines, boolean verbose, char blockKind,
        boolean jrcsOutput, boolean lineNumbers, int lineNumberWidth  ) throws IOException
    {

        int ix= counters[ 2 ] + counters[ 3 ];

        if ((verbose || jrcsOutput) )
        {
            if (verbose)
            {
                if (lines > 1)
                    piper.write( new StringBuffer()
                        .append( "@" ).append( blockKind ).append( ": " )
                        .append( ix ).append( ", " )
                        .append( ix+lines-1 ).append( lineSeparator )
                        .toString() 
                    );
                else
                    piper.write( new StringBuffer()
                        .append( "@" ).append( blockKind ).append( ": " )
                        .append( ix )
                        .append(  lineSeparator )
                        .toString() 
                    );
            }
            else
            {
                piper.write( new StringBuffer()
                    .append( "d" ).append( ix + 1 ).append( " " )
                    .append( lines ).append( lineSeparator )
                    .toString() 
                );
            }
        }
        // The deleted count grows before any line is written. A following writeInsertBlock in the
        // same change then computes its position after these lines, so 4 matched and 2 deleted
        // give "a6" for the insert.
        counters[ 3 ]+= lines;
        if (jrcsOutput)
            counters[ 0 ]+= lines;
        else
            for (int i= 0; i < lines; )
            {
                counters[ 0 ]++; i++;
                if (!lineNumbers)
                    piper.write( new StringBuffer().append( "<" ).append( contents.elementAt(i-1) )
                        .append( lineSeparator ).toString() );
                else
                {
                    String pad= "          ";
                    String firstNumber = String.valueOf(counters[ 0 ]);

                    piper.write( new StringBuffer()
                        .append( pad.substring( firstNumber.length(), lineNumberWidth )  )
                        .append( firstNumber ).append( pad.substring(0,lineNumberWidth) )
                        .append( "<" ).append( contents.elementAt(i-1) )
                        .append(  lineSeparator ).toString()
                    );
                }
            }
    }

    /**
     * Writes a run of second-file lines that were inserted. Each is marked ">", printed bare in
     * jrcs mode, and may be preceded by a header. ix counts first-file lines used so far, and the
     * jrcs "a" header names the first-file line after which the text goes. Example: after 4
     * matching lines, 2 inserted lines give "a4 2".
     */
    private static void writeInsertBlock( 
        PipedWriter piper, Vector contents,
        int lines, boolean verbose,
        boolean jrcsOutput, boolean lineNumbers, int lineNumberWidth ) throws IOException
    {
        int ix= counters[ 2 ] + counters[ 3 ];

        if (verbose || jrcsOutput)
        {
            if (verbose) { 
                piper.write( new StringBuffer()
                    .append( "@" ).append( "I" ).append( ": " )
                    .append( ix ).append( lineSeparator )
                    .toString() 
                ); 
            } else
            {  
                piper.write( new StringBuffer()
                    .append( "a" ).append( ix ).append( " " )
                    .append( lines ).append( lineSeparator )
                    .toString() 
                );
            }
        }
        for (int i= 0; i < lines; )
        {
            // Advances the second-file line count so each printed number matches the line's
            // position in the second file.
            counters[ 1 ]++;  i++;
            if (jrcsOutput)
            {
                piper.write( new StringBuffer()
                    .append( contents.elementAt( i-1 ) )
                    .append( lineSeparator ).toString() );
            }
            else if (!lineNumbers)
            {  
                piper.write( new StringBuffer()
                    .append( ">" ).append( contents.elementAt( i-1 ) )
                    .append( lineSeparator ).toString() );
            } else
            {
                String pad= "          ";
                String secondNumber = String.valueOf(counters[ 1 ]);
                // Mirror of the deleted-line layout: a blank first column, then the right-aligned
                // second-file number.
                piper.write( new StringBuffer()
                        .append( pad.substring(0,lineNumberWidth) )
                        .append( pad.substring( secondNumber.length(), lineNumberWidth )  )
                        .append( secondNumber ).append( ">" )
                        .append( contents.elementAt( i-1 ) )
                        .append(  lineSeparator ).toString()
                );
            }
        }
        counters[ 4 ]+= lines;
    }

    /**
     * Writes the dotted separator and up to contextLines matching lines before a difference.
     * The positions of these lines are re-read from the ring of recorded first-file line starts.
     * Lines already printed as trailing context by writeLine are not repeated.
     */
    private static void writeContextBefore( 
        PipedWriter piper, long[] bufferedLinePositions, int at, 
        int contextLines, int linesSinceLastDiff, 
        boolean lineNumbers, int lineNumberWidth ) throws IOException
    {
        String dots= "..........";
        // The dots are written only when the gap since the last difference is larger than the
        // trailing context already printed plus the leading context about to be printed. Example:
        // with contextLines 3, a gap of 7 prints dots and a gap of 6 does not, because the two
        // context runs meet.
        if (linesSinceLastDiff > contextLines*2 )
            piper.write( new StringBuffer()
                .append( " " )
                .append( dots.substring(1,lineNumberWidth) )
                .append( " " )
                .append( dots.substring(1,lineNumberWidth) )
                .append( " " )
                .append(  lineSeparator )
                .toString()
            );

        // A gap this short was printed completely as trailing context by writeLine.
        if (linesSinceLastDiff <= contextLines) return;
        
        int linesToWrite= contextLines;
        // Writes only the part of the gap not yet shown as trailing context. Example: contextLines
        // 3 and a gap of 5 write the last 2 lines. A gap of exactly 2*contextLines writes all
        // contextLines lines.
        if (linesSinceLastDiff > contextLines && linesSinceLastDiff < 2*contextLines)
            linesToWrite= linesSinceLastDiff - contextLines;

        // Rolls the counters back because writeLine counts each replayed line again. The printed
        // numbers then come out at the lines' real positions, and the totals end up unchanged.
        counters[ 0 ]-= linesToWrite;
        counters[ 1 ]-= linesToWrite;
        counters[ 2 ]-= linesToWrite;

        while ( linesToWrite > 0 )
        {
            // positions are kept in a ring of 50 entries, or of contextLines entries when
            // that is more
            int ringSlot;
            // Example: at = 1 and linesToWrite = 3 gives ringSlot = -1, which wraps to 49 in a ring of
            // 50.
            // Only the latest ring length of matching lines can be revisited.
            if ((ringSlot= (at - linesToWrite + 1)) < 0) ringSlot+= bufferedLinePositions.length;
            // Repositions the first file at a recorded line start. This moves firstPos and
            // firstNextPos, which run restores before it continues with the difference.
            firstPos= bufferedLinePositions[ ringSlot ];
            // diffsOnly and contextMode are passed as false, so writeLine prints the line
            // unconditionally.
            writeLine( piper, readFirstLine(), false, false, false, lineNumbers, false, contextLines, 0, lineNumberWidth );
            linesToWrite--;
        }
    }

    /**
     * Counts one matching line in both files. In context mode only the first contextLines
     * lines after a difference are printed. Other modes print every line, or only a dotted
     * separator where separatorDue is set.
     */
    private static void writeLine(
        PipedWriter piper, String line, boolean diffsOnly, boolean separatorDue,
        boolean jrcsOutput, boolean lineNumbers, boolean contextMode, int contextLines, 
        int linesSinceLastDiff, int lineNumberWidth ) throws IOException
    {
        // Both files advance by one line and the matching total grows, even when nothing is
        // printed.
        counters[ 0 ]++;
        counters[ 1 ]++;
        counters[ 2 ]++;

        // jrcs output lists only changes, so matching lines are counted but never written.
        if (jrcsOutput)
            return;

        if (!diffsOnly)
        {
            if (!lineNumbers)
            {
                piper.write( new StringBuffer()
                    .append( " " )
                    .append( line )
                    .append( lineSeparator ).toString() );
            } else
            {
                String pad= "          ";
                String firstNumber= String.valueOf(counters[ 0 ]);
                String secondNumber= String.valueOf(counters[ 1 ]);
                piper.write( new StringBuffer() 
                        .append( pad.substring( firstNumber.length(), lineNumberWidth) ) 
                        .append( firstNumber )
                        .append( pad.substring( secondNumber.length(), lineNumberWidth) )
                        .append( secondNumber ).append( " " )
                        .append( line )
                        .append( lineSeparator ).toString() );
            }
        }
        else if (!contextMode)
        {
            // In plain diffs-only mode a single dotted row stands for a run of matching lines. run
            // sets separatorDue at the start and after each difference, and clears it after the
            // first matching line.
            if (separatorDue)
            {
                String dots= "..........";
                piper.write( new StringBuffer()
                        .append( " " )
                        .append( dots.substring( 1,lineNumberWidth) )
                        .append( " " )
                        .append( dots.substring( 1,lineNumberWidth) )
                        .append( " " )
                        .append( lineSeparator ).toString() );
            }
        }
        else if (linesSinceLastDiff < contextLines)
        {
            counters[ 0 ]--;
            counters[ 1 ]--;
            counters[ 2 ]--;
            writeLine( piper, line, false, separatorDue, 
                    jrcsOutput, lineNumbers, false, 
                    contextLines, linesSinceLastDiff, lineNumberWidth );
        }
    }
    

    /**
     * Starting at firstNextPos and secondNextPos, the first mismatching pair, reads one more line
     * from each file per pass. After each pass it tries to find window consecutive equal lines,
     * first as a deletion, then as an insertion, then as a change with the two files resyncing at
     * different depths. When it finds one, it writes the blocks and leaves the next positions on
     * the first resynchronized lines.
     */
    private static void findNextDifference( 
        PipedWriter piper, boolean verbose, boolean jrcsOutput, 
        boolean ignoreWhitespace, boolean caseSensitive, 
        boolean lineNumbers, int lineNumberWidth ) throws IOException
    {
        // Lines and their start offsets are kept in parallel lists, so index k holds line k after
        // the mismatch and the offset where it starts.
        Vector firstLocations= new Vector( 10, 100 );
        Vector secondLocations= new Vector( 10, 100 );
        Vector firstLines= new Vector( 10, 100 );
        Vector secondLines= new Vector( 10, 100 );
        int linesScanned, linesMatched, window;
        linesScanned= 0;

        while (true)
        {
            // read the lines into memory for scanning
            firstPos= firstNextPos;
            secondPos= secondNextPos;

            // The offset is stored before the read, so a found resync index maps straight back to
            // a file position.
            firstLocations.addElement( new Long( firstPos ) );
            secondLocations.addElement( new Long( secondPos ) );
            // A fixed placeholder stands in for each line past the end of a file. Both files use
            // the same text, so two exhausted files compare equal and can resynchronize.
            if (firstPos < firstLength)
                firstLines.addElement( new String( readFirstLine() ) );
            else
                firstLines.addElement( new String( "\r\b-e_O_f-\f\n" ) );

            if (secondPos < secondLength)
                secondLines.addElement( new String( readSecondLine() ) );
            else
                secondLines.addElement( new String( "\r\b-e_O_f-\f\n" ) );

            // The first pass only loads the mismatching pair, which cannot match itself.
            if ( linesScanned == 0 ) { linesScanned++; continue; }

            // adjust the sync window
            window= minWindow;
            // minWindow is 3, so this branch always runs: window is linesScanned / 3 kept within
            // 3..6. Example: 12 lines give 4, and 30 lines give 10, capped to 6.
            if (window > 1)
            {
                window= linesScanned / 3;
                if (window > maxWindow)
                    window= maxWindow;
                if (window < minWindow)
                    window= minWindow;
            }

            // valid window + offset may not exceed # lines scanned not found
            int block; int offset; 
            // block is the number of lines after offset that the window may use, so offset plus
            // the window never goes past the newest index, linesScanned. Example: linesScanned 4
            // and window 3 give block 2 and offset 2.
            block= (linesScanned - 1);
            if ( linesScanned > window - 1)
                block= window - 1;
            offset= linesScanned - block;

            // check for a deleted block
            linesMatched= 1;
            int retBlock; int windowPos; int ix;
            for (ix= 0; ix < window; ix++)
            {
                if (!linesEqual( (String)(firstLines.elementAt( offset + ix )), 
                    (String)(secondLines.elementAt( ix ) ), ignoreWhitespace, caseSensitive ) )
                {
                    linesMatched= 0;
                    break;
                }
                // Reaching the last line read counts as a full match. ix is raised so that ix-1
                // still gives the number of lines compared minus one.
                if ( linesScanned - ix == 1 ) { ix++; break;  } // end of data
            }
            if (linesMatched != 0)
            {
                counters[ 5 ]++;
                writeChangeBlock( piper, firstLines, linesScanned - (retBlock=ix-1),
                    verbose, 'D', jrcsOutput, lineNumbers, lineNumberWidth );
                // linesScanned - retBlock equals offset, the first resynchronized first-file line.
                // Example: first "A B" and second "B" resync at linesScanned 1 with offset 1,
                // deleting only A.
                firstNextPos= ((Long)(firstLocations.elementAt( linesScanned - retBlock ))).longValue();
                secondNextPos= ((Long)(secondLocations.elementAt(0))).longValue();
                break;
            }

            // check for an Inserted block
            linesMatched= 1;
            for (ix= 0; ix < window; ix++)
            {
                if (!linesEqual( (String)(secondLines.elementAt( offset + ix )), 
                    (String)(firstLines.elementAt( ix ) ), ignoreWhitespace, caseSensitive) )
                {
                    linesMatched= 0;
                    break;
                }
                if ( linesScanned - ix == 1 ) { ix++; break; } // end of data
            }
            if (linesMatched != 0)
            {
                counters[ 6 ]++;
                writeInsertBlock( piper, secondLines, linesScanned - (retBlock=ix-1),
                    verbose, jrcsOutput, lineNumbers, lineNumberWidth );
                firstNextPos= ((Long)(firstLocations.elementAt(0))).longValue();
                secondNextPos= ((Long)(secondLocations.elementAt( linesScanned - retBlock ))).longValue();
                break;
            }

            // find consecutive changed or inserted lines surrounded by matching data
            for ( retBlock= 1; retBlock <= linesScanned; retBlock++)
            {
                int shift= (retBlock - block);
                linesMatched= 1;
                for (windowPos= 0; windowPos < window; windowPos++)
                {
                    if ( shift < 0 && shift + windowPos < 0 ) 
                    { linesMatched= 0; continue; }
                    if (!linesEqual( (String)(firstLines.elementAt( offset + windowPos )), 
                        (String)(secondLines.elementAt( shift + windowPos ) ), ignoreWhitespace, caseSensitive) )
                    {
                        linesMatched= 0;
                        break;
                    }
                    // As above, reaching the newest line read counts as a match.
                    if ( linesScanned - windowPos == 1 ) { windowPos++; linesMatched= 1; break; } // end of data
                }
                if (linesMatched == 0)
                {
                    linesMatched= 1;
                    for (windowPos= 0; windowPos < window; windowPos++)
                    {
                        if ( shift < 0 && shift + windowPos < 0 ) 
                        { linesMatched= 0; continue; }
                        if (!linesEqual( (String)(secondLines.elementAt( offset + windowPos )), 
                            (String)(firstLines.elementAt( shift + windowPos ) ), ignoreWhitespace, caseSensitive ) )
                        {
                            linesMatched= 0;
                            break;
                        }
                        if ( linesScanned - windowPos == 1 ) { windowPos++; linesMatched= 1; break; } // end of data
                    }
                    // In this swapped case the second file supplies the full run (linesScanned -
                    // linesMatched) and the first file the shorter one (retBlock - linesMatched).
                    if (linesMatched != 0)
                    {
                        linesMatched= windowPos - 1;
                        int secondCount= linesScanned - linesMatched;
                        int firstCount= retBlock - linesMatched;
                        // A side with no lines would be a plain deletion or insertion, which is
                        // left to the earlier tests, so the search goes on to the next retBlock.
                        if (!( firstCount < 1 || secondCount < 1 )) 
                        {
                            counters[ 7 ]++;
                            writeChangeBlock( piper, firstLines, firstCount, verbose, 'C', jrcsOutput, lineNumbers, lineNumberWidth );
                            // In a change block the insertion always uses the jrcs or plain form,
                            // never a verbose header, so the listing shows one 'C' header followed
                            // by the new lines.
                            writeInsertBlock( piper, secondLines, secondCount, false, jrcsOutput, lineNumbers, lineNumberWidth );
                            firstNextPos= ((Long)(firstLocations.elementAt( firstCount ))).longValue();
                            secondNextPos= ((Long)(secondLocations.elementAt( secondCount ))).longValue();
                            return;
                        }
                    }
                } else
                {
                    linesMatched= windowPos - 1;
                    int firstCount= linesScanned - linesMatched;
                    int secondCount= retBlock - linesMatched;
                    if (!( secondCount < 1 || firstCount < 1 ))
                    {
                        counters[ 7 ]++;
                        writeChangeBlock( piper, firstLines, firstCount, verbose, 'C', jrcsOutput, lineNumbers, lineNumberWidth );
                        writeInsertBlock( piper, secondLines, secondCount, false, jrcsOutput, lineNumbers, lineNumberWidth );
                        firstNextPos= ((Long)(firstLocations.elementAt( firstCount ))).longValue();
                        secondNextPos= ((Long)(secondLocations.elementAt( secondCount ))).longValue();
                        return;
                    }
                }
            }
            // No resync yet: widen the search by one more line from each file.
            linesScanned++;
        }
    }

    /**
     * Counterpart of readFirstLine for the second file, using the secondBuffer, secondPos and
     * secondNextPos fields and the same line-end rules. It returns the same fixed error string on
     * an IOException.
     */
    private static String readSecondLine()
    {
        int i; int bytesRead;
    
        if (secondPos < secondBufferStart || secondPos > secondBufferEnd)
        {
            try
            {
                secondFile.seek( secondPos );
                i= secondFile.read( secondBuffer ); 
            } 
            catch (IOException e)
            { 
                return "Fir at ERR";
            }
            secondBufferStart= secondPos;
            secondBufferEnd= (secondPos + i - 1);
        }
        int endOfLineAdjust; int start; int end;
        endOfLineAdjust= 0;
        start=(int)(secondPos - secondBufferStart);
        end=(int)(secondBufferEnd  - secondBufferStart);;
        for (i= start; i < end; i++)
        {
            if (secondBuffer[i] == ((byte)'\n')) { break; }
            else if (lineSeparatorLength == 1 && secondBuffer[i] == ((byte)'\r')) { break; }
        }
        // no line end found in the buffer: refill it from the start of the line
        if (i == end)
        {
            try
            {
                secondFile.seek( secondPos );
                bytesRead= secondFile.read( secondBuffer ); 
            }
            catch (IOException e)
            { 
                return "Fir at ERR";
            }
            secondBufferStart= secondPos;
            secondBufferEnd= (secondPos + bytesRead - 1);
            start=(int)(secondPos - secondBufferStart);
            end=(int)(secondBufferEnd  - secondBufferStart);
            for (i= start; i <= end; i++) 
            {
                if (secondBuffer[i] == ((byte)'\n')) { break; }
                else if (lineSeparatorLength == 1 && secondBuffer[i] == ((byte)'\r')) { break; }
            }
            // A line longer than the buffer has no line end in it, and a '\r' in the last byte
            // may have its '\n' beyond it: double the buffer and read the line again from its start.
            if (i >= end && secondBufferEnd < secondLength - 1)
            {
                secondBuffer= new byte[ secondBuffer.length * 2 ];
                secondBufferStart= secondBufferEnd= -1;
                return readSecondLine();
            }
        }
        if (i > 0 && lineSeparatorLength == 2 && secondBuffer[i-1] == ((byte)'\r')) { endOfLineAdjust= 1; }
        String retVal; int lineByteCount;
        retVal= new String( secondBuffer, start,lineByteCount=( (i - start) - endOfLineAdjust ) );
        secondNextPos= (secondPos + lineByteCount + endOfLineAdjust + 1);
        // With a one-character separator a '\n' just after the '\r' that ended the line belongs
        // to the same line end.
        if (lineSeparatorLength == 1 && i < end && secondBuffer[i] == ((byte)'\r') && secondBuffer[i+1] == ((byte)'\n')) { secondNextPos++; }
        return retVal;
    }

    /**
     * Prints to standard error. main calls it for -help, for a third file argument and for a
     * missing second file.
     */
    private static void printUsage() 
    {
        System.err.println("Usage: java Jiffy [-options] <First file> <Second file>");
        System.err.println("Jiffy Compares two files and displays the differences.");
        System.err.println("");
        System.err.println("Where options include:");
        System.err.println("    -c -case     : Ignore Upper/Lower case differences");
        System.err.println("    -d -diffs    : only show the differences");
        System.err.println("    -h -help     : Print out this message");
        System.err.println("    -i -ignore   : Ignore white space differences");
        System.err.println("    -j -jrcs     : Print differences as jrcs merge input");
        System.err.println("    -l -linenos  : Dont Print Line Numbers");
        System.err.println("    -m -metrics  : Print metrics at end of compare");
        System.err.println("    -t -text NN  : Print differences within NN lines of context");
        System.err.println("                   NN defaults to 10, ie. -t8 or -text12"); 
    }

    /**
     * Compares two lines, ignoring case when caseSensitive is false. When ignoreWhitespace is set,
     * spaces and tabs are removed from both lines first. Example: "a b\t" and "ab" are then equal,
     * while other whitespace characters still count.
     */
    private static boolean linesEqual( String line1, String line2, boolean ignoreWhitespace, boolean caseSensitive )
    {
        boolean retVal;
        if (!ignoreWhitespace)
            retVal= (caseSensitive ? line1.equals( line2 ) : line1.equalsIgnoreCase( line2 ) );
        else
        {
            char[] buffer = new char[ line1.length() + 20 ];
            StringBuffer sb;

            sb= new StringBuffer( "" );
            if (line1.length() > 0)
            {
                line1.getChars( 0, line1.length(), buffer, 0 );
                for (int i= 0; i<line1.length(); i++)
                    if (buffer[ i] != ' ' && buffer[ i] != '\t' )
                        sb.append( buffer[ i ] );
            }
            String line1A= new String( sb );
            buffer= new char[ line2.length() + 20 ];
            sb= new StringBuffer( "" );
            if (line2.length() > 0)
            {
                line2.getChars( 0, line2.length(), buffer, 0 );
                for (int i= 0; i<line2.length(); i++)
                    if (buffer[ i] != ' ' && buffer[ i] != '\t' )
                        sb.append( buffer[ i ] );
            }
            String line2A= new String( sb );
            retVal= (caseSensitive ? line1A.equals( line2A ) : line1A.equalsIgnoreCase( line2A ) );
        }
        return retVal;

    }

    /**
     * Lets main's file checks end the program with an IOException that names the problem file.
     */
    private static void throwIOException(String mess) 
        throws IOException
    {
        throw new IOException( mess );
    }

    /**
     * Parses the options, checks both files and the trial, then runs the comparison on a second
     * thread and copies its piped output to standard output.
     */
    public static void main( String[] args ) throws IOException
    {
        String firstPath= new String();
        String secondPath= new String();
        boolean diffsOnly= false;
        boolean contextMode= false;
        int contextLines= 0;
        boolean printMetrics= false;
        boolean verbose= false;
        boolean jrcsOutput= false;
        boolean ignoreWhitespace= false;
        boolean caseSensitive= true;
        boolean lineNumbers= true;

        for (int xx= 0; xx < args.length; xx++)
        {
            // Options are compared in lower case and by prefix in this fixed order, so any
            // argument starting with "-d" means diffs only. A path starting with one of these
            // prefixes is read as an option. Paths themselves are kept in their original case.
            String arg= args[ xx ].toLowerCase();
            if (arg.startsWith( "-diffs" ) || arg.startsWith( "-d" ))
            {
                diffsOnly= true;
            }
            else if (arg.startsWith( "-text" ) || arg.startsWith( "-t" ))
            {
                contextMode= true;
                contextLines= 10;
                // The number starts at the first digit anywhere in the argument. Example:
                // "-text12" gives 12, "-t" alone keeps 10, and "-t8x" fails to parse and falls
                // back to 10.
                for (int i= 0; i < arg.length(); i++)
                {
                    if (Character.isDigit( arg.charAt( i ) ))
                    {
                        try { contextLines= Integer.parseInt( arg.substring( i ) ); }
                        catch (Exception e) { contextLines= 10; }
                        break;
                    }
                }
            }
            else if (arg.startsWith( "-metrics" ) || arg.startsWith( "-m" ))
            {
                printMetrics= true;
            }
            else if (arg.startsWith( "-jrcs" ) || arg.startsWith( "-j" ))
            {
                jrcsOutput= true;
            }
            else if (arg.startsWith( "-ignore" ) || arg.startsWith( "-i" ))
            {
                ignoreWhitespace= true;
            }
            else if (arg.startsWith( "-case" ) || arg.startsWith( "-c" ))
            {
                caseSensitive= false;
            }
            else if (arg.startsWith( "-linenos" ) || arg.startsWith( "-l" ))
            {
                lineNumbers= false;
            }
            else if (arg.startsWith( "-help" ) || arg.startsWith( "-h" ))
            {
                printUsage();
                return;
            }
            else if (firstPath.length() == 0)
            {
                firstPath= args[ xx ];
            }
            else if (secondPath.length() == 0)
            {
                secondPath= args[ xx ];
            }
            else
            {
                // A third plain argument is an error and exits with status 1. A missing second
                // file exits with status 2.
                printUsage();
                System.exit( 1 );
            }
        }

        if (secondPath.length() == 0)
        {
            printUsage();
            System.exit( 2 );
        }

        // Each failed check throws an IOException out of main before any comparison starts.
        File f= new File( firstPath );
        if (!f.exists())
            throwIOException( "Jiffy: Can't find First File:" + firstPath );
        else if (!f.isFile())
            throwIOException( "Jiffy: Can't compare a directory First File:" + firstPath );
        else if (!f.canRead())
            throwIOException( "Jiffy: Can't read First File:" + firstPath );

        f= new File( secondPath );
        if (!f.exists())
            throwIOException( "Jiffy: Can't find Second File:" + secondPath );
        else if (!f.isFile())
            throwIOException( "Jiffy: Can't compare a directory Second File:" + secondPath );
        else if (!f.canRead())
            throwIOException( "Jiffy: Can't read Second File:" + secondPath );

        // A false result from isTrialValid ends the program with status 101 before the thread
        // starts.
        if (!isTrialValid())
        {
            System.err.println( "Jiffy Evaluation period has Expired." );
            System.exit(101);
        }

        PipedWriter pipeWriter= new PipedWriter();
        Reader pipeReader= new PipedReader(pipeWriter);
        Jiffy jif= new Jiffy( firstPath, secondPath, pipeWriter, diffsOnly, printMetrics, verbose, jrcsOutput, ignoreWhitespace, caseSensitive, lineNumbers, contextMode, contextLines );
        jif.start();

        try
        {
            char cbuf[]= new char[ 4096 ];
            int i; 
            // read returns -1 only after run closes the writer. Any pipe error ends the copy
            // silently, and the program still exits with status 0.
            while((i=pipeReader.read( cbuf ))!=-1)
            {
                System.out.print( new String( cbuf, 0, i ) );
            }
        }
        catch (Exception e)
        { }
        System.exit( 0 );
    }

    /**
     * Thread body. It resets the shared state, reads both files a line at a time, prints matches
     * through writeLine, and hands each mismatch to findNextDifference, which moves both next
     * positions past the differing block. At the end it writes trailing context and metrics, then
     * closes the pipe and both files.
     */
    public final void run()
    {
        // True at the start and after every difference, so the first matching line of a run may
        // print a separator.
        boolean separatorDue= true;
        // Ring of first-file line start offsets for matching lines, used to replay leading
        // context. It holds at least 50 entries, and contextLines entries when that is larger.
        long[] bufferedLinePositions= new long[ contextLines > 50 ? contextLines : 50 ]; 
        int at= 0;
        int linesSinceLastDiff= 0;
        int lineNumberWidth= 0;

        lineSeparator= (new Properties( System.getProperties() )).getProperty( "line.separator" );
        lineSeparatorLength= lineSeparator.length();

        // Counters are static and would keep totals from an earlier run without this reset.
        counters[ 3 ]= counters[ 2 ]= counters[ 1 ]= counters[ 0 ]= 0;
        counters[ 7 ]= counters[ 6 ]= counters[ 5 ]= counters[ 4 ]= 0; 

        // Context mode is built on diffs-only output, and it shows at least one context line.
        if (contextMode)
        {
            diffsOnly= true;
            if (contextLines == 0) contextLines= 1;
        }

        try
        {
            firstFile= new RandomAccessFile( firstPath, "r" );
            secondFile= new RandomAccessFile( secondPath, "r" );
            firstLength= firstFile.length();
            secondLength= secondFile.length();

            // width of the line number columns, from the longer file's length
            long longerLength= (firstLength > secondLength ? firstLength : secondLength);
            // The column width is one more than the digit count of the longer file's byte size,
            // which bounds the line count. Example: 1234 bytes give i 3 and width 4; under 10
            // bytes gives width 2.
            longerLength=  (longerLength / 10);
            int i= 0;
            while (longerLength > 0)
            {
                longerLength= (longerLength / 10);
                i++;
            }
            if (i < 1) i= 1;
            lineNumberWidth= i+1;

            // start at the beginning of both files
            firstPos= 0; secondPos= 0;
            firstNextPos= 0; secondNextPos= 0;
            // the buffers still hold the files of an earlier run
            firstBufferStart= firstBufferEnd= secondBufferStart= secondBufferEnd= -1;
            while (true)
            {
                firstPos= firstNextPos;
                secondPos= secondNextPos;
                // The comparison ends only when both files are exhausted.
                if (firstPos >= firstLength && secondPos >= secondLength)
                    break;

                // read a line from each file
                if (firstPos < firstLength) 
                    firstLine= readFirstLine();
                else
                    firstLine= new String( "Fir at EOF 1st" );

                if (secondPos < secondLength)
                    secondLine= readSecondLine();
                else
                    secondLine= new String( "Sec at EOF 1st" );

                if ( linesEqual( firstLine, secondLine, ignoreWhitespace, caseSensitive ) )
                {
                    // remember the line position for context mode
                    if (at < 0) at= 0;
                    bufferedLinePositions[ at ]= firstPos;
                    if (at<bufferedLinePositions.length-1) at++; else at= 0;

                    writeLine( output, firstLine, diffsOnly, separatorDue, 
                        jrcsOutput, lineNumbers, contextMode, 
                        contextLines, linesSinceLastDiff, lineNumberWidth );

                    // Counts the matching lines since the last difference, or since the start of
                    // the files.
                    linesSinceLastDiff++;
                    if (!contextMode)
                        separatorDue= false;
                } else
                { 
                    // changes found, find next synchronized lines
                    long savedFirstPos= firstPos;
                    if (contextMode)
                        writeContextBefore( output, bufferedLinePositions, --at, contextLines, linesSinceLastDiff, lineNumbers, lineNumberWidth );
                    firstNextPos= savedFirstPos; secondNextPos= secondPos;
                    findNextDifference( output, verbose, jrcsOutput, ignoreWhitespace, caseSensitive, lineNumbers, lineNumberWidth );
                    linesSinceLastDiff= 0;
                    separatorDue= true;
                }
            }
        }
        catch (Exception e)
        {
            System.err.println( "Error: " + e.toString() );
        }

        // trailing context
        if (contextMode)
        {
            // The end of the files is treated like a difference, so the leading-context rules
            // decide which final matching lines and dots are shown.
            try { writeContextBefore( output, bufferedLinePositions, --at, contextLines, linesSinceLastDiff, lineNumbers, lineNumberWidth ); }
            catch (Exception e) { }
        }
        if (printMetrics)
        {
            try
            {
                output.write( "  - - - - - - - - - - - - - - - - - - - - - - - - -" + lineSeparator );
                output.write( "  First File  = " + counters[ 0 ] + " Lines" + lineSeparator );
                output.write( "  Second File = " + counters[ 1 ] + " Lines" + lineSeparator );
                output.write( "  " + counters[ 5 ] + " Delete Blocks" + lineSeparator );
                output.write( "  " + counters[ 6 ] + " Insert Blocks" + lineSeparator );
                output.write( "  " + counters[ 7 ] + " Change Blocks" + lineSeparator );
                output.write( "  " + counters[ 2 ] + " Lines The Same" + lineSeparator );
                output.write( "  " + counters[ 3 ] + " Lines Deleted" + lineSeparator );
                output.write( "  " + counters[ 4 ] + " Lines Inserted" + lineSeparator );
            }
            catch (Exception e)
            { }
        }
        // Closing the writer ends the read loop in main, which then exits.
        if (output != null)
            try { output.flush(); output.close(); } catch (Exception e) {}
        // A length other than -1 means run got as far as opening both files.
        if (firstLength > -1)
            try { firstFile.close(); } catch (Exception e) {}
        if (secondLength > -1)
            try { secondFile.close(); } catch (Exception e) {}
    }
}
