// Stand-in for OkGo 2.x's PostRequest: the params go into a urlencoded form body.
package com.lzy.okgo.request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest(String serverUrl) {
        // The body is never multipart, unlike OkGo, which switches when files are added.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        return new Request.Builder().url(serverUrl).post(body.build());
    }
}
