// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share.model;

import java.util.List;

/** A game request: its message and its recipients. The action type is taken and not used. */
public final class GameRequestContent {
    public enum ActionType {
        TURN
    }

    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
