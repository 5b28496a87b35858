package com.ibm.debug.activescript.internal.debug.ui;

import com.ibm.debug.activescript.ui.ActiveScriptDebugUI;
import com.ibm.sed.editor.extensions.SourceEditingTextTools;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the Active Script (HTML and Windows script) debugger's user interface.
 */
public class ActiveScriptDebugUIPlugin extends AbstractUIPlugin {

	private static ActiveScriptDebugUIPlugin fgPlugin;
	private static ImageDescriptorRegistry fgImageDescriptorRegistry;
	private static SourceEditingTextTools fgSourceEditingTextTools;

	private ActiveScriptTerminationManager fTerminationManager;

	public ActiveScriptDebugUIPlugin() {
		super();
		fgPlugin = this;
	}

	public static ActiveScriptDebugUIPlugin getDefault() {
		return fgPlugin;
	}

	public static ActiveScriptDebugUIPlugin getInstance() {
		return fgPlugin;
	}

	public static String getPluginId() {
		return ActiveScriptDebugUI.PLUGIN_ID;
	}

	public void stop(BundleContext context) throws Exception {
		try {
			if (fgImageDescriptorRegistry != null)
				fgImageDescriptorRegistry.dispose();
			fgImageDescriptorRegistry = null;
		} finally {
			super.stop(context);
		}
	}

	/** The registry of the images of this plug-in's debug elements; made on first use, on the UI thread. */
	public static ImageDescriptorRegistry getImageDescriptorRegistry() {
		if (fgImageDescriptorRegistry == null)
			fgImageDescriptorRegistry = new ImageDescriptorRegistry();
		return fgImageDescriptorRegistry;
	}

	/** Watches debug targets being terminated, to ask whether their browser is closed too. */
	public synchronized ActiveScriptTerminationManager getTerminationManager() {
		if (fTerminationManager == null)
			fTerminationManager = new ActiveScriptTerminationManager();
		return fTerminationManager;
	}

	/** The structured editor's text tools, handed over by its breakpoint provider. */
	public static SourceEditingTextTools getSourceEditingTextTools() {
		return fgSourceEditingTextTools;
	}

	public static void setSourceEditingTextTools(SourceEditingTextTools tools) {
		fgSourceEditingTextTools = tools;
	}

	/** The shell of the active workbench window (or of the first one), from any thread. */
	public Shell getShell() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		final Shell[] shell = new Shell[1];
		display.syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window == null && workbench.getWorkbenchWindows().length > 0)
					window = workbench.getWorkbenchWindows()[0];
				shell[0] = window != null ? window.getShell() : display.getActiveShell();
			}
		});
		return shell[0];
	}

	public static Shell getActiveWorkbenchShell() {
		return getInstance().getShell();
	}

	public static void logError(Throwable e) {
		IStatus status = new Status(IStatus.ERROR, getPluginId(), ActiveScriptDebugUI.INTERNAL_ERROR,
				e.getMessage() == null ? e.toString() : e.getMessage(), e);
		if (getDefault() != null)
			getDefault().getLog().log(status);
	}
}
