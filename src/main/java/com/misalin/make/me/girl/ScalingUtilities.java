package com.misalin.make.me.girl;

/**
 * Holds the scaling modes that FaceDetectActivity's createScaledBitmap and its rect helpers take.
 */
public class ScalingUtilities {

	/**
	 * CROP keeps the middle part of the source that has the target's aspect; FIT keeps the whole
	 * source inside the target.
	 */
	public enum ScalingLogic {
		CROP, FIT
	}
}
