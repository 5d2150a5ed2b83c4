/*
 * Shows a full-screen guide dialog that wraps a VVGuideBlurView over the current activity.
 * Settings are held in fields filled by the setters or by Builder.build. They are copied into the
 * view only when onCreateDialog builds the dialog or when render is called afterwards, so setters
 * called on a visible fragment have no effect until render. Presses reported by the view dismiss
 * the dialog first and then reach the optional BlurFragmentListener, which receives this fragment
 * rather than the pressed view. The identifier is only stored here and read back through
 * getIdentifier.
 */
package com.zaltaria.tourism.components.guide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;

public class BlurFragment extends DialogFragment
{
    /**
     * Created in onCreateDialog and null until then, which is what render checks before touching
     * it.
     */
    private VVGuideBlurView          blurView;
    private String                   identifier;
    private View                     targetView;
    private String                   content;
    private int                      type;
    /**
     * Views that get extra transparent circles; null or an empty array means the view draws none.
     */
    private View[]                   subViews;
    private BlurFragmentListener     blurFragmentListener;

    /**
     * Both callbacks dismiss before notifying the listener; with a null listener a press just
     * closes the guide.
     */
    private VVGuideBlurView.OnViewPressListener onViewPressListener = new VVGuideBlurView.OnViewPressListener()
    {
        @Override
        public void onPressCircle(View targetView)
        {
            BlurFragment.this.dismiss();
            if (blurFragmentListener != null)
                blurFragmentListener.onPressCircle(BlurFragment.this);
        }

        @Override
        public void onPressButton(View targetView)
        {
            BlurFragment.this.dismiss();
            if (blurFragmentListener != null)
                blurFragmentListener.onPressButton(BlurFragment.this);
        }
    };

    // 拦截返回键，返回键不能关闭引导界面
    private DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // True only for the back key, which consumes it; every other key returns false and
            // keeps its default handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    /**
     * 设置目标视图
     */
    public void setTargetView(View targetView)
    {
        this.targetView = targetView;
    }

    /**
     * 设置文本内容
     */
    public void setContent(String content)
    {
        this.content = content;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * 设置额外的视图，这些视图会显示在圆圈里面
     */
    public void setSubViews(View[] subViews)
    {
        this.subViews = subViews;
    }

    public void setBlurFragmentListener(BlurFragmentListener blurFragmentListener)
    {
        this.blurFragmentListener = blurFragmentListener;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public static Builder createBuilder()
    {
        return new Builder();
    }

    /**
     *  确定 回调事件
     */
    public interface BlurFragmentListener
    {
        /**
         * Called after the dialog has been dismissed; the argument is the fragment, whether the
         * main hole or a sub view circle was pressed.
         */
        void onPressCircle(BlurFragment blurFragment);
        void onPressButton(BlurFragment blurFragment);
    }

    /**
     * BlurFragment 构造者
     */
    public static class Builder
    {
        private BlurFragment         blurFragment;
        private BlurFragmentListener listener;
        private View                 targetView;
        private String               content;
        private int                  type;
        private View[]               views;
        private String               identifier;

        public Builder setTargetView(View targetView)
        {
            this.targetView = targetView;
            return this;
        }

        public Builder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public Builder setIdentifier(String identifier)
        {
            this.identifier = identifier;
            return this;
        }

        public Builder setType(int type)
        {
            this.type = type;
            return this;
        }

        public Builder subViews(View[] views)
        {
            this.views = views;
            return this;
        }

        public Builder setListener(BlurFragmentListener listener)
        {
            this.listener = listener;
            return this;
        }

        public BlurFragment build()
        {
            // A new fragment on each call, so one Builder can produce several fragments with the
            // same settings; values never set pass through as null or 0.
            blurFragment = new BlurFragment();
            blurFragment.setTargetView(targetView);
            blurFragment.setContent(content);
            blurFragment.setIdentifier(identifier);
            blurFragment.setType(type);
            blurFragment.setSubViews(views);
            blurFragment.setBlurFragmentListener(listener);
            return blurFragment;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // 设置此dialog的style
        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(mKeyListener);

        // The view receives the field values as they are at this moment; later changes need render
        // to reach it.
        blurView = new VVGuideBlurView(getActivity());
        blurView.setTargetView(targetView);
        blurView.setViewPressListener(onViewPressListener);
        blurView.setContent(content);
        blurView.setType(type);
        blurView.setSubCircleViews(subViews);
        blurView.invalidate();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        blurView.setLayoutParams(layoutParams);

        dialog.setContentView(blurView);
        dialog.setCanceledOnTouchOutside(true);

        // 设置dialog的大小和其它一些属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // With width and height both MATCH_PARENT the window spans the whole screen, so the
        // overlay can darken all of it.
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // No window dimming is added; the only darkening is the overlay the view paints itself.
        attr.dimAmount = 0f;     // dialog 的背景透明度
        window.setAttributes(attr);
        return dialog;
    }

    /**
     * 刷新属性，如果Dialog已经show。
     */
    public void render()
    {
        // Before onCreateDialog there is no view, and the fields are applied when the dialog is
        // created instead.
        if (blurView == null)
            return;
        blurView.setTargetView(targetView);
        blurView.setViewPressListener(onViewPressListener);
        blurView.setContent(content);
        blurView.setType(type);
        blurView.setSubCircleViews(subViews);
        blurView.invalidate();
    }

    public void show(FragmentManager manager)
    {
        // Every guide is shown under the same fixed tag.
        show(manager, "guide");
    }
}
