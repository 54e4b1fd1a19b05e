package app.habitat.animation;

import com.dorrefen.bk.model.habitat.AnimationConfig;

/**
 * 
 * This class holds the Configuration for the Scrolling Animation
 * 
 * 
 */
public class ScrollConfig extends AnimationConfig{

	
	/**
	 * The start offset of the bitmap; -1 starts it just outside the edge
	 */
	private int offsetX,offsetY;
	/**
	 * should the image loop?
	 */
	private final boolean looping;
	
	/**
	 * 
	 * constructor of the ScrollConfig Object
	 */
	public ScrollConfig(int id, int startSecond,int offsetX,int offsetY,boolean loop) {
		// Position stays at the origin, and the start point comes from the offsets instead.
		super(id, new AnimationConfig.Position(0f, 0f), startSecond);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Looping restarts the image only once it has passed the right or bottom edge.
		this.looping = loop;
	}

	/**
	 * @return the offsetX
	 */
	public int getOffsetX() {
		
		return offsetX;
	}

	/**
	 * @return the offsetY
	 */
	public int getOffsetY() {
		
		return offsetY;
	}

	/**
	 * @return the looping
	 */
	public boolean isLooping() {
		
		return looping;
	}
	
}
