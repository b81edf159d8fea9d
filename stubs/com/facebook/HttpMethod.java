// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

/** HTTP method of a Graph request. */
public enum HttpMethod {
    GET
}
