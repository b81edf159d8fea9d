// Stand-in for the Play Core in-app review library (not served here): the opaque review token.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
