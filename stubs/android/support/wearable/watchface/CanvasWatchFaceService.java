/*
 * Stand-in for the Wear support library's CanvasWatchFaceService, which no reachable registry
 * serves. It holds only the members the watch face calls. The host (the Wear system, or the
 * example under src/test) calls the engine's callbacks; invalidate() draws one frame at once.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {
        public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

        private SurfaceHolder holder;
        private WatchFaceStyle watchFaceStyle;
        private boolean ambient;
        private boolean visible;

        public Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.holder = holder;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            this.watchFaceStyle = watchFaceStyle;
        }

        public void onTimeTick() {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws one frame on the surface given to onCreate. */
        public void invalidate() {
            Canvas canvas = holder.lockCanvas();
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
