/*
 * Wraps an input that is already in memory into a decode result tagged with the MEMORY source,
 * with kind choosing how the input is treated. A Bitmap becomes a BitmapDrawable built with the
 * request context's resources. A ByteBuffer is copied into a c6.l_2 buffer and wrapped in g.r_2.
 * Any other input is cast to Drawable, and vector drawables are rasterized first.
 */
package app.image.decode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.nio.ByteBuffer;

public final class ResultDecoder implements Decoder {
    // 0: Bitmap input, 1: ByteBuffer input, otherwise Drawable input
    public final int kind;
    public final o.m_2 options;
    public final Object input;

    public ResultDecoder(Object input, o.m_2 options, int kind) {
        this.kind = kind;
        this.input = input;
        this.options = options;
    }

    @Override
    public final Object decode(kotlin.coroutines.Continuation continuation) {
        o.m_2 request = this.options;
        boolean isVector = false;
        Object input = this.input;
        switch(kind) {
            case 0:
                Resources resources = request.a.getResources();
                Bitmap bitmap = (Bitmap) input;
                return new i.d(new BitmapDrawable(resources, bitmap), false, g.f_2.MEMORY);
            case 1:
                ByteBuffer bytes = (ByteBuffer) input;
                c6.l_2 buffer;
                try {
                    buffer = new c6.l_2();
                    buffer.write(bytes);
                } finally {
                    bytes.position(0);
                }
                Context context = request.a;
                return new i.m_2(new g.r_2(buffer, null), null, g.f_2.MEMORY);
            default:
                Drawable drawable = (Drawable) input;
                Bitmap.Config config = r.f_2.a;
                // Only vector drawables, platform or compat, are rasterized; any other drawable
                // passes through unchanged and the result flag stays false.
                if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
                    isVector = true;
                }
                if (isVector) {
                    // The request's b, d, e and f fields are passed straight through to the
                    // rasterizer.
                    Bitmap bitmap2 = a.a_2.n(drawable, request.b, request.d, request.e, request.f);
                    drawable = new BitmapDrawable(request.a.getResources(), bitmap2);
                }
                // The second argument records whether the drawable was produced by rasterizing a
                // vector.
                return new i.d(drawable, isVector, g.f_2.MEMORY);
        }
    }
}
