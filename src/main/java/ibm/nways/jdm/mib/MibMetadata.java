package ibm.nways.jdm.mib;

import com.tivoli.netview.util.ResourceBundleHelper;

import ibm.nways.jdm.common.OID;

import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * Represents a collection of all MibModules that we know about.
 **/
public class MibMetadata implements Serializable, Externalizable {

    static final Category log = Category.getInstance(MibMetadata.class.getName());
    /**
     * Hashtable of the modules we know about.  The keys are
     * the String moduleNames and the values are MibModule objects.
     **/
    protected Hashtable modules = new Hashtable();

    public transient Hashtable ois = new Hashtable();

    public transient boolean allResolved = false;

    private transient boolean debug = false;

    /**
     * After destroy the branch fields are null, so findOI, locateOI and insertOINode throw
     * NullPointerException until the object is rebuilt.
     */
    public void destroy(){
        modules.clear();

        ois.clear();
        
        root = null;
        ccittBranch = null;
        isoBranch = null;
        jointBranch = null;
    }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
            allResolved = false;
            debug = false;
            try {
                // The transient OI tree is rebuilt here, since it is not
                // part of the serialized state.
                ois = new Hashtable();

                // Only the modules table is read, matching writeExternal. The OI tree below starts
                // empty, so OIDs must be inserted again through insertOINode before findOI or
                // locateOI can find anything beneath the three top-level branches.
                modules = (Hashtable) in.readObject();

	        // This must match the tree built in the constructor: an unnamed root holding ccitt
	        // (0), iso (1) and joint-iso-ccitt (2), keyed by Integer component.
	        root = new OITreeNode();
		root.children = new Hashtable();
		root.oi =
		    new MibObjectIdentifierValue(null, "", "");
	    
		ccittBranch = new OITreeNode();
		ccittBranch.children = new Hashtable();
		ccittBranch.oi =
		    new MibObjectIdentifierValue(null, "ccitt", "0");
		ccittBranch.lastComponent = 0;
	    
		isoBranch = new OITreeNode();
		isoBranch.children = new Hashtable();
		isoBranch.oi =
		    new MibObjectIdentifierValue(null, "iso", "1");
		isoBranch.lastComponent = 1;
	    
		jointBranch = new OITreeNode();
		jointBranch.children = new Hashtable();
		jointBranch.oi =
		    new MibObjectIdentifierValue(null, "joint-iso-ccitt", "2");
		jointBranch.lastComponent = 2;
	    
		root.children.put(new Integer(0), ccittBranch);
		root.children.put(new Integer(1), isoBranch);
		root.children.put(new Integer(2), jointBranch);


		// These subtypes are built but not attached to anything here, so the predefined types in
		// modules keep the subtypes they were serialized with.
		MibSubtype int32 = new MibRangeSubtype();
		MibSubtype int64 = new MibRangeSubtype();
		MibSubtype unsigned32 = new MibRangeSubtype();
		MibSubtype counter64 = new MibRangeSubtype();
		MibSubtype fixedLen4 = new MibRangeSubtype();

		((MibRangeSubtype)int32).addRange((long)Integer.MIN_VALUE,
			(long)Integer.MAX_VALUE);
		((MibRangeSubtype)int64).addRange(Long.MIN_VALUE,
			Long.MAX_VALUE);
		((MibRangeSubtype)unsigned32).addRange((long)0, (long)Integer.MAX_VALUE);
		((MibRangeSubtype)counter64).addRange((long)0, Long.MAX_VALUE);
		((MibRangeSubtype)fixedLen4).addRange((long)4, (long)4);


	    } catch (Exception e) {

                log.error("Caught exception de-serializing MibMetaData:" + e, e);
                // After a failed read modules is null and the failure is passed on to the caller.
                modules = null;
                throw e;
            }

        }

        public void writeExternal(ObjectOutput out) throws IOException {

            try {
                // Only the modules table is written; all transient state, including the OI tree
                // and the resolution flags, is left out.
                out.writeObject(modules);

            } catch (IOException ex) {

                log.error("Caught Exception serializing object:" + ex, ex);
                throw ex;
            }
        }


    /**
     * If true, trace all the imports that we're resolving.
     **/
    protected transient boolean traceimports = false;

    /**
     * If true, don't print error messages for un-mappable Tables,
     * just silently skip over them.
     **/
    protected transient boolean silentBadTableObjs = false;

    /**
     * True if we resolved all the imports with no errors/warnings.
     **/
    private transient boolean resolved = true;

    /**
     * Create a MibMetadata object.  When you create one of these, you
     * start with the predefined modules "RFC1155-SMI" (also registered as
     * "RFC1065-SMI"), "RFC1158-MIB" and "SNMPv2-SMI" (also registered as
     * "SNMPv2-SMI-v1").  They contain the values and types defined by
     * those modules.
     **/
    public MibMetadata() {
       
        root = new OITreeNode();
	    root.children = new Hashtable();
	    root.oi =
		new MibObjectIdentifierValue(null, "", "");
	    
	    ccittBranch = new OITreeNode();
	    ccittBranch.children = new Hashtable();
	    ccittBranch.oi =
		new MibObjectIdentifierValue(null, "ccitt", "0");
	    ccittBranch.lastComponent = 0;
	    
	    isoBranch = new OITreeNode();
	    isoBranch.children = new Hashtable();
	    isoBranch.oi =
		new MibObjectIdentifierValue(null, "iso", "1");
	    isoBranch.lastComponent = 1;
	    
	    jointBranch = new OITreeNode();
	    jointBranch.children = new Hashtable();
	    jointBranch.oi =
		new MibObjectIdentifierValue(null, "joint-iso-ccitt", "2");
	    jointBranch.lastComponent = 2;
	    
	    root.children.put(new Integer(0), ccittBranch);
	    root.children.put(new Integer(1), isoBranch);
	    root.children.put(new Integer(2), jointBranch);

        /******************************************************************
	 * Default range subtypes for the predefined types.
	 ******************************************************************/
	MibRangeSubtype int32 = new MibRangeSubtype();
	MibRangeSubtype int64 = new MibRangeSubtype();
	MibRangeSubtype unsigned32 = new MibRangeSubtype();
	MibRangeSubtype counter64 = new MibRangeSubtype();
	MibRangeSubtype fixedLen4 = new MibRangeSubtype();

	int32.addRange((long)Integer.MIN_VALUE,
		(long)Integer.MAX_VALUE);
	int64.addRange(Long.MIN_VALUE,
		Long.MAX_VALUE);
	unsigned32.addRange((long)0, 4294967295L);
	counter64.addRange((long)0, Long.MAX_VALUE);
	fixedLen4.addRange((long)4, (long)4);

	    
	// Registered under two names with the same object, so imports from either name resolve to one
	// module. A change to one shows under both names.
	MibModule initialModule = new MibModule(this);
	initialModule.name = "RFC1155-SMI";
	// Every MibMetadata starts with these built-in modules, so MIB files that import from them
	// need not be loaded.
	initialModule.id = "";
	initialModule.putValue("internet",
			       new MibObjectIdentifierValue(initialModule,
				   "internet", "1.3.6.1"));
	initialModule.putValue("directory",
			       new MibObjectIdentifierValue(initialModule,
				   "directory", "1.3.6.1.1"));
	initialModule.putValue("mgmt",
			       new MibObjectIdentifierValue(initialModule,
				   "mgmt", "1.3.6.1.2"));
	initialModule.putValue("experimental",
			       new MibObjectIdentifierValue(initialModule,
				   "experimental", "1.3.6.1.3"));
	initialModule.putValue("private",
			       new MibObjectIdentifierValue(initialModule,
				   "private", "1.3.6.1.4"));
	initialModule.putValue("enterprises",
			       new MibObjectIdentifierValue(initialModule,
				   "enterprises", "1.3.6.1.4.1"));

	initialModule.putType("ObjectName",
		 new MibObjectIdentifier(initialModule, "ObjectName"));
	initialModule.putType("NetworkAddress",
		 new MibIPAddress(initialModule, "NetworkAddress"));
	// IpAddress is a four-byte string, which is exactly the range 4..4 of fixedLen4.
	initialModule.putType("IpAddress",
		 new MibOctetString(initialModule, "IpAddress", fixedLen4));
	// Counter, Gauge and TimeTicks share one subtype object, unsigned32, which is limited to
	// 0..4294967295 by the range added above.
	initialModule.putType("Counter",
		 new MibInteger(initialModule, "Counter", unsigned32));
	initialModule.putType("Gauge",
		 new MibInteger(initialModule, "Gauge", unsigned32));
	initialModule.putType("TimeTicks", 
		 new MibInteger(initialModule, "TimeTicks", unsigned32));
	initialModule.putType("Opaque", 
		 new MibOctetString(initialModule, "Opaque"));

	modules.put(initialModule.name, initialModule);
	modules.put("RFC1065-SMI", initialModule);


	/*
	 * We also add a module called "RFC1158-MIB".  This module contains
	 * the "mib-2" object identifier value and its top-level groups.
	 */
	MibModule mibModule = new MibModule(this);
	mibModule.name = "RFC1158-MIB";
	mibModule.id = "";
	mibModule.putValue("mib-2",
			   new MibObjectIdentifierValue(mibModule, "mib-2", "1.3.6.1.2.1"));
	mibModule.putValue("system",
			   new MibObjectIdentifierValue(mibModule, "system", "1.3.6.1.2.1.1"));
	mibModule.putValue("interfaces",
			   new MibObjectIdentifierValue(mibModule, "interfaces", "1.3.6.1.2.1.2"));	
	mibModule.putValue("at",
			   new MibObjectIdentifierValue(mibModule, "at", "1.3.6.1.2.1.3"));
	mibModule.putValue("ip",
			   new MibObjectIdentifierValue(mibModule, "ip", "1.3.6.1.2.1.4"));
	mibModule.putValue("icmp",
			   new MibObjectIdentifierValue(mibModule, "icmp", "1.3.6.1.2.1.5"));
	mibModule.putValue("tcp",
			   new MibObjectIdentifierValue(mibModule, "tcp", "1.3.6.1.2.1.6"));
	mibModule.putValue("udp",
			   new MibObjectIdentifierValue(mibModule, "udp", "1.3.6.1.2.1.7"));
	mibModule.putValue("egp",
			   new MibObjectIdentifierValue(mibModule, "egp", "1.3.6.1.2.1.8"));
	mibModule.putValue("cmot",
			   new MibObjectIdentifierValue(mibModule, "cmot", "1.3.6.1.2.1.9"));
	mibModule.putValue("transmission",
			   new MibObjectIdentifierValue(mibModule, "transmission", "1.3.6.1.2.1.10"));
	mibModule.putValue("snmp",
			   new MibObjectIdentifierValue(mibModule, "snmp", "1.3.6.1.2.1.11"));

	modules.put(mibModule.name, mibModule);


	/*
	 * We also add a module called "SNMPv2-SMI".  This module contains
	 * the SNMPv2 SMI object identifier values and base types.
	 */
	MibModule snmpv2SmiModule = new MibModule(this);
	snmpv2SmiModule.name = "SNMPv2-SMI";
	snmpv2SmiModule.putValue("org",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "org", "1.3"));
	snmpv2SmiModule.putValue("dod",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "dod", "1.3.6"));
	snmpv2SmiModule.putValue("internet",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "internet", "1.3.6.1"));
	snmpv2SmiModule.putValue("directory",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "directory", "1.3.6.1.1"));
	snmpv2SmiModule.putValue("mgmt",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "mgmt", "1.3.6.1.2"));
	snmpv2SmiModule.putValue("mib-2",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "mib-2", "1.3.6.1.2.1"));
	snmpv2SmiModule.putValue("transmission",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "transmission", "1.3.6.1.2.1.10"));
	snmpv2SmiModule.putValue("experimental",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "experimental", "1.3.6.1.3"));
	snmpv2SmiModule.putValue("private",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "private", "1.3.6.1.4"));
	snmpv2SmiModule.putValue("enterprises",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "enterprises", "1.3.6.1.4.1"));
	snmpv2SmiModule.putValue("security",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "security", "1.3.6.1.5"));
	snmpv2SmiModule.putValue("snmpV2",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "snmpV2", "1.3.6.1.6"));
	snmpv2SmiModule.putValue("snmpDomains",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "snmpDomains", "1.3.6.1.6.1"));
	snmpv2SmiModule.putValue("snmpProxys",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "snmpProxys", "1.3.6.1.6.2"));
	snmpv2SmiModule.putValue("snmpModules",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "snmpModules", "1.3.6.1.6.3"));
	// zeroDotZero lies under arc 0, so any tree insert for it goes into the ccitt branch.
	snmpv2SmiModule.putValue("zeroDotZero",
			   new MibObjectIdentifierValue(snmpv2SmiModule, "zeroDotZero", "0.0"));

	snmpv2SmiModule.putType("ObjectName",
     new MibObjectIdentifier(snmpv2SmiModule, "ObjectName"));
        snmpv2SmiModule.putType("NotificationName",
     new MibObjectIdentifier(snmpv2SmiModule, "NotificationName"));
	snmpv2SmiModule.putType("Integer32",
		 new MibInteger(snmpv2SmiModule, "Integer32", int32));
	snmpv2SmiModule.putType("IpAddress",
		 new MibOctetString(snmpv2SmiModule, "IpAddress", fixedLen4));
	snmpv2SmiModule.putType("Counter32",
		 new MibCounter(snmpv2SmiModule, "Counter32", unsigned32));
	snmpv2SmiModule.putType("Gauge32",
		 new MibGauge(snmpv2SmiModule, "Gauge32", unsigned32));
	snmpv2SmiModule.putType("Unsigned32",
		 new MibInteger(snmpv2SmiModule, "Unsigned32", unsigned32));
	snmpv2SmiModule.putType("TimeTicks",
		 new MibTimeTicks(snmpv2SmiModule, "TimeTicks", unsigned32));
	snmpv2SmiModule.putType("Opaque",
		 new MibOctetString(snmpv2SmiModule, "Opaque"));
	snmpv2SmiModule.putType("Counter64",
		new MibLongCounter(snmpv2SmiModule, "Counter64", counter64));

	modules.put(snmpv2SmiModule.name, snmpv2SmiModule);
	// Registered a second time under the "-v1" name. Importers can also reach it through the
	// suffix stripping in the resolve methods.
	modules.put("SNMPv2-SMI-v1", snmpv2SmiModule);
    }


    /** 
     * This is the second step, after loading all the modules.
     * Resolve all the imports so we construct a data structure
     * that represents the contents of all the MIB files we've loaded.
     **/
    public void resolveImports() {
	resolveImports(System.out);
    }


    private static PrintStream out;
    public static PrintStream getOutStream()
    {
        // System.out is the fallback whenever no resolution is in progress.
        if (out == null)
            return System.out;
        return out;
    }


    public void resolveImports(PrintStream outOverride) 
    {
	// The stream is held in a static field, shared across all instances, and reset to null at the
	// end. Diagnostics from resolveImportForType and resolveImportForValue print to it, so those
	// methods must only run inside this call. Two concurrent resolutions would overwrite each
	// other's stream.
	out = outOverride; // for the entire class

	Enumeration en;
	Enumeration en2;
	MibModule mod;
	MibImport imp;
	
	// Starts optimistic; any import that fails clears resolved, and allResolved reports the result
	// only after every module is processed.
	resolved = true;

	try {
	    if (traceimports)
		out.println(
               MibParserResourceBundle.getLocalizedString(
               "com.tivoli.netview.snmp.mibbrowser.resolve_imports"));

	    en = modules.elements();
	    while (en.hasMoreElements()) {
		mod = (MibModule)en.nextElement();
		if (traceimports)
		{
		    out.println(ResourceBundleHelper.format(
		      "ibm.nways.jdm.mib.MibParserResourceBundle",
			 "com.tivoli.netview.snmp.mibbrowser.resolving_for",
			  new String [] { mod.name } ));
		}

		en2 = mod.imports.keys();
		while (en2.hasMoreElements()) {
		    String s = (String)en2.nextElement();
		    imp = (MibImport)mod.imports.get(s);
	    
		    // Upper case means types, lower case means values
		    if (Character.isLowerCase(imp.importName.charAt(0))) {
			resolveImportForValue(mod, imp);
		    } else {
			resolveImportForType(mod, imp);
		    }
		}
	    }
	    en = modules.elements();
	    while (en.hasMoreElements())
		((MibModule)en.nextElement()).postprocess();
		
	    if (traceimports)
	    {
		out.println(MibParserResourceBundle.getLocalizedString(
		  "com.tivoli.netview.snmp.mibbrowser.resolve_imports_complete"));
	    }
	} catch (Exception e) {
	    out.println("Caught e:" + e);
	    resolved = false;
	}

	out = null;

	allResolved = resolved;
    }


    /**
     * This method examines the specified MibModule's import list for
     * the specified type.  If found, it resolves the import (which
     * means that it finds the actual target of the import, whether it
     * be another import or the actual type), adds that type to this
     * MibModule, and returns the imported MibType.
     **/
    private MibType resolveImportForType(MibModule mod,
 		         	         MibImport mi) {
	MibModule sourceModule;
	MibType type = null;
	MibImport sourceImport;
	String sourceModuleName;

	sourceModuleName = mi.sourceModuleName;
	boolean ok = true;     // presume no errors/warnings
	String diagnostic = null;

	if (traceimports) {
	    System.out.println("   Import: " + sourceModuleName + "." +
			       mi.importName);
	}

	// First, try to find it in the master list of modules ...
	sourceModule = (MibModule)modules.get(sourceModuleName);

	// If we can't find the module, then it might be one of the
	// *-v1 modules.
	if (sourceModule == null) {
	    // "-v1" names are retried without the suffix. For example, "FOO-MIB-v1" falls back to
	    // "FOO-MIB" when the first name is not registered.
	    if (sourceModuleName.endsWith("-v1")) {
		String baseModuleName;
		baseModuleName = sourceModuleName.substring(0,
			sourceModuleName.length() - 3);
		if (traceimports) {
		    System.out.println("     Switching module to " + baseModuleName);
		}

		sourceModule = (MibModule)modules.get(baseModuleName);
	    }
	}

	// If we found the module that we're importing from ...
	if (sourceModule != null) {
	    if (traceimports) {
		System.out.println("      Source module: " + sourceModule.name);
	    }

	    // First, search the type list of the source module
	    type = sourceModule.getType(mi.importName);
	    if (type != null) {

		//
		// We found the type that we think we're importing.  It
		// *might* be an imported type, but at least we know the
		// name of the module where it *should* be.  Add it to
		// the list of types for the requesting module.
		//
		mod.putType(type.name, type);

		if(traceimports)
		    System.out.println("      Type found in source module");

		if(traceimports) {
		    System.out.println("      New type " + type +
				       " added to module " + mod.name +
				       " as " + type.name);
		}
	    } else {
		//
		// Since we can't find this type in the source module's
		// type list (maybe we haven't yet resolved all its imports)
		// we look for it in the source module's import list.  If
		// we don't find it there either, the MIB isn't written
		// properly.
		//
		sourceImport = sourceModule.getImport(mi.importName);
		if (sourceImport != null) {
		    if (traceimports) {
			System.out.println("      Type found in import clause of source module");
		    }

		    if (traceimports) {
			System.out.println("      Recursively trying to resolve new import ...");
		    }

		    // Re-resolve it for the new module/type
		    type = resolveImportForType(sourceModule, sourceImport);
		    if (type != null) {
			mod.putType(type.name, type);

		        if(traceimports)
		        {
			    System.out.println("      Type found in imported module, new type " + type 
				+ " added to module " + mod.name + 
				" as " + type.name );
		        }

			if(traceimports)
			    System.out.println("      New type " + type +
					       " added to module " + mod.name +
					       " as " + type.name);
		    } else { 
			diagnostic = ResourceBundleHelper.format(
			  "ibm.nways.jdm.mib.MibParserResourceBundle",
			    "com.tivoli.netview.snmp.mibbrowser.import_error_3",
			     new String [] { mi.importName, sourceModule.name } );
			ok = false;
		    }
		} else {
		    // Didn't find it ... that means the MIB isn't written properly
		    ok = false;
		
		    diagnostic = ResourceBundleHelper.format(
		      "ibm.nways.jdm.mib.MibParserResourceBundle",
			"com.tivoli.netview.snmp.mibbrowser.import_error_4",
			 new String [] { mi.importName, mi.sourceModuleName, mod.name } );

		}
	    }
	} else {
	    // Can't find the source module to import from
	    ok = false;
	    diagnostic = ResourceBundleHelper.format(
	      "ibm.nways.jdm.mib.MibParserResourceBundle",
		"com.tivoli.netview.snmp.mibbrowser.import_error_5",
    		 new String [] { mi.sourceModuleName, mod.name } );
	}

	if (!ok) {
	    if (diagnostic != null)
	    {
	        out.println(diagnostic);
	    }

	    // Any failure marks the whole resolution incomplete. On failure null is returned and
	    // nothing is added to mod.
	    resolved = false;
	}

	return type;
    }


    /**
     * This method examines the specified MibModule's import list for
     * the specified value.  If found, it resolves the import (which
     * means that it finds the actual target of the import, whether it
     * be another import or the actual value), adds that value to this
     * MibModule, and returns the imported MibValue.
     **/
    private MibValue resolveImportForValue(MibModule mod,
					   MibImport mi) {
	boolean ok = true;     // presume no errors/warnings
	MibModule sourceModule;
	MibValue value = null;
	MibImport sourceImport = null;
	String diagnostic = null;

	String sourceModuleName = mi.sourceModuleName;

	if (traceimports) {
	    System.out.println("   Import: " + sourceModuleName + "." + mi.importName);
	}

	sourceModule = (MibModule)modules.get(sourceModuleName);

	if (sourceModule == null) {
	    if (sourceModuleName.endsWith("-v1")) {
		String baseModuleName;
		baseModuleName = sourceModuleName.substring(0, sourceModuleName.length() - 3);
		if (traceimports) {
		    System.out.println("     Switching module to " + baseModuleName);
		}

		sourceModule = (MibModule)modules.get(baseModuleName);
	    }
	}

	if (sourceModule != null) {
	    if (traceimports) {
		System.out.println("      Source module: " + sourceModule.name);
	    }
	    
	    value = sourceModule.getValue(mi.importName);

	    if (value != null) {
		mod.putValue(value.name, value);
		if(traceimports) {
		    System.out.println("      Value found in source module");
		}

		if (traceimports)
		{
		    System.out.println("      New value " + value + 
				       " added to module " + mod.name +
				       " as " + value.name);
		}
	    } else {
		sourceImport = sourceModule.getImport(mi.importName);

		if (sourceImport != null) {
		    if( traceimports )
		    {
			System.out.println("      Value found in import clause of source module"); 
		    }
		
		    if(traceimports) {
			System.out.println("      Recursively trying to resolve new import ...");
		    }

		    // When this nested resolution fails it has already printed and cleared resolved, so no
		    // second diagnostic is made here.
		    value = resolveImportForValue(sourceModule, sourceImport);

		    // A failed recursive resolution has already reported its error
		    if (value != null) {
			mod.putValue(value.name, value);

			if(traceimports)
			{
			    System.out.println("      New value " + value + 
					       " added to module " + mod.name +
					       " as " + value.name);
			}
		    }
		} else {
		    diagnostic = ResourceBundleHelper.format(
		      "ibm.nways.jdm.mib.MibParserResourceBundle",
			"com.tivoli.netview.snmp.mibbrowser.import_error_1",
			new String [] { mi.importName, mi.sourceModuleName, mod.name } );
		    ok = false;
		}
	    }
	} else {
	    diagnostic = ResourceBundleHelper.format(
	      "ibm.nways.jdm.mib.MibParserResourceBundle",
		    "com.tivoli.netview.snmp.mibbrowser.import_error_2",
		      new String [] { mi.sourceModuleName, mod.name } );
	    ok = false;
	}

	if (!ok) {
	    if (diagnostic != null)
	    {
	        out.println(diagnostic);
	    }

	    resolved = false;
	}

	return value;
    }


    /**
     * Returns an Enumeration of all the MibModules.
     **/
    public Enumeration getModules() {
	return modules.elements();
    }


    /**
     * Returns an Enumeration of all the MibModule names.
     **/
    public Enumeration getModuleNames() {
	return modules.keys();
    }


    /**
     * Returns the MibModule with the specified name, or null
     * if no such module exists.
     **/
    public MibModule getModule(String moduleName) {
	return (MibModule)modules.get(moduleName);
    }



    /**
     * Add the specified MibModule to our list.
     **/
    public void addModule(MibModule mm) {
	modules.put(mm.name, mm);
    }


    /**
     * Returns true if a MibModule with the specified name is in our list.
     **/
    public boolean containsModule(String moduleName) {
	return modules.containsKey(moduleName);
    }


    /**
     * Dump all the MibModules to System.out.
     **/
    public void dump() {
	Enumeration en;
	MibModule mod;

	en = modules.elements();
	while (en.hasMoreElements())
	{
	    mod = (MibModule)en.nextElement();
	    mod.dumpImports(System.out);
	    mod.dumpValues(System.out);
	    mod.dumpObjects(System.out);
	    mod.dumpTypes(System.out);
	    mod.dumpTraps(System.out);
	}
    }


    /**
     * Dump all the MibModule import lists to System.out.
     **/
    public void dumpImports() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpImports(System.out);
	}
    }


    /**
     * Dump all the MibModule value lists to System.out.
     **/
    public void dumpValues() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpValues(System.out);
	}
    }


    /**
     * Dump all the MibModule object lists to System.out.
     **/
    public void dumpObjects() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpObjects(System.out);
	}
    }


    /**
     * Dump all the MibModule table lists to System.out.
     **/
    public void dumpTables() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpTables(System.out);
	}
    }


    /**
     * Dump all the MibModule type lists to System.out.
     **/
    public void dumpTypes() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpTypes(System.out);
	}
    }


    /**
     * Dump all the MibModule trap lists to System.out.
     **/
    public void dumpTraps() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpTraps(System.out);
	}
    }


    /**
     * Dump all the MibModule objtype lists to System.out.
     **/
    public void dumpObjTypes() {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    mod.dumpObjType(System.out);
	}
    }


    public void dumpTree() {
	dumpTree(root);
    }

    public void dumpTree(OITreeNode n) {
	try {
	    if (n != null) {
		System.out.println(n.toString());
		if (n.children != null) {
		    Enumeration en = n.children.elements();
		    while (en.hasMoreElements()) {
			dumpTree((OITreeNode)en.nextElement());
		    }
		}
	    } else {
		System.out.println("null node ...");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }


    public void genSummary()
    {
	try {
	    Hashtable h = new Hashtable();
	    Enumeration en = modules.elements();
	    while (en.hasMoreElements()) {
		MibModule mod = (MibModule)en.nextElement();
		mod.genSummary(h);
	    }

	    Enumeration en2 = h.elements();
	    while (en2.hasMoreElements()) {
		String s = (String)en2.nextElement();
		System.out.println(s);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The first match wins, in Hashtable order, so a name defined in several modules may come from
     * any of them. The same holds for getValue, getType and getTrap below.
     */
    public MibObject getObject(String name) {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    MibObject obj = mod.getObject(name);
	    if (obj != null)
		return obj;
	}
	return null;
    }

    public MibValue getValue(String name) {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    MibValue obj = mod.getValue(name);
	    if (obj != null)
		return obj;
	}
	return null;
    }


    public MibType getType(String name)
    {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    MibType obj = mod.getType(name);
	    if (obj != null)
		return obj;
	}
	return null;
    }


    public MibTrap getTrap(String name) {
	Enumeration en = modules.elements();
	while (en.hasMoreElements()) {
	    MibModule mod = (MibModule)en.nextElement();
	    MibTrap obj = mod.getTrap(name);
	    if (obj != null)
		return obj;
	}
	return null;
    }

    private transient String  mibDbFile = "mibsDb";
    private transient OITreeNode root;
    private transient OITreeNode ccittBranch;
    private transient OITreeNode isoBranch;
    private transient OITreeNode jointBranch;

    /**
     * Node of the OBJECT IDENTIFIER tree, keyed by Integer component. oi is null for intermediate
     * nodes that were never inserted themselves.
     */
    class OITreeNode {

	public MibObjectIdentifierValue oi;
	public Hashtable children;
	public int lastComponent;

	public String toString()
	{
	    if (oi != null)
	    {
		if (children != null)
		{
		    StringBuffer buf = new StringBuffer();
		    buf.append(oi.toString());
		    buf.append('(');
		    Enumeration en = children.keys();
		    while (en.hasMoreElements())
		    {
		        // The child components are appended with no separator, so children 1 and 23 print
		        // as "123".
		        buf.append(en.nextElement());
		    }
		    buf.append(')');

		    return buf.toString();
		} 
		else
		    return oi.toString();
	    }

	    return "null"; 
        }
    }


    public MibObjectIdentifierValue findOI(String nodeOID)
    {
	OITreeNode n = null;
	OID oidInfo;

	oidInfo = new OID(nodeOID);

	// A single character selects a top-level branch directly, since locateOI needs at least two
	// components. Any other one-character string leaves n null and returns null.
	if (nodeOID.length() == 1)
	{
	    // This isn't really a secific instance operation, so help it
	    // out a tad by trying to map it into the correct sub-tree.
	    if (nodeOID.equals("0"))
		n = ccittBranch;
	    if (nodeOID.equals("1"))
		n = isoBranch;
	    if (nodeOID.equals("2"))
		n = jointBranch;
	}
    	else if (oidInfo.value[0] == 1)
	    n = locateOI(oidInfo, 1, isoBranch.children);
	else if (oidInfo.value[0] == 0)
	    n = locateOI(oidInfo, 1, ccittBranch.children);
	else if (oidInfo.value[0] == 2)
	    n = locateOI(oidInfo, 1, jointBranch.children);
	else {
	    n = null;
	}

	if (n == null) {
	    return null;
	} else {
	    return n.oi;
	}
    }


    public MibOITreeNode locateOI(String nodeOID)
    {
	OITreeNode n = null;
	OID oidInfo;

	oidInfo = new OID(nodeOID);

	// Same one-character shortcut as findOI. The difference is that the found node is wrapped in a
	// MibOITreeNode rather than returning its oi.
	if (nodeOID.length() == 1)
	{
	    // This isn't really a secific instance operation, so help it
	    // out a tad by trying to map it into the correct sub-tree.
	    if (nodeOID.equals("0"))
		n = ccittBranch;
	    if (nodeOID.equals("1"))
		n = isoBranch;
	    if (nodeOID.equals("2"))
		n = jointBranch;
	}
    	else if (oidInfo.value[0] == 1)
	    n = locateOI(oidInfo, 1, isoBranch.children);
	else if (oidInfo.value[0] == 0)
	    n = locateOI(oidInfo, 1, ccittBranch.children);
	else if (oidInfo.value[0] == 2)
	    n = locateOI(oidInfo, 1, jointBranch.children);
	else {
	    n = null;
	}

	if (n == null) {
	    return null;
	} else {
	    return new MibOITreeNode(n);
	}
    }




    private OITreeNode locateOI(OID oidInfo, int currentComponentIndex,
				    Hashtable llist) {
	OITreeNode n;

	// Reads the component before the null check on llist, so an OID shorter than
	// currentComponentIndex+1 throws ArrayIndexOutOfBoundsException here rather than returning
	// null. Index 0 is the top arc, already chosen by the caller, so descent starts at 1.
	Integer curComp = new Integer(oidInfo.value[currentComponentIndex]);
	if ( log.isDebugEnabled() )
	{
	    log.debug("  Next component: " + curComp + " children:" + llist);
	}
	if (llist == null) 
	{
	    if ( log.isDebugEnabled() )
	    {
		log.debug(" Not found because children null");
	    }
	    return null;
	}

	n = (OITreeNode)llist.get(curComp);
	if (n == null) {
	    if ( log.isDebugEnabled() )
	    {
		log.debug(" not found");
	    }
	    return null;
	} else {
	    if ( log.isDebugEnabled() )
	    {
		log.debug(" found");
	    }

	    if (currentComponentIndex + 1 == oidInfo.value.length) {
		return n;
	    } else {
		return locateOI(oidInfo, currentComponentIndex + 1, n.children);
	    }
	}
    }


public void insertOINode(MibObjectIdentifierValue oidsym) {
        try {
        String s = oidsym.getValue();
        
        // OIDs of length one are skipped silently, so the three top-level branch nodes built in
        // the constructor are never replaced by a symbol. The first component picks the branch.
        if (s.length() > 1) {
            if (new OID(s).value[0] == 0)
                insertOINode(new OID(oidsym.getValue()), 1, oidsym, ccittBranch.children);
            else if (new OID(s).value[0] == 1)
                insertOINode(new OID(oidsym.getValue()), 1, oidsym, isoBranch.children);
            else if (new OID(s).value[0] == 2)
                insertOINode(new OID(oidsym.getValue()), 1, oidsym, jointBranch.children);
            else
                log.warn("Error: Encountered OBJECT IDENTIFIER " + oidsym.toString() +
                                    " that does not start with 0, 1, or 2");
            }
        
        } catch (ArrayIndexOutOfBoundsException ae) {
            log.warn( "Error processing OI: "
                     + oidsym.getValue() );
        }
    }

    public void insertOINode(OID oi, int cidx,
			     MibObjectIdentifierValue oisymAndValue,
			     Hashtable values)
				     
    {
	try
	{      
	    Integer curComp = new Integer(oi.value[cidx]);
	    OITreeNode n = (OITreeNode)values.get(curComp);

	    if (debug) {
		System.out.println("InsertOINode: component = " + curComp +
				   " node = " + n);
	    }
	    if (n == null) {
		if (debug) {
		    System.out.println("InsertOINode: adding new tree node");
		}
		n = new OITreeNode();
		n.lastComponent = curComp.intValue();
		values.put(curComp, n);
	    }
	    // On the last component the node takes the symbol, replacing any earlier symbol with the
	    // same OID, so the last insert wins. Intermediate nodes created on the way keep oi null
	    // until their own OID is inserted.
	    if (cidx+1 == oi.value.length) {
		if (debug) {
		    if (n.oi == null) {
			System.out.println("InsertOINode: inserting value " +
					   oisymAndValue.getValue() + " in node");
		    } else {
			System.out.println("InsertOINode: replacing value " +
					   oisymAndValue.getValue() + " in node");
		    }
		}
		n.oi = oisymAndValue;
	    } else {
		// Children tables are created lazily. Leaf nodes may therefore have null children, which
		// the lookups must handle, as locateOI does.
		if (n.children == null) {
		    n.children = new Hashtable();
		}
		insertOINode(oi, cidx + 1, oisymAndValue, n.children);
	    }
	}
	catch( Exception e )
	{
	    e.printStackTrace();
	}
    } /* insertOINode */







    /**
     * Write the contents to disk.  Returns true if successful.
    **/

    public boolean export()
    {
	boolean rc = true;

	try
	{

	    ObjectOutputStream out = null;

	    // Writes the same format as readIn reads: one serialized Hashtable of modules, in the file
	    // named by mibDbFile relative to the working directory. The file is closed also when a
	    // write fails.
	    FileOutputStream file = new FileOutputStream(mibDbFile);
	    try
	    {
		out = new ObjectOutputStream(file);

		out.writeObject(modules);
		out.close();
	    }
	    finally
	    {
		file.close();
	    }
	}
	catch (Exception e)
	{
	    log.error(e, e);
	    rc = false;
	}

	return rc;
    }





    /**
     * Insert the contents into this MibMetadata from disk.  Returns true if successful.
    **/

    public boolean readIn()
    {
	boolean rc = true;
	ObjectInputStream in = null;

	try
	{

	    FileInputStream file = new FileInputStream(mibDbFile);
	    Hashtable mibs;
	    try
	    {
		in = new ObjectInputStream(file);

		// A file that does not hold a Hashtable throws ClassCastException; readIn then returns
		// false and leaves modules unchanged. The file is closed either way.
		mibs = (Hashtable)in.readObject();
	    }
	    finally
	    {
		file.close();
	    }
            if ( log.isDebugEnabled() )
            {
		log.debug("mibs="+mibs);
            }

	    // The modules table is replaced completely, including the built-in modules; a file
	    // without those modules loses them. The modules are relinked to this metadata, the types
	    // they define and their objects' types to their module, and their resolved OIDs go into
	    // its OI tree.
	    this.modules = mibs;
	    Enumeration en = mibs.elements();
	    while (en.hasMoreElements()) {
		MibModule mod = (MibModule)en.nextElement();
		mod.metadata = this;
		Enumeration types = mod.getTypes();
		while (types.hasMoreElements()) {
		    String typeName = (String)types.nextElement();
		    if (mod.getImport(typeName) == null)
			mod.getType(typeName).module = mod;
		}
		Enumeration objects = mod.getObjects();
		while (objects.hasMoreElements())
		    mod.getObject((String)objects.nextElement()).type.module = mod;
		Enumeration values = mod.getValues();
		while (values.hasMoreElements()) {
		    MibValue value = mod.getValue((String)values.nextElement());
		    if (value instanceof MibObjectIdentifierValue
			&& ((MibObjectIdentifierValue)value).isResolved())
			insertOINode((MibObjectIdentifierValue)value);
		}
	    }
	}
	catch (Exception e)
	{
	    log.error(e, e);
	    rc = false;
	}

	return rc;
    }

}
