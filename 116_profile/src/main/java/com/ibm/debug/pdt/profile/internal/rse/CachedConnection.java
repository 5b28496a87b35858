/*
 * Freezes another Connection's server URL, credentials, error state and data store at
 * construction, and each overridden getter returns those stored values.
 */
package com.ibm.debug.pdt.profile.internal.rse;

import java.net.URI;

import org.eclipse.dstore.core.model.DataStore;

public class CachedConnection extends Connection {

    private URI cachedURI;

    private String userId;

    private char[] userPassword;

    private ERROR_STATE cachedErrorState;

    private DataStore fDataStore;

    public CachedConnection(Connection c) {
        // Only the ports and context root reach the superclass; the first argument is null, and
        // getAPIServerURL returns cachedURI instead.
        super(null, c.http_port, c.https_port, c.http_context_root);
        cachedURI = c.getAPIServerURL();
        userId = c.getUserId();
        // Keeps the returned array itself, not a copy, so later changes to it show here.
        userPassword = c.getUserPassword();
        // Captured once, so later error changes on c are not seen.
        cachedErrorState = c.getErrorState();
        fDataStore = c.getDataStore();
    }

    @Override
    public URI getAPIServerURL() {
        return cachedURI;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public char[] getUserPassword() {
        return userPassword;
    }

    @Override
    public ERROR_STATE getErrorState() {
        return cachedErrorState;
    }

    @Override
    public DataStore getDataStore() {
        return fDataStore;
    }

}
