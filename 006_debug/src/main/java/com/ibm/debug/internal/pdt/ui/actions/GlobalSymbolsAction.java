package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.model.GlobalSymbol;

import org.eclipse.jface.action.Action;

/**
 * Presents global symbols to the user.
 * 
 * 
 */
public class GlobalSymbolsAction extends Action
{

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2003. All rights reserved."; //$NON-NLS-1$

   // Global symbol
   private GlobalSymbol fGlobalSymbol;

   /**
    * Constructor
    * 
    * @param globalSymbol
    *           the corresponding GlobalSymbol
    */
   public GlobalSymbolsAction( GlobalSymbol globalSymbol )
   {
     // The menu text is the symbol name; run does nothing, so this action serves only as a label.
     super( globalSymbol.getSymbolName() );
     fGlobalSymbol = globalSymbol;
   }

   /**
    * Performs this action; does nothing.
    * 
    */
   public void run()
   {
   }
}
