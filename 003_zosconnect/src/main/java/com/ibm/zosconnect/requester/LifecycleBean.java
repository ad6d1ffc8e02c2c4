package com.ibm.zosconnect.requester;

import java.util.logging.Logger;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;

/**
 * Application-scoped bean that generateApiRequester copies, as class bytes, into the
 * WEB-INF/classes folder of an API requester war. Its bean-defining annotation makes the war a
 * bean archive, so the container injects the requester servlet's dependencies, and its observer
 * records when the API requester application has started.
 */
@ApplicationScoped
public class LifecycleBean {

    private static final Logger LOGGER = Logger.getLogger(LifecycleBean.class.getName());

    /**
     * Called by the container once the application scope of the war is initialized.
     *
     * @param context the servlet context (or other scope object) that was initialized
     */
    public void onStart(@Observes @Initialized(ApplicationScoped.class) Object context) {
        // The application scope is initialized once per start of the war, so this line appears
        // once each time the API requester application starts. The context object's toString is
        // appended.
        LOGGER.info("API requester application started: " + context);
    }
}
