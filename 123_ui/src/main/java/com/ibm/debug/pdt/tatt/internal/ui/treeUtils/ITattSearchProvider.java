package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

//====================================================================
/**
 * Search providers implement this interface to provide means of filtering 
 * / searching the information displayed in a viewer.
 *
 */
public interface ITattSearchProvider
{
   
   /**
    * Sets the search criteria. The listener is notified when the search operation is complete.
    * 
    * @param searchString is the text that should appear in the searched item.
    * @param searchFlags are the search options OR-ed together.
    * @param listener is notified when the search is complete.
    */
   void setSearch(String searchString, long searchFlags, ITattSearchListener listener);

}
