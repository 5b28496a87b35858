package com.ibm.debug.pdt.idz.launches.migration.internal;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileNameUtils;
import com.ibm.debug.pdt.ui.profile.internal.migration.IDebugProfileMigrator;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.ICCInfoProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationMigrationDelegate;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Base for converting launch configurations of one launch type into debug profiles, either from
 * this workspace or from another workspace's import directory. One instance holds the list of
 * collected configurations and the count migrated.
 */
abstract class AbstractApplicationLaunchMigrationDelegate
implements ILaunchConfigurationMigrationDelegate, IDebugProfileMigrator, ApplicationLaunchConstants {
    protected static final String PLUGIN_ID = "com.ibm.debug.pdt.idz.launches.migration"; //$NON-NLS-1$

    protected static final String WILDCARD = "*"; //$NON-NLS-1$

    /**
     * With this name a new project for importing debug launch configurations is created.
     */
    private static final String IMPORT_DIR = "DebugProfilesTemp"; //$NON-NLS-1$
    /**
     * Null means "not collected yet"; the count methods fill it on first call and
     * setImportDirectory resets it to null. Migration and import share this one list.
     */
    private List<ILaunchConfiguration> fProfiles = null;
    /**
     * Counts every saved profile, including those logged as having missing information.
     */
    private int fMigratedProfiles = 0;
    protected String fImportDirectory;

    /**
     * Pass if it is not already migrated
     *
     * @param candidate the candidate to check
     * @return <code>true</code> if this delegate can handle migrating this launch configuration, and <code>false</code>
     * otherwise
     * @exception CoreException if unable to perform the check
     * @see org.eclipse.debug.core.ILaunchConfigurationMigrationDelegate#isCandidate(org.eclipse.debug.core.ILaunchConfiguration)
     */
    @Override
    public boolean isCandidate(ILaunchConfiguration candidate) throws CoreException {
        // A configuration already marked MIGRATED_ZPROFILES is skipped, so running the migration
        // again does not create duplicate profiles.
        return candidate.getType() != null && candidate.getType().getIdentifier().equals(getLaunchTypeId())
                && candidate.exists() && !candidate.getAttribute("MIGRATED_ZPROFILES", false); //$NON-NLS-1$
    }

    /**
     * Return the id of the launch configuration type that the migration applies to
     *
     * @return id of launch configuration type
     */
    protected abstract String getLaunchTypeId();

    /**
     * Migrates the launch configuration to a new {@link DebugProfile}. The source configuration is marked as
     * migrated, or deleted when it is an imported copy.
     *
     * @param candidate the candidate to migrate
     * @exception CoreException if unable to perform the migration
     * @see org.eclipse.debug.core.ILaunchConfigurationMigrationDelegate#migrate(org.eclipse.debug.core.ILaunchConfiguration)
     */
    @Override
    public void migrate(ILaunchConfiguration candidate) throws CoreException {
        // Serializes concurrent migrate calls on the same configuration object, so it is not
        // converted twice at once.
        synchronized (candidate) {
            try {
                // Imported configurations are temporary copies in the hidden import project and
                // are deleted after conversion, not marked.
                boolean isImport = (fImportDirectory != null);
                // skip if it no longer exists, unless importing
                if (!candidate.exists() && !isImport) {
                    return;
                }

                // create profile
                DebugProfile profile = createProfile(ensureUniqueName(candidate.getName()));

                // check for connection name
                if (candidate.hasAttribute("com.ibm.ftt.debug.remotemvsconnectionname")) { //$NON-NLS-1$
                    profile.setConnectionName(candidate.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", "")); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // add modules
                addModules(profile, candidate);

                // check for code coverage
                ICCInfoProvider provider = CCLaunchUtils.getCCInfoProvider();
                // A null result means the configuration has no code coverage settings, and the
                // profile keeps its defaults.
                DebugProfile.CodeCoverageOptions ccOptions = provider.getCodeCoverageOptions(candidate);
                if (ccOptions != null) {
                    profile.setCodeCoverageOptions(ccOptions);
                }

                // check for debugger options
                DebugProfile.DebuggerOptions debuggerOptions = null;
                // Debugger options are created if any one of these attributes is present. Missing
                // levels then default to TEST, ALL and PROMPT, and missing data set names default
                // to empty strings.
                if (candidate.hasAttribute("com.ibm.ftt.debug.testoption") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.testlevel") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.promptlevel") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.trace") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.commandsfile") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.eqaoptsfile") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.langenvoptions") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.preferencefile")) { //$NON-NLS-1$
                    String testLevel = candidate.getAttribute("com.ibm.ftt.debug.testoption", "TEST"); //$NON-NLS-1$ //$NON-NLS-2$
                    String errorLevel = candidate.getAttribute("com.ibm.ftt.debug.testlevel", "ALL"); //$NON-NLS-1$ //$NON-NLS-2$
                    String promptLevel = candidate.getAttribute("com.ibm.ftt.debug.promptlevel", "PROMPT"); //$NON-NLS-1$ //$NON-NLS-2$

                    debuggerOptions = new DebugProfile.DebuggerOptions(testLevel, errorLevel, promptLevel);
                    debuggerOptions.setCommandDataSet(candidate.getAttribute("com.ibm.ftt.debug.commandsfile", "")); //$NON-NLS-1$ //$NON-NLS-2$
                    debuggerOptions.setEqaOptsFile(candidate.getAttribute("com.ibm.ftt.debug.eqaoptsfile", "")); //$NON-NLS-1$ //$NON-NLS-2$
                    debuggerOptions.setLanguageEnvironmentOptions(candidate.getAttribute("com.ibm.ftt.debug.langenvoptions", "")); //$NON-NLS-1$ //$NON-NLS-2$
                    debuggerOptions.setPreferenceDataSet(candidate.getAttribute("com.ibm.ftt.debug.preferencefile", "")); //$NON-NLS-1$ //$NON-NLS-2$
                    profile.setDebuggerOptions(debuggerOptions);
                }

                // check for advanced connection options
                if (candidate.hasAttribute("com.ibm.ftt.debug.advanceduserid") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.workstationip") //$NON-NLS-1$
                        || candidate.hasAttribute("com.ibm.ftt.debug.port")) { //$NON-NLS-1$
                    // Any attribute that is absent becomes an empty string, so the options object
                    // is always fully populated.
                    String userID = candidate.getAttribute("com.ibm.ftt.debug.advanceduserid", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    String ip = candidate.getAttribute("com.ibm.ftt.debug.workstationip", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    String port = candidate.getAttribute("com.ibm.ftt.debug.port", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    DebugProfile.AdvancedConnectionOptions advancedConnectionOptions = new DebugProfile.AdvancedConnectionOptions(userID, ip, port);
                    profile.setAdvancedConnectionOptions(advancedConnectionOptions);
                }

                // settings on the launch type
                addLaunchTypeOptions(profile, candidate);

                // save changes to disk
                profile.save();

                // The source is marked or deleted only after the profile is saved. A CoreException
                // from either step reaches the catch below, and the profile is not counted.
                if (!isImport) {
                    // set migration attribute on candidate
                    ILaunchConfigurationWorkingCopy copy = candidate.getWorkingCopy();
                    // This marker is what isCandidate checks to exclude the configuration on later
                    // runs.
                    copy.setAttribute("MIGRATED_ZPROFILES", true); //$NON-NLS-1$
                    copy.doSave();
                } else {
                    // delete the imported copy
                    candidate.delete();
                }

                // The count grows even when isValid is false. The two log messages distinguish a
                // complete migration from one with missing information.
                fMigratedProfiles++;

                if (profile.isValid()) {
                    LogUtil.log(IStatus.INFO, String.format(
                            "Debug launch configuration '%s' of type '%s' is successfully migrated to a z/OS Debugger profile(%s).", //$NON-NLS-1$
                            candidate.getName(), getLaunchTypeId(), profile.getName()), PLUGIN_ID);
                } else {
                    LogUtil.log(IStatus.INFO, String.format(
                            "Debug launch configuration '%s' of type '%s' is migrated to a z/OS Debugger profile(%s) with missing information.", //$NON-NLS-1$
                            candidate.getName(), getLaunchTypeId(), profile.getName()), PLUGIN_ID);
                }
            } catch (CoreException e) {
                // The failure is logged here and then rethrown, so callers decide whether to
                // continue with the next configuration.
                LogUtil.log(IStatus.ERROR, String.format(
                        "Debug launch configuration '%s' of type '%s' failed to be migrated to a z/OS Debugger profile.", //$NON-NLS-1$
                        candidate.getName(), getLaunchTypeId()), PLUGIN_ID);
                throw e;
            }
        }
    }

    /**
     * Generates a unique and valid name for a launch configuration
     *
     * @param name the original name
     * @return the name cut to 25 characters and made unique
     */
    private String ensureUniqueName(String name) {
        // Profile names are cut to 25 characters. For example, a 30-character name keeps its first
        // 25 characters.
        if (name.length() > 25) // fixed length of 25 characters
        {
            name = name.substring(0, 25);
        }

        // If the cut name already exists, DebugProfileNameUtils supplies an alternative name.
        if (DebugProfileNameUtils.isNameInUse(name)) // ensure unique name
        {
            name = DebugProfileNameUtils.generateNewName(name);
        }
        return name;
    }

    /**
     * Create a new {@link DebugProfile} for the specific type
     *
     * @param name
     * @return new debug profile instance
     */
    protected abstract DebugProfile createProfile(String name);

    /**
     * Assign type specific configuration options
     *
     * @param profile
     * @param candidate
     */
    protected abstract void addLaunchTypeOptions(DebugProfile profile, ILaunchConfiguration candidate)
            throws CoreException;

    /**
     * Assign any modules to the profile
     *
     * @param profile
     * @param candidate
     */
    protected abstract void addModules(DebugProfile profile, ILaunchConfiguration candidate) throws CoreException;

    /**
     * This method returns the number of launch configurations of the
     * given launch type that are still to be migrated.
     *
     * @return the number of launch configurations to migrate.
     */
    @Override
    public int getNumberOfProfilesToMigrate() {
        // Collects the configurations of this launch type from the current workspace once, then
        // caches them. A configuration whose check fails is logged and skipped rather than
        // aborting the scan.
        if (fProfiles == null) {
            fProfiles = new ArrayList<ILaunchConfiguration>();
            ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager()
                    .getLaunchConfigurationType(getLaunchTypeId());
            try {
                for (ILaunchConfiguration candidate : DebugPlugin.getDefault().getLaunchManager()
                        .getLaunchConfigurations(type)) {
                    try {
                        if (isCandidate(candidate)) {
                            fProfiles.add(candidate);
                        }
                    } catch (CoreException e) {
                        LogUtil.log(IStatus.ERROR, e.getMessage(), "com.ibm.debug.pdt.idz.launches.common", e); //$NON-NLS-1$
                    }
                }
            } catch (CoreException e) {
                LogUtil.log(IStatus.ERROR, e.getMessage(), "com.ibm.debug.pdt.idz.launches.common", e); //$NON-NLS-1$
            }
        }
        return fProfiles.size();
    }

    /**
     * This method runs the profile migration. Failures to migrate a
     * profile are logged.
     *
     * @param monitor
     *            progress monitor
     */
    @Override
    public void migrateProfiles(IProgressMonitor monitor) {
        // An exception escaping the loop is logged here. With catchException true, each CoreException
        // has already been logged per configuration.
        try {
            migrateProfile(monitor, true);
        } catch (Exception e) {
            LogUtil.log(IStatus.ERROR, e.getMessage(), "com.ibm.debug.pdt.idz.launches.common", e); //$NON-NLS-1$
        }
    }

    /**
     * Migrates each collected launch configuration.
     *
     * @param monitor progress monitor
     * @param catchException log failures instead of rethrowing them
     * @throws Exception
     */
    private void migrateProfile(IProgressMonitor monitor, boolean catchException) throws Exception {
        // If no count method ran first, this falls back to a workspace scan. Import therefore
        // depends on getNumberOfProfilesToImport having filled the list beforehand.
        if (fProfiles == null) {
            getNumberOfProfilesToMigrate();
        }
        for (ILaunchConfiguration profile : fProfiles) {
            try {
                migrate(profile);
            } catch (CoreException e) {
                // When catching, a failed configuration is logged and the loop continues with the
                // next one.
                if (!catchException) {
                    throw e;
                } else {
                    LogUtil.log(IStatus.ERROR, e.getMessage(), "com.ibm.debug.pdt.idz.launches.common", e); //$NON-NLS-1$
                }
            }

            // The monitor advances one unit per configuration whether or not it migrated. This
            // matches the count returned to the caller.
            monitor.worked(1);
        }
    }

    /**
     *
     * Number of debug profiles which were successfully migrated during the migration action.
     * @return number migrated launch configurations in a migration/import delegate.
     */
    @Override
    public int getNumberOfProfilesSuccessfullyMigrated() {
        return fMigratedProfiles;
    }

    /**
     * Sets the directory to import launch configurations from.
     *
     * @param dir the import directory
     */
    @Override
    public void setImportDirectory(String dir) {
        fImportDirectory = dir;
        // Clearing the cache makes the next count call rescan using the new directory.
        fProfiles = null;
    }

    /**
     * Copies the launch configurations of the import directory into the
     * workspace and returns the number of them of the given launch type.
     *
     * @return the number of launch configurations to import.
     * @throws Exception
     */
    @Override
    public int getNumberOfProfilesToImport() throws Exception {
        // Reads the launch files under <dir>/.metadata/.plugins/org.eclipse.debug.core/.launches
        // of the other workspace. If that path is missing or is not a directory, the count is 0.
        if (fProfiles == null) {
            fProfiles = new ArrayList<ILaunchConfiguration>();
            File launchConfigDir = new File(
                    fImportDirectory + File.separator + ".metadata" + File.separator + ".plugins" + File.separator //$NON-NLS-1$ //$NON-NLS-2$
                            + "org.eclipse.debug.core" + File.separator + ".launches"); //$NON-NLS-1$ //$NON-NLS-2$

            if (launchConfigDir.exists()) {
                if (launchConfigDir.isDirectory()) {
                    File[] launchConfigs = launchConfigDir.listFiles();

                    if (launchConfigs != null) {
                        // create import project
                        IProject parentImportDir = ResourcesPlugin.getWorkspace().getRoot().getProject(IMPORT_DIR);
                        // The project is created hidden only the first time; opening it is needed
                        // on every call before files can be added.
                        if (!parentImportDir.exists()) {
                            parentImportDir.create(new NullProgressMonitor());
                            parentImportDir.setHidden(true);
                        }
                        parentImportDir.open(new NullProgressMonitor());

                        // copy over launch files to workspace for import
                        for (File configFile : launchConfigs) {
                            // Every file in the directory is copied, but only configurations of
                            // this launch type are added to the list.
                            IFile wsFile = ResourcesPlugin.getWorkspace().getRoot().getProject(IMPORT_DIR)
                                    .getFile(new Path(configFile.getName()));
                            if (wsFile != null) {
                                copyFile(configFile, wsFile);
                                ILaunchConfiguration config = DebugPlugin.getDefault().getLaunchManager()
                                        .getLaunchConfiguration(wsFile);
                                try {
                                    if (config.getType().getIdentifier().equals(getLaunchTypeId())) {
                                        fProfiles.add(config);
                                    }
                                } catch (CoreException e) {
                                    LogUtil.log(IStatus.ERROR, e.getMessage(), "com.ibm.debug.pdt.idz.launches.common", e); //$NON-NLS-1$
                                }
                            }
                        }
                    }
                }
            }
        }

        return fProfiles.size();
    }

    /**
     * Copies the file.
     *
     * @param configFile file to copy
     * @param newFile new file to create from original file
     * @throws IOException
     * @throws CoreException
     */
    private void copyFile(File configFile, IFile newFile) throws IOException, CoreException {
        FileInputStream input = null;
        try {
            // delete file if it already exists in the workspace
            if (newFile.exists()) {
                // IFile.create fails when the resource already exists, so a file left from an
                // earlier import is removed first.
                newFile.delete(true, new NullProgressMonitor());
            }

            // create file with data from launch configuration
            input = new FileInputStream(configFile);
            // Passing true forces creation even if the workspace is out of sync with the file
            // system.
            newFile.create(input, true, new NullProgressMonitor());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                    // do Nothing
                }
            }
        }
    }

    @Override
    public void importProfiles(IProgressMonitor monitor) throws Exception {
        // Import uses the same path as migration. It relies on the list filled by
        // getNumberOfProfilesToImport and on fImportDirectory being set.
        migrateProfile(monitor, true);
    }

    /**
     *
     * Number of debug profiles which were successfully migrated during the migration action.
     * @return number migrated launch configurations in a migration/import delegate.
     */
    @Override
    public int getNumberOfProfilesSuccessfullyImported() {
        // Import and migration share one counter, so this reports the same value as
        // getNumberOfProfilesSuccessfullyMigrated.
        return getNumberOfProfilesSuccessfullyMigrated();
    }
}
