/*
 * Walks an activity's decor view depth-first to build a one-line-per-view text listing, and draws
 * the same decor view into a bitmap that is written out as a PNG. The two public entry points
 * share nothing but that root view, so they can be called in either order.
 */
package es.sytara.bisite.tallazo.start;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Start-command support: what a screen shows, as text (the activity, then each visible text and
 * control of its window with its id) and as a PNG of its window.
 */
public final class ScreenPrinter {

    private ScreenPrinter() {
    }

    /**
     * The header line carries the fully qualified class name of the activity, and each listed view
     * then adds a line indented by two spaces.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Returning here on an INVISIBLE or GONE view also skips its whole subtree, since the
        // recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text with a hint prints the hint in brackets, so an empty field hinted
            // "Email" shows as [Email]. Otherwise the text is quoted, even when it is empty and
            // has no hint.
            boolean hint = text.getText().length() == 0 && text.getHint() != null;
            out.append("  ").append(view.getClass().getSimpleName()).append(idName(view)).append(": ")
                    .append(hint ? "[" + text.getHint() + "]" : "\"" + text.getText() + "\"")
                    .append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (view.isClickable()) {
            // Clickable views that hold no text are listed by class and id only.
            out.append("  ").append(view.getClass().getSimpleName()).append(idName(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            // An id with no resource entry throws NotFoundException, and that view is then listed
            // without a name.
            return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Draws the window into file as a PNG (needs the NATIVE graphics mode). */
    public static File savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out and has zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute form gives a parent even for a bare relative name such as
        // target/phone-start.png, and mkdirs creates the missing folders.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
