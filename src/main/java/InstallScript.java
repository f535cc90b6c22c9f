/*
 * Builds a complete installer definition in code: one "Full Install" set holding one bundle, which
 * carries a launcher, a shortcut to that launcher, four copied directories, three archives, an
 * HTML file and a billboard, plus the wizard screens. loadScript first creates every object, then
 * configures each through setters, then links them into a visual tree and a separate install tree,
 * restores the directory contents and returns the root Installer. Progress reporting is set up
 * from the static numIncrements and scriptID before any object is built, and is advanced after the
 * trees are linked and after each directory restore. Any Throwable along the way is printed and
 * turns the result into null.
 */
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.PropertyData;

import java.util.Vector;

/**
 * Holds only static members: the builder method and the version and progress fields it reads, so
 * nothing needs an instance.
 */
public class InstallScript {

    /**
     * Returns the fully wired Installer root, or null if any step throws, so every caller has to
     * check for null before using the result.
     */
    public static Installer loadScript() {
        try {
            // Both progress settings are made before any installer object is constructed, so every
            // later updateScriptIncrement call counts against these values.
            ProgressMonitor.setScriptNumIncrements(numIncrements);
            ProgressMonitor.setScriptIdentifier(scriptID);

            // Every object is created up front and configured afterwards, because later setters
            // and the tree-linking calls pass these instances to each other, for example the
            // shortcut's target and the classpath entries.
            Installer installer = new Installer();
            InstallSet installSet = new InstallSet();
            InstallBundle installBundle = new InstallBundle();
            // installFolder is a folder node in the visual tree, not the "Choose Install Folder"
            // step; that step is chooseInstallFolder.
            GhostDirectory installFolder = new GhostDirectory();
            // This single launcher object is shared: the installer registers it through
            // setWizardME, the shortcut points at it, and both trees list it, so replacing it in
            // one place and not the others would split them.
            MakeExecutable makeExecutable = new MakeExecutable();
            InstallDirectory buttonIconsDirectory = new InstallDirectory();
            InstallDirectory imagesDirectory = new InstallDirectory();
            InstallDirectory helpDirectory = new InstallDirectory();
            InstallZipfile guiffyZipfile = new InstallZipfile();
            InstallFile infoFile = new InstallFile();
            InstallZipfile javaHelpZipfile = new InstallZipfile();
            InstallDirectory resourcesDirectory = new InstallDirectory();
            InstallZipfile dirpaneZipfile = new InstallZipfile();
            GhostDirectory shortcutFolder = new GhostDirectory();
            CreateShortcut createShortcut = new CreateShortcut();
            Intro intro = new Intro();
            LicenseAgr licenseAgr = new LicenseAgr();
            ImportantNote importantNote = new ImportantNote();
            InstallDir chooseInstallFolder = new InstallDir();
            ShortcutLoc shortcutLoc = new ShortcutLoc();
            ChooseJavaVM chooseJavaVM = new ChooseJavaVM();
            ChooseInstallSet chooseInstallSet = new ChooseInstallSet();
            InstallProgress installProgress = new InstallProgress();
            InstallComplete installComplete = new InstallComplete();
            Billboard billboard = new Billboard();

            // Platform switches are set one by one, interleaved with destination and shortcut
            // settings; the numeric relative-to codes are passed through as they stand and are not
            // interpreted here.
            installer.setWizardME(makeExecutable);
            installer.setWantWindows(false);
            installer.setWantCdRom(false);
            // Classpath entries are the action and folder objects themselves, not path strings,
            // kept in the order added: main archive, install folder, help archive, directory-pane
            // archive.
            Vector classpathEntries = new Vector();
            classpathEntries.addElement(guiffyZipfile);
            classpathEntries.addElement(installFolder);
            classpathEntries.addElement(javaHelpZipfile);
            classpathEntries.addElement(dirpaneZipfile);
            installer.setClasspath(classpathEntries);
            installer.setInstallationDestinationPath("Guiffy14");
            installer.setWantSolaris(false);
            installer.setInstallerName("guf14ins");
            installer.setProductName("Guiffy");
            installer.setShortcutDestinationRelativeToSolaris(994);
            installer.setInstallationDestinationAbsoluteSolaris(false);
            installer.setWantWeb(true);
            installer.setShortcutDestinationRelativeToMacOS(16);
            installer.setInstallationDestinationAbsolute(false);
            installer.setShortcutDestinationRelativeToOS2(16);
            // Text shown if the installer's own rules fail on the target machine; it is stored
            // here and not displayed by this method.
            installer.setRulesFailedMessage("The installer has determined that it cannot run on your configuration. It will now quit.");
            installer.setWantPureJava(true);
            installer.setShortcutDestinationAbsoluteOS2(false);
            installer.setShortcutDestinationRelativeToWin32(2);
            installer.setUserSplashPath("com/zerog/ia/installer/images/");
            installer.setWantUnInstaller(false);
            installer.setShortcutDestinationAbsoluteWin32(false);
            installer.setDisplayProductName(false);
            installer.setShortcutDestinationAbsoluteMacOS(false);
            installer.setWantOS2NoVM(false);
            installer.setMungeNamesSolaris(true);
            // An empty Vector is passed as the locale list, so no locales are added here.
            installer.setLocalesToBuild(new Vector());
            installer.setWantMacOSNoVM(true);
            installer.setWantMacOS(false);
            installer.setUserSplashName("Splash.jpg");
            // Customizing install sets is switched off; together with the disabled install-set
            // screen and default index 0, the one set added below is the only one offered.
            installer.setAllowCustomizeInstallSets(false);
            // The installer icon binding keeps a back-reference to the installer and reads both
            // icon sizes from the same resource path used for the splash image.
            BindingWin32 installerIcon = new BindingWin32();
            installerIcon.setInstaller(installer);
            installerIcon.setSmallIconName("installIconSmall.gif");
            installerIcon.setLargeIconName("installIcon.gif");
            installerIcon.setSmallIconPath("com/zerog/ia/installer/images/");
            installerIcon.setLargeIconPath("com/zerog/ia/installer/images/");
            installer.setInstallerIcon(installerIcon);
            installer.setShortcutDestinationAbsoluteSolaris(false);
            installer.setWantWindowsNoVM(true);
            // Index 0 selects the first install set; only installSet is ever added as an install
            // child of the installer.
            installer.setDefaultInstallSetIndex(0);
            installer.setWantUnixNoVM(true);
            installer.setInstallationDestinationRelativeTo(159);
            installer.setInstallerWindowName("Guiffy");
            // The umask is given as an octal string, in the same form as the permission strings
            // set on each action.
            installer.setUnixUmask("002");
            // External IDs have the form Type.N with N running from 2 to 15, each used once;
            // folders, copied files, directories and the progress screen get none.
            installer.setExternalID("Installer.2");
            installSet.setImagePath("com/zerog/ia/installer/images/");
            installSet.setDescription("This will install all the files for your application.");
            installSet.setShortName("Full");
            installSet.setImageName("typicalIcon.gif");
            installSet.setInstallSetName("Full Install");
            installSet.setExternalID("InstallSet.3");
            // The bundle description is marked as text and not as an image, so only the
            // description string applies.
            installBundle.setBundleName("Application");
            installBundle.setDescription("This installs the application");
            installBundle.setShortName("Appl.");
            installBundle.setDescriptionIsText(true);
            installBundle.setDescriptionIsImage(false);
            installBundle.setExternalID("InstallBundle.4");
            // The ghost folders take only a numeric destination code and permissions; they copy
            // nothing themselves and serve as parents in the visual tree.
            installFolder.setDestinationFolder(155);
            installFolder.setUnixPermissions("775");
            installFolder.setOverrideUnixPermissions(false);
            installFolder.setShouldUninstall(true);
            // Executables and the shortcut use 777, directories and ghost folders 775, and plain
            // files and archives 664; every one leaves override switched off.
            makeExecutable.setUnixPermissions("777");
            makeExecutable.setOverrideUnixPermissions(false);
            // Twelve launcher properties are collected in this Vector and handed to makeExecutable
            // as one list, in the order they are added.
            Vector launcherProperties = new Vector();
            PropertyData propertyData = new PropertyData();
            propertyData.setPropertyValue("2750");
            propertyData.setPropertyName("lax.nl.win32.microsoftvm.min.version");
            propertyData.setPropertyComment("The minimum version of Microsoft's VM this launcher will run with");
            launcherProperties.addElement(propertyData);
            PropertyData propertyData2 = new PropertyData();
            // Values wrapped in dollar signs are written literally and not resolved by this
            // method.
            propertyData2.setPropertyValue("$USER_INSTALL_DIR$");
            propertyData2.setPropertyName("lax.root.install.dir");
            propertyData2.setPropertyComment("path to the installdir magic folder");
            launcherProperties.addElement(propertyData2);
            PropertyData propertyData3 = new PropertyData();
            // The dialog text for a missing or too-old VM is stored as a launcher property value
            // and is never shown by this code.
            propertyData3.setPropertyValue("The application either could not find a Java VM, or the Java VM on this system is too old. The application requires Java 1.1.5, Microsoft Java version 2750, or Mac OS Runtime for Java 2.0. These can be downloaded from http://java.sun.com/products/jdk/1.1/jre/ or http://www.microsoft.com/java or http://www.apple.com/java");
            propertyData3.setPropertyName("lax.nl.message.vm.not.loaded");
            propertyData3.setPropertyComment("text to show the user in a dialog if NO VM can be found.");
            launcherProperties.addElement(propertyData3);
            PropertyData propertyData4 = new PropertyData();
            propertyData4.setPropertyValue("$IA_CLASSPATH$");
            propertyData4.setPropertyName("lax.class.path");
            propertyData4.setPropertyComment("the Java classpath necessary to run this application\nCan be separated by colons or semicolons");
            launcherProperties.addElement(propertyData4);
            PropertyData propertyData5 = new PropertyData();
            propertyData5.setPropertyValue("2.5");
            propertyData5.setPropertyName("lax.version");
            propertyData5.setPropertyComment("version of LaunchAnywhere that created this properties file");
            launcherProperties.addElement(propertyData5);
            PropertyData propertyData6 = new PropertyData();
            propertyData6.setPropertyValue("JDK JRE MSJ MRJ");
            propertyData6.setPropertyName("lax.nl.valid.vm.list");
            propertyData6.setPropertyComment("a string containing one or more of JDK JRE MSJ MRJ delimited by spaces or commas.\nif the native launcher cannot find the current vm,\nit will search for ones in this list");
            launcherProperties.addElement(propertyData6);
            PropertyData propertyData7 = new PropertyData();
            propertyData7.setPropertyValue("");
            propertyData7.setPropertyName("lax.stderr.redirect");
            propertyData7.setPropertyComment("leave blank for no output, \"console\" to send to a console window,\nand any path to a file to save to a file");
            launcherProperties.addElement(propertyData7);
            PropertyData propertyData8 = new PropertyData();
            // Sets the working directory to ".", so the property's own comment text, which
            // describes leaving it blank, does not describe the value used here.
            propertyData8.setPropertyValue(".");
            propertyData8.setPropertyName("lax.user.dir");
            propertyData8.setPropertyComment("left blank, this property will cause the native launcher to not\nalter the platform default behavior for setting the user dir.\nTo override this you may set this property to a relative or absolute path.\nRelative paths are relative to the launcher.");
            launcherProperties.addElement(propertyData8);
            PropertyData propertyData9 = new PropertyData();
            // Main class and main method (set a few lines below) together name the entry point the
            // launcher invokes; changing one without the other breaks startup.
            propertyData9.setPropertyValue("Guiffy");
            propertyData9.setPropertyName("lax.main.class");
            propertyData9.setPropertyComment("the class that contains the main method for the application");
            launcherProperties.addElement(propertyData9);
            PropertyData propertyData10 = new PropertyData();
            propertyData10.setPropertyValue("$CMD_LINE_ARGUMENTS$");
            propertyData10.setPropertyName("lax.command.line.args");
            propertyData10.setPropertyComment("what will be passed to the main method -- be sure to quote arguments with spaces in them");
            launcherProperties.addElement(propertyData10);
            PropertyData propertyData11 = new PropertyData();
            propertyData11.setPropertyValue("");
            propertyData11.setPropertyName("lax.stdout.redirect");
            propertyData11.setPropertyComment("leave blank for no output, \"console\" to send to a console window,\nand any any path to a file to save to a file");
            launcherProperties.addElement(propertyData11);
            PropertyData propertyData12 = new PropertyData();
            propertyData12.setPropertyValue("main");
            propertyData12.setPropertyName("lax.main.method");
            propertyData12.setPropertyComment("the method in the main class that will be invoked");
            launcherProperties.addElement(propertyData12);
            // The property list is attached only after all twelve entries are added; the Vector is
            // passed as is.
            makeExecutable.setPropertyList(launcherProperties);
            makeExecutable.setShouldUninstall(true);
            makeExecutable.setDestinationName("Guiffy");
            // The launcher icon is a second, separate binding with its own back-reference to the
            // installer; both sizes use the same image file and folder.
            BindingWin32 launcherIcon = new BindingWin32();
            launcherIcon.setInstaller(installer);
            launcherIcon.setSmallIconName("guiff_up.gif");
            launcherIcon.setLargeIconName("guiff_up.gif");
            launcherIcon.setSmallIconPath("C:\\jif\\images\\");
            launcherIcon.setLargeIconPath("C:\\jif\\images\\");
            makeExecutable.setExecutableIcon(launcherIcon);
            makeExecutable.setExternalID("MakeExecutable.14");
            // Each directory and file action pairs a source folder and name with a destination
            // name, and these are the same for every entry here, so items keep their names when
            // installed.
            buttonIconsDirectory.setUnixPermissions("775");
            buttonIconsDirectory.setSourceName("buttonicons");
            buttonIconsDirectory.setOverrideUnixPermissions(false);
            buttonIconsDirectory.setSourcePath("C:\\jif\\");
            buttonIconsDirectory.setShouldUninstall(true);
            buttonIconsDirectory.setDestinationName("buttonicons");
            imagesDirectory.setUnixPermissions("775");
            imagesDirectory.setSourceName("images");
            imagesDirectory.setOverrideUnixPermissions(false);
            imagesDirectory.setSourcePath("C:\\jif\\");
            imagesDirectory.setShouldUninstall(true);
            imagesDirectory.setDestinationName("images");
            helpDirectory.setUnixPermissions("775");
            helpDirectory.setSourceName("help");
            helpDirectory.setOverrideUnixPermissions(false);
            helpDirectory.setSourcePath("C:\\jif\\");
            helpDirectory.setShouldUninstall(true);
            helpDirectory.setDestinationName("help");
            // Archives call setSingleItem(false); the plain HTML file has no such setting.
            guiffyZipfile.setUnixPermissions("664");
            guiffyZipfile.setSourceName("Guiffy.zip");
            guiffyZipfile.setOverrideUnixPermissions(false);
            guiffyZipfile.setSingleItem(false);
            guiffyZipfile.setSourcePath("C:\\jif\\");
            guiffyZipfile.setShouldUninstall(true);
            guiffyZipfile.setDestinationName("Guiffy.zip");
            infoFile.setUnixPermissions("664");
            infoFile.setSourceName("GuiffyInfo.html");
            infoFile.setOverrideUnixPermissions(false);
            infoFile.setSourcePath("C:\\jif\\");
            infoFile.setShouldUninstall(true);
            infoFile.setDestinationName("GuiffyInfo.html");
            javaHelpZipfile.setUnixPermissions("664");
            javaHelpZipfile.setSourceName("jhall.jar");
            javaHelpZipfile.setOverrideUnixPermissions(false);
            javaHelpZipfile.setSingleItem(false);
            // The help archive and, further down, the directory-pane archive take their sources
            // from other folders than the common one used by the rest.
            javaHelpZipfile.setSourcePath("c:\\jh1.1\\javahelp\\lib\\");
            javaHelpZipfile.setShouldUninstall(true);
            javaHelpZipfile.setDestinationName("jhall.jar");
            resourcesDirectory.setUnixPermissions("775");
            resourcesDirectory.setSourceName("resources");
            resourcesDirectory.setOverrideUnixPermissions(false);
            resourcesDirectory.setSourcePath("c:\\jif\\");
            resourcesDirectory.setShouldUninstall(true);
            resourcesDirectory.setDestinationName("resources");
            dirpaneZipfile.setUnixPermissions("664");
            dirpaneZipfile.setSourceName("ExtDirpane.jar");
            dirpaneZipfile.setOverrideUnixPermissions(false);
            dirpaneZipfile.setSingleItem(false);
            dirpaneZipfile.setSourcePath("c:\\HB15\\");
            dirpaneZipfile.setShouldUninstall(true);
            dirpaneZipfile.setDestinationName("ExtDirpane.jar");
            // The shortcut folder uses a different destination code from installFolder, which
            // keeps the shortcut apart from the installed files in the visual tree.
            shortcutFolder.setDestinationFolder(158);
            shortcutFolder.setUnixPermissions("775");
            shortcutFolder.setOverrideUnixPermissions(false);
            shortcutFolder.setShouldUninstall(true);
            // The shortcut targets the launcher object itself, not a path; its working directory
            // and arguments are set to empty strings.
            createShortcut.setTargetAction(makeExecutable);
            createShortcut.setUnixPermissions("777");
            createShortcut.setWorkingDir("");
            createShortcut.setOverrideUnixPermissions(false);
            createShortcut.setShouldUninstall(true);
            createShortcut.setArgs("");
            createShortcut.setExternalID("CreateShortcut.15");
            // Screen titles and texts are set per step; only some steps also get display text.
            intro.setEnabled(true);
            intro.setTitle("Introduction");
            intro.setDisplayText("InstallAnywhere will guide you through the installation of your application.\n\nUse the \"Next\" button to proceed to the next screen. If you want to change something in a previous screen, click the \"Previous\" button. You may quit the installer at any time by clicking the \"Exit Install\" button.");
            intro.setExternalID("Intro.5");
            // The license file is read from a folder plus file name, and the agreement is
            // pre-selected by default.
            licenseAgr.setPath("C:\\jif\\");
            licenseAgr.setAgreeWithLicenseByDefault(true);
            licenseAgr.setEnabled(true);
            licenseAgr.setTitle("License Agreement");
            licenseAgr.setFileName("license.html");
            licenseAgr.setExternalID("LicenseAgr.6");
            // This step is constructed, titled and added to the visual tree, but disabled.
            importantNote.setEnabled(false);
            importantNote.setTitle("Important Information");
            importantNote.setExternalID("ImportantNote.7");
            chooseInstallFolder.setEnabled(true);
            chooseInstallFolder.setTitle("Choose Install Folder");
            chooseInstallFolder.setExternalID("InstallDir.8");
            shortcutLoc.setOs2Title("Choose Shadow Location");
            // Shortcut-location titles are given per platform, yet the step itself is disabled.
            shortcutLoc.setEnabled(false);
            shortcutLoc.setSolarisTitle("Choose Link Location");
            shortcutLoc.setTitle("Choose Shortcut Location");
            shortcutLoc.setWin32Title("Choose Shortcut Location");
            shortcutLoc.setMacOSTitle("Choose Alias Location");
            shortcutLoc.setExternalID("ShortcutLoc.9");
            // The VM chooser is enabled, but the user gets no choice; JRE and JDK are accepted and
            // the Microsoft VM is not.
            chooseJavaVM.setEnabled(true);
            chooseJavaVM.setUserHasVMChoice(false);
            chooseJavaVM.setTitle("Choose Java Virtual Machine");
            chooseJavaVM.setCanUseJRE(true);
            chooseJavaVM.setCanUseMicrosoft(false);
            chooseJavaVM.setCanUseJDK(true);
            chooseJavaVM.setExternalID("ChooseJavaVM.10");
            // Disabled, consistent with the single install set and customization being off.
            chooseInstallSet.setEnabled(false);
            chooseInstallSet.setTitle("Choose Install Set");
            chooseInstallSet.setExternalID("ChooseInstallSet.11");
            // Billboards are shown for at least 2 time units each under strategy 0; the step title
            // is the product name, and no external ID is set.
            installProgress.setEnabled(true);
            installProgress.setTitle("Guiffy");
            installProgress.setMinTimePerBillboard(2);
            installProgress.setBillboardStrategy(0);
            installComplete.setEnabled(true);
            installComplete.setTitle("Install Complete");
            installComplete.setDisplayText("Congratulations! The installation is\ncomplete. Press \"Done\" to quit\nthe installer.");
            installComplete.setExternalID("InstallComplete.12");
            // The billboard image comes from the same resource folder as the splash screen and the
            // installer icons.
            billboard.setImagePath("com/zerog/ia/installer/images/");
            billboard.setImageName("BillboardGen.jpg");
            billboard.setExternalID("Billboard.13");
            // Two separate trees are built. In the visual tree the file actions hang under
            // installFolder and the shortcut under shortcutFolder, and none of those actions sets a
            // destination folder of its own. The install tree runs installer, installSet,
            // installBundle, then the pieces. Each file action and the billboard appear in both
            // trees; installFolder and shortcutFolder appear only in the visual one.
            installer.addVisualChild(installSet);
            installer.addVisualChild(installBundle);
            installer.addVisualChild(installFolder);
            installer.addVisualChild(shortcutFolder);
            installer.addVisualChild(intro);
            installer.addVisualChild(licenseAgr);
            installer.addVisualChild(importantNote);
            installer.addVisualChild(chooseInstallFolder);
            installer.addVisualChild(shortcutLoc);
            installer.addVisualChild(chooseJavaVM);
            installer.addVisualChild(chooseInstallSet);
            installer.addVisualChild(installProgress);
            installer.addVisualChild(installComplete);
            installer.addVisualChild(billboard);
            // Visual order under installFolder: launcher first, then the four directories and the
            // archives and file interleaved, matching the order in which the objects were created.
            installFolder.addVisualChild(makeExecutable);
            installFolder.addVisualChild(buttonIconsDirectory);
            installFolder.addVisualChild(imagesDirectory);
            installFolder.addVisualChild(helpDirectory);
            installFolder.addVisualChild(guiffyZipfile);
            installFolder.addVisualChild(infoFile);
            installFolder.addVisualChild(javaHelpZipfile);
            installFolder.addVisualChild(resourcesDirectory);
            installFolder.addVisualChild(dirpaneZipfile);
            // The shortcut is the only child of shortcutFolder.
            shortcutFolder.addVisualChild(createShortcut);
            // The install tree is a single chain, installer to set to bundle, with every payload
            // action hung directly under the bundle.
            installer.addInstallChild(installSet);
            installSet.addInstallChild(installBundle);
            // The billboard is the first install child of the bundle, ahead of the launcher,
            // shortcut and copied files.
            installBundle.addInstallChild(billboard);
            installBundle.addInstallChild(makeExecutable);
            installBundle.addInstallChild(createShortcut);
            installBundle.addInstallChild(buttonIconsDirectory);
            installBundle.addInstallChild(imagesDirectory);
            installBundle.addInstallChild(helpDirectory);
            installBundle.addInstallChild(guiffyZipfile);
            installBundle.addInstallChild(infoFile);
            installBundle.addInstallChild(javaHelpZipfile);
            installBundle.addInstallChild(resourcesDirectory);
            installBundle.addInstallChild(dirpaneZipfile);
            // First progress step, taken once both trees are complete and before any directory
            // contents are restored.
            ProgressMonitor.updateScriptIncrement();


            // Only the four InstallDirectory actions have their contents restored, each followed
            // by its own progress step; the archives and the HTML file are not restored here.
            buttonIconsDirectory.restoreContents();
            ProgressMonitor.updateScriptIncrement();


            imagesDirectory.restoreContents();
            ProgressMonitor.updateScriptIncrement();


            helpDirectory.restoreContents();
            ProgressMonitor.updateScriptIncrement();


            resourcesDirectory.restoreContents();
            ProgressMonitor.updateScriptIncrement();

            installer.setAuthorization(new byte[]{/* authorization key placeholder */});
            // With the static fields as given, this produces the string "2.5.4 Express Build 477".
            Installer.setScriptBuildInfo(scriptVersion + " Build 477");
            // Sets the external property loader's ID to 15, the same number as the highest
            // external ID suffix set above.
            installer.getExternalPropertyLoader().setID(15);

            // The fully linked root is returned; callers reach every other object through its two
            // trees.
            return installer;
        } catch (Throwable e) {
            // The message and stack trace go to standard output and standard error, and the method
            // then returns null instead of rethrowing.
            System.out.println("Error or exception in the Script: ");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three version parts are public and mutable, but scriptVersion is built from them only
     * once, during class initialization.
     */
    public static int majorVersion = 2;
    public static int minorVersion = 5;
    public static int revisionVersion = 4;
    /**
     * Static fields are initialized in textual order, so the three parts above are already set
     * here; 2, 5 and 4 give "2.5.4 Express".
     */
    public static String scriptVersion = majorVersion + "." + minorVersion + "." + revisionVersion + " Express";
    /**
     * Passed to the progress monitor at the start of loadScript as the script's total increment
     * count.
     */
    public static int numIncrements = 11;
    /**
     * Identifier handed to the progress monitor together with the increment count before any
     * object is built.
     */
    public static String scriptID = "Z2201UMUMDT28";
}
