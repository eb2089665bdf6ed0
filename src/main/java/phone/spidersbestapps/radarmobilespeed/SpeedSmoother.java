package phone.spidersbestapps.radarmobilespeed;

final class SpeedSmoother {
    private SpeedView view;
    int index;
    private int size;
    float[] values;

    SpeedSmoother(SpeedView sv) {
    	view = sv;
    	size = 8;
        values = new float[size];
        index = 0;
    }

    // Stores the value in the ring buffer and returns the mean without the highest and lowest
    // entries; the raw value is returned until the buffer is full.
    float smooth(float speed) {
        // The index advances before writing, so the first value lands in slot 1.
        index++;
        if (index > values.length - 1) {
            index = 0;
        }
        values[index] = speed;
        float sum = 0.0F;
        float max = 0.0F;
        float min = 1000.0F;
        for (float value : values) {
            // Any zero slot, including a real speed of 0, makes the raw value come back.
            if (value == 0.0F) {
                return speed;
            }
            sum += value;
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        // For eight values 10 to 80 the result is (360 - 80 - 10) / 6 = 45.
        return (sum - max - min) / (values.length - 2);
    }

    void reset() {
        // After a reset, smoothing resumes only once eight new nonzero values have arrived.
        for (int i = 0; i < size; i++) {
            values[i] = 0.0F;
        }
        index = 0;
    }
}
