// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

import java.util.Vector;

public class InstallPiece {
    private String externalID, description, shortName, imagePath, imageName;
    private Vector installChildren = new Vector();
    private Vector visualChildren = new Vector();

    public void setExternalID(String s) { externalID = s; }
    public void setDescription(String s) { description = s; }
    public void setShortName(String s) { shortName = s; }
    public void setImagePath(String s) { imagePath = s; }
    public void setImageName(String s) { imageName = s; }
    public void addInstallChild(InstallPiece p) { installChildren.addElement(p); }
    public void addVisualChild(InstallPiece p) { visualChildren.addElement(p); }

    public Vector getInstallChildren() { return installChildren; }
    public Vector getVisualChildren() { return visualChildren; }
}
