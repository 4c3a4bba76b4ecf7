package ibm.nways.jdm.common;

import java.util.Hashtable;

/**
 * Hands out one shared instance per class name, made with the class's public no-arg constructor
 * on the first request.
 */
public final class SingleInstanceFactory
{
    private static final Hashtable instances = new Hashtable();

    private SingleInstanceFactory() {
    }

    public static synchronized Object getInstance(String className) {
        Object instance = instances.get(className);
        if (instance == null) {
            try {
                instance = Class.forName(className).getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create an instance of " + className, e);
            }
            instances.put(className, instance);
        }
        return instance;
    }
}
