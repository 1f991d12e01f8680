/*
 * Holds static storage settings for the whole process: init records a cache directory and a
 * SharedPreferences instance, and the other methods read and write files in that directory or
 * string values in those preferences. init must run first, because saving, loading and directory
 * lookup throw UnsupportedOperationException until it has set the initialized flag. CACHE is the
 * only path value, so every file name resolves against the directory passed to init.
 */
package velrolor.datafetch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class IDDataPersister {
 	
    public static enum IDDataPersisterPath {
        CACHE
    }
 
 	private static File _cacheDir = null;
 	private static boolean hasBeenInitialized = false;
 	private static IDDataPersisterPath path;
    private static SharedPreferences sharedPreferences;
 	
 	private IDDataPersister() {
 		
 	}

    /**
     * Only the CACHE branch stores the directory and preferences and sets the flag. Calling init
     * again replaces the earlier directory and preferences.
     */
    public static void init(IDDataPersisterPath path, File dirPath, SharedPreferences sharedPrefs, Context context){
        switch (path) {
            case CACHE:
                _cacheDir = dirPath;
                hasBeenInitialized = true;
                IDDataPersister.path = IDDataPersisterPath.CACHE;
                sharedPreferences = sharedPrefs;
                break;
            default:
                break;
        }
    }

    public static String getDirectoryForPathType(IDDataPersisterPath data) {
        if (!IDDataPersister.hasBeenInitialized) {
            throw new UnsupportedOperationException("The data persister has not been initialized");
        }

        // Both branches return the cache directory's absolute path, so the result does not depend
        // on the argument.
        switch (data) {
            case CACHE:
                return IDDataPersister._cacheDir.getAbsolutePath();
            default:
                return IDDataPersister._cacheDir.getAbsolutePath();
        }
    }

    public static void saveDataToFile(String fileName, byte[] data) {
    	if (!hasBeenInitialized) {
    		throw new UnsupportedOperationException("The data persister has not been initialized");
    	}
    	
    	// The boolean from saveDataToCache is not passed on, so the caller is not told whether the
    	// write succeeded.
    	switch (path) {
    		case CACHE:
    			saveDataToCache(fileName, data);
    	}
    }
    
    public static String loadDataFromFile(String fileName) {
    	if (!hasBeenInitialized) {
    		throw new UnsupportedOperationException("The data persister has not been initialized");
    	}
    	
    	switch (path) {
    		case CACHE:
    			return loadDataFromCache(fileName);
    		default:
    			return null;
    	}
    }

    /**
     * Saves the String value with the String key to the devices SharedPreferences
     * @param key
     * @param value
     */
    public static void saveToSharedPreferences(String key, String value) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored, unlike apply.
        prefsEditor.commit();
    }

    /**
     * Gets a value by the String key from SharedPreferences
     * @param key
     * @return The String value for the key, otherwise null.
     */
    public static String getFromSharedPreferences(String key) {
        // A missing key gives null because null is passed as the default.
        return sharedPreferences.getString(key, null);
    }

    public static IDDataPersisterPath getStorageType(){
    	// Returns null until init has run with CACHE.
    	return path;
    }
    
    /**
     * Joins lines with no separator, so the line breaks are lost: a file with the lines "a" and
     * "b" yields "ab". A missing file makes FileReader throw FileNotFoundException, an IOException
     * that the inner catch absorbs, so the result is an empty string rather than null.
     */
    private static String loadDataFromCache(String fileName) {
    	
    	
    	try {
	    	  StringBuilder text = new StringBuilder();
	    	  File file = new File(_cacheDir, fileName);
	    	  if (file != null) {
		    	  try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			    	    String line;
			    	    while ((line = br.readLine()) != null) {
			    	        text.append(line);
			    	    }
		    	  } catch (IOException e) {
		    	      // On read errors the text read so far is returned
		    	  }
	    	  }
	    	  return text.toString();
    	} catch (Exception e) {
    		return null;
    	} 
    }
    
    /**
     * Overwrites any existing file with the bytes. Returns true only if both the write and the
     * close succeed; any exception gives false.
     */
    private static boolean saveDataToCache(String fileName, byte[] data) {

        try {
        	File file = new File(_cacheDir, fileName);
        	OutputStream out = new FileOutputStream(file);
        	out.write(data);
        	out.close();
        	return true;
    		
    	} catch (IOException e) {
    		return false;
		} catch (Exception e) {
			return false;
    	} 
    }
    
    /**
     * Takes a full path rather than a name relative to the cache directory, and works without
     * init.
     */
    public static boolean doesFileExistAtPath(String path) {
    	return new File(path).exists();
    }
    
    public static boolean hasBeenInitialized() {
    	return IDDataPersister.hasBeenInitialized;
    }
    
    public void deleteAllFilesInDirectory(IDDataPersisterPath path) {
    	throw new UnsupportedOperationException();
    }

    public void deleteAllFilesInDirectory(IDDataPersisterPath path, int olderThanInDays) {
        throw new UnsupportedOperationException();
    }
}
