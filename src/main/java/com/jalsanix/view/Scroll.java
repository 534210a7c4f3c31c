/*
 * Models one scroll axis. length is the visible track, realLength is the content size, and
 * realPosition is the content offset, kept at 0 or below. getMeasure scales content units to track
 * units by length / realLength. Example: length 100 and realLength 400 give a ratio of 0.25. An
 * offset of -200 then puts the thumb at 50, and the thumb is 25 long.
 */
package com.jalsanix.view;

class Scroll {

    private float length = 0;
    private float realLength = 0;
    private float realPosition = 0;

    public Scroll() { }

    public void setLength(float length) {
        this.length = length;
    }

    public void setRealLength(float realLength) {
        if (realLength < length) {
            this.realPosition = 0;
        }
        this.realLength = realLength;
    }

    public void setRealPosition(float realPosition) {
        // A positive offset is clamped to 0. A move that would leave less content than the track
        // is ignored rather than clamped. Example: realLength 400, length 100 and -350 give 50 <
        // 100, so it is rejected.
        if (realPosition > 0) {
            this.realPosition = 0;
            return;
        }
        if (this.realLength + realPosition < this.length)
            return;
        this.realPosition = realPosition;
    }

    public void moveRealPosition(float move) {
        setRealPosition(getRealPosition() + move);
    }

    public float getRealPosition() {
        return realPosition;
    }

    public float getPosition() {

        float tail = -realPosition + this.length;

        // When the content has shrunk, the offset is pulled back so the content's end meets the
        // track's end.
        if (!(this.realLength < this.length)) {
            if (tail > this.realLength) {
                setRealPosition(this.length - this.realLength);
            }
        }


        float result = getMeasure(realPosition);
        if (result < 0)
            result = -result;
        return result;
    }

    public float getScrollLength() {
        return getMeasure(this.length);
    }

    public float getLength() {
        return length;
    }

    public float getMeasure(float value) {

        return length / realLength * value;
    }
}
