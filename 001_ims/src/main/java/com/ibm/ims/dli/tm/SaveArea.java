package com.ibm.ims.dli.tm;

import java.io.Serializable;

/**
 * The objects an application saves with a checkpoint and gets back from a restart.
 */
public interface SaveArea extends Serializable {
}
