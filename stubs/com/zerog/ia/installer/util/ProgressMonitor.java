// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.util;

public class ProgressMonitor {
    private static int scriptNumIncrements, incrementsReported;
    private static String scriptIdentifier;

    /** A new total starts a new count. */
    public static void setScriptNumIncrements(int i) { scriptNumIncrements = i; incrementsReported = 0; }
    public static void setScriptIdentifier(String s) { scriptIdentifier = s; }
    public static void updateScriptIncrement() { incrementsReported++; }

    public static int getScriptNumIncrements() { return scriptNumIncrements; }
    public static int getIncrementsReported() { return incrementsReported; }
}
