/*
 * Builds and shows a snackbar that slides down into place inside a host view chosen by walking up
 * the view tree. make() picks the host, inflates one of two layouts, and sets the text, icon and
 * icon tint for the given type. show() and dispatchDismiss() only talk to SnackbarManager, passing
 * this instance's callback. The callback posts MSG_SHOW or MSG_DISMISS to one static main-looper
 * handler. That handler attaches the layout, wires its listeners, slides it in once it has a
 * height, and later slides it out or removes it. onViewShown and hideView report each end state
 * back to the manager.
 */
package com.rensabex.branding.interact.Snackbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.rensabex.li.interactworkspace.R;

/**
 * Each instance owns one inflated SnackbarLayout and one callback object, and every
 * SnackbarManager call made here passes that callback.
 */
public final class InteractSnackBar {
    /**
     * Chooses the icon drawable and icon background color in make(); each constant has its own
     * case there.
     */
    public enum SnackbarType
    {
        SUCCESS,
        WARNING,
        INFO
    }
    public final ViewGroup parentView;
    public final Context context;
    public final SnackbarLayout layout;
    /**
     * Set by make() and passed unchanged to SnackbarManager.show().
     */
    public int duration;
    /**
     * Both methods only post a message to the main-looper handler, so the view work runs on the
     * main thread whichever thread invokes them.
     */
    public final SnackbarManager.Callback callback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW, InteractSnackBar.this));
        }

        @Override
        public void dismiss(int event) {
            // The dismiss event travels in arg1 and is handed to DismissAnimationListener when the
            // slide-out runs.
            handler.sendMessage(handler.obtainMessage(MSG_DISMISS, event, 0, InteractSnackBar.this));
        }
    };

    /**
     * Inflating with attachToRoot false gives the layout LayoutParams of the parent's type without
     * adding it; for a CoordinatorLayout parent these are CoordinatorLayout.LayoutParams, which
     * MSG_SHOW checks. The layout is added only in MSG_SHOW. The root of both layouts must be a
     * SnackbarLayout or the cast throws, and a null useMargin throws when it is unboxed.
     */
    public InteractSnackBar(ViewGroup parent, Boolean useMargin) {
        parentView = parent;
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        layout = (SnackbarLayout) inflater.inflate(
                useMargin ?
                        R.layout.interact_snackbar_layout_margin :
                        R.layout.interact_snackbar_layout,
                parent,
                false);

    }

    /**
     * Make a Snackbar to display a message.
     *
     * <p>Snackbar will try and find a parent view to hold Snackbar's view from the value given
     * to {@code view}. Snackbar will walk up the view tree trying to find a suitable parent,
     * which is defined as a {@link CoordinatorLayout} or the window decor's content view,
     * whichever comes first.
     *
     * @param view The view to find a parent from.
     * @param snackbarType The type deciding the icon and its background color.
     * @param text The text to show. Can be formatted text.
     * @param duration How long to display the message.
     * @param useMargin Whether to inflate the layout variant with margins.
     */
    @NonNull
    public static InteractSnackBar make(
            @NonNull View view,
            @NonNull SnackbarType snackbarType,
            @NonNull CharSequence text,
            int duration,
            Boolean useMargin ) {
        // findSuitableParent returns null when the walk finds no CoordinatorLayout, FrameLayout or
        // toolbar sibling; the constructor then throws NullPointerException at
        // parent.getContext().
        ViewGroup parent = findSuitableParent(view);
        InteractSnackBar snackbar = new InteractSnackBar(parent, useMargin);
        snackbar.layout.getMessageView().setText(text);
        snackbar.duration = duration;
        // Both ids must exist in the inflated layout, or the calls in the switch below throw
        // NullPointerException.
        ImageView imageView = snackbar.layout.findViewById(R.id.image);
        RelativeLayout imageViewBackground = snackbar.layout.findViewById(R.id.image_bg);

        // A null snackbarType throws NullPointerException at the switch.
        switch (snackbarType)
        {

            case SUCCESS:
                imageView.setImageDrawable(ContextCompat.getDrawable(snackbar.context, R.drawable.tick));
                imageViewBackground.setBackgroundColor(snackbar.context.getResources().getColor(R.color.green100Tint)) ;
                break;
            case WARNING:
                imageView.setImageDrawable(ContextCompat.getDrawable(snackbar.context, R.drawable.corner_warning));
                imageViewBackground.setBackgroundColor(snackbar.context.getResources().getColor(R.color.orange140Tint)) ;
                break;
            case INFO:
                imageView.setImageDrawable(ContextCompat.getDrawable(snackbar.context, R.drawable.info));
                imageViewBackground.setBackgroundColor(snackbar.context.getResources().getColor(R.color.blue100Tint)) ;
                break;
            default:
                break;
        }
        return snackbar;
    }

    /**
     * Walks from the given view up to the root. The first CoordinatorLayout or content FrameLayout
     * wins, and a toolbar ends the search at its first ViewGroup sibling after it. Any other
     * FrameLayout is only remembered, so the one nearest the root is used. Example: Button, then
     * LinearLayout, then a FrameLayout with another id, then the root with no content view. The
     * FrameLayout becomes the fallback and is returned. A null view skips every branch and returns
     * null.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }  else if (view instanceof Toolbar || view instanceof android.widget.Toolbar) {
                // Prefer the first ViewGroup that follows the toolbar among its siblings
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // With [Toolbar, TextView, FrameLayout] as children, the scan starts after the
                    // toolbar at index 0, skips the TextView and returns the FrameLayout at index
                    // 2. If no ViewGroup follows the toolbar, the walk goes on upward.
                    if (parent.getChildCount() > 1) {
                        int indexOfToolbar = -1;
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            if (parent.getChildAt(i) == view) {
                                indexOfToolbar = i;
                                break;
                            }
                        }
                        for (int i = indexOfToolbar + 1; i < parent.getChildCount(); i++) {
                            View nextSiblingView = parent.getChildAt(i);
                            if (nextSiblingView instanceof ViewGroup) {
                                return (ViewGroup) nextSiblingView;
                            }
                        }
                    }
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // The top of the tree has a parent that is not a View, so the loop ends there.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Starts the layout one full height above its resting place and moves it to zero over 250 ms.
     * The height must already be measured, which is why MSG_SHOW calls this only after layout. The
     * content fades start together with the slide, and the manager learns the snackbar is shown
     * only when the slide ends.
     */
    public final void animateIn(){
        ViewCompat.setTranslationY(this.layout, -this.layout.getHeight());
        ViewCompat.animate(this.layout)
                .translationY(0)
                .setDuration(250)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        layout.animateMessageViewIn();
                        layout.animateActionButtonsIn();
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        InteractSnackBar.this.onViewShown();
                    }
                })
                .start();
    }

    protected void onViewShown() {
        SnackbarManager.getInstance().onShown(this.callback);
    }

    /**
     * Only informs SnackbarManager; the view itself is animated out by MSG_DISMISS, which is
     * reached through callback.dismiss.
     */
    public final void dispatchDismiss(int event) {
        SnackbarManager manager = SnackbarManager.getInstance();
        manager.dismiss(this.callback, event);
    }

    public final void show() {
        SnackbarManager.getInstance().show(this.duration, this.callback);
    }

    /**
     * Static and shared by all instances; bound to the main looper so every message below runs on
     * the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message message) {
            switch(message.what) {
                case MSG_SHOW:
                    InteractSnackBar m = (InteractSnackBar)message.obj;
                    SnackbarLayout view = m.layout;
                {
                    // The parent check keeps an already-attached layout from being added a second
                    // time.
                    if (view.getParent() == null) {
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        // Swipe-to-dismiss is installed only when the layout sits in a
                        // CoordinatorLayout, since only that parent runs behaviors.
                        if (lp instanceof CoordinatorLayout.LayoutParams) {
                            CoordinatorLayout.LayoutParams snackbarLp = (CoordinatorLayout.LayoutParams) lp;
                            // Created as an inner instance so its touch handling pauses and
                            // restores the timeout of this snackbar's own callback.
                            SwipeDismissBehavior behavior = m.new SnackbarSwipeBehavior();
                            // The view starts fading at 10 percent of the swipe distance and is
                            // fully transparent at 60 percent. Only start-to-end swipes count.
                            behavior.setStartAlphaSwipeDistance(0.1f);
                            behavior.setEndAlphaSwipeDistance(0.6f);
                            behavior.setSwipeDirection(
                                    SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                            behavior.setListener(new SnackbarDismissListener(m));
                            snackbarLp.setBehavior(behavior);
                        }
                        m.parentView.addView(view);
                    }
                    final InteractSnackBar snackbar = m;
                    // This is SnackbarLayout's own setter, which stores the listener in a field.
                    // onDetachedFromWindow casts that field to SnackbarAttachListener, so only
                    // that type may be passed here.
                    view.setOnAttachStateChangeListener(
                            new SnackbarAttachListener(snackbar));
                    // animateIn needs the real height. Before the first layout it is deferred to
                    // onLayout through the stored SnackbarLayoutListener.
                    if (ViewCompat.isLaidOut(view)) {
                        // If the view is already laid out, animate it now
                        snackbar.animateIn();
                    } else {
                        // Otherwise, add one of our layout change listeners and animate it in when laid out
                        view.setOnLayoutChangeListener(
                                new SnackbarLayoutListener(snackbar));
                    }
                    // ActionTouchListener is chosen only when both action buttons are visible;
                    // with one or none visible, SwipeTouchListener is used.
                    if(view.getConfirmativeActionView().getVisibility() == View.VISIBLE &&
                                view.getDismissiveActionView().getVisibility() == View.VISIBLE){
                            view.setOnTouchListener(new ActionTouchListener(snackbar));
                    } else
                            view.setOnTouchListener(new SwipeTouchListener(snackbar));
                    return true;
                }

                case MSG_DISMISS:
                    InteractSnackBar snackbar2 = (InteractSnackBar)message.obj;
                    View view1 = snackbar2.layout;
                    // A visible layout that is not being dragged slides up by its own height over
                    // 250 ms. A hidden layout, or one the swipe behavior is moving, is removed at
                    // once through hideView.
                    if (view1.getVisibility() == View.VISIBLE && !snackbar2.snackbarCurrentlySwiped()) {
                        ViewCompat.animate(view1).translationY(-view1.getHeight())
                                .setDuration(250)
                                .setListener(new DismissAnimationListener(snackbar2, message.arg1)).start();
                    } else {
                        snackbar2.hideView();
                    }

                    return true;
                default:
                    return false;
            }
        }
    });


    /**
     * Used as Message.what to route the handler's switch; any other value makes handleMessage
     * return false.
     */
    public static final int MSG_SHOW = 0;
    public static final int MSG_DISMISS = 1;

    /**
     * A drag state other than 0, which is SwipeDismissBehavior's idle state, means a swipe is in
     * progress. Outside a CoordinatorLayout, or with another behavior, this returns false.
     */
    private boolean snackbarCurrentlySwiped() {
        ViewGroup.LayoutParams lp = this.layout.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams)lp;
            CoordinatorLayout.Behavior behavior = clp.getBehavior();
            if (behavior instanceof SwipeDismissBehavior) {
                return ((SwipeDismissBehavior)behavior).getDragState() != 0;
            }
        }

        return false;
    }

    /**
     * Tells the manager first, then detaches the layout. If the layout has no parent, the removal
     * step is skipped.
     */
    public final void hideView() {
        SnackbarManager.getInstance().onDismissed(this.callback);
        ViewParent parent = this.layout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this.layout);
        }
    }

    /**
     * Restricts swipe-dismiss to SnackbarLayout children. It also pauses this snackbar's timeout
     * while a finger is down inside the layout.
     */
    public final class SnackbarSwipeBehavior extends SwipeDismissBehavior {
        public boolean canSwipeDismissView(@NonNull View child) {
            return child instanceof InteractSnackBar.SnackbarLayout;
        }

        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            // We want to make sure that we disable any Snackbar timeouts if the user is
            // currently touching the Snackbar. We do so by delaying any timed dismiss when the
            // user touches the snackbar, and starting the timer again after the user stops touching
            if (parent.isPointInChildBounds((View)child, (int)event.getX(), (int)event.getY())) {
                // Action 0 is ACTION_DOWN and cancels the timeout; 1 (ACTION_UP) and 3
                // (ACTION_CANCEL) restore it. Moves change nothing, and touches outside the
                // child's bounds are ignored.
                switch(event.getActionMasked()) {
                    case 0:
                        SnackbarManager.getInstance().cancelTimeout(InteractSnackBar.this.callback);
                        break;
                    case 1:
                    case 3:
                        SnackbarManager.getInstance().restoreTimeout(InteractSnackBar.this.callback);
                }
            }

            return super.onInterceptTouchEvent(parent, child, event);
        }
    }
    /**
     * Root view of both snackbar layouts. The inflater builds it through the (Context,
     * AttributeSet) constructor, and its child references are filled in onFinishInflate.
     */
    public static class SnackbarLayout extends LinearLayout {
        public TextView messageView;
        public Button confirmativeActionView;
        public Button dismissiveActionView;
        public ImageView closeActionView;
        public final int maxWidth;
        public final int maxActionWidth;
        /**
         * Consumed once in onLayout and then cleared, so the slide-in runs a single time.
         */
        public InteractSnackBar.SnackbarLayout.LayoutChangeListener layoutChangeListener;

        public AttachStateListener attachStateListener;
        /**
         * Empty marker types; onLayout and onDetachedFromWindow cast the stored listeners to
         * SnackbarLayoutListener and SnackbarAttachListener.
         */
        public interface LayoutChangeListener {

        }
        public interface AttachStateListener {

        }
        public ImageView iconView;

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
            // A result of -1 disables the limit, because onMeasure applies maxWidth and
            // maxActionWidth only when greater than zero.
            this.maxWidth = ta.getDimensionPixelSize(0, -1);
            this.maxActionWidth = ta.getDimensionPixelSize(0,-1);
            if (ta.hasValue(6)) {
                ViewCompat.setElevation(this, (float)ta.getDimensionPixelSize(6, 0));
            }

            // Recycled only after every attribute has been read; the TypedArray must not be used
            // after this.
            ta.recycle();
            this.setClickable(true);
            // These children are added during construction, before the inflater appends the
            // children declared in XML.
            LayoutInflater.from(context).inflate(R.layout.snackbar_layout_include, this);
            // Mode 1 is the polite live region, so accessibility services announce content changes
            // without interrupting.
            ViewCompat.setAccessibilityLiveRegion(this, 1);
        }

        /**
         * Runs after every XML child exists, so all ids can be resolved here. If either action
         * button is visible, the message gets 16dp top and bottom padding and the icon a top
         * offset.
         */
        protected void onFinishInflate() {
            super.onFinishInflate();
            this.iconView = findViewById(R.id.image);
            this.closeActionView = findViewById(R.id.close_image_button);
            this.messageView = (TextView)this.findViewById(R.id.snackbar_text);
            this.confirmativeActionView = this.findViewById(R.id.snackbar_confirmative_action);
            this.dismissiveActionView = this.findViewById(R.id.snackbar_dismissive_action);
            if(this.confirmativeActionView.getVisibility() == View.VISIBLE ||
                    this.dismissiveActionView.getVisibility() == View.VISIBLE){
                messageView.setPaddingRelative(0,getResources().getDimensionPixelSize(R.dimen.margin_16dp),
                        0, getResources().getDimensionPixelSize(R.dimen.margin_16dp));
                iconView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.checkbox_paddingLeft),
                        0, 0);
            }
        }

        public TextView getMessageView() {
            return this.messageView;
        }

        public Button getConfirmativeActionView() {
            return this.confirmativeActionView;
        }

        public Button getDismissiveActionView()
        {
            return  this.dismissiveActionView;
        }

        public ImageView getCloseActionView(){
            return this.closeActionView;
        }

        /**
         * Runs the slide-in only on a changed layout while a listener is stored, then clears the
         * listener so later layouts do not replay it.
         */
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (changed && this.layoutChangeListener != null) {
                // Animate in once laid out, then stop listening for layout changes
                InteractSnackBar snackbar = ((SnackbarLayoutListener) this.layoutChangeListener).snackbar;
                snackbar.animateIn();
                snackbar.layout.setOnLayoutChangeListener(null);
            }

        }

        /**
         * Example: with maxWidth 600 and a first measured width of 800, the width is remeasured as
         * exactly 600. The constant 1073741824 is MeasureSpec.EXACTLY.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (this.maxWidth > 0 && this.getMeasuredWidth() > this.maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, 1073741824);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            int multiLineVPadding = this.getResources().getDimensionPixelSize(R.dimen.mtrl_btn_padding_left);
            int singleLineVPadding = this.getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical);
            boolean isMultiLine = this.messageView.getLayout().getLineCount() > 1;
            boolean remeasure = false;
            // Orientation 1 (vertical) is used when the text wraps and the confirm button is wider
            // than maxActionWidth; otherwise orientation 0 (horizontal) is used.
            if (isMultiLine && this.maxActionWidth > 0 && this.confirmativeActionView.getMeasuredWidth() > this.maxActionWidth) {
                if (this.updateLayout(1, multiLineVPadding, multiLineVPadding)) {
                    remeasure = true;
                }
            } else {
                if (this.updateLayout(0, multiLineVPadding, multiLineVPadding)) {
                    remeasure = true;
                }
            }

            // A third measure pass happens only when updateLayout changed the orientation or
            // padding.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }

        public void setOnAttachStateChangeListener(AttachStateListener listener) {
            this.attachStateListener = listener;
        }
        public void setOnLayoutChangeListener(InteractSnackBar.SnackbarLayout.LayoutChangeListener listener) {
            this.layoutChangeListener = listener;
        }

        /**
         * Returns true if it changed anything, and the caller uses that to remeasure. Padding is
         * set as start/end when the view uses relative padding and as left/right otherwise,
         * keeping the existing horizontal values.
         */
        public final boolean updateLayout(int newOrientation, int newMessagePadding, int newActionPadding) {
            boolean updated = false;
            if (newOrientation != this.getOrientation()) {
                this.setOrientation(newOrientation);
                updated = true;
            }

            if (this.messageView.getPaddingTop() != newMessagePadding || this.messageView.getPaddingBottom() != newActionPadding) {
                View tv = this.messageView;
                if (ViewCompat.isPaddingRelative(tv)) {
                    ViewCompat.setPaddingRelative(tv, ViewCompat.getPaddingStart(tv), newMessagePadding, ViewCompat.getPaddingEnd(tv), newActionPadding);
                } else {
                    tv.setPadding(tv.getPaddingLeft(), newMessagePadding, tv.getPaddingRight(), newActionPadding);
                }

                updated = true;
            }

            return updated;
        }

        public void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        /**
         * When the layout leaves the window while the manager still holds it as current or next,
         * hideView is posted to run after the detach finishes. This lets the manager release it.
         */
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (this.attachStateListener != null) {
                // Remove the snackbar once it leaves the window while still shown or queued
                SnackbarAttachListener listener = (SnackbarAttachListener) this.attachStateListener;
                if (listener.snackbar.isShownOrQueued()) {
                    InteractSnackBar.handler.post(() -> listener.snackbar.hideView());
                }
            }

        }

        void animateMessageViewIn() {
            // The fade waits 70 ms and then takes 180 ms; the action buttons below use the same
            // timing.
            ViewCompat.animate(this.messageView).alpha(1.0F).setDuration(180L).setStartDelay(70L).start();
        }

        void animateActionButtonsIn() {

            if(confirmativeActionView.getVisibility() == View.VISIBLE)
                ViewCompat.animate(this.confirmativeActionView).alpha(1.0F).setDuration(180L).setStartDelay(70L).start();

            if(dismissiveActionView.getVisibility() == View.VISIBLE)
                ViewCompat.animate(this.dismissiveActionView).alpha(1.0F).setDuration(180L).setStartDelay(70L).start();

        }
    }
    /**
     * Reports whether SnackbarManager holds this snackbar's callback as current or next.
     */
    public boolean isShownOrQueued() {
        return SnackbarManager.getInstance().isCurrentOrNext(this.callback);
    }

    // gesture listener
    public class SwipeListener  implements View.OnTouchListener {
        public final GestureDetector gestureDetector;

        public SwipeListener() {
            gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what keeps the detector receiving the rest of the
                // gesture, so onFling can fire.
                return true;
            }

            /**
             * Compares movement on the dominant axis against 100-pixel distance and 100
             * pixel-per-second speed thresholds. Example: diffX 150, diffY 40 and velocityX 300
             * pass on the X axis with diffX positive, so onSwipeRight runs. A fling below both
             * thresholds still returns true, while any exception is printed and makes this return
             * false.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0) {
                                onSwipeDown();
                            } else {
                                onSwipeUp();
                            }
                        }
                    }
                    result = true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }
    }


}
