/*
 * Shrinks a measured size to a given aspect ratio and returns a pair of exact width and height
 * measure specs. It keeps the full spec width when the scaled height fits, and otherwise it keeps
 * the spec height and scales the width.
 */
package app.dialog2;

import android.view.View;

public class AspectRatioMeasure {
    // Fits the measured size to the aspect ratio and returns exact measure specs.
    public static int[] measure(int widthMeasureSpec, int heightMeasureSpec, int aspectWidth, int aspectHeight) {
        int outHeight;
        int outWidth;
        // If either ratio term is zero or negative, no ratio can be applied, so the specs come
        // back untouched.
        if(aspectWidth <= 0 || aspectHeight <= 0) {
            return new int[] { widthMeasureSpec, heightMeasureSpec };
        }
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if(specWidth <= 0 && specHeight <= 0) {
            return new int[] { widthMeasureSpec, heightMeasureSpec };
        }
        // The height for the full width uses integer division, so it truncates. With a 300x400
        // spec and a 16:9 ratio: 300*9/16 = 168, which fits, so the result is 300x168.
        int scaledHeight = (specWidth * aspectHeight) / aspectWidth;
        boolean noHeight = true;
        boolean hasWidth = specWidth > 0;
        if(specHeight > 0) {
            noHeight = false;
        }
        if(hasWidth && (noHeight || scaledHeight <= specHeight)) {
            outHeight = scaledHeight;
            outWidth = specWidth;
        } else {
            // Used when there is no width or the scaled height overflows. With a 300x100 spec: 168
            // > 100, so the width becomes 100*16/9 = 177 and the height stays 100.
            outWidth = (specHeight * aspectWidth) / aspectHeight;
            outHeight = specHeight;
        }
        return new int[] { View.MeasureSpec.makeMeasureSpec(outWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(outHeight, 1073741824) };
    }
}
