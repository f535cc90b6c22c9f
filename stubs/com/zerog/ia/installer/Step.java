// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

public class Step extends InstallPiece {
    private boolean enabled;
    private String title, displayText;

    public void setEnabled(boolean b) { enabled = b; }
    public void setTitle(String s) { title = s; }
    public void setDisplayText(String s) { displayText = s; }

    public String getTitle() { return title; }
}
