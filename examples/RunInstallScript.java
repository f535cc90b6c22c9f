/*
 * Loads an installer with InstallScript.loadScript, exits with status 1 when that gives null, and
 * otherwise prints the product name, installer name and destination folder, then two trees and the
 * progress counts. Both trees are walked by print, which recurses through either the visual or the
 * install children and indents each level two more spaces. label turns each node into one line.
 * The progress line reads ProgressMonitor's static counters only after the script has been loaded.
 */
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.util.ProgressMonitor;

import java.util.Vector;

/**
 * Does the installer builder's part: calls InstallScript.loadScript() and prints what it built.
 */
public class RunInstallScript {

    public static void main(String[] args) {
        Installer installer = InstallScript.loadScript();
        if (installer == null) {
            System.exit(1);
        }
        System.out.println("Product: " + installer.getProductName());
        System.out.println("Installer: " + installer.getInstallerName()
                + ", destination folder " + installer.getInstallationDestinationPath());
        System.out.println("Visual tree:");
        print(installer.getVisualChildren(), true, "  ");
        System.out.println("Install tree:");
        // The install tree prints the installer itself as its root line at two spaces, so its
        // children start at four; the visual tree above has no root line and starts its children
        // at two.
        System.out.println("  " + label(installer));
        print(installer.getInstallChildren(), false, "    ");
        System.out.println("Progress: " + ProgressMonitor.getIncrementsReported() + " of "
                + ProgressMonitor.getScriptNumIncrements() + " increments");
    }

    /**
     * Depth first: each piece's line comes before its children's. The visual flag picks the same
     * kind of child vector at every level, so the two trees are never mixed.
     */
    static void print(Vector pieces, boolean visual, String indent) {
        for (int i = 0; i < pieces.size(); i++) {
            InstallPiece p = (InstallPiece) pieces.elementAt(i);
            System.out.println(indent + label(p));
            print(visual ? p.getVisualChildren() : p.getInstallChildren(), visual, indent + "  ");
        }
    }

    /** The class and its title or name; a shortcut shows the name of its target. */
    static String label(InstallPiece p) {
        String name = null;
        // The checks run in this order and the first match wins, so a class that was both a
        // CreateShortcut and a FileAction would be labelled with its target's name.
        if (p instanceof Installer) {
            name = ((Installer) p).getInstallerName();
        } else if (p instanceof InstallSet) {
            name = ((InstallSet) p).getInstallSetName();
        } else if (p instanceof InstallBundle) {
            name = ((InstallBundle) p).getBundleName();
        } else if (p instanceof Step) {
            name = "\"" + ((Step) p).getTitle() + "\"";
        } else if (p instanceof CreateShortcut) {
            name = "-> " + ((CreateShortcut) p).getTargetAction().getDestinationName();
        } else if (p instanceof FileAction) {
            name = ((FileAction) p).getDestinationName();
        }
        // A Step titled Welcome gives Step "Welcome"; when name stays null, whether from a piece
        // of none of these classes or from a null getter result, only the simple class name is
        // shown.
        return p.getClass().getSimpleName() + (name == null ? "" : " " + name);
    }
}
