/*
 * Collects settings for a LoadRequest, and build() fills each unset one with a default. The
 * builder starts either from RequestDefaults.instance or from an existing LoadRequest, whose
 * values are copied except those tied to a different Context. The RequestOptions in target
 * supplies the bitmap config, precision, scale, cache policies, dispatchers and two default flags.
 * build() reads these together with the builder's own fields and also passes target on. When no
 * lifecycle is set, build() derives one from the context and falls back to GlobalLifecycle.
 */
package app.request;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.Headers;

import app.core.BitmapConfigs;
import app.core.RequestDefaults;
import app.floor.Decoder;
import app.map.ActionHandler;
import app.mapping.MathUtils;
import geometry.ContextKey;
import geometry.Precision;
import geometry.ScaleType;
import scaling.Scale;
import y5.F_2;
import y5.z;

public final class ImageRequestBuilder {
    public final Context context;
    /**
     * Source of defaults: build reads the bitmap config, precision, scale, two flags, three cache
     * policies and four dispatchers from it.
     */
    public RequestOptions target;
    public Object data;
    public Decoder decoder;
    public final z defaults;
    public final Headers.Builder headers;
    public final LinkedHashMap parameters;
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public final ActionHandler memoryCacheKey;
    public Lifecycle lifecycle;
    public ContextKey sizeResolver;
    public ScaleType scale;

    /**
     * Starts blank apart from target, the z.a defaults and both flags set to true, so build
     * applies every fallback.
     */
    public ImageRequestBuilder(Context context) {
        this.context = context;
        this.target = RequestDefaults.instance;
        this.data = null;
        this.decoder = null;
        this.defaults = z.a;
        this.headers = null;
        this.parameters = null;
        this.allowHardware = true;
        this.allowRgb565 = true;
        this.memoryCacheKey = null;
        this.lifecycle = null;
        this.sizeResolver = null;
        this.scale = null;
    }

    public ImageRequestBuilder(LoadRequest loadRequest, Context context) {
        this.context = context;
        this.target = loadRequest.options;
        this.data = loadRequest.data;
        this.decoder = loadRequest.decoder;
        this.defaults = loadRequest.defaults;
        // newBuilder gives a builder seeded with the source headers, so headers added here go only
        // into the new request.
        this.headers = loadRequest.headers.newBuilder();
        this.parameters = F_2.b0(loadRequest.parameters.entries);
        this.allowHardware = loadRequest.allowHardware;
        this.allowRgb565 = loadRequest.allowRgb565;
        this.memoryCacheKey = new ActionHandler(loadRequest.extras);
        // Compared by reference. Lifecycle, size resolver and scale follow the request's own
        // context, so with another context they are cleared and build derives them from the new
        // one.
        if (loadRequest.context == context) {
            this.lifecycle = loadRequest.lifecycle;
            this.sizeResolver = loadRequest.sizeResolver;
            this.scale = loadRequest.scale;
            return;
        }
        this.lifecycle = null;
        this.sizeResolver = null;
        this.scale = null;
    }

