/*
 * Calls InstallScript.loadScript and inspects the installer it returns: product and installer
 * names, the titles of its wizard steps in order, and the shortcut action found under install set
 * and bundle. It also checks that the shortcut's target is the installer's wizard action, and
 * reads the progress counters that loading the script recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.util.ProgressMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Job 17: loadScript() builds the installer: product, steps, install set, files and shortcut. */
public class InstallScriptTest {

    @Test
    public void loadScriptBuildsTheInstaller() {
        Installer installer = InstallScript.loadScript();
        assertNotNull(installer);
        assertEquals("Guiffy", installer.getProductName());
        assertEquals("guf14ins", installer.getInstallerName());

        List<String> steps = new ArrayList<String>();
        Vector visual = installer.getVisualChildren();
        // Only Step children carry the wizard titles; other visual children are skipped, so the
        // list holds steps in display order.
        for (int i = 0; i < visual.size(); i++) {
            if (visual.elementAt(i) instanceof Step) {
                steps.add(((Step) visual.elementAt(i)).getTitle());
            }
        }
        assertEquals(Arrays.asList("Introduction", "License Agreement", "Important Information",
                "Choose Install Folder", "Choose Shortcut Location", "Choose Java Virtual Machine",
                "Choose Install Set", "Guiffy", "Install Complete"), steps);

        // installer > install set > bundle, whose third piece is the shortcut
        InstallPiece set = (InstallPiece) installer.getInstallChildren().elementAt(0);
        InstallPiece bundle = (InstallPiece) set.getInstallChildren().elementAt(0);
        // The casts rely on fixed positions: first install set, its first bundle, and that
        // bundle's third piece.
        CreateShortcut shortcut = (CreateShortcut) bundle.getInstallChildren().elementAt(2);
        assertNotNull(installer.getWizardME());
        assertSame(installer.getWizardME(), shortcut.getTargetAction());

        // The counters are read through static getters after loadScript has run, so they reflect
        // the increments recorded while the script loaded.
        assertEquals(11, ProgressMonitor.getScriptNumIncrements());
        assertEquals(5, ProgressMonitor.getIncrementsReported());
    }
}
