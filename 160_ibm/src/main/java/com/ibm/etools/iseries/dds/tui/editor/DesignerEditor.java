package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.systems.editor.ISystemCompileEditor;
import com.ibm.etools.systems.editor.ISystemEditor;
import com.ibm.etools.systems.editor.SystemTextEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.files.ui.resources.ISystemTextEditor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Multi-page editor that acts as a text editor by delegating to the embedded source editor
 * _editorLpex. Every delegate tolerates a null _editorLpex: it then does nothing or returns null,
 * false or an empty region.
 */
public abstract class DesignerEditor extends MultiPageEditorPart implements ISystemEditor, ISystemTextEditor, ITextEditor, ISystemCompileEditor
{
	public static final String copyright =
	"(c) Copyright IBM Corporation 2005, 2009.";
	
	// Embedded source editor that most calls are delegated to
	protected SystemTextEditor _editorLpex = null;
	
	/**
	 * Constructor
	 */
	public DesignerEditor()
	{
		super();
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public void doRevertToSaved()
	{
		if (_editorLpex != null)
		{
			_editorLpex.doRevertToSaved();
		}
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public IAction getAction(String actionId)
	{
		// Always returns null, so no action can be looked up through this editor itself.
		return null;
	}
	
	/**
	 * Returns the compile selection object of the source editor,
	 *  or null if there is no source editor.
	 */
	public StructuredSelection getCompileSelectionObject()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.getCompileSelectionObject();
		}
		
		return null;
	}
	
	/**
	 * Retrieve the document provider
	 * @see com.ibm.etools.systems.editor.ISystemEditor
	 */
	public IDocumentProvider getDocumentProvider() {
		if (_editorLpex != null)
		{
			return _editorLpex.getDocumentProvider();
		}
		
		return null;
	}
	
	public IRegion getHighlightRange()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.getHighlightRange();
		}
		
		// Returns an empty region at offset 0, not null, when there is no source editor.
		return new Region(0, 0);
	}
	
	/**
	 * Returns the selection provider.
	 * Implemented for ITextEditor.
	 */
	public ISelectionProvider getSelectionProvider()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.getSelectionProvider();
		}
		
		return null;
	}
	
	/**
	 * Implemented for ISystemEditor.
	 */
	public SystemTextEditor getSystemTextEditor()
	{
		return _editorLpex;
	}
	
	/**
	 * Returns the title tooltip of the source editor. Can be null.
	 */
	public String getTitleToolTip()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.getTitleToolTip();
		}
		
		return null;
	}
	
	/**
	 * Moves the cursor to the given line.
	 * Implemented for ITextEditor.
	 */
	public void gotoLine(final int line)
	{
		final int lineFinal = line;
		// asyncExec runs the body later on the UI thread, so this method returns before the page
		// changes and may be called from another thread. Page index 1 has to be the page that
		// holds the source editor.
		Display display = getSite().getShell().getDisplay();
		display.asyncExec(new Runnable()
		{
			public void run ()
			{
				setActivePage(1);
				
				if (_editorLpex != null)
				{
					_editorLpex.gotoLine(lineFinal);
				}
			}
		});
	}
	
	/**
	 * Returns whether this editor is editable.
	 * Implemented for ITextEditor.
	 */
	public boolean isEditable()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.isEditable();
		}
		
		// Without a source editor the editor reports itself as not editable.
		return false;
	}
	
	public void refresh()
	{
		if (_editorLpex != null)
		{
			_editorLpex.refresh();
		}
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public void removeActionActivationCode(String actionId) {
		if (_editorLpex != null)
		{
			_editorLpex.removeActionActivationCode(actionId);
		}
	}
	
	public void resetHighlightRange()
	{
		if (_editorLpex != null)
		{
			_editorLpex.resetHighlightRange();
		}
	}
	
	/**
	 * Selects and reveals the specified range.
	 * Implemented for ITextEditor.
	 * @see ITextEditor#selectAndReveal(int, int)
	 */
	public void selectAndReveal(int offset, int length)
	{
		if (_editorLpex != null)
		{
			_editorLpex.selectAndReveal(offset, length);
		}
	}
	
	/**
	 * Sets the specified range of text in the editor.
	 * Implemented for ITextEditor.
	 * @see ITextEditor#selectText(int, int)
	 */
	public void selectText(int charStart, int charEnd)
	{
		if (_editorLpex != null)
		{
			_editorLpex.selectText(charStart, charEnd);
		}
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public void setAction(String actionID, IAction action)
	{
		if (_editorLpex != null)
		{
			_editorLpex.setAction(actionID, action);
		}
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public void setActionActivationCode(String actionId, char activationCharacter, int activationKeyCode, int activationStateMask)
	{
		if (_editorLpex != null)
		{
			_editorLpex.setActionActivationCode(actionId, activationCharacter, activationKeyCode, activationStateMask);
		}
	}
	
	/**
	 * Set the editor input after construction.
	 */
	public void setEditorInput(IEditorInput input)
	{
		// setInput already passes the input to the source editor, and the call below passes it
		// again.
		setInput(input);
		
		if (_editorLpex != null)
		{
			_editorLpex.setInput(input);
		}
	}
	
	public void setHighlightRange(int offset, int length, boolean moveCursor)
	{
		if (_editorLpex != null)
		{
			_editorLpex.setHighlightRange(offset, length, moveCursor);
		}
	}
	
	/**
	 * Set the editor input and take the part name from the source editor.
	 */
	public void setInput(IEditorInput input)
	{
		// super.setInput runs first, so the part has its input before the source editor is
		// updated. The part name is taken from the source editor's title only when a source editor
		// exists.
		super.setInput(input);
		
		if (_editorLpex != null)
		{
			_editorLpex.setInput(input);
			setPartName(_editorLpex.getTitle());
		}
	}
	
	public abstract void setReadOnly (boolean readOnly);
	
	/**
	 * Implemented for ITextEditor.
	 */
	public void showHighlightRangeOnly(boolean showHighlightRangeOnly)
	{
		if (_editorLpex != null)
		{
			_editorLpex.showHighlightRangeOnly(showHighlightRangeOnly);
		}
	}
	
	/**
	 * Implemented for ITextEditor.
	 */
	public boolean showsHighlightRangeOnly()
	{
		if (_editorLpex != null)
		{
			return _editorLpex.showsHighlightRangeOnly();
		}
		
		return false;
	}
	
	/**
	 * Delegates the dirty indicator update to the source editor.
	 */
	public void updateDirtyIndicator()
	{
		if (_editorLpex != null)
		{
			_editorLpex.updateDirtyIndicator();
		}
	}
}
