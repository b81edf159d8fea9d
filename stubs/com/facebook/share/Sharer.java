// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share;

/** What a share gives back. */
public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
