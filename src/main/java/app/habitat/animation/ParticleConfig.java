package app.habitat.animation;

import com.dorrefen.bk.model.habitat.AnimationConfig;

/**
 * 
 *   This class holds the configuration for the ParticleSwarm
 *   Animation
 *  
 */
public class ParticleConfig extends AnimationConfig {

	/**
	 * the particle count of the swarm
	 */
	public final int particleCount;

	
	/**
	 * 
	 * the constructor of the Configuration for the ParticleSwarmAnimation 
	 * 
	 * @param particleCount
	 * 					the amount of particles that should be drawn
	 */
	public ParticleConfig(int id,int startSecond,int particleCount){
		// Position is always the origin, because each particle places itself within the animation
		// area.
		super(id, new AnimationConfig.Position(0f, 0f), startSecond);
		this.particleCount = particleCount;
	}

}
