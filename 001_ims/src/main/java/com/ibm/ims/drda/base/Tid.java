package com.ibm.ims.drda.base;

/**
 * Tags transaction trace lines with the thread that wrote them, so that the flows of concurrent
 * connections can be told apart in one log.
 */
public class Tid {

    private Tid() {
    }

    /**
     * Returns the prefix for a transaction trace line: the current thread's id and name.
     *
     * @return a prefix such as "[tid 12 main] "
     */
    public static String out2() {
        Thread t = Thread.currentThread();
        // Thread names are not unique, so the id comes first to tell threads apart, for example
        // "[tid 12 main] ".
        return "[tid " + t.getId() + " " + t.getName() + "] ";
    }
}
