/*
 * Holds one-key login constants: an auth secret and a logging switch, which is on.
 */
package com.torsano.sy.util.config;

public class OneKeyLoginConfig {
    public static final String AUTH_SECRET = "YOUR_ONE_KEY_LOGIN_AUTH_SECRET";
    public static final boolean NeedLogger = true;
}
