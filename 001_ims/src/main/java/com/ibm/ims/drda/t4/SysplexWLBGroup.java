package com.ibm.ims.drda.t4;

/**
 * Workload-balancing group of the servers a connection may be routed to. The connection keeps
 * one, but with a single server address none is ever formed.
 */
public class SysplexWLBGroup {
}
