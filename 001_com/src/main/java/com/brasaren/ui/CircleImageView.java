/*
 * Image view that draws its bitmap through a BitmapShader, either as a circle or as a rounded
 * rectangle (the default, with 10 dp corners). onMeasure builds the shader and scale,
 * onSizeChanged sets the rectangle that round mode draws into, and onDraw paints only that shape.
 * The drawable must be a BitmapDrawable, because onMeasure casts it.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class CircleImageView extends ImageView {
	public static final int TYPE_ROUND=0;
	public static final int TYPE_CRICLE=1;
	private RectF rect;
	private Matrix matrix= new Matrix();
	private Paint paint;
	private int diameter;//圆形直径
	private int radius;//圆形半径
	/**
	 * Corner radius in pixels; setBorderRadius takes dp and converts it.
	 */
	private int borderRadius;
	private int type;
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint= new Paint();
		paint.setAntiAlias(true);//抗锯齿
		borderRadius=dpToPx(10);
		type=TYPE_ROUND;
	}
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable()!= null) {
			if (type==TYPE_CRICLE) {
				// The center and radius come from onMeasure, so the circle fills the top-left
				// square of the view.
				canvas.drawCircle(radius, radius, radius, paint);
			}else{
				// Does not call super.onDraw, so only the shader-filled shape is drawn.
				canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (type==TYPE_CRICLE) {
			// Circle mode forces a square view. For example, a 300x200 measure becomes 200x200
			// with radius 100.
			diameter=Math.min(getMeasuredWidth(), getMeasuredHeight());
			radius=diameter/2;
			setMeasuredDimension(diameter, diameter);
		}
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		int width=getMeasuredWidth();
		int height=getMeasuredHeight();
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		// 缩放比例
		float scale;
		if (type==TYPE_CRICLE) {
			// Scales the bitmap's shorter side to the view width. For example, a 400x300 bitmap in
			// a 200 px view gives 200/300 ≈ 0.67.
			scale = width * 1.0f / Math.min(bmpHeight, bmpWidth);
		}else{
			// Round mode scales so the bitmap covers both sides. With no translation, any overflow
			// is cut off right and bottom.
			scale=Math.max(width*1.0f/bmpWidth, height*1.0f/bmpHeight);
		}
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect= new RectF(0, 0, getWidth(), getHeight());
	}
	public void setBorderRadius(int borderRadius) {
		int temp=dpToPx(borderRadius);
		if (temp!= this.borderRadius) {
			this.borderRadius=temp;
			invalidate();
		}
	}
	public void setType(int type) {
		if (this.type!=type) {
			this.type=type;
			// Any value other than the two constants falls back to circle mode; requestLayout
			// reruns onMeasure, which rebuilds the shader for the new mode.
			if (this.type!=TYPE_ROUND&&this.type!=TYPE_CRICLE) {
				this.type=TYPE_CRICLE;
			}
			requestLayout();
			invalidate();
		}
	}
}
