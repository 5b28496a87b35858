// Stand-in for the line-level coverage library's DefaultCoverageService (outside product, not on any registry): only the members this program calls.
// It keeps the workspace's coverage launches in a launch store folder ({@code <group>/<name>.coveragedata} files and
// {@code <group>/<name>} result folders), holds the launches added from elsewhere, and tells its listeners of changes.
package com.ibm.rational.llc.internal.core.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.core.service.CoverageServiceEvent;
import com.ibm.rational.llc.core.service.ICoverageDataProvider;
import com.ibm.rational.llc.core.service.ICoverageService;
import com.ibm.rational.llc.core.service.ICoverageServiceListener;
import com.ibm.rational.llc.internal.core.launch.DefaultCoverageServiceLaunch;

public class DefaultCoverageService implements ICoverageService {

	/** Event types sent to the listeners. */
	public static final int LAUNCH_ADDED = 4;
	public static final int LAUNCH_REMOVED = 5;
	public static final int LAUNCH_CHANGED = 7;
	public static final int ACTIVE_LAUNCH_CHANGED = 10;

	/** The system property that names the launch store folder; else it is under the workspace's metadata. */
	public static final String LAUNCH_STORE_PROPERTY = "com.ibm.rational.llc.launchStore"; //$NON-NLS-1$

	/** The extension of a coverage data file in the launch store. */
	public static final String DATA_EXTENSION = ".coveragedata"; //$NON-NLS-1$

	private static final DefaultCoverageService INSTANCE = new DefaultCoverageService();

	private final List<ICoverageServiceListener> fListeners = new CopyOnWriteArrayList<ICoverageServiceListener>();
	private final List<CoverageLaunch> fExternalLaunches = new CopyOnWriteArrayList<CoverageLaunch>();
	private final ICoverageDataProvider fProvider = store -> store.fetchInfo().getLastModified();
	private CoverageLaunch fActiveLaunch;
	private boolean fMigrationMuted;

	public static DefaultCoverageService getInstance() {
		return INSTANCE;
	}

