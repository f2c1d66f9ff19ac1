/*
 * Stand-in for the Wear support library's WatchFaceStyle, which no reachable registry serves.
 * It keeps the style the watch face asks for; no system UI reads it here.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    private final int cardPeekMode;
    private final int backgroundVisibility;
    private final boolean showSystemUiTime;

    WatchFaceStyle(int cardPeekMode, int backgroundVisibility, boolean showSystemUiTime) {
        this.cardPeekMode = cardPeekMode;
        this.backgroundVisibility = backgroundVisibility;
        this.showSystemUiTime = showSystemUiTime;
    }

    public static class Builder {
        private int cardPeekMode;
        private int backgroundVisibility;
        private boolean showSystemUiTime = true;

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            this.cardPeekMode = cardPeekMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            this.backgroundVisibility = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            this.showSystemUiTime = showSystemUiTime;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(cardPeekMode, backgroundVisibility, showSystemUiTime);
        }
    }
}
