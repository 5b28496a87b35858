// Stand-in for the EGL tools (outside code, not on any registry): BuildDescriptorSelectionDialog, only the members this program calls.
package com.ibm.etools.egl.internal.ui.dialogs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import com.ibm.etools.edt.common.internal.buildParts.BuildDescriptor;
import com.ibm.etools.edt.common.internal.buildParts.Part;

/** Lists the build descriptors of the workspace's .eglbld files that the filter accepts. */
public class BuildDescriptorSelectionDialog extends ElementListSelectionDialog {
	private static final Pattern BD = Pattern.compile("<BuildDescriptor\\b([^>]*)>"); //$NON-NLS-1$
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\""); //$NON-NLS-1$

	/** An entry of the list: a build descriptor. */
	public static class BDTreeItem {
		public Part bd;

		public BDTreeItem(Part bd) {
			this.bd = bd;
		}

		public String toString() {
			return bd.getName() + " <" + bd.getResourceName() + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public BuildDescriptorSelectionDialog(Shell shell, String title, String message, IBuildDescriptorSelectionDialogFilter filter, String[][] expanded) {
		super(shell, new LabelProvider());
		setTitle(title);
		setMessage(message);
		setMultipleSelection(false);
		List<BDTreeItem> items = new ArrayList<BDTreeItem>();
		try {
			collect(ResourcesPlugin.getWorkspace().getRoot(), filter, items);
		} catch (CoreException e) {
		}
		setElements(items.toArray());
		if (expanded != null && expanded.length > 0) {
			for (BDTreeItem item : items) {
				if (item.bd.getName().equals(expanded[0][0]))
					setInitialSelections(new Object[] { item });
			}
		}
	}

	/** Adds one item per build descriptor declared in the .eglbld files under the container. */
	public static void collect(IContainer container, IBuildDescriptorSelectionDialogFilter filter, List<BDTreeItem> items) throws CoreException {
		if (!container.isAccessible())
			return;
		IResource[] members = container.members();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IContainer) {
				collect((IContainer) members[i], filter, items);
			} else if (members[i] instanceof IFile && "eglbld".equalsIgnoreCase(members[i].getFileExtension())) { //$NON-NLS-1$
				for (BuildDescriptor bd : parse((IFile) members[i])) {
					if (filter == null || filter.shouldDisplayBuildDescriptor(bd))
						items.add(new BDTreeItem(bd));
				}
			}
		}
	}

	/** The build descriptors of a build file, with their name and system attributes. */
	public static List<BuildDescriptor> parse(IFile file) throws CoreException {
		List<BuildDescriptor> result = new ArrayList<BuildDescriptor>();
		String text;
		try (InputStream in = file.getContents(true)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			text = out.toString(file.getCharset());
		} catch (java.io.IOException e) {
			return result;
		}
		Matcher m = BD.matcher(text);
		while (m.find()) {
			String name = null, system = null;
			Matcher a = ATTR.matcher(m.group(1));
			while (a.find()) {
				if ("name".equals(a.group(1))) //$NON-NLS-1$
					name = a.group(2);
				else if ("system".equals(a.group(1))) //$NON-NLS-1$
					system = a.group(2);
			}
			if (name != null)
				result.add(new BuildDescriptor(name, file.getFullPath().toString(), system));
		}
		return result;
	}
}
