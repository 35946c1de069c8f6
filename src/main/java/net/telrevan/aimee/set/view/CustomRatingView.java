/*
 * Shows five star images in a horizontal row, letting a touch set a rating from 1 to 5 or showing
 * a fixed rating. Star drawables and spacing come from layout attributes with built-in defaults.
 * The left edges of the stars are captured in a callback posted after layout, and touch handling
 * compares the finger's x against them. Each drawImageN method fills the first N stars and blanks
 * the rest. The OnStarSelect listener receives the current count when the finger lifts.
 */
package net.telrevan.aimee.set.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telrevan.aimee.R;

public class CustomRatingView extends LinearLayout{

	public static final int MODE_STATIC = -1;
	public static final int MODE_RATING = 0x01;
	
	
	
	private static final int defaultFullStar = R.drawable.set_middlestar;
	private static final int defaultWhiteStar = R.drawable.set_middlestar_white;
	
	private int fullStar = defaultFullStar;
	private int whiteStar = defaultWhiteStar;
	
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	
	/**
	 * Last touch position from DOWN or MOVE events, in this view's coordinates, the same frame as
	 * the stars' getLeft values.
	 */
	private PointF tagPoint;
	private PointF image1LeftPoint;
	private PointF image2LeftPoint;
	private PointF image3LeftPoint;
	private PointF image4LeftPoint;
	private PointF image5LeftPoint;
	
	/**
	 * Default gap, also used as each star's left margin, which can be overridden by an attribute
	 * in the constructor.
	 */
	private int paddingSpace = getResources().getDimensionPixelOffset(R.dimen.dimen_3_dip);

	/**
	 * Any value other than MODE_STATIC, including the default 0, lets touches change the rating.
	 */
	private int mode;
	/**
	 * Starts at 0 and changes only through touch in drawImage.
	 */
	private int ratingCount;
	
	
	private  OnStarSelect onStarSelect;
	public CustomRatingView(Context context) {
		this(context, null);
	}

