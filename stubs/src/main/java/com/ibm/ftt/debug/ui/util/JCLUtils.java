// Stand-in for the remote-system tools' JCLUtils (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;

import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * Steps of a job and the prompt that picks the steps to debug.
 */
public final class JCLUtils {

	/** An EXEC statement: its label is the step name. */
	private static final Pattern EXEC = Pattern.compile("^//([A-Z@#$][A-Z0-9@#$]{0,7})\\s+EXEC\\s.*", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);

	private JCLUtils() {
	}

	/**
	 * A step of a job, named {@code STEP} or, for a step of a called procedure,
	 * {@code STEP.PROCSTEP}.
	 */
	public static class Step {
		private final String fName;

		public Step(String name) {
			fName = name;
		}

		public String getName() {
			return fName;
		}

		/** @return the steps of a step string, the names separated by commas */
		public static Step[] createSteps(String stepString) {
			List<Step> steps = new ArrayList<Step>();
			if (stepString != null) {
				for (String name : stepString.split(",")) { //$NON-NLS-1$
					if (!name.trim().isEmpty())
						steps.add(new Step(name.trim().toUpperCase()));
				}
			}
			return steps.toArray(new Step[steps.size()]);
		}

		/** @return the step string of the steps, the names separated by commas */
		public static String getStepString(Step[] steps) {
			StringBuilder result = new StringBuilder();
			for (Step step : steps) {
				if (result.length() > 0)
					result.append(',');
				result.append(step.getName());
			}
			return result.toString();
		}

		@Override
		public String toString() {
			return fName;
		}
	}

	/** @return the steps of a job, in order */
	public static Step[] getSteps(String jclText) {
		List<Step> steps = new ArrayList<Step>();
		for (String line : jclText.split("\r?\n")) { //$NON-NLS-1$
			Matcher m = EXEC.matcher(line);
			if (m.matches())
				steps.add(new Step(m.group(1).toUpperCase()));
		}
		return steps.toArray(new Step[steps.size()]);
	}

	/**
	 * Asks the user for the steps of the job to debug.
	 *
	 * @param jcl the data set member holding the JCL
	 * @param connectionName the connection of the member
	 * @param shell the parent shell, or null for the active one
	 * @return the connection and the steps picked: {@code {IZOSSystemImage, Step[]}}; the steps are
	 *         null when the user cancelled or the JCL could not be read
	 */
	public static Object[] promptForSteps(String jcl, String connectionName, Shell shell) {
		IZOSSystemImage connection = DebugLaunchUtils.getConnection(connectionName);
		Object[] result = new Object[] { connection, null };
		IZOSDataSetMember member = connection == null ? null : connection.findMember(jcl);
		if (member == null)
			return result;
		Step[] steps;
		try {
			steps = getSteps(member.getContents());
		} catch (IOException e) {
			return result;
		}
		if (shell == null)
			shell = Display.getDefault().getActiveShell();
		ListSelectionDialog dialog = ListSelectionDialog.of(steps).contentProvider(ArrayContentProvider.getInstance())
				.labelProvider(new LabelProvider()).message("Select the steps to debug:").create(shell); //$NON-NLS-1$
		dialog.setTitle(member.getQualifiedName());
		if (dialog.open() == Window.OK) {
			Object[] picked = dialog.getResult();
			Step[] selected = new Step[picked.length];
			for (int i = 0; i < picked.length; i++)
				selected[i] = (Step) picked[i];
			result[1] = selected;
		}
		return result;
	}
}
