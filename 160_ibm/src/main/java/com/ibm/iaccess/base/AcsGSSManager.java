/*
 * Supplies a GSSManager whose only working path produces a Kerberos service ticket from a native
 * library. createName and createCredential wrap a plain string, createContext wraps that name, and
 * initSecContext splits it into service and host, resolves the host's fully qualified name and
 * asks the native gettkt for a ticket for "service/fqdn". The static initializer loads the library
 * once and records any failure in a shared field. The constructor and isUsable both read that
 * field, so every instance depends on that single load attempt. Provider registration does
 * nothing, most other operations throw a FAILURE GSSException, and the context reports itself
 * established with no protection flags.
 */
package com.ibm.iaccess.base;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorKerberosUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Provider;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

/**
 * GSSManager backed by the ACS native library. It only supports obtaining a
 * Kerberos service ticket for a context; most other GSS operations are
 * unsupported and throw a GSSException.
 */
public class AcsGSSManager extends GSSManager
{
    /*
     * LIB loading
     */

    private static final Throwable mLoadLibException;
    
    static
    {
        // Holds the first failure seen; it stays null only when the platform check, the library
        // load and the probe call all succeed.
        Throwable l_Ex = null;
        // The do/while(false) body runs once; the breaks in the handlers leave it, and either way
        // control reaches the assignment to the final field.
        do
        {
            try
            {           
                // Outside Windows the load is refused at once with a checked exception, which the
                // Exception handler below stores, so the manager is never usable there.
                if (!ToolboxConnectorKerberosUtil.isWindows()) {
                    throw new AcsNativeCodeLoader.UnableToLoadAcsNativeLibException("Unable to load ACS native libraries");
                }
                // A load failure arrives here as UnableToLoadAcsNativeLibException and is stored
                // by the Exception handler below.
                new AcsNativeCodeLoader().load();
              
                // Just to emphasize that the gettkt() is a native function
                // and hence couple of things may not go as in Java
                // and they may be out of our control.

                // Say not getting the tkt
                // or Kerberos not being used .. etc
                gettkt(0, "", new AcsLogUtil(), false, 0);
            }
            catch(UnsatisfiedLinkError l_Err)
            {
                // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own handler;
                // it covers the probe call finding no native gettkt bound. Other Errors are not
                // caught and would fail class initialization.
                AcsLogUtil.logFine(l_Err);
                l_Ex = l_Err;
                break;
            }
            catch(Exception l_Err)
            {
                if (ToolboxConnectorKerberosUtil.isWindows()) {
                    AcsLogUtil.logFine(l_Err);
                }
                else {
                    AcsLogUtil.logFine(l_Err);
                }
                // Any Exception is kept as the load failure, including a GSSException thrown by
                // the probe gettkt call itself, so a probe that gets no ticket also leaves the
                // manager unusable.
                l_Ex = l_Err;
                break;
            }
        } while(false);
        // Assigned once whatever path was taken; null means the library loaded and the probe call
        // returned.
        mLoadLibException = l_Ex;
    }
   
    /**
     * Native entry point used by the probe in the static initializer (first argument 0, empty
     * location) and by initSecContext (first argument 1, the service principal); initSecContext
     * returns its bytes as the ticket.
     */
    static native byte[] gettkt(int cacheType, String cacheLocation, AcsLogUtil logUtil, boolean getDelegableTkt, 
                                int requestedDelegCredLifetime) throws GSSException;

    /**
     * 
     * @throws GSSException if the native library could not be loaded
     */
    public AcsGSSManager() throws GSSException
    {
        super();
        // Each construction rethrows the stored load failure, wrapped unless it already is a
        // GSSException, so no instance exists when the library is unusable.
        if (mLoadLibException != null)
        {
            throw getGSSExceptionCausedBy(mLoadLibException);
        }
    }

    /**
     * Registers this manager as the GSSManager used by AS400.
     */
    public void setAsAS400Manager()
    {
        // The call is static on AS400, so the registration is not tied to any one AS400 object.
        AS400.setGSSManager(this);
    }

    /*
     * MISC
     */

    /**
     * Wraps the given throwable in a GSSException (FAILURE), unless it already is one.
     */
    public static GSSException getGSSExceptionCausedBy(Throwable ex)
    {
        // An existing GSSException is returned as is, keeping its major code; anything else
        // becomes a FAILURE exception whose cause is the original, e.g. the
        // UnsupportedOperationException raised by the stubs below.
        if(ex instanceof GSSException)
        {
            return (GSSException)ex;
        }
        GSSException l_GssException = 
            new GSSException(GSSException.FAILURE);
        l_GssException.initCause(ex);
        return l_GssException;
    }

