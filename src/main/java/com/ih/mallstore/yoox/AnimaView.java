/*
 * Animates a product thumbnail along a parabolic arc from a start point to a target x, drawing it
 * on this view's own canvas. setData fits the parabola y = a·x² + b·x through the start and target
 * x. It then starts the animation at once with the cached bitmap, or loads the image from the URL
 * with Universal Image Loader, scales it to 60 px wide and starts the animation afterwards. A
 * ValueAnimator moves x, derives y from the parabola and triggers redraws, while inAnima gates
 * both new setData calls and drawing.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ih.impl.util.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AnimaView extends View {
    ImageLoader imageDownloader = ImageLoader.getInstance();
    float parabolaA = 0;
    float parabolaB = 0;

    int startX, startY, toX;//初始坐标

    float cX, cY; //当前坐标

    /**
     * Once loaded, this scaled image is reused for every later run; the URL is read only while
     * this is null.
     */
    Bitmap imgBmp = null;

    boolean  inAnima = false;

    public AnimaView(Context context) {
        super(context);
        paint.setColor(Color.BLUE);
    }

    Paint paint = new Paint();

    public void setData(int startX, int startY, final String imgUrl, int toX) {

        // Calls made while an arc is playing are ignored.
        if (!inAnima) {

            this.startX = startX;
            this.startY = startY;
            this.toX = toX;

            //y= ax^2 + bx
            // a为抛物线开口趋势，越大开口越小
            float bron = (float) (startX - toX);
            LogUtil.i("totp", "x: " + bron);
            // This simplifies to a = -4/bron, and then b = -a·bron = 4, so the arc is 0 at both
            // ends and rises by bron at the midpoint. Example: startX 500 and toX 100 give bron
            // 400 and a -0.01; at x 200 the arc is -400 + 800 = 400 px above startY. If startX is
            // left of toX, bron is negative and the arc bends downward. startX must differ from
            // toX, or the quotient is 0/0.
            float aron = (float) ((bron * 2) / (2 * (bron / 2) * (bron / 2) - bron * bron));

            parabolaA = aron;
            parabolaB = -parabolaA * bron;

            if (imgBmp != null) {
                startAnimation();
            } else {
                ImageView img = new ImageView(getContext());
                imageDownloader.displayImage(imgUrl, img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // Scales to 60 px wide and keeps the aspect ratio, so a 120×200 image
                            // becomes 60×100.
                            float scale = 60f/bitmap.getWidth();
                            imgBmp = Bitmap.createScaledBitmap(bitmap, 60, (int)(bitmap.getHeight()*scale), false);
                            startAnimation();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }

        }

    }

    private float getY(float x) {
        return parabolaA * x * x + parabolaB * x;
    }

    protected void startAnimation() {
        // x runs from startX to toX over 800 ms and slows near the target.
        ValueAnimator animator = ValueAnimator.ofFloat(startX, toX).setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                cX = value;
                LogUtil.i("totp","x-> "+(cX-toX));
                // The arc height is computed from the offset to the target x and subtracted from
                // startY, since screen y grows downward.
                cY = startY - getY(cX - toX);
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Both the guard in setData and onDraw read this flag.
                inAnima = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                inAnima = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn after the animation ends, so the image disappears at the target.
        if(inAnima){
            canvas.drawBitmap(imgBmp,cX,cY,null);
        }
    }
}
