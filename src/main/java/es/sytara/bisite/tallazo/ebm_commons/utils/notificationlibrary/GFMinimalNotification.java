/*
 * Builds a banner notification through Builder, and show() inflates it into the given fragment's
 * root view. It fills in the title, subtitle and image, and picks a background color from the
 * style. show() and dismiss() share the container and view fields, and a null view marks the
 * banner as gone. The callback gets didShowNotification right after the view is added and
 * didDismissNotification after it is removed.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

/**
 * Small in-screen notification: a banner with an image, a title and a subtitle, colored by its
 * style, added to the view of the fragment that shows it and removed after DURATION_MS. The
 * callback hears when it is shown and dismissed; a tap on it goes to the click listener.
 */
public class GFMinimalNotification {

    /**
     * Milliseconds from show() to the automatic dismissal; the delay is posted on the banner view
     * itself.
     */
    private static final long DURATION_MS = 3000;

    private String title;
    private String subtitle;
    private int leftImage;
    /**
     * Only the constructors assign this and the builder's null is skipped, so backgroundColor()
     * always receives a non-null style.
     */
    private GFMinimalNotificationStyle style = GFMinimalNotificationStyle.DEFAULT;
    private GFMinimalNotificationCallback notificationCallback;
    private OnGFMinimalNotificationClickListener clickListener;
    private ViewGroup container;
    /**
     * Null before show() and after dismiss(); dismiss() checks it so removal and the dismiss
     * callback happen once.
     */
    private View view;

    public GFMinimalNotification() {
    }

    private GFMinimalNotification(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        leftImage = builder.leftImage;
        // A null builder style keeps DEFAULT, which no case in backgroundColor() names, so it
        // falls through to the dark grey fallback.
        if (builder.style != null) {
            style = builder.style;
        }
        notificationCallback = builder.notificationCallback;
        clickListener = builder.clickListener;
    }

    /**
     * Adds the banner to the fragment's view, which must be a ViewGroup.
     */
    public void show(Fragment fragment) {
        container = (ViewGroup) fragment.getView();
        Context context = container.getContext();
        // Inflating against the container with attachToRoot false gives the root the container's
        // layout params without adding it; addView below does the adding.
        view = LayoutInflater.from(context).inflate(R.layout.gf_minimal_notification, container, false);
        view.setBackgroundColor(ContextCompat.getColor(context, backgroundColor(style)));
        ((TextView) view.findViewById(R.id.gf_notification_title)).setText(title);
        ((TextView) view.findViewById(R.id.gf_notification_subtitle)).setText(subtitle);
        ImageView image = (ImageView) view.findViewById(R.id.gf_notification_image);
        // Resource id 0 means no image was given, so the image view is removed from layout instead
        // of left empty.
        if (leftImage != 0) {
            image.setImageResource(leftImage);
        } else {
            image.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time; with none set, taps do nothing.
                if (clickListener != null) {
                    clickListener.onClick(GFMinimalNotification.this);
                }
            }
        });
        container.addView(view);
        if (notificationCallback != null) {
            notificationCallback.didShowNotification(this);
        }
        // Auto-dismiss after DURATION_MS; if the banner was already removed, dismiss() returns at
        // its null check.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DURATION_MS);
    }

    private void dismiss() {
        if (view == null) {
            return;
        }
        container.removeView(view);
        view = null;
        if (notificationCallback != null) {
            notificationCallback.didDismissNotification(this);
        }
    }

    private static int backgroundColor(GFMinimalNotificationStyle style) {
        // Maps each style to a color resource id, resolved later by ContextCompat.getColor. INFO
        // and TALLAZO share blue and both MAVEN_BIKE styles share orange_gm; any unlisted style
        // gets dark grey.
        switch (style) {
            case ERROR:
                return R.color.red_tallazo;
            case SUCCESS:
                return R.color.green_tallazo;
            case WARNING:
                return R.color.orange_tallazo;
            case INFO:
            case TALLAZO:
                return R.color.blue_tallazo;
            case MAVEN_BIKE_ALERT:
            case MAVEN_BIKE_NOTIFICATION:
                return R.color.orange_gm;
            default:
                return R.color.dark_dark_grey_tallazo;
        }
    }

    public static class Builder {
        private String title;
        private String subtitle;
        private int leftImage;
        private GFMinimalNotificationStyle style;
        private GFMinimalNotificationCallback notificationCallback;
        private OnGFMinimalNotificationClickListener clickListener;

        public Builder(Context context) {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder leftImage(int leftImage) {
            this.leftImage = leftImage;
            return this;
        }

        public Builder style(GFMinimalNotificationStyle style) {
            this.style = style;
            return this;
        }

        public Builder notificationCallback(GFMinimalNotificationCallback notificationCallback) {
            this.notificationCallback = notificationCallback;
            return this;
        }

        public Builder clickListener(OnGFMinimalNotificationClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Each build() makes a new notification from the current settings, so one builder can
         * produce several.
         */
        public GFMinimalNotification build() {
            return new GFMinimalNotification(this);
        }
    }
}
