package com.ibm.debug.sca.internal.model;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SCAEndPoint
{
	private static final int DEFAULT_PORT = 9080;
	
	private String fHost;
	private int fPort;
	private String fPath;
	
	public SCAEndPoint(String host, int port, String path)
	{
		fHost = host;
		fPort = port;
		fPath = path;
	}
	
	/**
	 * @return the host
	 */
	public String getHost()
	{
		return fHost;
	}

	/**
	 * @return the port
	 */
	public int getPort()
	{
		return fPort;
	}

	/**
	 * @return the path
	 */
	public String getPath()
	{
		return fPath;
	}

	public String getCanonicalHostName() throws UnknownHostException
	{
		// Loopback names resolve to the local host's canonical name. This lets "localhost" equal
		// an endpoint that uses the machine's real name.
		if (fHost.equals("localhost") || fHost.equals("127.0.0.1")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			InetAddress localHost = InetAddress.getLocalHost();
			return localHost.getCanonicalHostName();
		}
		
		return InetAddress.getByName(fHost).getCanonicalHostName();		
	}
	
	/**
	 * Compares another endpoint object to this endpoint object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof SCAEndPoint)
		{
			SCAEndPoint endpoint2 = (SCAEndPoint)obj;
			
			// the endpoints' host name (canonical form), port, and path must all match
			try
			{
				// Equality resolves both host names through name lookup. A host that cannot be
				// resolved makes the endpoints unequal.
				return (getCanonicalHostName().equals(endpoint2.getCanonicalHostName())
						&& fPort == endpoint2.getPort()
						&& stringEquals(fPath, endpoint2.getPath()));
			}
			catch (UnknownHostException e)
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns true if both strings are null or are associated with the same
	 * string value.
	 */
	private static boolean stringEquals(String str1, String str2)
	{
		// Two null paths are equal. A null path and a non-null path are not.
		if (str1 != null)
		{
			return str1.equals(str2);
		}
		else
		{
			if (str2 == null)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Parses the given string, which should be a URL. The general format
	 * of the URL is:
	 * 	http://203.0.113.10:9080/path/to/service
	 *  http://devhost.lab.example:9080/path/to/service
	 *  
	 * @return Endpoint object or null if the string does not represent a valid URL
	 */
	public static SCAEndPoint parseString(String str)
	{
		// Only http and https URLs are accepted. Any other string gives null.
		if (str.startsWith("http://") || str.startsWith("https://")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			String host = null;
			int hostIndex = str.indexOf("//")+2; //$NON-NLS-1$
			
			String portStr = null;
			String path = null;
			int colonIndex = -1;
			int slashIndex = -1;
			int port = DEFAULT_PORT;
			
			colonIndex = str.indexOf(':', hostIndex);
			
			if (colonIndex > 0)
			{
				host = str.substring(hostIndex, colonIndex).trim();
				slashIndex = str.indexOf('/', colonIndex+1);
				portStr = str.substring(colonIndex+1, slashIndex > 0 ? slashIndex : str.length()).trim();
				if (portStr.length() > 0)
				{
					try
					{
						port = Integer.parseInt(portStr);
					}
					catch (NumberFormatException e)
					{
						return null;
					}
				}
				if (slashIndex > 0)
				{
					path = str.substring(slashIndex);
				}
			}
			else
			{
				slashIndex = str.indexOf('/', hostIndex);
				if (slashIndex > 0)
				{
					host = str.substring(hostIndex, slashIndex);
					path = str.substring(slashIndex);
				}
				else
				{
					host = str.substring(hostIndex);
				}
			}
			
			if (host != null && host.trim().length() > 0)
			{
				return new SCAEndPoint(host, port, path);
			}
		}
		
		return null;
	}

	public static void main(String[] args) throws Exception
	{
		SCAEndPoint endPoint1 = parseString("http://devhost.lab.example:9083/HelloWorldServiceComponent/HelloWorldService"); //$NON-NLS-1$
		SCAEndPoint endPoint2 = parseString("http://localhost:9081/goodmorning"); //$NON-NLS-1$
		SCAEndPoint endPoint3 = parseString("http://devhost.example:9081/goodmorning"); //$NON-NLS-1$
		
		System.out.println(endPoint1.getCanonicalHostName());
		System.out.println(endPoint2.getCanonicalHostName());
		System.out.println(endPoint2.equals(endPoint3));
	}

}
