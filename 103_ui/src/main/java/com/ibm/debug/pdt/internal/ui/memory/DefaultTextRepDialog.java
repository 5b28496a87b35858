/*
 * Resizable dialog that asks for a default text representation as a choice between two radio
 * buttons, using 0 for ASCII and 1 for EBCDIC. The caller passes the current value to the
 * constructor and reads it back with getRepresentation after the dialog closes. In between, the
 * radio listeners keep fRepresentation in step with the user's choice.
 */
package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.dialogs.DebugTrayDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DefaultTextRepDialog extends DebugTrayDialog 
{
   /**
    * Starts as the caller's value and is returned unchanged if the user never touches the buttons.
    */
   int fRepresentation;
   private Button fAsciiButton;
   private Button fEbcdicButton;
   
   public DefaultTextRepDialog(Shell parentShell, int initialValue)
   {
      super(parentShell);
      // The shell style is applied when the shell is created, so the resize flag is added here
      // before that happens.
      setShellStyle( getShellStyle() | SWT.RESIZE );
      fRepresentation = initialValue;
   }

   @Override
protected Control createDialogArea(Composite parent) 
   {
      getShell().setText( PICLLabels.DefaultTextRepDialog_1 );
      setShellStyle( SWT.RESIZE );
      parent.setLayout( new GridLayout() );
      GridData spec2 = new GridData();
      spec2.grabExcessVerticalSpace = true;
      spec2.grabExcessHorizontalSpace = true;
      spec2.horizontalAlignment = GridData.FILL;
      spec2.verticalAlignment = GridData.CENTER;
      parent.setLayoutData( spec2 );
      Label textLabel = new Label( parent, SWT.NONE );
      textLabel.setText( PICLLabels.DefaultTextRepDialog_2 );
      fAsciiButton = new Button( parent, SWT.RADIO );
      fAsciiButton.setText( PICLLabels.DefaultTextRepDialog_3 );
      // Each radio listener sets its value only when its own button is selected, so a
      // deselection event does not change the result.
      fAsciiButton.addSelectionListener( new SelectionListener()
      {

         public void widgetSelected( SelectionEvent e )
         {
            if( fAsciiButton.getSelection() )
               fRepresentation = 0; // ASCII
         }

       
         public void widgetDefaultSelected( SelectionEvent e )
         {
            fRepresentation = 0; // ASCII
         }
        
      } );

      fEbcdicButton = new Button( parent, SWT.RADIO );
      fEbcdicButton.setText( PICLLabels.DefaultTextRepDialog_4 );
      fEbcdicButton.addSelectionListener( new SelectionListener()
      {

         public void widgetSelected( SelectionEvent e )
         {
            if( fEbcdicButton.getSelection() )
               fRepresentation = 1; // EBCDIC
         }

        
         public void widgetDefaultSelected( SelectionEvent e )
         {
            fRepresentation = 1; // EBCDIC
         }
      } );
      
      // Any initial value other than 0 preselects EBCDIC, for example 1 or 5; fRepresentation
      // itself keeps the passed value until a button is clicked.
      if( fRepresentation == 0 )
      {
         fAsciiButton.setSelection( true );
      }
      else
      {
         fEbcdicButton.setSelection( true );
      }
      
      // Links the dialog shell to the help context used for F1 help.
      PlatformUI.getWorkbench().getHelpSystem().setHelp( getShell(), "DefaultTextRepDialog_context" );
      
      return parent;
   }
   
   public int getRepresentation()
   {
      return fRepresentation;
   }
}
