/*
 * Stand-in for QQ Connect's NetworkUnavailableException (com.tencent.open): an Open API call
 * that found no network to the QQ servers.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
