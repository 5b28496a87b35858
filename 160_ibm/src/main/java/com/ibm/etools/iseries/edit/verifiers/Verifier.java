package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.compile.ISeriesCompileErrorAnnotationManager;
import com.ibm.etools.iseries.rse.ui.resources.IQSYSMarker;
import com.ibm.etools.iseries.rse.util.ShowEventsFileInErrorListView;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.systems.editor.SystemTextEditorProfileDefault;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the program verifiers: holds the source to verify (in an LPEX view), the local file and
 * the remote member it comes from and the connection, and knows the folders where the verifier
 * writes its listings and its events files. Subclasses run the verification itself.
 */
public abstract class Verifier implements IVerifier {

	public static final String Copyright = "(C) Copyright Example Company 2003, 2008."; //$NON-NLS-1$

	/** Folders below the plug-in's state location. */
	private static final String LISTING_FOLDER = "listings"; //$NON-NLS-1$
	private static final String EVENTS_FOLDER = "events"; //$NON-NLS-1$
	/** Extension of the events file a verification writes. */
	private static final String EVENTS_EXTENSION = ".evt"; //$NON-NLS-1$
	/** Characters of names whose code points differ between host code pages. */
	private static final String SPECIAL_CHARS = "#@$"; //$NON-NLS-1$

	protected LpexView _lpexView = null;
	protected IFile _iFile = null;
	protected IQSYSMember _member = null;
	protected IBMiConnection _connection = null;
	protected boolean _bLocal = false;
	protected int _iHostCommunicationsPort = 0;

	protected Verifier() {
		super();
	}

	/** Verifies the source; mode 0 answers the message for the user. */
	protected abstract String verify(int iMode);

	/** Asks for the options first, then verifies; null when the user cancels. */
	protected abstract String verifyWithOptionsDialog();

	public String doVerification(int refreshCacheSettings) {
		// an events file of an earlier verification is not this one's
		new File(getEventDirectoryPath() + getEventName()).delete();
		String message = verify(refreshCacheSettings);
		showProblems();
		return message;
	}

	/**
	 * Shows the problems of the events file that the verification wrote: in the Error List (as its markers), and as
	 * compile error annotations in the editor of the source.
	 */
	protected void showProblems() {
		final File events = new File(getEventDirectoryPath() + getEventName());
		if (!events.isFile() || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		Display.getDefault().syncExec(() -> {
			try {
				IFile local = new ShowEventsFileInErrorListView(new NullProgressMonitor(), events,
						_connection == null ? null : _connection.getHost(), getFullLocalFileName()).getLocalEventsFile();
				LpexTextEditor editor = ISeriesEditorUtilities.getEditor(_lpexView);
				if (editor != null) {
					IMarker[] markers = local.findMarkers(IQSYSMarker.TYPE, false, IResource.DEPTH_ZERO);
					ISeriesCompileErrorAnnotationManager manager = ISeriesCompileErrorAnnotationManager.getDefault(editor);
					manager.clearAllAnnotations();
					manager.registerAnnotations(markers);
					manager.setAnnotationVisible(markers, true);
				}
			} catch (Exception e) {
				IBMiEditPlugin.logError("Verifier: the events file " + events + " could not be shown", e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
	}

	public String doVerificationWithOptionsDialog() {
		return verifyWithOptionsDialog();
	}

	protected void initializeViewFromLpexView(LpexView lpexView) {
		_lpexView = lpexView;
	}

	protected void initializeViewFromDocument(IDocument document) throws IOException, CoreException {
		_lpexView = new LpexView(false);
		_lpexView.load(new StringReader(document == null ? "" : document.get())); //$NON-NLS-1$
	}

	protected void initializeViewFromFile(IFile file) throws IOException, CoreException {
		_iFile = file;
		_lpexView = new LpexView(false);
		try (Reader reader = new InputStreamReader(file.getContents(true), file.getCharset())) {
			_lpexView.load(reader);
		}
		// a member's sequence numbers and dates lead its lines, as the systems editor keeps them out of its text
		if (SystemTextEditorProfileDefault.fileHasSequenceNumbers(file) == 1)
			_lpexView.doDefaultCommand("set sequenceNumbers 1 6 7 6"); //$NON-NLS-1$
	}

	public LpexView getLpexView() {
		return _lpexView;
	}

	public void setIBMiConnection(IBMiConnection connection) {
		_connection = connection;
	}

	public void setIFile(IFile iFile) {
		_iFile = iFile;
	}

	public String getFullLocalFileName() {
		if (_iFile == null) {
			return ""; //$NON-NLS-1$
		}
		IPath location = _iFile.getLocation();
		return location != null ? location.toOSString() : _iFile.getFullPath().toOSString();
	}

	public boolean isLocal() {
		return _bLocal;
	}

	public void setLocal(boolean local) {
		_bLocal = local;
	}

	public IQSYSMember getQSYSMember() {
		return _member;
	}

	public void setQSYSMember(IQSYSMember member) {
		_member = member;
	}

	/** The connection's alias (its name), or "" without a connection. */
	protected String getHostAlias() {
		if (_connection == null) {
			return ""; //$NON-NLS-1$
		}
		String alias = _connection.getAliasName();
		return alias != null ? alias : _connection.getConnectionName();
	}

	protected int getHostCommunicationsPort() {
		return _iHostCommunicationsPort;
	}

	public String getISeriesMemberFullName() {
		return _member == null ? "" : _member.getFullName(); //$NON-NLS-1$
	}

	/** Name of this verification's events file: the source's name with the events extension. */
	protected String getEventName() {
		String name = null;
		if (_iFile != null) {
			name = _iFile.getName();
		} else if (_member != null) {
			name = _member.getName();
		}
		if (name == null || name.length() == 0) {
			name = "verify"; //$NON-NLS-1$
		}
		int iPeriod = name.lastIndexOf('.');
		if (iPeriod > 0) {
			name = name.substring(0, iPeriod);
		}
		return name + EVENTS_EXTENSION;
	}

	protected String getSpecialCharsXLate() {
		return SPECIAL_CHARS;
	}

	/** Double-byte source is assumed for the double-byte languages of the workbench locale. */
	protected boolean isDBCS() {
		String language = Locale.getDefault().getLanguage();
		return "ja".equals(language) || "ko".equals(language) || "zh".equals(language); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Folder where the verifier writes its events files, ending with a separator. */
	public static String getEventDirectoryPath() {
		return getStateFolder(EVENTS_FOLDER);
	}

	/** Folder where the verifier writes its listings, ending with a separator. */
	public static String getListingDirectoryPath() {
		return getStateFolder(LISTING_FOLDER);
	}

	private static String getStateFolder(String name) {
		File root;
		IBMiEditPlugin plugin = IBMiEditPlugin.getDefault();
		if (plugin != null && plugin.getBundle() != null) {
			root = plugin.getStateLocation().toFile();
		} else {
			root = new File(System.getProperty("java.io.tmpdir"), IBMiEditPlugin.PLUGIN_ID); //$NON-NLS-1$
		}
		File folder = new File(root, name);
		folder.mkdirs();
		return folder.getAbsolutePath() + File.separator;
	}
}
