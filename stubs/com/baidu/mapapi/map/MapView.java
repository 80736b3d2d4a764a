// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): a plain view in place of the map. It shows no
// map tiles: it draws a grid, the centre coordinates and the markers around the centre at the zoom's scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xfff2efe9);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Here this only shows or hides the "zoom" text drawn in onDraw, not the zoom buttons the
     * SDK's MapView shows.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    /**
     * Empty, as is onPause: nothing runs here, while the SDK's MapView resumes and pauses its map
     * rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only drops the overlays; the SDK's MapView releases its whole map here.
     */
    public void onDestroy() {
        map.overlays.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(0xffdcd8d0);
        paint.setStrokeWidth(density);
        float step = 40 * density;
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);

        MapStatus status = map.status;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double pixelsPerDegree = 256 * density * Math.pow(2, status.zoom) / 360.0;
        for (OverlayOptions option : map.overlays) {
            if (!(option instanceof MarkerOptions)) continue;
            MarkerOptions marker = (MarkerOptions) option;
            if (marker.position == null) continue;
            float x = (float) (cx + (marker.position.longitude - status.target.longitude) * pixelsPerDegree);
            float y = (float) (cy - (marker.position.latitude - status.target.latitude) * pixelsPerDegree);
            Bitmap icon = marker.icon == null ? null : BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
        paint.setColor(0xff666666);
        paint.setTextSize(12 * density);
        canvas.drawText(String.format(Locale.ROOT, "%.6f, %.6f", status.target.latitude, status.target.longitude),
                8 * density, getHeight() - 8 * density, paint);
        if (zoomControls) {
            canvas.drawText("zoom " + status.zoom, getWidth() - 80 * density, getHeight() - 8 * density, paint);
        }
    }
}
