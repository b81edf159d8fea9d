// Stand-in for the Facebook SDK sharing (not served here): only the members this app calls.
package com.facebook.share.model;

import java.util.List;

/** A game request: its message, its recipients and what it asks for. */
public final class GameRequestContent {
    public enum ActionType {
        TURN
    }

    private final String message;
    private final List<String> recipients;
    private final ActionType actionType;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
        actionType = builder.actionType;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;
        private ActionType actionType;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
