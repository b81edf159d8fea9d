// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share.model;

/** Anything the share dialog can post. */
public abstract class ShareContent {
}
