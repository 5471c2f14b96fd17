/*
 * Static file helpers: objects are stored with Java serialization under file locks, files are
 * copied byte for byte, and folder contents are deleted recursively. readObject and writeObject
 * work as a pair. The writer holds an exclusive lock across the truncate and the write, and the
 * reader holds a shared lock while it deserializes. Because the two locks exclude each other, a
 * reader waits out a writer in another process instead of reading a half-written file.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
* 文件帮助类
*/

public class FileUtil
{

    /**
     * 从文件中读取对象
     *
     * @param file 目标文件
     * @return 对象
     */
    public static Object readObject(final File file)
    {
        // A null or absent file yields null without opening anything.
        if (file == null || !file.exists())
        {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;
        FileLock lock = null;
        try
        {
            fis = new FileInputStream(file);
            // The shared lock spans 0 to Long.MAX_VALUE, so it covers the whole file however long
            // it grows, and it waits while a writer holds its exclusive lock.
            lock = fis.getChannel().lock(0L, Long.MAX_VALUE, true);
            ois = new ObjectInputStream(fis);
            // Only the first object in the file is read; readUnshared returns an object that later
            // reads on this stream won't hand back again.
            obj = ois.readUnshared();
        }
        catch (FileNotFoundException nfe)
        {
            obj = null;
        }
        catch (EOFException e)
        {
            e.printStackTrace();
            obj = null;
        }
        catch (IOException e)
        {
            // An I/O failure keeps the file, unlike the generic catch below, so a passing read
            // error does not lose the entry.
            obj = null;
        }
        catch (OverlappingFileLockException e)
        {
            // A writer in this process holds the file: it reads as missing and is kept.
            obj = null;
        }
        catch (Exception ex)
        {
            // This catch receives ClassNotFoundException and runtime failures during
            // deserialization, and it removes a file that can't be turned back into an object.
            // OverlappingFileLockException is a RuntimeException, so its catch must stay above
            // this one or that file would be deleted too.
            file.delete();
            obj = null;
        }
        catch (OutOfMemoryError oom)
        {
            obj = null;
        }
        finally
        {
            // The lock is released before the streams are closed, and each close swallows its own
            // failure so that one failure doesn't skip the others.
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (IOException e)
                {
                }
            }
            try
            {
                if (ois != null)
                {
                    ois.close();
                }
            }
            catch (IOException e1)
            {
            }
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e1)
            {
            }
        }
        return obj;
    }

    /**
     * 将对象写入文件
     *
     * @param obj 待写入的对象
     * @param file 目标文件
     * @return boolean标识
     */
    public static boolean writeObject(final Serializable obj, final File file)
    {
        if (obj == null || file == null)
        {
            return false;
        }
        // The result and any failure of createNewFile are ignored; the FileOutputStream below
        // creates a missing file anyway.
        if (!file.exists())
        {
            try
            {
				file.createNewFile();
            }
            catch (IOException e)
            {
            }
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        FileLock lock = null;
        try
        {
            // Opened for appending, so nothing is cut before the exclusive lock over the whole
            // file, which blocks the shared lock taken in readObject. The old content goes once
            // the lock is held.
            fos = new FileOutputStream(file, true);
            lock = fos.getChannel().lock();
            // Truncating to 0 after taking the lock, then writing, replaces the old object;
            // without it, old bytes would remain after a shorter new object.
            fos.getChannel().truncate(0);
            oos = new ObjectOutputStream(fos);
            oos.writeUnshared(obj);
            oos.flush();
            fos.flush();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        catch (OutOfMemoryError oom)
        {
            return false;
        }
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.reset();
                }
                catch (IOException e1)
                {
                }
            }
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (IOException e1)
                {
                }
            }
            try
            {
                if (oos != null)
                {
                    oos.close();
                }
            }
            catch (IOException e)
            {
            }
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e1)
            {
            }
        }
    }
    
    /**
     * Copies src to toPath in 4096-byte chunks, deleting and recreating any existing target so it
     * starts empty. Returns false when src doesn't exist or when any exception occurs.
     */
    public static boolean copyFile(String src, String toPath)
    {
    	try
    	{
    		File f = new File(src);
    		if (f.exists())
    		{
    			FileInputStream fi = new FileInputStream(f);
    			f = new File(toPath);
    			if (!f.exists())
    			{
    				f.createNewFile();
    			}
    			else
    			{
    				f.delete();
    				f.createNewFile();
    			}
    			FileOutputStream fo = new FileOutputStream(f);
    			byte b[] = new byte[4096];
    			int i = 0;
    			while ((i = fi.read(b)) != -1)
    			{
    				fo.write(b, 0, i);
    			}
    			fi.close();
    			fo.flush();
    			fo.close();
    			return true;
    		}
    		return false;
    	}
    	catch(Exception ex)
    	{
    		return false;
    	}
    }
    
    /**
     * 删除目录下的内容，返回最后一次删除的结果
     */
    public static boolean deleteRecursively(File file)
    {
    	// A missing path counts as deleted; a path that is a plain file returns false without
    	// deleting anything.
    	if (!file.exists())
    		return true;
    	if (file.isDirectory())
    	{
    		File[] list = file.listFiles();
    		boolean success = true;
    		for (File f : list)
    		{
    			if (f.isDirectory())
    			{
    				// Subfolders are emptied first because File.delete fails on a non-empty
    				// directory.
    				deleteRecursively(f);
    			}
    			success = f.delete();
    		}
    		return success;
    	}
    	return false;
    }
}
