package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

//====================================================================
/**
 * Implementers get notified when a search operation is complete, 
 * through the ITattSearchProvider.setSearch call. 
 *
 */
public interface ITattSearchListener
{

   /**
    * The search operation is complete.
    * 
    * @param searchResulted is true if the desired search information is found; otherwise false. 
    */
   void searchComplete(boolean searchResulted);
   
}
