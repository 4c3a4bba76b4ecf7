package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.Timer;
import ibm.nways.jdm.common.TimerService;

import java.io.Serializable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This is where the walking is done.
 * Tables are used to group together TablePollers.
 * This object will process the entire table over and over again.
 * This object is sort of a vector of TablePollingInfo objects.
 * This way we can notify all of the tablePollers which are inited
 * to the same table.
 * Note, this class is used internally and will not be visible to any
 * user of the APIs. It's only used for aggregating rows together.
 * @see ibm.nways.jdm.snmp.TablePoller
 * @see ibm.nways.jdm.snmp.TablePollingInfo
 * @see ibm.nways.jdm.common.OID
 */
class TableWalker {
	/**
	 * Log4j logging.
	 */
	final static Category log = Category.getInstance(TableWalker.class.getName());

	/**
	 * The TablePollingInfo objects of the pollers on this table.
	 */
	protected Vector pollers;

	/**
	 * The Rows that were walked.
	 */
	protected Vector rows;

	/**
	 * The tableoid for TableRef purposes.
	 */
	protected OID tableoid;

	/**
	 * The column that is walked to find the rows.
	 */
	protected OID trustedColumn;

	/**
	 * The session to walk on.
	 */
	protected SnmpSession session;

	/**
	 * The index values.
	 */
	protected int index[];

	/**
	 * The polling interval.
	 */
	protected int interval;

	/**
	 * While set, a walk waits before updating the rows.
	 */
	protected boolean polling;

	/**
	 * Set once the last poller has been removed.
	 */
	protected boolean removed;

	/**
	 * Whether the entire table must be walked again.
	 */
	protected boolean rescan;

	/**
	 * The PollingDriver that created this object.
	 */
    protected PollingDriver driver;

    /**
     * runOnce is read and written only while runOnceLock is held.
     */
    protected boolean runOnce = false;
    protected Object runOnceLock;

    /**
     * Timer for the retry of a timed-out walk.
     */
    protected Timer timer;

	/**
	 * The Constructor.
	 */
	public TableWalker (OID tableoid,
				OID trustedColumn,
				int index[],
				int interval,
				PollingDriver driver,
				SnmpSession session) {
		this.tableoid = tableoid;
		this.trustedColumn = trustedColumn;
		this.session = session;
		pollers = new Vector ();
		rows = new Vector ();
		this.interval = interval;
		this.index = index;
		this.driver = driver;
		polling = false;
		removed = false;
		rescan = false;
		runOnceLock = new Object ();
    }

	/**
	 * Add a new Poller for that OID.
	 * @param pollingInfo The information for the TablePoller.
	 */
	public void addPoller (TablePollingInfo pollingInfo) {
		if (log.isDebugEnabled()) {
			log.debug ("Enter addPoller");
		}
		// A walk is already scheduled, so the new poller only needs one value slot and one row
		// cookie for each row known so far. These stay at the same positions as rows.
		if (pollers.size ()!=0) {
			pollers.addElement (pollingInfo);
			// The slot width is the number of columns this poller asked for.
			int newfields = ((TablePoller)pollingInfo.poller).oids.length;
			for (int i=0; i < rows.size (); i++) {
				OID rOID = (OID) rows.elementAt (i);
			    pollingInfo.newValues.addElement (new Serializable [newfields]);
			    pollingInfo.oldValues.addElement (new Serializable [newfields]);
				Object tRef = ((TablePoller)pollingInfo.poller).tableRef.rowAdded (pollingInfo.cookie, rOID);
				pollingInfo.rowCookie.addElement(tRef);
			}
		} else {
			pollers.addElement (pollingInfo);
			// Rows kept from before the last poller left belong to no poller: the walk finds
			// them again and reports each to the new poller.
			rows.removeAllElements ();
			if (log.isDebugEnabled()) {
				log.debug ("First time. Starting walker in Threadpool this="+this);
			}
			// The first poller starts the walking. Later walks come through walkTheTable.
			WalkThread walker = new WalkThread (this);
			SnmpV1API.threadpool.run(walker);
        }
		// This clears the flag left by an earlier removal of the last poller, so walkTheTable can
		// resume walking.
		removed = false;
		if (log.isDebugEnabled()) {
			log.debug ("Exit addPoller");
		}
	}
	  
	/**
	 * Remove a new Poller from the list of Poller for this OID.
	 * @param pollingInfo The information for this poller.
	 */
	public void removePoller (TablePollingInfo pollingInfo) {
		if (log.isDebugEnabled()) {
			log.debug ("Enter removePoller");
		}
		pollers.removeElement (pollingInfo);
		if (pollers.size ()==0) {
			if (log.isDebugEnabled()) {
				log.debug ("No more pollers. going away");
			}
			// Cancelling the timer stops a pending retry of a timed-out walk.
			TimerService.cancelWakeUp(timer);
			// A running walk checks this flag before each request and stops. walkTheTable stops
			// starting new walks.
			removed = true;
			// This unregisters the walker from its driver once no poller is left.
			driver.tables.removeElement (this);
		}
		if (log.isDebugEnabled()) {
			log.debug ("Exit removePoller");
		}
	}
	/**
	 * Walks the table again unless this walker was removed.
	 * The walk itself runs in the thread pool.
	 */
	public void walkTheTable () {
		if (log.isDebugEnabled()) {
			log.debug ("Enter walkTheTable()");
		}
		// After the last poller has gone, nothing is started.
		if (!removed) {
			WalkThread walker = new WalkThread (this);
			if (log.isDebugEnabled()) {
				log.debug ("!removed so starting this in WalkThread in Threadpool. walker="+walker);
			}
			SnmpV1API.threadpool.run(walker);
        }
		if (log.isDebugEnabled()) {
			log.debug ("Exit walkTheTable");
		}
	}

    public void setDoneOnce (boolean b) {
		if (log.isDebugEnabled()) {
			log.debug ("Enter setDoneOnce");
		}
        synchronized (runOnceLock) {
            runOnce = b;
        }
		if (log.isDebugEnabled()) {
			log.debug ("Exit setDoneOnce");
		}
    }

    public boolean doneOnce() {
		if (log.isDebugEnabled()) {
			log.debug ("Enter doneOnce()");
		}
        synchronized (runOnceLock) {
			if (log.isDebugEnabled()) {
				log.debug ("Exit doneOnce()");
			}
            return (runOnce);
        }
    }
  
}
