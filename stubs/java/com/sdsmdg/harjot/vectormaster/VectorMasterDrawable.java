// Stand-in for the VectorMaster library (not served): a vector drawable whose named paths can be recoloured.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.util.TypedValue;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the <vector> resource's size, viewport and paths (name, pathData, fillColor, strokeColor,
 * strokeWidth), and draws them with the colours they have when drawn.
 */
public class VectorMasterDrawable extends Drawable {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final List<PathModel> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private float viewportWidth;
    private float viewportHeight;

    public VectorMasterDrawable(Context context, int resId) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                // Only vector and path tags are read, so group transforms and clip-path are
                // ignored and getPathModelByName searches one flat list, whereas the real library
                // applies groups and clip paths.
                if ("vector".equals(parser.getName())) {
                    float density = context.getResources().getDisplayMetrics().density;
                    width = (int) (dimension(parser.getAttributeValue(ANDROID, "width")) * density);
                    height = (int) (dimension(parser.getAttributeValue(ANDROID, "height")) * density);
                    viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", width);
                    viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", height);
                } else if ("path".equals(parser.getName())) {
                    PathModel path = new PathModel(parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")));
                    path.setFillColor(color(parser.getAttributeValue(ANDROID, "fillColor")));
                    path.setStrokeColor(color(parser.getAttributeValue(ANDROID, "strokeColor")));
                    // Alpha, line cap, line join and trim attributes are not read, unlike the real
                    // library.
                    path.setStrokeWidth(parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0f));
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a vector drawable: " + resId, e);
        }
    }

    /**
     * "24.0dip" gives 24.
     */
    private static float dimension(String value) {
        return value == null ? 0f : Float.parseFloat(value.replaceAll("[^0-9.]", ""));
    }

    private static int color(String value) {
        return value == null ? Color.TRANSPARENT : Color.parseColor(value);
    }

    public PathModel getPathModelByName(String name) {
        for (PathModel path : paths) {
            if (name.equals(path.getName())) return path;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.setScale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
        matrix.postTranslate(getBounds().left, getBounds().top);
        for (PathModel model : paths) {
            Path path = new Path(model.getPath());
            path.transform(matrix);
            if (model.getFillColor() != Color.TRANSPARENT) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(model.getFillColor());
                canvas.drawPath(path, paint);
            }
            if (model.getStrokeColor() != Color.TRANSPARENT && model.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(model.getStrokeColor());
                paint.setStrokeWidth(model.getStrokeWidth() * getBounds().width() / viewportWidth);
                canvas.drawPath(path, paint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
