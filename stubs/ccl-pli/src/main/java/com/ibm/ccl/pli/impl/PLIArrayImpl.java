/* Stand-in for com.ibm.ccl.pli.impl.PLIArrayImpl (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.impl;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * One dimension of an array item.
 */
public abstract class PLIArrayImpl extends MinimalEObjectImpl.Container {
}
