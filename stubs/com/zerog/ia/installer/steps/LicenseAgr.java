// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class LicenseAgr extends Step {
    private String path, fileName;
    private boolean agreeWithLicenseByDefault;

    public void setPath(String s) { path = s; }
    public void setFileName(String s) { fileName = s; }
    public void setAgreeWithLicenseByDefault(boolean b) { agreeWithLicenseByDefault = b; }
}
