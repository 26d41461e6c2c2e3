/*
 * Shows an image, given as a URI string, inside a preference row and loads it through Fresco.
 * onBindViewHolder stores the row's SimpleDraweeView in a weak reference and sets the row height
 * from a dimension resource. When a resource string is set, it prefetches the image into the
 * bitmap cache and installs a new controller on that view. refresh repeats the load against the
 * stored view, so after setResource a caller needs refresh or a rebind to show the new image.
 */
package es.sytara.bisite.tallazo.utils.controls.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import es.sytara.bisite.tallazo.R;

import java.lang.ref.WeakReference;

public class ImageViewPreference extends Preference {

    /**
     * Holds the first attribute of the ImageViewPreference styleable; stays 0 when the XML does
     * not set it.
     */
    int entriesResId = 0;
    /**
     * Null until onBindViewHolder or setImageView runs. The reference is weak, so it does not keep
     * a recycled row's view alive.
     */
    WeakReference<SimpleDraweeView> imageView;
    /**
     * A null or empty value means no image request is made.
     */
    String resource = "";


    public ImageViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain a SimpleDraweeView with id image, because onBindViewHolder casts
        // the view it finds to that type.
        setLayoutResource(R.layout.imageview_preference_layout);
        init(context, attrs);
    }

    public ImageViewPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ImageViewPreference);
        // Index 0 is the first entry of the styleable array, and 0 is returned when the attribute
        // is absent.
        this.entriesResId = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Returning null means the preference reads no default value from XML.
        return null;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue,
                                     Object defaultValue) {
        super.onSetInitialValue(restorePersistedValue, defaultValue);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        Resources res = getContext().getResources();
        // This runs again on every bind because rows can be recycled, so the reference always
        // points at the view currently bound.
        imageView = new WeakReference<>((SimpleDraweeView)holder.itemView.findViewById(R.id.image));
        // Width fills the parent and height is fixed by imageviewpreference_height, whatever the
        // layout file declares.
        holder.itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int)res.getDimensionPixelSize(R.dimen.imageviewpreference_height)));

        if (resource != null && !resource.isEmpty()) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(resource))
                    .setProgressiveRenderingEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Passing this as the caller context only tags the prefetch request; the controller
            // below loads the same request.
            imagePipeline.prefetchToBitmapCache(request, this);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.get().getController())
                    .build();
            imageView.get().setController(controller);

        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
    }

    public void refresh(){
        // refresh can run before any bind, when imageView is null, or after the view has been
        // collected, so both cases leave the view untouched.
        SimpleDraweeView view = imageView != null ? imageView.get() : null;
        if (resource != null && !resource.isEmpty() && view != null) {

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(resource))
                    .setProgressiveRenderingEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToBitmapCache(request, this);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);

        }
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
    }

    public SimpleDraweeView getImageView() {
        // Throws if called before onBindViewHolder or setImageView has set the reference.
        return imageView.get();
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }
}
