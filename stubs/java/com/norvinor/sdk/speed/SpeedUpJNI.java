package com.norvinor.sdk.speed;

/**
 * Stand-in for the native speed-up library the SDK loads on a device (it changes the game's clock), which is not
 * available here. It takes the multiplier chosen in the speed menu and keeps it.
 */
public class SpeedUpJNI {
    private static SpeedUpJNI _instance;
    private float speed = 1;

    public static SpeedUpJNI getInstance() {
        if (_instance == null) {
            _instance = new SpeedUpJNI();
        }
        return _instance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
