// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

/** Request failure reasons; here only a request without a spot id fails. */
public enum InneractiveErrorCode { UNSPECIFIED }
