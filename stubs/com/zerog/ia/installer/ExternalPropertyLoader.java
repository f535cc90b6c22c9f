// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

/** What Installer.getExternalPropertyLoader() returns. */
public class ExternalPropertyLoader {
    private int id;

    public void setID(int i) { id = i; }
}
