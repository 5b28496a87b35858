package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.LineSegment;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.Reference;
import com.ibm.etools.iseries.dds.dom.SourceLocation;
import com.ibm.etools.iseries.dds.dom.db.Join;
import com.ibm.etools.iseries.dds.dom.db.Key;
import com.ibm.etools.iseries.dds.dom.db.SelectOmit;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DisplaySizeCondition;
import com.ibm.etools.iseries.dds.dom.dev.FieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.HelpSpecification;
import com.ibm.etools.iseries.dds.dom.dev.IndicatorCondition;
import com.ibm.etools.iseries.dds.dom.provider.DomUiUtil;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.language.model.IDdsLanguageModel;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.action.EditingDomainActionBarContributor;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * Outline page that shows the DDS model as a tree and keeps the tree and the editor selection in
 * step in both directions. Two flags stop each direction from feeding back into the other:
 * _selectSourceUponSelection covers tree-to-editor and _didInitiateSelection covers
 * editor-to-tree.
 */
public class ISeriesEditorDDSContentOutlinePage extends ContentOutlinePage implements IDdsParserListener
{
    // The LpexTextEditor of this content page, 
    // which will have the lines selected as the tree 
    // nodes are selected.
    LpexTextEditor _editor;
    
    // Flag to manage when we select lines in the editor.
    // Set to false while refreshSelection updates the tree selection,
    // so that the resulting selection event does not reselect the source.
    boolean _selectSourceUponSelection = true;
    
    // Set true while this page is handling a selection event it initiated.
    // Listeners check this to see if they need to react to the changes.
    private boolean _didInitiateSelection;
    
    // Reference to the adapted IDdsLanguageModel.
    // We listen to events through this.
    IDdsLanguageModel _ddsModelAdapter;
        
    // Adapter factory for the tree viewer's content and label providers.
    private AdapterFactory _adapterFactory;
    
    // Editor-related initialization that has to run when the
    // outline page control is created.
    private Runnable _editorInitialization;
    
    // Action bar contributor from the editor, used to share
    // global actions with the outline page.
    private EditingDomainActionBarContributor _actionBarContributor;
    
    /**
     * Constructor for ISeriesEditorDDSContentOutlinePage.
     * @param editor		The editor to which I'm attached.
     */
    public ISeriesEditorDDSContentOutlinePage(LpexTextEditor editor)
    {
        super();
        // Cache the editor and DDS model listener for reference later.
        this._editor = editor;
        // The editor must adapt to IDdsLanguageModel. createControl and refreshView use this
        // reference without a null check.
        this._ddsModelAdapter = editor.getAdapter(IDdsLanguageModel.class);
    }// end ISeriesEditorDDSContentOutlinePage (editor) <<constructor>>


	/**
	 * Give external readers access to the viewer.
	 * 
	 * @return The tree viewer for this outline page.
	 */
	public TreeViewer getStructuredViewer() 
	{
		return this.getTreeViewer();
	}// end getStructuredViewer()


