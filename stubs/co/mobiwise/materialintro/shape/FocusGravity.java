/*
 * Stand-in for MaterialIntroView's FocusGravity (co.mobiwise.materialintro, not served here):
 * which part of the target is highlighted. The stand-in centres its text on that part.
 */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
	LEFT, CENTER, RIGHT
}
