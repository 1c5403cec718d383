/*
 * Stand-in for the Baidu map SDK (vendor SDK, not served by any registry): a plain view for layouts. It draws a light grey placeholder with each marker as a
 * dot placed around the status's centre at its zoom (256 px per world width at zoom 0); no tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
        paint.setColor(Color.RED);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MapStatus status = map.getMapStatus();
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        float density = getResources().getDisplayMetrics().density;
        for (OverlayOptions o : map.overlays) {
            LatLng p = o instanceof MarkerOptions ? ((MarkerOptions) o).getPosition() : null;
            if (p == null) continue;
            double x = getWidth() / 2f, y = getHeight() / 2f;
            if (status.target != null) {
                x += (p.longitude - status.target.longitude) * pxPerDegree * density;
                y -= (p.latitude - status.target.latitude) * pxPerDegree * density;
            }
            canvas.drawCircle((float) x, (float) y, 8 * density, paint);
        }
    }

    // The stand-in holds no tiles or threads, so the lifecycle has nothing to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
