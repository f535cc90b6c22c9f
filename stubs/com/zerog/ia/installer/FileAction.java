// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

public class FileAction extends Action {
    private String unixPermissions, sourceName, sourcePath, destinationName;
    private boolean overrideUnixPermissions;

    public void setUnixPermissions(String s) { unixPermissions = s; }
    public void setOverrideUnixPermissions(boolean b) { overrideUnixPermissions = b; }
    public void setSourceName(String s) { sourceName = s; }
    public void setSourcePath(String s) { sourcePath = s; }
    public void setDestinationName(String s) { destinationName = s; }
    /** The builder reads a folder's contents back from its project here; the stand-in has none. */
    public void restoreContents() { }

    public String getDestinationName() { return destinationName; }
}
