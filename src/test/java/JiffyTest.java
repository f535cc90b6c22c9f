import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The command-line compare, started as main starts it once its trial check has passed. */
public class JiffyTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  @Rule public Timeout timeout = Timeout.seconds(30);

  // b is changed to B, x is inserted after c, e is deleted
  static final String FIRST = "a\nb\nc\nd\ne\nf\n", SECOND = "a\nB\nc\nx\nd\nf\n";

  File write(String text) throws IOException {
    File f = tmp.newFile();
    Files.writeString(f.toPath(), text);
    return f;
  }

  /** opts holds main's option letters d m j i c l; context > 0 is -t context. */
  List<String> jiffy(String opts, int context, String first, String second) throws Exception {
    PipedWriter pipe = new PipedWriter();
    PipedReader in = new PipedReader(pipe);
    Jiffy jiffy = new Jiffy(write(first).getPath(), write(second).getPath(), pipe,
        opts.contains("d"), opts.contains("m"), false, opts.contains("j"), opts.contains("i"),
        !opts.contains("c"), !opts.contains("l"), context > 0, context);
    jiffy.start();
    StringBuilder out = new StringBuilder();
    for (int c; (c = in.read()) != -1; ) out.append((char) c);
    // the files are static: the next compare must not start before this one has closed them
    jiffy.join();
    return Arrays.asList(out.toString().split(System.lineSeparator()));
  }

  @Test
  public void comparesWithLineNumbers() throws Exception {
    assertEquals(Arrays.asList(" 1 1 a", " 2  <b", "   2>B", " 3 3 c", "   4>x", " 4 5 d", " 5  <e",
        " 6 6 f"), jiffy("", 0, FIRST, SECOND));
  }

  @Test
  public void differencesOnlyPutsDotsForSameLines() throws Exception {
    assertEquals(Arrays.asList(" . . ", " 2  <b", "   2>B", " . . ", "   4>x", " . . ", " 5  <e",
        " . . "), jiffy("d", 0, FIRST, SECOND));
  }

  @Test
  public void contextKeepsNLinesAroundEachDifference() throws Exception {
    assertEquals(Arrays.asList(" 1 1 a", " 2 2 b", " 3  <c", "   3>C", " 4 4 d", " 5 5 e", " . . ",
        " 7 7 g", " 8 8 h", " 9  <i", "   9>I"),
        jiffy("", 2, "a\nb\nc\nd\ne\nf\ng\nh\ni\n", "a\nb\nC\nd\ne\nf\ng\nh\nI\n"));
  }

  @Test
  public void jrcsFormGivesDeleteAndAddCommands() throws Exception {
    assertEquals(Arrays.asList("d2 1", "a2 1", "B", "a3 1", "x", "d5 1"),
        jiffy("j", 0, FIRST, SECOND));
  }

  @Test
  public void ignoresWhiteSpaceOrCase() throws Exception {
    String first = "a b\nX\n", second = "a\tb \nx\n";
    assertEquals(Arrays.asList(" 1 1 a b", " 2  <X", "   2>x"), jiffy("i", 0, first, second));
    assertEquals(Arrays.asList(" 1  <a b", "   1>a\tb ", " 2 2 X"), jiffy("c", 0, first, second));
    assertEquals(Arrays.asList(" 1 1 a b", " 2 2 X"), jiffy("ic", 0, first, second));
  }

  @Test
  public void noLineNumbers() throws Exception {
    assertEquals(Arrays.asList(" a", "<b", ">B", " c", ">x", " d", "<e", " f"),
        jiffy("l", 0, FIRST, SECOND));
  }

  @Test
  public void metricsFollowTheCompare() throws Exception {
    // 1 delete, 2 insert and 3 change blocks: no two counts alike
    List<String> out =
        jiffy("m", 0, "a\nb\nc\nd\ne\nf\ng\nh\ni\nj\n", "A\nb\nx\nc\ne\nF\ng\nH\ni\ny\nj\n");
    assertEquals(Arrays.asList("  - - - - - - - - - - - - - - - - - - - - - - - - -",
        "  First File  = 10 Lines", "  Second File = 11 Lines", "  1 Delete Blocks",
        "  2 Insert Blocks", "  3 Change Blocks", "  6 Lines The Same", "  4 Lines Deleted",
        "  5 Lines Inserted"), out.subList(15, out.size()));
  }

  @Test
  public void linesLongerThanTheBufferStayWhole() throws Exception {
    // each reader's buffer holds 8192 bytes at first
    String line = "x".repeat(20000);
    assertEquals(Arrays.asList(" a", " " + line, " b"),
        jiffy("l", 0, "a\n" + line + "\nb\n", "a\n" + line + "\nb\n"));
  }

  @Test
  public void contextOfMoreThanFiftyLines() throws Exception {
    // 150 same lines, then y is changed to z: 60 lines of context before it
    StringBuilder same = new StringBuilder();
    List<String> expected = new ArrayList<>();
    for (int i = 1; i <= 150; i++) {
      same.append(i).append('\n');
      if (i <= 60 || i > 90) expected.add(" " + i);
      if (i == 60) expected.add(" .. .. ");
    }
    expected.addAll(Arrays.asList("<y", ">z"));
    assertEquals(expected, jiffy("l", 60, same + "y\n", same + "z\n"));
  }

  @Test
  public void crLfIsOneLineEnd() throws Exception {
    // where the line separator is "\n", a '\r' ends a line as well
    assertEquals(Arrays.asList(" 1 1 a", " 2  <b", "   2>B"), jiffy("", 0, "a\r\nb\r\n", "a\nB\n"));
  }

  @Test
  public void usageErrors() throws Exception {
    assertUsage(1, "a", "b", "c");
    assertUsage(2, "a");
    assertUsage(0, "-h");
    String missing = new File(tmp.getRoot(), "missing").getPath();
    IOException e = assertThrows(IOException.class,
        () -> Jiffy.main(new String[] {missing, write(SECOND).getPath()}));
    assertEquals("Jiffy: Can't find First File:" + missing, e.getMessage());
  }

  /** Runs main in a child process, with an empty user.home, and checks it printed the usage. */
  void assertUsage(int exit, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + tmp.newFolder(), "-cp", System.getProperty("java.class.path"), "Jiffy"));
    cmd.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, exit, p.waitFor());
    assertTrue(out, out.startsWith("Usage: java Jiffy [-options] <First file> <Second file>"));
  }
}
