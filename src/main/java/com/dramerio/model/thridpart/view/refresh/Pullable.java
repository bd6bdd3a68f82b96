package com.dramerio.model.thridpart.view.refresh;

/**
 * Content of a PullToRefreshLayout that says when it may be pulled down.
 */
public interface Pullable {

    /** True when the content is at its top and a pull down should show the refresh head. */
    boolean canPullDown();
}
