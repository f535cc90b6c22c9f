/*
 * Starts one compare window for the class and sends the Help menu commands; each must display the
 * help broker on the named navigator view, at the overview topic, whose page must be readable. The
 * last test runs a full-text search for "RCS" through the Search view and expects exactly the file
 * topic page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.help.SearchView;
import javax.help.search.MergingSearchEngine;
import javax.help.search.SearchEvent;
import javax.help.search.SearchItem;
import javax.help.search.SearchListener;
import javax.help.search.SearchQuery;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 13: Help > Contents, Index and Search open the help viewer on that view; the search finds pages. */
public class HelpTest {

  /**
   * Shared by every test; setUp starts it once in a new temporary directory, so all tests use the
   * same help broker.
   */
  static Guiffy diff;

  @BeforeClass
  public static void setUp() throws Exception {
    diff = GuiffyFixture.start(Files.createTempDirectory("help").toFile());
  }

  static void open(String command, String view) throws Exception {
    GuiffyFixture.send(diff, command);
    assertEquals(view, diff.guiffyHB.getCurrentView());
    assertTrue(diff.guiffyHB.isDisplayed());
    assertEquals("overview", diff.guiffyHB.getCurrentID().id);
    URL page = diff.guiffyHB.getCurrentURL();
    assertTrue(page.toString().endsWith("help/topics/overview.html"));
    // Opening and closing the stream proves the page resource can be read, not only that its URL
    // ends as expected.
    page.openStream().close();
  }

  @Test
  public void contentsOpensTheTocView() throws Exception {
    open("Contents", "TOC");
  }

  @Test
  public void indexOpensTheIndexView() throws Exception {
    open("Index", "Index");
  }

  @Test
  public void searchOpensTheSearchView() throws Exception {
    open("Search", "Search");
  }

  @Test
  public void searchFindsThePageWithTheWord() throws Exception {
    open("Search", "Search");
    SearchView view = (SearchView) diff.guiffyHS.getNavigatorView("Search");
    SearchQuery query = new MergingSearchEngine(view).createQuery();
    final Set<String> hits = new TreeSet<String>();
    final CountDownLatch done = new CountDownLatch(1);
    // The search runs apart from this thread; the listener collects each hit's page path and
    // releases the latch when the search finishes.
    query.addSearchListener(new SearchListener() {
      public void itemsFound(SearchEvent e) {
        for (Enumeration en = e.getSearchItems(); en.hasMoreElements();) {
          SearchItem item = (SearchItem) en.nextElement();
          try {
            hits.add(new URL(item.getBase(), item.getFilename()).getPath());
          } catch (java.net.MalformedURLException ex) {
            // A bad URL is kept as its text, so it shows up in the failed set comparison instead
            // of being lost.
            hits.add(ex.toString());
          }
        }
      }
      public void searchStarted(SearchEvent e) {}
      public void searchFinished(SearchEvent e) {
        done.countDown();
      }
    });
    query.start("RCS", Locale.getDefault());
    assertTrue(done.await(30, TimeUnit.SECONDS));
    // Both sides are paths of URLs resolved from resources, so the file topic must be the only
    // page found.
    assertEquals(Collections.singleton(Guiffy.class.getResource("help/topics/file.html").getPath()),
        hits);
  }
}
