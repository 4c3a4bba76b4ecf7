/*
 * Checks that two SystemComponent objects registered on the same RMI port share one registry, and
 * that shutting one down removes only its own name while the other stays bound.
 */
package ibm.nways.jdm;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SystemComponentTest
{
    static class Component extends SystemComponent
    {
        Component() throws RemoteException {
        }

        public void run() {
        }
    }

    @Test
    void componentsOnOnePortShareTheRegistryAndUnbindOnShutdown() throws Exception {
        // A free port is found by binding a ServerSocket to port 0 and closing it again before the
        // registry is created on that port.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Component first = new Component();
        Component second = new Component();
        // Both components are registered on the same port, so the second one must use the registry
        // the first one started.
        first.register("first", port, 0);
        second.register("second", port, 2);

        Registry registry = LocateRegistry.getRegistry(port);
        // The registry holds stubs, so the lookup result is compared with RemoteObject.toStub of
        // the component, not the component itself.
        assertEquals(RemoteObject.toStub(first), registry.lookup("first"));
        assertEquals(RemoteObject.toStub(second), registry.lookup("second"));

        second.shutdown();
        List<String> names = Arrays.asList(registry.list());
        assertFalse(names.contains("second"));
        assertTrue(names.contains("first"));
        first.shutdown();
        // first created the registry, and it goes with the last name in it
        assertThrows(RemoteException.class, registry::list);
    }
}
