/*
 * Runs one HTTP request on the IO pool and reports the outcome on the UI thread. The constructor
 * submits the object at once and registers its Future with BHttp under the tag. run performs the
 * request, unregisters the Future, and posts start and then success or failure to the listener.
 * Finally it sets loaded and wakes any thread blocked in response().
 */
package com.sdk.base.http;

import com.sdk.base.http.listen.ResponseStringListener;
import com.sdk.base.http.request.Request;
import com.sdk.base.thread.PoolManager;

import java.util.concurrent.Future;

class ResponseListenerString implements Runnable {

    private Request request;
    private ResponseStringListener listener;
    private Object lock = new Object();
    private boolean loaded = false;
    private ResponseString responseString;
    private BHttp http ;
    private Object tag;
    private Future future;

    ResponseListenerString(Request request, ResponseStringListener listener, BHttp bhttp, Object tag) {
        this.listener = listener;
        this.request = request;
        this.http = bhttp;
        this.tag = tag;
        future = PoolManager.io(this);
        if (bhttp != null) {
            http.add(tag, future);
        }
    }


    @Override
    public void run() {

        PoolManager.runUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.start();
                }
            }
        });
        // With no request, the default ResponseString (code 404) is produced and failure is
        // posted, so callers of response() are still released.
        if (request == null) {
            if (http != null) {
                http.remove(tag, future);
            }
            responseString = response(null);
            PoolManager.runUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.failure();
                    }
                }
            });
            loaded = true;
            synchronized (lock) {
                lock.notifyAll();
            }
            return ;
        }

        responseString = response(HttpManage.response(request));
        if (http != null) {
            http.remove(tag, future);
        }
        PoolManager.runUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Codes below 400 count as success; a 500 response reaches failure, and
                    // response(Response) has already left its body and headers null.
                    if (responseString.code < 400) {
                        listener.success(responseString);
                    }else{
                        listener.failure();
                    }
                }
            }
        });

        loaded = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }




    public ResponseString response() {
        synchronized (lock) {
            try {
                // Waits until run has stored responseString; if the wait is interrupted, the stack
                // trace is printed and whatever the field holds, possibly null, is returned.
                while (!loaded) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return responseString;
    }
    private ResponseString response(Response response) {
        ResponseString responseString = new ResponseString();
        if (response != null) {
            responseString.code = response.getCode();
            // Error codes keep only the status; the body and headers are read only for codes under
            // 400.
            if (responseString.code >= 400) {
                return responseString;
            }
            responseString.response = response.getString();
            responseString.headers = response.headers();
        }
        return responseString;
    }
}
