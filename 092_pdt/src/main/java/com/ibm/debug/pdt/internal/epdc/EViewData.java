/*
 * Decodes view data from a reply packet: a file count, a prefix length and an attribute byte, then
 * one EViewFile per file, read in that order from the same stream. writeEPDC dumps these values in
 * readable form.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EViewData extends EPDC_Structures
{
    private int _Prefixl;
    private byte _ViewDataAttr;
    private ArrayList<EViewFile> _ViewsInfo;

    EViewData(byte[] packet, DataInputStream dis, EPDC_EngineSession engine) throws IOException
    {
        super(packet,dis,engine);
        // The header is 6 bytes: a 2-byte count, a 1-byte prefix length, a pad byte, the attribute
        // byte and a pad byte.
        int _SrcFiles=dis.readUnsignedShort();                                    
        _Prefixl=dis.readUnsignedByte();
        dis.skipBytes(1);                    	 				// Pad
        _ViewDataAttr=dis.readByte();                           
        dis.skipBytes(1);                                       //Pad
        
	_ViewsInfo=new ArrayList<EViewFile>();

	// A count of zero still has one file entry on the wire. It is read so the stream moves past it
	// but is not stored, so getViewFiles then returns an empty array.
	if (_SrcFiles!=0)                                       //If 0 then file info has a NULL
        for(int a=0; a<_SrcFiles; a++)
        	_ViewsInfo.add(new EViewFile(packet,dis, engine));
	else
	{
		new EViewFile(packet,dis, engine);                   // consume the NULL file info
	}
    }
    
    public boolean isValidated()
    {
        // Only bit 0x80 of the attribute byte counts; for example 0x81 gives true and 0x01 gives
        // false.
        if((_ViewDataAttr & 128)!=0)
            return true;
        else
            return false;        
    }
    
    public EViewFile [] getViewFiles()
    {
    	return _ViewsInfo.toArray(new EViewFile[_ViewsInfo.size()]);
    }

    public int getPrefixLength()
    {
    	return _Prefixl;
    }

    public void writeEPDC(DataOutputStream outStream)
    {
        EPDC_DumpUtils.NameVal nv1[]={new EPDC_DumpUtils.NameVal(0x80,"Validated")};
        
        try{
 
		// The count dumped is the list size, so a zero count prints 0 and then "NULL" for the file
		// info.
		EPDC_DumpUtils.writeVariable(outStream,"SrcFiles",_ViewsInfo.size());
		EPDC_DumpUtils.writeVariable(outStream,"Pre_fixl",getPrefixLength());
		EPDC_DumpUtils.writeFlagDetails(outStream,"Attr",_ViewDataAttr,nv1);
        
		if( _ViewsInfo.size()> 0 )
		{
		     EPDC_DumpUtils.beginStructure(outStream,"FileInfo");
      		     for (int a=0; a < _ViewsInfo.size(); a++)
      		     {
      			if (_ViewsInfo.get(a) != null)
      			{
      			    EPDC_DumpUtils.beginStructure(outStream,"["+(a+1)+"]");
      			    _ViewsInfo.get(a).writeEPDC(outStream);
      			    EPDC_DumpUtils.endStructure(outStream);
      			}
      		     }
      		
      		     EPDC_DumpUtils.endStructure(outStream);
      		}
      		else
      		     EPDC_DumpUtils.writeVariable(outStream, "View_Info", "NULL");
      		 
      	   }catch(IOException e){
      		 
      	   }
 
    }
    
    public String getDescription()
    {
        return "View data";
    }
}
