/*
 * Shows the legal contents the active user has accepted as swipeable pages with a dot indicator.
 * On a new view state the presenter loads the list. It then calls back here to show or hide a
 * loading dialog, to fill the pager, or to show a blocking dialog when the list is empty or the
 * load fails. Each page is a LegalContentDetailFragment built by the nested adapter from one
 * LegalContent entry, and both failure dialogs finish the hosting activity when accepted.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.LegalContent;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.LoadLegalContentAcceptedInteract;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.List;

/**
 * Legal Content Accepted by User Pager Fragment.
 */
public class LegalContentAcceptedByUserViewerFragment
        extends BaseViewStateFragment<ILegalContentAcceptedByUserView, LegalContentAcceptedByUserViewerPresenter>
        implements ILegalContentAcceptedByUserView {
    @BindView(R.id.vpPager)
    protected ViewPager viewPager;

    @BindView(R.id.tabDots)
    protected TabLayout tabDots;

    /**
     * Replaced each time content arrives; null until the first successful load.
     */
    private SmartFragmentStatePagerAdapter adapterViewPager;

    /**
     * Dialog with loading layout.
     */
    private FragmentDialogWrapper basicDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With autoRefresh set to true the dots are rebuilt whenever the pager's adapter changes,
        // so they follow the adapter set later in onLegalContentLoaded rather than staying empty.
        tabDots.setupWithViewPager(viewPager, true);
    }

    @Override
    public LegalContentAcceptedByUserViewerPresenter createPresenter() {
        // The application context is used for the presenter and preferences, so they hold no
        // reference to the activity, which may be recreated.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        LoadLegalContentAcceptedInteract legalContentAcceptedInteract = LoadLegalContentAcceptedInteract.getInstance();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        return new LegalContentAcceptedByUserViewerPresenter(legalContentAcceptedInteract, preferencesManager, appContext);
    }

    @Override
    public ViewState createViewState() {
        return new LegalContentViewerViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no saved view state is restored, so the load and its loading
        // dialog start for a fresh instance rather than on a restore.
        presenter.init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_legal_content_viewer;
    }

    @Override
    public void onLegalContentLoaded(List<LegalContent> legalContents) {
        // Pages are added through this fragment's child fragment manager. Each call replaces the
        // whole adapter.
        adapterViewPager = new LegalContentFragmentAdapter(getChildFragmentManager(), legalContents);
        viewPager.setAdapter(adapterViewPager);
    }

    @Override
    public void onErrorLoadingLegalContent() {
        // The key listener returns true for every key, consuming Back as well, and the dialog is
        // not cancelable, so tapping accept is the only way out.
        MaterialDialog.Builder successDialogBuilder = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(R.string.legal_content_error_ocurred)
                .positiveText(R.string.dialog_accept)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false);

        successDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The fragment may already be detached when the button is tapped, in which case
                // getActivity returns null and nothing is finished.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        MaterialDialog materialDialog = successDialogBuilder.build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        successDialogWrapper.setMaterialDialog(materialDialog);
        // Shown through the activity's framework FragmentManager, not through this fragment's
        // support or child manager.
        successDialogWrapper.show(getActivity().getFragmentManager(), "OnErrorDialog");
    }

    @Override
    public void onLegalContentNotFound() {
        // Same locked dialog as the load error, differing only in its message; accepting it also
        // finishes the activity.
        MaterialDialog.Builder successDialogBuilder = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(R.string.legal_content_has_not_been_found)
                .positiveText(R.string.dialog_accept)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false);

        successDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        MaterialDialog materialDialog = successDialogBuilder.build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        successDialogWrapper.setMaterialDialog(materialDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "OnErrorDialog");
    }

    @Override
    public void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog) {
        // Indeterminate progress dialog that cannot be cancelled by touch or Back; it stays until
        // hideLoadingDialog dismisses it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(loadingTitleDialog)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(loadingContentDialog)
                .build();
        // Only the most recent loading dialog is kept, so hideLoadingDialog dismisses that one
        // alone.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Null when no loading dialog has been shown yet, which makes this call a no-op.
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    /**
     * Adapter Legal Content Fragment.
     */
    public static class LegalContentFragmentAdapter extends SmartFragmentStatePagerAdapter<LegalContentDetailFragment> {

        /**
         * Held by reference; the page count and each page come from this list as passed in.
         */
        private final List<LegalContent> legalContents;

        public LegalContentFragmentAdapter(FragmentManager fragmentManager, List<LegalContent> legalContents) {
            super(fragmentManager);
            this.legalContents = legalContents;
        }

        @Override
        public int getCount() {
            // One page per entry; an empty list gives a pager with no pages.
            return legalContents.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh detail fragment is built for each requested position from that entry's
            // title, text and logo; position 0 maps to the first list entry.
            LegalContent legalContent = legalContents.get(position);
            return LegalContentDetailFragment.newInstance(legalContent.getContentTitle(), legalContent.getContentText(),
                    legalContent.getBrandLogo());
        }
    }
}
