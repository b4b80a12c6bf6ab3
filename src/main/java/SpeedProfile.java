/**
 * Piecewise profile: each segment adds its value, ramped linearly across its length.
 */
public final class SpeedProfile {
    public int curve = 0;
    private int segmentCount = 0;
    private int elapsed = 0;
    /**
     * Holds at most 100 segments. addSegment does not check this bound.
     */
    private int[] segmentLengths = new int[100];
    private int[] segmentValues = new int[100];
    private int totalLength = 0;

    private void reset() {
        this.segmentCount = 0;
        this.totalLength = 0;
        this.elapsed = 0;
        this.curve = 0;
    }

    private void addSegment(int length, int value) {
        this.segmentLengths[this.segmentCount] = length;
        this.segmentValues[this.segmentCount] = value;
        this.segmentCount++;
        this.totalLength += length;
    }

    // sums the values of the passed segments plus the interpolated part of the current one
    public final void advance(int dt) {
        this.elapsed += dt;
        // Requires a loadTrack with id 0..3 first, otherwise totalLength is 0. Elapsed is divided
        // by 100 and wraps at the total length, so the profile repeats. Example on track 1 (total
        // 220): elapsed 6000 gives pos 60, which is 10 into the +100 segment, so curve is 50.
        int pos = this.elapsed / 100 % this.totalLength;
        this.curve = 0;
        int i = 0;
        int len;
        int val;
        int fraction;
        while (i < this.segmentCount) {
            len = this.segmentLengths[i];
            val = this.segmentValues[i];
            if (pos < len) {
                // Integer division truncates toward zero for negative values too.
                fraction = (pos * val) / len;
                this.curve += fraction;
                return;
            }
            // Every track's values sum to zero, so curve is back at 0 at the end of each cycle.
            this.curve += val;
            pos -= len;
            i++;
        }
    }

    public final void loadTrack(int trackId) {
        reset();
        switch (trackId) {
            case 0:
                addSegment(100, 0);
                addSegment(50, 100);
                addSegment(50, 0);
                addSegment(50, -100);
                addSegment(100, 0);
                addSegment(50, -100);
                addSegment(50, 0);
                addSegment(50, 100);
                addSegment(100, 0);
                addSegment(15, -150);
                addSegment(15, 0);
                addSegment(15, 150);
                break;
            case 1:
                addSegment(50, 0);
                addSegment(20, 100);
                addSegment(20, 0);
                addSegment(20, -100);
                addSegment(50, 0);
                addSegment(20, -100);
                addSegment(20, 0);
                addSegment(20, 100);
                break;
            case 2:
                addSegment(100, 0);
                addSegment(20, 150);
                addSegment(10, 0);
                addSegment(20, -150);
                addSegment(20, -150);
                addSegment(10, 0);
                addSegment(20, 150);
                break;
            case 3:
                addSegment(10, 0);
                addSegment(20, 50);
                addSegment(10, 0);
                addSegment(20, -50);
                addSegment(20, -50);
                addSegment(10, 0);
                addSegment(20, 50);
                break;
        }
    }
}
