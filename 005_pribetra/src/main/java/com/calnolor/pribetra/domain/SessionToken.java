/*
 * Wraps one token string that callers store with setToken. The class exposes no getter.
 */
package com.calnolor.pribetra.domain;

public final class SessionToken
{
    private String token;

    public SessionToken()
    {
        super();
    }

    public final void setToken(String token)
    {
        this.token = token;
    }
}
