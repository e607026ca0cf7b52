// Stand-in for okhttputils (com.zhy.http.okhttp): builder of a POST form, multipart when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new Object[]{name, fileName, file});
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Object[] f : files) {
                // Every file part is sent as application/octet-stream here, while okhttputils
                // guesses each part's type from its file name.
                multipart.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(OCTET_STREAM, (File) f[2]));
            }
            body = multipart.build();
        }
        // Each callback gets id 0 from this builder, while the library's builders take the id from
        // an id(int) call.
        return new RequestCall(url, Headers.of(headers), body, 0);
    }
}
