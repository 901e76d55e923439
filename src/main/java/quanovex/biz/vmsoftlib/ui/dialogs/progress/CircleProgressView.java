/*
 * Draws a spinning loader as three concentric ProgressRing children, each with its own colour,
 * size and rotation speed. The constructor resolves the spacing, stroke width, start angle,
 * colours and overall size. These come from XML attributes or from density-scaled defaults, and
 * the constructor then builds one stroke Paint per ring. onFinishInflate, which the framework
 * calls after XML inflation, creates the rings and starts their endless rotations. Each ring is
 * one step of ringSpacing plus strokeWidth smaller than the next larger one.
 */
package quanovex.biz.vmsoftlib.ui.dialogs.progress;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import ixrator.puzzle.solitaire.R;

import widgets.ProgressRing;

public class CircleProgressView extends RelativeLayout {
	/**
	 * Spacing, stroke width and size are pixel values, and all are fixed once the constructor
	 * finishes.
	 */
	private final float ringSpacing;
	private final float strokeWidth;
	private final float viewSize;
	/**
	 * Start angle in degrees, passed unchanged to all three rings; it defaults to 90.
	 */
	private final int startAngle;
	
	private final Paint smallPaint;
	private final Paint normalPaint;
	private final Paint largePaint;
	
	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray styledAttributes = null;
		if(attrs != null){
			styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);	
		}
		
		Resources res = getResources();
		// Resource colours are the defaults; attributes read later can override each one.
		int colorRingSmall = ResourcesCompat.getColor(res, R.color.circleProgressSmall, null);
		int colorRingNormal = ResourcesCompat.getColor(res, R.color.circleProgressNormal, null);
		int colorRingLarge = ResourcesCompat.getColor(res, R.color.circleProgressLarge, null);	      
		
	    if(styledAttributes == null){
	    	// With no attributes the defaults are 2.5dp spacing, 3dp stroke and 64dp size; at
	    	// density 2 that is 5px, 6px and 128px.
	    	ringSpacing = 2.5f * getContext().getResources().getDisplayMetrics().density;
	    	startAngle = 90;
		    strokeWidth = 3.0f * getContext().getResources().getDisplayMetrics().density;
		    viewSize = 64.0f * getResources().getDisplayMetrics().density;
	    }else{
	    	ringSpacing = styledAttributes.getDimension(R.styleable.CircleProgressView_ringSpacing, 2.5f * getContext().getResources().getDisplayMetrics().density);
	    	startAngle = styledAttributes.getInt(R.styleable.CircleProgressView_startAngle, 90);
	    	strokeWidth = styledAttributes.getDimension(R.styleable.CircleProgressView_ringWidth, 3.0f * getContext().getResources().getDisplayMetrics().density);
	    	colorRingSmall = styledAttributes.getColor(R.styleable.CircleProgressView_colorSmall, colorRingSmall);
	    	colorRingNormal = styledAttributes.getColor(R.styleable.CircleProgressView_colorNormal, colorRingNormal);
	    	colorRingLarge = styledAttributes.getColor(R.styleable.CircleProgressView_colorLarge, colorRingLarge);
	    	
	    	// The view size is the average of the two layout dimensions. wrap_content and
	    	// match_parent give no size here, so they count as the default.
	    	float defaultSize = 64.0f * getContext().getResources().getDisplayMetrics().density;
	    	int layoutWidth = styledAttributes.getLayoutDimension(R.styleable.CircleProgressView_android_layout_width, (int) defaultSize);
	    	int layoutHeight = styledAttributes.getLayoutDimension(R.styleable.CircleProgressView_android_layout_height, (int) defaultSize);
	    	// At density 2, a 100px width with a wrap_content height gives (100 + 128) / 2 =
	    	// 114px.
	    	viewSize = ((layoutWidth < 0 ? defaultSize : layoutWidth) + 
	    			    (layoutHeight < 0 ? defaultSize : layoutHeight)) / 2.0f;
	    	
	    	// Recycled only on this branch, the only one where a TypedArray was obtained.
	    	styledAttributes.recycle();
	    }
	    	    
	    // The paints must be built after strokeWidth is assigned, because createPaint reads it.
	    smallPaint = createPaint(colorRingSmall);
	    normalPaint = createPaint(colorRingNormal);
	    largePaint = createPaint(colorRingLarge);
	}
	
	/**
	 * Each smaller ring subtracts one more step of spacing plus stroke: at density 2 with default
	 * values, large is 128 - 5 - 6 = 117, normal 106 and small 95.
	 */
	private float getSizeLarge(){
		return getViewWidth() - ringSpacing - strokeWidth;
	}
	
	private float getSizeNormal(){
		return getSizeLarge() - ringSpacing - strokeWidth;
	}
	
	private float getSizeSmall(){
		return getSizeNormal() - ringSpacing - strokeWidth;
	}
	
	private float getViewWidth(){
		return viewSize;
	}
	
	private Paint createPaint(int color){
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		// All three paints share one stroke width, so the rings differ only in colour and size.
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		
		return paint;
	}
	
	private RotateAnimation getRotateAnimation(int duration){
		// Pivots at the centre of the ring view and turns a full 360 degrees at constant speed.
		// Restarting forever makes each turn flow into the next.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(duration);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setRepeatMode(Animation.RESTART);
		
		return rotate;
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		ProgressRing ringSmall = new ProgressRing(getContext());
		// The first argument is three steps of spacing plus stroke, 33px at density 2 with
		// defaults. The normal and large rings use two steps and one step.
		ringSmall.setSize(ringSpacing * 3.0f + strokeWidth * 3.0f, getSizeSmall());
		ringSmall.setPaint(smallPaint);
		ringSmall.setStartAngle(startAngle);
		
		ProgressRing ringNormal = new ProgressRing(getContext());
		ringNormal.setSize(ringSpacing * 2.0f + strokeWidth * 2.0f, getSizeNormal());
		ringNormal.setPaint(normalPaint);
		ringNormal.setStartAngle(startAngle);
		
		ProgressRing ringLarge = new ProgressRing(getContext());
		ringLarge.setSize(ringSpacing + strokeWidth, getSizeLarge());
		ringLarge.setPaint(largePaint);
		ringLarge.setStartAngle(startAngle);
		
		// All rings fill the layout and are stacked in order, so the large ring, added last, draws
		// on top.
		addView(ringSmall, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(ringNormal, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(ringLarge, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
		// One turn takes 444, 615 and 1000 ms for the small, normal and large rings, so the inner
		// rings spin faster.
		ringSmall.startAnimation(getRotateAnimation(444));
		ringNormal.startAnimation(getRotateAnimation(615));
		ringLarge.startAnimation(getRotateAnimation(1000));
	}
}
