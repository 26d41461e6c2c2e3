package es.sytara.bisite.tallazo.start;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ui.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Wear app's start command (not a test: the name keeps it out of the normal test run).
 * Robolectric boots ApplicationWear from the manifest; this launches MainActivity, prints what the
 * screen shows (activity, visible texts and controls) and saves it as target/wear-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearAppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder out = new StringBuilder("Screen: ").append(screen.getClass().getName()).append('\n');
        describe(screen.getWindow().getDecorView(), out);
        System.out.print(out);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/wear-start.png");
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved " + file);
    }

    /** Each visible text (with its id) and clickable control of the window. */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id;
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            id = "";
        }
        if (view instanceof TextView) {
            out.append("  ").append(view.getClass().getSimpleName()).append(id).append(": \"")
                    .append(((TextView) view).getText()).append("\"\n");
        } else if (view.isClickable()) {
            out.append("  ").append(view.getClass().getSimpleName()).append(id).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
