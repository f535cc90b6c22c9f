// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class ChooseJavaVM extends Step {
    private boolean userHasVMChoice, canUseJRE, canUseMicrosoft, canUseJDK;

    public void setUserHasVMChoice(boolean b) { userHasVMChoice = b; }
    public void setCanUseJRE(boolean b) { canUseJRE = b; }
    public void setCanUseMicrosoft(boolean b) { canUseMicrosoft = b; }
    public void setCanUseJDK(boolean b) { canUseJDK = b; }
}
