// Stand-in for the remote-system tools' LaunchDelegateUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * Prepares the workbench side of a remote launch. A launch that debugs gets a new session key
 * under which the launch waits for the debug engine of the job; {@link #getLaunch(int)} gives the
 * launch back when the engine comes in with the key. A run launch needs no key.
 */
public class LaunchDelegateUtils {

	private static final AtomicInteger NEXT_KEY = new AtomicInteger(1);
	private static final Map<Integer, ILaunch> WAITING = new ConcurrentHashMap<Integer, ILaunch>();
	private static final Map<IZOSSystemImage, Integer> WAITING_ON = new ConcurrentHashMap<IZOSSystemImage, Integer>();

	/**
	 * @return the session keys of the launch: one key in a mode other than run, none in run mode
	 */
	public static int[] createDebugTarget(IZOSSystemImage connection, boolean useIntegratedDebugger,
			ILaunchConfiguration configuration, String mode, ILaunch launch, Object ccProperties) {
		if (ILaunchManager.RUN_MODE.equals(mode))
			return new int[0];
		int key = NEXT_KEY.getAndIncrement();
		WAITING.put(Integer.valueOf(key), launch);
		if (connection != null)
			WAITING_ON.put(connection, Integer.valueOf(key));
		return new int[] { key };
	}

	/** @return the session key of the latest launch that waits for a job of the system, or -1; the key is used once */
	public static int takeKey(IZOSSystemImage system) {
		Integer key = WAITING_ON.remove(system);
		return key == null ? -1 : key.intValue();
	}

	/** @return the launch waiting under the session key, or null; the key is used once */
	public static ILaunch getLaunch(int key) {
		return WAITING.remove(Integer.valueOf(key));
	}

	/**
	 * Submits the JCL of the file to the system.
	 *
	 * @return the job id
	 */
	protected static String doSubmit(IZOSSystemImage connection, String filePath) throws CoreException {
		try {
			String jcl = new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
			return connection.submit(jcl);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.debug.ui", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	/**
	 * @return whether the generated JCL compiles the resource before it runs: yes unless the launch
	 *         says otherwise in its {@code COMPILE} attribute
	 */
	protected static boolean needsCompile(ILaunchConfiguration configuration) throws CoreException {
		return configuration.getAttribute("COMPILE", true); //$NON-NLS-1$
	}
}
