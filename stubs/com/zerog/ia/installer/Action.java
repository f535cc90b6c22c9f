// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

public class Action extends InstallPiece {
    private boolean shouldUninstall;

    public void setShouldUninstall(boolean b) { shouldUninstall = b; }
}
