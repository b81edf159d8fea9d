/*
 * Callback result carrying eCPM, type, channel and message; the message constructor sets channel
 * and type to the text "null".
 */
package com.sdk.entities;

public class ResultEntity {

    public double ecpm = 0;
    public String type;
    public String channel;
    public String msg;

    public ResultEntity(){

    }

    public ResultEntity(String msg) {
        this.msg = msg;
        this.channel = "null";
        this.type = "null";
    }
}
