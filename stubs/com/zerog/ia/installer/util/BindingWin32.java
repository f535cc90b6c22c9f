// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

public class BindingWin32 {
    private Installer installer;
    private String smallIconName, largeIconName, smallIconPath, largeIconPath;

    public void setInstaller(Installer i) { installer = i; }
    public void setSmallIconName(String s) { smallIconName = s; }
    public void setLargeIconName(String s) { largeIconName = s; }
    public void setSmallIconPath(String s) { smallIconPath = s; }
    public void setLargeIconPath(String s) { largeIconPath = s; }
}
