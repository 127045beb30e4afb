package com.pellalix;

import host.HostRunner;

import org.junit.runners.model.InitializationError;

/** H4: the channel-agent game under package com.melraria.zwq.kxwansdk with KxwApp (host/kxw). */
public class KxwRunner extends HostRunner {

    public KxwRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected String configName() {
        return "kxw";
    }
}
