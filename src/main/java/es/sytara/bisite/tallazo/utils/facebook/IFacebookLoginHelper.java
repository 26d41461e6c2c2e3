/*
 * Contract for Facebook sign-in: reactive login, logout and profile-id lookup, plus synchronous
 * token checks and a reset of the helper.
 */
package es.sytara.bisite.tallazo.utils.facebook;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;

import rx.Observable;

public interface IFacebookLoginHelper {
    Observable<LoginResult> login();
    Observable<Boolean> logout();
    Observable<String> getProfileId();
    boolean isLogin();
    AccessToken getAccessToken();
    void clear();
}
