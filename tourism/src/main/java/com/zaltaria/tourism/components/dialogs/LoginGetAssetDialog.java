/*
 * Shows a full-screen dialog with a transparent background that the user cannot cancel, displaying
 * a coin image and a text that holds a stored coefficient. A tap on either view starts a two-stage
 * animation. First the coin shrinks to half size; when that ends, it is moved along a quadratic
 * curve for one second, after which the dialog dismisses itself. On each frame the curve position
 * is sampled through a PathMeasure into a reused two-element array.
 */
package com.zaltaria.tourism.components.dialogs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.SPUtils;

public class LoginGetAssetDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivCoins;
    private TextView tvKnow;
    private PathMeasure mPathMeasure;

    private float[] mCurrentPosition = new float[2];//当前的位置

    public static LoginGetAssetDialog newInstance() {
        return new LoginGetAssetDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancellation off, neither Back nor an outside tap can close it, so the end of the
        // path animation is the only place this class dismisses.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置没有头

        Window win = getDialog().getWindow();
        // 一句话搞定背景全屏
        win.getDecorView().setPadding(0, 0, 0, 0);
        // Together with the zero decor padding, sizing the window to the display metrics makes it
        // cover the screen. The no-argument ColorDrawable has color 0, which is fully transparent.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable());//不遮挡下面区域
        View view = ResourcesUtils.inflate(R.layout.dialog_login_get_asset);
        tvKnow = view.findViewById(R.id.tv_know);
        ivCoins = view.findViewById(R.id.iv_daily_coin);
        ivCoins.setOnClickListener(this);
        tvKnow.setOnClickListener(this);
        float coefficient = SPUtils.getFloatSP("mine_coefficient", 1);
        // The float is shown as is, so a stored 1.5f shows "1.5" and 0.1f shows
        // "0.1".
        tvKnow.setText(String.valueOf(coefficient));
        // Returning true for Back consumes both its down and up events, on top of
        // setCancelable(false); other keys fall through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                //拦截返回键，其余按键照常处理
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    /**
     * 加金币动画
     */
    private void createAnimation() {
        // The text disappears as soon as the animation starts, leaving only the coin visible.
        tvKnow.setVisibility(View.GONE);
        final AnimatorSet animationSet = new AnimatorSet();
        ObjectAnimator animatorprizeShowX = ObjectAnimator.ofFloat(ivCoins, "scaleX", 1f, 0.5f);
        animatorprizeShowX.setDuration(500);
        ObjectAnimator animatorprizeShowY = ObjectAnimator.ofFloat(ivCoins, "scaleY", 1f, 0.5f);
        animatorprizeShowY.setDuration(500);
        // Both axes scale from 1 to 0.5 together over 500 ms, halving the coin around its pivot.
        animationSet.playTogether(animatorprizeShowX, animatorprizeShowY);
        animationSet.start();
        // The listener is added right after start. A 500 ms animation does not end synchronously
        // inside start, so onAnimationEnd still arrives here.
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //屏幕的宽
                int S = ResourcesUtils.getScreenWidth();
                //屏幕的高
                int H = ResourcesUtils.getScreenHeight();

                getLocationXY(ivCoins);

                // Both values use integer division before widening, so a 101-pixel-wide coin gives
                // 50, not 50.5.
                float widthPoint = ivCoins.getWidth() / 2;
                float heightPoint = ivCoins.getHeight() / 2;
                //生成数值曲线
                Path path = new Path();
                // The path starts at (0,0) because its points are used as translations, which are
                // offsets from the coin's laid-out position. With S=1080, H=1920 and a 200-pixel
                // square coin, the control point is (590,100) and the end point is (540,1920), so
                // the coin bends right and then drops 1920 pixels below its start.
                path.moveTo(0, 0);
                path.quadTo((widthPoint + S) / 2, heightPoint, S / 2, H);

                mPathMeasure = new PathMeasure(path, false);
                // 属性动画实现（从0到整个path的长度）
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                valueAnimator.setDuration(1000);
                //重复次数
                valueAnimator.setRepeatCount(0);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 获取当前点坐标封装到mCurrentPosition
                        // boolean getPosTan(float distance, float[] pos, float[] tan) :
                        // 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距
                        //离的坐标点和切线，pos会自动填充上坐标。
                        float value = (Float) animation.getAnimatedValue() ;
                        // Passing null for the tangent skips it because only the position is
                        // needed. The same array is overwritten on every frame instead of being
                        // reallocated.
                        mPathMeasure.getPosTan(value, mCurrentPosition, null);
                        // 移动的时候把中心点放置于当前点
                        ivCoins.setTranslationX(mCurrentPosition[0]);
                        ivCoins.setTranslationY(mCurrentPosition[1]);
                    }
                });

                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once, after the coin reaches the path end, since the repeat count
                        // is zero.
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });



    }

    //获取控件坐标
    private int[] getLocationXY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }


    @Override
    public void onClick(View view) {
        createAnimation();
    }
}
