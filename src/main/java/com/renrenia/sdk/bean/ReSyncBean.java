/*
 * Empty class with no state, which Event wraps through its own constructor.
 */
package com.renrenia.sdk.bean;

public class ReSyncBean {
}