	/** The launch store: the folder the system property names, else {@code .metadata/.plugins/com.ibm.rational.llc.core/launches} of the workspace. */
	public static IFileStore getLaunchStoreLocation() {
		String location = System.getProperty(LAUNCH_STORE_PROPERTY);
		if (location == null) {
			IPath root;
			try {
				root = ResourcesPlugin.getWorkspace().getRoot().getLocation();
			} catch (IllegalStateException e) {
				root = new Path(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
			}
			location = root.append(".metadata/.plugins/com.ibm.rational.llc.core/launches").toOSString(); //$NON-NLS-1$
		}
		return EFS.getLocalFileSystem().getStore(new Path(location));
	}

	@Override
	public ICoverageDataProvider getProvider() {
		return fProvider;
	}

	@Override
	public void addServiceListener(ICoverageServiceListener listener) {
		if (!fListeners.contains(listener))
			fListeners.add(listener);
	}

	@Override
	public void removeServiceListener(ICoverageServiceListener listener) {
		fListeners.remove(listener);
	}

	/** Tells each listener of a change. */
	public void fireEvent(int type, Object source) {
		CoverageServiceEvent event = new CoverageServiceEvent(type, source);
		for (ICoverageServiceListener listener : fListeners)
			listener.coverageNotification(event);
	}

	/** The launches in the launch store, then the ones added from elsewhere, oldest first. */
	@Override
	public CoverageLaunch[] getLaunches(IProgressMonitor monitor) throws CoreException {
		List<CoverageLaunch> launches = new ArrayList<CoverageLaunch>();
		File store = getLaunchStoreLocation().toLocalFile(EFS.NONE, monitor);
		File[] groups = store == null ? null : store.listFiles(File::isDirectory);
		if (groups != null) {
			Arrays.sort(groups);
			for (File group : groups) {
				File[] entries = group.listFiles(f -> f.isDirectory() || f.getName().endsWith(DATA_EXTENSION));
				if (entries == null)
					continue;
				Arrays.sort(entries);
				for (File entry : entries)
					launches.add(findOrCreate(entry));
			}
		}
		for (CoverageLaunch launch : fExternalLaunches)
			if (!launches.contains(launch))
				launches.add(launch);
		CoverageLaunch[] result = launches.toArray(new CoverageLaunch[launches.size()]);
		Arrays.sort(result);
		return result;
	}

	private CoverageLaunch findOrCreate(File entry) {
		String path = entry.getAbsolutePath();
		if (fActiveLaunch != null && path.equals(fActiveLaunch.getBackingStore()))
			return fActiveLaunch;
		for (CoverageLaunch launch : fExternalLaunches)
			if (path.equals(launch.getBackingStore()))
				return launch;
		return new DefaultCoverageServiceLaunch(EFS.getLocalFileSystem().getStore(new Path(path)));
	}

	/**
	 * The active launch: the one set last, else the newest launch; when there is none and create
	 * is true, a new launch in the launch store named after the time.
	 */
	@Override
	public CoverageLaunch getLaunch(IProgressMonitor monitor, boolean create) throws CoreException {
		if (fActiveLaunch != null)
			return fActiveLaunch;
		CoverageLaunch[] launches = getLaunches(monitor);
		if (launches.length > 0)
			return launches[launches.length - 1];
		if (!create)
			return null;
		String name = "launch_" + System.currentTimeMillis(); //$NON-NLS-1$
		setLaunch(new DefaultCoverageServiceLaunch(getLaunchStoreLocation().getChild(name).getChild(name + DATA_EXTENSION)), monitor);
		return fActiveLaunch;
	}

	/** Makes a launch the active one. */
	public void setLaunch(CoverageLaunch launch, IProgressMonitor monitor) {
		fActiveLaunch = launch;
		fireEvent(ACTIVE_LAUNCH_CHANGED, launch);
	}

	/** Adds a launch whose data lies outside the launch store; a launch without data is refused. */
	@Override
	public void addExternalLaunch(CoverageLaunch launch, IProgressMonitor monitor) throws CoreException {
		if (launch == null)
			return;
		if (launch.getBackingStore() == null || !new File(launch.getBackingStore()).exists())
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.llc.core", "No coverage data at " + launch.getBackingStore())); //$NON-NLS-1$ //$NON-NLS-2$
		for (CoverageLaunch known : fExternalLaunches)
			if (known == launch || (known.getBackingStore() != null && known.getBackingStore().equals(launch.getBackingStore())))
				return;
		fExternalLaunches.add(launch);
		fireEvent(LAUNCH_ADDED, launch);
	}

	/** Removes a launch from the service (its files stay). */
	public void removeLaunch(CoverageLaunch launch) {
		fExternalLaunches.remove(launch);
		if (fActiveLaunch == launch)
			fActiveLaunch = null;
		fireEvent(LAUNCH_REMOVED, launch);
	}

	/** Stops asking to migrate launches of an older store (event type 35). */
	@Override
	public void muteMigration() {
		fMigrationMuted = true;
	}

	public boolean isMigrationMuted() {
		return fMigrationMuted;
	}

	/**
	 * Tells the listeners (event type 35) of launches in an older store, unless muted, so that they
	 * can ask to migrate them.
	 */
	public void offerMigration(String[] oldLaunches) {
		if (!fMigrationMuted && oldLaunches != null && oldLaunches.length > 0)
			fireEvent(35, oldLaunches);
	}

	/** Copies launches of an older store into the launch store, under a group named "migrated". */
	@Override
	public void migrateCoverageLaunch(String[] oldLaunches, IProgressMonitor monitor) throws CoreException, IOException {
		File target = new File(getLaunchStoreLocation().toLocalFile(EFS.NONE, monitor), "migrated"); //$NON-NLS-1$
		if (!target.isDirectory() && !target.mkdirs())
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.llc.core", "Cannot create " + target)); //$NON-NLS-1$ //$NON-NLS-2$
		for (String old : oldLaunches) {
			File from = new File(old);
			if (!from.isFile())
				continue;
			String name = from.getName().endsWith(DATA_EXTENSION) ? from.getName() : from.getName() + DATA_EXTENSION;
			File to = new File(target, name);
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			fireEvent(LAUNCH_ADDED, new DefaultCoverageServiceLaunch(EFS.getLocalFileSystem().getStore(new Path(to.getAbsolutePath()))));
		}
	}
}
