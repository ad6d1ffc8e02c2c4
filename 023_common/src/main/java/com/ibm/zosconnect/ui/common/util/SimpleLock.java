package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

/**
 *
 *	This class provides lock/unlock capabilities to control thread access.  One can create named
 *	instances of a lock to control access among different threads.
 *
 *	Typical use case would be something like the following:
 *	<pre>
 *		{@link SimpleLock SimpleLock} lock = new SimpleLock();
 *		lock.acquireLock();
 *		try {
 *			...do protected stuff...
 *		} finally {
 *			lock.releaseLock(true);
 *		}
 *	</pre>
 *
 */
public class SimpleLock {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static String ClassName = SimpleLock.class.getName();
	private boolean lockHeld = false;
    private String lockName = ClassName;

    public SimpleLock() {
	}

	public SimpleLock(String lockName) {
		this();
		this.lockName = lockName;
	}

	public synchronized void acquireLock() {
		ZCeeUILogger.entering(ClassName, "acquireLock()");
        ZCeeUILogger.info("acquiring lock \"{0}\"...", lockName);
        // Loop rather than a single wait so a spurious wakeup, or a notified thread that loses the
        // race to another acquirer, re-checks the flag before taking the lock.
        while (lockHeld == true) {
            try {
                // Interrupts are swallowed, so an interrupted thread keeps waiting until the lock
                // is free.
                wait();
            } catch (InterruptedException exc) {
            }
        }
        lockHeld = true;
        ZCeeUILogger.info("lock \"{0}\" acquired", lockName);
		ZCeeUILogger.exiting(ClassName, "acquireLock()");
	}

	/**
	 * Any thread may release, including one that never acquired; the lock is not tied to an owner
	 * thread.
	 */
	public synchronized void releaseLock(boolean notifyAll) {
		ZCeeUILogger.entering(ClassName, "releaseLock(notifyAll="+notifyAll+")");
        ZCeeUILogger.info("releasing lock \"{0}\"...", lockName);
        lockHeld = false;
        if (notifyAll) {
            notifyAll();
        } else {
            // Only one waiter is woken; with several waiters the others stay blocked until the
            // next release.
            notify();
        }
        ZCeeUILogger.info("lock \"{0}\" released", lockName);
		ZCeeUILogger.exiting(ClassName, "releaseLock(notifyAll="+notifyAll+")");
	}

    /**
     * Not synchronized, so the value read by another thread may be stale.
     */
    public boolean isLockHeld() {
    	return lockHeld;
    }
}
