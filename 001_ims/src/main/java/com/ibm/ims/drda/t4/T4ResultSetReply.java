package com.ibm.ims.drda.t4;

/**
 * Reply parser for result-set (query) flows; the query replies themselves are parsed by
 * {@link T4DLICallReply}, which this class extends.
 */
public class T4ResultSetReply extends T4DLICallReply {

    /**
     * @param t4Agent agent whose socket the reply is read from
     * @param bufferSize initial size of the buffer
     */
    T4ResultSetReply(T4Agent t4Agent, int bufferSize) {
        // Adds no state of its own; bufferSize passes unchanged to the parent.
        super(t4Agent, bufferSize);
    }
}
