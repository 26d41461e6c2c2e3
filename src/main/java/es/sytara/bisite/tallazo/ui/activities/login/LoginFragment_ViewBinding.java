package es.sytara.bisite.tallazo.ui.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131624356;

  private View view2131624357;

  private View view2131624358;

  private View view2131624359;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.mail, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.txtSessionExpired = Utils.findRequiredViewAsType(source, R.id.txtSessionExpired, "field 'txtSessionExpired'", TextView.class);
    target.txtEnterAccount = Utils.findRequiredViewAsType(source, R.id.txtEnterAccount, "field 'txtEnterAccount'", TextView.class);
    target.loginBody = Utils.findRequiredViewAsType(source, R.id.loginBody, "field 'loginBody'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnLogIn, "field 'btnLogIn' and method 'login'");
    target.btnLogIn = Utils.castView(view, R.id.btnLogIn, "field 'btnLogIn'", Button.class);
    view2131624356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "field 'btnForgotPassword' and method 'forgotPassword'");
    target.btnForgotPassword = Utils.castView(view, R.id.btnForgotPassword, "field 'btnForgotPassword'", Button.class);
    view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginFacebook, "field 'btnFacebook' and method 'loginFacebook'");
    target.btnFacebook = Utils.castView(view, R.id.btnLoginFacebook, "field 'btnFacebook'", Button.class);
    view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateAccount, "method 'createAccount'");
    view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.txtError = null;
    target.txtSessionExpired = null;
    target.txtEnterAccount = null;
    target.loginBody = null;
    target.btnLogIn = null;
    target.btnForgotPassword = null;
    target.btnFacebook = null;

    view2131624356.setOnClickListener(null);
    view2131624356 = null;
    view2131624357.setOnClickListener(null);
    view2131624357 = null;
    view2131624358.setOnClickListener(null);
    view2131624358 = null;
    view2131624359.setOnClickListener(null);
    view2131624359 = null;
  }
}
