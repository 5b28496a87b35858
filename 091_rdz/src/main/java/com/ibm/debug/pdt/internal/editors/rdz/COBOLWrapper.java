/*
 * Shows COBOL source read-only, for both debugger views and plain files. When the input resolves
 * to a debugger view file, init swaps in the debugger's document provider and registers for debug
 * events. The ruler and editor context menus then gain debug actions. The editor closes itself
 * when a debuggee process of its own debug target terminates, and dispose removes the listener
 * that init added.
 */
package com.ibm.debug.pdt.internal.editors.rdz;

import com.ibm.debug.pdt.internal.core.EFSEditorFile;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.editors.DebugMenuListener;
import com.ibm.debug.pdt.internal.editors.OpenDefaultEditorAction;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.ui.DebugEditorActionContributor;
import com.ibm.systemz.cobol.editor.jface.editor.CobolEditor;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

public class COBOLWrapper extends CobolEditor implements IDebugEventSetListener
{
	private DebugEditorActionContributor fDebugEditorActionContributor;

	private ViewFile fViewFile;

	public COBOLWrapper()
	{
		// here is where we create our own COBOL source viewer configuration
		SourceViewerConfiguration config = new PDTCobolSourceViewerConfiguration(colorManager, this);
		// The configuration is set in the constructor so it is already in place when
		// createSourceViewer later builds the viewer.
		this.setSourceViewerConfiguration(config);
	}

	/**
	 * override this method to add a debug-specific listener for the presence of the ruler context menu
	 */
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles)
	{
		ISourceViewer webSphereCobolSV = super.createSourceViewer(parent, ruler, styles);
		// createSourceViewer runs during createPartControl, after init has filled fViewFile, so
		// only debugger views get the debug ruler menu listener.
		if (fViewFile != null)
			addRulerContextMenuListener(new DebugMenuListener(this, ruler));
		return webSphereCobolSV;
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		// A view file's lines show the debugger's breakpoint markers, as in the debugger editor
		if (PICLUtils.getViewFile(input) != null)
			setDocumentProvider(PICLDebugPlugin.getInstance().getDebuggerEditorDocumentProvider());
		// The provider has to be replaced before super.init, because super.init connects the input
		// through the current document provider.
		super.init(site, input);
		fViewFile = PICLUtils.getViewFile(input);
		if (fViewFile != null)
			DebugPlugin.getDefault().addDebugEventListener(this);
	}

	protected void editorContextMenuAboutToShow(IMenuManager menu)
	{
		super.editorContextMenuAboutToShow(menu);
		if (fViewFile != null)
		{
			// The contributor is created and its actions built on the first menu display only,
			// then reused on each later display.
			if (fDebugEditorActionContributor == null)
			{
				fDebugEditorActionContributor = new DebugEditorActionContributor();
				fDebugEditorActionContributor.createDebugMenuActions(this);
			}
			fDebugEditorActionContributor.addDebugEditorMenuActions(menu, 1043935);
			// Only EFS-backed editor files get an action to open their original file in the
			// default editor.
			if (fViewFile.getEditorFile() instanceof EFSEditorFile)
				menu.add(new OpenDefaultEditorAction(((EFSEditorFile) fViewFile.getEditorFile()).getOriginalFile(),
						this.getSite().getPage()));
		}
	}

	/**
	 * override to disallow Save As
	 * 
	 */
	public boolean isSaveAsAllowed()
	{
		return false;
	}

	/**
	 * override to make the editor read-only
	 * 
	 */
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * Together with isEditable and isSaveAsAllowed, this keeps every input read-only, whether or
	 * not it is a debugger view.
	 */
	public boolean isEditorInputReadOnly()
	{
		return true;
	}

	/**
	 * override DebugEventListener method
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		for (DebugEvent e : events)
		{
			// Only terminate events whose source is a debuggee process can close this editor;
			// other events are ignored.
			if (e.getKind() == DebugEvent.TERMINATE && e.getSource() instanceof DebuggeeProcess)
			{
				// Any failure while comparing targets is swallowed, so the loop goes on to the
				// remaining events.
				try
				{
					IDebugTarget sourceTgt = ((DebuggeeProcess) e.getSource()).getDebugTarget();
					ViewFile vf = PICLUtils.getViewFile(getEditorInput());
					IDebugTarget thisTgt = vf.getDebugTarget();
					if (sourceTgt.equals(thisTgt))
					{
						// The false argument closes the editor without prompting to save.
						close(false);
					}		
				}
				catch (Exception ignore)
				{
				}
			}
		}
	}

	public void dispose()
	{
		super.dispose();
		// This matches the condition under which init registered the listener.
		if (fViewFile != null)
		    DebugPlugin.getDefault().removeDebugEventListener(this);
	}
	
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		
		overrideCobolParserSettingPreference("ParserOff", "");

	}
}
