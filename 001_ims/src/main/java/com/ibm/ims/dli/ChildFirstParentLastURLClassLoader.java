package com.ibm.ims.dli;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class loader that looks in its own URLs first and asks its parent only for classes they do not
 * hold. The PSB uses it to pick the JAXB implementation from a given runtime library over the one
 * the application's loaders would find.
 */
public class ChildFirstParentLastURLClassLoader extends URLClassLoader {

    /**
     * Creates the loader.
     *
     * @param urls the locations searched first
     * @param parent the loader asked for classes not found in the URLs
     */
    public ChildFirstParentLastURLClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    /**
     * Loads a class from the URLs first and from the parent only when they do not have it.
     *
     * @param name the binary class name
     * @param resolve whether to link the class
     * @return the class
     * @throws ClassNotFoundException if neither the URLs nor the parent have the class
     */
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Holding the per-name lock makes the lookup and the definition one step. Two threads
        // loading the same name cannot both define it and hit a LinkageError.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    // The inherited method asks the parent first. If the parent also lacks the
                    // class, it tries findClass again, and that ClassNotFoundException propagates.
                    // Resolution is left to the check below.
                    c = super.loadClass(name, false);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
