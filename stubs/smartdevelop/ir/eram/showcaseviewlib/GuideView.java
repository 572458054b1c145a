// Stand-in for ShowCaseView's GuideView: a dimmed overlay on the activity's content with a title and text by the target view; a touch closes it.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final LinearLayout message;
    private final Rect targetRect = new Rect();
    private Gravity gravity = Gravity.auto;
    private DismissType dismissType = DismissType.targetView;
    private GuideListener listener;

    private GuideView(Context context, View target, String title, String contentText, int titleSize, int contentSize) {
        super(context);
        this.target = target;
        // The dim covers the whole content area here, target included, while the library cuts a
        // clear hole around the target and draws a pointer line to the message.
        setBackgroundColor(0x99000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setBackgroundColor(Color.WHITE);
        message.setPadding(padding, padding, padding, padding);
        message.addView(text(context, title, titleSize, Typeface.BOLD));
        if (contentText != null) {
            message.addView(text(context, contentText, contentSize, Typeface.NORMAL));
        }
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context, String text, int size, int style) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTypeface(null, style);
        if (size > 0) {
            view.setTextSize(size);
        }
        return view;
    }

    public void show() {
        // This adds the overlay without any fade-in, while the library's show animates the overlay
        // in.
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(other);
        targetRect.set(other[0] - self[0], other[1] - self[1], other[0] - self[0] + target.getWidth(), other[1] - self[1] + target.getHeight());
        int w = message.getMeasuredWidth();
        int h = message.getMeasuredHeight();
        int x = gravity == Gravity.center ? (getWidth() - w) / 2
                : Math.max(0, Math.min(targetRect.centerX() - w / 2, getWidth() - w));
        int y = targetRect.centerY() < getHeight() / 2 ? targetRect.bottom : targetRect.top - h;
        y = Math.max(0, Math.min(y, getHeight() - h));
        message.layout(x, y, x + w, y + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean inMessage = x >= message.getLeft() && x < message.getRight() && y >= message.getTop() && y < message.getBottom();
            if (dismissType == DismissType.anywhere
                    || (dismissType == DismissType.outside && !inMessage)
                    || (dismissType == DismissType.targetView && targetRect.contains(x, y))) {
                ((ViewGroup) getParent()).removeView(this);
                if (listener != null) {
                    listener.onDismiss(target);
                }
            }
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private int titleTextSize;
        private int contentTextSize;
        private Gravity gravity;
        private DismissType dismissType;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            GuideView view = new GuideView(context, targetView, title, contentText, titleTextSize, contentTextSize);
            if (gravity != null) {
                view.gravity = gravity;
            }
            if (dismissType != null) {
                view.dismissType = dismissType;
            }
            view.listener = guideListener;
            return view;
        }
    }
}
