package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * A Result Modifier Class. Results can be modified by individual modifier classes implementing this interface.
 * The result will go through the list of implementers in the ResultModifier class and be modified by the various parameters.
 * 
 * 
 *
 */
public interface ICCModifier
{
   /**
    * The only method declared, used to clean up a modifier.
    */
   public void dispose();
}
