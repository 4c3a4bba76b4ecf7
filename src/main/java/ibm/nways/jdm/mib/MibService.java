/*
 * Loads MIB definitions through a MibParser and answers lookups against the parser's metadata:
 * objects, values, types, traps, object identifiers and the names held by each module. start reads
 * the baseDir and mibsToLoad properties, derives the MIB directory and an absolute load file, then
 * calls the inherited start. run or noThreadLoad builds the parser, loads and resolves the initial
 * file when one is set, and registers under serviceName and servicePort. parser is set only by
 * those two methods, so every lookup needs one of them first, and destroy drops it again. Object
 * and trap lookups return copies in which a type reference is replaced by the type it resolves to.
 */
package ibm.nways.jdm.mib;

import ibm.nways.jdm.NwaysProperties;
import ibm.nways.jdm.SystemComponent;
import ibm.nways.jdm.common.AlphabeticVector;

import java.io.File;
import java.io.PrintStream;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

public class MibService extends SystemComponent implements MibInterface
{
	static final Category log = Category.getInstance(MibService.class.getName());

	/* remote server information */
	private int servicePort = 2099;
	/**
	 * Also used as the component name and in the load log lines; main's -name changes this field
	 * only after the constructor has already copied the default into componentName.
	 */
	private String serviceName = "SMI MIB Metadata";

	/* Info for the Mib Parser */
	public MibParser parser;
	/**
	 * Value of the mibsToLoad property, made absolute against baseDirectory by start when it is
	 * relative; null means run loads nothing.
	 */
	private String initialLoadFile = null;
	/**
	 * Handed to the parser when it is built; start sets it to baseDir followed by
	 * java/properties/mibs/, adding a slash first when baseDir ends in neither slash nor
	 * backslash.
	 */
	private String baseDirectory = null;

	/**
	 * Any lookup after this throws NullPointerException on the null parser until run or
	 * noThreadLoad builds a new one.
	 */
	public void destroy() {
		parser.getMetadata().destroy();
		parser = null;
	}
	public MibService() throws RemoteException
	{
		componentName = serviceName;
	}

	public MibService(int port) throws RemoteException
	{
		servicePort = port;
		componentName = serviceName;
	}

	public void start()
	{
		baseDirectory = NwaysProperties.getNwaysProperty("baseDir");

		if (baseDirectory != null)
		{
			// For example, baseDir "/opt/nw" gives "/opt/nw/java/properties/mibs/", and "/opt/nw/"
			// gives the same.
			if (!baseDirectory.endsWith("/") && !baseDirectory.endsWith("\\"))
				setBaseDirectory(baseDirectory + "/" + "java/properties/mibs/");
            else
                setBaseDirectory(baseDirectory + "java/properties/mibs/");
		}

		// Read after baseDirectory is derived, so the relative-name test below can use it.
		initialLoadFile = NwaysProperties.getNwaysProperty("mibsToLoad");

		if ( initialLoadFile != null )
		{
			// Prefixes baseDirectory only to a relative name, and makes the result absolute so the
			// parser takes it as given; one that starts with a slash or a backslash or has a colon
			// past its first character (a drive) is used as given, and so is every name when
			// baseDir is unset.
			if ( baseDirectory != null && !(initialLoadFile.startsWith("/") ||
			initialLoadFile.startsWith("\\") || (initialLoadFile.indexOf(":") > 0)) )
			{
				// baseDirectory set by start always ends in a slash, so plain concatenation gives
				// a path: "std.mib" becomes "/opt/nw/java/properties/mibs/std.mib".
				initialLoadFile = new File(baseDirectory + initialLoadFile).getAbsolutePath();
			}
		}

		// Called last, so both fields are set before the inherited start runs.
		super.start();
	}

	/**
	 * Registration follows the load and import resolution, so the metadata is filled before
	 * register is called.
	 */
	public void run()
	{
		parser = new MibParser (new EBCDICorASCII_CharStream (System.in, 0, 0));

		if (baseDirectory != null)
			parser.setBaseDirectory(baseDirectory);

		if (initialLoadFile != null)
		{
			if (log.isInfoEnabled())
				log.info(serviceName + " - loading initial metadata");
			parseFile(initialLoadFile);
			// Imports are resolved once, after the whole initial file is parsed, as main also does
			// after its command-line files.
			resolveImports();
			if (log.isInfoEnabled())
				log.info(serviceName + " - initial load complete");
		}
		register(serviceName, servicePort, 0);
	}

