package com.sdk.base.http;

import com.sdk.base.http.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Http over HttpManage on the io pool; keeps the futures of running requests by tag (the url).
 */
public class BHttp extends AbsHttp {

    private final Map<Object, List<Future>> futures = new HashMap<>();

    @Override
    public ResponseString get(String url, Map<String, String> params) {
        Request request = new Request(url(url, params), "GET", null, null);
        return new ResponseListenerString(request, null, this, url).response();
    }

    synchronized void add(Object tag, Future future) {
        List<Future> list = futures.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            futures.put(tag, list);
        }
        // Drops requests that ended before they were added.
        list.removeIf(Future::isDone);
        list.add(future);
    }

    synchronized void remove(Object tag, Future future) {
        List<Future> list = futures.get(tag);
        if (list != null) {
            list.remove(future);
            if (list.isEmpty()) {
                futures.remove(tag);
            }
        }
    }
}
