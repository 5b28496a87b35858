/*
 * Serves as the JVM-wide network authenticator while a coverage-service connection is checked.
 * When Java networking asks for credentials, it opens the Eclipse user validation dialog for the
 * requesting host and realm. Whatever the user enters goes into the wrapped HttpClient, not back
 * to the caller.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;

import org.eclipse.ui.internal.net.auth.Authentication;
import org.eclipse.ui.internal.net.auth.UserValidationDialog;

public class CcsNetAuthenticator extends Authenticator 
{   
    private HttpClient fHttpClient = null;
    
    public CcsNetAuthenticator(HttpClient httpClient) {
        fHttpClient = httpClient;
    }
    
    @Override
    protected PasswordAuthentication getPasswordAuthentication() 
    {
        // Get information about the request
        InetAddress site_address = getRequestingSite();
        String prompt = getRequestingPrompt();
        String site = null;
        if (site_address != null) {
            site = site_address.getHostName();
        }
        if (site == null) {
            site = "";
        }
        // A missing host name or prompt is replaced by an empty string before the dialog is
        // opened.
        String realm = prompt;
        if (realm == null) {
            realm = "";
        }
        // Prompt for userID and password
        Authentication auth = UserValidationDialog.getAuthentication(site, realm);
        if (auth != null) {
            fHttpClient.configureAuthentication(auth.getUser(), auth.getPassword().toCharArray());
        }
        // The networking layer always receives null here, so the entered user and password are
        // kept only in the HttpClient configuration set above.
        return null;
    }
}
