// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class InstallProgress extends Step {
    private int minTimePerBillboard, billboardStrategy;

    public void setMinTimePerBillboard(int i) { minTimePerBillboard = i; }
    public void setBillboardStrategy(int i) { billboardStrategy = i; }
}
