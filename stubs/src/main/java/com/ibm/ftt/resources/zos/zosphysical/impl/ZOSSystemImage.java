// Stand-in for the remote-system tools' ZOSSystemImage (outside product, not on any registry): a z/OS system kept in a local folder.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.debug.engine.StandInEngine;
import com.ibm.ftt.debug.ui.util.LaunchDelegateUtils;

import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * A z/OS system standing in a local folder: partitioned data set members are the files
 * {@code <root>/<DATA.SET.NAME>/<MEMBER>}, and a submitted job is written to
 * {@code <root>/JES/<jobid>.jcl}, the job ids numbered JOB00001 upwards. Systems are known by
 * connection name once {@link #register(ZOSSystemImage) registered}; the folders under the host root
 * are registered when the systems are listed or looked up. The system of a z/OS connection of the
 * Remote System Explorer is the folder named as the connection, connected through the connection.
 */
public class ZOSSystemImage implements IZOSSystemImage {

	/** The system type of MVS images in the physical system registry. */
	private static final int MVS = 2;

	private final String fName;
	private final String fIpAddress;
	private final String fUserId;
	private final File fRoot;
	private boolean fConnected;
	/** The subsystem of the connection whose system this is, or null for a host folder alone. */
	private org.eclipse.rse.core.subsystems.ISubSystem fSubSystem;

	public ZOSSystemImage(String name, String ipAddress, String userId, File root) {
		fName = name;
		fIpAddress = ipAddress;
		fUserId = userId;
		fRoot = root;
	}

	/** The system of the subsystem's z/OS connection: the folder named as the connection, reached at its host name. */
	public ZOSSystemImage(org.eclipse.rse.core.subsystems.ISubSystem subSystem) {
		this(subSystem.getHost().getAliasName(), subSystem.getHost().getHostName(), null, folder(subSystem.getHost().getAliasName()));
		fSubSystem = subSystem;
	}

	/** @return the folder of the named system under {@code com.ibm.ftt.zos.host.root} (default {@code ~/.zos-hosts}) */
	public static File folder(String name) {
		return new File(System.getProperty("com.ibm.ftt.zos.host.root", System.getProperty("user.home") + "/.zos-hosts"), name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Makes a system known by its connection name, in the physical system registry. */
	public static void register(ZOSSystemImage system) {
		unregister(system.getName());
		PhysicalSystemRegistryFactory.getSingleton().addSystem(MVS, system);
	}

	public static void unregister(String name) {
		ZOSSystemImage system = registered(name);
		if (system != null)
			PhysicalSystemRegistryFactory.getSingleton().removeSystem(MVS, system);
	}

	/**
	 * Registers each folder under {@code com.ibm.ftt.zos.host.root} (default {@code ~/.zos-hosts}) not yet
	 * known as the system named after it, with this machine's user.
	 */
	private static void registerHostFolders() {
		File[] folders = folder("").listFiles(File::isDirectory); //$NON-NLS-1$
		if (folders != null)
			for (File folder : folders)
				if (registered(folder.getName()) == null)
					PhysicalSystemRegistryFactory.getSingleton().addSystem(MVS,
							new ZOSSystemImage(folder.getName(), "localhost", System.getProperty("user.name"), folder)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the names of the registered systems and the host folders, sorted */
	public static String[] getNames() {
		registerHostFolders();
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		for (Object system : PhysicalSystemRegistryFactory.getSingleton().getSystems(MVS))
			if (system instanceof ZOSSystemImage)
				names.add(((ZOSSystemImage) system).getName());
		return names.toArray(new String[0]);
	}

	/** @return the system registered under the connection name (the host folders included), or null */
	public static ZOSSystemImage find(String name) {
		registerHostFolders();
		return registered(name);
	}

	private static ZOSSystemImage registered(String name) {
		for (Object system : PhysicalSystemRegistryFactory.getSingleton().getSystems(MVS))
			if (system instanceof ZOSSystemImage && ((ZOSSystemImage) system).getName().equals(name))
				return (ZOSSystemImage) system;
		return null;
	}

	@Override
	public String getName() {
		return fName;
	}

	@Override
	public String getIpAddress() {
		return fIpAddress;
	}

	@Override
	public String getUserId() {
		if (fSubSystem != null)
			return isConnected() ? fSubSystem.getConnectorService().getUserId() : null;
		return fConnected ? fUserId : null;
	}

	@Override
	public boolean isConnected() {
		return fSubSystem != null ? fSubSystem.isConnected() : fConnected;
	}

	/** Connects; the system of a connection connects through the connection (which signs on and checks the folder). */
	@Override
	public void connect() throws Exception {
		if (fSubSystem != null) {
			fSubSystem.getConnectorService().connect(null);
			return;
		}
		if (!fRoot.isDirectory())
			throw new IOException("System folder not found: " + fRoot); //$NON-NLS-1$
		fConnected = true;
	}

	public void disconnect() {
		if (fSubSystem != null) {
			try {
				fSubSystem.getConnectorService().disconnect(null);
			} catch (Exception e) {
				// the connection keeps its state
			}
		}
		fConnected = false;
	}

	/** @return the subsystem of the system's connection, or this system when it is a host folder alone */
	@Override
	public Object getSystemImplementation() {
		return fSubSystem != null ? fSubSystem : this;
	}

	/** @return whether the partitioned data set exists */
	public boolean dataSetExists(String dataSetName) {
		return dataSetName != null && !dataSetName.isEmpty() && new File(fRoot, dataSetName.trim().toUpperCase()).isDirectory();
	}

	@Override
	public IZOSDataSetMember findMember(String qualifiedName) {
		if (qualifiedName == null)
			return null;
		String name = qualifiedName.trim().toUpperCase();
		int open = name.indexOf('(');
		if (open <= 0 || !name.endsWith(")")) //$NON-NLS-1$
			return null;
		final String dataSet = name.substring(0, open);
		final String member = name.substring(open + 1, name.length() - 1);
		final File file = new File(new File(fRoot, dataSet), member);
		if (!file.isFile())
			return null;
		return new IZOSDataSetMember() {
			@Override
			public String getName() {
				return member;
			}

			@Override
			public IZOSSystemImage getSystem() {
				return ZOSSystemImage.this;
			}

			@Override
			public String getQualifiedName() {
				return dataSet + '(' + member + ')';
			}

			@Override
			public String getContents() throws IOException {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
		};
	}

	/** @return the catalog of the system: the data sets of its folder */
	@Override
	public ZOSResource getRoot() {
		return new ZOSCatalog(this, fRoot);
	}

	/**
	 * @return the remote file subsystem of the system: none, the stand-in system keeps its files in
	 *         a local folder
	 */
	public org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem getFileSubSystem(IZOSSystemImage system) {
		return null;
	}

	/** @return the file of a submitted job, or null when there is no such job */
	public File getJobFile(String jobId) {
		File file = new File(new File(fRoot, "JES"), jobId + ".jcl"); //$NON-NLS-1$ //$NON-NLS-2$
		return file.isFile() ? file : null;
	}

	@Override
	public synchronized String submit(String jcl) throws IOException {
		if (!isConnected())
			throw new IOException("Not connected: " + fName); //$NON-NLS-1$
		File jes = new File(fRoot, "JES"); //$NON-NLS-1$
		if (!jes.isDirectory() && !jes.mkdirs())
			throw new IOException("Cannot create " + jes); //$NON-NLS-1$
		String[] jobs = jes.list();
		String jobId = String.format("JOB%05d", Integer.valueOf(jobs == null ? 1 : jobs.length + 1)); //$NON-NLS-1$
		Files.write(new File(jes, jobId + ".jcl").toPath(), jcl.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		runDebugSteps(jcl, LaunchDelegateUtils.takeKey(this));
		return jobId;
	}

	/**
	 * Runs the steps of a job whose CEEOPTS ask for the debugger ({@code TEST(...,TCPIP&host%port...)}):
	 * each such step's program runs under the stand-in debug engine, which connects to that address
	 * with the session key of the launch that submitted the job. The program's source is its member
	 * in the step's EQADEBUG data sets, if there is one.
	 */
	void runDebugSteps(String jcl, int key) {
		String program = null, address = null;
		java.util.List<String> sourceDataSets = new java.util.ArrayList<String>();
		String dd = null;
		for (String line : (jcl + "\n//").split("\\r?\\n")) { //$NON-NLS-1$ //$NON-NLS-2$
			Matcher exec = EXEC_PGM.matcher(line);
			if (exec.find() || line.equals("//")) { //$NON-NLS-1$
				startEngine(program, address, sourceDataSets, key);
				program = exec.find(0) ? exec.group(1) : null;
				address = null;
				sourceDataSets.clear();
				dd = null;
				continue;
			}
			Matcher ddName = DD_NAME.matcher(line);
			if (ddName.find())
				dd = ddName.group(1).isEmpty() ? dd : ddName.group(1);
			Matcher test = TEST_TCPIP.matcher(line);
			if (test.find() && !line.startsWith("//")) //$NON-NLS-1$
				address = test.group(1) + ':' + test.group(2);
			Matcher dsn = DSN.matcher(line);
			if ("EQADEBUG".equals(dd) && dsn.find()) //$NON-NLS-1$
				sourceDataSets.add(dsn.group(1));
		}
	}

	private static final Pattern EXEC_PGM = Pattern.compile("^//\\S*\\s+EXEC\\s+PGM=([A-Z0-9$#@]+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern DD_NAME = Pattern.compile("^//(\\S*)\\s+DD\\s"); //$NON-NLS-1$
	private static final Pattern TEST_TCPIP = Pattern.compile("TEST\\(.*TCPIP&([^%,)]+)%(\\d+)"); //$NON-NLS-1$
	private static final Pattern DSN = Pattern.compile("DSN=([A-Z0-9$#@.]+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private void startEngine(String program, String address, java.util.List<String> sourceDataSets, int key) {
		if (program == null || address == null)
			return;
		java.util.List<String> args = new java.util.ArrayList<String>();
		args.add("-qhost=" + address); //$NON-NLS-1$
		args.add("-qzos"); //$NON-NLS-1$
		if (key > 0)
			args.add("-startupKey=" + key); //$NON-NLS-1$
		for (String dataSet : sourceDataSets) {
			File source = new File(new File(fRoot, dataSet.toUpperCase()), program.toUpperCase());
			if (source.isFile()) {
				args.add(source.getPath());
				break;
			}
		}
		final String[] engineArgs = args.toArray(new String[0]);
		Thread engine = new Thread(() -> {
			try {
				StandInEngine.main(engineArgs);
			} catch (Exception e) {
				System.err.println(program + ": " + e); //$NON-NLS-1$
			}
		}, "z/OS job " + program); //$NON-NLS-1$
		engine.setDaemon(true);
		engine.start();
	}
}
