package com.dramerio.model.thridpart.volley;

/**
 * Outcome of one request made through a module's HTTP layer, told together with the request code
 * the caller tagged it with, so one listener can tell its requests apart.
 */
public abstract class OnRequestListener<T> {

    /** The reply was read into data; its own code may still say the server refused. */
    public abstract void onRequestSuccess(int requestCode, T data);

    /** No reply could be read, or the caller found the reply's code to be an error. */
    public abstract void onRequestFailed(int requestCode, VolleyEntity entity);
}
