/*
 * Client-side proxy for SnmpInterface that forwards each call to a remote object through the
 * RemoteRef inherited from RemoteStub. At class load the static block checks whether RemoteRef
 * offers the four-argument invoke; if so, every method passes a reflective Method handle, boxed
 * arguments and a per-method hash. Otherwise it falls back to newCall, writing the arguments
 * itself, invoke, reading any result, then done, and selects the method by its index into
 * operations plus interfaceHash. The flag and Method handles are written once in the static block
 * and are only read by the methods afterwards.
 */
package ibm.nways.jdm.snmp;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

public final class SnmpService_Stub
    extends RemoteStub
    implements ibm.nways.jdm.snmp.SnmpInterface, Remote
{
    /**
     * Pins the serial version, since the stub, as a RemoteObject, is serializable and can travel
     * in serialized form.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Handles for the Method-based invoke, looked up once in the static block. Each suffix is one
     * above the opnum the fallback path uses for the same method, so $method_get_4 pairs with
     * operations[3].
     */
    private static java.lang.reflect.Method $method_add_1;
    private static java.lang.reflect.Method $method_add_2;
    private static java.lang.reflect.Method $method_closeSession_3;
    private static java.lang.reflect.Method $method_get_4;
    private static java.lang.reflect.Method $method_getNext_5;
    private static java.lang.reflect.Method $method_makeSession_6;
    private static java.lang.reflect.Method $method_makeSession_7;
    private static java.lang.reflect.Method $method_makeSession_8;
    private static java.lang.reflect.Method $method_remove_9;
    private static java.lang.reflect.Method $method_remove_10;
    private static java.lang.reflect.Method $method_set_11;
    
    static {
	try {
	    // Probe only: if RemoteRef lacks invoke(Remote, Method, Object[], long), getMethod throws
	    // NoSuchMethodException here. None of the lookups below then run, and the handles stay
	    // null while the flag is false.
	    RemoteRef.class.getMethod("invoke", new Class[] { Remote.class, java.lang.reflect.Method.class, Object[].class, Long.TYPE });
	    useNewInvoke = true;
	    // Overloads are told apart only by parameter types, so the array form on the next line
	    // needs AbstractSnmpPoller[].class. The same holds for remove and the three makeSession
	    // variants, where int parameters use Integer.TYPE.
	    $method_add_1 = SnmpInterface.class.getMethod("add", new Class[] { RemoteSession.class, AbstractSnmpPoller.class, Object.class });
	    $method_add_2 = SnmpInterface.class.getMethod("add", new Class[] { RemoteSession.class, AbstractSnmpPoller[].class, Object.class });
	    $method_closeSession_3 = SnmpInterface.class.getMethod("closeSession", new Class[] { RemoteSession.class });
	    $method_get_4 = SnmpInterface.class.getMethod("get", new Class[] { RemoteSession.class, Vector.class });
	    $method_getNext_5 = SnmpInterface.class.getMethod("getNext", new Class[] { RemoteSession.class, Vector.class });
	    $method_makeSession_6 = SnmpInterface.class.getMethod("makeSession", new Class[] { String.class });
	    $method_makeSession_7 = SnmpInterface.class.getMethod("makeSession", new Class[] { String.class, Integer.TYPE, String.class, String.class });
	    $method_makeSession_8 = SnmpInterface.class.getMethod("makeSession", new Class[] { String.class, Integer.TYPE, String.class, String.class, Integer.TYPE });
	    $method_remove_9 = SnmpInterface.class.getMethod("remove", new Class[] { RemoteSession.class, AbstractSnmpPoller.class });
	    $method_remove_10 = SnmpInterface.class.getMethod("remove", new Class[] { RemoteSession.class, AbstractSnmpPoller[].class });
	    $method_set_11 = SnmpInterface.class.getMethod("set", new Class[] { RemoteSession.class, Vector.class });
	} catch (NoSuchMethodException e) {
	    // When the probe fails, every method takes the newCall/invoke/done path instead.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the remote reference unset; RemoteObject's deserialization restores ref when a
     * serialized stub is read back.
     */
    public SnmpService_Stub() {}
    
    /**
     * Binds the stub to the reference that every method dispatches through.
     */
    public SnmpService_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Declares Exception, so anything ref.invoke throws, including the remote method's own
     * exceptions, reaches the caller without wrapping.
     */
    public void add(RemoteSession rm, AbstractSnmpPoller poller, Object data) throws Exception, RemoteException {
	if (useNewInvoke) {
	    // The long constant is the hash that, together with the Method, identifies this overload
	    // to the server.
	    ref.invoke(this, $method_add_1, new Object[] { rm, poller, data }, -4616047047531234971L);
	} else {
	    // Opnum 0 selects operations[0], the single-poller add. interfaceHash lets the server
	    // check that the stub matches its interface.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(poller);
		out.writeObject(data);
	    } catch (IOException e) {
		// MarshalException is a RemoteException, so a failure while writing arguments surfaces as
		// a remote failure before invoke is ever reached.
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // invoke sends the call and waits for the reply, and done then releases the call. Nothing
	    // is read back because add returns void.
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Same flow as the single-poller add, except the whole array is written as one object and
     * opnum 1 is used.
     */
    public void add(RemoteSession rm, AbstractSnmpPoller[] polls, Object data) throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_add_2, new Object[] { rm, polls, data }, 1126817430291071229L);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(polls);
		out.writeObject(data);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Declares only RemoteException, so the try below rethrows runtime and remote exceptions
     * unchanged and wraps any other checked exception from ref.invoke in UnexpectedException.
     */
    public void closeSession(RemoteSession rm) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_closeSession_3, new Object[] { rm }, 7089122712847078653L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(rm);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the Vector sent back by the server; in the fallback path it is read from the call's
     * input stream after invoke.
     */
    public Vector get(RemoteSession rm, Vector objects) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_get_4, new Object[] { rm, objects }, 980566546062676214L);
		return (Vector) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(objects);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Vector result;
	    try {
		ObjectInput in = call.getInputStream();
		// A reply that is not a Vector fails the cast with ClassCastException, a RuntimeException
		// that passes through the outer handler unchanged.
		Object object = in.readObject();
		result = (Vector) object;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Placed in finally so the call is released whether the read succeeds, fails to unmarshal
		// or fails the cast.
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same flow as get, with opnum 4 and its own hash; only the remote method differs.
     */
    public Vector getNext(RemoteSession rm, Vector objects) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_getNext_5, new Object[] { rm, objects }, -2056950691448098002L);
		return (Vector) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(objects);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Vector result;
	    try {
		ObjectInput in = call.getInputStream();
		Object object = in.readObject();
		result = (Vector) object;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Like add, declares Exception, so failures such as SnmpSocketException reach the caller as
     * ref.invoke throws them, without wrapping.
     */
    public RemoteSession makeSession(String name) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException {
	if (useNewInvoke) {
	    Object result = ref.invoke(this, $method_makeSession_6, new Object[] { name }, -6371077994459947262L);
	    return (RemoteSession) result;
	}
	// The one-argument overload is opnum 5, and only the name is written.
	RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(name);
	} catch (IOException e) {
	    throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	RemoteSession result;
	try {
	    ObjectInput in = call.getInputStream();
	    Object object = in.readObject();
	    result = (RemoteSession) object;
	} catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(call);
	}
	return result;
    }
    
    public RemoteSession makeSession(String name, int port, String readComm, String writeComm) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException {
	if (useNewInvoke) {
	    // Boxing is needed because invoke takes an Object array; the server side unboxes port back
	    // into the int parameter.
	    Object result = ref.invoke(this, $method_makeSession_7, new Object[] { name, new Integer(port), readComm, writeComm }, 3048160920627301300L);
	    return (RemoteSession) result;
	}
	RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(name);
	    // In the fallback path port goes out as a primitive, so the write order name, port,
	    // readComm, writeComm must match the order in which the server reads them.
	    out.writeInt(port);
	    out.writeObject(readComm);
	    out.writeObject(writeComm);
	} catch (IOException e) {
	    throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	RemoteSession result;
	try {
	    ObjectInput in = call.getInputStream();
	    Object object = in.readObject();
	    result = (RemoteSession) object;
	} catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(call);
	}
	return result;
    }
    
    public RemoteSession makeSession(String name, int port, String readComm, String writeComm, int version) throws SnmpSocketException, SnmpUnknownHostException, Exception, RemoteException {
	if (useNewInvoke) {
	    // port and version are boxed in parameter order; the hash identifies this five-argument
	    // overload.
	    Object result = ref.invoke(this, $method_makeSession_8, new Object[] { name, new Integer(port), readComm, writeComm, new Integer(version) }, 4504487641835549640L);
	    return (RemoteSession) result;
	}
	// Opnum 7 selects the five-argument makeSession entry in operations.
	RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(name);
	    out.writeInt(port);
	    out.writeObject(readComm);
	    out.writeObject(writeComm);
	    // The trailing version is the only difference from opnum 6 on the wire.
	    out.writeInt(version);
	} catch (IOException e) {
	    throw new MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	RemoteSession result;
	try {
	    ObjectInput in = call.getInputStream();
	    Object object = in.readObject();
	    result = (RemoteSession) object;
	} catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(call);
	}
	return result;
    }
    
    /**
     * Removes a single poller. Because the method returns void, only arguments travel, and nothing
     * is read before done.
     */
    public void remove(RemoteSession rm, AbstractSnmpPoller poller) throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_remove_9, new Object[] { rm, poller }, 1074376614358525954L);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(poller);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Array form of remove, using opnum 9, with the array written as one object.
     */
    public void remove(RemoteSession rm, AbstractSnmpPoller[] polls) throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_remove_10, new Object[] { rm, polls }, -6064750900950163961L);
	} else {
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(polls);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Same flow as get, with opnum 10 and its own hash; the returned Vector is the server's reply.
     */
    public Vector set(RemoteSession rm, Vector objects) throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke(this, $method_set_11, new Object[] { rm, objects }, -2065165940043773815L);
		return (Vector) result;
	    }
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(rm);
		out.writeObject(objects);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    Vector result;
	    try {
		ObjectInput in = call.getInputStream();
		Object object = in.readObject();
		result = (Vector) object;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Declared without an initializer on purpose. Static initializers run in textual order, so an
     * "= false" here would run after the static block and overwrite the value the probe set.
     */
    private static boolean useNewInvoke;
    /**
     * Sent with every fallback call alongside the opnum.
     */
    private static final long interfaceHash = 8462252211401968212L;
    /**
     * Order matters because the fallback paths pass the array index as the opnum, from 0 for the
     * first add through 10 for set. Reordering or inserting entries would send the wrong method
     * number.
     */
    private static final Operation[] operations = {
	new Operation("void add(ibm.nways.jdm.snmp.RemoteSession, ibm.nways.jdm.snmp.AbstractSnmpPoller, java.lang.Object)"), new Operation("void add(ibm.nways.jdm.snmp.RemoteSession, ibm.nways.jdm.snmp.AbstractSnmpPoller[], java.lang.Object)"), new Operation("void closeSession(ibm.nways.jdm.snmp.RemoteSession)"), new Operation("java.util.Vector get(ibm.nways.jdm.snmp.RemoteSession, java.util.Vector)"),
	new Operation("java.util.Vector getNext(ibm.nways.jdm.snmp.RemoteSession, java.util.Vector)"), new Operation("ibm.nways.jdm.snmp.RemoteSession makeSession(java.lang.String)"), new Operation("ibm.nways.jdm.snmp.RemoteSession makeSession(java.lang.String, int, java.lang.String, java.lang.String)"), new Operation("ibm.nways.jdm.snmp.RemoteSession makeSession(java.lang.String, int, java.lang.String, java.lang.String, int)"),
	new Operation("void remove(ibm.nways.jdm.snmp.RemoteSession, ibm.nways.jdm.snmp.AbstractSnmpPoller)"), new Operation("void remove(ibm.nways.jdm.snmp.RemoteSession, ibm.nways.jdm.snmp.AbstractSnmpPoller[])"), new Operation("java.util.Vector set(ibm.nways.jdm.snmp.RemoteSession, java.util.Vector)")
    };
}
