// Stand-in for the z/OS tools' RSESelectRemoteFolderDialog (outside product, not on any registry): picks a data set or
// member of the z/OS systems, which the stand-in systems keep in local folders.
package com.ibm.ftt.ui.rse.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.files.ui.widgets.SystemSelectRemoteFileOrFolderForm;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * A tree of the registered z/OS systems, their data sets and the members of the partitioned ones.
 * Sequential data sets and members are {@link MVSFileResource}s; systems and partitioned data sets
 * are folders. The stand-in systems hold no UNIX files, local files, projects or filter strings, so
 * those flags of the constructor show nothing more.
 */
public class RSESelectRemoteFolderDialog extends TitleAreaDialog {

	private final boolean fShowMvs;
	private final boolean fShowFiles;
	private final boolean fShowFilterStrings;
	private String fTitle;
	private String fMessage;
	private boolean fAllowFolders = true;
	private boolean fMultiple;
	private IValidatorRemoteSelection fValidator;
	private SystemSelectRemoteFileOrFolderForm fForm;
	private Object[] fOutput = new Object[0];
	private final List<ViewerFilter> fFilters = new ArrayList<ViewerFilter>();

	public RSESelectRemoteFolderDialog(Shell shell, boolean showMvs, boolean showUss, boolean showFiles, boolean showLocal,
			boolean showProjects) {
		this(shell, showMvs, showUss, showFiles, showLocal, showProjects, false, null);
	}

	public RSESelectRemoteFolderDialog(Shell shell, boolean showMvs, boolean showUss, boolean showFiles, boolean showLocal,
			boolean showProjects, boolean showFilterStrings, Object host) {
		super(shell);
		fShowMvs = showMvs;
		fShowFiles = showFiles;
		fShowFilterStrings = showFilterStrings;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Hides the elements the filter rejects from the tree. */
	public void addViewerFilter(ViewerFilter filter) {
		fFilters.add(filter);
	}

	public void setAllowFolderSelection(boolean allow) {
		fAllowFolders = allow;
	}

	public void setSelectionValidator(IValidatorRemoteSelection validator) {
		fValidator = validator;
	}

	public void setMultipleSelectionMode(boolean multiple) {
		fMultiple = multiple;
	}

	@Override
	public void setTitle(String title) {
		fTitle = title;
		if (getShell() != null)
			super.setTitle(title);
	}

	@Override
	public void setMessage(String message) {
		fMessage = message;
		if (getShell() != null)
			super.setMessage(message);
	}

	/** @return the form holding the tree; subclasses add their viewer filters to it */
	protected SystemSelectRemoteFileOrFolderForm getForm(boolean showFilter) {
		return new SystemSelectRemoteFileOrFolderForm(fMultiple);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (fTitle != null)
			super.setTitle(fTitle);
		if (fMessage != null)
			super.setMessage(fMessage);
		fForm = getForm(fShowFilterStrings);
		for (ViewerFilter filter : fFilters)
			fForm.addViewerFilter(filter);
		fForm.createContents(area, new ZOSContentProvider(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				// systems and data sets by their names
				if (element instanceof IZOSSystemImage)
					return ((IZOSSystemImage) element).getName();
				if (element instanceof ZOSResource)
					return ((ZOSResource) element).getName();
				if (element instanceof MVSFileResource)
					return ((MVSFileResource) element).getName();
				return super.getText(element);
			}
		}, this);
		return area;
	}

	@Override
	protected void okPressed() {
		Object[] selected = fForm.getSelectedObjects();
		if (selected.length == 0)
			return;
		if (!fAllowFolders) {
			for (Object o : selected) {
				if (!(o instanceof MVSFileResource)) {
					setErrorMessage("Select a data set or member."); //$NON-NLS-1$
					return;
				}
			}
		}
		if (fValidator != null) {
			SystemMessage message = fValidator.isValid(null, selected, null);
			if (message != null) {
				setErrorMessage(message.getLevelOneText());
				return;
			}
		}
		fOutput = selected;
		super.okPressed();
	}

	/** @return the first selected element, or null when none was picked */
	public Object getOutputObject() {
		return fOutput.length > 0 ? fOutput[0] : null;
	}

	private class ZOSContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object input) {
			List<Object> systems = new ArrayList<Object>();
			if (fShowMvs) {
				for (String name : ZOSSystemImage.getNames()) {
					ZOSSystemImage system = ZOSSystemImage.find(name);
					if (system != null)
						systems.add(system);
				}
			}
			return systems.toArray();
		}

		@Override
		public Object[] getChildren(Object parent) {
			List<Object> children = new ArrayList<Object>();
			if (parent instanceof IZOSSystemImage) {
				IZOSSystemImage system = (IZOSSystemImage) parent;
				try {
					if (!system.isConnected())
						system.connect();
				} catch (Exception e) {
					setErrorMessage(e.getMessage());
					return new Object[0];
				}
				for (ZOSResource dataSet : ((IZOSCatalog) system.getRoot()).members()) {
					if (dataSet instanceof IZOSSequentialDataSet) {
						if (fShowFiles)
							children.add(new MVSFileResource(dataSet));
					} else {
						children.add(dataSet);
					}
				}
			} else if (parent instanceof ZOSPartitionedDataSet && fShowFiles) {
				for (ZOSResource member : ((ZOSPartitionedDataSet) parent).members())
					children.add(new MVSFileResource(member));
			}
			return children.toArray();
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return element instanceof IZOSSystemImage || element instanceof ZOSPartitionedDataSet;
		}
	}
}
