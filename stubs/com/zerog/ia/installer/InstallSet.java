// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

public class InstallSet extends InstallPiece {
    private String installSetName;

    public void setInstallSetName(String s) { installSetName = s; }

    public String getInstallSetName() { return installSetName; }
}
