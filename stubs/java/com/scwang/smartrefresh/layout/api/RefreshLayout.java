package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served in that package): the layout
 * handed to the refresh listeners.
 */
public interface RefreshLayout {
}
