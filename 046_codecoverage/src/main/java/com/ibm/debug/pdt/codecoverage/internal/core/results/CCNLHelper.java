package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCNLConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Resolves national-language strings for a plug-in from per-language properties resources, keeps
 * one loaded Properties per language id, and builds and parses "key,parm,parm" strings.
 */
public class CCNLHelper implements CCNLConstants {

    private int prefixLocation;
    private String propertyPrefix;

    // NLS.properties resource name; the parameter to String.format() is the language suffix
    private String propertiesFile;

    /**
     * @param propertiesFile The NLS.properties file name, with %s where the language suffix goes
     * @param prefixLocation Where in each property key the plug-in prefix is located
     * @param propertyPrefix Prefix within each property key for the plug-in
     */
    public CCNLHelper(String propertiesFile, String propertyPrefix, int prefixLocation) {
        this.propertiesFile = propertiesFile;
        this.prefixLocation = prefixLocation;
        this.propertyPrefix = propertyPrefix;
    }

    /**
     * @param propertiesFile The NLS.properties file name, with %s where the language suffix goes
     * @param propertyPrefix Prefix within each property key for the plug-in
     */
    public CCNLHelper(String propertiesFile, String propertyPrefix) {
        this.propertiesFile = propertiesFile;
        this.prefixLocation = 0;
        this.propertyPrefix = propertyPrefix;
    }

    /**
     * Non-static inner exception classes with package-private constructors, so instances are only
     * created from within this package, each bound to a helper instance.
     */
    public class InvalidPropertyException extends RuntimeException {
        private static final long serialVersionUID = -4666855826507565214L;

        InvalidPropertyException() {
        }
    }

    public class UnsupportedLanguageException extends InvalidPropertyException {
        private static final long serialVersionUID = 1179678624349205673L;

        UnsupportedLanguageException() {
            super();
        }
    }

    /*
     * Kept sorted, since getLanguage() uses a binary search; the index of each
     * suffix is its language id (2 = English).
     */
    private static final String[] fLangSuffix = {
        "cs",
        "de",
        "en",
        "es",
        "fr",
        "hu",
        "it",
        "ja",
        "ko",
        "pl",
        "pt_BR",
        "ru",
        "zh_CN",
        "zh_TW"
    };

    private static final int LASTLANGUAGEENTRY = fLangSuffix.length;

    private Map<Integer, Properties> fProperties = new HashMap<>();

    // Set to true if logging unsupported language errors instead of aborting.
    private boolean fLogErrorsOnly = true;

    /**
     * Per-thread default language, so setLanguage only affects the calling thread; every thread
     * starts at English (2).
     */
    private final ThreadLocal<Integer> fDefaultLanguage=
            new ThreadLocal<Integer>() {
                @Override
                protected Integer initialValue() {
                    return 2;
                }
            };

