// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

public class InstallDirectory extends FileAction {
}
