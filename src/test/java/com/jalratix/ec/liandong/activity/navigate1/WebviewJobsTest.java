/*
 * Checks the in-app browser launched with a "param_url" extra: its first load, the back and
 * forward arrows following the WebView history, refresh, and the back key. Robolectric's WebView
 * keeps no real history, so the test pushes history entries and runs the page-load callbacks
 * itself before checking how the activity reacts.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalratix.ec.liandong.Host;
import com.jalratix.ec.liandong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser (WebviewActivity) opened from a link with "param_url". */
@RunWith(RobolectricTestRunner.class)
public class WebviewJobsTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	@Test
	public void browserLoadsTheLinkAndGoesBackForwardAndRefreshes() {
		String first = "http://127.0.0.1:9980/share/est/1";
		String second = "http://127.0.0.1:9980/share/est/2";
		Activity browser = Host.launch(new Intent(Host.app(), WebviewActivity.class).putExtra("param_url", first));
		WebView web = (WebView) browser.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(first, shadow.getLastLoadedUrl());

		// The page follows a link (the page is a renderer here): the arrows follow the history.
		shadow.pushEntryToHistory(first);
		// Runs the page-finished callbacks so the activity refreshes its arrows.
		shadow.performSuccessfulPageLoadClientCallbacks();
		web.loadUrl(second);
		shadow.pushEntryToHistory(second);
		Host.settle();
		// At the second of two entries, back can be used and forward cannot.
		assertTrue(browser.findViewById(R.id.webBack).isClickable());
		assertTrue(!browser.findViewById(R.id.webGo).isClickable());
		Host.click(browser, R.id.webBack);
		assertEquals(first, web.getUrl());
		assertTrue(!browser.findViewById(R.id.webBack).isClickable());
		assertTrue(browser.findViewById(R.id.webGo).isClickable());
		Host.click(browser, R.id.webGo);
		assertEquals(second, web.getUrl());
		Host.click(browser, R.id.webRefresh);
		// The shadow counts reload calls, so exactly one means the refresh button triggered a
		// single reload.
		assertEquals(1, shadow.getReloadInvocations());

		// The back key walks the history first, then closes the screen.
		browser.onBackPressed();
		assertEquals(first, web.getUrl());
		assertTrue(!browser.isFinishing());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}
}
