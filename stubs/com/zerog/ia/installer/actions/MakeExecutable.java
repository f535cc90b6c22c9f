// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.BindingWin32;

import java.util.Vector;

public class MakeExecutable extends FileAction {
    private Vector propertyList;
    private BindingWin32 executableIcon;

    public void setPropertyList(Vector v) { propertyList = v; }
    public void setExecutableIcon(BindingWin32 b) { executableIcon = b; }
}
