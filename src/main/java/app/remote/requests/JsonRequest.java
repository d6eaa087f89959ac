/*
 * A generic Volley request that always issues a GET, decodes the response body with a
 * caller-supplied Gson and target Type, and hands the parsed object to a listener. The GET factory
 * methods in this package each create one of these, passing a Gson that carries the adapter for
 * their element type.
 */
package app.remote.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class JsonRequest<T> extends com.android.volley.Request<T> {

    private final Gson gson;
    private final Type type;
    private final Response.Listener<T> listener;

    public JsonRequest(String url, Type classType, Gson gson, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The method is fixed to GET. The error listener is handed to Volley's base class, which
        // reports failures to it.
        super(Method.GET, url, errorListener);
        this.gson = gson;
        this.type = classType;
        this.listener = listener;
    }

    /**
     * Runs on a Volley worker thread. It decodes the bytes with the charset named in the response
     * headers (or Volley's default), parses them into the stored Type, and attaches cache metadata
     * taken from the headers. Only encoding and JSON syntax failures become a ParseError; other
     * exceptions from a deserializer are not caught here.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            String charSet = HttpHeaderParser.parseCharset(response.headers);
            String json = new String(response.data, charSet);
            T obj = gson.fromJson(json,type);

            return Response.success(obj,HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }

    }

    /**
     * Volley calls this on the main thread with the object returned from parseNetworkResponse.
     */
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);

    }
}
