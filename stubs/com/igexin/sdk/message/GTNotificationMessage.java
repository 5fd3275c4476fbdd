// Stand-in for the Getui push SDK's notification message (the app only logs it).
package com.igexin.sdk.message;

/**
 * Empty here; Getui's message carries title and content.
 */
public class GTNotificationMessage {
}
