package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.parsers.ISeriesEditorCLParser;
import com.ibm.etools.iseries.parsers.ISeriesEditorParser;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

/**
 * Contains the model for the ISeriesEditor.
 * This class, along with others implements the
 * logic for adding items to the model and creating the outline
 * of each editor.
 */
public class ISeriesEditorCLModel
	extends LanguageModel
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	// The editor associated with this view.
	protected LpexTextEditor _editor;
	// The LpexView associated with this view.
	protected LpexView _view = null;
	// The element representing all the labels
	protected LanguageModelElement _labelElement = null;
	// The element representing all the sub routines
	protected LanguageModelElement _subrElement = null;

	/**
	 * Creates a ISeriesEditorCLModel
	 */
	public ISeriesEditorCLModel(LpexView view, LpexTextEditor editor) {
		super();
		_editor = editor;
		_view = view;
	}

	/*
	 * This method adds a sub routine to the outline view
	 */
	public void addSubroutineToOutlineView(String subrName, int iLine) {
		if (_subrElement == null) {
			// The subroutine group is created on the first subroutine only; -1,-1 marks that it
			// has no source line.
			_subrElement = new LanguageModelElement(this, this, ISeriesEditorPluginStrings.getString("S1_Subroutines"), "subrs_obj.gif", -1,-1);
		}
		new LanguageModelElement(this, _subrElement, subrName, "asubr_obj.gif", iLine, iLine);
	}
	/*
	 * This method adds a label to the outline view
	 */
	public void addLabelToOutlineView(String labelName, int iLine) {
		// Relies on createOutline() having created the label group, which is otherwise left null.
		new LanguageModelElement(this, _labelElement, labelName, "asubr_obj.gif", iLine, iLine);
	}

	/*
	 * This method creates (actually asks the parser to create) an 
	 * outline view of the editor.
	 */
	public void createOutline() {
		// A rebuild drops every child and both group references, so each group starts empty. The
		// label group is always recreated before parsing, so it is added ahead of the subroutine
		// group.
		if (hasChildren()) {
			removeAllChildElements();
			_subrElement = null;
			_labelElement = null;
		}
		if (_labelElement == null) {
			_labelElement = new LanguageModelElement(this, this, ISeriesEditorPluginStrings.getString("S1_Labels"), "subrs_obj.gif", -1,-1);
		}

		// Get our parser
		ISeriesEditorCLParser parser = getParser();
		// Ask the parser to generate our model
		parser.setModel(this);
		parser.populateModel();
	}

/*
 * Returns our parser
 */
    private ISeriesEditorCLParser getParser()
    {   LpexParser parser;

        // Returns null when there is no editor or the first view's parser is not an
        // ISeriesEditorParser.
        if (_editor != null) 
        { parser = _editor.getFirstLpexView().parser();
            if (parser instanceof ISeriesEditorParser) return (ISeriesEditorCLParser)parser;
        }
        return null;
    }
    
    /**
     * Notifies every registered listener, in registration order, that the parse is terminating.
     */
    public void parserTerminating() {
		for (int i = 0; i < _vectorListeners.size(); i++) {
			ILanguageModelListener l = _vectorListeners.elementAt(i);
			l.modelTerminating();
		}
    }
}
