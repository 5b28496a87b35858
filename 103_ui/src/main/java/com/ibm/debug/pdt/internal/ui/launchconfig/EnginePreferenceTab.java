package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.ui.XUIBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.PageBook;

/**
 * Launch configuration tab for engine-specific preferences.
 * The preference XML document is loaded into a UI by this class.
 * 
 */
public class EnginePreferenceTab extends AbstractLaunchConfigurationTab 
{


	/**
	 * Struct for a tuple of XML UI builder and a Composite created for a given
	 * ILaunchConfiguration
	 */
	static class XMLComposite {
		public XUIBuilder 	fXMLBuilder;
		public Composite 	fXMLComposite;
		
		public XMLComposite(XUIBuilder builder, Composite comp) {
			fXMLBuilder = builder;
			fXMLComposite = comp;
		}
	}

	/**
	 * Listener for any changes in the UI
	 */
	private Listener fWidgetListener;

	/**
	 * Launch Configuration Listener for changes in ILaunchConfiguration
	 */
	private ILaunchConfigurationListener fLaunchConfigListener;
	

	/**
	 *  The current configuration we're associated with
	 */
	private ILaunchConfiguration fOriginalConfiguration;
	
	/**
	 * Entire page. Each page holds a distinct preference UI, 
	 * based on the PDT preferences XML files.
	 */
	private PageBook fPageBook;


	/**
	 * Page for empty content */
	private Composite fBlankPage;

	/**
	 * Maps original launch configurations to a XML UI builder and a Composite
	 * describing the UI widgets for this LaunchConfiguration.
	 */
	private Map<ILaunchConfiguration, XMLComposite> fXMLPages = new HashMap<ILaunchConfiguration, XMLComposite>();
	
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(Composite)
	 */
   @Override
	public void createControl( Composite parent )
   {
      // The page book is the tab's control. Each configuration gets its own page in it, and the
      // blank page is shown when there is nothing to edit.
      fPageBook = new PageBook( parent, SWT.NONE );
      
      setControl( fPageBook );

      // The blank page displays a message when no preferences are available
      fBlankPage = new Composite( fPageBook, SWT.NONE );
      GridLayout layout = new GridLayout();
      fBlankPage.setLayout( layout );
      fBlankPage.setLayoutData( new GridData( GridData.FILL_BOTH ) );
      Label label = new Label( fBlankPage, SWT.WRAP );
      label.setText( PICLLabels.EnginePreferencesTab_not_available_label );
      label.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
      
      // Marks the tab dirty on any edit, but only when a page has been built for the current
      // original configuration. After dispose the map is null, so events are ignored.
      fWidgetListener = new Listener() {
         public void handleEvent( Event event )
         {
            if( fXMLPages == null || !fXMLPages.containsKey( fOriginalConfiguration )) 
            {
               return;
            }
            
            setDirty( true );
			updateLaunchConfigurationDialog();
         }
      };
      
      // This fires for every configuration change known to the launch manager. It filters down to
      // saved changes of this tab's configuration made while the tab was dirty, and only those are
      // pushed to running engines.
      fLaunchConfigListener = new ILaunchConfigurationListener() {
		
    	 public void launchConfigurationRemoved( ILaunchConfiguration configuration ) {}		
    	 public void launchConfigurationAdded( ILaunchConfiguration configuration ) {}

    	 public void launchConfigurationChanged( ILaunchConfiguration configuration ) 
		 {
            if( configuration instanceof ILaunchConfigurationWorkingCopy ) {
               return; // we want only the original config, not a working copy
            } /* endif */
            if( !configuration.equals( fOriginalConfiguration ) ) {
               return; // we care only about our configuration.
            } /* endif */
			if( !isDirty() ) {  // nothing was modified in this tab,
               return;         // so there is nothing to send.
            } /* endif */
            if( PICLDebugPlugin.fPDT ) {
    		   PICLUtils.logString( this, " tab has been modified and saved, sending changes to engine(s) for:  " +
				                    configuration.getName() );
            } /* endif */
    		// The flag is cleared before sending, so later change notifications send nothing again
    		// unless the tab is edited anew.
    		setDirty( false );
    		updateEnginesWithModifiedPreferences( configuration );
		 }
      };
      DebugPlugin.getDefault().getLaunchManager().addLaunchConfigurationListener( fLaunchConfigListener );
      
   }
   
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#dispose()
	 */
   @Override
	public void dispose()
   {
	   fPageBook = null;
	   fBlankPage = null;
	   fXMLPages = null;
	   fOriginalConfiguration = null;
	   fWidgetListener = null;

	   // The listener was registered with the global launch manager in createControl, so it must
	   // be removed here or it would outlive the tab.
	   if (fLaunchConfigListener != null){
		   DebugPlugin.getDefault().getLaunchManager().removeLaunchConfigurationListener( fLaunchConfigListener );
	   }
	   
	   super.dispose();
   }
	
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
   public void setDefaults( ILaunchConfigurationWorkingCopy configuration )
   {
   }

