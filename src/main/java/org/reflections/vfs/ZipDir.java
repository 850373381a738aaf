/*
 * Exposes a jar archive as a virtual directory whose files are its non-directory entries. getFiles
 * builds each iterator over a fresh entry enumeration and yields entries lazily, each wrapped with
 * a back-reference to this directory.
 */
package org.reflections.vfs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Optional;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.reflections.Reflections;
import org.reflections.util.AbstractIterator;
import org.slf4j.Logger;

public class ZipDir implements Vfs.Dir {
    public final java.util.zip.ZipFile zipFile;

    public ZipDir(JarFile jarFile) {
        zipFile = jarFile;
    }

    @Override
    public void close() {
        try {
            zipFile.close();
        } catch (IOException e) {
            // A failed close is only logged, and only when a logger is configured; nothing is
            // rethrown.
            Optional<Logger> log = Reflections.log;
            if (log.isPresent()) {
                log.get().warn("Could not close JarFile", e);
            }
        }
    }

    @Override
    public Iterable<Vfs.File> getFiles() {
        return new Iterable<Vfs.File>() {
            @Override
            public Iterator<Vfs.File> iterator() {
                return new AbstractIterator() {
                    // A new enumeration per iterator lets the iterable be walked more than once.
                    public final Enumeration<? extends ZipEntry> entries = zipFile.entries();

                    @Override
                    public Object computeNext() {
                        // Directory entries are skipped until a file entry appears or entries run
                        // out.
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory()) {
                                return new org.reflections.vfs.ZipFile(ZipDir.this, entry);
                            }
                        }
                        return endOfData();
                    }
                };
            }
        };
    }

    @Override
    public String getPath() {
        return zipFile.getName();
    }

    @Override
    public String toString() {
        return zipFile.getName();
    }
}
