/*
 * A Volley request that POSTs the given body string and decodes the response body with Gson into a
 * Type. Because a Type is used rather than a Class, generic results such as lists can be decoded.
 * On success the parsed object is returned with a cache entry built from the response headers. On
 * failure the error keeps either the encoding exception or the raw response.
 */
package app.remote.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class PostJsonRequest<T> extends com.android.volley.toolbox.JsonRequest<T> {

    private final Gson gson;
    private final Type type;

    public PostJsonRequest(String url, String requestBody, Type classType, Gson gson, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, requestBody, listener, errorListener);
        this.gson = gson;
        this.type = classType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            // Takes the charset from the Content-Type header and falls back to PROTOCOL_CHARSET,
            // Volley's JSON default, when none is given.
            String charSet = HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET);
            String json = new String(response.data, charSet);
            T obj = gson.fromJson(json, type);

            return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name in the header fails the decode; the error carries the
            // exception rather than the response.
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            // keep the body: callers read the {"ResponseStatus":…} error from error.networkResponse
            return Response.error(new ParseError(response));
        }

    }
}
