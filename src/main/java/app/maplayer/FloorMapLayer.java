package app.maplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;

import app.projectselection2.ProjectSelectionState;

import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * A layer which shows a pointer on a map.
 * This layer is able to update its pointer position and direction.
 */
public final class FloorMapLayer extends MapLayer {
    public boolean rotating;
    /** Set by MapLoadCallback when the layer marks selected POIs rather than focus spaces. */
    public boolean drawPoiSelection;
    public boolean drawFocusSelection;

    public PointF position;
    public float rotation;
    public Bitmap icon;
    public final float iconInset;
    public final float margin;
    /**
     * Create a new layer.
     * @param view The map view.
     * @param position A map coordinate for mark position.
     * @param rotating Indicates whether rotating should be enabled.
     */
    public FloorMapLayer(MapView view, PointF position, boolean rotating) {
        super(view);

        this.position = position;
        this.rotating = rotating;
        // Highest possible zIndex, so no other layer can have a larger one.
        this.zIndex = Integer.MAX_VALUE;

        int color = ProjectSelectionState.INSTANCE.getHighlightColor();

        margin = 8f;

        Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(0x55FF375F);
        float shadowRadius = 5f;
        areaPaint.setShadowLayer(shadowRadius, 3f, 3f, 0x55909090);

        float iconSize = 60f;
        // 60 / 4 = 15 dp converted to pixels; at density 2 this is 30 px.
        iconInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize / 4, view.getResources().getDisplayMetrics());

        Drawable drawable = AppCompatResources.getDrawable(view.getContext(), 2131231144);
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // uses of the same resource.
            drawable = drawable.mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            // Renders the tinted drawable into a bitmap at its intrinsic size. If the drawable is
            // null, icon stays null and draw shows nothing.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            icon = bitmap;
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        // Reads icon once so the null check and the draw use the same reference.
        Bitmap iconCopy = icon;
        if(!visible || position == null) return;

        canvas.save();

        float[] position = {this.position.x, this.position.y};
        matrix.mapPoints(position);



        if(iconCopy != null) {
            canvas.save();

            // extract the rotation angle from the matrix, rounded to whole degrees
            float[]f = new float[9];
            matrix.getValues(f);

            // For rotation θ with scale s, MSCALE_X = s·cosθ and MSKEW_X = −s·sinθ, so atan2 gives
            // −θ and the negation below gives θ. Example: at 90°, MSCALE_X is 0 and MSKEW_X is −s,
            // so atan2 gives −90° and the result is 90.
            double rot = Math.atan2(f[Matrix.MSKEW_X], f[Matrix.MSCALE_X]);
            float rotation = (float)-Math.round(Math.toDegrees(rot));

            Log.i("map","++++++++=== rotate " + rotation);
            // Rotates around the mark's screen point, adding the layer's own rotation to the map's
            // rotation.
            if (rotating) canvas.rotate(rotation + this.rotation, position[0], position[1]);
            // The top-left corner sits margin + iconInset to the left of and above the point, e.g.
            // 8 + 30 = 38 px at density 2.
            canvas.drawBitmap(iconCopy ,position[0] - margin - iconInset, position[1] - margin - iconInset , new Paint());
            canvas.restore();
        }

        canvas.restore();
    }

    @Override
    public void onTouch(MotionEvent e) {

    }
}
