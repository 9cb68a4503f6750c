/*
 * Collects fully qualified class names under a package prefix. It first reads the app's installed
 * package file as a dex file and keeps each entry starting with the package and a dot, subpackages
 * included, swallowing any failure. Only if that finds nothing does it list the class loader's
 * resources for the package directory, taking direct members from folders and jars. The
 * LinkedHashSet keeps first-found order and drops duplicates.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Lists the names of the classes in one package: from the app's dex files on a device, else from
 * the class loader's directories and jars.
 */
public final class ClassFinder {

    private ClassFinder() {
    }

    public static Set<String> getClassNames(Context context, String packageName) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String path : sourcePaths(context)) {
            try {
                DexFile dexFile = new DexFile(path);
                try {
                    Enumeration<String> entries = dexFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement();
                        // The trailing dot keeps a sibling package whose name merely begins with
                        // the same letters out; nested packages still match.
                        if (name.startsWith(packageName + ".")) {
                            names.add(name);
                        }
                    }
                } finally {
                    dexFile.close();
                }
            } catch (Throwable ignored) {
                // Not a dex container (or no dex runtime): the class path scan below covers it.
            }
        }
        // The fallback runs only when the dex pass added nothing, as with a null context, a
        // missing source file, or a runtime without dex support.
        if (names.isEmpty()) {
            names.addAll(scanClassPath(context, packageName));
        }
        return names;
    }

    private static List<String> sourcePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (context != null && context.getApplicationInfo() != null) {
            String sourceDir = context.getApplicationInfo().sourceDir;
            // Only an existing regular file is kept. Otherwise the list stays empty and the caller
            // falls back to the class path scan.
            if (sourceDir != null && new File(sourceDir).isFile()) {
                paths.add(sourceDir);
            }
        }
        return paths;
    }

    private static Set<String> scanClassPath(Context context, String packageName) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        String dir = packageName.replace('.', '/');
        ClassLoader loader = context != null ? context.getClassLoader() : null;
        if (loader == null) {
            loader = ClassFinder.class.getClassLoader();
        }
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // URL paths are percent-encoded, so a space arrives as %20 and must be decoded
                // before File can find it. listFiles returns null when the path is not a
                // directory.
                File[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).listFiles();
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    String n = f.getName();
                    if (f.isFile() && n.endsWith(".class")) {
                        // Strips the six characters of ".class", so Foo.class in pkg becomes
                        // pkg.Foo.
                        names.add(packageName + "." + n.substring(0, n.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    // A further slash after the package prefix marks a subpackage entry. Such
                    // entries are skipped so that jars yield the same direct members as folders.
                    if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
