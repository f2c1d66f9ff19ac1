package com.valvonia.fra09;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the Wear system's part for the watch face, with Robolectric as the Android host, and Play
 * services' part for the phone's "/message" payloads, since neither runs here. It starts the face
 * as the Wear system does, sends a battery level, hands on a payload, draws one frame and writes
 * it as a PNG:
 * mvn test -Dtest=WatchFaceExample -Dshape=round -Dbattery=57 -Dpayload="true@RAIN@18 C@reddark@3"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceExample {

    /** A surface whose canvas draws each frame into a new bitmap. It counts the frames drawn. */
    static class BitmapSurface implements SurfaceHolder {
        Bitmap bitmap;
        Canvas canvas;
        int frames;

        public Canvas lockCanvas() {
            frames++;
            bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            return canvas = new Canvas(bitmap);
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) { }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 320, 320);
        }

        public Surface getSurface() {
            return null;
        }

        public void addCallback(Callback callback) { }

        public void removeCallback(Callback callback) { }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) { }

        public void setFixedSize(int width, int height) { }

        public void setSizeFromLayout() { }

        public void setFormat(int format) { }

        public void setKeepScreenOn(boolean screenOn) { }
    }

    /** Creates the service and its engine, gives it the surface and the face's shape, and shows it. */
    static CanvasWatchFaceService.Engine start(SurfaceHolder surface, boolean round) {
        WallpaperService service = Robolectric.setupService(AnalogWatchFaceService.class);
        CanvasWatchFaceService.Engine engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(surface);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        return engine;
    }

    static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        ShadowLooper.idleMainLooper();
    }

    /** Delivers a payload to the engine's listener as Play services would. */
    static void message(CanvasWatchFaceService.Engine engine, String path, String payload) {
        ((MessageApi.MessageListener) engine).onMessageReceived(new MessageEvent() {
            public int getRequestId() {
                return 1;
            }

            public String getPath() {
                return path;
            }

            public byte[] getData() {
                return payload.getBytes();
            }

            public String getSourceNodeId() {
                return "phone";
            }
        });
    }

    @Test
    public void drawFace() throws IOException {
        BitmapSurface surface = new BitmapSurface();
        CanvasWatchFaceService.Engine engine = start(surface, !"square".equals(System.getProperty("shape")));
        battery(Integer.getInteger("battery", 57));
        message(engine, "/message", System.getProperty("payload", "true@SUNNY@21 C@bluelight@3"));
        engine.invalidate();
        File png = new File("target/watch-face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Watch face drawn to " + png.getAbsolutePath());
    }
}
