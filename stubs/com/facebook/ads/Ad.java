// Stand-in for the Facebook Audience Network SDK (not served here): only the members this app calls.
package com.facebook.ads;

/** An ad, as handed back to the listeners. */
public interface Ad {
}
