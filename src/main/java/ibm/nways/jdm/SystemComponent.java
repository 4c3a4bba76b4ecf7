package ibm.nways.jdm;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Category;

/**
 * Base of the RMI server components (MibService, SnmpService). The constructor exports the
 * object; run() does the component's work and calls register() when it is ready to be reached.
 */
public abstract class SystemComponent extends UnicastRemoteObject implements Runnable
{
    static final Category log = Category.getInstance(SystemComponent.class.getName());

    protected String componentName;

    private static String baseDirectory = null;

    /* what register() bound, for shutdown(), and whether register() created the registry */
    private Registry registry = null;
    private String registeredName = null;
    private boolean createdRegistry = false;

    protected SystemComponent() throws RemoteException {
    }

    /**
     * Runs run() on a new thread named after the component and returns.
     */
    public void start() {
        Thread thread = new Thread(this);
        if (getName() != null)
            thread.setName(getName());
        thread.start();
    }

    public abstract void run();

    /**
     * Binds this object under name in the RMI registry on port of this host. The registry is
     * created in this JVM when none listens on the port, so components can share one port.
     * Every failure is logged and the component stays unregistered.
     */
    protected void register(String name, int port, int kind) {
        try {
            Registry reg;
            try {
                reg = LocateRegistry.createRegistry(port);
                createdRegistry = true;
            } catch (ExportException e) {
                // a registry listens there already, in this JVM or another
                reg = LocateRegistry.getRegistry(port);
            }
            reg.rebind(name, this);
            registry = reg;
            registeredName = name;
            if (log.isInfoEnabled())
                log.info(name + " registered on port " + port);
        } catch (Exception e) {
            log.error("Cannot register " + name + " on port " + port, e);
        }
    }

    /**
     * Unbinds the name register() used and unexports this object, and the registry register()
     * created once no name is left in it.
     */
    public void shutdown() {
        try {
            if (registeredName != null) {
                registry.unbind(registeredName);
                if (createdRegistry && registry.list().length == 0)
                    UnicastRemoteObject.unexportObject(registry, true);
            }
        } catch (Exception e) {
            log.warn("Cannot unbind " + registeredName + ": " + e);
        }
        registeredName = null;
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (Exception e) {
            log.warn("Cannot unexport " + getName() + ": " + e);
        }
    }

    public String getName() {
        return componentName;
    }

    /**
     * Returns relativePath under the installation's base directory (NwaysProperties "baseDir",
     * else the working directory); with null, the base directory itself.
     */
    public static synchronized String buildComponentDirectory(String relativePath) {
        if (baseDirectory == null) {
            baseDirectory = NwaysProperties.getNwaysProperty("baseDir");
            if (baseDirectory == null)
                baseDirectory = System.getProperty("user.dir");
        }
        if (relativePath == null)
            return baseDirectory;
        if (baseDirectory.endsWith("/") || baseDirectory.endsWith("\\"))
            return baseDirectory + relativePath;
        return baseDirectory + System.getProperty("file.separator") + relativePath;
    }
}
