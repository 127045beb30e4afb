// Stand-in for OkGo 2.x's BaseRequest: url, tag and params; execute() runs the call on OkHttp and answers on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * No headers or common parameters are held or sent, unlike OkGo's BaseRequest, which has headers()
 * and adds OkGo's common headers and params.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    protected abstract Request.Builder generateRequest(String serverUrl);

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request request = generateRequest(OkGo.serverUrl(url)).tag(tag).build();
        OkGo.getInstance().log(request.method() + " " + request.url() + " " + params);
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(request), callback, OkGo.getInstance().getRetryCount());
    }

    private <T> void enqueue(Call call, final AbsCallback<T> callback, final int retries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0 && !call.isCanceled()) {
                    enqueue(call.clone(), callback, retries - 1);
                } else {
                    deliverError(callback, call, null, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Any status outside 200–299 becomes an error carrying "HTTP <code>". OkGo 2.x
                // fails only on 404 and on 500 and above, so a 302 or 401 that reaches OkGo's
                // onSuccess reaches onError here.
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                         final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