    /**
     * Load properties for a language.
     * @param language The language constant.
     * @return A fully loaded property file.
     */
    private Properties loadProperies(int language) {
        // The recursive load of English below re-enters this same lock on the same thread, which
        // is allowed because Java monitors are reentrant.
        synchronized (fProperties) {
            // Unsupported languages fall back to English
            int useLanguage = isSupported(language);
            if (fProperties.containsKey(useLanguage)) {
                return fProperties.get(useLanguage);
            }
            // Create a properties that uses English properties as defaults.
            Properties p = new Properties();
            // English is loaded and cached first and copied in as the base, so a key missing from
            // a translated file still resolves to its English text.
            if (useLanguage != 2) {
                p.putAll(loadProperies(2));
            }
            // Find the properties file and load it, overriding English defaults
            String fileName = getLanguageFileName(useLanguage);
            InputStream stream = CCNLHelper.class.getResourceAsStream(fileName);
            // Nothing is cached on a missing resource, so a later call tries the load again.
            if (stream == null) {
                System.err.println("Can't find base English properties file"); //$NON-NLS-1$
                throw new InvalidPropertyException();
            }
            try {
                p.load(stream);
                // Remember the properties so we don't have to load twice.
                fProperties.put(useLanguage, p);
                return p;
            } catch (IOException e) {
                e.printStackTrace();
                throw new InvalidPropertyException();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Determine if the passed language value is supported
     * @param language The language value to be tested
     * @return English (2) if language not supported, default error disposition is for
     *     method to return and log the warning unless method is changed to throw exception
     */
    private int isSupported(int language) {
        // Valid ids are indexes into fLangSuffix, 0 through 13.
        if ((language >= 0) && (language < LASTLANGUAGEENTRY)) return language;

        // Write log message stating unsupported language
        System.out.println(new StringBuilder("Language id (").append(language).append(") not supportted, defaulting to english").toString()); //$NON-NLS-1$ //$NON-NLS-2$

        // fLogErrorsOnly is only ever true here, so an out-of-range id maps to English instead of
        // throwing.
        if (fLogErrorsOnly) return 2;
        else throw new UnsupportedLanguageException();
    }

    /**
     * Given a language ID, return the matching properties resource name.
     * @param lang Language ID.
     * @return The properties resource name.
     */
    private String getLanguageFileName(int lang) {
        // Example: with propertiesFile "NLS%s.properties", id 1 gives "NLS_de.properties" and
        // English (2) gives "NLS.properties".
        String suffix = "";
        // Assume English is the base default
        if (lang != 2) {
            suffix = fLangSuffix[lang];
        }
        if (!suffix.isEmpty()) {
            suffix = new StringBuilder("_").append(suffix).toString();
        }
        return String.format(propertiesFile, suffix);
    }

    /**
     * Set default language for instance.
     * @param language CCNLConstants language ID.
     */
    public void setLanguage(int language) {
        synchronized (fProperties) {
            fDefaultLanguage.set(isSupported(language));
            loadProperies(fDefaultLanguage.get());
        }
    }

    /**
     * Set default language for instance.
     * @param locale Default locale to use.
     */
    public void setLanguage(Locale locale) {
        setLanguage(getLanguage(locale));
    }

    /**
     * Get the CCNLConstants language ID associated with locale.
     * @param locale Locale
     * @return CCNLConstants ID
     */
    private int getLanguage(Locale locale) {
        // If locale is null use default.
        if (locale == null) {
            return 2;
        }
        // Example: Locale.GERMAN gives "de" (id 1), Locale("pt","BR") gives "pt_BR" (id 10), and
        // Locale.GERMANY gives "de_DE", which has no entry and falls back to English.
        String country = locale.getCountry();
        String language = locale.getLanguage();
        if (!country.isEmpty()) {
            language = new StringBuilder(language).append("_").append(country).toString(); // must be xx_YY, i.e. pt_BR //$NON-NLS-1$
        }
        // Arrays.binarySearch needs fLangSuffix sorted; it returns a negative value when the
        // suffix is absent.
        int found = Arrays.binarySearch(fLangSuffix, language);
        if (found < 0) {
            System.err.println(new StringBuilder("Locale ").append(locale.getDisplayName()).append(" not supported, defaulting to English").toString()); //$NON-NLS-2$ //$NON-NLS-1$
        }
        return (found >= 0) ? found : 2;
    }

    /**
     * Get a full string for the given property and parms.
     * @param propertyKey  The property key to lookup, e.g. foo.bar.baz
     * @param parms The parms used to do the substitution
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String propertyKey, String[] parms) {
        return getProperty(propertyKey, parms, fDefaultLanguage.get());
    }

    /**
     * Get a full string for the given property and parms.
     * @param propertyKey The property key to lookup, e.g. foo.bar.baz
     * @param parms The parms used to do the substitution
     * @param language CCNLConstants ID for language
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String propertyKey, String[] parms, int language) {
        Properties properties = loadProperies(language);
        // An unknown key yields a readable error string rather than an exception.
        if (properties.containsKey(propertyKey)) {
            String property = properties.getProperty(propertyKey);
            return doSubs(property, parms);
        }
        return new StringBuilder("Missing or invalid property key <").append(propertyKey).append(">").toString(); //$NON-NLS-2$ //$NON-NLS-1$
    }

    /**
     * Get a full string for the given property and parms.
     * @param propertyKey The property key to lookup, e.g. foo.bar.baz
     * @param parms The parms used to do the substitution
     * @param locale The language to use
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String propertyKey, String[] parms, Locale locale) {
        return getProperty(propertyKey, parms, getLanguage(locale));
    }

    /**
     * Get a full string for an encoded property.
     * @param encodedProperty A key plus possible parms to do substitution, e.g. foo.bar.baz,A,B,C
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String encodedProperty) {
        return getProperty(encodedProperty, fDefaultLanguage.get());
    }

    /**
     * Get a full string for an encoded property.
     * @param encodedProperty A key plus possible parms to do substitution, e.g. foo.bar.baz,A,B,C
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String encodedProperty, int language) {
        // Example: with foo.bar mapped to "{0} of {1}", "foo.bar,3,5" gives "3 of 5".
        int useLanguage = isSupported(language);
        String[] parts = EMPTYSTRINGS;
        try {
            // decodeProperty throws on null or empty input; that input is handed back unchanged.
            parts = decodeProperty(encodedProperty, useLanguage);
        } catch (InvalidPropertyException e) {
            // If we get an exception, trap and return encodedProperty.
            return encodedProperty;
        }
        // No parms
        if (parts.length == 1) {
            Properties properties = loadProperies(useLanguage);
            if (properties.containsKey(parts[0])) {
                return properties.getProperty(parts[0]);
            }
            return encodedProperty;
        }
        String[] parms = Arrays.copyOfRange(parts, 1, parts.length);
        return getProperty(parts[0], parms, useLanguage);
    }

    /**
     * Get a full string for an encoded property.
     * @param encodedProperty A key plus possible parms to do substitution, e.g. foo.bar.baz,A,B,C
     * @param locale The language to use
     * @return A valid full string or an error and the property key
     */
    public String getProperty(String encodedProperty, Locale locale) {
        return getProperty(encodedProperty, getLanguage(locale));
    }

    public String getPropertyId(String encodedProperty) {
        // "a,b" gives "a", while "," splits to an empty array because trailing empty strings are
        // dropped, so "" is returned.
        String[] items = encodedProperty.split(","); //$NON-NLS-1$
        if (items.length > 0) {
            return items[0];
        }
        return ""; //$NON-NLS-1$
    }

    /** Uses a simple {<parmNum>} method of substitution: every {n} is replaced by parms[n].
     */
    private String doSubs(String property, String[] parms) {
        StringBuilder sb = new StringBuilder(property);

        // Placeholders are replaced in index order, and a {n} with n >= parms.length stays in the
        // text.
        for (int i=0; i<parms.length; ++i) {
            String subValue = String.format("{%d}", i);
            int idx = sb.indexOf(subValue);

            while (idx > -1) {
                sb.delete(idx, idx + subValue.length());
                sb.insert(idx, parms[i]);
                // The search resumes after the inserted value.
                idx = sb.indexOf(subValue, idx + String.valueOf(parms[i]).length());
            }
        }

        return sb.toString();
    }

    /**
     * Decode the property into its parts using default language.
     * @param encodedProperty an encoded property of the form key,parm,parm
     * @return String[] The key followed by any parms
    */
    public String[] decodeProperty(String encodedProperty) {
        return decodeProperty(encodedProperty, fDefaultLanguage.get());
    }

    /**
     * Decode the property into its parts using specific language
     * @param encodedProperty an encoded property of the form key,parm,parm
     * @param language CCNLConstants ID for language
     * @return String[] The key followed by any parms
    */
    public String[] decodeProperty(String encodedProperty, int language) {
        // Null and empty input cannot be split into a key, so both are rejected.
        if (encodedProperty == null || encodedProperty.isEmpty()) {
            throw new InvalidPropertyException();
        }
        int useLanguage = isSupported(language);
        // Split on ,
        String[] parts = encodedProperty.split(","); //$NON-NLS-1$
        // Verify the key exists, otherwise consider the input as a value.
        Properties properties = loadProperies(useLanguage);
        // If the first token is no known key, the whole input is treated as a literal value and
        // returned as one part.
        if (parts.length > 0 && properties.containsKey(parts[0])) {
            return parts;
        }
        return new String[] {encodedProperty};
    }

    /**
     * Given a property name and a list of parms, combine them into a single
     * string.
     * @param propertyKey The key to lookup.
     * @param parms The list of parms to be substituted into the result.
     * @return The encoded key + parms.
     */
    public String encodeProperty(String propertyKey, String[] parms) {
        return encodeProperty(propertyKey, parms, fDefaultLanguage.get());
    }

    /**
     * Given a property name and a list of parms, combine them into a single
     * string.
     * @param propertyKey The key to lookup.
     * @param parms The list of parms to be substituted into the result.
     * @param language CCNLConstants ID for language
     * @return The encoded key + parms.
     */
    public String encodeProperty(String propertyKey, String[] parms, int language) {
        // Without parms the key is returned as is, without checking that it exists.
        if ((parms == null) || (parms.length <= 0)) {
            return propertyKey;
        }
        Properties properties = loadProperies(language);

        if (!properties.containsKey(propertyKey)) {
            // Unknown keys carrying the plug-in prefix are passed through unencoded.
            if (propertyKey.substring(prefixLocation).startsWith(propertyPrefix)) {
                return propertyKey;
            }
            throw new InvalidPropertyException();
        }

        StringBuilder sb = new StringBuilder(propertyKey);
        for (String parm : parms) {
            sb.append(","); //$NON-NLS-1$
            sb.append(parm);
        }
        return sb.toString();
    }

    public String encodeProperty(String propertyKey, String[] parms, Locale locale) {
        return encodeProperty(propertyKey, parms, getLanguage(locale));
    }
}
