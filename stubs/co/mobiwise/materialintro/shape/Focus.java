/*
 * Stand-in for MaterialIntroView's Focus (co.mobiwise.materialintro, not served here): how much
 * of the target the highlight covers. The stand-in keeps the choice; it draws no highlight.
 */
package co.mobiwise.materialintro.shape;

public enum Focus {
	MINIMUM, NORMAL, ALL
}
