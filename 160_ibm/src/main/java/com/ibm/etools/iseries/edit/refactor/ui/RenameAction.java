package com.ibm.etools.iseries.edit.refactor.ui;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.language.model.LiveModelSupport;
import com.ibm.etools.iseries.edit.refactor.core.LpexRenameRequest;
import com.ibm.etools.iseries.edit.refactor.core.RenameRequest;
import com.ibm.etools.iseries.edit.utils.IBMiTextSelection;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorRPGILESyntaxChecker;
import com.ibm.etools.iseries.rpgle.SqlDeclaration;
import com.ibm.etools.iseries.rpgle.SymbolDefinition;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Top level menu/actions for rename refactoring in RPGLE source.
 * Use RenameRequest to hold the state information. 
 * 
 * @see RenameRequest
 */

public class RenameAction extends Action implements LpexAction, IUpdate {

	protected LpexTextEditor editor;
	protected RenameRequest _request;

	/**
	 * Constructs the RenameAction using the specified editor and action name.
	 * 
	 * @param editor
	 *            the LpexTextEditor
	 * @param name
	 *            the action name
	 */
	public RenameAction(LpexTextEditor editor, String name) {
		super(name);
		this.editor = editor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		doAction(editor.getActiveLpexView());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.texteditor.IUpdate#update()
	 */
	@Override
	public void update() {
		// Re-evaluated on each update, so enablement follows the cursor position and the read-only
		// state.
		setEnabled(available(editor.getActiveLpexView()));
	}

	/**
	 * Uses the RenameRequest to request a rename.
	 * After a successful rename the cursor is moved to the new name and the name is block marked.
	 * 
	 * @param lpexView
	 *            the Lpex view
	 */
	public void doAction(LpexView lpexView) {
		 
		// only do if not disabled
		if (getRpgParser(lpexView) == null) {
			// A view without an RPG ILE parser cannot be renamed in.
			return;
		}
		
		// Initialize the RenameRequest
		_request = new LpexRenameRequest(lpexView);	
		
		RpgleRenameAction rename = new RpgleRenameAction(_request);

		// Pass the current selection to the rename action
		rename.selectionChanged(null, new IBMiTextSelection(editor, lpexView));		

		// disable the syntax checker as it causes various timing stuff 
		// on the changed resource to make jumping to the resultant symbol not work
		ISeriesEditorRPGILESyntaxChecker oldSyntaxChecker = ((ISeriesEditorRPGILEParser) lpexView.parser())._syntaxChecker;
		((ISeriesEditorRPGILEParser) lpexView.parser())._syntaxChecker = null;
		
		// Grouping the edits as one compound change lets a single undo revert the whole rename.
		IRewriteTarget rewritetarget = editor.getAdapter(IRewriteTarget.class);
		
		if(rewritetarget != null)
			rewritetarget.beginCompoundChange();
		
		// Snapshot used to detect whether the rename changed anything. A cancelled or empty rename
		// leaves the text equal and skips moving the cursor.
		String oldContent = lpexView.text();
		rename.run(null);

		// move cursor to new identifier
		String newContent = lpexView.text();

		if(!oldContent.equals(newContent))  {

			if(_request.newReference != null) {				

				int column = _request.newReference.getCursorPosition();
				// skip the sequence number columns
				if(_request.hasSequenceNumbers)
					column -= 12;
				// Example: with sequence numbers, cursor position 20 becomes column 8.
				int line = _request.newReference.getCursorElement();

				// -1 means no position. A column past lastColumnForCode would land outside the
				// code area, so no jump is made.
				if(column != -1 && column <= _request.lastColumnForCode && line != -1) {
					
					lpexView.jump(line, column);
					// One blockMarkRight per character, so the block covers exactly the new name
					// from the jump position.
					for (int i=0; i<_request.newName.length(); i++) {
						lpexView.doAction(lpexView.actionId("blockMarkRight")); //$NON-NLS-1$
					}
				}
			}

		}

		if(rewritetarget != null)
			rewritetarget.endCompoundChange();
		// re-enable the syntax checker
		((ISeriesEditorRPGILEParser) lpexView.parser())._syntaxChecker = oldSyntaxChecker;
	}

	/**
	 * Are renames currently allowed. Checks the parse controller to see if we're on something
	 * the rename refactoring will work on.
	 * 
	 * @param lpexView the Lpex view
	 * @return true if it's available
	 */
	public boolean available(LpexView lpexView) {
		boolean retval = false;
		
		// only do if not disabled
		if (getRpgParser(lpexView) != null && !lpexView.queryOn("readonly")) { //$NON-NLS-1$
			// Any failure is logged and treated as unavailable, so update() never throws. This
			// includes a null live model support from getLiveModelSupport.
			try {
				// Get the offset from the LpexView
				IBMiTextSelection offset = new IBMiTextSelection(getEditor(lpexView), lpexView);
				
				RPGParseController parseController = getLiveModelSupport(lpexView).getParseController();
				retval = checkSelectionValid(parseController, offset.getStart());
			} catch (Exception e) {
				IBMiEditPlugin.logError(Messages.InfoAvailabilityCheckFailed, e);
				retval = false;
			}		
		}
		return retval;
	}
	
	/**
	 * Check to see if we're on something the rename refactoring will work on.
	 * 
	 * @param parseController the ast
	 * @param offset the cursor. Must agree with the mark if there is a selection
	 * @return true if the selection (or cursor) looks valid
	 */
	
	public static boolean checkSelectionValid(RPGParseController parseController, int offset) {
		boolean retval = false;
		if(parseController != null) {
			// The SQL test comes first, so it wins over the later tests.
			Object symbol = parseController.findNodeFromSourceOffset(offset);
			
			// Rename SQL isn't supported (doesn't do anything)
			if(symbol instanceof SqlDeclaration) {
				retval = false;
			} else if ( (symbol instanceof SymbolDefinition) ||
					(symbol instanceof SymbolReference ) && !((SymbolReference)symbol).isSimpleName()) {
				// && binds tighter than ||. Any definition qualifies, but a reference qualifies
				// only when it is not a simple name.
				retval = true;
			}
		}
		return retval;
	}

	protected ISeriesEditorRPGILEParser getRpgParser(LpexView lpexView) {
		// Returns null for a missing view or a different parser. Callers treat null as "rename
		// disabled".
		if(lpexView != null && lpexView.parser() instanceof ISeriesEditorRPGILEParser) {
			return (ISeriesEditorRPGILEParser) lpexView.parser();
		}
		return null;
	}

	protected LiveModelSupport getLiveModelSupport(LpexView lpexView) {
		ISeriesEditorRPGILEParser rpgParser = getRpgParser(lpexView);
		if (rpgParser != null)
			return rpgParser.getLiveModelSupport();
		return null;
	}

	protected LpexTextEditor getEditor(LpexView lpexView) {
		return ISeriesEditorUtilities.getEditor(lpexView);
	}

	/**
	 * Dereference the editor.
	 */
	public void cleanup() {
		// Dereferenced for memory purposes
		editor = null;
	}
		
} // END RenameAction;
