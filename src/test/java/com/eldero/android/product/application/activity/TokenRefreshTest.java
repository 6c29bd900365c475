/*
 * Checks the token refresh that starting MainActivity performs for a logged-in user. One test
 * expects the locally stored token to change to the one the portal now holds. The other makes the
 * refresh fail and expects the local user to be removed and exactly one loginout event to be
 * published.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;

import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.application.user2.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each start of the main screen trades the stored refresh token for new tokens; 100003 logs out locally. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest extends UserJobs {

    @Test
    public void startRefreshesTheStoredTokens() {
        logIn();
        String oldToken = new UserDbManager().findUser().getToken();
        launch(MainActivity.class);
        AppHost.waitFor("the new token stored", () -> !oldToken.equals(new UserDbManager().findUser().getToken()));
        assertEquals(portal.user("zhangsan").get("token").getAsString(), new UserDbManager().findUser().getToken());
    }

    @Test
    public void aRefusedRefreshTokenLogsOutLocally() {
        logIn();
        List<Object> loggedOut = new ArrayList<>();
        // Subscribed before launch so that the event the refusal publishes is not missed.
        EventBus.getInstance().toObservable("loginout").subscribe(loggedOut::add);
        // After this, the portal's record differs from the refresh token saved on the device at
        // login.
        portal.user("zhangsan").addProperty("refreshtoken", "rt-expired");
        launch(MainActivity.class);
        AppHost.waitFor("the local logout", () -> new UserDbManager().findUser() == null);
        AppHost.waitFor("the logout event", () -> loggedOut.size() == 1);
    }
}
