package app.habitat.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 
 * 
 * This Class defines the the behavior for a particle.
 *   
 */
public class Particle {
	/**
	 * cache for the scaled bitmaps, keyed by source bitmap and width
	 */
	private static final Map<Bitmap, SparseArray<Bitmap>> bitmapCache = new WeakHashMap<Bitmap, SparseArray<Bitmap>>();
	
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	
	private int width,height,swing;	
	private float x = -1f,y = -1f,drift = 0f,speed;
	private boolean started = false,reversed = false;
	

	/**
	 * Creates a particle with a width between 5 and 54 pixels
	 * 
	 * @param bmp
	 * 			The Bitmap that contains the particle's shape
	 */
	static Particle create(Bitmap bmp){
		Particle particle = new Particle();
		// Math.random() is below 1, so the width ranges from 5 to 54 after truncation.
		particle.width = (int) (5 + (float) Math.random() * 50);
		// Height keeps the source aspect ratio. For example, a 100×50 source at width 20 gives
		// height 10.
		particle.height = (int) (particle.width * ((float) bmp.getHeight()/bmp.getWidth()));
		// Speed is 2 to 10 px per update.
		particle.speed = 2 + (int) (Math.random() * 9);
		
		// The cache is static, keyed by source bitmap and width, and shared by every particle. A
		// source's entries go only when that source is no longer used.
		SparseArray<Bitmap> scaledBitmaps = bitmapCache.get(bmp);
		if(scaledBitmaps == null){
			scaledBitmaps = new SparseArray<Bitmap>();
			bitmapCache.put(bmp, scaledBitmaps);
		}
		particle.bitmap = scaledBitmaps.get(particle.width);
		
		if(particle.bitmap == null){
			particle.bitmap = Bitmap.createScaledBitmap(bmp, particle.width, particle.height, true);
			scaledBitmaps.put(particle.width, particle.bitmap);
		}
		return particle;
	}
	/**
	 * Resets the particle when it moved off screen
	 * @param animationWidth
	 * @param animationHeight
	 */
	private void reset(int animationWidth, int animationHeight) {
		// x lies in 0..width, and y lies in -height..0, so particles enter from above at staggered
		// times.
		x = (int) (Math.random() * (animationWidth+1));
		y = -animationHeight + (int) (Math.random()*(1  + animationHeight));
		
		// Swing, from 0 to 20, bounds the horizontal sway.
		swing = (int)(Math.random()* 21);
		drift = 0;
		matrix.reset();
		matrix.postTranslate(x, y);
	}
	/**
	 * Updates the position of the particle during movement
	 * 
	 * @param animationWidth
	 * @param animationHeight
	 */
	public void update(int animationWidth,int animationHeight){
		// The first update always places the particle. Later resets happen only after it falls
		// below the bottom edge.
		if(y > animationHeight || !started){
			started = true;
			reset(animationWidth,animationHeight);
		}
		
		y += speed;
		
		// Drift changes by 1 per update and overshoots swing by one. For example, with swing 3 it
		// runs 1..4, then back down to -4.
		if(drift < -swing){
			reversed = false;
		}
		if(drift > swing){
			reversed = true;
		}
		
		if(reversed){
			drift -= 1f;
		}else{
			drift += 1f;
		}
		x += drift;
		// The matrix moves by the same delta as x and y, keeping the two in step.
		matrix.postTranslate(drift, speed);
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @return the matrix
	 */
	public Matrix getMatrix() {
		return matrix;
	}
	
}
