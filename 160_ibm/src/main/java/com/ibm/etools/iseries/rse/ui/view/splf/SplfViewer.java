package com.ibm.etools.iseries.rse.ui.view.splf;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Read-only editor showing one spooled file in two tabs: filtered text and page images.
 */
public class SplfViewer  extends EditorPart
{
	public final static String SPLF_EDITOR_ID  ="com.ibm.etools.iseries.rse.ui.view.splfviewer";
	private SpoolImageView	imageView;
	private SpoolTextView	textView;
	private Image	textTabImage;
	private Image	imageTabImage;
	
	public SplfViewer()
	{
		super();
	}
	
	/**
	  * Do nothing. Method defined on IEditorPart.
	  */
	 public void doSave(IProgressMonitor monitor) { }
	 /**
	  * @see IEditorPart
	  */
	 public void doSaveAs() {}
	 /**
	  * Initializes this editor with the given site and editor input.
	  */
	 public void init(IEditorSite site, IEditorInput input) throws PartInitException 
	 {
	   // Site and input must be set here, because createPartControl reads the input back with
	   // getEditorInput.
	   setSite(site);
	   setInput(input);
	   // Other inputs keep the default part name, and createPartControl then gives neither view a
	   // target.
	   if ( input instanceof SplfViewerInput )
	   {
	     String name = ((SplfViewerInput)input).getName();
	     setPartName(name);
	   }
	 }
	 /**
	  * @see IEditorPart
	  */
	 public boolean isDirty() {
	   return false;
	 }
	 /**
	  * @see IEditorPart
	  */
	 public boolean isSaveAsAllowed() {
	   return false;
	 }
	 /**
	  * Creates the SWT controls for this workbench part.
	  * @param shell the parent control.
	  */
	 public void createPartControl(Composite shell)
	 {
		shell.setLayout(new FillLayout());		
		TabFolder tabFolder = new TabFolder(shell, SWT.TOP);

		TabItem textTab = new TabItem(tabFolder, SWT.NULL);
		textTab.setText(IBMiUIResources.RESID_SPLFVIEW_TEXT);
		textTabImage = IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_SPLF_VIEW_TEXT_ID).createImage();
		textTab.setImage( textTabImage );
		
		TabItem imageTab = new TabItem(tabFolder, SWT.NULL);
		imageTab.setText(IBMiUIResources.RESID_SPLFVIEW_IMAGE);
		imageTabImage = IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_SPLF_VIEW_IMAGE_ID).createImage();
		imageTab.setImage( imageTabImage );
		
		// setControl requires the control's parent to be the tab folder, so both views are created
		// on tabFolder.
		imageView = new SpoolImageView(tabFolder, SWT.NONE);
		imageTab.setControl(imageView);
		
		textView = new SpoolTextView(tabFolder, SWT.NONE);
		textTab.setControl(textView);
				
		IEditorInput input = this.getEditorInput();
		if (input instanceof SplfViewerInput) 
		{
		  // The text view and the image view each open their own stream on the same spooled file.
		  textView.setTarget(((SplfViewerInput)input));
		  imageView.setTarget(((SplfViewerInput)input));
		}
	 }
	 /**
	  * Does nothing. Method defined on IEditorPart.
	  */
	 public void setFocus() {
	 }
	 /** 
	  * The viewer is read-only, so it never needs saving.
	  */
	 public boolean isSaveOnCloseNeeded() 
	 {
	   return false;
	 }
	 
		/**
		  * Returns the tool tip text for this editor: the qualified name
		  * of the spooled file, or an empty string for other inputs.
		  *
		  * @return the tool tip text
		  */
		  public String getTitleToolTip() 
		  {
			  Object input = getEditorInput();
			  if ( input instanceof SplfViewerInput) 
			  {
			    return ((SplfViewerInput)input).getFullName();
			  }
			  return "";
		  }
		  
		/**
		 * Dispose of views that may require it, like the image view.
		 */
		public void dispose()
		{
			// Fields are nulled so a second dispose call leaves the views alone.
			super.dispose();			
			if (imageView != null)
			{
				imageView.dispose();
				imageView = null;
			}		
			if (textView != null)
			{
				textView.dispose();
				textView = null;
			}		
			if (textTabImage != null)
			{
				textTabImage.dispose();
				textTabImage = null;
			}
			if (imageTabImage != null)
			{
				imageTabImage.dispose();
				imageTabImage = null;
			}
		}
			
}
