/*
 * Draws a configured number of falling particles over the habitat on each frame. The constructor
 * builds every particle from the first frame bitmap. Each draw call moves each particle one step
 * with update, then draws its scaled bitmap through that particle's own matrix. Sub-animations are
 * drawn afterwards, inside the same outer saved canvas state.
 */
package app.habitat.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.ext.sound.ISoundManager;
import com.dorrefen.bk.model.habitat.HabitatAnimation;

import java.util.ArrayList;

/**
 * 
 * This Animation can display a swarm of Particles inside the habitat
 * 
 *  
 */

public class ParticleSwarmAnimation extends HabitatAnimation {

	
	private final ArrayList<Particle> particles = new ArrayList<Particle>();
	
	/**
	 * Creates and initializes the ParticleSwarmAnimation
	 *
	 */
	public ParticleSwarmAnimation(BkContext context, ParticleConfig config,int drawingResource, float secondsRemaining) {
		super(context, config, drawingResource, secondsRemaining);
		Bitmap bmp = frames[0];
		
		for(int i = 0; i < config.particleCount; i++){
			particles.add(Particle.create(bmp));
		}
	}
	
	/**
	 * Draws the particles and switches a waiting sound to playing
	 */
	@Override
	public void draw(Canvas canvas, ISoundManager soundManager, int animationWidth, int animationHeight) {
		if (soundId != 0) {
			if (soundState == SoundState.WAITING) {
				soundState = SoundState.PLAYING;
			}
		}
		
		canvas.save();
		for(int i = 0; i < particles.size(); i++){
			// Saving and restoring around each particle keeps one particle's matrix from adding
			// onto the next particle's position.
			canvas.save();
			Particle particle = particles.get(i);
			
			particle.update(animationWidth, animationHeight);
			
			canvas.concat(particle.getMatrix());
			
			canvas.drawBitmap(particle.getBitmap(), 0, 0, null);
			canvas.restore();
		}
		
		if (subAnimations != null) {
			for (int i = 0; i < subAnimations.length; i++) {
				subAnimations[i].draw(canvas, soundManager, animationWidth, animationHeight);
			}
		}
		canvas.restore();
	}
}
