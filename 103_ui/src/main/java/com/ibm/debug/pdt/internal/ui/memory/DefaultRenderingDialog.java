/*
 * Lets the user pick one memory rendering type in an OK/Cancel message dialog. The constructor
 * gathers the rendering types the rendering manager reports for a new PICLMemoryBlock and drops
 * any that implement IOrderableMemoryRenderingType. createCustomArea lists their labels in that
 * same order and preselects the one whose id matches the preference default.
 * getSelectedRenderingId then maps the chosen list index back to that array.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;
import com.ibm.debug.pdt.ui.IOrderableMemoryRenderingType;

import java.util.ArrayList;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class DefaultRenderingDialog extends MessageDialog
{
	/**
	 * Kept in the same order as the list entries, so a list index is also an index into this
	 * array.
	 */
	private IMemoryRenderingType[] fRenderingTypes;
	private List		   		   fList;
	/**
	 * Index of the entry chosen by the user, or -1; it is written only by the list's selection
	 * listener.
	 */
	private int				   fSelected = -1;
	
	public DefaultRenderingDialog(Shell parentShell) 
	{
		super(parentShell, 
			  PICLLabels.SelectDefaultRendering, 
			  null, 
			  null, 
			  MessageDialog.NONE, 
			  new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 
			  0);
		IMemoryRenderingType[] rtypes = DebugUITools.getMemoryRenderingManager().getRenderingTypes( new PICLMemoryBlock() );
		ArrayList<IMemoryRenderingType> acceptableTypes = new ArrayList<IMemoryRenderingType>();
		for( IMemoryRenderingType type : rtypes )
		{
			if( !(type instanceof IOrderableMemoryRenderingType ))
			{
				acceptableTypes.add( type );
			}
		}
		
		fRenderingTypes = acceptableTypes.toArray( new IMemoryRenderingType[acceptableTypes.size()] );
	}
	
   @Override
protected Control createCustomArea(Composite parent) 
	{
		Label label = new Label( parent, SWT.NONE );
		label.setText( PICLLabels.SelectDefaultRenderingText );
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( label );

		fList = new List(parent, SWT.SINGLE | SWT.BORDER);
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( fList );

		fList.addSelectionListener( new SelectionListener()
									{
		                               public void widgetDefaultSelected( SelectionEvent e )
		                               {
		                            	   // Double-click or Enter records the entry and closes
		                            	   // the dialog as if OK were pressed.
		                            	   DefaultRenderingDialog.this.fSelected = fList.getSelectionIndex();
		                            	   DefaultRenderingDialog.this.okPressed();
		                               }

								       public void widgetSelected( SelectionEvent e)
								       {
								    	   DefaultRenderingDialog.this.fSelected = fList.getSelectionIndex();
								       }
				                    } );
		int idx = -1;
		int count = 0;
		String defaultRenderingId = PreferenceUI.getDefaultRenderingId(); 
		for( IMemoryRenderingType rendering : fRenderingTypes )
		{
			fList.add( rendering.getLabel() );
			// If several types shared the default id, the last one wins, since idx is overwritten.
			if( rendering.getId().equals( defaultRenderingId ) )
			{
				idx = count;
			}
			count++;
		}
		// When no type matches the preference default, the list starts with nothing selected.
		if( idx != -1 )
		{
			fList.select( idx );
		}		
		
		return parent;
	}

	public String getSelectedRenderingId()
	{
		// Returns an empty string when no entry was chosen; otherwise index 2, for example, yields
		// the id of the third type.
		if( fSelected != -1 )
		{
			return fRenderingTypes[fSelected].getId();
		}
		return "";
	}
}
