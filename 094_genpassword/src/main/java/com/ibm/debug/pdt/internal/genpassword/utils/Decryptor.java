/*
 * Reads a keystore password back out of a properties file kept in Eclipse secure storage.
 * decryptEncryptedPwd first loads the file as plain UTF-8 properties to reject files with fewer
 * than two entries. It then checks that the path exists, is writable and ends in .properties.
 * Finally it opens the file as secure preferences with a built-in master password. Failed checks
 * and storage errors surface as DecryptorException with localized text.
 */
package com.ibm.debug.pdt.internal.genpassword.utils;

import com.ibm.debug.pdt.internal.genpassword.IGeneratorCoreConstants;
import com.ibm.debug.pdt.internal.genpassword.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.spec.PBEKeySpec;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class used to decrypt a keystore password using the keystore file name
 * and properties name.
 */
public class Decryptor
{	
	/**
	 * Thrown by the file checks and by decryption; its message is already localized text from
	 * Messages.
	 */
	public static class DecryptorException extends Exception
	{
		private static final long serialVersionUID = 5170155690134680567L;

		public DecryptorException( String msg )
		{
			super( msg );
		}

		public DecryptorException( String msg, Exception ex )
		{
			super( msg, ex );
		}
	}
	
	/**
	 * @return true if this is z/os platform
	 */
	static boolean isZos()
	{
		return "z/OS".equalsIgnoreCase( System.getProperty( "os.name" ) );
	}
	
	/**
	 * Properties count as encrypted whenever the genpassword version key is present at all,
	 * whatever its value; the boxed result is never null.
	 */
	public static Boolean isEncrypted( Properties p )
	{
		Object aObj = p.get( IGeneratorCoreConstants.PROPERTIES_KEY_VERSION );
		if( aObj != null )
		{
			return true;
		}

		return false;
	}

	public static void checkKeystoreFileEncoding( String filename ) throws DecryptorException
	{
		Properties p = new Properties();
		// The file is read only to count its entries; a read error is swallowed, so a missing file
		// is left for validateFile to report.
		try( InputStreamReader reader = new InputStreamReader( new FileInputStream( filename ), StandardCharsets.UTF_8.name() ) )
		{
			p.load( reader );
			checkKeystoreFileEncoding( p );
		}
		catch( IOException e )
		{
			// ignore. decrypting keystore should work
		}
	}

	public static void checkKeystoreFileEncoding( Properties p ) throws DecryptorException
	{
		// An empty file, or one holding a single key, fails here with the same message as a failed
		// decryption.
		if( p.size() < 2 )
		{
			throw new DecryptorException( Messages.CRRDG9414 );
		}
	}
	
	private static void validateFile( File file ) throws DecryptorException
	{
		// Existence is checked first so that a missing path gets the not-found message rather than
		// the not-writable one.
		if( !file.exists() || !file.isFile() )
		{
			throw new DecryptorException( NLS.bind( Messages.CRRDG9416, file.getPath() )  );
		}

		if( !file.canWrite() )
		{
			throw new DecryptorException( NLS.bind( Messages.CRRDG9405, file.getPath() ) );
		}

		if( !file.getName().endsWith( IGeneratorCoreConstants.PROPERTIES_FILE_FORMAT ) )
		{
			throw new DecryptorException( NLS.bind( Messages.CRRDG9407, file.getPath() ) );
		}
	}
	
	/**
	 * Decrypt a password in a properties keystore file.
	 * 
	 * @param propertiesFile
	 * @param propertyKey
	 * @throws DecryptorException 
	 */
	public final static char[] decryptEncryptedPwd( String propertiesFile, String propertyKey) throws DecryptorException
	{
		checkKeystoreFileEncoding( propertiesFile );
		
		File keystoreFile = new File( propertiesFile );
		validateFile( keystoreFile );
		
		try
		{
			@SuppressWarnings( "restriction" )
			Map<String, Object> options = new HashMap<String, Object>();
			//don't prompt for master password
			options.put( "org.eclipse.equinox.security.storage.defaultPassword", new PBEKeySpec( Base64.getEncoder().encodeToString( 
				"com.ibm.debug.pdt.internal.genpassword.Generator".getBytes( Charset.defaultCharset() ) ).toCharArray() ) );

			@SuppressWarnings( "restriction" )
			ISecurePreferences securePreferences = SecurePreferencesFactory.open( keystoreFile.toURI().toURL(), options );
			String value = securePreferences.get( propertyKey, null );
			char[] pwd = value == null ? null : value.toCharArray();
			// A missing key and an empty stored value are both reported as a bad keystore file.
			if( pwd == null || pwd.length == 0 )
			{
				throw new DecryptorException( Messages.CRRDG9414 ); 
			}
			return pwd;
		}
		catch( IOException | StorageException e )
		{
			// URL and storage errors get the same generic message, with the cause kept.
			throw new DecryptorException( Messages.CRRDG9414, e ); 
		}
	}
}
