/*
 * Callback through which a login attempt reports its outcome as a Boolean.
 */
package com.tormevel.utilities;

public interface Interface_LoginComplete {

    public void loginResult(Boolean result);
}
