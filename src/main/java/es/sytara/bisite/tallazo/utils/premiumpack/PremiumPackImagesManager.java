/*
 * Singleton helper for premium-pack images. It picks an activity image URL from stored preferences
 * by bike type and difficulty. It uses Fresco either to prefetch images into the bitmap cache or
 * to bind them to a SimpleDraweeView. Both image paths build their request through
 * createRequestFor, so they share the same options.
 */
package es.sytara.bisite.tallazo.utils.premiumpack;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

public class PremiumPackImagesManager {

    private final BaseApplication baseApplication;
    private final PreferencesManager preferencesManager;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PremiumPackImagesManager INSTANCE = null;

    private PremiumPackImagesManager(BaseApplication baseApplication, PreferencesManager preferencesManager){
        this.baseApplication = baseApplication;
        this.preferencesManager = preferencesManager;
    }

    public static PremiumPackImagesManager getInstance(){
        if (INSTANCE == null){
            synchronized (PremiumPackImagesManager.class){
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (INSTANCE == null){
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(baseApplication);
                    INSTANCE = new PremiumPackImagesManager(baseApplication, preferencesManager);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Progressive rendering shows partial JPEGs while they load. Local thumbnail previews apply
     * only to local file sources.
     */
    public ImageRequest createRequestFor(String url){
        return ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
    }

    /**
     * Difficulty picks the Easy, Medium or Hard group of preference getters, and BikeType picks
     * the Mountain, Track or Road getter within it. For example, difficulty 2 with BikeType 1
     * reads getPpUrlActivityHardTrack. Any value outside 0 to 2 leaves the result null, and a null
     * argument throws when the switch unboxes it.
     */
    public String getActivitiesImage(Integer BikeType, Integer difficulty) {
        String imageUrl = null;
        switch (difficulty){
            case 0:
                switch (BikeType) {
                    case 0:
                        imageUrl =  preferencesManager.getPpUrlActivityEasyMountain();
                        break;
                    case 1:
                        imageUrl = preferencesManager.getPpUrlActivityEasyTrack();
                        break;
                    case 2:
                        imageUrl = preferencesManager.getPpUrlActivityEasyRoad();
                        break;
                }
                break;
            case 1:
                switch (BikeType) {
                    case 0:
                        imageUrl = preferencesManager.getPpUrlActivityMediumMountain();
                        break;
                    case 1:
                        imageUrl = preferencesManager.getPpUrlActivityMediumTrack();
                        break;
                    case 2:
                        imageUrl = preferencesManager.getPpUrlActivityMediumRoad();
                        break;
                }
                break;
            case 2:
                switch (BikeType) {
                    case 0:
                        imageUrl = preferencesManager.getPpUrlActivityHardMountain();
                        break;
                    case 1:
                        imageUrl = preferencesManager.getPpUrlActivityHardTrack();
                        break;
                    case 2:
                        imageUrl = preferencesManager.getPpUrlActivityHardRoad();
                        break;
                }
                break;
        }

        return imageUrl;
    }

    public void prefetchImage(String url){
        ImageRequest imageRequest = createRequestFor(url);
        // Only fills the bitmap cache and displays nothing; baseApplication is passed as the
        // caller context.
        Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, baseApplication);
    }

    public void loadImageInto(String url, SimpleDraweeView imageview){
        ImageRequest imageRequest = createRequestFor(url);
        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one when the view is rebound.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageview.getController())
                .build();
        imageview.setController(controller);
    }
}
