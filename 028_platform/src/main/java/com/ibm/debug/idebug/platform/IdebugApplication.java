package com.ibm.debug.idebug.platform;

import com.ibm.debug.idebug.platform.commandline.CommandLineArgument;
import com.ibm.debug.idebug.platform.commandline.CommandLineArgumentExtensionReader;
import com.ibm.debug.idebug.platform.commandline.CommandLineArgumentParser;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;
import com.ibm.debug.idebug.platform.commandline.MalformedCommandLineArgumentException;
import com.ibm.debug.idebug.platform.commandline.MalformedCommandLineException;
import com.ibm.debug.idebug.platform.commandline.UnknownCommandLineArgumentException;
import com.ibm.debug.idebug.platform.ui.ChooseProfileLocationDialog;
import com.ibm.debug.idebug.platform.ui.CommandLineHelpDialog;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;

/**
 * This class controls all aspects of the application"s execution
 *
 */
public class IdebugApplication implements IApplication {

	/**
	 * The file name of the idebug launcher executable.
	 */
	private static final String IDEBUG_LAUNCHER_NAME = Platform.getOS().equals("win32") ? "idebug.exe" : "idebug";//$NON-NLS-1$//$NON-NLS-2$

	/**
	 * Eclipse launcher command line arguments.
	 */
	private static final String ECLIPSE_ARGUMENT_VMARGS = "-vmargs";//$NON-NLS-1$
	/**
	 * These launcher options are looked for in the saved command and added when absent, so the
	 * relaunch keeps the same platform, launcher and name.
	 */
	private static final String ECLIPSE_ARGUMENT_VM = "-vm";//$NON-NLS-1$
	private static final String ECLIPSE_ARGUMENT_NAME = "-name";//$NON-NLS-1$
	private static final String ECLIPSE_ARGUMENT_LAUNCHER = "-launcher";//$NON-NLS-1$
	private static final String ECLIPSE_ARGUMENT_ARCH = "-arch";//$NON-NLS-1$
	private static final String ECLIPSE_ARGUMENT_WS = "-ws";//$NON-NLS-1$
	private static final String ECLIPSE_ARGUMENT_OS = "-os";//$NON-NLS-1$

	/**
	 * System Property: Eclipse command line to launch the executable
	 */
	private static final String ECLIPSE_SYSTEM_PROPERTY_COMMANDS = "eclipse.commands";//$NON-NLS-1$

	/**
	 * System Property: Eclipse exit code
	 */
	private static final String ECLIPSE_SYSTEM_PROPERTY_EXITCODE = "eclipse.exitcode";//$NON-NLS-1$

	/**
	 * System Property: Eclipse exit data
	 */
	private static final String ECLIPSE_SYSTEM_PROPERTY_EXITDATA = "eclipse.exitdata";//$NON-NLS-1$

	/**
	 * Delimiter between the arguments in "eclipse.commands" and "eclipse.exitdata".
	 */
	private static final String ECLIPSE_EXIT_DATA_DELIMITER = "\n";//$NON-NLS-1$

	/**
	 * System Property: Eclipse Java VM to use to launch Java
	 *
	 * Used to find the java command used to launch Eclipse, used to recreate a command line for a relaunch
	 */
	private static final String ECLIPSE_SYSTEM_PROPERTY_VM = "eclipse.vm";//$NON-NLS-1$

	/**
	 * System Property: Virtual machine arguments
	 *
	 * Used to find the vm arguments used to launch Eclipse, used to recreate a command line for a relaunch
	 */
	private static final String ECLIPSE_SYSTEM_PROPERTY_VMARGS = "eclipse.vmargs";//$NON-NLS-1$

	/**
	 * Option to display the IDebug startup options popup
	 */
	private static final String DEBUGGER_ARGUMENT_HELP1 = "-help";//$NON-NLS-1$

	/**
	 * Option to display the IDebug startup options popup
	 */
	private static final String DEBUGGER_ARGUMENT_HELP2 = "-?";//$NON-NLS-1$

