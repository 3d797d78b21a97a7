/*
 * A WebView that passes each scroll change to one optional listener, sending only the new vertical
 * offset. Setting a listener replaces the previous one, and null stops the forwarding.
 */
package com.alvolio.alvolio_01.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动位置的 WebView。
 */
public class ScrollWebView extends WebView {

	public interface IScrollListener {
		void onScrollChanged(int scrollY);
	}

	private IScrollListener mListener;

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(IScrollListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(t);
		}
	}
}
