// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

public class InstallBundle extends InstallPiece {
    private String bundleName;
    private boolean descriptionIsText, descriptionIsImage;

    public void setBundleName(String s) { bundleName = s; }
    public void setDescriptionIsText(boolean b) { descriptionIsText = b; }
    public void setDescriptionIsImage(boolean b) { descriptionIsImage = b; }

    public String getBundleName() { return bundleName; }
}
