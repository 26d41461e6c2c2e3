/*
 * Downloads one image by URL through Picasso's blocking get on a background thread, then hands the
 * bitmap to an optional listener on the main thread. Any failure is logged and delivered as a null
 * bitmap, so the listener must handle null.
 */
package es.sytara.bisite.tallazo.utils.premiumpack;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import es.sytara.bisite.tallazo.application.BaseApplication;

import timber.log.Timber;

public class DownloadImage extends AsyncTask<String, Object, Bitmap>
{
    private BaseApplication baseApplication;
    private DownloadFinished listener = null;


    public DownloadImage(BaseApplication baseApplication){
        this.baseApplication = baseApplication;
    }

    public void setListener(DownloadFinished listener){
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        // Only params[0] is used; any further URLs are ignored.
        Bitmap result = null;
        try
        {
            Timber.d("Url %s", params[0]);
            result = Picasso.with(baseApplication.getApplicationContext()).load(params[0]).get();
        }
        catch (Exception ex)
        {
            Timber.d(ex.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(final Bitmap result)
    {
        super.onPostExecute(result);
        // With no listener set, the result is dropped.
        if (listener != null){
            listener.onFinished(result);
        }
    }

    public interface DownloadFinished{
        void onFinished(Bitmap result);
    }
}
