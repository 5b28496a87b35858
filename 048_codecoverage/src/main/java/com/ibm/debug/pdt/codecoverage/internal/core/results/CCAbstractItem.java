package com.ibm.debug.pdt.codecoverage.internal.core.results;

import java.util.ArrayList;

/**
 * Support for the messages of a results item
 * 
 */
public class CCAbstractItem {

    /**
     * Shared by every item that has no messages, so getMessages allocates nothing until a message
     * is added.
     */
    private String[] EMPTYMESSAGES = new String[]{};

    /**
     * The messages associated with this item. Created on demand.
     */
    private ArrayList<String> fMessages;

    /**
     * Returns the messages associated with this item. If there are no messages, an empty array is returned.
     * 
     * @return String[] - messages or 0 length array.
     */
    public String[] getMessages() {
        if (fMessages == null) {
            return EMPTYMESSAGES;
        }
        // Returns a new array on each call, so changes to the result do not reach the stored
        // messages.
        return fMessages.toArray(new String[fMessages.size()]);
    }

    /**
     * Add a message to this item.
     * 
     * @param message String to add. If null or "", ignored. Duplicate messages are not added.
     */
    void addMessage(String message) {
        // Null and empty messages are dropped before the list is created, so a list that exists
        // always holds at least one message.
        if ((message == null) || (message.isEmpty())) {
            return;
        }
        if (fMessages == null) {
            fMessages = new ArrayList<String>();
        }
        // contains is a linear scan, so adding n distinct messages costs about n²/2 comparisons.
        if (!fMessages.contains(message)) { // add unique messages only
            fMessages.add(message);
        }
    }

    /**
     * Is there any messages associated with this result item.
     * 
     * @return boolean - True if there are messages. False, otherwise.
     */
    public boolean isMessage() {
        if (fMessages == null) {
            return false;
        }
        if (fMessages.size() > 0) {
            return true; // there are messages.
        }
        return false;
    }

}
