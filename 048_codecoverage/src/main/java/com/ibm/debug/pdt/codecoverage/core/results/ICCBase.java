package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Locale;

/**
 * Name, message and property store shared by result items. Messages are held in encoded form and
 * are decoded only by the getDecodedMessages methods.
 */
public interface ICCBase
{
    /**
     * Retrieves the name of the item represented by this collection of data
     */
    String getName();
    
    /**
     * Set the name to use for the item
     * This may replace or augment the existing name based on the results set
     * @param name
     */
    void setName(String name);
    
    
    /**
     * Add a message to this item
     * @param key
     * @param parms
     */
    void addMessage(String key, String... parms);
    
    /**
     * Add a message to this item
     * @param e
     */
    void addMessage(Throwable e);
    
    /**
     * Add an already encoded message to this item 
     * @param encodedMessage
     */
    void addEncodedMessage(String encodedMessage);
    
    /**
     * Get a list of encoded messages
     * @return A list of encoded messages
     */
    String[] getMessages();
    
    /**
     * Get a list of decoded messages
     * @return A list of decoded messages using the current locale
     */
    String[] getDecodedMessages();
    
    /**
     * Get a list of decoded messages
     * @return A list of decoded messages using the provided locale 
     */
    String[] getDecodedMessages(Locale l);
    
    boolean isMessage();
    
    void setProperty(String attributeID, Object value);
    
    Object updateProperty(String property, Object value);
    
    Object getProperty(String property);
    
    Object getProperty(String property, Object defaultValue);
    
    boolean isProperty(String property);

    /**
     * The integer identity of the item. For example, ICCBranchData.getBranchPoint(int) looks items
     * up by this kind of ID.
     */
    int getID();

    String[] getProperties();
}
