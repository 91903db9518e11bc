package androidx.appcompat.widget;

import update.ImageLoader;

/**
 * The app's own Runnable under the name its caller gives it (not part of AppCompat): kind 17
 * tells an image load callback that the image could not be read.
 */
public final class d1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ImageLoader.LoadCallback) target).onImageLoadFailed();
    }
}
