// Stand-in for the installer builder, the host program that calls InstallScript.loadScript():
// only the members InstallScript calls; it keeps what it is given.
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class InstallComplete extends Step {
}
