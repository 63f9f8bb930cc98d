/*
 * Stand-in for PlaceHolderView's SwipePlaceHolderView (the library is not served here): a stack
 * of cards. addView(card) inflates the card class's @Layout, binds its @View fields and calls its
 * @Resolve methods; doSwipe(true / false) calls the top card's @SwipeIn / @SwipeOut method and
 * takes the card off the stack; removeAllViews() takes every card off. Only the top
 * setDisplayViewCount cards are shown, each a little lower and smaller than the one above it, as
 * SwipeDecor says. Swiping by dragging is not offered.
 */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SwipePlaceHolderView extends FrameLayout {

    private final List<Object> mCards = new ArrayList<>();
    private final List<android.view.View> mCardViews = new ArrayList<>();
    private int mDisplayViewCount = 1;
    private SwipeDecor mSwipeDecor = new SwipeDecor();

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeViewBuilder getBuilder() {
        return new SwipeViewBuilder();
    }

    public class SwipeViewBuilder {

        public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
            mDisplayViewCount = displayViewCount;
            return this;
        }

        public SwipeViewBuilder setSwipeDecor(SwipeDecor swipeDecor) {
            mSwipeDecor = swipeDecor;
            return this;
        }
    }

    public <T> SwipePlaceHolderView addView(T card) {
        try {
            int layoutId = card.getClass().getAnnotation(Layout.class).value();
            android.view.View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            for (Field field : card.getClass().getDeclaredFields()) {
                View bind = field.getAnnotation(View.class);
                if (bind != null) {
                    field.setAccessible(true);
                    field.set(card, view.findViewById(bind.value()));
                }
            }
            mCards.add(card);
            mCardViews.add(view);
            call(card, Resolve.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        showCards();
        return this;
    }

    /** Takes every card off the stack. */
    @Override
    public void removeAllViews() {
        mCards.clear();
        mCardViews.clear();
        super.removeAllViews();
    }

    public void doSwipe(boolean isSwipeIn) {
        if (mCards.isEmpty()) {
            return;
        }
        Object card = mCards.remove(0);
        mCardViews.remove(0);
        showCards();
        try {
            call(card, isSwipeIn ? SwipeIn.class : SwipeOut.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showCards() {
        super.removeAllViews();
        for (int i = Math.min(mDisplayViewCount, mCardViews.size()) - 1; i >= 0; i--) {
            android.view.View view = mCardViews.get(i);
            view.setTranslationY(i * mSwipeDecor.paddingTop);
            view.setScaleX(1 - i * mSwipeDecor.relativeScale);
            view.setScaleY(1 - i * mSwipeDecor.relativeScale);
            super.addView(view);
        }
    }

    private static void call(Object card, Class<? extends Annotation> annotation) throws ReflectiveOperationException {
        for (Method method : card.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                method.setAccessible(true);
                method.invoke(card);
            }
        }
    }
}
