/*
 * Wraps the Facebook SDK's LoginManager behind Rx observables, held as one shared instance that
 * refers weakly to an activity. Login runs in two steps through one callback: read permissions are
 * requested first, and a successful read login starts a publish-permission request whose result is
 * emitted. If that second step is cancelled or fails, the saved read result is emitted instead.
 * The static CallbackManager must receive the host activity's results for those callbacks to fire.
 * Profile lookup sends a Graph "me" request for the id, and login state comes from the SDK's
 * current access token.
 */
package es.sytara.bisite.tallazo.utils.facebook.impl;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import es.sytara.bisite.tallazo.utils.facebook.IFacebookLoginHelper;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

public class FacebookLoginHelperImpl implements IFacebookLoginHelper {
    /**
     * Static, so it is shared and survives clear(). Every login subscription registers its
     * callback here, and getCallbackManager hands it to the activity that forwards login results.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();
    private static FacebookLoginHelperImpl instance = null;

    /**
     * Weak, so the helper does not keep the activity alive. get() returns null once the activity
     * has been collected or clear() has run.
     */
    private final WeakReference<Activity> activity;
    private static List<String> READ_PERMISSIONS = Arrays.asList("email", "user_birthday", "user_friends");
    private static List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Marks whether the publish step has started. Together with readResultSuccess it decides which
     * callback branch runs and what is emitted, and both are reset at the start of each login
     * subscription.
     */
    private boolean publishPermissionsRequested = false;
    private LoginResult readResultSuccess;


    private FacebookLoginHelperImpl(Activity activity){
        this.activity = new WeakReference<Activity>(activity);
    }

    /**
     * Returns the first instance created. The activity passed on later calls is ignored until
     * clear() resets the singleton.
     */
    public static FacebookLoginHelperImpl getInstance(Activity activity){
        if (instance == null){
            instance = new FacebookLoginHelperImpl(activity);
        }
        return instance;
    }

    public Observable<LoginResult> login(){
        return Observable.create(new Action1<Emitter<LoginResult>>() {
            @Override
            public void call(Emitter<LoginResult> loginResultEmitter) {
                // Reset so that a new subscription starts at the read step, even if an earlier
                // login left these set.
                publishPermissionsRequested = false;
                readResultSuccess = null;
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResults) {
                        // The first success is the read-permission login, so it is stored and the
                        // publish request is chained. The second success takes the else branch and
                        // completes the stream.
                        if (!publishPermissionsRequested){
                            publishPermissionsRequested = true;
                            readResultSuccess = loginResults;
                            LoginManager.getInstance().logInWithPublishPermissions(activity.get(), PUBLISH_PERMISSIONS);
                        } else {
                            loginResultEmitter.onNext(loginResults);
                            loginResultEmitter.onCompleted();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the publish step still counts as a login and emits the stored
                        // read result. Cancelling the read step ends the stream with an error.
                        if (publishPermissionsRequested && readResultSuccess != null){
                            loginResultEmitter.onNext(readResultSuccess);
                            loginResultEmitter.onCompleted();
                        } else {
                            Timber.d("onCancel Login facebook");
                            loginResultEmitter.onError(new Exception("Login Canceled"));
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Errors follow the same rule as cancellation: a failure after a read
                        // success still emits the read result.
                        if (publishPermissionsRequested &&  readResultSuccess != null){
                            loginResultEmitter.onNext(readResultSuccess);
                            loginResultEmitter.onCompleted();
                        } else {
                            loginResultEmitter.onError(new Exception("Login Canceled"));
                        }
                    }
                });

                // The callback registered above receives this result once the host forwards it to
                // the CallbackManager.
                LoginManager.getInstance().logInWithReadPermissions(activity.get(), READ_PERMISSIONS);
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    public Observable<Boolean> logout(){
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                // Always emits true after logging out, then completes.
                LoginManager.getInstance().logOut();
                emitter.onNext(true);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Copies Graph user fields into a Bundle. A missing id throws inside the outer try, is logged,
     * and yields an empty bundle. The name, email and gender fields are added only when present,
     * and profile_pic is built from the Graph host, the id and a large-picture query.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            String id = object.getString("id");
            try {
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
        } catch (Exception e) {
            Timber.e(e);
        }
        return bundle;
    }

    public Observable<String> getProfileId(){
        return Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(final Emitter<String> emitter) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        // A null body or a Graph error becomes a stream error, so subscribers
                        // never receive a partial result.
                        if (jsonObject == null || response.getError() != null) {
                            emitter.onError(new Exception("Graph request failed"));
                            return;
                        }
                        Bundle facebookData = getFacebookData(jsonObject);
                        Timber.d("Id Facebook -> %s", facebookData.getString("idFacebook"));
                        emitter.onNext(facebookData.getString("idFacebook"));
                        emitter.onCompleted();
                    }
                });

                Bundle parameters = new Bundle();
                // Only the id field is requested, so the optional name, email and gender entries
                // stay absent in this flow.
                parameters.putString("fields", "id");

                request.setParameters(parameters);
                // Runs asynchronously; the callback above emits when the response arrives.
                request.executeAsync();
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    public boolean isLogin(){
        AccessToken accessToken = getAccessToken();
        // A token that exists but has expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public AccessToken getAccessToken(){
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Drops the singleton and the activity reference so the next getInstance binds a new activity.
     * The static CallbackManager is kept.
     */
    public void clear(){
        instance = null;
        activity.clear();
    }

    public static CallbackManager getCallbackManager(){
        return callbackManager;
    }
}
