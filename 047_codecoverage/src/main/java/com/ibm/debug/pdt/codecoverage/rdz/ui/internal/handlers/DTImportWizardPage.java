/*
 * Lets the user pick a host connection and a sequential data set holding coverage data, then
 * imports that data into a result location. The page customizes ConnectLocationFields so the
 * location list comes from dialog settings keyed by connection name. A location is accepted only
 * when it resolves to a sequential data set. Each text change reruns validation, which sets the
 * error message and page completion. On finish the data set is copied to a local temp file and
 * converted into a coverage zip inside a temp directory. That zip is then imported, and the temp
 * files are removed.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.CCConvertException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertErrorMessages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt.DebugToolCodeCoverageConverter;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZip;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ConnectLocationFields;
import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.Labels;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class DTImportWizardPage extends WizardPage {

	/**
	 * Appended to the connection name to form the dialog-settings key, so connection "hostA" keeps
	 * its history under "hostA.seqDS".
	 */
	private static final String SEQ_DS = ".seqDS";

	/**
	 * Target of the import; it is passed to the zip import and asked whether it is the default
	 * location.
	 */
	private IResultLocation fLocation;
	private IDialogSettings fDialogSettings;
	/**
	 * Null until createControl runs, which is why getDataSet and setVisible check it.
	 */
	private ConnectLocationFields fConnectionInfo;

	protected DTImportWizardPage(IResultLocation location) {
		super("com.ibm.debug.pdt.codecoverage.rdz.ui.dt.importResult"); //$NON-NLS-1$
		this.fLocation = location;
		setTitle(Labels.IMPORT_TITLE);
		setDescription(Labels.IMPORT_DESCRIPTION);
	}

	@Override
	public void createControl(Composite parent) {

		// The scrolledComposite is to hold the contents created here, which allows the page to scroll
		Composite scrolledComposite = new Composite(parent, SWT.NONE);
		scrolledComposite.setLayout(new FillLayout());
		scrolledComposite
				.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(1, 1).create());

		ScrolledComposite sc = new ScrolledComposite(scrolledComposite, SWT.VERTICAL
				| SWT.H_SCROLL);

		Composite rootPanel = new Composite(sc, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(rootPanel);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(rootPanel);

		Composite coverageContainer = new Composite(rootPanel, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(coverageContainer);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(coverageContainer);

		fDialogSettings = getWizard().getDialogSettings();
		// The anonymous subclass swaps file browsing for data-set selection and keeps a separate
		// location history for each connection.
		fConnectionInfo = new ConnectLocationFields(coverageContainer, getShell(), fDialogSettings,
				com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.COVERAGEIMPORTWIZARDPAGE_CONNECTION_LABEL,
				Labels.DATA_SET, false, fLocation.isDefaultLocation(), true, true) {
			@Override
			protected void handleBrowseFileSelected() {

				String locationPath = null;

				PDSSelectionDialog dialog = new PDSSelectionDialog(DTImportWizardPage.this.getShell());
				if (dialog.open() == Window.OK) {
					Object member = dialog.getOutputObject();
					// The selected object is cast to a file resource, and its name becomes the
					// location text.
					locationPath = ((MVSFileResource) member).getName();
				}

				// Cancelling the dialog leaves both the combo and the stored history untouched.
				if (locationPath == null) {
					return;
				}

				String[] loc = DTImportWizardPage.this.fDialogSettings.getArray(getConnection() + SEQ_DS);
				List<String> locations = new ArrayList<>();
				if (loc != null) {
					locations.addAll(Arrays.asList(loc));
				}

				// A name is appended only once, so the stored history holds no duplicates and
				// keeps first-selection order. The combo text is set either way.
				if (!locations.contains(locationPath)) {
					locations.add(locationPath);
					DTImportWizardPage.this.fDialogSettings.put(getConnection() + SEQ_DS,
							locations.toArray(new String[locations.size()]));
				}
				fDestCombo.setText(locationPath);

			}

			@Override
			protected void loadLocationList() {

				// The combo is cleared first so it shows only the history stored for the current
				// connection.
				fDestCombo.removeAll();

				String[] list = DTImportWizardPage.this.fDialogSettings.getArray(getConnection() + SEQ_DS);

				if (list != null) {
					for (String item : list) {
						// Entries already in the combo are skipped, so duplicates in the stored
						// array appear once.
						if (fDestCombo.indexOf(item) == -1)
							fDestCombo.add(item);
					}
				}
			}

			@Override
			protected boolean isValidLocation() {
				// A location counts as valid only when it resolves on the host to a sequential
				// data set, which needs a matching connection and a catalog lookup.
				IZOSSequentialDataSet dataSet = DTImportWizardPage.this.getDataSet();
				if (dataSet != null)
					return true;
				return false;
			}

			@Override
			protected boolean isExistingLocation() {
				return false;
			}

		};

		fConnectionInfo
				.addConnectLocationListener(new ConnectLocationFields.IConnectLocationListener() {

					@Override
					public void modifyText() {
						// Revalidates after every edit, so page completion tracks the current
						// input.
						validateFields();
					}
				});

		sc.setContent(rootPanel);

		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// On resize, the minimum size is recomputed for the panel's current width, so the vertical
		// scroll range matches the height the content needs at that width.
		sc.addListener(SWT.Resize, event -> {
			int width = rootPanel.getClientArea().width;
			sc.setMinSize(rootPanel.computeSize(width, SWT.DEFAULT));
		});

		setControl(scrolledComposite);
		// Finish stays disabled until validateFields finds no error.
		setPageComplete(false);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledComposite,
				"com.ibm.debug.pdt.codecoverage.ui.view.import_zos_debugger"); //$NON-NLS-1$
	}

	private void validateFields() {
		// The error is cleared first, so the completion state set at the end depends only on this
		// pass.
		setErrorMessage(null);

		String connection = fConnectionInfo.getConnection();
		String location = fConnectionInfo.getLocation();

		// Blank or whitespace-only input gives CRRDG9333 and skips validate entirely.
		if (connection.trim().isEmpty() || location.trim().isEmpty()) {
			setErrorMessage(CCResultViewMessages.CRRDG9333);
		} else {
			// Only INVALID_LOCATION and HOST_NOT_CONNECTED set an error; OK and any other result
			// leave the page completable.
			switch (fConnectionInfo.validate()) {
			case INVALID_LOCATION:
				setErrorMessage(CCResultViewMessages.CRRDG9319);
				break;
			case HOST_NOT_CONNECTED:
				setErrorMessage(CCResultViewMessages.CRRDG9300);
				break;
			case OK:
			default:
				break;
			}
		}

		setPageComplete(getErrorMessage() == null);
	}

	public boolean performFinish(IProgressMonitor parentMonitor) {
		// The total work is unknown, so the monitor shows activity without a percentage.
		parentMonitor.beginTask(Labels.IMPORTING, IProgressMonitor.UNKNOWN);
		parentMonitor.subTask(Labels.DOWNLOAD_MEMBER);

		File tempFolder = null;
		File cczipFile = null;
		// The data set is resolved again here, so a connection lost since validation yields null,
		// and the copy step then returns null.
		IZOSSequentialDataSet dataset = getDataSet();

		File temp = getTemporaryCopy(dataset);

		// A missing or zero-length copy ends the import with false. An empty file left by a failed
		// host read is deleted here before returning.
		if (temp == null || temp.length() <= 0) {
			if (temp != null && !temp.delete()) {
				DTImportLog.log(IStatus.INFO,
						"unable to remove temp file: " + temp.getAbsolutePath());
			}
			parentMonitor.done();
			return false;
		}

		try {
			parentMonitor.subTask(Labels.CONVERTING);
			// The data set name is the directory prefix, so "USER.COV" gives a folder whose name
			// starts with "USER.COV".
			tempFolder = Files.createTempDirectory(dataset.getName()).toFile();
			ICCConvertErrorMessages messages = new CCImportErrorMessages();
			DebugToolCodeCoverageConverter importer = new DebugToolCodeCoverageConverter(
					temp.getAbsolutePath(), messages);
			// The converter is given tempFolder as its output location and returns the path of the
			// file it produced. That file is opened as a coverage zip and imported into fLocation
			// using the same monitor.
			String result = importer.importCodeCoverageData(tempFolder.getAbsolutePath());

			cczipFile = new File(result);

			CLCoverageZip ccZip = new CLCoverageZip(cczipFile, true);
			ccZip.importFromZip(parentMonitor, fLocation);

		} catch (IOException e) {
			// I/O failures show a fixed message, while conversion and zip failures show the
			// exception's own text. Both return false, and the finally block still runs its
			// cleanup.
			DTImportLog.log(e);
			PICLDebugPlugin.showMessageDialog(null, CCResultViewMessages.CRRDG9315, false);
			return false;
		} catch (CLCoverageZipException | CCConvertException e) {
			DTImportLog.log(e);
			PICLDebugPlugin.showMessageDialog(null, e.getMessage(), false);
			return false;
		} finally {
			// temp cannot be null here because the early return above handles that case. Each
			// cleanup failure is only logged at INFO and never changes the result.
			if (temp.exists()) {
				if (!temp.delete()) {
					DTImportLog.log(IStatus.INFO,
							"unable to remove temp file: " + temp.getAbsolutePath());
				}
			}
			if (cczipFile != null && cczipFile.exists()) {
				if (!cczipFile.delete()) {
					DTImportLog.log(IStatus.INFO,
							"unable to remove temp file: " + cczipFile.getAbsolutePath());
				}
			}
			if (tempFolder != null && tempFolder.exists()) {
				if (!tempFolder.delete()) {
					DTImportLog.log(IStatus.INFO,
							"unable to remove temp dir: " + tempFolder.getAbsolutePath());
				}
			}

			// done runs on both the success and failure paths, closing the task begun at the top.
			parentMonitor.done();

		}
		return true;
	}

	/**
	 * Returns null when the controls are not built yet, when no connection matches the name, or
	 * when the name does not resolve to a sequential data set.
	 */
	private IZOSSequentialDataSet getDataSet() {
		if (fConnectionInfo == null) {
			return null;
		}
		String connection = fConnectionInfo.getConnection();
		String location = fConnectionInfo.getLocation();

		IZOSSystemImage image = DebugLaunchUtils.getConnection(connection);
		if (image == null) {
			return null;
		}

		IZOSCatalog root = (IZOSCatalog) image.getRoot();
		if (root != null) {
			// A NullProgressMonitor means this lookup cannot be cancelled from the wizard.
			Object dsm = root.findMember(location, new NullProgressMonitor());
			if (dsm instanceof IZOSSequentialDataSet) {
				return (IZOSSequentialDataSet) dsm;
			}
		}

		return null;
	}

	private File getTemporaryCopy(IZOSSequentialDataSet seqDataSet) {

		if (seqDataSet == null) {
			return null;
		}

		File temp = null;
		InputStream contents = null;
		OutputStream output = null;
		boolean copyFailed = false;
		try {
			// The empty suffix, unlike null, keeps ".tmp" off the name, giving names such as
			// "USER.COV." followed by random digits.
			temp = File.createTempFile(seqDataSet.getName() + ".", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (temp != null) {
				contents = seqDataSet.getContents();
				output = new BufferedOutputStream(new FileOutputStream(temp));

				// Copies in 8192-byte chunks until read returns -1. Each write uses the count
				// actually read, so a short final chunk adds no stale bytes.
				byte[] buffer = new byte[8192];
				int read;
				while ((read = contents.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
			}
		} catch (OperationFailedException ex) {
			// Host failures are shown to the user and logged, while I/O errors are only logged.
			// After a host failure the file created so far is still returned, while after an I/O
			// error it is deleted and null is returned.
			PICLDebugPlugin.showMessageDialog(null, ex.getMessage(), false);
			DTImportLog.log(ex);
		} catch (IOException ex) {
			DTImportLog.log(ex);
			copyFailed = true;
		} finally {
			// The two streams are closed separately and close errors are swallowed, so one failing
			// close does not skip the other. Closing output also flushes its buffer, so the file
			// is complete only after this block.
			if (contents != null) {
				try {
					contents.close();
				} catch (IOException ex) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException ex) {
				}
			}
		}
		// copyFailed is set only by the IOException branch.
		if (copyFailed && temp != null) {
			if (!temp.delete()) {
				DTImportLog.log(IStatus.INFO,
						"unable to remove temp file: " + temp.getAbsolutePath());
			}
			return null;
		}
		return temp;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Focus moves to the connection fields each time the page is shown, once createControl has
		// built them.
		if (visible && fConnectionInfo != null) {
			fConnectionInfo.forceFocus();
		}
	}
}
