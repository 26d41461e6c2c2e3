/*
 * Shows the legal documents named in the launching intent as swipeable pages, with one page per
 * content type and dot tabs below, plus accept and reject buttons. Accepting disables both buttons
 * and hands the same type list to the presenter. The presenter then calls back showLoadingDialog,
 * hideLoadingDialog and either onLegalContentAccepted, which opens the next screen through
 * IntentStarter, or onError, which re-enables the buttons and shows the message. Rejecting clears
 * the active user and token in preferences and closes the activity without contacting the
 * presenter.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.AcceptLegalContentsInteract;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class LegalContentViewerActivity extends MvpActivity<ILegalContentViewerView, LegalContentViewerPresenter>
implements ILegalContentViewerView {

    /**
     * Intent extra key; its value must be an Integer ArrayList, and onCreate throws if the extra
     * is absent.
     */
    public static String LEGAL_CONTENT_TYPES_LIST = "LEGAL_CONTENT_TYPES_LIST";

    @BindView(R.id.vpPager)
    protected ViewPager viewPager;

    @BindView(R.id.tabDots)
    protected TabLayout tabDots;

    @BindView(R.id.button_accept_licence)
    protected Button acceptLicenceBtn;

    @BindView(R.id.button_no_accept_licence)
    protected Button noAcceptLicenceBtn;

    /**
     * One list feeds both the adapter and the presenter, so the pages shown are exactly the types
     * that get accepted.
     */
    private List<Integer> contentTypeList;

    private SmartFragmentStatePagerAdapter adapterViewPager;

    private Unbinder unbinder;

    /**
     * Holds the most recent loading dialog so hideLoadingDialog can dismiss it; each
     * showLoadingDialog call replaces the reference.
     */
    private FragmentDialogWrapper basicDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_content_viewer);

        // Binding must follow setContentView because the views are looked up under the window's
        // decor view.
        unbinder = ButterKnife.bind(this);

        if (!getIntent().hasExtra(LEGAL_CONTENT_TYPES_LIST)) {
            throw new IllegalArgumentException("You must specify the type of content to display");
        }
        contentTypeList = getIntent().getIntegerArrayListExtra(LEGAL_CONTENT_TYPES_LIST);

        // Pages use the support fragment manager, while the dialogs below are shown through
        // getFragmentManager.
        adapterViewPager = new LegalContentTypesFragmentAdapter(getSupportFragmentManager(), contentTypeList);
        viewPager.setAdapter(adapterViewPager);
        // The tab layout gets one tab per adapter page, so two content types give two dots.
        tabDots.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the view fields and click listeners set up by the bind call in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public LegalContentViewerPresenter createPresenter() {
        // The presenter receives the application context rather than this activity, so it holds no
        // reference to the activity through that field.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        AcceptLegalContentsInteract acceptLegalContentsInteract = AcceptLegalContentsInteract.getInstance();
        return new LegalContentViewerPresenter(acceptLegalContentsInteract, appContext);
    }

    @OnClick(R.id.button_accept_licence)
    protected void onAcceptLicence() {
        Timber.d("On Accept Licence");
        // Both buttons stay disabled while the request runs, which blocks a second accept or a
        // reject; only onError turns them back on, so after success they remain off.
        this.acceptLicenceBtn.setEnabled(false);
        this.noAcceptLicenceBtn.setEnabled(false);
        this.getPresenter().acceptLegalContents(contentTypeList);
    }

    @OnClick(R.id.button_no_accept_licence)
    protected void onRejectLicence() {
        Timber.d("on Reject Licence");
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        // Setting -1 and a null token marks that no user is active; the activity then finishes
        // without opening any other screen.
        preferencesManager.setActiveUser(-1L);
        preferencesManager.setActiveUserToken(null);
        this.finish();
    }

    @Override
    public void showLoadingDialog(String title, String content) {

        // The loading dialog cannot be cancelled, either by touching outside it or by any key,
        // because the key listener returns true and so consumes every key event, including back.
        MaterialDialog.Builder loadingDialogBuilder = new MaterialDialog.Builder(this)
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE)
                .title(title)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return Boolean.TRUE;
                    }
                })
                .widgetColor(ContextCompat.getColor(this, R.color.orange_gm))
                .progress(true, 0)
                .content(content);

        MaterialDialog materialDialog = loadingDialogBuilder.build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Null until the first loading dialog is shown, in which case there is nothing to dismiss.
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    @Override
    public void onLegalContentAccepted() {
        Timber.d("On Legal Content Accepter");
        // The activity is not finished here; it stays in the back stack under the next screen.
        IntentStarter.getInstance().showMonitorSpeed(this);
    }

    @Override
    public void onError(String message) {
        // Re-enabling lets the user retry the accept or reject after the failure.
        this.acceptLicenceBtn.setEnabled(true);
        this.noAcceptLicenceBtn.setEnabled(true);

        // The error dialog is modal in the same way as the loading dialog: no cancel, no outside
        // touch, and all keys consumed, which leaves its positive button as the way out.
        MaterialDialog.Builder successDialogBuilder = new MaterialDialog.Builder(this)
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .content(message)
                .positiveText(R.string.dialog_accept)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return Boolean.TRUE;
                    }
                })
                .cancelable(Boolean.FALSE)
                .canceledOnTouchOutside(Boolean.FALSE);

        MaterialDialog materialDialog = successDialogBuilder.build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        successDialogWrapper.setMaterialDialog(materialDialog);
        successDialogWrapper.show(getFragmentManager(), "OnErrorDialog");
    }

    /**
     * Adapter Class Shows the Legal Content Detail Fragment.
     */
    public static class LegalContentTypesFragmentAdapter extends SmartFragmentStatePagerAdapter<LegalContentDetailFragment> {

        /**
         * getItem matches only this value; any other type, 2 or otherwise, gets the privacy policy
         * title.
         */
        private final static Integer TERMS_OF_SERVICE = 1;
        private final static Integer PRIVACY_POLICY_CONTENT = 2;
        private final List<Integer> contentTypes;
        private final Context appContext;

        public LegalContentTypesFragmentAdapter(FragmentManager fragmentManager, List<Integer> contentTypes) {
            super(fragmentManager);
            this.contentTypes = contentTypes;
            this.appContext = BaseApplication.getInstance().getApplicationContext();
        }

        @Override
        public int getCount() {
            // One page per listed type; an empty list yields no pages.
            return contentTypes.size();
        }

        @Override
        public Fragment getItem(int position) {
            String contentTypeTitle;
            Integer contentType = this.contentTypes.get(position);
            // equals compares the Integer values, so the result does not depend on boxed instance
            // identity.
            if(contentType.equals(TERMS_OF_SERVICE)) {
                contentTypeTitle = this.appContext.getString(R.string.terms_of_service);
            } else {
                contentTypeTitle = this.appContext.getString(R.string.privacy_policy);
            }

            Locale locale = Utils.getUserLocale();
            // The format resource receives the brand prefix, the numeric type and the locale's
            // string form; for example, type 2 with a Spanish (Spain) locale passes 2 and "es_ES".
            // The same locale also drives number formatting.
            String contentUrl = String.format(locale,
                    this.appContext.getString(R.string.legal_content_url),
                    this.appContext.getString(R.string.ebm_brand_prefix),
                    contentType,
                    locale.toString());
            return LegalContentDetailFragment.newInstance(contentTypeTitle, contentUrl);
        }
    }
}
