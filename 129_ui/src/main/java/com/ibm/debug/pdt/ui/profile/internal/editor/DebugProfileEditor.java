package com.ibm.debug.pdt.ui.profile.internal.editor;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.outline.DebugProfileOutlinePage;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The debug profile editor: one form page (DebugProfileEditorPage) editing the profile of a
 * ProfileEditorInput, and an outline of the page's fields.
 */
public class DebugProfileEditor extends FormEditor implements IDebugProfileEditorConstants {

	/** The editor id, as the handlers and the view open it. */
	public static final String ID = "com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor"; //$NON-NLS-1$
	private static final String PAGE_ID = ID + ".page"; //$NON-NLS-1$

	private DebugProfileEditorPage fPage;
	private DebugProfileOutlinePage fOutlinePage;
	private boolean fDirty = false;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof ProfileEditorInput)) {
			throw new PartInitException("Invalid input: must be a debug profile"); //$NON-NLS-1$
		}
		super.init(site, input);
		setPartName(input.getName());
		IContextService contextService = site.getService(IContextService.class);
		if (contextService != null) {
			contextService.activateContext(EDITOR_CONTEXT_ID);
		}
	}

	@Override
	protected void addPages() {
		fPage = new DebugProfileEditorPage(this, PAGE_ID, getProfileEditorInput().getName());
		try {
			addPage(fPage);
		} catch (PartInitException e) {
			Activator.log(e);
		}
	}

	public ProfileEditorInput getProfileEditorInput() {
		return (ProfileEditorInput)getEditorInput();
	}

	/**
	 * Marks the editor changed (or saved) and tells the workbench.
	 */
	public void setDirty(boolean dirty) {
		if (fDirty != dirty) {
			fDirty = dirty;
			editorDirtyStateChanged();
		}
	}

	@Override
	public boolean isDirty() {
		return fDirty;
	}

	public void setEditorPartName(String name) {
		setPartName(name);
	}

	/**
	 * Saves the page into its profile (a new profile for a new editor) and the editor input.
	 *
	 * @return the profile saved, or null when the page could not be saved (e.g. it shows errors)
	 */
	public DebugProfile saveProfile() {
		if (fPage == null) {
			return null;
		}
		DebugProfile profile = fPage.saveProfile();
		if (profile != null) {
			getProfileEditorInput().setDebugProfile(profile);
			setPartName(getProfileEditorInput().getName());
			setDirty(false);
		}
		return profile;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		if (saveProfile() == null && monitor != null) {
			monitor.setCanceled(true);
		}
	}

	@Override
	public void doSaveAs() {
		// Save As is not allowed.
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * @return the outline page of this editor, or null while the Outline view has not asked for
	 *         it
	 */
	public DebugProfileOutlinePage getContentOutlinePage() {
		return fOutlinePage;
	}

	/**
	 * @return the fields of the page as the outline shows them (the list stored on the form), or
	 *         null before the page is created
	 */
	public Object getOutlineInput() {
		return fPage == null ? null : fPage.getOutlineInput();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (IContentOutlinePage.class.equals(adapter)) {
			if (fOutlinePage == null) {
				fOutlinePage = new DebugProfileOutlinePage(this);
			}
			return adapter.cast(fOutlinePage);
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void dispose() {
		fOutlinePage = null;
		super.dispose();
	}
}
