/*
 * Abstract callback that receives each new angle as a float.
 */
package phone.spidersbestapps.radarmobilespeed;

/**
 * Callback for a new angle. Implementers decide what to do with it.
 */
public abstract class AngleListener {

	public abstract void onAngleChanged(float angle);
}
