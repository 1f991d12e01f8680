/*
 * FileHelper reads and writes text files in whatever directory init was last given. These tests
 * check overwriting, that newlines are dropped on loading ("x\ny" loads as "xy"), that a missing
 * file loads as empty text, and that saving into a directory that does not exist returns false.
 */
package util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    @Test
    public void savesLoadsAndOverwritesInItsDirectory() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        FileHelper.init(dir);
        assertSame(dir, FileHelper.getCacheDir());
        assertTrue(FileHelper.saveDataFile("old", "d.txt"));
        // Saving again under the same name replaces "old" completely, rather than appending to it.
        assertTrue(FileHelper.saveDataFile("x\ny", "d.txt"));
        assertEquals("xy", FileHelper.loadDataFile("d.txt"));
        assertTrue(new File(dir, "d.txt").isFile());
    }

    @Test
    public void aMissingFileLoadsEmptyAndAMissingDirectoryFailsToSave() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        FileHelper.init(dir);
        assertEquals("", FileHelper.loadDataFile("missing.txt"));
        // The nested directory is never created, so the save is expected to fail instead of making
        // the directories.
        FileHelper.init(new File(dir, "no/such/dir"));
        assertFalse(FileHelper.saveDataFile("x", "d.txt"));
    }
}