	/**
	 * Unlike run, this reads mibsToLoad itself without making it absolute, and sends the parser's
	 * output and errors to the given streams; baseDirectory is whatever start or setBaseDirectory
	 * left.
	 */
	public void noThreadLoad(PrintStream outStream, PrintStream errStream)
	{
		initialLoadFile = NwaysProperties.getNwaysProperty("mibsToLoad");

		parser = new MibParser (new EBCDICorASCII_CharStream (System.in, 0, 0));
		parser.setOut(outStream);
		parser.setErr(errStream);

		if (baseDirectory != null)
			parser.setBaseDirectory(baseDirectory);

		if (initialLoadFile != null)
		{
			if (log.isInfoEnabled())
				log.info(serviceName + " - loading initial metadata");
			parseFile(initialLoadFile);
			resolveImports();
			if (log.isInfoEnabled())
				log.info(serviceName + " - initial load complete");
		}
		register(serviceName, servicePort, 0);
	}

	/**
	 * Only stores the directory; the parser receives it when run or noThreadLoad builds it, so a
	 * later call does not reach an existing parser.
	 */
	public void setBaseDirectory(String baseDirectory)
	{
		if (log.isInfoEnabled())
			log.info(serviceName + " - setting base directory to " + baseDirectory);
		this.baseDirectory = baseDirectory;
	}

	public void parseFile ( String filename )
	{
		if (log.isInfoEnabled())
			log.info ("Remotely processing file: " + filename);

		parser.processFile (filename);

		if (log.isInfoEnabled())
			log.info("Processing complete for file: " + filename);
	}

	public void resolveImports()
	{
		parser.getMetadata().resolveImports();
	}

	/**
	 * Null when no object has this name.
	 */
	public MibObject getObject(String name)
	{
		// The object found goes through resolveType, so a type reference comes back as a copy
		// carrying its resolved type; null passes through.
		return (resolveType(parser.getMetadata().getObject(name)));
	}

	/**
	 * Null for an unknown module or object name.
	 */
	public MibObject getObject(String moduleName, String objectName)
	{
		MibObject rv = null;

		// A missing module leaves rv null, and resolveType returns null unchanged.
		MibModule mod = parser.getMetadata().getModule(moduleName);
		if (mod != null)
			rv = mod.getObject(objectName);

		return(resolveType(rv));
	} // getObject()

	public MibValue getValue(String name)
	{
		return(parser.getMetadata().getValue(name));
	}

	public MibValue getValue(String moduleName, String valueName)
	{
		MibValue rv = null;

		MibModule mod = parser.getMetadata().getModule(moduleName);
		if (mod != null)
			rv = mod.getValue(valueName);

		return(rv);
	} // getValue()

	/**
	 * An unknown type name gives null; the result is always the final type, never a MibTypeRef.
	 */
	public MibType getType(String typeName)
	{
		// getActualType follows a reference to the type it ends at; unlike resolveType for
		// objects, the range, values and hint set on the reference itself are not carried over.
		MibType rv = parser.getMetadata().getType(typeName);
		return(rv == null ? null : rv.getActualType());
	}

	/**
	 * Like getType(String), an unknown module or type gives null.
	 */
	public MibType getType(String moduleName, String typeName)
	{
		MibType rv = null;

		MibModule mod = parser.getMetadata().getModule(moduleName);
		if (mod != null)
			rv = mod.getType(typeName);

		return(rv == null ? null : rv.getActualType());
	} // getType()

	public MibTrap getTrap(String trapName)
	{
		// resolveVariables returns null for a null trap, so an unknown name gives null.
		return(resolveVariables(parser.getMetadata().getTrap(trapName)));
	}

