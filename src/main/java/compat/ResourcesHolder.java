package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource loading shared by the screens; drawables come through ContextCompat.
 */
public final class ResourcesHolder {
    /** Guards the loads below. */
    public static final Object LOCK = new Object();

    private ResourcesHolder() {
    }

    public static final class DrawableLoader {

        private DrawableLoader() {
        }

        public static Drawable getDrawable(Context context, int id) {
            synchronized (LOCK) {
                return ContextCompat.getDrawable(context, id);
            }
        }
    }
}
