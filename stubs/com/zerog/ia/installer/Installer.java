// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.BindingWin32;

import java.util.Vector;

public class Installer extends InstallPiece {
    private static String scriptBuildInfo;
    private MakeExecutable wizardME;
    private Vector classpath, localesToBuild;
    private BindingWin32 installerIcon;
    private byte[] authorization;
    private ExternalPropertyLoader externalPropertyLoader = new ExternalPropertyLoader();
    private String installationDestinationPath, installerName, productName, rulesFailedMessage,
            userSplashPath, userSplashName, installerWindowName, unixUmask;
    private int shortcutDestinationRelativeToSolaris, shortcutDestinationRelativeToMacOS,
            shortcutDestinationRelativeToOS2, shortcutDestinationRelativeToWin32,
            defaultInstallSetIndex, installationDestinationRelativeTo;
    private boolean wantWindows, wantCdRom, wantSolaris, wantWeb, wantPureJava, wantUnInstaller,
            wantOS2NoVM, wantMacOSNoVM, wantMacOS, wantWindowsNoVM, wantUnixNoVM,
            installationDestinationAbsoluteSolaris, installationDestinationAbsolute,
            shortcutDestinationAbsoluteOS2, shortcutDestinationAbsoluteWin32,
            shortcutDestinationAbsoluteMacOS, shortcutDestinationAbsoluteSolaris,
            displayProductName, mungeNamesSolaris, allowCustomizeInstallSets;

    public static void setScriptBuildInfo(String s) { scriptBuildInfo = s; }
    public void setWizardME(MakeExecutable m) { wizardME = m; }
    public void setClasspath(Vector v) { classpath = v; }
    public void setLocalesToBuild(Vector v) { localesToBuild = v; }
    public void setInstallerIcon(BindingWin32 b) { installerIcon = b; }
    public void setAuthorization(byte[] b) { authorization = b; }
    public ExternalPropertyLoader getExternalPropertyLoader() { return externalPropertyLoader; }

    public void setInstallationDestinationPath(String s) { installationDestinationPath = s; }
    public void setInstallerName(String s) { installerName = s; }
    public void setProductName(String s) { productName = s; }
    public void setRulesFailedMessage(String s) { rulesFailedMessage = s; }
    public void setUserSplashPath(String s) { userSplashPath = s; }
    public void setUserSplashName(String s) { userSplashName = s; }
    public void setInstallerWindowName(String s) { installerWindowName = s; }
    public void setUnixUmask(String s) { unixUmask = s; }

    public void setShortcutDestinationRelativeToSolaris(int i) { shortcutDestinationRelativeToSolaris = i; }
    public void setShortcutDestinationRelativeToMacOS(int i) { shortcutDestinationRelativeToMacOS = i; }
    public void setShortcutDestinationRelativeToOS2(int i) { shortcutDestinationRelativeToOS2 = i; }
    public void setShortcutDestinationRelativeToWin32(int i) { shortcutDestinationRelativeToWin32 = i; }
    public void setDefaultInstallSetIndex(int i) { defaultInstallSetIndex = i; }
    public void setInstallationDestinationRelativeTo(int i) { installationDestinationRelativeTo = i; }

    public void setWantWindows(boolean b) { wantWindows = b; }
    public void setWantCdRom(boolean b) { wantCdRom = b; }
    public void setWantSolaris(boolean b) { wantSolaris = b; }
    public void setWantWeb(boolean b) { wantWeb = b; }
    public void setWantPureJava(boolean b) { wantPureJava = b; }
    public void setWantUnInstaller(boolean b) { wantUnInstaller = b; }
    public void setWantOS2NoVM(boolean b) { wantOS2NoVM = b; }
    public void setWantMacOSNoVM(boolean b) { wantMacOSNoVM = b; }
    public void setWantMacOS(boolean b) { wantMacOS = b; }
    public void setWantWindowsNoVM(boolean b) { wantWindowsNoVM = b; }
    public void setWantUnixNoVM(boolean b) { wantUnixNoVM = b; }
    public void setInstallationDestinationAbsoluteSolaris(boolean b) { installationDestinationAbsoluteSolaris = b; }
    public void setInstallationDestinationAbsolute(boolean b) { installationDestinationAbsolute = b; }
    public void setShortcutDestinationAbsoluteOS2(boolean b) { shortcutDestinationAbsoluteOS2 = b; }
    public void setShortcutDestinationAbsoluteWin32(boolean b) { shortcutDestinationAbsoluteWin32 = b; }
    public void setShortcutDestinationAbsoluteMacOS(boolean b) { shortcutDestinationAbsoluteMacOS = b; }
    public void setShortcutDestinationAbsoluteSolaris(boolean b) { shortcutDestinationAbsoluteSolaris = b; }
    public void setDisplayProductName(boolean b) { displayProductName = b; }
    public void setMungeNamesSolaris(boolean b) { mungeNamesSolaris = b; }
    public void setAllowCustomizeInstallSets(boolean b) { allowCustomizeInstallSets = b; }

    public MakeExecutable getWizardME() { return wizardME; }
    public String getInstallationDestinationPath() { return installationDestinationPath; }
    public String getInstallerName() { return installerName; }
    public String getProductName() { return productName; }
}