    /**
     * Reads the same load result the constructor checks, so callers can test before constructing
     * instead of catching GSSException.
     */
    public static boolean isUsable()
    {
        if (AcsGSSManager.mLoadLibException == null)
        {
            return true;
        }
        return false;
    }

    /**
     *Explicitly ignored
     */
    @Override
    public void addProviderAtEnd(Provider provider, Oid mech)
            throws GSSException
    {
    }

    /**
     *Explicitly ignored
     */
    @Override
    public void addProviderAtFront(Provider provider, Oid mech)
            throws GSSException
    {
    }

    /**
     * Inter-process tokens are not supported; any token yields a FAILURE GSSException.
     */
    @Override
    public GSSContext createContext(byte[] interProcessToken) throws GSSException
    {
        // TODO: possible implementation is to create/init context with token and hence use 'unwrap/wrap'
        // for now marking it as N.I./U.S. ..
        throw getGSSExceptionCausedBy(new UnsupportedOperationException());
    }

    /**
     * Only the credential's name is kept. For a credential from createCredential(int) that name is
     * "<default_unspecified>", which has no '@' and so makes initSecContext fail.
     */
    @Override
    public GSSContext createContext(GSSCredential credential)
            throws GSSException
    {        
        return new AcsGSSContext(credential);
    }

    /**
     * Creates AcsGSSContext, using passed GSSName. Mech, credential and lifetime are ignored
     */
    @Override
    public GSSContext createContext(GSSName peer, Oid mech, GSSCredential myCred,int lifetime) throws GSSException
    {
        return new AcsGSSContext(peer);
    }

    /**
     * Lifetime, mechanism and usage are ignored; the credential carries only the name and reports
     * itself initiate-only.
     */
    @Override
    public GSSCredential createCredential(GSSName aName, int lifetime,
            Oid mech, int usage) throws GSSException
    {       
        return new AcsGSSCredential(aName);
    }

    @Override
    public GSSCredential createCredential(GSSName aName, int lifetime,
            Oid[] elements, int usage) throws GSSException
    {
        return new AcsGSSCredential(aName);
    }

    @Override
    public GSSCredential createCredential(int usage) throws GSSException
    {
        // AcsGSSName replaces the empty string with "<default_unspecified>", so the default
        // credential carries that marker rather than an empty name.
        GSSName l_DefaultCred = new AcsGSSName("");
        return new AcsGSSCredential(l_DefaultCred);
    }

    /**
     * Byte-encoded names are rejected in both overloads; only the String overloads create names.
     */
    @Override
    public GSSName createName(byte[] name, Oid nameType) throws GSSException
    {
        throw getGSSExceptionCausedBy(new UnsupportedOperationException());
    }

    @Override
    public GSSName createName(byte[] name, Oid nameType, Oid mechanism)
            throws GSSException
    {
        throw getGSSExceptionCausedBy(new UnsupportedOperationException());
    }

    /**
     * Creates AcsGSSName; the nameType is ignored
     */
    @Override
    public GSSName createName(String name, Oid nameType) throws GSSException
    {
        return new AcsGSSName(name);
    }

    /**
     * Creates AcsGSSName; the nameType and mech are ignored
     */
    @Override
    public GSSName createName(String name, Oid nameType, Oid mechanism)
            throws GSSException
    {
        return new AcsGSSName(name);
    }

    @Override
    public Oid[] getMechs()
    {
        // Builds the OID from KRB5_MECH on each call. If that string is rejected, the GSSException
        // is logged and an empty array returned, because getMechs declares no checked exception.
        Oid oid = null;
        try
        {
            oid = new Oid(KRB5_MECH);
            return new Oid[]{oid};
        }
        catch(GSSException ex)
        {
            AcsLogUtil.logFine(ex);
        }
        // empty list
        return new Oid[]{};
    }

    /**
     * Dotted OID string shared by getMechs, AcsGSSName.getStringNameType, AcsGSSContext.getMech
     * and AcsGSSCredential.getMechs.
     */
    public static final String KRB5_MECH = "1.2.840.113554.1.2.2";
    
    @Override
    public Oid[] getMechsForName(Oid nameType)
    {
        // The name type is ignored; every name type maps to the same one-entry mechanism list.
        return getMechs();
    }

    @Override
    public Oid[] getNamesForMech(Oid mech) throws GSSException
    {
        // Asking which name types a mechanism supports is rejected for every mechanism.
        throw getGSSExceptionCausedBy(new UnsupportedOperationException());
    }

    /**
     * Plain string based GSSName.
     */
    private static class AcsGSSName implements GSSName
    {           
        // e.g. service@host.example
        private final String mGSSName;
        
