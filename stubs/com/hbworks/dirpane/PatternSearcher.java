// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A filter for wildcards typed in the name field: '*' and '?' on the name, several patterns
 * separated by spaces, ';' or ',' (quotes are dropped). Folders always pass, so they can still
 * be opened.
 */
public class PatternSearcher extends FileFilter {
  public final Object model;
  public final String pattern;
  protected final Vector patterns = new Vector();

  public PatternSearcher(Object model, String pattern) {
    this.model = model;
    this.pattern = pattern;
    int flags = File.separatorChar == '\\' ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
    StringTokenizer t = new StringTokenizer(pattern, " ;,\"");
    while (t.hasMoreTokens()) {
      StringBuffer re = new StringBuffer();
      char[] cs = t.nextToken().toCharArray();
      for (int i = 0; i < cs.length; i++)
        re.append(cs[i] == '*' ? ".*" : cs[i] == '?' ? "." : Pattern.quote(String.valueOf(cs[i])));
      patterns.add(Pattern.compile(re.toString(), flags));
    }
  }

  public boolean accept(File f) {
    if (f == null) return false;
    if (f.isDirectory()) return true;
    for (int i = 0; i < patterns.size(); i++)
      if (((Pattern) patterns.get(i)).matcher(f.getName()).matches()) return true;
    return false;
  }

  public String getDescription() {
    return pattern;
  }
}
