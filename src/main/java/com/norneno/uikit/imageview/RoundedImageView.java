/*
 * Draws the image as an anti-aliased circle that fills the view's smaller side. onDraw turns the
 * drawable into a bitmap through drawableToBitmap, scales it to a square of that side and paints
 * it through a clamped BitmapShader. The shader is cached between draws. The measure helpers use
 * canvasSize, the size from the last draw, only when the parent sets no limit, so that field links
 * drawing and layout and stays 0 until the first draw.
 */
package com.norneno.uikit.imageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Круглый ImageView
 */
public class RoundedImageView extends ImageView {

    /**
     * Reused for every draw; only its shader changes.
     */
    private Paint paint;
    private BitmapShader shader;
    // The bitmap and the side that the shader was built from.
    private Bitmap shaderBitmap;
    private int shaderSize;
    /**
     * Smaller of the canvas width and height from the latest onDraw; measurement also reads it
     * when the spec is UNSPECIFIED.
     */
    private int canvasSize;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so paint exists before the first onDraw.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        Bitmap bitmap = drawableToBitmap(getDrawable());
        // With no drawable, or a BitmapDrawable without a bitmap, nothing is drawn and canvasSize
        // keeps its previous value.
        if (bitmap == null) {
            return;
        }

        // A 200x120 canvas gives 120, so the circle fits the shorter side.
        canvasSize = Math.min(canvas.getWidth(), canvas.getHeight());

        // The shader is built again when the bitmap or the size changes. Other draws reuse it.
        if (shader == null || bitmap != shaderBitmap || canvasSize != shaderSize) {
            shaderBitmap = bitmap;
            shaderSize = canvasSize;
            // Scaling ignores the aspect ratio, so a non-square image is stretched to the square;
            // filtering is off.
            Bitmap roundBitmap = Bitmap.createScaledBitmap(bitmap, canvasSize, canvasSize, false);
            shader = new BitmapShader(roundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        // Integer division happens before the float conversion, so an odd side such as 121 gives a
        // centre of 60.
        float circleCenter = canvasSize / 2;
        // The radius is 4 px less than half the side, for example 56 for a side of 120, which
        // leaves a margin inside the square.
        canvas.drawCircle(circleCenter, circleCenter, circleCenter - 4, paint);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // Drawables that are not bitmaps are rendered into a new ARGB_8888 bitmap at their
        // intrinsic size on every call; one without a size, such as a colour, at 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Under EXACTLY or AT_MOST the full offered width is taken, even when the image is
        // smaller.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            return specSize;
        } else {
            return canvasSize;
        }
    }

    private int measureHeight(int measureSpecHeight) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = canvasSize;
        }
        // The height is always 2 px more than the spec size or canvasSize, so EXACTLY 100 measures
        // as 102.
        return result + 2;
    }

}
