package app.habitat.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.ext.sound.ISoundManager;
import com.dorrefen.bk.model.habitat.HabitatAnimation;

/**
 * 
 * This Animation scrolls its image continuously
 *
 */
public class ScrollAnimation extends HabitatAnimation {

	/**
	 * NaN means "not yet placed", so the first applyScroll resets the translation.
	 */
	private float translateX = Float.NaN;
	private float translateY = Float.NaN;

	/**
	 * Constructor of the Scrolling Animation
	 * 
	 * @param scrollConfig
	 *            the scroll configuration
	 */
	public ScrollAnimation(BkContext context, ScrollConfig scrollConfig, int drawResource, float timerData) {
		super(context, scrollConfig, drawResource, timerData);

	}
	
	private void applyScroll(Bitmap bmp,int animationWidth, int animationHeight){
		ScrollConfig sc = (ScrollConfig)config;
		// Non-looping images keep moving past the edge and are never reset except on first use.
		if(((translateX > animationWidth || translateY > animationHeight) && sc.isLooping()) || Float.isNaN(translateX) || Float.isNaN(translateY)){
			resetTranslation(sc,bmp);
		}
		
		float tX = 0f;
		float tY = 0f;
		/**
		 * Scroll horizontally only when starting left of the view
		 */
		if( sc.getOffsetX() == -1 ){
			// The image moves 15 px per draw. A 100 px wide bitmap starting at -100 crosses x=0 on
			// the 7th draw (-100 + 7 × 15 = 5).
			tX = 15f;
		} 
		/**
		 * Scroll vertically only when starting above the view
		 */
		if(sc.getOffsetY() == -1 ){
			tY = 15f;
		}
		
		// The tracked translation is kept in step with the matrix, so the edge test matches the
		// drawn position.
		translateX += tX;
		translateY += tY;
		
		// The matrix accumulates across draws. An axis with an explicit offset stays fixed.
		matrix.postTranslate(tX, tY);
	}
	
	/**
	 * This Method draws the animation and switches a waiting sound to playing
	 */
	@Override
	public void draw(Canvas canvas, ISoundManager soundManager, int animationWidth, int animationHeight) {
		if (soundId != 0) {
			if (soundState == SoundState.WAITING) {
				soundState = SoundState.PLAYING;
			}
		}

		// The frame is chosen by wall-clock time, but the scroll advances per draw call.
		long time = System.currentTimeMillis();

		// first we get the bitmap from the base class
		Bitmap bmp = getFrame(time);

		canvas.save();

		applyScroll(bmp,animationWidth,animationHeight);
		canvas.concat(matrix);
		canvas.drawBitmap(bmp, 0, 0, null);

		if (subAnimations != null) {
			for (HabitatAnimation activeSubAnimation : subAnimations) {
				activeSubAnimation.draw(canvas, soundManager, animationWidth, animationHeight);
			}
		}
		canvas.restore();
	}

	public void resetTranslation(ScrollConfig scrollConfig, Bitmap bmp) {
		/**
		 *  An offset of -1 places the image just outside the left or top edge,
		 *  otherwise the offset is used as start position
		 */
		if(scrollConfig.getOffsetX() == -1){
			translateX = -bmp.getWidth();

		}else{
			translateX = scrollConfig.getOffsetX();
		}
		if(scrollConfig.getOffsetY() == -1){
			translateY = -bmp.getHeight();
			
		}else{
			translateY = scrollConfig.getOffsetY();
		}
		
		// Reset first so earlier translations don't add onto the new start position.
		matrix.reset();
		matrix.postTranslate(translateX, translateY);
	}

}
