/*
 * Stand-in for QQ Connect's HttpStatusException (com.tencent.open): an Open API call answered
 * with an HTTP error status.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {
}