        /**
         * Keeps the name as given so the context can pass it on to gettkt.
         * A null or empty name becomes "<default_unspecified>".
         * 
         * @param name
         */
        public AcsGSSName(String name)
        {
            final String UNSPECIFIED = "<default_unspecified>";
            mGSSName = (name != null && !name.isEmpty()) ? name : UNSPECIFIED;
        }

        @Override
        public GSSName canonicalize(Oid mech) throws GSSException
        {
            // There is no separate canonical form; the same object is returned for any mechanism.
            return this;
            
        }

        /**
         * This overloads the GSSName method only; equals(Object) and hashCode are not overridden,
         * so collections still compare these names by identity.
         */
        @Override
        public boolean equals(GSSName another) throws GSSException
        {
            // 
            // Only if GSSAPI's were addressed
            // '==' would be good enough but that criteria
            // cannot be guaranteed here.
            if (!(another instanceof AcsGSSName)) {
                // A name from another implementation is unequal even when its text is identical.
                return false;
            }
            // Compares the stored strings, so two distinct AcsGSSName objects holding "a@b" are
            // equal.
            String l_ThisStrRep = this.toString();
            String l_OtherStrRep = another.toString();
            return l_ThisStrRep.equals(l_OtherStrRep);            
        }

        @Override
        public byte[] export() throws GSSException
        {            
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public Oid getStringNameType() throws GSSException
        {
            // Reports the mechanism OID as the name type, whatever type was passed to createName.
            return new Oid(KRB5_MECH);
        }

        @Override
        public boolean isAnonymous()
        {
            return false;
        }

        /**
         * canonicalize returns the name unchanged, so no name here is ever a mechanism name.
         */
        @Override
        public boolean isMN()
        {
            return false;
        }
        
        @Override
        public String toString()
        {
            // initSecContext splits this raw stored string on '@', so it must stay exactly as
            // given.
            return mGSSName;
        }
    }
    
    /**
     * Context that obtains a service ticket through the native gettkt call.
     */
    private static class AcsGSSContext implements GSSContext
    {   
        /**
         * Target name fixed at construction; initSecContext is its only reader.
         */
        private final GSSName mGSSName;
        
        public AcsGSSContext(GSSName name)
        {
            super();
            mGSSName = name;
        }
        
        public AcsGSSContext(GSSCredential cred)throws GSSException
        {
            // Delegates to the name constructor; a GSSException thrown by cred.getName()
            // propagates to the caller.
            this(cred.getName());
        }
        
        @Override
        public byte[] acceptSecContext(byte[] inToken, int offset, int len)
                throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void acceptSecContext(InputStream inStream, OutputStream os)
                throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void dispose() throws GSSException
        {
            // purposely ignored
            // Nothing dynamic or big-resource allocated so far
            // mem/res release can be left to GC
        }

        @Override
        public byte[] export() throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        /**
         * Every protection-state query returns false, matching the request* methods, which reject
         * every option.
         */
        @Override
        public boolean getAnonymityState()
        {
            return false;
        }

        @Override
        public boolean getConfState()
        {
            return false;
        }

        @Override
        public boolean getCredDelegState()
        {
            return false;
        }

        @Override
        public GSSCredential getDelegCred() throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public boolean getIntegState()
        {
            return false;
        }

        @Override
        public int getLifetime()
        {
            // A fixed maximum is reported because the context keeps no expiry of its own.
            return Integer.MAX_VALUE;
        }

        @Override
        public Oid getMech() throws GSSException
        {
            return new Oid(KRB5_MECH);
        }

        @Override
        public byte[] getMIC(byte[] message, int offset, int len,
                MessageProp msgProp) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void getMIC(InputStream message, OutputStream os,
                MessageProp msgProp) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public boolean getMutualAuthState()
        {
            return false;
        }

        @Override
        public boolean getReplayDetState()
        {
            return false;
        }

        @Override
        public boolean getSequenceDetState()
        {
            return false;
        }

        @Override
        public GSSName getSrcName() throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public GSSName getTargName() throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public int getWrapSizeLimit(int qop, boolean confReq, int maxTokenSize) throws GSSException
        {
            // No limit is computed, since wrap always throws.
            return Integer.MAX_VALUE;
        }

