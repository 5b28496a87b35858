package com.ibm.debug.pdt.internal.editors.rdz;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.editors.SetOutlineFunctionBreakpointAction;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.ftt.common.language.cobol.outline.CobElement;
import com.ibm.ftt.common.language.manager.outline.MarkElement;
import com.ibm.ftt.lpex.mvs.editor.MvsLpex;
import com.ibm.ftt.lpex.systemz.ISystemzLpexContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.ftt.lpex.systemz.SystemzOutlinePage;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.model.ControlSection;
import com.ibm.tpf.lpex.outline.cpp.COutlinePage;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.internal.core.model.CElement;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

@SuppressWarnings("restriction")
public class MvsLpexContentOutlinePageWrapper extends SystemzOutlinePage {
	
	private SystemzLpex fEditor = null; 
	private Vector _contributors;
	private static final Map<SystemzLpex, Vector> CONTRIBUTORS = new HashMap<SystemzLpex, Vector>();

	public MvsLpexContentOutlinePageWrapper(SystemzLpex editor) throws Exception {
		// The super constructor needs the contributors before any field is set. The first call
		// caches them in the static map, so the second call returns the same Vector without
		// initializing the contributors again.
		super(editor, getEditorContributors(editor));
		fEditor = editor;
		_contributors = getEditorContributors(editor);
		// Once the page holds its own reference, the entry is dropped so the static map does not
		// keep the editor.
		CONTRIBUTORS.remove(editor);
		resetCOutline();
	}

	private static Vector getEditorContributors(SystemzLpex editor) {
		// A cached editor gets its stored Vector back without initializeEditor being called again.
		if (CONTRIBUTORS.containsKey(editor))
			return CONTRIBUTORS.get(editor);
		Vector contributors = SystemzLpex.getSystemzEditorContributors();
		for (int i = 0; i < contributors.size(); i++) {
			if (contributors.elementAt(i) instanceof ISystemzLpexContributor) {
				ISystemzLpexContributor contributor = (ISystemzLpexContributor) contributors.elementAt(i);
				contributor.initializeEditor(editor);
			}
		}
		CONTRIBUTORS.put(editor, contributors);
		return contributors;
	}

	/**
	 * Reset the contributors. MvsLpex is one of the contributors; it is
	 * initialized again with this editor and replaced in the contributor list.
	 */
	private void resetMVSContributor() {
		Vector contributors = SystemzLpex.getSystemzEditorContributors();
		for (int i = 0; i < contributors.size(); i++) {
			if (contributors.elementAt(i) instanceof ISystemzLpexContributor) {
				if (contributors.elementAt(i) instanceof MvsLpex) {
					ISystemzLpexContributor contributor = (ISystemzLpexContributor) contributors.elementAt(i);
					contributor.initializeEditor(fEditor);
					// The index comes from the freshly fetched list, so this relies on
					// _contributors keeping the same order. Only the first MvsLpex is replaced.
					_contributors.remove(i);
					_contributors.insertElementAt(contributor, i);
					break;
				}
			}
		}	
	}
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		MenuManager manager= new MenuManager();
		// The menu is emptied before each show, so contextMenuAboutToShow rebuilds it from the
		// current selection every time.
		manager.setRemoveAllWhenShown(true);
		 
		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				contextMenuAboutToShow(manager);
			}
		});
		
		Control menuControl = getControl();
		menuControl.setMenu(manager.createContextMenu(menuControl));
	}
	  
		protected void contextMenuAboutToShow(IMenuManager menu) {
		StructuredSelection selection = (StructuredSelection) getSelection();
		
		// only set breakpoints if the user has selected a single element
		if (! selection.isEmpty() && selection.size() == 1) {
			Object element = selection.getFirstElement();
			
			try {
				// Any input that is not a FileEditorInput fails this cast; the catch below logs
				// it, and the menu shows without the action.
				FileEditorInput input = (FileEditorInput) fEditor.getEditorInput();
				 ViewFile viewFile = PICLUtils.getViewFile(input);
				 
				 PDTDebugTarget target = PICLDebugPlugin.getPDTDebugTarget(viewFile); 
				 
				 if (viewFile != null && target != null) {
					// only allow setting a breakpoint on procedures in running code
					 // and only if the type of breakpoint is support by the agent
					if (! target.supportsBrkptType("com.ibm.debug.pdt.core.PICLEntryBreakpoint"))
						return;
					 
					// figure out what element the user has selected
					boolean isTryToAddActionToMenu = false;
					// The candidates are a CobElement of statement type 14, a MarkElement in a
					// PL/I part, a CElement of type 74 or 70, or any ControlSection.
					if (element instanceof CobElement && ((CobElement) element).getStatementType() == 14) {
						isTryToAddActionToMenu = true;
					} else if (element instanceof MarkElement && viewFile.getView().getPart().getLanguage().isPLI()) {
						isTryToAddActionToMenu = true;
					} else if (element instanceof CElement) {
						int type = ((CElement)element).getElementType();
						if ((type == 74 ||
							 type == 70) && 
							 target.supportsBrkptType("com.ibm.debug.pdt.core.PICLEntryBreakpoint") ) {
							// only allow setting a breakpoint on procedures in running code
							// and only if the type of breakpoint is support by the agent
							isTryToAddActionToMenu = true;
						}
					} else if (element instanceof ControlSection) {
						isTryToAddActionToMenu = true;
					}
					
					if (isTryToAddActionToMenu) {
						// and lastly, that the function that was selected
						// is actually a function that the debugger will recognize
						String functionName = SetOutlineFunctionBreakpointAction.getFunctionName(selection, viewFile);
						if (functionName != null) {
							Object debugFunction = SetOutlineFunctionBreakpointAction.getFunction(functionName, viewFile);
							if (debugFunction != null) 
								menu.add(new SetOutlineFunctionBreakpointAction(selection, viewFile));
						}		
					}
				} 
			} catch (Exception e) {
				PICLUtils.logError(e);
			}
			
		}
	}

	/**
	 * Called with the LpexView of an editor to which the outline view is
	 * attached, whenever the editor is being reset. Resets the MvsLpex
	 * contributor and the embedded C outline along with the page.
	 */
	public void reset(LpexView view) {
		// The MvsLpex contributor is rebound to this editor before the page resets. The C outline
		// is set last, so it acts on the embedded page current after the reset.
		resetMVSContributor();
		super.reset(view);
		resetCOutline();
	}
	
	private void resetCOutline() {
		IContentOutlinePage page = getEmbeddedOutlinePage();
		// Only a C outline page receives the editor input; other embedded pages are left as they
		// are.
		if (page instanceof COutlinePage) {
			try {
				((COutlinePage) page).setInput(fEditor.getEditorInput());
			} catch (CoreException e) {
				PICLUtils.logError(e);
			}
		}	
	}
	
}