   /**
    * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
    */
	@Override
	public void initializeFrom( ILaunchConfiguration configuration ) 
	{
		try {
 		   if( PICLDebugPlugin.fPDT ) {
    		   PICLUtils.logString( this, " initializeFrom " + configuration.getName() );
            } /* endif */
 		   setDirty( false );
 		   
 		   // Get the original configuration
 		   boolean isOriginalConfig = true;
 		   fOriginalConfiguration = configuration;
 		   // Pages are keyed by the original configuration, so a working copy shares the page of
 		   // the configuration it came from.
 		   if( configuration instanceof ILaunchConfigurationWorkingCopy ) {
 			   isOriginalConfig = false;
 			   fOriginalConfiguration = ((ILaunchConfigurationWorkingCopy)configuration).getOriginal();
 		   } /* endif */

 		   // If we don't have a UI for this page, create one
 		   if( isOriginalConfig || !fXMLPages.containsKey( fOriginalConfiguration )) {
               // Reached for every original configuration, which always gets a freshly built page,
               // and for a working copy that has no cached page yet.
               if( PICLDebugPlugin.fPDT ) {
        		   PICLUtils.logString( this, " building new XML UI " + configuration.getName() );
               } /* endif */
               
			   String prefXML = PICLUtils.getPreferencePageXML( configuration );
			   // An empty or missing XML adds no map entry. Later edits are then ignored and
			   // performApply writes nothing.
			   if( prefXML == null || prefXML.length() == 0 ) {
			      fPageBook.showPage( fBlankPage );
			      return;
			   } /* endif */
			   
			   // Display and initialize the new XML page
			   Composite comp = new Composite( fPageBook, SWT.NONE );
			   GridLayout layout = new GridLayout();
			   comp.setLayout( layout );
			   comp.setLayoutData( new GridData( GridData.FILL_BOTH ) );
			   // getBytes() encodes the XML string with the platform default charset.
			   XUIBuilder builder = new XUIBuilder( new ByteArrayInputStream( prefXML.getBytes() ));
			   builder.createContents( comp );
			   // Listeners are attached after createContents so that every generated widget
			   // already exists.
			   recursivelyAddListeners( comp );
			   // Add the composite (page)
			   XMLComposite oldComp = fXMLPages.put(fOriginalConfiguration, new XMLComposite( builder, comp ));
			   if( oldComp != null ) {
				   oldComp.fXMLComposite.dispose();
			   } /* endif */
 		   } /* endif */
 		   
  		   XMLComposite xmlComp = fXMLPages.get( fOriginalConfiguration );
 		   if( xmlComp == null ) {
 			   return;
 		   } /* endif */
 		   fPageBook.showPage( xmlComp.fXMLComposite );
 		   
   		   // Initialize this page from the configuration's attributes
		   Map<String, String> attributeMap = PDTCoreUtils.getEventAttributes( configuration );
		   XUIAttributeList attributeList = new XUIAttributeList();
		   for( Map.Entry<String, String> e : attributeMap.entrySet() ) 
		   {
			   attributeList.addAttribute( new XUIAttribute( e.getKey(), e.getValue() ) );
		   } /* endfor */
		   // Widget values are set from the configuration's stored event attributes. Any exception
		   // in this method is only logged.
		   xmlComp.fXMLBuilder.reconcileAttributes( attributeList );
   		   
		} catch( Exception e ) {
			PDTCoreUtils.logError( e );
		}	   
	}
	