	/**
	 * Command line argument that carries the debuggee name and its arguments.
	 */
	public static final String DEBUGGEE_NAME_COMMAND_LINE_ARGUMENT = "-debuggeenameandargs";//$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {
		// The plug-in's classes load from the program's classes bundle, which does not activate
		// the plug-in: it is started before the application logs and reads images through it.
		Platform.getBundle(PlatformConstants.ID_PLUGIN).start(Bundle.START_TRANSIENT);
		return run(context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
	}

	public void stop() {
	}

	public Object run(Object args) throws Exception {
		// create the display
		Display display = PlatformUI.createDisplay();
		try {

		// create the main shell
		Shell shell = new Shell(display, SWT.DIALOG_TRIM | SWT.ON_TOP | SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL);
		// The dialog shell uses the product images, so prompts shown before the workbench exists
		// carry the product icon.
		shell.setImages(PlatformPlugin.getProductImages());

		// This sets a global default for every later ErrorDialog, not only the ones opened here.
		ErrorDialog.setDefaultImages(PlatformPlugin.getProductImages());

		// Null after parsing marks an error already shown to the user; the finally block then ends
		// the run with EXIT_OK.
		ICommandLineArgument[] arguments = (ICommandLineArgument[]) null;
		if ((args != null) && (args instanceof String[])) {

			// parse the command line arguments used to start the debugger
			// the arguments are in "command flag" or "command value" pairs
			try {
				CommandLineArgumentParser parser = new CommandLineArgumentParser(
								(String[]) args,
								CommandLineArgumentExtensionReader.getPlatformArguments());
				arguments = parser.getArguments();
			} catch (NullPointerException exception) {
				// Parser failures of these kinds are only logged; startup goes on with no
				// arguments instead of stopping.
				PlatformPlugin.getDefault().logError(
						PlatformPluginMessages.IdebugApplication_11, exception);
				arguments = new ICommandLineArgument[0];
			} catch (IllegalArgumentException exception) {
				PlatformPlugin.getDefault().logError(
						PlatformPluginMessages.IdebugApplication_11, exception);
				arguments = new ICommandLineArgument[0];
			} catch (UnknownCommandLineArgumentException exception) {
				// Unknown options are reported with the offending token; arguments stay null, so
				// the finally block ends the run.
				IStatus status = new Status(
					IStatus.ERROR,
					PlatformConstants.ID_PLUGIN,
					0,
					PlatformPluginMessages.bind(PlatformPluginMessages.IdebugApplication_7, exception.getToken()),
					exception);
				ErrorDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_5,
						PlatformPluginMessages.IdebugApplication_6,
						status);
			} catch (MalformedCommandLineArgumentException exception) {
				// Malformed options are reported with the whole argument; arguments stay null, so
				// the finally block ends the run.
				IStatus status = new Status(
					IStatus.ERROR,
					PlatformConstants.ID_PLUGIN,
					0,
					PlatformPluginMessages.bind(PlatformPluginMessages.IdebugApplication_10, exception.getArgument().toString()),
					exception);
				ErrorDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_8,
						PlatformPluginMessages.IdebugApplication_9,
						status);
			} finally {
				// A return inside finally replaces any exception still propagating, so the run
				// always ends quietly here.
				if (arguments == null) {
					return EXIT_OK;
				}
			}
		}

		// display the help information and exit immediately
		for (int i = 0; i < arguments.length; i++) {
			ICommandLineArgument argument = arguments[i];
			String name = argument.getArgument();
			// Help is matched exactly and case-sensitively, and before the workspace is locked, so
			// it works without a profile location.
			if ((name != null) && (name.equals(DEBUGGER_ARGUMENT_HELP1) || name.equals(DEBUGGER_ARGUMENT_HELP2))) {
				CommandLineHelpDialog dialog = new CommandLineHelpDialog(shell);
				dialog.open();
				return EXIT_OK;
			}
		}

