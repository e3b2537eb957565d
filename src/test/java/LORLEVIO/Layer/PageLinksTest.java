/*
 * Checks where the page's link buttons lead. Help opens the local Q&A web page, and the coupon
 * window falls back to a local copy. More Apps opens a store search, and the Kids World button
 * opens its app or its store page. Each test taps through Host on the page BmaManager holds, then
 * reads the result from Robolectric's shadows: the WebView's last loaded URL, toasts and the next
 * started activity.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import LORLEVIO.Manager.BmaManager;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.R;
import taltemex.cont.kambu_movie_eng.container;

@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {
	static PageLayer page() {
		return (PageLayer) BmaManager.getInstance().pagelayer_;
	}

	/**
	 * Returns null when the page has no Kids World button, and the taps that use it would then
	 * fail.
	 */
	static Kids_World_Button kids() {
		for (CCNode n : page().getChildren())
			if (n instanceof Kids_World_Button)
				return (Kids_World_Button) n;
		return null;
	}

	/**
	 * Opening the asset throws an IOException if the loaded URL names a file that is not among the
	 * assets. The back button is the first child of the layer's child tagged 0. After that tap,
	 * page 0 is current again, and the web view is detached from the frame and dropped from
	 * BmaManager.
	 */
	@Test
	public void helpOpensTheLocalQnaPageAndItsBackButtonRemovesIt() throws Exception {
		container app = Host.start();
		Host.tap(page().Help);
		WebViewLayer qna = (WebViewLayer) BmaManager.getInstance().pagelayer_;
		assertEquals("Qna", qna.mode);
		WebView web = BmaManager.getInstance().web;
		assertSame(BmaManager.frame, web.getParent());
		assertEquals("file:///android_asset/web_linkage/eng/eng_qna_and.html", shadowOf(web).getLastLoadedUrl());
		app.getAssets().open("web_linkage/eng/eng_qna_and.html").close();
		Host.tap(qna.getChildByTag(0).getChildren().get(0));
		assertEquals(0, page().PageNum);
		assertNull(BmaManager.getInstance().web);
		assertNull(web.getParent());
	}

	/**
	 * The remote page starts loading but never finishes. It is still the loaded URL after 1 s, and
	 * after a further 10 s it has been replaced by the local coupon copy.
	 */
	@Test
	public void theCouponPageFallsBackToItsLocalCopyOnlyWhenItDoesNotLoad() {
		Host.start();
		BmaManager.getInstance().SetCurWnd(WebViewLayer.WEBVIEW_COUPON, true);
		WebView web = BmaManager.getInstance().web;
		String remote = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, remote, null);
		Host.idle(1000);
		assertEquals(remote, shadowOf(web).getLastLoadedUrl());
		Host.idle(10000);
		assertEquals("file:///android_asset/web_linkage/coupon/coupon_all.html", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * With no active network, the tap only shows the network_check toast and starts no activity.
	 * Once a connected Wi-Fi network is set, the same tap sends an ACTION_VIEW store search.
	 */
	@Test
	public void moreAppsNeedsTheNetworkThenOpensTheStoreSearch() {
		container app = Host.start();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Host.tap(page().MoreApp);
		assertEquals(app.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Host.tap(page().MoreApp);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=examplepublisher", store.getDataString());
	}

	/**
	 * If the package is missing, the tap opens its store details page and finishes the app. After
	 * a package with a MAIN/LAUNCHER activity is installed and the host is started again, the tap
	 * starts that activity and the app stays open.
	 */
	@Test
	public void kidsWorldOpensTheAppWhenInstalledElseItsStorePage() {
		container app = Host.start();
		Host.tap(kids().mitem);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=" + Kids_World_Button.KIDS_APPLE_PACKNAME, store.getDataString());
		assertTrue(app.isFinishing());

		String pkg = Kids_World_Button.KIDS_APPLE_PACKNAME;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		app = Host.start();
		Host.tap(kids().mitem);
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(app.isFinishing());
	}
}
