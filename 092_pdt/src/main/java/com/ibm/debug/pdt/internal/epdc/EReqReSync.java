/*
 * Builds a resync request that has the same constructors and wire layout as an initialize request.
 * After each parent constructor finishes, it replaces the request code with 78.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

public class EReqReSync extends EReqInitializeDE
{
    public EReqReSync( byte dominantLanguage, String productPrefix, String DEArguments, String remoteSearchPath, EPDC_EngineSession engineSession )
    {
        super(dominantLanguage, productPrefix, DEArguments, remoteSearchPath, engineSession);
        // The parent constructor has already set its own code, so this assignment must come after
        // the super call.
        _request_code = 78;
    }

    public EReqReSync(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession epdceng) throws IOException
    {
        super(byteBuffer, dis, epdceng);
        // Reset the _request_code, since the EReqInitializeDE
        // constructor sets its own request code
        _request_code = 78;
    }

    public String getDescription()
    {
        return "Resync with the debug engine";
    }

}
