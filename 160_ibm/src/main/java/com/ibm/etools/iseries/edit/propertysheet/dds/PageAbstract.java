package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract base class for the property sheet pages. Each page is a
 * scrolled composite hosting its own content composite.
 */
public abstract class PageAbstract extends ScrolledComposite 
{
	
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

    protected static final String STRING_EMPTY = ""; //$NON-NLS-1$

    protected Composite         _composite        = null;
    protected DdsPropertySheetPage        _viewer           = null;
    protected IDdsElement              _element          = null;
    /**
     * Stays -1 unless a subclass assigns its own page id, as PagePrinterFieldEditing does with
     * 103.
     */
    protected int               _id               = -1;
    /**
     * True between propertyChangeStarting and propertyChangeEnded. It keeps model notifications
     * caused by this page's own edits from reloading the controls mid-edit.
     */
    protected boolean			_busy			  = false;
    
    /**
     * Constructs a new page.
     */
    protected PageAbstract(Composite compositeParent, DdsPropertySheetPage viewer, IDdsElement element) {
    	// The page scrolls both ways. The real controls live in _composite, which becomes the
    	// scrolled content.
    	super(compositeParent, SWT.V_SCROLL | SWT.H_SCROLL);
    	_viewer = viewer;
    	_element = element;
    }
    
    protected abstract void createContent(Composite composite);
    
    /**
     * Does nothing if content was never created or the composite is already disposed.
     */
    protected void createMnemonics(){
    	
    	if (_composite!=null && ! _composite.isDisposed()){
    		Mnemonics mnemonics = new Mnemonics();
    		mnemonics.setMnemonics(_composite);
    	}
    	
    }
    
    protected void doContentCreation(int iNumberOfColumns) {
        
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        setLayoutData(gridData);
        
        // The content composite must exist and be set as scrolled content before createContent
        // fills it.
        _composite = new Composite( this , SWT.NONE );
        setContent(_composite);
        
        GridLayout layout = new GridLayout();
        layout.numColumns = iNumberOfColumns;
        
        _composite.setLayout(layout);
        
        createContent( _composite );
        
        // createContent may leave _composite null or disposed. In that case there is nothing to
        // size or give mnemonics to.
        if (_composite==null || _composite.isDisposed())
        	return;
        
        // Mnemonics are assigned only after all labels and buttons exist.
        createMnemonics();
        
        
        //			It is important to set the composite container size.
        //			This size will be used for calculating the height
        //			of the scroll bar inside the scrolledComposite
        Point ptSize = _composite.computeSize(-1,-1);
        // -1 is SWT.DEFAULT in both directions, so this is the preferred size of the filled
        // composite.
        _composite.setSize(ptSize);
    }
    
    /**
     * Returns the iSeries connection.
     * Do not cache.
     * @return A handle to the connection associated with the operating resource.
     */
    protected IBMiConnection getISeriesConnection() {
        // Looked up through the viewer on every call, so a changed connection is always picked up.
        return _viewer.getISeriesConnection();
    }
    
    /**
     * Return the model element
     * @return IDdsElement
     */
    protected IDdsElement getElement(){
        return _element;
    }
 
    /** 
     * Return the ID for this property page
     */
    protected abstract String getHelpID();
    /**
     * Return the viewer
     * @return DdsPropertySheetPage
     */
    protected DdsPropertySheetPage getViewer(){
      return _viewer;
    }
    /**
     *  Implementors must override this method to initialize values.
     */
    public abstract void initializeContent();
    
 
    
    /**
     *  Called when an SE object that is referenced in any way by this tab is modified.
     *  Notifies the viewer that the property change has ended.
     */
    public void propertyChanged(){
    	// Unlike propertyChangeEnded, this leaves _busy unchanged.
    	_viewer.propertyChangeEnded();
    }
    
    /**
     * Called when a property change has ended.
     */
    public void propertyChangeEnded(){
    	// The viewer is told first. The flag is cleared only after that.
    	_viewer.propertyChangeEnded();
    	_busy = false;
    	
    }
    
    /**
     * Called when a property change is about to be effected by the implementor.
     */
    public void propertyChangeStarting(){
    	_viewer.propertyChangeStarting();
    	_busy = true;    	
    }
    
    /**
     *  Called when a property change is made to this record. Calls
     *  initializeContent() unless a change is in progress.
     */
    public void propertyNotification(Notification notification){
        // Reloads the controls only when no change started by this page is in progress.
        if (! _busy)
            initializeContent();
    }
}