    public final LoadRequest build() {
        Lifecycle lifecycle;
        Extras extras;
        Lifecycle lifecycle2;
        Object requestData = this.data;
        Object nullData = NullRequestData.instance;
        // Null data becomes NullRequestData.instance, so LoadRequest always receives a non-null
        // data object.
        if (requestData == null) {
            requestData = nullData;
        }
        Decoder decoder = this.decoder;
        Bitmap.Config config = this.target.bitmapConfig;
        Precision precision = this.target.precision;
        z emptyList = this.defaults;
        Scale scale = this.target.scale;
        Headers.Builder builder = this.headers;
        Headers builtHeaders = builder != null ? builder.build() : null;

        // With no headers builder, the shared BitmapConfigs.emptyHeaders is used.
        if (builtHeaders == null) {
            builtHeaders = BitmapConfigs.emptyHeaders;
        } else {
            Bitmap.Config config2 = BitmapConfigs.defaultConfig;
        }
        LinkedHashMap value = this.parameters;
        BuildingMetadata parameters = null;

        if (value != null) {
            Map mutableMap = MathUtils.toReadOnlyMap(value);
            parameters = new BuildingMetadata(mutableMap);
        }

        if (parameters == null) {
            parameters = BuildingMetadata.empty;
        }

        // The four flags reach LoadRequest in this order: builder allowHardware, target
        // allowHardware, target allowRgb565, builder allowRgb565. Keep that order aligned with the
        // constructor.
        boolean animate = this.allowHardware;
        boolean allowHardwareDefault = this.target.allowHardware;
        boolean allowRgb565Default = this.target.allowRgb565;
        boolean allowConversionToBitmap = this.allowRgb565;
        ActivityResultCallback2 networkCachePolicy = this.target.networkCachePolicy;
        ActivityResultCallback2 diskCachePolicy = this.target.diskCachePolicy;
        ActivityResultCallback2 memoryCachePolicy = this.target.memoryCachePolicy;
        CoroutineDispatcher diskCache = this.target.diskCacheDispatcher;
        CoroutineDispatcher networkObserver = this.target.networkDispatcher;
        CoroutineDispatcher fetcher = this.target.fetcherDispatcher;
        CoroutineDispatcher decoderFactory = this.target.decoderDispatcher;
        Lifecycle lifecycle3 = this.lifecycle;
        Context context = this.context;
        if (lifecycle3 == null) {
            // Walk up the context wrappers until a LifecycleOwner is found.
            Context lifecycle1 = context;
            // The walk stops at the first context that is neither an owner nor a wrapper. For
            // example, a ContextWrapper around an Activity that is a LifecycleOwner unwraps once
            // and yields the activity's lifecycle. An Application context unwraps to a base that
            // is neither, which gives null and so GlobalLifecycle.instance.
            while (true) {
                if (lifecycle1 instanceof LifecycleOwner) {
                    lifecycle = ((LifecycleOwner) lifecycle1).getLifecycle();
                } else if (lifecycle1 instanceof ContextWrapper) {
                    lifecycle1 = ((ContextWrapper) lifecycle1).getBaseContext();
                    continue;
                } else {
                    lifecycle = null;
                }

                if (lifecycle != null) {
                    lifecycle2 = lifecycle;
                } else {
                    lifecycle2 = GlobalLifecycle.instance;
                }
                break;
            }
        } else {
            lifecycle2 = lifecycle3;
        }

        ContextKey contextKey = this.sizeResolver;
        // With no resolver set, each call builds a new ContextKey over the context.
        if (contextKey == null) {
            contextKey = new ContextKey(context);
        }

        ScaleType scaleType = this.scale;
        if (scaleType == null) {
            scaleType = ScaleType.FIT;
        }

        ActionHandler actionHandler = this.memoryCacheKey;
        // Extras come from the map held by memoryCacheKey's host; when memoryCacheKey is unset,
        // the shared Extras.empty is used.
        if (actionHandler != null) {
            Map mutableMap = MathUtils.toReadOnlyMap((LinkedHashMap) actionHandler.host);
            extras = new Extras(mutableMap);
        } else {
            extras = null;
        }

        if (extras == null) {
            extras = Extras.empty;
        }

        // Each build creates a fresh EventListenerFactory, and target is passed along in addition
        // to the values read from it.
        return new LoadRequest(context, requestData, decoder, config, precision, emptyList, scale, builtHeaders, parameters, animate, allowHardwareDefault, allowRgb565Default, allowConversionToBitmap, networkCachePolicy, diskCachePolicy, memoryCachePolicy, diskCache, networkObserver, fetcher, decoderFactory, lifecycle2, contextKey, scaleType, extras, new EventListenerFactory(), this.target);
    }
}
