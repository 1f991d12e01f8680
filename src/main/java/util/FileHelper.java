/*
 * Reads and writes whole text files inside one directory given to init, which both load and save
 * resolve names against. Loading joins lines without their breaks and returns an empty string on
 * any failure; saving reports success as a boolean.
 */
package util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class FileHelper
{
	/**
	 * Shared by every call and null until init runs, in which case names resolve as plain relative
	 * paths.
	 */
	static File _cacheDir;

	//**********************************************************************************************
	public static void init(File cacheDir)
	{
		_cacheDir = cacheDir;
	}//init

	//**********************************************************************************************
	public static File getCacheDir()
	{
		return _cacheDir;
	}//getCacheDir

	//**********************************************************************************************
	public static String loadDataFile(String fileName)
	{
		String result = "";

		try
		{
			StringBuilder text = new StringBuilder();
			File file = new File(_cacheDir, fileName);

			if (file != null)
			{
				try (BufferedReader reader = new BufferedReader(new FileReader(file)))
				{
					String line;

					// readLine strips line terminators, so a file holding "a\nb" loads as "ab".
					while ((line = reader.readLine()) != null)
						text.append(line);
				}

				catch (IOException e)
				{
				}//ignore

			}//if

			result = text.toString();
		}//try

		catch (Exception e)
		{
		}//ignore

		return result;
	}//loadDataFile

	//**********************************************************************************************
	public static boolean saveDataFile(String data, String fileName)
	{
		boolean success = false;

		try
		{
			File dataFile = new File(_cacheDir ,fileName);
			OutputStream os = new FileOutputStream(dataFile);

			// getBytes uses the platform default charset.
			os.write(data.getBytes());
			os.close();
			// Reached only after both write and close return without throwing.
			success = true;
		}

		catch (IOException e)
		{
		}//ignore

		return success;
	}//saveDataFile

	//**********************************************************************************************
}//FileHelper
