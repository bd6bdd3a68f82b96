package com.dramerio.model.thridpart.volley;

/**
 * What every module's HTTP access object offers beside its requests: dropping the queued and
 * running requests that carry a request code as their tag.
 */
public interface BaseRequestDao {

    void cancelRequestCode(int requestCode);
}
