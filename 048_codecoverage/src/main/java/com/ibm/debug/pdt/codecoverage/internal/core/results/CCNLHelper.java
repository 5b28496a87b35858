/*
 * Looks up translated message text in properties resources, one per supported language, and
 * encodes a message as a comma-joined key and parameters that can be decoded and filled in later.
 * Properties files are loaded on demand and cached per language id, with the English set as the
 * base that every other language copies first. The language id is the index into a sorted suffix
 * table; each thread starts with the id of the JVM default locale and can change it with
 * setLanguage. Ids that are out of range fall back to English.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCNLConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class CCNLHelper implements CCNLConstants
{
	/**
	 * Inner, non-static exception thrown when a key, an encoded string or a resource cannot be
	 * used.
	 */
	public class InvalidPropertyException extends RuntimeException {

		private static final long serialVersionUID = -4666855826507565214L;

		InvalidPropertyException(){}
		
	}
	
	public class UnsupportedLanguageException extends InvalidPropertyException{

		private static final long serialVersionUID = 1179678624349205673L;

		UnsupportedLanguageException(){
			super();
		}
		
	}

	/**
	 * Must stay sorted because getLanguage uses binary search; the index is the language id, so
	 * index 2, "en", is English.
	 */
	private static final String[] fLangSuffix = {"cs", "de", "en", "es", "fr", "hu", "it", "ja", "ko", "pl", "pt_BR", "ru", "zh", "zh_TW"};
	private final static int LASTLANGUAGEENTRY = fLangSuffix.length;
	private String propertiesFile; // To find the properties file
	private String propertyPrefix; // To verify an unkown key is a valid property id
	private int prefixLocation;    // The offset in the property string where the property prefix is 
	
	public CCNLHelper(String propertiesFile, String propertyPrefix, int prefixLocation){
		this.propertiesFile = propertiesFile;
		this.prefixLocation = prefixLocation;
		this.propertyPrefix = propertyPrefix;
	}
	
	public CCNLHelper(String propertiesFile, String propertyPrefix){
		this.propertiesFile = propertiesFile;
		this.prefixLocation = 0;
		this.propertyPrefix = propertyPrefix;
	}

	private Map <Integer, Properties> fProperties = new HashMap <>();
	private boolean fLogErrorsOnly = true;
	
	/**
	 * Per thread: setLanguage changes only the calling thread, and other threads keep their own
	 * value, which starts from Locale.getDefault().
	 */
	private final ThreadLocal<Integer> fDefaultLanguage = new ThreadLocal<Integer>(){
		@Override 
		protected Integer initialValue(){
			return getLanguage(Locale.getDefault());
		}
	};

	private Properties loadProperies(int language){
		synchronized(fProperties){
			// Out-of-range ids are mapped to English before the cache is checked.
			language = isSupported(language);

			if(fProperties.containsKey(language))
				return fProperties.get(language);
	
			// Create the properties
			Properties p = new Properties();
			
			// Populate the base properties
			if(language != 2){
				// English is copied in first, so keys missing from a translated file still resolve
				// to the English text; the lock is reentrant, so this recursive call is allowed.
				p.putAll(loadProperies(2));
			}

			String fileName = getLanguageFileName(language);
	
			try(InputStream is = CCNLHelper.class.getResourceAsStream(fileName)){			
				try {
					p.load(is);
					fProperties.put(language, p);
					return p;
				} catch (IOException e) {
					CCCommonUtilities.log(getClass(), e);
					throw new InvalidPropertyException();
				}
			} catch (IOException e) {
				throw new InvalidPropertyException();
			}
		}
	}

	/**
	 * Prints a notice, then returns English while fLogErrorsOnly is set and throws otherwise.
	 */
	private int isSupported(int language){
		if(language < 0 || language >= LASTLANGUAGEENTRY){
			System.out.println("Language id (" + language + ") not supportted, defaulting to english");
			if(fLogErrorsOnly)
				return 2;
			else
				throw new UnsupportedLanguageException();
		}

		return language;
	}

	/**
	 * propertiesFile is a format with one %s; for a pattern "msg%s.properties", id 7 gives
	 * "msg_ja.properties" and English gives "msg.properties".
	 */
	private String getLanguageFileName(int lang){
		String suffix = "";
		if(lang != 2)
			suffix = fLangSuffix[lang];
		if(!suffix.isEmpty())
			suffix = "_" + suffix;

		StringBuilder sb = new StringBuilder();
		sb.append(String.format(propertiesFile, suffix));
		
		return sb.toString();
	}

	public void setLanguage(int language){
		synchronized(fProperties){
			// Also loads the chosen language now, so the first lookup doesn't have to.
			fDefaultLanguage.set(isSupported(language));
			loadProperies(fDefaultLanguage.get());
		}
	}
	
	public void setLanguage(Locale locale){
		setLanguage(getLanguage(locale));
	}
	
	private int getLanguage(Locale locale){
		if(locale == null)
			return 2;
		
		String country = locale.getCountry();
		String language = locale.getLanguage();

		// English or mainland China only have the language code
		if((!country.isEmpty()) && !"en".equals(language) && (!"CN".equals(country) || !"zh".equals(language))){
			language += "_" + country;
		}

		// Find the id for this supported language 
		int found = Arrays.binarySearch(fLangSuffix, language);
		if(found < 0)
			found = Arrays.binarySearch(fLangSuffix, locale.getLanguage());
		if(found < 0){
			System.err.println("Locale " + locale.getDisplayName() + " not supported, defaulting to English");
			return 2;
		}
		return found;
	}
	
	public String getProperty(String propertyKey, String[] parms){
		return getProperty(propertyKey, parms, fDefaultLanguage.get());
	}
	
	public String getProperty(String propertyKey, String[] parms, int language){
		Properties properties = loadProperies(language);
		
		// Verify the property id
		if(properties.containsKey(propertyKey)){
			// Unknown keys give a readable message rather than an exception.
			return doSubs(properties.getProperty(propertyKey), parms);
		} else {
			// Invalid property key
			return "Missing or invalid property key <" + propertyKey + ">";
		}
	}
	
	public String getProperty(String propertyKey, String[] parms, Locale locale){
		return getProperty(propertyKey, parms, getLanguage(locale));
	}

	public String getProperty(String encodedProperty){
		return getProperty(encodedProperty, fDefaultLanguage.get());
	}

	public String getProperty(String encodedProperty, int language){
		if(encodedProperty == null)
			return null;
		
		language = isSupported(language);

		String[] parts = EMPTYSTRINGS;
		try{
			// Throws only for null or empty input, and null was already handled, so this catch
			// returns the input as is.
			parts = decodeProperty(encodedProperty, language);
		} catch (InvalidPropertyException e){
			return encodedProperty;
		}
		
		// A single part is either a key with no parameters or an undecodable string returned by
		// decodeProperty.
		if(parts.length == 1){
			// Extract the property
			Properties properties = loadProperies(language);
			if(properties.containsKey(parts[0]))
				return properties.getProperty(parts[0]);
			else
				return encodedProperty;
		}

		// For example, "KEY,a,b" becomes key KEY with parameters [a, b].
		String[] parms = Arrays.copyOfRange(parts, 1, parts.length);
		return getProperty(parts[0], parms, language);
	}

	public String getProperty(String encodedProperty, Locale locale){
		return getProperty(encodedProperty, getLanguage(locale));
	}

	public String getPropertyId(String encodedProperty){
		if(encodedProperty == null)
			return "";
		
		// The first element should be the property id
		String[] items = encodedProperty.split(",");
		if(items.length > 0)
			return items[0];
		else 
			return "";
		
	}
	
	/**
	 * Replaces every "{i}" with parms[i]; for example, "File {0} has {1} lines" with [a.cbl, 12]
	 * gives "File a.cbl has 12 lines".
	 */
	private String doSubs(String property, String[] parms){
		String sub = "{%d}";
		StringBuilder sb = new StringBuilder(property);
		for(int i = 0; i < parms.length; i++){
			String subValue = String.format(sub, i);

			// The parm might have multiple instances 
			int idx = sb.indexOf(subValue);
			while(idx > -1){
				sb.delete(idx, idx + subValue.length());
				sb.insert(idx, parms[i]);

				// The search resumes after the inserted text, so a parameter that holds
				// placeholder text is not substituted again.
				idx = sb.indexOf(subValue, idx + String.valueOf(parms[i]).length());
			}
		}
		return sb.toString();
	} 
	
	public String[] decodeProperty(String encodedProperty){
		return decodeProperty(encodedProperty, fDefaultLanguage.get());
	}
	
	public String[] decodeProperty(String encodedProperty, int language){
		if(encodedProperty == null || encodedProperty.isEmpty()){
			throw new InvalidPropertyException();
		}

		language = isSupported(language);
		// Commas split the parameters, the reverse of encodeProperty's joining.
		String[] parts = encodedProperty.split(",");

		// Decode 
		Properties properties = loadProperies(language);
		// Only a known key makes the split parts valid; otherwise the whole string is kept as one
		// part.
		if(properties.containsKey(parts[0])){
			return parts;
		} else {
			// If the property isn't found return the encoded property as is
			return new String[]{encodedProperty};
		}
		
	} 

	public String encodeProperty(String propertyKey, String[] parms) {
		return encodeProperty(propertyKey, parms, fDefaultLanguage.get());
	}
	
	public String encodeProperty(String propertyKey, String[] parms, int language){
		if(propertyKey == null){
			throw new InvalidPropertyException();
		}
		
		// With no parameters the key itself is the encoded form.
		if(parms == null || parms.length <=0){
			return propertyKey;
		}

		// Check for the propertyKey existing otherwise assume a simple non-string that requires replacing the subs
		Properties properties = loadProperies(language);
		if(!properties.containsKey(propertyKey)){
			// A key unknown to the properties but carrying propertyPrefix at prefixLocation is
			// returned as is, without its parameters; any other unknown key throws.
			if(propertyKey.substring(prefixLocation).startsWith(propertyPrefix)){
				// Assume non-string
				return propertyKey;
			}

			throw new InvalidPropertyException();
		}

		// Return encoded key
		StringBuilder sb = new StringBuilder(propertyKey);
		// Produces "key,p1,p2", the form decodeProperty splits back apart.
		for(String parm : parms){
			sb.append(",").append(parm);
		}
		
		return sb.toString();
	}

	public String encodeProperty(String propertyKey, String[] parms, Locale locale){
		return encodeProperty(propertyKey, parms, getLanguage(locale));
	}
}