	public MibTrap getTrap(String moduleName, String trapName)
	{
		MibTrap rv = null;

		// Any exception from the module lookup or from resolving the variables is printed and null
		// is returned.
		try
		{
			MibModule mod = parser.getMetadata().getModule(moduleName);
			if (mod != null)
				rv = resolveVariables(mod.getTrap(trapName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return(rv);
	} // getTrap()

	public MibOITreeNode getOITreeNode(String dottedDecimal)
	{
		log.debug("Enter getOITreeNode() dottedDecimal="+dottedDecimal);
        MibOITreeNode node= parser.getMetadata().locateOI(dottedDecimal);
        log.debug(
			"getOITreeNode() node="+node);
        return node;
	}

	/** Return the value of a OI given a symName */
	public String OISymbolicToDottedDecimal(String symName)
	{
		return(parser.getMetadata().getValue(symName).toString());
	}

    /** Return the symbolic name of an OI given its dotted decimal string **/
    public String OIDottedDecimalToSymbolic(String oiString)
    {
		// Returns the symbolic name of the value findOI matches, or null when it finds none.
		MibValue val = parser.getMetadata().findOI(oiString);
		if (val != null)
			return val.name;
		else
			return null;
    }

    /**
     * Entries line up by index with the input and a null string gives a null entry; each entry is
     * the MibValue findOI returns, not its name as the single-string form gives.
     */
    public Vector OIDottedDecimalToSymbolic(Vector oiStrings) throws RemoteException
    {
		Vector rv = new Vector(oiStrings.size());
		for (int i = 0; i < oiStrings.size(); i++)
		{
			String oiString = (String) oiStrings.get(i);
			if (oiString == null)
			{
				rv.add(null);
			}
			else
			{
				rv.add(parser.getMetadata().findOI(oiString));
			}
		}
		return(rv);
    }


	/**
	 * For a MibTypeRef, returns a copy whose type is a copy of the resolved type carrying the
	 * reference's own range, values, display hint and in-table mark, so the stored object and the
	 * shared type stay as they are. Other objects are returned as they are.
	 */
	public MibObject resolveType(MibObject obj)
	{
		MibObject rv;

		// A null object also takes the else branch and is returned as null.
		if (obj != null && obj.type instanceof MibTypeRef)
		{
			rv = new MibObject();
			rv.name        = obj.name;
			rv.access      = obj.access;
			rv.status      = obj.status;
			rv.description = obj.description;
			rv.id          = obj.id;
			// These fields are assigned, not copied, so the copy refers to the same index, implied
			// and augments data as the stored object.
			rv.indexList   = obj.indexList;
			rv.impliedList = obj.impliedList;
			rv.augments    = obj.augments;
			rv.units       = obj.units;
			rv.defval      = obj.defval;
			// The clone is shallow, and the four fields below are then set on the clone only,
			// leaving the shared type unchanged.
			rv.type        = (MibType) obj.type.getActualType().clone();
			// Each getter on the reference returns its own setting when present and otherwise the
			// referenced type's: a reference with its own range but no hint gets that range and
			// the target's hint.
			rv.type.range         = obj.type.getRangeSubtype();
			rv.type.allowedValues = obj.type.getValueSubtype();
			rv.type.displayHint   = obj.type.getDisplayHint();
			rv.type.inTable       = obj.type.isInTable();
		}
		else
			rv = obj;

		return(rv);
	} // resolveType()

	/**
	 * A copy of the trap whose variables are resolved as getObject resolves an object; null stays
	 * null.
	 */
	private MibTrap resolveVariables(MibTrap trap)
	{
		if (trap == null)
			return(null);

		MibTrap rv = new MibTrap();
		rv.name           = trap.name;
		rv.enterpriseName = trap.enterpriseName;
		rv.enterpriseOid  = trap.enterpriseOid;
		rv.specificTrap   = trap.specificTrap;
		rv.description    = trap.description;
		// Variables that are MibObjects are resolved like getObject results; anything else is
		// added unchanged.
		for (int i = 0; i < trap.variableList.size(); i++)
		{
			Object var = trap.variableList.elementAt(i);
			rv.variableList.addElement(var instanceof MibObject ? resolveType((MibObject) var) : var);
		}

		return(rv);
	} // resolveVariables()

	public AlphabeticVector getModuleTypes(String moduleName)
	{
		// Unlike getModuleTraps, nothing is caught here, so a failure in the module lookup reaches
		// the caller; the same holds for getModuleValues and getModuleObjects.
		Enumeration en = parser.getMetadata().getModule(moduleName).getTypes();
		AlphabeticVector names = new AlphabeticVector();
		while(en.hasMoreElements())
			names.addElement((String) en.nextElement());

		return(names);
	} // getModuleTypes()

	public AlphabeticVector getModuleValues(String moduleName)
	{
		Enumeration en = parser.getMetadata().getModule(moduleName).getValues();
		AlphabeticVector names = new AlphabeticVector();
		while(en.hasMoreElements())
			names.addElement((String) en.nextElement());

		return(names);
	} // getModuleValues()

	public AlphabeticVector getModuleObjects(String moduleName)
	{
		Enumeration en = parser.getMetadata().getModule(moduleName).getObjects();
		AlphabeticVector names = new AlphabeticVector();
		while(en.hasMoreElements())
			names.addElement((String) en.nextElement());

		return(names);
	} // getModuleObjects()

	public AlphabeticVector getModuleTraps(String moduleName)
	{
		// Created before the try, so a failure returns the names gathered so far, possibly none.
		AlphabeticVector names = new AlphabeticVector();
		try
		{
			Enumeration en = parser.getMetadata().getModule(moduleName).getTraps();
			while(en.hasMoreElements())
				names.addElement((String) en.nextElement());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return(names);
	} // getModuleTraps()

	public MibParser getParser()
	{
		return parser;
	}

	public AlphabeticVector getModules()
	{
		Enumeration en = parser.getMetadata().getModuleNames();
		AlphabeticVector names = new AlphabeticVector();
		while (en.hasMoreElements())
			names.addElement((String) en.nextElement());

		return (names);
	} // getModules()

	/**
	 * Installs an RMI security manager, reads the options, calls run directly on this thread, then
	 * parses every non-option argument as a MIB file and resolves imports.
	 */
	public static void main(String[] args)
	{
		boolean filesToLoad = false;
		Vector filesToParse = null;
		System.setSecurityManager(new RMISecurityManager());

		try
		{
			MibService stub = new MibService();
			stub.getParser();

			// -port, -name and -basedir take the next argument as their value with no bounds
			// check; a trailing one, or a non-numeric port, ends in the outer catch, which prints
			// the trace.
			for (int i=0; i < args.length; i++)
			{
				if (args[i].equals("-help") || args[i].equals("-h"))
				{
					System.out.println("Usage:");
					System.out.println("    java ibm.nways.jdm.mib.MibService [ <options> ... ] <files> ...");
					System.out.println("Options:");
					System.out.println("   -help    - show this list");
					System.out.println("   -port    - port used to connect to metadata server");
					System.out.println("   -name    - name this service registers under");
					System.out.println("   -basedir - directory prepended to all relative path names encountered");
					System.exit(0);
				}
				else if (args[i].equals("-port"))
				{
					stub.servicePort = Integer.parseInt(args[i+1]);
					i++;
				}
				else if (args[i].equals("-name"))
				{
					stub.serviceName = args[i+1];
					i++;
				}
				else if (args[i].equals("-basedir"))
				{
					stub.setBaseDirectory(args[i+1]);
					i++;
				}
                /* if this doesn't start with an option character */
				else if( !args[i].startsWith("-") )
     	   			filesToLoad = true;
			}

			// start is not called, so initialLoadFile stays null and run only builds the parser,
			// applies -basedir and registers before the files below are parsed.
			stub.run();

			System.out.println("Number of arguments = " + args.length);
			if (filesToLoad)
			{
				for (int i = 0; i < args.length; i++)
				{

              		if( args[i].startsWith("-base") )
              		{
              		}
					// Every argument starting with a dash is taken to have a value, so it and the
					// next argument are both skipped.
					if( args[i].startsWith("-") )
					{
						i++; // skip this item AND the next one (which is its param)
					}
					else
					{
        	       		try
                		{
                	   		// A failing file is printed and the loop goes on, so one bad file does
                	   		// not stop the rest.
                	   		stub.parseFile( args[i] );
                		}
                		catch( Exception e )
                		{
                	   		e.printStackTrace();
                		}
            		}
				}
				// Imports are resolved once, after all named files are parsed.
				stub.resolveImports();
			}

			/* Stub set up completed */
			System.out.println(stub.getName() + " - initialization complete");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
} // MibService
