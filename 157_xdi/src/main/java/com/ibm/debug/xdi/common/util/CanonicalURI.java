package com.ibm.debug.xdi.common.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * The one canonical form of a document URI. File paths and file URIs that
 * name the same file get the same form; getInstance returns the same object
 * for equal forms, so instances may be compared with ==.
 */
public class CanonicalURI
{
    private static final HashMap<String, CanonicalURI> s_instances = new HashMap<String, CanonicalURI>();

    private final String m_uriString;

    private CanonicalURI(String uriString)
    {
        m_uriString = uriString;
    }

    /**
     * Returns the shared instance for the canonical form of the given URI or file path.
     */
    public static synchronized CanonicalURI getInstance(String uri)
    {
        String canonical = getCanonicalURI(uri);
        CanonicalURI instance = s_instances.get(canonical);
        if (instance == null)
        {
            instance = new CanonicalURI(canonical);
            s_instances.put(canonical, instance);
        }
        return instance;
    }

    /**
     * Returns the canonical form of a URI or file path: a URI with a scheme is normalized, and a
     * file URI or a plain path becomes the absolute file URI. Null stays null; text that is
     * neither is returned unchanged.
     */
    public static String getCanonicalURI(String uri)
    {
        if (uri == null)
            return null;
        try
        {
            int colon = uri.indexOf(':');
            // a single letter before the colon is a drive letter, not a scheme
            if (colon > 1)
            {
                URI parsed = new URI(uri).normalize();
                if ("file".equalsIgnoreCase(parsed.getScheme()) && parsed.getAuthority() == null)
                    return new File(parsed).getAbsoluteFile().toURI().toString();
                return parsed.toString();
            }
            return new File(uri).getAbsoluteFile().toURI().normalize().toString();
        }
        catch (URISyntaxException e)
        {
            return uri;
        }
        catch (IllegalArgumentException e)
        {
            return uri;
        }
    }

    public String getURIString()
    {
        return m_uriString;
    }

    public String toString()
    {
        return m_uriString;
    }
}
