/*
 * Exercises the disk cache and the file helpers it uses, in the app's cache directory. FileCache
 * keeps an object and a bitmap apart under one key, and CacheExpiryTask removes images by file
 * age. FileUtil copies, deletes and reads serialised objects, and Md5Util hashes text and files.
 * The file helper writes test files with fixed bytes, so each case starts from known content.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Files.write truncates any earlier file of that name, so a rerun starts from the given bytes.
     */
    File file(String name, byte[] bytes) throws Exception {
        File f = new File(context.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void theCacheKeepsFindsExpiresAndClearsObjectsAndBitmaps() {
        FileCache cache = (FileCache) FileCache.init(context);
        ArrayList<String> list = new ArrayList<String>();
        list.add("lake");
        // A list and a bitmap go in under the same key. Both reads below succeed, so objects and
        // bitmaps don't overwrite each other.
        assertTrue(cache.put("places", list));
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        assertTrue(cache.put("places", bitmap));

        assertEquals(list, cache.get("places"));
        assertTrue(cache.containsObject("places"));
        Bitmap back = cache.getBitmap("places");
        assertEquals(3, back.getWidth());
        assertEquals(Color.RED, back.getPixel(1, 1));
        // An empty key, and an object that isn't Serializable, are both refused with false.
        assertFalse(cache.put("", list));
        assertFalse(cache.put("thing", new Object()));

        // Removing the object leaves the bitmap under the same key, which only removeBitmap takes
        // away.
        assertTrue(cache.remove("places"));
        assertNull(cache.get("places"));
        assertTrue(cache.containsBitmap("places"));
        assertTrue(cache.removeBitmap("places"));
        assertFalse(cache.containsBitmap("places"));

        // one expiry pass: an image older than expireTime goes, a new one stays
        cache.put("old", bitmap);
        cache.put("new", bitmap);
        // Images are stored as files named by the MD5 hex of the key inside imageDir. Backdating
        // one by expireTime plus one minute puts it past expiry without waiting.
        File old = new File(cache.imageDir, Md5Util.md5("old"));
        old.setLastModified(System.currentTimeMillis() - cache.expireTime - 60000);
        // run is called directly, so the pass finishes on this thread before the asserts.
        new CacheExpiryTask(cache).run();
        assertFalse(cache.containsBitmap("old"));
        assertTrue(cache.containsBitmap("new"));

        cache.put("places", list);
        assertTrue(cache.clear());
        assertNull(cache.get("places"));
        // a cleared cache takes new entries
        assertTrue(cache.put("places", list));
        assertEquals(list, cache.get("places"));
    }

    @Test
    public void fileUtilCopiesDeletesAndRefusesWhatItCannotRead() throws Exception {
        File src = file("src.bin", new byte[]{1, 2, 3});
        File dst = file("dst.bin", new byte[]{9, 9, 9, 9, 9});
        // The 3-byte source replaces all 5 bytes of dst, so the copy truncates the target instead
        // of writing over its start.
        assertTrue(FileUtil.copyFile(src.getPath(), dst.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(dst.toPath()));
        // A missing source gives false.
        assertFalse(FileUtil.copyFile(new File(context.getCacheDir(), "none").getPath(), dst.getPath()));

        File dir = new File(context.getCacheDir(), "tree");
        new File(dir, "sub").mkdirs();
        file("tree/sub/a", new byte[]{1});
        file("tree/b", new byte[]{2});
        // Only the contents are deleted: dir.list() returns an empty array rather than null, so
        // dir itself is kept.
        assertTrue(FileUtil.deleteRecursively(dir));
        assertEquals(0, dir.list().length);
        // a plain file is refused and kept
        assertFalse(FileUtil.deleteRecursively(src));
        assertTrue(src.exists());

        // A missing file and bytes that aren't a serialised stream both give null, and the
        // unreadable file is kept.
        assertNull(FileUtil.readObject(new File(context.getCacheDir(), "none")));
        File garbage = file("garbage", "not an object".getBytes(StandardCharsets.UTF_8));
        assertNull(FileUtil.readObject(garbage));
        assertTrue(garbage.exists());

        // a stream whose class can't be found is deleted
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new ArrayList<String>());
        out.close();
        // ISO-8859-1 maps every byte to one char and back, so the bytes survive the text edit. The
        // replacement name has the same length, so the stream's length fields still fit and only
        // the class lookup fails.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        File unknown = file("unknown", text.replace("java.util.ArrayList", "java.util.ArrayLisX")
                .getBytes(StandardCharsets.ISO_8859_1));
        assertNull(FileUtil.readObject(unknown));
        assertFalse(unknown.exists());

        // A null object is not written.
        assertFalse(FileUtil.writeObject(null, dst));

        // a read while a writer of this process holds the file leaves the file in place
        File busy = new File(context.getCacheDir(), "busy");
        assertTrue(FileUtil.writeObject(new ArrayList<String>(), busy));
        // Append mode opens the file without truncating it. The lock is held by this same process
        // while readObject runs.
        try (FileOutputStream writer = new FileOutputStream(busy, true);
             FileLock lock = writer.getChannel().lock()) {
            assertNull(FileUtil.readObject(busy));
        }
        // After the lock is released, the file reads back intact, so the failed read neither
        // removed nor damaged it.
        assertEquals(new ArrayList<String>(), FileUtil.readObject(busy));
    }

    @Test
    public void md5OfATextAndOfAFile() throws Exception {
        // The string and a file holding its UTF-8 bytes give the same 32-digit lowercase hex
        // digest, so md5File hashes the content, not the name.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        File f = file("abc", "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5File(f));

        // files hashed on several threads at once each get their own hash
        File zeros = file("zeros", new byte[1 << 20]);
        // The hash of 1 << 20 zero bytes, computed on this thread, is the reference. Eight tasks
        // on two threads must all match it.
        String expected = Md5Util.md5File(zeros);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<String>> hashes = new ArrayList<Future<String>>();
        for (int i = 0; i < 8; i++) {
            hashes.add(pool.submit(() -> Md5Util.md5File(zeros)));
        }
        for (Future<String> hash : hashes) {
            assertEquals(expected, hash.get());
        }
        pool.shutdown();
    }
}
