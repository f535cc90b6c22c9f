// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class ShortcutLoc extends Step {
    private String os2Title, solarisTitle, win32Title, macOSTitle;

    public void setOs2Title(String s) { os2Title = s; }
    public void setSolarisTitle(String s) { solarisTitle = s; }
    public void setWin32Title(String s) { win32Title = s; }
    public void setMacOSTitle(String s) { macOSTitle = s; }
}