    /**
     * Called to create the content outline page.
     */
    public void createControl(Composite parent)
    {
        super.createControl(parent);
        

        TreeViewer contentOutlineViewer = getTreeViewer();
        contentOutlineViewer.addSelectionChangedListener(this);

        // Set up the tree viewer.
        AdapterFactory adapterFactory = getEmfAdapterFactory();	
    	contentOutlineViewer.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));		        
        
        contentOutlineViewer.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));
        
        DdsModel model = this._ddsModelAdapter.getDdsModel();
        
        // From here on, editor-side selections and model refreshes arrive through the
        // IDdsParserListener methods.
        _ddsModelAdapter.addDdsSelectionListener(this);
        
        // Run any initialization work the editor deferred until control creation.
        if (this._editorInitialization != null) {
            // Deferred editor work runs after the providers and listeners are in place, but before
            // the model is set as input.
            this._editorInitialization.run();
        }// if there was deferred work
        
        if (model != null)
        {
			// Without a model the tree stays empty until refreshView supplies one.
			contentOutlineViewer.setInput(model);
        }
    }// end createControl((Composite) Composite parent) : void

	/**
	 * 
	 * @return The adapter factory used to reflect the DDS model
	 * in this content outline view.
	 */
	private AdapterFactory getEmfAdapterFactory() 
	{
		if (_adapterFactory==null)
		{
			// Created once on first use and shared by the content and label providers.
			this._adapterFactory = DomUiUtil.getItemProviderAdapterFactory();
		}// promise
		return _adapterFactory;
	}// end getEmfAdapterFactory() : AdapterFactory <<internal>>


    /**
     * Refreshes the view with the current model and applies the given selection.
     */
    public void refreshView(ISelection selection)
    {
        DdsModel model = this._ddsModelAdapter.getDdsModel();
        
        // Clear the selection and the input before setting the model again,
        // so the old selection does not conflict with the new tree.
        getTreeViewer().setSelection(StructuredSelection.EMPTY);
        
        // Setting a null input first makes the viewer drop every item built for the old model,
        // even when the same model instance is set again.
        getTreeViewer().setInput(null);

        getTreeViewer().setInput(model);

        // Applied only after the new input, so the selected elements exist in the tree.
        refreshSelection(selection);

        getTreeViewer().refresh();
        
        // Undoes a disable() issued earlier.
        this.setEnabled(true);
    }// end refreshView() : void
    
    /**
     * Selects the given selection in the tree, unless this page
     * initiated the current selection.
     */
    public void refreshSelection(ISelection selection)
    {
        // Skipped when this page started the selection, so the editor's echo of it does not move
        // the tree back.
        if (!this.didInitiateSelection())
        {
            // Guard so that the resulting selection event does not reselect the source.
            this._selectSourceUponSelection = false;
            getTreeViewer().setSelection(selection, true);
            this._selectSourceUponSelection = true;
        }// promise
    }// end refreshSelection((ISelection) ISelection) : void

    
    public void setEnabled(boolean state)
    {
        // The tree may already be disposed once the page is closed, and using it then would throw.
        if (!getTreeViewer().getTree().isDisposed())
            getTreeViewer().getTree().setEnabled(state);
    }// end setEnabled((boolean) boolean) : void

    /**
     * Selects the source of the element selected in the tree in the editor.
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // cache the caller.
        setDidInitiateSelection(true);
        
        // The flag stays set through the super call and the editor update, so the selection event
        // the editor sends back is ignored by refreshSelection.
        super.selectionChanged(event);
       
        ISelection selection = event.getSelection();
        
        // False while refreshSelection moves the tree, so tree changes made from editor events do
        // not reselect the source.
        if (this._selectSourceUponSelection)
        {   
            if (!selection.isEmpty())
            {
                		IStructuredSelection propertiesSelection = (IStructuredSelection)selection;
                		
                		Iterator iter = propertiesSelection.iterator();
                		// Only the first selected element is used. The isEmpty check guarantees
                		// next() has an element.
                		Object objIter = iter.next();
                		// only the first selected element is used
                		SourceSelection sourceSelection = new SourceSelection();

                		// The first matching branch wins, so a type that passes several of these
                		// checks takes the earliest one.
                		if (objIter instanceof DisplaySizeCondition)
                		{
                			DisplaySizeCondition dszCond = ((DisplaySizeCondition)objIter);
                			if (dszCond.getLine() != null)
                			{
                				// parser style selection
                				sourceSelection.selectLine(((DisplaySizeCondition)objIter).getLine(), 8, 9);
                			}
                			else if (dszCond.eContainer() instanceof Keyword)
                			{
                				// lexer style selection
                				com.ibm.etools.iseries.dds.dom.LineSegment lseg = 
                				((Keyword)dszCond.eContainer()).getSourceLocation().getSegments().get(0);
                				// Same columns as the parser branch, 8 through 16, on the first
                				// line of the containing keyword.
                				sourceSelection.selectLine(lseg.getLine(), 8, 9); 
                			} // keyword condition
                		} // display size condition
                		else if (objIter instanceof FieldPosition)
                		{
                			// Columns 39 through 44 of the field's line.
                			sourceSelection.selectLine(((FieldPosition)objIter).getLine(), 39, 6);
                		}// location highlighted
                		else if (objIter instanceof Reference)
                		{
                			// A single column, 29, on the line of the referencing field.
                			sourceSelection.selectLine(((Reference)objIter).getReferencingField().getLine(), 29, 1);
                		} // reference
                		else if (objIter instanceof IndicatorCondition)
                		{
                			sourceSelection.selectSourceLocation(((IndicatorCondition)objIter).getSourceLocation());
                		}// indicator condition
                		else if (objIter instanceof Keyword)
                		{
                			sourceSelection.selectSourceLocation(((Keyword)objIter).getSourceLocation());
                		}// keyword
                		else if (objIter instanceof KeywordContainer)
                		{
           			    KeywordContainer kwds = ((KeywordContainer)objIter);
           			    
           			    // An empty container selects its parent's identifier instead. The parent
           			    // is cast to DdsStatement.
           			    if (kwds.size()==0)
           			    {
           			        sourceSelection.selectStatementIdentifier((DdsStatement)((KeywordContainer)objIter).getParent());
           			    }// no keywords
           			    else
           			    {
               			    // set first keyword
               			    sourceSelection.selectSourceLocation(kwds.getKeywordAt(0).getSourceLocation());
               			    // add last
               			    sourceSelection.addToLineRange(kwds.getKeywordAt(kwds.size()-1).getSourceLocation());
           			    }// keywords
                        }// keyword container
                		else if (objIter instanceof DdsStatement && !(objIter instanceof FileLevel))
                		{
                			 // Highlight the statement line(s).
                			 DdsStatement statement = (DdsStatement)objIter;
                			 
                             // The line range must be set before selectStatementIdentifier,
                             // because selectSourceLocation only sets a range when none exists
                             // yet.
                             sourceSelection.setHighlightedLineRange(statement);
                			 
                             // Select the statement identifier.
                			 sourceSelection.selectStatementIdentifier(statement);
                		}// DDS statement
                		else if (objIter instanceof FileLevel)
                		{
                		    // FileLevel is kept out of the DdsStatement branch above so it reaches
                		    // this one. The range runs from line 1 to the last line of the view,
                		    // and a selection extent of 0 highlights lines without selecting
                		    // characters.
                		    sourceSelection.setLineRangeOrigin(1);
                		    
                		    LpexView view = _editor.getActiveLpexView();
            				int currLastLine = view.lineOfElement(view.elements());
            				
            				sourceSelection.setLineRangeExtent(currLastLine);
                		    sourceSelection.setSelectionExtent(0);
                		    sourceSelection.setSelectionLine(1);
                		    sourceSelection.setSelectionOrigin(1);
                		}// filelevel statement
                
                // An element that set neither a line nor a range leaves the origin undefined, and
                // doIt then selects nothing.
                sourceSelection.doIt(this._editor);

            }// selection is not empty
            else
            {
               // An empty tree selection clears the editor selection by passing all zeros.
               ISeriesEditorUtilities.selectionLinesChanged(_editor, 0, 0, 0, 0, 0);
            }// else the selection is empty
        }// if the source should follow the tree selection

        this.setDidInitiateSelection(false);
    }// end selectionChanged((SelectionChangedEvent) SelectionChangedEvent) : void
    
    /**
     * Command object that wraps information we need to use to select 
     * a range of lines, possibly with characters selected.
     */
    class SourceSelection
    {
        /**
         * Marks a value no method has set yet. doIt fills in defaults for those values, and all
         * defined values are 1-based.
         */
        private static final int UNDEFINED = -1;
        
    	// All variables are 1-based.
        int lineRangeOrigin = UNDEFINED;
        int lineRangeExtent = UNDEFINED;
        int selectionLine = UNDEFINED;
        int selectionOrigin = UNDEFINED;
        int selectionExtent = UNDEFINED;
        
        /**
         * This is the main execution method which causes the line and character
         * selection to occur, filling in defaults for undefined values.
         */
        public void doIt(LpexTextEditor editor)
        {
            // Order matters: the range origin falls back to the selection line before the
            // selection line falls back to the origin, so whichever was set supplies the other.
            if (getLineRangeOrigin()==UNDEFINED)
            {
                // If there is no range origin, use the selection line.
                setLineRangeOrigin(getSelectionLine());
            }// line range origin undefined.
            if (getLineRangeExtent()==UNDEFINED)
            {
                setLineRangeExtent(1); // 1 line
            }// range extent undefined
            
            if (getSelectionLine()==UNDEFINED)
            {
                // If there is no selection line, default to the top of the range
                setSelectionLine(getLineRangeOrigin());
            }// selection line undefined
            
            if (getSelectionOrigin()==UNDEFINED)
            {
                setSelectionOrigin(1);
            }// selection origin defaults
            
            if (getSelectionExtent()==UNDEFINED)
            {
                setSelectionExtent(100);
            }// selection length defaults
            
            // The origin is still undefined only when neither a range origin nor a selection line
            // was set. In that case no call is made.
            if (getLineRangeOrigin()!=UNDEFINED)
            {
            	ISeriesEditorUtilities.selectionLinesChanged(editor, getLineRangeOrigin(), getLineRangeExtent(), getSelectionLine(), 
            			getSelectionOrigin(), getSelectionExtent());
            }// valid?
        }// end doIt()
        
        /**
         * Selects the identifying part of a DDS statement, meant to hide
         * references to Record, Field, etc.
         * 
         * @param statement
         */
        public void selectStatementIdentifier(DdsStatement statement)
        {
            // Constant fields select their defining keyword. If that keyword is null, nothing is
            // set and doIt selects nothing.
            if (statement instanceof ConstantField)
            {
                Keyword constKeyword = ((ConstantField)statement).getDefiningKeyword();
                
                if (constKeyword != null)
                {
                    this.selectSourceLocation(constKeyword.getSourceLocation());
                }// keyword to select
                
            }// constant 
            else if (statement instanceof Record || statement instanceof Field)
            {
                // getLineIndex is 0-based, so 1 is added to get the editor line.
                selectNameArea(statement.getLineIndex()+1);
            }// Record or Field
            else if (statement instanceof HelpSpecification
                    || statement instanceof Join
                    || statement instanceof Key
                    || statement instanceof SelectOmit)   
            {
                // Select type part.
                selectSpecTypeArea(statement.getLineIndex()+1);
            }// other statement
        }// end selectStatementIdentifier((DdsStatement) DdsStatement) : void <<public>>
        
        public void selectSourceLocation(SourceLocation location)
        {
           if (location != null)
           {
               // Select the first segment of the SourceLocation.
                List segments = location.getSegments();
                
                // Assumes the location has at least one segment; an empty segment list throws.
                LineSegment firstSegment = (LineSegment)segments.get(0);
                
                // The segment's character and line indexes are 0-based, so 1 is added to each.
                setSelectionOrigin(firstSegment.getFirstCharacter()+1);
                setSelectionExtent(firstSegment.getLength());
                setSelectionLine(firstSegment.getLineIndex()+1);
                
                // Without a line range yet, highlight the lines of the whole location.
                if (getLineRangeOrigin()==UNDEFINED)
                {
                    setLineRangeOrigin(getSelectionLine());
                    // Extent = last index − origin + 2. For example, segments on indexes 4 and 6
                    // give origin 5 and extent 6 − 5 + 2 = 3, which covers lines 5 to 7.
                    setLineRangeExtent(((LineSegment)segments.get(segments.size()-1)).getLineIndex()-getLineRangeOrigin()+2);
                }// no line range yet
            }// there is a location to select
        }// end selectSourceLocation((SourceLocation) SourceLocation) : void <<public>>
        
        public void addToLineRange(SourceLocation location)
        {
            // Ignored unless a range origin already exists.
            if (location != null && getLineRangeOrigin() != UNDEFINED)
            {
                List segments = location.getSegments();
                
                LineSegment lastSegment = (LineSegment)segments.get(segments.size()-1);
                
                int difference = lastSegment.getLineIndex() - getLineRangeOrigin() + 1;
                
                // Sets the extent to last index − origin + 2, so the range ends on the last
                // line. For example, origin 5 and a last index of 9 give 5 + 1 = 6.
                setLineRangeExtent(difference+1);
                
            }// there is range origin to add to.
        }// end addToLineRange((SourceLocation) SourceLocation) : void <<public>>
        
        public void setHighlightedLineRange(IDdsElementWithSource region)
        {
            if (region != null)
            {
                if (region.getFirstLine()!=null)
                {
                    setLineRangeOrigin(region.getFirstLine().getLineIndex()+1);
            
                    if (region.getLastLine()!=null)
                    {
                        // Same formula as selectSourceLocation: first index 9 and last index 12
                        // give origin 10 and extent 12 − 10 + 2 = 4.
                        setLineRangeExtent(region.getLastLine().getLineIndex() - getLineRangeOrigin() + 2);
                    }// last line defined.
                    else
                    {
                        // The extent stays undefined here, and doIt defaults it to one line.
                        IBMiEditPlugin.logError("No last line defined in DDS Statement's source region.");
                    }// last line undefined.
                }// first line defined
                else
                {
                    // No range is set. For Record and Field, the selection line set afterwards
                    // becomes the origin in doIt.
                    IBMiEditPlugin.logError("No first line defined in DDS Statement's source region.");
                }// first line undefined
            }// source region.
            else
            {
                IBMiEditPlugin.logError("No source region defined for DDS statement.");
            }// no source region.
        }// end setHighlightedLineRange((IDdsElementWithSource) IDdsElementWithSource) : void 
        
        public void selectNameArea(int line)
        {
            // Select the name area on the line.
            setSelectionLine(line);
            // The name occupies columns 19 through 28.
            setSelectionOrigin(19);
            setSelectionExtent(10); // length
        }// end selectNameArea((int) int) : void <<public>>
        
        public void selectLine(DdsLine line, int position, int selectionLength)
        {
            // Select the given columns of the line.
            setSelectionLine(line.getLineIndex()+1);
            setSelectionOrigin(position);
            setSelectionExtent(selectionLength);
        }// end selectLine((DdsLine) DdsLine) : void <<public>>
        
        public void selectSpecTypeArea(int line)
        {
            // Select the statement type in the line.
            setSelectionLine(line);
            // The statement type is the single column 17.
            setSelectionOrigin(17);
            setSelectionExtent(1);  // length
        }// end selectSpecTypeArea((int) int) : void <<public>>
        
        /**
         * Set the lineRangeExtent to 'lineRangeExtent'
         * @param lineRangeExtent The lineRangeExtent to set.
         */
        public void setLineRangeExtent(int lineRangeExtent)
        {
            this.lineRangeExtent = lineRangeExtent;
        }

        /**
         * Set the lineRangeOrigin to 'lineRangeOrigin'
         * @param lineRangeOrigin The lineRangeOrigin to set.
         */
        public void setLineRangeOrigin(int lineRangeOrigin)
        {
            this.lineRangeOrigin = lineRangeOrigin;
        }

        /**
         * Set the selectionExtent to 'selectionExtent'
         * @param selectionExtent The selectionExtent to set.
         */
        public void setSelectionExtent(int selectionExtent)
        {
            this.selectionExtent = selectionExtent;
        }

        /**
         * Set the selectionLine to 'selectionLine'
         * @param selectionLine The selectionLine to set.
         */
        public void setSelectionLine(int selectionLine)
        {
            this.selectionLine = selectionLine;
        }

        /**
         * Set the selectionOrigin to 'selectionOrigin'
         * @param selectionOrigin The selectionOrigin to set.
         */
        public void setSelectionOrigin(int selectionOrigin)
        {
            this.selectionOrigin = selectionOrigin;
        }

        /**
         * @return Returns the lineRangeExtent.
         */
        public int getLineRangeExtent()
        {
            return lineRangeExtent;
        }
        /**
         * @return Returns the lineRangeOrigin.
         */
        public int getLineRangeOrigin()
        {
            return lineRangeOrigin;
        }
        /**
         * @return Returns the selectionExtent.
         */
        public int getSelectionExtent()
        {
            return selectionExtent;
        }
        /**
         * @return Returns the selectionLine.
         */
        public int getSelectionLine()
        {
            return selectionLine;
        }
        /**
         * @return Returns the selectionOrigin.
         */
        public int getSelectionOrigin()
        {
            return selectionOrigin;
        }
    }//end class SourceSelection
    
    /**
     * Synchronized method to set the flag marking this page as the
     * originator of the current selection.
     */
    public synchronized void setDidInitiateSelection(boolean pending)
    {
        // Synchronized together with didInitiateSelection, so a thread reading the flag sees the
        // latest write.
        this._didInitiateSelection = pending;
    }// end setDidInitiateSelection((boolean) boolean) : void

    /**
     * Element selection changed: select the element in the tree.
     * @see com.ibm.etools.iseries.edit.views.IDdsParserListener#selectionChanged(IDdsElementWithSource, boolean, Object)
     */
    public void selectionChanged(IDdsElementWithSource ddsElement, boolean readOnly, Object initiator)
    {
        // convert DDS languageModel selection to tree view selection.
        ISelection treeSelection = makeSelection(ddsElement);
        // Goes through refreshSelection, so a selection this page started is not pushed back into
        // the tree.
        refreshSelection(treeSelection);
    }// end selectionChanged(IDdsElementWithSource, boolean, Object)
    
    /**
     * @see com.ibm.etools.iseries.edit.views.IDdsParserListener#refresh(IDdsElementWithSource, boolean)
     */
    public void refresh(IDdsElementWithSource ddsElement, boolean readOnly)
    {
        TreeViewer contentOutlineViewer = getTreeViewer();
        
        // A refresh can arrive after the page has been disposed.
        if (!contentOutlineViewer.getTree().isDisposed())
        {
            // Do a refresh of the tree viewer.
        
            ISelection treeSelection = makeSelection(ddsElement);
        
            this.refreshView(treeSelection);
        }// tree not disposed
    }// end refresh()

    /**
     * Creates a selection based on an IDdsElementWithSource.
     * 
     * @param selected 		The selected IDdsElementWithSource.
     * @return ISelection   A selection based on the input element.
     */
    private ISelection makeSelection(Object selected)
    {
        ArrayList selection = new ArrayList();
        selection.add(selected);
        return new StructuredSelection(selection);
    }// end makeSelection((Object) Object):ISelection <<private>>
    
    /**
     * @see com.ibm.etools.iseries.edit.views.IDdsParserListener#disable()
     */
    public void disable()
    {
        this.setEnabled(false);
    }// end disable()

    public void disconnect()
    {
    }
    
    /**
     * @return          true if this page initiated the current selection.
     */
    public synchronized boolean didInitiateSelection()
    {
        return this._didInitiateSelection;
    }// end didInitiateSelection():boolean <<public>>

    /**
     * Save the Runnable of tasks the editor wishes to have executed
     * at control creation time.
     * 
     * @param editorInitialization The deferred tasks to run when the
     * outline page control is created.
     */
    public void setEditorInitialization(Runnable editorInitialization) 
    {
        // Runs only in createControl, so it must be set before the control is created or it never
        // runs.
        this._editorInitialization = editorInitialization;
    }// end setEditorInitialization((Runnable) editorInitialization):void <<internal>>
    
	/**
	 * Shares the global actions of the editor's action bar contributor
	 * with this outline page.
	 * 
	 * @param actionBars the environment-provided action bars
	 * 
	 * @see org.eclipse.ui.part.Page#setActionBars(org.eclipse.ui.IActionBars)
	 */
	public void setActionBars(IActionBars actionBars) 
	{
		super.setActionBars(actionBars);
		// The contributor must be set before the action bars arrive, or the global actions are not
		// shared.
		if (this._actionBarContributor!=null)
			this._actionBarContributor.shareGlobalActions(this, actionBars);
	}// end setActionBars((IActionBars) actionBars):void <<overridden>>

	public void setActionBarContributor(EditingDomainActionBarContributor actionBarContributor) {
		this._actionBarContributor = actionBarContributor;
	}// end setActionBarContributor((EditingDomainActionBarContributor) editingDomainActionBarContributor):void <<internal>>
}// end class ISeriesEditorDDSContentOutlinePage
