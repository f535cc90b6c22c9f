// Stands in for the directory-pane library, which no registry serves: a small working
// replacement written from what this project's callers use.
package com.hbworks.dirpane.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The pane's own words, read from the LocalizedStrings bundle beside this class. */
public class LocalizedStringTable {
  public static final String BUNDLE = "com.hbworks.dirpane.resources.LocalizedStrings";

  /** The text for key, or the key itself when the bundle has none. */
  public static String getString(String key) {
    try {
      return ResourceBundle.getBundle(BUNDLE).getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
