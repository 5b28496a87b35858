package com.ibm.debug.pdt.ui.profile.internal.migration;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileUtils;
import com.ibm.debug.pdt.profile.internal.persistence.DebugProfilePersistence;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the launch configuration migration delegates that turn launch configurations into debug
 * profiles. The delegates are the migration delegates of the registered launch configuration
 * types that are also {@link IDebugProfileMigrator}s.
 */
public class DebugProfileMigrationUtils {

	private static final String LAUNCH_TYPES_EXTENSION_POINT = "org.eclipse.debug.core.launchConfigurationTypes"; //$NON-NLS-1$
	private static final String MIGRATION_DELEGATE_ATTRIBUTE = "migrationDelegate"; //$NON-NLS-1$
	/** The stored profile type of IMS isolation profiles. */
	private static final String IMS_PROFILE_TYPE = "IMS"; //$NON-NLS-1$
	/** The field that older IMS isolation profiles were stored with. */
	private static final String IMS_DEPRECATED_FIELD = "fADFZCCServerInfo"; //$NON-NLS-1$
	private static final String PROFILE_TYPE_FIELD = "fType"; //$NON-NLS-1$

	private static List<IDebugProfileMigrator> fMigrators = null;

	/**
	 * @return the migrators of the registered launch configuration types, created once
	 */
	static synchronized List<IDebugProfileMigrator> getMigrators() {
		if (fMigrators == null) {
			fMigrators = new ArrayList<IDebugProfileMigrator>();
			IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(LAUNCH_TYPES_EXTENSION_POINT);
			for (IConfigurationElement element : elements) {
				if (element.getAttribute(MIGRATION_DELEGATE_ATTRIBUTE) == null) {
					continue;
				}
				try {
					Object delegate = element.createExecutableExtension(MIGRATION_DELEGATE_ATTRIBUTE);
					if (delegate instanceof IDebugProfileMigrator) {
						fMigrators.add((IDebugProfileMigrator) delegate);
					}
				} catch (CoreException e) {
					LogUtils.log(e);
				}
			}
		}
		return fMigrators;
	}

	/**
	 * @return the number of launch configurations of this workspace that are still to be migrated
	 */
	public static int getNumberOfProfilesToMigrate() {
		int count = 0;
		for (IDebugProfileMigrator migrator : getMigrators()) {
			count += migrator.getNumberOfProfilesToMigrate();
		}
		return count;
	}

	/**
	 * Migrates the launch configurations of this workspace in a background job, reporting progress
	 * to the monitor on the display thread, and tells the listener when done.
	 */
	public static void migrate(final IProgressMonitor monitor, final IDebugProfileMigrationListener listener) {
		final int total = getNumberOfProfilesToMigrate();
		Job job = new Job(ProfileLabels.MIGRATE_TITLE) {
			@Override
			protected IStatus run(IProgressMonitor jobMonitor) {
				IProgressMonitor uiMonitor = new DisplayThreadMonitor(monitor);
				uiMonitor.beginTask(ProfileLabels.MIGRATE_TITLE, total);
				int successful = 0;
				for (IDebugProfileMigrator migrator : getMigrators()) {
					migrator.migrateProfiles(uiMonitor);
					successful += migrator.getNumberOfProfilesSuccessfullyMigrated();
				}
				uiMonitor.done();
				if (listener != null) {
					listener.migrationComplete(total, successful);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Imports the launch configurations of another workspace as debug profiles.
	 *
	 * @param monitor progress monitor
	 * @param importLocation the directory of the other workspace
	 * @return the number of debug profiles made
	 */
	public static int migrateAndImport(IProgressMonitor monitor, String importLocation) throws Exception {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		List<IDebugProfileMigrator> migrators = getMigrators();
		try {
			int total = 0;
			for (IDebugProfileMigrator migrator : migrators) {
				migrator.setImportDirectory(importLocation);
				total += migrator.getNumberOfProfilesToImport();
			}
			monitor.beginTask(ProfileLabels.MIGRATE_TITLE, total);
			int imported = 0;
			for (IDebugProfileMigrator migrator : migrators) {
				if (monitor.isCanceled()) {
					break;
				}
				migrator.importProfiles(monitor);
				imported += migrator.getNumberOfProfilesSuccessfullyImported();
			}
			monitor.done();
			return imported;
		} finally {
			// back to migrating this workspace
			for (IDebugProfileMigrator migrator : migrators) {
				migrator.setImportDirectory(null);
			}
		}
	}

	/**
	 * @return the stored IMS isolation profiles that still carry the fields of the older format
	 */
	private static List<JsonObject> getIMSIsolationProfilesToMigrate() {
		List<JsonObject> result = new ArrayList<JsonObject>();
		JsonArray profiles = DebugProfilePersistence.retrieveProfileList();
		if (profiles != null) {
			for (JsonElement e : profiles) {
				if (e.isJsonObject()) {
					JsonObject o = e.getAsJsonObject();
					JsonElement type = o.get(PROFILE_TYPE_FIELD);
					if (type != null && IMS_PROFILE_TYPE.equals(type.getAsString()) && o.has(IMS_DEPRECATED_FIELD)) {
						result.add(o);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return the number of stored IMS isolation profiles still in the older format
	 */
	public static int getNumberOfIMSIsolationProfilesToMigrate() {
		return getIMSIsolationProfilesToMigrate().size();
	}

	/**
	 * Stores the IMS isolation profiles of the older format again without the fields that were
	 * dropped; each change is logged.
	 *
	 * @return the number of profiles migrated
	 */
	@SuppressWarnings("deprecation")
	public static int doIMSIsolationMigration() {
		int successful = 0;
		for (JsonObject profile : getIMSIsolationProfilesToMigrate()) {
			try {
				DebugProfileUtils.addLogForMigrationForIMSDepracatedFields(profile);
				profile.remove(IMS_DEPRECATED_FIELD);
				DebugProfilePersistence.saveProfile(profile.toString());
				successful++;
			} catch (RuntimeException e) {
				LogUtils.log(e);
			}
		}
		return successful;
	}

	/**
	 * Forwards progress to a monitor that lives on the display thread (a progress monitor part).
	 */
	private static final class DisplayThreadMonitor extends NullProgressMonitor {
		private final IProgressMonitor fTarget;

		DisplayThreadMonitor(IProgressMonitor target) {
			fTarget = target;
		}

		private void post(Runnable r) {
			if (fTarget == null) {
				return;
			}
			Display display = Display.getDefault();
			if (display.getThread() == Thread.currentThread()) {
				r.run();
			} else {
				display.asyncExec(r);
			}
		}

		@Override
		public void beginTask(final String name, final int totalWork) {
			post(() -> fTarget.beginTask(name, totalWork));
		}

		@Override
		public void worked(final int work) {
			post(() -> fTarget.worked(work));
		}

		@Override
		public void done() {
			post(() -> fTarget.done());
		}
	}
}