	public CustomRatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingView, defStyleAttr, 0);
		
		// Attribute values are read by position in R.styleable.CustomRatingView: 0 is the full
		// star, 2 the empty star and 1 the spacing.
		fullStar = typedArray.getResourceId(0, defaultFullStar);
		whiteStar = typedArray.getResourceId(2, defaultWhiteStar);
		paddingSpace = (int) typedArray.getDimension(1, paddingSpace);
		typedArray.recycle();
		
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		// All points must exist before initImages posts the runnable that fills them.
		tagPoint = new PointF();
		image1LeftPoint = new PointF();
		image2LeftPoint = new PointF();
		image3LeftPoint = new PointF();
		image4LeftPoint = new PointF();
		image5LeftPoint = new PointF();
		initImages(context);
	}

	private void initImages(Context context) {
		// One LayoutParams object is shared by all five stars, so each gets the same left margin.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageParams.leftMargin =paddingSpace;
		image1 = new ImageView(context);
		image1.setLayoutParams(imageParams);
		image1.setImageResource(whiteStar);
		this.addView(image1);
		
		image2 = new ImageView(context);
		image2.setLayoutParams(imageParams);
		image2.setImageResource(whiteStar);
		this.addView(image2);
		
		image3 = new ImageView(context);
		image3.setLayoutParams(imageParams);
		image3.setImageResource(whiteStar);
		this.addView(image3);
		
		image4 = new ImageView(context);
		image4.setLayoutParams(imageParams);
		image4.setImageResource(whiteStar);
		this.addView(image4);
		
		image5 = new ImageView(context);
		image5.setLayoutParams(imageParams);
		image5.setImageResource(whiteStar);
		this.addView(image5);
		
		// star positions are only known after layout
		post(new Runnable() {
			
			@Override
			public void run() {
				// Before this runs, every left point and width is 0, so drawImage matches no star
				// and a touch changes nothing.
				image1LeftPoint.set(image1.getLeft(), 0);
				image2LeftPoint.set(image2.getLeft(), 0);
				image3LeftPoint.set(image3.getLeft(), 0);
				image4LeftPoint.set(image4.getLeft(), 0);
				image5LeftPoint.set(image5.getLeft(), 0);
			}
		});
		
		
	}
	
	
	
	
	public int getRatingCount() {
		return ratingCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Static mode consumes the touch but changes nothing.
		if(mode==MODE_STATIC){
			return true;
		}
		int actionMasked = event.getActionMasked();
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN:
			tagPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			tagPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// UP does not move tagPoint, so the reported count is the one computed at the last
			// DOWN or MOVE, and the drawImage after it repeats that result.
			if(onStarSelect!=null){
				onStarSelect.onSelect(ratingCount);
			}
			break;
		default:
			break;
		}
		drawImage();
		return true;
	}

	private void drawImage() {
		// The bounds are exclusive and the margins leave gaps. With 6px margins and 40px stars,
		// star 1 covers x 6 to 46 and star 2 starts at 52, so x = 48 keeps the previous rating.
		// The same holds for x past the last star.
		if(tagPoint.x>image1LeftPoint.x&&tagPoint.x<image1LeftPoint.x+image1.getWidth()){
			drawImage1();
			ratingCount = 1;
		}else if(tagPoint.x>image2LeftPoint.x&&tagPoint.x<image2LeftPoint.x+image2.getWidth()){
			drawImage2();
			ratingCount = 2;
		}else if(tagPoint.x>image3LeftPoint.x&&tagPoint.x<image3LeftPoint.x+image3.getWidth()){
			drawImage3();
			ratingCount = 3;
		}else if(tagPoint.x>image4LeftPoint.x&&tagPoint.x<image4LeftPoint.x+image4.getWidth()){
			drawImage4();
			ratingCount = 4;
		}else if(tagPoint.x>image5LeftPoint.x&&tagPoint.x<image5LeftPoint.x+image5.getWidth()){
			drawImage5();
			ratingCount = 5;
		}
	}

	private void drawImage1() {
		image1.setImageResource(fullStar);
		image2.setImageResource(whiteStar);
		image3.setImageResource(whiteStar);
		image4.setImageResource(whiteStar);
		image5.setImageResource(whiteStar);
		
	}
	
	private void drawImage2() {
		image1.setImageResource(fullStar);
		image2.setImageResource(fullStar);
		image3.setImageResource(whiteStar);
		image4.setImageResource(whiteStar);
		image5.setImageResource(whiteStar);
	}
	
	private void drawImage3() {
		image1.setImageResource(fullStar);
		image2.setImageResource(fullStar);
		image3.setImageResource(fullStar);
		image4.setImageResource(whiteStar);
		image5.setImageResource(whiteStar);
	}
	
	private void drawImage4() {
		image1.setImageResource(fullStar);
		image2.setImageResource(fullStar);
		image3.setImageResource(fullStar);
		image4.setImageResource(fullStar);
		image5.setImageResource(whiteStar);
	}
	
	private void drawImage5() {
		image1.setImageResource(fullStar);
		image2.setImageResource(fullStar);
		image3.setImageResource(fullStar);
		image4.setImageResource(fullStar);
		image5.setImageResource(fullStar);
		
	}

	public void setListener(OnStarSelect onStarSelect) {
		this.onStarSelect  = onStarSelect;
	}
	
	public interface OnStarSelect{
		public void onSelect(int count);
	}

	/**
	 * Only static mode redraws, and only for counts 1 to 5. The argument is not stored, so
	 * getRatingCount still returns the last touched value.
	 */
	public void setMode(int mode,int ratingCount) {
		this.mode = mode;
		if(mode==MODE_STATIC){
			if(ratingCount==1){
				drawImage1();
			}else if(ratingCount ==2){
				drawImage2();
			}else if(ratingCount ==3){
				drawImage3();
			}else if(ratingCount ==4){
				drawImage4();
			}else if(ratingCount ==5){
				drawImage5();
			}
		}
		
	}
	
}