		// 1) verify the instance location; if not set, prompt for it; if not set, exit immediately
		// 2) ensure the instance location can be locked; if not locked, exit immediately
		if (!lockWorkspace(shell)) {
			// No workbench is created without a locked instance location; the user has already
			// been told why, except after a cancel.
			return EXIT_OK;
		}

		// close the main shell
		shell.close();

		// create the workbench using a wrapper advisor
		WorkbenchAdvisor workbenchAdvisor = new IBMDebuggerWorkbenchAdvisor(arguments);
		// The dialog shell is closed before this call so it does not stay on top of the workbench;
		// this call blocks until the workbench closes.
		int rc = PlatformUI.createAndRunWorkbench(display, workbenchAdvisor);
		if (rc == PlatformUI.RETURN_RESTART) {
			/*
			 * If the exit code does not indicate that the application should be relaunched, or cannot be relaunched
			 * return a normal exit code that indicates to the idebug launcher, that the workbench should be recreated.
			 */
			Integer exitcode = Integer.getInteger(ECLIPSE_SYSTEM_PROPERTY_EXITCODE);
			// A relaunch is attempted only when eclipse.exitcode equals EXIT_RELAUNCH; any other
			// restart just asks the launcher to recreate the workbench.
			if ((exitcode != null) && EXIT_RELAUNCH.equals(exitcode)) {
				try {
					/*
					 * Reuse the existing command used to launch Eclipse.
					 * Specify that command, with modifications in eclipse.exitdata.
					 * The launcher will use the new command and arguments to perform the relaunch.
					 *
					 * Create the new command.
					 */
					System.setProperty(ECLIPSE_SYSTEM_PROPERTY_EXITDATA, buildCommandLine());

					/*
					 * Return the relaunch exit code.
					 */
					return EXIT_RELAUNCH;
				} catch (Exception exception) {
					// If the command line cannot be built, the failure is logged and the code
					// falls through to EXIT_RESTART.
					PlatformPlugin.getDefault().logError(PlatformPluginMessages.IdebugApplication_12, exception);
				}
			}

			/*
			 * Return the restart exit code for a workbench recreate.
			 */
			return EXIT_RESTART;
		}
		return EXIT_OK;
		} finally {
			// disposing the display also disposes the main shell
			display.dispose();
		}
	}

	/**
	 * Ensures the instance location is set and locked, prompting for a profile location if it is not set.
	 *
	 * @param shell parent shell for the dialogs
	 * @return true if the application can continue with the instance location
	 */
	public boolean lockWorkspace(Shell shell) {
		/*
		 * If the location has already been set, then lock the instance location
		 * and run the application, just like the basic workbench.
		 */
		Location location = Platform.getInstanceLocation();
		// Without an instance location there is nothing to lock, so startup stops.
		if (location == null) {
			MessageDialog.openError(shell, 
					PlatformPluginMessages.IdebugApplication_0,
					PlatformPluginMessages.IdebugApplication_1);
			return false;
		}

		// A location given at startup is only locked; otherwise the user picks one, which is then
		// set and locked.
		if (location.isSet()) {
			try {
				/*
				 * The location has been specified, just lock it.
				 */
				if ((location.getURL() == null) || !location.lock()) {
					MessageDialog.openError(shell, 
							PlatformPluginMessages.IdebugApplication_0,
							PlatformPluginMessages.IdebugApplication_2);
					return false;
				}
			} catch (IOException exception) {
				/*
				 * The location could not be locked.
				 */
				MessageDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_0,
						PlatformPluginMessages.IdebugApplication_2);
				return false;
			}
		} else {		
			/*
			 * display a dialog to prompt for the profile location.
			 */
			ChooseProfileLocationDialog dialog = new ChooseProfileLocationDialog(shell);
			// Cancel exits without an error dialog.
			if (dialog.open() == Window.CANCEL) {
				return false;
			}

			IPath path = dialog.getProfileDirectory();
			// An empty path is refused rather than falling back to a default directory.
			if ((path == null) || path.isEmpty()) {
				MessageDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_0,
						PlatformPluginMessages.IdebugApplication_3);
				return false;
			}

			/*
			 * Attempt to set the location, as specified.
			 */
			try {
				File file = path.toFile();
				// Accepts an existing directory or a path that mkdirs can create; an existing
				// plain file fails.
				if (!((file.exists() && file.isDirectory()) || (!file.exists() && file.mkdirs()))) {
					/*
					 * Could not create or access the folder.
					 */
					MessageDialog.openError(shell, 
							PlatformPluginMessages.IdebugApplication_0,
							PlatformPluginMessages.IdebugApplication_4);
					return false;
				}

				URL url = file.toURL();
				// The true argument locks the location while setting it, so both branches return
				// with the location locked.
				if ((url == null) || !location.setURL(url, true)) {
					MessageDialog.openError(shell, 
							PlatformPluginMessages.IdebugApplication_0,
							PlatformPluginMessages.IdebugApplication_2);
					return false;
				}
			} catch (MalformedURLException exception) {
				/*
				 * The location could not be converted to a URL.
				 */
				MessageDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_0,
						PlatformPluginMessages.IdebugApplication_2);
				return false;
			} catch (IllegalStateException exception) {
				/*
				 * The location could not be set.
				 */
				MessageDialog.openError(shell, 
						PlatformPluginMessages.IdebugApplication_0,
						PlatformPluginMessages.IdebugApplication_2);
				return false;
			}
		}

		/*
		 * Indicate that the instance location is usable by this instance.
		 */
		return true;
	}

	/**
	 * Helper method that appends a string argument to a list of arguments. The value is a required argument.
	 *
	 * @param argList list to append the argument
	 * @param args string argument in name/value pair
	 */
	private static void appendArguments(List argList, String args) throws MalformedCommandLineException {
		// Null input is refused; a blank string adds nothing.
		if ((argList == null) || (args == null)) {
			throw new NullPointerException();
		}
		appendArguments(argList, toArgumentArray(args));
	}

	/**
	 * Helper method that appends the arguments to the back of a list of arguments.
	 *
	 * @param argList list to append the argument
	 * @param args argument to append
	 */
	private static void appendArguments(List argList, ICommandLineArgument[] args) {
		if ((argList == null) || (args == null)) {
			throw new NullPointerException();
		}

		// Null entries are skipped, so gaps in the array never reach the list.
		for (int i = 0; i < args.length; i++) {
			ICommandLineArgument argument = args[i];
			if (argument != null) {
				appendArgument(argList, argument);
			}
		}
	}

	/**
	 * Helper method that appends a string argument to a list of arguments. The value is a required argument.
	 *
	 * @param argList list to append the argument
	 * @param name option name of the argument
	 * @param value option value of the argument
	 */
	private static void appendArgument(List argList, String name, String value) {
		if ((argList == null) || (name == null) || (value == null)) {
			throw new NullPointerException();
		}
		argList.add(new CommandLineArgument(name, value, false));
	}

	/**
	 * Helper method that appends a flag argument to a list of arguments.
	 *
	 * @param argList list to append the argument
	 * @param name option name of the argument
	 */
	private static void appendFlag(List argList, String name) {
		if ((argList == null) || (name == null)) {
			throw new NullPointerException();
		}
		argList.add(new CommandLineArgument(name, true, false));
	}

	/**
	 * Helper method that appends the argument to the back of a list of arguments.
	 * 
	 * @param argList list to append the argument
	 * @param arg argument to append
	 */
	private static void appendArgument(List argList, ICommandLineArgument arg) {
		if ((argList == null) || (arg == null)) {
			throw new NullPointerException();
		}
		argList.add(arg);
	}

	/**
	 * Helper method that converts a string into an array of command line
	 * arguments, splitting on the new line character.
	 * 
	 * @param args arguments separated by new line characters
	 * @return array of command line arguments
	 */
	private static ICommandLineArgument[] toArgumentArray(String args) throws MalformedCommandLineException {
		// Null or blank input gives an empty array, not an error.
		if ((args == null) || (args.trim().length() == 0)) {
			return new ICommandLineArgument[0];
		}

		// Example: "-os\nwin32\n-clean\n-data\n/ws" gives -os=win32, the flag -clean and
		// -data=/ws. split drops trailing empty tokens.
		String[] tokens = args.split(ECLIPSE_EXIT_DATA_DELIMITER);
		ArrayList pairs = new ArrayList();
		for (int i = 0; i < tokens.length; i++) {
			String name = tokens[i];
			if (name == null) {
				continue;
			} else if ((i + 1 < tokens.length) && !CommandLineArgumentParser.isArgument(tokens[i + 1])) {
				// A token becomes a value only when it is not itself an option, so "-clean"
				// followed by "-data" stays a flag.
				String value = tokens[++i];
				appendArgument(pairs, name, value);
			} else {
				appendFlag(pairs, name);
			}
		}

		return (ICommandLineArgument[]) pairs.toArray(new ICommandLineArgument[pairs.size()]);
	}

	/**
	 * Helper method that converts an array of command line arguments into a
	 * string, separated by the new line character.
	 * 
	 * @param args array of command line arguments
	 * @return the arguments as a single string
	 */
	private static String toArgumentString(ICommandLineArgument[] args) {
		if (args == null) {
			throw new NullPointerException();
		}

		// Inverse of toArgumentArray: -os=win32 and the flag -clean give "-os\nwin32\n-clean"; a
		// flag writes only its name.
		StringBuffer commandline = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			ICommandLineArgument argument = args[i];
			if (argument != null) {
				// The delimiter goes only between entries, so the result has no leading or
				// trailing newline.
				if (commandline.length() > 0) {
					commandline.append(ECLIPSE_EXIT_DATA_DELIMITER).append(argument.getArgument());
				} else {
					commandline.append(argument.getArgument());
				}
				if (!argument.isFlag()) {
					commandline.append(ECLIPSE_EXIT_DATA_DELIMITER).append(argument.getValue());
				}
			}
		}
		return commandline.toString();
	}

	/**
	 * Finds a command line argument in the array
	 * 
	 * @param array the array to search in
	 * @param name the name of the argument to search for
	 * @return true if the command line argument is found
	 */
	private static boolean contains(ICommandLineArgument[] array, String name) {
		if (indexOfCommandLineArgument(array, name) != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Finds a command line argument in the array
	 * 
	 * @param array the array to search in
	 * @param name the name of the argument to search for
	 * @return index of the found argument or -1 if not found
	 */
	private static int indexOfCommandLineArgument(ICommandLineArgument[] array, String name) {
		// A null array or name counts as not found.
		if (array == null || name == null) return -1;
		
		for (int i=0; i<array.length; i++) {
			ICommandLineArgument arg = array[i];
			if (arg != null) {
				// Names match case-insensitively and the first match wins, so "-VM" counts as
				// "-vm".
				if (arg.getArgument().equalsIgnoreCase(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * This method looks at eclipse.commands to determine how Eclipse was launched, and falls back to
	 * eclipse.vm and eclipse.vmargs to build the vm command line. Missing -os, -ws, -arch, -launcher
	 * and -name arguments are added.
	 *
	 * @return the command line to store in eclipse.exitdata for the relaunch
	 */
	private static String buildCommandLine() throws MalformedCommandLineException, CommandLineBuildException {
		// Result order: the VM on the first line, then the VM arguments, any missing -os, -ws,
		// -arch, -launcher and -name, the original arguments, and finally -vm and -vmargs when the
		// original lacked them.
		StringBuffer commandLine = new StringBuffer();
		ArrayList commandLineArguments = new ArrayList();

		/*
		 * Read the eclipse.commands property (the command used to launch Eclipse)
		 * and convert it into an array of arguments.
		 */
		String userArgs = System.getProperty(ECLIPSE_SYSTEM_PROPERTY_COMMANDS);
		// An unset eclipse.commands gives an empty array, so every value below then comes from
		// system properties or the running platform.
		ICommandLineArgument[] relaunchArgs = toArgumentArray(userArgs);


		/*
		 * The java VM used to launch Eclipse.
		 */
		int index = indexOfCommandLineArgument(relaunchArgs, ECLIPSE_ARGUMENT_VM);
		// A -vm entry in the original command wins over the eclipse.vm property; with neither, the
		// relaunch is abandoned.
		String vm = index != -1 ? relaunchArgs[index].getValue() : System.getProperty(ECLIPSE_SYSTEM_PROPERTY_VM);
		if (vm == null) {
			throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_13);
		} else {
			commandLine.append(vm);
		}

		/*
		 * The java VM arguments used to launch Eclipse.
		 */
		index = indexOfCommandLineArgument(relaunchArgs, ECLIPSE_ARGUMENT_VMARGS);
		// Same precedence for the VM arguments; when taken from the command, only the single value
		// paired with -vmargs is used.
		String vmargs = index != -1 ? relaunchArgs[index].getValue() : System.getProperty(ECLIPSE_SYSTEM_PROPERTY_VMARGS);
		if (vmargs == null) {
			throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_14);
		} else {
			// These VM arguments go right after the VM line, ahead of the launcher options.
			appendArguments(commandLineArguments, vmargs);
		}

		/*
		 * Add the -os value, if it hasn't been seen on the command line
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_OS)) {
			appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_OS, Platform.getOS());
		}

		/*
		 * Add the -ws value, if it hasn't been seen on the command line
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_WS)) {
			appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_WS, Platform.getWS());
		}

		/*
		 * Add the -arch value, if it hasn't been seen on the command line
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_ARCH)) {
			appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_ARCH, Platform.getOSArch());
		}

		/*
		 * Add the -launcher value, if it hasn't been seen on the command line
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_LAUNCHER)) {
			Location location = Platform.getInstallLocation();
			if (location == null) {
				throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_15);
			}
			URL url = location.getURL();
			if (url == null) {
				throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_15);
			}
			// Example: an install URL path of /opt/idebug/ on Linux gives the launcher
			// /opt/idebug/idebug; on win32 the name is idebug.exe.
			File file = new File(new Path(url.getPath()).toOSString());
			File launcher = new File(file, IDEBUG_LAUNCHER_NAME);
			appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_LAUNCHER, launcher.getAbsolutePath());
		}

		/*
		 * Add the -name value, if it hasn't been seen on the command line
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_NAME)) {
			// The product name is required; without a product or a name the relaunch is abandoned.
			IProduct product = Platform.getProduct();
			if (product == null) {
				throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_16);
			}
			else {
				String name = product.getName();
				if (name == null) {
					throw new CommandLineBuildException(PlatformPluginMessages.IdebugApplication_16);
				}
				appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_NAME, name);
			}
		}

		if (relaunchArgs != null) {
			// The original arguments follow the added defaults and keep their own order.
			appendArguments(commandLineArguments, relaunchArgs);
		}

		/*
		 * Adjust the VM command.
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_VM)) {
			// -vm and -vmargs close the list because the Eclipse launcher passes everything after
			// -vmargs to the VM.
			appendArgument(commandLineArguments, ECLIPSE_ARGUMENT_VM, vm);
		}

		/*
		 * Adjust the VM arguments.
		 */
		if (!contains(relaunchArgs, ECLIPSE_ARGUMENT_VMARGS)) {
			appendFlag(commandLineArguments, ECLIPSE_ARGUMENT_VMARGS);
			appendArguments(commandLineArguments, vmargs);
		}

		ICommandLineArgument[] commands = (ICommandLineArgument[]) commandLineArguments.toArray(new ICommandLineArgument[commandLineArguments.size()]);
		// The VM is the first line of exitdata; the arguments follow, one token per line.
		commandLine.append(ECLIPSE_EXIT_DATA_DELIMITER);
		commandLine.append(toArgumentString(commands));
		return commandLine.toString();
	}
}
