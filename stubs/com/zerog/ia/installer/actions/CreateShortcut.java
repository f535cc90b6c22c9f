// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

public class CreateShortcut extends FileAction {
    private MakeExecutable targetAction;
    private String workingDir, args;

    public void setTargetAction(MakeExecutable m) { targetAction = m; }
    public void setWorkingDir(String s) { workingDir = s; }
    public void setArgs(String s) { args = s; }

    public MakeExecutable getTargetAction() { return targetAction; }
}
