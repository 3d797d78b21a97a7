// Stands in for SmartRefreshLayout 1.1.x RefreshLayout: the type the refresh listeners receive (SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
