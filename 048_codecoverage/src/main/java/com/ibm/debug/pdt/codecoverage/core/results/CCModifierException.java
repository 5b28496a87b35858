package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;

/**
 * This is the result modifier exception.  It contains the modifier which generated the error
 * and an exception message.
 */
public class CCModifierException extends CCImportException
{
    private static final long serialVersionUID = 2016534937583041588L;
    
    /**
     * Null unless set by setBaseItem or the item constructor.
     */
    private ICCBase fItem;
    private ICCResultModifier fModifier;
    
    public CCModifierException(ICCResultModifier modifier, String messageKey)
    {
        super(messageKey);
        fModifier = modifier;
    }
    
    public CCModifierException(ICCResultModifier modifier, String messageKey, String parm1, String parm2)
    {
        super(messageKey, parm1, parm2);
        fModifier = modifier;
    }
    
    public CCModifierException(ICCResultModifier modifier, Exception e)
    {
        super(e);
        fModifier = modifier;
    }
    
    public CCModifierException(ICCResultModifier modifier, String messageKey, ICCBase item)
    {
        // The modifier's ID and the item's name become the two message parameters, so neither the
        // modifier nor the item may be null here. The item is also kept for getBaseItem.
        super(messageKey, modifier.getId(), item.getName());
        setBaseItem(item);
        fModifier = modifier;
    }
    
    /**
     * Sets the item on which the error occurred.
     * @param item the item to be targetted.
     */
    public void setBaseItem(ICCBase item)
    {
        fItem = item;
    }

    /**
     * Returns the item on which the error occurred.
     * @return the targetted item, or null if not applicable or provided.
     */
    public ICCBase getBaseItem()
    {
        return fItem;
    }
    
    /**
     * Get the modifier that threw this exception
     * @return the Result modifier that threw the exception
     */
    public ICCResultModifier getModifier()
    {
        return fModifier;
    }    

}
