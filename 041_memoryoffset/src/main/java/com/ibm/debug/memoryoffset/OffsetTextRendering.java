/*
 * Shows memory as text whose rows can be labelled by address or by offset, handing mode, tooltip,
 * alignment and invalid-memory text to an OffsetRenderingWorker. Mode changes travel as
 * DISPLAY_MODE_CHANGE property events: setOffsetMode and activated fire them, and propertyChange
 * applies incoming ones at once or keeps one until becomesVisible. createActions sets the initial
 * mode and subscribes the creator listener to the site's synchronization service, so it must run
 * before events from other renderings can arrive.
 */
package com.ibm.debug.memoryoffset;

import java.math.BigInteger;

import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTextRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;

/**
 * Text rendering (ASCII or EBCDIC) whose offset mode, tooltip and row alignment are delegated to
 * an OffsetRenderingWorker that holds the mode. The code page is read from the debug UI
 * preference given at creation and follows its changes.
 */
public class OffsetTextRendering extends AbstractAsyncTextRendering implements IOffsetRendering  {

	private OffsetRenderingWorker	 fWorker;
	private int fInitialMode;
	/**
	 * Holds the last mode change that arrived while hidden; becomesVisible applies it only when it
	 * comes from an offset rendering of the same memory block.
	 */
	private PropertyChangeEvent fQueuedEvent = null;
	/**
	 * Listener added to the synchronization service in createActions; it is not called by this
	 * class directly.
	 */
	private IPropertyChangeListener fCreator = null;
	private String fCodePagePreference;
	
	public OffsetTextRendering(String renderingId, String codePagePreference, int initialMode, IPropertyChangeListener creator) {
		super(renderingId);
		fCodePagePreference = codePagePreference;
		// The code page is read once here and again only when propertyChange sees this same
		// preference key.
		setCodePage(DebugUITools.getPreferenceStore().getString(codePagePreference));
		fWorker = new OffsetRenderingWorker(this);
		fInitialMode = initialMode;
		fCreator = creator;
	}
	
	public int getOffsetMode() {
		return fWorker.getOffsetMode();
	}
	
	/**
	 * Saves the viewer selection before the worker changes the mode and puts it back afterwards,
	 * then fires the old and new modes, for example 1 to 2 when switching to offset mode.
	 */
	public void setOffsetMode(int newMode){
		int oldVal = fWorker.getOffsetMode();

		// save the current selection
		ISelection selection = getViewer().getSelection();

		fWorker.setOffsetMode(newMode);
		
		// overwrite selection with the current selection
		getViewer().setSelection(selection);
		
		PropertyChangeEvent event = new PropertyChangeEvent(this, "DISPLAY_MODE_CHANGE", new Integer(oldVal), new Integer(fWorker.getOffsetMode())); //$NON-NLS-1$
        firePropertyChangedEvent(event);
	}
	
    protected String getToolTipText(BigInteger address, MemoryByte[] bytes) {
        return fWorker.getToolTipText(address, bytes, super.getToolTipText(address, bytes));
    }    
    
	public boolean format (int bytesPerLine, int columnSize){
		boolean ret = super.format(bytesPerLine, columnSize);
		// Refreshes after every format, whether or not super.format returned true.
		refresh();
		return ret;
	}
	
    /*
     * Property change on/off
     */
    public void propertyChange(PropertyChangeEvent event)
    {
    	PropertyChangeEvent e = null;
    	
    	// The worker may hand back a replacement event; when it returns null, the original event
    	// is handled and passed to super.
    	e = fWorker.propertyChange(event);
    	if (e==null){
    		e = event;
    	}
    	
    	if (e.getProperty().equals(fCodePagePreference))
    	{
    		setCodePage(DebugUITools.getPreferenceStore().getString(fCodePagePreference));
    		refresh();
    	}
    	
    	if (e.getProperty().equals("DISPLAY_MODE_CHANGE")) //$NON-NLS-1$
    	{
    		// While hidden, the incoming event is stored rather than applied, and a later one
    		// replaces it.
    		if (!isVisible()){
    			fQueuedEvent = event;
    		}
    		else {
    			fWorker.setOffsetMode(((Integer)e.getNewValue()).intValue());
    		}
    	}
        
        super.propertyChange(e);       
    }      
    
	public void becomesVisible()
	{
		if ((fQueuedEvent != null) && (fQueuedEvent.getProperty().equals("DISPLAY_MODE_CHANGE")) && (fQueuedEvent.getSource() instanceof IOffsetRendering) && getMemoryBlock().equals(((IOffsetRendering)fQueuedEvent.getSource()).getMemoryBlock())) //$NON-NLS-1$
		{
			int newMode = ((Integer)fQueuedEvent.getNewValue()).intValue();
			fWorker.setOffsetMode(newMode);			
			fQueuedEvent = null;
		}
		super.becomesVisible();
	}
    
    public void activated()
    {
    	super.activated();    	

    	// Old and new values are both the current mode, so renderings listening through the
    	// synchronization service can adopt it when this one is activated.
    	PropertyChangeEvent e =
			new PropertyChangeEvent(this, "DISPLAY_MODE_CHANGE", new Integer(fWorker.getOffsetMode()), new Integer(fWorker.getOffsetMode())); //$NON-NLS-1$
		firePropertyChangedEvent(e);    	
    }    
    
    protected void createActions()
    {
    	super.createActions();
    	// Sets the initial mode after super.createActions, before the creator listener is
    	// registered.
    	fWorker.setOffsetMode(fInitialMode);

    	// add listener in the MemoryView and its Renderings
		if ((getMemoryRenderingContainer() != null) && 
			(getMemoryRenderingContainer().getMemoryRenderingSite() != null)&&
			(getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService()!=null)){ 
			// Registration is skipped when the container, its site or the synchronization service
			// is null.
			getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().addPropertyChangeListener(fCreator, null);
		}
    	
    }    
        
	/* (non-Javadoc)
	 * @see com.ibm.debug.memoryoffset.IOffsetRendering#modifyAddressForOffsetMode(java.math.BigInteger)
	 */
	public BigInteger modifyAddressForOffsetMode(BigInteger addressToModify){
		return fWorker.modifyAddressForOffsetMode(addressToModify);
	}	 
	
	public int getNumCharsPerByte() {
		// Each byte is shown as one character.
		return 1;
	}
	
    public String getString(String dataType, BigInteger address, MemoryByte[] data){
    	// A negative address is sent to the worker for its invalid-memory text instead of being
    	// decoded with the code page.
    	if (address.compareTo(BigInteger.valueOf(0)) < 0)
    	{
    		return fWorker.getStringForInvalidMemory(data);
    	}
    	else
    	{
    		return super.getString(dataType, address, data);
    	}
    }
}