        @Override
        public byte[] initSecContext(byte[] inToken, int offset, int len)
                throws GSSException
        {            
            // name is "service@host"; the ticket is requested for "service/<fqdn of host>"
            try
            {
                // Example: "service@host" splits into ["service", "host"]; "a@b@c" gives three
                // parts and only "b" is used as host. A name without '@' leaves index 1 out of
                // range, and the ArrayIndexOutOfBoundsException is caught below and rethrown as a
                // FAILURE GSSException.
                String[] split_by_atrate = mGSSName.toString().split("@");
                String fqdn = split_by_atrate[1];
                // The host part is expanded before the principal is built, so "service@host" leads
                // to "service/" followed by getFQDN("host").
                fqdn = ToolboxConnectorKerberosUtil.getFQDN(fqdn);
                String spn = split_by_atrate[0] + '/' + fqdn;
                // inToken, offset and len are ignored; the only output is the gettkt result,
                // requested with cache type 1, the principal passed as the location and a
                // non-delegable ticket.
                final byte[] l_Tkt = AcsGSSManager.gettkt(
                        1,
                        spn,
                        new AcsLogUtil(),
                        false,
                        262144);
                AcsLogUtil.logFine("Got service ticket!! Ticketlen= " + l_Tkt.length);
                return l_Tkt;
            }
            catch(Exception l_Err)
            {
                // Failures from splitting, the FQDN lookup or the native call are logged and then
                // wrapped; a GSSException from gettkt passes through unchanged.
                AcsLogUtil.logFine(l_Err);
                throw getGSSExceptionCausedBy(l_Err);
            }            
        }

        @Override
        public int initSecContext(InputStream inStream, OutputStream outStream)
                throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public boolean isEstablished()
        {
            // Reported as established from the start, so a single initSecContext call is the whole
            // exchange from this context's side.
            return true;
        }

        @Override
        public boolean isInitiator() throws GSSException
        {
            // The context only ever initiates; both acceptSecContext forms throw.
            return true;
        }

        @Override
        public boolean isProtReady()
        {
            return true;
        }

        @Override
        public boolean isTransferable() throws GSSException
        {
            return false;
        }

        @Override
        public void requestAnonymity(boolean state) throws GSSException
        {
            // Every request* option is rejected, so callers cannot turn on anonymity,
            // confidentiality, integrity, delegation, mutual authentication, replay or sequence
            // detection, or a lifetime.
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestConf(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestCredDeleg(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestInteg(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestLifetime(int lifetime) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestMutualAuth(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestReplayDet(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void requestSequenceDet(boolean state) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void setChannelBinding(ChannelBinding cb) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public byte[] unwrap(byte[] inBuf, int offset, int len,
                MessageProp msgProp) throws GSSException
        {
            // Per-message protection (wrap, unwrap, getMIC, verifyMIC) is unsupported in both the
            // array and the stream forms.
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void unwrap(InputStream inStream, OutputStream outStream,
                MessageProp msgProp) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void verifyMIC(byte[] token, int tokenOffset, int tokenLen,
                byte[] message, int msgOffset, int msgLen, MessageProp msgProp)
                throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void verifyMIC(InputStream tokenStream,
                InputStream messageStream, MessageProp msgProp)
                throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public byte[] wrap(byte[] inBuf, int offset, int len,
                MessageProp msgProp) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
            
        }

        @Override
        public void wrap(InputStream inStream, OutputStream outStream,
                MessageProp msgProp) throws GSSException
        {
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

    }
    
    /**
     * Initiate-only credential holding just a name.
     */
    private static class AcsGSSCredential implements GSSCredential
    {
        /**
         * Name returned by both getName overloads and read by createContext(GSSCredential).
         */
        private final GSSName mGSSName;
        
        public AcsGSSCredential(GSSName name)
        {
            mGSSName = name;
        }
        
        @Override
        public void add(GSSName name, int initLifetime, int acceptLifetime,
                Oid mech, int usage) throws GSSException
        {
            // Adding elements is rejected, so a credential never holds more than its one name.
            throw getGSSExceptionCausedBy(new UnsupportedOperationException());
        }

        @Override
        public void dispose() throws GSSException
        {            
            // purposely ignored
            // Nothing dynamic or big-resource allocated so far
            // mem/res release can be left to GC
        }

        @Override
        public Oid[] getMechs() throws GSSException
        {
            return new Oid[]{new Oid(KRB5_MECH)};
        }

        @Override
        public GSSName getName() throws GSSException
        {            
            return mGSSName;
        }

        @Override
        public GSSName getName(Oid mech) throws GSSException
        {
            return getName();
        }

        @Override
        public int getRemainingAcceptLifetime(Oid mech) throws GSSException
        {
            // Every remaining lifetime is fixed at Integer.MAX_VALUE, whatever the mechanism.
            return Integer.MAX_VALUE;
        }

        @Override
        public int getRemainingInitLifetime(Oid mech) throws GSSException
        {           
            return Integer.MAX_VALUE;
        }

        @Override
        public int getRemainingLifetime() throws GSSException
        {           
            return Integer.MAX_VALUE;
        }

        @Override
        public int getUsage() throws GSSException
        {
            return GSSCredential.INITIATE_ONLY;
        }

        @Override
        public int getUsage(Oid mech) throws GSSException
        {            
            // Usage is INITIATE_ONLY for every mechanism.
            return getUsage();
        }        
    }
}
