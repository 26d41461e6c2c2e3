// Stand-in for the Wear support library's WearableActivity: a plain Activity; ambient mode is entered only through onEnterAmbient.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    public void setAmbientEnabled() {}
    public void onEnterAmbient(Bundle ambientDetails) {}
    public void onExitAmbient() {}
    public void onUpdateAmbient() {}
}
