/*
 * Drives the web login screen against the test host. The first test reads the authorize URL the
 * WebView loaded and fetches it without following redirects to get the redirect that carries a
 * code. It hands that redirect to the page's WebViewClient, which must finish the login screen,
 * start the main screen and store the token, user id, username and full name. The second test
 * checks that a bad code and the refresh action each install a new client without storing a token,
 * and that Back returns to the login list. The third checks that an offline start shows the error
 * and loads no URL.
 */
package hami.nezneika.instaliked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.shared.resources.SharedResources;

import hami.nezeika.instalikedloader.R;
import hami.nezneika.instaliked.activity.LoginInstagramActivity;
import hami.nezneika.instaliked.activity.LoginListActivity;
import hami.nezneika.instaliked.activity.MainImageActivity;
import hami.nezneika.instaliked.login.ApiConfig;
import hami.nezneika.instaliked.preference.AppPreferences;

public class SignInTest extends AppTest {
    @Test
    public void theCodeFromTheRedirectSignsIn() throws Exception {
        final LoginInstagramActivity login = Robolectric.buildActivity(LoginInstagramActivity.class).setup().get();
        WebView web = (WebView) login.findViewById(R.id.loginWebView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must carry the configured client key as client_id.
        assertEquals(ApiConfig.clientKey[0], Uri.parse(page).getQueryParameter("client_id"));
        // the host's part: the page redirects to the redirect URL, which the page's client takes over
        HttpURLConnection authorize = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header with the code can be read directly.
        authorize.setInstanceFollowRedirects(false);
        String redirect = authorize.getHeaderField("Location");
        assertTrue(redirect.startsWith(ApiConfig.baseUrl[0] + "?code="));
        // A true result means the client took over the redirect instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        waitFor(() -> login.isFinishing());
        startedActivity(login, MainImageActivity.class);
        AppPreferences prefs = AppPreferences.getInstance(context);
        assertTrue(prefs.getAccessToken().startsWith(stub.userId() + "."));
        assertEquals(stub.userId(), prefs.getUserId());
        assertEquals(stub.username(), prefs.getUserName());
        assertEquals("Mira Lens", prefs.getName());
    }

    @Test
    public void badCodeAndRefreshReloadTheLoginPageAndBackReturnsToTheChoice() throws Exception {
        final LoginInstagramActivity login = Robolectric.buildActivity(LoginInstagramActivity.class).setup().get();
        final WebView web = (WebView) login.findViewById(R.id.loginWebView);
        final WebViewClient first = shadowOf(web).getWebViewClient();
        first.shouldOverrideUrlLoading(web, ApiConfig.baseUrl[0] + "?code=bad");
        // A rejected code shows up as a replaced WebViewClient, and no access token is stored.
        waitFor(() -> shadowOf(web).getWebViewClient() != first);
        assertEquals("", AppPreferences.getInstance(context).getAccessToken());
        WebViewClient second = shadowOf(web).getWebViewClient();
        ViewGroup actions = (ViewGroup) login.findViewById(SharedResources.Id.actionbar_actions);
        actions.getChildAt(0).performClick();
        assertNotSame(second, shadowOf(web).getWebViewClient());
        assertEquals("Instagram login form reloading ...", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();
        startedActivity(login, LoginListActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineShowsTheErrorAndLoadsNothing() {
        setOnline(false);
        LoginInstagramActivity login = Robolectric.buildActivity(LoginInstagramActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvErrorMessage).getVisibility());
        assertNull(shadowOf((WebView) login.findViewById(R.id.loginWebView)).getLastLoadedUrl());
    }
}
