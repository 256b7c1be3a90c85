// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.bean;

/** The answer to a successful share; the app reads nothing from it. */
public class AddShareInfoBean {
}
