/*
 * IDDataPersister is a static store that must be initialized with a storage type, a directory,
 * SharedPreferences and a Context before its file calls work. A reflective reset in @Before makes
 * each test start uninitialized, even though static state persists within the sandbox. The tests
 * cover overwriting and loading files in the cache directory, the exceptions thrown before init, a
 * missing file loading as empty text, and string storage in preferences.
 */
package velrolor.datafetch;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static velrolor.datafetch.IDDataPersister.IDDataPersisterPath.CACHE;

@RunWith(RobolectricTestRunner.class)
public class IDDataPersisterTest {
    /**
     * The context comes from the application, and its cache directory is the one passed to init.
     */
    Context context = RuntimeEnvironment.getApplication();
    File dir = context.getCacheDir();

    @Before
    public void forgetInit() throws Exception { // the persister is static: each test starts uninitialized
        Field f = IDDataPersister.class.getDeclaredField("hasBeenInitialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    void init() {
        // The preferences file "p" is also read directly in keepsStringsInSharedPreferences, to
        // confirm that values are written through to it.
        IDDataPersister.init(CACHE, dir, context.getSharedPreferences("p", Context.MODE_PRIVATE), context);
    }

    @Test
    public void savesAndLoadsAFileInTheCacheDirectory() {
        init();
        IDDataPersister.saveDataToFile("f.txt", "old text".getBytes());
        // The second save replaces the file, and loading drops the newline, so "a\nb" comes back
        // as "ab".
        IDDataPersister.saveDataToFile("f.txt", "a\nb".getBytes());
        assertEquals("ab", IDDataPersister.loadDataFromFile("f.txt"));
        assertTrue(IDDataPersister.doesFileExistAtPath(new File(dir, "f.txt").getPath()));
        // The directory is reported as an absolute path.
        assertEquals(dir.getAbsolutePath(), IDDataPersister.getDirectoryForPathType(CACHE));
        assertEquals(CACHE, IDDataPersister.getStorageType());
    }

    @Test
    public void everyFileCallThrowsBeforeInit() {
        assertFalse(IDDataPersister.hasBeenInitialized());
        // Each file call checks initialization first and throws UnsupportedOperationException
        // rather than using a null directory.
        assertThrows(UnsupportedOperationException.class, () -> IDDataPersister.saveDataToFile("f", new byte[1]));
        assertThrows(UnsupportedOperationException.class, () -> IDDataPersister.loadDataFromFile("f"));
        assertThrows(UnsupportedOperationException.class, () -> IDDataPersister.getDirectoryForPathType(CACHE));
        init();
        assertTrue(IDDataPersister.hasBeenInitialized());
    }

    @Test
    public void aMissingFileLoadsAsEmptyText() {
        init();
        assertEquals("", IDDataPersister.loadDataFromFile("missing.txt"));
        assertFalse(IDDataPersister.doesFileExistAtPath(new File(dir, "missing.txt").getPath()));
    }

    @Test
    public void keepsStringsInSharedPreferences() {
        init();
        IDDataPersister.saveToSharedPreferences("k", "v");
        assertEquals("v", IDDataPersister.getFromSharedPreferences("k"));
        assertEquals("v", context.getSharedPreferences("p", Context.MODE_PRIVATE).getString("k", null));
        // A key that was never saved reads as null, not as empty text.
        assertNull(IDDataPersister.getFromSharedPreferences("absent"));
    }
}
