package com.example.administrator.douyin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A layer that floats a heart up from a point and removes it when it has faded.
 */
public class Love2 extends RelativeLayout
{
  private static final int HEART_SIZE = 96; // 心形的大小，像素

  public Love2(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void animateHeart(float x, float y)
  {
    ShapeDrawable heart = new ShapeDrawable(new OvalShape()); // a plain red disc stands for the heart
    heart.getPaint().setColor(Color.RED);

    final ImageView heartView = new ImageView(getContext());
    heartView.setImageDrawable(heart);
    heartView.setX(x - HEART_SIZE / 2f);
    heartView.setY(y - HEART_SIZE / 2f);
    addView(heartView, new LayoutParams(HEART_SIZE, HEART_SIZE));

    heartView.animate().translationYBy(-3 * HEART_SIZE).alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        removeView(heartView);
      }
    }).start();
  }
}
