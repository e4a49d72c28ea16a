/*
 * Stand-in for QQ Connect's UiError (com.tencent.tauth): why a QQ login failed.
 */
package com.tencent.tauth;

/**
 * Empty; QQ's UiError has errorCode and errorMessage.
 */
public class UiError {
}