	/**
	 * Recursively add listeners to all children widgets
	 * @param parentControl
	 */
	private void recursivelyAddListeners( Composite parentControl ) 
	{
		// Composites are only descended into and get no listener themselves. A widget that sends
		// neither Selection nor Modify never marks the tab dirty.
		Control[] children = parentControl.getChildren();
		for( Control control : children ) 
		{
			if( control instanceof Composite ) 
			{
				recursivelyAddListeners( (Composite) control );
			} 
			else 
			{
				//
				// Buttons get a selection event.
				// All other widgets get a modify event.
				//
			    if( control instanceof Button ) {
			      control.addListener( SWT.Selection, fWidgetListener );
			    } else {
			      control.addListener( SWT.Modify, fWidgetListener );
			    } /* endif */
			}
		}
	}

	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
   @Override
	public void performApply( ILaunchConfigurationWorkingCopy configuration )
   {
		// Only configurations whose original has a built page are written. In the blank-page case
		// the working copy is left untouched.
		if( !fXMLPages.containsKey( configuration.getOriginal() ) ) {
		   return;
		} /* endif */
		
		// Each builder attribute becomes a name/value entry, and a repeated name keeps its last
		// value.
		XUIAttributeList xmlAttributes = fXMLPages.get( configuration.getOriginal()).fXMLBuilder.getAttributes();
		Map<String, String> attributes = new HashMap<String, String>();
		for( int i = 0; i < xmlAttributes.size(); ++i )	{
			XUIAttribute xmlAttribute = xmlAttributes.getAttribute(i);
			attributes.put( xmlAttribute.getName(), xmlAttribute.getValue() );
		}

		try {
		   PDTCoreUtils.setEventAttributes( configuration, attributes, false ); 
		} catch (CoreException e) {
			PDTCoreUtils.logError(e);
        }
   }

	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
   @Override
public String getName()
	{
		return PICLLabels.EnginePreferencesTab_label;
	}
	
	/**
	 * Update the preferences of any session(s) associated with the configuration argument
  	 *
	 * @param configuration  configuration associated with engine session(s)
	 * 
	 */
	public void updateEnginesWithModifiedPreferences( ILaunchConfiguration configuration ) 
	{
		// Collects live launches of exactly this configuration whose target is a PDT target with
		// an engine session that supports event content.
		final ArrayList<PDTDebugTarget> targetList = new ArrayList<PDTDebugTarget>();
		for( ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches() ) 
		{
			if( launch.getLaunchConfiguration() != null && launch.getLaunchConfiguration().equals(configuration) && 
				launch.getDebugTarget() instanceof PDTDebugTarget ) {
				PDTDebugTarget target = (PDTDebugTarget) launch.getDebugTarget();
				if( target.getEngineSession() != null && target.getEngineSession().supportsEventContent() ) {
					targetList.add( target );
				} /* endif */
			} /* endif */
		}
		if( !targetList.isEmpty() ) 
		{
			// The list is copied to a final array for use inside the workspace runnable.
			final PDTDebugTarget[] targets = targetList.toArray( new PDTDebugTarget[0] );
			try 
			{
				// All sends run as one workspace operation with AVOID_UPDATE, which lets resource
				// change notifications be held back until it finishes.
				ResourcesPlugin.getWorkspace().run( 
					new IWorkspaceRunnable() 
					{
						public void run( IProgressMonitor monitor ) throws CoreException
						{
							for( PDTDebugTarget target : targets ) 
							{
								try 
								{
					  		      // Attributes are re-read from the saved configuration for each
					  		      // target. A failure for one target is logged and the remaining
					  		      // targets are still sent.
					  		      Map<String, String> attributes = PDTCoreUtils.getEventAttributes( configuration );
								  target.sendEventAttributes( (short) 300, attributes, 0 );
								} catch( Exception e ) {
									PDTCoreUtils.logError( e );
								}
							}
						}
					},
					null, 
					IWorkspace.AVOID_UPDATE, 
					null );
			} catch( CoreException e ) {
				PDTCoreUtils.logError( e );
			}
		}
	}

}
