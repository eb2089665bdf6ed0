package phone.spidersbestapps.radarmobilespeed;

final class SpeedSmoother {
    private SpeedView view;
    int x;
    private int size;
    float[] y;

    SpeedSmoother(SpeedView sv) {
    	view = sv;
    	size = 8;
        y = new float[8];
        x = 0;
    }

    // Stores the value in the ring buffer and returns the mean without the highest and lowest
    // entries; the raw value is returned until the buffer is full.
    float smooth(float speed) {
        // The index advances before writing, so the first value lands in slot 1.
        x++;
        if (x > y.length - 1) {
            x = 0;
        }
        y[x] = speed;
        float sum = 0.0F;
        float max = 0.0F;
        float min = 1000.0F;
        for (float value : y) {
            // Any zero slot, including a real speed of 0, makes the raw value come back.
            if (value == 0.0F) {
                return speed;
            }
            sum += value;
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        // For eight values 10 to 80 the result is (360 - 80 - 10) / 6 = 45.
        return (sum - max - min) / (y.length - 2);
    }

    void reset() {
        // After a reset, smoothing resumes only once eight new nonzero values have arrived.
        for (int i = 0; i < 8; i++) {
            y[i] = 0.0F;
        }
        x = 0;
    }
}
