package com.android.volley;

/**
 * Volley's Response.Listener and Response.ErrorListener in one type, so a caller hands one object
 * that hears either the result or the error.
 */
public interface ResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
