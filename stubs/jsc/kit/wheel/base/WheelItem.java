// Stand-in for the WheelView fork (jsc.kit.wheel): one choice of a wheel column, shown by its text.
package jsc.kit.wheel.base;

public class WheelItem {

    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}
