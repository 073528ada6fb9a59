/*
 * Groups resource loaders behind private constructors, so they are reached only statically.
 * DrawableLoader resolves a drawable id against the given context through ContextCompat.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource loading shared by the screens; drawables come through ContextCompat.
 */
public final class ResourcesHolder {
    private ResourcesHolder() {
    }

    public static final class DrawableLoader {

        private DrawableLoader() {
        }

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
